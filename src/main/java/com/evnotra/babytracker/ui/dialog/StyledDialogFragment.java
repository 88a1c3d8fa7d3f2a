/*
 * Base for dialogs in this package: subclasses supply only a layout id. This class applies the
 * DialogStyle theme, inflates the layout, binds the annotated fields of the concrete subclass with
 * ButterKnife, sets the window to 320 dp wide with content height, and unbinds when the view is
 * destroyed.
 */
package com.evnotra.babytracker.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.evnotra.babytracker.R;
import com.evnotra.lib.utilandview.helper.DisplayUtils;

public abstract class StyledDialogFragment extends DialogFragment {
    private Unbinder mUnbinder;

    protected abstract int getLayoutId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.DialogStyle);
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(getLayoutId(), container, false);
        // bind(this, …) resolves the binding class of the runtime subclass, so its @BindView
        // fields are set before its onViewCreated runs.
        mUnbinder = ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setLayout(DisplayUtils.dpToPx(320.0F), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override public void onDestroyView() {
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        super.onDestroyView();
    }
}
