// Stand-in for the OpenIM SDK's ResourceLoader: finds a resource id of the app by type and name.
package com.alibaba.mobileim.utility;

import android.content.Context;

public class ResourceLoader {

    /** The id, or 0 when the app has no such resource. */
    public static int getIdByName(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
