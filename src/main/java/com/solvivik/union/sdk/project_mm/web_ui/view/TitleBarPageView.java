/*
 * Base for pages that carry an MMTitleBarView. Its initTitleBar runs in the base constructor
 * before parseParams and setupViews. It finds and scales the title bar and the mm_ll_super layout,
 * so subclasses can use both from their later hooks.
 */
package com.solvivik.union.sdk.project_mm.web_ui.view;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.View;

import com.solvivik.union.sdk.project_mm.utils.ResourceUtils;
import com.solvivik.union.sdk.project_util.utils.ScreenAdapter;

import java.util.HashMap;

/**
 * 带标题栏的界面基类
 */
public abstract class TitleBarPageView extends AbstractPageView {

    protected MMTitleBarView titleBarView;

    protected View superLayout;


    public TitleBarPageView(@NonNull Context context, int viewType, HashMap<String,String> params, @LayoutRes int layoutId) {
        super(context, viewType, params, layoutId);
    }

    @Override
    protected void initTitleBar() {
        // The right icon starts hidden, and both icons get listeners built with this page.
        titleBarView = rootView.findViewById(ResourceUtils.getViewId("mm_tbv_title"));
        ScreenAdapter.scaleViewWidthHeight(titleBarView, false, true);
        titleBarView.setOnClickRightIconListener(new TitleRightClickListener(this));
        titleBarView.setRightIconVisibility(View.GONE);
        titleBarView.setOnClickLeftIconListener(new TitleLeftClickListener(this));

        // superLayout is the box that WebPageView resizes from its size params.
        superLayout = rootView.findViewById(ResourceUtils.getViewId("mm_ll_super"));
        ScreenAdapter.scaleViewSize(superLayout);
    }

}
