/*
 * Holds at most one FloatMenu and is the entry point for showing, hiding and tearing it down. show
 * always rebuilds the menu, while ensureShown reuses the existing one.
 */
package com.solvivik.union.sdk.project_mm.web_ui.floatview;

import com.solvivik.union.sdk.project_mm.utils.ResourceUtils;

public class FloatMenuController {

    private FloatMenu floatMenu;

    /**
     * Always builds a new menu; the previous one is destroyed first.
     */
    public void show() {
        destroy();
        floatMenu = new FloatMenuBuilder(ResourceUtils.getContext())
                .setRawIconId(ResourceUtils.getRawId("fk_float_icon"))
                .build();
        floatMenu.show();
    }

    public void ensureShown() {
        if (floatMenu == null) {
            floatMenu = new FloatMenuBuilder(ResourceUtils.getContext())
                    .setRawIconId(ResourceUtils.getRawId("fk_float_icon"))
                    .build();
        }
        floatMenu.show();
    }

    public void hide() {
        if (floatMenu != null) {
            floatMenu.hide();
        }
    }

    public void destroy() {
        hide();
        if (floatMenu != null) {
            floatMenu.destroy();
        }
        // Clearing the reference makes the next ensureShown build a new menu instead of showing a
        // detached one.
        floatMenu = null;
    }
}
