/*
 * Holds one day's record of pregnancy observations keyed by date_day, and implements ASyncData so
 * shared sync code can read and set its id, date, sync status, sync time, time zone and deletion
 * flag. The maternal and fetal measurements are plain ints, and bad_habit and symptoms are
 * strings. A value of zero or less, or a null or empty string, means nothing was entered.
 * getMotherData, getBabyData and isEmpty all rely on that rule to decide what the record contains.
 */
package com.evnotra.babytracker.db;

import android.text.TextUtils;

import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.db.interfaces.ASyncData;
import com.evnotra.babytracker.utils.CommonUtils;

public class State implements ASyncData {

    /**
     * These are the values for status. A new record starts at BLOOD_NORMAL, and nothing in this
     * class checks that status holds one of these three.
     */
    public static final int BLOOD_NORMAL = 0;
    public static final int BLOOD_START = 1;
    public static final int BLOOD_END = 2;

    /**
     * Boxed Long, so it can stay null until setId or the full constructor supplies one.
     */
    private Long id;
    /**
     * The day this record belongs to. ASyncData types such as this and Weight use date_day,
     * whereas the BSyncData types Ultrasound and User use date_ms.
     */
    private long date_day;

    private int sync_status;
    /**
     * dateline is an int here but a long in Ultrasound and User, so a value moved between these
     * types must fit in 32 bits.
     */
    private int dateline;
    private int sync_time;
    /**
     * Both initializers run on every construction, before any constructor body. The no-arg
     * constructor keeps these current values, while the full constructor overwrites them with its
     * arguments, so a record rebuilt from saved values keeps its saved zone and cycle.
     */
    private int time_zone = CommonUtils.getTimezoneHours();
    private int cycle = RecordRepository.getCurrentCycle();

    private int is_deleted;
    /**
     * Each numeric entry from here down counts as recorded only when greater than zero. The two
     * String entries count only when non-null and non-empty.
     */
    private int vomiting;
    private String bad_habit;
    private int sleep_minute;
    private String symptoms;
    private int fundal_height;
    private int waistline;
    private int heart_rate;
    private int systolic_pressure;
    private int diastolic_pressure;
    private int fetus_heart_rate;
    private int fetus_biparietal_diameter;
    private int fetus_femur_length;
    private int fetus_crownrump_length;

    /**
     * Defaults to BLOOD_NORMAL. isEmpty ignores status, so a record whose only content is a
     * non-normal status still counts as empty.
     */
    private int status = BLOOD_NORMAL;

    /**
     * Leaves every measurement at zero or null, which isEmpty reports as empty.
     */
    public State() {
    }

    /**
     * Assigns all twenty-two arguments in declaration order, replacing the time zone and cycle
     * taken by the field initializers. Many arguments are adjacent ints, so two swapped by
     * position still compile.
     */
    public State(Long id, long date_day, int sync_status, int dateline,
            int sync_time, int time_zone, int cycle, int is_deleted, int vomiting, String bad_habit,
            int sleep_minute, String symptoms, int fundal_height, int waistline,
            int heart_rate, int systolic_pressure, int diastolic_pressure,
            int fetus_heart_rate, int fetus_biparietal_diameter,
            int fetus_femur_length, int fetus_crownrump_length, int status) {
        this.id = id;
        this.date_day = date_day;
        this.sync_status = sync_status;
        this.dateline = dateline;
        this.sync_time = sync_time;
        this.time_zone = time_zone;
        this.cycle = cycle;
        this.is_deleted = is_deleted;
        this.vomiting = vomiting;
        this.bad_habit = bad_habit;
        this.sleep_minute = sleep_minute;
        this.symptoms = symptoms;
        this.fundal_height = fundal_height;
        this.waistline = waistline;
        this.heart_rate = heart_rate;
        this.systolic_pressure = systolic_pressure;
        this.diastolic_pressure = diastolic_pressure;
        this.fetus_heart_rate = fetus_heart_rate;
        this.fetus_biparietal_diameter = fetus_biparietal_diameter;
        this.fetus_femur_length = fetus_femur_length;
        this.fetus_crownrump_length = fetus_crownrump_length;
        this.status = status;
    }

    public int getVomiting() {
        return vomiting;
    }

    public void setVomiting(int vomiting) {
        this.vomiting = vomiting;
    }

    public String getBad_habit() {
        return bad_habit;
    }

    public void setBad_habit(String bad_habit) {
        this.bad_habit = bad_habit;
    }

    public int getSleep_minute() {
        return sleep_minute;
    }

    public void setSleep_minute(int sleep_minute) {
        this.sleep_minute = sleep_minute;
    }

    public String getSymptoms() {
        return symptoms;
    }

    public void setSymptoms(String symptoms) {
        this.symptoms = symptoms;
    }

    public int getFundal_height() {
        return fundal_height;
    }

    public void setFundal_height(int fundal_height) {
        this.fundal_height = fundal_height;
    }

    public int getWaistline() {
        return waistline;
    }

    public void setWaistline(int waistline) {
        this.waistline = waistline;
    }

    public int getHeart_rate() {
        return heart_rate;
    }

    public void setHeart_rate(int heart_rate) {
        this.heart_rate = heart_rate;
    }

    public int getSystolic_pressure() {
        return systolic_pressure;
    }

    public void setSystolic_pressure(int systolic_pressure) {
        this.systolic_pressure = systolic_pressure;
    }

    public int getDiastolic_pressure() {
        return diastolic_pressure;
    }

    public void setDiastolic_pressure(int diastolic_pressure) {
        this.diastolic_pressure = diastolic_pressure;
    }

    public int getFetus_heart_rate() {
        return fetus_heart_rate;
    }

    public void setFetus_heart_rate(int fetus_heart_rate) {
        this.fetus_heart_rate = fetus_heart_rate;
    }

    public int getFetus_biparietal_diameter() {
        return fetus_biparietal_diameter;
    }

    public void setFetus_biparietal_diameter(int fetus_biparietal_diameter) {
        this.fetus_biparietal_diameter = fetus_biparietal_diameter;
    }

    public int getFetus_femur_length() {
        return fetus_femur_length;
    }

    public void setFetus_femur_length(int fetus_femur_length) {
        this.fetus_femur_length = fetus_femur_length;
    }

    public int getFetus_crownrump_length() {
        return fetus_crownrump_length;
    }

    public void setFetus_crownrump_length(int fetus_crownrump_length) {
        this.fetus_crownrump_length = fetus_crownrump_length;
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public long getDate_day() {
        return date_day;
    }

    @Override
    public void setDate_day(long date_day) {
        this.date_day = date_day;
    }

    @Override
    public int getSync_status() {
        return sync_status;
    }

    @Override
    public void setSync_status(int sync_status) {
        this.sync_status = sync_status;
    }

    public int getDateline() {
        return dateline;
    }

    public void setDateline(int dateline) {
        this.dateline = dateline;
    }

    @Override
    public int getSync_time() {
        return sync_time;
    }

    @Override
    public void setSync_time(int sync_time) {
        this.sync_time = sync_time;
    }

    @Override
    public int getTime_zone() {
        return time_zone;
    }

    @Override
    public void setTime_zone(int time_zone) {
        this.time_zone = time_zone;
    }

    public int getCycle() {
        return cycle;
    }

    public void setCycle(int cycle) {
        this.cycle = cycle;
    }

    @Override
    public int getIs_deleted() {
        return is_deleted;
    }

    @Override
    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }

    /**
     * Appends a label for each maternal measurement greater than zero, followed by the 、
     * separator. The fixed order is fundal_height, waistline, heart_rate, systolic_pressure,
     * diastolic_pressure.
     */
    public String getMotherData() {
        StringBuilder sb = new StringBuilder();
        if (fundal_height > 0) {
            sb.append("宫高");
            sb.append("、");
        }
        if (waistline > 0) {
            sb.append("腹围");
            sb.append("、");
        }
        if (heart_rate > 0) {
            sb.append("心率");
            sb.append("、");
        }
        if (systolic_pressure > 0) {
            sb.append("收缩压");
            sb.append("、");
        }
        if (diastolic_pressure > 0) {
            sb.append("舒张压");
            sb.append("、");
        }
        // The separator is a single char, so dropping the last char removes only the trailing one.
        // For example, with fundal_height 30 and heart_rate 72 the builder holds label, separator,
        // label, separator, and the result ends right after the second label.
        String s = sb.toString();
        if (!TextUtils.isEmpty(s)) {
            s = s.substring(0, s.length() - 1);
        } else {
            // When no measurement is above zero the result is an empty string, never null.
            s = "";
        }
        return s;
    }

    /**
     * Uses the same scheme as getMotherData over the four fetal measurements. The order is
     * fetus_heart_rate, fetus_biparietal_diameter, fetus_femur_length, fetus_crownrump_length.
     */
    public String getBabyData() {
        StringBuilder sb = new StringBuilder();
        if (fetus_heart_rate > 0) {
            sb.append("胎心");
            sb.append("、");
        }
        if (fetus_biparietal_diameter > 0) {
            sb.append("双顶径");
            sb.append("、");
        }
        if (fetus_femur_length > 0) {
            sb.append("股骨长");
            sb.append("、");
        }
        if (fetus_crownrump_length > 0) {
            sb.append("顶臀长");
            sb.append("、");
        }
        // With only fetus_femur_length set, the builder holds one label plus one separator, and
        // the cut leaves just that label.
        String s = sb.toString();
        if (!TextUtils.isEmpty(s)) {
            s = s.substring(0, s.length() - 1);
        } else {
            s = "";
        }
        return s;
    }

    /**
     * Returns false at the first field that holds data. It returns true only when vomiting,
     * sleep_minute and all nine measurements are zero or negative and bad_habit and symptoms are
     * null or empty. Id, date, sync fields, cycle and status are not checked.
     */
    public boolean isEmpty() {
        if (vomiting > 0) {
            return false;
        }
        // TextUtils.isEmpty treats null as empty, so an unset bad_habit does not count as data.
        if (!TextUtils.isEmpty(bad_habit)) {
            return false;
        }
        if (sleep_minute > 0) {
            return false;
        }
        if (!TextUtils.isEmpty(symptoms)) {
            return false;
        }
        if (fundal_height > 0) {
            return false;
        }
        if (waistline > 0) {
            return false;
        }
        if (heart_rate > 0) {
            return false;
        }
        if (systolic_pressure > 0) {
            return false;
        }
        if (diastolic_pressure > 0) {
            return false;
        }
        if (fetus_heart_rate > 0) {
            return false;
        }
        if (fetus_biparietal_diameter > 0) {
            return false;
        }
        if (fetus_femur_length > 0) {
            return false;
        }
        if (fetus_crownrump_length > 0) {
            return false;
        }
        return true;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }


}
