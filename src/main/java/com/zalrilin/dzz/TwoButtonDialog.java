/*
 * Runnable posted by showTwoDialog: it builds a non-cancelable alert with confirm and cancel
 * buttons on the UI thread. The two listeners report 0 or 1 to the same script callback.
 */
package com.zalrilin.dzz;

import android.app.AlertDialog;

class TwoButtonDialog implements Runnable
{
	private final String message;
	
	TwoButtonDialog(String message)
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
			
			// Both button labels are found by resource name at run time; the negative label uses
			// the string named cancle, spelled as it stands.
			builder.setPositiveButton(NativeInterface.s_instance.getResources().getIdentifier("confirm", "string", NativeInterface.s_instance.getPackageName()), 
					new TwoButtonConfirmListener(this));			
			builder.setNegativeButton(NativeInterface.s_instance.getResources().getIdentifier("cancle", "string", NativeInterface.s_instance.getPackageName()), 
					new TwoButtonCancelListener(this));
			
        AlertDialog dialog = builder.create();
	    // Like the one-button and reload dialogs, the back key does not close it: one of the two
	    // callbacks always runs.
	    dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
}
