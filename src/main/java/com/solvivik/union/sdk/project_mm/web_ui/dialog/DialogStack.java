/*
 * Keeps the open StackedDialogs as a stack in one list, with the top at the end, inside a lazily
 * built singleton. showDialog creates a dialog through DialogFactory on the cached activity, hides
 * the previous top's content and appends the new dialog. The close methods remove entries and
 * dismiss them. closeDialog and closeTopDialog then reveal the new top and refresh it when it is a
 * web page. The list and currentType are plain fields with no locking, and WebUiLauncher routes
 * its calls to the thread named main.
 */
package com.solvivik.union.sdk.project_mm.web_ui.dialog;

import android.util.Log;
import android.view.View;

import com.solvivik.union.sdk.project_mm.web_ui.view.AbstractPageView;
import com.solvivik.union.sdk.project_mm.web_ui.view.WebPageView;
import com.solvivik.union.sdk.project_util.utils.LogUtils;
import com.solvivik.union.sdk.project_util.utils.thread.ThreadUtil;
import com.solvivik.union.sdk.service_manager.ApplicationCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DialogStack {
    /**
     * The last element is the visible top; the dialogs below it keep their content root invisible.
     */
    private List<StackedDialog> dialogs;
    /**
     * Holds the page type of the latest showDialog request and is set even when no dialog gets
     * created.
     */
    private int currentType;
    //------------------------------------单例模式---------------------------------------------------
    private static volatile DialogStack instance;

    public static DialogStack getInstance() {
        // Uses double-checked locking; the volatile field makes the finished instance visible to
        // other threads.
        if (instance == null) {
            synchronized (DialogStack.class) {
                if (instance == null) {
                    instance = new DialogStack();
                }
            }
        }
        return instance;
    }

    public void closeDialog(int index) {
        LogUtils.e("关闭dialog"+"1"+" Index");
        // Out-of-range indexes, including any index on an empty list, return without doing
        // anything.
        if (index > dialogs.size() - 1 || index < 0) return;
        // Computed before the removal, so that only closing the top dialog reveals the one below;
        // e.g. with 3 dialogs, index 2 reveals index 1, while index 0 just drops the bottom one.
        boolean needResume = index == dialogs.size() - 1;
        StackedDialog dialog = dialogs.get(index);
        dialogs.remove(dialog);

        // onResume runs on the closing page before dismiss; a failure in either is logged, and the
        // removal from the list still stands.
        try {
            dialog.getPageView().onResume();
            dialog.dismiss();
        } catch (Exception e) {
            LogUtils.isExceptionInfo(e);
        }

        // The new top is made visible again and gets onBackPressed; a WebPageView also has its
        // jsInteractive refresh the page.
        if (needResume && dialogs.size() > 0) {
            StackedDialog topDialog = dialogs.get(dialogs.size() - 1);
            topDialog.getContentRoot().setVisibility(View.VISIBLE);
            topDialog.getPageView().onBackPressed();

            AbstractPageView content = topDialog.getPageView();
            if (content instanceof  WebPageView)
                ((WebPageView)content).jsInteractive.upDataPage();
        }
    }

    private DialogStack() {
        dialogs = new ArrayList<>();
    }

    /**
     * 指定需要打开的页码
     *
     * @param pageType int
     * @param data
     */
    public void showDialog(int pageType, HashMap<String, String> data) {
        this.currentType = pageType;
        // Builds the dialog on the activity held in ApplicationCache.
        StackedDialog dialog = DialogFactory.createDialog(ApplicationCache.getInstance().getmActivity(), pageType, data);
        if (dialog == null) return;
        // This is the new dialog's page. onStacked is called on it, not on the
        // dialog being covered.
        AbstractPageView pageView = dialog.getPageView();
        // createDialog returns a dialog only for TYPE_PAY and TYPE_WEB; other types open nothing.
        if (data.get("webType") != null)
            dialog.setWebType(Integer.parseInt(data.get("webType")));
        // The covered dialog stays in the list, but its content is hidden.
        if (dialogs.size() > 0) {
            StackedDialog backDialog = dialogs.get(dialogs.size() - 1);
            pageView.onStacked();
            backDialog.getContentRoot().setVisibility(View.INVISIBLE);
        }
        dialogs.add(dialog);
        try {
            pageView.onShow();
            dialog.show();
        } catch (Exception e) {
            LogUtils.isExceptionInfo(e);
        }
        // After this pair of calls the dialog is cancelable.
        dialog.setCancelable(false);
        dialog.setCancelable(true);
        // For pay dialogs, a DialogShowTask holding this stack and the dialog is run through
        // ThreadUtil.execute.
        if (pageType == DialogFactory.TYPE_PAY) {
            ThreadUtil.execute(new DialogShowTask(this, dialog));
        }
    }

    public void reset() {
        // The next getInstance call builds a new stack with an empty list; this method itself
        // dismisses no dialog.
        instance = null;
    }

    /**
     * 关闭最后一个dialog
     */
    public void closeTopDialog() {
        LogUtils.e("关闭dialog"+"1");
        // Does nothing on an empty stack; after the removal, the same reveal steps as in
        // closeDialog run for the new top.
        if (dialogs.size() > 0) {

            StackedDialog dialog = dialogs.get(dialogs.size() - 1);
            dialogs.remove(dialog);

            try {
                dialog.getPageView().onResume();
                dialog.dismiss();
            } catch (Exception e) {
                LogUtils.isExceptionInfo(e);
            }

        }
        if (dialogs.size() > 0) {
            StackedDialog dialog = dialogs.get(dialogs.size() - 1);
            dialog.getContentRoot().setVisibility(View.VISIBLE);
            dialog.getPageView().onBackPressed();
            AbstractPageView content = dialog.getPageView();
            if (content instanceof  WebPageView)
                ((WebPageView)content).jsInteractive.upDataPage();
        }
    }

    /**
     * 关闭所有页面
     */
    public void closeAllDialogs() {
        LogUtils.e("关闭dialog" +"  all");
        // Each dialog is dismissed during the loop; the list is cleared only afterwards, because
        // removing items inside a for-each would break the iteration.
        for (StackedDialog dialog : dialogs) {
            Log.d("MMSdk", "ArrayList:" + dialogs.size());
            try {
                dialog.getPageView().onResume();
                dialog.dismiss();
            } catch (Exception e) {
                Log.d("MMSdk", "Exception:" + e.toString());
                LogUtils.isExceptionInfo(e);
            }
        }
        dialogs.clear();
    }

    public void closeAllButLast() {
        LogUtils.e("关闭dialog"+"1"+" Before");
        // The top is taken out first so the loop skips it, then put back as the only entry; its
        // visibility is not changed.
        if (dialogs.isEmpty()) return;
        StackedDialog dialog = dialogs.get(dialogs.size() - 1);
        dialogs.remove(dialog);
        for (StackedDialog other : dialogs) {
            try {
                other.getPageView().onResume();
                other.dismiss();
            } catch (Exception e) {
                LogUtils.isExceptionInfo(e);
            }
        }
        dialogs.clear();
        dialogs.add(dialog);
    }

    public int getCurrentType() {
        return currentType;
    }

    public List<StackedDialog> getDialogs() {
        // Returns the live list itself, so any change a caller makes alters the stack.
        return dialogs;
    }
}
