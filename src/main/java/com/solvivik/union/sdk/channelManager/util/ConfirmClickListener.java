/*
 * Handles the positive button of PermissionManager's dialog. Action 0 closes it and repeats the
 * permission request, and action 1 opens this app's settings page.
 */
package com.solvivik.union.sdk.channelManager.util;

import android.content.DialogInterface;
import android.content.Intent;

class ConfirmClickListener implements DialogInterface.OnClickListener{
   final int action;
  final  PermissionManager manager;

    ConfirmClickListener(PermissionManager manager,int action) {
        this.manager = manager;
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (action == 0) {//重新请求权限
            manager.dialog.setCancelable(true);
            manager.dialog.dismiss();
            manager.requestPermissions(manager.activity, manager.permissions);


        } else if (action == 1) { //进入授权页面
            Intent intent=manager.buildAppSettingsIntent(manager.activity);

            manager.activity.startActivity(intent);
            // The process ends as soon as the settings activity has been requested.
            System.exit(0);
        }

    }
}
