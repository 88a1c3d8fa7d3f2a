/*
 * Builds the lab-report home screen, a vertical list of entry cards, one per report type, whose
 * order depends on whether the period info is empty. initData fills the position-to-type map once,
 * and onResume rebuilds every card through addItemView, so counts and new-report dots refresh each
 * time the user returns. For each type getItemView inflates its layout, asks DbUtils for the
 * report count and a new-report flag, and wires clicks: with reports the card opens
 * HormoneViewActivity for that type, otherwise the type's modify screen. The card's own add button
 * always opens the modify screen. The title-bar help button opens the help screen and clears its
 * unread dot through a stored flag.
 */
package com.evnotra.crazy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotra.bury.BzAgent;
import com.evnotra.crazy.R;
import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.utils.DensityUtil;
import com.evnotra.crazy.utils.IntentUtil;
import com.evnotra.crazy.utils.LogUtil;
import com.evnotra.crazy.utils.PeriodInfoManager;
import com.evnotra.crazy.utils.StatisticsUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.umeng.analytics.MobclickAgent;

public class HormoneIndexActivity extends BaseFragmentActivity {
    private static final String TAG = HormoneIndexActivity.class.getSimpleName();
    // UI References.
    private LinearLayout ll_container;
    private Button btn_add;
    private ImageView btn_back;
    //key是在列表中的index，value就是type
    private SparseIntArray views;

    /**
     * Source of the per-type report counts and new-report flags read while building the cards.
     */
    private DbUtils mDbUtils;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_hormone_index);

        initData();
        initUI();

    }


    private void initData() {
        views = new SparseIntArray();
        mDbUtils = DbUtils.getInstance(this);
        // Keys 0 to 5 are list positions. A new user sees types 6, 4, 5, 3, 1, 2 and others see 5,
        // 1, 3, 4, 6, 2; type 2 has no case in getItemView, so both orders end with the default
        // card for other reports.
        if (PeriodInfoManager.getInstance().isEmpty()) {//如果新用户
            views.put(0, 6);
            views.put(1, 4);
            views.put(2, 5);
            views.put(3, 3);
            views.put(4, 1);
            views.put(5, 2);
        } else {
            views.put(0, 5);
            views.put(1, 1);
            views.put(2, 3);
            views.put(3, 4);
            views.put(4, 6);
            views.put(5, 2);
        }
    }

    @Override
    public void initUI() {
        setTopBarTitle("化验单");
        setBackBtnToIndexStyle();
        // Passing this as the listener hands clicks on these buttons to the onClick switch below.
        btn_back = ViewUtil.findView(this, R.id.btn_back, this);
        btn_add = ViewUtil.findView(this, R.id.btn_add, this);

        View helpView = ViewUtil.findView(this, R.id.btn_title_right, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HormoneHelpActivity.launch(getContext(), HormoneHelpActivity.TAB_ATTENTION);
                // The flag is stored for later launches, and the background is swapped at once
                // because initUI runs only in onCreate, so the dot would otherwise stay until the
                // screen is rebuilt.
                spfUtil.setEnteredHormoneHelp(true);
                v.setBackgroundResource(R.drawable.sl_common_help);
                BzAgent.onEvent(HormoneIndexActivity.this, "化验单", "新手TIPS");
            }
        });
        // Until the help screen has been opened once, the icon variant with a dot is shown.
        if(spfUtil.isEnteredHormoneHelp()){
            helpView.setBackgroundResource(R.drawable.sl_common_help);
        }else {
            helpView.setBackgroundResource(R.drawable.sl_common_help_point);
        }
    }

    private void addItemView() {
        ll_container = (LinearLayout) ViewUtil.findView(this, R.id.ll_container);
        // onResume calls this every time, so without clearing, each return to the screen would
        // append another full set of cards.
        ll_container.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Every card after the first gets a negative top margin of 20 dp, so it overlaps the one
        // above by that much; the first card is added without these params and keeps no margin.
        // One params object is shared, which works since all its values are the same.
        params.setMargins(0, -DensityUtil.dip2px(this, 20.0F), 0, 0);
        // valueAt walks the keys in ascending order, and keys 0 to 5 make this the list order set
        // in initData.
        for (int i = 0, size = views.size(); i < size; i++) {
            View view = getItemView(views.valueAt(i));
            if (view == null) {
                continue;
            }
            if (i != 0) {
                ll_container.addView(view, params);
            } else {
                ll_container.addView(view);
            }
        }
    }

    /**
     * 按报告类型生成入口条目，已有报告时点击进入查看，否则进入添加
     */
    private View getItemView(int type) {
        View view = null;
        long count;
        boolean isNew;
        String VIEWEVENTName = null;
        String BTN_ADDEVENTName = null;
        Class<?> MODIFYCls = null;
        String LABELName = null;
        // Type 2, or any value without a case, falls to the default card for other reports.
        switch (type) {
            case 1://卵巢
                view = LayoutInflater.from(this).inflate(R.layout.a_ovarian_reserve_index, null);
                count = mDbUtils.getOvarianReserveReportCount();
                isNew = mDbUtils.hasNewOvarianReserveReport();
                VIEWEVENTName = "卵巢功能储备-查看";
                BTN_ADDEVENTName = "卵巢功能储备-添加";
                MODIFYCls = OvarianReserveModifyActivity.class;
                LABELName = "记录卵巢储备功能";
                break;
            case 3://精液
                view = LayoutInflater.from(this).inflate(R.layout.a_semen_index, null);
                count = mDbUtils.getSemenReportCount();
                isNew = mDbUtils.hasNewSemenReport();
                VIEWEVENTName = "精液常规-查看";
                BTN_ADDEVENTName = "精液常规-添加";
                MODIFYCls = SemenModifyActivity.class;
                LABELName = "记录精液常规检查";
                break;
            case 4://甲状腺
                view = LayoutInflater.from(this).inflate(R.layout.a_thyroid_index, null);
                count = mDbUtils.getThyroidReportCount();
                isNew = mDbUtils.hasNewThyroidReport();
                VIEWEVENTName = "甲状腺功能-查看";
                BTN_ADDEVENTName = "甲状腺功能-添加";
                MODIFYCls = ThyroidModifyActivity.class;
                LABELName = "记录甲状腺功能";
                break;
            case 5://六项
                view = LayoutInflater.from(this).inflate(R.layout.a_sex_hormone_index, null);
                count = mDbUtils.getSexHormoneReportCount();
                isNew = mDbUtils.hasNewSexHormoneReport();
                VIEWEVENTName = "激素六项-查看";
                BTN_ADDEVENTName = "激素六项-添加";
                MODIFYCls = SexHormoneModifyActivity.class;
                LABELName = "记录激素六项";
                break;
            case 6://孕早期
                view = LayoutInflater.from(this).inflate(R.layout.a_early_pregnancy_index, null);
                count = mDbUtils.getEarlyPregnancyReportCount();
                isNew = mDbUtils.hasNewEarlyPregnancyReport();
                VIEWEVENTName = "孕早期-查看";
                BTN_ADDEVENTName = "孕早期-添加";
                MODIFYCls = EarlyPregnancyModifyNewActivity.class;
                LABELName = "记录孕早期检查";
                break;
            default:
                view = LayoutInflater.from(this).inflate(R.layout.a_rest_report_index, null);
                count = mDbUtils.getRestReportCount();
                isNew = mDbUtils.hasNewRestReport();
                VIEWEVENTName = "其他-查看";
                BTN_ADDEVENTName = "其他-添加";
                MODIFYCls = RestReportModifyActivity.class;
                LABELName = "记录其他";
                break;
        }
        LogUtil.log(TAG, "type类型为：" + type);
        TextView tv_report_count = ViewUtil.findView(view, R.id.tv_report_count);
        TextView btn_add_report = ViewUtil.findView(view, R.id.btn_add_report);
        View v_red_point = ViewUtil.findView(view, R.id.v_red_point);

        // With count 3 and isNew true the card shows the text for 3 reports and the red dot; with
        // count 0 the count text and the dot are both hidden, whatever isNew says.
        if (count > 0) {
            tv_report_count.setVisibility(View.VISIBLE);
            tv_report_count.setText("已有" + count + "份");
            v_red_point.setVisibility(isNew ? View.VISIBLE : View.GONE);
        } else {
            tv_report_count.setVisibility(View.GONE);
            v_red_point.setVisibility(View.GONE);
        }
        // The add button always opens the modify screen, even when reports exist, while the
        // whole-card click below depends on the count.
        setOnBtnAddClick(btn_add_report, MODIFYCls, BTN_ADDEVENTName, LABELName);

        // A card with reports opens the viewer for its type; an empty card behaves like its add
        // button.
        if (count > 0) {

            setOnClick(view, type, VIEWEVENTName);

        } else {
            setOnBtnAddClick(view, MODIFYCls, BTN_ADDEVENTName, LABELName);
        }

        return view;
    }


    private void setOnBtnAddClick(View btnAdd, Class<?> modifyCls, String EVENTName, String LABELName) {
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HormoneIndexActivity.this, modifyCls));
                StatisticsUtil.onEvent("化验单", "入口", EVENTName);

                BzAgent.onEvent(HormoneIndexActivity.this, "化验单", LABELName);
            }
        });
    }

    /**
     * The parameter named btnAdd is the whole card view here.
     */
    private void setOnClick(View btnAdd, final int type, final String EVENTName) {

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intentToReportViewActivity(type);
                StatisticsUtil.onEvent("化验单", "入口", EVENTName);
            }
        });
    }

    /**
     * index holds the report type code from the switch, not the list position, and
     * HormoneViewActivity receives it as the hormone_type extra.
     */
    private void intentToReportViewActivity(int index) {
        Intent intent = new Intent(HormoneIndexActivity.this, HormoneViewActivity.class);
        intent.putExtra("hormone_type", index);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Finishing here does not pass through onBackPressed, so this case logs its own back
            // event.
            case R.id.btn_back:
                finish();
                BzAgent.onEvent(this, "化验单", "返回");
                break;
            case R.id.btn_add:
                IntentUtil.openUrl(this, "https://m.app.example/service/index.html");
                StatisticsUtil.onEvent("化验单", "入口", "预约化验");

                BzAgent.onEvent(this, "化验单", "预约体检");
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        BzAgent.onPageStart(this, "化验单");
        // Rebuilding here instead of in onCreate picks up reports added or viewed on the screens
        // this one launches.
        addItemView();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        BzAgent.onPageEnd(this, "化验单");
    }

    @Override
    public void onBackPressed() {
        // The system back key logs the same back event as the on-screen button.
        super.onBackPressed();
        BzAgent.onEvent(HormoneIndexActivity.this, "化验单", "返回");
    }
}
