/*
 * Creates or edits one ovarian reserve record holding a date, an AMH value with its unit, and
 * remarks. An OvarianReserve passed as a serializable extra puts the screen in edit mode, which
 * prefills the fields and shows the delete button; without it the date starts at today. The date
 * comes from a picker that refuses future days and the unit from a dropdown popup. Saving or
 * soft-deleting writes through DbUtils.update, then performIntent either returns a result (edit)
 * or opens HormoneViewActivity (new). onCreate must run getIntentData, initData and initUI in that
 * order, since each reads what the previous one set.
 */
package com.evnotra.crazy.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.adapter.UnitAdapter;
import com.evnotra.crazy.db.OvarianReserve;
import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.fragments.dialog.CommonDialogFragment;
import com.evnotra.crazy.fragments.dialog.ConfirmDialogFragment;
import com.evnotra.crazy.fragments.dialog.DialogDatePickerFragment;
import com.evnotra.crazy.utils.DensityUtil;
import com.evnotra.crazy.utils.MoneyUtil;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.LogUtil;
import com.umeng.analytics.MobclickAgent;

import hirondelle.date4j.DateTime;

import java.util.Arrays;

public class OvarianReserveModifyActivity extends BaseHormoneActivity implements DialogDatePickerFragment.onDateSetListener {
    private static final String TAG = OvarianReserveModifyActivity.class.getSimpleName();
    private EditText et_report_name, et_AMH, et_remarks;
    private Button btn_save, btn_del;
    private TextView tv_date, tv_AMH_unit;
    private ImageView iv_AMH;
    private Context mContext;
    private DbUtils mDbUtils;
    /**
     * Null for a new record until saveReport creates one; a non-null value from the intent is what
     * sets isEdit.
     */
    private OvarianReserve mOvarianReserve;
    private PopupWindow mPopupWindow;
    /**
     * Once set, this is today or an earlier day, because onDateSet rejects later ones; saveReport
     * stores it as the record's timestamp.
     */
    private DateTime mSelectedDate;

    private String remind = "亲，您不小心选择了未来的时间哦~~";

    /**
     * The popup is opened with clazz 0, which onUnitItemClick routes to tv_AMH_unit.
     */
    private String[] P_UNIT_ARRAY = {"μg/L", "ng/mL"};

    /**
     * The caller's position for the edited record, or -1 when absent; it is only echoed back in
     * the edit result.
     */
    private int mPosition = -1;
    private boolean isEdit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_ovaria_reserve_modify);
        getIntentData();
        initData();
        initUI();
    }

    private void getIntentData() {
        mOvarianReserve = (OvarianReserve) getIntent().getSerializableExtra("extra_data");
        if (mOvarianReserve != null) {
            isEdit = true;
        }
        mPosition = getIntent().getIntExtra("extra_data_2", -1);
    }

    private void initData() {
        mContext = this;
        mDbUtils = DbUtils.getInstance(this);
        if (!isEdit) {
            mSelectedDate = DateUtil.getToday();
        } else {
            mSelectedDate = DateUtil.toDateTime(mOvarianReserve.getDate());
        }
    }

    @Override
    public void initUI() {
        setTopBarTitle("卵巢储备功能");
        ViewUtil.findView(this, R.id.btn_back, this);
        et_report_name = (EditText) ViewUtil.findView(this, R.id.et_report_name);
        tv_date = (TextView) ViewUtil.findView(this, R.id.tv_date, this);
        tv_date.setText(DateUtil.format("yyyy年MM月dd日", DateUtil.toTimestamp(mSelectedDate)));
        btn_del = (Button) ViewUtil.findView(this, R.id.btn_del, this);
        // Only an existing record can be deleted, so the button is hidden for new ones.
        btn_del.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        et_AMH = (EditText) ViewUtil.findView(this, R.id.et_AMH);
        // AMH input is limited by MoneyUtil.getDecimalFilter(2, 5).
        et_AMH.setFilters(new InputFilter[]{MoneyUtil.getDecimalFilter(2, 5)});
        tv_AMH_unit = (TextView) ViewUtil.findView(this, R.id.tv_AMH_unit, this);
        iv_AMH = (ImageView) ViewUtil.findView(this, R.id.iv_AMH, this);
        et_remarks = (EditText) ViewUtil.findView(this, R.id.et_remarks);
        btn_save = (Button) ViewUtil.findView(this, R.id.btn_save, this);

        // 加载数据
        if (isEdit) {
            InitUIFromIntentData();
        }

    }

    private void InitUIFromIntentData() {
        // The value and unit are filled only together: a stored 0 or an empty unit leaves both
        // fields at their layout defaults.
        if (mOvarianReserve.getAmh() != 0 && !TextUtils.isEmpty(mOvarianReserve.getAmh_unit())) {
            et_AMH.setText(MoneyUtil.formatNumber(mOvarianReserve.getAmh()));
            tv_AMH_unit.setText(mOvarianReserve.getAmh_unit());
        }
        if (!TextUtils.isEmpty(mOvarianReserve.getRemarks())) {
            et_remarks.setText(mOvarianReserve.getRemarks());
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_del:
                doDelete();
                break;
            case R.id.tv_date:
                onCheckDateClicked();
                break;

            case R.id.btn_save:
                saveReport();
                break;
            case R.id.iv_AMH:
            case R.id.tv_AMH_unit:
                // Tapping the arrow or the unit label opens the same popup; the window is kept so
                // onUnitItemClick can dismiss it.
                mPopupWindow = getSelectUnitPopupWindow(tv_AMH_unit, iv_AMH, P_UNIT_ARRAY, 0);
                break;
        }
    }

    private void doDelete() {
        if (mOvarianReserve != null) {
            showCommonDialog();
        }
    }

    private void showCommonDialog() {
        CommonDialogFragment dialogFragment = new CommonDialogFragment();
        String title = "删除化验单";
        String message = "确定删除这份化验单吗？";

        dialogFragment.setTitle(title).setMessage(message).
                setLeftButtonText("删除").setLeftTextColorRes(R.color.common_title_color).
                setRightButtonText("取消");
        dialogFragment.setOnDialogButtonClickListener(new CommonDialogFragment.onDialogButtonClickListener() {
            @Override
            public void onButtonClick(CommonDialogFragment dialog, boolean isLeft) {
                if (isLeft) {
                    // This is a soft delete: the record is flagged with isdelete 1 and written
                    // back with update rather than removed.
                    mOvarianReserve.setIsdelete(1);
                    mDbUtils.update(mOvarianReserve);
                    showToast("删除成功!");
                    performIntent();
                }
            }
        });
        dialogFragment.show(getSupportFragmentManager(), "upgrade_dialogFragment");
    }

    /**
     * clazz travels through UnitAdapter and returns with the picked unit, so onUnitItemClick knows
     * which label to set. The popup is 180dp wide and drops below parent, shifted 105dp left. It
     * is focusable and outside-touchable with a transparent background, so a tap outside closes
     * it. The arrow points up while the popup is open and is reset in the dismiss listener.
     */
    private PopupWindow getSelectUnitPopupWindow(View parent, final ImageView imageView, String[] units, int clazz) {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.popup_unit_select,
            null);
        ListView mLvList = (ListView) ViewUtil.findView(contentView, R.id.lv_list_sort);
        UnitAdapter adapter = new UnitAdapter(mContext, Arrays.asList(units), clazz);
        mLvList.setAdapter(adapter);
        adapter.setOnQueryItemClick(new UnitAdapter.OnQueryClick() {
            @Override
            public void onQueryItemClick(String unitString, int clazz) {
                OvarianReserveModifyActivity.this.onUnitItemClick(unitString, clazz);
            }
        });
        int width = DensityUtil.dip2px(mContext, 180.0f);
        PopupWindow popupWindow = new PopupWindow(contentView, width, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                LogUtil.log("onDismiss()----------------------");
                imageView.setImageResource(R.drawable.common_btn_arrow_bottom_selector);
            }
        });
        popupWindow.showAsDropDown(parent, -DensityUtil.dip2px(mContext, 105.0f), DensityUtil.dip2px(mContext, 0.0f));
        imageView.setImageResource(R.drawable.common_btn_arrow_top_selector);
        return popupWindow;
    }

    private void onUnitItemClick(String unitString, int clazz) {
        // Only clazz 0 sets a label; any other value just closes the popup.
        switch (clazz) {
            case 0:
                tv_AMH_unit.setText(unitString);
                break;
        }
        dismissPopupWindow();
    }

    private void dismissPopupWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * The checks run in this order: a date is set, the AMH text is non-empty, the unit label
     * differs from the hormone_select_unit string, and the parsed value is not 0. Each failure
     * shows a toast and writes nothing. For example, entering 0 with a unit chosen puts the value
     * and unit on the record object, but stops at the zero check before update.
     */
    private void saveReport() {
        if (mSelectedDate == null) {
            showToast("请选择检查日期");
        } else {
            String unit_default = getString(R.string.hormone_select_unit);
            String AMH = et_AMH.getText().toString();
            String AMH_unit = tv_AMH_unit.getText().toString();
            if (!TextUtils.isEmpty(AMH)) {
                if (AMH_unit.equals(unit_default)) {
                    showToast("请选择抗苗勒式管激素的单位");
                } else {
                    // In edit mode the record passed in is changed in place, and that same object
                    // is written back by update.
                    if (mOvarianReserve == null) {
                        mOvarianReserve = new OvarianReserve();
                    }
                    mOvarianReserve.setDate(DateUtil.toTimestamp(mSelectedDate));

                    if (!TextUtils.isEmpty(AMH)) {
                        mOvarianReserve.setAmh(ListUtils.parseFloat(AMH, 0f));
                        mOvarianReserve.setAmh_unit(AMH_unit);
                    } else {
                        mOvarianReserve.setAmh(0);
                        mOvarianReserve.setAmh_unit("");
                    }

                    if (mOvarianReserve.getAmh() == 0) {
                        showToast("请至少完整填写一项指标");
                    } else {
                        String remarks = et_remarks.getText().toString();
                        mOvarianReserve.setRemarks(remarks);

                        mDbUtils.update(mOvarianReserve);
                        showToast("保存成功！");
                        performIntent();
                    }
                }
            } else {
                showToast("请填写抗苗勒式管激素数据");
            }
        }
    }

    private void performIntent() {
        // In edit mode the result carries mPosition, EDIT_TYPE_MODIFY and hormone_type 1. A new
        // record instead opens HormoneViewActivity with hormone_from 3. This screen finishes
        // either way.
        if (isEdit) {
            Intent mIntent = new Intent();
            mIntent.putExtra("extra_data", mPosition);
            mIntent.putExtra("editType", HormoneViewActivity.EDIT_TYPE_MODIFY);
            mIntent.putExtra("hormone_type", 1);
            setResult(Activity.RESULT_OK, mIntent);
            finish();
        } else {
            Intent intent = new Intent(this, HormoneViewActivity.class);
            intent.putExtra("hormone_from", 3);
            intent.putExtra("hormone_type", 1);
            startActivity(intent);
            finish();
        }
    }

    private void onCheckDateClicked() {
        DialogDatePickerFragment newFragment = new DialogDatePickerFragment("请选择检查日期");

        // The picker opens on the current selection.
        newFragment.setInitDate(mSelectedDate);
        newFragment.setOnDateSetListener(this);
        ListUtils.showDialogFragment(this, newFragment, "date_dialog" );
    }

    @Override
    public void onDateSet(DialogFragment dialog, int year, int month, int day) {
        DateTime currentTime = DateUtil.getToday();
        DateTime nowTime = DateTime.forDateOnly(year, month, day);
        // A day after today shows a warning dialog and keeps the earlier selection. Today compares
        // as 0 and is accepted, so picking tomorrow is refused while picking today updates
        // tv_date.
        if (nowTime.compareTo(currentTime) > 0) {
            ConfirmDialogFragment mConfirmDialogFragment = new ConfirmDialogFragment();
            mConfirmDialogFragment.setDialogMessage(remind).setCartoonPic(1).
                show(getSupportFragmentManager(), remind);
        } else {
            mSelectedDate = nowTime;
            tv_date.setText(DateUtil.format("yyyy年MM月dd日", DateUtil.toTimestamp(nowTime)));
        }
    }

    @Override
    public int getClazzType() {
        return 3;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
