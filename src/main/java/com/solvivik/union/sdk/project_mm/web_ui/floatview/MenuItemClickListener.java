/*
 * Opens the web page for the tapped menu item. It finds the item by comparing the icon's tag
 * against each list entry, then uses getbExternalWeb: a value of 1 calls openWebPageFull, and any
 * other value calls openWebContent. An empty web URL does nothing in either case.
 */
package com.solvivik.union.sdk.project_mm.web_ui.floatview;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.solvivik.union.sdk.project_mm.web_ui.WebUiLauncher;
import com.solvivik.union.sdk.project_mm.web_ui.view.WebPageView;
import com.solvivik.union.sdk.project_util.utils.LogUtils;
import com.solvivik.union.sdk.service_manager.module_init.model.MenuItemModel;

import java.util.ArrayList;

class MenuItemClickListener implements View.OnClickListener {

    final MenuIconClickListener outer;
    final ArrayList<MenuItemModel> menuList;
    final ImageView iconView;

    MenuItemClickListener(MenuIconClickListener outer, ArrayList<MenuItemModel> menuList, ImageView iconView) {
        this.outer = outer;
        this.menuList = menuList;
        this.iconView = iconView;
    }


    @Override
    public void onClick(View view) {

        for (int i = 0; i < menuList.size(); i++) {
            // The != check compares references, which matches because the tag is the same object
            // taken from this list. An equal but distinct model would be skipped.
            if (iconView.getTag() != menuList.get(i)) {
                continue;
            }
            MenuItemModel menuItemModel = menuList.get(i);

            String web_url = menuItemModel.getWebUrl();
            int web_host_width = menuItemModel.getWebWidth();
            int web_host_height = menuItemModel.getWebHeight();
            String itemTitle = menuItemModel.getItemTitle();
            String webNextParam = menuItemModel.getNextParam();
            int nTitleBarStyle = menuItemModel.getTitleBarStyle();

            if (menuItemModel.getbExternalWeb() == 1) {
                if (!TextUtils.isEmpty(web_url)) {
                    LogUtils.d(FloatMenu.TAG, "open float url = " + web_url);

                    // Title bar style 0 passes true as the final argument, and every other style
                    // passes false; all other arguments are the same.
                    if (nTitleBarStyle == 0) {
                        WebUiLauncher.openWebPageFull(web_url, itemTitle, WebPageView.TYPE_NORMAL, web_host_height, web_host_width, webNextParam, true);
                    } else {
                        WebUiLauncher.openWebPageFull(web_url, itemTitle, WebPageView.TYPE_NORMAL, web_host_height, web_host_width, webNextParam, false);
                    }
                }
            } else {
                if (!TextUtils.isEmpty(web_url)) {
                    WebUiLauncher.openWebContent(web_url, itemTitle, WebPageView.TYPE_NORMAL, web_host_height, web_host_width, webNextParam);
                }
            }

            // Stops at the first matching entry, so a model listed twice opens only once.
            break;
        }
    }
}
