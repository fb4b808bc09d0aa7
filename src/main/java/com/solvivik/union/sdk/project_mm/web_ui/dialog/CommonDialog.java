/*
 * Builds a non-cancelable prompt dialog on top of BaseDialog, with a title, a hint text and up to
 * three buttons. initViews looks up and scales the views from the mm_common_dialog layout. The
 * chained setters then fill those views, so setHint, setTexts and addButton rely on initViews
 * having run first. Each button's click goes to a ButtonClickListener that holds both this dialog
 * and the caller's ButtonCallback.
 */
package com.solvivik.union.sdk.project_mm.web_ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.solvivik.union.sdk.project_mm.utils.ResourceUtils;
import com.solvivik.union.sdk.project_util.utils.ScreenAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个通用的提示框
 **/
public class CommonDialog extends BaseDialog {

    /**
     * Filled in initViews in the order mm_bt_3, mm_bt_2, mm_bt_1, so the first addButton call
     * fills mm_bt_3.
     */
    private List<TextView> buttons;
    /**
     * Counts the buttons used so far and is also the index of the next one to fill.
     */
    private int buttonCount = 0;
    private TextView hintView;
    private TextView titleView;

    public CommonDialog(Context context) {
        super(context);
    }

    public static CommonDialog create(Context context) {
        return new CommonDialog(context);
    }

    @Override
    protected int getLayoutId() {
        return ResourceUtils.getLayoutId("mm_common_dialog");
    }

    public CommonDialog setHint(String hint) {
        // Hides the title so that the hint shows alone.
        titleView.setVisibility(View.GONE);
        hintView.setText(hint);
        return this;
    }

    public CommonDialog addButton(String text, ButtonCallback clickListener) {
        // Fills indexes 0 to 2; a fourth call finds buttonCount at 3 and is ignored, but it still
        // returns this for chaining.
        if (buttonCount <= 2) {
            TextView bt = buttons.get(buttonCount);
            bt.setText(text);
            bt.setOnClickListener(new ButtonClickListener(this, clickListener));
            bt.setVisibility(View.VISIBLE);
            buttonCount++;
        }
        return this;
    }

    public CommonDialog setTexts(String title, String hint) {
        // If both texts are given, each goes to its own view. If only one is given, the title view
        // is hidden and that text shows in the hint view. If both are empty, nothing changes.
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(hint)) {
            titleView.setText(title);
            hintView.setText(hint);
        } else if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
            hintView.setText(title);
        } else if (!TextUtils.isEmpty(hint)) {
            titleView.setVisibility(View.GONE);
            hintView.setText(hint);
        }
        return this;
    }

    @Override
    protected void initViews(View rootView, Context context) {
        // Creates the list only once; the three buttons are then appended to it.
        if (buttons == null)
            buttons = new ArrayList<>();

        //适配
        ScreenAdapter.scaleAllViewMargins(findView(ResourceUtils.getViewId("mm_ll_super")));

        hintView = (TextView) findView(ResourceUtils.getViewId("mm_tv_hint"));
        titleView = (TextView) findView(ResourceUtils.getViewId("mm_tv_title"));
        //适配
        ScreenAdapter.scaleViewWidthHeight(hintView, true, false);
        ScreenAdapter.scaleAllViewPadding(hintView);
        ScreenAdapter.scaleTextSize(hintView);

        ScreenAdapter.scaleViewWidthHeight(titleView, true, false);
        ScreenAdapter.scaleAllViewPadding(titleView);
        ScreenAdapter.scaleTextSize(titleView);

        buttons.add((TextView) findView(ResourceUtils.getViewId("mm_bt_3")));
        buttons.add((TextView) findView(ResourceUtils.getViewId("mm_bt_2")));
        buttons.add((TextView) findView(ResourceUtils.getViewId("mm_bt_1")));

        //适配
        ScreenAdapter.scaleViewWidthHeight(buttons.get(0), false, true);
        ScreenAdapter.scaleAllViewPadding(buttons.get(0));
        ScreenAdapter.scaleAllViewMargins(buttons.get(0));
        ScreenAdapter.scaleTextSize(buttons.get(0));

        //适配
        ScreenAdapter.scaleViewWidthHeight(buttons.get(1), false, true);
        ScreenAdapter.scaleAllViewPadding(buttons.get(1));
        ScreenAdapter.scaleAllViewMargins(buttons.get(1));
        ScreenAdapter.scaleTextSize(buttons.get(1));


        //适配
        ScreenAdapter.scaleViewWidthHeight(buttons.get(2), false, true);
        ScreenAdapter.scaleAllViewPadding(buttons.get(2));
        ScreenAdapter.scaleAllViewMargins(buttons.get(2));
        ScreenAdapter.scaleTextSize(buttons.get(2));
    }

    @Override
    protected void configureDialog(DialogHolder holder, Context context) {
        // Sets the dialog as not cancelable, then applies the setting through the holder.
        holder.setCancelable(false);
        holder.apply();
    }
}
