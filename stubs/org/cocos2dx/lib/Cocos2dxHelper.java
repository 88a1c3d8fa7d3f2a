// Stand-in for the cocos2d-x engine's Cocos2dxHelper (its bond with the host activity), under the
// letters its callers use. The engine is not here: it keeps the activity and whether the host is
// running, and nothing else.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxHelper {

    /** What hosts the engine. The stand-in asks nothing of it. */
    public interface a {
    }

    private static Activity activity;
    private static a listener;
    private static boolean resumed;

    /** init: binds the engine to the host activity. */
    public static void a(Activity act, a l) {
        activity = act;
        listener = l;
    }

    /** Whether the surface takes the fixed 8-8-8-8 colour, 16-bit depth config rather than the engine's own attributes; the stand-in keeps to the engine's. */
    public static boolean b() {
        return false;
    }

    /** onResume. */
    public static void c() {
        resumed = true;
    }

    /** onPause. */
    public static void d() {
        resumed = false;
    }
}
