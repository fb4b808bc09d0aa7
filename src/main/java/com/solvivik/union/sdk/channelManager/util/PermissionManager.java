/*
 * Process-wide singleton that requests runtime permissions and drives the permission dialog.
 * requestPermissions stores the activity and the full permission list, then asks the system only
 * for the denied ones, using request code 0. handlePermissionResult sorts each result for that
 * code into granted, permanently denied or denied-with-rationale, and logs an overall verdict.
 * showDialog replaces any earlier dialog with a modal one. Its buttons use ConfirmClickListener
 * and CancelClickListener, which read the stored activity, permissions and dialog to retry, open
 * settings or close.
 */
package com.solvivik.union.sdk.channelManager.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PermissionManager {
    /**
     * Both fields are package-private so the dialog listeners can read them. They hold the values
     * of the latest requestPermissions call.
     */
    String[] permissions;
    Activity activity;

    private static volatile PermissionManager instance;

    private PermissionManager(){}


    /**
     * Holds the single dialog shown at a time. The listeners dismiss it through this field.
     */
    AlertDialog dialog = null;

    /**
     * 获取单例
     */
    public static PermissionManager getInstance(){
        // Double-checked locking; the volatile field makes the constructed instance visible to
        // other threads.
        if(instance == null){
            synchronized (PermissionManager.class){
                if(instance == null){
                    instance = new PermissionManager();
                }
            }
        }
        return instance;
    }


    /**
     * 检查并请求权限
     *
     * @param activity    需要请求权限的activity
     * @param permissions 申请的权限
     */
    public void requestPermissions(Activity activity, String[] permissions) {
        // The full list is stored before filtering, so a retry through ConfirmClickListener checks
        // every permission again, not only the ones denied last time.
        this.activity = activity;
        this.permissions = permissions;

        // 判断是否需要申请
        ArrayList<String> denyList = new ArrayList<>();

        for (int i = 0; i < permissions.length; i++) {
            int ret = ContextCompat.checkSelfPermission(activity, permissions[i]);
            Log.e("TAG","quanxianjieguo:"+ret);
            // For example, with [A, B] where only B is denied, denyPermissions becomes [B].
            if (ret == PackageManager.PERMISSION_DENIED)    //没有授权
            {
                denyList.add(permissions[i]);
            }
        }

        String[] denyPermissions = new String[denyList.size()];

        for (int i = 0; i < denyList.size(); i++) {
            denyPermissions[i] = denyList.get(i);
        }

        // When every permission is already granted, no system request is made and no result
        // callback follows.
        if (denyPermissions.length > 0) {

          // Request code 0 matches the only case that handlePermissionResult processes.
          ActivityCompat.requestPermissions(this.activity,denyPermissions,0);//功能未授权，申请授权

        }
    }

    /**
     * 应用程序所需权限同意结果处理
     *
     * @param requestCode  请求码
     * @param permissions  需要审核的权限
     * @param grantResults 权限审核结果
     */
    public void handlePermissionResult(int requestCode, String permissions[], int[] grantResults) {
        // Maps each position to a code: 0 for granted, 1 for denied with no rationale to show, and
        // 2 for denied with a rationale.
        Map<Integer, Integer> resultmap = new HashMap<>();
        boolean isok = true;
        // Results for any other request code are ignored.
        switch (requestCode) {
            case 0://只有requestCode为相等的时候才进行处理
                for (int i = 0; i < permissions.length; i++) {
                    Log.e("TAG","权限："+permissions[i]+"----结果："+grantResults[i]);
                    //授权判断结果,（grantResults[i] == PackageManager.PERMISSION_GRANTED）
                    if (grantResults.length > 0 && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        Log.e("TAG",permissions[i]+":权限允许");
                        resultmap.put(i, 0);
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        // Uses the activity stored by the last requestPermissions, so that call
                        // must come first.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                            resultmap.put(i, 1);
                        } else {
                            Log.e("TAG","权限拒绝");
                            resultmap.put(i, 2);

                        }

                    }
                }
                // isok ends false if any recorded entry is not 0. A result that is neither granted
                // nor denied gets no entry and does not affect it.
                for (Integer position : resultmap.keySet()) {
                    int result = resultmap.get(position);
                    //只要有一个权限未授权，结果即为false
                    if (result == 0) {
                        continue;
                    } else if (result == 1) {
                        isok = false;
                    } else if (result == 2) {
                        isok = false;
                    } else {
                        isok = false;
                    }
                }
                Log.e("TAG","isok:"+isok);
                break;
        }

    }




    /**
     * 显示dialog   直接覆盖
     */
    private void showDialog(final int action, String leftText, String message) {
        // Any earlier dialog is closed before the new one replaces it in the field.
        if (dialog != null) {
            dialog.dismiss();//如果以前弹出过，则关闭
            dialog.cancel();
        }
        dialog = new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setMessage(message)
                .setPositiveButton(leftText, new ConfirmClickListener(this,action))
                .setNegativeButton("取消", new CancelClickListener(this))
                .create();
        // The back key and outside taps cannot close it. Only the buttons can, and
        // CancelClickListener re-enables cancelling before dismissing.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }


    /**
     * 构建应用程序所对应的包名的授权Intent
     * @param context 请求构建授权Intent的上下文
     * @return 构建好的授权Intent
     */
    final Intent buildAppSettingsIntent(Context context)
    {
        Intent intent = new Intent();
        // NEW_TASK lets the intent start even when the context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // API 9 and above open the app-details settings screen for this package. Older versions
        // target the legacy InstalledAppDetails component. Between them the two branches cover
        // every SDK level.
        if(Build.VERSION.SDK_INT >= 9)
        {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        else if(Build.VERSION.SDK_INT <= 8)
        {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }
        return intent;
    }
}
