/*
 * Creates or edits one ultrasound record: three diameters for each of the left and right
 * follicles, the endometrium thickness, a date and a photo. onCreate chooses the mode and the
 * starting date from the intent, and initUI fills the fields. save reads the six follicle fields
 * in a fixed order and writes them into mBscan's left1 to right3 in that same order. Saving and
 * deleting both go through updateBscan, then done() broadcasts a reload to the calendar and closes
 * the screen. A photo chosen through ImageSelectHelper replaces any remote picture URL.
 */
package com.evnotra.crazy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.db.Bscan;
import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.fragments.dialog.DialogDatePickerFragment;
import com.evnotra.crazy.https.ImageLoader;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.ImageSelectHelper;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.MoneyUtil;
import com.evnotra.crazy.utils.ViewUtil;

import hirondelle.date4j.DateTime;

/**
 * 添加或编辑一条B超测排记录：左右卵泡三径、内膜厚度和B超单照片。编辑时记录在 "BscanRecord"
 * ("is_edit")，从日历进入时日期在 "extra_data"。
 */
public class BscanAddRecordsActivity extends BaseFragmentActivity implements DialogDatePickerFragment.onDateSetListener {

    /**
     * Filled from the intent when editing, otherwise a new empty Bscan. This object is what
     * updateBscan writes.
     */
    private Bscan mBscan;
    /**
     * True only when the intent set "is_edit" and also carried a record.
     */
    private boolean isEdit;
    private DateTime mDate;
    private TextView tvDate;
    private EditText[] etFollicles;
    private EditText etEndothelium;
    private ImageView ivImg;
    private ImageSelectHelper imageSelectHelper;
    private DbUtils mDbUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_bscan_add_records);
        mDbUtils = DbUtils.getInstance(this);
        // A missing record turns edit mode off even if "is_edit" was set, so the delete button
        // stays hidden for a new record.
        isEdit = getIntent().getBooleanExtra("is_edit", false);
        mBscan = (Bscan) getIntent().getSerializableExtra(BscanActivityNew.EXTRA_KEY);
        if (mBscan == null) {
            isEdit = false;
            mBscan = new Bscan();
            DateTime date = (DateTime) getIntent().getSerializableExtra("extra_data");
            // A new record starts on the date the calendar passed, or on the current moment when
            // no date came.
            mDate = date != null ? date : DateUtil.now();
        } else {
            mDate = DateUtil.toDateTime(mBscan.getDate());
        }
        imageSelectHelper = new ImageSelectHelper(this);
        initUI();
    }

    @Override
    public void initUI() {
        setTopBarTitle(isEdit ? "编辑B超记录" : "添加B超记录");
        ViewUtil.findView(this, R.id.btn_back, this);
        tvDate = ViewUtil.findView(this, R.id.tv_date, this);
        // The order is left 1–3, then right 1–3. save() maps index 0..5 onto setLeft1..setRight3,
        // so the two lists must stay in the same order.
        etFollicles = new EditText[] { ViewUtil.<EditText>findView(this, R.id.et_left1),
                ViewUtil.<EditText>findView(this, R.id.et_left2), ViewUtil.<EditText>findView(this, R.id.et_left3),
                ViewUtil.<EditText>findView(this, R.id.et_right1), ViewUtil.<EditText>findView(this, R.id.et_right2),
                ViewUtil.<EditText>findView(this, R.id.et_right3) };
        etEndothelium = ViewUtil.findView(this, R.id.et_endothelium);
        ivImg = ViewUtil.findView(this, R.id.iv_bscan_img, this);
        ViewUtil.findView(this, R.id.btn_save, this);
        ViewUtil.findView(this, R.id.btn_del, this).setVisibility(isEdit ? View.VISIBLE : View.GONE);

        tvDate.setText(DateUtil.formatDate(mDate));
        if (isEdit) {
            int[] values = { mBscan.getLeft1(), mBscan.getLeft2(), mBscan.getLeft3(), mBscan.getRight1(),
                    mBscan.getRight2(), mBscan.getRight3() };
            for (int i = 0; i < values.length; i++) {
                // Zero means not measured, so that field is left empty instead of showing "0".
                if (values[i] > 0) {
                    etFollicles[i].setText(String.valueOf(values[i]));
                }
            }
            if (mBscan.getEndothelium() > 0) {
                etEndothelium.setText(MoneyUtil.formatNumber(mBscan.getEndothelium()));
            }
        }
        showImage();
    }

    private void showImage() {
        String path = TextUtils.isEmpty(mBscan.getPicurl())
                ? (TextUtils.isEmpty(mBscan.getLocation()) ? null : "file://" + mBscan.getLocation())
                : mBscan.getPicurl();
        if (path == null) {
            ivImg.setImageResource(R.drawable.bscan_luanpao);
        } else {
            ImageLoader.getInstance().load(path).placeholder(R.drawable.bscan_luanpao)
                    .error(R.drawable.bscan_luanpao).into(ivImg);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_date:
                DialogDatePickerFragment picker = new DialogDatePickerFragment("请选择B超日期");
                picker.setInitDate(mDate);
                picker.setOnDateSetListener(this);
                ListUtils.showDialogFragment(this, picker, "date_dialog");
                break;
            case R.id.iv_bscan_img:
                imageSelectHelper.open();
                break;
            case R.id.btn_save:
                save();
                break;
            case R.id.btn_del:
                // Deleting is only a flag: the record stays in the database with isdelete = 1 and
                // is written back through the same update call.
                mBscan.setIsdelete(1);
                mDbUtils.updateBscan(mBscan);
                showToast("删除成功!");
                done();
                break;
        }
    }

    private void save() {
        int[] values = new int[etFollicles.length];
        boolean hasValue = false;
        for (int i = 0; i < values.length; i++) {
            // Each field is parsed with 0 as the default. For example, fields "12", "", "9", "",
            // "", "" give {12, 0, 9, 0, 0, 0}, and hasValue becomes true.
            values[i] = ListUtils.parseInt(etFollicles[i].getText().toString(), 0);
            hasValue |= values[i] > 0;
        }
        double endothelium = ListUtils.parseDouble(etEndothelium.getText().toString(), 0);
        // At least one follicle value or a positive thickness is needed. An all-empty form is
        // refused and nothing is written.
        if (!hasValue && endothelium <= 0) {
            showToast("请至少填写一项数据");
            return;
        }
        // The chosen date is written only on save. Picking a date alone changes nothing in the
        // database.
        mBscan.setDate(DateUtil.toTimestamp(mDate));
        mBscan.setLeft1(values[0]);
        mBscan.setLeft2(values[1]);
        mBscan.setLeft3(values[2]);
        mBscan.setRight1(values[3]);
        mBscan.setRight2(values[4]);
        mBscan.setRight3(values[5]);
        mBscan.setEndothelium(endothelium);
        mDbUtils.updateBscan(mBscan);
        showToast("保存成功！");
        done();
    }

    private void done() {
        // Tells the calendar screen to reload its data before this one closes, on both save and
        // delete.
        sendBroadcast(new Intent("com.evnotra.crazy.activity.CalendarNewActivity.ReloadData"));
        finish();
    }

    @Override
    public void onDateSet(DialogFragment dialog, int year, int month, int day) {
        DateTime date = DateTime.forDateOnly(year, month, day);
        // A date after today is refused with a message, and the earlier mDate and its label stay
        // as they were.
        if (date.gt(DateUtil.getToday())) {
            showToast("亲，您不小心选择了未来的时间哦~~");
        } else {
            mDate = date;
            tvDate.setText(DateUtil.formatDate(mDate));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String path = imageSelectHelper.handleResult(requestCode, resultCode, data);
        if (!TextUtils.isEmpty(path)) {
            // A newly picked local photo clears picurl, so showImage() uses the local file instead
            // of the old remote image.
            mBscan.setLocation(path);
            mBscan.setPicurl("");
            showImage();
        }
    }
}
