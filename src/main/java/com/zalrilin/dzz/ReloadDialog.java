/*
 * Runnable posted by netWorkErrorAndExit: it shows a non-cancelable alert whose single button
 * leads to a reload through ReloadDialogListener.
 */
package com.zalrilin.dzz;

import android.app.AlertDialog;

class ReloadDialog implements Runnable
{
	private final String message;
	
	ReloadDialog(String message)
	{
		this.message = message;
	}
	
	public void run()
	{
		String text = message;
		// A null message is replaced by a fixed fallback text.
		if (message == null)
			text = "提示";
			
		AlertDialog.Builder builder = new AlertDialog.Builder(NativeInterface.s_instance);
		builder.setTitle(NativeInterface.s_instance.getResources()
				.getIdentifier("alert_dialog_title", "string", NativeInterface.s_instance.getPackageName()))
				.setMessage(text)
				.setCancelable(false);
			
			// The button label comes from the string resource named confirm, looked up in this
			// package at run time.
			builder.setPositiveButton(NativeInterface.s_instance.getResources().getIdentifier("confirm", "string", NativeInterface.s_instance.getPackageName()), 
					new ReloadDialogListener(this));			
        AlertDialog dialog =  builder.create();
        dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
}
