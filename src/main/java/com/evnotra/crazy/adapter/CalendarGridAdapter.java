/*
 * Builds the cells of a one-month calendar grid, one per DateTime in datetimeList, and styles each
 * cell from the Calendar record stored in monthCalendarData under the date's timestamp as a
 * string. getView inflates or recycles a cell and resets recycled state. render then makes four
 * passes: the cell frame from selection and today, the date text's colored background from
 * luaPeriodStatus, the label and its color, and the two corner icons. The grid comes from
 * setAdapterDateTime or setDatas, the records from setMonthPeriod or setDatas, and the highlight
 * from setSelectDate; none of these setters calls notifyDataSetChanged, so callers refresh the
 * list themselves.
 */
package com.evnotra.crazy.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.PaintDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.db.Calendar;
import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.DensityUtil;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class CalendarGridAdapter extends BaseAdapter {

    /**
     * Gets the tapped cell view and its adapter position; while it is null, taps do nothing.
     */
    private OnCellClickListener onClickListener;

    static class CellViewHolder {
        LinearLayout cellLayout;
        TextView dateText;
        ImageView roomIcon;
        ImageView noteIcon;
    }

    /**
     * Dates in grid order; its size is getCount, and it may hold days of neighbouring months,
     * which rendering grays out by comparing with month.
     */
    protected ArrayList<DateTime> datetimeList;

    /**
     * 当前选择的日期
     */
    public DateTime selectDate;

    protected Activity activity;

    public static final String TAG = "CaldroidGridAdapter";

    /**
     * Day numbering for startDayOfWeek, which defaults to SUNDAY (1) and is passed to
     * CalendarDateBuilder whenever setAdapterDateTime builds the grid.
     */
    public static final int SUNDAY = 1;
    public static final int MONDAY = 2;
    public static final int TUESDAY = 3;
    public static final int WEDNESDAY = 4;
    public static final int THURSDAY = 5;
    public static final int FRIDAY = 6;
    public static final int SATURDAY = 7;

    /**
     * Sizes in sp: 15 for day numbers, 10 for the two-line labels that replace them.
     */
    private static final int NORMAL_TEXT_SIZE = 15;
    private static final int CHINESE_TEXT_SIZE = 10;

    /**
     * Month being shown; only cells in this month get pregnancy labels and icons.
     */
    protected int month;
    protected int year;

    protected int startDayOfWeek = SUNDAY;

    protected boolean sixWeeksInCalendar = false;

    protected Resources resources;

    /**
     * Date at the last requested position
     */
    private DateTime positionDate;

    /**
     * A date with no entry under its key yields null, and its cell keeps default styling.
     */
    protected TreeMap<String, Calendar> monthCalendarData = new TreeMap<String, Calendar>();

    private DbUtils mDbUtils;
    private int cornerRadius;
    /**
     * Captured once in the constructor; every today comparison in the frame pass uses this value.
     */
    private DateTime today;

    /**
     * Constructor
     *
     * @param activity
     * @param year
     * @param month
     */
    public CalendarGridAdapter(Activity activity, int year, int month, DbUtils dbUtils) {
        super();
        this.activity = activity;
        this.mDbUtils = dbUtils;
        resources = activity.getResources();
        today = DateUtil.getToday();

        // A zero or negative year or month, which the two-argument constructor passes, selects
        // today's year and month.
        if (month <= 0 || year <= 0) {
            year = today.getYear();
            month = today.getMonth();
        }

        setAdapterDateTime(year, month);
        // Half the text background height, so rounded shapes get fully round ends; for example, a
        // 40 px height gives a 20 px radius.
        cornerRadius = activity.getResources().getDimensionPixelSize(R.dimen.calendar_text_bg_height) / 2;
    }

    public CalendarGridAdapter(Activity activity, DbUtils dbUtils) {
        this(activity, 0, 0, dbUtils);
    }

    @Override
    public int getCount() {
        return datetimeList.size();
    }

    @Override
    public Calendar getItem(int position) {
        // Also records the date in positionDate as a side effect of each lookup.
        positionDate = datetimeList.get(position);
        if (monthCalendarData != null && positionDate != null) {
            return monthCalendarData.get(DateUtil.toTimestamp(positionDate) + "");
        }
        return null;
    }

    @Override
    public long getItemId(final int arg0) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View cellView;
        final CellViewHolder holder;
        if (convertView == null) {
            holder = new CellViewHolder();
            cellView = LayoutInflater.from(activity).inflate(R.layout.calendar_items, parent, false);
            holder.cellLayout = (LinearLayout) cellView.findViewById(R.id.ll_calendar_cell);
            holder.dateText = (TextView) cellView.findViewById(R.id.tv_date);
            holder.roomIcon = (ImageView) cellView.findViewById(R.id.iv_room);
            holder.noteIcon = (ImageView) cellView.findViewById(R.id.iv_note);
            // The holder goes under the tag_view_holder key rather than the plain tag, so the date
            // under tag_date_time can sit beside it.
            cellView.setTag(R.integer.tag_view_holder, holder);
        } else {
            cellView = convertView;
            holder = (CellViewHolder) cellView.getTag(R.integer.tag_view_holder);
            //防止图标，背景乱入
            resetViewHolder(holder);
        }

        DateTime dateTime = datetimeList.get(position);
        // Click handlers can read the cell's date from this tag instead of indexing datetimeList.
        cellView.setTag(R.integer.tag_date_time, dateTime);
        render(holder, dateTime, monthCalendarData.get(DateUtil.toTimestamp(dateTime) + ""));

        // Replaced on every bind so a recycled view reports the position it now shows.
        cellView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (onClickListener != null) {
                    onClickListener.onCellClick(view, position);
                }
            }
        });

        return cellView;
    }

    /**
     * Restores the defaults that render does not always set: renderBackground and renderIcons
     * return early for days without a record or outside the month, so a recycled cell would
     * otherwise keep the previous day's background and icons.
     */
    private void resetViewHolder(CellViewHolder holder) {
        holder.dateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, NORMAL_TEXT_SIZE);
        holder.dateText.setTextColor(resources.getColor(R.color.calendar_tx_black));
        holder.dateText.setBackgroundResource(0);
        holder.roomIcon.setVisibility(View.INVISIBLE);
        holder.noteIcon.setVisibility(View.INVISIBLE);
    }

    /**
     * Order matters: renderBackground must run before renderText, because renderText turns the
     * text white whenever the text view has a background.
     */
    protected void render(CellViewHolder holder, DateTime dateTime, Calendar calendar) {
        renderLayoutBackground(holder.cellLayout, dateTime);
        renderBackground(holder.dateText, dateTime, calendar);
        renderText(holder.dateText, dateTime, calendar);
        renderIcons(holder, dateTime, calendar);
    }

    /**
     * 设置选中边框
     */
    public void renderLayoutBackground(View calendarCell, DateTime dateTime) {
        View b = calendarCell;
        // Chooses one of four frames: selected today, selected other day, unselected today, or the
        // plain cell.
        b.setBackgroundResource(isSelectedDay(dateTime) ? dateTime.isSameDayAs(today) ?
                R.drawable.cld_bg_sltday_today : R.drawable.cld_bg_sltday_otherday
                : dateTime.isSameDayAs(today) ? R.drawable.bg_calendar_cell_today_nor : R.drawable.bg_calendar_date_item);
    }

    /**
     * 设置文字及文字颜色
     *
     * @param dateTime
     */
    private void renderText(TextView textView, DateTime dateTime, Calendar calendar) {
        // Color precedence: black in the month, gray outside it, white over any background, and
        // for current-month days the pregnancy labels override all three.
        boolean isCurMonth = !isNotCurrentMoth(dateTime);

        int txColorId = R.color.calendar_tx_black;
        if (!isCurMonth) {
            txColorId = R.color.calendar_tx_gary;
        }

        if (textView.getBackground() != null) {
            txColorId = R.color.calendar_tx_white;
        }

        String text = dateTime.getDay() + "";
        int txSize = NORMAL_TEXT_SIZE;
        if (isCurMonth) {
            // A pregnancy value of 1 shows a two-line label; a value of 2 shows another two-line
            // label only while ApiUrls.getFeatureFlag() returns 1; otherwise the day number stays.
            if (calendar != null && calendar.getPregnancy() == 1) {
                text = "恭喜\n怀孕";
                txColorId = R.color.calendar_huaiyun;
                txSize = CHINESE_TEXT_SIZE;
            } else if (calendar != null && calendar.getPregnancy() == 2 && ApiUrls.getFeatureFlag() == 1) {
                text = "结束\n怀孕";
                txColorId = R.color.light_white;
                txSize = CHINESE_TEXT_SIZE;
            }
        }

        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, txSize);
        textView.setTextColor(resources.getColor(txColorId));
    }

    private boolean isSelectedDay(DateTime dateTime) {
        return selectDate != null && selectDate.isSameDayAs(dateTime);
    }

    private boolean isNotCurrentMoth(DateTime dateTime) {
        // Compares only the month, not the year.
        return dateTime.getMonth().intValue() != this.month;
    }

    /**
     * 设置日历中的每天的背景
     *
     * @param dateTime
     */
    @SuppressWarnings("deprecation")
    private void renderBackground(View calendarCell, DateTime dateTime, Calendar calendar) {

        View b = calendarCell;

        // Leaves the background as it is; a recycled cell had it cleared by resetViewHolder.
        if (calendar == null) {
            return;
        }

        // A day with pregnancy 2 and status 1 keeps its colored background even inside the
        // pregnancy span.
        boolean isPregnantEndRedCell = (calendar.getPregnancy() == 2 && calendar.getStatus() == 1);

        //怀孕期间不设置材料背景
        if (calendar.isBetweenPregnancyRecordAndPregnEndDate && !isPregnantEndRedCell) {
            b.setBackgroundResource(0);
            return;
        }

        int darkYUejingColorId = R.color.calendar_yuejing_dark;
        int lightPuailuanColorId = R.color.calendar_puailuan_light;

        // Statuses 2, 4 and 8 use the yuejing colors, and 16, 32, 64 and 128 use the puailuan
        // colors, light when forecast and dark otherwise. 4 and 64 fill the whole view. 2 and 16
        // get a left-rounded shape inset from the left edge, and 8 and 128 a right-rounded shape
        // inset from the right. 32 gets the centered pill. Any other value clears the background.
        switch (calendar.luaPeriodStatus) {
            case 4:
                b.setBackgroundColor(getResourceColor(calendar.isForcecastYueJin ?
                        R.color.calendar_yuejing_light : darkYUejingColorId));
                break;
            case 2:
                b.setBackgroundDrawable(getCornerDrawable(calendar.isForcecastYueJin ?
                        R.color.calendar_yuejing_light : darkYUejingColorId, false));
                break;
            case 8:
                b.setBackgroundDrawable(getCornerDrawable(calendar.isForcecastYueJin ?
                        R.color.calendar_yuejing_light : R.color.calendar_yuejing_dark, true));
                break;
            case 64:
                b.setBackgroundColor(getResourceColor(
                        !calendar.isForcecastOvulate ? R.color.calendar_puailuan_dark : lightPuailuanColorId));
                break;
            case 16:
                b.setBackgroundDrawable(getCornerDrawable(
                        !calendar.isForcecastOvulate ? R.color.calendar_puailuan_dark : lightPuailuanColorId, false));
                break;
            case 128:
                b.setBackgroundDrawable(getCornerDrawable(calendar.isForcecastOvulate ?
                        R.color.calendar_puailuan_light : R.color.calendar_puailuan_dark, true));
                break;
            case 32:
                b.setBackgroundDrawable(getOvulateBg(isOnlyOneOvalteDay(dateTime), calendar.isForcecastOvulate));
                break;
            default:
                b.setBackgroundResource(0);
                break;
        }
    }

    /**
     * 是否是单独的排卵点
     *
     * @param dateTime
     */
    private boolean isOnlyOneOvalteDay(DateTime dateTime) {
        // True only when neither the previous nor the next day has status 64; a neighbour missing
        // from monthCalendarData counts as not 64. For example, if the day before is 64, the pill
        // sits on a filled band instead of standing alone.
        Calendar neighbourDay = monthCalendarData.get(DateUtil.toTimestamp(dateTime.minusDays(1)) + "");
        if (neighbourDay != null && neighbourDay.luaPeriodStatus == 64) {
            return false;
        }

        neighbourDay = monthCalendarData.get(DateUtil.toTimestamp(dateTime.plusDays(1)) + "");

        return neighbourDay == null || neighbourDay.luaPeriodStatus != 64;
    }

    /**
     * 渲染按钮区域
     */
    private void renderIcons(CellViewHolder holder, DateTime dateTime, Calendar calendar) {
        // Cells without a record or outside the month keep the hidden icons that resetViewHolder
        // set.
        boolean isCurMonth = calendar != null && !isNotCurrentMoth(dateTime);

        if (!isCurMonth) return;

        boolean isRecordSomething = calendar.isRecordSomething;
        holder.noteIcon.setVisibility(isRecordSomething ? View.VISIBLE : View.INVISIBLE);

        int topRightImgResId = 0;

        /**
         * 家庭室按钮状态
         */
        final List<?> completedTaskList = mDbUtils.getSexRecordsOfDay(calendar.getDate());
        // Runs one database query per bound cell. Any record for the day shows the done icon;
        // otherwise a suggested day outside the pregnancy period shows the recommend icon;
        // otherwise the icon is hidden.
        if (completedTaskList.size() != 0) {
            topRightImgResId = R.drawable.cld_icon_itcdone;
        } else if (calendar.isSuggestSexDay() && !calendar.isInPregnancyPeriod) {
            topRightImgResId = R.drawable.cld_icon_itcrcm;
        }


        if (topRightImgResId != 0) {
            holder.roomIcon.setVisibility(View.VISIBLE);
            holder.roomIcon.setImageResource(topRightImgResId);
        } else {
            holder.roomIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * @param datetime
     */
    public void setAdapterDateTime(DateTime datetime) {
        if (datetime != null) {
            setAdapterDateTime(datetime.getYear(), datetime.getMonth());
        }
    }

    /**
     * Rebuilds datetimeList with the current startDayOfWeek and sixWeeksInCalendar;
     * monthCalendarData is left as it was.
     */
    public void setAdapterDateTime(int year, int month) {
        this.year = year;
        this.month = month;
        this.datetimeList = CalendarDateBuilder.buildMonthDates(this.month, this.year, startDayOfWeek, sixWeeksInCalendar);
    }

    public DateTime getSelectDate() {
        return selectDate;
    }

    public void setSelectDate(DateTime selectDate) {
        this.selectDate = selectDate;
    }

    public void setMonthPeriod(TreeMap<String, Calendar> monthCalendarData) {
        this.monthCalendarData = monthCalendarData;
    }

    public int getStartDayOfWeek() {
        return startDayOfWeek;
    }

    /**
     * @param year
     * @param month
     * @param datetimeList
     * @param monthArticles
     */
    public void setDatas(int year, int month, ArrayList<DateTime> datetimeList, TreeMap<String, Calendar> monthArticles) {
        // Unlike setAdapterDateTime, this takes the caller's date list as given, so month must
        // match that list for graying and icons to follow it.
        this.year = year;
        this.month = month;
        this.datetimeList = datetimeList;
        this.setMonthPeriod(monthArticles);

    }

    /**
     * Stacks a transparent base under a colored shape whose radii run clockwise from top-left.
     * With left true, the right corners are rounded and the shape is inset 8 dp from the right;
     * with left false, the left corners are rounded and the inset is on the left. A color id of
     * zero or less falls back to white.
     */
    private Drawable getCornerDrawable(int bgColorId, boolean left) {
        Drawable[] ds = new Drawable[2];
        ds[0] = new ColorDrawable(Color.TRANSPARENT);

        if (bgColorId <= 0) {
            bgColorId = R.color.white;
        }
        PaintDrawable p = new PaintDrawable(getResourceColor(bgColorId));
        p.setCornerRadii(left ?
                new float[]{0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0} :
                new float[]{cornerRadius, cornerRadius, 0, 0, 0, 0, cornerRadius, cornerRadius});

        ds[1] = p;

        LayerDrawable la = new LayerDrawable(ds);
        int dis = DensityUtil.dip2px(activity, 8.0F);
        la.setLayerInset(1, left ? 0 : dis, 0, left ? dis : 0, 0);
        return la;
    }

    @SuppressWarnings("deprecation")
    private Drawable getOvulateBg(boolean singleOvulateDay, boolean isPredictOvulate) {

        Drawable[] drawlist = new Drawable[2];
        int bgColorId = 0;

        if (!singleOvulateDay) {
            bgColorId = isPredictOvulate ? R.color.calendar_puailuan_light : R.color.calendar_puailuan_dark;
            bgColorId = getResourceColor(bgColorId);
        }
        // For a single ovulate day bgColorId stays 0, so the base is fully transparent; otherwise
        // it is the light or dark band color.
        drawlist[0] = new ColorDrawable(bgColorId);
        int textBgColorId = isPredictOvulate ? R.color.calendar_puailuan_day_light : R.color.calendar_puailuan_day_dark;
        PaintDrawable p = new PaintDrawable(getResourceColor(textBgColorId));
        p.setCornerRadius(cornerRadius);
        drawlist[1] = p;

        LayerDrawable la = new LayerDrawable(drawlist);
        // Inset that leaves a pill about 2 * cornerRadius wide, centered in a view one seventh of
        // the screen wide. For example, a 1080 px screen with radius 20 gives 1080 / 7 = 154, then
        // 154 - 40 = 114, then / 2 = 57 px each side, leaving 40 px.
        int space = (DensityUtil.getScreenWidth(activity) / 7 - cornerRadius * 2) / 2;
        la.setLayerInset(1, space, 0, space, 0);
        return la;
    }

    private int getResourceColor(int colorId) {
        return activity.getResources().getColor(colorId);
    }

    public void setOnClickListener(OnCellClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * The position passed indexes datetimeList.
     */
    public interface OnCellClickListener {
        void onCellClick(View cellView, int position);
    }
}
