/*
 * Builds a quick-login card showing the app name, account and password, renders it to a bitmap
 * sized from the screen, and saves it to the gallery. The save runs through a BitmapSaveTask
 * thread and then MediaScanHandler on the main looper. The static context and mainHandler are
 * shared with those two classes, and mainHandler is bound to the main looper when the class loads.
 */
package com.solvivik.union.sdk.project_util.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solvivik.union.sdk.project_mm.utils.ResourceUtils;
import com.solvivik.union.sdk.project_util.utils.ui_util.ToastUtil;

public class ScreenshotUtil {

    /**
     * MediaScanHandler reads this when a save message arrives. In this class only
     * showQuickLoginScreenshot assigns it, so it must be set before a save completes.
     */
    static Context context;
    static Handler mainHandler = new MediaScanHandler(Looper.getMainLooper());

    /**
     * 获取视图截图
     */
    public static Bitmap captureView(View v, int width, int height) {
        // EXACTLY specs force the view to the given size. The view is laid out at the origin and
        // drawn over white. ARGB_4444 takes 2 bytes per pixel, so a 432 by 1950 capture uses about
        // 1.68 MB.
        int measuredWidth = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        v.measure(measuredWidth, measuredHeight);
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        Bitmap bmp = Bitmap.createBitmap(
                v.getWidth(), v.getHeight(),
                Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.WHITE);
        v.draw(canvas);

        return bmp;
    }

    /**
     * 保存图片置相册
     *
     * @param context 上下文
     * @param name    保存的图片名
     * @param bmp     待保存的bitmap
     */
    public static void saveBitmap(Context context, String name, Bitmap bmp) {
        // Returns at once. Writing the file, recycling the bitmap and scanning it into the gallery
        // all happen later, on the worker thread and then the main thread.
        BitmapSaveTask bitmapSaveTask = new BitmapSaveTask(name, bmp);
        new Thread(bitmapSaveTask).start();
    }


    public static void showQuickLoginScreenshot(Context context, boolean hasShow, String account, String pwd) {
        if (hasShow) {
            // context must be an Activity because of the cast below. Only its application context
            // is kept statically for the gallery handler.
            ScreenshotUtil.context = context.getApplicationContext();
            //显示界面
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            int layoutId = ResourceUtils.getLayoutId(context, "fk_quick_login_layout");
            // The view is inflated with no parent, so the root's layout params are not applied,
            // and its size comes only from captureView's exact specs.
            View quickLoginView = inflater.inflate(layoutId, null);
            /*游戏名字*/
            TextView gameName = (TextView) quickLoginView.findViewById(ResourceUtils.getViewId("fk_tv_app_name"));
            gameName.setText(CommonUtils.getAppName(context));
            /*账号*/
            TextView tvAccount = (TextView) quickLoginView.findViewById(ResourceUtils.getViewId("fk_tv_account"));
            tvAccount.setText("账号：" + account);
            /*密码*/
            TextView tvPwd = (TextView) quickLoginView.findViewById(ResourceUtils.getViewId("fk_tv_password"));
            tvPwd.setText("密码：" + pwd);

            // The card is two-fifths of the screen width and five-sixths of its height: a 1080 by
            // 2340 screen gives 432 by 1950.
            int screenWidth = DeviceInfo.getInstance().getScreenWidth();
            int screenHeight = DeviceInfo.getInstance().getScreenHeight();
            //截图
            Bitmap bitmap = ScreenshotUtil.captureView(quickLoginView, screenWidth * 2 / 5, screenHeight * 5 / 6);
            if (bitmap != null) {
                //保存到相册
                ScreenshotUtil.saveBitmap(context, CommonUtils.getAppName(context) + "_" + System.currentTimeMillis(), bitmap);
                ToastUtil.show(context, "您的账号密码以截图的形式保存到相册了");
            }
        }
    }
}
