/*
 * Stand-in for the payment SDK/service (the Alipay client and its payment service),
 * which is not served. It takes no money: by default every payment answers UNPAID.
 * Only a test's own call to setPaidForTest(true) makes it answer PAID.
 * When a payment is paid it notifies the merchant's server as a payment service does:
 * an HTTP POST to the notify URL given with the order, form-encoded
 * (application/x-www-form-urlencoded) with fields order_id and amount.
 */
package billing;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class PaymentService {
	public static final int UNPAID = 0;
	public static final int PAID = 1;

	private static volatile boolean paid = false;

	/** For tests only: whether payments from now on answer PAID. */
	public static void setPaidForTest(boolean isPaid) {
		paid = isPaid;
	}

	/**
	 * Pays an order. Blocking (network), so call it off the main thread.
	 * Returns PAID or UNPAID; on PAID the notify URL has been posted to.
	 */
	public static int pay(String orderId, double amount, String notifyUrl) {
		if (!paid) {
			return UNPAID;
		}
		notifyMerchant(orderId, amount, notifyUrl);
		return PAID;
	}

	private static void notifyMerchant(String orderId, double amount, String notifyUrl) {
		try {
			String body = "order_id=" + URLEncoder.encode(orderId, "UTF-8")
					+ "&amount=" + URLEncoder.encode(String.valueOf(amount), "UTF-8");
			HttpURLConnection conn = (HttpURLConnection) new URL(notifyUrl).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			// Only the response status is read, and it is never checked; Alipay instead resends
			// its notice until the reply body is "success".
			conn.getResponseCode();
			conn.disconnect();
		} catch (IOException e) {
			// a payment service retries later; this stand-in only reports it
			System.err.println("billing notify failed: " + e);
		}
	}
}
