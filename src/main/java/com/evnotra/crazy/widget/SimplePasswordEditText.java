/*
 * Shows a four-digit code entry as four boxes laid over a transparent numeric field that takes the
 * real input. The field fills the frame beneath the box row, accepts at most four characters and
 * hides its text and cursor, so only the boxes are seen. Its text watcher redraws a dot in box i
 * for each of the first s.length() characters and calls the listener once the length reaches four.
 * clearEdit empties the field, which through the same watcher blanks every box.
 */
package com.evnotra.crazy.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 密码输入控件: four boxes that show a dot per digit typed; the typing goes to a hidden number
 * field, and when the fourth digit is in, the listener gets the code.
 */
public class SimplePasswordEditText extends FrameLayout {

    public interface OnNumCompleListener {
        void onNumCompleted(String num);
    }

    private static final int LENGTH = 4;

    /**
     * Holds the actual digits and is handed out by getEditText; the boxes only mirror how many
     * characters it has.
     */
    private final EditText editText;
    private final TextView[] boxes = new TextView[LENGTH];
    private OnNumCompleListener listener;

    public SimplePasswordEditText(Context context) {
        this(context, null);
    }

    public SimplePasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The length filter caps the text at four characters, so the completion check in the
        // watcher can only match at exactly length 4.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        editText.setCursorVisible(false);
        editText.setTextColor(Color.TRANSPARENT);
        editText.setBackgroundColor(Color.TRANSPARENT);
        // Added before the box row, so it is drawn beneath the row and covers the whole frame.
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        int size = dp(48);
        int margin = dp(6);
        // Builds four 48 dp square boxes with 6 dp on each side, a white fill and a 1 dp grey
        // border; the row is 4 × 60 = 240 dp wide.
        for (int i = 0; i < LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            box.setTextColor(Color.parseColor("#333333"));
            GradientDrawable border = new GradientDrawable();
            border.setColor(Color.WHITE);
            border.setStroke(dp(1), Color.parseColor("#DCDCDC"));
            box.setBackground(border);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(margin, 0, margin, 0);
            row.addView(box, lp);
            boxes[i] = box;
        }
        // Touches go through the boxes to the field below, which opens the keyboard.
        row.setClickable(false);
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every box is rewritten on each change, so deleting clears trailing boxes: with
                // text "12", boxes 0 and 1 show a dot and boxes 2 and 3 are empty.
                for (int i = 0; i < LENGTH; i++) {
                    boxes[i].setText(i < s.length() ? "●" : "");
                }
                // Fires on every change that leaves four characters, not only the first one; a
                // null listener is skipped.
                if (s.length() == LENGTH && listener != null) {
                    listener.onNumCompleted(s.toString());
                }
            }
        });
    }

    public void setOnNumCompleListener(OnNumCompleListener listener) {
        this.listener = listener;
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * The watcher then blanks all boxes, and the listener is not called because the length is 0.
     */
    public void clearEdit() {
        editText.setText("");
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
