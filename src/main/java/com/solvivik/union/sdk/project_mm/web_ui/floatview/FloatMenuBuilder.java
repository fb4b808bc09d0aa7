package com.solvivik.union.sdk.project_mm.web_ui.floatview;

import android.content.Context;

/**
 * Holds what FloatMenu reads in its constructor; build() creates the menu, which adds itself to the
 * window.
 */
class FloatMenuBuilder {

    final Context context;
    /**
     * Stays -1 unless assigned directly, since there is no setter.
     */
    int menuId = -1;
    int rawIconId;

    FloatMenuBuilder(Context context) {
        this.context = context;
    }

    FloatMenuBuilder setRawIconId(int rawIconId) {
        this.rawIconId = rawIconId;
        return this;
    }

    /**
     * Each call builds a new FloatMenu.
     */
    FloatMenu build() {
        return new FloatMenu(this);
    }
}
