/*
 * Template for simple dialogs: the constructor inflates the subclass layout, lets the subclass
 * bind its views, wraps the root in a dialog through DialogBuilder and lets the subclass configure
 * it. Because these hooks run during the base constructor, subclass field initialisers have not
 * yet run when they are called.
 */
package com.solvivik.union.sdk.project_mm.web_ui.dialog;

import android.content.Context;
import android.view.View;

/**
 * 提示框基类：加载布局，初始化控件，再由DialogBuilder生成弹窗
 */
public abstract class BaseDialog {

    private View rootView;
    private DialogHolder holder;

    /**
     * initViews runs here, inside the subclass's super() call.
     */
    public BaseDialog(Context context) {
        rootView = View.inflate(context, getLayoutId(), null);
        initViews(rootView, context);
        holder = DialogBuilder.create(context, rootView);
        configureDialog(holder, context);
    }

    protected abstract int getLayoutId();

    protected abstract void initViews(View rootView, Context context);

    protected abstract void configureDialog(DialogHolder holder, Context context);

    /**
     * rootView is assigned before initViews runs, so this lookup already works inside initViews.
     */
    protected View findView(int id) {
        return rootView.findViewById(id);
    }

    public void show() {
        holder.getDialog().show();
    }

    public void dismiss() {
        holder.getDialog().dismiss();
    }
}
