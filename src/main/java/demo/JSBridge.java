/*
 * Shows a splash dialog over the current MyActivity, built on the UI thread from the Splash style
 * and the splash_dialog layout, both looked up by name.
 */
package demo;

import android.app.Dialog;
import android.content.res.Resources;

import com.org.base.MyActivity;

public class JSBridge {

    /**
     * Shows the splash dialog over the running activity, on the UI thread.
     */
    public static void showSplash() {
        // MyActivity.instance must already hold a live activity, or this throws before anything is
        // posted.
        final MyActivity activity = MyActivity.instance;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Resources res = activity.getResources();
                String pkg = activity.getPackageName();
                Dialog splash = new Dialog(activity, res.getIdentifier("Splash", "style", pkg));
                splash.setContentView(res.getIdentifier("splash_dialog", "layout", pkg));
                splash.show();
            }
        });
    }
}
