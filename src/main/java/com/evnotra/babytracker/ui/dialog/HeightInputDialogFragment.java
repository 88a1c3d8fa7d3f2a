/*
 * Dialog for typing a height. The edit field's background follows the stored cm-or-ft unit
 * preference, the keyboard is requested shortly after each resume, and confirm hands the raw text
 * to an optional listener. Clicks reach onClick through the generated binding class, which wires
 * tv_cancel and tv_confirm.
 */
package com.evnotra.babytracker.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.evnotra.crazy.utils.DecimalTextWatcher;

public class HeightInputDialogFragment extends StyledDialogFragment {

    @BindView(R.id.et_height)
    EditText mEtHeight;

    private OnValueSetListener listener;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The unit is read once each time the activity is created, so changing the preference
        // while the dialog is open does not swap the background.
        mEtHeight.setBackgroundResource(PreferenceStore.isCmUnit() ? R.drawable.cld_bg_inputcm : R.drawable.cld_bg_inputft);
        mEtHeight.addTextChangedListener(new DecimalTextWatcher()
        );
    }

    @Override
    public void onResume() {
        super.onResume();
        showKeyBoard();
    }

    /**
     * 弹出软件盘
     */
    private void showKeyBoard() {
        // Posting with a 200 ms delay on the field gives the dialog window time to come up before
        // the keyboard is requested. The activity check covers a fragment that was detached during
        // that delay.
        mEtHeight.postDelayed(() -> {
            if (getActivity() != null) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                mEtHeight.requestFocus();
            }
        }, 200);
    }

    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                // The text is passed on exactly as typed, with no parsing, so it may be empty. The
                // listener receives it only if one was set.
                dismiss();
                String num = mEtHeight.getText().toString();
                if (listener != null) {
                    listener.onValueSet(this, num);
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_height_input;
    }

    /**
     * Returns this so the listener can be set as part of a chain.
     */
    public HeightInputDialogFragment setOnValueSetListener(OnValueSetListener listener) {
        this.listener = listener;
        return this;
    }

}
