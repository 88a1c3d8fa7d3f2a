/*
 * Lets the user add or edit one lab report of six hormone values (E2, FSH, LH, PRL, progesterone,
 * testosterone), each with a unit, plus a check date and a remark. onCreate reads the intent
 * extras, binds the views, then fills them from the passed Hormone in edit mode or sets today's
 * date for a new record. Each unit picker is a popup list whose choice is written back to the
 * matching unit label through an index 0–5 that onClick and onUnitItemClick share. Saving
 * validates the inputs, writes through DbUtils.update and then hands control back via
 * performIntent. Deleting sets the record's isdelete flag to 1 and updates it.
 */
package com.evnotra.crazy.activity;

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
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.adapter.UnitAdapter;
import com.evnotra.crazy.db.Hormone;
import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.fragments.dialog.CommonDialogFragment;
import com.evnotra.crazy.fragments.dialog.ConfirmDialogFragment;
import com.evnotra.crazy.fragments.dialog.DialogDatePickerFragment;
import com.evnotra.crazy.utils.DensityUtil;
import com.evnotra.crazy.utils.MoneyUtil;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.StatisticsUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.LogUtil;
import com.evnotra.crazy.utils.PeriodInfoManager;
import com.umeng.analytics.MobclickAgent;

import hirondelle.date4j.DateTime;

import java.util.Arrays;

/**
 * Implements the date picker's listener so a chosen date comes back through onDateSet; clicks
 * arrive in onClick because views are bound with this activity as their listener.
 */
public class SexHormoneModifyActivity extends BaseHormoneActivity implements DialogDatePickerFragment.onDateSetListener {
    //弹出对话框
    private String remind = "亲，您不小心选择了未来的时间哦~~";
    private Context context;
    private TextView mTvDate, mTvAddPeriod, mTvE2Unit, mTvFSHUnit, mTvLHUnit, mTvPRLUnit, mTvPUnit, mTvTUnit, mTvPeriodDay;
    private EditText mEtE2, mEtFSH, mEtLH, mEtPRL, mEtP, mEtT, etDoctorAdvice;
    private ImageView iv_fsh, iv_lh, iv_e2, iv_prl, iv_p, iv_t;
    //日期选择
    private DateTime mSelectedDate;//当前选择的日期
    private Button mBtnDel;
    private PopupWindow mPopupWindow;
    private DbUtils mDbUtils;
    /**
     * Only E2_UNIT_ARRAY is declared with E2's units; LH reuses the very same array instance as
     * FSH, and T reuses the one for P.
     */
    private String[] E2_UNIT_ARRAY = {"pg/ml", "pmol/L"};
    private String[] FSH_UNIT_ARRAY = {"mIU/mL", "IU/L"};
    private String[] LH_UNIT_ARRAY = FSH_UNIT_ARRAY;
    private String[] PRL_UNIT_ARRAY = {"ng/mL", "\u03bcg/L", "mIU/L"};
    private String[] P_UNIT_ARRAY = {"ng/mL", "\u03bcg/L", "nmol/L"};
    private String[] T_UNIT_ARRAY = P_UNIT_ARRAY;
    /**
     * Null means add mode; when non-null this object is filled from the form and saved back, so it
     * is changed in place.
     */
    private Hormone mHormoneEdit = null;
    //是否从列表进入，决定修改完成后的跳转方式
    private boolean isFromList = false;
    /**
     * Defaults to -1 when the caller sends no position; it is returned unchanged as "extra_data"
     * in the result intent.
     */
    private int mPosition = -1;
    /**
     * rlPeriodInfo is hidden whenever the selected date falls in a pregnancy, and shown otherwise.
     */
    private View rlPeriodInfo, btnSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_sex_hormon_modify);
        context = this;
        mDbUtils = DbUtils.getInstance(context);
        // Must run before initData, because isEditMode depends on mHormoneEdit being read from the
        // intent.
        getIntentData();
        // Views must be bound before initData, which writes into them.
        initUI();
        initData();
    }

    //获取intent的数据
    private void getIntentData() {
        mHormoneEdit = (Hormone) getIntent().getSerializableExtra(
                "extra_data");
        // Defaults to false, which makes performIntent open the view screen instead of returning a
        // result.
        isFromList = getIntent().getBooleanExtra("hormone_from", false);
        mPosition = getIntent().getIntExtra("extra_data_2", -1);
    }

    private boolean isEditMode() {
        return mHormoneEdit != null;
    }

    private void initData() {
        // Edit mode shows the delete button and copies the stored values into the form; add mode
        // hides delete and starts at today.
        if (isEditMode()) {
            mBtnDel.setVisibility(View.VISIBLE);
            mSelectedDate = DateUtil.toDateTime(mHormoneEdit.getDate());
            // A value is shown only when it is non-zero and has a unit; saveHormone stores cleared
            // fields as 0 and "", so those stay blank and their unit label keeps the layout's
            // text.
            if (mHormoneEdit.getE2() != 0 && !TextUtils.isEmpty(mHormoneEdit.getE2_unit())) {
                mEtE2.setText(MoneyUtil.formatNumber(mHormoneEdit.getE2()));
                mTvE2Unit.setText(mHormoneEdit.getE2_unit());
            }
            if (mHormoneEdit.getFsh() != 0 && !TextUtils.isEmpty(mHormoneEdit.getFsh_unit())) {
                mEtFSH.setText(MoneyUtil.formatNumber(mHormoneEdit.getFsh()));
                mTvFSHUnit.setText(mHormoneEdit.getFsh_unit());
            }
            if (mHormoneEdit.getLh() != 0 && !TextUtils.isEmpty(mHormoneEdit.getLh_unit())) {
                mEtLH.setText(MoneyUtil.formatNumber(mHormoneEdit.getLh()));
                mTvLHUnit.setText(mHormoneEdit.getLh_unit());
            }
            if (mHormoneEdit.getPrl() != 0 && !TextUtils.isEmpty(mHormoneEdit.getPrl_unit())) {
                mEtPRL.setText(MoneyUtil.formatNumber(mHormoneEdit.getPrl()));
                mTvPRLUnit.setText(mHormoneEdit.getPrl_unit());
            }
            if (mHormoneEdit.getProg() != 0 && !TextUtils.isEmpty(mHormoneEdit.getProg_unit())) {
                mEtP.setText(MoneyUtil.formatNumber(mHormoneEdit.getProg()));
                mTvPUnit.setText(mHormoneEdit.getProg_unit());
            }
            if (mHormoneEdit.getTestosterone() != 0 && !TextUtils.isEmpty(mHormoneEdit.getTestosterone_unit())) {
                mEtT.setText(MoneyUtil.formatNumber(mHormoneEdit.getTestosterone()));
                mTvTUnit.setText(mHormoneEdit.getTestosterone_unit());
            }
            // nullToEmpty keeps a missing remark from showing in the field.
            etDoctorAdvice.setText(MoneyUtil.nullToEmpty(mHormoneEdit.getRemarks()));
        } else {
            mBtnDel.setVisibility(View.GONE);
            // In edit mode btnSave's visibility is left as the layout defines it.
            btnSave.setVisibility(View.VISIBLE);
            mSelectedDate = DateUtil.getToday();//新增时初始化选择日期为当前日期
        }
        //重置日期文本
        setDate();
    }

    @Override
    public void initUI() {
        ViewUtil.findView(this, R.id.btn_back, this);
        mTvDate = ViewUtil.findView(this, R.id.tv_date, this);
        mTvPeriodDay = ViewUtil.findView(this, R.id.tv_period);
        mTvAddPeriod = ViewUtil.findView(this, R.id.tv_add_period, this);
        mEtE2 = ViewUtil.findView(this, R.id.et_E2);
        // All six value fields get the same decimal filter, built with the arguments 2 and 5.
        mEtE2.setFilters(new InputFilter[]{MoneyUtil.getDecimalFilter(2, 5)});
        mTvE2Unit = ViewUtil.findView(this, R.id.tv_E2_unit, this);
        mEtFSH = ViewUtil.findView(this, R.id.et_FSH);
        mEtFSH.setFilters(new InputFilter[]{MoneyUtil.getDecimalFilter(2, 5)});
        mTvFSHUnit = ViewUtil.findView(this, R.id.tv_FSH_unit, this);
        mEtLH = ViewUtil.findView(this, R.id.et_LH);
        mEtLH.setFilters(new InputFilter[]{MoneyUtil.getDecimalFilter(2, 5)});
        mTvLHUnit = ViewUtil.findView(this, R.id.tv_LH_unit, this);
        mEtPRL = ViewUtil.findView(this, R.id.et_PRL);
        mEtPRL.setFilters(new InputFilter[]{MoneyUtil.getDecimalFilter(2, 5)});
        mTvPRLUnit = ViewUtil.findView(this, R.id.tv_PRL_unit, this);
        mEtP = ViewUtil.findView(this, R.id.et_P);
        mEtP.setFilters(new InputFilter[]{MoneyUtil.getDecimalFilter(2, 5)});
        mTvPUnit = ViewUtil.findView(this, R.id.tv_P_unit, this);
        mEtT = ViewUtil.findView(this, R.id.et_T);
        mEtT.setFilters(new InputFilter[]{MoneyUtil.getDecimalFilter(2, 5)});
        mTvTUnit = ViewUtil.findView(this, R.id.tv_T_unit, this);

        mBtnDel = ViewUtil.findView(this, R.id.btn_del, this);
        btnSave = ViewUtil.findView(this, R.id.btn_save, this);
        // This field is registered with the click listener, but onClick has no case for its id, so
        // a tap on it does nothing there.
        etDoctorAdvice = ViewUtil.findView(this, R.id.et_doctor_advice, this);
        iv_fsh = ViewUtil.findView(this, R.id.iv_FSH, this);
        iv_lh = ViewUtil.findView(this, R.id.iv_LH, this);
        iv_e2 = ViewUtil.findView(this, R.id.iv_E2, this);
        iv_prl = ViewUtil.findView(this, R.id.iv_PRL, this);
        iv_p = ViewUtil.findView(this, R.id.iv_P, this);
        iv_t = ViewUtil.findView(this, R.id.iv_T, this);
        rlPeriodInfo = ViewUtil.findView(this, R.id.rl_period_info);
    }

    /**
     * Formats the selected date and updates the period row. A pregnancy date hides the row;
     * otherwise a positive cycle day, e.g. 12, shows "在周期第12天。" with the link text "修改经期". A
     * result of 0 or less shows the not-found text and "补记经期". A null date leaves everything
     * unchanged.
     */
    private void setDate() {
        if (mSelectedDate != null) {
            // The date is converted to the int timestamp form that DateUtil.format and
            // PeriodInfoManager take.
            int date = DateUtil.toTimestamp(mSelectedDate);
            mTvDate.setText(DateUtil.format("yyyy年MM月dd日", date));
            if (PeriodInfoManager.getInstance().isInPregnancy(date)) {
                rlPeriodInfo.setVisibility(View.GONE);
            } else {
                rlPeriodInfo.setVisibility(View.VISIBLE);
                int periodDay = PeriodInfoManager.getInstance().getCycleDay(date);
                // In the else branch mTvPeriodDay's visibility is not touched, so it keeps
                // whatever state it had before.
                if (periodDay > 0) {
                    mTvPeriodDay.setText("在周期第" + periodDay + "天。");
                    mTvPeriodDay.setVisibility(View.VISIBLE);
                    mTvAddPeriod.setText("修改经期");
                } else {
                    mTvPeriodDay.setText("没有查到经期信息");
                    mTvAddPeriod.setText("补记经期");
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each arrow icon and its unit label share one case. The number passed to
        // getSelectUnitPopupWindow must match the case in onUnitItemClick: 0 E2, 1 FSH, 2 LH, 3
        // PRL, 4 P, 5 T.
        switch (v.getId()) {
//            返回按钮
            case R.id.btn_back:
                finish();
                break;
//            删除按钮
            case R.id.btn_del:
                delHormone();
                break;
//            输入日期
            case R.id.tv_date:
                onCheckDateClicked();
                break;
//            孕酮选择单位
            case R.id.iv_P:
            case R.id.tv_P_unit:
                StatisticsUtil.onEvent("化验单", "添加页", "选择单位");
                // The popup is kept in mPopupWindow so dismissPopupWindow can close it after a
                // unit is chosen.
                mPopupWindow = getSelectUnitPopupWindow(mTvPUnit, iv_p, P_UNIT_ARRAY, 4);
                break;
            case R.id.iv_E2:
            case R.id.tv_E2_unit:
                StatisticsUtil.onEvent("化验单", "添加页", "选择单位");
                mPopupWindow = getSelectUnitPopupWindow(mTvE2Unit, iv_e2, E2_UNIT_ARRAY, 0);
                break;
//            保存按钮
            case R.id.btn_save:
                saveHormone();
                break;
//            补记经期
            case R.id.tv_add_period:
                StatisticsUtil.onEvent("化验单", "添加页", "跳转经期");
                // When the period screen returns, onResume calls setDate, so the cycle-day text
                // reflects any period just recorded.
                startActivity(new Intent(context, PeriodManagerNewActivity.class));
                break;
            case R.id.iv_FSH:
            case R.id.tv_FSH_unit:
                StatisticsUtil.onEvent("化验单", "添加页", "选择单位");
                mPopupWindow = getSelectUnitPopupWindow(mTvFSHUnit, iv_fsh, FSH_UNIT_ARRAY, 1);
                break;
            case R.id.iv_LH:
            case R.id.tv_LH_unit:
                StatisticsUtil.onEvent("化验单", "添加页", "选择单位");
                mPopupWindow = getSelectUnitPopupWindow(mTvLHUnit, iv_lh, LH_UNIT_ARRAY, 2);
                break;
            case R.id.iv_PRL:
            case R.id.tv_PRL_unit:
                StatisticsUtil.onEvent("化验单", "添加页", "选择单位");
                mPopupWindow = getSelectUnitPopupWindow(mTvPRLUnit, iv_prl, PRL_UNIT_ARRAY, 3);
                break;
            case R.id.iv_T:
            case R.id.tv_T_unit:
                StatisticsUtil.onEvent("化验单", "添加页", "选择单位");
                mPopupWindow = getSelectUnitPopupWindow(mTvTUnit, iv_t, T_UNIT_ARRAY, 5);
                break;
        }
    }

    /**
     * The dialog's left button is the destructive "删除" and the right one cancels. Only a left
     * click in edit mode changes data.
     */
    private void delHormone() {
        CommonDialogFragment del_commonDialogFragment = new CommonDialogFragment();
        del_commonDialogFragment.setTitle("删除化验单")
                .setMessage("确定删除这份化验单吗？").setLeftButtonText("删除")
                .setLeftTextColorRes(R.color.common_title_color)
                .setRightButtonText("取消")
                .setOnDialogButtonClickListener(new CommonDialogFragment.onDialogButtonClickListener() {

                    @Override
                    public void onButtonClick(CommonDialogFragment dialogFragment,
                                              boolean isLeftButtonClicked) {
                        if (isLeftButtonClicked && isEditMode()
                                && mHormoneEdit != null) {
                            // The record is flagged with isdelete = 1 and written through update.
                            mHormoneEdit.setIsdelete(1);
                            mDbUtils.update(mHormoneEdit);
                            showToast("删除成功!");
                            // Reports EDIT_TYPE_DEL so the caller can tell this outcome from an
                            // add or a modify.
                            performIntent(HormoneViewActivity.EDIT_TYPE_DEL);
                        }
                    }
                });
        del_commonDialogFragment.show(getSupportFragmentManager(),
                "del_dialogFragment");
    }

    //跳转
    private void performIntent(int mode) {
        if (isFromList) {
            Intent intent = new Intent();
            intent.putExtra("extra_data", mPosition);
            intent.putExtra("editType", mode);
            intent.putExtra("hormone_type", 5);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            Intent intent = new Intent(this, HormoneViewActivity.class);
            intent.putExtra("hormone_type", 5);
            startActivity(intent);
            finish();
        }

    }

    //        选择日期
    private void onCheckDateClicked() {
        DialogDatePickerFragment picker = new DialogDatePickerFragment("请选择检查日期");
        //初始化日期
        picker.setInitDate(mSelectedDate);
        picker.setOnDateSetListener(this);
        ListUtils.showDialogFragment(this, picker, "date_dialog");
    }

    @Override
    public void onDateSet(DialogFragment dialog, int year, int month, int day) {
        DateTime selectedDate = DateTime.forDateOnly(year, month, day);
        if (selectedDate.compareTo(DateUtil.getToday()) > 0) {
            // The message text also serves as the fragment tag.
            new ConfirmDialogFragment().setDialogMessage(remind)
                    .setCartoonPic(1).show(getSupportFragmentManager(), remind);
        } else {
            mSelectedDate = DateTime.forDateOnly(year, month, day);
            setDate();
        }
    }

    /**
     * PopupWindow 选择单位
     */
    private PopupWindow getSelectUnitPopupWindow(final View v,
                                                 final ImageView imgArrow, String[] unitArray, int type) {
        //load the layout
        View view = LayoutInflater.from(context).inflate(R.layout.popup_unit_select, null);

        //find the ListView in the popup_layout.xml
        ListView listView = (ListView) ViewUtil.findView(view, R.id.lv_list_sort);
        //set the item click listener
        UnitAdapter adapter = new UnitAdapter(context, Arrays.asList(unitArray), type);
        listView.setAdapter(adapter);
        // The adapter was built with this field's type and reports a second number on click.
        // onUnitItemClick reads that number as the field index 0–5.
        adapter.setOnQueryItemClick(new UnitAdapter.OnQueryClick() {
            @Override
            public void onQueryItemClick(String unit, int position) {
                onUnitItemClick(unit, position);
            }
        });
        //some other visual settings for popup window

        DensityUtil.getViewWidth(mTvE2Unit);
        //create the popup window
        int width = DensityUtil.dip2px(context, 180);
        // The popup is 180dp wide and only as tall as its list needs.
        PopupWindow popupWindow = new PopupWindow(view, width, LayoutParams.WRAP_CONTENT);
        // A non-null background together with focusable and outside-touchable lets a tap outside,
        // or Back, dismiss the popup, which runs the onDismiss listener below.
        popupWindow.setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // 设置回调监听
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                LogUtil.log("onDismiss()----------------------");
                // Restores the down arrow whenever the popup closes, whether after a selection or
                // by a tap outside.
                imgArrow.setImageResource(R.drawable.common_btn_arrow_bottom_selector);
            }
        });
        // Anchors the list below the unit label and shifts it 105dp to the left; there is no
        // vertical offset.
        popupWindow.showAsDropDown(v, -DensityUtil.dip2px(context, 105f), DensityUtil.dip2px(context, 0f));
        // The arrow points up while the popup is open.
        imgArrow.setImageResource(R.drawable.common_btn_arrow_top_selector);
        return popupWindow;
    }

    //选择单位成功时
    private void onUnitItemClick(String unit, int type) {
        // Writes the chosen unit into the label for that index. An index outside 0–5 changes no
        // label, but the popup is still dismissed.
        switch (type) {
            case 0:
                mTvE2Unit.setText(unit);
                break;
            case 1:
                mTvFSHUnit.setText(unit);
                break;
            case 2:
                mTvLHUnit.setText(unit);
                break;
            case 3:
                mTvPRLUnit.setText(unit);
                break;
            case 4:
                mTvPUnit.setText(unit);
                break;
            case 5:
                mTvTUnit.setText(unit);
                break;
        }
        dismissPopupWindow();
    }

    /**
     * 关闭PopupWindow
     */
    private void dismissPopupWindow() {
        // The popup may already be closed by an outside tap, so it is dismissed only while it is
        // still showing.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Checks run in a fixed order and each failure shows a toast and returns before anything is
     * written. First the date, then any field that has a value while its unit label still equals
     * hormone_select_unit, then all six fields empty. For example, E2 "35.5" with no unit chosen
     * stops at the E2 check.
     */
    private void saveHormone() {
        // 限制条件
        if (mSelectedDate == null) {
            showToast("请选择检查日期");
        } else {
            String selectUnit = getString(R.string.hormone_select_unit);
            // e2
            String et_E2_Str = mEtE2.getText().toString();
            String tv_E2_Str = mTvE2Unit.getText().toString();
            //判断
            if (!TextUtils.isEmpty(et_E2_Str) && tv_E2_Str.equals(selectUnit)) {
                showToast("请选择雌二醇的单位");
                return;
            }
            // FSH
            String et_FSH_Str = mEtFSH.getText().toString();
            String tv_FSH_Str = mTvFSHUnit.getText().toString();
            if (!TextUtils.isEmpty(et_FSH_Str) && tv_FSH_Str.equals(selectUnit)) {
                showToast("请选择促卵泡激素的单位");
                return;
            }
            // LH
            String et_LH_Str = mEtLH.getText().toString();
            String tv_LH_Str = mTvLHUnit.getText().toString();
            if (!TextUtils.isEmpty(et_LH_Str) && tv_LH_Str.equals(selectUnit)) {
                showToast("请选择促黄体生成素的单位");
                return;
            }
            // PRL
            String et_PRL_Str = mEtPRL.getText().toString();
            String tv_PRL_Str = mTvPRLUnit.getText().toString();
            if (!TextUtils.isEmpty(et_PRL_Str) && tv_PRL_Str.equals(selectUnit)) {
                showToast("请选择泌乳素的单位");
                return;
            }
            // P
            String et_P_Str = mEtP.getText().toString();
            String tv_P_Str = mTvPUnit.getText().toString();
            if (!TextUtils.isEmpty(et_P_Str) && tv_P_Str.equals(selectUnit)) {
                showToast("请选择孕酮的单位");
                return;
            }
            // T
            String et_T_Str = mEtT.getText().toString();
            String tv_T_Str = mTvTUnit.getText().toString();
            if (!TextUtils.isEmpty(et_T_Str) && tv_T_Str.equals(selectUnit)) {
                showToast("请选择睾酮的单位");
                return;
            }
            // This passes as soon as any field has text, even "0". The zero check further down
            // catches that case.
            if (TextUtils.isEmpty(et_E2_Str) && TextUtils.isEmpty(et_FSH_Str)
                    && TextUtils.isEmpty(et_LH_Str)
                    && TextUtils.isEmpty(et_PRL_Str)
                    && TextUtils.isEmpty(et_P_Str)
                    && TextUtils.isEmpty(et_T_Str)) {
                showToast("所有数据不能为空");
                return;
            }
            // 生成条目
            Hormone hormone_temp;
            // Edit mode writes straight into mHormoneEdit, so the same record is updated rather
            // than a new one being created.
            if (isEditMode()) {
                hormone_temp = mHormoneEdit;
            } else {
                hormone_temp = new Hormone();
            }
            // The date is stored as the int timestamp that initData converts back with
            // DateUtil.toDateTime.
            hormone_temp.setDate(DateUtil.toTimestamp(mSelectedDate));
            if (!TextUtils.isEmpty(et_E2_Str)) {
                // If parsing fails, the default 0.0F is stored while the unit is still saved with
                // it.
                hormone_temp.setE2(ListUtils.parseFloat(et_E2_Str, 0.0F));
                hormone_temp.setE2_unit(tv_E2_Str);
            } else {
                // An emptied field is cleared to 0 and "", which is the pair initData treats as
                // "no value".
                hormone_temp.setE2(0);
                hormone_temp.setE2_unit("");
            }
            if (!TextUtils.isEmpty(et_FSH_Str)) {
                hormone_temp.setFsh(ListUtils.parseFloat(et_FSH_Str, 0.0F));
                hormone_temp.setFsh_unit(tv_FSH_Str);
            } else {
                hormone_temp.setFsh(0);
                hormone_temp.setFsh_unit("");
            }
            if (!TextUtils.isEmpty(et_LH_Str)) {
                hormone_temp.setLh(ListUtils.parseFloat(et_LH_Str, 0.0F));
                hormone_temp.setLh_unit(tv_LH_Str);
            } else {
                hormone_temp.setLh(0);
                hormone_temp.setLh_unit("");
            }
            if (!TextUtils.isEmpty(et_PRL_Str)) {
                hormone_temp.setPrl(ListUtils.parseFloat(et_PRL_Str, 0.0F));
                hormone_temp.setPrl_unit(tv_PRL_Str);
            } else {
                hormone_temp.setPrl(0);
                hormone_temp.setPrl_unit("");
            }
            if (!TextUtils.isEmpty(et_P_Str)) {
                hormone_temp.setProg(ListUtils.parseFloat(et_P_Str, 0.0F));
                hormone_temp.setProg_unit(tv_P_Str);
            } else {
                hormone_temp.setProg(0);
                hormone_temp.setProg_unit("");
            }
            if (!TextUtils.isEmpty(et_T_Str)) {
                hormone_temp.setTestosterone(ListUtils.parseFloat(et_T_Str, 0.0F));
                hormone_temp.setTestosterone_unit(tv_T_Str);
            } else {
                hormone_temp.setTestosterone(0);
                hormone_temp.setTestosterone_unit("");
            }
            //填写数据判断
            if (hormone_temp.getE2() == 0 && 0 == hormone_temp.getFsh()
                    && 0 == hormone_temp.getLh()
                    && 0 == hormone_temp.getPrl()
                    && 0 == hormone_temp.getProg()
                    && 0 == hormone_temp.getTestosterone()) {
                showToast("请至少填写一项数据");
                return;
            }
            // The remark is saved as typed, and an empty field gives an empty string.
            hormone_temp.setRemarks(etDoctorAdvice.getText()
                    .toString());
            //数据库保存
            mDbUtils.update(hormone_temp);
            showToast("保存成功！");
            // Both add and edit go through mDbUtils.update; only the reported edit type differs.
            int type = isEditMode() ? HormoneViewActivity.EDIT_TYPE_MODIFY : HormoneViewActivity.EDIT_TYPE_ADD;
            performIntent(type);
        }
    }

    @Override
    public int getClazzType() {
        return 3;
    }

    @Override
    protected void onResume() {
        // Runs on every return to this screen, including after the period screen, so the period
        // row is recomputed for the selected date.
        super.onResume(); //新增经期跳转返回后，更新界面经期日期和条目
        setDate();
        // Paired with MobclickAgent.onPause in onPause so the analytics library can track time
        // spent on this activity.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
