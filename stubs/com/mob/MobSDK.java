// Stand-in for Mob's MobSDK (the ShareSDK core): only the application context it keeps.
package com.mob;

import android.content.Context;

public class MobSDK {

    /** The running application, found through the framework as the SDK would have been given it. */
    public static Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
