/*
 * A Dialog used as one layer of DialogStack; it carries that layer's page view and layout root
 * plus a web type, and sends the back key to the stack instead of Dialog's own cancel.
 */
package com.solvivik.union.sdk.project_mm.web_ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.solvivik.union.sdk.project_mm.web_ui.view.AbstractPageView;

/**
 * DialogStack中的一个弹窗，持有页面和其根布局
 */
public class StackedDialog extends Dialog {

    private View contentRoot;
    private AbstractPageView pageView;
    private int webType;

    public StackedDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * The back key closes this dialog through the stack, so the one beneath is shown again.
     */
    @Override
    public void onBackPressed() {
        // super is not called, so Dialog's default cancel on back is skipped; the stack closes its
        // last entry, which is not checked to be this instance.
        DialogStack.getInstance().closeTopDialog();
    }

    public View getContentRoot() {
        return contentRoot;
    }

    public void setContentRoot(View contentRoot) {
        this.contentRoot = contentRoot;
    }

    public AbstractPageView getPageView() {
        return pageView;
    }

    public void setPageView(AbstractPageView pageView) {
        this.pageView = pageView;
    }

    public void setWebType(int webType) {
        this.webType = webType;
    }
}
