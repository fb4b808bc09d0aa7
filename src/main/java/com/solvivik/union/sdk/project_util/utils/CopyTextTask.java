/*
 * Writes one fixed string to the clipboard as a Runnable, so that copyTextOnUiThread can post the
 * write to the activity's UI thread and return at once.
 */
package com.solvivik.union.sdk.project_util.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.ClipboardManager;

final class CopyTextTask implements Runnable {
	final Activity activity;
	final String text;

	CopyTextTask(Activity activity, String text) {
		this.activity = activity;
		this.text = text;
	}

	@Override
	@SuppressLint("NewApi")
	public void run() {
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setText(text);
	}
}
