/*
 * Turns page and event calls into JSON logs and hands them to a bound AIDL service. All state is
 * static. init binds the service once, and entering or resuming a page runs a session check that
 * may emit a log for the previous category and start a new session; exitPage and recordEvent emit
 * logs for the current page or event. Logs go through sendLog, which skips a log whose events and
 * category are both empty, or through sendLogBackground. Both drop logs silently while the service
 * is not connected, and a service callback clears the page state.
 */
package com.evnotra.bury;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.evnotra.bury.server.BzRemoteService;
import com.evnotra.bury.util.BzPreferences;
import com.evnotra.bury.util.DeviceInfo;
import com.evnotra.bury.util.Logger2;
import com.evnotra.forum.BzAIDLService;
import com.evnotra.forum.BzAIDLServiceCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * main event class, sends the logs to the AIDL service
 */
public class BzEventManager {
    // session related variables
    private static String sessionId;
    private static String sessionDate;
    private static long entryTime;
    private static long exitTime;
    private static String exitDate;
    private static String duration;

    /**
     * Values recorded on the current page, joined by "$"; cleared whenever a session starts or the
     * service callback fires.
     */
    private static StringBuilder events = new StringBuilder("");
    /**
     * Raw JSON text for the current page; it is parsed into ext_data when a page log is built.
     */
    private static String extData = "";
    private static String lastActivity = "APP_START";
    private static String currentActivity = null;
    private static String lastCategory = null;
    private static String currentCategory = null;
    private static long sessionTimeout = 30 * 1000;

    // common object
    private static Context appContext;
    private static BzPreferences store;
    private static DeviceInfo tracker;
    // service related
    private static BzAIDLService service;
    /**
     * Binding is asynchronous, so service stays null until onServiceConnected runs, and until then
     * every send and flush call is a no-op.
     */
    private static ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            Logger2.log("onServiceConnected");
            service = BzAIDLService.Stub.asInterface(binder);
            try {
                service.registerCallback(new BzAIDLServiceCallBack.Stub() {
                    @Override
                    public void onServiceEvent() throws RemoteException {
                        // Clearing lastCategory means the next enterPage or resumePage reports no
                        // previous page, and clearing events and extData empties what the
                        // following page log carries.
                        entryTime = 0;
                        lastCategory = null;
                        currentCategory = null;
                        events = new StringBuilder("");
                        extData = "";
                    }
                });
            } catch (RemoteException e) {}
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger2.log("onServiceDisconnected");
            service = null;
        }
    };

    /**
     * init the agent, get the app context
     *
     * @param context the component context
     */
    public synchronized static void init(Context context) {
        // Only the first call with a non-null context does work. Later calls skip the setup
        // branch, so the cached application context, store, tracker and binding are never
        // replaced. Exceptions are swallowed.
        try {
            long startTime = System.currentTimeMillis();
            if (appContext == null && context != null) {
                appContext = context.getApplicationContext();
                store = BzPreferences.getInstance(appContext);
                tracker = DeviceInfo.getInstance(appContext);
                bindLogService(appContext);//bind the log service
            } else if (appContext == null && context == null) {
                Logger2.log("Context is null - need to set context");
            }

            long cost = System.currentTimeMillis() - startTime;
            Logger2.log("BzEventManager-init()-cost-" + cost + "ms");
        } catch (Exception e) {}
    }

    /**
     * on enter a page
     *
     * @param context
     * @param newCategory
     */
    public static void enterPage(Context context, String newCategory) {
        enterPageWithExt(context,newCategory,"");
    }

    /**
     * Order matters here. init must run before tracker and store are used, and rotateCategory must
     * run before entryTime is reset so that the previous page's log still carries its own entry
     * time.
     */
    public static void enterPageWithExt(Context context, String newCategory, String newExtData){
        try {
            init(context);
            currentActivity = tracker.getTopActivityName();
            Logger2.log("current_activity=" + currentActivity + ",last_activity=" + lastActivity);
            currentCategory = newCategory;
            Logger2.log("currentCategory=" + currentCategory + ",lastCategory=" + lastCategory);

            // check session
            rotateCategory();
            entryTime = DeviceInfo.currentTimeSeconds();

            // rotateCategory already copies a changed category into lastCategory, so this test can
            // be true only when rotateCategory has just started the first session without touching
            // lastCategory. Otherwise extData changes only when a non-empty one is passed, and a
            // same-category call without ext keeps the earlier extData.
            if(isCategoryChanged() || !TextUtils.isEmpty(newExtData)){
                extData = newExtData; //持久保存此extData
            }

            // A null or empty category may still start a session and always resets entryTime
            // above, but no page log is sent.
            if (currentCategory == null || TextUtils.isEmpty(currentCategory)) {
                return;
            }
            // send page log to server
            sendLogBackground("page_data", buildCurrentPageData());
        } catch (Exception e) {
        }
    }

    /**
     * on exit a page
     *
     * @param context
     */
    public static void exitPage(Context context) {
        try {
            init(context);
            // The log from buildPageData has an empty events field, so sendLog forwards it only
            // when currentCategory is non-empty. entryTime comes from the last enterPage or
            // session start; for example, entry 1000 and exit 1030 seconds give duration "30".
            store.saveSessionTime(); // save session

            exitDate = tracker.getCurrentTime();
            exitTime = DeviceInfo.currentTimeSeconds();
            duration = "" + (exitTime - entryTime);
            sendLog("page_data", buildPageData());
        } catch (Exception e) {
        }
    }

    /**
     * Asks the service to stop; if it is not bound, the null dereference is caught and nothing
     * happens.
     */
    public static void flushLogs(Context context) {
        try{
            service.stop();
        }catch (Exception e){}
    }

    /**
     * Unlike enterPageWithExt, this has no catch of its own, and it leaves entryTime and extData
     * as they are unless resumeSession starts a new session.
     */
    public static void resumePage(Context context, String category) {
        Logger2.log("BzEventmanager-onResume()....");
        init(context);
        currentActivity = tracker.getTopActivityName();

        Logger2.log("current_activity=" + currentActivity + ",last_activity=" + lastActivity);

        currentCategory = category;

        resumeSession();

        if (currentCategory == null || TextUtils.isEmpty(currentCategory))
            return;

        sendLogBackground("page_data", buildCurrentPageData());
    }

    /**
     * record a single event
     *
     * @param context
     * @param key
     * @param value
     */
    public static void recordEvent(Context context, String key, String value) {
        try {
            init(context);
            // Worked example: recording "a" then "b" leaves events as "a$b", which later page logs
            // carry in their events field.
            if (TextUtils.isEmpty(events.toString()))
                events.append(value);
            else {
                events.append("$").append(value);
            }
            sendLog("event_data", buildEventJson(key, value));
        } catch (Exception e) {
        }
    }

    /**
     * check is same category
     */
    private static boolean isCategoryChanged() {
        // True when the current category is non-empty and either no last category is held or it
        // differs. A change from null to "A" gives true, while "A" to "A" and "A" to "" give
        // false.
        return (TextUtils.isEmpty(lastCategory) && !TextUtils.isEmpty(currentCategory))
                || (!TextUtils.isEmpty(lastCategory) && !TextUtils.isEmpty(currentCategory) && !currentCategory.equals(lastCategory));
    }

    /**
     * start a new session if there is none yet or the category has changed
     */
    private static void resumeSession() {

        // Makes the same decision as rotateCategory, but the closing log for the previous category
        // is built by buildPreviousPageData, which produces the same fields as buildLastPageData.
        try {
            if (sessionId == null) {
                startNewSession();
            } else {
                if (isCategoryChanged()) {
                    // As in rotateCategory, currentCategory is copied into lastCategory once the
                    // new session has started.
                    if (!TextUtils.isEmpty(lastCategory) && lastCategory != null)
                        sendLog("page_data", buildPreviousPageData());
                    Logger2.log("BzclickAgent-createNewSessionId :");
                    startNewSession();
                    lastCategory = currentCategory;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * check & record the category change
     */
    private static void rotateCategory() {
        try {
            // The first call only starts a session and leaves lastCategory unset. Later calls
            // first report the old category's page, using the entryTime and events gathered since
            // that session began, and only then start a new session that resets them.
            if (sessionId == null) {
                startNewSession();
            } else {
                if (isCategoryChanged()) {
                    if (lastCategory != null && !TextUtils.isEmpty(lastCategory))
                        sendLog("page_data", buildLastPageData());
                    startNewSession();
                    lastCategory = currentCategory;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * start a new session
     *
     * @return
     */
    private static String startNewSession() {
        Logger2.log("BzclickAgent-Start new session0 :" + sessionId);
        sessionDate = tracker.getCurrentTime();
        entryTime = DeviceInfo.currentTimeSeconds();
        exitTime = 0;

        // Clearing events and extData here is why the previous page log must be sent before this
        // method runs.
        events = new StringBuilder("");
        extData = "";
        checkAppStartDate();

        String rawStr = tracker.getCurrentTime() + "-" + tracker.getDeviceId();
        // The local variable shadows the static field, so the static field is assigned explicitly
        // below. The id is tracker.md5 of the current time text joined to the device id.
        String sessionId = tracker.md5(rawStr);

        // save session into the store
        store.saveSessionTime();
        store.saveSessionId(sessionId);
        BzEventManager.sessionId = sessionId;

        Logger2.log("BzclickAgent-Start new session :" + sessionId);
        return sessionId;
    }

    /**
     * check the app startup date
     */
    private static void checkAppStartDate() {
        Logger2.log("BzEventManager-setAppStartDate->" + store.getAppStartDate());
        if (store.getAppStartDate() == 0) {
            // The start date is 0 after each BzAgent.init, so the first session afterwards records
            // it and asks the service to start; flushServer does nothing while the service is not
            // yet bound.
            store.saveCurrentAppStartDate();
            flushServer();
        }
    }

    /**
     * build the common page data
     *
     * @return
     */
    private static JSONObject buildPageData() {
        JSONObject pageData = new JSONObject();
        try {
            pageData.put("category", currentCategory);
            pageData.put("entry_time", entryTime);
            pageData.put("exit_time", exitTime);
            pageData.put("events", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pageData;
    }

    /**
     * build the last page data log
     *
     * @return
     */
    private static JSONObject buildLastPageData() {
        JSONObject pageData = new JSONObject();
        try {
            pageData.put("category", lastCategory);
            pageData.put("entry_time", entryTime);
            pageData.put("exit_time", DeviceInfo.currentTimeSeconds());
            pageData.put("events", events.toString());
            if (!TextUtils.isEmpty(extData)) {
                // If extData is not valid JSON, the constructor throws and the catch logs it; the
                // object is then returned with the earlier fields but no ext_data.
                pageData.put("ext_data", new JSONObject(extData));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pageData;
    }

    /**
     * build the previous page data log
     *
     * @return
     */
    private static JSONObject buildPreviousPageData() {
        JSONObject pageData = new JSONObject();
        try {
            pageData.put("category", lastCategory);
            pageData.put("entry_time", entryTime);
            pageData.put("exit_time", DeviceInfo.currentTimeSeconds());
            pageData.put("events", events.toString());
            if (!TextUtils.isEmpty(extData)) {
                pageData.put("ext_data", new JSONObject(extData));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pageData;
    }

    /**
     * build the current page data log
     *
     * @return
     */
    private static JSONObject buildCurrentPageData() {
        JSONObject pageData = new JSONObject();
        try {
            pageData.put("category", currentCategory);
            pageData.put("entry_time", entryTime);
            pageData.put("exit_time", DeviceInfo.currentTimeSeconds());
            pageData.put("events", events.toString());
            if (!TextUtils.isEmpty(extData)) {
                pageData.put("ext_data", new JSONObject(extData));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pageData;
    }

    /**
     * build event json object
     *
     * @param type the event type
     * @param data the event data
     * @return
     */
    private static JSONObject buildEventJson(String type, String data) {
        JSONObject event = new JSONObject();
        try {
            event.put("type", type);
            event.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return event;
    }

    /**
     * Send the log json to the AIDL service
     */
    public static void sendLog(String tag, JSONObject pageData) {
        if (pageData == null) return;

        try {
            String logStr = pageData.toString();

            if (TextUtils.isEmpty(logStr)) return;
            // Both keys are read with get, which throws JSONException when a key is absent. The
            // catch below then drops the log, so only objects carrying both keys can reach
            // updateRecord.
            if (TextUtils.isEmpty(pageData.get("events").toString()) && TextUtils.isEmpty(pageData.get("category").toString()))
                return; // 去掉不合法的log

            Logger2.log("BzEventManager-startLogService-aidlService==null?" + (service == null));
            if (service != null) {
                service.updateRecord(tag, logStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike sendLog, this applies no events or category check and hands the log to the service's
     * removeRecord; only RemoteException is caught.
     */
    public static void sendLogBackground(String tag, JSONObject log) {
        if (log == null)
            return;

        try {
            String logStr = log.toString();

            if (TextUtils.isEmpty(logStr))
                return;

            Logger2.log("BzEventManager-startLogService-aidlService==null?" + (service == null));
            if (service != null) {
                service.removeRecord(tag, logStr);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static void flushServer() {
        try {
            if (service != null) {
                service.start();
            }
        } catch (RemoteException e) {}
    }

    private static void bindLogService(Context context) {
        Logger2.log("isServiceConnect ==>>bindService");
        if (context != null) {
            // Calling startService before bindService keeps the service running as a started
            // service after the binding is released, per Android service rules; BIND_AUTO_CREATE
            // creates it if needed.
            Intent intent = new Intent(context, BzRemoteService.class);
            intent.setAction("com.evnotra.bury.server.BzAIDLService");
            context.startService(intent);
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

}
