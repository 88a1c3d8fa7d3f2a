/*
 * Adds or edits one "other" lab report with a name, date, photo and remarks. onCreate decides the
 * mode and the starting date, and initUI fills the fields. Saving needs a name or a photo, then
 * writes the record through DbUtils.update; deleting asks first and then sets isdelete before the
 * same update. performIntent then ends the screen in one of two ways. In edit mode it returns the
 * list position with a modify flag to the caller. For a new record it opens the report list in
 * HormoneViewActivity.
 */
package com.evnotra.crazy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.db.RestReport;
import com.evnotra.crazy.fragments.dialog.CommonDialogFragment;
import com.evnotra.crazy.fragments.dialog.DialogDatePickerFragment;
import com.evnotra.crazy.https.ImageLoader;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.ImageSelectHelper;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.ViewUtil;

import hirondelle.date4j.DateTime;

/**
 * Adds or edits one "other" lab report (name, date, photo, remarks); edit mode is on when a record
 * arrives under "extra_data".
 */
public class RestReportModifyActivity extends BaseHormoneActivity implements DialogDatePickerFragment.onDateSetListener {

    private EditText etReportName, etRemarks;
    private TextView tvDate;
    private ImageView ivReportImg;
    private DbUtils mDbUtils;
    private RestReport mReport;
    private DateTime mSelectedDate;
    private ImageSelectHelper imageSelectHelper;
    /**
     * The caller's list position from "extra_data_2", or -1 when none was passed. It is only sent
     * back in edit mode.
     */
    private int mPosition = -1;
    private boolean isEdit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_rest_report_modify);
        mReport = (RestReport) getIntent().getSerializableExtra("extra_data");
        // Edit mode depends only on a record being passed, unlike the "is_edit" flag used by the
        // ultrasound screen.
        isEdit = mReport != null;
        mPosition = getIntent().getIntExtra("extra_data_2", -1);
        mDbUtils = DbUtils.getInstance(this);
        // This must run before mReport is replaced below, because it reads the date from the
        // record that was passed in.
        mSelectedDate = isEdit ? DateUtil.toDateTime(mReport.getDate()) : DateUtil.getToday();
        if (!isEdit) {
            mReport = new RestReport();
        }
        imageSelectHelper = new ImageSelectHelper(this);
        initUI();
    }

    @Override
    public void initUI() {
        setTopBarTitle("其他化验单");
        ViewUtil.findView(this, R.id.btn_back, this);
        etReportName = ViewUtil.findView(this, R.id.et_report_name);
        tvDate = ViewUtil.findView(this, R.id.tv_date, this);
        // Shown as year, month and day with Chinese markers; for example, the 5th of March appears
        // as "…年03月05日".
        tvDate.setText(DateUtil.format("yyyy年MM月dd日", DateUtil.toTimestamp(mSelectedDate)));
        ivReportImg = ViewUtil.findView(this, R.id.iv_report_img, this);
        etRemarks = ViewUtil.findView(this, R.id.et_remarks);
        ViewUtil.findView(this, R.id.btn_save, this);
        ViewUtil.findView(this, R.id.btn_del, this).setVisibility(isEdit ? View.VISIBLE : View.GONE);
        if (isEdit) {
            etReportName.setText(mReport.getReport_name());
            etRemarks.setText(mReport.getRemarks());
        }
        showImage();
    }

    private void showImage() {
        String image = mReport.getReport_image();
        if (TextUtils.isEmpty(image)) {
            ivReportImg.setImageResource(R.drawable.bscan_luanpao);
        } else {
            ImageLoader.getInstance().load(image.startsWith("/") ? "file://" + image : image)
                    .placeholder(R.drawable.bscan_luanpao).error(R.drawable.bscan_luanpao).into(ivReportImg);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_date:
                DialogDatePickerFragment picker = new DialogDatePickerFragment("请选择检查日期");
                picker.setInitDate(mSelectedDate);
                picker.setOnDateSetListener(this);
                ListUtils.showDialogFragment(this, picker, "date_dialog");
                break;
            case R.id.iv_report_img:
                imageSelectHelper.open();
                break;
            case R.id.btn_save:
                saveReport();
                break;
            case R.id.btn_del:
                CommonDialogFragment dialog = new CommonDialogFragment();
                // The left button deletes and the right one cancels, so only isLeft == true below
                // removes the report.
                dialog.setTitle("删除化验单").setMessage("确定删除这份化验单吗？").setLeftButtonText("删除")
                        .setRightButtonText("取消");
                dialog.setOnDialogButtonClickListener(new CommonDialogFragment.onDialogButtonClickListener() {
                    @Override
                    public void onButtonClick(CommonDialogFragment dialog, boolean isLeft) {
                        if (isLeft) {
                            mReport.setIsdelete(1);
                            // Deleting is only a flag: the record is written back with isdelete =
                            // 1, and the caller is told through performIntent like a save.
                            mDbUtils.update(mReport);
                            showToast("删除成功!");
                            performIntent();
                        }
                    }
                });
                dialog.show(getSupportFragmentManager(), "delete_dialog");
                break;
        }
    }

    /**
     * A report needs a name or a photo.
     */
    private void saveReport() {
        String name = etReportName.getText().toString().trim();
        // A photo alone is enough. For example, an empty name with a picked image is saved under
        // an empty name.
        if (TextUtils.isEmpty(name) && TextUtils.isEmpty(mReport.getReport_image())) {
            showToast("请填写化验单名称或添加照片");
            return;
        }
        mReport.setDate(DateUtil.toTimestamp(mSelectedDate));
        mReport.setReport_name(name);
        // Unlike the name, the remarks are stored without trimming.
        mReport.setRemarks(etRemarks.getText().toString());
        mDbUtils.update(mReport);
        showToast("保存成功！");
        performIntent();
    }

    /**
     * Edit mode returns the list position to the caller; a new record opens the report list.
     */
    private void performIntent() {
        if (isEdit) {
            Intent intent = new Intent();
            intent.putExtra("extra_data", mPosition);
            // In edit mode the caller gets the position, the modify flag and hormone_type 2 back,
            // so it can refresh that one row.
            intent.putExtra("editType", HormoneViewActivity.EDIT_TYPE_MODIFY);
            intent.putExtra("hormone_type", 2);
            setResult(Activity.RESULT_OK, intent);
        } else {
            Intent intent = new Intent(this, HormoneViewActivity.class);
            // A new report opens HormoneViewActivity with hormone_from 3 and hormone_type 2
            // instead of returning a result.
            intent.putExtra("hormone_from", 3);
            intent.putExtra("hormone_type", 2);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onDateSet(DialogFragment dialog, int year, int month, int day) {
        DateTime date = DateTime.forDateOnly(year, month, day);
        // A future date is refused, and the earlier date and its label stay unchanged.
        if (date.gt(DateUtil.getToday())) {
            showToast("亲，您不小心选择了未来的时间哦~~");
        } else {
            mSelectedDate = date;
            tvDate.setText(DateUtil.format("yyyy年MM月dd日", DateUtil.toTimestamp(date)));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String path = imageSelectHelper.handleResult(requestCode, resultCode, data);
        if (!TextUtils.isEmpty(path)) {
            // The picked path replaces any earlier image. Local paths start with "/", so showImage
            // loads them as files.
            mReport.setReport_image(path);
            showImage();
        }
    }

    @Override
    public int getClazzType() {
        return 3;
    }
}
