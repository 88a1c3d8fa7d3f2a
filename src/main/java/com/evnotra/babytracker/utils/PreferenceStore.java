/*
 * Keeps app state in two private SharedPreferences files, config.ini and machine.ini, reached
 * through static getters and setters that share one lazily built instance. Account data, tokens,
 * search histories, reminders and fetal movement counting go to config.ini, which clearConfigPrefs
 * wipes. Sync times, the last login platform, environment and cached JSON such as ConfigEntity and
 * districts go to machine.ini, which only clearMachine wipes. Every write opens an editor and
 * calls apply(), so the new value is readable at once in this process while the disk write happens
 * later. Most object getters fall back to a new default when parsing yields null.
 */
package com.evnotra.babytracker.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.evnotra.babytracker.TrackerApplication;
import com.evnotra.babytracker.entity.BindAccountInfo;
import com.evnotra.babytracker.entity.ConfigEntity;
import com.evnotra.babytracker.entity.District;
import com.evnotra.babytracker.entity.LoginInfo2;
import com.evnotra.babytracker.entity.RedPoint;
import com.evnotra.lib.utilandview.helper.DateUtils2;
import com.evnotra.lib.utilandview.helper.NetworkUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PreferenceStore {

    /**
     * Backs config.ini; cleared as a whole by clearConfigPrefs.
     */
    private SharedPreferences configPrefs;
    /**
     * Backs machine.ini; untouched by clearConfigPrefs, so its values outlive a config reset.
     */
    private SharedPreferences machinePrefs;

    /**
     * Created on the first getSingleton call from the application returned by
     * TrackerApplication.getInstance(), which must already be set by then.
     */
    private static PreferenceStore instance;

    public static int counter = 0;
    public static int defaultCount = 3;
    public static int defaultFlag = 1;

    //单例模式
    private static PreferenceStore getSingleton() {
        // The unlocked null check skips the lock once the instance exists; the second check inside
        // the lock stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (PreferenceStore.class) {
                if (instance == null) {
                    instance = new PreferenceStore(TrackerApplication.getInstance());
                }
            }
        }
        return instance;
    }

    private PreferenceStore(Context context) {
        configPrefs = context.getSharedPreferences("config.ini", Context.MODE_PRIVATE);//存放配置档
        machinePrefs = context.getSharedPreferences("machine.ini", Context.MODE_PRIVATE);
    }

    /**
     * Each static accessor reaches the files through this method or getMachinePrefs, so whichever
     * static method runs first triggers creation of the singleton.
     */
    public static SharedPreferences getConfigPrefs() {
        return getSingleton().configPrefs;
    }

    public static SharedPreferences getMachinePrefs() {
        return getSingleton().machinePrefs;
    }

    /**
     * Each put helper uses its own editor and apply(), so several calls are separate commits; when
     * keys must change together, batch them on one editor as clearFetalMovementState does.
     */
    public static void putBooleanPref(SharedPreferences pref, String key, boolean value) {
        Editor editor = pref.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static void putIntPref(SharedPreferences pref, String key, int value) {
        Editor editor = pref.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static void putLongPref(SharedPreferences pref, String key, long value) {
        Editor editor = pref.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static void putStringPref(SharedPreferences pref, String key, String value) {
        Editor editor = pref.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void putStringSetPref(SharedPreferences pref, String key, Set<String> value) {
        Editor editor = pref.edit();
        editor.putStringSet(key, value);
        editor.apply();
    }

    /**
     * Removes only from config.ini; a machine.ini key with the same name is left in place.
     */
    public static void removePref(String key) {
        removePrefKey(getConfigPrefs(), key);
    }

    private static void removePrefKey(SharedPreferences pref, String key) {
        Editor editor = pref.edit();
        editor.remove(key);
        editor.apply();
    }

    /**
     * Joins the list into one string; an element containing the separator would come back from
     * getStringListPref as several elements, so callers replace commas with spaces before storing.
     */
    private static void putStringListPref(SharedPreferences pref, @NonNull String key, @NonNull List<String> list, @NonNull String seperator) {
        putStringPref(pref, key, TextUtils.join(seperator, list));
    }

    /**清config文件*/
    private void clearConfig() {
        Editor editor = configPrefs.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * 清除machine文件
     */
    public static void clearMachine() {
        SharedPreferences pref = getMachinePrefs();
        Editor editor = pref.edit();
        editor.clear();
        editor.apply();
    }

    /**清config文件*/
    public static void clearConfigPrefs() {
        getSingleton().clearConfig();
    }

    /**
     * getAccountInfo falls back to a default BindAccountInfo instead of null, and this expression
     * parses the stored JSON twice.
     */
    public static boolean isAdmin() {
        return getAccountInfo() != null && getAccountInfo().getIs_admin() == 1;//是否是管理员帐号
    }

    public static void saveAccountInfo(BindAccountInfo accountInfo) {
        String json = new Gson().toJson(accountInfo);
        putStringPref(getConfigPrefs(),"accountInfo",json);
    }

    /**
     * An empty or missing value makes Gson.fromJson return null, so callers get a new
     * BindAccountInfo; malformed stored JSON makes fromJson throw, which isPhoneBound catches.
     */
    public static BindAccountInfo getAccountInfo() {
        String json = getConfigPrefs().getString("accountInfo", "");
        BindAccountInfo accountInfo = new Gson().fromJson(json, BindAccountInfo.class);
        return accountInfo != null ? accountInfo : new BindAccountInfo();
    }

    public static String getAccountInfoJson() {
        return getConfigPrefs().getString("accountInfo", "");
    }

    /**
     * 返回用户id
     */
    @NonNull
    public static String getUid() {
        // Returns "0" when no uid has been stored.
        return getConfigPrefs().getString("UID", "0");
    }

    /**
     * 保存用户uid
     */
    public static void setUid(String uid) {
        putStringPref(getConfigPrefs(), "UID", uid);
    }

    /**
     * 返回登录后或者登陆过的AccessToken2
     */
    @NonNull
    public static String getAccessToken() {
        return getConfigPrefs().getString("AccessToken2", "");
    }

    /**
     * 是否存在AccessToken2
     */
    public static boolean hasAccessToken() {
        // True only when a non-empty token is stored; a missing key reads as the empty string.
        return !TextUtils.isEmpty(getAccessToken());
    }

    /**
     * 保存AccessToken2
     */
    public static void setAccessToken(String token) {
        putStringPref(getConfigPrefs(), "AccessToken2", token);
    }

    /**
     * 设置最后一次的登陆平台
     */
    public static void setLastLoginPlatform(String loginPlatform) {
        // Stored in machine.ini, so it survives clearConfigPrefs.
        putStringPref(getMachinePrefs(), "lastloginplatform", loginPlatform);
    }

    /**
     * 返回最后一次的登录平台
     *
     * @return LastLoginPlatform
     */
    @NonNull
    public static String getLastLoginPlatform() {
        return getMachinePrefs().getString("lastloginplatform", "");
    }

    /**
     * 设置当前时区
     */
    public static void setCurrentTimeZoneId(String currentTimeZoneId) {
        putStringPref(getMachinePrefs(), "currentTimeZoneID", currentTimeZoneId);
    }

    /*********************同步相关*************************/
    public static void setPullTime(int pullTime) {
        putIntPref(getConfigPrefs(), "pull_time", pullTime);
    }

    public static int getPullTime() {
        return getConfigPrefs().getInt("pull_time", 0);
    }

    /**
     * Keeps one "uid,time" entry per user in the machine.ini set "sync_time" by removing the
     * current user's old entry before adding the new one. For uid 42 and a stored set {"42,100",
     * "7,50"}, saving "200" removes "42,100" and stores {"7,50", "42,200"}. The comma in the
     * prefix keeps uid 4 from matching "42,100".
     */
    public static void saveSyncTime(String syncTime) {
        Set<String> syncTimeSet = getSyncTimeSet();
        if (syncTimeSet == null) {
            syncTimeSet = new HashSet<>();
        } else {
            // 复制一份，避免直接修改SharedPreferences返回的集合
            syncTimeSet = new HashSet<>(syncTimeSet);
        }
        String startTime = null;
        // Only the first entry found for this uid is replaced.
        for (String time : syncTimeSet) {
            if (time.startsWith(getUid() + ",")) {
                startTime = time;
                break;
            }
        }
        if (!TextUtils.isEmpty(startTime)) {
            syncTimeSet.remove(startTime);
        }
        syncTimeSet.add(getUid() + "," + syncTime);
        putStringSetPref(getMachinePrefs(), "sync_time", syncTimeSet);
    }

    public static Set<String> getSyncTimeSet() {
        // Returns null when the key is absent; the returned set belongs to SharedPreferences and
        // must be copied before changing, as saveSyncTime does.
        return getMachinePrefs().getStringSet("sync_time", null);
    }

    /**
     * Writes token, uid, nickname and the full entity JSON as four separate apply() commits; the
     * int uid becomes a string by concatenation, so 42 is stored as "42".
     */
    public static void saveLoginInfo(@NonNull LoginInfo2 entity) {
        setAccessToken(entity.getAccess_token());
        setUid(entity.getUid() + "");
        setThirdPartNick(entity.getNickname());
        putStringPref(getConfigPrefs(),"loginInfo2",new Gson().toJson(entity));
    }

    /**
     * 是否已绑定手机（管理员帐号也返回true）
     *
     * @return true 代表已绑定
     */
    public static boolean isPhoneBound() {
        // Admin accounts count as bound; any exception, such as one from malformed stored account
        // JSON, yields false.
        try {
            BindAccountInfo accountInfo = getAccountInfo();
            return accountInfo.isBindPhone() || accountInfo.getIs_admin() == 1;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 返回当前用户名
     */
    public static String getUsername() {
        BindAccountInfo accountInfo = getAccountInfo();
        return accountInfo != null ? accountInfo.getUsername() : "";
    }

    /**
     * 度量单位是否为厘米
     */
    public static boolean isCmUnit() {
        // Returns true until false has been stored under "CmUnit".
        return getConfigPrefs().getBoolean("CmUnit", true);
    }


    /**
     * Kept in machine.ini together with the rating JSON, so both survive clearConfigPrefs.
     */
    public static void setEvaluateUpdateTime(int updateTime) {
        putIntPref(getMachinePrefs(), "EvaluateUpdateTime", updateTime);
    }

    public static int getEvaluateUpdateTime() {
        return getMachinePrefs().getInt("EvaluateUpdateTime", 0);
    }

    public static String getEvaluateRatingJson() {
        return getMachinePrefs().getString("EvaluateRatingJson", "");
    }

    public static void setEvaluateRatingJson(String json) {
        putStringPref(getMachinePrefs(), "EvaluateRatingJson", json);
    }

    /**
     * 保存安装版本信息
     */
    public static void saveSubmitRatingData() {
        //获取当前版本号
        String versionName = NetworkUtil.getVersionName(TrackerApplication.getInstance());
        // Records the running app's version name; isRatingDataSubmitted compares against it, so
        // the answer turns false again whenever the version name changes.
        putStringPref(getConfigPrefs(), "HasSubmitRatingData2", versionName);
    }

    /**当前安装版本是否已提交评价信息*/
    public static boolean isRatingDataSubmitted() {
        String versionName = NetworkUtil.getVersionName(TrackerApplication.getInstance());//获取当前版本号
        String submitedVersionName = getConfigPrefs().getString("HasSubmitRatingData2", "");//获取已保存的版本号
        // A value saved under one version name and read under another gives false; an empty stored
        // value never equals a non-empty version name.
        return submitedVersionName.equals(versionName);
    }

    //标记用户的详细数据已提交
    public static void setHasSubmitUserData(boolean submit) {
        putBooleanPref(getConfigPrefs(), "HasSubmitUserData", submit);
    }

    //返回用户的详细数据是否已提交
    public static boolean hasSubmitUserData() {
        return getConfigPrefs().getBoolean("HasSubmitUserData", false);
    }

    public static void setThirdPartAvatar(String thirdPartAvatar) {
        putStringPref(getConfigPrefs(), "ThirdPartAvater", thirdPartAvatar);
    }

    public static String getThirdPartAvatar() {
        return getConfigPrefs().getString("ThirdPartAvater", "");

    }

    public static void setThirdPartNick(String thirdPartNick) {
        putStringPref(getConfigPrefs(), "ThirdPartNick", thirdPartNick);
    }

    public static String getThirdPartNick() {
        return getConfigPrefs().getString("ThirdPartNick", "");

    }

    public static void setWeightNotifyWeekDay(int weekDay) {
        putIntPref(getConfigPrefs(), "WeightNotifyWeekDay", weekDay);
    }

    public static int getWeightNotifyWeekDay() {
        // Defaults to 1 when unset.
        return getConfigPrefs().getInt("WeightNotifyWeekDay", 1);
    }

    public static String getWeightNotifyTime() {
        return getConfigPrefs().getString("WeightNotifyTime", "10:00");
    }

    public static void setWeightNotifyTime(String time) {
        putStringPref(getConfigPrefs(), "WeightNotifyTime", time);
    }

    public static void setAvatarUrl(String avatarUrl) {
        putStringPref(getConfigPrefs(), "avatarUrl", avatarUrl);
    }

    public static String getAvatarUrl() {
        return getConfigPrefs().getString("avatarUrl", "");
    }

    public static void setIsRename(int isRename){
        putIntPref(getConfigPrefs(),"isRename",isRename);
    }


    //--------------------提醒相关----------------------------

    public static String getBbtNotifyTime() {
        return getConfigPrefs().getString("BBTNotifyTime", "08:00");
    }

    public static void setBbtNotifyTime(String time) {
        putStringPref(getConfigPrefs(), "BBTNotifyTime", time);
    }

    /**
     * Each reminder slot has its own key suffixed with the position, and the fallback depends on
     * the slot: 1 gives "09:00", 2 gives "15:00", any other value such as 3 or 0 gives "21:00".
     * Position 2 with nothing stored reads "FetalMovementNotifyTime#2" and returns "15:00".
     */
    public static String getFetalMovementNotifyTime(int position) {
        String time;
        if (position == 1) {
            time = "09:00";
        } else if (position == 2) {
            time = "15:00";
        } else {
            time = "21:00";
        }
        return getConfigPrefs().getString("FetalMovementNotifyTime#" + position, time);
    }

    public static void setFetalMovementNotifyTime(int position, String time) {
        // Uses the same "#" plus position key as the getter, so the getter's fallback stops
        // applying once a slot is set.
        putStringPref(getConfigPrefs(), "FetalMovementNotifyTime#" + position, time);
    }


    public static boolean isFetalMovementThirstNotify() {
        return getConfigPrefs().getBoolean("FetalMovementNotifyThirst", false);
    }

    public static void setFetalMovementThirstNotify(boolean thirst) {
        putBooleanPref(getConfigPrefs(), "FetalMovementNotifyThirst", thirst);
    }

    public static int getFetalMovementNotifyWeek() {
        // Defaults to week 28 when unset.
        return getConfigPrefs().getInt("FetalMovementNotifyWeek", 28);
    }

    public static void setFetalMovementNotifyWeek(int week) {
        putIntPref(getConfigPrefs(), "FetalMovementNotifyWeek", week);
    }


    /**
     * Returns true without reading any preference.
     */
    public static boolean isAlwaysTrueFlag() {
        return true;
    }

    /**
     * Returns true without reading any preference.
     */
    public static boolean isAlwaysTrue() {
        return true;
    }

    public static void setAdStatisticsJson(String adStatisticsJson) {
        putStringPref(getConfigPrefs(), "adStatisticsJson", adStatisticsJson);
    }

    public static String getAdStatisticsJson() {
        return getConfigPrefs().getString("adStatisticsJson", "");
    }

    /*----------饮食相关----------*/
    public static void addDietSearchHistory(@Nullable String str) {
        // Null becomes empty, and commas become spaces because the history is stored as one
        // comma-joined string.
        str = str == null ? "" : str.trim();
        str = str.replace(",", " ");
        if (!TextUtils.isEmpty(str)) {
            List<String> dietSearchHistory = getDietSearchHistory();
            // An entry already found by CommonUtils.indexOfIgnoreCase stays where it is and
            // nothing is written; a new one goes to the front.
            if (CommonUtils.indexOfIgnoreCase(dietSearchHistory, str) < 0) {
                dietSearchHistory.add(0, str);
                // Keeps at most 200 entries, newest first: with 200 stored, adding one makes 201
                // and subList(0, 200) drops the oldest at the end.
                int size = Math.min(dietSearchHistory.size(), 200);
                putStringListPref(getConfigPrefs(), "dietSearchHistory", dietSearchHistory.subList(0, size), ",");
            }
        }
    }

    public static void removeDietSearchHistory(@Nullable String str) {
        str = str == null ? "" : str.trim();
        // Normalized as in addDietSearchHistory so the stored form can be found.
        str = str.replace(",", " ");
        if (!TextUtils.isEmpty(str)) {
            List<String> dietSearchHistory = getDietSearchHistory();
            int index = CommonUtils.indexOfIgnoreCase(dietSearchHistory, str);
            // Rewrites the list only when a match was found; otherwise the stored value is
            // unchanged.
            if (index >= 0) {
                dietSearchHistory.remove(index);
                putStringListPref(getConfigPrefs(), "dietSearchHistory", dietSearchHistory, ",");
            }
        }
    }

    public static void clearDietSearchHistory() {
        // After removal the getter returns an empty list.
        removePref("dietSearchHistory");
    }

    @NonNull
    public static ArrayList<String> getDietSearchHistory() {
        return getStringListPref(getConfigPrefs(), "dietSearchHistory", ",");
    }

    @NonNull
    private static ArrayList<String> getStringListPref(SharedPreferences pref, @NonNull String key, @NonNull String seperator) {
        // TextUtils.split treats the separator as a regular expression and returns an empty array
        // for an empty string, so a missing key gives an empty list rather than one empty element.
        String[] array = TextUtils.split(pref.getString(key, ""), seperator);
        // Arrays.asList is fixed-size, so copying into an ArrayList is what lets callers add and
        // remove entries.
        return new ArrayList<>(Arrays.asList(array));
    }

    public static void saveConfigEntity(ConfigEntity configEntity) {
        String json = JsonUtils.toJson(configEntity);
        // Stores an empty string when JsonUtils.toJson returns null.
        putStringPref(getMachinePrefs(), "ConfigEntity", json == null ? "" : json);
    }

    public static ConfigEntity getConfigEntity() {
        String json = getMachinePrefs().getString("ConfigEntity", "");
        ConfigEntity configEntity = JsonUtils.fromJson(json, ConfigEntity.class);
        // Returns a new ConfigEntity whenever JsonUtils.fromJson yields null.
        return configEntity != null ? configEntity : new ConfigEntity();
    }

    @NonNull
    public static ArrayList<String> getHistoryStrings() {
        return getStringListPref(getConfigPrefs(), "history_strs2", ",");
    }

    public static void addHistoryString(@Nullable String str) {
        // Delegates to the instance method, which writes through the singleton's configPrefs
        // field.
        getSingleton().addHistoryStringInternal(str);
    }

    public void addHistoryStringInternal(@Nullable String str) {
        // Commas are replaced before trimming, so a value like "tea," becomes "tea " and then
        // "tea".
        str = str != null ? str.replace(",", " ").trim() : "";
        if (!TextUtils.isEmpty(str)) {
            List<String> historyStrings = getHistoryStrings();
            int index = CommonUtils.indexOfIgnoreCase(historyStrings, str);
            // Unlike the diet history, a repeated entry found by CommonUtils.indexOfIgnoreCase is
            // removed and re-added at the front, so ["b", "a"] plus "a" becomes ["a", "b"].
            if (index >= 0) {
                historyStrings.remove(index);
            }
            historyStrings.add(0, str);
            // Caps the list at 100 entries, dropping the oldest from the end.
            int size = Math.min(100, historyStrings.size());
            putStringListPref(configPrefs, "history_strs2", historyStrings.subList(0, size), ",");
        }
    }

    public static void removeHistoryString(@Nullable String str) {
        getSingleton().removeHistoryStringInternal(str);
    }

    public void removeHistoryStringInternal(@Nullable String str) {
        str = str != null ? str.replace(",", " ").trim() : "";
        if (!TextUtils.isEmpty(str)) {
            List<String> historyStrings = getHistoryStrings();
            int index = CommonUtils.indexOfIgnoreCase(historyStrings, str.replace(",", " ").trim());
            // Writes back only when the entry was found.
            if (index >= 0) {
                historyStrings.remove(index);
                putStringListPref(configPrefs, "history_strs2", historyStrings, ",");
            }
        }
    }

    public static void clearHistoryStrings() {
        String key = "history_strs2";
        removePref(key);
    }


    public static void setRemind(boolean isRemind) {
        putBooleanPref(getConfigPrefs(), "isRemind", isRemind);
    }

    public static boolean isRemind() {
        // Returns true until false has been stored.
        return getConfigPrefs().getBoolean("isRemind", true);
    }

    public static void setFirstMessage(boolean type) {
        putBooleanPref(getConfigPrefs(), "FirstMessage", type);
    }

    /**
     * Read-and-clear: returns true on the first call while the key is absent and false afterwards,
     * because apply() updates the in-memory value at once; setFirstMessage(true) re-arms it.
     */
    public static boolean consumeFirstMessage() {
        boolean firstMessage = getConfigPrefs().getBoolean("FirstMessage", true);
        setFirstMessage(false);
        return firstMessage;
    }

    //红点
    public static void saveRedPoint(RedPoint redPoint) {
        String json = new Gson().toJson(redPoint);
        putStringPref(getConfigPrefs(),"RedPoint",json);
    }

    @NonNull
    public static RedPoint getRedPoint(){
        // An absent value parses to null and is replaced by a new RedPoint, which keeps the
        // @NonNull contract.
        String json = getConfigPrefs().getString("RedPoint","");
        RedPoint redPoint = new Gson().fromJson(json, RedPoint.class);
        return  redPoint !=null ? redPoint : new RedPoint();
    }

    public static int getEnvironment(){
        // Stored in machine.ini, reading 0 when unset.
        return getMachinePrefs().getInt("ENVIRONMENT",0);
    }

    public static void setEnvironment(int environment){
        putIntPref(getMachinePrefs(),"ENVIRONMENT",environment);
    }

    public static boolean isFavAnimationShown() {
        return getConfigPrefs().getBoolean("FavAnimationShowed", false);
    }

    public static void markFavAnimationShown() {
        putBooleanPref(getConfigPrefs(), "FavAnimationShowed", true);
    }

    /**
     * Same read-and-clear pattern as consumeFirstMessage: true only until the first call writes
     * false.
     */
    public static boolean consumeFirstInFavorite() {
        boolean isFirstFavorite = getConfigPrefs().getBoolean("isFirstInFavorite", true);
        putBooleanPref(getConfigPrefs(), "isFirstInFavorite", false);
        return isFirstFavorite;
    }

    public static void setDynamic(boolean isDynamic){
        // Uses its own editor here instead of putBooleanPref, with the same apply() behaviour.
        getMachinePrefs().edit().putBoolean("DYNAMIC",isDynamic).apply();
    }

    public static boolean isDynamic(){
        return getMachinePrefs().getBoolean("DYNAMIC", true);
    }

    public static Set<String> getEasyQuickReplies() {
        // Returns the set held by SharedPreferences when present, or a new empty set; copy it
        // before changing, as addEasyQuickReply does.
        return getConfigPrefs().getStringSet("easyQuickReply", new HashSet<>());
    }

    public static void addEasyQuickReply(String str) {
        String key = "easyQuickReply";
        // 复制一份，避免直接修改SharedPreferences返回的集合
        Set<String> easyQuickReplySet = new HashSet<>(getConfigPrefs().getStringSet(key, new HashSet<>()));
        // Adding a value already present leaves the size unchanged, so a duplicate never triggers
        // trimming.
        easyQuickReplySet.add(str);
        int maxCount = 200;
        // Above 200 entries the set is trimmed and saved on a background thread; until that runs,
        // reads still see the stored set without the new value.
        if (easyQuickReplySet.size() > maxCount) {
            trimStringSetAsync(key, easyQuickReplySet, maxCount);
        } else {
            putStringSetPref(getConfigPrefs(), key, easyQuickReplySet);
        }
    }

    // 在后台线程裁剪集合并保存
    private static void trimStringSetAsync(@NonNull final String key, final Set<String> set, final int maxCount) {
        // Runs trimStringSet on the computation scheduler and returns at once; the set passed in
        // is the caller's local copy, not the one SharedPreferences holds.
        io.reactivex.Completable.fromAction(() -> trimStringSet(set, maxCount, key)).subscribeOn(Schedulers.computation()).subscribe();
    }

    /**
     * Sorts so entries with three "@" parts come first, largest third part first, then keeps the
     * first maxCount and saves them. With maxCount 2 and values "x@y@20", "plain", "p@q@19", it
     * keeps "x@y@20" and "p@q@19". Third parts compare as strings, so "9" sorts ahead of "10".
     */
    private static void trimStringSet(Set set, int maxCount, @NonNull String key) throws Exception {
        ArrayList<String> values = new ArrayList(set);
        Collections.sort(values, (lhs, rhs) -> compareOrderTime(lhs, rhs));
        // The set is cleared and refilled in place before being written; subList needs maxCount
        // not above the list size, which holds because the caller only trims when size exceeds
        // maxCount.
        set.clear();
        set.addAll(values.subList(0, maxCount));
        putStringSetPref(getConfigPrefs(), key, set);
    }

    // 按"@"分隔的第三段降序比较
    private static int compareOrderTime(String lhs, String rhs) {
        // For one three-part value and one other, Boolean.compare(false, true) gives -1 when lhs
        // is the three-part one, placing it first.
        if (lhs != null && rhs != null) {
            String[] lhsSeq = lhs.split("@");
            String[] rhsSeq = rhs.split("@");
            // Values without exactly three "@" parts sort after all others and compare equal among
            // themselves.
            return lhsSeq.length == 3 && rhsSeq.length == 3 ? rhsSeq[2].compareTo(lhsSeq[2]) : Boolean.compare(rhsSeq.length == 3, lhsSeq.length == 3);
        } else {
            // A null value sorts after any non-null one, and two nulls compare equal.
            return lhs == null ? (rhs == null ? 0 : 1) : -1;
        }
    }

    public static void setLastWeChatPayOrder(int order, String trade_no) {
        String key = "lastWeChatPayOrderTypeAndTradeNo";

        // Type and trade number are joined with no separator, so order 2 and trade "T9" give
        // "2T9"; the getter reads the first character back as the type, so only orders 0 to 9
        // round-trip.
        String value = order + trade_no;
        putStringPref(getConfigPrefs(), key, value);
    }

    public static int getLastWeChatPayOrderType(String trade_no) {
        int type = 0;
        try {
            String key = "lastWeChatPayOrderTypeAndTradeNo";
            String str = getConfigPrefs().getString(key, "");
            // The first character is parsed as the type and the rest must equal trade_no; when
            // nothing is stored, the rest differs, or the first character is not a digit
            // (Integer.valueOf throws and is caught), the result is 0.
            if (!TextUtils.isEmpty(str) && str.length() > 1) {
                String trade = str.substring(1);
                if (!TextUtils.isEmpty(trade) && trade.equals(trade_no)) {
                    type = Integer.valueOf(str.substring(0, 1));
                }
            }
        } catch (Exception ignored) {

        }
        return type;
    }


    public static void setLastWeChatPayLogid(String logidStr, String trade_nocard) {
        String key = "LastWeChatPayLogidAndTradeNo";
        // Stored as "logid,trade"; a comma inside either value would shift the parts read by
        // getLastWeChatPayLogid, so both must be comma-free.
        String value = logidStr + "," + trade_nocard;
        putStringPref(getConfigPrefs(), key, value);
    }

    public static String getLastWeChatPayLogid(String trade_no) {
        String logid = "";
        try {
            String key = "LastWeChatPayLogidAndTradeNo";
            String str = getConfigPrefs().getString(key, "");
            if (!TextUtils.isEmpty(str) && str.length() > 1) {
                // String.split drops trailing empty parts, so "abc," yields one element, the trade
                // reads as empty and "" is returned.
                String[] array = str.split(",");
                String trade = array.length > 1 ? array[1] : "";
                if (!TextUtils.isEmpty(trade) && trade.equals(trade_no)) {
                    logid = array[0];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return logid;
    }

    public static void setStepInit(int stepInit) {
        setConfigInt("stepInit", stepInit);
    }

    public static int getStepInit() {
        return getConfigInt("stepInit");
    }

    public static void setTodayStep(int todayStep) {
        // The key carries DateUtils2.todayString(), so each day has its own counter and a new day
        // reads 0 until written; keys from earlier days stay in config.ini.
        setConfigInt("todayStep" + DateUtils2.todayString(), todayStep);
    }

    public static int getTodayStep() {
        return getConfigInt("todayStep" + DateUtils2.todayString());
    }

    /**
     * Generic accessors for any config.ini key; missing keys read as "" and 0.
     */
    public static void setConfigString(String key, String value) {
        getConfigPrefs().edit().putString(key, value).apply();
    }

    public static String getConfigString(String key) {
        return getConfigPrefs().getString(key, "");
    }

    public static void setConfigInt(String key, int value) {
        getConfigPrefs().edit().putInt(key, value).apply();
    }

    public static int getConfigInt(String key) {
        return getConfigPrefs().getInt(key, 0);
    }

    public static void setPlayMode(int playMode) {
        setConfigInt("PLAYMODE", playMode);
    }

    public static int getPlayMode() {
        return getConfigInt("PLAYMODE");
    }

    public static void setFetalMovementStartTime(long beginTime) {
        // Start time, click count, effective count and counting time are reset together by
        // clearFetalMovementState, after which each of their getters returns 0.
        putLongPref(getConfigPrefs(), "FetalMovementStartTime", beginTime);
    }

    public static long getFetalMovementStartTime() {
        return getConfigPrefs().getLong("FetalMovementStartTime", 0);
    }

    public static void setFetalMovementClickTimes(int clickTimes) {
        PreferenceStore.putIntPref(getConfigPrefs(), "FetalMovementClickTimes", clickTimes);
    }

    public static int getFetalMovementClickTimes() {
        return getConfigPrefs().getInt("FetalMovementClickTimes", 0);
    }

    public static void setFetalMovementEffectiveTimes(int effectiveTimes) {
        putIntPref(getConfigPrefs(), "FetalMovementEffectiveTimes", effectiveTimes);
    }

    public static int getFetalMovementEffectiveTimes() {
        return getConfigPrefs().getInt("FetalMovementEffectiveTimes", 0);
    }

    public static void setFetalMovementCountingTime(long currentCountingTime) {
        putLongPref(getConfigPrefs(), "FetalMovementCurrentCountingTime", currentCountingTime);
    }

    public static long getFetalMovementCountingTime() {
        return getConfigPrefs().getLong("FetalMovementCurrentCountingTime", 0);
    }


    public static void setFetalMovementPlaying(boolean isPlaying) {
        putBooleanPref(getConfigPrefs(), "FetalMovementPlaying", isPlaying);
    }

    public static boolean isFetalMovementPlaying() {
        return getConfigPrefs().getBoolean("FetalMovementPlaying", false);
    }

    public static void clearFetalMovementState() {
        // The four counting keys are removed in one editor and one apply(), so they disappear
        // together; the playing flag is then stored as false in a separate commit rather than
        // removed.
        Editor edit = getConfigPrefs().edit();
        edit.remove("FetalMovementStartTime");
        edit.remove("FetalMovementClickTimes");
        edit.remove("FetalMovementCurrentCountingTime");
        edit.remove("FetalMovementEffectiveTimes");
        edit.apply();
        setFetalMovementPlaying(false);
    }

    public static void setOverlayPermissionTimes(int times) {
        putIntPref(getConfigPrefs(), "RequestOverlayPremissionTimes", times);
    }

    public static int getOverlayPermissionTimes() {
        return getConfigPrefs().getInt("RequestOverlayPremissionTimes", 0);
    }

    public static void setTapeId(int id){
        putIntPref(getConfigPrefs(),"tapeId",id);
    }

    public static int getTapeId(){
        return getConfigPrefs().getInt("tapeId",0);
    }

    public static void setCategoryId(int id) {
        putIntPref(getConfigPrefs(), "categoryId", id);
    }

    public static int getCategoryId() {
        return getConfigPrefs().getInt("categoryId", 0);
    }

    public static void setTapeCategoryId(int id){
        putIntPref(getConfigPrefs(),"tapeCategoryId",id);
    }

    public static int getTapeCategoryId(){
        return getConfigPrefs().getInt("tapeCategoryId",0);
    }

    public static void setAppList(String json){
        // Kept in machine.ini, so it survives clearConfigPrefs.
        putStringPref(getMachinePrefs(), "appList", json);
    }

    public static String getAppList(){
        return getMachinePrefs().getString("appList","");
    }

    public static void setMyAlbumRedPoint(boolean isRedPoint){
        putBooleanPref(getConfigPrefs(),"MyAlbumRedPoint",isRedPoint);
    }

    public static boolean isMyAlbumRedPoint(){
        return getConfigPrefs().getBoolean("MyAlbumRedPoint",true);
    }

    public static String getCommunitySearchKeywords() {
        return getMachinePrefs().getString("communitySearchKeywords", "");
    }

    public static String getAdvertiseData() {
        return getMachinePrefs().getString("AdvertiseData", "");
    }

    public static void setAdvertiseData(String json) {
        putStringPref(getMachinePrefs(), "AdvertiseData", json);
    }

    public static void saveDistricts(List<District> districts){
        // toJson runs even for a null list, but then "" is stored, and getDistricts returns an
        // empty list for it.
        String json = JsonUtils.toJson(districts);
        putStringPref(getMachinePrefs(), "DistrictEntity", districts == null ? "":json);
    }

    public static List<District> getDistricts(){
        String json = getMachinePrefs().getString("DistrictEntity","");
        // The TypeToken keeps the List<District> element type for Gson; an empty string parses to
        // null and becomes a new empty ArrayList.
        List<District> districts = new Gson().fromJson(json,new TypeToken<List<District>>(){}.getType());
        return districts != null ? districts : new ArrayList<>();
    }
}
