package com.solvivik.union.sdk.project_mm.web_ui.floatview;

/**
 * Single entry point for the floating menu. Call it on the UI thread, because showing the menu adds
 * a view to the WindowManager. show() after destroy() builds a new menu.
 */
public class FloatingViewManager {

    private static FloatingViewManager instance;

    /**
     * One controller for the manager's whole life, and destroy does not replace it.
     */
    private final FloatMenuController controller = new FloatMenuController();

    /**
     * Created lazily without locking, so this is called only on the UI thread.
     */
    public static FloatingViewManager getInstance() {
        if (instance == null) {
            instance = new FloatingViewManager();
        }
        return instance;
    }

    public void show() {
        controller.ensureShown();
    }

    public void hide() {
        controller.hide();
    }

    public void destroy() {
        controller.destroy();
    }
}
