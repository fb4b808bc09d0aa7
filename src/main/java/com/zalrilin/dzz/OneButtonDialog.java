/*
 * Runnable posted by showOneDialog that builds and shows an alert with one confirm button on the
 * UI thread.
 */
package com.zalrilin.dzz;

import android.app.AlertDialog;

class OneButtonDialog implements Runnable
{
	private final String message;
	
	OneButtonDialog(String message)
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
		// Title and button text are looked up by name in this package's string resources, so
		// strings named alert_dialog_title and confirm must exist.
		builder.setTitle(NativeInterface.s_instance.getResources()
				.getIdentifier("alert_dialog_title", "string", NativeInterface.s_instance.getPackageName()))
				.setMessage(text)
				.setCancelable(false);
			
		builder.setPositiveButton(NativeInterface.s_instance.getResources().getIdentifier("confirm", "string", NativeInterface.s_instance.getPackageName()), 
					new OneButtonConfirmListener(this));			

        AlertDialog dialog = builder.create();
        // Together with setCancelable(false), only the confirm button can close the dialog, so its
        // callback always runs.
        dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
}
