/*
 * A title bar widget with a left icon, a right icon, a title text and a divider line, inflated
 * from mm_title_bar into itself and scaled through ScreenAdapter. Owners set the title, show or
 * hide either icon, and attach click listeners through its setters.
 */
package com.solvivik.union.sdk.project_mm.web_ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvivik.union.sdk.project_mm.utils.ResourceUtils;
import com.solvivik.union.sdk.project_util.utils.ScreenAdapter;

public class MMTitleBarView extends LinearLayout {
    private ImageView mLeftView;
    private ImageView mRightView;
    private TextView mTitleTextView;
    
    public MMTitleBarView(Context context) {
        this(context, null);
    }

    /**
     * Child views are looked up by resource name through ResourceUtils, so mm_tv_title,
     * mm_im_left, mm_im_right and mm_tv_line are expected in the mm_title_bar layout. Both icons
     * get their size, margins and padding scaled. The title gets its text size scaled and
     * scaleViewWidthHeight with flags true, false. The line gets the opposite flags plus its
     * margins.
     */
    public MMTitleBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View v = LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId("mm_title_bar"), this);

        mTitleTextView = v.findViewById(ResourceUtils.getViewId("mm_tv_title"));
        ScreenAdapter.scaleTextSize(mTitleTextView);
        ScreenAdapter.scaleViewWidthHeight(mTitleTextView, true, false);

        mLeftView = v.findViewById(ResourceUtils.getViewId("mm_im_left"));
        ScreenAdapter.scaleViewSize(mLeftView);
        ScreenAdapter.scaleAllViewMargins(mLeftView);
        ScreenAdapter.scaleAllViewPadding(mLeftView);

        mRightView = v.findViewById(ResourceUtils.getViewId("mm_im_right"));
        ScreenAdapter.scaleViewSize(mRightView);
        ScreenAdapter.scaleAllViewMargins(mRightView);
        ScreenAdapter.scaleAllViewPadding(mRightView);

        TextView mLine = v.findViewById(ResourceUtils.getViewId("mm_tv_line"));
        ScreenAdapter.scaleViewWidthHeight(mLine, false, true);
        ScreenAdapter.scaleAllViewMargins(mLine);
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setLeftIconVisibility(int visibility){
        mLeftView.setVisibility(visibility);
    }

    public void setOnClickLeftIconListener(View.OnClickListener onClickListener){
        mLeftView.setOnClickListener(onClickListener);
    }

    public void setOnClickRightIconListener(View.OnClickListener onClickListener){
        mRightView.setOnClickListener(onClickListener);
    }

    public void setRightIconVisibility(int visibility){
        mRightView.setVisibility(visibility);
    }

    public void setTitle(String title){
        mTitleTextView.setText(title);
    }
}
