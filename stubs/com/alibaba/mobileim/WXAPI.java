// Stand-in for the OpenIM SDK's WXAPI: the signed-in IM account and its services. No IM server is
// here, so no account is ever signed in: there are no conversations, contacts or cloud, and requests
// fail.
package com.alibaba.mobileim;

import android.content.Context;

import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.cloud.YWCloudManager;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactProfileCallback;
import com.alibaba.mobileim.conversation.YWConversationManager;
import com.alibaba.mobileim.conversation.YWFileManager;
import com.alibaba.mobileim.login.IYWConnectionListener;
import com.alibaba.mobileim.login.YWLoginState;

import java.util.ArrayList;
import java.util.List;

public class WXAPI {

    private static final WXAPI INSTANCE = new WXAPI();

    private final List<IYWConnectionListener> connectionListeners = new ArrayList<IYWConnectionListener>();
    private final YWFileManager fileManager = new YWFileManager();
    private String topConversationId;

    public static WXAPI getInstance() {
        return INSTANCE;
    }

    public YWLoginState getLoginState() {
        return YWLoginState.idle;
    }

    /** Nobody is signed in. */
    public String getLoginUserId() {
        return "";
    }

    public boolean isWXAccount() {
        return false;
    }

    /**
     * Null in this stub, whereas the SDK returns the account's conversation manager, so callers
     * must cope with null here.
     */
    public YWConversationManager getConversationManager() {
        return null;
    }

    public YWCloudManager getCloudManager() {
        return null;
    }

    public YWFileManager getFileManager() {
        return fileManager;
    }

    public IYWContactProfileCallback getContactProfileCallback() {
        return null;
    }

    public IYWContact getWXIMContact(String userId) {
        return null;
    }

    /** No server clock here: the device's. */
    public long getServerTime() {
        return System.currentTimeMillis();
    }

    /** The app's icon, shown for IM notices. */
    public int getResId(YWAccountType type) {
        return IMChannel.getAppContext().getApplicationInfo().icon;
    }

    public String getAppName(YWAccountType type) {
        Context context = IMChannel.getAppContext();
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    /**
     * Listeners are kept but never called in this stub, whereas the SDK tells them of disconnects
     * and reconnects.
     */
    public synchronized void addConnectionListener(IYWConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public synchronized void removeConnectionListener(IYWConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    public void setTopConversationId(String conversationId) {
        topConversationId = conversationId;
    }

    public void getAuthCaptcha(String sessionId, IWxCallback callback) {
        callback.onError(HttpChannel.NO_SERVER, "no IM server");
    }

    public void authCheckCode(String sessionId, String imageId, int width, int height, float x, float y,
            IWxCallback callback) {
        callback.onError(HttpChannel.NO_SERVER, "no IM server");
    }
}
