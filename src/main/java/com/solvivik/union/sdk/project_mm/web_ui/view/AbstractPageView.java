/*
 * Base for the SDK's page views: the constructor inflates a layout and then drives a fixed
 * sequence of setup hooks that subclasses fill in. Callers then take the root view with
 * getRootView and forward lifecycle events through the empty on* hooks, which subclasses override
 * as needed.
 */
package com.solvivik.union.sdk.project_mm.web_ui.view;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.View;

import java.util.HashMap;

/**
 * 其它界面抽象类，所有加载新Url界面的View都要继承此类
 */

public abstract class AbstractPageView {
    private boolean gameInFlag = true;

    /**
     * view类型
     */
    protected int viewType;

    protected HashMap<String,String> params;

    /**
     * rootView
     */
    protected View rootView;


    /**
     * The hooks run in the order initTitleBar, parseParams, setupViews, bindEvents,
     * onInitFinished, all inside this constructor. In a subclass they therefore run before that
     * subclass's own field initializers and constructor body. The layout is inflated with the
     * application context and no parent.
     */
    public AbstractPageView(@NonNull Context context, int viewType, HashMap<String,String> params, @LayoutRes int layoutId) {
        this.viewType = viewType;
        this.params = params;
        rootView = View.inflate(context.getApplicationContext(), layoutId, null);
        if(params!=null && "1".equals(params.get("isGameIn")))gameInFlag = true;
        initTitleBar();
        parseParams();
        setupViews();
        bindEvents();
        onInitFinished();
    }

    public void setRootView(View view) {
        rootView = view;
    }

    /**
     * 解析请求参数
     */
    protected void parseParams(){

    }

    public View getRootView(){
        return rootView;
    }

    public void onVisibilityChanged(boolean isShowLoading){

    }

    protected void initTitleBar(){

    }

    public void onResume() {

    }

    public void onPause() {

    }

    public void onDestroy() {

    }

    public void onBackPressed() {

    }

    public void onStacked() {

    }

    public void onShow() {

    }

    /**
     * 布局文件中的view赋值给本地变量
     */
    public abstract void setupViews();

    /**
     * 绑定view事件
     */
    public abstract void bindEvents();

    /**
     * 初始化view完成
     */
    public abstract void onInitFinished();
}
