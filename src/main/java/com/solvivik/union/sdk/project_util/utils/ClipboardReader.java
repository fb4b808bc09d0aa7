/*
 * Reads the clipboard's text as a Callable, so that getClipboardText can run it on the UI thread
 * through a FutureTask and get the string back. An empty clipboard gives "".
 */
package com.solvivik.union.sdk.project_util.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.ClipboardManager;

import java.util.concurrent.Callable;

final class ClipboardReader implements Callable<String> {
	final Activity activity;

	ClipboardReader(Activity activity) {
		this.activity = activity;
	}

	@Override
	@SuppressLint("NewApi")
	public String call() {
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		return clipboard.hasText() ? clipboard.getText().toString() : "";
	}
}
