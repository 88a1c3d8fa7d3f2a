/*
 * Two-button confirmation dialog configured through chained setters, each of which only stores a
 * value and returns this. onCreateView inflates dialog_parise, and initUI reads the stored button
 * texts, colors and exit-button flag once, so changing them after the view exists has no effect on
 * it. The click listener, by contrast, is read when a click happens. Each button dismisses the
 * dialog and then reports which side was pressed through OnButtonClickListener. onDismiss passes
 * the dismissal on to an optional listener.
 */
package com.evnotra.babytracker.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evnotra.babytracker.R;

public class PariseDialogFragment extends CartoonStyledDialogFragment {
    private String title = "";
    /**
     * Both buttons have non-empty default texts, so both stay visible unless a caller sets the
     * left text to empty.
     */
    private String leftButtonText = "取消";
    private String rightButtonText = "确定";
    /**
     * Zero means no color was set, and the layout's own text color is kept.
     */
    private int leftButtonTextColor;
    private int rightButtonTextColor;
    private String headImgUrl;
    private int defaultHeadImageResId;
    private OnButtonClickListener clickListener;

    private String dialogImgRes = "";
    private CharSequence message = "";

    private int titleRes = 0;
    private int messageRes = 0;
    /**
     * Each button text has both a string and a resource id. The setters clear whichever one they
     * do not set, and a nonzero id wins when the text is resolved.
     */
    private int leftButtonTextRes = 0;
    private int rightButtonTextRes = 0;

    private int margin = 0;

    private DialogInterface.OnDismissListener onDismissListener;
    private boolean hasHeadImgSeted = false;
    private boolean isShowExitBtn = true;
    private boolean isShowPic = false;
    private int picResId = 0;

    public static PariseDialogFragment newInstance() {
        return new PariseDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_parise, container, false);
        initUI(inflater.getContext(), view);
        return view;
    }

    public PariseDialogFragment setTitle(String title) {
        this.title = title;
        this.titleRes = 0;
        return this;
    }

    public PariseDialogFragment setTitle(int res) {
        this.titleRes = res;
        this.title = "";
        return this;
    }

    public PariseDialogFragment setMessage(CharSequence message) {
        this.messageRes = 0;
        this.message = message;
        return this;
    }

    public PariseDialogFragment setMessage(int res) {
        this.messageRes = res;
        this.message = "";
        return this;
    }

    public PariseDialogFragment setLeftButtonText(String leftButtonText) {
        this.leftButtonTextRes = 0;
        this.leftButtonText = leftButtonText;
        return this;
    }

    public PariseDialogFragment setLeftButtonText(int leftButtonTextRes) {
        this.leftButtonTextRes = leftButtonTextRes;
        this.leftButtonText = "";
        return this;
    }

    public PariseDialogFragment setHeadImgUrl(String headImgUrl, int defaultHeadImageResId) {
        this.headImgUrl = headImgUrl;
        this.defaultHeadImageResId = defaultHeadImageResId;
        this.hasHeadImgSeted = true;
        return this;
    }

    public PariseDialogFragment setLeftButtonTextColor(int leftButtonTextColor) {
        this.leftButtonTextColor = leftButtonTextColor;
        return this;
    }

    public PariseDialogFragment setRightButtonText(String rightButtonText) {
        this.rightButtonTextRes = 0;
        this.rightButtonText = rightButtonText;
        return this;
    }

    public PariseDialogFragment setRightButtonText(int rightButtonTextRes) {
        this.rightButtonTextRes = rightButtonTextRes;
        this.rightButtonText = "";
        return this;
    }

    public PariseDialogFragment setRightButtonTextColor(int rightButtonTextColor) {
        this.rightButtonTextColor = rightButtonTextColor;
        return this;
    }

    public PariseDialogFragment setShowExitBtn(boolean isShowExitBtn) {
        this.isShowExitBtn = isShowExitBtn;
        return this;
    }

    /**
     * Returns the resource string when textRes is nonzero, otherwise the given text unchanged,
     * which may be empty or null. Example: leftButtonTextRes 0 with leftButtonText "" gives "",
     * which hides the left button.
     */
    private CharSequence getText(Context context, CharSequence text, int textRes) {
        if (textRes != 0)
            return context.getString(textRes);
        else
            return text;
    }

    private void initUI(final Context context, View view) {
        ImageButton ibExit = view.findViewById(R.id.ib_exit);
        // The exit button is not assumed to be in the layout. When present, it is hidden if
        // isShowExitBtn is false.
        if (ibExit != null) {
            if (isShowExitBtn) {
                ibExit.setVisibility(View.VISIBLE);
                ibExit.setOnClickListener(view1 -> dismiss());
            } else {
                ibExit.setVisibility(View.GONE);
            }
        }
        TextView tvRight = view.findViewById(R.id.tv_right);
        if (rightButtonTextColor != 0) {
            tvRight.setTextColor(rightButtonTextColor);
        }
        tvRight.setText(getText(context, rightButtonText, rightButtonTextRes));
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissal is requested before the callback runs; false marks the right button.
                dismiss();
                if (clickListener != null) clickListener.onButtonClick(PariseDialogFragment.this, false);
            }
        });

        TextView tvLeft = view.findViewById(R.id.tv_left);
        if (leftButtonTextColor != 0) {
            tvLeft.setTextColor(leftButtonTextColor);
        }
        CharSequence cancel = getText(context, leftButtonText, leftButtonTextRes);
        // With no left text the right button stands alone and gets the centered background;
        // otherwise it gets the right-side background next to the left button.
        if (TextUtils.isEmpty(cancel)) {
            tvLeft.setVisibility(View.GONE);
            tvRight.setBackgroundResource(R.drawable.confirm_button_middle);
        } else {
            tvLeft.setVisibility(View.VISIBLE);
            tvRight.setBackgroundResource(R.drawable.confirm_button_right);
        }
        tvLeft.setText(cancel);
        tvLeft.setOnClickListener(view12 -> {
            dismiss();
            // true marks the left button.
            if (clickListener != null) clickListener.onButtonClick(PariseDialogFragment.this, true);
        });
    }

    /**
     * Setting this after the dialog is shown still takes effect, because the click handlers read
     * the field at click time.
     */
    public PariseDialogFragment setOnDialogButtonClickListener(OnButtonClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public PariseDialogFragment setShowPicRes(int resId) {
        this.isShowPic = true;
        this.picResId = resId;
        return this;
    }

    public PariseDialogFragment isShowPic(boolean isShowPic) {
        this.isShowPic = isShowPic;
        return this;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs after super, with the same dialog interface the fragment received.
        if (onDismissListener != null)
            onDismissListener.onDismiss(dialog);
    }

    public PariseDialogFragment setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    public interface OnButtonClickListener {
        /**
         * @param isLeft 是否是左边的按钮
         */
        void onButtonClick(PariseDialogFragment dialog, boolean isLeft);
    }
}
