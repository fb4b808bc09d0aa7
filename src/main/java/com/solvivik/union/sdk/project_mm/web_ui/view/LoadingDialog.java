/*
 * Shows and hides a single spinner dialog held in a static field. showLoading replaces whatever
 * dialog that field holds, builds a new one from the mm_wait_progress layout with a rotating image
 * and an optional message, and shows it. dismissLoading hands the close to a DismissLoadingTask on
 * the UI thread of the activity cached in ApplicationCache.
 */
package com.solvivik.union.sdk.project_mm.web_ui.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvivik.union.sdk.project_mm.utils.ResourceUtils;
import com.solvivik.union.sdk.project_util.utils.CommonUtils;
import com.solvivik.union.sdk.project_util.utils.LogUtils;
import com.solvivik.union.sdk.project_util.utils.ScreenAdapter;
import com.solvivik.union.sdk.service_manager.ApplicationCache;

public class LoadingDialog extends Dialog {

    /**
     * The dialog currently on screen, or null; shared by showLoading and dismissLoading.
     */
    static LoadingDialog instance;

    public LoadingDialog(@NonNull Context context) {
        super(context);
    }

    public LoadingDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * Shows a spinner with no message on the activity held by ApplicationCache.
     */
    public static void showDefaultLoading() {
        showLoading(ApplicationCache.getInstance().getmActivity(), "");
    }

    public static void showLoading(Context context, String msg) {
        // Returns without touching the dialog when CommonUtils.isFastClick() reports true.
        if (CommonUtils.isFastClick()) return;

        // Only one dialog is kept: an existing one is dismissed, with any failure ignored, before
        // a new one replaces it.
        if (instance != null){
            try {
                instance.dismiss();
            }catch (Exception e){
                //ignore
            }
            instance = null;
        }
        // Seeds ResourceUtils with this context when it has none, before the id lookups below run.
        if(ResourceUtils.getContext()==null) {
            ResourceUtils.setContext(context);
        }
        instance = new LoadingDialog(context, ResourceUtils.getStyleId("MMDialogStyle"));
        Window window = instance.getWindow();
        // The area behind the dialog is not dimmed, and neither an outside touch nor cancel (set
        // below) closes the dialog.
        window.setDimAmount(0.0f);
        instance.setCanceledOnTouchOutside(false);
        View view = View.inflate(context, ResourceUtils.getLayoutId("mm_wait_progress"), null);
        View superLayout = view.findViewById(ResourceUtils.getViewId("mm_ll_super"));
        ScreenAdapter.scaleViewSize(superLayout);


        TextView textView = view.findViewById(ResourceUtils.getViewId("mm_loading_tv"));
        ImageView imageView = view.findViewById(ResourceUtils.getViewId("mm_im_wait"));
        ScreenAdapter.scaleViewSize(imageView);
        ScreenAdapter.scaleAllViewMargins(imageView);

        // With a message, the text view is scaled and shown. With a null or empty message, the
        // text view is left as inflated, and the box and the image get fixed sizes instead.
        if(!TextUtils.isEmpty(msg)) {

            ScreenAdapter.scaleAllViewMargins(textView);
            ScreenAdapter.scaleTextSize(textView);
            textView.setText(msg);
            textView.setVisibility(View.VISIBLE);
        }else{
            ScreenAdapter.setViewSize(superLayout, 100, 100);
            ScreenAdapter.setViewMargins(imageView, 0, 0, 10, 0);
            ScreenAdapter.setViewSize(imageView, 80, 80);
        }

        // One full turn about the image centre every 700 ms, at constant speed.
        RotateAnimation animation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setFillAfter(true);
        animation.setDuration(700);
        animation.setRepeatCount(999999999);
        animation.setInterpolator(new LinearInterpolator());
        imageView.startAnimation(animation);
        try {
            instance.setContentView(view);
            if (instance != null) {
                instance.setCancelable(false);
                instance.show();
            }
        } catch (Exception e) {
            LogUtils.isExceptionInfo(e);
        }

    }

    /**
     * Does nothing when either the cached activity or the current dialog is null.
     */
    public static void dismissLoading() {
        if (ApplicationCache.getInstance().getmActivity() != null && instance != null) {
            ApplicationCache.getInstance().getmActivity().runOnUiThread(new DismissLoadingTask());
        }
    }
}
