/*
 * Handles the negative button of PermissionManager's dialog: it makes the dialog cancelable again
 * and closes it, without requesting anything.
 */
package com.solvivik.union.sdk.channelManager.util;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final PermissionManager manager;

    CancelClickListener(PermissionManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        manager.dialog.setCancelable(true);
        manager.dialog.dismiss();
    }
}
