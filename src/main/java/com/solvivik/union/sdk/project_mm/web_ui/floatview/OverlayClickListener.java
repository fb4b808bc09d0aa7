/*
 * Closes the popup when a tap lands on the transparent overlay, then removes that overlay from the
 * decor view so it stops catching taps meant for the app.
 */
package com.solvivik.union.sdk.project_mm.web_ui.floatview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

class OverlayClickListener implements View.OnClickListener {

    final MenuIconClickListener outer;
    final View rootView;
    final LinearLayout overlay;

    OverlayClickListener(MenuIconClickListener outer, View view, LinearLayout overlay) {
        this.outer = outer;
        this.rootView = view;
        this.overlay = overlay;
    }

    @Override
    public void onClick(View view) {
        outer.menu.menuLine.setVisibility(View.GONE);

        ((ViewGroup) rootView).removeView(overlay);
    }
}
