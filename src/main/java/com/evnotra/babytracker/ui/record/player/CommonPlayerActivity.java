/*
 * Starts CommonPlayerActivity, a CommonActivity subclass, to host the fragment class passed in the
 * "CommonActivity" extra. It modifies and starts the caller's own Intent.
 */
package com.evnotra.babytracker.ui.record.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evnotra.babytracker.ui.other.CommonActivity;

public class CommonPlayerActivity extends CommonActivity {

    public static void launch(Context context, Class klass, Intent extras) {
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as a service or the application.
        if (!(context instanceof Activity)) {
            extras.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        extras.setClass(context, CommonPlayerActivity.class);
        extras.putExtra("CommonActivity", klass);
        context.startActivity(extras);
    }
}
