/*
 * Feeds a month calendar grid in which each cell shows a day number colored by cycle data, plus an
 * optional sex-position icon. setAdapterDateTime sets the month and rebuilds the list of cell
 * dates. setMonthPeriod supplies per-day Calendar records keyed by the string of
 * DateUtil.toTimestamp, and getView looks these up for each cell. Each cell is rendered in three
 * steps: background for today and selection, text color, then a position icon read from DbUtils.
 * setSelectDate only stores the date; the grid shows it the next time cells are rendered.
 */
package com.evnotra.crazy.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.db.Calendar;
import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.db.Sex;
import com.evnotra.crazy.utils.DateUtil;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.TreeMap;

public class SexRecordCalendarGridAdapter extends BaseAdapter {

    public static final String TAG = "CaldroidGridAdapter";
    /**
     * Day-of-week numbering starts with Sunday at 1. startDayOfWeek passes one of these values to
     * CalendarDateBuilder.buildMonthDates.
     */
    public static int SUNDAY = 1;
    public static int MONDAY = 2;
    public static int TUESDAY = 3;
    public static int WEDNESDAY = 4;
    public static int THURSDAY = 5;
    public static int FRIDAY = 6;
    public static int SATURDAY = 7;

    class SexRecordDayViewHolder {
        TextView dateText;
        RelativeLayout allLayout;
        RelativeLayout firstLayout;
        ImageView positionIcon;
    }

    /**
     * Size in sp that resetViewHolder restores on recycled cells.
     */
    private static final int NORMAL_TEXT_SIZE = 14;
    protected ArrayList<DateTime> datetimeList;
    protected int month;
    protected int startDayOfWeek = SUNDAY;
    protected boolean sixWeeksInCalendar = false;
    protected int year;
    protected Context context;
    private DateTime today;
    /**
     * Starts empty, so lookups before setMonthPeriod return null and cells keep default colors.
     * setMonthPeriod replaces this map reference with the caller's map.
     */
    protected TreeMap<String, Calendar> monthCalendarData = new TreeMap<String, Calendar>();
    private DbUtils mDbUtils;
    protected Resources resources;
    private DateTime positionDate;
    public DateTime selectDate;

    public SexRecordCalendarGridAdapter(Context context, int year, int month, DbUtils dbUtils) {
        super();
        this.context = context;
        this.mDbUtils = dbUtils;
        resources = context.getResources();
        today = DateUtil.getToday();

        // A non-positive year or month means unset. For example, the two-argument constructor
        // passes 0, 0 and the grid shows the current month.
        if (month <= 0 || year <= 0) {
            month = today.getMonth();
            year = today.getYear();
        }

        this.setAdapterDateTime(year, month);
    }

    public SexRecordCalendarGridAdapter(Context context, DbUtils dbUtils) {
        this(context, 0, 0, dbUtils);
    }

    @Override
    public int getCount() {
        return datetimeList.size();
    }

    @Override
    public Calendar getItem(int position) {
        // Also stores the looked-up date in positionDate as a side effect.
        positionDate = datetimeList.get(position);
        if (monthCalendarData == null || positionDate == null)
            return null;
        // Data is keyed by the string form of DateUtil.toTimestamp for the day.
        Calendar calendar = monthCalendarData.get("" + DateUtil.toTimestamp(positionDate));
        return calendar;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SexRecordDayViewHolder holder = null;
        // Recycled cells are reset first because renderBackground can return without setting the
        // selection layout and renderText always rewrites the color.
        if (convertView == null) {
            holder = new SexRecordDayViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.calendar_sex_record_items, null);
            holder.allLayout = (RelativeLayout) convertView.findViewById(R.id.rl_all);
            holder.dateText = (TextView) convertView.findViewById(R.id.tv_date);
            holder.positionIcon = (ImageView) convertView.findViewById(R.id.iv_position);
            holder.firstLayout = (RelativeLayout) convertView.findViewById(R.id.rl_first);
            convertView.setTag(holder);
        } else {
            holder = (SexRecordDayViewHolder) convertView.getTag();
            resetViewHolder(holder);
        }
        DateTime dateTime = datetimeList.get(position);
        Calendar data = monthCalendarData.get("" + DateUtil.toTimestamp(dateTime));
        render(holder, dateTime, data);
        return convertView;
    }

    private void resetViewHolder(SexRecordDayViewHolder holder) {

        holder.dateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, NORMAL_TEXT_SIZE);
        holder.dateText.setTextColor(resources.getColor(R.color.sex_calendar_safe));
        holder.positionIcon.setVisibility(View.INVISIBLE);
        holder.firstLayout.setBackgroundResource(R.drawable.calendar_tx_bg__transparency);

    }

    protected void render(SexRecordDayViewHolder holder, DateTime datetime, Calendar data) {
        renderBackground(holder, datetime, data);
        renderText(holder.dateText, datetime, data);
        renderPosition(holder, datetime, data);

    }

    private void renderPosition(SexRecordDayViewHolder holder, DateTime datetime, Calendar data) {
        // Queries the database for each cell rendered, keyed by the same timestamp as the month
        // map. A missing record, or one without an id, hides the icon.
        Sex sex = mDbUtils.getSex(DateUtil.toTimestamp(datetime));
        if (sex == null || sex.getId() == null) {
            holder.positionIcon.setVisibility(View.INVISIBLE);
            return;
        }

        // A positive value is used directly as a drawable resource id.
        if (sex.getSexPositionPic() > 0) {
            holder.positionIcon.setVisibility(View.VISIBLE);
            holder.positionIcon.setImageResource(sex.getSexPositionPic());
        } else {
            holder.positionIcon.setVisibility(View.INVISIBLE);
        }
    }

    private void renderText(TextView textView, DateTime datetime, Calendar data) {

        // Colors follow a precedence. Days outside the shown month get the greyed color regardless
        // of data. Otherwise a period day, status 1 or a pregnancy period outside its middle phase
        // beats the ovulation day, which beats the ovulation window; anything else stays the safe
        // color.
        int textColor = R.color.sex_calendar_safe;
        if (isNotCurrentMoth(datetime)) {
            textColor = R.color.sex_calendar_not_current_month;
        } else if (data != null) {
            // && binds tighter than ||, so the last term reads isInPregnancyPeriod &&
            // !isInPregnancyMiddlePeriod. For example, a day in pregnancy and in the middle phase,
            // with no period and status 0, makes the whole test false and falls through to the
            // ovulation checks.
            if (data.isYueJing() || data.getStatus() == 1
                    || data.isInPregnancyPeriod
                    && !data.isInPregnancyMiddlePeriod) {
                textColor = R.color.sex_calendar_dontaa;
            } else if (data.isOvulateDay()) {
                textColor = R.color.sex_calendar_painuanri;
            } else if (data.isovulateCycle()) {
                textColor = R.color.sex_calendar_painuanqi;
            }
        }
        textView.setText("" + datetime.getDay());
        textView.setTextColor(resources.getColor(textColor));
    }

    /**
     * Check whether datetime is on the selected dates
     */
    private boolean isSelectedDay(DateTime datetime) {
        if (selectDate == null)
            return false;
        return selectDate.isSameDayAs(datetime);
    }

    private boolean isNotCurrentMoth(DateTime datetime) {
        // Compares the month number with the month last set through setAdapterDateTime.
        return (datetime.getMonth() != month);
    }

    /**
     * Change background color of the cell based on whether the date is
     * today, in the current month and whether the date is selected
     */
    private void renderBackground(SexRecordDayViewHolder holder, DateTime datetime, Calendar data) {
        // Without a Calendar record for the day, both backgrounds are left as they are.
        if (data == null || datetime == null)
            return;
        // Reset background
        if (datetime.isSameDayAs(today)) { // 如果是今天
            holder.allLayout.setBackgroundColor(context.getResources().getColor(R.color.sex_calendar_bg_today));
        } else {
            holder.allLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

        // 非本月
        if (isNotCurrentMoth(datetime)) {
            holder.firstLayout.setBackgroundResource(R.drawable.calendar_tx_bg__transparency);
            return;
        }
        if (isSelectedDay(datetime)) {
            holder.firstLayout.setBackgroundResource(R.drawable.cld_bg_sltdaybox);
        } else {
            holder.firstLayout.setBackgroundResource(R.drawable.calendar_tx_bg__transparency);
        }
    }

    public void setAdapterDateTime(DateTime dateTime) {
        if (dateTime != null)
            setAdapterDateTime(dateTime.getYear(), dateTime.getMonth());
    }

    public void setAdapterDateTime(int year, int month) {
        this.year = year;
        this.month = month;
        // Replaces the date list, and getCount follows the new list size. The grid picks up the
        // new dates after notifyDataSetChanged.
        datetimeList = CalendarDateBuilder.buildMonthDates(this.month, this.year, startDayOfWeek, sixWeeksInCalendar);
    }

    public DateTime getSelectDate() {
        return selectDate;
    }

    public void setSelectDate(DateTime selectDate) {
        this.selectDate = selectDate;
    }

    public void setMonthPeriod(TreeMap<String, Calendar> data) {
        monthCalendarData = data;
    }

}
