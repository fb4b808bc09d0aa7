/*
 * Runs the game's main Android activity: on creation it registers itself with the market interface
 * and caches the device's Wi-Fi IPv4 address in a static field that getLocalIpAddress hands to
 * other code. Most lifecycle callbacks, plus configuration changes, activity results, permission
 * results and new intents, first run the superclass behaviour and then go to the SDKAPI singleton.
 * The back key is caught on press to show an exit dialog, and confirming it calls the SDK exit,
 * finishes the activity and ends the process.
 */
package com.org.sdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.solvivik.union.sdk.api.SDKAPI;
import com.solvivik.union.sdk.project_util.base_interface.CallBackListener;
import com.org.base.MyActivity;
import com.zalrilin.dzz.NativeInterface;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import eldetia.game.Market.SDKInterface;

public class AppActivity extends MyActivity {

    /**
     * Keeps this placeholder until onCreate replaces it, so a call to getLocalIpAddress before
     * then returns the default text.
     */
    static String hostIPAdress = "0.0.0.0";

    public static String getLocalIpAddress() {
        return hostIPAdress;
    }

    /**
     * Returns true only when the connectivity service exists, there is an active network, and its
     * type is Wi-Fi or, on platforms that define it, Ethernet.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager conMan = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if(conMan != null){
            NetworkInfo activeNetwork = conMan.getActiveNetworkInfo();
            List<Integer> list = new ArrayList<>();
            list.add(ConnectivityManager.TYPE_WIFI);
            try {
                // TYPE_ETHERNET is looked up by reflection since older API levels lack it
                Field field = ConnectivityManager.class.getDeclaredField(("TYPE_ETHERNET"));
                // The constant is static, so Field.get takes a null receiver.
                list.add((Integer) field.get(null));
            } catch (NoSuchFieldException ignored) {
            } catch (IllegalAccessException e) {
                // An access failure here is rethrown unchecked rather than treated as "not
                // connected".
                throw new RuntimeException(e);
            }
            if (activeNetwork != null && list.contains(activeNetwork.getType())){
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the back key is handled here. Every other key goes straight to the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            switch (event.getAction())
            {
                // The press opens the dialog and then falls to the final return false, so the
                // superclass never sees the back-key press.
                case KeyEvent.ACTION_DOWN:
                    AlertDialog.Builder dialog = new AlertDialog.Builder(instance);
                    dialog.setTitle(NativeInterface.getAppName());
                    // The game_exit string is a format pattern, and the app name fills its
                    // placeholder. Labels are looked up by resource name at runtime, so renaming a
                    // string resource breaks this.
                    dialog.setMessage(String.format(instance.getString(instance.getResources().getIdentifier("game_exit", "string",
                            instance.getPackageName())), NativeInterface.getAppName()));
                    // The positive button carries the "cancle" label and only closes the dialog.
                    // Leaving the game is wired to the negative button instead.
                    dialog.setPositiveButton(instance.getResources().getIdentifier("cancle", "string",
                            instance.getPackageName()), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog,int which) {

                          dialog.dismiss();

                        }

                    });


                    dialog.setNegativeButton(instance.getResources().getIdentifier("confirm", "string",
                            instance.getPackageName()), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,int which) {
                            // The exit callback's result is ignored. finish and System.exit run
                            // right after the call without waiting for it.
                            SDKAPI.getmInstence().exit(instance, new CallBackListener<String>() {
                                @Override
                                public void onCallBack(int type, boolean success, String data, int code, String msg) {

                                }
                            });
                            instance.finish();
                            System.exit(0);
                        }
                    });


                    dialog.show();
                    break;

                case KeyEvent.ACTION_UP:
                    return super.dispatchKeyEvent(event);

                default:
                    return super.dispatchKeyEvent(event);
            }
        } else {
            return super.dispatchKeyEvent(event);
        }
        // Reached only after the ACTION_DOWN case breaks out of the switch.
        return false;
    }
    public String getHostIpAddress(){
        int ipAddress = ((WifiManager) this.getSystemService(WIFI_SERVICE)).getConnectionInfo().getIpAddress();
        return (ipAddress & 0xFF) + "." +
                ((ipAddress >>>= 8) & 0xFF) + "." +
                ((ipAddress >>>= 8) & 0xFF) + "." +
                (ipAddress >>> 8 & 0xFF) ;
    }



    @Override
    protected void initContentView() {
        super.initContentView();

        Log.i("initContentView", "" + this.getResources());
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is registered with the market interface only after super.onCreate, and
        // before the IP address is cached.
        SDKInterface._mainActivity = this;
        hostIPAdress = getHostIpAddress();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SDKAPI.getmInstence().onConfigurationChanged(newConfig);
    }


    /**
     * 返回再回调结果
     */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("LayaBox", "app onActivityResult" + requestCode + "|" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // The superclass handles the result first, and then the SDK receives the same request and
        // result codes.
        SDKAPI.getmInstence().onActivityResult(this,requestCode, resultCode, data);
    }

    /**
     * 程序从前台退出到后台 调用
     */

    @Override
    public void onPause() {
        super.onPause();
        SDKAPI.getmInstence().onPause(this);
        
        Log.i("LayaBox", "APPActivity onPause");
    }

    /**
     * 游戏退出屏幕时调用
     */

    @Override
    public void onStop() {
        super.onStop();
        SDKAPI.getmInstence().onStop(this);
    }

    /**
     * 程序从后台进入到前台时
     */

    @Override
    public void onResume() {
        super.onResume();
        SDKAPI.getmInstence().onResume(this);
        Log.i("LayaBox", "APPActivity onResume");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

    }
    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        super.onWindowAttributesChanged(params);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Each new intent is passed to the SDK for the real-name result, and then real-name
        // registration starts again.
        super.onNewIntent(intent);
        //实名制结果回调接收
        SDKAPI.getmInstence().onNewIntent(this,intent);
        //实名制
        SDKAPI.getmInstence().realNameRegister(this);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results reach the SDK only after the superclass has handled them.
        SDKAPI.getmInstence().onRequestPermissionsResult(requestCode, permissions, grantResults);
        System.out.println("sdk pool =============onRequestPermissionsResult");
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The SDK is told about destruction after the superclass teardown has run.
        SDKAPI.getmInstence().onDestroy(this);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        SDKAPI.getmInstence().onRestart(this);
    }
}
