/*
 * Edits the user's introduction in one text box, started for a result by EditInfoFragment. The
 * current text arrives in the "introduction" extra and is placed in the box with the cursor at its
 * end. A counter shows the length against 40. When the screen finishes, the trimmed text is
 * returned under RESULT_INTRODUCE.
 */
package com.evnotra.babytracker.ui.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BaseFragment;
import com.evnotra.babytracker.ui.other.CommonActivity;
import com.evnotra.babytracker.utils.listener.SimpleTextWatcher;

/**
 * 编辑个人介绍
 */

public class EditIntroductionFragment extends BaseFragment {

    /**
     * Used both as the request code at launch and as the result code set in onFinish; its value is
     * 0.
     */
    public static final int EDITINFOFRAGMENT_REQUESTCODE = 0;
    public static final String RESULT_INTRODUCE = "result_introduce";
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_content_num)
    TextView tvContentNum;

    /**
     * The text passed here is read back in onActivityCreated under the same "introduction" key.
     */
    public static void launch(Activity context, String introduction, int requestCode) {
        Intent intent = new Intent();
        intent.putExtra("introduction", introduction);
        CommonActivity.launchActivityForResult(context, EditIntroductionFragment.class, intent, requestCode);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.mine_edit_introduction_fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Intent intent = getActivity().getIntent();
        String introduction = intent.getStringExtra("introduction");
        // An empty or absent introduction leaves the box and the counter at their layout defaults
        // until the first edit.
        if (!TextUtils.isEmpty(introduction)) {
            etContent.setText(introduction);
            int selectionIndex = etContent.getText().length();
            etContent.setSelection(selectionIndex);
            // Counts the text actually in the box, so the cursor lands after its last character.
            tvContentNum.setText(selectionIndex + "/40");
        }
        addTextWatcher();
    }

    @Override
    public boolean onFinish() {
        Intent intent = new Intent();
        String result = "";
        result += etContent.getText().toString().trim();
        intent.putExtra(RESULT_INTRODUCE, result);
        // The result is set before super.onFinish so it is in place when the activity closes.
        getActivity().setResult(EDITINFOFRAGMENT_REQUESTCODE, intent);
        return super.onFinish();
    }

    protected void addTextWatcher() {
        int total = 40;
        etContent.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            @SuppressLint("SetTextI18n")
            public void afterTextChanged(Editable s) {
                // Shows the current length against the total, so 12 characters read "12/40".
                tvContentNum.setText(etContent.length() + "/" + total);
            }
        });
    }
}
