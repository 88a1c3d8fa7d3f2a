/*
 * Starts CommonDiaryListActivity with the given fragment class stored under the "CommonActivity"
 * extra. One overload builds a new Intent; the other fills in an Intent the caller passes, so
 * extras already on it travel along.
 */
package com.evnotra.babytracker.ui.calendar.diary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evnotra.babytracker.ui.other.CommonActivity;

/**
 * 通用Activity
 */

public class CommonDiaryListActivity extends CommonActivity {

    public static void launch(Context context, Class fragmentClazz) {
        Intent intent = new Intent();
        // A context that is not an Activity has no task to start into, so Android requires
        // FLAG_ACTIVITY_NEW_TASK in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setClass(context, CommonDiaryListActivity.class);
        intent.putExtra("CommonActivity", fragmentClazz);
        context.startActivity(intent);
    }


    /**
     * The caller's intent is changed in place: its target class is overwritten, and any earlier
     * "CommonActivity" extra is replaced.
     */
    public static void launch(Context context, Class fragmentClazz, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setClass(context, CommonDiaryListActivity.class);
        intent.putExtra("CommonActivity", fragmentClazz);
        context.startActivity(intent);
    }
}
