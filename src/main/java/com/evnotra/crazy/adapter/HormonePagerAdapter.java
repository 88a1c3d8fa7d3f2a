/*
 * Builds one ViewPager page per lab report in a shared list, drawing every record with the layout
 * and fill logic for the report kind selected by mHormoneType. instantiateItem goes through
 * getView to a per-kind builder. The builder inflates a layout, fills each test row, and then
 * calls the shared helpers for the summary, remarks, warning icon, navigation arrows, export
 * header, patient header and bottom buttons. The same fill methods run again with the export flag
 * set to draw an offscreen page, which is captured as a bitmap to save to the album or to attach
 * to a post. Navigation, edit and period changes go back to the host through
 * OnHormonePagerAdapterClick. Because getItemPosition returns POSITION_NONE, notifyDataSetChanged
 * rebuilds every page.
 */
package com.evnotra.crazy.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.SimpleArrayMap;
import android.support.v4.view.PagerAdapter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.BaseFragmentActivity;
import com.evnotra.crazy.activity.CommonActivity;
import com.evnotra.crazy.communitys.CommunityPoTheme;
import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.db.EarlyPregnancy;
import com.evnotra.crazy.db.Hormone;
import com.evnotra.crazy.db.ISyncData;
import com.evnotra.crazy.db.OvarianReserve;
import com.evnotra.crazy.db.RestReport;
import com.evnotra.crazy.db.Semen;
import com.evnotra.crazy.db.Thyroid;
import com.evnotra.crazy.entity.HormoneBook;
import com.evnotra.crazy.entity.RemarkImg;
import com.evnotra.crazy.fragments.dialog.AskDoctorFragment;
import com.evnotra.crazy.https.ImageLoader;
import com.evnotra.crazy.utils.AnalyzeResult;
import com.evnotra.crazy.utils.DensityUtil;
import com.evnotra.crazy.utils.HormoneAnalyzeHelper;
import com.evnotra.crazy.utils.PoMensesUtil;
import com.evnotra.crazy.utils.StorageUtil;
import com.evnotra.crazy.utils.MoneyUtil;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.StatisticsUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.utils.FileUtil;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.LogUtil;
import com.evnotra.crazy.utils.DialogUtils;
import com.evnotra.lib.utilandview.helper.FileUtils2;
import com.evnotra.crazy.utils.PeriodInfoManager;
import com.evnotra.crazy.utils.JsonUtil;
import com.evnotra.crazy.utils.AvatarUtil;
import com.evnotra.crazy.utils.BitmapUtil;
import com.evnotra.crazy.utils.IntentUtil;
import com.evnotra.crazy.views.DateRange;
import com.evnotra.crazy.views.rangeindicatorview.RangeBarData;
import com.evnotra.crazy.views.rangeindicatorview.RangeIndicatorView;
import com.google.gson.reflect.TypeToken;

import hirondelle.date4j.DateTime;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The object that identifies each page to the ViewPager is the page View itself. That is why
 * isViewFromObject compares by identity and destroyItem removes the object as a View. Nothing here
 * caches pages, so each call to instantiateItem inflates a fresh view.
 */
public class HormonePagerAdapter extends PagerAdapter {
    /**
     * Tag for LogUtil.error entries. It is used when an early-pregnancy page fails to bind and
     * when a report link is opened.
     */
    private static final String TAG = HormonePagerAdapter.class.getSimpleName();

    /**
     * Several paths cast this context: the image browser casts it to FragmentActivity, and
     * posting, saving to the album and showing toasts from a worker thread cast it to Activity. It
     * must be such an activity whenever those paths can run.
     */
    private Context mContext;
    /**
     * Held by reference, not copied. Every element is cast to the entity class that matches
     * mHormoneType (Thyroid, Semen, OvarianReserve, RestReport, Hormone or EarlyPregnancy), so the
     * list and the type must be changed together.
     */
    private List<ISyncData> mDataList;
    /**
     * Side length in pixels of the square thumbnails decoded from local image paths on "other
     * report" pages. It comes from 90 dp, so a screen with density 3 gives 270 px.
     */
    private int mHowBig;
    private LayoutInflater mInflater;
    /**
     * Optional booking guide. When it is null, or while a page is being exported, the guide line
     * under the summary stays hidden. setHormonBook replaces it and rebuilds all pages.
     */
    private HormoneBook mHormoneBook;
    /**
     * Database helper. It is used only to look up earlier early-pregnancy records, which the HCG
     * growth rate is compared against.
     */
    private DbUtils mDbUtils;
    /**
     * Host callbacks. Every click handler that calls it checks for null first, so taps before a
     * listener is set do nothing.
     */
    private OnHormonePagerAdapterClick onHormoneAdapterClick = null;
    private PopupWindow mPopWinodw;
    // 化验单类型 1、卵巢储备功能 2、其他报告 3、精液常规 4、甲状腺功能 5、性激素六项 6、孕早期检查
    private int mHormoneType = 2;
    /**
     * Scratch values that setGoHealthReport overwrites each time it binds a page. They always hold
     * the most recently bound page's links, which is why the click handlers read their own final
     * copies instead.
     */
    private String reportUrl = "";
    private String originalReport = "";

    /**
     * Returns the report kind the pages are currently built for, one of the codes listed on the
     * field.
     */
    public int getHormoneType() {
        return mHormoneType;
    }

    /**
     * Changes only the stored kind and does not refresh the pager. Pages that already exist keep
     * the old layout until something such as notifyDataSetChanged makes the ViewPager rebuild
     * them, and the data list must already hold entities of the new kind by then.
     */
    public void setHormoneType(int hormoneType) {
        this.mHormoneType = hormoneType;
    }

    /**
     * Callbacks to the hosting screen. Each one receives the adapter position of the page that was
     * tapped, so the host must work out any target page itself.
     */
    public interface OnHormonePagerAdapterClick {
        /**
         * Called from the left arrow with the current page's position, not the destination.
         */
        void onPrePage(int position);

        /**
         * Called from the right arrow with the current page's position. The arrow is hidden on the
         * last page, so the host never gets a call from there.
         */
        void onNextPage(int position);

        /**
         * isOriginalReport is true when the record carries original-report text. The same button
         * is then labelled as opening the original report instead of the editor.
         */
        void onEditClick(ISyncData data, int position, int hormoneType, boolean isOriginalReport);

        /**
         * Fired from the period row of the patient header on sex-hormone and early-pregnancy
         * pages, with the current report kind and the record, so the host can open the right
         * period or due-date editor.
         */
        void onModifyPeriod(int mHormoneType, ISyncData data);
    }

    /**
     * Returning POSITION_NONE makes the ViewPager destroy and re-instantiate every page on
     * notifyDataSetChanged. The adapter keeps no mapping from views to records, so this is how new
     * data, a new type or a new booking guide reaches pages that already exist.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * Stores the list by reference and sets up the helpers used by every page. The list must not
     * be null, because getCount and the arrow logic read its size.
     */
    public HormonePagerAdapter(Context context, List<ISyncData> list) {
        this.mContext = context;
        this.mDataList = list;
        // Converts 90 dp to pixels once, so thumbnail decoding does not repeat the conversion for
        // each image.
        mHowBig = DensityUtil.dip2px(mContext, 90);
        mDbUtils = DbUtils.getInstance(mContext);
        // Takes the inflater from the context's system service. Every page layout and item row is
        // inflated through it.
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The page count follows the shared list directly. If the list changes, the host must call
        // notifyDataSetChanged before the pager reads positions that may no longer exist.
        return mDataList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the inflated view itself as
        // the key.
        return view == object;
    }

    /**
     * Builds the interactive (non-export) page for the position and attaches it to the pager. The
     * same view is returned so the ViewPager can later hand it back to destroyItem.
     */
    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        View contentView = null;
        contentView = getView(collection, position, false);
        collection.addView(contentView, 0);

        return contentView;
    }

    /**
     * Chooses the builder by mHormoneType and passes needExport through, which hides the controls
     * and shows the printable header. Codes outside 1 to 6 hit the default branch and leave the
     * result null.
     */
    private View getView(ViewGroup collection, int position, boolean needExport) {
        View contentView = null;
        switch (mHormoneType) {
            case 1:
                contentView = getOvarianReserveView(collection, position, needExport);
                break;
            case 2:
                contentView = getRestReportView(collection, position, needExport);
                break;
            case 3:
                contentView = getSemenView(collection, position, needExport);
                break;
            case 4:
                contentView = getThyroidView(collection, position, needExport);
                break;
            case 5:
                contentView = getSexHormoneView(collection, position,needExport);
                break;
            case 6:
                contentView = getEarlyPregnancyView(collection, position,needExport);
                break;
            default:
                break;
        }
        return contentView;
    }

    /***********
     * 甲状腺功能
     *******
     */

    private View getThyroidView(ViewGroup collection, int position, boolean needExport) {
        // The cast assumes the list holds Thyroid records for type 4. The layout is inflated
        // without attaching, so only the caller adds it to a parent.
        Thyroid tb = (Thyroid) mDataList.get(position);
        View itemView = mInflater.inflate(R.layout.thyroid_item, collection, false);
        setThyroidContent(itemView, tb, position, needExport);
        return itemView;
    }

    /**
     * Fills a thyroid page. It adds seven generated rows, numbered 1 to 7 (TT3, TT4, TSH, FT3,
     * FT4, TPOAB, TGAB), each with the level result.get(n) and a range list built from the value
     * and the record's own minimum and maximum. It then fills the shared sections. The item
     * numbers must match what the AnalyzeResult stores under each index.
     */
    private void setThyroidContent(View itemView, Thyroid tb, int position, boolean exportBitmap) {
        AnalyzeResult result = tb.getAnalyzeResult();
        //报告时间
        TextView tv_check_date = ViewUtil.findView(itemView, R.id.tv_check_date);
        tv_check_date.setText(DateUtil.format("yyyy年MM月dd日", tb.getDate()));

        // A non-empty original_report marks a report that came with an original document. That
        // changes the edit button label and shows the patient header.
        boolean isOriginalReport = !TextUtils.isEmpty(tb.getOriginal_report());
        // In export mode the on-screen title bar is removed, and setExportHead shows the printable
        // header in its place.
        if (exportBitmap) {
            ViewUtil.findView(itemView, R.id.rl_title_real).setVisibility(View.GONE);
        }

        // Rows are appended in call order, so the order of the seven calls below is the order
        // shown on the page.
        ViewGroup ll_item_container = ViewUtil.findView(itemView, R.id.ll_item_container);
        //TT3
        ll_item_container.addView(getThyroidTestItemView(1,tb.getTt3(),tb.getTt3_unit(), result.get(1),
                Thyroid.getRangeList(tb.getTt3(), tb.getTt3_minValue(), tb.getTt3_maxValue()), exportBitmap, ll_item_container));
        //TT4
        ll_item_container.addView(getThyroidTestItemView(2,tb.getTt4(),tb.getTt4_unit(), result.get(2),
                Thyroid.getRangeList(tb.getTt4(), tb.getTt4_minValue(), tb.getTt4_maxValue()), exportBitmap, ll_item_container));
        //TSH
        ll_item_container.addView(getThyroidTestItemView(3,tb.getTsh(),tb.getTsh_unit(), result.get(3),
                Thyroid.getRangeList(tb.getTsh(), tb.getTsh_minValue(), tb.getTsh_maxValue()), exportBitmap, ll_item_container));
        //FT3
        ll_item_container.addView(getThyroidTestItemView(4,tb.getFt3(),tb.getFt3_unit(), result.get(4),
                Thyroid.getRangeList(tb.getFt3(), tb.getFt3_minValue(), tb.getFt3_maxValue()), exportBitmap, ll_item_container));
        //FT4
        ll_item_container.addView(getThyroidTestItemView(5,tb.getFt4(),tb.getFt4_unit(), result.get(5),
                Thyroid.getRangeList(tb.getFt4(), tb.getFt4_minValue(), tb.getFt4_maxValue()), exportBitmap, ll_item_container));
        //TPOAB
        ll_item_container.addView(getThyroidTestItemView(6,tb.getTpo_ab(),tb.getTpo_ab_unit(), result.get(6),
                Thyroid.getRangeList(tb.getTpo_ab(), tb.getTpo_ab_minValue(), tb.getTpo_ab_maxValue()), exportBitmap, ll_item_container));
        //TGAB
        ll_item_container.addView(getThyroidTestItemView(7,tb.getTg_ab(),tb.getTg_ab_unit(), result.get(7),
                Thyroid.getRangeList(tb.getTg_ab(), tb.getTg_ab_minValue(), tb.getTg_ab_maxValue()), exportBitmap, ll_item_container));
        //总结果
        String allResult = getAllResult(result.getSuggestions());
        // Sets the combined advice text and decides whether the booking guide line appears beneath
        // it.
        setAllResultAndBookBtn(itemView, allResult, exportBitmap);
        //用户备注
        setRemarks(itemView, tb.getRemarks());
        setHeadTip(itemView, result,exportBitmap);
        showNewImg(itemView, tb.isNewReport());
        setHeadRedirectArrow(itemView, position, exportBitmap);

        // Thyroid exports pass empty period text, so the export header's period line stays hidden.
        setExportHead(itemView, getExportTitle(), tb.getDate(), "", exportBitmap);
        // The patient header is shown only when original_report is non-empty, because the third
        // argument is true when the text is empty.
        setGoHealthHead(itemView, tb,
                TextUtils.isEmpty(tb.getOriginal_report()));
        // The edit, save and post buttons exist only outside export mode. The record, position and
        // original-report flag are captured for their click handlers.
        setBottomBtn(itemView, tb, position, exportBitmap, isOriginalReport);
    }

    /**
     * Shows the booking guide with a tappable link on "other report" pages. The guide text is set
     * first and the link is appended after it. If the guide text is empty, setText is skipped and
     * the link is appended to whatever text the view already holds.
     */
    private void setHormoneBook(View itemView,boolean exportBitmap) {
        TextView tv_book_guide = ViewUtil.findView(itemView, R.id.tv_book_guide);
        if(mHormoneBook == null || exportBitmap){
            tv_book_guide.setVisibility(View.GONE);
        }else{
            if(!TextUtils.isEmpty(mHormoneBook.getGuide())){
                // The six leading spaces act as a first-line indent, matching the indent
                // getAllResult puts before each suggestion.
                tv_book_guide.setText("      "+mHormoneBook.getGuide());
            }

            if(!TextUtils.isEmpty(mHormoneBook.getButton())){

                // The whole button text becomes one span, so a tap anywhere on the button wording
                // counts as the click.
                SpannableString link = new SpannableString(mHormoneBook.getButton());
                // 设置链接文字的超链接
                link.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // The URL is checked at click time, so an empty URL leaves the link
                        // visible but inert.
                        if(!TextUtils.isEmpty(mHormoneBook.getUrl())){
                            IntentUtil.openUrl(mContext,mHormoneBook.getUrl());
                            StatisticsUtil.onEvent("化验单", "列表", "一键预约");
                        }
                    }
                }, 0, link.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // 设置链接颜色
                ForegroundColorSpan lightColorSpan = new ForegroundColorSpan(itemView.getContext().getResources().getColor(R.color.hormone_book_color));
                // The color span covers the same range as the click span, so the clickable part is
                // also the tinted part.
                link.setSpan(lightColorSpan, 0, link.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                tv_book_guide.append(link);

                // Without LinkMovementMethod the TextView does not pass touches to ClickableSpan
                // and the link cannot be tapped.
                tv_book_guide.setMovementMethod(LinkMovementMethod.getInstance());

            }

            // The guide is shown once a booking guide exists and the page is not exported, even if
            // both guide and button text are empty.
            tv_book_guide.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does the same as setHormoneBook, but the caller decides visibility through hasHormoneBook.
     * setAllResultAndBookBtn sets that flag true only when mHormoneBook is non-null, and the
     * getters below depend on that.
     */
    private void setHormoneBookView(View itemView, boolean hasHormoneBook,boolean exportBitmap) {
        TextView tv_book_guide = ViewUtil.findView(itemView, R.id.tv_book_guide);
        // exportBitmap is tested again here as well as in the caller's hasHormoneBook, so an
        // exported page never shows the guide.
        if(!hasHormoneBook || exportBitmap){
            tv_book_guide.setVisibility(View.GONE);
        }else{
            if(!TextUtils.isEmpty(mHormoneBook.getGuide())){
                tv_book_guide.setText("      "+mHormoneBook.getGuide());
            }

            if(!TextUtils.isEmpty(mHormoneBook.getButton())){

                SpannableString link = new SpannableString(mHormoneBook.getButton());
                // 设置链接文字的超链接
                link.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if(!TextUtils.isEmpty(mHormoneBook.getUrl())){
                            IntentUtil.openUrl(mContext,mHormoneBook.getUrl());
                            StatisticsUtil.onEvent("化验单", "列表", "一键预约");
                        }
                    }
                }, 0, link.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // 设置链接颜色
                ForegroundColorSpan lightColorSpan = new ForegroundColorSpan(itemView.getContext().getResources().getColor(R.color.hormone_book_color));
                link.setSpan(lightColorSpan, 0, link.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                tv_book_guide.append(link);

                tv_book_guide.setMovementMethod(LinkMovementMethod.getInstance());

            }

            tv_book_guide.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Always fills the interactive form, whatever needExport says. Exported semen bitmaps come
     * from getExportBitmap, which calls setSemenContent with true directly.
     */
    private View getSemenView(ViewGroup collection, int position, boolean needExport) {
        Semen semen = (Semen) mDataList.get(position);
        View itemView = mInflater.inflate(R.layout.semen_item, collection, false);
        // Passing false keeps the title bar, the warning icon and the bottom buttons on the
        // swipeable page.
        setSemenContent(itemView, semen, position, false);
        return itemView;
    }

    /**
     * Fills a semen page through one setter per measurement. Each setter reads its own fixed slot
     * in the AnalyzeResult, numbered 1 to 20, and passes that same number to Semen.getNormalRange
     * and Semen.getRangeList. Odor, detected total, MSC total and clv have no level slot and only
     * show their values. The order of the calls does not matter, because each setter touches only
     * its own views.
     */
    private void setSemenContent(View itemView, Semen semen, int position, boolean exportBitmap) {
        AnalyzeResult result = semen.getAnalyzeResult();
        //报告时间
        TextView tv_check_date = ViewUtil.findView(itemView, R.id.tv_check_date);
        tv_check_date.setText(DateUtil.format("yyyy年MM月dd日", semen.getDate()));

        // Export drops the on-screen title bar. The printable header added by setExportHead takes
        // its place.
        if (exportBitmap) {
            ViewUtil.findView(itemView, R.id.rl_title_real).setVisibility(View.GONE);
        }

        // Volume uses slot 1. Every later setter follows the same slot-per-item pattern, so adding
        // an item means choosing the slot the analysis writes for it.
        setSemenVOL(itemView, semen, result,exportBitmap);
        setSemenAGGL1(itemView, semen, result,exportBitmap);
        setSemenAPPR1(itemView, semen, result,exportBitmap);
        //气味
        setSemenQW(itemView, semen, result,exportBitmap);
        //酸碱度
        setSemenPH(itemView, semen, result,exportBitmap);
        setSemenABS(itemView, semen, result,exportBitmap);
        //液化程度
        setSemenLiquefy(itemView, semen, result,exportBitmap);
        //液化时间
        setSemenYH(itemView, semen, result,exportBitmap);
        //总数
        setSemenTotal(itemView, semen, result,exportBitmap);
        //浓度
        setSemenDensity(itemView, semen, result,exportBitmap);
        //检测总数
        setSemenDetectedtotal(itemView, semen, result,exportBitmap);

        setSemenAbnormalrate(itemView, semen, result,exportBitmap);
        setSemenWBC(itemView, semen, result,exportBitmap);
        //红细胞
        setSemenRBC(itemView, semen, result,exportBitmap);
        setSemenMsctotal(itemView, semen, result,exportBitmap);
        setSemenMSC(itemView, semen, result,exportBitmap);
        setSemenLivingrate(itemView, semen, result,exportBitmap);
        setSemenAlv(itemView, semen, result,exportBitmap);
        setSemenBlv(itemView, semen, result,exportBitmap);
        setSemenClv(itemView, semen, result,exportBitmap);
        setSemenDlv(itemView, semen, result,exportBitmap);
        setSemenFUNCS(itemView, semen, result,exportBitmap);
        setSemenFSC(itemView, semen, result,exportBitmap);

        setSemenLivingindex(itemView, semen, result,exportBitmap);

        //总结果
        String allResult = getAllResult(result.getSuggestions());
        setAllResultAndBookBtn(itemView, allResult, exportBitmap);
        //用户备注
        setRemarks(itemView, semen.getRemarks());
        setHeadTip(itemView, result,exportBitmap);
        showNewImg(itemView, semen.isNewReport());
        // Semen pages always pass false as the original-report flag, so the edit button keeps its
        // edit label even when original_report is set.
        setBottomBtn(itemView, semen, position, exportBitmap, false);
        setHeadRedirectArrow(itemView, position, exportBitmap);

        // The export header for semen has no period line, because the period text is empty.
        setExportHead(itemView, getExportTitle(), semen.getDate(), "", exportBitmap);
        // The patient header appears only when the record has original-report text.
        setGoHealthHead(itemView, semen,
                TextUtils.isEmpty(semen.getOriginal_report()));
    }

    /**
     * Volume row, slot 1. A stored volume of 0 counts as "not recorded" and shows the placeholder
     * with the neutral range label. If the analysis still reports a level, the label text and
     * background are replaced by that level. Example: vol 0 and level 0 give the placeholder, a
     * grey range label and a normal-range description; tapping the label toggles that description.
     */
    private void setSemenVOL(View itemView, Semen semen, AnalyzeResult result,boolean exportBitmap) {
        TextView tv_VOL_value = ViewUtil.findView(itemView, R.id.tv_VOL_value);
        TextView tv_VOL_result = ViewUtil.findView(itemView, R.id.tv_VOL_result);
        TextView tv_VOL_notrecord = ViewUtil.findView(itemView, R.id.tv_VOL_notrecord);
        LinearLayout ll_VOL_value = ViewUtil.findView(itemView, R.id.ll_VOL_value);
        final TextView tv_VOL_result_desc = ViewUtil.findView(itemView, R.id.tv_VOL_result_desc);
        final RangeIndicatorView rang_VOL_indicator = ViewUtil.findView(itemView, R.id.rang_VOL_indicator);
        // Zero is the only test for a missing value, so a real reading of exactly 0 would display
        // as not recorded.
        if (semen.getVol() == 0) {
            tv_VOL_notrecord.setVisibility(View.VISIBLE);
            ll_VOL_value.setVisibility(View.GONE);
            tv_VOL_result.setText("范围");
            tv_VOL_result.setBackgroundResource(getScopeBg(exportBitmap));

        } else {
            tv_VOL_notrecord.setVisibility(View.GONE);
            ll_VOL_value.setVisibility(View.VISIBLE);
            tv_VOL_value.setText(MoneyUtil.formatNumber(semen.getVol()));
        }

        // Level 0 means no finding or a normal finding. Any other value selects both the label
        // text and the low, high or normal background through getTextResultBg.
        int lever = result.get(1);
        boolean isLeverNor = lever == 0;
        if (!isLeverNor) {
            tv_VOL_result.setText(AnalyzeResult.getHormoneLeverStr(lever));
            //设置结果框
            tv_VOL_result.setBackgroundResource(getTextResultBg(lever, exportBitmap));
        } else {
            // The normal-range text is filled only when the level is 0, because only in that case
            // does a tap reveal the description instead of the range bar.
            tv_VOL_result_desc.setText(getNormalRange(Semen.getNormalRange(1, "")));
        }
        //设置结果框字体颜色
        tv_VOL_result.setTextColor(getTextResultColor(lever));

        //设置范围指示列表
        rang_VOL_indicator.setDataList(Semen.getRangeList(1, semen.getVol()));

        // The branch is frozen into a final copy for the anonymous listener, so a tap always
        // toggles the view chosen when the page was bound.
        final boolean finalIsLeverNor = isLeverNor;
        tv_VOL_result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtil.onEvent("化验单", "展示页", "看范围");

                // With a normal level the tap shows or hides the text range. With an abnormal
                // level it shows or hides the graphical range bar instead.
                if (finalIsLeverNor) {
                    tv_VOL_result_desc.setVisibility(tv_VOL_result_desc.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                } else {
                    rang_VOL_indicator.setVisibility(rang_VOL_indicator.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    /**
     * Agglutination row, slot 2. The value is text, and an empty string counts as not recorded.
     * There is no range bar, so the normal-range text is always filled, and a tap swaps it with
     * the divider line below the row.
     */
    private void setSemenAGGL1(View itemView, Semen semen, AnalyzeResult result,boolean exportBitmap) {
        TextView tv_AGGL1_value = ViewUtil.findView(itemView, R.id.tv_AGGL1_value);
        TextView tv_AGGL1_result = ViewUtil.findView(itemView, R.id.tv_AGGL1_result);
        TextView tv_AGGL1_notrecord = ViewUtil.findView(itemView, R.id.tv_AGGL1_notrecord);
        final TextView tv_AGGL1_result_desc = ViewUtil.findView(itemView, R.id.tv_AGGL1_result_desc);
        final View view_line_AGGL1 = ViewUtil.findView(itemView, R.id.view_line_AGGL1);
        // TextUtils.isEmpty treats both null and "" as missing.
        if (TextUtils.isEmpty(semen.getAggl1())) {
            tv_AGGL1_notrecord.setVisibility(View.VISIBLE);
            tv_AGGL1_value.setVisibility(View.GONE);
            tv_AGGL1_result.setText("范围");
            tv_AGGL1_result.setBackgroundResource(getScopeBg(exportBitmap));

        } else {
            tv_AGGL1_notrecord.setVisibility(View.GONE);
            tv_AGGL1_value.setVisibility(View.VISIBLE);
            tv_AGGL1_value.setText(semen.getAggl1());

        }

        int lever = result.get(2);
        boolean isLeverNor = lever == 0;
        if (!isLeverNor) {
            tv_AGGL1_result.setText(AnalyzeResult.getHormoneLeverStr(lever));
            //设置结果框
            tv_AGGL1_result.setBackgroundResource(getTextResultBg(lever, exportBitmap));
        }
        //设置结果框字体颜色
        tv_AGGL1_result.setTextColor(getTextResultColor(lever));

        // The description is filled for every level, unlike the numeric rows, because this row has
        // no range bar to show instead.
        tv_AGGL1_result_desc.setText(getNormalRange(Semen.getNormalRange(2, "")));
        tv_AGGL1_result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtil.onEvent("化验单", "展示页", "看范围");

                // The divider and the description are kept in opposite states, so exactly one of
                // them is visible after each tap.
                if (tv_AGGL1_result_desc.getVisibility() == View.VISIBLE) {
                    tv_AGGL1_result_desc.setVisibility(View.GONE);
                    view_line_AGGL1.setVisibility(View.VISIBLE);
                } else {
                    tv_AGGL1_result_desc.setVisibility(View.VISIBLE);
                    view_line_AGGL1.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Row for slot 3, shown as text. It works the same way as the agglutination row: an empty
     * value shows the placeholder, the normal range is always filled, and a tap swaps the
     * description with view_line_APPR1.
     */
    private void setSemenAPPR1(View itemView, Semen semen, AnalyzeResult result,boolean exportBitmap) {
        TextView tv_APPR1_value = ViewUtil.findView(itemView, R.id.tv_APPR1_value);
        TextView tv_APPR1_result = ViewUtil.findView(itemView, R.id.tv_APPR1_result);
        TextView tv_APPR1_notrecord = ViewUtil.findView(itemView, R.id.tv_APPR1_notrecord);
        final TextView tv_APPR1_result_desc = ViewUtil.findView(itemView, R.id.tv_APPR1_result_desc);
        final View view_line_APPR1 = ViewUtil.findView(itemView, R.id.view_line_APPR1);
        if (TextUtils.isEmpty(semen.getAppr1())) {
            tv_APPR1_notrecord.setVisibility(View.VISIBLE);
            tv_APPR1_value.setVisibility(View.GONE);
            tv_APPR1_result.setText("范围");
            tv_APPR1_result.setBackgroundResource(getScopeBg(exportBitmap));

        } else {
            tv_APPR1_notrecord.setVisibility(View.GONE);
            tv_APPR1_value.setVisibility(View.VISIBLE);
            tv_APPR1_value.setText(semen.getAppr1());

        }

        int lever = result.get(3);
        boolean isLeverNor = lever == 0;
        if (!isLeverNor) {
            tv_APPR1_result.setText(AnalyzeResult.getHormoneLeverStr(lever));
            //设置结果框
            tv_APPR1_result.setBackgroundResource(getTextResultBg(lever, exportBitmap));
        }
        //设置结果框字体颜色
        tv_APPR1_result.setTextColor(getTextResultColor(lever));

        tv_APPR1_result_desc.setText(getNormalRange(Semen.getNormalRange(3, "")));
        tv_APPR1_result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtil.onEvent("化验单", "展示页", "看范围");

                if (tv_APPR1_result_desc.getVisibility() == View.VISIBLE) {
                    tv_APPR1_result_desc.setVisibility(View.GONE);
                    view_line_APPR1.setVisibility(View.VISIBLE);
                } else {
                    tv_APPR1_result_desc.setVisibility(View.VISIBLE);
                    view_line_APPR1.setVisibility(View.GONE);
                }
            }
        });
    }

    //气味
    private void setSemenQW(View itemView, Semen semen, AnalyzeResult result,boolean exportBitmap) {
        // Odor is plain text with no analysis slot or range. An empty value shows the placeholder;
        // otherwise the text is shown as stored.
        TextView tv_QW_value = ViewUtil.findView(itemView, R.id.tv_QW_value);
        TextView tv_QW_notrecord = ViewUtil.findView(itemView, R.id.tv_QW_notrecord);
        if (TextUtils.isEmpty(semen.getQw())) {
            tv_QW_notrecord.setVisibility(View.VISIBLE);
            tv_QW_value.setVisibility(View.GONE);
        } else {
            tv_QW_notrecord.setVisibility(View.GONE);
            tv_QW_value.setVisibility(View.VISIBLE);
            tv_QW_value.setText(semen.getQw());

        }
    }

    //酸碱度
    private void setSemenPH(View itemView, Semen semen, AnalyzeResult result,boolean exportBitmap) {
        // pH row, slot 4. It follows the numeric pattern: 0 means not recorded, a normal level
        // fills the range text, and Semen.getRangeList(4, ph) always feeds the bar, which a tap
        // reveals when the level is abnormal.
        TextView tv_PH_value = ViewUtil.findView(itemView, R.id.tv_PH_value);
        TextView tv_PH_result = ViewUtil.findView(itemView, R.id.tv_PH_result);
        TextView tv_PH_notrecord = ViewUtil.findView(itemView, R.id.tv_PH_notrecord);
        LinearLayout ll_PH_value = ViewUtil.findView(itemView, R.id.ll_PH_value);
        RangeIndicatorView rang_PH_indicator = ViewUtil.findView(itemView, R.id.rang_PH_indicator);
        final TextView tv_PH_result_desc = ViewUtil.findView(itemView, R.id.tv_PH_result_desc);
        // A pH of 0 is treated as missing.
        if (semen.getPh() == 0) {
            tv_PH_notrecord.setVisibility(View.VISIBLE);
            ll_PH_value.setVisibility(View.GONE);
            tv_PH_result.setText("范围");
            tv_PH_result.setBackgroundResource(getScopeBg(exportBitmap));

        } else {
            tv_PH_notrecord.setVisibility(View.GONE);
            ll_PH_value.setVisibility(View.VISIBLE);
            tv_PH_value.setText(MoneyUtil.formatNumber(semen.getPh()));
        }

        int lever = result.get(4);
        boolean isLeverNor = lever == 0;
        if (!isLeverNor) {
            tv_PH_result.setText(AnalyzeResult.getHormoneLeverStr(lever));
            //设置结果框
            tv_PH_result.setBackgroundResource(getTextResultBg(lever, exportBitmap));
        } else {
            tv_PH_result_desc.setText(getNormalRange(Semen.getNormalRange(4, "")));
        }

        //设置结果框字体颜色
        tv_PH_result.setTextColor(getTextResultColor(lever));


       //设置范围指示列表
        rang_PH_indicator.setDataList(Semen.getRangeList(4, semen.getPh()));

        final boolean finalIsLeverNor1 = isLeverNor;
        tv_PH_result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtil.onEvent("化验单", "展示页", "看范围");
                if (finalIsLeverNor1) {
                    tv_PH_result_desc.setVisibility(tv_PH_result_desc.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                } else {
                    rang_PH_indicator.setVisibility(rang_PH_indicator.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
            }
        });

    }

    /**
     * Abstinence row, slot 5. A value of 0 means not recorded. The range bar is built from the raw
     * value even when it is 0, so it stays consistent with what the analysis saw.
     */
    private void setSemenABS(View itemView, Semen semen, AnalyzeResult result,boolean exportBitmap) {
        TextView tv_ABS_value = ViewUtil.findView(itemView, R.id.tv_ABS_value);
        TextView tv_ABS_result = ViewUtil.findView(itemView, R.id.tv_ABS_result);
        TextView tv_ABS_notrecord = ViewUtil.findView(itemView, R.id.tv_ABS_notrecord);
        LinearLayout ll_ABS_value = ViewUtil.findView(itemView, R.id.ll_ABS_value);
        RangeIndicatorView rang_ABS_indicator = ViewUtil.findView(itemView, R.id.rang_ABS_indicator);
        final TextView tv_ABS_result_desc = ViewUtil.findView(itemView, R.id.tv_ABS_result_desc);
        if (semen.getAbstinency() == 0) {
            tv_ABS_notrecord.setVisibility(View.VISIBLE);
            ll_ABS_value.setVisibility(View.GONE);
            tv_ABS_result.setText("范围");
            tv_ABS_result.setBackgroundResource(getScopeBg(exportBitmap));
        } else {
            tv_ABS_notrecord.setVisibility(View.GONE);
            ll_ABS_value.setVisibility(View.VISIBLE);
            tv_ABS_value.setText(MoneyUtil.formatNumber(semen.getAbstinency()));
        }

        int lever = result.get(5);
        boolean isLeverNor = lever == 0;
        if (!isLeverNor) {
            tv_ABS_result.setText(AnalyzeResult.getHormoneLeverStr(lever));
            //设置结果框
            tv_ABS_result.setBackgroundResource(getTextResultBg(lever, exportBitmap));
        } else {
            tv_ABS_result_desc.setText(getNormalRange(Semen.getNormalRange(5, "")));
        }

        //设置结果框字体颜色
        tv_ABS_result.setTextColor(getTextResultColor(lever));

        //设置范围指示列表
        rang_ABS_indicator.setDataList(Semen.getRangeList(5, semen.getAbstinency()));

        final boolean finalIsLeverNor2 = isLeverNor;
        tv_ABS_result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtil.onEvent("化验单", "展示页", "看范围");

                if (finalIsLeverNor2) {
                    tv_ABS_result_desc.setVisibility(tv_ABS_result_desc.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                } else {
                    rang_ABS_indicator.setVisibility(rang_ABS_indicator.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
            }
        });

    }

    //液化程度
    private void setSemenLiquefy(View itemView, Semen semen, AnalyzeResult result,boolean exportBitmap) {
        // Liquefaction row, slot 6. When the level is 0 the result label is made INVISIBLE instead
        // of GONE, so the row keeps its width and the divider still lines up. A tap swaps the
        // normal-range text with view_line_ml.
        TextView tv_ml_value = ViewUtil.findView(itemView, R.id.tv_ml_value);
        TextView tv_ml_result = ViewUtil.findView(itemView, R.id.tv_ml_result);
        TextView tv_ml_notrecord = ViewUtil.findView(itemView, R.id.tv_ml_notrecord);
        LinearLayout ll_ml_value = ViewUtil.findView(itemView, R.id.ll_ml_value);
        final TextView tv_ml_result_desc = ViewUtil.findView(itemView, R.id.tv_ml_result_desc);
        final View view_line_ml = ViewUtil.findView(itemView, R.id.view_line_ml);

        if (semen.getLiquefy() == 0) {
            tv_ml_notrecord.setVisibility(View.VISIBLE);
            ll_ml_value.setVisibility(View.GONE);
            tv_ml_result.setText("范围");
            tv_ml_result.setBackgroundResource(getScopeBg(exportBitmap));

        } else {
            tv_ml_notrecord.setVisibility(View.GONE);
            ll_ml_value.setVisibility(View.VISIBLE);
            tv_ml_value.setText(MoneyUtil.formatNumber(semen.getLiquefy()));

        }

        int lever = result.get(6);
        boolean isLeverNor = lever == 0;
        // An INVISIBLE view still receives no taps, so with a normal level this row's description
        // cannot be opened from the label.
        if (isLeverNor) {
            tv_ml_result.setVisibility(View.INVISIBLE);
        } else {
            tv_ml_result.setText(AnalyzeResult.getHormoneLeverStr(lever));
            //设置结果框
            tv_ml_result.setBackgroundResource(getTextResultBg(lever, exportBitmap));
        }

        //设置结果框字体颜色
        tv_ml_result.setTextColor(getTextResultColor(lever));

        tv_ml_result_desc.setText(getNormalRange(Semen.getNormalRange(6, "")));
        tv_ml_result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtil.onEvent("化验单", "展示页", "看范围");

                if (tv_ml_result_desc.getVisibility() == View.VISIBLE) {
                    tv_ml_result_desc.setVisibility(View.GONE);
                    view_line_ml.setVisibility(View.VISIBLE);
                } else {
                    tv_ml_result_desc.setVisibility(View.VISIBLE);
                    view_line_ml.setVisibility(View.GONE);
                }
            }
        });
    }

    //液化时间
    private void setSemenYH(View itemView, Semen semen, AnalyzeResult result,boolean exportBitmap) {
        // Liquefaction-time row, slot 7. It follows the numeric pattern, with the range bar built
        // from the stored time and the text range filled only for a normal level.
        TextView tv_YH_value = ViewUtil.findView(itemView, R.id.tv_YH_value);
        TextView tv_YH_result = ViewUtil.findView(itemView, R.id.tv_YH_result);
        TextView tv_YH_notrecord = ViewUtil.findView(itemView, R.id.tv_YH_notrecord);
        LinearLayout ll_YH_value = ViewUtil.findView(itemView, R.id.ll_YH_value);
        final TextView tv_YH_result_desc = ViewUtil.findView(itemView, R.id.tv_YH_result_desc);
        final RangeIndicatorView rang_YH_indicator = ViewUtil.findView(itemView, R.id.rang_YH_indicator);
        if (semen.getLiquefy_time() == 0) {
            tv_YH_notrecord.setVisibility(View.VISIBLE);
            ll_YH_value.setVisibility(View.GONE);
            tv_YH_result.setText("范围");
            tv_YH_result.setBackgroundResource(getScopeBg(exportBitmap));

        } else {
            tv_YH_notrecord.setVisibility(View.GONE);
            ll_YH_value.setVisibility(View.VISIBLE);
            tv_YH_value.setText(MoneyUtil.formatNumber(semen.getLiquefy_time()));
        }

        int lever = result.get(7);
        boolean isLeverNor = lever == 0;
        if (!isLeverNor) {
            tv_YH_result.setText(AnalyzeResult.getHormoneLeverStr(lever));
            //设置结果框
            tv_YH_result.setBackgroundResource(getTextResultBg(lever, exportBitmap));
        } else {
            tv_YH_result_desc.setText(getNormalRange(Semen.getNormalRange(7, "")));
        }


        //设置结果框字体颜色
        tv_YH_result.setTextColor(getTextResultColor(lever));

        //设置范围指示列表
        rang_YH_indicator.setDataList(Semen.getRangeList(7, semen.getLiquefy_time()));

        final boolean finalIsLeverNor3 = isLeverNor;
        tv_YH_result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtil.onEvent("化验单", "展示页", "看范围");

                if (finalIsLeverNor3) {
                    tv_YH_result_desc.setVisibility(tv_YH_result_desc.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                } else {
                    rang_YH_indicator.setVisibility(rang_YH_indicator.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    //总数
    private void setSemenTotal(View itemView, Semen semen, AnalyzeResult result,boolean exportBitmap) {
        // Total count row, slot 8. The value is stored as text and shown verbatim. For the range
        // bar it is parsed with ListUtils.parseFloat, which uses 0 as the fallback, so an empty or
        // non-numeric value still gives a bar positioned at 0.
        TextView tv_total_value = ViewUtil.findView(itemView, R.id.tv_total_value);
        TextView tv_total_result = ViewUtil.findView(itemView, R.id.tv_total_result);
        TextView tv_total_notrecord = ViewUtil.findView(itemView, R.id.tv_total_notrecord);
        LinearLayout ll_total_value = ViewUtil.findView(itemView, R.id.ll_total_value);
        RangeIndicatorView rang_total_indicator = ViewUtil.findView(itemView, R.id.rang_total_indicator);
        final TextView tv_total_result_desc = ViewUtil.findView(itemView, R.id.tv_total_result_desc);
        // Empty text is the not-recorded marker here, unlike the numeric rows, which test for 0.
        if (TextUtils.isEmpty(semen.getTotal_sample())) {
            tv_total_notrecord.setVisibility(View.VISIBLE);
            ll_total_value.setVisibility(View.GONE);
            tv_total_result.setText("范围");
            tv_total_result.setBackgroundResource(getScopeBg(exportBitmap));

        } else {
            tv_total_notrecord.setVisibility(View.GONE);
            ll_total_value.setVisibility(View.VISIBLE);
            tv_total_value.setText(semen.getTotal_sample());
        }

        int lever = result.get(8);
        boolean isLeverNor = lever == 0;
        if (!isLeverNor) {
            tv_total_result.setText(AnalyzeResult.getHormoneLeverStr(lever));
            //设置结果框
            tv_total_result.setBackgroundResource(getTextResultBg(lever, exportBitmap));
        } else {
            tv_total_result_desc.setText(getNormalRange(Semen.getNormalRange(8, "")));
        }


        //设置结果框字体颜色
        tv_total_result.setTextColor(getTextResultColor(lever));


        //设置范围指示列表
        rang_total_indicator.setDataList(Semen.getRangeList(8, ListUtils.parseFloat(semen.getTotal_sample(), 0)));
        // Final copy of the normal-level flag, used to choose between toggling the text range and
        // toggling the bar.
        final boolean finalIsLeverNor5 = isLeverNor;
        tv_total_result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtil.onEvent("化验单", "展示页", "看范围");

                if (finalIsLeverNor5) {
                    tv_total_result_desc.setVisibility(tv_total_result_desc.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                } else {
                    rang_total_indicator.setVisibility(rang_total_indicator.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    //浓度
    private void setSemenDensity(View itemView, Semen semen, AnalyzeResult result,boolean exportBitmap) {
        // Density row, slot 9. It follows the numeric pattern: 0 means not recorded, a normal
        // level fills the text range, and an abnormal level makes a tap toggle the bar.
        TextView tv_density_value = ViewUtil.findView(itemView, R.id.tv_density_value);
        TextView tv_density_result = ViewUtil.findView(itemView, R.id.tv_density_result);
        TextView tv_density_notrecord = ViewUtil.findView(itemView, R.id.tv_density_notrecord);
        LinearLayout ll_density_value = ViewUtil.findView(itemView, R.id.ll_density_value);
        RangeIndicatorView rang_density_indicator = ViewUtil.findView(itemView, R.id.rang_density_indicator);
        final TextView tv_density_result_desc = ViewUtil.findView(itemView, R.id.tv_density_result_desc);
        if (semen.getDensity() == 0) {
            tv_density_notrecord.setVisibility(View.VISIBLE);
            ll_density_value.setVisibility(View.GONE);
            tv_density_result.setText("范围");
            tv_density_result.setBackgroundResource(getScopeBg(exportBitmap));

        } else {
            tv_density_notrecord.setVisibility(View.GONE);
            ll_density_value.setVisibility(View.VISIBLE);
            tv_density_value.setText(MoneyUtil.formatNumber(semen.getDensity()));
        }

        int lever = result.get(9);
        boolean isLeverNor = lever == 0;
        if (!isLeverNor) {
            tv_density_result.setText(AnalyzeResult.getHormoneLeverStr(lever));
            //设置结果框
            tv_density_result.setBackgroundResource(getTextResultBg(lever, exportBitmap));
        } else {
            tv_density_result_desc.setText(getNormalRange(Semen.getNormalRange(9, "")));
        }


        //设置结果框字体颜色
        tv_density_result.setTextColor(getTextResultColor(lever));

        //设置范围指示列表
        rang_density_indicator.setDataList(Semen.getRangeList(9, semen.getDensity()));

        final boolean finalIsLeverNor6 = isLeverNor;
        tv_density_result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtil.onEvent("化验单", "展示页", "看范围");

                if (finalIsLeverNor6) {
                    tv_density_result_desc.setVisibility(tv_density_result_desc.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                } else {
                    rang_density_indicator.setVisibility(rang_density_indicator.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    //检测总数
    private void setSemenDetectedtotal(View itemView, Semen semen, AnalyzeResult result,boolean exportBitmap) {
        // Detected-total row. It has no analysis slot, so it only switches between the placeholder
        // (for 0) and the formatted number.
        TextView tv_detectedtotal_value = ViewUtil.findView(itemView, R.id.tv_detectedtotal_value);
        TextView tv_detectedtotal_notrecord = ViewUtil.findView(itemView, R.id.tv_detectedtotal_notrecord);
        LinearLayout ll_detectedtotal_value = ViewUtil.findView(itemView, R.id.ll_detectedtotal_value);
        if (semen.getDetectedtotal() == 0) {
            tv_detectedtotal_notrecord.setVisibility(View.VISIBLE);
            ll_detectedtotal_value.setVisibility(View.GONE);
        } else {
            tv_detectedtotal_notrecord.setVisibility(View.GONE);
            ll_detectedtotal_value.setVisibility(View.VISIBLE);
            tv_detectedtotal_value.setText(MoneyUtil.formatNumber(semen.getDetectedtotal()));

        }
    }

    private void setSemenAbnormalrate(View itemView, Semen semen, AnalyzeResult result,boolean exportBitmap) {
        // Abnormal-morphology row, slot 10. It follows the numeric pattern, with the range bar fed
        // from the stored rate.
        TextView tv_abnormalrate_value = ViewUtil.findView(itemView, R.id.tv_abnormalrate_value);
        TextView tv_abnormalrate_result = ViewUtil.findView(itemView, R.id.tv_abnormalrate_result);
        TextView tv_abnormalrate_notrecord = ViewUtil.findView(itemView, R.id.tv_abnormalrate_notrecord);
        LinearLayout ll_abnormalrate_value = ViewUtil.findView(itemView, R.id.ll_abnormalrate_value);
        RangeIndicatorView rang_abnormalrate_indicator = ViewUtil.findView(itemView, R.id.rang_abnormalrate_indicator);
        final TextView tv_abnormalrate_result_desc = ViewUtil.findView(itemView, R.id.tv_abnormalrate_result_desc);
        if (semen.getAbnormalrate() == 0) {
            tv_abnormalrate_notrecord.setVisibility(View.VISIBLE);
            ll_abnormalrate_value.setVisibility(View.GONE);
            tv_abnormalrate_result.setText("范围");
            tv_abnormalrate_result.setBackgroundResource(getScopeBg(exportBitmap));

        } else {
            tv_abnormalrate_notrecord.setVisibility(View.GONE);
            ll_abnormalrate_value.setVisibility(View.VISIBLE);
            tv_abnormalrate_value.setText(MoneyUtil.formatNumber(semen.getAbnormalrate()));
        }

        int lever = result.get(10);
        boolean isLeverNor = lever == 0;
        if (!isLeverNor) {
            tv_abnormalrate_result.setText(AnalyzeResult.getHormoneLeverStr(lever));
            //设置结果框
            tv_abnormalrate_result.setBackgroundResource(getTextResultBg(lever, exportBitmap));
        } else {
            tv_abnormalrate_result_desc.setText(getNormalRange(Semen.getNormalRange(10, "")));
        }

        //设置结果框字体颜色
        tv_abnormalrate_result.setTextColor(getTextResultColor(lever));


        //设置范围指示列表
        rang_abnormalrate_indicator.setDataList(Semen.getRangeList(10, semen.getAbnormalrate()));

        final boolean finalIsLeverNor7 = isLeverNor;
        tv_abnormalrate_result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtil.onEvent("化验单", "展示页", "看范围");

                if (finalIsLeverNor7) {
                    tv_abnormalrate_result_desc.setVisibility(tv_abnormalrate_result_desc.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                } else {
                    rang_abnormalrate_indicator.setVisibility(rang_abnormalrate_indicator.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    private void setSemenWBC(View itemView, Semen semen, AnalyzeResult result,boolean exportBitmap) {
        // White-cell row, slot 11. It follows the numeric pattern: 0 means not recorded, and the
        // tap target depends on whether the level is 0.
        TextView tv_WBC_value = ViewUtil.findView(itemView, R.id.tv_WBC_value);
        TextView tv_WBC_result = ViewUtil.findView(itemView, R.id.tv_WBC_result);
        TextView tv_WBC_notrecord = ViewUtil.findView(itemView, R.id.tv_WBC_notrecord);
        LinearLayout ll_WBC_value = ViewUtil.findView(itemView, R.id.ll_WBC_value);
        RangeIndicatorView rang_WBC_indicator = ViewUtil.findView(itemView, R.id.rang_WBC_indicator);
        final TextView tv_WBC_result_desc = ViewUtil.findView(itemView, R.id.tv_WBC_result_desc);
        if (semen.getWbc() == 0) {
            tv_WBC_notrecord.setVisibility(View.VISIBLE);
            ll_WBC_value.setVisibility(View.GONE);
            tv_WBC_result.setText("范围");
            tv_WBC_result.setBackgroundResource(getScopeBg(exportBitmap));
        } else {
            tv_WBC_notrecord.setVisibility(View.GONE);
            ll_WBC_value.setVisibility(View.VISIBLE);
            tv_WBC_value.setText(MoneyUtil.formatNumber(semen.getWbc()));
        }

        int lever = result.get(11);
        boolean isLeverNor = lever == 0;
        if (!isLeverNor) {
            tv_WBC_result.setText(AnalyzeResult.getHormoneLeverStr(lever));
            //设置结果框
            tv_WBC_result.setBackgroundResource(getTextResultBg(lever, exportBitmap));
        } else {
            tv_WBC_result_desc.setText(getNormalRange(Semen.getNormalRange(11, "")));
        }

        //设置结果框字体颜色
        tv_WBC_result.setTextColor(getTextResultColor(lever));


        //设置范围指示列表
        rang_WBC_indicator.setDataList(Semen.getRangeList(11, semen.getWbc()));

        final boolean finalIsLeverNor8 = isLeverNor;
        tv_WBC_result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtil.onEvent("化验单", "展示页", "看范围");

                if (finalIsLeverNor8) {
                    tv_WBC_result_desc.setVisibility(tv_WBC_result_desc.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                } else {
                    rang_WBC_indicator.setVisibility(rang_WBC_indicator.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    //红细胞
    private void setSemenRBC(View itemView, Semen semen, AnalyzeResult result,boolean exportBitmap) {
        // Red-cell row, slot 12. It follows the numeric pattern: 0 shows the placeholder, and the
        // range bar always receives Semen.getRangeList(12, rbc).
        TextView tv_RBC_value = ViewUtil.findView(itemView, R.id.tv_RBC_value);
        TextView tv_RBC_result = ViewUtil.findView(itemView, R.id.tv_RBC_result);
        TextView tv_RBC_notrecord = ViewUtil.findView(itemView, R.id.tv_RBC_notrecord);
        LinearLayout ll_RBC_value = ViewUtil.findView(itemView, R.id.ll_RBC_value);
        RangeIndicatorView rang_RBC_indicator = ViewUtil.findView(itemView, R.id.rang_RBC_indicator);
        final TextView tv_RBC_result_desc = ViewUtil.findView(itemView, R.id.tv_RBC_result_desc);
        if (semen.getRbc() == 0) {
            tv_RBC_notrecord.setVisibility(View.VISIBLE);
            ll_RBC_value.setVisibility(View.GONE);
            tv_RBC_result.setText("范围");
            tv_RBC_result.setBackgroundResource(getScopeBg(exportBitmap));
        } else {
            tv_RBC_notrecord.setVisibility(View.GONE);
            ll_RBC_value.setVisibility(View.VISIBLE);
            tv_RBC_value.setText(MoneyUtil.formatNumber(semen.getRbc()));
        }

        int lever = result.get(12);
        boolean isLeverNor = lever == 0;
        if (!isLeverNor) {
            tv_RBC_result.setText(AnalyzeResult.getHormoneLeverStr(lever));
            //设置结果框
            tv_RBC_result.setBackgroundResource(getTextResultBg(lever, exportBitmap));
        } else {
            tv_RBC_result_desc.setText(getNormalRange(Semen.getNormalRange(12, "")));
        }

        //设置结果框字体颜色
        tv_RBC_result.setTextColor(getTextResultColor(lever));


        //设置范围指示列表
        rang_RBC_indicator.setDataList(Semen.getRangeList(12, semen.getRbc()));

        final boolean finalIsLeverNor9 = isLeverNor;
        tv_RBC_result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtil.onEvent("化验单", "展示页", "看范围");

                if (finalIsLeverNor9) {
                    tv_RBC_result_desc.setVisibility(tv_RBC_result_desc.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                } else {
                    rang_RBC_indicator.setVisibility(rang_RBC_indicator.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    private void setSemenMsctotal(View itemView, Semen semen, AnalyzeResult result,boolean exportBitmap) {
        // MSC-total row. It has no analysis slot and only shows the number, or the placeholder
        // when the value is 0.
        TextView tv_msctotal_value = ViewUtil.findView(itemView, R.id.tv_msctotal_value);
        TextView tv_msctotal_notrecord = ViewUtil.findView(itemView, R.id.tv_msctotal_notrecord);
        LinearLayout ll_msctotal_value = ViewUtil.findView(itemView, R.id.ll_msctotal_value);
        if (semen.getMsctotal() == 0) {
            tv_msctotal_notrecord.setVisibility(View.VISIBLE);
            ll_msctotal_value.setVisibility(View.GONE);
        } else {
            tv_msctotal_notrecord.setVisibility(View.GONE);
            ll_msctotal_value.setVisibility(View.VISIBLE);
            tv_msctotal_value.setText(MoneyUtil.formatNumber(semen.getMsctotal()));

        }
    }

    private void setSemenMSC(View itemView, Semen semen, AnalyzeResult result,boolean exportBitmap) {
        // MSC row, slot 13. It follows the numeric pattern: a normal level fills the text range,
        // and an abnormal level makes a tap toggle the bar.
        TextView tv_MSC_value = ViewUtil.findView(itemView, R.id.tv_MSC_value);
        TextView tv_MSC_result = ViewUtil.findView(itemView, R.id.tv_MSC_result);
        TextView tv_MSC_notrecord = ViewUtil.findView(itemView, R.id.tv_MSC_notrecord);
        LinearLayout ll_MSC_value = ViewUtil.findView(itemView, R.id.ll_MSC_value);
        RangeIndicatorView rang_MSC_indicator = ViewUtil.findView(itemView, R.id.rang_MSC_indicator);
        final TextView tv_MSC_result_desc = ViewUtil.findView(itemView, R.id.tv_MSC_result_desc);
        if (semen.getMsc() == 0) {
            tv_MSC_notrecord.setVisibility(View.VISIBLE);
            ll_MSC_value.setVisibility(View.GONE);
            tv_MSC_result.setText("范围");
            tv_MSC_result.setBackgroundResource(getScopeBg(exportBitmap));
        } else {
            tv_MSC_notrecord.setVisibility(View.GONE);
            ll_MSC_value.setVisibility(View.VISIBLE);
            tv_MSC_value.setText(MoneyUtil.formatNumber(semen.getMsc()));
        }

        int lever = result.get(13);
        boolean isLeverNor = lever == 0;
        if (!isLeverNor) {
            tv_MSC_result.setText(AnalyzeResult.getHormoneLeverStr(lever));
            //设置结果框
            tv_MSC_result.setBackgroundResource(getTextResultBg(lever, exportBitmap));
        } else {
            tv_MSC_result_desc.setText(getNormalRange(Semen.getNormalRange(13, "")));
        }

        //设置结果框字体颜色
        tv_MSC_result.setTextColor(getTextResultColor(lever));


        //设置范围指示列表
        rang_MSC_indicator.setDataList(Semen.getRangeList(13, semen.getMsc()));

        final boolean finalIsLeverNor10 = isLeverNor;
        tv_MSC_result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtil.onEvent("化验单", "展示页", "看范围");

                if (finalIsLeverNor10) {
                    tv_MSC_result_desc.setVisibility(tv_MSC_result_desc.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                } else {
                    rang_MSC_indicator.setVisibility(rang_MSC_indicator.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    private void setSemenLivingrate(View itemView, Semen semen, AnalyzeResult result,boolean exportBitmap) {
        // Living-rate row, slot 14. It follows the numeric pattern, with the range bar fed from
        // the stored rate.
        TextView tv_livingrate_value = ViewUtil.findView(itemView, R.id.tv_livingrate_value);
        TextView tv_livingrate_result = ViewUtil.findView(itemView, R.id.tv_livingrate_result);
        TextView tv_livingrate_notrecord = ViewUtil.findView(itemView, R.id.tv_livingrate_notrecord);
        LinearLayout ll_livingrate_value = ViewUtil.findView(itemView, R.id.ll_livingrate_value);
        RangeIndicatorView rang_livingrate_indicator = ViewUtil.findView(itemView, R.id.rang_livingrate_indicator);
        final TextView tv_livingrate_result_desc = ViewUtil.findView(itemView, R.id.tv_livingrate_result_desc);
        if (semen.getLivingrate() == 0) {
            tv_livingrate_notrecord.setVisibility(View.VISIBLE);
            ll_livingrate_value.setVisibility(View.GONE);
            tv_livingrate_result.setText("范围");
            tv_livingrate_result.setBackgroundResource(getScopeBg(exportBitmap));
        } else {
            tv_livingrate_notrecord.setVisibility(View.GONE);
            ll_livingrate_value.setVisibility(View.VISIBLE);
            tv_livingrate_value.setText(MoneyUtil.formatNumber(semen.getLivingrate()));
        }

        int lever = result.get(14);
        boolean isLeverNor = lever == 0;
        if (!isLeverNor) {
            tv_livingrate_result.setText(AnalyzeResult.getHormoneLeverStr(lever));
            //设置结果框
            tv_livingrate_result.setBackgroundResource(getTextResultBg(lever, exportBitmap));
        } else {
            tv_livingrate_result_desc.setText(getNormalRange(Semen.getNormalRange(14, "")));
        }

        //设置结果框字体颜色
        tv_livingrate_result.setTextColor(getTextResultColor(lever));


        //设置范围指示列表
        rang_livingrate_indicator.setDataList(Semen.getRangeList(14, semen.getLivingrate()));

        final boolean finalIsLeverNor11 = isLeverNor;
        tv_livingrate_result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtil.onEvent("化验单", "展示页", "看范围");

                if (finalIsLeverNor11) {
                    tv_livingrate_result_desc.setVisibility(tv_livingrate_result_desc.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                } else {
                    rang_livingrate_indicator.setVisibility(rang_livingrate_indicator.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    private void setSemenAlv(View itemView, Semen semen, AnalyzeResult result,boolean exportBitmap) {
        // alv row, slot 15. It follows the numeric pattern: 0 means not recorded, and the tap
        // target depends on the level.
        TextView tv_alv_value = ViewUtil.findView(itemView, R.id.tv_alv_value);
        TextView tv_alv_result = ViewUtil.findView(itemView, R.id.tv_alv_result);
        TextView tv_alv_notrecord = ViewUtil.findView(itemView, R.id.tv_alv_notrecord);
        LinearLayout ll_alv_value = ViewUtil.findView(itemView, R.id.ll_alv_value);
        RangeIndicatorView rang_alv_indicator = ViewUtil.findView(itemView, R.id.rang_alv_indicator);
        final TextView tv_alv_result_desc = ViewUtil.findView(itemView, R.id.tv_alv_result_desc);
        if (semen.getAlv() == 0) {
            tv_alv_notrecord.setVisibility(View.VISIBLE);
            ll_alv_value.setVisibility(View.GONE);
            tv_alv_result.setText("范围");
            tv_alv_result.setBackgroundResource(getScopeBg(exportBitmap));
        } else {
            tv_alv_notrecord.setVisibility(View.GONE);
            ll_alv_value.setVisibility(View.VISIBLE);
            tv_alv_value.setText(MoneyUtil.formatNumber(semen.getAlv()));
        }

        int lever = result.get(15);
        boolean isLeverNor = lever == 0;
        if (!isLeverNor) {
            tv_alv_result.setText(AnalyzeResult.getHormoneLeverStr(lever));
            //设置结果框
            tv_alv_result.setBackgroundResource(getTextResultBg(lever, exportBitmap));
        } else {
            tv_alv_result_desc.setText(getNormalRange(Semen.getNormalRange(15, "")));
        }

        //设置结果框字体颜色
        tv_alv_result.setTextColor(getTextResultColor(lever));


        //设置范围指示列表
        rang_alv_indicator.setDataList(Semen.getRangeList(15, semen.getAlv()));

        final boolean finalIsLeverNor12 = isLeverNor;
        tv_alv_result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtil.onEvent("化验单", "展示页", "看范围");

                if (finalIsLeverNor12) {
                    tv_alv_result_desc.setVisibility(tv_alv_result_desc.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                } else {
                    rang_alv_indicator.setVisibility(rang_alv_indicator.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    private void setSemenBlv(View itemView, Semen semen, AnalyzeResult result,boolean exportBitmap) {
        // blv row, slot 16. Like the agglutination row, it has no range bar: the description is
        // always filled and a tap swaps it with view_line_blv. view_line_blv is not declared final
        // but is never reassigned, which lets the anonymous listener capture it.
        TextView tv_blv_value = ViewUtil.findView(itemView, R.id.tv_blv_value);
        TextView tv_blv_result = ViewUtil.findView(itemView, R.id.tv_blv_result);
        TextView tv_blv_notrecord = ViewUtil.findView(itemView, R.id.tv_blv_notrecord);
        LinearLayout ll_blv_value = ViewUtil.findView(itemView, R.id.ll_blv_value);
        final TextView tv_blv_result_desc = ViewUtil.findView(itemView, R.id.tv_blv_result_desc);
        View view_line_blv = ViewUtil.findView(itemView, R.id.view_line_blv);
        if (semen.getBlv() == 0) {
            tv_blv_notrecord.setVisibility(View.VISIBLE);
            ll_blv_value.setVisibility(View.GONE);
            tv_blv_result.setText("范围");
            tv_blv_result.setBackgroundResource(getScopeBg(exportBitmap));

        } else {
            tv_blv_notrecord.setVisibility(View.GONE);
            ll_blv_value.setVisibility(View.VISIBLE);
            tv_blv_value.setText(MoneyUtil.formatNumber(semen.getBlv()));
        }

        int lever = result.get(16);
        boolean isLeverNor = lever == 0;
        if (!isLeverNor) {
            tv_blv_result.setText(AnalyzeResult.getHormoneLeverStr(lever));
            //设置结果框
            tv_blv_result.setBackgroundResource(getTextResultBg(lever, exportBitmap));
        }

        //设置结果框字体颜色
        tv_blv_result.setTextColor(getTextResultColor(lever));


        tv_blv_result_desc.setText(getNormalRange(Semen.getNormalRange(16, "")));
        tv_blv_result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtil.onEvent("化验单", "展示页", "看范围");

                if (tv_blv_result_desc.getVisibility() == View.VISIBLE) {
                    tv_blv_result_desc.setVisibility(View.GONE);
                    view_line_blv.setVisibility(View.VISIBLE);
                } else {
                    tv_blv_result_desc.setVisibility(View.VISIBLE);
                    view_line_blv.setVisibility(View.GONE);
                }
            }
        });
    }

    private void setSemenClv(View itemView, Semen semen, AnalyzeResult result,boolean exportBitmap) {
        // clv row. It has no analysis slot and only switches between the placeholder and the
        // formatted value.
        TextView tv_clv_value = ViewUtil.findView(itemView, R.id.tv_clv_value);
        TextView tv_clv_notrecord = ViewUtil.findView(itemView, R.id.tv_clv_notrecord);
        LinearLayout ll_clv_value = ViewUtil.findView(itemView, R.id.ll_clv_value);
        if (semen.getClv() == 0) {
            tv_clv_notrecord.setVisibility(View.VISIBLE);
            ll_clv_value.setVisibility(View.GONE);
        } else {
            tv_clv_notrecord.setVisibility(View.GONE);
            ll_clv_value.setVisibility(View.VISIBLE);
            tv_clv_value.setText(MoneyUtil.formatNumber(semen.getClv()));
        }
    }

    private void setSemenDlv(View itemView, Semen semen, AnalyzeResult result,boolean exportBitmap) {
        // dlv row, slot 17. It follows the numeric pattern with a range bar.
        TextView tv_dlv_value = ViewUtil.findView(itemView, R.id.tv_dlv_value);
        TextView tv_dlv_result = ViewUtil.findView(itemView, R.id.tv_dlv_result);
        TextView tv_dlv_notrecord = ViewUtil.findView(itemView, R.id.tv_dlv_notrecord);
        LinearLayout ll_dlv_value = ViewUtil.findView(itemView, R.id.ll_dlv_value);
        RangeIndicatorView rang_dlv_indicator = ViewUtil.findView(itemView, R.id.rang_dlv_indicator);
        final TextView tv_dlv_result_desc = ViewUtil.findView(itemView, R.id.tv_dlv_result_desc);
        if (semen.getDlv() == 0) {
            tv_dlv_notrecord.setVisibility(View.VISIBLE);
            ll_dlv_value.setVisibility(View.GONE);
            tv_dlv_result.setText("范围");
            tv_dlv_result.setBackgroundResource(getScopeBg(exportBitmap));

        } else {
            tv_dlv_notrecord.setVisibility(View.GONE);
            ll_dlv_value.setVisibility(View.VISIBLE);
            tv_dlv_value.setText(MoneyUtil.formatNumber(semen.getDlv()));
        }

        int lever = result.get(17);
        boolean isLeverNor = lever == 0;
        if (!isLeverNor) {
            tv_dlv_result.setText(AnalyzeResult.getHormoneLeverStr(lever));
            //设置结果框
            tv_dlv_result.setBackgroundResource(getTextResultBg(lever, exportBitmap));
        }else {
            tv_dlv_result_desc.setText(getNormalRange(Semen.getNormalRange(17, "")));
        }

        //设置结果框字体颜色
        tv_dlv_result.setTextColor(getTextResultColor(lever));


        //设置范围指示列表
        rang_dlv_indicator.setDataList(Semen.getRangeList(17, semen.getDlv()));

        final boolean finalIsLeverNor14 = isLeverNor;
        tv_dlv_result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtil.onEvent("化验单", "展示页", "看范围");

                if (finalIsLeverNor14) {
                    tv_dlv_result_desc.setVisibility(tv_dlv_result_desc.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                } else {
                    rang_dlv_indicator.setVisibility(rang_dlv_indicator.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    private void setSemenFUNCS(View itemView, Semen semen, AnalyzeResult result,boolean exportBitmap) {
        // FUNCS row, slot 18. It follows the numeric pattern: a normal level fills the text range,
        // and otherwise a tap toggles the bar.
        TextView tv_FUNCS_value = ViewUtil.findView(itemView, R.id.tv_FUNCS_value);
        TextView tv_FUNCS_result = ViewUtil.findView(itemView, R.id.tv_FUNCS_result);
        TextView tv_FUNCS_notrecord = ViewUtil.findView(itemView, R.id.tv_FUNCS_notrecord);
        LinearLayout ll_FUNCS_value = ViewUtil.findView(itemView, R.id.ll_FUNCS_value);
        RangeIndicatorView rang_FUNCS_indicator = ViewUtil.findView(itemView, R.id.rang_FUNCS_indicator);
        final TextView tv_FUNCS_result_desc = ViewUtil.findView(itemView, R.id.tv_FUNCS_result_desc);
        if (semen.getFuncs() == 0) {
            tv_FUNCS_notrecord.setVisibility(View.VISIBLE);
            ll_FUNCS_value.setVisibility(View.GONE);
            tv_FUNCS_result.setText("范围");
            tv_FUNCS_result.setBackgroundResource(getScopeBg(exportBitmap));

        } else {
            tv_FUNCS_notrecord.setVisibility(View.GONE);
            ll_FUNCS_value.setVisibility(View.VISIBLE);
            tv_FUNCS_value.setText(MoneyUtil.formatNumber(semen.getFuncs()));
        }

        int lever = result.get(18);
        boolean   isLeverNor = lever == 0;
        if (!isLeverNor) {
            tv_FUNCS_result.setText(AnalyzeResult.getHormoneLeverStr(lever));
            //设置结果框
            tv_FUNCS_result.setBackgroundResource(getTextResultBg(lever, exportBitmap));
        }else {
            tv_FUNCS_result_desc.setText(getNormalRange(Semen.getNormalRange(18, "")));
        }

        //设置结果框字体颜色
        tv_FUNCS_result.setTextColor(getTextResultColor(lever));

        //设置范围指示列表
        rang_FUNCS_indicator.setDataList(Semen.getRangeList(18, semen.getFuncs()));

        final boolean finalIsLeverNor15 = isLeverNor;
        tv_FUNCS_result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtil.onEvent("化验单", "展示页", "看范围");

                if (finalIsLeverNor15) {
                    tv_FUNCS_result_desc.setVisibility(tv_FUNCS_result_desc.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                } else {
                    rang_FUNCS_indicator.setVisibility(rang_FUNCS_indicator.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    private void setSemenFSC(View itemView, Semen semen, AnalyzeResult result,boolean exportBitmap) {
        // FSC row, slot 19. It follows the numeric pattern with a range bar fed from the stored
        // value.
        TextView tv_FSC_value = ViewUtil.findView(itemView, R.id.tv_FSC_value);
        TextView tv_FSC_result = ViewUtil.findView(itemView, R.id.tv_FSC_result);
        TextView tv_FSC_notrecord = ViewUtil.findView(itemView, R.id.tv_FSC_notrecord);
        LinearLayout ll_FSC_value = ViewUtil.findView(itemView, R.id.ll_FSC_value);
        RangeIndicatorView rang_FSC_indicator = ViewUtil.findView(itemView, R.id.rang_FSC_indicator);
        final TextView tv_FSC_result_desc = ViewUtil.findView(itemView, R.id.tv_FSC_result_desc);
        if (semen.getFsc() == 0) {
            tv_FSC_notrecord.setVisibility(View.VISIBLE);
            ll_FSC_value.setVisibility(View.GONE);
            tv_FSC_result.setText("范围");
            tv_FSC_result.setBackgroundResource(getScopeBg(exportBitmap));

        } else {
            tv_FSC_notrecord.setVisibility(View.GONE);
            ll_FSC_value.setVisibility(View.VISIBLE);
            tv_FSC_value.setText(MoneyUtil.formatNumber(semen.getFsc()));
        }

        int lever = result.get(19);
        boolean isLeverNor = lever == 0;
        if (!isLeverNor) {
            tv_FSC_result.setText(AnalyzeResult.getHormoneLeverStr(lever));
            //设置结果框
            tv_FSC_result.setBackgroundResource(getTextResultBg(lever, exportBitmap));
        }else {
            tv_FSC_result_desc.setText(getNormalRange(Semen.getNormalRange(19, "")));
        }

        //设置结果框字体颜色
        tv_FSC_result.setTextColor(getTextResultColor(lever));


        //设置范围指示列表
        rang_FSC_indicator.setDataList(Semen.getRangeList(19, semen.getFsc()));

        final boolean finalIsLeverNor16 = isLeverNor;
        tv_FSC_result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtil.onEvent("化验单", "展示页", "看范围");

                if (finalIsLeverNor16) {
                    tv_FSC_result_desc.setVisibility(tv_FSC_result_desc.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                } else {
                    rang_FSC_indicator.setVisibility(rang_FSC_indicator.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    //活力指数
    private void setSemenLivingindex(View itemView, Semen semen, AnalyzeResult result,boolean exportBitmap) {
        // Vitality-index row, slot 20. Unlike the other numeric rows it hides the value TextView
        // itself, not a wrapper layout, when the index is 0.
        TextView tv_livingindex_value = ViewUtil.findView(itemView, R.id.tv_livingindex_value);
        TextView tv_livingindex_result = ViewUtil.findView(itemView, R.id.tv_livingindex_result);
        TextView tv_livingindex_notrecord = ViewUtil.findView(itemView, R.id.tv_livingindex_notrecord);
        RangeIndicatorView rang_livingindex_indicator = ViewUtil.findView(itemView, R.id.rang_livingindex_indicator);
        final TextView tv_livingindex_result_desc = ViewUtil.findView(itemView, R.id.tv_livingindex_result_desc);
        if (semen.getLivingindex() == 0) {
            tv_livingindex_notrecord.setVisibility(View.VISIBLE);
            tv_livingindex_value.setVisibility(View.GONE);
            tv_livingindex_result.setText("范围");
            tv_livingindex_result.setBackgroundResource(getScopeBg(exportBitmap));

        } else {
            tv_livingindex_notrecord.setVisibility(View.GONE);
            tv_livingindex_value.setVisibility(View.VISIBLE);
            tv_livingindex_value.setText(MoneyUtil.formatNumber(semen.getLivingindex()));

        }

        int lever = result.get(20);
        boolean isLeverNor = lever == 0;
        if (!isLeverNor) {
            tv_livingindex_result.setText(AnalyzeResult.getHormoneLeverStr(lever));
            //设置结果框
            tv_livingindex_result.setBackgroundResource(getTextResultBg(lever, exportBitmap));
        } else {
            tv_livingindex_result_desc.setText(getNormalRange(Semen.getNormalRange(20, "")));
        }

        //设置结果框字体颜色
        tv_livingindex_result.setTextColor(getTextResultColor(lever));


        //设置范围指示列表
        rang_livingindex_indicator.setDataList(Semen.getRangeList(20, semen.getLivingindex()));

        final boolean finalIsLeverNor17 = isLeverNor;
        tv_livingindex_result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtil.onEvent("化验单", "展示页", "看范围");

                if (finalIsLeverNor17) {
                    tv_livingindex_result_desc.setVisibility(tv_livingindex_result_desc.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                } else {
                    rang_livingindex_indicator.setVisibility(rang_livingindex_indicator.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    /***********
     * AMH
     *******
     */
    private View getOvarianReserveView(ViewGroup collection, int position, boolean needExport) {
        // The cast assumes type 1 records. needExport is passed through, so the same method serves
        // pages and exports.
        OvarianReserve o = (OvarianReserve) mDataList.get(position);
        View itemView = mInflater.inflate(R.layout.ovarian_reserve_item, collection, false);
        setOvarianReserveContent(itemView, o, position, needExport);
        return itemView;
    }

    /**
     * Fills an ovarian-reserve page, whose single measured item is AMH (slot 1). It then fills the
     * same shared sections as the thyroid page. getExportBitmap also calls it with exportBitmap
     * true on a detached view.
     */
    private void setOvarianReserveContent(View itemView, OvarianReserve o, int position, boolean exportBitmap) {
        AnalyzeResult result = o.getAnalyzeResult();
        // Decides the edit button label and, through setGoHealthHead, whether the patient header
        // is shown.
        boolean isOriginalReport = !TextUtils.isEmpty(o.getOriginal_report());
        //报告时间
        TextView tv_check_date = ViewUtil.findView(itemView, R.id.tv_check_date);
        tv_check_date.setText(DateUtil.format("yyyy年MM月dd日", o.getDate()));

        // Removes the interactive title bar for exports.
        if (exportBitmap) {
            ViewUtil.findView(itemView, R.id.rl_title_real).setVisibility(View.GONE);
        }

        //AMH
        TextView tv_AMH_value = ViewUtil.findView(itemView, R.id.tv_AMH_value);
        TextView tv_AMH_unit = ViewUtil.findView(itemView, R.id.tv_AMH_unit);
        TextView tv_AMH_result = ViewUtil.findView(itemView, R.id.tv_AMH_result);
        TextView tv_AMH_notrecord = ViewUtil.findView(itemView, R.id.tv_AMH_notrecord);
        LinearLayout ll_AMH_value = ViewUtil.findView(itemView, R.id.ll_AMH_value);
        final RangeIndicatorView rang_indicator = ViewUtil.findView(itemView, R.id.rang_indicator);

        // AMH counts as missing when either the value is 0 or the unit is empty, so a value
        // without a unit is not shown.
        if (o.getAmh() == 0 || TextUtils.isEmpty(o.getAmh_unit())) {
            tv_AMH_notrecord.setVisibility(View.VISIBLE);
            ll_AMH_value.setVisibility(View.GONE);
        } else {
            tv_AMH_notrecord.setVisibility(View.GONE);
            ll_AMH_value.setVisibility(View.VISIBLE);
            tv_AMH_value.setText(MoneyUtil.formatNumber(o.getAmh()));
            tv_AMH_unit.setText(o.getAmh_unit());
        }

        // Here the neutral range label depends only on the level, not on whether a value exists. A
        // recorded AMH with level 0 still shows the range label.
        int lever = result.get(1);
        if (lever == 0) {
            tv_AMH_result.setText("范围");
            tv_AMH_result.setBackgroundResource(getScopeBg(exportBitmap));
        } else {
            tv_AMH_result.setText(AnalyzeResult.getHormoneLeverStr(lever));
            //设置结果框
            tv_AMH_result.setBackgroundResource(getTextResultBg(lever, exportBitmap));
        }

        //设置范围指示列表
        rang_indicator.setDataList(OvarianReserve.getAMHRange(o));
        //设置结果框字体颜色
        tv_AMH_result.setTextColor(getTextResultColor(lever));
        // Abnormal levels (the ones needExpandDes accepts) start with the range bar open. Levels
        // 0, 1 and 6 start with it closed.
        rang_indicator.setVisibility(needExpandDes(lever)?View.VISIBLE:View.GONE);
        // Unlike the semen rows there is no text range here, so every tap toggles the bar.
        tv_AMH_result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtil.onEvent("化验单", "展示页", "看范围");
                rang_indicator.setVisibility(rang_indicator.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });

        //总结果
        String allResult = getAllResult(result.getSuggestions());
        setAllResultAndBookBtn(itemView, allResult, exportBitmap);
        //用户备注
        setRemarks(itemView, o.getRemarks());
        setHeadTip(itemView, result,exportBitmap);
        showNewImg(itemView, o.isNewReport());
        setHeadRedirectArrow(itemView, position, exportBitmap);

        setExportHead(itemView, getExportTitle(), o.getDate(), "", exportBitmap);
        setGoHealthHead(itemView, o,
                TextUtils.isEmpty(o.getOriginal_report()));
        // The bottom bar receives the original-report flag, so reports with original text get the
        // original-report label on the edit button.
        setBottomBtn(itemView, o, position, exportBitmap, isOriginalReport);
    }

    /***********
     * 其他报告
     *******
     */
    private View getRestReportView(ViewGroup collection, int position, boolean needExport) {
        // "Other report" pages use one of two layouts. A record without original-report text gets
        // an image gallery page; a record with it gets a compact card that links to the hosted
        // report and to the original document.
        RestReport rr = (RestReport) mDataList.get(position);
        View itemView = null;
        // The gallery branch reads every field directly from the record, because this report kind
        // has no AnalyzeResult.
        if (TextUtils.isEmpty(rr.getOriginal_report())) {
            itemView = mInflater.inflate(R.layout.rest_report_item, collection, false);
            //报告时间
            TextView tv_check_date = ViewUtil.findView(itemView, R.id.tv_check_date);
            tv_check_date.setText(DateUtil.format("yyyy年MM月dd日", rr.getDate()));

            //报告名称
            TextView tv_report_name = ViewUtil.findView(itemView, R.id.tv_report_name);
            tv_report_name.setText(rr.getReport_name());

            //图片
            LinearLayout ll_pic = ViewUtil.findView(itemView, R.id.ll_pic);
            // Clears any image views the layout may already hold before thumbnails are appended.
            ll_pic.removeAllViews();

            // Collects every image URL in display order. The browser opens with the full list and
            // starts at the tapped image, and the same list goes to the post buttons as
            // attachments.
            final ArrayList<String> originalImgUrlS = new ArrayList<String>();
            List<RemarkImg> remarksImgList;
            if (!TextUtils.isEmpty(rr.getReport_image())) {
                // report_image holds a JSON array of RemarkImg. An empty string, a null parse or
                // an empty list leaves the gallery empty.
                remarksImgList = JsonUtil.fromJson(rr.getReport_image(), new TypeToken<List<RemarkImg>>() {
                }.getType());
                if (remarksImgList != null && remarksImgList.size() != 0) {
                    RelativeLayout rl_container;
                    ImageView iv_content;

                    Bitmap thumb;
                    for (final RemarkImg item : remarksImgList) {
                        // Each thumbnail gets its own container inflated without a parent. It is
                        // only attached by addView at the end of the loop.
                        rl_container = (RelativeLayout) mInflater.inflate(R.layout.items_post_imageview, null);
                        rl_container.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                        iv_content = (ImageView) rl_container.findViewById(R.id.iv_content);

                        String imgUrl = item.getUrl();
                        originalImgUrlS.add(imgUrl);
                        // Any URL containing "http" (https included) is loaded remotely. Anything
                        // else is treated as a local file path and decoded to a mHowBig square.
                        if (imgUrl.contains("http")) {
                            ImageLoader.getInstance().load(imgUrl).into(iv_content);
                        } else {
                            thumb = null;
                            try {
                                // A decode failure is printed and swallowed, leaving that
                                // thumbnail blank but still clickable.
                                thumb = BitmapUtil.getBitmap(imgUrl, mHowBig, mHowBig);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (thumb != null) {
                                iv_content.setImageBitmap(thumb);
                            }
                        }

                        // item is the loop's final variable, so each listener opens the browser at
                        // its own image.
                        iv_content.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                IntentUtil.startImageBrowser((FragmentActivity) mContext, originalImgUrlS, item.getUrl(), false);
                            }
                        });

                        ll_pic.addView(rl_container);

                    }
                }
            }

            // This page uses the direct booking-guide setter, not setAllResultAndBookBtn, because
            // it has no analysis summary.
            setHormoneBook(itemView,needExport);

            // Uses the overload that takes the image list. That overload wires only edit and post
            // (no save button), and always labels edit as editing.
            setBottomBtn(itemView, rr, position, originalImgUrlS, false);
            //用户备注
            setRemarks(itemView, rr.getRemarks());

            showNewImg(itemView, rr.isNewReport());
            setHeadRedirectArrow(itemView, position, needExport);
            // Other reports pass the period text for their date to the export header, so it shows
            // whenever PeriodInfoManager knows the period.
            setExportHead(itemView, getExportTitle(), rr.getDate(), PeriodInfoManager.getInstance().getPeriodText(rr.getDate()), needExport);

        } else {
            // Records with original-report text get the compact card, which only offers the report
            // links, the date, the name and the navigation arrows.
            itemView = mInflater.inflate(R.layout.report_gohealth_item, collection, false);

            setGoHealthReport(itemView, rr, position);
        }



        return itemView;
    }

    /***********
     * 性激素六项
     *******
     */

    private View getSexHormoneView(ViewGroup collection, int position, boolean needExport) {
        // Builds a sex-hormone page. The period line is worked out first, because having period
        // information hides every row's result label. Six rows are then added, followed by the
        // shared sections.
        final Hormone hormone = (Hormone) mDataList.get(position);
        boolean isOriginalReport = !TextUtils.isEmpty(hormone.getOriginal_report());
        View itemView = null;
        // Any exception while binding is caught silently. The page may come out partly filled, and
        // if inflation itself throws the method returns null.
        try {
            itemView = mInflater.inflate(R.layout.sex_hormone_item, collection, false);
            //报告时间
            TextView tv_check_date = ViewUtil.findView(itemView, R.id.tv_check_date);
            tv_check_date.setText(DateUtil.format("yyyy年MM月dd日", hormone.getDate()));

            // Exports hide the interactive title bar.
            if (needExport) {
                ViewUtil.findView(itemView, R.id.rl_title_real).setVisibility(View.GONE);
            }

            String periodInfo;
            TextView tv_period_index = ViewUtil.findView(itemView, R.id.tv_period_index);
            tv_period_index.setVisibility(View.VISIBLE);
            boolean hasPeriodInfo = false;
            // Prefers the period text PeriodInfoManager gives for the report date. If that is
            // empty, it falls back to the cycle day. Example: cycle day 12 shows 月经周期第12天 and sets
            // hasPeriodInfo.
            periodInfo = PeriodInfoManager.getInstance().getPeriodText(hormone.getDate());
            if (!TextUtils.isEmpty(periodInfo)) {
                tv_period_index.setVisibility(View.VISIBLE);
                tv_period_index.setText(periodInfo);
                hasPeriodInfo = true;
            } else {
                // A cycle day of 0 or less means unknown. Both hasPeriodInfo and the period line
                // then stay as they were set above.
                int cycleDay = PeriodInfoManager.getInstance().getCycleDay(hormone.getDate());
                if (cycleDay > 0) {
                    tv_period_index.setVisibility(View.VISIBLE);
                    periodInfo = "月经周期第"+cycleDay+"天";
                    tv_period_index.setText(periodInfo);
                    hasPeriodInfo = true;
                }
            }

            showNewImg(itemView, hormone.isNewReport());
            AnalyzeResult result = hormone.getAnalyzeResult();
            setHeadTip(itemView, result,needExport);

            // Rows are appended in the order E2, FSH, LH, PRL, progesterone, testosterone. Each
            // row passes its own item code (3, 1, 2, 5, 4, 6) for its level, range list and normal
            // range.
            ViewGroup ll_item_container = ViewUtil.findView(itemView, R.id.ll_item_container);
            // The normal range is looked up with the value's unit, so the same item can show
            // different reference text for different units.
            ll_item_container.addView(getHormoneTestItemView(3,hormone.getE2(),hormone.getE2_unit(),result.get(3), hormone.getRangeList(3),
                    hormone.getNormalRange(3,hormone.getE2_unit()), needExport,hasPeriodInfo, isOriginalReport, ll_item_container));
            ll_item_container.addView(getHormoneTestItemView(1,hormone.getFsh(),hormone.getFsh_unit(),result.get(1), hormone.getRangeList(1),
                    hormone.getNormalRange(1,hormone.getFsh_unit()), needExport,hasPeriodInfo, isOriginalReport, ll_item_container));
            ll_item_container.addView(getHormoneTestItemView(2,hormone.getLh(),hormone.getLh_unit(),result.get(2), hormone.getRangeList(2),
                    hormone.getNormalRange(2,hormone.getLh_unit()), needExport, hasPeriodInfo,isOriginalReport, ll_item_container));
            ll_item_container.addView(getHormoneTestItemView(5,hormone.getPrl(),hormone.getPrl_unit(),result.get(5), hormone.getRangeList(5),
                    hormone.getNormalRange(5,hormone.getPrl_unit()), needExport,hasPeriodInfo, isOriginalReport, ll_item_container));
            ll_item_container.addView(getHormoneTestItemView(4,hormone.getProg(),hormone.getProg_unit(),result.get(4), hormone.getRangeList(4),
                    hormone.getNormalRange(4,hormone.getProg_unit()), needExport,hasPeriodInfo, isOriginalReport, ll_item_container));
            ll_item_container.addView(getHormoneTestItemView(6,hormone.getTestosterone(),hormone.getTestosterone_unit(),result.get(6), hormone.getRangeList(6),
                    hormone.getNormalRange(6,hormone.getTestosterone_unit()), needExport,hasPeriodInfo, isOriginalReport, ll_item_container));


            String allResult = getAllResult(result.getSuggestions());
            setAllResultAndBookBtn(itemView, allResult, needExport);

            setHeadRedirectArrow(itemView, position, needExport);
            // The period text goes to the export header only when hasPeriodInfo is false.
            setExportHead(itemView, getExportTitle(), hormone.getDate(), hasPeriodInfo?"":periodInfo, needExport);
            // The patient header is shown only for records with original-report text. For this
            // report kind it also shows the period row through setGoHealthHeadForSex.
            setGoHealthHead(itemView, hormone, TextUtils.isEmpty(hormone.getOriginal_report()));
            setRemarks(itemView, hormone.getRemarks());
            // The bottom bar is hidden in export mode; otherwise its labels depend on the
            // original-report flag.
            setBottomBtn(itemView, hormone, position, needExport,isOriginalReport);
        } catch (Exception e) {

        }

        return itemView;
    }

    /***********
     * 孕早期检查
     *******
     */

    private View getEarlyPregnancyView(ViewGroup collection, int position, boolean needExport) {
        // Builds an early-pregnancy page. HCG, its growth rate against an earlier record,
        // progesterone and E2 are each filled by their own method. The overall warning and summary
        // are derived from the growth-rate and progesterone levels.
        EarlyPregnancy pregnancy = (EarlyPregnancy) mDataList.get(position);
        boolean isOriginalReport = !TextUtils.isEmpty(pregnancy.getOriginal_report());
        boolean isAllNor;
        // Inflated before the try block, so even when binding throws, a page view is returned and
        // only the failure is logged.
        View itemView = mInflater.inflate(R.layout.early_pregnancy_item, collection, false);
        try {


            //报告时间
            TextView tv_check_date = ViewUtil.findView(itemView, R.id.tv_check_date);
            tv_check_date.setText(DateUtil.format("yyyy年MM月dd日", pregnancy.getDate()));

            if (needExport) {
                ViewUtil.findView(itemView, R.id.rl_title_real).setVisibility(View.GONE);
            }

            TextView tv_pre_title = ViewUtil.findView(itemView, R.id.tv_pre_title);
            // Period text from PeriodInfoManager takes priority. Otherwise a positive cycle day
            // gives 周期第N天; otherwise the title keeps its layout state.
            String periodInfo = PeriodInfoManager.getInstance().getPeriodText(pregnancy.getDate());
            if (!TextUtils.isEmpty(periodInfo)) {
                tv_pre_title.setVisibility(View.VISIBLE);
                tv_pre_title.setText(periodInfo);
            } else {
                int cycleDay = PeriodInfoManager.getInstance().getCycleDay(pregnancy.getDate());
                if (cycleDay > 0) {
                    tv_pre_title.setText("周期第" + cycleDay + "天");
                    tv_pre_title.setVisibility(View.VISIBLE);
                }
            }

            showNewImg(itemView, pregnancy.isNewReport());
            setEarlyPregContent(itemView, pregnancy, isOriginalReport,needExport);
            // The warning icon is hidden only when both the HCG growth-rate level (against the
            // matching earlier record) and the progesterone level are normal or unknown.
            isAllNor = AnalyzeResult.isLevelNormalOrUnknown(pregnancy.getHCGRateLevel(getLastEarlyPregnancy(pregnancy))) && AnalyzeResult.isLevelNormalOrUnknown(pregnancy.getProgLevel());
            setHeadTip(itemView, isAllNor,needExport);

            // Original reports show the advice list that came with them. Other records show one
            // analysis sentence computed from this record and the earlier one.
            String allResult = getAllResult(isOriginalReport?pregnancy.getGoSuggestions():Arrays.asList(pregnancy.getAnalyzeResult(getLastEarlyPregnancy(pregnancy))));

            setAllResultAndBookBtn(itemView, allResult, needExport);
            setHeadRedirectArrow(itemView, position, needExport);
            // The export header gets the same period text lookup as the title line, so it appears
            // only when that text is non-empty.
            setExportHead(itemView, getExportTitle(), pregnancy.getDate(), PeriodInfoManager.getInstance().getPeriodText(pregnancy.getDate()), needExport);
            setGoHealthHead(itemView, pregnancy,TextUtils.isEmpty(pregnancy.getOriginal_report()));
            setRemarks(itemView, pregnancy.getRemarks());
            setBottomBtn(itemView, pregnancy, position, needExport,isOriginalReport);

        } catch (Exception e) {
            // Logs the report's timestamp so the failing record can be found; the page keeps
            // whatever was bound before the exception.
            LogUtil.error(TAG, "报告时间戳:" + pregnancy.getDate());
        }
        return itemView;
    }

    /**
     * Variant of the warning icon for pages whose normality is worked out by the caller. It is
     * hidden in exports and when everything is normal; otherwise a tap opens the anomaly popup
     * anchored under the icon.
     */
    private void setHeadTip(View itemView, final boolean isAllNor,boolean exportBitmap) {
        ImageView iv_head_tip = ViewUtil.findView(itemView, R.id.iv_head_tip);
        if (exportBitmap) {
            iv_head_tip.setVisibility(View.GONE);
        } else if (isAllNor) {
            iv_head_tip.setVisibility(View.GONE);
        } else {
            iv_head_tip.setVisibility(View.VISIBLE);
            iv_head_tip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showUnusualTipPopupWindow(v, iv_head_tip);
                }
            });
        }
    }

    /**
     * HCG and E2 results are shown only for original reports. The growth rate only for records
     * without one. Progesterone for both.
     */
    private void setEarlyPregContent(View itemView, EarlyPregnancy pregnancy, boolean isOriginalReport,boolean exportBitmap) {
        //HCG
        setEarlyPregHcg(itemView, pregnancy, isOriginalReport,exportBitmap);
        //HCG增长倍数
        setEarlyHcgRate(itemView, pregnancy, isOriginalReport,exportBitmap);
        //孕酮
        setEarlyPregP(itemView, pregnancy,exportBitmap);
        //E2
        setEarlyPregE2(itemView, pregnancy,isOriginalReport,exportBitmap);
    }

    /**
     * Shows the HCG value. A result label and range bar are added only when the record is an
     * original report with a value and an abnormal HCG level.
     */
    private void setEarlyPregHcg(View itemView, EarlyPregnancy pregnancy, boolean isOriginalReport,boolean exportBitmap) {
        TextView tv_HCG_value = ViewUtil.findView(itemView, R.id.tv_HCG_value);
        TextView tv_HCG_unit = ViewUtil.findView(itemView, R.id.tv_HCG_unit);
        TextView tv_HCG_notrecord = ViewUtil.findView(itemView, R.id.tv_HCG_notrecord);
        LinearLayout ll_HCG_value = ViewUtil.findView(itemView, R.id.ll_HCG_value);

        // A value of 0 or an empty unit both count as not recorded.
        boolean isNoValue = (pregnancy.getHcg() == 0 || TextUtils.isEmpty(pregnancy.getHcg_unit()));
        if (isNoValue) {
            tv_HCG_notrecord.setVisibility(View.VISIBLE);
            ll_HCG_value.setVisibility(View.GONE);
        } else {
            tv_HCG_notrecord.setVisibility(View.GONE);
            ll_HCG_value.setVisibility(View.VISIBLE);
            tv_HCG_value.setText(MoneyUtil.formatNumber(pregnancy.getHcg()));
            tv_HCG_unit.setText(pregnancy.getHcg_unit());
        }

        // For all other combinations the result label keeps its layout state.
        if (isOriginalReport && !isNoValue) {
            TextView tv_HCG_result = ViewUtil.findView(itemView, R.id.tv_HCG_result);

            int hcgLever = pregnancy.getHCGLevel();
            boolean isLeverNor = hcgLever == 0;
            if (!isLeverNor) {
                final RangeIndicatorView rang_hcg_indicator = ViewUtil.findView(itemView, R.id.rang_hcg_indicator);
                tv_HCG_result.setVisibility(View.VISIBLE);
                //设置结果框汉字
                tv_HCG_result.setText(AnalyzeResult.getHormoneLeverStr(hcgLever));
                //设置结果框底色
                tv_HCG_result.setBackgroundResource(getTextResultBg(hcgLever, exportBitmap));
                //设置结果框汉字颜色
                tv_HCG_result.setTextColor(getTextResultColor(hcgLever));

                ArrayList<RangeBarData> rangeList = pregnancy.getHCGRangeList();
                rang_hcg_indicator.setVisibility(needExpandDes(hcgLever) ? View.VISIBLE : View.GONE);
                rang_hcg_indicator.setDataList(rangeList);
                tv_HCG_result.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rang_hcg_indicator.setVisibility(rang_hcg_indicator.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    }
                });

            }
        }
    }

    /**
     * Shows the HCG growth rate compared with an earlier record of the same pregnancy stage. It
     * appears only for records without an original report whose date falls on cycle day 1 to 56. A
     * growth level of 0 hides the whole section again.
     */
    private void setEarlyHcgRate(View itemView, EarlyPregnancy pregnancy, boolean isOriginalReport,boolean exportBitmap) {
        LinearLayout ll_hcg_rate = ViewUtil.findView(itemView, R.id.ll_hcg_rate);
        // isHcgDayValid also returns false when the cycle day is unknown, so records without
        // period data never show the rate.
        if (!isOriginalReport && isHcgDayValid(pregnancy)) {
            final TextView tv_hcg_rate_result = ViewUtil.findView(itemView, R.id.tv_hcg_rate_result);
            ll_hcg_rate.setVisibility(View.VISIBLE);
            TextView tv_hcgrate_notrecord = ViewUtil.findView(itemView, R.id.tv_hcgrate_notrecord);
            LinearLayout ll_hcgrate_value = ViewUtil.findView(itemView, R.id.ll_hcgrate_value);
            TextView tv_hcgrate_value = ViewUtil.findView(itemView, R.id.tv_hcgrate_value);
            TextView tv_hcgrate_unit = ViewUtil.findView(itemView, R.id.tv_hcgrate_unit);
            final TextView tv_hcgrate_result_desc = ViewUtil.findView(itemView, R.id.tv_hcgrate_result_desc);
            final RangeIndicatorView rang_hcgrate_indicator = ViewUtil.findView(itemView, R.id.rang_hcgrate_indicator);

            // The earlier record may be null. The rate level and rate then come from
            // EarlyPregnancy's handling of a missing comparison.
            EarlyPregnancy lastPregnancy = getLastEarlyPregnancy(pregnancy);
            int hcgRateLever = pregnancy.getHCGRateLevel(lastPregnancy);

            boolean isNoHcgLevel = (hcgRateLever == 0);
            // No growth level means nothing to compare, so the section is hidden, even though
            // visibility was set just above.
            if (isNoHcgLevel) {
                ll_hcg_rate.setVisibility(View.GONE);
                tv_hcg_rate_result.setText("范围");
            } else {
                ll_hcg_rate.setVisibility(View.VISIBLE);
                tv_hcgrate_notrecord.setVisibility(View.GONE);
                ll_hcgrate_value.setVisibility(View.VISIBLE);
                tv_hcg_rate_result.setText(HormoneAnalyzeHelper.getHormoneLevelText(hcgRateLever));
                tv_hcg_rate_result.setBackgroundResource(getTextResultBg(hcgRateLever, exportBitmap));

                // The rate is formatted once, and the bar is built from the parsed formatted text,
                // so the bar marks exactly the number displayed.
                double rate = pregnancy.getHcgRate(lastPregnancy);

                // The unit is fixed as a percentage, and the bar's section bounds 29 and 66 are
                // passed to the range builder as given.
                String rateText = MoneyUtil.formatNumber((float) rate);
                tv_hcgrate_value.setText(rateText);
                tv_hcgrate_unit.setText("%");
                //设置范围指示列表
                rang_hcgrate_indicator.setDataList(EarlyPregnancy.getThreeSectionRangeWithLowEqual(ListUtils.parseFloat(rateText, 0), 29.0F, 66.0F));

            }

            //设置结果框字体颜色
            tv_hcg_rate_result.setTextColor(getTextResultColor(hcgRateLever));
            //设置范围提示
            tv_hcgrate_result_desc.setText(getNormalRange(pregnancy.getHCGRateNormalRange()));

            // Abnormal growth levels start with the bar open, using the same level set as every
            // other row.
            rang_hcgrate_indicator.setVisibility(needExpandDes(hcgRateLever) ? View.VISIBLE : View.GONE);

            final boolean finalNoHcgLevel = isNoHcgLevel;

            tv_hcg_rate_result.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsUtil.onEvent("化验单", "展示页", "看范围");
                    if (finalNoHcgLevel) {
                        tv_hcgrate_result_desc.setVisibility(tv_hcgrate_result_desc.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    } else {
                        rang_hcgrate_indicator.setVisibility(rang_hcgrate_indicator.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    }
                }
            });
        } else {
            ll_hcg_rate.setVisibility(View.GONE);
        }
    }

    /**
     * True only when the record is non-null and PeriodInfoManager gives its date a cycle day from
     * 1 to 56. Example: day 40 is valid; day 57 and an unknown day (0) are not.
     */
    private boolean isHcgDayValid(EarlyPregnancy pregnancy) {
        if (pregnancy != null) {
            int cycleInfo = PeriodInfoManager.getInstance().getCycleDay(pregnancy.getDate());
            if (cycleInfo > 0) {
                int dayOfCycle = cycleInfo;
                if (dayOfCycle <= 56) {
                    return true;
                }

            }
        }
        return false;
    }

    /**
     * Progesterone row. It appears for every early-pregnancy record, and whether the record is an
     * original report is worked out here rather than passed in. Example: an original report with
     * no progesterone value gets an invisible range label.
     */
    private void setEarlyPregP(View itemView, EarlyPregnancy pregnancy,boolean exportBitmap) {
        boolean isOriginalReport = !TextUtils.isEmpty(pregnancy.getOriginal_report());
        TextView tv_P_value = ViewUtil.findView(itemView, R.id.tv_P_value);
        TextView tv_P_unit = ViewUtil.findView(itemView, R.id.tv_P_unit);
        TextView tv_P_result = ViewUtil.findView(itemView, R.id.tv_P_result);
        TextView tv_P_notrecord = ViewUtil.findView(itemView, R.id.tv_P_notrecord);
        LinearLayout ll_P_value = ViewUtil.findView(itemView, R.id.ll_P_value);
        final TextView tv_P_result_desc = ViewUtil.findView(itemView, R.id.tv_P_result_desc);
        final RangeIndicatorView rang_P_indicator = ViewUtil.findView(itemView, R.id.rang_P_indicator);
        // A value needs both a non-zero number and a unit, the reverse of the missing-value test
        // used for HCG and E2.
        boolean isHaveValue = (pregnancy.getProg() != 0 && !TextUtils.isEmpty(pregnancy.getProg_unit()));
        if (isHaveValue) {
            tv_P_notrecord.setVisibility(View.GONE);
            ll_P_value.setVisibility(View.VISIBLE);
            tv_P_value.setText(MoneyUtil.formatNumber(pregnancy.getProg()));
            tv_P_unit.setText(pregnancy.getProg_unit());
        } else {
            tv_P_notrecord.setVisibility(View.VISIBLE);
            ll_P_value.setVisibility(View.GONE);
        }

        int pLevel = pregnancy.getProgLevel();
        boolean isLeverNor = pLevel == 0;
        // A level label and range data are set only when the level is abnormal and a value exists.
        // Otherwise the neutral range label is used and the bar receives no data.
        if (!isLeverNor && isHaveValue) {
            tv_P_result.setText(HormoneAnalyzeHelper.getHormoneLevelText(pLevel));
            //设置结果框
            tv_P_result.setBackgroundResource(getTextResultBg(pLevel, exportBitmap));
            // The range list depends on whether this is an original report, so the bar can use
            // different bounds for the two sources.
            rang_P_indicator.setDataList(pregnancy.getPRangeList(pregnancy.getProg(), isOriginalReport));
        } else {
            tv_P_result.setText("范围");
            tv_P_result.setBackgroundResource(getScopeBg(exportBitmap));
            //没有记录的情况下，显示“范围”
            tv_P_result.setVisibility(isOriginalReport ? View.INVISIBLE : View.VISIBLE);
        }

        // Visibility follows the level alone. If the level is abnormal but no value exists, the
        // bar starts open without the data set above.
        rang_P_indicator.setVisibility(needExpandDes(pLevel) ? View.VISIBLE : View.GONE);

        //设置结果框字体颜色
        tv_P_result.setTextColor(getTextResultColor(pLevel));
        //范围描述
        tv_P_result_desc.setText(getNormalRange(pregnancy.getPNormalRange()));

        // Frozen for the listener: level 0 makes taps toggle the text range, and any other level
        // toggles the bar.
        final boolean finalIsLeverNor = isLeverNor;
        tv_P_result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtil.onEvent("化验单", "展示页", "看范围");
                if (finalIsLeverNor) {
                    tv_P_result_desc.setVisibility(tv_P_result_desc.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);

                } else {
                    rang_P_indicator.setVisibility(rang_P_indicator.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
            }
        });

    }

    /**
     * E2 row. It mirrors the HCG row: the value is always shown, and the result label and range
     * bar appear only for original reports with a value and an abnormal E2 level.
     */
    private void setEarlyPregE2(View itemView, EarlyPregnancy pregnancy, boolean isOriginalReport,boolean exportBitmap) {
        TextView tv_E2_value = ViewUtil.findView(itemView, R.id.tv_E2_value);
        TextView tv_E2_unit = ViewUtil.findView(itemView, R.id.tv_E2_unit);
        TextView tv_E2_notrecord = ViewUtil.findView(itemView, R.id.tv_E2_notrecord);
        LinearLayout ll_E2_value = ViewUtil.findView(itemView, R.id.ll_E2_value);
        boolean isNoValue = (pregnancy.getE2() == 0 || TextUtils.isEmpty(pregnancy.getE2_unit()));
        if (isNoValue) {
            tv_E2_notrecord.setVisibility(View.VISIBLE);
            ll_E2_value.setVisibility(View.GONE);
        } else {
            tv_E2_notrecord.setVisibility(View.GONE);
            ll_E2_value.setVisibility(View.VISIBLE);
            tv_E2_value.setText(MoneyUtil.formatNumber(pregnancy.getE2()));
            tv_E2_unit.setText(pregnancy.getE2_unit());
        }

        // Outside that case the result label keeps its layout state and has no click handler.
        if (isOriginalReport && !isNoValue) {
            TextView tv_E2_result = ViewUtil.findView(itemView, R.id.tv_E2_result);

            int e2Lever = pregnancy.getE2Level();
            boolean isLeverNor = e2Lever == 0;
            if (!isLeverNor) {
                final RangeIndicatorView rang_e2_indicator = ViewUtil.findView(itemView, R.id.rang_e2_indicator);
                tv_E2_result.setVisibility(View.VISIBLE);
                //设置结果框汉字
                tv_E2_result.setText(AnalyzeResult.getHormoneLeverStr(e2Lever));
                //设置结果框底色
                tv_E2_result.setBackgroundResource(getTextResultBg(e2Lever, exportBitmap));
                //设置结果框汉字颜色
                tv_E2_result.setTextColor(getTextResultColor(e2Lever));

                ArrayList<RangeBarData> rangeList = pregnancy.getE2RangeList();
                rang_e2_indicator.setVisibility(needExpandDes(e2Lever) ? View.VISIBLE : View.GONE);
                rang_e2_indicator.setDataList(rangeList);

                tv_E2_result.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rang_e2_indicator.setVisibility(rang_e2_indicator.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    }
                });


            }
        }
    }

    /** 性激素六项子项 */
    private View getHormoneTestItemView(int itemType,final float value, String unit, final int lever, final ArrayList<RangeBarData> rangeList, final ArrayList<String> normalRange,
                                        boolean exportBitmap, boolean hasPeriodInfo, boolean isOriginalReport, ViewGroup viewGroup) {
        // Builds one sex-hormone row from the shared test-item layout. Example: hasPeriodInfo
        // false, an empty normal-range text and not an original report hide the label; an original
        // report with level 0 hides it too; a record without period info that has a range text
        // shows it. Unlike most toggles here, a tap logs no statistics event.
        View itemView = mInflater.inflate(R.layout.l_common_test_item, viewGroup, false);

        //名称
        TextView tv_item_name = ViewUtil.findView(itemView, R.id.tv_item_name);
        tv_item_name.setText(Hormone.getItemName(itemType));

        //编号
        TextView tv_code = ViewUtil.findView(itemView, R.id.tv_code);
        tv_code.setText(Hormone.getItemCode(itemType));

        TextView tv_notrecord = ViewUtil.findView(itemView, R.id.tv_notrecord);
        View ll_record_value = ViewUtil.findView(itemView, R.id.ll_record_value);
        TextView tv_value = ViewUtil.findView(itemView, R.id.tv_value);
        TextView tv_unit = ViewUtil.findView(itemView, R.id.tv_unit);
        final TextView tv_desc = ViewUtil.findView(itemView, R.id.tv_desc);
        final RangeIndicatorView rang_indicator = ViewUtil.findView(itemView, R.id.rang_indicator);

        // A value of exactly 0 is the not-recorded marker. The unit is ignored for that test.
        if (value == 0) {
            tv_notrecord.setVisibility(View.VISIBLE);
            ll_record_value.setVisibility(View.GONE);


        } else {
            tv_notrecord.setVisibility(View.GONE);
            ll_record_value.setVisibility(View.VISIBLE);
            tv_value.setText(MoneyUtil.formatNumber(value));
            tv_unit.setText(unit);

        }

        //正常范围
        String normalRangeStr = getNormalRange(normalRange);
        tv_desc.setText(normalRangeStr);

        TextView tv_result = ViewUtil.findView(itemView, R.id.tv_result);
        // Level 0 means the neutral range label, and a tap on it reveals the text range rather
        // than the bar.
        final boolean isRangLevel = lever == 0;
        //有周期信息、没有设置正常范围（非原始报告）或原始报告没有结果时，隐藏leverText
        boolean isHide = hasPeriodInfo || (TextUtils.isEmpty(normalRangeStr) && !isOriginalReport) || (isOriginalReport && isRangLevel);
        // INVISIBLE keeps the row's layout width, so rows with and without a visible label still
        // line up.
        tv_result.setVisibility(isHide ? View.INVISIBLE : View.VISIBLE);

        if (isRangLevel) {
            tv_result.setText("范围");
            tv_result.setBackgroundResource(getScopeBg(exportBitmap));
        } else {
            tv_result.setText(AnalyzeResult.getHormoneLeverStr(lever));
            //设置结果框
            tv_result.setBackgroundResource(getTextResultBg(lever, exportBitmap));
        }

        //设置结果框字体颜色
        tv_result.setTextColor(getTextResultColor(lever));

        // Rows with low or high levels start with their bar open; normal or unknown levels start
        // closed.
        rang_indicator.setVisibility(needExpandDes(lever)?View.VISIBLE:View.GONE);

        rang_indicator.setDataList(rangeList);

        // A hidden label cannot be tapped, so the range text is reachable only on rows where
        // isHide is false.
        tv_result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isRangLevel) {
                    tv_desc.setVisibility(tv_desc.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                } else {
                    rang_indicator.setVisibility(rang_indicator.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
            }
        });

        return itemView;
    }

    /***********  甲状腺子项 *******/
    private View getThyroidTestItemView(int itemType,float value, String unit,final int lever, final ArrayList<RangeBarData> rangeList, boolean exportBitmap, ViewGroup viewGroup) {
        // Builds one thyroid row from the same shared layout as the hormone rows. Here a missing
        // value or a missing unit hides the result label. Level 0 shows an "unknown" label with
        // its own background, and the text color is left as the layout sets it.
        View itemView = mInflater.inflate(R.layout.l_common_test_item, viewGroup, false);

        //名称
        TextView tv_item_name = ViewUtil.findView(itemView, R.id.tv_item_name);
        tv_item_name.setText(Thyroid.getItemName(itemType));

        //编号
        TextView tv_code = ViewUtil.findView(itemView, R.id.tv_code);
        tv_code.setText(Thyroid.getItemCode(itemType));

        TextView tv_notrecord = ViewUtil.findView(itemView, R.id.tv_notrecord);
        View ll_record_value = ViewUtil.findView(itemView, R.id.ll_record_value);
        TextView tv_value = ViewUtil.findView(itemView, R.id.tv_value);
        TextView tv_unit = ViewUtil.findView(itemView, R.id.tv_unit);
        final RangeIndicatorView rang_indicator = ViewUtil.findView(itemView, R.id.rang_indicator);
        final TextView tv_result = ViewUtil.findView(itemView, R.id.tv_result);

        // Either test marks the row as not recorded. The label is made INVISIBLE so the row width
        // stays the same.
        if (value == 0 || TextUtils.isEmpty(unit)) {
            tv_notrecord.setVisibility(View.VISIBLE);
            ll_record_value.setVisibility(View.GONE);
            tv_result.setVisibility(View.INVISIBLE);

        } else {
            tv_notrecord.setVisibility(View.GONE);
            ll_record_value.setVisibility(View.VISIBLE);

            tv_value.setText(MoneyUtil.formatNumber(value));
            tv_unit.setText(unit);
            tv_result.setVisibility(View.VISIBLE);
        }

        // Only non-zero levels get a level-specific text color; the unknown label uses the
        // layout's color.
        if (lever == 0) {
            tv_result.setText("未知");
            tv_result.setBackgroundResource(getScopeBgForThyroid(exportBitmap));
        } else {
            tv_result.setText(AnalyzeResult.getHormoneLeverStr(lever));
            //设置结果框
            tv_result.setBackgroundResource(getTextResultBg(lever, exportBitmap));
            tv_result.setTextColor(getTextResultColor(lever));
        }

        rang_indicator.setDataList(rangeList);

        rang_indicator.setVisibility(needExpandDes(lever)?View.VISIBLE:View.GONE);

        // Taps log the range-view event every time, but toggle the bar only for non-zero levels,
        // since an unknown level has nothing to compare against.
        tv_result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtil.onEvent("化验单", "展示页", "看范围");

                if (lever != 0) {
                    rang_indicator.setVisibility(rang_indicator.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
            }
        });


        return itemView;
    }

    /**
     * Finds the earlier early-pregnancy record used for the HCG growth rate. It queries by the
     * start of the current record's day, keeps records on a valid cycle day in the same pregnancy
     * stage, and returns the last one kept. Which record counts as last depends on the order
     * queryEarlyPregnancies returns; the result is null when none qualify.
     */
    private EarlyPregnancy getLastEarlyPregnancy(EarlyPregnancy currentData) {
        EarlyPregnancy rightEarlyPregnancy = null;

        if (currentData != null) {
            // DateUtil.dayStart normalizes the timestamp to the start of its day before the query.
            List<EarlyPregnancy> earlyPregnancies = mDbUtils.queryEarlyPregnancies(DateUtil.dayStart(currentData.getDate()));
            if (earlyPregnancies != null && earlyPregnancies.size() != 0) {

                List<EarlyPregnancy> data = new ArrayList<EarlyPregnancy>();
                for (EarlyPregnancy item : earlyPregnancies) {
                    // Both filters call PeriodInfoManager and PoMensesUtil for every candidate, so
                    // the cost grows with the number of records returned.
                    if (isHcgDayValid(item) && isSamePregnancyPeriod(currentData, item)) {
                        data.add(item);
                    }
                }

                if (data.size() != 0) {
                    // Picks the final element of the filtered list.
                    rightEarlyPregnancy = data.get(data.size() - 1);
                }
            }
        }

        return rightEarlyPregnancy;
    }

    /**
     * True when compareData's date lies within the pregnancy stage range that contains
     * currentData's date, with both ends included. Null records, or a current date outside every
     * stage, give false.
     */
    private boolean isSamePregnancyPeriod(EarlyPregnancy currentData, EarlyPregnancy compareData) {
        boolean isSameStage = false;
        if (currentData != null && compareData != null) {
            // Stage ranges are fetched on every call, which keeps them in step with current period
            // data.
            ArrayList<DateRange> pregnancyRange = PoMensesUtil.getPregnancyStageRanges();
            DateRange stageRange = PoMensesUtil.findStageByDate(currentData.getDate(), pregnancyRange);
            DateTime compareDt = DateUtil.toDateTime(compareData.getDate());
            // gteq and lteq make both the start and the end of the stage count as inside.
            if (stageRange != null && compareDt.gteq(stageRange.getStartDate()) && compareDt.lteq(stageRange.getEndDate())) {
                isSameStage = true;
            }
        }
        return isSameStage;
    }

    /******* 共有 *******/
    private void showNewImg(View itemView, boolean isNew) {
        // Shows the new-report badge only while the record reports itself as new.
        ImageView iv_isnew = ViewUtil.findView(itemView, R.id.iv_isnew);
        iv_isnew.setVisibility(isNew ? View.VISIBLE : View.GONE);
    }

    /**
     * Warning icon for pages that have an AnalyzeResult. It is hidden in exports and when every
     * level is normal or unknown; otherwise a tap opens the anomaly popup.
     */
    private void setHeadTip(View itemView, final AnalyzeResult result,boolean exportBitmap) {
        final ImageView iv_head_tip = ViewUtil.findView(itemView, R.id.iv_head_tip);
        if (exportBitmap) {
            iv_head_tip.setVisibility(View.GONE);
        } else if (isDataAllNormal(result)) {
            iv_head_tip.setVisibility(View.GONE);
        } else {
            iv_head_tip.setVisibility(View.VISIBLE);
            iv_head_tip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showUnusualTipPopupWindow(v, iv_head_tip);
                }
            });
        }
    }

    /**
     * A null result counts as not normal, so the warning icon appears when no analysis is
     * available.
     */
    private boolean isDataAllNormal(AnalyzeResult result) {

        if (result != null && result.isLevelNormalOrUnknown()) {
            return true;
        }
        return false;
    }

    /**
     * Builds and shows a fresh popup on each tap. Nothing keeps a reference to it, so it goes away
     * only when the user dismisses it.
     */
    private void showUnusualTipPopupWindow(View v, ImageView iv_head_tip) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.l_hormone_tips, null);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_content.setText("您的化验单有异常指标\n"+"请查看下方详情及建议");
        final ImageView iv_arrow = (ImageView) view.findViewById(R.id.iv_arrow);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Centers the arrow under the text. Example: text 200 px and arrow 20 px give a left
        // margin of 100 - 10 = 90 px. The widths come from DensityUtil.getViewWidth, since the
        // views are not laid out yet.
        layoutParams.setMargins(DensityUtil.getViewWidth(tv_content) / 2 - DensityUtil.getViewWidth(iv_arrow) / 2, 0, 0, 0);
        iv_arrow.setLayoutParams(layoutParams);
        // WRAP_CONTENT on both axes sizes the popup to the inflated tip layout.
        PopupWindow popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A background drawable plus focusable and outside-touchable lets a tap outside or the
        // back key dismiss the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Shifts the popup left by half the difference between popup and icon widths, centering it
        // on the icon. Example: popup 240 px and icon 40 px give an offset of -100 px.
        int offsetX = -(DensityUtil.getViewWidth(view) - DensityUtil.getViewWidth(iv_head_tip)) / 2;
        // Lifts the popup 5 dp so its arrow overlaps the icon slightly.
        int offsetY = -DensityUtil.dip2px(mContext, 5);
        popupWindow.showAsDropDown(v, offsetX, offsetY);

    }

    /**
     * The booking guide counts as present only outside export mode. setAllResult uses the same
     * flag to keep the summary title when the guide will be shown under it.
     */
    private void setAllResultAndBookBtn(View itemView, String allResult, boolean exportBitmap) {
        boolean hasHormoneBook = mHormoneBook != null && !exportBitmap;
        setAllResult(itemView, allResult, hasHormoneBook);
        setHormoneBookView(itemView, hasHormoneBook,exportBitmap);
    }

    //总结果以及引导的展示

    private void setAllResult(View itemView, String allResult, boolean hasHormoneBook) {
        // Fills the summary text. When it is empty, the text is hidden; the title and divider are
        // hidden too only when no booking guide follows, so the guide keeps its heading.
        TextView tv_all_result = ViewUtil.findView(itemView, R.id.tv_all_result);
        if (!TextUtils.isEmpty(allResult)) {
            tv_all_result.setText(allResult);

        } else {
            tv_all_result.setVisibility(View.GONE);
            View v_line_all_result = ViewUtil.findView(itemView, R.id.v_line_all_result);
            TextView tv_all_result_title = ViewUtil.findView(itemView, R.id.tv_all_result_title);
            // With a booking guide, the title and divider stay even though the summary itself is
            // empty.
            if (!hasHormoneBook) {

                tv_all_result_title.setVisibility(View.GONE);
                v_line_all_result.setVisibility(View.GONE);
            }
        }
    }

    //用户备注的展示
    private void setRemarks(View itemView, String remarks) {

        // An empty remark hides the remark text, its divider and its title together, so no empty
        // section remains.
        TextView tv_remarks = ViewUtil.findView(itemView, R.id.tv_remarks);
        if (!TextUtils.isEmpty(remarks)) {
            tv_remarks.setText(remarks);
        } else {
            View v_remark_line = ViewUtil.findView(itemView, R.id.v_remark_line);
            TextView tv_remarks_title = ViewUtil.findView(itemView, R.id.tv_remarks_title);
            tv_remarks.setVisibility(View.GONE);
            v_remark_line.setVisibility(View.GONE);
            tv_remarks_title.setVisibility(View.GONE);
        }
    }

    //获取总结果

    private String getAllResult(List<String> suggestionsList) {
        // Joins the suggestions into one block: each entry gets a six-space indent, and entries
        // are separated by newlines with none after the last. Example: ["A", "B"] gives "      A\n
        // B". A null or empty list gives "".
        String allResult = "";
        if (suggestionsList == null || suggestionsList.size() == 0) {
            return allResult;
        }

        StringBuilder allResultBuilder = new StringBuilder();
        int listSize = suggestionsList.size();
        if (suggestionsList.size() > 0) {
            for (int i = 0; i < suggestionsList.size(); i++) {
                    // Entries are appended as given. A null entry is appended as the text "null".
                    allResultBuilder.append("      ").append(suggestionsList.get(i));
                    if (i != listSize - 1) {
                        //换行
                        allResultBuilder.append("\n");
                    }
            }
        }
        allResult = allResultBuilder.toString();
        return allResult;
    }

    //获取正常范围
    private String getNormalRange(ArrayList<String> normalRangeList) {
        // Formats the reference range. A single entry goes on the same line after 正常范围：. Several
        // entries each start on a new line below the prefix. Example: ["a", "b"] gives
        // 正常范围：\na\nb. A null or empty list gives "".
        String normalRange = "";
        if (normalRangeList == null || normalRangeList.size() == 0) {
            return normalRange;
        }
        StringBuilder normalRangeBuilder = new StringBuilder();
        // The single-entry case keeps the range on the prefix line, so short ranges take one line.
        if (normalRangeList.size() == 1) {
            normalRangeBuilder.append("正常范围：").append(normalRangeList.get(0));
        } else {
            normalRangeBuilder.append("正常范围：");
            for (int i = 0; i < normalRangeList.size(); i++) {

                normalRangeBuilder.append("\n").append(normalRangeList.get(i));

            }
        }
        normalRange = normalRangeBuilder.toString();

        return normalRange;
    }

    /**
     * Levels 2 to 5 and 7 to 15 open the range bar from the start. That is exactly the set
     * getTextResultBg draws with a low or high background, so every row flagged as abnormal starts
     * expanded.
     */
    private boolean needExpandDes(int lever) {
        switch (lever) {
            case 2:
            case 3:
            case 4:
            case 5:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                return true;
            default:
                return false;
        }
    }

    //设置具体结果的背景
    private int getTextResultBg(int lever, boolean exportBitmap) {
        // Maps a level to its label background. Levels 2, 7, 8, 9, 12, 13 and 15 use the low
        // style, 3, 4, 5, 10, 11 and 14 the high style, and 1 and 6 the normal style. In exports
        // these are fixed images instead of the on-screen selectors. Level 0 and unknown levels
        // keep the normal selector in both modes.
        int bgId = R.drawable.assayrp_btn_result_normal_selector;
        switch (lever) {

            case 2:
            case 7:
            case 8:
            case 9:
            case 12:
            case 13:
            case 15:
                // Export pages are drawn once to a bitmap, so they use plain image drawables
                // rather than state selectors.
                if (exportBitmap) {
                    bgId = R.drawable.assayrp_img_resultlow;
                } else {
                    bgId = R.drawable.assayrp_btn_result_low_selector;

                }
                break;
            case 1:
            case 6:
                if (exportBitmap) {
                    bgId = R.drawable.assayrp_img_resultnormal;
                } else {
                    bgId = R.drawable.assayrp_btn_result_normal_selector;
                }

                break;

            case 3:
            case 4:
            case 5:
            case 10:
            case 11:
            case 14:
                if (exportBitmap) {
                    bgId = R.drawable.assayrp_img_resulthigh;
                } else {
                    bgId = R.drawable.assayrp_btn_result_high_selector;
                }
                break;
            default:
                break;
        }
        return bgId;
    }


    //设置具体结果框字体颜色
    private int getTextResultColor(int lever) {
        // White text suits the colored low and high backgrounds. Levels 0, 1 and 6, which sit on
        // the normal or neutral background, get grey text.
        int color = mContext.getResources().getColor(R.color.white);
        switch (lever) {
            //灰色
            case 0:
            case 1:
            case 6:
                color = mContext.getResources().getColor(R.color.hormone_666666);
                break;
        }
        return color;
    }

    //获取范围的背景
    private int getScopeBgForThyroid(boolean exportBitmap) {
        // Background for the thyroid "unknown" label: a fixed image when exporting, the button
        // drawable otherwise.
        return exportBitmap?R.drawable.assayrp_img_unknow:R.drawable.assayrp_btn_unknow;
    }
    //获取范围的背景
    private int getScopeBg(boolean exportBitmap) {
        // The neutral range label reuses the normal result background, so an unanalyzed row looks
        // like a normal one.
        return exportBitmap?R.drawable.assayrp_img_resultnormal:R.drawable.assayrp_btn_result_normal_selector;
    }

    /**
     * Shows or hides the previous and next arrows and wires them to the host callbacks. It only
     * hides: each page is inflated fresh, so an arrow shows whatever visibility the layout gives
     * it unless a branch here changes it.
     */
    private void setHeadRedirectArrow(View itemView, final int position, boolean needExport) {

        ImageButton btn_pre = ViewUtil.findView(itemView, R.id.btn_pre);
        ImageButton btn_next = ViewUtil.findView(itemView, R.id.btn_next);

        if (mDataList != null && mDataList.size() > 0) {
            // With a single report neither arrow is needed.
            if (mDataList.size() == 1) {
                btn_pre.setVisibility(View.GONE);
                btn_next.setVisibility(View.GONE);
            } else {
                // Example with three reports: position 0 hides previous, position 2 hides next,
                // and position 1 shows both.
                if (position == 0) {
                    btn_pre.setVisibility(View.GONE);
                } else if (position == mDataList.size() - 1) {
                    btn_next.setVisibility(View.GONE);
                } else {
                    btn_pre.setVisibility(View.VISIBLE);
                    btn_next.setVisibility(View.VISIBLE);
                }
            }

            // The position is captured when the page is bound. POSITION_NONE rebuilds pages after
            // data changes, which keeps the captured positions current.
            btn_pre.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (onHormoneAdapterClick != null) {
                        onHormoneAdapterClick.onPrePage(position);
                    }
                }
            });

            btn_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onHormoneAdapterClick != null) {
                        onHormoneAdapterClick.onNextPage(position);
                    }
                }
            });
        }
    }

    /**
     * Printable title for the export header, one per report code. Unknown codes give an empty
     * title.
     */
    private String getExportTitle() {
        String title = "";
        switch (mHormoneType) {
            case 1:
                title = "卵巢储备功能";
                break;
            case 4:
                title = "甲状腺功能";
                break;
            case 2:
                title = "其他报告";
                break;
            case 3:
                title = "精液常规";
                break;
            case 5:
                title = "性激素六项";
                break;
            case 6:
                title = "孕早期检查";
                break;
            default:
                break;
        }
        return title;
    }

    /**
     * Shows the printable header only in export mode, with title, date and optional period text.
     * Outside export the whole block is GONE and its contents are left untouched.
     */
    private void setExportHead(View itemView, String title, int date, String periodInfo, boolean needExport) {
        View ll_export_head = ViewUtil.findView(itemView, R.id.ll_export_head);
        ll_export_head.setVisibility(needExport ? View.VISIBLE : View.GONE);
        if (needExport) {
            TextView tv_export_title = ViewUtil.findView(ll_export_head, R.id.tv_export_title);
            tv_export_title.setText(title);

            TextView tv_export_date = ViewUtil.findView(ll_export_head, R.id.tv_export_date);
            // Dates are stored as seconds since the epoch. Multiplying by 1000L promotes the
            // product to long, since an int product would overflow for any value above about 2.1
            // million seconds.
            tv_export_date.setText(DateUtil.formatMillis(Long.valueOf(date * 1000L), "yyyy-MM-dd"));

            TextView tv_export_periodinfo = ViewUtil.findView(ll_export_head, R.id.tv_export_periodinfo);
            // The period line appears only when non-empty text is passed; pages without period
            // data lose the line entirely.
            if (!TextUtils.isEmpty(periodInfo)) {
                tv_export_periodinfo.setText(periodInfo);
                tv_export_periodinfo.setVisibility(View.VISIBLE);
            } else {
                tv_export_periodinfo.setVisibility(View.GONE);
            }
        }
    }

    /**********************其他报告跳转健康报告**********************/

    private void setGoHealthReport(View itemView, ISyncData report,final int position) {
        // Binds the compact card for reports that carry original-report text. It reads the new
        // flag, both links, a display name and the date from whichever entity class matches
        // mHormoneType. The view-result and original-report buttons get handlers only when their
        // link is non-empty. In this file it is reached from the "other report" page only.
        TextView tv_check_date = ViewUtil.findView(itemView, R.id.tv_check_date);
        TextView tv_report_name = ViewUtil.findView(itemView, R.id.tv_report_name);
        Button btn_view_result = ViewUtil.findView(itemView, R.id.btn_view_result);
        TextView tv_original_report = ViewUtil.findView(itemView, R.id.tv_original_report);
        boolean isNew = false;
        int date = 0;
        // Used as the name when the report code is unknown; known codes replace it with a fixed
        // title or, for other reports, the stored report name.
        String name = "未知名称";
        // Writes the shared scratch fields as a side effect. The per-page copies taken below are
        // what the click handlers use.
        switch (mHormoneType) {
            case 1:
                OvarianReserve ovarianReserve = (OvarianReserve) report;
                isNew = ovarianReserve.isNewReport();
                reportUrl = ovarianReserve.getReport_url();
                originalReport = ovarianReserve.getOriginal_report();
                name = "卵巢储备功能";
                date = ovarianReserve.getDate();
                break;
            case 2:
                RestReport restReport = (RestReport) report;
                isNew = restReport.isNewReport();
                reportUrl = restReport.getReport_url();
                originalReport = restReport.getOriginal_report();
                name = restReport.getReport_name();
                date = restReport.getDate();
                break;
            case 3:
                Semen semen = (Semen) report;
                isNew = semen.isNewReport();
                reportUrl = semen.getReport_url();
                originalReport = semen.getOriginal_report();
                name = "精液常规";
                date = semen.getDate();
                break;
            case 4:
                Thyroid thyroid = (Thyroid) report;
                isNew = thyroid.isNewReport();
                reportUrl = thyroid.getReport_url();
                originalReport = thyroid.getOriginal_report();
                name = "甲状腺功能";
                date = thyroid.getDate();
                break;
            case 5:
                Hormone hormone = (Hormone) report;
                isNew = hormone.isNewReport();
                reportUrl = hormone.getReport_url();
                originalReport = hormone.getOriginal_report();
                name = "性激素六项";
                date = hormone.getDate();
                break;
            case 6:
                EarlyPregnancy pregnancy = (EarlyPregnancy) report;
                isNew = pregnancy.isNewReport();
                reportUrl = pregnancy.getReport_url();
                originalReport = pregnancy.getOriginal_report();
                name = "孕早期检查";
                date = pregnancy.getDate();
                break;
            default:
                break;
        }

        // 每页记住自己的地址，避免点击时读到其他页面绑定的值
        final String itemReportUrl = reportUrl;
        final String itemOriginalReport = originalReport;

        // An empty link leaves the button without a handler, so tapping it does nothing.
        if (!TextUtils.isEmpty(itemReportUrl)) {
            btn_view_result.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.error(TAG, itemReportUrl);
                    IntentUtil.openUrl(mContext, itemReportUrl);
                }
            });
        }

        if (!TextUtils.isEmpty(itemOriginalReport)) {
            tv_original_report.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.error(TAG, itemOriginalReport);
                    IntentUtil.openUrl(mContext, itemOriginalReport);
                    StatisticsUtil.onEvent("化验单", "列表", "原始报告");
                }
            });
        }

        // A date of 0 means none is stored, and the layout's date text is kept.
        if(date!=0){
            tv_check_date.setText(DateUtil.formatMillis(Long.valueOf(date * 1000L), "yyyy-MM-dd"));
        }
        tv_report_name.setText(name);
        showNewImg(itemView, isNew);
        setHeadRedirectArrow( itemView, position, false);
    }

    /**
     * Shows the patient header only when goHealth is false, that is, when the record has
     * original-report text. It fills name, gender and age from the matching entity. Sex-hormone
     * and early-pregnancy records also get a period row.
     */
    private void setGoHealthHead(View itemView, ISyncData data, boolean goHealth) {

        View ll_gohealth_head = ViewUtil.findView(itemView, R.id.ll_gohealth_head);
        // goHealth true hides the block, and none of its fields are touched in that case.
        ll_gohealth_head.setVisibility(goHealth?View.GONE:View.VISIBLE);

        if (!goHealth) {
            TextView tv_user_name = ViewUtil.findView(ll_gohealth_head, R.id.tv_user_name);
            TextView tv_gender = ViewUtil.findView(ll_gohealth_head, R.id.tv_gender);
            TextView tv_age = ViewUtil.findView(ll_gohealth_head, R.id.tv_age);
            TextView tv_period_info = ViewUtil.findView(ll_gohealth_head, R.id.tv_period_info);
            TextView tv_modify = ViewUtil.findView(ll_gohealth_head, R.id.tv_modify);
            RelativeLayout rl_period = ViewUtil.findView(ll_gohealth_head, R.id.rl_period);

            String name = "";
            int age = 0;
            int gender = 0;
            // Report code 2 is not handled here, so for it the name stays empty, the age 0 and the
            // gender 0.
            switch (mHormoneType) {
                case 1:
                    OvarianReserve ovarianReserve = (OvarianReserve) data;
                    name = ovarianReserve.getName();
                    gender = ovarianReserve.getGender();
                    age = ovarianReserve.getAge();
                    break;
                case 4:
                    Thyroid thyroid = (Thyroid) data;
                    name = thyroid.getName();
                    gender = thyroid.getGender();
                    age = thyroid.getAge();
                    break;
                case 3:
                    Semen semen = (Semen) data;
                    name = semen.getName();
                    gender = semen.getGender();
                    age = semen.getAge();
                    break;
                case 5:
                    Hormone hormone = (Hormone) data;
                    name = hormone.getName();
                    gender = hormone.getGender();
                    age = hormone.getAge();
                    setGoHealthHeadForSex(rl_period,tv_period_info,tv_modify,hormone.getDate(),data);
                    break;
                case 6:
                    EarlyPregnancy pregnancy = (EarlyPregnancy) data;
                    name = pregnancy.getName();
                    gender = pregnancy.getGender();
                    age = pregnancy.getAge();

                    setGoHealthHeadForEarly(rl_period,tv_period_info,tv_modify,pregnancy.getDate(),data);
                    break;
            }


            //姓名
            tv_user_name.setText("姓名： " + MoneyUtil.nullToEmpty(name));

            //用户性别
            String genderText = gender == 0 ? "女" : "男";
            // Gender 0 is shown as female and any other value as male, so the unhandled-code
            // defaults also read as female.
            tv_gender.setText("性别： " + genderText);

            //年龄
            tv_age.setText(String.format("年龄:  %s岁", age));

        }
    }

    /**
     * Period row for sex-hormone headers. It is hidden when the date falls in a pregnancy.
     * Otherwise it shows the cycle day with a "modify period" action, or a not-found message with
     * a "record period" action. Either action calls onModifyPeriod.
     */
    private void setGoHealthHeadForSex(View rl_period, TextView tv_period_info, TextView tv_modify, int date,final ISyncData data) {
        boolean isPregnancy = PeriodInfoManager.getInstance().isInPregnancy(date);
        // PeriodInfoManager decides pregnancy from the report date, not from today.
        if (isPregnancy) {
            rl_period.setVisibility(View.GONE);
        } else {
            rl_period.setVisibility(View.VISIBLE);
            int cycleDay = PeriodInfoManager.getInstance().getCycleDay(date);
            // Only this branch makes the info text visible. The not-found branch sets the text and
            // leaves visibility as the layout has it.
            if (cycleDay > 0) {
                tv_period_info.setText("在周期第" + cycleDay + "天");
                tv_period_info.setVisibility(View.VISIBLE);
                tv_modify.setText("修改经期");
            }else{
                tv_period_info.setText("没有查到经期信息");
                tv_modify.setText("补记经期");
            }
            // Only the action text is clickable here, unlike the early-pregnancy row, where the
            // whole row is.
            tv_modify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onHormoneAdapterClick != null) {
                        onHormoneAdapterClick.onModifyPeriod(mHormoneType, data);
                    }
                }
            });
        }
    }

    /**
     * Period row for early-pregnancy headers, always shown, with three states. In pregnancy it
     * shows the period text and offers to change the due date. Outside pregnancy with a known
     * cycle day it suggests switching to pregnancy mode. With no data it offers to record a due
     * date.
     */
    private void setGoHealthHeadForEarly(View rl_period, TextView tv_period_info, TextView tv_modify, int date,final ISyncData data) {
        boolean isPregnancy = PeriodInfoManager.getInstance().isInPregnancy(date);
        rl_period.setVisibility(View.VISIBLE);
        //显示周期信息
        if (isPregnancy) {
            tv_period_info.setText(PeriodInfoManager.getInstance().getPeriodText(date));
            tv_modify.setText("修改预产期");
        } else {
            // A positive cycle day outside pregnancy means period data exists but pregnancy mode
            // is off.
            if(PeriodInfoManager.getInstance().getCycleDay(date) > 0){
                tv_period_info.setText("去切换孕期版");
                tv_modify.setText("切换状态");
            }else{

                tv_period_info.setText("没查到孕周期信息");
                tv_modify.setText("补记预产期");
            }

        }

        // The whole row is the tap target, and every state sends the same callback with the report
        // code and record.
        rl_period.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onHormoneAdapterClick != null) {
                    onHormoneAdapterClick.onModifyPeriod(mHormoneType, data);
                }
            }
        });
    }

    /********** 发帖问专家 *********/
    private void setBottomBtn(View itemView, ISyncData data, final int position, final ArrayList<String> images, final boolean isOriginalReport) {

        // Bottom bar for "other report" gallery pages. It wires only edit and post, has no save
        // button, never hides the bar, and passes the gallery's image URLs as post attachments.
        TextView tv_edit = ViewUtil.findView(itemView, R.id.tv_edit);
        // Labels edit as "original report" when the flag is set. The caller here always passes
        // false.
        tv_edit.setText(isOriginalReport?"原生报告":"编辑");

        final TextView tv_sendpost = ViewUtil.findView(itemView, R.id.tv_sendpost);

        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtil.onEvent("化验单", "展示页", "编辑");

                if (onHormoneAdapterClick != null) {
                    onHormoneAdapterClick.onEditClick(data, position, mHormoneType, isOriginalReport);
                }
            }
        });

        // The first-page posting tip is offered here too, under the same rule as the other bar.
        final RelativeLayout rl_pop_window = ViewUtil.findView(itemView, R.id.rl_pop_window);
        showAskPopWindow(rl_pop_window, position);
        tv_sendpost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap on post also dismisses the tip for good through the shared
                // preference flag, so the tip never returns on any page.
                if (!BaseFragmentActivity.spfUtil.isAskTipShown()) {
                    rl_pop_window.setVisibility(View.GONE);
                    BaseFragmentActivity.spfUtil.setAskTipShown(true);
                }

                AskDoctorFragment.OnClickListener dialogClickListener = new AskDoctorFragment.OnClickListener() {
                    @Override
                    public void onAskExpertClick(final DialogFragment fragment) {

                        // The expert path runs on a new thread because the images are converted to
                        // files first. The web view is then launched from that thread.
                        new Thread() {
                            @Override
                            public void run() {
                                //报告照片地址
                                ArrayList<String> file = FileUtil.toFileList(images);
                                // The report code from getAskDoctorType goes into the query, and
                                // the converted image files are passed along to the web page.
                                CommonActivity.launchWebView(mContext, " https://m.crazyapp.example/zhuanjia/ask.html?report=" + getAskDoctorType(), "", file);
                                StatisticsUtil.onEvent("化验单", "发帖", "问专家");
                            }
                        }.start();
                    }

                    @Override
                    public void onAskSisterClick(DialogFragment fragment) {
                        // Posts to the forum section chosen for the current report code, with the
                        // gallery's image URLs attached.
                        SimpleArrayMap<String, String> sendPostInfo = getSendPostInfo();
                        CommunityPoTheme currentPosition = new CommunityPoTheme(ListUtils.parseInt(sendPostInfo.get("fid"), 0),
                                sendPostInfo.get("name"));
                        currentPosition.setTypeid(ListUtils.parseInt(sendPostInfo.get("typeid"), 0));
                        IntentUtil.openCommunityPost((Activity) mContext, currentPosition, images, true);
                        StatisticsUtil.onEvent("化验单", "发帖", "问姐妹");
                    }
                };
                AskDoctorFragment.showAskDoctorDialog(mContext, dialogClickListener);
            }
        });
    }

    /**
     * Bottom bar for pages with analysis. It is hidden entirely in exports. Otherwise edit goes to
     * the host, save renders and stores an export image, and post opens the ask dialog with a
     * freshly rendered page image.
     */
    private void setBottomBtn(View itemView, ISyncData data, final int position, final boolean exportBitmap, final boolean isOriginalReport) {
        RelativeLayout rl_bottom_btn = ViewUtil.findView(itemView, R.id.rl_bottom_btn);
        // Hiding the whole bar keeps the buttons out of the exported bitmap.
        if (exportBitmap) {
            rl_bottom_btn.setVisibility(View.GONE);
        } else {
            rl_bottom_btn.setVisibility(View.VISIBLE);
            TextView tv_edit = ViewUtil.findView(itemView, R.id.tv_edit);
            // Labels the edit button "original report" when the record carries original-report
            // text, and "edit" otherwise.
            tv_edit.setText(isOriginalReport?"原始报告":"编辑");

            TextView tv_save = ViewUtil.findView(itemView, R.id.tv_save);
            final TextView tv_sendpost = ViewUtil.findView(itemView, R.id.tv_sendpost);

            tv_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsUtil.onEvent("化验单", "展示页", "编辑");

                    if (onHormoneAdapterClick != null) {
                        onHormoneAdapterClick.onEditClick(data, position, mHormoneType, isOriginalReport);
                    }
                }
            });

            final RelativeLayout rl_pop_window = ViewUtil.findView(itemView, R.id.rl_pop_window);
            // The posting tip appears only on position 0 and only until the user has dismissed it
            // once.
            showAskPopWindow(rl_pop_window, position);
            // Saving does not capture this on-screen view. exportHormoneView renders a new
            // export-mode page for the same record and position.
            tv_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exportHormoneView(itemView, position, data);
                    StatisticsUtil.onEvent("化验单", "列表", "保存到相册");

                }
            });

            // Clears the first-run tip on the first post tap, then opens the ask dialog for this
            // record.
            tv_sendpost.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!BaseFragmentActivity.spfUtil.isAskTipShown()) {
                        rl_pop_window.setVisibility(View.GONE);
                        BaseFragmentActivity.spfUtil.setAskTipShown(true);
                    }

                    sendpostOrAskDoctor(data, position);

                }
            });
        }
    }

    /**
     * Shows the one-time posting tip on the first page. Closing it hides it and stores the flag,
     * so later pages and future sessions skip it.
     */
    private void showAskPopWindow(final RelativeLayout rl_pop_window, int position) {
        if (!BaseFragmentActivity.spfUtil.isAskTipShown() && position == 0) {
            final TextView tv_close = ViewUtil.findView(rl_pop_window, R.id.tv_close);
            rl_pop_window.setVisibility(View.VISIBLE);
            tv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rl_pop_window.setVisibility(View.GONE);
                    BaseFragmentActivity.spfUtil.setAskTipShown(true);
                }
            });
        }
    }

    /**
     * Opens the ask dialog for a page with analysis. Both choices attach a rendered image of the
     * report. The expert choice renders and saves it on a worker thread; the forum choice does so
     * on the calling thread inside sendPost.
     */
    private void sendpostOrAskDoctor(final ISyncData data, final int position) {
        AskDoctorFragment.OnClickListener dialogClickListener = new AskDoctorFragment.OnClickListener() {
            @Override
            public void onAskExpertClick(final DialogFragment fragment) {

                // Rendering and saving a tall bitmap can be slow, so the expert path does it off
                // the main thread. getFileFromData then switches to the UI thread for its error
                // toast.
                new Thread() {
                    @Override
                    public void run() {
                        //报告照片地址
                        File file = getFileFromData(data, position);
                        // A failed render has already shown a toast, so the thread simply stops
                        // without opening the web page.
                        if (file == null) {
                            return;
                        }
                        String filePath = FileUtil.prepareImagePath(file.getAbsolutePath());
                        ArrayList<String> files = new ArrayList<>();
                        if (!TextUtils.isEmpty(filePath)) {
                            files.add(filePath);
                        }

                        CommonActivity.launchWebView(mContext, " https://m.crazyapp.example/zhuanjia/ask.html?report=" + getAskDoctorType(), "", files);
                        StatisticsUtil.onEvent("化验单", "发帖", "问专家");
                    }
                }.start();
            }

            @Override
            public void onAskSisterClick(DialogFragment fragment) {
                // Rendering here happens on the UI thread, before the forum editor opens.
                sendPost(data, position);
                StatisticsUtil.onEvent("化验单", "发帖", "问姐妹");
            }
        };
        AskDoctorFragment.showAskDoctorDialog(mContext, dialogClickListener);
    }

    /**
     * Renders the export image for the record and writes it as a PNG named from the current
     * milliseconds plus "temp.png" in the app image directory. The bitmap is recycled after
     * saving, so only the file stays usable. A failed render shows a retry toast and returns null.
     */
    private File getFileFromData(ISyncData data, int position) {
        Bitmap bitmap = getExportBitmap(position, data);
        // The toast is posted through runOnUiThread because this method is also called from the
        // expert path's worker thread.
        if (bitmap == null) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, "发帖遇到了问题，请重试!", Toast.LENGTH_SHORT).show();
                }
            });
            return null;
        }
        // The millisecond timestamp keeps names distinct between calls; any file with the same
        // name is deleted first.
        File file = new File(StorageUtil.getImageDir(), System.currentTimeMillis() + "temp.png");
        if (file.exists()) {
            file.delete();
        }
        FileUtils2.saveBitmap(bitmap, file);
        // Recycling frees the pixel memory at once, since the PNG on disk is all that is needed
        // from here on.
        bitmap.recycle();
        return file;
    }

    /**
     * Renders the report to a temporary PNG and opens the forum editor for the section mapped from
     * the report code, with that file attached. If rendering fails, it stops after the toast.
     */
    private void sendPost(ISyncData data, int position) {
        File file = getFileFromData(data, position);
        if (file == null) {
            return;
        }
        SimpleArrayMap<String, String> sendPostInfo = getSendPostInfo();
        CommunityPoTheme currentPosition = new CommunityPoTheme(ListUtils.parseInt(sendPostInfo.get("fid"), 0),
                sendPostInfo.get("name"));
        currentPosition.setTypeid(ListUtils.parseInt(sendPostInfo.get("typeid"), 0));
        // The cast requires mContext to be an Activity, because the editor is started from it.
        IntentUtil.openCommunityPost((Activity) mContext, currentPosition, file.getAbsolutePath(), true);
    }

    /**
     * Maps the report code to the report parameter of the expert page. Unknown codes fall back to
     * "other", the same value as code 2.
     */
    private String getAskDoctorType() {
        String reportType = "other";
        switch (mHormoneType) {
            case 1:
                reportType = "amh";
                break;
            case 2:
                reportType = "other";
                break;
            case 3:
                reportType = "sperm";
                break;
            case 4:
                reportType = "thyroid";
                break;
            case 5:
                reportType = "hormone";
                break;
            case 6:
                reportType = "pregnancy";
                break;
        }
        return reportType;
    }

    /**
     * Gives the forum section id, section name and type id for posts about the current report
     * kind. Codes 5 and 6 share one entry. Unknown codes give an empty map, so the callers parse 0
     * for both ids and get a null name.
     */
    private SimpleArrayMap<String, String> getSendPostInfo() {
        SimpleArrayMap<String, String> map = new SimpleArrayMap<String, String>();

        // The ids are stored as strings and parsed by the callers with a fallback of 0.
        switch (mHormoneType) {
            case 1:
                map.put("fid", "1929");
                map.put("name", "试管婴儿");
                map.put("typeid", "416");
                break;
            case 2:
                map.put("fid", "24");
                map.put("name", "试管婴儿");
                map.put("typeid", "152");
                break;
            case 3:
                map.put("fid", "1932");
                map.put("name", "精子质量");
                map.put("typeid", "434");
                break;
            case 4:
                map.put("fid", "2331");
                map.put("name", "治内分泌");
                map.put("typeid", "565");
                break;
            case 5:
            case 6:
                map.put("fid", "24");
                map.put("name", "想要宝宝");
                map.put("typeid", "152");
                break;
        }

        return map;
    }

    /**
     * Saves the rendered report to the photo album. The progress toast is shown, then rendering
     * and saving run on the calling thread. A missing bitmap or an empty saved path ends with an
     * error toast.
     */
    private void exportHormoneView(View itemView, int position, ISyncData data) {

        // The long progress toast is queued before the synchronous render, so it appears even
        // while the render blocks.
        Toast.makeText(mContext, "正在保存到相册……", Toast.LENGTH_LONG).show();
        //进行导出
        String newDetailPath = null;
        // Renders a new export-mode page from the record; the on-screen page is not used.
        Bitmap allBitmap = getExportBitmap(position, data);

        // A null bitmap results from report code 2 and unknown codes, or from a layout without
        // ll_content.
        if (allBitmap == null) {
            DialogUtils.showToast(mContext, "bitmap is null");
            return;
        }
        //保存bitmap到相册
        newDetailPath = saveImgToAlbum(allBitmap);

        // An empty path means the album save failed, which the message links to missing
        // permissions.
        if (TextUtils.isEmpty(newDetailPath)) {
            Toast.makeText(mContext, "导出失败!请确保程序有足够权限!", Toast.LENGTH_SHORT).show();
            return;
        }

        Toast.makeText(mContext, "已成功导出到相册!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Draws an offscreen, export-mode copy of a report page and returns it as a bitmap. Types 1, 3
     * and 4 inflate a layout and fill it with exportBitmap true. Types 5 and 6 reuse their page
     * builders with no parent. Other reports and unknown codes give null. The caller owns the
     * returned bitmap and must recycle it.
     */
    private Bitmap getExportBitmap(int position, ISyncData data) {
        View itemView = null;
        switch (mHormoneType) {
            case 1:
                OvarianReserve o = (OvarianReserve) data;
                itemView = mInflater.inflate(R.layout.ovarian_reserve_item, null);
                setOvarianReserveContent(itemView, o, position,true);
                break;
            // No export view is built for other reports, so itemView stays null and the method
            // returns null.
            case 2:
                break;
            case 3:
                Semen semen = (Semen) data;
                itemView = mInflater.inflate(R.layout.semen_item, null);
                setSemenContent(itemView, semen, position, true);
                break;
            case 4:
                Thyroid thyroidBean = (Thyroid) data;
                itemView = mInflater.inflate(R.layout.thyroid_item, null);
                setThyroidContent(itemView, thyroidBean, position, true);
                break;
            case 5:
                // With a null parent the builder's inflate call attaches nothing, and the view
                // exists only for this capture.
                itemView = getSexHormoneView(null, position, true);
                break;
            case 6:
                itemView = getEarlyPregnancyView(null, position, true);
                break;
            default:
                break;
        }

        Bitmap allBitmap = null;
        View scrollView;
        if (itemView != null) {
            // Only the ll_content subtree is drawn, so parts of the page outside it, such as the
            // bottom bar, never reach the image.
            scrollView = ViewUtil.findView(itemView, R.id.ll_content);
        }else {
            scrollView = null;
        }

        if (scrollView != null) {
            // The capture width is the full screen width, matching what the user sees.
            int width = DensityUtil.getScreenWidth(mContext);
            // New LinearLayout parameters replace whatever the detached view had, so the content
            // fills the width and wraps its height.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            scrollView.setLayoutParams(layoutParams);
            // RGB_565 has no alpha channel, so a white background is set to avoid transparent
            // areas turning black in the image.
            scrollView.setBackgroundColor(Color.WHITE);

            int specWidth;
            int specHeight;
            //测量view的尺寸
            specWidth = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
            // Measuring height as UNSPECIFIED lets the content take its full natural height, so
            // the image covers the whole report, not one screen.
            specHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            scrollView.measure(specWidth, specHeight);

            //安排布局的位子
            scrollView.layout(0, 0, scrollView.getMeasuredWidth(), scrollView.getMeasuredHeight());
            //生成bitmap
            allBitmap = Bitmap.createBitmap(scrollView.getWidth(), scrollView.getHeight(), Bitmap.Config.RGB_565);
            // Example of the cost: at 2 bytes per pixel, a 1080 × 3000 px page needs about 6.5
            // million bytes, which is why callers recycle the bitmap soon after use.
            Canvas canvas = new Canvas(allBitmap);
            //抓屏
            scrollView.draw(canvas);
        }
        return allBitmap;
    }

    //保存当前图片到相册
    private String saveImgToAlbum(Bitmap bitmap) {
        // Saves the bitmap through AvatarUtil and then recycles it, so the caller must not touch
        // the bitmap after this returns. The saved path, or empty text on failure, is returned.
        final String imgName = getImgName();
        String newDetailPath = AvatarUtil.saveBitmapToAlbum((Activity) mContext, bitmap, imgName);
        // The isRecycled check prevents recycling twice if the save helper has already done so.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return newDetailPath;
    }

    /**
     * Builds a file name from a fixed prefix, the current time formatted by
     * DateUtil.formatForFile, and a .png suffix.
     */
    private String getImgName() {
        String imgDate = DateUtil.formatForFile(DateUtil.now());
        return "Crazy-Hormone" + imgDate + ".png";
    }

    /**
     * Detaches the page view. Views are never reused, so this is the only cleanup.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Storing the guide and then calling notifyDataSetChanged rebuilds every page, because
     * getItemPosition returns POSITION_NONE, so existing pages pick up the new guide.
     */
    public void setHormonBook(HormoneBook hormoneBook) {
        this.mHormoneBook = hormoneBook;
        this.notifyDataSetChanged();
    }

    /**
     * Replaces the host callbacks. Pages already built read the field when tapped, so they use the
     * new listener without being rebuilt.
     */
    public void setOnHormoneAdapterClick(OnHormonePagerAdapterClick onHormoneAdapterClick) {
        this.onHormoneAdapterClick = onHormoneAdapterClick;
    }
}
