/*
 * Dismisses the shared loading dialog and clears the static reference, even when dismiss throws,
 * so running it again or with no dialog shown does nothing.
 */
package com.solvivik.union.sdk.project_mm.web_ui.view;

/**
 * 在主线程关闭加载框
 */
class DismissLoadingTask implements Runnable {

    @Override
    public void run() {
        if (LoadingDialog.instance != null) {
            try {
                LoadingDialog.instance.dismiss();
            } catch (Exception e) {
                //ignore
            }
            LoadingDialog.instance = null;
        }
    }
}
