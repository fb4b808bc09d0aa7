/*
 * Builds the menu PopupWindow shown beside the floating ball from the menu items held in
 * ApplicationCache. createPopupWindow lays out a horizontal row holding the item strip from
 * createMenuLayout and an invisible placeholder the size of the ball. The placeholder goes after
 * the items when the ball is on the right and before them otherwise. The popup is as tall as the
 * icon, and its width is computed from the item count, the icon width, the right-side padding and
 * the separator lines.
 */
package com.solvivik.union.sdk.project_mm.web_ui.floatwindow;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvivik.union.sdk.project_mm.utils.ResourceUtils;
import com.solvivik.union.sdk.project_util.utils.ScreenAdapter;
import com.solvivik.union.sdk.service_manager.ApplicationCache;
import com.solvivik.union.sdk.service_manager.module_init.model.MenuItemModel;

import java.util.ArrayList;

public class MenuPopupFactory {
    public static TextView redDotView;
    public static MenuItemModel menuItem;

    private static View createLogoView(Context context, int mIconWidth, int mIconHeight) {
        ImageView view = new ImageView(context);
        // INVISIBLE keeps the placeholder's space in the row, reserving room for the ball next to
        // the menu.
        view.setVisibility(View.INVISIBLE);

        String floatIconUrl = null;
        if (ApplicationCache.getInstance().getInitModel() != null){
            floatIconUrl = ApplicationCache.getInstance().getInitModel().getFloatIconUrl();
        }
        // Same icon rule as the ball: the bundled logo is set only when the URL is empty or the
        // literal "null".
        if (TextUtils.isEmpty(floatIconUrl) || floatIconUrl.equals("null")){
            view.setImageResource(ResourceUtils.getDrawableId("mm_float_loge"));
        }

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mIconWidth, mIconHeight);
        lp.gravity = Gravity.CENTER_VERTICAL;
        // CENTER_INSIDE scales the image down to fit the icon box without cropping.
        view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        view.setLayoutParams(lp);
        return view;
    }

    public static PopupWindow createPopupWindow(Context context, boolean mIsRight, int mIconWidth, int mIconHeight) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Zero width with weight 1 lets the menu strip take the row's remaining width; the same
        // params object is reused when the strip is added below.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams
                .MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.weight = 1.0F;
        linearLayout.setLayoutParams(layoutParams);

        // View.setBackground exists from API 16, so older versions use setBackgroundResource.
        if (Build.VERSION.SDK_INT >= 16) {
            linearLayout.setBackground(ContextCompat.getDrawable(context, ResourceUtils.getDrawableId
                    ("mm_popupwindow_bg")));
        } else {
            linearLayout.setBackgroundResource(ResourceUtils.getDrawableId("mm_popupwindow_bg"));
        }

        linearLayout.addView(createMenuLayout(context, mIconWidth, mIconHeight), layoutParams);
        // Ball on the right: the placeholder is appended at the end and the row gets a left
        // padding of a fifth of the icon, e.g. 18 for 90. Ball on the left: the placeholder is
        // inserted at index 0 and there is no padding.
        if (mIsRight) {
            linearLayout.addView(createLogoView(context, mIconWidth, mIconHeight));
            int mPadding = (int) (mIconWidth * 0.2);
            linearLayout.setPadding(mPadding, 0, 0, 0);
        } else {
            linearLayout.addView(createLogoView(context, mIconWidth, mIconHeight), 0);
        }

        float density = ScreenAdapter.getScale();
        int mLineWidth = (int) (1 * density);
        // A separator is at least one pixel wide: scale 0.5 gives 0, which is raised to 1.
        mLineWidth = mLineWidth >= 1 ? mLineWidth : 1;
        ArrayList<MenuItemModel> menuItems = ApplicationCache.getInstance().getMenuItems();
        int popupWidth = (menuItems.size() + 1) * mIconWidth + (int) (mIconWidth * 0.2) + mLineWidth * (menuItems
                .size() - 1);
        return new PopupWindow(linearLayout, popupWidth, mIconHeight);
    }

    private static LinearLayout createMenuLayout(Context mContext, int mIconWidth, int mIconHeight) {
        LinearLayout ll_menu_container = new LinearLayout(mContext);
        LinearLayout.LayoutParams menu_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        menu_params.gravity = Gravity.CENTER_VERTICAL;
        ll_menu_container.setLayoutParams(menu_params);
        ArrayList<MenuItemModel> menuItems = ApplicationCache.getInstance().getMenuItems();
        // Items are added in list order, each followed by a separator except the last, so n items
        // give n - 1 separators, matching the width formula.
        for (int i = 0; i < menuItems.size(); i++) {
            final MenuItemModel menuItemModel = menuItems.get(i);
            View menuItem = View.inflate(mContext, ResourceUtils.getLayoutId("mm_float_item"), null);
            TextView tv_temp = menuItem.findViewById(ResourceUtils.getViewId("mm_tv_temp"));
            // tv_temp is set to the full icon size and the icon image to half of it, e.g. 90 and
            // 45.
            ViewGroup.LayoutParams lp = tv_temp.getLayoutParams();
            lp.width = mIconWidth;
            lp.height = mIconHeight;
            tv_temp.setLayoutParams(lp);

            ImageView iv = menuItem.findViewById(ResourceUtils.getViewId("mm_iv_icon"));
            RelativeLayout.LayoutParams pa = (RelativeLayout.LayoutParams) iv.getLayoutParams();
            pa.width = (int) (mIconWidth * 0.5);
            pa.height = (int) (mIconHeight * 0.5);
            iv.setLayoutParams(pa);

            TextView tv_name = menuItem.findViewById(ResourceUtils.getViewId("mm_tv_name"));
            // setTextSize with unit 0 takes pixel sizes, so the values are pre-scaled: 20 and 11
            // times the scale.
            int textSize = (int) (20 * ScreenAdapter.getScale());
            tv_name.setTextSize(0,textSize);

            TextView tv_red = menuItem.findViewById(ResourceUtils.getViewId("mm_tv_red"));
            int textSize2 = (int) (11 * ScreenAdapter.getScale());
            tv_red.setTextSize(0,textSize2);
            ScreenAdapter.scaleViewSize(tv_red);

            // The badge shows when the item has at least one message; INVISIBLE keeps the item's
            // layout unchanged while the badge is hidden.
            if (menuItems.get(i).getMsgCount() >= 1){
                tv_red.setVisibility(View.VISIBLE);
            } else {
                tv_red.setVisibility(View.INVISIBLE);
            }

            tv_name.setText(menuItemModel.getItemTitle());
            ll_menu_container.addView(menuItem);
            if (i != menuItems.size() - 1) {
                TextView textView = new TextView(mContext);
                textView.setBackgroundColor(mContext.getResources().getColor(ResourceUtils.getColorId("mm_menu_item_line")));
                float density2 = ScreenAdapter.getScale();
                int mLineWidth = (int) (1 * density2);
                mLineWidth = mLineWidth >= 1 ? mLineWidth : 1;
                // Each separator is half the icon tall and centred vertically.
                int mLineHeight = mIconHeight/2;
                LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(mLineWidth, mLineHeight);
                lp2.gravity = Gravity.CENTER_VERTICAL;
                textView.setLayoutParams(lp2);
                ll_menu_container.addView(textView);
            }
            // Each listener gets its own item model and badge view.
            menuItem.setOnClickListener(new MenuItemClickListener(menuItemModel,tv_red));
        }
        return ll_menu_container;
    }
}
