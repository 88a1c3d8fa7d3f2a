/*
 * Runs a chat screen: it resolves or creates a conversation from the launch Bundle, pages its
 * messages into a list that an adapter renders, and reacts to message-loader and security
 * callbacks. initView must succeed first, then setAdapter and loadInfo, because the listener
 * callbacks use adapter and mListView; onDestroy removes the two listeners that initConversation
 * adds. Sends go through sendMsg with a SendMessageResult callback, which broadcasts upload
 * progress and results locally and re-keys cached preview bitmaps. Long-click, clear, reget and
 * resend dialogs act on a single message or on the whole conversation. Messages that need an auth
 * check are collected by id, one prompt is shown, and they are later resent or discarded together.
 */
package com.alibaba.mobileim.ui.chat.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.mobileim.WXAPI;
import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.UTWrapper;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.cloud.YWCloudManager;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.YWContactFactory;
import com.alibaba.mobileim.conversation.EServiceContact;
import com.alibaba.mobileim.conversation.IYWMessageListener;
import com.alibaba.mobileim.conversation.IYWSecurityListener;
import com.alibaba.mobileim.conversation.YWAudioMessageBody;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationManager;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWFileMessageBody;
import com.alibaba.mobileim.conversation.YWImageMessageBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageType;
import com.alibaba.mobileim.conversation.YWSecurityMessageSender;
import com.alibaba.mobileim.fundamental.widget.WxAlertDialog;
import com.alibaba.mobileim.gingko.model.httpmodel.NetWorkState;
import com.alibaba.mobileim.login.YWLoginState;
import com.alibaba.mobileim.ui.chat.view.IChattingDetailView;
import com.alibaba.mobileim.ui.chat.view.IListView;
import com.alibaba.mobileim.ui.common.IWwAsyncBaseAdapter;
import com.alibaba.mobileim.ui.common.PushNotificationHandler;
import com.alibaba.mobileim.ui.imageviewer.ImageViewerListener;
import com.alibaba.mobileim.utility.BitmapCache;
import com.alibaba.mobileim.utility.Constants;
import com.alibaba.mobileim.utility.NotificationUtils;
import com.alibaba.mobileim.utility.ResourceLoader;
import com.alibaba.mobileim.utility.WxImageCache;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Declared abstract, so a subclass is what gets created; most state is protected so subclasses can
 * use the conversation, list and adapter directly.
 */
public abstract class ChattingDetailPresenter {
    private static final String TAG = ChattingDetailPresenter.class.getSimpleName();

    public final static int AUTO_CLOUD_MESSAGE_REQUEST = 71;

    /**
     * Local broadcast action sent from SendMessageResult.onProgress, carrying CURRENT_UPLOAD_URL,
     * CURRENT_UPLOAD_PROGRESS and CURRENT_UPLOAD_MSGID as extras.
     */
    public static final String CURRENT_UPLOAD_PROGRESS_ACTION = "com.alibaba.mobileim.progress";
    public static final String CURRENT_UPLOAD_URL = "upload_url";
    public static final String CURRENT_UPLOAD_PROGRESS = "upload_progress";
    public static final String CURRENT_UPLOAD_MSGID = "upload_msg_id";
    /**
     * Local broadcast action sent once per image send from SendMessageResult.onSuccess or onError,
     * with UPLOAD_RESULT set to true or false next to the URL and message id extras.
     */
    public static final String UPLOAD_PROGRESS_RESULT_ACTION = "com.alibaba.mobileim.upload.result";
    public static final String UPLOAD_RESULT = "upload_result";

    protected Activity context;
    protected Bundle bundle;
    protected View parentView;
    protected YWConversation mConversation;
    protected YWConversationManager mConversationManager;
    protected YWCloudManager mCloudManager;
    /**
     * Starts empty and is set back to "" whenever initView fails; otherwise it holds the id of the
     * resolved conversation and is passed to setTopConversationId.
     */
    protected volatile String conversationId = "";

    /**
     * Filled by the message loader in initConversation and read here by position and size; it
     * stays null when no conversation was resolved.
     */
    protected List<YWMessage> chattingDetaiList;
    protected IWwAsyncBaseAdapter adapter;
    /**
     * Bound to the main looper, so work posted from callbacks runs on the UI thread.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());
    private NetWorkState mNetWork;
    private AlertDialog mPwdDialog;

    private IListView mListView;
    protected boolean hasNewMsgCome;
    public static final String EXTRA_CVSID = "conversationId";
    public static final String EXTRA_CVS_TYPE = "conversationType";
    public static final String EXTRA_USERID = "extraUserId";
    public static final String EXTRA_TRIBEID = "extraTribeId";
    public static final String EXTRA_APPKEY = "extraAppKey";
    public static final String EXTRA_GROUPID = "extraGroupId";

    public static final String ASYNC_REANDER_FRAGMENT = "async_render_fragment";

    protected String conversationName;
    /**
     * Updated through setLastVisible; new items auto-scroll the list to the end only while this is
     * true.
     */
    private boolean isLastVisible;
    /**
     * Cleared by onLoadMsg and set by MyPresenterResult.onSuccess; if a load finishes before the
     * posted runnable runs, the loading indicator is never shown.
     */
    private boolean msgLoad;

    /**
     * Page size read from an integer resource; it is used both as the load count and as the
     * threshold for deciding that no older messages remain.
     */
    private int onceReadSize;
    protected String mPageName;

    private IChattingDetailView view;

    /**
     * Only stores its arguments; nothing is resolved until initView runs.
     */
    public ChattingDetailPresenter(Activity context, Bundle bundle, View parentView, IChattingDetailView view) {
        this.context = context;
        this.parentView = parentView;
        this.bundle = bundle;
        this.view = view;
        mPageName = "Chat";
    }

    /**
     * Returns false and finishes the activity when no conversation can be resolved. A tribe is
     * looked up by tribeId, and any other type by conversationId. If nothing is found, one is
     * created from the tribe id, from an app contact when an app key is present, from an
     * EServiceContact when groupId is greater than zero, or from the plain userId.
     */
    public boolean initView() {
        boolean success = true;
        int type = bundle.getInt(EXTRA_CVS_TYPE);
        conversationId = bundle.getString(EXTRA_CVSID);
        String userId = bundle.getString(EXTRA_USERID);
        long tribeId = bundle.getLong(EXTRA_TRIBEID);
        String app_key = bundle.getString(EXTRA_APPKEY);
        // Bundle getters return 0 or null for missing keys, so groupId is 0 when absent and the
        // e-service branch below is then skipped.
        int groupId = bundle.getInt(EXTRA_GROUPID);
        // 单聊或店铺会话且会话和用户都为空时，不予显示
        if ((type == YWConversationType.P2P.getValue() || type == YWConversationType.SHOP.getValue()) &&
                TextUtils.isEmpty(conversationId) && TextUtils.isEmpty(userId)) {
            conversationId = "";
            context.finish();
            success = false;
        } else {
            // Kept for resendMsgInternal, which refuses to resend when this state reports no
            // network.
            mNetWork = YWChannel.getInstance().getNetWorkState();

            mConversationManager = WXAPI.getInstance().getConversationManager();
            if (mConversationManager != null) {
                if (type == YWConversationType.Tribe.getValue()) {
                    mConversation = mConversationManager.getConversation(tribeId);
                } else if (!TextUtils.isEmpty(conversationId)) {
                    mConversation = mConversationManager.getConversationById(conversationId);
                }
            }
            mCloudManager = WXAPI.getInstance().getCloudManager();
            // The resource is looked up by name, so the integer aliwx_once_read_msg_size must
            // exist in the app's resources.
            onceReadSize = context.getResources().getInteger(ResourceLoader.getIdByName(context, "integer", "aliwx_once_read_msg_size"));
            // The lookup can miss (a new chat, or only a userId given); creation is tried only
            // then, for a tribe or for a non-empty userId.
            if (mConversation == null) {
                if (type == YWConversationType.Tribe.getValue()) {
                    mConversation = mConversationManager.getConversationCreater().createTribeConversation(tribeId);
                } else if (!TextUtils.isEmpty(userId)) {
                    if (!TextUtils.isEmpty(app_key)) {
                        IYWContact contact = YWContactFactory.createAPPContact(userId, app_key);
                        mConversation = mConversationManager.getConversationCreater().createConversationIfNotExist(contact);
                    } else if (groupId > 0) {
                        EServiceContact contact = new EServiceContact(userId, groupId);
                        mConversation = mConversationManager.getConversationCreater().createConversation(contact);
                    } else {
                        mConversation = mConversationManager.getConversationCreater().createConversationIfNotExist(userId);
                    }
                }
            }
            if (mConversation == null) {
                conversationId = "";
                context.finish();
                success = false;
            } else {
                // Replaces the launch id with the conversation's own id, so later calls use that
                // value even when only a userId was passed in.
                conversationId = mConversation.getConversationId();
            }
        }

        return success;
    }

    /**
     * mListView must be set before initConversation, because the load callback and the message
     * listener call into it. The returned list is the loader's live list, which the caller binds
     * to its adapter.
     */
    public List<YWMessage> loadInfo(IListView view) {
        mListView = view;
        initConversation();
        onLoadMsg();
        return chattingDetaiList;
    }

    /**
     * Refreshes the adapter on every update; on an incoming item it also scrolls to the new end,
     * but only when the user was already at the bottom.
     */
    private IYWMessageListener mModelListener = new IYWMessageListener() {
        @Override
        public void onItemUpdated() {
            adapter.notifyDataSetChangedWithAsyncLoad();
        }

        @Override
        public void onItemComing() {
            adapter.notifyDataSetChangedWithAsyncLoad();
            if (isLastVisible) {
                mListView.scollListToPosition(chattingDetaiList.size());
            }
        }
    };

    /**
     * Reads the unread count before loading, registers the message and security listeners, then
     * starts the first page load, which returns the list at once and reports through
     * mPresenterResult.
     */
    protected void initConversation() {
        int unReadCount = 0;
        if (mConversation != null) {
            unReadCount = mConversation.getUnreadCount();
            mConversation.getMessageLoader().addMessageListener(mModelListener);
            //增加security事件监听
            ((YWSecurityMessageSender) mConversation.getMessageSender()).addSecurityListener(mSecurityListener);
            chattingDetaiList = mConversation.getMessageLoader().loadMessage(onceReadSize,
                    mPresenterResult);
        }

        // Records this conversation as the top conversation id; onPause clears it to "" and
        // onResume sets it again.
        WXAPI.getInstance().setTopConversationId(conversationId);

        // Pending messages are marked read and push notifications cancelled only when something
        // was unread at open time.
        if (unReadCount > 0) {
            mConversationManager.markReaded(mConversation);
            PushNotificationHandler.getInstance().cancelNotification();
        }
    }

    /**
     * 需要消息校验的消息id列表
     */
    protected List<Long> checkCodeList = new ArrayList<Long>();

    /**
     * Set once the first auth-check prompt has been posted; later ids are only added to
     * checkCodeList until resendCheckcodeMsgs or resetCheckcodeFlag clears both the list and this
     * flag.
     */
    private boolean checkCodeFlag = false;

    /**
     * 重发消息校验失败的消息
     */
    public void resendCheckcodeMsgs() {
        // Each pending id is matched against the whole loaded list, and every match is resent; ids
        // whose messages are not in the list are dropped when the list is cleared. For example,
        // pending ids 5 and 9 cause two full passes over the list.
        for (long msgId : checkCodeList) {
            WxLog.d(TAG, "resendCheckcodeMsgs：" + msgId);
            for (YWMessage msg : chattingDetaiList) {
                if (msg.getMsgId() == msgId) {
                    resendMsgInternal(msg);
                }
            }
        }
        checkCodeList.clear();
        checkCodeFlag = false;
    }

    /**
     * Drops pending ids without resending them and refreshes the adapter when one is set, so
     * failed messages are shown in their current state.
     */
    public void resetCheckcodeFlag() {
        WxLog.d(TAG, "resetCheckcodeFlag");
        checkCodeFlag = false;
        checkCodeList.clear();
        if (adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A cancelled prompt does nothing; otherwise the password is verified and mPassWordResult
     * loads more messages on success.
     */
    public void setSyncPassword(String password, boolean isCancel) {
        if (!isCancel) {
            mCloudManager.verifyCloudPassword(password, mPassWordResult);
        }
    }

    /**
     * Each flagged message id is queued, but the view is asked to show the auth check only for the
     * first one until the flag is reset; the prompt is posted to the main thread through handler.
     */
    private IYWSecurityListener mSecurityListener = new IYWSecurityListener() {

        @Override
        public void onNeedAuthCheck(final long msgId, final String cvsId, final String sessionId) {
            WxLog.d(TAG, "onNeedAuthCheck msgId:" + msgId);
            checkCodeList.add(msgId);
            if (!checkCodeFlag){
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.onNeedAuthCheck(msgId, cvsId, sessionId);
                    }
                });
                checkCodeFlag = true;
            }
        }
    };

    /**
     * Send callback: only the two-argument constructor sets mImageMessage, so only image sends
     * broadcast upload events and move cached bitmaps, while other sends just refresh the adapter.
     */
    protected class SendMessageResult implements IWxCallback {

        private YWMessage mMessage;

        /**
         * Casts the body to YWImageMessageBody, so this constructor needs an image message;
         * preViewContent keeps the body content as it was at send time, which serves as the old
         * cache key.
         */
        protected SendMessageResult(String preViewContent, YWMessage message) {
            this.preViewContent = preViewContent;
            mMessage = message;
            mImageMessage = (YWImageMessageBody) message.getMessageBody();
        }

        protected SendMessageResult(YWMessage message) {
            mMessage = message;
        }

        protected SendMessageResult() {
        }

        private YWImageMessageBody mImageMessage;
        private String preViewContent;

        /**
         * Copies the bitmap stored under the preview key in BitmapCache to the message's current
         * content key. Then, when the preview was a local value and the content has become an http
         * address, the WxImageCache entry is moved from the old key to the new one, so the
         * uploaded image shows without a reload.
         */
        private void updateBitmapCache() {
            if (mImageMessage != null) {
                BitmapCache bitmapCache = BitmapCache.getInstance(2);
                if (bitmapCache != null) {
                    Bitmap bitmap = bitmapCache.get(preViewContent);
                    WxLog.d(TAG, "get bitmapCache pre" + preViewContent);
                    if (bitmap != null) {
                        bitmapCache.save(mImageMessage.getContent(), bitmap);
                        WxLog.d(TAG, "get bitmapCache after" + mImageMessage.getContent());
                    }
                }
                // All five conditions must hold: both values are non-empty, they differ, the
                // preview does not start with http and the new content does.
                if (!TextUtils.isEmpty(preViewContent) && !TextUtils.isEmpty(mImageMessage.getContent()) && !preViewContent.equals(mImageMessage.getContent())
                        && !preViewContent.startsWith("http") && mImageMessage.getContent().startsWith("http")) {
                    WxImageCache wxImageCache = WxImageCache.findOrCreateCache(YWChannel.getApplication(),
                            Constants.rootPath);
                    if (wxImageCache != null) {
                        Bitmap bitmap = wxImageCache.getBitmap(preViewContent);
                        if (bitmap != null) {
                            wxImageCache.removeBitmap(preViewContent);
                            wxImageCache.putBitmap(mImageMessage.getContent(), bitmap);
                        }
                    }
                }
            }

        }

        /**
         * Broadcasts a true result for image sends, re-keys cached bitmaps to the final content,
         * then refreshes the list.
         */
        @Override
        public void onSuccess(Object... arg0) {
            if (mImageMessage != null) {
                Intent intent = new Intent(UPLOAD_PROGRESS_RESULT_ACTION);
                intent.putExtra(CURRENT_UPLOAD_URL, mImageMessage.getContent());
                intent.putExtra(UPLOAD_RESULT, true);
                intent.putExtra(CURRENT_UPLOAD_MSGID, mMessage.getMsgId());
                LocalBroadcastManager.getInstance(YWChannel.getApplication()).sendBroadcast(intent);
            }
            updateBitmapCache();

            if (adapter != null)
                adapter.notifyDataSetChanged();
        }

        /**
         * Broadcasts a false result for image sends; cached bitmaps stay under the preview key.
         */
        @Override
        public void onError(int arg0, String arg1) {
            if (mImageMessage != null) {
                Intent intent = new Intent(UPLOAD_PROGRESS_RESULT_ACTION);
                intent.putExtra(CURRENT_UPLOAD_URL, mImageMessage.getContent());
                intent.putExtra(UPLOAD_RESULT, false);
                intent.putExtra(CURRENT_UPLOAD_MSGID, mMessage.getMsgId());
                LocalBroadcastManager.getInstance(YWChannel.getApplication()).sendBroadcast(intent);
            }
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }

        /**
         * Re-keys cached bitmaps as soon as the body content differs from the preview, which can
         * happen before success, and then broadcasts the progress value.
         */
        @Override
        public void onProgress(int progress) {
            if (mImageMessage != null && mImageMessage.getContent() != null && !mImageMessage.getContent().equals(preViewContent)) {
                updateBitmapCache();
            }
            if (mImageMessage != null) {
                Intent intent = new Intent(CURRENT_UPLOAD_PROGRESS_ACTION);
                intent.putExtra(CURRENT_UPLOAD_URL, mImageMessage.getContent());
                intent.putExtra(CURRENT_UPLOAD_PROGRESS, progress);
                intent.putExtra(CURRENT_UPLOAD_MSGID, mMessage.getMsgId());
                LocalBroadcastManager.getInstance(YWChannel.getApplication()).sendBroadcast(intent);
            }
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
    }

    protected setPassWordResult mPassWordResult = new setPassWordResult();

    /**
     * Password callback: on success it loads the next page of messages; on error it shows an
     * invalid-password toast unless the activity is finishing or the error code is 60000.
     */
    private class setPassWordResult implements IWxCallback {

        @Override
        public void onSuccess(Object... arg0) {
            loadMoreMsg();
        }

        @Override
        public void onError(int arg0, String arg1) {
            if (!context.isFinishing() && arg0 != 60000) {
                NotificationUtils.showToast(ResourceLoader.getIdByName(context, "string",
                                "aliwx_password_invalid"),
                        context);
            }
        }

        @Override
        public void onProgress(int arg0) {

        }
    }

    /**
     * One instance is shared by loadMessage and loadMoreMessage, so preSize and isShowCloudView
     * carry over between loads.
     */
    protected MyPresenterResult mPresenterResult = new MyPresenterResult();

    /**
     * preSize is the list size recorded in onProgress before a load adds items, and the difference
     * after onSuccess is the number of new messages; preSize starts at 0 and changes only in
     * onProgress.
     */
    private class MyPresenterResult implements IWxCallback {
        private boolean isShowCloudView = false;
        private int preSize = 0;

        @Override
        public void onSuccess(Object... arg0) {
            // Auto-scroll is turned on only when the load added nothing.
            if (preSize == chattingDetaiList.size()) {
                mListView.setListAutoScroll(true);
            } else {
                mListView.setListAutoScroll(false);
            }
            msgLoad = true;
            if (isShowCloudView) {
                mListView.hideCloudView();
                isShowCloudView = false;
            }
            adapter.notifyDataSetChanged();
            // Positions the list at the number of added items plus one; for example, preSize 20
            // and a new size of 40 give position 21.
            mListView.setListToPosition(chattingDetaiList.size() - preSize + 1);
            // A short page ends paging: with onceReadSize 20, a load that adds 12 messages calls
            // onNoMoreMsg.
            if (chattingDetaiList.size() - preSize < onceReadSize) {
                mListView.onNoMoreMsg();
            }
            // adapter.loadAsyncTask runs about 100 ms later, and one more main-queue turn after
            // that, after the notify and position calls above have been queued.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.loadAsyncTask();
                        }
                    });
                }
            }, 100);
            mListView.finishLoadMsg();
        }

        /**
         * Only hides the cloud view and ends the loading state; the list and preSize are left
         * unchanged.
         */
        @Override
        public void onError(int arg0, String arg1) {
            if (!context.isFinishing()) {
            }
            if (isShowCloudView) {
                mListView.hideCloudView();
                isShowCloudView = false;
            }
            mListView.finishLoadMsg();
        }

        /**
         * Snapshots the list size before new items land, so onSuccess can compute how many were
         * added.
         */
        @Override
        public void onProgress(int arg0) {
            if (chattingDetaiList != null) {
                preSize = chattingDetaiList.size();
            }
            // Only a progress value of exactly 50 ends the normal loading state and shows the
            // cloud view, which onSuccess or onError hides again.
            if (arg0 == 50) {
                mListView.finishLoadMsg();
                mListView.showCloudView();
                isShowCloudView = true;
            }
        }

    }

    /**
     * The indicator is posted rather than shown directly and is skipped when msgLoad was already
     * set by a fast load.
     */
    protected void onLoadMsg() {
        msgLoad = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!msgLoad)
                    mListView.onLoadMsg();
            }
        });
    }

    /**
     * Out-of-range positions are ignored. For subtypes 1 and 4, right_gif, then left_gif, then
     * right_image are tried; a missing or GONE view moves on to the next, but right_image is used
     * whenever it exists. The image viewer opens only when the activity implements
     * ImageViewerListener.
     */
    public void onItemClick(int position, View view) {
        if (position >= 0 && position < chattingDetaiList.size()) {
            YWMessage tmpMessage = chattingDetaiList.get(position);
            if (tmpMessage != null) {
                int style = tmpMessage.getSubType();
                switch (style) {
                    case 1:
                    case 4: {
                        View rightGif = view.findViewById(ResourceLoader.getIdByName(context, "id", "right_gif"));
                        if (rightGif == null || rightGif.getVisibility() == View.GONE) {
                            rightGif = view.findViewById(ResourceLoader.getIdByName(context, "id", "left_gif"));
                        }
                        if (rightGif == null || rightGif.getVisibility() == View.GONE) {
                            rightGif = view.findViewById(ResourceLoader.getIdByName(context, "id", "right_image"));
                        }
                        if (rightGif != null) {
                            this.view.hidKeyBoard();
                            if (context instanceof ImageViewerListener) {
                                ((ImageViewerListener) context).showMultiImageViewerFragment(24, conversationId, tmpMessage);
                            }
                        }
                        break;
                    }
                }
            }

        }
    }

    /**
     * The loading indicator is shown even when there is no conversation, in which case no load
     * starts and no callback will arrive.
     */
    public void loadMoreMsg() {
        mListView.onloadMoreMsg();
        if (mConversation != null) {
            mConversation.getMessageLoader().loadMoreMessage(onceReadSize,
                    mPresenterResult);
        }
    }

    /**
     * Builds the option labels for one message. Delete is always offered; resend only for the
     * user's own messages still in the init send state; copy for subtype 0, or for images that
     * downloaded successfully and exist under Constants.rootPath; receive-again for failed
     * downloads authored by someone else.
     */
    protected void showOnItemLongClickDialog(final int position, String username, View view) {
        if (position >= 0 && position < chattingDetaiList.size()) {
            final YWMessage message = chattingDetaiList.get(position);
            if (message != null) {
                List<String> delList = new ArrayList<String>();
                delList
                        .add(context
                                .getResources()
                                .getString(ResourceLoader.getIdByName(context, "string", "aliwx_del_message")));
                if (message.getHasSend() == YWMessageType.SendState.init
                        && TextUtils.equals(WXAPI.getInstance().getLoginUserId(), message.getAuthorUserId())) {
                    delList.add(context.getResources().getString(ResourceLoader.getIdByName(context, "string", "aliwx_re_send")));
                }
                if (message.getSubType() == 0) {
                    delList.add(context.getResources().getString(ResourceLoader.getIdByName(context, "string", "aliwx_copy")));
                }
                if (message.getSubType() == 1 || message.getSubType() == 4) {
                    if (((YWImageMessageBody) message.getMessageBody()).getDownloadState() != null &&
                            ((YWImageMessageBody) message.getMessageBody()).getDownloadState() ==
                                    YWMessageType.DownloadState.success) {
                        File file = new File(Constants.rootPath, WXUtil.getMD5FileName(((YWImageMessageBody) message.getMessageBody()).getOriContent()));
                        if (file.exists()) {
                            delList
                                    .add(context.getResources()
                                            .getString(ResourceLoader.getIdByName(context, "string", "aliwx_copy")));
                        }
                    }
                }
                if (message.getSubType() == 1
                        || message.getSubType() == 2) {
                    if (((YWFileMessageBody) message.getMessageBody()).getDownloadState() == YWMessageType.DownloadState.fail) {
                        if (!TextUtils.equals(WXAPI.getInstance().getLoginUserId(), message.getAuthorUserId())) {
                            delList.add(context.getResources().getString(ResourceLoader.getIdByName(context, "string", "aliwx_receiver_again")));
                        }
                    }
                }

                // A fixed array is used so the click listener can index into the labels that were
                // actually added.
                final String[] strs = new String[delList.size()];
                delList.toArray(strs);


                AlertDialog.Builder builder = new WxAlertDialog.Builder(context)
                        .setTitle(username)
                        .setItems(strs,
                                new android.content.DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        // Options are matched by their label text, not by index,
                                        // because which options appear varies per message.
                                        if (which < strs.length) {
                                            if (context
                                                    .getResources()
                                                    .getString(ResourceLoader.getIdByName(context, "string", "aliwx_del_message"))
                                                    .equals(strs[which])) {
                                                mConversation.getMessageLoader().deleteMessage(message);
                                            } else if (context
                                                    .getResources()
                                                    .getString(ResourceLoader.getIdByName(context, "string", "aliwx_re_send"))
                                                    .equals(strs[which])) {
                                                resendMsgInternal(message);
                                            }
                                            else if (context
                                                    .getResources()
                                                    .getString(ResourceLoader.getIdByName(context, "string", "aliwx_copy")).
                                                            equals(strs[which])) {
                                                // get clip service
                                                ClipboardManager clip = (ClipboardManager) context
                                                        .getSystemService(Context.CLIPBOARD_SERVICE);
                                                // Copies the body content by default; for subtypes 1
                                                // and 4 the original image content is used and
                                                // becomes a local path: unchanged if it already
                                                // starts with Constants.rootPath, otherwise rootPath
                                                // plus the separator plus its MD5 file name.
                                                String copyString = message.getMessageBody().getContent();
                                                int type = message.getSubType();
                                                switch (type) {
                                                    case 1:
                                                    case 4:
                                                        copyString = ((YWImageMessageBody) message.getMessageBody()).getOriContent();
                                                        break;
                                                }
                                                if (!TextUtils.isEmpty(copyString)) {
                                                    if (message.getSubType() == 1
                                                            || message.getSubType() == 4) {
                                                        if (copyString
                                                                .startsWith(Constants.rootPath)) {
                                                            clip.setText(copyString);
                                                        } else {
                                                            String md5FileName = WXUtil.getMD5FileName(copyString);
                                                            copyString = Constants.rootPath
                                                                    + File.separator
                                                                    + md5FileName;
                                                            File file = new File(
                                                                    copyString);
                                                            if (file.exists()) {
                                                                clip.setText(copyString);
                                                            } else {
                                                                try {
                                                                    clip.setText(copyString);
                                                                } catch (NullPointerException npe) {
                                                                    npe.printStackTrace();
                                                                } catch (IllegalStateException ise) {
                                                                    ise.printStackTrace();
                                                                }
                                                            }
                                                        }
                                                    } else {
                                                        try {
                                                            clip.setText(copyString);
                                                        } catch (NullPointerException npe) {
                                                            npe.printStackTrace();
                                                        } catch (IllegalStateException ise) {
                                                            ise.printStackTrace();
                                                        }
                                                    }
                                                }
                                            } else if (context
                                                    .getResources()
                                                    .getString(ResourceLoader.getIdByName(context, "string", "aliwx_receiver_again"))
                                                    .equals(strs[which]) ||
                                                    context
                                                            .getResources()
                                                            .getString(ResourceLoader.getIdByName(context, "string", "aliwx_reload_again"))
                                                            .equals(strs[which])) {
                                                // Resetting the download state to init and
                                                // refreshing with async load lets the adapter treat
                                                // the item as not yet downloaded.
                                                if (message.getSubType() == 1) {
                                                    ((YWImageMessageBody) message.getMessageBody()).setHasDownload(YWMessageType.DownloadState.init);
                                                } else if (message.getSubType() == 2) {
                                                    ((YWAudioMessageBody) message.getMessageBody()).setHasDownload(YWMessageType.DownloadState.init);
                                                }
                                                adapter.notifyDataSetChangedWithAsyncLoad();
                                            }
                                        }
                                    }
                                })
                        .setNegativeButton(
                                context.getResources().getString(ResourceLoader.getIdByName(context, "string", "aliwx_cancel")),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        }
    }

    /**
     * Clears the top conversation id so this chat no longer counts as current, and marks anything
     * that arrived as read.
     */
    public void onPause() {
        WXAPI.getInstance().setTopConversationId("");
        int unReadCount = 0;
        if (mConversation != null) {
            unReadCount = mConversation.getUnreadCount();
        }
        if (unReadCount > 0) {
            mConversationManager.markReaded(mConversation);
        }
    }

    /**
     * A non-cancelable confirm dialog; on confirm all messages of the conversation are deleted
     * (when one exists) and the cleared toast is shown.
     */
    protected void initClearMsgDialog() {
        String message = context.getResources().getString(ResourceLoader.getIdByName(context, "string", "aliwx_clear_chatting_msg_confirm"));
        AlertDialog.Builder builder = new WxAlertDialog.Builder(context);
        builder.setMessage(message).setCancelable(false)
                .setPositiveButton(ResourceLoader.getIdByName(context, "string", "aliwx_confirm"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // 清空聊天记录
                        if (mConversation != null) {
                            mConversation.getMessageLoader().deleteAllMessage();
                        }
                        NotificationUtils.showToast(context.getResources().getString(ResourceLoader.getIdByName(context, "string", "aliwx_chatting_msg_cleared")), context);
                    }
                }).setNegativeButton(ResourceLoader.getIdByName(context, "string", "aliwx_cancel"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Asks before re-fetching: confirm sets an image (subtype 1) or audio (subtype 2) download
     * state back to init and refreshes with async load; the dialog is shown only when the activity
     * is not finishing.
     */
    public void regetMsg(final YWMessage message) {
        AlertDialog.Builder builder = new WxAlertDialog.Builder(context);
        builder.setTitle(ResourceLoader.getIdByName(context, "string", "aliwx_receiver_again"))
                .setCancelable(false)
                .setNegativeButton(ResourceLoader.getIdByName(context, "string", "aliwx_cancel"),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.cancel();
                            }
                        })
                .setPositiveButton(ResourceLoader.getIdByName(context, "string", "aliwx_confirm"),
                        new DialogInterface.OnClickListener() {
                            // 确定重新获取消息
                            public void onClick(DialogInterface dialog, int which) {
                                if (message.getSubType() == 1) {
                                    ((YWImageMessageBody) message.getMessageBody()).setHasDownload(YWMessageType.DownloadState.init);
                                } else if (message.getSubType() == 2) {
                                    ((YWAudioMessageBody) message.getMessageBody()).setHasDownload(YWMessageType.DownloadState.init);
                                }
                                adapter.notifyDataSetChangedWithAsyncLoad();
                            }
                        });
        AlertDialog alertDialog = builder.create();
        if (!context.isFinishing() && !alertDialog.isShowing())
            alertDialog.show();
    }

    /**
     * The title depends on state: an unsent message gets the re-send title, and a failed image or
     * audio download gets the re-sync title. On confirm the same checks are made again, so the
     * action matches the message's state at click time.
     */
    public void resendMsg(final YWMessage message) {
        WxAlertDialog.Builder builder = new WxAlertDialog.Builder(context);
        if (message != null && message.getHasSend() == YWMessageType.SendState.init) {
            builder.setTitle(ResourceLoader.getIdByName(context, "string", "aliwx_re_send_msg"));
        } else if (message.getSubType() == 1 &&
                ((YWImageMessageBody) message.getMessageBody()).getDownloadState() == YWMessageType.DownloadState.fail) {
            builder.setTitle(ResourceLoader.getIdByName(context, "string", "aliwx_re_sync_msg"));
        } else if (message.getSubType() == 2 &&
                ((YWAudioMessageBody) message.getMessageBody()).getDownloadState() == YWMessageType.DownloadState.fail) {
            builder.setTitle(ResourceLoader.getIdByName(context, "string", "aliwx_re_sync_msg"));
        }
        builder.setCancelable(false)
                .setNegativeButton(ResourceLoader.getIdByName(context, "string", "aliwx_cancel"),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        })
                .setPositiveButton(ResourceLoader.getIdByName(context, "string", "aliwx_confirm"),
                        new DialogInterface.OnClickListener() {
                            // 确定重新发送消息
                            public void onClick(DialogInterface dialog, int which) {
                                if (message != null && message.getHasSend() == YWMessageType.SendState.init) {
                                    resendMsgInternal(message);
                                } else if (message.getSubType() == 1 &&
                                        ((YWImageMessageBody) message.getMessageBody()).getDownloadState() == YWMessageType.DownloadState.fail) {
                                    ((YWImageMessageBody) message.getMessageBody()).setHasDownload(YWMessageType.DownloadState.init);
                                    adapter.notifyDataSetChangedWithAsyncLoad();
                                } else if (message.getSubType() == 2 &&
                                        ((YWAudioMessageBody) message.getMessageBody()).getDownloadState() == YWMessageType.DownloadState.fail) {
                                    ((YWAudioMessageBody) message.getMessageBody()).setHasDownload(YWMessageType.DownloadState.init);
                                    adapter.notifyDataSetChangedWithAsyncLoad();
                                }

                            }
                        });
        AlertDialog alert = builder.create();
        if (!alert.isShowing())
            alert.show();
    }

    /**
     * Image sends (subtype 1) get a callback keyed by the current image content so cached previews
     * can be re-keyed; every other subtype gets a callback without a message. Subtypes 0, 1, 2, 4
     * and 67 each record their own analytics event, and any other subtype records none.
     */
    public void sendMsg(YWMessage message) {
        SendMessageResult result;
        if (message.getSubType() == 1) {
            result = new SendMessageResult(((YWImageMessageBody) message.getMessageBody()).getContent(), message);
        } else {
            result = new SendMessageResult();
        }
        if (message.getSubType() == 0) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("event", "SendMessage");
            UTWrapper.commitCustomUTEvent(24227, "OpenIM", 0L, map, "Chat");
        } else if (message.getSubType() == 2) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("event", "SendAudioMessage");
            UTWrapper.commitCustomUTEvent(24227, "OpenIM", 0L, map, "Chat");
        } else if (message.getSubType() == 1) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("event", "SendPicture");
            UTWrapper.commitCustomUTEvent(24227, "OpenIM", 0L, map, "Chat");
        } else if (message.getSubType() == 4) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("event", "SendGif");
            UTWrapper.commitCustomUTEvent(24227, "OpenIM", 0L, map, "Chat");
        } else if (message.getSubType() == 67) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("event", "SendAutoReply");
            UTWrapper.commitCustomUTEvent(24227, "OpenIM", 0L, map, "Chat");
        }
        // Sends through the conversation's sender with 120 as the second argument and the chosen
        // callback.
        mConversation.getMessageSender().sendMessage(message, 120, result);
    }

    /**
     * Refuses with a toast when there is no network, or when login is not in the success state;
     * otherwise it refreshes the list and sends through sendMsg.
     */
    public void resendMsgInternal(YWMessage message) {
        if (mNetWork.isNetWorkNull()) {
            Toast.makeText(context, ResourceLoader.getIdByName(context, "string", "aliwx_net_null"), Toast.LENGTH_SHORT).show();
        } else if (WXAPI.getInstance().getLoginState() != YWLoginState.success) {
            Toast.makeText(context, ResourceLoader.getIdByName(context, "string", "aliwx_server_unconnected"), Toast.LENGTH_SHORT).show();
        } else {
            adapter.notifyDataSetChanged();
            sendMsg(message);
        }
    }

    /**
     * Must be set before loads or sends complete, because the listener and load callbacks call the
     * adapter.
     */
    public void setAdapter(IWwAsyncBaseAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Removes exactly the two listeners that initConversation registered.
     */
    public void onDestroy() {
        if (mConversation != null) {
            mConversation.getMessageLoader().removeMessageListener(mModelListener);
            ((YWSecurityMessageSender) mConversation.getMessageSender()).removeSecurityListener(mSecurityListener);
        }
    }

    /**
     * Sets the top conversation id again after onPause cleared it.
     */
    public void onResume() {
        WXAPI.getInstance().setTopConversationId(conversationId);
    }

    public void setLastVisible(boolean isLastVisible) {
        this.isLastVisible = isLastVisible;
    }

    /**
     * Shows a failure toast when setting the conversation on top fails; success and progress are
     * ignored.
     */
    protected IWxCallback setTopResult = new IWxCallback() {

        @Override
        public void onSuccess(Object... result) {
        }

        @Override
        public void onProgress(int progress) {
        }

        @Override
        public void onError(int code, String info) {
            Toast.makeText(context, context.getResources().getString(ResourceLoader.getIdByName(context, "string", "aliwx_conversation_top_fail_tip")), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Only acts when a conversation was resolved.
     */
    public void onSetConversationTop() {
        if (mConversation != null) {
            mConversationManager.setTopConversation(mConversation);
        }
    }

    /**
     * Scrolls to the end of the list only when the last item was visible, as recorded through
     * setLastVisible.
     */
    public void scollListToPosition() {
        if (isLastVisible) {
            mListView.scollListToPosition(chattingDetaiList.size());
        }
    }
}
