package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in replacement of the app's server (the MAdaptor /ServiceServlet and the files it hands
 * out), for the tests and the start command. JDK HttpServer on 127.0.0.1 with a free port; its
 * data lives in Store, seeded from seed.json.
 *
 * Use: StubServer s = StubServer.start(); write s.hostPort() to shared prefs "system_settings"
 * key "server_ip_address"; ... s.stop().
 * Start command (runs the app on it): mvn test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 *
 * POST /ServiceServlet  header te_method doAction (raw JSON {viewId, actionName, parameters})
 *                       or uploadFile (raw image bytes, header file_type); reply headers code,
 *                       message and body {"data": ...}
 * POST /billing/notify  order_id, amount (form or JSON): the payment stand-in reports a paid order
 * GET  /music/<id>.wav, /img/<name>.png, /upload/<name>, /app/gkjy.apk, /app/activeWebListAction.action
 */
public class StubServer {
	static final int AUDIO_SECONDS = 3;
	private static final int AUDIO_RATE = 8000;
	static final int AUDIO_BYTES = 44 + AUDIO_RATE * AUDIO_SECONDS;

	private final HttpServer http;
	private final ExecutorService executor;
	private Store store;

	private StubServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		});
	}

	public static StubServer start() throws Exception {
		StubServer s = new StubServer();
		s.store = new Store("http://" + s.hostPort());
		s.http.createContext("/", s::handle);
		s.http.setExecutor(s.executor);
		s.http.start();
		return s;
	}

	/** host:port，写入 app 的服务器地址设置 */
	public String hostPort() {
		return "127.0.0.1:" + http.getAddress().getPort();
	}

	/** 测试用：服务器上的最新版本 */
	public void setLatestVersion(String version) throws Exception {
		store.seed.put("latest_version", version);
	}

	public void stop() {
		http.stop(0);
		executor.shutdownNow();
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.equals("/ServiceServlet")) {
				service(ex);
			} else if (path.equals("/billing/notify")) {
				billing(ex);
			} else if (path.startsWith("/music/") && path.endsWith(".wav")
					&& store.hasTrack(path.substring(7, path.length() - 4))) {
				send(ex, wav(path.hashCode()), "audio/wav");
			} else if (path.startsWith("/img/") && path.endsWith(".png")) {
				send(ex, png(60, 40, path.hashCode() & 0x7f7f7f | 0x404040), "image/png");
			} else if (path.startsWith("/upload/") && store.upload(path.substring(8)) != null) {
				send(ex, store.upload(path.substring(8)), path.endsWith(".png") ? "image/png" : "image/jpeg");
			} else if (path.equals("/app/gkjy.apk")) {
				// The download is 64 KiB of the byte ramp 0, 1, …, 255 repeated, not a real
				// Android package: a real one is a zip archive that begins with the bytes "PK",
				// while this one begins with zero bytes, so an install of this file fails and only
				// its transfer works.
				byte[] apk = new byte[64 * 1024];
				for (int i = 0; i < apk.length; i++) {
					apk[i] = (byte) i;
				}
				send(ex, apk, "application/vnd.android.package-archive");
			} else if (path.equals("/app/activeWebListAction.action")) {
				send(ex, store.activityPage().getBytes(StandardCharsets.UTF_8), "text/html; charset=UTF-8");
			} else {
				text(ex, 404, "not found");
			}
		} catch (Exception e) {
			text(ex, 500, String.valueOf(e));
		} finally {
			ex.close();
		}
	}

	/** /ServiceServlet：读原始请求体，不按表单解析 */
	private void service(HttpExchange ex) throws Exception {
		byte[] body = ex.getRequestBody().readAllBytes();
		String method = ex.getRequestHeaders().getFirst("te_method");
		Store.Reply r;
		if ("doAction".equals(method)) {
			JSONObject req = new JSONObject(new String(body, StandardCharsets.UTF_8));
			Object p = req.opt("parameters");
			JSONObject params = p instanceof JSONObject ? (JSONObject) p
					: p instanceof String && !((String) p).trim().isEmpty() ? new JSONObject((String) p) : new JSONObject();
			r = store.doAction(req.optString("actionName"), params);
		} else if ("uploadFile".equals(method)) {
			r = new Store.Reply(0, "OK", store.saveUpload(ex.getRequestHeaders().getFirst("file_type"), body));
		} else {
			r = new Store.Reply(1, "unsupported te_method", new JSONObject());
		}
		ex.getResponseHeaders().set("code", String.valueOf(r.code));
		ex.getResponseHeaders().set("message", r.message);
		byte[] out = new JSONObject().put("data", r.data).toString().getBytes(StandardCharsets.UTF_8);
		send(ex, out, "application/json; charset=UTF-8");
	}

	/** 计费回调：order_id、amount，表单或 JSON */
	private void billing(HttpExchange ex) throws Exception {
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
		Map<String, String> f = new HashMap<String, String>();
		if (body.startsWith("{")) {
			JSONObject j = new JSONObject(body);
			f.put("order_id", j.optString("order_id", null));
			f.put("amount", j.optString("amount", null));
		} else {
			for (String kv : body.split("&")) {
				int i = kv.indexOf('=');
				if (i > 0) {
					f.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
				}
			}
		}
		String amount = f.get("amount");
		int status = store.billingNotify(String.valueOf(f.get("order_id")),
				amount == null || amount.isEmpty() ? Double.NaN : Double.parseDouble(amount));
		text(ex, status, status == 200 ? "success" : "fail");
	}

	/** 发送字节，支持 Range（206） */
	private static void send(HttpExchange ex, byte[] b, String type) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		int from = 0;
		int to = b.length - 1;
		int status = 200;
		String range = ex.getRequestHeaders().getFirst("Range");
		if (range != null && range.startsWith("bytes=") && range.indexOf(',') < 0) {
			String[] r = range.substring(6).trim().split("-", -1);
			if (r[0].isEmpty()) {
				from = Math.max(0, b.length - Integer.parseInt(r[1].trim()));
			} else {
				from = Integer.parseInt(r[0].trim());
				if (!r[1].trim().isEmpty()) {
					to = Math.min(to, Integer.parseInt(r[1].trim()));
				}
			}
			if (from > to) {
				ex.getResponseHeaders().set("Content-Range", "bytes */" + b.length);
				ex.sendResponseHeaders(416, -1);
				return;
			}
			status = 206;
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + b.length);
		}
		ex.sendResponseHeaders(status, to - from + 1);
		OutputStream os = ex.getResponseBody();
		os.write(b, from, to - from + 1);
		os.close();
	}

	private static void text(HttpExchange ex, int status, String s) throws IOException {
		byte[] b = s.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		ex.sendResponseHeaders(status, b.length);
		OutputStream os = ex.getResponseBody();
		os.write(b);
		os.close();
	}

	/** 几秒的单声道 8 位 PCM 正弦音 WAV */
	static byte[] wav(int seed) {
		int n = AUDIO_RATE * AUDIO_SECONDS;
		int hz = 300 + (seed & 0xff);
		ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
		b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
		b.putInt(16).putShort((short) 1).putShort((short) 1).putInt(AUDIO_RATE).putInt(AUDIO_RATE)
				.putShort((short) 1).putShort((short) 8);
		b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
		for (int i = 0; i < n; i++) {
			b.put((byte) (int) (128 + 60 * Math.sin(2 * Math.PI * hz * i / AUDIO_RATE)));
		}
		return b.array();
	}

	/** 单色 RGB PNG 占位图 */
	static byte[] png(int w, int h, int rgb) throws IOException {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < h; y++) {
			raw.write(0);
			for (int x = 0; x < w; x++) {
				raw.write(rgb >> 16);
				raw.write(rgb >> 8);
				raw.write(rgb);
			}
		}
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		DeflaterOutputStream d = new DeflaterOutputStream(z);
		d.write(raw.toByteArray());
		d.close();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).array());
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		out.write(ByteBuffer.allocate(4).putInt(data.length).array());
		out.write(t);
		out.write(data);
		out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}
}
