/*
 * Shows a small floating dialog with a day-and-times line and an optional content line with an
 * icon. Callers may set either string before or after the view exists. The setters store the value
 * in a field that onCreateView applies, and they also update the views directly if these are
 * already bound. Binding happens in onCreateView and is undone in onDestroyView, which nulls the
 * view fields, so a setter called after that only stores its string. onStart restyles the dialog
 * window each time the dialog starts.
 */
package com.evnotra.babytracker.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.evnotra.babytracker.R;
import com.evnotra.lib.utilandview.helper.DisplayUtils;

public class FetalMovementDialog extends DialogFragment {
    @BindView(R.id.tv_day_and_times)
    TextView tvDayDndTimes;
    @BindView(R.id.iv_tanhao)
    ImageView ivTanhao;
    @BindView(R.id.tv_content)
    TextView tvContent;
    /**
     * Kept from onCreateView so onDestroyView can release the bound views; it stays null if the
     * view was never created.
     */
    private Unbinder mUnbinder;
    /**
     * Pending text, kept so values set before the view exists are still applied when onCreateView
     * runs.
     */
    private String strDayAndTimes;
    private String strContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.DialogStyle);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fetal_movement_view, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        tvDayDndTimes.setText(strDayAndTimes);
        // Empty or null content hides the text and the icon together, so the icon never shows
        // without text beside it.
        if (TextUtils.isEmpty(strContent)) {
            tvContent.setVisibility(View.GONE);
            ivTanhao.setVisibility(View.GONE);
        } else {
            tvContent.setVisibility(View.VISIBLE);
            ivTanhao.setVisibility(View.VISIBLE);
            tvContent.setText(strContent);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            // A transparent window background lets the layout's own shape show in place of the
            // default dialog frame, and wrap content sizes the window to the layout.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            WindowManager.LayoutParams params = window.getAttributes();
            // Gives the window a negative y offset of 100 dp, converted to pixels for the screen
            // density, from where its gravity places it. dimAmount 0.09 dims the screen behind
            // only slightly.
            params.y = -DisplayUtils.dpToPx(100.0F);
            params.dimAmount = 0.09f;
            // Changes to the attributes object take effect only once it is set back on the window.
            window.setAttributes(params);
        }
    }

    @Override
    public void onDestroyView() {
        // Unbinding nulls the view fields, and the setters' null checks rely on that once the view
        // is gone.
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        super.onDestroyView();
    }

    /**
     * Can be called at any time. The visibility rule matches onCreateView's, so either path shows
     * or hides the text and icon together.
     */
    public void setContent(String strContent) {
        this.strContent = strContent;
        if (tvContent != null) {
            if (TextUtils.isEmpty(this.strContent)) {
                tvContent.setVisibility(View.GONE);
                ivTanhao.setVisibility(View.GONE);
            } else {
                tvContent.setVisibility(View.VISIBLE);
                ivTanhao.setVisibility(View.VISIBLE);
                tvContent.setText(this.strContent);
            }
        }
    }

    public void setDayAndTimes(String dayAndTimes) {
        this.strDayAndTimes = dayAndTimes;
        // Null here means the view is not yet bound or was already unbound, so only the stored
        // value changes.
        if (tvDayDndTimes != null) {
            tvDayDndTimes.setText(this.strDayAndTimes);
        }
    }
}
