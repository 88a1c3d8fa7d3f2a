/*
 * Base fragment for a publish form with a title field, a content field with a live character
 * count, a horizontal row of selected pictures and a checkbox. onViewCreated wires the right
 * button, picture list, checkbox, scroll handling and content watcher, and onResume scrolls the
 * picture row to its end. On back, onFinish lets the page close at once only when both fields are
 * empty; otherwise it asks first, and a confirmed exit clears the fields and finishes the host
 * activity.
 */
package com.evnotra.babytracker.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.ui.dialog.CommonDialogFragment;
import com.evnotra.babytracker.ui.login.BindPhoneActivity;
import com.evnotra.babytracker.ui.record.ImageSelectAdapter;
import com.evnotra.babytracker.utils.listener.SimpleTextWatcher;
import com.evnotra.babytracker.utils.PreferenceStore;

import java.util.ArrayList;

public class BasePublishFragment extends BaseFragment {
    @BindView(R.id.tv_back)
    protected AppCompatImageView tvBack;
    @BindView(R.id.tv_title)
    protected TextView tvTitle;
    @BindView(R.id.tv_right)
    protected TextView tvRight;
    @BindView(R.id.rl_title)
    protected RelativeLayout rlTitle;
    @BindView(R.id.et_title)
    protected EditText etTitle;
    @BindView(R.id.et_content)
    protected EditText etContent;
    @BindView(R.id.tv_content_num)
    protected TextView tvContentNum;
    @BindView(R.id.rv_pics)
    protected RecyclerView rvPics;
    @BindView(R.id.cb)
    protected CheckBox cb;
    @BindView(R.id.sv)
    protected ScrollView sv;
    /**
     * Created in onViewCreated. onResume uses it, so it must exist before the fragment resumes.
     */
    protected ImageSelectAdapter adapter;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_base_publish;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initBaseView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Scrolls to the position equal to the picture count, which brings the end of the row into
        // view.
        rvPics.smoothScrollToPosition(adapter.getItemCount());
    }

    private void initBaseView() {
        initTvRight();
        initImageUploadView();
        cb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked){
                // Checking the box needs a bound phone. Without one it opens phone binding and
                // unchecks the box again.
                if (!PreferenceStore.isPhoneBound()){
                    BindPhoneActivity.launch(context);
                    cb.setChecked(false);
                }
            }
        });
        etContent.setOnTouchListener((v, event) -> {
            // Stops the outer ScrollView from taking drags that start on the content field, so the
            // field can scroll its own text. Returning false still lets the field handle the
            // touch.
            sv.requestDisallowInterceptTouchEvent(true);
            return false;
        });
        addTextWatcher();
    }

    protected void initTvRight() {
        tvRight.setText("发布");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setTextColor(ContextCompat.getColor(context, R.color.font2));
    }

    @Override
    public boolean onFinish() {
        // The two texts are joined, so any text in either field blocks the immediate close.
        // Returning false keeps the page open while the dialog asks.
        if (!TextUtils.isEmpty(etContent.getText().toString() + etTitle.getText().toString())) {
            showFinish();
            return false;
        } else {
            return true;
        }
    }

    private void showFinish() {
        CommonDialogFragment.newInstance()
                .setTitle("提示")
                .setMsg("返回后将会删除已填写内容")
                .setLeftBtnTxt("删除内容")
                .setRightBtnTxt("继续编辑")
                .setOnButtonClicked((dialogFragment, isRightBtn) -> {
                    // The right button discards the input and closes the page. The left button
                    // only closes the dialog.
                    if (isRightBtn) {
                        finishPage();
                    } else {
                        dialogFragment.dismiss();
                    }
                })
                .show(getChildFragmentManager(), "finish");
    }

    /**
     * Clears both fields before finishing. context must be an activity, since finish is called on
     * it.
     */
    protected void finishPage() {
        etTitle.setText("");
        etContent.setText("");
        context.finish();
    }

    protected void addTextWatcher() {
        etContent.addTextChangedListener(new SimpleTextWatcher() {
            @SuppressLint("SetTextI18n")
            @Override
            public void afterTextChanged(Editable s) {
                int size = etContent.length();
                // Over 2000 characters, the counter shows the overflow as a negative number in c4
                // colour, for example 2005 shows -5. Under 7 it shows the count in c4, and from 7
                // to 2000 in font4.
                if (size > 2000) {
                    tvContentNum.setTextColor(ContextCompat.getColor(context, R.color.c4));
                    tvContentNum.setText(String.valueOf(2000 - size));
                } else if (size < 7) {
                    tvContentNum.setTextColor(ContextCompat.getColor(context, R.color.c4));
                    tvContentNum.setText(String.valueOf(size));
                } else {
                    tvContentNum.setTextColor(ContextCompat.getColor(context, R.color.font4));
                    tvContentNum.setText(String.valueOf(size));
                }
            }
        });
    }

    /**
     * Starts with an empty picture list in a horizontal, non-reversed layout.
     */
    private void initImageUploadView() {
        adapter = new ImageSelectAdapter(context, new ArrayList<>());
        rvPics.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rvPics.setAdapter(adapter);
    }
}
