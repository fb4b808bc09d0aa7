package com.solvivik.union.sdk.project_mm.splash;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.solvivik.union.sdk.project_mm.utils.DelayedActionHost;
import com.solvivik.union.sdk.project_mm.utils.ResourceUtils;
import com.solvivik.union.sdk.project_mm.utils.SplashDelayTask;

/**
 * Splash screen. initSplash calls super.onCreate itself, so a subclass should call initSplash from
 * its own onCreate and should not call super.onCreate a second time.
 */
public class SplashActivity extends AppCompatActivity implements DelayedActionHost {
    protected void initSplash(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //自定义布局
        requestWindowFeature(Window.FEATURE_NO_TITLE); //没有标题栏
        setContentView(ResourceUtils.getLayoutId(this,"fk_activity_splash")); //加载布局
        View view = getWindow().getDecorView().findViewById(android.R.id.content);
        if(view != null){
            view.setBackgroundResource(ResourceUtils.getDrawableId(this,"fk_splash")); //全屏背景
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); //全屏
        // SplashDelayTask sleeps 2000 ms on its own thread and then calls onDelayFinished there.
        new Thread(new SplashDelayTask(this)).start();
    }

    /**
     * Ends the splash. A game's splash overrides this to open its own screen.
     */
    @Override
    public void onDelayFinished() {
        finish();
    }

}
