/*
 * Rebuilds the popup menu on every click of the floating icon and then toggles it. It inflates the
 * left or right popup layout according to alignedRight, sets the icon, adds one item row per entry
 * in the init model's menu list, and puts the result into menuLine. When the menu ends up visible,
 * it lays a full-screen transparent layer over the host activity's decor view. A tap outside the
 * popup then reaches OverlayClickListener, which closes the menu.
 */
package com.solvivik.union.sdk.project_mm.web_ui.floatview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvivik.union.sdk.project_mm.utils.ResourceUtils;
import com.solvivik.union.sdk.project_util.utils.LogUtils;
import com.solvivik.union.sdk.service_manager.ApplicationCache;
import com.solvivik.union.sdk.service_manager.module_init.model.MenuItemModel;

import java.util.ArrayList;

class MenuIconClickListener implements View.OnClickListener {
    final FloatMenu menu;
    final Context context;
    /**
     * Captured when FloatMenu built its layout. defaultIcon is used only when no cached icon was
     * found at that time.
     */
    final Bitmap iconBitmap;
    final Bitmap defaultIcon;

    MenuIconClickListener(FloatMenu menu, Context context, Bitmap iconBitmap, Bitmap defaultIcon) {
        this.menu = menu;
        this.context = context;
        this.iconBitmap = iconBitmap;
        this.defaultIcon = defaultIcon;
    }

    @Override
    public void onClick(View v) {
        LogUtils.d("rootFloatView onClick");
        // Clears the old popup first so repeated clicks replace it rather than stacking copies.
        menu.menuLine.removeAllViews();

        LayoutInflater systemService = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View menuView = null;
        if (menu.alignedRight) {
            int layoutId = ResourceUtils.getLayoutId("fk_float_popup_window_right");
            menuView = View.inflate(context, layoutId, null);
        } else {
            int layoutId = ResourceUtils.getLayoutId("fk_float_popup_window_left");
            menuView = View.inflate(context, layoutId, null);
        }

        ImageView imageView = menuView.findViewById(ResourceUtils.getViewId("fk_iv_float_icon"));

        if (iconBitmap != null) {
            imageView.setImageBitmap(iconBitmap);
        } else {
            imageView.setImageBitmap(defaultIcon);
        }

        LinearLayout outerLayout = menuView.findViewById(ResourceUtils.getViewId("fk_ll_float_menu"));
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // An empty list still builds and toggles the popup, just with no item rows.
        ArrayList<MenuItemModel> menuList = ApplicationCache.getInstance().getInitModel().getMenuList();
        int size = menuList.size();

        for (int i = 0; i < size; i++) {
            int layoutId = ResourceUtils.getLayoutId("fk_float_menu_item");
            View itemView = View.inflate(context, layoutId, null);

            int iconId = ResourceUtils.getViewId("fk_iv_float_popup_channel");
            ImageView iconView = itemView.findViewById(iconId);
            MenuItemModel item = menuList.get(i);
            // The tag holds the item object itself, and MenuItemClickListener later finds the item
            // by reference equality with it.
            iconView.setTag(menuList.get(i));

            int viewId = ResourceUtils.getViewId("fk_iv_float_menu_dot");
            ImageView tip = itemView.findViewById(viewId);
            // The dot shows only for a positive count. INVISIBLE rather than GONE keeps its space
            // reserved in the row.
            if (item.getMsgCount() > 0) {
                tip.setVisibility(View.VISIBLE);
            } else {
                tip.setVisibility(View.INVISIBLE);
            }
            // Item icons go through the same cache-or-download path as the floating icon.
            menu.loadImage(item.getItemUrl(), iconView);
            TextView titleView = itemView.findViewById(ResourceUtils.getViewId("fk_tv_float_popup_protect"));
            titleView.setText(item.getItemTitle());

            RelativeLayout selectFloatItem = itemView.findViewById(ResourceUtils.getViewId("fk_ll_float_menu_item"));
            selectFloatItem.setOnClickListener(new MenuItemClickListener(this, menuList, iconView));

            linearLayout.addView(itemView);
        }
        outerLayout.addView(linearLayout);
        menu.menuLine.addView(menuView);

        // A click that ends a drag leaves the visibility alone, since a move has already set
        // menuLine to GONE. Any other click flips the visibility.
        if (!menu.dragging) {
            if (menu.menuLine.getVisibility() == View.VISIBLE) {
                menu.menuLine.setVisibility(View.GONE);
            } else {
                menu.menuLine.setVisibility(View.VISIBLE);
            }
        }



        LogUtils.d("mFloatMenuLine.getVisibility() == View.VISIBLE " + menu.menuLine.getVisibility());
        // An overlay is added each time the menu opens. If ResourceUtils.getContext is not an
        // Activity, the cast fails, the error is logged, and the menu stays open with no overlay.
        if (menu.menuLine.getVisibility() == View.VISIBLE) {
            try {
                Activity act = (Activity) ResourceUtils.getContext();
                View view = act.getWindow().getDecorView().getRootView();
                LinearLayout rootLayout = new LinearLayout(context);
                rootLayout.setBackgroundColor(Color.TRANSPARENT);
                rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                rootLayout.setOnClickListener(new OverlayClickListener(this, view, rootLayout));
                ((ViewGroup) view).addView(rootLayout);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e(FloatMenu.TAG, "mFloatMenuLine.getVisibility() == View.VISIBLE e:" + e.toString());
            }
        }

    }
}
