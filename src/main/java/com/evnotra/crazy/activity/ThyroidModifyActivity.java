/*
 * Screen for entering, editing and soft-deleting a thyroid function lab report with seven measured
 * items, each holding a value, a unit picked from a popup list and an optional reference range.
 * onCreate reads the intent extras, picks the starting date and then builds the form. When editing
 * it fills the form from the passed record; when creating it copies only units and ranges from the
 * latest stored report. Saving runs each item through validateRange in display order, stops at the
 * first error toast, and only then writes every field into the shared mThyroid object and stores
 * it. A successful save or delete ends in performIntent, which either hands a result back to the
 * calling list or opens the report viewer, and finishes this screen in both cases.
 */
package com.evnotra.crazy.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.util.SimpleArrayMap;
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
import com.evnotra.crazy.db.Thyroid;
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

/**
 * @Description: 甲状腺功能
 */
public class ThyroidModifyActivity extends BaseHormoneActivity implements DialogDatePickerFragment.onDateSetListener {

    private final static String TAG = SemenModifyActivity.class.getSimpleName();

    /**
     * Message for the confirm dialog shown when a date after today is picked; onDateSet also uses
     * it as that dialog's fragment tag.
     */
    private String remind = "亲，您不小心选择了未来的时间哦~~";

    private Context mContext;
    /**
     * Database helper used to read the latest report for prefilling and to write both saves and
     * soft deletes.
     */
    private DbUtils mDbUtils;
    /**
     * Starts as today for a new report or as the stored report's date when editing; afterwards
     * only onDateSet replaces it, and only with a date not after today.
     */
    private DateTime mSelectedDate; // 选择的日期
    /**
     * Most recently opened unit popup, kept so that onUnitItemClick can close it through
     * dismissPopupWindow once a unit is chosen.
     */
    private PopupWindow mPopupWindow;

    /**
     * Record being edited, or null for a new report until saveReport creates one; whether it is
     * non-null at launch is what sets isEdit.
     */
    private Thyroid mThyroid;

    /**
     * Unit choices offered by the popups; TT3 and TT4 share this list, and TPO_Ab and TG_Ab share
     * the single-entry IU_ML_ARRAY.
     */
    private String[] COMMON_UNIT_ARRAY = new String[]{"ng/mL", "nmol/L"};
    private String[] TSH_UNIT_ARRAY = new String[]{"uIU/mL", "mIU/L"};
    private String[] FT3_UNIT_ARRAY = new String[]{"pmol/L", "pg/ml"};
    private String[] FT4_UNIT_ARRAY = new String[]{"pmol/L", "ng/dL", "pg/ml"};
    private String[] IU_ML_ARRAY = new String[]{"IU/mL"};

    /**
     * List position supplied by the caller and returned unchanged in the result so the list can
     * find the affected row; stays -1 when the extra is missing.
     */
    private int mPosition = -1;

    /**
     * True only when a record arrived in the intent; it decides the date source, the delete
     * button's visibility, how the form is filled and which edit type is reported.
     */
    private boolean isEdit = false;

    /**
     * When true, performIntent returns a result to the caller instead of opening the report
     * viewer.
     */
    private boolean isFromList = false;

    private EditText et_report_name;    // 报告名称
    private TextView tv_date; // 检查日期

    private EditText et_TT3;
    private EditText et_TT3_rang_min;
    private EditText et_TT3_rang_max;
    private TextView tv_TT3_unit;
    private ImageView iv_TT3;

    private EditText et_TT4;
    private EditText et_TT4_rang_min;
    private EditText et_TT4_rang_max;
    private TextView tv_TT4_unit;
    private ImageView iv_TT4;

    private EditText et_TSH;
    private EditText et_TSH_rang_min;
    private EditText et_TSH_rang_max;
    private TextView tv_TSH_unit;
    private ImageView iv_TSH;

    private EditText et_FT3;
    private EditText et_FT3_rang_min;
    private EditText et_FT3_rang_max;
    private TextView tv_FT3_unit;
    private ImageView iv_FT3;

    private EditText et_FT4;
    private EditText et_FT4_rang_min;
    private EditText et_FT4_rang_max;
    private TextView tv_FT4_unit;
    private ImageView iv_FT4;

    private EditText et_TPO_Ab;
    private EditText et_TPO_Ab_rang_min;
    private EditText et_TPO_Ab_rang_max;
    private TextView tv_TPO_Ab_unit;
    private ImageView iv_TPO_Ab;

    private EditText et_TG_Ab;
    private EditText et_TG_Ab_rang_min;
    private EditText et_TG_Ab_rang_max;
    private TextView tv_TG_Ab_unit;
    private ImageView iv_TG_Ab;

    /**
     * Bound to the layout's doctor-advice field, but its text is saved as the record's remarks.
     */
    private EditText et_remarks; // 备注

    private Button btn_del; // 删除按钮
    private Button btn_save; // 保存按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_thyroid_modify);

        // The order matters: initData reads isEdit and mThyroid, which getIntentData sets, and
        // initUI formats mSelectedDate, which initData sets.
        getIntentData();
        initData();
        initUI();
    }

    private void getIntentData() {
        mThyroid = (Thyroid) getIntent().getSerializableExtra(
                "extra_data");
        // Edit mode is signalled only by the presence of a serialized record under "extra_data";
        // the position and source flags are read independently of it.
        if (mThyroid != null) {
            isEdit = true;
        }

        mPosition = getIntent().getIntExtra("extra_data_2", -1);
        isFromList = getIntent().getBooleanExtra("hormone_from",
                false);
    }

    private void initData() {
        mContext = this;
        mDbUtils = DbUtils.getInstance(this);
        // A new report defaults to today; an edited one converts its stored timestamp back into a
        // DateTime so the picker and label start from it.
        if (!isEdit) {
            mSelectedDate = DateUtil.getToday();
        } else {
            mSelectedDate = DateUtil.toDateTime(mThyroid.getDate());
        }
    }

    @Override
    public void initUI() {
        setTopBarTitle("甲状腺功能");

        // Every view looked up with a trailing this argument is one that onClick handles, so a new
        // clickable view needs both that argument and a matching case there.
        ViewUtil.findView(this, R.id.btn_back, this);

        et_report_name = (EditText) ViewUtil.findView(this, R.id.et_report_name);

        tv_date = (TextView) ViewUtil.findView(this, R.id.tv_date, this);

        // Display format used here and again in onDateSet, so both places show the date the same
        // way.
        tv_date.setText(DateUtil.format("yyyy年MM月dd日",
                DateUtil.toTimestamp(mSelectedDate)));

        // A single filter array instance is shared by all 21 value and range fields of the seven
        // items.
        InputFilter[] filter = new InputFilter[]{MoneyUtil.getDecimalFilter(2, 5)};

        //--------------
        et_TT3 = (EditText) ViewUtil.findView(this, R.id.et_TT3);

        tv_TT3_unit = (TextView) ViewUtil
                .findView(this, R.id.tv_TT3_unit, this);
        iv_TT3 = (ImageView) ViewUtil.findView(this, R.id.iv_TT3, this);

        et_TT3_rang_min = (EditText) ViewUtil
                .findView(this, R.id.et_TT3_rang_min);
        et_TT3_rang_max = (EditText) ViewUtil
                .findView(this, R.id.et_TT3_rang_max);

        et_TT3.setFilters(filter);
        et_TT3_rang_min.setFilters(filter);
        et_TT3_rang_max.setFilters(filter);

        //--------------
        et_TT4 = (EditText) ViewUtil.findView(this, R.id.et_TT4);

        tv_TT4_unit = (TextView) ViewUtil
                .findView(this, R.id.tv_TT4_unit, this);
        iv_TT4 = (ImageView) ViewUtil.findView(this, R.id.iv_TT4, this);

        et_TT4_rang_min = (EditText) ViewUtil
                .findView(this, R.id.et_TT4_rang_min);
        et_TT4_rang_max = (EditText) ViewUtil
                .findView(this, R.id.et_TT4_rang_max);

        et_TT4.setFilters(filter);
        et_TT4_rang_min.setFilters(filter);
        et_TT4_rang_max.setFilters(filter);

        //--------------
        et_TSH = (EditText) ViewUtil.findView(this, R.id.et_TSH);

        tv_TSH_unit = (TextView) ViewUtil
                .findView(this, R.id.tv_TSH_unit, this);
        iv_TSH = (ImageView) ViewUtil.findView(this, R.id.iv_TSH, this);

        et_TSH_rang_min = (EditText) ViewUtil.findView(this,
                R.id.et_TSH_rang_min);
        et_TSH_rang_max = (EditText) ViewUtil.findView(this,
                R.id.et_TSH_rang_max);

        et_TSH.setFilters(filter);
        et_TSH_rang_min.setFilters(filter);
        et_TSH_rang_max.setFilters(filter);

        //--------------
        et_FT3 = (EditText) ViewUtil.findView(this, R.id.et_FT3);

        tv_FT3_unit = (TextView) ViewUtil
                .findView(this, R.id.tv_FT3_unit, this);
        iv_FT3 = (ImageView) ViewUtil.findView(this, R.id.iv_FT3, this);

        et_FT3_rang_min = (EditText) ViewUtil.findView(this,
                R.id.et_FT3_rang_min);
        et_FT3_rang_max = (EditText) ViewUtil.findView(this,
                R.id.et_FT3_rang_max);

        et_FT3.setFilters(filter);
        et_FT3_rang_min.setFilters(filter);
        et_FT3_rang_max.setFilters(filter);

        //--------------
        et_FT4 = (EditText) ViewUtil.findView(this, R.id.et_FT4);

        tv_FT4_unit = (TextView) ViewUtil
                .findView(this, R.id.tv_FT4_unit, this);
        iv_FT4 = (ImageView) ViewUtil.findView(this, R.id.iv_FT4, this);

        et_FT4_rang_min = (EditText) ViewUtil.findView(this,
                R.id.et_FT4_rang_min);
        et_FT4_rang_max = (EditText) ViewUtil.findView(this,
                R.id.et_FT4_rang_max);

        et_FT4.setFilters(filter);
        et_FT4_rang_min.setFilters(filter);
        et_FT4_rang_max.setFilters(filter);

        //--------------
        et_TPO_Ab = (EditText) ViewUtil.findView(this, R.id.et_TPO_Ab);

        tv_TPO_Ab_unit = (TextView) ViewUtil.findView(this,
                R.id.tv_TPO_Ab_unit, this);
        iv_TPO_Ab = (ImageView) ViewUtil
                .findView(this, R.id.iv_TPO_Ab, this);

        et_TPO_Ab_rang_min = (EditText) ViewUtil.findView(this,
                R.id.et_TPO_Ab_rang_min);
        et_TPO_Ab_rang_max = (EditText) ViewUtil.findView(this,
                R.id.et_TPO_Ab_rang_max);

        et_TPO_Ab.setFilters(filter);
        et_TPO_Ab_rang_min.setFilters(filter);
        et_TPO_Ab_rang_max.setFilters(filter);

        //--------------
        et_TG_Ab = (EditText) ViewUtil.findView(this, R.id.et_TG_Ab);

        tv_TG_Ab_unit = (TextView) ViewUtil.findView(this,
                R.id.tv_TG_Ab_unit, this);
        iv_TG_Ab = (ImageView) ViewUtil.findView(this, R.id.iv_TG_Ab,
                this);

        et_TG_Ab_rang_min = (EditText) ViewUtil.findView(this,
                R.id.et_TG_Ab_rang_min);
        et_TG_Ab_rang_max = (EditText) ViewUtil.findView(this,
                R.id.et_TG_Ab_rang_max);

        et_TG_Ab.setFilters(filter);
        et_TG_Ab_rang_min.setFilters(filter);
        et_TG_Ab_rang_max.setFilters(filter);

        et_remarks = (EditText) ViewUtil.findView(this,
                R.id.et_doctor_advice);

        btn_del = (Button) ViewUtil.findView(this, R.id.btn_del, this);
        // Delete is offered only for an existing record; doDelete checks for null as well.
        btn_del.setVisibility(isEdit ? View.VISIBLE : View.GONE);

        btn_save = (Button) ViewUtil.findView(this, R.id.btn_save,
                this);

        // 初始化数据
        if (isEdit) {
            // Editing restores values, units, ranges and remarks, while a new report takes only
            // units and ranges from the latest stored report.
            initUIFromData(mThyroid, true);
        } else {
            initUIByLatestReport();
        }

    }

    /**
     * Copies a record into the form. A value and its unit appear only when the value is nonzero
     * and the unit is non-empty. With the second parameter false the value fields and remarks stay
     * blank, so only units and reference ranges carry over. Minimums are stored as strings and
     * tested for emptiness, and maximums as floats tested against zero, so a stored maximum of 0
     * leaves its field empty.
     */
    private void initUIFromData(Thyroid mThyroid, boolean fuck) {
        if (mThyroid.getTt3() != 0.0f
                && !TextUtils.isEmpty(mThyroid.getTt3_unit())) {
            // The unit line below runs even when the value is not shown, which is how a new report
            // inherits the previous units.
            if (fuck) {
                et_TT3.setText(MoneyUtil.formatNumber(mThyroid.getTt3()));
            }
            tv_TT3_unit.setText(mThyroid.getTt3_unit());
        }

        // A minimum of "0" is non-empty and is therefore shown, unlike a maximum of 0.
        if (!TextUtils.isEmpty(mThyroid.getTt3_minValue())) {
            et_TT3_rang_min.setText(MoneyUtil.formatNumber(mThyroid
                    .getTt3_minValue()));
        }

        if (mThyroid.getTt3_maxValue() != 0.0f) {
            et_TT3_rang_max.setText(MoneyUtil.formatNumber(mThyroid.getTt3_maxValue()));
        }

        if (mThyroid.getTt4() != 0.0f
                && !TextUtils.isEmpty(mThyroid.getTt4_unit())) {
            if (fuck) {

                et_TT4.setText(MoneyUtil.formatNumber(mThyroid.getTt4()));
            }
            tv_TT4_unit.setText(mThyroid.getTt4_unit());
        }

        if (!TextUtils.isEmpty(mThyroid.getTt4_minValue())) {
            et_TT4_rang_min.setText(MoneyUtil.formatNumber(mThyroid
                    .getTt4_minValue()));
        }

        if (mThyroid.getTt4_maxValue() != 0.0f) {
            et_TT4_rang_max.setText(MoneyUtil.formatNumber(mThyroid.getTt4_maxValue()));
        }

        if (mThyroid.getTsh() != 0.0f
                && !TextUtils.isEmpty(mThyroid.getTsh_unit())) {
            if (fuck) {

                et_TSH.setText(MoneyUtil.formatNumber(mThyroid.getTsh()));
            }
            tv_TSH_unit.setText(mThyroid.getTsh_unit());
        }

        if (!TextUtils.isEmpty(mThyroid.getTsh_minValue())) {
            et_TSH_rang_min.setText(MoneyUtil.formatNumber(mThyroid
                    .getTsh_minValue()));
        }

        if (mThyroid.getTsh_maxValue() != 0.0f) {
            et_TSH_rang_max.setText(MoneyUtil.formatNumber(mThyroid.getTsh_maxValue()));
        }

        if (mThyroid.getFt3() != 0.0f
                && !TextUtils.isEmpty(mThyroid.getFt3_unit())) {
            if (fuck) {

                et_FT3.setText(MoneyUtil.formatNumber(mThyroid.getFt3()));
            }
            tv_FT3_unit.setText(mThyroid.getFt3_unit());
        }

        if (!TextUtils.isEmpty(mThyroid.getFt3_minValue())) {
            et_FT3_rang_min.setText(MoneyUtil.formatNumber(mThyroid
                    .getFt3_minValue()));
        }

        if (mThyroid.getFt3_maxValue() != 0.0f) {
            et_FT3_rang_max.setText(MoneyUtil.formatNumber(mThyroid.getFt3_maxValue()));
        }

        if (mThyroid.getFt4() != 0.0f
                && !TextUtils.isEmpty(mThyroid.getFt4_unit())) {
            if (fuck) {

                et_FT4.setText(MoneyUtil.formatNumber(mThyroid.getFt4()));
            }
            tv_FT4_unit.setText(mThyroid.getFt4_unit());
        }

        if (!TextUtils.isEmpty(mThyroid.getFt4_minValue())) {
            et_FT4_rang_min.setText(MoneyUtil.formatNumber(mThyroid
                    .getFt4_minValue()));
        }

        if (mThyroid.getFt4_maxValue() != 0.0f) {
            et_FT4_rang_max.setText(MoneyUtil.formatNumber(mThyroid.getFt4_maxValue()));
        }

        if (mThyroid.getTpo_ab() != 0.0f
                && !TextUtils.isEmpty(mThyroid.getTpo_ab_unit())) {
            if (fuck) {

                et_TPO_Ab.setText(MoneyUtil.formatNumber(mThyroid.getTpo_ab()));
            }
            tv_TPO_Ab_unit.setText(mThyroid.getTpo_ab_unit());
        }

        if (!TextUtils.isEmpty(mThyroid.getTpo_ab_minValue())) {
            et_TPO_Ab_rang_min.setText(MoneyUtil.formatNumber(mThyroid
                    .getTpo_ab_minValue()));
        }

        if (mThyroid.getTpo_ab_maxValue() != 0.0f) {
            et_TPO_Ab_rang_max.setText(MoneyUtil.formatNumber(mThyroid
                    .getTpo_ab_maxValue()));
        }

        if (mThyroid.getTg_ab() != 0.0f
                && !TextUtils.isEmpty(mThyroid.getTg_ab_unit())) {
            if (fuck) {

                et_TG_Ab.setText(MoneyUtil.formatNumber(mThyroid.getTg_ab()));
            }
            tv_TG_Ab_unit.setText(mThyroid.getTg_ab_unit());
        }

        if (!TextUtils.isEmpty(mThyroid.getTg_ab_minValue())) {
            et_TG_Ab_rang_min.setText(MoneyUtil.formatNumber(mThyroid
                    .getTg_ab_minValue()));
        }

        if (mThyroid.getTg_ab_maxValue() != 0.0f) {
            et_TG_Ab_rang_max.setText(MoneyUtil.formatNumber(mThyroid
                    .getTg_ab_maxValue()));
        }

        // Remarks are never copied from the latest report into a new one.
        if (fuck && !TextUtils.isEmpty(mThyroid.getRemarks())) {
            et_remarks.setText(mThyroid.getRemarks());
        }
    }

    /**
     * 用最后一次报告初始化单位和参考值
     */
    private void initUIByLatestReport() {
        // With no stored report the form keeps the layout's default texts, including the unit
        // labels.
        Thyroid latest = mDbUtils.getLatestThyroid();
        if (latest != null) {
            initUIFromData(latest, false);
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
                saveReport(); // 保存到数据库
                break;
            // The arrow icon and the unit label open the same popup. The last argument is the item
            // index that onUnitItemClick maps back to a label: 0 to 6 in the order TT3, TT4, TSH,
            // FT3, FT4, TPO_Ab, TG_Ab.
            case R.id.iv_TT3:
            case R.id.tv_TT3_unit:
                mPopupWindow = getSelectUnitPopupWindow(tv_TT3_unit,
                        iv_TT3, COMMON_UNIT_ARRAY, 0);
                break;
            case R.id.iv_TT4:
            case R.id.tv_TT4_unit:
                // Reassigning mPopupWindow drops the reference to any earlier popup, so
                // dismissPopupWindow can only close the latest one.
                mPopupWindow = getSelectUnitPopupWindow(tv_TT4_unit,
                        iv_TT4, COMMON_UNIT_ARRAY, 1);
                break;
            case R.id.iv_TSH:
            case R.id.tv_TSH_unit:
                mPopupWindow = getSelectUnitPopupWindow(tv_TSH_unit,
                        iv_TSH, TSH_UNIT_ARRAY, 2);
                break;
            case R.id.iv_FT3:
            case R.id.tv_FT3_unit:
                mPopupWindow = getSelectUnitPopupWindow(tv_FT3_unit,
                        iv_FT3, FT3_UNIT_ARRAY, 3);
                break;
            case R.id.iv_FT4:
            case R.id.tv_FT4_unit:
                mPopupWindow = getSelectUnitPopupWindow(tv_FT4_unit,
                        iv_FT4, FT4_UNIT_ARRAY, 4);
                break;
            case R.id.iv_TPO_Ab:
            case R.id.tv_TPO_Ab_unit:
                mPopupWindow = getSelectUnitPopupWindow(tv_TPO_Ab_unit,
                        iv_TPO_Ab, IU_ML_ARRAY, 5);
                break;
            case R.id.iv_TG_Ab:
            case R.id.tv_TG_Ab_unit:
                mPopupWindow = getSelectUnitPopupWindow(tv_TG_Ab_unit,
                        iv_TG_Ab, IU_ML_ARRAY, 6);
                break;
            default:
                break;
        }

    }

    private void doDelete() {
        // Nothing happens for a new report, although the button is hidden in that case anyway.
        if (mThyroid != null) {
            showCommonDialog();
        }
    }

	private void showCommonDialog() {
		CommonDialogFragment dialog = new CommonDialogFragment();
		dialog.setTitle("删除化验单")
				.setMessage("确定删除这份化验单吗？")
				.setLeftButtonText("删除")
				.setLeftTextColorRes(R.color.common_title_color)
				.setRightButtonText("取消")
				.setOnDialogButtonClickListener(new CommonDialogFragment.onDialogButtonClickListener() {
							@Override
							public void onButtonClick(CommonDialogFragment dialog, boolean leftBtn) {
								// The left button carries the delete text, so only it confirms the
								// deletion.
								if (leftBtn) {
									// Soft delete: the record is flagged and written back through
									// the same update call as a save rather than being removed.
									mThyroid.setIsdelete(1);
									mDbUtils.update(mThyroid);
									showToast("删除成功!");
									// Reports the delete edit type so a calling list can drop the
									// row at mPosition.
									performIntent(HormoneViewActivity.EDIT_TYPE_DEL);
								}
							}
						}
				);
		dialog.show(getSupportFragmentManager(), "upgrade_dialogFragment");
	}

    /**
     * @param textView     弹窗的锚点
     * @param triangleView 三角形标识（展开/收起时切换图标）
     * @param array        选择列表数据
     * @param position     检查项目的序号
     * @return PopupWindow
     * @Description: 显示popupWindow
     */
    private PopupWindow getSelectUnitPopupWindow(final TextView textView,
                                                 final ImageView triangleView, final String[] array, final int position) {

        View view = LayoutInflater.from(mContext).inflate(
                R.layout.popup_unit_select, null);
        ListView lvListSort = (ListView) ViewUtil.findView(view,
                R.id.lv_list_sort);
        // 填充列表
        UnitAdapter mAdapter = new UnitAdapter(mContext, Arrays.asList(array),
                position);
        lvListSort.setAdapter(mAdapter);

        mAdapter.setOnQueryItemClick(new UnitAdapter.OnQueryClick() {

            @Override
            public void onQueryItemClick(String caseName, int position) {
                // This position is the callback's own parameter, which shadows the outer index, so
                // the adapter decides which index reaches onUnitItemClick.
                onUnitItemClick(caseName, position);
            }
        });

        // Fixed width of 180dp converted to pixels, with height following the list content.
        PopupWindow popupWindow = new PopupWindow(view,
                DensityUtil.dip2px(mContext, 180),
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // 设置 弹出窗体的背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置获取焦点
        popupWindow.setFocusable(true);
        // 设置popuwindow外部可点击
        popupWindow.setOutsideTouchable(true);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                LogUtil.log("onDismiss()----------------------");
                // Restores the down arrow whether the popup closed through a unit choice or
                // through a tap outside.
                triangleView.setImageResource(R.drawable.common_btn_arrow_bottom_selector);
            }
        });

        // Drops below the unit label, shifted 105dp to the left of the label's left edge, with no
        // vertical offset.
        popupWindow.showAsDropDown(textView,
                -DensityUtil.dip2px(mContext, 105),
                DensityUtil.dip2px(mContext, 0));

        // 设置触发后的图标
        triangleView.setImageResource(R.drawable.common_btn_arrow_top_selector);

        return popupWindow;
    }

    /**
     * popList Item check
     *
     * @param caseName
     * @param position
     */
    private void onUnitItemClick(String caseName, int position) {
        // The cases must match the indices passed in onClick, and any other index leaves all
        // labels unchanged.
        switch (position) {
            case 0:
                tv_TT3_unit.setText(caseName);
                break;
            case 1:
                tv_TT4_unit.setText(caseName);
                break;
            case 2:
                tv_TSH_unit.setText(caseName);
                break;
            case 3:
                tv_FT3_unit.setText(caseName);
                break;
            case 4:
                tv_FT4_unit.setText(caseName);
                break;
            case 5:
                tv_TPO_Ab_unit.setText(caseName);
                break;
            case 6:
                tv_TG_Ab_unit.setText(caseName);
                break;
            default:
                break;
        }

        // Closing here also resets the arrow icon through the dismiss listener.
        dismissPopupWindow();
    }

    /**
     * @Description: dismiss popupWindow
     */
    private void dismissPopupWindow() {
        // Guards the case where no popup has been opened yet or the user has already closed it.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * @return SimpleArrayMap
     * @Description: 处理参考值范围
     */
    private SimpleArrayMap<String, String> validateRange(
            String countString, String unitString, String caseString,
            String et_rang_max, String et_rang_min) {
        // 未选择
        String select_unit = getString(R.string.hormone_select_unit);

        // Returns null after a toast when the item is invalid. Otherwise it returns a map with
        // optional keys "maxrang" and "minrang" holding the bounds as float strings; an empty map
        // means there is no range to store.
        SimpleArrayMap<String, String> map = new SimpleArrayMap<String, String>();
        // Range fields are ignored entirely when no value was entered, so a range typed without a
        // value produces an empty map.
        if (!TextUtils.isEmpty(countString)) {
            // 判断是否选择单位
            if (unitString.equals(select_unit)) {
                // The unit label must differ from the placeholder resource string; comparing the
                // text alone is enough because labels change only through the popup or prefilling.
                showToast(String.format("请选择%s的单位", caseString));
                return null;
            }

            // The three branches are both bounds, maximum only, and minimum only; when both are
            // empty the map stays empty.
            if (!TextUtils.isEmpty(et_rang_max)
                    && !TextUtils.isEmpty(et_rang_min)) {

                float et_max = ListUtils.parseFloat(et_rang_max, 0f);
                float et_min = ListUtils.parseFloat(et_rang_min, 0f);
                // Example: a maximum of "10" and a minimum of "12" give 10 <= 12 and abort the
                // save, and equal bounds are rejected as well.
                if (et_max <= et_min) {
                    showToast(caseString + "的参考值范围有误，请检查后提交");
                    return null;
                } else {
                    // Concatenating a float stores 5 as "5.0"; saveReport parses or formats these
                    // strings again.
                    map.put("maxrang", et_max + "");
                    map.put("minrang", et_min + "");
                }
            } else if (TextUtils.isEmpty(et_rang_min)
                    && !TextUtils.isEmpty(et_rang_max)) {
                float et_max = ListUtils.parseFloat(et_rang_max, 0f);
                // A lone maximum that parses to 0 is refused, matching initUIFromData, which
                // treats a maximum of 0 as unset.
                if (et_max == 0.0f) {
                    showToast(String.format("%s的最大值不能为0", caseString));
                    return null;
                } else {
                    map.put("maxrang", et_max + "");
                }
            } else if (!TextUtils.isEmpty(et_rang_min)) {
                // A lone minimum is accepted without further checks, including 0.
                float et_min = ListUtils.parseFloat(et_rang_min, 0f);
                map.put("minrang", et_min + "");
            }
        }
        return map;
    }

    /**
     * @Description: 检查报告的正确性，并且保存操作
     */
    private void saveReport() {
        // initData always sets a date, so this guard only matters if that assignment yields null.
        if (mSelectedDate == null) {
            showToast("请选择检查日期");
            return;
        }

        // 1
        String count_TT3 = et_TT3.getText().toString();
        String unit_TT3 = tv_TT3_unit.getText().toString();
        String et_TT3_min = et_TT3_rang_min.getText().toString();
        String et_TT3_max = et_TT3_rang_max.getText().toString();

        // The arguments are passed as maximum then minimum, matching validateRange's parameter
        // order. The first failing item shows its toast and the method returns before mThyroid is
        // created or changed.
        SimpleArrayMap<String, String> map_TT3 = validateRange(count_TT3,
                unit_TT3, Thyroid.getItemName(1), et_TT3_max,
                et_TT3_min);

        if (map_TT3 == null) {
            return;
        }
        // The maximum is turned back into a float and the minimum into a formatted string,
        // matching the field types of the record and how initUIFromData reads them.
        float maxrang_TT3 = ListUtils.parseFloat(
                map_TT3.get("maxrang"), 0f);

        String str_TT3_min = MoneyUtil.formatNumber(map_TT3.get("minrang"));

        // 2
        String count_TT4 = et_TT4.getText().toString();
        String unit_TT4 = tv_TT4_unit.getText().toString();
        String et_TT4_min = et_TT4_rang_min.getText().toString();
        String et_TT4_max = et_TT4_rang_max.getText().toString();

        SimpleArrayMap<String, String> map_TT4 = validateRange(count_TT4,
                unit_TT4, Thyroid.getItemName(2), et_TT4_max,
                et_TT4_min);

        if (map_TT4 == null) {
            return;
        }

        float maxrang_TT4 = ListUtils.parseFloat(
                map_TT4.get("maxrang"), 0f);

        String str_TT4_min = MoneyUtil.formatNumber(map_TT4.get("minrang"));

        // 3
        String count_TSH = et_TSH.getText().toString();
        String unit_TSH = tv_TSH_unit.getText().toString();
        String et_TSH_min = et_TSH_rang_min.getText().toString();
        String et_TSH_max = et_TSH_rang_max.getText().toString();

        SimpleArrayMap<String, String> map_TSH = validateRange(count_TSH,
                unit_TSH, Thyroid.getItemName(3), et_TSH_max,
                et_TSH_min);

        if (map_TSH == null) {
            return;
        }
        float maxrang_TSH = ListUtils.parseFloat(
                map_TSH.get("maxrang"), 0f);

        String str_TSH_min = MoneyUtil.formatNumber(map_TSH.get("minrang"));

        // 4
        String count_FT3 = et_FT3.getText().toString();
        String unit_FT3 = tv_FT3_unit.getText().toString();
        String et_FT3_min = et_FT3_rang_min.getText().toString();
        String et_FT3_max = et_FT3_rang_max.getText().toString();

        SimpleArrayMap<String, String> map_FT3 = validateRange(count_FT3,
                unit_FT3, Thyroid.getItemName(4), et_FT3_max,
                et_FT3_min);

        if (map_FT3 == null) {
            return;
        }
        float maxrang_FT3 = ListUtils.parseFloat(
                map_FT3.get("maxrang"), 0f);

        String str_FT3_min = MoneyUtil.formatNumber(map_FT3.get("minrang"));

        // 5
        String count_FT4 = et_FT4.getText().toString();
        String unit_FT4 = tv_FT4_unit.getText().toString();
        String et_FT4_min = et_FT4_rang_min.getText().toString();
        String et_FT4_max = et_FT4_rang_max.getText().toString();

        SimpleArrayMap<String, String> map_FT4 = validateRange(count_FT4,
                unit_FT4, Thyroid.getItemName(5), et_FT4_max,
                et_FT4_min);

        if (map_FT4 == null) {
            return;
        }
        float maxrang_FT4 = ListUtils.parseFloat(
                map_FT4.get("maxrang"), 0f);

        String str_FT4_min = MoneyUtil.formatNumber(map_FT4.get("minrang"));

        // 6
        String count_TPO_Ab = et_TPO_Ab.getText().toString();
        String unit_TPO_Ab = tv_TPO_Ab_unit.getText().toString();
        String et_TPO_Ab_min = et_TPO_Ab_rang_min.getText().toString();
        String et_TPO_Ab_max = et_TPO_Ab_rang_max.getText().toString();

        SimpleArrayMap<String, String> map_TPO_Ab = validateRange(count_TPO_Ab,
                unit_TPO_Ab, Thyroid.getItemName(6), et_TPO_Ab_max,
                et_TPO_Ab_min);

        if (map_TPO_Ab == null) {
            return;
        }

        float maxrang_TPO_Ab = ListUtils.parseFloat(
                map_TPO_Ab.get("maxrang"), 0f);

        String str_TPO_Ab_min = MoneyUtil.formatNumber(map_TPO_Ab.get("minrang"));

        // 7
        String count_TG_Ab = et_TG_Ab.getText().toString();
        String unit_TG_Ab = tv_TG_Ab_unit.getText().toString();
        String et_TG_Ab_min = et_TG_Ab_rang_min.getText().toString();
        String et_TG_Ab_max = et_TG_Ab_rang_max.getText().toString();

        SimpleArrayMap<String, String> map_TG_Ab = validateRange(count_TG_Ab,
                unit_TG_Ab, Thyroid.getItemName(7), et_TG_Ab_max,
                et_TG_Ab_min);

        if (map_TG_Ab == null) {
            return;
        }

        float maxrang_TG_Ab = ListUtils.parseFloat(
                map_TG_Ab.get("maxrang"), 0f);

        String str_TG_Ab_min = MoneyUtil.formatNumber(map_TG_Ab.get("minrang"));

        // Only after all seven items pass validation does this check that at least one value was
        // typed.
        if (TextUtils.isEmpty(count_TT3) && TextUtils.isEmpty(count_TT4) &&
                TextUtils.isEmpty(count_TSH) && TextUtils.isEmpty(count_FT3) &&
                TextUtils.isEmpty(count_FT4) && TextUtils.isEmpty(count_TPO_Ab) &&
                TextUtils.isEmpty(count_TG_Ab)) {
            showToast("请至少完整填写一项指标");
            return;
        }

        // 保存对象
        if (mThyroid == null) {
            // create
            mThyroid = new Thyroid();
        }

        // 处理数据 检查日期
        mThyroid.setDate(DateUtil.toTimestamp(mSelectedDate));

        // A cleared value also clears the unit, so initUIFromData will later skip this item's
        // value and unit. The ranges below are written whether or not a value exists.
        if (!TextUtils.isEmpty(count_TT3)) {
            mThyroid.setTt3(ListUtils.parseFloat(count_TT3,
                    0f));
            mThyroid.setTt3_unit(unit_TT3);
        } else {
            mThyroid.setTt3(0f);
            mThyroid.setTt3_unit("");
        }

        // For an item without a value, validateRange returned an empty map, so the range fields
        // get whatever the absent keys parse and format to.
        mThyroid.setTt3_maxValue(maxrang_TT3);
        mThyroid.setTt3_minValue(str_TT3_min);

        if (!TextUtils.isEmpty(count_TT4)) {
            mThyroid.setTt4(ListUtils.parseFloat(count_TT4,
                    0f));
            mThyroid.setTt4_unit(unit_TT4);
        } else {
            mThyroid.setTt4(0f);
            mThyroid.setTt4_unit("");
        }

        mThyroid.setTt4_maxValue(maxrang_TT4);
        mThyroid.setTt4_minValue(str_TT4_min);

        if (!TextUtils.isEmpty(count_TSH)) {
            mThyroid.setTsh(ListUtils.parseFloat(count_TSH,
                    0f));
            mThyroid.setTsh_unit(unit_TSH);
        } else {
            mThyroid.setTsh(0f);
            mThyroid.setTsh_unit("");
        }

        mThyroid.setTsh_maxValue(maxrang_TSH);
        mThyroid.setTsh_minValue(str_TSH_min);

        if (!TextUtils.isEmpty(count_FT3)) {
            mThyroid.setFt3(ListUtils.parseFloat(count_FT3,
                    0f));
            mThyroid.setFt3_unit(unit_FT3);
        } else {
            mThyroid.setFt3(0f);
            mThyroid.setFt3_unit("");
        }

        mThyroid.setFt3_maxValue(maxrang_FT3);
        mThyroid.setFt3_minValue(str_FT3_min);

        if (!TextUtils.isEmpty(count_FT4)) {
            mThyroid.setFt4(ListUtils.parseFloat(count_FT4,
                    0f));
            mThyroid.setFt4_unit(unit_FT4);
        } else {
            mThyroid.setFt4(0f);
            mThyroid.setFt4_unit("");
        }

        mThyroid.setFt4_maxValue(maxrang_FT4);
        mThyroid.setFt4_minValue(str_FT4_min);

        if (!TextUtils.isEmpty(count_TPO_Ab)) {
            mThyroid.setTpo_ab(ListUtils.parseFloat(count_TPO_Ab,
                    0f));
            mThyroid.setTpo_ab_unit(unit_TPO_Ab);
        } else {
            mThyroid.setTpo_ab(0f);
            mThyroid.setTpo_ab_unit("");
        }

        mThyroid.setTpo_ab_maxValue(maxrang_TPO_Ab);
        mThyroid.setTpo_ab_minValue(str_TPO_Ab_min);

        if (!TextUtils.isEmpty(count_TG_Ab)) {
            mThyroid.setTg_ab(ListUtils.parseFloat(count_TG_Ab,
                    0f));
            mThyroid.setTg_ab_unit(unit_TG_Ab);
        } else {
            mThyroid.setTg_ab(0f);
            mThyroid.setTg_ab_unit("");
        }

        mThyroid.setTg_ab_maxValue(maxrang_TG_Ab);
        mThyroid.setTg_ab_minValue(str_TG_Ab_min);

        String str_doctor_doctor = et_remarks.getText().toString();

        // Empty remarks are stored as an empty string, overwriting earlier remarks when editing.
        mThyroid.setRemarks(str_doctor_doctor);// 总建议

        // 验证hormone是否为空 非空处理
        float TT3 = mThyroid.getTt3();
        float TT4 = mThyroid.getTt4();
        float TSH = mThyroid.getTsh();
        float FT3 = mThyroid.getFt3();
        float FT4 = mThyroid.getFt4();
        float TPO_Ab = mThyroid.getTpo_ab();
        float TG_Ab = mThyroid.getTg_ab();

        // This second check catches values that were typed but parse to 0, such as "0" or "0.00".
        // By this point mThyroid has already been overwritten in memory, but nothing has been
        // stored.
        if (TT3 == 0.0f && TT4 == 0.0f && TSH == 0.0f
                && FT3 == 0.0f && FT4 == 0.0f && TPO_Ab == 0.0f
                && TG_Ab == 0.0f) {
            showToast("请至少完整填写一项指标");
            return;
        }

        // A newly created record and an edited one go through the same update call.
        mDbUtils.update(mThyroid);

        // The edit type depends on isEdit as set at launch, so saving a new report always reports
        // an add.
        performIntent(isEdit ? HormoneViewActivity.EDIT_TYPE_MODIFY : HormoneViewActivity.EDIT_TYPE_ADD);
    }

    /**
     * 从列表进入则返回结果，否则跳转到报告查看页
     *
     * @param editType 1:编辑 2:删除 3:添加
     */
    private void performIntent(int editType) {
        // Both branches finish this screen, and both pass the same hormone_type value so the
        // receiver knows which report kind changed.
        if (isFromList) {
            Intent intent = new Intent();
            // mPosition goes out under the same "extra_data" key that carried the record in, but
            // here it holds an int.
            intent.putExtra("extra_data", mPosition);
            intent.putExtra("editType", editType);
            intent.putExtra("hormone_type", 4);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            Intent intent = new Intent(ThyroidModifyActivity.this,
                    HormoneViewActivity.class);
            intent.putExtra("hormone_type", 4);
            startActivity(intent);
            finish();
        }
    }

    private void onCheckDateClicked() {
        DialogDatePickerFragment datePickerFragment = new DialogDatePickerFragment(
                "请选择检查日期");
        // The picker opens on the current selection rather than on today.
        datePickerFragment.setInitDate(mSelectedDate);
        datePickerFragment.setOnDateSetListener(this);
        ListUtils.showDialogFragment(this, datePickerFragment,
                "date_dialog");
    }

    @Override
    public void onDateSet(DialogFragment dialog, int year, int monthOfYear,
                          int dayOfMonth) {
        DateTime date = DateTime
                .forDateOnly(year, monthOfYear, dayOfMonth);

        // Today itself is accepted. Only strictly later dates are refused, which leaves
        // mSelectedDate and the label unchanged.
        if (date.compareTo(DateUtil.getToday()) > 0) {
            new ConfirmDialogFragment().setDialogMessage(remind)
                    .setCartoonPic(1).show(getSupportFragmentManager(), remind);
        } else {
            mSelectedDate = date;
            tv_date.setText(DateUtil.format("yyyy年MM月dd日",
                    DateUtil.toTimestamp(mSelectedDate)));
        }
    }

    /**
     * @Description: 返回此Activity的处理类型
     */
    @Override
    public int getClazzType() {
        // Constant type code that this activity reports to its base class.
        return 3;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause, so analytics sessions open and close with
        // the screen's visibility.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
