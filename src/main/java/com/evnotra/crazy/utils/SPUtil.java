package com.evnotra.crazy.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.evnotra.crazy.CrazyApplication;
import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.entity.BindInfo;
import com.evnotra.crazy.entity.LhEntity;
import com.evnotra.crazy.entity.SyncableHardware;
import com.evnotra.crazy.entity.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

/**
 * SharedPreference存取的工具类
 * */
public class SPUtil {
  /**
   * getSex returns this when no Sex key is stored. The int defaults here are public, static and
   * not final, so any caller can reassign them for the whole process, and getSex reads the field
   * at call time.
   */
  public static int DEFAULT_SEX = 3;
  public static int DEFAULT_VALUE_ONE = 1;
  public static int DEFAULT_VALUE_ZERO = 0;
  // 怀孕状态：备孕、怀孕
  public static int STATUS_PREPARE = 0;
  /**
   * getPregnancy falls back to STATUS_PREPARE (0) when nothing is stored.
   */
  public static int STATUS_PREGNANCY = 1;
  /**
   * Per-account store backed by config.ini. clearAll empties only this file, and removePref always
   * acts on it.
   */
  private SharedPreferences configPrefs;
  /**
   * Device-level store backed by machine.ini. It keeps visitor credentials, oldUid, sync times and
   * first-run flags, all of which survive clearAll.
   */
  private SharedPreferences machinePrefs;

  /**
   * Builds a new wrapper on every call instead of caching one. Context.getSharedPreferences
   * returns the same instance per file name within a process, so separate wrappers still see each
   * other's writes.
   */
  public static SPUtil getDefault() {
    return new SPUtil(CrazyApplication.getInstance());
  }

  @Deprecated
  public SPUtil(Context context) {
    // MODE_PRIVATE limits both files to this app.
    configPrefs = context.getSharedPreferences("config.ini", Context.MODE_PRIVATE);
    machinePrefs = context.getSharedPreferences("machine.ini", Context.MODE_PRIVATE);
  }

  public Set<String> getHiddenOvulationPaperIds() {
    // The set that getStringSet returns must not be changed in place, so every method that edits a
    // stored set copies it first.
    return configPrefs.getStringSet("HiddenOvulationPaperId", new HashSet<String>());
  }

  public void addHiddenOvulationPaperId(String id) {
    // Null or empty ids are dropped, so the stored set never gains an empty entry.
    if (TextUtils.isEmpty(id)) return;
    Set<String> ids = new HashSet<String>(getHiddenOvulationPaperIds());
    ids.add(id);
    writeStringSet(configPrefs, "HiddenOvulationPaperId", ids);
  }

  public void clearHiddenOvulationPaperIds() {
    // Stores an empty set instead of removing the key, so the key stays present and the getter
    // returns that stored empty set.
    writeStringSet(configPrefs, "HiddenOvulationPaperId", new HashSet<String>());
  }

  // 是否隐藏LH值
  public boolean isLhValueHidden() {
    return configPrefs.getBoolean("HiddenLHValue", false);
  }

  public void setLhValueHidden(boolean hidden) {
    writeBoolean(configPrefs, "HiddenLHValue", hidden);
  }

  // 体温单位是否是摄氏度
  public boolean isDegreesCelsius() {
    // Defaults to Celsius when the key is absent; isKgUnit likewise defaults to kilograms.
    return configPrefs.getBoolean("isDegreesCelsius", true);
  }

  public void setDegreesCelsius(boolean isDegreesCelsius) {
    writeBoolean(configPrefs, "isDegreesCelsius", isDegreesCelsius);
  }

  // 体重单位是否是公斤
  public boolean isKgUnit() {
    return configPrefs.getBoolean("KgUnit", true);
  }

  public void setKgUnit(boolean kgUnit) {
    writeBoolean(configPrefs, "KgUnit", kgUnit);
  }

  /**
   * 是否首次进入拍照页面
   */
  public boolean isFirstRunCamera() {
    return configPrefs.getBoolean("FirstRunCamera", true);
  }

  // 设置是否首次进入拍照页面
  public void setFirstRunCamera(boolean firstRunCamera) {
    writeBoolean(configPrefs, "FirstRunCamera", firstRunCamera);
  }

  /**
   * 是否是第一次拆福袋
   */
  public boolean isFirstRedPacket() {
    // Reads and writes both use the exact key isFirstsRedPacket. Changing its spelling in only one
    // place would make the getter fall back to true.
    return configPrefs.getBoolean("isFirstsRedPacket", true);
  }

  // 设置是否第一次拆福袋
  public void setFirstRedPacket(boolean status) {
    writeBoolean(configPrefs, "isFirstsRedPacket", status);
  }

  // 是否出现过有新优惠
  public boolean hasNewCoupon() {
    return configPrefs.getBoolean("hasNewCoupon", false);
  }

  // 设置出现过有新优惠
  public void setHasNewCoupon(boolean newCoupon) {
    writeBoolean(configPrefs, "hasNewCoupon", newCoupon);
  }

  public boolean isFirstScore() {
    return configPrefs.getBoolean("isFirstScore", true);
  }

  public void setFirstScore(boolean firstscore) {
    writeBoolean(configPrefs, "isFirstScore", firstscore);
  }

  public boolean isFirstBind() {
    return configPrefs.getBoolean("isFirstbind", true);
  }

  public void setFirstBind(boolean firstbind) {
    writeBoolean(configPrefs, "isFirstbind", firstbind);
  }

  public boolean isFirstViewReport() {
    return configPrefs.getBoolean("isFirstViewReport", true);
  }
  
  public void setFirstViewReport(boolean firstReport) {
    writeBoolean(configPrefs, "isFirstViewReport", firstReport);
  }
  
  public boolean isVideo() {
    return configPrefs.getBoolean("isVideo", true);
  }
  
  public void setVideo(boolean isvideo) {
    writeBoolean(configPrefs, "isVideo", isvideo);
  }

  public boolean isWelfare() {
    return configPrefs.getBoolean("Welfare", false);
  }
  
  /**
   * The parameter name is unrelated to the key; the value lands under Welfare.
   */
  public void setWelfare(boolean isvideo) {
    writeBoolean(configPrefs, "Welfare", isvideo);
  }

  // 是否已领取怀孕大礼包
  public boolean hasGotBigGift() {
    return configPrefs.getBoolean("hasGotBigGift", false);
  }

  // 保存用户信息
  public void saveUserInfo(User user) {
    // A null user returns at once and leaves every stored value as it was.
    if (user == null) return;
    // Another account than the one that logged out (退出) starts without the records on the phone,
    // which are then hers; the same account back keeps them.
    if (getOldUid() != 0 && getOldUid() != user.uid) {
      // The database is cleared before any field of the new user is written. oldUid changes only
      // on this path, so while it is 0 nothing is cleared and it stays 0. Example: oldUid 1001 and
      // user.uid 2002 clear the data and set oldUid to 2002; a later save for 2002 clears nothing.
      DbUtils.getInstance(CrazyApplication.getInstance()).clearAll();
      setOldUid(user.uid);
    }
    setSex(user.gender);
    // setUid and setUsername must run before refreshVisitorStatus, which reads both back. apply
    // updates the in-memory map at once, so those reads already see the new values.
    setUid(user.uid);
    setPregnancy(user.pregnancy);
    setRegistered(true);
    setCuid(user.cuid);
    setUsername(user.username);
    setRenameStatus(user.isrename);

    // 保存用户信息的时候刷新用户账号的类型（游客和非游客）
    refreshVisitorStatus();
    // Logs the whole user's toString under tag @@ on every save.
    LogUtil.log("@@", "user.0--->" + user.toString());
  }

  /***
   * 将排卵试纸得分保存起来
   * */
  public void setOvulationScale(int scale) {
    writeInt(configPrefs, "ovlationScale", scale);
  }

  /***
   * 获取排卵试纸分数
   * */
  public int getOvulationScale() {
    // Returns 34 when no score is stored. The key is spelled ovlationScale, and that spelling must
    // be kept for existing values to be read.
    return configPrefs.getInt("ovlationScale", 34);
  }

  public void setRenameStatus(int isrename) {
    writeInt(configPrefs, "isRename", isrename);
  }

  public int getRenameStatus() {
    // Returns 1 when the flag has never been written.
    return configPrefs.getInt("isRename", 1);
  }

  // 广告统计json数据
  public void setAdStatisticsJson(String adStatistics) {
    writeString(configPrefs, "adStatisticsJson", adStatistics);
  }

  public String getAdStatisticsJson() {
    return configPrefs.getString("adStatisticsJson", "");
  }

  public void setLoginChannel(int loginChannel) {
    writeInt(configPrefs, "loginChannel", loginChannel);
  }
  
  public int getLoginChannel() {
    return configPrefs.getInt("loginChannel", 0);
  }
  
  /**
   * 用户性别
   */
  public int getSex() {
    // DEFAULT_SEX is read at each call, so reassigning that static field changes what a missing
    // value returns.
    return configPrefs.getInt("Sex", DEFAULT_SEX);
  }

  public void setSex(int sex) {
    writeInt(configPrefs, "Sex", sex);
  }

  /**
   * 最后一次弹出孕期分享的时间
   */
  public long getLastPregShareTime() {
    // 0 is returned until a time has been stored.
    return configPrefs.getLong("LastPregShareTime", 0);
  }

  public void setLastPregShareTime(long time) {
    writeLong(configPrefs, "LastPregShareTime", time);
  }

  /**
   * 在社区显示好运数的日期
   */
  public String getShowHaoYunNumDateInBbs() {
    return configPrefs.getString("ShowHaoYunNumDateInBBS", "");
  }

  public void setShowHaoYunNumDateInBbs(String date) {
    writeString(configPrefs, "ShowHaoYunNumDateInBBS", date);
  }

  /**
   * 加1好运数的时间
   */
  public String getHaoYunNumShowDate() {
    return configPrefs.getString("HaoYunNumShowDate", "");
  }

  public void setHaoYunNumShowDate(String showDate) {
    writeString(configPrefs, "HaoYunNumShowDate", showDate);
  }

  /**
   * 分享好运时间
   */
  public String getHaoYunShare() {
    return configPrefs.getString("HaoYunShare", "");
  }

  public void setHaoYunShare(String haoYunShareDate) {
    writeString(configPrefs, "HaoYunShare", haoYunShareDate);
  }

  /**
   * 用户信息是否完善
   */
  public boolean isRegistered() {
    return configPrefs.getBoolean("Regedit", false);
  }

  public void setRegistered(boolean flg) {
    // saveUserInfo always sets this to true, so any saved user counts as registered.
    writeBoolean(configPrefs, "Regedit", flg);
  }

  public void setLastFeedFlowCacheTime(int lastTime) {
    writeInt(configPrefs, "lastFeedFlowCacheTime", lastTime);
  }

  public int getLastFeedFlowCacheTime() {
    return configPrefs.getInt("lastFeedFlowCacheTime", 0);
  }

  public int getCurrentFeedFlowCount() {
    return configPrefs.getInt("currentFeedFlowCount", 0);
  }

  public void setCurrentFeedFlowCount(int currentFeedFlowCount) {
    writeInt(configPrefs, "currentFeedFlowCount", currentFeedFlowCount);
  }

  // 标记社区是否需要滚动到顶部
  public boolean isScrollToTop() {
    return configPrefs.getBoolean("scrollToTop", false);
  }

  public void setScrollToTop(boolean toTop) {
    writeBoolean(configPrefs, "scrollToTop", toTop);
  }

  // 标记报告弹框是否已被关闭
  public boolean isReportPopWindowClosed() {
    return configPrefs.getBoolean("report_popwindow_closed", false);
  }

  public void setReportPopWindowClosed(boolean isPopWindowClosed) {
    writeBoolean(configPrefs, "report_popwindow_closed", isPopWindowClosed);
  }

  public void setCuid(String cuid) {
    writeString(configPrefs, "cuid", cuid);
  }

  public String getCuid() {
    return configPrefs.getString("cuid", "");
  }

  /**
   * 智能体温开关
   */
  public boolean isSmartHeightTempEnabled() {
    // 移除旧版本的标记
    if (configPrefs.contains("SmartHeightTempEnable")) {
      configPrefs.edit().remove("SmartHeightTempEnable").apply();
    }
    // The old SmartHeightTempEnable key is deleted on every read where it exists, so this getter
    // also writes. Its value is not copied to SmartHeightTempEnable2, which reads as true until a
    // setter stores something.
    return configPrefs.getBoolean("SmartHeightTempEnable2", true);
  }

  public void setSmartHeightTempEnabled(boolean smartHeightTempEnabled) {
    writeBoolean(configPrefs, "SmartHeightTempEnable2", smartHeightTempEnabled);
  }

  /**
   * 保存绑定的硬件信息
   */
  public void saveBindInfo(BindInfo info) {
    String json = "";
    // A null info stores an empty string instead of removing the key, and getBindInfo passes
    // whatever string is stored to JsonUtil.fromJson.
    if (info != null) {
      json = JsonUtil.toJson(info);
    }
    writeString(this.configPrefs, "BindInfo", json);
  }

  public BindInfo getBindInfo() {
    String json = this.configPrefs.getString("BindInfo", "");
    return JsonUtil.fromJson(json, BindInfo.class);
  }

  /**
   * 用户UID
   */
  public void setUid(int uid) {
    writeInt(this.configPrefs, "uid", uid);
  }

  public int getUid() {
    // Returns 0 until saveUserInfo or setUid writes a uid. saveUserInfo compares this value with
    // oldUid indirectly through setOldUid.
    return this.configPrefs.getInt("uid", 0);
  }

  /**
   * 用户登录态
   */
  public void setAccessToken(String accessToken) {
    writeString(this.configPrefs, "AccessToken", accessToken);
  }

  public String getAccessToken() {
    return this.configPrefs.getString("AccessToken", "");
  }

  /**
   * 更新登录态id(游客或非游客)
   */
  public void refreshVisitorStatus() {
    boolean isVisitorCount = false;
    // IsVisitor becomes true only when the stored uid equals the machine-level visitor uid and
    // visitor_in_machine is set. Every other case writes false. With no visitor recorded,
    // getVisitorUid returns -1, so only a stored uid of -1 would match.
    if (getUid() == getVisitorUid()) {
      isVisitorCount = isVisitorInMachine();
      // When the accounts match, the machine-level visitor name is overwritten with the current
      // username so both files agree.
      if (!getVisitorName().equals(getUsername())) {
        setVisitorName(getUsername());
      }
    }
    writeBoolean(configPrefs, "IsVisitor", isVisitorCount);
  }

  /**
   * 是否是游客
   */
  public boolean isVisitor() {
    return configPrefs.getBoolean("IsVisitor", false);
  }

  public void setVisitor(boolean isVisitor) {
    // Writes the flag directly, without the uid comparison that refreshVisitorStatus performs. The
    // next refreshVisitorStatus call recomputes and overwrites it.
    writeBoolean(configPrefs, "IsVisitor", isVisitor);
  }

  /**
   * 用户名
   */
  public void setUsername(String username) {
    writeString(this.configPrefs, "username", username);
  }

  public String getUsername() {
    return configPrefs.getString("username", "");
  }

  /**
   * 是否是管理员
   */
  public boolean isYwUserAdmin() {
    return configPrefs.getBoolean("ywuser_IsAdmin", false);
  }

  /**
   * 是否是第三方登陆
   */
  public void setUserThirdBind(boolean bool) {
    writeBoolean(this.configPrefs, "user_IsThirdBind", bool);
  }

  /**
   * 具体的怀孕状态
   */
  public void setPregnancy(int pregnancy) {
    writeInt(this.configPrefs, "Pregnancy", pregnancy);
  }

  public int getPregnancy() {
    // Defaults to STATUS_PREPARE (0) when no status is stored.
    return configPrefs.getInt("Pregnancy", STATUS_PREPARE);
  }

  /**
   * App进入密码
   */
  public void setLock(String lock) {
    writeString(this.configPrefs, "Lock", lock);
  }

  public String getLock() {
    return configPrefs.getString("Lock", "");
  }

  /**
   * 体温提醒时间
   */
  public void setTempAlarm(String tempAlarm) {
    if (TextUtils.isEmpty(tempAlarm)) {
      removeTodoItem(12003);
    } else {
      addTodoItem(12003);
    }
    writeString(this.configPrefs, "TempAlarm", tempAlarm);
  }

  public String getTempAlarm() {
    // 08:00 is returned only when the key is absent. A stored empty string, which setTempAlarm can
    // write, reads back as empty.
    return this.configPrefs.getString("TempAlarm", "08:00");
  }

  /**
   * 定时提醒测体温：开启或者关闭
   */
  public boolean isTempAlarmEnabled() {
    return configPrefs.getBoolean("TempAlarmStatus", true);
  }

  public void setTempAlarmEnabled(boolean tempAlarmEnabled) {
    writeBoolean(configPrefs, "TempAlarmStatus", tempAlarmEnabled);
  }

  /**
   * 强制提醒
   * */
  public boolean isCoerceRemindEnabled() {
    return configPrefs.getBoolean("CoerceRemindStatus", false);
  }

  public void setCoerceRemindEnabled(boolean coerceRemindEnabled) {
    writeBoolean(configPrefs, "CoerceRemindStatus", coerceRemindEnabled);
  }

  // 从SP中读取指定键对应的一组int，返回int数组{0,0}
  private int[] readIntPair(String key) {
    // Parses two ints joined by @. Example: 3@1 gives {3, 1}. An absent key reads as "", which
    // splits into one element, so the pair stays {0, 0}. The same happens for 5 or 1@2@3.
    int[] pair = new int[] { 0, 0 };
    String scaleStr = configPrefs.getString(key, "");
    String[] tmpArray = scaleStr.split("@");
    if (tmpArray.length == 2) {
      // Each half goes through ListUtils.parseInt with 0 as its second argument.
      pair[0] = ListUtils.parseInt(tmpArray[0], 0);
      pair[1] = ListUtils.parseInt(tmpArray[1], 0);
    }
    return pair;
  }

  // 社区通知中 沉和回帖的通知状态
  public int[] getBbsNotification() {
    return readIntPair("EnableBBSNotification");
  }

  public void setBbsNotification(int enablePrecious, int enableReply) {
    // Writes the format readIntPair expects. For example, 1 and 0 become 1@0.
    String str = enablePrecious + "@" + enableReply;
    writeString(configPrefs, "EnableBBSNotification", str);
  }

  // 今日推荐的通知状态
  public int[] getIndexNotification() {
    return readIntPair("EnableIndexNotification");
  }

  public void setIndexNotification(int enableNo, int enableYes) {
    String str = enableNo + "@" + enableYes;
    writeString(configPrefs, "EnableIndexNotification", str);
  }

  // 系统通知的通知状态
  public int[] getActionNotification() {
    return readIntPair("EnableActionNotification");
  }

  public void setActionNotification(int enableNo, int enableYes) {
    String str = enableNo + "@" + enableYes;
    writeString(configPrefs, "EnableActionNotification", str);
  }

  /**
   * 保存关闭“去打开系统通知状态”的时间
   * */
  public void setNotificationWarningCloseDate(String str) {
    writeString(this.configPrefs, "EnableNotificationWarringCloseDate", str);
  }

  /**
   * 读取“去打开系统通知状态”关闭的时间
   * */
  public String getNotificationWarningCloseDate() {
    return this.configPrefs.getString("EnableNotificationWarringCloseDate", "");
  }

  @SuppressWarnings("unchecked")
  private void removeTodoItem(int type) {
    ArrayList<Integer> list = getTodoList();
    if (list != null) {
      // indexOf finds the item by value. Passing the int position to remove then deletes by index,
      // not by value.
      int position = list.indexOf(Integer.valueOf(type));
      if (position >= 0) {
        list.remove(position);
      }
      // The list is saved even when the type was absent, which re-stamps it with today's date. If
      // no list was saved today, getTodoList returns null and nothing is written.
      saveTodoList(list);
    }
  }

  /**
   * 排卵试纸提醒测时间
   */
  public void setPaperAlarm(String paperAlarm) {
    if (TextUtils.isEmpty(paperAlarm)) {
      removeTodoItem(12004);
    }
    writeString(this.configPrefs, "PaperAlarm", paperAlarm);
  }

  public String getPaperAlarm() {
    // 10:00 is returned only while the key is absent.
    return this.configPrefs.getString("PaperAlarm", "10:00");
  }

  /**
   * 定时提醒验排卵试纸：开启或者关闭
   */
  public boolean isPaperAlarmEnabled() {
    return configPrefs.getBoolean("PaperAlarmStatus", true);
  }

  public void setPaperAlarmEnabled(boolean paperAlarmEnabled) {
    writeBoolean(configPrefs, "PaperAlarmStatus", paperAlarmEnabled);
  }

  @SuppressWarnings("unchecked")
  private void addTodoItem(int type) {
    ArrayList<Integer> list = getTodoList();
    if (list != null) {
      int position = list.indexOf(Integer.valueOf(type));
      // Each type is added once: an existing entry keeps its place and a new one goes to the end.
      // Like removeTodoItem, this does nothing when no list was saved today.
      if (position < 0) {
        list.add(type);
      }
      saveTodoList(list);
    }
  }

  /**
   * 是否首次进入体温分析
   */
  public void setFirstInTempAnalyser(boolean firstInTempAnalyser) {
    writeBoolean(this.configPrefs, "FirstInTempAnalyser", firstInTempAnalyser);
  }

  public boolean isFirstInTempAnalyser() {
    return this.configPrefs.getBoolean("FirstInTempAnalyser", true);
  }

  /**
   * 体温分析的分享弹框是否已显示过
   */
  public void setAnalyserShareShown(boolean isShown) {
    writeBoolean(this.configPrefs, "TempAnalyserShareShown", isShown);
  }

  public boolean isAnalyserShareShown() {
    return this.configPrefs.getBoolean("TempAnalyserShareShown", false);
  }

  /**
   * 是否B超已有预约记录
   */
  public void setBscanHasServe(boolean bscanHasServe) {
    writeBoolean(this.configPrefs, "bscan_hasserve", bscanHasServe);
  }

  public boolean isBscanHasServe() {
    return this.configPrefs.getBoolean("bscan_hasserve", false);
  }

  /**
   * B超日期提醒测时间
   */
  public void setBscanAlarm(String bscanAlarm) {
    if (TextUtils.isEmpty(bscanAlarm)) {
      removeTodoItem(12005);
    } else {
      addTodoItem(12005);
    }
    writeString(this.configPrefs, "BscanAlarm", bscanAlarm);
  }

  public String getBscanAlarm() {
    return this.configPrefs.getString("BscanAlarm", "08:00");
  }

  /**
   * 定时提醒验B超：开启或者关闭
   */
  public boolean isBscanAlarmEnabled() {
    return configPrefs.getBoolean("BscanAlarmStatus", true);
  }

  public void setBscanAlarmEnabled(boolean bscanAlarmEnabled) {
    writeBoolean(configPrefs, "BscanAlarmStatus", bscanAlarmEnabled);
  }

  /**
   * 提醒闹钟是否已设置过（AlarmHelper.resetAlarms 设置）
   */
  public boolean isAlarmInitialized() {
    return configPrefs.getBoolean("AlarmInitialized", false);
  }

  public void setAlarmInitialized(boolean alarmInitialized) {
    writeBoolean(configPrefs, "AlarmInitialized", alarmInitialized);
  }

  // 在圈子点击过分类查询了
  public void setHasClickSortQueryTip(boolean hasClickTip) {
    writeBoolean(configPrefs, "has_click_sort_query_tip", hasClickTip);
  }

  public boolean hasClickSortQueryTip() {
    return configPrefs.getBoolean("has_click_sort_query_tip", false);
  }

  /***
   * 存储试纸的ID信息
   * 
   * */
  public void addPaperId(String paperId) {
    if (!TextUtils.isEmpty(paperId)) {
      // Copies the stored set before adding; see the note at getHiddenOvulationPaperIds.
      Set<String> oldPaperIdSet = new HashSet<String>(configPrefs.getStringSet("PaperIds", new HashSet<String>()));
      oldPaperIdSet.add(paperId);
      writeStringSet(configPrefs, "PaperIds", oldPaperIdSet);
    }
  }

  /**
   * 是否已存储当前试纸，空ID视为已存储
   * */
  public boolean hasPaperId(String key) {
    if (TextUtils.isEmpty(key)) return true;
    Set<String> oldPaperIdSet = configPrefs.getStringSet("PaperIds", new HashSet<String>());
    return oldPaperIdSet.contains(key);
  }

  /***
   * 读取当天的待办列表，末项为保存日期，不是今天则返回null
   * 
   */
  public ArrayList<Integer> getTodoList() {
    ArrayList<Integer> list = null;
    // Stored text is the item codes followed by the save date, all comma-separated, for example
    // 12003,12005,<today>.
    String todoListStr = configPrefs.getString("TODOList", "");
    // Logs the raw stored string under tag test on every read.
    Log.d("test", "todoList:" + todoListStr);
    if (!TextUtils.isEmpty(todoListStr)) {
      String[] todoItems = todoListStr.split(",");
      int todoItemCount = todoItems.length;
      // Only the last token is compared with today's formatted date. On a match the other tokens
      // become the list. Any other date, or an absent key, returns null, which removeTodoItem and
      // addTodoItem treat as "do nothing".
      if (DateUtil.formatDate(DateUtil.getToday()).equals(todoItems[todoItemCount - 1])) {
        list = new ArrayList<Integer>();
        for (int i = 0; i < todoItemCount - 1; i++) {
          // Empty tokens are skipped. An empty list saved by saveTodoList is stored as just the
          // date, so it reads back as an empty, non-null list. A non-numeric token makes
          // Integer.parseInt throw NumberFormatException to the caller.
          if (!TextUtils.isEmpty(todoItems[i])) {
            list.add(Integer.parseInt(todoItems[i]));
          }
        }
      }
    }
    return list;
  }

  public void saveTodoList(ArrayList<Integer> list) {
    StringBuilder todoItemList = new StringBuilder();
    if (list != null) {
      for (Iterator<Integer> localIterator = list.iterator(); localIterator.hasNext();) {
        Integer i = localIterator.next();
        // Every item is followed by a comma and the date goes last, which is the layout
        // getTodoList parses. A null list writes only today's date.
        todoItemList.append(i).append(",");
      }
    }
    // Saving always stamps today's date, so re-saving an old list moves it to today.
    todoItemList.append(DateUtil.formatDate(DateUtil.getToday()));
    writeString(configPrefs, "TODOList", todoItemList.toString());
  }

  /**
   * 是否进入“激素小助手”
   */
  public boolean isEnteredHormoneHelp() {
    return configPrefs.getBoolean("enteredIntoHormoneHelp", false);
  }

  //// 设置进入“激素小助手”
  public void setEnteredHormoneHelp(boolean enteredHormonehelp) {
    writeBoolean(configPrefs, "enteredIntoHormoneHelp", enteredHormonehelp);
  }

  /**
   * 化验单左右滑动的引导是否需要显示
   */
  public boolean isShowGuide() {
    // The guide shows by default; the setter turns it off.
    return configPrefs.getBoolean("showHormoneGuide", true);
  }

  public void setShowGuide(boolean showGuide) {
    writeBoolean(configPrefs, "showHormoneGuide", showGuide);
  }

  /**
   * 化验单“提问”提示是否已显示过
   */
  public boolean isAskTipShown() {
    return configPrefs.getBoolean("hormoneAskTipShown", false);
  }

  public void setAskTipShown(boolean isShown) {
    writeBoolean(configPrefs, "hormoneAskTipShown", isShown);
  }

  /**
   * 是否进入“B超单助手”
   */
  public boolean isEnteredBscanHelp() {
    return configPrefs.getBoolean("enteredIntoBscanHelp", false);
  }

  //// 设置进入“B超单助手”
  public void setEnteredBscanHelp(boolean enteredBscanHelp) {
    writeBoolean(configPrefs, "enteredIntoBscanHelp", enteredBscanHelp);
  }

  public void setForceName(String forceName) {
    writeString(this.configPrefs, "forcename", forceName);
  }

  public String getForceName() {
    return this.configPrefs.getString("forcename", "");
  }

  public void setCallBack(String callBack) {
    writeString(this.configPrefs, "callBack", callBack);
  }

  public String getCallBack() {
    return this.configPrefs.getString("callBack", "");
  }

  public void setAuthKey(String authKey) {
    writeString(this.configPrefs, "authkey", authKey);
  }

  public String getAuthKey() {
    return this.configPrefs.getString("authkey", "");
  }

  /**
   * 是否首次进入排卵点
   */
  public boolean isFirstInOvPoint() {
    return configPrefs.getBoolean("FirstInOvPoint", true);
  }

  public void setFirstInOvPoint(boolean firstInOvPoint) {
    writeBoolean(configPrefs, "FirstInOvPoint", firstInOvPoint);
  }

  /**
   * 是否首次拍照
   */
  public boolean isFirstTakeOvPic() {
    return configPrefs.getBoolean("FirstTakeOvPic", true);
  }

  public void setFirstTakeOvPic(boolean firstTakeOvPic) {
    writeBoolean(configPrefs, "FirstTakeOvPic", firstTakeOvPic);
  }

  /**
   * 通知栏提醒上次更新日期
   */
  public void setNotifyDate(String date) {
    writeString(configPrefs, "NotifyDate", date);
  }

  public String getNotifyDate() {
    return configPrefs.getString("NotifyDate", "");
  }

  /**
   * 经期结束提醒的日期
   */
  public String getBloodEndNotifyDate() {
    return configPrefs.getString("BloodEndNotifyDate", "");
  }

  public void setBloodEndNotifyDate(String date) {
    writeString(configPrefs, "BloodEndNotifyDate", date);
  }

  /**
   * 测孕试纸的个数
   */
  public int getHuaiYunCount() {
    return configPrefs.getInt("HuaiYuns", 0);
  }

  public void setHuaiYunCount(int count) {
    writeInt(configPrefs, "HuaiYuns", count);
  }

  /**
   * 是否评分过这个版本：增加设备标记
   */
  public void markRatingDataSubmitted() {
    String tag = NetworkUtil.getDeviceTag(CrazyApplication.getInstance());
    // Stores the device tag, not a boolean. isRatingDataSubmitted is true only while the tag that
    // NetworkUtil.getDeviceTag returns equals the saved one.
    writeString(this.configPrefs, "HasSubmitRatingData2", tag);
  }

  public boolean isRatingDataSubmitted() {
    String tag = NetworkUtil.getDeviceTag(CrazyApplication.getInstance());
    String saveString = this.configPrefs.getString("HasSubmitRatingData2", "");
    // A different current tag reads as not submitted, even though a value is stored.
    return (saveString.equals(tag));
  }

  /**
   * 是否已上传用户新的信息
   */
  public void setUserDataSubmitted(boolean hasSubmitUserData) {
    writeBoolean(this.configPrefs, "HasSubmitUserData", hasSubmitUserData);
  }

  public boolean isUserDataSubmitted() {
    return this.configPrefs.getBoolean("HasSubmitUserData", false);
  }
  
  public void setCustomPeriodMax(int max) {
    // The key spelling CustmerPeriodMax must match the getter. Max defaults to 35 and min to 21,
    // and the two are stored under separate keys.
    writeInt(configPrefs, "CustmerPeriodMax", max);
  }

  public int getCustomPeriodMax() {
    return configPrefs.getInt("CustmerPeriodMax", 35);
  }

  /**
   * 保存已经提示过的异常经期提示日期
   */
  public Set<String> getErrTipsShowedDates() {
    // As with the other set getters, the returned set must be copied before any change.
    return configPrefs.getStringSet("ErrTipsShowedDates", new HashSet<String>(2));
  }

  public void addErrTipsShowedDates(Set<String> dates) {
    Set<String> set = new HashSet<String>(getErrTipsShowedDates());
    // Merges the new dates into a copy of the stored set, so duplicate dates collapse.
    set.addAll(dates);
    writeStringSet(configPrefs, "ErrTipsShowedDates", set);
  }

  public void setCustomPeriodMin(int min) {
    writeInt(configPrefs, "CustmerPeriodMin", min);
  }

  public int getCustomPeriodMin() {
    return configPrefs.getInt("CustmerPeriodMin", 21);
  }

  /**
   * 经期最长天数
   */
  public void setBloodMaxDays(int days) {
    writeInt(configPrefs, "BloodMaxDays", days);
  }

  public int getBloodMaxDays() {
    // Defaults are 7 days for the longest bleeding period and 3 for the shortest.
    return configPrefs.getInt("BloodMaxDays", 7);
  }

  /**
   * 经期最短天数
   */
  public void setBloodMinDays(int days) {
    writeInt(configPrefs, "BloodMinDays", days);
  }

  public int getBloodMinDays() {
    return configPrefs.getInt("BloodMinDays", 3);
  }

  /**
   * 是否使用高清图：hd
   */
  public void setHd(boolean hd) {
    writeBoolean(this.configPrefs, "isHd", hd);
  }

  public boolean isHd() {
    return configPrefs.getBoolean("isHd", true);
  }

  /**
   * 是否支持摇一摇 shake
   */
  public void setShake(boolean shake) {
    writeBoolean(this.configPrefs, "isShake", shake);
  }

  public boolean isShake() {
    return configPrefs.getBoolean("isShake", true);
  }

  /**
   * 是否允许有声音 sound
   */
  public void setSound(boolean sound) {
    writeBoolean(this.configPrefs, "isSound", sound);
  }

  public boolean isSound() {
    return configPrefs.getBoolean("isSound", true);
  }

  /**
   * 是否自动播放音频
   */
  public void setPlayAudio(boolean playAudio) {
    writeBoolean(this.configPrefs, "isPlayAudio", playAudio);
  }

  /**
   * 使用哪一个声音文件
   */
  public void setWhichSound(int whichSound) {
    writeInt(this.configPrefs, "whichSound", whichSound);
  }

  public int getWhichSound() {
    // Returns 1 when no sound has been picked.
    return configPrefs.getInt("whichSound", 1);
  }

  /**
   * 历史记录
   */
  public void setHistoryStrs(String historyStrs) {
    writeString(this.configPrefs, "history_strs", historyStrs);
  }

  public String getHistoryStrs() {
    return configPrefs.getString("history_strs", "");
  }

  public void setSessionCookieName(String str) {
    writeString(this.configPrefs, "sessionCookieName", str);
  }

  /**
   * 是否接收管家消息推送：isAcceptNews
   */
  public void setAcceptNewsStatus(int acceptType) {
    writeInt(this.configPrefs, "isAcceptNews", acceptType);
  }

  public int getAcceptNewsStatus() {
    // Returns -1 when nothing has been stored, which sets it apart from any value the setter
    // wrote.
    return configPrefs.getInt("isAcceptNews", -1);
  }

  /**
   * pull_time
   */
  public void setPullTime(int pull_time) {
    writeInt(this.configPrefs, "pull_time", pull_time);
  }

  public int getPullTime() {
    return configPrefs.getInt("pull_time", 0);
  }

  /**
   * 是否第一次进入体温分析-帮助界面
   */
  public boolean isTempHelp() {
    return configPrefs.getBoolean("TempHelp", true);
  }

  public void setTempHelp(boolean isTempHelp) {
    writeBoolean(configPrefs, "TempHelp", isTempHelp);
  }

  public void setTempZaoZao(boolean tempZaoZao) {
    writeBoolean(configPrefs, "TempZaoZao", tempZaoZao);
  }

  public boolean isTempZaoZao() {
    return configPrefs.getBoolean("TempZaoZao", false);
  }

  /**
   * 排卵日记本 广告关闭时间
   */
  public void setQueryAdCloseTime(int closeTime) {
    writeInt(configPrefs, "query_ad_close_time", closeTime);
  }

  public int getQueryAdCloseTime() {
    return configPrefs.getInt("query_ad_close_time", 0);
  }

  /**
   * 保存今天提示过改名的日期
   * */
  public void saveRenameNotifyDate() {
    String today = DateUtil.formatDate(DateUtil.getToday());
    // Stores today's formatted date. isRenameNotifiedToday compares strings in the same format, so
    // the answer switches back to false on the next day.
    writeString(configPrefs, "RenameNotifyDate", today);
  }

  /**
   * 今天是否已提示过改名
   * 
   * */
  public boolean isRenameNotifiedToday() {
    String savedDate = configPrefs.getString("RenameNotifyDate", "");
    String today = DateUtil.formatDate(DateUtil.getToday());
    return today.equals(savedDate);
  }

  /***
   * 是否第一次进入商城
   * 
   * **/
  public void setFirstInStore(boolean isFirst) {
    writeBoolean(configPrefs, "is_first_in_store", isFirst);
  }

  public boolean isFirstInStore() {
    return configPrefs.getBoolean("is_first_in_store", true);
  }

  /***
   * 视频广告
   * */
  public void setVideoMid(String videoMid) {
    writeString(configPrefs, "video_mid", videoMid);
  }

  public boolean isVideoMid(String videoMid) {
    String mid = configPrefs.getString("video_mid", "");
    // An empty stored mid never matches, whatever the argument is. Otherwise the match must be
    // exact.
    return !TextUtils.isEmpty(mid) && mid.equals(videoMid);
  }
  
  public void setVideoClickTime(long clickTime) {
    writeLong(configPrefs, "video_click_time", clickTime);
  }
  
  public boolean isPregnancyMid(String videoMid) {
    // The key is spelled pregnacy_mid, and setPregnancyMid uses the same spelling.
    String mid = configPrefs.getString("pregnacy_mid", "");
    return !TextUtils.isEmpty(mid) && mid.equals(videoMid);
  }
  
  public void setPregnancyMid(String videoMid) {
    writeString(configPrefs, "pregnacy_mid", videoMid);
  }
  
  public long getVideoClickTime() {
    return configPrefs.getLong("video_click_time", 0L);
  }

  /****
   * 是否显示过删除同房记录的 Toast
   * **/
  public void setShowDeleteSexToast(boolean showToast) {
    writeBoolean(configPrefs, "has_show_delete_sex_toast", showToast);
  }

  public boolean isShowDeleteSexToast() {
    return configPrefs.getBoolean("has_show_delete_sex_toast", false);
  }

  /****
   * 是否已经添加过AA记录
   * **/
  public void setAddNewAARecord(boolean addRecord) {
    writeBoolean(configPrefs, "has_add_new_AA_record", addRecord);
  }

  public boolean hasAddNewAARecord() {
    return configPrefs.getBoolean("has_add_new_AA_record", false);
  }

  // 标记体重图表 是否第一次进入
  public boolean isFirstInWeightChart() {
    return configPrefs.getBoolean("First_in_weight_chart", true);
  }

  public void setFirstInWeightChart(boolean isFirstInWeightChart) {
    writeBoolean(configPrefs, "First_in_weight_chart", isFirstInWeightChart);
  }

  // 标记社区已阅帖子
  public void addReadedPost(String tid) {
    // The current ids are read here and passed in, so appendToRecord works from this snapshot. An
    // empty tid is ignored before any write.
    String postIds = configPrefs.getString("has_readed_post", "");
    if (!TextUtils.isEmpty(tid)) {
      appendToRecord(tid, postIds, "has_readed_post");
    }
  }

  public boolean isPostReaded(String tid) {
    if (TextUtils.isEmpty(tid)) return false;
    return containsInRecord(tid, "has_readed_post");
  }

  // 今日推荐已阅帖子
  public void addReadedDailyPush(String tid) {
    String postIds = configPrefs.getString("has_readed_daily_push", "");
    if (!TextUtils.isEmpty(tid)) {
      appendToRecord(tid, postIds, "has_readed_daily_push");
    }
  }

  /**
   * Keeps a comma-separated list of at most 200 ids under key. A tid already present, matched as a
   * whole token, leaves sb empty, and nothing is written.
   */
  private void appendToRecord(String tid, String postIds, String key) {
    boolean hasNoPostId = true;
    // Starting at 1 skips index 0, the oldest id, when the list is full.
    int start = 1;
    StringBuffer sb = new StringBuffer();
    if (!TextUtils.isEmpty(postIds)) {
      // 已有记录
      String[] allPostIds = postIds.split(",");
      int postIdLen = allPostIds.length;
      for (String postId : allPostIds) {
        if (postId.equals(tid)) {
          hasNoPostId = false;
          break;
        }
      }

      if (hasNoPostId) {
        // 只缓存200个帖子的阅读记录，满了删除头
        if (postIdLen >= 200) {
          for (; start < postIdLen; start++) {
            sb.append(allPostIds[start]).append(",");
          }
          sb.append(tid);
        } else {
          sb.append(postIds).append(",").append(tid);
        }
      }
    } else {
      // 第一次存储
      sb = new StringBuffer(tid);
    }

    // An empty buffer means the tid was already present, so the stored string stays as it was.
    if (!TextUtils.isEmpty(sb.toString())) {
      writeString(configPrefs, key, sb.toString());
    }
  }

  public boolean isDailyPushReaded(String tid) {
    if (TextUtils.isEmpty(tid)) return false;
    return containsInRecord(tid, "has_readed_daily_push");
  }

  /**
   * Compares whole comma-separated tokens, so tid 12 does not match a stored 123. An absent key
   * returns false.
   */
  private boolean containsInRecord(String tid, String key) {
    boolean hasPostId = false;
    String postIds = configPrefs.getString(key, "");
    if (!TextUtils.isEmpty(postIds)) {
      String[] allPostIds = postIds.split(",");
      for (String postId : allPostIds) {
        if (postId.equals(tid)) {
          hasPostId = true;
          break;
        }
      }
    }

    return hasPostId;
  }

  /***
   * 连续提醒天数是否超过5天
   */
  public boolean isContinuityNotifyOverFive() {
    int count = configPrefs.getInt("ContinuityNotifyDays", 0);
    // Strictly greater than 5: a count of 5 gives false and 6 gives true.
    return count > 5;
  }

  // 连续提醒天数清零
  public void resetContinuityNotifyDays() {
    writeInt(configPrefs, "ContinuityNotifyDays", 0);
  }

  // 连续提醒天数加一
  public void incrementContinuityNotifyDays() {
    int days = configPrefs.getInt("ContinuityNotifyDays", 0);
    // Reads the stored count, defaulting to 0, and writes back that value plus one.
    writeInt(configPrefs, "ContinuityNotifyDays", days + 1);
  }

  /**
   * 保存上一次签到日期
   */
  public void saveLastSignInDate() {
    writeString(configPrefs, "LastSignInDate", DateUtil.formatDate(DateUtil.getToday()));
  }

  public boolean isSignedInToday() {
    String lastSignIn = configPrefs.getString("LastSignInDate", "");
    // Compares formatted date strings, so the result turns false once the formatted day changes.
    return lastSignIn.equals(DateUtil.formatDate(DateUtil.getToday()));
  }

  // 今日推荐上一次推荐的个数
  public int getLastDailyPushCount() {
    return configPrefs.getInt("last_daily_push_count", 0);
  }

  public void setLastDailyPushCount(int lastDailyPushCount) {
    writeInt(configPrefs, "last_daily_push_count", lastDailyPushCount);
  }

  // 活动中心展示个数
  public int getLastActCenterCount() {
    return configPrefs.getInt("last_act_center_count", 0);
  }

  public void setLastActCenterCount(int lastActCenterCount) {
    writeInt(configPrefs, "last_act_center_count", lastActCenterCount);
  }

  /***
   * 保存收藏的小组ID
   * */
  public void saveFavGroupIds(List<Integer> ids) {
    Set<String> favGroups = new HashSet<String>();
    for (Integer id : ids) {
      // Ids are stored as decimal strings, the form that isFavGroup and updateFavGroup match.
      // Saving replaces the whole set, and a null list throws NullPointerException.
      favGroups.add(String.valueOf(id));
    }
    writeStringSet(configPrefs, "my_fav_group2", favGroups);
  }

  // 更新我的小组：添加和删除
  public void updateFavGroup(String id, boolean isAdded) {
    // Copies the stored set, adds or removes id, and writes the copy back. Removing an id that is
    // absent writes an unchanged set.
    Set<String> groups = new HashSet<String>(configPrefs.getStringSet("my_fav_group2", new HashSet<String>()));

    if (isAdded) {
      groups.add(id);
    } else {
      groups.remove(id);
    }
    writeStringSet(configPrefs, "my_fav_group2", groups);
  }

  // 移除所有FavGroup
  public void clearFavGroup() {
    // After removal, isFavGroup returns false for every id until groups are saved again.
    removePref("my_fav_group2");
  }

  /***
   * 保存用户状态记录的日期
   * */
  public void saveUserStatusRecordDate() {
    String today = DateUtil.formatDate(DateUtil.getToday());
    writeString(configPrefs, "userStatusRecordDate", today);
  }
  
  /***
   * 今天是否已经记录了用户状态
   * */
  public boolean isUserStatusRecordedToday() {
    String savedDate = configPrefs.getString("userStatusRecordDate", "");
    String today = DateUtil.formatDate(DateUtil.getToday());
    return savedDate.equals(today);
  }
  
  
  /***
   * 保存黄体功能上次点击的日期
   * */
  public void saveHysgClickDate() {
    // Stores a day count (Modified Julian Day) instead of a date string, so isHysgClickDue can
    // subtract.
    int today = DateUtil.getToday().getModifiedJulianDayNumber();
    writeInt(configPrefs, "HYSGClickDate", today);
  }

  /**
   * 距离上次点击黄体功能是否已经超过一周
   */
  public boolean isHysgClickDue() {
    int today = DateUtil.getToday().getModifiedJulianDayNumber();
    LogUtil.log("test5", "todayIndex: " + today);
    int lastClickDate = configPrefs.getInt("HYSGClickDate", 0);
    // Example: a saved day of 60000 and today at 60007 give 7, so it is due; 60006 gives 6, so it
    // is not. With nothing saved, the default of 0 makes the difference large, so the first check
    // is due.
    return today - lastClickDate >= 7;
  }

  /***
   * 当前小组是否是收藏的小组
   * */
  public boolean isFavGroup(String id) {
    // An empty id returns false without reading the set.
    if (TextUtils.isEmpty(id)) return false;
    Set<String> groups = configPrefs.getStringSet("my_fav_group2", new HashSet<String>());
    return groups.contains(id);
  }

  /**
   * 打开“怀孕姐妹”的日期
   */
  public int getSisterTabOpenDate() {
    return this.configPrefs.getInt("SisterTabOpenDate", 0);
  }

  public void setSisterTabOpenDate(int date) {
    this.writeInt(configPrefs, "SisterTabOpenDate", date);
  }

  /**
   * 存储处理过的冲突日期
   * */
  public void setConflictTemps(String dateList) {
    writeString(configPrefs, "conflictTemps", dateList);
  }

  /**
   * 查看已经处理过的冲突日期
   * */
  public String getConflictTemps() {
    return configPrefs.getString("conflictTemps", "");
  }

  /**
   * 是否自动同步硬件的温度数据
   * */
  public boolean isAutoSyncHardwareTempData() {
    return configPrefs.getBoolean("AutoSyncHardwareTempData", true);
  }

  public void setAutoSyncHardwareTempData(boolean autoSyncHardwareTempData) {
    writeBoolean(configPrefs, "AutoSyncHardwareTempData", autoSyncHardwareTempData);
  }

  /**
   * 保存在线体温的硬件信息
   */
  public void saveDefaultHardware(SyncableHardware defaultHardware) {
    String json = JsonUtil.toJson(defaultHardware);
    // The JSON is passed through MoneyUtil.nullToEmpty before storing, but getDefaultHardware parses
    // the stored string without a reverse step.
    json = MoneyUtil.nullToEmpty(json);
    writeString(configPrefs, "DefaultHardware", json);
  }

  /**
   * 获取用户的默认硬件信息
   * */
  public SyncableHardware getDefaultHardware() {
    String jsonHardware = configPrefs.getString("DefaultHardware", "");
    // The stored string, possibly empty when nothing has been saved, is passed as-is to
    // JsonUtil.fromJson.
    return JsonUtil.fromJson(jsonHardware, SyncableHardware.class);
  }

  /**
   * 保存已同步的记录id
   */
  public void setSyncedRecord(int recordId) {
    writeInt(configPrefs, "SyncedRecord", recordId);
  }

  /***
   * 查询上次同步的最后的记录的id
   * */
  public int getSyncedRecord() {
    // Returns 0 until a record id has been saved.
    return configPrefs.getInt("SyncedRecord", 0);
  }

  /**
   * 硬件的token是否已失效
   * */
  public boolean isHardwareTokenFailed(int id) {
    Set<String> set = configPrefs.getStringSet("HardwareTokenFailedSet", new HashSet<String>());
    // Ids are turned into strings with "" + id, the same conversion setHardwareTokenFailed uses,
    // so lookups match.
    return set.contains("" + id);
  }

  public void setHardwareTokenFailed(int oldDeviceId, boolean isFailed) {
    // Copies the stored set, then adds or removes the id depending on isFailed. Removing an absent
    // id writes the set unchanged.
    Set<String> set = new HashSet<String>(configPrefs.getStringSet("HardwareTokenFailedSet", new HashSet<String>()));
    if (isFailed) {
      set.add("" + oldDeviceId);
    } else {
      set.remove("" + oldDeviceId);
    }
    writeStringSet(configPrefs, "HardwareTokenFailedSet", set);
  }

  /**
   * 保存最近使用过的快回内容
   * */
  public void addQuickReply(String reply) {

    // A copy of the set returned by getStringSet is edited and written back; the same pattern is
    // used by every add/remove on string sets in this class.
    Set<String> oldReplys = new HashSet<String>(configPrefs.getStringSet("QuickReply", new HashSet<String>()));
    // Duplicate texts collapse because this is a set, so adding an existing reply does not grow
    // it.
    oldReplys.add(reply);
    int postIdLen = oldReplys.size();
    // 只保存前200条快回内容
    if (postIdLen > 200) {
      trimQuickReplies(oldReplys, 200);
    } else {
      writeStringSet(configPrefs, "QuickReply", oldReplys);
    }
  }

  /**
   * The caller passes only sets larger than lenth, which subList(0, lenth) needs. The sorting and
   * writing run on a new thread, so this method returns before the trimmed set is stored.
   */
  private void trimQuickReplies(final Set<String> oldReplySet, final int lenth) {

    new Thread(new Runnable() {
      public void run() {
        ArrayList<String> sortedReplies = new ArrayList<String>(oldReplySet.size());
        sortedReplies.addAll(oldReplySet);
        Collections.sort(sortedReplies, new Comparator() {
          public int compare(Object o1, Object o2) {
            if (o1 == null || o2 == null) return 0;
            String left = (String) o1;
            String right = (String) o2;
            // Entries are read as three @-separated parts and ranked by the third part. Entries
            // with any other part count compare equal to everything.
            String[] leftArray = left.split("@");
            String[] rightArray = right.split("@");
            if (leftArray.length == 3 && rightArray.length == 3) {
              // String comparison, not numeric. Third parts 9 and 10 put 9 first, because the text
              // 9 is greater than the text 10.
              return rightArray[2].compareTo(leftArray[2]);// 降序
            } else {
              return 0;
            }
          }
        });
        oldReplySet.clear();
        // Keeps only the first 200 after sorting. This runs on a background thread and mutates the
        // set passed in, which is a copy of the set from getStringSet.
        oldReplySet.addAll(sortedReplies.subList(0, lenth));
        writeStringSet(configPrefs, "QuickReply", oldReplySet);
      }
    }).start();

  }

  /**
   * 读取快回的内容
   */
  public Set<String> getQuickReplies() {
    // Returned set must be copied before editing, as addQuickReply does.
    return configPrefs.getStringSet("QuickReply", new HashSet<String>());
  }

  /**
   * 存储已阅读过的Books的ID
   */
  public void addReadBook(String id) {
    Set<String> readBooks = new HashSet<String>(getReadBooks());
    readBooks.add(id);
    // The key is spelled RaediedBooks, and getReadBooks uses the same spelling.
    writeStringSet(configPrefs, "RaediedBooks", readBooks);
  }

  public Set<String> getReadBooks() {
    return configPrefs.getStringSet("RaediedBooks", new HashSet<String>());
  }

  /**
   * 提交用户信息：等待已保存的用户信息写入完成
   */
  public void commitUserInfo() {
    // Commits an editor with no put calls, so no key changes. commit runs synchronously on the
    // calling thread, unlike apply, and its boolean result is discarded.
    configPrefs.edit().commit();
  }

  /**
   * 提交用户设置：等待已保存的设置写入完成
   */
  public void commitUserSettings() {
    // The same empty synchronous commit, applied to machine.ini.
    machinePrefs.edit().commit();
  }

  public void clearAll() {
    // Clears only config.ini. The visitor data, oldUid, sync times and other machine.ini values
    // stay, so saveUserInfo can still compare a later login against oldUid.
    SharedPreferences.Editor editor = configPrefs.edit();
    editor.clear();
    editor.apply();
  }

  /**
   * 本地存储的“游客”信息
   */

  public void setVisitorName(String visitorName) {
    // 设置“游客”昵称
    writeString(machinePrefs, "visitorname", visitorName);
  }

  public String getVisitorName() {
    // 获取“游客”昵称
    return machinePrefs.getString("visitorname", "");
  }

  public void setVisitorPassword(String visitorPassword) {
    writeString(machinePrefs, "visitor_password", visitorPassword);
  }

  public String getVisitorPassword() {
    // 获取“游客”密码
    return machinePrefs.getString("visitor_password", "");
  }

  public void setVisitorUid(int visitorUid) {
    writeInt(machinePrefs, "visitor_uid", visitorUid);
  }

  public int getVisitorUid() {
    // 获取“游客”UID
    return machinePrefs.getInt("visitor_uid", -1);
  }

  public void setVisitorInMachine(boolean visitorInMachine) {
    writeBoolean(machinePrefs, "visitor_in_machine", visitorInMachine);
  }

  public boolean isVisitorInMachine() {
    return machinePrefs.getBoolean("visitor_in_machine", false);
  }

  // 清除本地存储的“游客”信息
  public void clearVisitorInfo() {
    // All four visitor keys are removed in one editor and one apply. Afterwards getVisitorUid
    // returns -1 and isVisitorInMachine returns false.
    SharedPreferences.Editor editor = machinePrefs.edit();
    editor.remove("visitorname");
    editor.remove("visitor_password");
    editor.remove("visitor_uid");
    editor.remove("visitor_in_machine");
    editor.apply();
  }

  public int getEvaluateUpdateTime() {
    return machinePrefs.getInt("EvaluateUpdateTime", 0);
  }

  public void setEvaluateUpdateTime(int value) {
    writeInt(machinePrefs, "EvaluateUpdateTime", value);
  }

  public String getEvaluateRatingJson() {
    return machinePrefs.getString("EvaluateRatingJson", "");
  }

  public void setEvaluateRatingJson(String value) {
    writeString(machinePrefs, "EvaluateRatingJson", value);
  }

  /***
   * 中奖联系资料是否已填写完整
   * */
  public boolean isContactCompleted() {
    return machinePrefs.getBoolean("ContactCompleted", false);
  }

  public void setContactCompleted(boolean completed) {
    writeBoolean(machinePrefs, "ContactCompleted", completed);
  }

  /***
   * 是否第一次进入帖子
   * */
  public boolean isFirstInPostDetail() {
    return machinePrefs.getBoolean("FirstInPostDetail", true);
  }

  public void setFirstInPostDetail(boolean isFirst) {
    writeBoolean(machinePrefs, "FirstInPostDetail", isFirst);
  }

  /***
   * 是否第一次进入个人信息
   */
  public boolean isFirstInUserInfo() {
    return machinePrefs.getBoolean("FirstInUserInfo", true);
  }

  public void setFirstInUserInfo(boolean firstInUserInfo) {
    writeBoolean(machinePrefs, "FirstInUserInfo", firstInUserInfo);
  }

  /***
   * 保存当前用户的同步时间，每个用户只保留一条"uid,时间"记录
   * 
   * @param date:
   *          同步时间
   */
  public void saveSyncTime(String date) {
    Set<String> set = getSyncTimeSet();
    // getSyncTimeSet defaults to null, unlike the other set getters, so a missing key is turned
    // into an empty set here.
    if (set == null) {
      set = new HashSet<String>();
    }
    // Copies the set so the stored one is never changed in place.
    set = new HashSet<String>(set);
    Iterator<String> it = set.iterator();
    String target = null;
    while (it.hasNext()) {
      String str = it.next();
      // The first entry whose text contains the current uid's digits is dropped before the new
      // entry is added.
      if (str.contains(String.valueOf(getUid()))) {
        target = str;
        break;
      }
    }
    if (!TextUtils.isEmpty(target)) {
      set.remove(target);
    }
    // Entries take the form uid,date. For example, uid 1001 and date 5400 store 1001,5400.
    set.add(getUid() + "," + date);
    writeStringSet(machinePrefs, "sync_time", set);
  }

  public Set<String> getSyncTimeSet() {
    // Returns null when nothing has been saved, so callers must check for null, as saveSyncTime
    // and getLastSyncTime do.
    return machinePrefs.getStringSet("sync_time", null);
  }

  /***
   * 当前用户上次同步的时间（秒），没有记录时为0
   * */
  public int getLastSyncTime() {
    Set<String> set = getSyncTimeSet();
    if (set != null) {
      for (String str : set) {
        String[] record = str.split(",");
        // Only entries with exactly two comma fields, whose first field equals the uid text,
        // count. Example: for uid 1001, the entry 1001,5400 gives 5400. With no such entry, the
        // result is 0.
        if (record.length == 2 && record[0].equals(String.valueOf(getUid()))) {
          return ListUtils.parseInt(record[1], 0);
        }
      }
    }
    return 0;
  }

  /***
   * 通知是否打开（判断通知权限问题）
   * */
  public boolean isNotificationEnabled(Context mContext) {
    // The fallback from NetworkUtil is computed on every call, even when a stored value exists,
    // but it is returned only while the key is absent.
    return machinePrefs.getBoolean("NotificationEnableStatus",
        NetworkUtil.isNotificationEnabled(mContext));
  }

  public void setNotificationEnabled(boolean isNotificationEnabled) {
    writeBoolean(machinePrefs, "NotificationEnableStatus", isNotificationEnabled);
  }

  /***
   * 用户IP
   * */
  public String getUserNetIp() {
    return machinePrefs.getString("userNetIP", "");
  }

  public void setUserNetIp(String netIp) {
    writeString(machinePrefs, "userNetIP", netIp);
  }

  /**
   * 第一次运行应用
   */
  public void setFirstRun3(boolean firstRun) {
    writeBoolean(machinePrefs, "FirstRun3", firstRun);
  }

  /**
   * 启动标记
   */
  public void setStartFlag(boolean startFlag) {
    writeBoolean(machinePrefs, "StartFlag", startFlag);
  }

  public void setFirstInMainVersion(String versionName) {
    writeString(machinePrefs, "FirstInMain2", versionName);
  }

  public boolean isFirstInMainEmpty() {
    String inVerName = machinePrefs.getString("FirstInMain2", "");
    LogUtil.log("test", "inVerName:" + inVerName);
    // Empty means no version name has ever been stored under FirstInMain2. The stored name is
    // logged under tag test on each call.
    return TextUtils.isEmpty(inVerName);
  }

  public String getFirstInMainVersion() {
    return machinePrefs.getString("FirstInMain2", "");
  }

  /**
   * 是否已经显示过引导图
   */
  public void setGuideShown(boolean isShown) {
    writeBoolean(machinePrefs, "hadShowGuide", isShown);
  }

  public boolean isGuideShown() {
    return machinePrefs.getBoolean("hadShowGuide", false);
  }

  /**
   * 是否已经显示过怀孕引导图
   */
  public void setPregnancyGuideShown(boolean isShown) {
    writeBoolean(machinePrefs, "hadShowPregnancyGuide", isShown);
  }

  public boolean isPregnancyGuideShown() {
    return machinePrefs.getBoolean("hadShowPregnancyGuide", false);
  }

  public void setFirstInCalendar(boolean isfirstInCalendar) {
    writeBoolean(machinePrefs, "FirstInCalendar", isfirstInCalendar);
  }

  public boolean isFirstInCalendar() {
    return machinePrefs.getBoolean("FirstInCalendar", true);
  }

  /** 记录试纸自查第一次进入 */
  public void setFirstInAutoScan(boolean isFirstInAutoScan) {
    this.writeBoolean(machinePrefs, "FirstInAutoScan", isFirstInAutoScan);
  }

  public boolean isFirstInAutoScan() {
    return machinePrefs.getBoolean("FirstInAutoScan", true);
  }

  /** 记录旧的用户ID */
  public void setOldUid(int oldUid) {
    writeInt(machinePrefs, "oldUid", oldUid);
  }

  public int getOldUid() {
    return machinePrefs.getInt("oldUid", 0);
  }

  /** 是否第一次进入Plsz */
  public boolean isFirstInPlsz() {
    return machinePrefs.getBoolean("FirstInPlsz", true);
  }

  public void setFirstInPlsz(boolean Plsz) {
    writeBoolean(machinePrefs, "FirstInPlsz", Plsz);
  }

  /**
   * 保存和获取：上一次显示排卵广告所在的经期第一天
   * */
  public void setLastShowOvulationAdPeriodFirstDay(String dateStr) {
    writeString(machinePrefs, "LastShowOvulationAdPeriodFirstDay", dateStr);
  }

  public String getLastShowOvulationAdPeriodFirstDay() {
    // Returns the literal 000-00-00 while unset. The setter and getter share one key, whose
    // spelling is kept as stored.
    return machinePrefs.getString("LastShowOvulationAdPeriodFirstDay", "000-00-00");
  }

  /**
   * 上次弹出修改怀孕状态的弹框
   * */
  public void setLastShowModifyPregnancyStatusDialog(String dateStr) {
    writeString(machinePrefs, "LastShowModifyPrenacyStatusDialog", dateStr);
  }

  public String getLastShowModifyPregnancyStatusDialog() {
    // The key spelling LastShowModifyPrenacyStatusDialog differs from the method name, and both
    // methods must keep using it.
    return machinePrefs.getString("LastShowModifyPrenacyStatusDialog", "000-00-00");
  }

  /***
   * 切换用户时更新用户列表中的缓存：是否记录唯一用户
   */
  public void updateHistoryUserNames(String nameStr, boolean isOnlyOne) {
    StringBuffer newHistoryStr = new StringBuffer();
    // Unless only one name is wanted, the current name moves to the front and the rest follow,
    // each ending with a comma. Example: history b,a,c, and name a give a,b,c,. A new name d gives
    // d,b,a,c,.
    if (!isOnlyOne) {
      String historyUserNames = getHistoryUserNames();
      String[] uids = getHistoryUserNames().split(",");
      // contains checks the whole history string as text, not token by token. The loop below then
      // drops tokens that equal the name exactly.
      if (historyUserNames.contains(nameStr)) {
        // 将当前用户名移到前面
        newHistoryStr.append(nameStr + ",");
        for (String tmp : uids) {
          if (!tmp.equals(nameStr)) {
            newHistoryStr.append(tmp + ",");
          }
        }
      } else {
        newHistoryStr.append(nameStr + ",");
        newHistoryStr.append(historyUserNames);
      }
    } else {
      // With isOnlyOne, the history becomes just the name, with no trailing comma.
      newHistoryStr.append(nameStr);
    }
    writeString(machinePrefs, "history_user_names", newHistoryStr.toString());
  }

  /***
   * 用户列表中的缓存
   */
  public String getHistoryUserNames() {
    return machinePrefs.getString("history_user_names", "");
  }

  /**
   * 把返回的Config保存到本地
   * */
  public void setConfig(String configStr) {
    writeString(machinePrefs, "Config", configStr);
  }

  /**
   * 网页版本号，与上次加载时保存的版本号不同时网页需要重新加载
   */
  public int getWebVersion() {
    // Read-only here. Callers compare it with getSavedWebVersion and store the new number through
    // setSavedWebVersion after a reload.
    return configPrefs.getInt("WebVersion", 0);
  }

  public int getSavedWebVersion() {
    return configPrefs.getInt("SavedWebVersion", 0);
  }

  public void setSavedWebVersion(int webVersion) {
    writeInt(configPrefs, "SavedWebVersion", webVersion);
  }

  public String getConfig() {
    return machinePrefs.getString("Config", "");
  }

  /***
   * 存储原始时区
   * */
  public int getOriginTimeZone() {
    // Returns 8 when no original time zone is stored. The key is spelled OrginTimeZone.
    return machinePrefs.getInt("OrginTimeZone", 8);
  }

  public void setOriginTimeZone(int timeZone) {
    writeInt(machinePrefs, "OrginTimeZone", timeZone);
  }

  /***
   * 用户保存当前时区
   * */
  public String getCurrentTimeZoneId() {
    // When unset, the device's current default zone ID is returned, so the result follows device
    // changes until a zone is saved.
    return machinePrefs.getString("currentTimeZoneID", TimeZone.getDefault().getID());
  }

  public void setCurrentTimeZoneId(String cuurentTimeZoneId) {
    writeString(machinePrefs, "currentTimeZoneID", cuurentTimeZoneId);
  }

  /** 是否已成功领取待办蝌蚪 */
  public void setHasGetTodoKedouSuccess(boolean isCorrect) {
    writeBoolean(configPrefs, "hasGetTodoKedouSuccess", isCorrect);
  }

  public boolean hasGetTodoKedouSuccess() {
    return configPrefs.getBoolean("hasGetTodoKedouSuccess", false);
  }

  /** 是否是首次提现 */
  public boolean isFirstWithdraw() {
    return machinePrefs.getBoolean("isFirstWithdraw", true);
  }

  public void setFirstWithdraw(boolean isFirstWithdraw) {
    writeBoolean(machinePrefs, "isFirstWithdraw", isFirstWithdraw);
  }

  /**
   * 更新（并保存）社区搜索关键词
   */
  public void setCommunitySearchKeywords(String json) {
    writeString(machinePrefs, "communitySearchKeywords", json);
  }

  /**
   * 获取社区搜索关键词
   */
  public String getCommunitySearchKeywords() {
    return machinePrefs.getString("communitySearchKeywords", "");
  }

  /**
   * 保存下载社区搜索关键词的时间戳
   */
  public void setDownloadCommunityKeywordsTimestamp(long v) {
    writeLong(machinePrefs, "downloadCommunityKeywordsTimestamp", v);
  }

  public long getDownloadCommunityKeywordsTimestamp() {
    return machinePrefs.getLong("downloadCommunityKeywordsTimestamp", 0);
  }

  /**
   * 保存当前的广告位信息
   */
  public String getAdvertiseData() {
    return machinePrefs.getString("AdvertiseData", "");
  }

  public void setAdvertiseData(String adJson) {
    writeString(machinePrefs, "AdvertiseData", adJson);
  }

  /**
   * 添加最近食物搜索记录缓存
   */
  public void addDietSearchHistory(@NonNull String foodName) {
    // The name is trimmed first, and a name that is blank after trimming is ignored.
    String foodNameTrim = foodName.trim();
    if (!TextUtils.isEmpty(foodNameTrim)) {
      // 读取的列表长度固定，需复制后再修改
      List<String> historyList = new ArrayList<String>(getDietSearchHistory());
      // New names go to the end, and existing ones keep their position. Nothing is written when
      // the name is already present.
      if (!historyList.contains(foodNameTrim)) {
        historyList.add(foodNameTrim);
        writeString(configPrefs, "dietSearchHistory", TextUtils.join(",", historyList));
      }
    }
  }

  /**
   * 移除最近食物搜索记录缓存
   */
  public void removeDietSearchHistory(@NonNull String foodName) {
    String foodNameTrim = foodName.trim();
    if (!TextUtils.isEmpty(foodNameTrim)) {
      List<String> historyList = new ArrayList<String>(getDietSearchHistory());
      // Removes the first exact match, if any, and then rewrites the joined list.
      historyList.remove(foodNameTrim);
      writeString(configPrefs, "dietSearchHistory", TextUtils.join(",", historyList));
    }
  }

  /**
   * 清空最近食物搜索记录缓存
   */
  public void clearDietSearchHistory() {
    writeString(configPrefs, "dietSearchHistory", "");
  }

  /**
   * 获取最近食物搜索记录缓存
   */
  @NonNull
  public List<String> getDietSearchHistory() {
    // TextUtils.split returns an empty array for an empty string, so an absent key gives an empty
    // list. Arrays.asList makes a fixed-size list, which is why add and remove copy it.
    return Arrays.asList(TextUtils.split(configPrefs.getString("dietSearchHistory", ""), ","));
  }

  /**
   * 微信支付请求的交易类型
   */
  public int getLastWeChatPayOrderType(String trade_no) {
    int lastWeChatPayType = 0;
    try {
      String value = configPrefs.getString("lastWeChatPayOrderTypeAndTradeNo", "");
      // The stored value is one type digit followed by the trade number. Example: 2T100 with
      // trade_no T100 returns 2. Any other trade number returns 0.
      if (!TextUtils.isEmpty(value) && value.length() > 1) {
        String orderNum = value.substring(1);
        if (!TextUtils.isEmpty(orderNum) && orderNum.equals(trade_no)) {
          // A non-digit first character makes Integer.valueOf throw. The exception is caught, and
          // the method returns 0.
          lastWeChatPayType = Integer.valueOf(value.substring(0, 1));
        }
      }
    } catch (Exception e) {
    }
    return lastWeChatPayType;
  }

  /***
   * 获取上次的微信支付日志ID
   * **/
  public String getLastWeChatPayLogId(String trade_no) {
    String orderId = "";
    try {
      String stamp = configPrefs.getString("LastWeChatPayLogidAndTradeNo", "");

      if (!TextUtils.isEmpty(stamp) && stamp.length() > 1) {
        // The stored value is logid,tradeNo. The log id is returned only when the second field
        // equals trade_no; otherwise the result is "".
        String[] mapString = stamp.split(",");
        String orderNum = "";
        if (mapString.length > 1) orderNum = mapString[1];
        // 确保是同一笔交易
        if (!TextUtils.isEmpty(orderNum) && orderNum.equals(trade_no)) {
          orderId = mapString[0];
        }
      }
    } catch (Exception e) {}

    return orderId;
  }


  /**
   * 存储送子灵妙的图片url
   */
  public void setSongzilingmiaoImgUrl(String songzilingmiaoImgUrl) {
    writeString(configPrefs, "songzilingmiao_img_url", songzilingmiaoImgUrl);
  }

  public String getSongzilingmiaoImgUrl() {
    return configPrefs.getString("songzilingmiao_img_url", "");
  }

  public void setFirstGetLimit(boolean isFirstGetLimit) {
    writeBoolean(configPrefs, "first_get_limit", isFirstGetLimit);
  }

  public boolean isFirstGetLimit() {
    return configPrefs.getBoolean("first_get_limit", true);
  }

  public void setPostImageLimit(boolean isLimited) {
    writeBoolean(configPrefs, "post_image_limit", isLimited);
  }

  public boolean isPostImageLimit() {
    return configPrefs.getBoolean("post_image_limit", false);
  }

  public void addGroupStatistic(String stats) {
    Set<String> uriSet = new HashSet<String>(getGroupStatistics());
    uriSet.add(stats);
    // Kept in machine.ini, so clearAll does not remove these entries.
    writeStringSet(machinePrefs, "GroupStatistics", uriSet);
  }

  public Set<String> getGroupStatistics() {
    return machinePrefs.getStringSet("GroupStatistics", new HashSet<String>());
  }

  /** 是否已删除YW数据 */
  public boolean isYwDataDeleted() {
    return machinePrefs.getBoolean("DelYWData", false);
  }

  public void markYwDataDeleted() {
    // Only ever sets the flag to true; this class offers no way to reset it.
    writeBoolean(machinePrefs, "DelYWData", true);
  }

  /*** 体重提醒的天数 */
  public void setWeightRemindDays(String days) {
    writeString(configPrefs, "WeightRemindDays", days);
  }

  public String getWeightRemindDays() {
    // Stored as a string; the default is 7.
    return configPrefs.getString("WeightRemindDays", "7");
  }

  // 设置当前LH值
  public void setCurrentLhValue(int value) {
    writeInt(configPrefs, "currentLhValue", value);
  }

  // 获取当前LH值
  public int getCurrentLhValue() {
    // Returns -1 while no LH value is stored.
    return configPrefs.getInt("currentLhValue", -1);
  }

  /**
   * 保存LH临时数据
   * 
   * @param data 需要保存的数据
   * @param status 1：已有数据；2：新增数据
   */
  public void saveLhTempValues(String data, int status) {
    // Status 1 writes the existing-data key and 2 writes the new-data key. Any other status writes
    // nothing.
    if (status == 1) {
      writeString(configPrefs, "lhTempExistValues", data);
    } else if (status == 2) {
      writeString(configPrefs, "lhTempNewValues", data);
    }
  }

  /**
   * 获取LH临时数据 type : 1：已有数据；其他：新增数据
   */
  public String getLhTempValues(int type) {
    // Any type other than 1 reads the new-data key, which is broader than in the save and clear
    // methods.
    if (type == 1) {
      return configPrefs.getString("lhTempExistValues", "");
    } else {
      return configPrefs.getString("lhTempNewValues", "");
    }
  }

  // 清除尚未保存的数据
  public void clearLhTempValues(int status) {
    if (status == 1) {
      // Clears by writing an empty string, which getLhEntities and addLhEntity treat as no data.
      writeString(configPrefs, "lhTempExistValues", "");
    } else if (status == 2) {
      writeString(configPrefs, "lhTempNewValues", "");
    }
  }

  // 获取LH实体
  public List<LhEntity> getLhEntities(int status) {
    List<LhEntity> lhEntities = new ArrayList<>();
    String jsonData = "";
    // A status other than 1 or 2 leaves jsonData empty and returns an empty list.
    if (status == 1) {
      jsonData = configPrefs.getString("lhTempExistValues", "");
    } else if (status == 2) {
      jsonData = configPrefs.getString("lhTempNewValues", "");
    }
    if (!TextUtils.isEmpty(jsonData)) {
      Gson gson = new Gson();
      // Gson parses the JSON text into a List of LhEntity through the TypeToken, which keeps the
      // element type.
      lhEntities = gson.fromJson(jsonData, new TypeToken<List<LhEntity>>() {}.getType());
    }
    return lhEntities;
  }

  // 添加LH实体
  public void addLhEntity(LhEntity entity, int status) {
    String jsonData = "";
    if (status == 1) {
      jsonData = configPrefs.getString("lhTempExistValues", "");
    } else if (status == 2) {
      jsonData = configPrefs.getString("lhTempNewValues", "");
    }
    List<LhEntity> entities = null;
    if (!TextUtils.isEmpty(jsonData)) {
      Gson gson = new Gson();
      entities = gson.fromJson(jsonData, new TypeToken<List<LhEntity>>() {}.getType());
    }
    // Gson can return null, for example for the JSON text null, so the list falls back to a new
    // one.
    if (entities == null) {
      entities = new ArrayList<>();
    }
    entities.add(entity);
    // Re-serialises the whole list. With a status other than 1 or 2, saveLhTempValues stores
    // nothing, so the entity is lost.
    saveLhTempValues(new Gson().toJson(entities), status);
  }

  /** 是否显示功德箱 */
  public boolean isMeritBoxShown() {
    return configPrefs.getBoolean("showMeritBox", true);
  }

  public void setMeritBoxShown(boolean isShown) {
    writeBoolean(configPrefs, "showMeritBox", isShown);
  }

  /**
   * Each helper opens its own editor for one key and calls apply. The in-memory value changes at
   * once, and the disk write happens asynchronously.
   */
  private void writeBoolean(SharedPreferences prefs, String key, boolean isOpened) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putBoolean(key, isOpened);
    editor.apply();
  }

  private void writeInt(SharedPreferences prefs, String key, int value) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putInt(key, value);
    editor.apply();
  }

  private void writeLong(SharedPreferences prefs, String key, long value) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putLong(key, value);
    editor.apply();
  }

  private void writeString(SharedPreferences prefs, String key, String value) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString(key, value);
    editor.apply();
  }

  private void writeStringSet(SharedPreferences prefs, String key, Set<String> set) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putStringSet(key, set);
    editor.apply();
  }

  /**
   * Always acts on configPrefs, so it cannot remove a machine.ini key.
   */
  private void removePref(String key) {
    SharedPreferences.Editor editor = configPrefs.edit();
    editor.remove(key);
    editor.apply();
  }

  public String getHomeSkin(String value) {
    // The caller supplies the default, which is returned while homeSkin is absent.
    return machinePrefs.getString("homeSkin", value);
  }

  /**
   * 保存皮肤记录
   */
  public void setHomeSkin(String value) {
    writeString(machinePrefs, "homeSkin", value);
  }

  /**
   * 保存皮肤选择的记录
   */
  public void setHomeSkinNum(String value) {
    writeString(machinePrefs, "homeSkinNum", value);
  }

  public String getHomeSkinNum(String value) {
    return machinePrefs.getString("homeSkinNum", value);
  }

  /**
   * 是否有怀孕姐妹展示
   */
  public boolean isTabSister(boolean value) {
    // The caller-supplied value is returned while TAB_SISTER is absent.
    return machinePrefs.getBoolean("TAB_SISTER", value);
  }

  public void setTabSister(boolean show) {
    writeBoolean(machinePrefs, "TAB_SISTER", show);
  }
}
