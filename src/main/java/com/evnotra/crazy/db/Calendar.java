/*
 * Holds one day of a cycle calendar: the recorded fields (period status, ovulation, pregnancy,
 * symptoms, mood, flow and more), the sync bookkeeping required by DateSyncDataInterface, and
 * transient flags used for display. Recorded fields change through plain setters or through the
 * set...Jo methods, which also return a small JSON object holding the day's date and the one
 * changed field. toLuaTable turns status, ovulate and pregnancy into Lua tables tagged with
 * LUA_PERIOD_STATUS bits, and the name methods turn dysmenorrhea and the symptom list into Chinese
 * labels. The period flag and the suggested-sex flag are coupled, so their setters must run in
 * order.
 */
package com.evnotra.crazy.db;

import android.text.TextUtils;

import com.evnotra.crazy.utils.LuaConverter;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.DateUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.keplerproject.luajava.LuaException;
import org.keplerproject.luajava.LuaObject;
import org.keplerproject.luajava.LuaState;

public class Calendar implements DateSyncDataInterface {
    // 本地日历状态
    public static final int STATUS_NONE = 0;
    /**
     * status holds STATUS_START (1) on the day a period begins and STATUS_END (2) on the day it
     * ends; toLuaTable tests the same literal values.
     */
    public static final int STATUS_START = 1;
    // 开始状态
    public static final int STATUS_END = 2;
    // 结束状态

    // 本地经期情绪
    public static final int MOOD_NONE = 0;
    // 情绪未记录
    public static final int MOOD_XS = 1;
    // 心烦
    public static final int MOOD_BKX = 2;
    // 不开心
    public static final int MOOD_YB = 3;
    // 郁闷
    public static final int MOOD_BC = 4;
    // 焦躁
    public static final int MOOD_KX = 5;
    // 开心

    // 本地经量
    public static final int BLOODVOLUME_NONE = 0;
    // 经量未记录
    public static final int BLOODVOLUME_TOO_MUCH = 3;
    // 量多
    public static final int BLOODVOLUME_NORMAL = 1;
    // 正常
    public static final int BLOODVOLUME_LITE = 2;
    // 量少
    // 本地痛经
    public static final int DYSMENORRHEA_NONE = 0;
    // 无痛经
    public static final int DYSMENORRHEA_HEAVY = 3;
    // 重度痛经
    public static final int DYSMENORRHEA_MEDIUM = 2;
    // 中度痛经
    public static final int DYSMENORRHEA_LIGHT = 1;
    // 轻度痛经
    public static final int ZHENGZHUANG_STST = 1;// 身体酸痛
    /**
     * Symptom codes 1 to 13 are the numbers stored comma-separated in zhengzhuang and turned back
     * into labels by getZhengZhuangIndexName.
     */
    public static final int ZHENGZHUANG_FR = 2;// 发热
    public static final int ZHENGZHUANG_TT = 3;// 头痛
    public static final int ZHENGZHUANG_XY = 4;// 眩晕
    public static final int ZHENGZHUANG_OT = 5;// 呕吐
    public static final int ZHENGZHUANG_SM = 6;// 失眠
    public static final int ZHENGZHUANG_XFZZ = 7;// 小腹胀痛
    public static final int ZHENGZHUANG_FT = 8;// 腹痛
    public static final int ZHENGZHUANG_YT = 9;// 腰痛
    public static final int ZHENGZHUANG_RFZT = 10;// 乳房胀痛
    public static final int ZHENGZHUANG_SB = 11;// 生病
    public static final int ZHENGZHUANG_SMBZ = 12;// 睡眠不足
    public static final int ZHENGZHUANG_FJQCX = 13;// 非经期出血
    /**
     * index is set by no constructor, yet equals, hashCode and toString include it, so two objects
     * with identical recorded fields still differ if their index differs.
     */
    public int index = 0;

    /**
     * id may be null, so equals compares it with ListUtils.isEqual rather than with ==.
     */
    private Long id;
    /**
     * date is an int day value; DateUtil.toDateTime converts it for formatting in getDateString
     * and in the JSON built by the set...Jo methods.
     */
    private int date;
    private int sync_status;
    private int sync_time;
    private int isdelete;
    private boolean forecast;
    private int status;
    // 日历状态，是经期开始还是经期结束
    private int dysmenorrhea;
    // 痛经
    private int ovulate;
    // 排卵
    private double weight;
    // 体重
    private int drug;
    // 是否用药
    private int night;
    private int baidai;

    /**
     * toLuaTable maps pregnancy 1 to LUA_PERIOD_STATUS_PREGNANCE and 2 to
     * LUA_PERIOD_STATUS_PREGNANCE_END; any other value adds no table.
     */
    private int pregnancy;
    // 是否怀孕
    private String zhengzhuang;
    // 症状
    private String remarks;
    // 备注
    private int isbaidai;
    // 是否有白带1或者0
    private int mood;
    // 情绪
    private int bloodvolume;
    // 经量
    private int folate;
    // 女方是否服用过叶酸
    private int preendreason;
    // 流产原因，数字
    private String preendmsg;
    // 流产原因，文字
    private int mate_folate;
    // 男方是否服用过叶酸

    private boolean isYueJing = false;
    /**
     * isOvulateCycle, isOvulateDay and isSuggestSex are display flags that the full constructor
     * does not take; they start false and are compared in equals.
     */
    private boolean isOvulateCycle = false;
    private boolean isOvulateDay = false;
    /**
     * isSuggestSex can only be true while isYueJing is false; setYueJing clears it and
     * setSuggestSexDay refuses to set it on a period day.
     */
    private boolean isSuggestSex = false;
    /**
     * These public flags have no accessors and take no part in equals, hashCode or toString.
     */
    public boolean isInPregnancyPeriod = false;
    public boolean isBetweenPregnancyRecordAndPregnEndDate = false;
    public boolean isInPregnancyMiddlePeriod = false;
    /**
     * The forecast flags default to true, unlike the other display flags, which default to false.
     */
    public boolean isForcecastYueJin = true;
    // 预测月经期
    public boolean isForcecastOvulate = true; // 预测排卵
    public boolean isRecordSomething;// 是否记录了什么东东

    // calendar flag start
    /**
     * 未知
     */
    public static final int LUA_PERIOD_STATUS_UNKNOW = 0x00;
    /**
     * 正常
     */
    public static final int LUA_PERIOD_STATUS_NORMAL = 0x01;

    /**
     * 经期开始
     */
    public static final int LUA_PERIOD_STATUS_START = 0x02;
    /**
     * 经期过程
     */
    public static final int LUA_PERIOD_STATUS_BLOOD_S = 0x04;
    /**
     * 经期结束
     */
    public static final int LUA_PERIOD_STATUS_BLOOD_END = 0x08;
    /**
     * 排卵
     */
    public static final int LUA_PERIOD_STATUS_OVALTE_START = 0x10;
    /**
     * 排卵期
     */
    public static final int LUA_PERIOD_STATUS_OVALTE_DAY = 0x20;
    /**
     * 排卵过程
     */
    public static final int LUA_PERIOD_STATUS_OVALTE_S = 0x40;
    /**
     * 排卵结束
     */
    public static final int LUA_PERIOD_STATUS_OVALTE_END = 0x80;
    /**
     * Each status value is a distinct single bit, so several can be OR-ed into luaPeriodStatus and
     * tested with &; for example 0x02 | 0x20 = 0x22 marks a period start that is also an ovulation
     * day.
     */
    public static final int LUA_PERIOD_STATUS_END = 0x100;
    /**
     * 没有记月经的日期
     */
    public static final int LUA_PERIOD_STATUS_BLOOD_FINISH = 0x200;
    /**
     * 怀疑有的有可能孕中的日期
     */
    public static final int LUA_PERIOD_STATUS_PREGNANCE = 0x400;
    /**
     * 孕中肯定的日期
     */
    public static final int LUA_PERIOD_STATUS_PREGNANCE_END = 0x800;

    /**
     * 经期的段状态0x200(missing) 0x02(开始) 0x04(经期) 0x08(结束) 排卵期 0x10(排卵) 0x20(排卵期) 0x40(过程)
     * 0x80(结束)
     */
    public int luaPeriodStatus = LUA_PERIOD_STATUS_UNKNOW;
    // calendar flag end
    public Calendar() {

    }

    /**
     * Passes the date through DateUtil.dayStart, whereas the full constructor and setDate store
     * their value unchanged, so callers of those must supply an already normalized date
     * themselves.
     */
    public Calendar(int date) {
        this.id = null;
        this.date = DateUtil.dayStart(date);
    }

    /**
     * Leaves date at 0 and every other field at its default.
     */
    public Calendar(Long id) {
        this.id = id;
    }

    /**
     * Sets only the recorded and sync fields; index, the display flags and luaPeriodStatus keep
     * their defaults.
     */
    public Calendar(Long id, int date, int sync_status, int sync_time, int isdelete, boolean forecast, int status,
                    int dysmenorrhea, int ovulate, double weight, int drug, int night, int baidai, int pregnancy, String zhengzhuang,
                    String remarks, int isbaidai, int mood, int bloodvolume, int folate, int preendreason, String preendmsg, int mate_folate) {
        this.id = id;
        this.date = date;
        this.sync_status = sync_status;
        this.sync_time = sync_time;
        this.isdelete = isdelete;
        this.forecast = forecast;
        this.status = status;
        this.dysmenorrhea = dysmenorrhea;
        this.ovulate = ovulate;
        this.weight = weight;
        this.drug = drug;
        this.night = night;
        this.baidai = baidai;
        this.pregnancy = pregnancy;
        this.zhengzhuang = zhengzhuang;
        this.remarks = remarks;
        this.isbaidai = isbaidai;
        this.mood = mood;
        this.bloodvolume = bloodvolume;
        this.folate = folate;
        this.preendreason = preendreason;
        this.preendmsg = preendmsg;
        this.mate_folate = mate_folate;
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
    public int getDate() {
        return date;
    }

    @Override
    public void setDate(int date) {
        this.date = date;
    }

    @Override
    public int getSync_status() {
        return sync_status;
    }

    @Override
    public void setSync_status(int sync_status) {
        this.sync_status = sync_status;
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
    public int getIsdelete() {
        return isdelete;
    }

    @Override
    public void setIsdelete(int isdelete) {
        this.isdelete = isdelete;
    }

    public boolean getForecast() {
        return forecast;
    }

    public void setForecast(boolean forecast) {
        this.forecast = forecast;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDysmenorrhea() {
        return dysmenorrhea;
    }

    public void setDysmenorrhea(int dysmenorrhea) {
        this.dysmenorrhea = dysmenorrhea;
    }

    public int getOvulate() {
        return ovulate;
    }

    public void setOvulate(int ovulate) {
        this.ovulate = ovulate;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public int getDrug() {
        return drug;
    }

    public void setDrug(int drug) {
        this.drug = drug;
    }

    public int getNight() {
        return night;
    }

    public void setNight(int night) {
        this.night = night;
    }

    public int getBaidai() {
        return baidai;
    }

    public void setBaidai(int baidai) {
        this.baidai = baidai;
    }

    public int getPregnancy() {
        return pregnancy;
    }

    public void setPregnancy(int pregnancy) {
        this.pregnancy = pregnancy;
    }

    public String getZhengzhuang() {
        return zhengzhuang;
    }

    public void setZhengzhuang(String zhengzhuang) {
        this.zhengzhuang = zhengzhuang;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public int getIsbaidai() {
        return isbaidai;
    }

    public void setIsbaidai(int isbaidai) {
        this.isbaidai = isbaidai;
    }

    public int getMood() {
        return mood;
    }

    public void setMood(int mood) {
        this.mood = mood;
    }

    public int getBloodvolume() {
        return bloodvolume;
    }

    public void setBloodvolume(int bloodvolume) {
        this.bloodvolume = bloodvolume;
    }

    public int getFolate() {
        return folate;
    }

    public void setFolate(int folate) {
        this.folate = folate;
    }

    public int getPreendreason() {
        return preendreason;
    }

    public void setPreendreason(int preendreason) {
        this.preendreason = preendreason;
    }

    public String getPreendmsg() {
        return preendmsg;
    }

    public void setPreendmsg(String preendmsg) {
        this.preendmsg = preendmsg;
    }

    public int getMate_folate() {
        return mate_folate;
    }

    public void setMate_folate(int mate_folate) {
        this.mate_folate = mate_folate;
    }

    public boolean isYueJing() {
        return isYueJing;
    }

    public void setYueJing(boolean isYueJing) {
        // Any call, true or false, clears isSuggestSex, so setSuggestSexDay has to come after
        // setYueJing for a suggestion to survive.
        this.isSuggestSex = false;
        this.isYueJing = isYueJing;
    }

    public boolean isovulateCycle() {
        return this.isOvulateCycle;
    }

    public void setOvulateCycle(boolean isOvulateCycle) {
        this.isOvulateCycle = isOvulateCycle;
    }

    public boolean isOvulateDay() {
        return this.isOvulateDay;
    }

    public void setOvulateDay(boolean isOvulateDay) {
        this.isOvulateDay = isOvulateDay;
    }

    public boolean isSuggestSexDay() {
        return this.isSuggestSex;
    }

    public void setSuggestSexDay(boolean isSuggestSex) {
        // isYueJing is read at call time: after setYueJing(true), a call with true still leaves
        // the flag false.
        if (isYueJing()) {
            this.isSuggestSex = false;// 经期不需要标记适合同房的日子
        } else {
            this.isSuggestSex = isSuggestSex;
        }
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public String toString() {
        // Lists the recorded fields, index and the private display flags, but not the public
        // pregnancy and forecast flags.
        return "Calendar [id=" + id + ", date=" + date + ", sync_status=" + sync_status + ", sync_time=" + sync_time
                + ", isdelete=" + isdelete + ", forecast=" + forecast + ", status=" + status + ", dysmenorrhea=" + dysmenorrhea
                + ", ovulate=" + ovulate + ", weight=" + weight + ", drug=" + drug + ", night=" + night + ", baidai=" + baidai
                + ", pregnancy=" + pregnancy + ", zhengzhuang=" + zhengzhuang + ", remarks=" + remarks + ", isbaidai=" + isbaidai
                + ", mood=" + mood + ", bloodvolume=" + bloodvolume + ", folate=" + folate + ", mate_folate=" + mate_folate
                + ", preendreason=" + preendreason + ", preendmsg=" + preendmsg + ", index=" + index + ", isYueJing=" + isYueJing
                + ", isOvulateCycle=" + isOvulateCycle + ", isOvulateDay=" + isOvulateDay + ", isSuggestSex=" + isSuggestSex
                + ", luaPeriodStatus=" + luaPeriodStatus + "]";
    }

    /**
     * Builds a two-key object: the day's date formatted by DateUtil.formatDate, and the given key
     * with its value. A JSONException is printed and the object is returned with whatever was
     * already put; org.json drops a key whose value is null, so setRemarksJo(null) returns only
     * the date.
     */
    private JSONObject getJsonObj(String key, Object value) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("date", DateUtil.formatDate(DateUtil.toDateTime(this.getDate())));
            jo.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jo;
    }

    /**
     * Each set...Jo method stores the field first and then returns the JSON for that single
     * change, so setStatusJo(1) yields the formatted date plus "status": 1.
     */
    public JSONObject setStatusJo(int status) {
        this.status = status;
        return this.getJsonObj("status", status);
    }

    public JSONObject setRemarksJo(String remarks) {
        this.remarks = remarks;
        return this.getJsonObj("remarks", remarks);
    }

    public JSONObject setPregnancyJo(int pregnancy) {
        this.pregnancy = pregnancy;
        return this.getJsonObj("pregnancy", pregnancy);
    }

    /**
     * Same pattern as the ...Jo methods despite the name; the JSON key is preendreason.
     */
    public JSONObject setCancelPregnancyReasonInt(int preendreason) {
        this.preendreason = preendreason;
        return this.getJsonObj("preendreason", preendreason);
    }

    /**
     * Likewise writes preendmsg and returns it under the JSON key preendmsg.
     */
    public JSONObject setCancelPregnancyReason(String preendmsg) {
        this.preendmsg = preendmsg;
        return this.getJsonObj("preendmsg", preendmsg);
    }

    public JSONObject setOvulateJo(int ovulate) {
        this.ovulate = ovulate;
        return this.getJsonObj("ovulate", ovulate);
    }

    /**
     * 返回纯日期的字符串
     */
    public String getDateString() {
        // Uses the same conversion as the JSON date key, so both show the day in one format.
        return DateUtil.formatDate(DateUtil.toDateTime(this.getDate()));
    }

    /**
     * Adds one table per matching condition in the order ovulation, period, pregnancy; since
     * status and pregnancy each hold one value, a day yields at most three tables. For example
     * ovulate 1, status 1 and pregnancy 0 give two tables with status 0x20 then 0x02, and a day
     * with nothing recorded gives an empty list.
     */
    public ArrayList<LuaObject> toLuaTable(LuaState state) {
        ArrayList<LuaObject> tables = new ArrayList<LuaObject>();
        if (ovulate == 1) {
            tables.add(getLuaTable(state, date, Calendar.LUA_PERIOD_STATUS_OVALTE_DAY));
        }
        if (status == 1) {
            tables.add(getLuaTable(state, date, Calendar.LUA_PERIOD_STATUS_START));
        }
        if (status == 2) {
            // A recorded period end (status 2) is sent as LUA_PERIOD_STATUS_BLOOD_FINISH, not
            // LUA_PERIOD_STATUS_BLOOD_END.
            tables.add(getLuaTable(state, date, Calendar.LUA_PERIOD_STATUS_BLOOD_FINISH));
        }
        if (pregnancy == 1) {
            tables.add(getLuaTable(state, date, Calendar.LUA_PERIOD_STATUS_PREGNANCE));
        }
        if (pregnancy == 2) {
            tables.add(getLuaTable(state, date, Calendar.LUA_PERIOD_STATUS_PREGNANCE_END));
        }
        return tables;
    }

    /**
     * Creates a table through LuaConverter, named with the current time in milliseconds, and sets
     * its date and status fields. On LuaException the trace is printed and the table is returned
     * as far as it got, or null if creation itself failed; toLuaTable adds whatever comes back to
     * its list unchecked.
     */
    private LuaObject getLuaTable(LuaState state, int date, int tableType) {
        LuaObject object = null;
        try {
            object = LuaConverter.createTable(state, "LuaCalendar" + System.currentTimeMillis());
            LuaConverter.setField(object, "date", date);
            LuaConverter.setField(object, "status", tableType);
        } catch (LuaException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Writes the same two fields as Lua table source text; date 100 with type 2 gives {date = 100,
     * status = 2}.
     */
    public static String getluaTestString(int date, int tableType) {
        return ("{date = " + date + ", status = " + tableType + "}");
    }

    /**
     * Returns an empty string for DYSMENORRHEA_NONE and for any value outside 1 to 3.
     */
    public String getTongJinName() {
        String tongjinstring = "";
        switch (getDysmenorrhea()) {
            case DYSMENORRHEA_LIGHT:
                tongjinstring = "一级(轻度) 痛经";
                break;
            case DYSMENORRHEA_MEDIUM:
                tongjinstring = "二级(中度) 痛经";
                break;
            case DYSMENORRHEA_HEAVY:
                tongjinstring = "三级(重度) 痛经";
                break;
        }
        return tongjinstring;
    }

    /**
     * Maps one symptom code to its label; codes outside 1 to 13 give an empty string.
     */
    public String getZhengZhuangIndexName(int index) {
        String Name = "";
        switch (index) {
            case Calendar.ZHENGZHUANG_STST:
                Name = "身体酸痛";
                break;
            case Calendar.ZHENGZHUANG_FR:
                Name = "发热";
                break;
            case Calendar.ZHENGZHUANG_TT:
                Name = "头痛";
                break;
            case Calendar.ZHENGZHUANG_XY:
                Name = "眩晕";
                break;
            case Calendar.ZHENGZHUANG_OT:
                Name = "呕吐";
                break;
            case Calendar.ZHENGZHUANG_SM:
                Name = "失眠";
                break;
            case Calendar.ZHENGZHUANG_XFZZ:
                Name = "小腹胀痛";
                break;
            case Calendar.ZHENGZHUANG_FT:
                Name = "腹痛";
                break;
            case Calendar.ZHENGZHUANG_YT:
                Name = "腰痛";
                break;
            case Calendar.ZHENGZHUANG_RFZT:
                Name = "乳房胀痛";
                break;
            case Calendar.ZHENGZHUANG_SB:
                Name = "生病";
                break;
            case Calendar.ZHENGZHUANG_SMBZ:
                Name = "睡眠不足";
                break;
            case Calendar.ZHENGZHUANG_FJQCX:
                Name = "非经期出血";
                break;
            default:
                break;
        }
        return Name;
    }

    /**
     * Returns the labels of the stored codes joined by commas, or an empty string when zhengzhuang
     * is null or empty.
     */
    public String getZhengZhuangName() {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(zhengzhuang)) {
            // String.split drops trailing empty pieces, so "3,5," splits into two parts; a leading
            // or doubled comma still leaves empty parts, which the check below skips.
            String[] indexstrings = zhengzhuang.split(",");
            for (int i = 0; i < indexstrings.length; i++) {
                if (!TextUtils.isEmpty(indexstrings[i])) {
                    // A non-numeric piece throws NumberFormatException out of this method.
                    int index = Integer.parseInt(indexstrings[i]);
                    builder.append(this.getZhengZhuangIndexName(index));
                    // A comma follows every piece except the last array element, so "3,5" gives
                    // "头痛,呕吐"; an unknown code still adds its comma, so "99,3" gives ",头痛".
                    if (i != indexstrings.length - 1) {
                        builder.append(",");
                    }
                }
            }
        }
        return builder.toString();
    }

    /**
     * Compares the recorded fields, index, the private display flags and luaPeriodStatus, using
     * ListUtils.isEqual for the nullable id and TextUtils.equals for the nullable strings; weight
     * is compared with ==.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (o instanceof Calendar) {
            Calendar other = (Calendar) o;
            return ListUtils.isEqual(this.getId(), other.getId()) &&
                    this.date == other.date &&
                    this.sync_status == other.sync_status &&
                    this.sync_time == other.sync_time &&
                    this.isdelete == other.isdelete &&
                    this.forecast == other.forecast &&
                    this.status == other.status &&
                    this.dysmenorrhea == other.dysmenorrhea &&
                    this.ovulate == other.ovulate &&
                    this.weight == other.weight &&
                    this.drug == other.drug &&
                    this.night == other.night &&
                    this.baidai == other.baidai &&
                    this.pregnancy == other.pregnancy &&
                    TextUtils.equals(this.zhengzhuang, other.zhengzhuang) &&
                    TextUtils.equals(this.remarks, other.remarks) &&
                    this.isbaidai == other.isbaidai &&
                    this.mood == other.mood &&
                    this.bloodvolume == other.bloodvolume &&
                    this.folate == other.folate &&
                    this.mate_folate == other.mate_folate &&
                    this.index == other.index &&
                    this.isYueJing == other.isYueJing &&
                    this.isOvulateCycle == other.isOvulateCycle &&
                    this.isOvulateDay == other.isOvulateDay &&
                    this.isSuggestSex == other.isSuggestSex &&
                    this.luaPeriodStatus == other.luaPeriodStatus &&
                    this.sync_status == other.sync_status;
        } else {
            // The superclass is Object, whose equals is identity, and identity was already ruled
            // out above, so this branch returns false.
            return super.equals(o);
        }
    }

    @Override
    public int hashCode() {
        // Combines only fields that equals also compares, so equal objects hash alike; date 1 with
        // every other used field 0 gives 31^6 = 887503681.
        int result = date;
        result = 31 * result + sync_status;
        result = 31 * result + status;
        result = 31 * result + ovulate;
        result = 31 * result + pregnancy;
        result = 31 * result + index;
        result = 31 * result + luaPeriodStatus;
        return result;
    }
}
