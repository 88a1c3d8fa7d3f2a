/*
 * Callback that receives a dialog fragment and the text it produced.
 */
package com.evnotra.babytracker.ui.dialog;

import android.support.v4.app.DialogFragment;

public interface OnValueSetListener {
    void onValueSet(DialogFragment dialog, String value);
}
