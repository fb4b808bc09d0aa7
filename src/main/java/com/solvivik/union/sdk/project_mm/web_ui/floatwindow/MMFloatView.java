/*
 * Keeps a draggable floating ball in the host app's window through WindowManager, stores its
 * position in the FLOAT_POSITION preferences, and opens a menu popup built by MenuPopupFactory
 * beside it. Construction can first run setFloatViewPosition. It then runs initView, which
 * computes the shared static sizes, loads the saved position into the static layoutParams,
 * inflates the ball, adds the window and starts the repeating hide timer. Touches drag the ball,
 * clamp it to the screen and recompute which side it is on, and a release restarts the hide timer.
 * Menu state lives in static fields shared by every instance, and destroy saves the position
 * before stopping the timer.
 */
package com.solvivik.union.sdk.project_mm.web_ui.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solvivik.union.sdk.project_mm.utils.ResourceUtils;
import com.solvivik.union.sdk.project_util.utils.DeviceInfo;
import com.solvivik.union.sdk.project_util.utils.LogUtils;
import com.solvivik.union.sdk.project_util.utils.ScreenAdapter;
import com.solvivik.union.sdk.project_util.utils.thread.ThreadUtil;
import com.solvivik.union.sdk.project_util.utils.ui_util.ToastUtil;
import com.solvivik.union.sdk.service_manager.ApplicationCache;

import java.util.Timer;
import java.util.TimerTask;

public class MMFloatView extends FrameLayout implements View.OnTouchListener {
    /**
     * Screen and icon sizes are static, so every instance shares them, and initView recomputes
     * them only while one of them is still zero.
     */
    static int mScreenWidth = 0;
    private static int mScreenHeight = 0;
    static int mIconWidth = 0;
    private static int mIconHeight = 0;
    /**
     * Static menu state shared across instances; showPopupWindow dismisses any existing popup
     * before storing a new one, so at most one is held here.
     */
    static boolean isMenuVisible = false;
    static PopupWindow mPopupWindow = null;
    static TextView mTv_red_dot;
    /**
     * Each initView replaces this static object, so onTouch moves, and rememberFloatViewPosition
     * saves, the position of the latest instance.
     */
    public static WindowManager.LayoutParams layoutParams;
    private final int ACTION_HIDE_FLOATWINDOW = 100;
    WindowManager windowManager;
    /**
     * True when the ball sits in the right half of the screen; set by updateRedDot, persisted by
     * rememberFloatViewPosition, and passed to MenuPopupFactory to decide which end gets the
     * placeholder.
     */
    boolean mIsRight;
    /**
     * Touch-down point relative to the view, subtracted from raw screen coordinates during a drag
     * so the ball keeps the same offset under the finger.
     */
    private float mTouchStartX;
    private float mTouchStartY;
    /**
     * 是否正在拖动悬浮窗
     */
    boolean mDraging;
    /**
     * 无操作时定时隐藏浮窗
     */
    private Timer mTimer;
    private TimerTask mTimerTask;
    private Context context;
    private boolean isVirtualKey = false;
    private ImageView mIvFloatLogo;
    /**
     * Set by any move past the 4-pixel threshold and cleared on release, where it becomes
     * onTouch's return value.
     */
    private boolean mDraged = false;
    final Handler mTimerHandler = new TimerHandler(this);

    public MMFloatView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    /**
     * Writes a first-run position to preferences before initView reads it back, so these two calls
     * must stay in this order.
     */
    public MMFloatView(@NonNull Context context, int mPositionType, double mRatio) {
        super(context);
        setFloatViewPosition(mPositionType, mRatio);
        initView(context);
    }

    public MMFloatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private View createView(@NonNull Context context) {
        View view = LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId("mm_widget_float_view"), null);
        mIvFloatLogo = view.findViewById(ResourceUtils.getViewId("pj_float_view_icon_imageView"));
        ViewGroup.LayoutParams lp = mIvFloatLogo.getLayoutParams();
        lp.width = mIconWidth;
        lp.height = mIconHeight;
        mIvFloatLogo.setLayoutParams(lp);

        String floatIconUrl = null;
        if (ApplicationCache.getInstance().getInitModel() != null){
            floatIconUrl = ApplicationCache.getInstance().getInitModel().getFloatIconUrl();
        }
        // The bundled logo is used only when the init model has no icon URL or holds the literal
        // text "null"; otherwise no image is set here.
        if (TextUtils.isEmpty(floatIconUrl) || floatIconUrl.equals("null")){
            mIvFloatLogo.setImageResource(ResourceUtils.getDrawableId("mm_float_loge"));
        }

        // The same view gets both listeners; onTouch returns true after a drag, which consumes the
        // release so the click listener does not run.
        view.setOnTouchListener(this);
        view.setOnClickListener(new ClickListener(this));

        mTv_red_dot = view.findViewById(ResourceUtils.getViewId("mm_tv_red_dot"));
        FrameLayout.LayoutParams lp_red_dot = (LayoutParams) mTv_red_dot.getLayoutParams();
        // The red dot is a fifth of the icon in each direction, e.g. 18 pixels for a 90-pixel
        // icon, and updateRedDot uses this width for its right margin.
        lp_red_dot.height = (int) (mIconHeight * 0.2);
        lp_red_dot.width = (int) (mIconWidth * 0.2);
        mTv_red_dot.setLayoutParams(lp_red_dot);
        updataBigRedDot();
        // Measured with unspecified specs so the inflated view has a size before the window is
        // added with WRAP_CONTENT.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view;
    }

    /**
     * 延时5毫秒执行一次 MarginTask
     */
    final void initMargin() {
        // The Timer is created lazily and shared with timerForHide; after destroy cancels and
        // clears it, this builds a fresh one.
        if (mTimer == null) {
            mTimer = new Timer();
        }
        mTimer.schedule(new MarginTask(this), 5);
    }

    private void initView(@NonNull Context context) {
        this.context = context;
        //获取WindowManager
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        //获取屏幕宽度和高度
        if (mIconWidth == 0 || mIconHeight == 0 || mScreenWidth == 0 || mScreenHeight == 0) {
            mScreenWidth = DeviceInfo.getInstance().getScreenWidth();
            mScreenHeight = DeviceInfo.getInstance().getScreenHeight();
            // The icon side is 90 times the screen adapter scale, e.g. scale 1.5 gives 135 pixels,
            // and height equals width.
            mIconWidth = (int) (90 * ScreenAdapter.getScale());
            mIconHeight = mIconWidth;
            DisplayMetrics outMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(outMetrics);
            // Raised when the width reported by DeviceInfo differs from the display metrics width.
            if (mScreenWidth != outMetrics.widthPixels) {
                isVirtualKey = true;
            }
        }
        //设置WindowManager的layoutParams
        layoutParams = new WindowManager.LayoutParams();
        //设置窗口类型
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        //设置窗口为透明
        layoutParams.format = PixelFormat.RGBA_8888;
        //设置窗口状态
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams
                .FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // LEFT|TOP makes x and y offsets from the top-left corner, which the clamping in onTouch
        // assumes.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;

        SharedPreferences preferences = ApplicationCache.getInstance().getmActivity().getSharedPreferences
                ("FLOAT_POSITION", Context.MODE_PRIVATE);
        mIsRight = preferences.getBoolean("position_isRight", false);
        // 获取悬浮球的位置
        int x = preferences.getInt("position_x", 1100);
        // A ball stored half off screen on either edge is brought fully on screen: with width 1080
        // and icon 90, x = 1035 becomes 990 and x = -45 becomes 0; any other value is kept.
        x = x == mScreenWidth - mIconWidth / 2 ? mScreenWidth - mIconWidth : x;
        x = x == 0 - mIconWidth / 2 ? 0 : x;

        layoutParams.x = x;
        layoutParams.y = preferences.getInt("position_y", 500);
        //设置悬浮球的宽高
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        addView(createView(context));
        // If the add throws, it is tried once more outside the try, so a second exception reaches
        // the caller; on that path the red dot is not placed and the hide timer is not started.
        try {
            windowManager.addView(this, layoutParams);
            updateRedDot();
            timerForHide();
        } catch (Exception e) {
            windowManager.addView(this, layoutParams);
        }
    }

    /**
     * 取消定时任务
     */
    final void removeTimerTask() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    private void showPopupWindow() {
        if (ApplicationCache.getInstance().getMenuItems() != null) {
            if (mPopupWindow != null) {
                try {
                    mPopupWindow.dismiss();
                } catch (Exception e) {
                    LogUtils.isExceptionInfo(e);
                }
                mPopupWindow = null;
            }
            // The popup is rebuilt on each show, so it uses the current menu items and the current
            // side.
            mPopupWindow = MenuPopupFactory.createPopupWindow(context, mIsRight, mIconWidth, mIconHeight);
            mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            // Focusable and outside-touchable, together with a background, let a touch outside the
            // popup dismiss it.
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

            // 设置弹出框的座标
            if (mIsRight) {
                // The ball is pulled fully on screen on its own side before the popup is placed
                // against it.
                if (layoutParams.x > mScreenWidth - mIconWidth) {
                    layoutParams.x = mScreenWidth - mIconWidth;
                }
            } else {
                if (layoutParams.x < 0) {
                    layoutParams.x = 0;
                }
            }

            // The context must be an Activity here; any view of its window can anchor
            // showAtLocation.
            View rootview = ((Activity) context).getWindow().getDecorView();// 此view只要是activity中的view即可

            try {
                //弹出框显示
                mPopupWindow.showAtLocation(rootview, Gravity.NO_GRAVITY, layoutParams.x + MMFloatView.this.getWidth
                        () - mPopupWindow.getWidth(), layoutParams.y);
                mPopupWindow.setOnDismissListener(new DismissListener(this));
                // The flag is set only when showing succeeded.
                isMenuVisible = true;
            } catch (Exception e) {
                LogUtils.isExceptionInfo(e);
            }

            upDateView();
        }
    }

    private void timerForHide() {
        removeTimerTask();
        mTimerTask = new HideTask(this);
        if (mTimer == null) {
            mTimer = new Timer();
        }
        // HideTask first runs after 6 seconds and then every 6 seconds until a touch, another
        // timerForHide call or destroy cancels it.
        mTimer.schedule(mTimerTask, 6000, 6000);
    }

    private void updateRedDot() {
        // The side is chosen by comparing the left edge with the screen midpoint: on a 1080-wide
        // screen x = 541 counts as right and x = 540 as left.
        if (layoutParams.x > mScreenWidth / 2) {
            mIsRight = true;
            FrameLayout.LayoutParams lp = (LayoutParams) mTv_red_dot.getLayoutParams();
            // On the right side the dot is shifted left by the icon width minus the dot width,
            // e.g. 90 - 18 = 72.
            lp.setMargins(0, 0, mIconWidth - lp.width, 0);
            mTv_red_dot.setLayoutParams(lp);
        } else {
            mIsRight = false;
            FrameLayout.LayoutParams lp = (LayoutParams) mTv_red_dot.getLayoutParams();
            lp.setMargins(0, 0, 0, 0);
            mTv_red_dot.setLayoutParams(lp);
        }
    }

    public void destroy() {
        // The position is saved first, while layoutParams still holds the ball's location.
        rememberFloatViewPosition();
        setMenuVisible(false);
        try {
            // Failures in posting DestroyTask are logged, and the timer cleanup below still runs.
            ThreadUtil.executeOnMain(new DestroyTask(this));
        } catch (Exception e) {
            LogUtils.isExceptionInfo(e);
        }

        removeTimerTask();
        if (mTimer != null) {
            // Cancelling the Timer ends its thread, and nulling it lets initMargin or timerForHide
            // create a new one.
            mTimer.cancel();
            mTimer = null;
        }
    }

    public void hide() {
        try {
            setVisibility(View.GONE);
        } catch (Exception e) {

        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touches are handled only while no popup is showing and the menu flag is clear; otherwise
        // false leaves the event to the view's own handling.
        if (mPopupWindow == null || !mPopupWindow.isShowing()) {
            if (!isMenuVisible) {
                // Every handled event stops the hide countdown, and the release restarts it.
                removeTimerTask();
                boolean isDraged = false;
                switch (event.getAction()) {
                    // Returning false on down lets the view's own touch handling start, so a plain
                    // tap still reaches the click listener.
                    case MotionEvent.ACTION_DOWN:
                        mTouchStartX = event.getX();
                        mTouchStartY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float mMoveStartX = event.getX();
                        float mMoveStartY = event.getY();
                        // 如果移动量大于4才移动
                        float distance = (float) Math.sqrt(Math.abs(mTouchStartX - mMoveStartX) * Math.abs
                                (mTouchStartX - mMoveStartX) + Math.abs(mTouchStartY - mMoveStartY) * Math.abs
                                (mTouchStartY - mMoveStartY));
                        if (distance > 4) {
                            // 更新浮动窗口位置参数
                            mDraging = true;
                            mDraged = true;
                            int rawX = (int) event.getRawX();
                            int rawY = (int) event.getRawY();

                            // The raw screen position minus the in-view offset gives the window's
                            // top-left corner.
                            layoutParams.x = (int) (rawX - mTouchStartX);
                            layoutParams.y = (int) (rawY - mTouchStartY);

                            // x is kept between 0 and screen width minus icon width, and y between
                            // 0 and screen height minus icon height.
                            if (layoutParams.x < 0) {
                                layoutParams.x = 0;
                            }
                            if (layoutParams.x > mScreenWidth - mIconWidth) {
                                layoutParams.x = mScreenWidth - mIconWidth;
                            }

                            if (layoutParams.y < 0) {
                                layoutParams.y = 0;
                            }
                            if (layoutParams.y > mScreenHeight - mIconHeight) {
                                layoutParams.y = mScreenHeight - mIconHeight;
                            }
                            // 刷新
                            upDateView();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // On release the side is recomputed from the final x, which also moves the
                        // red dot.
                        updateRedDot();
                        initMargin();
                        mDraging = false;
                        timerForHide();
                        // Only the release that ends a drag returns true, which consumes it so no
                        // click fires; taps return false.
                        if (mDraged) {
                            mDraged = false;
                            isDraged = true;
                        }
                        break;
                }
                return isDraged;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public void popupWindowDismiss() {
        try {
            // With no popup the dismiss call throws and the empty catch absorbs it, so the flag
            // and the field are reset in both cases.
            mPopupWindow.dismiss();
        } catch (Exception e) {

        }
        isMenuVisible = false;
        mPopupWindow = null;
    }

    public void rememberFloatViewPosition() {
        int x = MMFloatView.layoutParams.x;
        int y = MMFloatView.layoutParams.y;

        SharedPreferences preferences = ApplicationCache.getInstance().getmActivity().getSharedPreferences
                ("FLOAT_POSITION", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt("position_x", x);
        edit.putInt("position_y", y);
        edit.putBoolean("position_isRight", mIsRight);
        // commit writes synchronously, so the values are stored before the caller continues.
        edit.commit();
    }

    public void setFloatViewPosition(int mPositionType, double mRatio) {
        SharedPreferences preferences = ApplicationCache.getInstance().getmActivity().getSharedPreferences
                ("FLOAT_POSITION", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        // Runs only until the flag is set; later calls leave the stored position alone, including
        // one saved by rememberFloatViewPosition.
        boolean isInited = preferences.getBoolean("init_float_position", false);

        if (!isInited) {
            int x = 0;
            if (mPositionType == 1002) {
                // Type 1002 puts the ball on the right edge, using the same 90-times-scale icon
                // width as initView; type 1001 puts it on the left.
                int iconWidth = (int) (90 * ScreenAdapter.getScale());
                x = DeviceInfo.getInstance().getScreenWidth() - iconWidth;
            } else if (mPositionType == 1001) {
                x = 0;
            } else {
                // Any other type shows a toast and returns without setting the flag, so a later
                // call can still set the position.
                ToastUtil.show(ApplicationCache.getInstance().getmActivity(), "浮点位置设置错误!");
                return;
            }

            // y is a fraction of the screen height, e.g. 1920 × 0.3 = 576.
            int y = (int) (DeviceInfo.getInstance().getScreenHeight() * mRatio);

            edit.putBoolean("init_float_position", true);
            edit.putInt("position_x", x);
            edit.putInt("position_y", y);
            edit.commit();
        }
    }

    public void setMenuVisible(boolean visible) {
        // The menu opens only when there is at least one item; otherwise, and whenever visible is
        // false, any popup is dismissed and the flag is cleared.
        if (visible && ApplicationCache.getInstance().getMenuItems().size() >= 1) {
            showPopupWindow();
        } else {
            if (mPopupWindow != null) {
                try {
                    mPopupWindow.dismiss();
                } catch (Exception e) {
                    LogUtils.isExceptionInfo(e);
                }
                mPopupWindow = null;
            }
            isMenuVisible = false;
        }
    }

    public void show() {
        // The hide timer restarts only when the ball was actually hidden.
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
            timerForHide();
        }
    }

    /**
     * 刷新悬浮球的View
     */
    public void upDateView() {
        try {
            // Applies the current static layoutParams to this window; errors such as the view not
            // being attached are logged.
            windowManager.updateViewLayout(this, layoutParams);
        } catch (Exception e) {
            LogUtils.isExceptionInfo(e);
        }
    }

    public void updataBigRedDot() {
        // The red dot is static, so these post work for the most recently created view, and
        // nothing is posted before one exists.
        if (mTv_red_dot != null) {
            ThreadUtil.executeOnMain(new BigRedDotTask(this));
        }
    }

    public void updataRedDot(int num) {
        if (mTv_red_dot != null) {
            ThreadUtil.executeOnMain(new RedDotTask(this, num));
        }
    }

}
