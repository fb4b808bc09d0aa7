// Stand-in for the LayaBox script engine's native bridge (the engine is not rebuilt here).
// RunJS keeps every script it is given, in order, so that a run can read what the game script received.
package eldetia.game.browser;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConchJNI {
    public static final List<String> scripts = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Only records and logs the script; the engine's own RunJS executes it.
     */
    public static void RunJS(String script) {
        scripts.add(script);
        Log.i("ConchJNI", script);
    }
}
