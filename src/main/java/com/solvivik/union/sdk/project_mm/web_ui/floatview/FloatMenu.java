/*
 * Shows a draggable floating icon as its own window overlay and opens a popup menu row beside it.
 * The constructor creates two main-looper handlers, and then init measures the screen, sets the
 * window params, builds the view tree through createLayout and adds itself to the WindowManager.
 * Touches go through onTouch: a move drags the window, and a release snaps it to the left or right
 * edge and restarts the hide timer. Clicks go to MenuIconClickListener. Icon bitmaps come from a
 * per-URL file cache that ImageDownloadThread fills, and they reach their views as imageHandler
 * messages. Fields such as alignedRight, dragging, hideEnabled, menuLine and translationX are
 * package-visible because the handler and listener classes read and write them directly.
 */
package com.solvivik.union.sdk.project_mm.web_ui.floatview;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solvivik.union.sdk.project_mm.utils.ResourceUtils;
import com.solvivik.union.sdk.project_util.CommonUtil;
import com.solvivik.union.sdk.project_util.utils.LogUtils;
import com.solvivik.union.sdk.service_manager.ApplicationCache;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class FloatMenu extends FrameLayout implements View.OnTouchListener {

    static String TAG = "FkSdk_FloatMenu";


    private int screenHeight;
    private float touchDownX;
    private float touchDownY;


    private ImageView iconView;
    /**
     * Set on each drag release: true when the window snapped to the right half. It defaults to
     * false, so a new menu starts on the left. It also picks the icon gravity, the popup layout
     * and the side the icon slides toward when tucked.
     */
    boolean alignedRight;


    FrameLayout iconContainer;
    private LinearLayout menuContainer;


    /**
     * Applied to iconContainer on every touch, and FloatMenuHandler only ever sets it to 0, so a
     * touch pulls a tucked icon back into full view.
     */
    float translationX;
    private final int hideDelay = 100;
    /**
     * Gate for FloatMenuHandler: message 100 starts a tuck only while this is true and then clears
     * it. Repeated hide messages therefore queue a single tuck until show, a touch or scheduleHide
     * sets it again.
     */
    boolean hideEnabled;

    /**
     * Holds the inflated popup. MenuIconClickListener refills it on each click, and a drag, a hide
     * message or a tap on the overlay sets it to GONE.
     */
    LinearLayout menuLine;

    private int menuId = -1;
    private int screenWidth;
    private WindowManager windowManager;
    WindowManager.LayoutParams layoutParams;


    Context context;

    /**
     * Reset on ACTION_DOWN and set once a move passes the threshold, so MenuIconClickListener can
     * skip the menu toggle for a click that ends a drag.
     */
    boolean dragging;
    private Timer hideTimer;
    /**
     * At most one task is kept: scheduleHide replaces it and cancelHideTask clears it.
     */
    private TimerTask hideTask;


    /**
     * What code 100 starts a tuck, and what code 1, posted one second later, applies the slide and
     * dimming.
     */
    final Handler hideHandler;
    Handler imageHandler;
    /**
     * The what code for bitmap delivery to imageHandler, shared with ImageDownloadThread.
     */
    static final int IMAGE_MESSAGE = 10086;

    public FloatMenu(FloatMenuBuilder floatMenuBuilder) {
        super(floatMenuBuilder.context);

        // Both handlers must exist before init runs, because createLayout already posts cache hits
        // to imageHandler.
        hideHandler = new FloatMenuHandler(this, Looper.getMainLooper());
        imageHandler = new ImageHandler(this, Looper.getMainLooper());
        menuId = floatMenuBuilder.menuId;
        context = floatMenuBuilder.context;
        init(context);
    }

    /**
     * The root FrameLayout gets both the touch and the click listener. Because onTouch returns
     * false, the click listener still receives the tap once ACTION_UP is handled.
     */
    private View createLayout(Context context) {

        FrameLayout rootFrameLayout = new FrameLayout(context);
        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        rootParams.gravity = Gravity.CENTER;

        rootFrameLayout.setLayoutParams(rootParams);


        menuLine = new LinearLayout(context);

        iconContainer = new FrameLayout(context);

        // The 51dp square matches the 51dp offset used for the starting y in init and is the basis
        // of the 25.5dp tuck in FloatMenuHandler.
        FrameLayout.LayoutParams iconContainerLayoutParams = new FrameLayout.LayoutParams(
                CommonUtil.dipToPx(context, 51),
                CommonUtil.dipToPx(context, 51));
        iconContainer.setLayoutParams(iconContainerLayoutParams);

        iconContainerLayoutParams.gravity = Gravity.CENTER;

        iconView = new ImageView(context);

        LayoutParams lp = createIconParams();
        iconView.setLayoutParams(lp);
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        String floatIconUrl = ApplicationCache.getInstance().getInitModel().getFloatIconUrl();
        Bitmap bitmap = loadCachedBitmap(floatIconUrl);
        // The bundled drawable is decoded even when a cached icon exists, because it is also
        // handed to the click listener as the popup's fallback.
        Bitmap defaultBitmap = BitmapFactory.decodeResource(context.getResources(), ResourceUtils.getDrawableId("fk_float_icon"));
        if (bitmap != null) {
            iconView.setImageBitmap(bitmap);
        } else {
            iconView.setImageBitmap(defaultBitmap);
        }

        // On a cache hit, loadImage finds the same file and only posts it, so a download starts
        // only when no cached file matches this URL.
        if (!TextUtils.isEmpty(floatIconUrl))
            loadImage(floatIconUrl, iconView);

        iconContainer.addView(iconView);
        rootFrameLayout.addView(iconContainer);


        rootFrameLayout.setOnTouchListener(this);

        // The listener gets the bitmaps as they are at build time, so the popup icon reflects the
        // cache state at creation.
        rootFrameLayout.setOnClickListener(new MenuIconClickListener(this, context, bitmap, defaultBitmap));
        rootFrameLayout.addView(menuLine);

        return rootFrameLayout;
    }

    /**
     * The cache file name is the URL bytes in URL-safe Base64 with no line wrap. URL-safe encoding
     * replaces '+' and '/' with '-' and '_', so the name never contains a path separator and
     * matches the name ImageDownloadThread writes. Returns null when the directory cannot be
     * listed or no file name matches.
     */
    private Bitmap loadCachedBitmap(String url) {
        File cacheDir = ResourceUtils.getContext().getCacheDir();
        File picCacheDir = new File(cacheDir, "picCacheDir");
        if (!picCacheDir.exists()) {
            picCacheDir.mkdirs();
        }
        Bitmap bitmap = null;
        String encode = Base64.encodeToString(url.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
        File[] files = picCacheDir.listFiles();
        if (files == null) {
            return bitmap;
        }
        for (File file : files) {
            if (encode.equals(file.getName())) {
                Message msg = Message.obtain();
                msg.what = IMAGE_MESSAGE;
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                ImageEntity entity = new ImageEntity();
                msg.obj = entity;
                imageHandler.sendMessage(msg);
                break;
            }
        }
        return bitmap;
    }

    private FrameLayout.LayoutParams createIconParams() {
        LayoutParams params = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        return params;
    }

    /**
     * Runs on the UI thread and does no network work there: a cache hit is posted straight to
     * imageHandler, and only a miss starts a background download.
     */
    final void loadImage(final String url, final ImageView imageView) {

        if (hasCachedImage(url, imageView)) {
            LogUtils.d("NativePayDialogController: 指定的图片已存在");
            return;
        }

        new ImageDownloadThread(this, url, imageView).start();

    }


    /**
     * Sets the gravity of both the icon and its container toward the edge the window snapped to,
     * so the icon lies against that edge.
     */
    private void alignIcon(boolean alignedRight) {
        if (alignedRight) {

            LayoutParams iconLayoutParams =
                    (LayoutParams) iconView.getLayoutParams();
            iconLayoutParams.gravity = Gravity.RIGHT;
            iconView.setLayoutParams(iconLayoutParams);

            LayoutParams containerParams =
                    (LayoutParams) iconContainer.getLayoutParams();
            containerParams.gravity = Gravity.RIGHT;
            iconContainer.setLayoutParams(containerParams);

        } else {

            LayoutParams iconLayoutParams =
                    (LayoutParams) iconView.getLayoutParams();
            iconLayoutParams.gravity = Gravity.LEFT;
            iconView.setLayoutParams(iconLayoutParams);

            LayoutParams containerParams =
                    (LayoutParams) iconContainer.getLayoutParams();
            containerParams.gravity = Gravity.LEFT;
            iconContainer.setLayoutParams(containerParams);
        }
    }

    /**
     * Order matters: the view is added to the window before hideTimer exists, and scheduleHide
     * comes last because it schedules nothing while hideTimer is null.
     */
    private void init(Context context) {
        this.context = context;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        this.layoutParams = new android.view.WindowManager.LayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;

        layoutParams.format = PixelFormat.RGBA_8888;
        // FLAG_NOT_FOCUSABLE leaves key input with the window underneath, and
        // FLAG_LAYOUT_IN_SCREEN places the overlay against the whole screen.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // With LEFT|TOP gravity, x and y are offsets from the top-left corner, which the drag and
        // snap arithmetic relies on.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // These display sizes replace the metrics read just above, so they are the values kept.
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        screenHeight = windowManager.getDefaultDisplay().getHeight();
        layoutParams.x = 0;
        // Starts at the left edge just above mid-height: if 51dp comes to 153px, a 1920px-high
        // screen gives y = 960 - 153 = 807.
        layoutParams.y = screenHeight / 2 - CommonUtil.dipToPx(context, 51);
        View rootFrameLayout = createLayout(context);


        addView(rootFrameLayout);

        bringToFront();
        windowManager.addView(this, layoutParams);
        hideTimer = new Timer();

        alignIcon(alignedRight);
        menuLine.setVisibility(View.GONE);

        scheduleHide();
    }


    /**
     * Uses the same Base64 file name as loadCachedBitmap. On a match it decodes the file and posts
     * the bitmap with its target view, so the view is set on the main thread. It returns true even
     * when decodeFile yields null, which still stops the download.
     */
    private boolean hasCachedImage(String url, ImageView imageView) {
        boolean has = false;

        File cacheDir = ResourceUtils.getContext().getCacheDir();
        File picCacheDir = new File(cacheDir, "picCacheDir");
        if (!picCacheDir.exists()) {
            picCacheDir.mkdirs();
        }

        String encode = Base64.encodeToString(url.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
        File[] files = picCacheDir.listFiles();
        if (files == null) {
            return has;
        }

        for (File file : files) {
            if (encode.equals(file.getName())) {
                Message msg = Message.obtain();
                msg.what = IMAGE_MESSAGE;
                Bitmap bm = BitmapFactory.decodeFile(file.getAbsolutePath());
                ImageEntity entity = new ImageEntity();
                entity.setBitmap(bm);
                entity.setImageView(imageView);
                msg.obj = entity;
                imageHandler.sendMessage(msg);
                has = true;
                break;
            }
        }

        return has;
    }


    /**
     * Cancels only the pending task and leaves hideTimer alive, so a later scheduleHide can reuse
     * it.
     */
    private void cancelHideTask() {
        if (hideTask != null) {
            hideTask.cancel();
            hideTask = null;
        }
    }

    /**
     * WindowManager.removeView throws when the view is not attached, so the swallowed exception
     * lets destroy run more than once.
     */
    private void removeFromWindow() {
        try {
            windowManager.removeView(this);
        } catch (Exception ignored) {
        }
    }


    /**
     * A TimerTask cannot be scheduled twice, so each call builds a fresh HideTask after cancelling
     * the old one. It first runs after 6 s and then every 3 s until cancelled.
     */
    private void scheduleHide() {
        hideEnabled = true;
        if (hideTask != null) {
            try {
                hideTask.cancel();
                hideTask = null;
            } catch (Exception ignored) {

            }
        }
        hideTask = new HideTask(this);
        if (hideEnabled && hideTimer != null)
            hideTimer.schedule(hideTask, 1000 * 6, 1000 * 3);
    }


    /**
     * Hides the view, then posts message 100 so the handler collapses the menu and queues the
     * tuck, and then stops the repeating hide task.
     */
    public void hide() {
        try {
            setVisibility(View.GONE);

            Message msg = hideHandler.obtainMessage();
            msg.what = 100;
            hideHandler.sendMessage(msg);
            cancelHideTask();
        } catch (IllegalArgumentException ignored) {

        }
    }

    /**
     * Re-arms the hide gate and pushes alpha 0.9 to the window. It does not restart the hide
     * timer, and updateViewLayout requires the view to still be attached.
     */
    public void show() {
        setVisibility(View.VISIBLE);
        hideEnabled = true;
        layoutParams.alpha = 0.9f;
        windowManager.updateViewLayout(this, layoutParams);
    }

    /**
     * After hideTimer is cancelled and set to null, scheduleHide can no longer schedule anything.
     * Removing a pending message 1 keeps a tuck from touching the detached views.
     */
    public void destroy() {
        hide();
        removeFromWindow();
        cancelHideTask();
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
        try {
            hideHandler.removeMessages(1);
        } catch (Exception ignored) {

        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a visible menu is repositioned. A right-aligned menu moves to the new screen width
        // so it stays on the right edge, while a left-aligned one and y in both cases keep their
        // old values.
        if (getVisibility() != View.GONE) {
            DisplayMetrics metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(metrics);
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;

            int x = layoutParams.x;
            int y = layoutParams.y;
            switch (newConfig.orientation) {
                case Configuration.ORIENTATION_LANDSCAPE:
                    if (alignedRight) {
                        layoutParams.x = screenWidth;
                        layoutParams.y = y;
                    } else {
                        layoutParams.x = x;
                        layoutParams.y = y;
                    }
                    break;
                case Configuration.ORIENTATION_PORTRAIT:
                    if (alignedRight) {
                        layoutParams.x = screenWidth;
                        layoutParams.y = y;
                    } else {
                        layoutParams.x = x;
                        layoutParams.y = y;
                    }
                    break;
                default:
            }
            windowManager.updateViewLayout(this, layoutParams);
        }
    }

    /**
     * Every touch cancels the pending hide and restores the icon to full opacity and its untucked
     * offset before the action is handled.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        cancelHideTask();
        iconContainer.setTranslationX(translationX);
        iconContainer.setAlpha(1);

        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // The finger's offset inside the view is kept so that, while moving, raw minus
                // offset keeps the same point under the finger. Example: a touch 20px into the
                // view at raw x 500 puts the window at x 480.
                touchDownX = event.getX();
                touchDownY = event.getY();

                hideEnabled = true;
                layoutParams.alpha = 0.9f;
                windowManager.updateViewLayout(this, layoutParams);

                dragging = false;
                break;


            case MotionEvent.ACTION_MOVE:

                float x = event.getX();
                float y = event.getY();
                // The finger must move more than 3px on either axis before a drag starts.
                if (Math.abs(touchDownX - x) > 3 || Math.abs(touchDownY - y) > 3) {
                    dragging = true;

                    layoutParams.x = (int) (rawX - touchDownX);
                    layoutParams.y = (int) (rawY - touchDownY);
                    windowManager.updateViewLayout(this, layoutParams);

                    menuLine.setVisibility(GONE);

                }
                break;


            case MotionEvent.ACTION_UP:

                // Snaps to the nearer half: with screenWidth 1080, x 600 is at least 540 and goes
                // to x 1080, aligned right; x 300 goes to 0, aligned left.
                if (layoutParams.x >= screenWidth / 2) {
                    layoutParams.x = screenWidth;
                    alignedRight = true;
                } else if (layoutParams.x < screenWidth / 2) {

                    alignedRight = false;
                    layoutParams.x = 0;
                }

                alignIcon(alignedRight);

                scheduleHide();

                windowManager.updateViewLayout(this, layoutParams);
                // Clears the stored offsets; the next ACTION_DOWN sets them again before any move
                // uses them.
                touchDownX = touchDownY = 0;
                break;
        }

        // Returning false leaves the event unconsumed, so the root view's click listener can still
        // fire.
        return false;
    }


}
