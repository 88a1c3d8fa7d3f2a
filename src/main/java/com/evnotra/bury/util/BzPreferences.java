/*
 * Process-wide settings holder for the tracker. Every accessor opens the SharedPreferences file
 * "bzclick_agent_state_" plus the package name in multi-process mode, so values written in one
 * process can be read by others, and each write commits synchronously. The enabled flag is the
 * exception: it lives only in memory, defaults to true, and resets in each new process.
 * getInstance must first be called with a non-null context, because every accessor uses the static
 * context it stores. Uploader reads the platform parameter, token, uid and enabled flag from here.
 */
package com.evnotra.bury.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BzPreferences {
	
	/**
	 * Holds the application context rather than the caller's, so the singleton does not keep an
	 * activity alive; it is static, so all accessors share it.
	 */
	private static Context context;
	private static BzPreferences instance;
	private static String packageName;
	
	/**
	 * Public and static, so it can also be changed without an instance; Uploader uses it to choose
	 * between its two sets of endpoints.
	 */
	public static boolean enabled = true;
	
	private BzPreferences(Context con) {
		context = con.getApplicationContext();
		packageName = context.getPackageName();
	}
	
	/**
	 * Synchronized so that concurrent first calls create only one instance. Contexts passed after
	 * creation are ignored, and a null context before any creation returns null.
	 */
	public static synchronized BzPreferences getInstance(Context con) {
		if (instance == null && con != null) {
			instance = new BzPreferences(con);
		}
		return instance;
	}
	
	public void saveSessionTime() {
		// Stores wall-clock milliseconds, unlike app_start_date, which saveCurrentAppStartDate
		// stores in seconds.
		SharedPreferences share = context.getSharedPreferences("bzclick_agent_state_" + packageName, Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = share.edit();
		editor.putLong("session_save_time", System.currentTimeMillis());
		editor.commit();
	}
	
	public void saveSessionId(String uuid){
		SharedPreferences share = context.getSharedPreferences("bzclick_agent_state_" + packageName, Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = share.edit();
		editor.putString("session_id", uuid);
		editor.commit();
	}
	
	public void saveAppExitDate(){
		SharedPreferences share = context.getSharedPreferences("bzclick_agent_state_" + packageName, Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = share.edit();
		Date mdate = new Date();
		// Stored as local-time text, not a number; getAppExitDate returns "" until this has run
		// once.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateT = sdf.format(mdate);
		editor.putString("app_exit_date", dateT);
		Logger2.debug("BzPreferencesHelper-app_exit_date="+dateT);
		editor.commit();
	}
	
	public String getAppExitDate() {
		SharedPreferences share = context.getSharedPreferences("bzclick_agent_state_" + packageName, Context.MODE_MULTI_PROCESS);
		return share.getString("app_exit_date", "");
	}
	
	public void saveCurrentAppStartDate(){
		SharedPreferences share = context.getSharedPreferences("bzclick_agent_state_" + packageName, Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = share.edit();
		// Seconds since the epoch; the log line multiplies by 1000 because formatTime expects
		// milliseconds.
		long startTime = DeviceInfo.currentTimeSeconds();
		editor.putLong("app_start_date", startTime);
		// commit() runs only as part of this log message, so removing or reworking the log line
		// would also drop the write.
		Logger2.debug("BzPreferencesHelper-app_start_date="+DeviceInfo.formatTime(startTime * 1000)+",commit success="+editor.commit());
	}
	
	public void saveAppStartDate(long date){
		SharedPreferences share = context.getSharedPreferences("bzclick_agent_state_" + packageName, Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = share.edit();
		editor.putLong("app_start_date", date);
		// As in saveCurrentAppStartDate, the commit happens inside the log expression; the stored
		// units are whatever the caller passes, while saveCurrentAppStartDate writes seconds.
		Logger2.debug("BzPreferencesHelper-app_start_date="+date+",commit success="+editor.commit());
	}
	
	public long getAppStartDate() {
		SharedPreferences share = context.getSharedPreferences("bzclick_agent_state_" + packageName, Context.MODE_MULTI_PROCESS);
		// 0 means no start date was ever saved.
		return share.getLong("app_start_date", 0);
	}
	
	public void saveLatitude(String latitude){
		SharedPreferences share = context.getSharedPreferences("bzclick_agent_state_" + packageName, Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = share.edit();
		editor.putString("crazy_latitude", latitude);
		editor.commit();
	}
	
	public String getLatitude() {
		SharedPreferences share = context.getSharedPreferences("bzclick_agent_state_" + packageName, Context.MODE_MULTI_PROCESS);
		return share.getString("crazy_latitude", "");
	}
	
	public void saveLongitude(String longitude){
		SharedPreferences share = context.getSharedPreferences("bzclick_agent_state_" + packageName, Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = share.edit();
		editor.putString("crazy_longitude", longitude);
		editor.commit();
	}
	
	public String getLongitude() {
		SharedPreferences share = context.getSharedPreferences("bzclick_agent_state_" + packageName, Context.MODE_MULTI_PROCESS);
		return share.getString("crazy_longitude", "");
	}
	
	public void saveAddrTimestamp(long timestamp) {
		SharedPreferences share = context.getSharedPreferences("bzclick_agent_state_" + packageName, Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = share.edit();
		editor.putLong("crazy_save_addr_timestamp", timestamp);
		editor.commit();
	}
	
	public long getAddrTimestamp() {
		SharedPreferences share = context.getSharedPreferences("bzclick_agent_state_" + packageName, Context.MODE_MULTI_PROCESS);
		// 0 when no timestamp has been saved.
		return share.getLong("crazy_save_addr_timestamp", 0);
	}
	
	public void saveUid(int uid){
		SharedPreferences share = context.getSharedPreferences("bzclick_agent_state_" + packageName, Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = share.edit();
		// Stored as an int; getUid widens it to long, and buildSignature places it in the signed
		// string.
		editor.putInt("crazy_uid", uid);
		editor.commit();
	}
	
	public long getUid(){
		SharedPreferences share = context.getSharedPreferences("bzclick_agent_state_" + packageName, Context.MODE_MULTI_PROCESS);
		// Returns 0 when no uid was saved, which then appears as "0" in the signature.
		return share.getInt("crazy_uid", 0);
	}
	
	public void saveAccessToken(String accessToken){
		SharedPreferences share = context.getSharedPreferences("bzclick_agent_state_" + packageName, Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = share.edit();
		editor.putString("crazy_AccessToken",accessToken);
		editor.commit();
	}
	
	public String getAccessToken(){
		SharedPreferences share = context.getSharedPreferences("bzclick_agent_state_" + packageName, Context.MODE_MULTI_PROCESS);
		// The "" default is what Uploader compares against to decide whether to add the token
		// parameter.
		return share.getString("crazy_AccessToken", "");
	}
	
	public void savePlatformParam(String platform){
		SharedPreferences share = context.getSharedPreferences("bzclick_agent_state_" + packageName, Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = share.edit();
		editor.putString("__P",platform);
		editor.commit();
	}
	
	public String getPlatformParam(){
		SharedPreferences share = context.getSharedPreferences("bzclick_agent_state_" + packageName, Context.MODE_MULTI_PROCESS);
		// The "" default sends uploads to the common_flows endpoints, because only "c" selects
		// appflows.
		return share.getString("__P", "");
	}
	
	public void setEnabled(boolean enabled){
		// Writes the shared static field, so the change affects every caller in this process but
		// is not saved across restarts.
		BzPreferences.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}
	
	public long getPregStatus() {
		SharedPreferences share = context.getSharedPreferences("bzclick_agent_state_" + packageName, Context.MODE_MULTI_PROCESS);
		// Defaults to 1 when absent, and this class has no setter for the key; the int read is
		// widened to long.
		return share.getInt("crazy_preg_status", 1);
	}
	
	public int getStartupCount(){
		SharedPreferences share = context.getSharedPreferences("bzclick_agent_state_" + packageName, Context.MODE_MULTI_PROCESS);
		// 0 until saveStartupCount has stored a count.
		return share.getInt("crazy_startup_count", 0);
	}
	
	public void saveStartupCount(int count){
		SharedPreferences share = context.getSharedPreferences("bzclick_agent_state_" + packageName, Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = share.edit();
		editor.putInt("crazy_startup_count", count);
		editor.commit();
	}
}
