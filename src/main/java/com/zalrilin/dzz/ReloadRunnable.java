/*
 * Hands the reload script to ConchJNI.RunJS when run on the UI thread.
 */
package com.zalrilin.dzz;

import eldetia.game.browser.ConchJNI;

class ReloadRunnable implements Runnable
{
	final private ReloadDialogListener owner;

	ReloadRunnable(ReloadDialogListener owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{	
		ConchJNI.RunJS("window.location.reload(true)");
	}
}
