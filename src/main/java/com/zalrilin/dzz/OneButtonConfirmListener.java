/*
 * Confirm handler of the one-button dialog: it closes the dialog, then passes the callback script
 * with argument 0 to ConchJNI.RunJS.
 */
package com.zalrilin.dzz;

import android.content.DialogInterface;

import eldetia.game.browser.ConchJNI;

class OneButtonConfirmListener implements DialogInterface.OnClickListener
{
	final private OneButtonDialog owner;
	
	OneButtonConfirmListener(OneButtonDialog owner)
	{
		this.owner = owner;
	}
	
	public void onClick(DialogInterface dialog, int which)
	{
		// The dialog is closed before the script is handed over.
		dialog.cancel();
		ConchJNI.RunJS("Mango.NativeCall.NativeDialogCallBack(0)");
	}
}
