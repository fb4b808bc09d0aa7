/*
 * Creates a Dialog with the MMDialogStyle theme, wraps it in a DialogHolder with the given root
 * view, and keeps that holder in a static field.
 */
package com.solvivik.union.sdk.project_mm.web_ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.solvivik.union.sdk.project_mm.utils.ResourceUtils;

public class DialogBuilder extends Dialog {
    /**
     * Shared across calls; each create call replaces it with the newest holder.
     */
    static DialogHolder holder;
    private DialogBuilder(Context context) {
        super(context);
    }

    private DialogBuilder(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static  DialogHolder create(Context context, View rootView){
        // The private constructors force all creation through this method.
        DialogBuilder dialog = new DialogBuilder(context, ResourceUtils.getStyleId("MMDialogStyle"));
        holder = new DialogHolder(dialog, rootView);
        return holder;
    }

}
