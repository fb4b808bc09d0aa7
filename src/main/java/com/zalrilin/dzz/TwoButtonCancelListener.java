/*
 * Cancel handler of the two-button dialog: it closes the dialog, then passes the callback script
 * with argument 1 to ConchJNI.RunJS.
 */
package com.zalrilin.dzz;

import android.content.DialogInterface;

import eldetia.game.browser.ConchJNI;

class TwoButtonCancelListener implements DialogInterface.OnClickListener
{
	final private TwoButtonDialog owner;
	
	TwoButtonCancelListener(TwoButtonDialog owner)
	{
		this.owner = owner;
	}
	
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
		// Argument 1 separates cancel from confirm, which sends 0.
		ConchJNI.RunJS("Mango.NativeCall.NativeDialogCallBack(1)");
	}
}
