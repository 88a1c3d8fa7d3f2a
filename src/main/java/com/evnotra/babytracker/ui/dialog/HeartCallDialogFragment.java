/*
 * Dialog built by CommonDialogStyle2Fragment from the dialog_heart_call layout, with the exit
 * button switched on.
 */
package com.evnotra.babytracker.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evnotra.babytracker.R;

public class HeartCallDialogFragment extends CommonDialogStyle2Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The flag is set before delegating, so it is already in place whenever the superclass
        // builds its view.
        setShowExitBtn(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.dialog_heart_call;
    }

}
