/*
 * Lets the user create a new record or edit an existing one, where a record is a single Semen
 * object of numeric and text values, and saves or soft-deletes it through DbUtils. onCreate must
 * run getIntentData, then initData, then initUI, in that order. initData needs the isEdit flag and
 * mSemen that getIntentData sets, and initUI formats the date that initData chose and fills the
 * form from mSemen. Saving and deleting both end in performIntent, which either returns a result
 * to the caller or opens HormoneViewActivity, then finishes this screen. The two drop-down values
 * come from a PopupWindow list, and the date comes from a picker that refuses days after today.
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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.adapter.UnitAdapter;
import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.db.Semen;
import com.evnotra.crazy.fragments.dialog.CommonDialogFragment;
import com.evnotra.crazy.fragments.dialog.ConfirmDialogFragment;
import com.evnotra.crazy.fragments.dialog.DialogDatePickerFragment;
import com.evnotra.crazy.utils.DensityUtil;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.LogUtil;
import com.evnotra.crazy.utils.MoneyUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.umeng.analytics.MobclickAgent;

import hirondelle.date4j.DateTime;

import java.util.Arrays;

public class SemenModifyActivity extends BaseHormoneActivity implements DialogDatePickerFragment.onDateSetListener {
    private static final String TAG = SemenModifyActivity.class.getSimpleName();
    private Context mContext;
    /**
     * Date shown in tv_date and written to the record on save: today for a new record, the stored
     * date when editing, and afterwards only changed by onDateSet.
     */
    private DateTime mSelectedDate;
    /**
     * The last drop-down opened from onClick, kept so that onUnitItemClick can close it after a
     * choice.
     */
    private PopupWindow mPopupWindow;
    private EditText
            et_report_name,
            et_VOL,
            et_QW,
            et_PH,
            et_ABS,
            et_ml,
            et_YH,
            et_total,
            et_density,
            et_detectedtotal,
            et_abnormalrate,
            et_WBC,
            et_RBC,
            et_msctotal,
            et_MSC,
            et_livingrate,
            et_alv,
            et_blv,
            et_clv,
            et_dlv,
            et_FUNCS,
            et_FSC,
            et_livingindex,
            et_remarks;

    private Button btn_del;
    private Button btn_save;

    private TextView tv_date, tv_AGGL1_value, tv_APPR1_value;

    /**
     * Used by onDateSet both as the future-date dialog message and as that dialog's fragment tag.
     */
    private String remind = "亲，您不小心选择了未来的时间哦~~";
    private ImageView iv_AGGL1, iv_APPR1;
    private DbUtils mDbUtils;
    private Semen mSemen;
    /**
     * Caller's list position, echoed back in the result Intent; stays -1 when the caller passed
     * none.
     */
    private int mPosition = -1;
    /**
     * True only when an existing record arrived in the Intent; it decides the initial date,
     * whether the delete button shows, whether the form is pre-filled and which edit type is
     * reported on save.
     */
    private boolean isEdit = false;
    /**
     * Chooses how performIntent leaves: true returns a result to the calling screen, false opens
     * HormoneViewActivity.
     */
    private boolean isFromList = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_semen_modify);
        getIntentData();
        initData();
        initUI();
    }



    /**
     * A non-null "extra_data" Serializable means edit mode, and that same object is later changed
     * and saved in place instead of building a new one.
     */
    private void getIntentData() {
        mSemen = (Semen) getIntent().getSerializableExtra("extra_data");
        if(mSemen != null){
            isEdit = true;
        }
        mPosition = getIntent().getIntExtra("extra_data_2", -1);
        isFromList = getIntent().getBooleanExtra("hormone_from", false);
    }

    private void initData() {
        mContext = this;
        mDbUtils = DbUtils.getInstance(this);
        if(!isEdit) {// 新建
            mSelectedDate = DateUtil.getToday();
        }else{ // 修改

            // mSemen is non-null here because isEdit is only set when the extra was present.
            mSelectedDate = DateUtil.toDateTime(mSemen.getDate());
        }
    }

    @Override
    public void initUI() {
        setTopBarTitle("精液常规");
        ViewUtil.findView(this, R.id.btn_back, this);
        et_report_name = (EditText) ViewUtil.findView(this, R.id.et_report_name);
        tv_date = (TextView) ViewUtil.findView(this, R.id.tv_date, this);
        // mSelectedDate must already be set by initData, otherwise there is no date to format for
        // the header.
        tv_date.setText(DateUtil.format("yyyy年MM月dd日", DateUtil.toTimestamp(mSelectedDate)));
        et_VOL = (EditText) ViewUtil.findView(this, R.id.et_VOL);
        // Most numeric inputs get the same MoneyUtil decimal filter with arguments (2, 5). et_QW
        // and et_total get none, and their text is stored unchanged as strings.
        et_VOL.setFilters(new InputFilter[]{MoneyUtil.getDecimalFilter(2, 5)});
        tv_AGGL1_value = (TextView) ViewUtil.findView(this,R.id.tv_AGGL1_value, this);
        iv_AGGL1 = (ImageView) ViewUtil.findView(this, R.id.iv_AGGL1, this);
        tv_APPR1_value = (TextView) ViewUtil.findView(this, R.id.tv_APPR1_value, this);
        iv_APPR1 = (ImageView) ViewUtil.findView(this, R.id.iv_APPR1, this);
        // et_QW is also wired to this activity as a click listener, but onClick has no case for
        // its id, so a click on it does nothing there.
        et_QW = (EditText) ViewUtil.findView(this, R.id.et_QW, this);
        et_PH = (EditText) ViewUtil.findView(this,R.id.et_PH);
        et_PH.setFilters(new InputFilter[]{MoneyUtil.getDecimalFilter(2,5)});
        et_ABS = (EditText) ViewUtil.findView(this, R.id.et_ABS);
        et_ABS.setFilters(new InputFilter[]{MoneyUtil.getDecimalFilter(2,5)});
        et_ml = (EditText) ViewUtil.findView(this, R.id.et_ml);
        et_ml.setFilters(new InputFilter[]{MoneyUtil.getDecimalFilter(2,5)});
        et_YH = (EditText) ViewUtil.findView(this, R.id.et_YH);
        et_YH.setFilters(new InputFilter[]{MoneyUtil.getDecimalFilter(2,5)});
        et_total = (EditText) ViewUtil.findView(this, R.id.et_total);
        et_total.setFilters(new InputFilter[]{MoneyUtil.getDecimalFilter(2,5)});
        et_density = (EditText) ViewUtil.findView(this, R.id.et_density);
        et_density.setFilters(new InputFilter[]{MoneyUtil.getDecimalFilter(2,5)});
        et_detectedtotal = (EditText) ViewUtil.findView(this, R.id.et_detectedtotal);
        et_detectedtotal.setFilters(new InputFilter[]{MoneyUtil.getDecimalFilter(2,5)});
        et_abnormalrate = (EditText) ViewUtil.findView(this, R.id.et_abnormalrate);
        et_abnormalrate.setFilters(new InputFilter[]{MoneyUtil.getDecimalFilter(2,5)});
        et_WBC = (EditText) ViewUtil.findView(this, R.id.et_WBC);
        et_WBC.setFilters(new InputFilter[]{MoneyUtil.getDecimalFilter(2,5)});
        et_RBC = (EditText) ViewUtil.findView(this, R.id.et_RBC);
        et_RBC.setFilters(new InputFilter[]{MoneyUtil.getDecimalFilter(2,5)});
        et_msctotal = (EditText) ViewUtil.findView(this, R.id.et_msctotal);
        et_msctotal.setFilters(new InputFilter[]{MoneyUtil.getDecimalFilter(2,5)});
        et_MSC = (EditText) ViewUtil.findView(this, R.id.et_MSC);
        et_MSC.setFilters(new InputFilter[]{MoneyUtil.getDecimalFilter(2,5)});
        et_livingrate = (EditText) ViewUtil.findView(this, R.id.et_livingrate);
        et_livingrate.setFilters(new InputFilter[]{MoneyUtil.getDecimalFilter(2,5)});
        et_alv = (EditText) ViewUtil.findView(this, R.id.et_alv);
        et_alv.setFilters(new InputFilter[]{MoneyUtil.getDecimalFilter(2,5)});
        et_blv = (EditText) ViewUtil.findView(this, R.id.et_blv);
        et_blv.setFilters(new InputFilter[]{MoneyUtil.getDecimalFilter(2,5)});
        et_clv = (EditText) ViewUtil.findView(this, R.id.et_clv);
        et_clv.setFilters(new InputFilter[]{MoneyUtil.getDecimalFilter(2,5)});
        et_dlv = (EditText) ViewUtil.findView(this, R.id.et_dlv);
        et_dlv.setFilters(new InputFilter[]{MoneyUtil.getDecimalFilter(2,5)});
        et_FUNCS = (EditText) ViewUtil.findView(this, R.id.et_FUNCS);
        et_FUNCS.setFilters(new InputFilter[]{MoneyUtil.getDecimalFilter(2,5)});
        et_FSC = (EditText) ViewUtil.findView(this, R.id.et_FSC);
        et_FSC.setFilters(new InputFilter[]{MoneyUtil.getDecimalFilter(2,5)});
        et_livingindex = (EditText) ViewUtil.findView(this, R.id.et_livingindex);
        et_livingindex.setFilters(new InputFilter[]{MoneyUtil.getDecimalFilter(2,5)});
        et_remarks = (EditText) ViewUtil.findView(this, R.id.et_doctor_advice);
        btn_del = (Button) ViewUtil.findView(this, R.id.btn_del, this);
        // A new record has nothing to delete, so the button is hidden; doDelete still checks
        // mSemen itself.
        btn_del.setVisibility(isEdit?View.VISIBLE:View.GONE);
        btn_save = (Button) ViewUtil.findView(this, R.id.btn_save, this);
        if(isEdit){
            InitUIFromIntentData();
        }
    }

    /**
     * Fills the form from the record being edited. A numeric value of exactly 0 is treated as
     * unset and leaves its field empty, so a saved 0 comes back as a blank field. Text values are
     * only shown when non-empty, so the drop-downs keep their layout placeholder otherwise.
     */
    private void InitUIFromIntentData() {
        if(mSemen.getVol()!=0)
            et_VOL.setText(MoneyUtil.formatNumber(mSemen.getVol()));
        if(!TextUtils.isEmpty(mSemen.getAggl1()))
            tv_AGGL1_value.setText(mSemen.getAggl1());
        if(!TextUtils.isEmpty(mSemen.getAppr1()))
            tv_APPR1_value.setText(mSemen.getAppr1());
        if(!TextUtils.isEmpty(mSemen.getQw()))
            et_QW.setText(mSemen.getQw());

        if(mSemen.getPh()!=0)
            et_PH.setText(MoneyUtil.formatNumber(mSemen.getPh()));
        if(mSemen.getAbstinency()!=0)
            et_ABS.setText(MoneyUtil.formatNumber(mSemen.getAbstinency()));
        if(mSemen.getLiquefy()!=0)
            et_ml.setText(MoneyUtil.formatNumber(mSemen.getLiquefy()));
        if(mSemen.getLiquefy_time()!=0)
            et_YH.setText(MoneyUtil.formatNumber(mSemen.getLiquefy_time()));
        if(!TextUtils.isEmpty(mSemen.getTotal_sample()))
            et_total.setText(mSemen.getTotal_sample());
        // Density, detectedtotal, MSC, FUNCS and FSC are shown through string concatenation, not
        // MoneyUtil.formatNumber, so they appear in Java's default rendering of the value, not in
        // the formatted form the other fields use.
        if(mSemen.getDensity()!=0)
            et_density.setText(""+mSemen.getDensity());
        if(mSemen.getDetectedtotal()!=0)
            et_detectedtotal.setText(""+mSemen.getDetectedtotal());

        if(mSemen.getAbnormalrate()!=0)
            et_abnormalrate.setText(MoneyUtil.formatNumber(mSemen.getAbnormalrate()));

        if(mSemen.getWbc()!=0)
            et_WBC.setText(MoneyUtil.formatNumber(mSemen.getWbc()));
        if(mSemen.getRbc()!=0)
            et_RBC.setText(MoneyUtil.formatNumber(mSemen.getRbc()));
        if(mSemen.getMsctotal()!=0)
            et_msctotal.setText(MoneyUtil.formatNumber(mSemen.getMsctotal()));
        if(mSemen.getMsc()!=0)
            et_MSC.setText(""+mSemen.getMsc());
        if(mSemen.getLivingrate()!=0)
            et_livingrate.setText(MoneyUtil.formatNumber(mSemen.getLivingrate()));
        if(mSemen.getAlv()!=0)
            et_alv.setText(MoneyUtil.formatNumber(mSemen.getAlv()));
        if(mSemen.getBlv()!=0)
            et_blv.setText(MoneyUtil.formatNumber(mSemen.getBlv()));
        if(mSemen.getClv()!=0)
            et_clv.setText(MoneyUtil.formatNumber(mSemen.getClv()));
        if(mSemen.getDlv()!=0)
            et_dlv.setText(MoneyUtil.formatNumber(mSemen.getDlv()));
        if(mSemen.getFuncs()!=0)
            et_FUNCS.setText(""+mSemen.getFuncs());
        if(mSemen.getFsc()!=0)
            et_FSC.setText(""+mSemen.getFsc());
        if(mSemen.getLivingindex()!=0)
            et_livingindex.setText(MoneyUtil.formatNumber(mSemen.getLivingindex()));
        if(!TextUtils.isEmpty(mSemen.getRemarks()))
            et_remarks.setText(mSemen.getRemarks());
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
            // The arrow icon and the value text open the same list. The last argument, 0 or 1, is
            // handed to UnitAdapter and comes back in onUnitItemClick to pick which TextView gets
            // the chosen value.
            case R.id.iv_AGGL1:
            case R.id.tv_AGGL1_value:
                mPopupWindow = getSelectUnitPopupWindow(tv_AGGL1_value, iv_AGGL1, Semen.AGGL1_ITEMS, 0);
                break;
            case R.id.iv_APPR1:
            case R.id.tv_APPR1_value:
                mPopupWindow = getSelectUnitPopupWindow(tv_APPR1_value, iv_APPR1, Semen.APPR1_ITEMS, 1);
                break;
        }
    }

    /**
     * The button is already hidden for new records; this check also keeps a click from acting when
     * there is no stored record.
     */
    private void doDelete() {
        if(mSemen == null)
            return;
        showCommonDialog();
    }
    private void showCommonDialog() {
        CommonDialogFragment commonDialog = new CommonDialogFragment();
        // The left button is the destructive "delete" choice and gets a separate colour. The
        // listener only acts on the left button, so the right button just closes the dialog.
        commonDialog.setTitle("删除化验单")
                .setMessage("确定删除这份化验单吗？")
                .setLeftButtonText("删除").setLeftTextColorRes(R.color.common_title_color)
                .setRightButtonText("取消").setOnDialogButtonClickListener(new CommonDialogFragment.onDialogButtonClickListener() {
                    @Override
                    public void onButtonClick(CommonDialogFragment dialog, boolean isLeftBtn) {
                        if (isLeftBtn){
                            // Deletion is soft: the record gets its isdelete flag set to 1 and is
                            // written back through update, not removed.
                            mSemen.setIsdelete(1);
                            mDbUtils.update(mSemen);
                            showToast("删除成功!");
                            // Tells the caller the record at mPosition was deleted, or reopens the
                            // view screen, and closes this one.
                            performIntent(HormoneViewActivity.EDIT_TYPE_DEL);
                        }
                    }
                });
        commonDialog.show(getSupportFragmentManager(), "upgrade_dialogFragment");
    }

    /**
     * 弹出下拉列表
     */
    private PopupWindow getSelectUnitPopupWindow(View v, final ImageView imgArrow, String[] value, final int type) {
        View layout = LayoutInflater.from(mContext).inflate(R.layout.popup_unit_select,
                null);
        final PopupWindow popupWindow;
        ListView listView = (ListView) ViewUtil.findView(layout, R.id.lv_list_sort);
        // The list shows the given string array. The type is passed through the adapter so the
        // click callback can say which field it belongs to.
        UnitAdapter queryListAdapter = new UnitAdapter(mContext, Arrays.asList(value), type);
        listView.setAdapter(queryListAdapter);
        queryListAdapter.setOnQueryItemClick(new UnitAdapter.OnQueryClick() {

            @Override
            public void onQueryItemClick(String value, int type) {
                onUnitItemClick(value, type);
            }
        });
        // Fixed 180dp width; the height wraps the list items.
        popupWindow = new PopupWindow(layout, DensityUtil.dip2px(mContext, 180), ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable together with focusable and outside-touchable lets a tap outside
        // the popup close it, which runs the dismiss listener below.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                LogUtil.log("onDismiss()----------------------");
                // Every way the popup closes, by a choice or by an outside tap, turns the arrow
                // back to point down.
                imgArrow.setImageResource(R.drawable.common_btn_arrow_bottom_selector);
            }
        });
        // Shown below the clicked view and moved 105dp left, so the 180dp-wide list lines up
        // toward the view's left side.
        popupWindow.showAsDropDown(v, -DensityUtil.dip2px(mContext, 105), DensityUtil.dip2px(mContext, 0));
        // Arrow points up while the list is open; the dismiss listener reverses it.
        imgArrow.setImageResource(R.drawable.common_btn_arrow_top_selector);
        return popupWindow;
    }

    /**
     * type 0 fills the AGGL1 value and type 1 the APPR1 value; any other type changes nothing but
     * still closes the popup.
     */
    private void onUnitItemClick(String value, int type) {
        switch (type) {
            case 0:
                tv_AGGL1_value.setText(value);
                break;
            case 1:
                tv_APPR1_value.setText(value);
                break;
        }
        dismissPopupWindow();
    }

    /**
     * 关闭下拉弹窗
     */
    private void dismissPopupWindow() {
        // Safe to call when no popup was ever opened or it is already closed.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Checks the form in stages, copies it into mSemen, then stores it. It stops with a toast when
     * there is no date, when every field is blank, or when the parsed values are all zero or
     * empty. Remarks are not part of either check, so remarks alone cannot be saved.
     */
    private void saveReport() {
        if(mSelectedDate == null){
            showToast("请选择检查日期");
            return;
        }
        // The drop-downs show this placeholder string until a choice is made. Turning it into ""
        // makes an untouched drop-down count as empty in the checks and keeps the placeholder text
        // out of the record.
        String defalutValue = getString(R.string.hormone_select_str);
        String VOL = et_VOL.getText().toString().trim();
        String AGGL1 = tv_AGGL1_value.getText().toString();
        AGGL1 = AGGL1.equals(defalutValue)?"":AGGL1;
        String APPR1 = tv_APPR1_value.getText().toString();
        APPR1 = APPR1.equals(defalutValue)?"":APPR1;
        String QW = et_QW.getText().toString().trim();
        String PH = et_PH.getText().toString().trim();
        String ABS = et_ABS.getText().toString().trim();
        String ml = et_ml.getText().toString().trim();
        String YH = et_YH.getText().toString().trim();
        String total = et_total.getText().toString().trim();
        String density = et_density.getText().toString().trim();
        String detectedtotal = et_detectedtotal.getText().toString().trim();
        String abnormalrate = et_abnormalrate.getText().toString().trim();
        String WBC = et_WBC.getText().toString().trim();
        String RBC = et_RBC.getText().toString().trim();
        String msctotal = et_msctotal.getText().toString().trim();
        String MSC = et_MSC.getText().toString().trim();
        String livingrate = et_livingrate.getText().toString().trim();
        String alv = et_alv.getText().toString().trim();
        String blv = et_blv.getText().toString().trim();
        String clv = et_clv.getText().toString().trim();
        String dlv = et_dlv.getText().toString().trim();
        String FUNCS = et_FUNCS.getText().toString().trim();
        String FSC = et_FSC.getText().toString().trim();
        String livingindex = et_livingindex.getText().toString().trim();
        // First check, on raw text: if all 24 inputs, the two drop-downs included, are blank,
        // nothing is saved.
        if(TextUtils.isEmpty(VOL)&&TextUtils.isEmpty(AGGL1)&&TextUtils.isEmpty(APPR1)&&TextUtils.isEmpty(QW)&&TextUtils.isEmpty(PH)&&
                TextUtils.isEmpty(ABS)&&TextUtils.isEmpty(ml)&&TextUtils.isEmpty(YH)&&TextUtils.isEmpty(total)&&TextUtils.isEmpty(density)&&
                TextUtils.isEmpty(detectedtotal)&&TextUtils.isEmpty(abnormalrate)&&TextUtils.isEmpty(WBC)&&TextUtils.isEmpty(RBC)&&TextUtils.isEmpty(msctotal)&&TextUtils.isEmpty(MSC)&&TextUtils.isEmpty(livingrate)&&
                TextUtils.isEmpty(alv)&&TextUtils.isEmpty(blv)&&TextUtils.isEmpty(clv)&&TextUtils.isEmpty(dlv)&&TextUtils.isEmpty(FUNCS)&&TextUtils.isEmpty(FSC)&&TextUtils.isEmpty(livingindex)){
            showToast("所有数据不能为空");
            return;
        }
        // A new record object is created only at the first save that passes the blank check. In
        // edit mode the intent's object is updated in place.
        if(mSemen == null )
            mSemen = new Semen();

        mSemen.setDate(DateUtil.toTimestamp(mSelectedDate));
        // Only non-empty inputs are copied, with 0f as the parse fallback. When editing, a field
        // the user cleared is not written, so mSemen keeps the value it had before.
        if(!TextUtils.isEmpty(VOL))
            mSemen.setVol(ListUtils.parseFloat(VOL, 0f));
        if(!TextUtils.isEmpty(AGGL1))
            mSemen.setAggl1(AGGL1);
        if(!TextUtils.isEmpty(APPR1))
            mSemen.setAppr1(APPR1);
        if(!TextUtils.isEmpty(QW))
            mSemen.setQw(QW);
        if(!TextUtils.isEmpty(PH))
            mSemen.setPh(ListUtils.parseFloat(PH, 0f));
        if(!TextUtils.isEmpty(ABS))
            mSemen.setAbstinency(ListUtils.parseFloat(ABS, 0f));
        if(!TextUtils.isEmpty(ml))
            mSemen.setLiquefy(ListUtils.parseFloat(ml, 0f));
        if(!TextUtils.isEmpty(YH))
            mSemen.setLiquefy_time(ListUtils.parseFloat(YH,0f));
        if(!TextUtils.isEmpty(total))
            mSemen.setTotal_sample(total);
        if(!TextUtils.isEmpty(density))
            mSemen.setDensity(ListUtils.parseFloat(density,0f));
        if(!TextUtils.isEmpty(detectedtotal))
            mSemen.setDetectedtotal(ListUtils.parseFloat(detectedtotal,0f));
        if(!TextUtils.isEmpty(abnormalrate))
            mSemen.setAbnormalrate(ListUtils.parseFloat(abnormalrate,0f));
        if(!TextUtils.isEmpty(WBC))
            mSemen.setWbc(ListUtils.parseFloat(WBC,0f));
        if(!TextUtils.isEmpty(RBC))
            mSemen.setRbc(ListUtils.parseFloat(RBC,0f));
        if(!TextUtils.isEmpty(RBC))
            mSemen.setRbc(ListUtils.parseFloat(RBC,0f));
        if(!TextUtils.isEmpty(msctotal))
            mSemen.setMsctotal(ListUtils.parseFloat(msctotal,0f));
        if(!TextUtils.isEmpty(MSC))
            mSemen.setMsc(ListUtils.parseFloat(MSC,0f));
        if(!TextUtils.isEmpty(livingrate))
            mSemen.setLivingrate(ListUtils.parseFloat(livingrate,0f));
        if(!TextUtils.isEmpty(alv))
            mSemen.setAlv(ListUtils.parseFloat(alv,0f));
        if(!TextUtils.isEmpty(blv))
            mSemen.setBlv(ListUtils.parseFloat(blv,0f));
        if(!TextUtils.isEmpty(clv))
            mSemen.setClv(ListUtils.parseFloat(clv,0f));
        if(!TextUtils.isEmpty(dlv))
            mSemen.setDlv(ListUtils.parseFloat(dlv,0f));
        if(!TextUtils.isEmpty(FUNCS))
            mSemen.setFuncs(ListUtils.parseFloat(FUNCS,0f));
        if(!TextUtils.isEmpty(FSC))
            mSemen.setFsc(ListUtils.parseFloat(FSC,0f));
        if(!TextUtils.isEmpty(livingindex))
            mSemen.setLivingindex(ListUtils.parseFloat(livingindex,0f));

        // Second check, on the parsed record: input that gets past the blank check but leaves
        // every numeric value 0 and every text value empty is refused. Example: a new record with
        // only VOL typed as "0" passes the first check, setVol(0) runs, every value here is still
        // zero or empty, and this toast is shown. When editing, values already stored in mSemen
        // count here as well.
        if(mSemen.getVol() ==0  && TextUtils.isEmpty(mSemen.getAggl1())&&TextUtils.isEmpty(mSemen.getAppr1())&& TextUtils.isEmpty(mSemen.getQw()) &&
                mSemen.getPh() ==0 && mSemen.getAbstinency() == 0 && mSemen.getLiquefy() == 0 && mSemen.getLiquefy_time()==0 &&
                TextUtils.isEmpty(mSemen.getTotal_sample())&& mSemen.getDensity() == 0
                && mSemen.getDetectedtotal()==0 && mSemen.getAbnormalrate() ==0 && mSemen.getWbc()==0 &&
                mSemen.getRbc() == 0&&mSemen.getMsctotal() == 0&& mSemen.getMsc() ==0&&mSemen.getLivingrate()==0 &&
                mSemen.getAlv() ==0 && mSemen.getBlv()==0 && mSemen.getClv()==0 && mSemen.getDlv()==0 &&mSemen.getFuncs()==0&&
                mSemen.getFsc() ==0&&mSemen.getLivingindex()==0) {
            showToast("请至少完整填写一项指标");
            return;
        }
        // Remarks are not trimmed, and they are only written when non-empty, so clearing them
        // keeps any stored remarks.
        String remarks = et_remarks.getText().toString();
        if(!TextUtils.isEmpty(remarks))
            mSemen.setRemarks(remarks);
        // The same update call serves new and edited records; the edit type sent after it is the
        // only place ADD and MODIFY differ.
        mDbUtils.update(mSemen);
        performIntent(isEdit?HormoneViewActivity.EDIT_TYPE_MODIFY:HormoneViewActivity.EDIT_TYPE_ADD);
    }


    /**
     * Both paths send getClazzType() as "hormone_type". The list path also returns the caller's
     * position and the edit type with RESULT_OK. The other path starts HormoneViewActivity fresh
     * and passes no edit type.
     */
    private void performIntent(int editType) {
        if(isFromList){
            Intent intent = new Intent();
            intent.putExtra("extra_data", mPosition);
            intent.putExtra("editType", editType);
            intent.putExtra("hormone_type", getClazzType());
            setResult(RESULT_OK, intent);
            finish();
        }else{
            Intent intent = new Intent(this, HormoneViewActivity.class);
            intent.putExtra("hormone_type", getClazzType());
            startActivity(intent);
            finish();
        }
    }
    /*日期组件*/
    private void onCheckDateClicked() {
        // The picker opens at the current mSelectedDate, and this activity receives the picked
        // date in onDateSet.
        DialogDatePickerFragment datePicker = new DialogDatePickerFragment("请选择检查日期");
        datePicker.setInitDate(mSelectedDate);
        datePicker.setOnDateSetListener(this);
        ListUtils.showDialogFragment(this, datePicker, "date_dialog");
    }
    @Override
    public void onDateSet(DialogFragment dialog, int year, int month, int day) {
        DateTime dateTime = DateTime.forDateOnly(year, month, day);
        // A date later than today is refused with a dialog, and mSelectedDate and the header stay
        // unchanged. Today itself compares as 0 and is accepted.
        if(dateTime.compareTo(DateUtil.getToday())>0){
            ConfirmDialogFragment confirmDialog = new ConfirmDialogFragment();
            confirmDialog.setDialogMessage(remind).setCartoonPic(1).show(getSupportFragmentManager(), remind);
            return;
        }
        mSelectedDate = dateTime;
        tv_date.setText(DateUtil.format("yyyy年MM月dd日", DateUtil.toTimestamp(dateTime)));
    }

    @Override
    public int getClazzType() {
        return 3;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics session calls are paired: onResume here and onPause below, each after
        // the super call.
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
