/*
 * Runs as an Android bound service whose binder (InetBinder) lets client processes send packets,
 * log in and out, look up account contexts and register system listeners, with each call passed on
 * to the InetIO singleton. onBind takes the app id, debug flag and IM version from the intent only
 * where IMChannel has none yet, and on the first bind in the process it also sets the context and
 * loads the native library. Every binder method except removeAccount, destroy and isConnected
 * first checks the calling uid against mAllowUids. A uid enters that list only through
 * removeAccount, so a client must call it before the others. Account contexts live in the static
 * sCTXMap, which getAccountByName fills and searchEgo scans.
 */
package com.alibaba.mobileim.channel.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.LoginParam;
import com.alibaba.mobileim.channel.WxSecurity;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.exception.WXRuntimeException;
import com.alibaba.mobileim.channel.helper.ImageMsgPacker;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.AlarmReceiver;
import com.alibaba.mobileim.channel.util.TraceLog;
import com.alibaba.mobileim.channel.util.WXThreadPoolMgr;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.util.SoInstallMgrSdk;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class InetIOService extends Service {
    private static final String TAG = "InetIOService";

    /**
     * Created in onCreate and replaced by setImagePacker; getStubCallback hands the current value
     * to each new PackerCallback.
     */
    private IImageMsgPacker mPacker;
    /**
     * Static and set from outside through registerListener; onCreate reports service_state with
     * value 0 to it when one is present.
     */
    private static IWXSysListener sListener;

    public static final String EXTRA_APPID = "extra_appid";
    public static final String EXTRA_DEBUG = "extra_debug";
    public static final String EXTRA_IMVERSION = "extra_imversion";

    /**
     * Set true by destroy, cleared by setStatus(2) and read back by isConnected; none of those
     * three calls checks the caller's uid.
     */
    private boolean mWxInBound = false;
    /**
     * Keyed by subtype, so a second registration with the same subtype replaces the earlier
     * listener.
     */
    private Map<Integer, IWXSysListener> mListeners = new ConcurrentHashMap<Integer, IWXSysListener>();

    /**
     * Guarded by locking the list itself; add never checks for an existing entry, so one uid can
     * appear more than once.
     */
    private List<Integer> mAllowUids = new ArrayList<Integer>(5);
    private static Map<String, IEgoAccount> sCTXMap = new ConcurrentHashMap<String, IEgoAccount>(1);

    /**
     * Raised in onBind and onRebind and lowered in onUnbind; the class only logs it.
     */
    private int mBoundCount;

    private DataNetworkManager mDataNetworkManager;

    /**
     * Rewritten by every onBind from that intent's action, so the most recent bind decides the
     * value.
     */
    private static boolean sIsWxService = false;

    static boolean isWxService() {
        return sIsWxService;
    }

    private static void setWxService(boolean isWxService) {
        sIsWxService = isWxService;
    }

    /**
     * A uid not yet listed gets one retry by calling impl.removeAccount("") on the same binder
     * thread, so getCallingUid inside it still returns this caller's uid. The lock on mAllowUids
     * is reentrant, so the nested synchronized block in removeAccount does not deadlock.
     */
    private boolean isAllowUid(int uid) {
        boolean enableOpt;
        synchronized (mAllowUids) {
            if (!mAllowUids.contains(uid)) {
                try {
                    // doing this try to avoid uid missed.
                    if (impl != null) {
                        impl.removeAccount("");
                        WxLog.w(TAG, "retry introduceMe");
                    }
                } catch (RemoteException e) {
                    WxLog.e("WxException", e.getMessage(), e);
                }
            }
            enableOpt = mAllowUids.contains(uid);
        }
        WxLog.i(TAG, uid + "is allow? " + enableOpt);
        return enableOpt;
    }

    /**
     * Builds text such as "1000,10057," with a trailing comma, or an empty string when no uid is
     * allowed.
     */
    private String printAllowUids() {
        StringBuilder sb = new StringBuilder();
        for (Integer uid : mAllowUids) {
            sb.append(uid).append(",");
        }
        return sb.toString();
    }

    /**
     * Returns the first cached context whose id 0 or account 0 matches email under
     * AccountUtils.equalAccount, or null if none does. ConcurrentHashMap gives no iteration order,
     * so with several matches any one may come back. The cast relies on getAccountByName storing
     * only WXContextDefault values.
     */
    static WXContextDefault searchEgo(String email) {
        WXContextDefault ctx = null;
        for (IEgoAccount entry : sCTXMap.values()) {
            ctx = (WXContextDefault) entry;
            String tmpName = ctx.getId(0);
            boolean gotIt = ((tmpName != null && email != null && AccountUtils.equalAccount(
                    tmpName, email)) || AccountUtils.equalAccount(ctx.getAccount(0), email));
            if (gotIt) {
                return ctx;
            }
        }
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY has the system restart the service after it is killed; the intent is not
        // read here, so a null one on restart is harmless.
        int sticky = START_STICKY;
        return sticky;
    }

    // return new packercb.
    private IIChannelCallback getStubCallback(WXContextDefault ctx, int cmd, int size, int seq,
            IIChannelCallback cb) {
        // Only these five command codes get their callback wrapped in a PackerCallback carrying
        // ctx, InetIO, size, seq and the current packer; any other command keeps cb unchanged.
        if (cmd == 16777245 || cmd == 16777745
                || cmd == 67108865
                || cmd == 16777332
                || cmd == 16777345) {
            PackerCallback packerCb = new PackerCallback(cb, ctx, InetIO.getInstance(),
                    size, seq);
            packerCb.setImageMsgPacker(mPacker);
            return packerCb;
        }
        return cb;
    }

    @Override
    public void onRebind(Intent intent) {
        mBoundCount++;
        WxLog.i(TAG, "onRebind, mBoundCount:" + mBoundCount);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Stays -1 unless IMChannel has no app id yet; a missing extra then sets 0.
        int appId = -1;
        String action = intent.getAction();
        if (action != null && action.equals("com.alibaba.mobileim.ACTION_WXSERVICE")) {
            setWxService(true);
        } else {
            setWxService(false);
        }
        mBoundCount++;
        if (IMChannel.getAppId() == 0) {
            appId = intent.getIntExtra(EXTRA_APPID, 0);
            InetIO.setAppId(appId);
        }

        // When IMChannel.DEBUG is off, the intent extra decides, defaulting to false.
        boolean isdebug = IMChannel.DEBUG;
        if (!isdebug) {
            isdebug = intent.getBooleanExtra(EXTRA_DEBUG, false);
            InetIO.setDebug(isdebug);
        }
        // Happens only on the first bind in the process, while IMChannel has no context. A failed
        // library load is retried once after a one-second sleep, and a second failure propagates.
        // An interrupted sleep and a NoClassDefFoundError are both rethrown as
        // UnsatisfiedLinkError, so a failed load never leaves the service half set up without an
        // error.
        if (IMChannel.getContext() == null) {
            InetIO.setContext(this);
            SoInstallMgrSdk.init(this);
            try {
                SoInstallMgrSdk.initSo("inet", 14310674);
            } catch (UnsatisfiedLinkError e) {
                WxLog.e(TAG, "load inet so err.");
                try {
                    Thread.sleep(1000);
                    SoInstallMgrSdk.initSo("inet", 14310674);
                } catch (InterruptedException e2) {
                    WxLog.w(TAG, e2);
                    UnsatisfiedLinkError ue = new UnsatisfiedLinkError("InterruptedException");
                    throw ue;
                }
            } catch (NoClassDefFoundError e) {
                WxLog.w(TAG, e);
                UnsatisfiedLinkError ue = new UnsatisfiedLinkError("cert check error.");
                throw ue;
            }
            // Stays inside the first-bind branch, after the library has loaded.
            InetIO.nsetDebugFlag(isdebug);
        }
        if (IMChannel.getImVersion() == null) {
            // May be null when the extra is absent; it is stored either way.
            String imVersion = intent.getStringExtra(EXTRA_IMVERSION);

            InetIO.setImVersion(imVersion);
        }
        WxLog.i(TAG, "onBind, It's wx service?" + isWxService());
        // All clients receive the same InetBinder instance.
        return impl;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        mBoundCount--;
        WxLog.i(TAG, "onUnbind, mBoundCount" + mBoundCount);
        // Returning true makes the system call onRebind for later binds, which is where
        // mBoundCount is raised again.
        return true;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        WxLog.i(TAG, "Service_oncreate");

        // Logcat capture runs on a pool thread, and only when debug is on and the app id equals 2.
        if (IMChannel.DEBUG && IMChannel.getAppId() == 2) {
            WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
                @Override
                public void run() {
                    WxLog.runLogcat(InetIOService.this);
                }
            });
        }
        InetIO inetIO = InetIO.getInstance();

        // Network registration and the default packer are in place before any binder call can
        // reach InetIO.
        mDataNetworkManager = DataNetworkManager.getInstance();
        mDataNetworkManager.register(this);
        mPacker = new ImageMsgPacker(this);
        inetIO.setImageMsgPacker(mPacker);

        if (sListener != null) {
            try {
                sListener.onStatus(WXType.WXSysEventType.service_state.getValue(), 0);
            } catch (RemoteException e) {
                WxLog.e("WxException", e.getMessage(), e);
            }
        }
    }

    @Override
    public void onDestroy() {
        WxLog.i(TAG, "onDestroy");
        // Undoes the DataNetworkManager registration made in onCreate and cancels the alarm.
        AlarmReceiver.cancelAlarm(getApplicationContext());
        mDataNetworkManager.unregister(this);
        super.onDestroy();
    }

    /**
     * Set when the object is constructed, before onCreate; isAllowUid also uses it for its retry.
     */
    private InetBinder impl = new InetBinder();

    private class InetBinder extends IInetIO.Stub {
        /**
         * Empty unless debug is on; it is put in front of every rejection message built below.
         */
        private String prefix = "";

        private InetBinder() {
            if (IMChannel.DEBUG) {
                prefix = "你hack旺信了吗? 签名证书不对吧？";
            }
        }

        /**
         * Synchronized on the binder, so it runs one at a time with the other synchronized binder
         * methods.
         */
        @Override
        public synchronized void sendPacket(IEgoAccount ctx, int cmd, byte[] buff, int offset,
                int size, int result, int seq, IIChannelCallback cb) throws RemoteException {
            int uid = getCallingUid();
            if (!isAllowUid(uid)) {
                throw new WXRuntimeException(prefix + printAllowUids() + " uid:" + uid);
            }
            InetIO.getInstance().asyncCall(cmd, buff, offset, size, result, seq,
                    getStubCallback((WXContextDefault) ctx, cmd, size, result, cb));
        }

        @Override
        public synchronized void login2(IEgoAccount ctx, LoginParam authInfo) {
            int uid = getCallingUid();
            if (!isAllowUid(uid)) {
                TraceLog.record("WxLogin", "introduceMe failed");
                throw new WXRuntimeException(prefix + printAllowUids() + " uid:" + uid);
            }
            InetIO.getInstance().login(ctx, authInfo);
        }

        @Override
        public synchronized void setAccountStatus(IEgoAccount ctx, int status)
                throws RemoteException {
            int uid = getCallingUid();
            if (!isAllowUid(uid)) {
                throw new WXRuntimeException(prefix + printAllowUids() + " uid:" + uid);
            }
            InetIO.getInstance().logout(ctx, status, false);
        }

        @Override
        public void setStatus(int status) throws RemoteException {
            int uid = getCallingUid();
            if (!isAllowUid(uid)) {
                throw new WXRuntimeException(prefix + printAllowUids() + " uid:" + uid);
            }
            // Status 2 also clears the in-bound flag; quit returns how many accounts remain, and
            // when none remain the service stops itself.
            if (status == 2) {
                mWxInBound = false;
            }
            int accountCount = InetIO.getInstance().quit(status);
            if (accountCount == 0) {
                stopSelf();
            }
        }

        @Override
        public IEgoAccount getAccountByName(String email) throws RemoteException {
            int uid = getCallingUid();
            if (!isAllowUid(uid)) {
                throw new WXRuntimeException(prefix + printAllowUids() + " uid:" + uid);
            }

            // The lock makes the lookup and the insert one step, so two callers asking for the
            // same name share one context. Keys are exact strings, unlike the looser matching in
            // searchEgo.
            synchronized (sCTXMap) {
                IEgoAccount ctx = sCTXMap.get(email);
                if (ctx == null) {
                    ctx = new WXContextDefault(email);
                    sCTXMap.put(email, ctx);
                }
                return ctx;
            }
        }

        @Override
        public void registerListener2(final IWXSysListener session, final int subtype)
                throws RemoteException {
            int uid = getCallingUid();
            if (!isAllowUid(uid)) {
                throw new WXRuntimeException(prefix + printAllowUids() + " uid:" + uid);
            }

            WxLog.d(TAG, "addWXSysListener" + session.hashCode());

            // When the client's process dies, its subtype is removed from mListeners, from
            // InetIO's account-change listeners and from DataNetworkManager.
            session.asBinder().linkToDeath(new IBinder.DeathRecipient() {
                @Override
                public void binderDied() {
                    mListeners.remove(subtype);
                    InetIO.getInstance().removeAccountChangeListener(subtype);
                    mDataNetworkManager.removeListener(subtype);
                }
            }, 0);

            mListeners.put(subtype, session);

            // Only subtype 2 also receives account-change events.
            if (subtype == 2) {
                InetIO.getInstance().addAccountChangeListener(session, subtype);
            }
            mDataNetworkManager.addListener(session, subtype);
        }

        @Override
        public synchronized void setImagePacker(IImageMsgPacker packer) throws RemoteException {
            int uid = getCallingUid();
            if (!isAllowUid(uid)) {
                throw new WXRuntimeException(prefix + printAllowUids() + " uid:" + uid);
            }
            // Callbacks already created keep the packer they were given; only later sendPacket
            // calls use the new one.
            InetIO.getInstance().setImageMsgPacker(packer);
            mPacker = packer;
        }

        @Override
        public IEgoAccount getAccount() throws RemoteException {
            int uid = getCallingUid();
            if (!isAllowUid(uid)) {
                throw new WXRuntimeException(prefix + printAllowUids() + " uid:" + uid);
            }
            return InetIO.getInstance().getLoginAccount();
        }

        // Adds the calling uid to the allowed list when it is this process or passes the signature check.
        @Override
        public void removeAccount(String email) throws RemoteException {
            // A caller in this same process is allowed without a signature check.
            int uid = getCallingUid();
            int myuid = android.os.Process.myUid();
            if (myuid == uid) {
                synchronized (mAllowUids) {
                    mAllowUids.add(uid);
                }
                WxLog.i(TAG, "uid:" + uid + " is same as service, introduceMe ok");
            } else {
                // Any other uid must pass WxSecurity's signature check for the current app id; on
                // failure it is only logged, so later guarded calls by that uid throw.
                boolean sign_check = WxSecurity.getInstance().checkSignature(IMChannel.getAppId(), uid);
                if (sign_check) {
                    synchronized (mAllowUids) {
                        mAllowUids.add(uid);
                    }
                    WxLog.i(TAG, "uid:" + uid + " has introduceMe ok");
                } else {
                    WxLog.e(TAG, "uid:" + uid + " has introduceMe fail");
                }
            }
        }

        @Override
        public List<String> getAccountList() throws RemoteException {
            int uid = getCallingUid();
            if (!isAllowUid(uid)) {
                throw new WXRuntimeException(prefix + printAllowUids() + " uid:" + uid);
            }
            return InetIO.getInstance().getBoundAppIds();
        }

        @Override
        public void reset() throws RemoteException {
            int uid = getCallingUid();
            if (!isAllowUid(uid)) {
                throw new WXRuntimeException(prefix + printAllowUids() + " uid:" + uid);
            }
            InetIO.getInstance().destroyInetIO();
        }

        @Override
        public void destroy() throws RemoteException {
            // Needs no uid check; it only sets the flag that isConnected reports.
            WxLog.d(TAG, "setWxInBound true");
            mWxInBound = true;
        }

        @Override
        public boolean isConnected() throws RemoteException {
            WxLog.d(TAG, "isWxInBound" + mWxInBound);
            return mWxInBound;
        }

        @Override
        public synchronized void setLogLevel(int errCode) throws RemoteException {
            int uid = getCallingUid();
            if (!isAllowUid(uid)) {
                throw new WXRuntimeException(prefix + printAllowUids() + " uid:" + uid);
            }
            // Despite the name, this logs out the current account with errCode.
            InetIO.getInstance().logoutCurrentAccount(errCode);
        }

        @Override
        public void logoutAccount(String appKey) throws RemoteException {
            int uid = getCallingUid();
            if (!isAllowUid(uid)) {
                throw new WXRuntimeException(prefix + printAllowUids() + " uid:" + uid);
            }
            // Despite the name, this only sets the current conversation id to appKey.
            InetIO.getInstance().setCurrentConversationId(appKey);
        }

    }

    /**
     * Clears the static listener, so a later onCreate sends no service_state event.
     */
    public static void unRegisterListener() {
        sListener = null;
    }

    public static void registerListener(IWXSysListener listener) {
        sListener = listener;
    }

}
