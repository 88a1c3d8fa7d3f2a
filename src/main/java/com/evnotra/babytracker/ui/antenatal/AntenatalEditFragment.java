/*
 * Edits one antenatal checkup record that arrives in the host activity's intent. It shows the
 * record's check date, suggestion text and attached pictures, and lets the user pick a new date.
 * On confirm it writes the picture paths and text back into the record, saves it through
 * RecordRepository and returns it as the activity result. initIntent must run before initView,
 * because the view setup reads the record. The picture adapter uploads picks at once, so saving is
 * refused while an upload is still running.
 */
package com.evnotra.babytracker.ui.antenatal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BaseFragment;
import com.evnotra.babytracker.db.Antenatal;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.ui.dialog.DialogDatePickerFragment;
import com.evnotra.babytracker.ui.other.CommonActivity;
import com.evnotra.babytracker.ui.record.ImageSelectAdapter;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.bury.BzAgent;
import com.evnotra.lib.utilandview.helper.DateUtils2;
import com.evnotra.lib.utilandview.helper.ToastUtils;
import com.luck.picture.lib.entity.LocalMedia;

import hirondelle.date4j.DateTime;

import java.util.List;

public class AntenatalEditFragment extends BaseFragment {

    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.et_suggest)
    EditText etSuggest;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.sv)
    ScrollView sv;

    /**
     * Record being edited. It is read from the intent in onViewCreated, changed in place by the
     * date picker and the save handler, and sent back whole in the result intent.
     */
    Antenatal antenatal;
    private ImageSelectAdapter adapter;

    @Override
    public void onAttach(Activity context) {
        // With adjust-pan the window pans instead of resizing when the soft keyboard opens, so the
        // suggestion field that onResume focuses stays visible.
        context.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onAttach(context);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initIntent();
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Scrolls the picture strip toward its end each time the screen resumes, then opens the
        // keyboard on the suggestion field.
        rv.smoothScrollToPosition(adapter.getItemCount());
        CommonUtils.showKeyboard(etSuggest);
    }

    private void initView() {
        // While the suggestion field is touched, the enclosing ScrollView is told not to take over
        // the gesture, so the field can scroll its own text. Returning false still lets the
        // EditText handle the touch normally.
        etSuggest.setOnTouchListener((v, event) -> {
            sv.requestDisallowInterceptTouchEvent(true);
            return false;
        });
        // dayStartOf yields seconds, hence the multiplication by 1000 for formatMillis; the label
        // shows the check date as yyyy-MM-dd.
        String format = DateUtils2.formatMillis(DateUtils2.dayStartOf(antenatal.getCheckDateTime()) * 1000L, "yyyy-MM-dd");
        tvTime.setText(format);
        etSuggest.setText(antenatal.getSuggest());
        // Dateline is preset to the day start of the check date, so a save without opening the
        // picker still stores a day-aligned value.
        antenatal.setDateline(DateUtils2.dayStartOf(antenatal.getCheckDateTime()));
        initRv();
    }

    private void initRv() {

        // Existing pictures are parsed from the record's comma-joined pic_url string. Immediate
        // upload is why onTvRightClicked checks isUploading before saving.
        adapter = new ImageSelectAdapter(context, CommonUtils.parseLocalMedia(antenatal.getPic_url()));
        adapter.setUploadImmediately(true);
        adapter.setColumnName("产检计划");
        rv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rv.setAdapter(adapter);


    }

    private void initIntent() {
        // The key is the Antenatal class name, matching launchForResult. The screen should be
        // opened through that method, since initView reads the record straight away.
        antenatal = (Antenatal) context.getIntent().getSerializableExtra(Antenatal.class.getName());

    }


    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_antenatal_edit;
    }


    @OnClick(R.id.tv_left)
    public void onTvLeftClicked() {
        CommonUtils.hideKeyboard(etSuggest);
        context.onBackPressed();
    }

    @OnClick(R.id.tv_right)
    public void onTvRightClicked() {
        CommonUtils.hideKeyboard(etSuggest);
        // While pictures are still uploading the save is blocked, so pic_url is not built from the
        // adapter's list mid-upload.
        if (adapter.isUploading()) {
            ToastUtils.showToast("正在上传图片, 请稍后");
        } else {
            BzAgent.enterPageWithExt(context, "产检计划", "录入");
            // Pictures and text are copied into the record before saveSyncData, so the stored copy
            // and the returned extra carry the same edits.
            setPicUrls();
            antenatal.setSuggest(etSuggest.getText().toString());
            RecordRepository.saveSyncData(antenatal);
            Intent intent = new Intent();
            intent.putExtra(Antenatal.class.getName(), antenatal);
            context.setResult(Activity.RESULT_OK, intent);
            context.finish();
        }
    }

    /**
     * Builds ",a,b" by prefixing each path with a comma, then replaceFirst drops the leading comma
     * to give "a,b". With no pictures the result is an empty string.
     */
    private void setPicUrls() {
        String picUrl = "";
        List<LocalMedia> data = adapter.getData();
        for (LocalMedia localMedia : data) {
            picUrl += "," + localMedia.getPath();
        }
        picUrl = picUrl.replaceFirst(",", "");
        antenatal.setPic_url(picUrl);
    }

    @OnClick(R.id.tv_time)
    public void onTvTimeClicked() {
        DialogDatePickerFragment fragment = new DialogDatePickerFragment();
        fragment.setTitle("选择日期");
        fragment.setInitDate(antenatal.getCheckDateTime());
        // The picked date updates only the dateline and the label; getCheckDateTime, which seeds
        // the picker, is not changed here.
        fragment.setOnDateSetListener((view, year, month, dayOfMonth) -> {
            DateTime dateTime = DateTime.forDateOnly(year, month, dayOfMonth);
            String selectedDateString = DateUtils2.formatMillis(DateUtils2.dayStartOf(dateTime) * 1000L, "yyyy-MM-dd");
            // The stored dateline comes from toUnixSeconds of the date-only value, while the label
            // uses dayStartOf of the same value.
            antenatal.setDateline(DateUtils2.toUnixSeconds(dateTime));
            tvTime.setText(selectedDateString);
        });
        BzAgent.enterPageWithExt(context, "产检计划", "选择日期");
        CommonUtils.showDialogFragment(getActivity(), fragment, "DialogDatePickerFragment");
    }

    /**
     * Stores the record under the class-name key that initIntent reads, then opens this fragment
     * inside CommonActivity with request code 0.
     */
    public static void launchForResult(Activity activity,Antenatal antenatal ){
        Intent intent = new Intent();
        intent.putExtra(Antenatal.class.getName(),antenatal);
        CommonActivity.launchActivityForResult(activity, AntenatalEditFragment.class,intent,0);
    }
}
