/*
 * Shows a user's ovulation test-paper records, grouped by menstrual period, in a pull-down list.
 * getData runs on a worker thread to build rows from the period list and the database, and
 * refreshData hands them to the UI thread. There they fill a full list and a trailing window that
 * the adapter displays. ovHandler accepts messages for reloading, scrolling to the bottom and
 * exporting a period as an image, and it is also handed to the adapter. Pulling down (onRefresh)
 * prepends older rows from the full list into the window, and the buttons cover entry, reminders,
 * inversion, LH display and unhiding records.
 */
package com.evnotra.crazy.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.evnotra.bury.BzAgent;
import com.evnotra.crazy.CrazyApplication;
import com.evnotra.crazy.R;
import com.evnotra.crazy.adapter.OvulationPincipalAdapter;
import com.evnotra.crazy.db.Ovulation;
import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.entity.OvulationItem;
import com.evnotra.crazy.entity.PeriodInfo;
import com.evnotra.crazy.entity.PeriodInfoEx;
import com.evnotra.crazy.entity.TestPaperConfig;
import com.evnotra.crazy.fragments.dialog.CommonSheetDialogFragment;
import com.evnotra.crazy.fragments.dialog.ConfirmDialogFragment;
import com.evnotra.crazy.scan.OvulationTakePicActivityNew;
import com.evnotra.crazy.utils.Constant;
import com.evnotra.crazy.utils.DensityUtil;
import com.evnotra.crazy.utils.PoMensesUtil;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.utils.BitmapUtil;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.LogUtil;
import com.evnotra.crazy.utils.DialogUtils;
import com.evnotra.crazy.utils.PeriodInfoManager;
import com.evnotra.crazy.utils.IntentUtil;
import com.evnotra.crazy.views.OvulationExportPage;
import com.evnotra.crazy.views.OvulationPullDownView;
import com.evnotra.crazy.widget.DefineProgressDialog;
import com.umeng.analytics.MobclickAgent;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 排卵试纸主页
 */

public class OvulationMainActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener,
        OvulationPullDownView.OnPullDownListener {

    public static final String TAG = "OvulationPrincipalView";

    /**
     * Message codes for ovHandler. MSG_REFRESH_ALL_DATA with arg1 of 1 also jumps to the last row,
     * and MSG_EXPORT_PHOTO carries a period index in arg1.
     */
    public static final int MSG_REFRESH_SCROLL_TO_BUTTOM = 3;// 刷新后定位到底部事件
    public static final int MSG_REFRESH_ALL_DATA = 0;// 在 重新拍照 手动录入 历史时间调整 完成后刷新事件
    public static final int MSG_EXPORT_PHOTO = 4;//排卵试纸 页面生成长图

    /**
     * Option indices in the entry sheet; they must match the order of entries in
     * R.array.ovulation_options_array, since setTakePhoto switches on the clicked index.
     */
    public static final int TAKE_PHOTO_AUTO = 0;
    public static final int TAKE_PHOTO_MAUAL = 1;
    public static final int FROM_ALBUM = 2;

    private Button btnRecord, btnInverse,btnCancelHidden;
    private CheckedTextView ctvRemind;
    private DbUtils mDbUtils;
    private View ivEmptyDemo;

    // ListView & 本页面相关 adapter_am  listener 等
    private ListView mListView;
    private OvulationPullDownView mPullDownView;
    private OvulationPincipalAdapter mOvulationPincipalAdapter;

    /**
     * Reused by setUmeng for every analytics event; it is cleared before each put, so it holds one
     * key at a time.
     */
    private HashMap<String, String> map = new HashMap<String, String>(1);
    private DefineProgressDialog pdialog;
    /**
     * Rows currently shown; this is the same list object the adapter was built with, so it is
     * changed in place rather than replaced.
     */
    private List<OvulationItem> ovulationItemsList = new ArrayList<OvulationItem>();
    /**
     * Every row from the last load, oldest period first; ovulationItemsList is always a tail slice
     * of it.
     */
    private List<OvulationItem> allOvulationItemsList = new ArrayList<OvulationItem>();
    /**
     * One dialog instance shared by the first-entry permission notice and the first-record notice;
     * onClick sets the confirm listener only on the record path.
     */
    private ConfirmDialogFragment cdf = ConfirmDialogFragment.newInstance();

    private PopupWindow popupEditWindow1;

    /**
     * True while the inflated guide overlay is visible; onKeyDown uses it to swallow the back key.
     */
    private boolean isGuidePageVisable = false;

    /**
     * Number of rows loaded on the first refresh and added per pull-down.
     */
    private static final int PER_FRESH_ITEM_NUMS = 20;

    /**
     * <Ovulation> Type Handler for refresh view
     */
    @SuppressLint("HandlerLeak")
    public Handler ovHandler = new Handler() {
        // Runs on the main thread, so it can touch views directly; the adapter and this activity
        // post to it.
        @Override
        public void handleMessage(Message msg) {
            LogUtil.log(TAG, "ovHandler-->" + msg.what);
            switch (msg.what) {
                case MSG_REFRESH_ALL_DATA:
                    // The unhide button appears only while at least one record id is stored as
                    // hidden.
                    btnCancelHidden.setVisibility(spfUtil.getHiddenOvulationPaperIds().isEmpty()?View.GONE:View.VISIBLE);
                    // Passes the current row count so a reload keeps the same window size; the
                    // load itself is asynchronous.
                    refreshData(mOvulationPincipalAdapter.getCount());
                    if (msg.arg1 == 1) { // 为1表示需要移动到底部
                        if (mListView != null && mOvulationPincipalAdapter.getCount() > 0) {
                            // Always-scroll transcript mode keeps the list pinned to its end when
                            // the data changes; the selection uses the count from before the async
                            // reload.
                            mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                            mListView.setSelection(mOvulationPincipalAdapter.getCount() - 1);
                        }
                    }
                    break;
                case MSG_REFRESH_SCROLL_TO_BUTTOM:
                    if (mListView != null) {
                        LogUtil.log(TAG, "MSG_REFRESH_SCROLL_TO_BUTTOM");
                        // Sent after each reload completes, so the list lands on its newest row.
                        mListView.setSelection((mListView.getCount() - 1));// 自动点到列表的最后一项
                    }
                    break;
                case MSG_EXPORT_PHOTO:
                    // arg1 is used as an index into the period list in exportToPhoto.
                    exportToPhoto(msg.arg1);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_ovulation_principal);
        mDbUtils = DbUtils.getInstance(this);
        pdialog = DialogUtils.createProgressDialog(this, "");
        initUI();
        // First-visit camera-permission notice, shown once; the flag is cleared right after
        // showing, whether or not the dialog is read.
        if (spfUtil.isFirstInPlsz()) {
            cdf.setDialogMessage("亲~为保证排卵试纸拍照正常使用，请让系统或安全软件允许拍照的权限。").setDialogTitle("造造提示");
            ListUtils.showDialogFragment(this, cdf, "isFirstInPlsz");
            spfUtil.setFirstInPlsz(false);
        }
    }

    @Override
    public void initUI() {
        setTopBar();
        setTopBarTitle("排卵试纸");
        setBackBtnToIndexStyle();

        Button btnHelp = (Button) ViewUtil.findView(this, R.id.btn_title_right, this);//使用方法点击
        btnHelp.setVisibility(View.VISIBLE);
        btnHelp.setText("");
        // The help button shows the marked drawable until onClick clears the first-visit flag.
        btnHelp.setBackgroundResource(spfUtil.isFirstInOvPoint() ? R.drawable.sl_common_help_point :
                R.drawable.sl_common_help);
        CheckBox btnLH = (CheckBox) ViewUtil.findView(this, R.id.cb_title_sec_right, this);//排卵日按钮点击
        btnLH.setVisibility(View.VISIBLE);
        // Checked means LH values are shown; onClick stores the inverse as the hidden flag.
        btnLH.setChecked(!spfUtil.isLhValueHidden());

        ctvRemind = (CheckedTextView) ViewUtil.findView(this, R.id.ctv_remind, this);
        btnInverse = (Button) ViewUtil.findView(this, R.id.btn_inverse, this);
        // isFanSe is a static on the adapter class, so the inverted state is shared across
        // instances and survives this activity.
        btnInverse.setBackgroundResource(OvulationPincipalAdapter.isFanSe ? R.drawable.ov_btn_no_inverse :
                R.drawable.ov_btn_inverse);
        btnRecord = (Button) ViewUtil.findView(this, R.id.btn_record, this);
        Button btnBuy = (Button) ViewUtil.findView(this, R.id.btn_buy, this);
        TestPaperConfig testPaperConfig = CrazyApplication.getInstance().getCrazyConfig().getTestPaperTopic();
        // The buy button shows only when the config has a test-paper topic marked to show.
        btnBuy.setVisibility(testPaperConfig!=null&&testPaperConfig.isShow()?View.VISIBLE:View.GONE);
        ivEmptyDemo = ViewUtil.findView(this, R.id.iv_empty_demo);
        btnCancelHidden = (Button) ViewUtil.findView(this,R.id.btn_no_hidden,this);

        mPullDownView = (OvulationPullDownView) findViewById(R.id.list);
        mPullDownView.setOnPullDownListener(this);

        mListView = mPullDownView.getListView();
        mListView.setDivider(new ColorDrawable(Color.WHITE)); // 设置分割灰线颜色
        mListView.setDividerHeight(1); // 设置分割灰线高度
        mListView.setCacheColorHint(Color.TRANSPARENT);
        mListView.setOnItemClickListener(this);

        // 1、 初始化ListView等数据
        mOvulationPincipalAdapter = new OvulationPincipalAdapter(this, ovulationItemsList, ovHandler);
        // The adapter receives ovulationItemsList and ovHandler, so later edits to that list plus
        // a notify call redraw the rows.
        mListView.setAdapter(mOvulationPincipalAdapter);
        // 2、 初始化上下拉监听 等view 的属性
        initPullDownView();
    }

    @Override
    protected void onResume() {
        // 更新 btnRemind 的状态
        setBtnRemindState();
        // 页面其他请求走handler异步加载信息
        ovHandler.obtainMessage(MSG_REFRESH_ALL_DATA, 1, 0).sendToTarget();
        MobclickAgent.onResume(this);
        BzAgent.onPageStart(this, "排卵试纸");
        super.onResume();
    }

    /**
     * 提醒按钮信息变更
     */
    private void setBtnRemindState() {
        // The checked state is the inverse of the reminder flag, so a checked view means reminders
        // are off.
        boolean isRemindOn = spfUtil.isPaperAlarmEnabled();
        ctvRemind.setText(isRemindOn ? spfUtil.getPaperAlarm() + "提醒" : " 已关提醒 ");
        ctvRemind.setChecked(!isRemindOn);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        BzAgent.onPageEnd(this, "排卵试纸");
        // Dismisses the strong-positive tip so it is not left showing while the page is in the
        // background.
        if (popupEditWindow1 != null && popupEditWindow1.isShowing()) {
            popupEditWindow1.dismiss();
        }

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // 先显示progressDialog，延时后再dismiss
        pdialog.show();
        // 先定位到顶部
        if (mListView != null && mListView.getAdapter() != null) {
            mListView.setSelection(0);
        }
        // onPostCreate runs before onResume, so this 500 ms delay gives the load sent from
        // onResume time to fill the list. If the list is still empty, only the dialog is
        // dismissed.
        ovHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mListView.getCount() > 0) {
                    // On this one device brand, the jump is instant; elsewhere, it scrolls
                    // smoothly in always-scroll transcript mode.
                    if (android.os.Build.BRAND.equals("Meizu")) { // 魅族手机直接定位
                        mListView.setSelection(mListView.getCount() - 1); //无动画
                    } else {
                        mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                        mListView.smoothScrollToPosition(mListView.getAdapter().getCount() - 1);
                    }
                }
                DialogUtils.dismissDialog(pdialog);
            }
        }, 500);
        super.onPostCreate(savedInstanceState);
    }

    /**
     * Makes the first refreshData call load PER_FRESH_ITEM_NUMS rows, since the adapter count
     * passed in is 0 at that point.
     */
    boolean isFirstRefresh = true;

    /**
     * Reloads all rows and rebuilds the visible window. fetchCount is normally the current adapter
     * count, so the number of shown rows is kept across reloads.
     */
    private void refreshData(final int fetchCount) {
        if (isFirstRefresh) {
            isFirstRefresh = false;
            refreshData(PER_FRESH_ITEM_NUMS);
            return;
        }
        // The database and period reads run off the main thread; the list updates happen in the
        // runOnUiThread block below.
        new Thread(new Runnable() {

            @Override
            public void run() {
                // 和底层交互，更新 list ，刷新view
                final List<OvulationItem> allItems = getData();
                // Both lists are refilled, and the adapter notified, on the UI thread that reads
                // them; getData builds its rows on this worker thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        allOvulationItemsList.clear();
                        allOvulationItemsList.addAll(allItems);
                        ovulationItemsList.clear();
                        // Worked example with 50 rows in total. fetchCount 20 shows rows 30 to 49,
                        // and fetchCount 60 shows all 50. When the total is 20 or fewer, every row
                        // is shown whatever fetchCount is.
                        if (fetchCount >= allOvulationItemsList.size()) {  //如果比初始变量还小就直接全部赋予即可
                            ovulationItemsList.addAll(allOvulationItemsList);
                        } else {
                            if (PER_FRESH_ITEM_NUMS >= allOvulationItemsList.size()) {
                                ovulationItemsList.addAll(allOvulationItemsList);
                            } else {
                                ovulationItemsList.addAll(allOvulationItemsList.subList(allOvulationItemsList.size() -
                                        fetchCount, allOvulationItemsList.size()));
                            }
                        }
                        // The empty demo depends on the raw record count in the database, so
                        // records that are all hidden still keep it invisible.
                        long count = mDbUtils.countOvulations();
                        // 数据为空，显示买试纸
                        ivEmptyDemo.setVisibility(count == 0 ? View.VISIBLE : View.INVISIBLE);
                        // 通知listView刷新
                        mOvulationPincipalAdapter.notifyDataSetInvalidated();
                        // Queued after notify so the scroll to the last row happens once the new
                        // rows are in the adapter.
                        ovHandler.sendEmptyMessage(MSG_REFRESH_SCROLL_TO_BUTTOM);
                    }
                });
            }

        }).start();
    }

    /**
     * 获取试纸主页数据
     */
    private List<OvulationItem> getData() {
        // 在此方法中调用外部的访问数据库和返回包裹数据结构的对象
        List<OvulationItem> allItems = new ArrayList<OvulationItem>();
        // Builds one header row per period, followed by one row per non-hidden record, day by day.
        // The result runs from the oldest period to the newest.
        ArrayList<PeriodInfoEx> periodInfoList = PeriodInfoManager.getInstance().getPeriodInfoList();
        int listSize = periodInfoList.size();
        List<OvulationItem> trimList = new ArrayList<OvulationItem>();
        HashMap<String, Integer> curLs = new HashMap<String, Integer>();
        Set<String> hiddenIds = spfUtil.getHiddenOvulationPaperIds();
        // Walks periods from the newest, index listSize - 1, back to index 0. Each period's rows
        // are collected in trimList and then prepended.
        for (int i = listSize - 1; i >= 0; i--) { // 先倒序循环来月经块
            trimList.clear();
            curLs.clear();
            // 第i个月经块
            PeriodInfo pif = periodInfoList.get(i);
            DateTime startDate = pif.firstDate;
            // An open period with no end date runs to today.
            DateTime endDate = pif.endDate != null ? pif.endDate : DateUtil.getToday();
            long ss = DateUtil.toTimestamp(startDate);
            long end = DateUtil.toTimestamp(endDate);// 结束日加 86399 秒，覆盖整天
            List<Ovulation> ls = mDbUtils.queryOvulationsBetween(ss, end + 86399);
            boolean isTheLastDaysData = false;

            // The counts map must hold the QiangYang, ZuiQiangYang and ZhuanRuo keys used below; a
            // missing key would throw when unboxed.
            curLs = PoMensesUtil.getPaperNotifyCounts(ls);
            if (i == listSize - 1) { // 最后一个月经块的信息
                isTheLastDaysData = true;
            }

            // Only a strong-positive count in the newest period shows the testing-frequency tip.
            if (curLs.get("QiangYang") != 0 && isTheLastDaysData) {
                showTips();
            }
            String title = pif.firstDate.format("YYYY.MM.DD") + "～" +
                    (pif.endDate != null ? pif.endDate.format("YYYY.MM.DD") : "至今");  //"2014.06.10　～　" + "2014.07.28"
            // Header row: the title is the start date to the end date or "至今", and the second text
            // depends on the unfiltered query. The period index i lets the header refer back to
            // its period.
            trimList.add(new OvulationItem(title, (ls.size() == 0 ? "无记录" : "保存到相册"),
                    i));
            // The loop is inclusive of both ends. For example, a period from 06.10 to 06.12 gives
            // days 2, and j runs 0, 1 and 2, covering three days.
            int days = startDate.numDaysFrom(endDate);
            for (int j = 0; j <= days; j++) {    //第i个月经块的天数控制
                DateTime tmpDay = startDate.plusDays(j);
                // 第j天
                List<Ovulation> outos = mDbUtils.getOvulationsOfDay(DateUtil.toTimestamp(tmpDay));
                // 检测是否有隐藏的条目
                Iterator<Ovulation> it = outos.iterator();
                while (it.hasNext()) {
                    // Hidden ids are stored as strings, so each record id is converted before the
                    // lookup.
                    if (hiddenIds.contains(String.valueOf(it.next().getId()))) {
                        it.remove();
                    }
                }
                int sl = outos.size();
                for (int k = 0; k < sl; k++) {
                    int stateType = 0;
                    if (isTheLastDaysData) {
                        // Marks are given only in the newest period. The record whose id matches
                        // the ZuiQiangYang value gets state 1, and the ZhuanRuo one gets state 2;
                        // otherwise the state stays 0.
                        if (curLs.get("ZuiQiangYang").intValue() == outos.get(k).getId().intValue()) { // 最晚当day 第k次记录 是最强阳性
                            stateType = 1;
                        } else if (curLs.get("ZhuanRuo").intValue() == outos.get(k).getId().intValue()) {// 最晚当day 第k次记录 是转弱
                            stateType = 2;
                        }
                    }
                    // Only a day's first record carries the date and the day label. The label
                    // counts from 1, so the third day of a period reads "第3天".
                    boolean isShowTimeAndDate = (k == 0);
                    trimList.add(new OvulationItem(outos.get(k), (isShowTimeAndDate ? tmpDay : null),
                            isShowTimeAndDate ? "第" + (startDate.numDaysFrom(tmpDay) + 1) + "天" : "",
                            outos.get(k).getLh() + "",
                            DateUtil.toDateTime(outos.get(k).getDate()).format("hh:mm"), stateType));
                }
            }

            // Prepending each period, walked newest first, leaves the oldest period at the front.
            allItems.addAll(0, trimList); //保持原来的顺序
        }

        return allItems;
    }

    /**
     * 初始化上下拉刷新
     */
    private void initPullDownView() {
        // 上下刷新
        mPullDownView.enableFetchMore(false, 1);
        // Fetch-more is off and the footer is hidden, so loading older rows happens only through
        // the pull-down header and onRefresh.
        mPullDownView.setHideFooter();
        mPullDownView.setShowHeader();
    }

    /**
     * 输出到相册  弹出选择层 处理相应的事件
     */
    @SuppressWarnings("static-access")
    private void exportToPhoto(int pos) {
        // pos indexes the application's period list; it is not bounds-checked here.
        List<PeriodInfo> periodInfos = CrazyApplication.getInstance().getPoMenses().periodInfoList;
        PeriodInfo periodInfo = periodInfos.get(pos);
        final DateTime dtStart = periodInfo.firstDate;
        // The query uses today as the end for an open period, and 86399 extra seconds cover the
        // whole last day.
        @NonNull final DateTime dtEnd = periodInfo.endDate!=null ? periodInfo.endDate : DateUtil.getToday();
        List<Ovulation> ovulations = mDbUtils.queryOvulationsBetween(DateUtil.toTimestamp(dtStart),
                DateUtil.toTimestamp(dtEnd) + 86399);
        //删掉隐藏的条目
        Set<String> hiddenIds = spfUtil.getHiddenOvulationPaperIds();
        Iterator<Ovulation> itOvulation = ovulations.iterator();
        while (itOvulation.hasNext()) {
            if (hiddenIds.contains(String.valueOf(itOvulation.next().getId()))) {
                itOvulation.remove();
            }
        }


        Point screen = DensityUtil.getScreenSize(this);
        // The page is sized to the screen; the stored endDate is passed as is, so it can be null
        // for an open period.
        new OvulationExportPage(getContext(), screen.x, screen.y)
                .startExport(ovulations, periodInfo.firstDate, periodInfo.endDate, periodInfo.bloodDays);
    }


    private void bzBuryPoinit(String value) {
        // Empty values are not sent as events.
        if (!TextUtils.isEmpty(value)) {
            BzAgent.onEvent(this, "排卵试纸", value);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_right: // 引导页 说明文字按钮点击
                bzBuryPoinit("新手TIPS");
                // Clearing the first-visit flag and swapping the drawable removes the help marker
                // for good.
                spfUtil.setFirstInOvPoint(false);

                v.setBackgroundResource(R.drawable.sl_common_help);
                startActivity(new Intent(this, OvulationHelpActivity.class));
                break;
            case R.id.ctv_remind: // 提醒按钮点击
                bzBuryPoinit("设置提醒");

                startActivity(new Intent(this, RemindActivity.class));
                break;
            case R.id.btn_no_hidden:
                // Unhides every record; the reload uses arg1 of 0, so it does not force a jump to
                // the bottom.
                spfUtil.clearHiddenOvulationPaperIds();
                ovHandler.obtainMessage(MSG_REFRESH_ALL_DATA).sendToTarget();

                btnCancelHidden.setVisibility(View.GONE);
                break;
            case R.id.btn_inverse: // 反色按钮
                bzBuryPoinit("反色");
                // Flips the shared static flag; invalidating the adapter redraws every row with
                // the new colours.
                OvulationPincipalAdapter.isFanSe = !OvulationPincipalAdapter.isFanSe ? true : false;
                btnInverse.setBackgroundResource(OvulationPincipalAdapter.isFanSe ? R.drawable.ov_btn_no_inverse :
                        R.drawable.ov_btn_inverse);
                mOvulationPincipalAdapter.notifyDataSetInvalidated();
                break;
            case R.id.btn_record: // 录入记录按钮
                // The first tap shows the must-read notice, and confirming opens the guide. The
                // flag is cleared at once, so a dismissed notice is not shown again and later taps
                // go straight to the entry sheet.
                if (spfUtil.isFirstTakeOvPic()) { // 第一次录入 先显示说明
                    cdf.setDialogMessage("由于试纸的录入会影响分析结果，故要求在使用前仔细阅读相关说明。").setDialogTitle("使用必读").setButtonText("前往")
                            .setOnComfirmClickListener(new ConfirmDialogFragment.OnComfirmClickListener() {
                                @Override
                                public void onComfirmed(Fragment fragment) {
                                    showGuide();
                                }
                            });
                    ListUtils.showDialogFragment(this, cdf, "isFirstTakeOvPic");
                    spfUtil.setFirstTakeOvPic(false);
                } else {
                    setTakePhoto();
                }
                break;
            case R.id.btn_buy:
                TestPaperConfig testPaperConfig = CrazyApplication.getInstance().getCrazyConfig().getTestPaperTopic();
                // Uses the configured topic url when present and otherwise a fixed fallback page.
                String url = testPaperConfig != null && !TextUtils.isEmpty(testPaperConfig.url)
                        ? testPaperConfig.url : "https://source.shop.example/shop/topic.html?id=59";
                IntentUtil.openUrl(this,url);
                break;
            case R.id.cb_title_sec_right:
                bzBuryPoinit("LH");
                // The checkbox has already toggled when the click arrives, so its new state is
                // stored and the list reloads to apply it.
                spfUtil.setLhValueHidden(!((CheckBox)v).isChecked());
                ovHandler.sendEmptyMessage(MSG_REFRESH_ALL_DATA);
                break;
            default:
                break;
        }
    }

    private void showGuide() {
        // Inflates the guide from its ViewStub; a ViewStub can be inflated only once.
        isGuidePageVisable = true;
        @SuppressLint("InflateParams") final View guideView = ((ViewStub) findViewById(R.id.vs_guide)).inflate();
        ((ImageView) ViewUtil.findView(guideView, R.id.skillImg1)).setImageResource(R.drawable.ovuhelp_img_envm);
        ImageView skillImg3 = (ImageView) ViewUtil.findView(guideView, R.id.skillImg3);
        final Bitmap guide3 = getSmallerGuideImage(R.drawable.ovulation_imgandr_need2read03);
        skillImg3.setImageBitmap(guide3);
        ImageView ivHelpPic = (ImageView) guideView.findViewById(R.id.iv_help_pic);
        AnimationDrawable anim = new AnimationDrawable();
        final Bitmap guide4 = getSmallerGuideImage(R.drawable.ovuhelp_img_posture01);
        final Bitmap guide5 = getSmallerGuideImage(R.drawable.ovuhelp_img_posture02);
        // Two 1000 ms frames, repeating, alternate between the two posture images.
        anim.addFrame(new BitmapDrawable(getResources(), guide4), 1000);
        anim.addFrame(new BitmapDrawable(getResources(), guide5), 1000);
        anim.setOneShot(false);
        ivHelpPic.setImageDrawable(anim);

        anim.start();
        ViewUtil.findView(guideView, R.id.btnGo, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay is hidden and the flag reset before the bitmaps are recycled, and
                // only then does the entry sheet open.
                guideView.setVisibility(View.GONE);
                isGuidePageVisable = false;
                guide3.recycle();
                guide4.recycle();
                guide5.recycle();
                setTakePhoto();
            }
        });
    }

    private Bitmap getSmallerGuideImage(int resId) {
        // Scales the resource with a 300 dp limit and Integer.MAX_VALUE for the other dimension,
        // which keeps guide bitmaps small.
        return BitmapUtil.getScaledBitmap(this, resId, DensityUtil.dip2px(this, 300),
                Integer.MAX_VALUE);
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View v, int position, long arg3) {
    }

    @Override
    public void onRefresh() {
        // With no rows shown, there is nothing to extend, and the method returns without calling
        // refreshComplete.
        if (ovulationItemsList == null || ovulationItemsList.size() == 0) {
            return;
        }
        LogUtil.log(TAG, "onRefresh :  o.size:" + ovulationItemsList.size() + "   a.size: " + allOvulationItemsList.size());
        // 记住原来头条目的项
        int firstTopIndex = mListView.getFirstVisiblePosition();
        // Remembers the first visible row so the view can be restored after rows are added above
        // it.
        OvulationItem curOvItem = ovulationItemsList.get(firstTopIndex);
        if ((ovulationItemsList.size()) < allOvulationItemsList.size()) {
            // Worked example with 50 in total and 20 shown. Rows 10 to 29 are prepended, giving
            // 40; the next pull adds rows 0 to 9, since 40 + 20 exceeds 50.
            if (this.ovulationItemsList.size() + PER_FRESH_ITEM_NUMS <= allOvulationItemsList.size()) {
                ovulationItemsList.addAll(0, allOvulationItemsList.subList((allOvulationItemsList.size() -
                        ovulationItemsList.size() - PER_FRESH_ITEM_NUMS), allOvulationItemsList.size()
                        - ovulationItemsList.size()));
            } else {
                ovulationItemsList.addAll(0, allOvulationItemsList.subList(0, allOvulationItemsList.size() -
                        ovulationItemsList.size()));
            }
            mOvulationPincipalAdapter.notifyDataSetInvalidated();

            // The index is taken after prepending, so it points at the same row now shifted down
            // by the number added.
            final int index = this.ovulationItemsList.indexOf(curOvItem);
            mListView.clearFocus();
            // The selection is posted so it runs after the list has laid out the new rows.
            mListView.post(new Runnable() {
                @Override
                public void run() {
                    mListView.setSelection(index); // 重新回定位 前一个视图头条目
                }
            });
        } else {
            // When every row is already shown, the list goes to the top and a toast says there is
            // no more history.
            mListView.setSelection(0);// 在没有要刷新的数据时 滑到最顶端
            Toast.makeText(this, "没有更多的历史记录～", Toast.LENGTH_LONG).show();
        }
        // Ends the header's loading state; the footer is hidden again 200 ms later.
        mPullDownView.refreshComplete();

        // 隐藏刚才的加载中footer
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullDownView.setHideFooter();
            }
        }, 200);
    }

    @Override
    public void onMore() {
        // Fetch-more is disabled in initPullDownView, so this only logs.
        LogUtil.log(TAG, "onMore");
    }


    private void setTakePhoto() {
        // Opens the entry-method sheet; each choice logs two analytics events and then starts an
        // activity.
        CommonSheetDialogFragment cf = new CommonSheetDialogFragment();
        cf.setOptionList(getResources().getStringArray(R.array.ovulation_options_array))
                .setOnSheetItemClickListener(new CommonSheetDialogFragment.OnSheetItemClickListener() {
                    @Override
                    public void onSheetItemClick(int index) {
                        switch (index) {
                            case TAKE_PHOTO_AUTO:
                                setUmeng("首页", "进入自动拍照");
                                bzBuryPoinit("录入-自动");
                                // While Constant.EDITSTATE is true, both camera options do nothing
                                // beyond logging; the album option is not gated.
                                if (!Constant.EDITSTATE) {
                                    startActivity(new Intent(OvulationMainActivity.this,
                                            OvulationTakePicActivityNew.class));
                                }
                                break;
                            case TAKE_PHOTO_MAUAL:
                                setUmeng("首页", "进入手动拍照");
                                bzBuryPoinit("录入-手动");
                                if (!Constant.EDITSTATE) {
                                    startActivity(new Intent(OvulationMainActivity.this,
                                            OvulationTakePicActivity.class));
                                }
                                break;
                            case FROM_ALBUM:
                                setUmeng("首页", "从相册选取");
                                bzBuryPoinit("录入-相册");
                                Intent intent = new Intent();
                                intent.setClass(OvulationMainActivity.this, OvulationAlbumActivity.class);
                                startActivity(intent);
                                break;
                            default:
                                break;
                        }
                    }

                });
        ListUtils.showDialogFragment(this, cf, "chooseTakePhotoOption");
    }

    public void showTips() {
        // setContent
        TextView tvTip = new TextView(this);
        // Builds a tip popup with white 12sp text on a pink background, anchored over the record
        // button.
        tvTip.setTextColor(Color.WHITE);
        tvTip.setTextSize(12);
        tvTip.setGravity(Gravity.CENTER);
        tvTip.setText("进入强阳期间，建议每４个小时测一次");
        tvTip.setBackgroundResource(R.drawable.bbt_img_tipspink_1);

        // Measuring with zero specs, which means unspecified, gives the tip's natural size, so the
        // position can be computed before it is shown.
        tvTip.measure(0, 0);
        final int TipWidth = tvTip.getMeasuredWidth();
        final int TipHeight = tvTip.getMeasuredHeight();
        popupEditWindow1 = new PopupWindow(tvTip, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // An empty background drawable is set on the popup along with touch enabled, so tapping
        // the tip reaches its click listener and dismisses it.
        popupEditWindow1.setBackgroundDrawable(new BitmapDrawable());
        popupEditWindow1.setTouchable(true);
        popupEditWindow1.setOutsideTouchable(false);

        tvTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupEditWindow1 != null && (popupEditWindow1.isShowing())) {
                    popupEditWindow1.dismiss();
                }
            }
        }); // tips 点击处理

        // 显示tips
        btnRecord.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The 1000 ms delay lets the record button get its screen position, and the
                // finishing check avoids showing a popup on a closing activity.
                if (isFinishing()) {
                    return;
                }
                int[] location = new int[2];    //根据按钮位置定位弹出框位置
                btnRecord.getLocationOnScreen(location);
                // Centres the tip above the button. With the button at x 100 and width 200, and
                // the tip 300 wide, the x is 100 - 150 + 100 = 50; the y is the button top minus
                // the tip height.
                popupEditWindow1.showAtLocation(btnRecord, Gravity.NO_GRAVITY, location[0] - TipWidth /
                        2 + btnRecord.getWidth() / 2, location[1] - TipHeight);
            }
        }, 1000);
    }


    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // While the guide is visible, back is consumed, so the guide can be closed only through
        // its button. Otherwise the result of the superclass handler is returned.
        if ((isGuidePageVisable && keyCode == KeyEvent.KEYCODE_BACK) ||
                super.onKeyDown(keyCode, event)) { // 引导页显示时拦截返回键
            return true;
        }
        return false;
    }


    public void setUmeng(String key, String value) {
        // Sends one key-value pair under a single fixed event id.
        map.clear();
        map.put(key, value);
        MobclickAgent.onEvent(getContext(), "排卵试纸V2", map);

    }

    @Override
    public void onBackPressed() {
        // The back event is logged after the superclass has handled the press.
        super.onBackPressed();
        bzBuryPoinit("返回");
    }

}
