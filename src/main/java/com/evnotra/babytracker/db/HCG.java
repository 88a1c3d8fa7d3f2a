/*
 * Stores one blood-test entry: HCG, progesterone and E2 readings with their unit strings, a remark
 * and a picture link, plus the date, time-zone, cycle, deletion and sync fields that every
 * BSyncData record here carries. HCG growth is judged against an earlier entry as a compound daily
 * rate, (current / previous)^(1 / days) - 1. That rate is graded into integer level codes, which
 * the analysis methods turn into fixed Chinese messages. Progesterone is graded by unit-specific
 * thresholds into the same kind of codes. The earlier entry is either passed in or looked up
 * through RecordRepository, and rate grading reports HCG_DOUBLE_OVER instead of a rate past
 * pregnancy day 56 or at a standard value of 10000 and above.
 */
package com.evnotra.babytracker.db;

import android.content.Context;
import android.support.annotation.NonNull;

import com.evnotra.babytracker.db.interfaces.BSyncData;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.lib.utilandview.helper.DateUtils2;

import java.util.ArrayList;
import java.util.List;

public class HCG implements BSyncData,Comparable<HCG> {
    private Long id;
    private long date_ms;
    private int sync_status;//是否已同步
    private long dateline;
    private int sync_time;
    /**
     * Both defaults are evaluated whenever an instance is created, including through the full
     * constructor, which then overwrites them, so every construction calls
     * CommonUtils.getTimezoneHours and RecordRepository.getCurrentCycle.
     */
    private int time_zone = CommonUtils.getTimezoneHours();
    private int cycle = RecordRepository.getCurrentCycle();
    private int is_deleted;
    /**
     * Readings are kept as integers scaled by 100: getStandardHCGValue divides hcg by 100 and
     * getProgLocalLevel divides prog by 100, so a stored 123456 stands for 1234.56.
     */
    private int hcg;
    private String hcg_unit;
    private int prog;
    private String prog_unit;
    private int e2;
    private String e2_unit;
    private String remark;
    private String pic_url;

    /**
     * Tolerance for the float threshold checks: a value within 0.0001 of a boundary counts as
     * reaching it, so a rate computed as 0.65999 still grades as good.
     */
    private final static double limit = 0.0001;

    public HCG(){}

    public HCG(Long id, long date_ms, int sync_status, long dateline, int sync_time, int time_zone, int cycle, int is_deleted, int hcg, String hcg_unit, int prog, String prog_unit, int e2, String e2_unit, String remark, String pic_url) {
        this.id = id;
        this.date_ms = date_ms;
        this.sync_status = sync_status;
        this.dateline = dateline;
        this.sync_time = sync_time;
        this.time_zone = time_zone;
        this.cycle = cycle;
        this.is_deleted = is_deleted;
        this.hcg = hcg;
        this.hcg_unit = hcg_unit;
        this.prog = prog;
        this.prog_unit = prog_unit;
        this.e2 = e2;
        this.e2_unit = e2_unit;
        this.remark = remark;
        this.pic_url = pic_url;
    }

    public int getTime_zone() {
        return time_zone;
    }

    public void setTime_zone(int time_zone) {
        this.time_zone = time_zone;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getDate_ms() {
        return date_ms;
    }

    public void setDate_ms(long date_ms) {
        this.date_ms = date_ms;
    }

    public long getDateline() {
        return dateline;
    }

    /**
     * An int argument binds to this overload rather than setDateline(long) at the end of the
     * class; both write the same long field.
     */
    public void setDateline(int dateline) {
        this.dateline = dateline;
    }

    public int getSync_time() {
        return sync_time;
    }

    public void setSync_time(int sync_time) {
        this.sync_time = sync_time;
    }

    public int getIs_deleted() {
        return is_deleted;
    }

    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }

    public int getHcg() {
        return hcg;
    }

    public void setHcg(int hcg) {
        this.hcg = hcg;
    }

    public String getHcg_unit() {
        return hcg_unit;
    }

    public void setHcg_unit(String hcg_unit) {
        this.hcg_unit = hcg_unit;
    }

    public int getProg() {
        return prog;
    }

    public void setProg(int prog) {
        this.prog = prog;
    }

    public String getProg_unit() {
        return prog_unit;
    }

    public void setProg_unit(String prog_unit) {
        this.prog_unit = prog_unit;
    }

    public int getE2() {
        return e2;
    }

    public void setE2(int e2) {
        this.e2 = e2;
    }

    public String getE2_unit() {
        return e2_unit;
    }

    public void setE2_unit(String e2_unit) {
        this.e2_unit = e2_unit;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public int getSync_status() {
        return sync_status;
    }

    public void setSync_status(int sync_status) {
        this.sync_status = sync_status;
    }

    public int getCycle() {
        return cycle;
    }

    public void setCycle(int cycle) {
        this.cycle = cycle;
    }


    /**
     * 获取分析结果
     * @param previous 之前的一条hcg
     */
    public List<String> getAnalyzeResult(Context context, HCG previous) {
        int day = CommonUtils.getPregnancyDays(dateline);
        // Without an earlier entry no rate can be computed: the list holds only the cut-off notice
        // when this value is at least 10000 or the pregnancy day is past 56, and is empty
        // otherwise.
        if(previous == null) {
            List<String> result = new ArrayList<>();
            if(getStandardHCGValue() >= 10000 || day > 56) {
                result.add("孕8周后或血值一万以上，HCG翻倍减缓属于正常情况，故系统不再计算");
            }
            return result;
        }
        float preHCG = previous.getStandardHCGValue();
        // The day gap runs from the earlier entry's dateline to this one's, as counted by
        // DateUtils2; the earlier value, the gap and this entry's pregnancy day feed the private
        // overload.
        int numDay = DateUtils2.fromSeconds(previous.getDateline()).numDaysFrom(DateUtils2.fromSeconds(dateline));
        return getAnalyzeResult(preHCG,numDay,day);
    }

    /**
     * 获取 增长率
     */
    public int getP(){
        // The earlier entry is fetched from the repository rather than passed in, and 0 is
        // returned when none is found. Example: 100 followed by 400 two days later gives sqrt(4) -
        // 1 = 1.0, reported as 100.
        HCG previous = getLastHCG(this);
        return previous == null ? 0 : (int)(getSpeed(getStandardHCGValue(),previous.getStandardHCGValue(),DateUtils2.fromSeconds(previous.getDateline()).numDaysFrom(DateUtils2.fromSeconds(dateline))) * 100);
    }

    private HCG getLastHCG(HCG cur) {
        if(cur == null)return null;

        // The query ends at the start of the record's day, so records from the same day are left
        // out.
        List<HCG> hcgs = RecordRepository.getHcgsAfter(DateUtils2.dayStartSeconds(cur.getDateline()));
        if(hcgs.size() == 0)return null;

        // Only entries whose own pregnancy day falls within 1..56 are kept; the last kept element
        // is returned, so which record is chosen depends on the order getHcgsAfter returns.
        List<HCG> validHcgs = new ArrayList<>();
        for (HCG hcg : hcgs)
            if(isHcgDayValid(hcg))
                validHcgs.add(hcg);

        return validHcgs.size() == 0 ? null : validHcgs.get(validHcgs.size() - 1);
    }

    /**
     * 判断hcg比例结果是否有效，检测日期是否早于(怀孕+8周)
     */
    private boolean isHcgDayValid(HCG hcg) {
        if(hcg == null)return false;
        int day = CommonUtils.getPregnancyDays(hcg.getDateline());
        // Day 56, eight weeks, is still valid and day 57 is not; day 0 and negative days are
        // rejected as well.
        return day > 0 && day <= 56;
    }

    /**
     * 获取hcg增长级别
     * @param cur 用来比较的一条hcg
     */
    public int getHCGRateLevel(HCG cur) {
        // cur is the earlier entry: the day gap runs from cur's dateline to this entry's, and the
        // level is graded on this entry's pregnancy day.
        if(cur == null)return 0;
        return getHCGRateLevel(cur.getStandardHCGValue(),DateUtils2.fromSeconds(cur.getDateline()).numDaysFrom(DateUtils2.fromSeconds(dateline)),CommonUtils.getPregnancyDays(dateline));
    }


    /**
     * 获取hcg增长的分析结果
     * @param p 之前的hcg值
     * @param day 天数差
     * @param pday 当前记录的孕期天数
     */
    private List<String> getAnalyzeResult(float p, int day, int pday) {
        List<String> result = new ArrayList<>();
        // The percentage is built before the level is known; for HCG_DOUBLE_OVER it is left out of
        // the message, and level 0 yields an empty list.
        int level = getHCGRateLevel(p,day,pday);
        // The int cast truncates to a whole percent, so a rate of 0.414 shows as 41%.
        String growPercent = "增长率" + (int)(getSpeed(getStandardHCGValue(),p, day) * 100) + "%";

        if(level == HCG_NORMAL_INCEASE) {
            result.add(growPercent + ",您的HCG增长速度良好祝您宫内好孕^_^");
        } else if(level == HCG_SLOW_INCREASE) {
            result.add(growPercent + ",您的HCG增长速度过慢，有流产及宫外孕的可能，请尽快与医生跟进确认");
        } else if (level == HCG_DOUBLE_OVER) {//孕8周后或HCG已达10000以上
            result.add("孕8周后或血值一万以上，HCG翻倍减缓属于正常情况，故系统不再计算");
        } else if(level == HCG_NORMAL_DOUBLE) {
            result.add(growPercent + ",您的HCG增长速度正常，请继续检查观测");
        }

        return result;
    }

    public String getProgAnalyzeResult() {
        // Grades this entry's own progesterone reading; no earlier entry is involved.
        return getProgAnalyzeResult(getProgLocalLevel());
    }

    /**
     * 获取hcg增长级别
     * @param p 之前的hcg值
     * @param day 天数差
     * @param pday 当前记录的孕期天数
     * @return 具体级别int
     */
    private int getHCGRateLevel(float p, int day, int pday) {
        // Despite its name, preHcg holds this entry's own standard value; a zero reading yields
        // level 0 before any other check.
        float preHcg = getStandardHCGValue();
        if(preHcg == 0)return 0;

        // The cut-off is checked before the p and day guards, so a large value grades as
        // HCG_DOUBLE_OVER even with no usable earlier entry.
        if(preHcg >= 10000 || pday > 56) {
            return HCG_DOUBLE_OVER;//不再计算
        }else if(p == 0 || day == 0) {
            // No earlier HCG value or no day gap gives no rate: level 0, as for a zero current value.
            return 0;
        }else{
            // Thresholds are checked from the top down. Example: 100 to 200 over two days gives
            // 2^(1/2) - 1 ≈ 0.414, which is above 0.29 but below 0.66, so HCG_NORMAL_DOUBLE; 100
            // to 120 over two days gives about 0.095, so HCG_SLOW_INCREASE.
            double g = getSpeed(preHcg, p, day);
            if(g > 0.66 || Math.abs(g - 0.66) < limit) {//大于0.66算好
                return HCG_NORMAL_INCEASE;
            } else if(g > 0.29 || Math.abs(g - 0.29) < limit) {//大于0.29算正常范围
                return HCG_NORMAL_DOUBLE;
            } else {//小于0.29 算过慢
                return HCG_SLOW_INCREASE;
            }
        }
    }

    /**
     * 获取增长率
     * @param a 当前值
     * @param p 之前的值
     * @param day 天数差
     */
    private double getSpeed(float a, float p, int day) {
        // This is the compound daily growth: the day-th root of the ratio, minus one. A ratio of 8
        // over 3 days gives 2 - 1 = 1.0.
        return Math.pow(a / p, 1 / (double)day) - 1;
    }

    /**
     * 获取当前hcg增长率
     */
    public int getHcgSpeed(HCG current) {
        // current must not be null, since it is dereferenced directly; like getHCGRateLevel(HCG),
        // it treats the argument as the earlier entry and returns the rate as a truncated
        // percentage.
        float hcgV = current.getStandardHCGValue();
        int days = DateUtils2.fromSeconds(current.getDateline()).numDaysFrom(DateUtils2.fromSeconds(dateline));
        return (int)(getSpeed(getStandardHCGValue(),hcgV,days) * 100);
    }

    /**
     * 获取标准单位的hcg值
     */
    public float getStandardHCGValue() {
        // Example: a stored 52345 becomes 523.45 before CommonUtils.roundFloat is applied.
        return CommonUtils.roundFloat(((float)hcg) / 100);
    }


    /**
     * These level codes are shared by HCG and progesterone grading: getProgLocalLevel reuses
     * HCG_NORMAL_INCEASE, HCG_NORMAL_DOUBLE and HCG_FAST_INCREASE, plus a bare 2, and
     * getProgAnalyzeResult reads them as good, normal, insufficient and below normal.
     */
    private final static int HCG_DOUBLE_OVER = 16;//孕8周后或hcg一万以上，系统不计算
    private final static int HCG_NORMAL_INCEASE = 6;//HCG增长正常
    private final static int HCG_NORMAL_DOUBLE = 1;//hcg在正常翻倍范围内
    private final static int HCG_SLOW_INCREASE = 8;//hcg增长过慢
    private final static int HCG_FAST_INCREASE = 7;//孕酮不足

    public int getProgLocalLevel() {
        // A zero reading, or a unit other than the three recognised strings, gives 0, which both
        // message lookups map to an empty string.
        if(prog == 0) return 0;
        float value = ((float)prog) / 100;
        if("nmol/L".equals(prog_unit)) {
            // Checks run from the highest threshold down, so the first match wins. Example: prog
            // 3000 is 30.0, which gives HCG_NORMAL_INCEASE under ng/mL but falls below 31.2 and
            // gives HCG_FAST_INCREASE under nmol/L.
            if(value >= 78)return HCG_NORMAL_INCEASE;
            if(value >= 46.8 || Math.abs(value - 46.8) < limit)return HCG_NORMAL_DOUBLE;
            if(value >= 31.2 || Math.abs(value - 31.2) < limit)return 2;
            return HCG_FAST_INCREASE;
        } else if("ng/mL".equals(prog_unit) || "\u03bcg/L".equals(prog_unit)) {
            if(value >= 25)return HCG_NORMAL_INCEASE;
            if(value >= 15)return HCG_NORMAL_DOUBLE;
            if(value >= 10)return 2;
            return HCG_FAST_INCREASE;
        }
        return 0;
    }

    @Override
    public int compareTo(@NonNull HCG another) {
        // Arguments are compared as another against this, so sorting puts later datelines first;
        // equal datelines fall back to date_ms, also latest first.
        if(another.dateline == dateline) {
            return Long.valueOf(another.date_ms).compareTo(date_ms);
        }else{
            return Long.valueOf(another.dateline).compareTo(dateline);
        }
    }

    /**
     * 本地化hcg结果
     */
    public static String getHCGResult(int level) {
        // These are the same texts as the list-based analysis, without the growth percentage; any
        // other level, including 0 and HCG_FAST_INCREASE, gives an empty string.
        if(level == HCG_NORMAL_INCEASE) {
            return "您的HCG增长速度良好祝您宫内好孕^_^";
        } else if(level == HCG_SLOW_INCREASE) {
            return "您的HCG增长速度过慢，有流产及宫外孕的可能，请尽快与医生跟进确认";
        } else if (level == HCG_DOUBLE_OVER) {//孕8周后或HCG已达10000以上
            return "孕8周后或血值一万以上，HCG翻倍减缓属于正常情况，故系统不再计算";
        } else if(level == HCG_NORMAL_DOUBLE) {
            return "您的HCG增长速度正常，请继续检查观测";
        }
        return "";
    }

    public static String getProgAnalyzeResult(int level) {
        // Any level not listed, including 0 and HCG_SLOW_INCREASE, leaves the empty string.
        String result = "";
        if(level == HCG_NORMAL_INCEASE) {
            result = "您的孕酮情况良好，祝您宫内好孕^_^";
        } else if(level == HCG_FAST_INCREASE) {
            result = "您的孕酮不足，有胎停育危险，请尽快与医生跟进检查";
        } else if(level == 2) {
            result = "您的孕酮较正常值低，请尽快与医生跟进检查";
        } else if(level == HCG_NORMAL_DOUBLE) {
            result = "您的孕酮属于正常范围，但也要持续留意喔";
        }
        return result;
    }

    public void setDateline(long dateline) {
        this.dateline = dateline;
    }
}
