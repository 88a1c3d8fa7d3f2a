/*
 * Base dialog fragment that applies the DialogStyle theme in onCreate; the ad and third-party
 * binding dialogs extend it.
 */
package com.evnotra.crazy.fragments.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.evnotra.crazy.R;

public class StyledDialogFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.DialogStyle);
    }
}
