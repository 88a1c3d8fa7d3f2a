/*
 * Places a DialogFragment's window at the bottom edge, stretched to the screen's width, with its
 * height wrapping the content. The style hook runs in onCreate, and the window is adjusted in
 * onStart, once the dialog exists.
 */
package com.evnotra.babytracker.ui.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/** A dialog at the bottom of the screen, as wide as the screen; subclasses make its view. */
public abstract class BaseBottomDialogFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called in onCreate so the style is set before the dialog is built; subclasses override
        // setStyle() to change it.
        setStyle();
    }

    /** The dialog's style, set before its view is made: no title by default. */
    protected void setStyle() {
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is null when the fragment is not shown as a dialog, and then the window is
        // left alone.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Full screen width; the height is that of the content.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
