/*
 * Confirm handler of the two-button dialog: it closes the dialog, then passes the callback script
 * with argument 0 to ConchJNI.RunJS.
 */
package com.zalrilin.dzz;

import android.content.DialogInterface;

import eldetia.game.browser.ConchJNI;

class TwoButtonConfirmListener implements DialogInterface.OnClickListener
{
	final private TwoButtonDialog owner;
	
	TwoButtonConfirmListener(TwoButtonDialog owner)
	{
		this.owner = owner;
	}
	
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
		// Sends the same 0 as the one-button confirm, so the script side receives a single confirm
		// value.
		ConchJNI.RunJS("Mango.NativeCall.NativeDialogCallBack(0)");
	}
}
