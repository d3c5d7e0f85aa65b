/*
 * Starts an ACTION_SEND intent carrying a mail subject, recipients, copy lists, body and one file
 * attachment, for an installed app to send.
 */
package com.zendefen.gkjy.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class SendGMailUtil {
	
	private Context context;
	
	public SendGMailUtil(Context context){
		this.context = context;
	}
	
	public void sendMail(String subject, String[] address, String[] ccs, String[] bccs, String body, File attachment) {
		Intent mailIntent = new Intent(Intent.ACTION_SEND);
		mailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		mailIntent.putExtra(Intent.EXTRA_EMAIL, address);
		mailIntent.putExtra(Intent.EXTRA_CC, ccs);
		mailIntent.putExtra(Intent.EXTRA_BCC, bccs);
		mailIntent.putExtra(Intent.EXTRA_TEXT, body);
		mailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(attachment));
		// The MIME type follows the attachment's extension; attachment must not be null, since its
		// name and Uri are both read.
		if (attachment.getName().endsWith(".gz")) {
			mailIntent.setType("application/x-gzip");
		} else if (attachment.getName().endsWith(".txt")) {
			mailIntent.setType("text/plain");
		} else {
			mailIntent.setType("application/octet-stream");
		}
		// With no app able to handle the intent, startActivity throws ActivityNotFoundException.
		context.startActivity(mailIntent);
	}
}
