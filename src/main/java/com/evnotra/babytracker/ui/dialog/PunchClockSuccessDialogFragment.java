/*
 * Shows a success dialog with a given clock text, a tappable content area and two actions, and
 * logs each action through EventTracker before closing. setClockString must be called before the
 * view is created, since onViewCreated copies it into the text view only once.
 */
package com.evnotra.babytracker.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.utils.CustomTextView;
import com.evnotra.babytracker.utils.EventTracker;

public class PunchClockSuccessDialogFragment extends StyledDialogFragment {
    @BindView(R.id.iv_right)
    ImageView mIvRight;
    @BindView(R.id.rl_content)
    RelativeLayout mRlContent;
    @BindView(R.id.tv_clock_string)
    TextView mTvClockString;
    @BindView(R.id.tv_pop)
    CustomTextView mTvTop;
    private String clockString;
    private OnPublishListener mListener;

    public void setClockString(String clockString) {
        this.clockString = clockString;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mTvClockString.setText(clockString);
        // Tapping anywhere in the content area hides the tv_pop text; nothing in this class shows
        // it again.
        mRlContent.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mTvTop.setVisibility(View.GONE);
                    }
                });
    }

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_complete:
                EventTracker.trackEvent("计划总览2", "操作", "打卡成功");
                break;
            case R.id.rl_publish:
                // Without a listener, a publish tap logs nothing and only closes the dialog.
                if (mListener != null) {
                    EventTracker.trackEvent("计划总览2", "操作", "打卡成功发动态");
                    mListener.toPublish();
                }
                break;
        }
        // Runs after either action, so both buttons close the dialog.
        dismiss();
    }

    public void setToPublishListener(OnPublishListener listener) {
        mListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_punch_clock_success;
    }

    public interface OnPublishListener {
        void toPublish();
    }
}
