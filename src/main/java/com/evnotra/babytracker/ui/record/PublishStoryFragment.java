/*
 * Form for creating a story reading book, with a title of 1 to 30 characters and content of 20 to
 * 3000. Watchers on both fields update a live counter and its colour as the user types. The
 * right-hand title-bar button checks both limits again, submits through ApiFactory behind a
 * progress dialog, then shows a notice whose button closes the host.
 */
package com.evnotra.babytracker.ui.record;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.DialogRequest;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.base.BaseFragment;
import com.evnotra.babytracker.ui.dialog.CommonDialogFragment;
import com.evnotra.babytracker.ui.other.CommonActivity;
import com.evnotra.babytracker.utils.listener.SimpleTextWatcher;
import com.evnotra.lib.utilandview.helper.ToastUtils;
import com.google.gson.JsonElement;

public class PublishStoryFragment extends BaseFragment {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_title_num)
    TextView tvTitleNum;
    @BindView(R.id.tv_content_num)
    TextView tvContentNum;

    /**
     * Shown inside the shared CommonActivity container rather than an activity of its own.
     */
    public static void launch(Context context) {
        CommonActivity.launch(context, PublishStoryFragment.class);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tvTitle.setText("创建读本");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("提交");
        initEt();
    }

    private void initEt() {
        etContent.addTextChangedListener(new SimpleTextWatcher() {
            @SuppressLint("SetTextI18n")
            @Override
            public void afterTextChanged(Editable s) {
                // Over 3000 characters, the counter shows how far over the limit the text is as a
                // negative number in c4. For example, 3005 shows "-5". Under 20 it shows the
                // length in c4, and from 20 to 3000 it shows the length in font4.
                int length = s.length();
                if (length > 3000) {
                    tvContentNum.setTextColor(ContextCompat.getColor(context, R.color.c4));
                    tvContentNum.setText(String.valueOf(3000 - length));
                }
                if (length < 20) {
                    tvContentNum.setTextColor(ContextCompat.getColor(context, R.color.c4));
                    tvContentNum.setText(String.valueOf(length));
                } else if (length <= 3000) {
                    tvContentNum.setTextColor(ContextCompat.getColor(context, R.color.font4));
                    tvContentNum.setText(String.valueOf(length));
                }
            }
        });
        etTitle.addTextChangedListener(new SimpleTextWatcher() {
            @SuppressLint("SetTextI18n")
            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
                // Same scheme as the content counter, with limits 1 and 30. For example, 32
                // characters show "-2" in c4, 0 shows "0" in c4, and 12 shows "12" in font4.
                if (length > 30) {
                    tvTitleNum.setTextColor(ContextCompat.getColor(context, R.color.c4));
                    tvTitleNum.setText(String.valueOf(30 - length));
                }

                if (length < 1) {
                    tvTitleNum.setTextColor(ContextCompat.getColor(context, R.color.c4));
                    tvTitleNum.setText(String.valueOf(length));
                } else if (length <= 30) {
                    tvTitleNum.setTextColor(ContextCompat.getColor(context, R.color.font4));
                    tvTitleNum.setText(String.valueOf(length));
                }
            }
        });

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fagment_publish_story;
    }

    /**
     * Bound to the tv_right button through the binding class. It validates first, and only sends
     * the request once both limits pass.
     */
    @OnClick(R.id.tv_right)
    public void onViewClicked() {
        String title = etTitle.getText().toString();
        String content = etContent.getText().toString();

        // Rejects both an empty title and one longer than 30 characters, so the accepted range is
        // 1 to 30 inclusive.
        if (title.length() > 30 || TextUtils.isEmpty(title)) {
            ToastUtils.showToast("标题需要在1~30字内");
            return;
        }

        // Content is accepted only from 20 to 3000 characters inclusive.
        if (content.length() > 3000 || content.length() < 20) {
            ToastUtils.showToast("内容需要在20~3000字内");
            return;
        }
        // Title and content are the only data sent. DialogRequest shows a dialog while the request
        // runs.
        ApiFactory.getActivityData(context, title, content)
                .compose(DialogRequest.newInstance(context))
                .subscribe(new ToastErrorListener() {
                    @Override
                    public void onNext(Object o) {
                        handleSubmitResult((JsonElement) o);
                    }

                    // On success, shows a one-button notice through the child fragment manager.
                    // Its button ends the flow.
                    private void handleSubmitResult(JsonElement o) {
                        super.onNext(o);
                        CommonDialogFragment.newInstance()
                                .setSingleBtnTxt("知道了")
                                .setMsg("管管审核通过后，本故事读本将会出现在读本广场~~么么哒")
                                .setOnButtonClicked(this::onDialogButtonClicked)
                                .show(getChildFragmentManager(), "story");
                    }

                    // Both arguments are ignored; the only action is finishing the host through
                    // context.
                    private void onDialogButtonClicked(DialogFragment dialogFragment, boolean btnPos) {
                        context.finish();
                    }
                });

    }
}
