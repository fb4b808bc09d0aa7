/*
 * Button handler of the reload dialog: it closes the dialog and posts a ReloadRunnable to the UI
 * thread.
 */
package com.zalrilin.dzz;

import android.content.DialogInterface;

class ReloadDialogListener implements DialogInterface.OnClickListener
{
	final private ReloadDialog owner;
	
	ReloadDialogListener(ReloadDialog owner)
	{
		this.owner = owner;
	}
	
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();	
		// The reload is posted as a separate task instead of running inside this click callback.
		NativeInterface.s_instance.runOnUiThread(new ReloadRunnable(this));
	}
}
