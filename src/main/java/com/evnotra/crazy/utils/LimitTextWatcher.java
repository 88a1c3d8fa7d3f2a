/*
 * Cuts an editable text back to maxLength after each change and writes the number of remaining
 * characters into countView through a string resource that is parsed as HTML.
 */
package com.evnotra.crazy.utils;

import android.text.Editable;
import android.text.Html;
import android.widget.TextView;

import com.evnotra.crazy.R;

/**
 * 限制输入字数，并在countView中显示还能输入的字数
 */
public class LimitTextWatcher extends SimpleTextWatcher {

    private final TextView countView;
    private final int maxLength;

    /** style为计数文字的样式，本应用不区分 */
    public LimitTextWatcher(TextView countView, int maxLength, int style) {
        this.countView = countView;
        this.maxLength = maxLength;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > maxLength) {
            // Deleting inside afterTextChanged fires this callback again with the shorter text,
            // which then passes the check and only refreshes the count; e.g. with max 10, typing
            // to 12 characters drops the last 2 and shows 0.
            s.delete(maxLength, s.length());
        }
        countView.setText(Html.fromHtml(countView.getResources().getString(R.string.post_input_count_limit,
                String.valueOf(maxLength - s.length()))));
    }
}
