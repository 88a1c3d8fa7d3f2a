/*
 * Binds chat messages to ListView rows and fills each row with text, images, GIFs or audio
 * controls, on the right for the logged-in user and on the left for everyone else. getView picks a
 * view type, then uses either the holder path (handleSimpleView, then setVisibility and its
 * helpers) or a template or custom manager. Downloads and item images that are still missing are
 * queued while rows bind, and loadAsyncTask starts them later. A local broadcast receiver,
 * registered in the constructor, moves image progress wheels through imageProgressMap, so recycle
 * must be called to unregister it.
 */
package com.alibaba.mobileim.ui.chat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.alibaba.android.volley.RequestQueue;
import com.alibaba.android.volley.toolbox.ImageLoader;
import com.alibaba.android.volley.toolbox.Volley;
import com.alibaba.mobileim.WXAPI;
import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.aop.AspectChattingFragment;
import com.alibaba.mobileim.channel.helper.ImageMsgPacker;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactProfileCallback;
import com.alibaba.mobileim.conversation.YWAudioMessageBody;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWFileMessageBody;
import com.alibaba.mobileim.conversation.YWImageMessageBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageType;
import com.alibaba.mobileim.conversation.YWMessageType.DownloadState;
import com.alibaba.mobileim.conversation.YWMessageType.ReadState;
import com.alibaba.mobileim.conversation.YWMessageType.SendState;
import com.alibaba.mobileim.fundamental.graphic.GifFrame;
import com.alibaba.mobileim.fundamental.widget.GifView;
import com.alibaba.mobileim.fundamental.widget.ProgressWheel;
import com.alibaba.mobileim.fundamental.widget.WXNetworkImageView;
import com.alibaba.mobileim.gingko.model.message.Message;
import com.alibaba.mobileim.gingko.model.message.TemplateMessage;
import com.alibaba.mobileim.ui.UITransGate;
import com.alibaba.mobileim.ui.chat.presenter.NormalChattingDetailPresenter;
import com.alibaba.mobileim.ui.chat.task.AsyncLoadMessageTaobaoItemTask;
import com.alibaba.mobileim.ui.chat.task.AsyncLoadMessageTask;
import com.alibaba.mobileim.ui.common.ChattingPlayer;
import com.alibaba.mobileim.ui.common.WwAsyncBaseAdapter;
import com.alibaba.mobileim.ui.contact.ContactHeadLoadHelper;
import com.alibaba.mobileim.ui.template.AutoReplyViewManager;
import com.alibaba.mobileim.ui.template.FlexGridViewManager;
import com.alibaba.mobileim.ui.template.WebviewManager;
import com.alibaba.mobileim.utility.BitmapCache;
import com.alibaba.mobileim.utility.Constants;
import com.alibaba.mobileim.utility.MediaTools;
import com.alibaba.mobileim.utility.ResourceLoader;
import com.alibaba.mobileim.utility.SmilyCache;
import com.alibaba.mobileim.utility.ThumbnailUtils;
import com.alibaba.mobileim.utility.Util;
import com.alibaba.mobileim.utility.WxImageCache;
import com.evnotra.forum.R;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.RejectedExecutionException;

/**
 * 聊天界面adapter
 *
 */
@SuppressWarnings("deprecation")
public class ChattingDetailAdapter extends WwAsyncBaseAdapter implements
		OnCompletionListener {

	/**
	 * Caches every sub-view of the simple row layout, so a recycled row is rebound without
	 * repeated findViewById calls. One holder serves both sides: binding hides everything first,
	 * then shows only the left or the right half.
	 */
	private class SimpleViewHolder {
		private RelativeLayout leftView;
		private RelativeLayout rightView;
		private WXNetworkImageView leftHead;
		private WXNetworkImageView rightHead;
		private TextView leftText;
		private TextView rightText;
		private GifView leftGifView;
		private GifView rightGifView;
		private GifView rightImageView;
		private ProgressWheel rightImageProgress;
		private RelativeLayout sendStateProgress;
		private View sendState;
		private ImageView line;
		private TextView time;
		private RelativeLayout leftAudioLayout;// 左边音频
		private RelativeLayout rightAudioLayout;// 右边语音
		private TextView rightTime;// 右边的时间
		private TextView leftTime;// 左边的时间
		private ViewFlipper rightAudio;// 音频正在播放的动画
		private ViewFlipper leftViewFlipper;// 左边音频播放的动画
		private ImageView leftAudioNotPlaying;
		private ImageView rightAudioNotPlaying;
		private ImageView leftAudiounread;// 语音是否读取
		private TextView sysmsg;
		private TextView leftFrom;
		public TextView rightFrom;
		private ProgressWheel downLoadImageProgress;// 图片下载的进度条
		private ProgressBar downLoadAudioProgerss;// 左边语音下载的进度条
		private ProgressBar downLoadRightAudioProgerss;// 右边语音下载的进度条
		private ImageView downLoadAudioFail;
		private ImageView downLoadRightAudioFail;// 右边语音下载失败
		private View receiveState;
		private TextView leftName;
	}

	/**
	 * Log tag, used for the rejected-task warnings and the image-cache debug lines.
	 */
	private static final String TAG = ChattingDetailAdapter.class
			.getSimpleName();

	/**
	 * Holds the item-preview bitmaps that taobaoItemUrlCheck reads and
	 * AsyncLoadMessageTaobaoItemTask fills.
	 */
	private BitmapCache bitmapCache;
	/**
	 * Created lazily in onCompletion, on first use, to play the completion sound; it is then
	 * reused for every later completion.
	 */
	private MediaPlayer completePlayer;
	/**
	 * List index of the audio message most recently started. PlayNextNewAudio searches forward
	 * from here, and setVisibility compares against it to resume the playing animation.
	 */
	private int currentAudioPosition;
	/**
	 * Default GIF box size. The constructor overwrites both values from ImageMsgPacker; they apply
	 * when a GIF or image has no stored dimensions.
	 */
	private int gifWIDTH = 80;
	private int gifHEIGHT = 80;
	/**
	 * Icon and flipper of the audio row that is playing now. playAudio, stopAudio and onCompletion
	 * swap them between visible and gone.
	 */
	private ImageView currentImageView;
	private ViewFlipper currentViewFlipper;
	private Bitmap defaultPhoto;
	/**
	 * Messages whose file (audio or image) is still in the init download state. A LinkedHashSet
	 * keeps insertion order and drops a message bound twice before refreshFile drains the set.
	 */
	private Set<YWMessage> fileSet;
	private LayoutInflater inflater;
	/**
	 * Set by PlayNextNewAudio when the next audio row is off screen. The next bind of that
	 * position starts its animation and clears the flag.
	 */
	private boolean needAudioAnimation = false;
	/**
	 * True only when the audio that started last was an unread message from someone else.
	 * onCompletion then calls PlayNextNewAudio to chain to the next such message.
	 */
	private boolean needContinuePlayAudio = false;
	private NormalChattingDetailPresenter mPresenter;
	/**
	 * Item-image URLs found in message text that have no cached bitmap yet. refreshTaobaoItem
	 * drains them.
	 */
	private Set<String> mTaobaoItems;
	/**
	 * Set through setMaxVisibleItemCount. It bounds the trimming of the pending sets, feeds the
	 * head loader and the GIF cache, and sets the auto-scroll threshold in PlayNextNewAudio.
	 */
	private int maxVisibleItemCount;
	private ChattingPlayer player;
	private float scale;
	private WebviewManager mWebviewMgr; // Webview类型的消息view管理类
	private AutoReplyViewManager mAutoReplyViewMgr;
	private FlexGridViewManager mFlexGridManager;
	/**
	 * False from the moment the adapter starts playback until onCompletion. While false, a
	 * finished clip triggers the completion sound.
	 */
	private boolean isPlaySynth = true;
	/**
	 * Maps an image URL to the progress wheel currently showing it, filled in
	 * setBitmapToImageView. The broadcast receiver uses it to find the wheel, and removes an entry
	 * once the wheel's tagged message no longer carries that URL.
	 */
	private Map<String, ProgressWheel> imageProgressMap = new HashMap<String, ProgressWheel>();
	/**
	 * Base count of built-in view types. getViewTypeCount adds the custom handler's count to it.
	 */
	public static final int VIEW_TYPE_COUNT = 10;

	/**
	 * getItemViewType returns one of these five values for built-in rows, and getView switches on
	 * them to create and bind rows.
	 */
	private static final int ViewType_Simple = 0; // 普通类型
	private static final int ViewType_html = 1; // 自定义htmlview
	private static final int ViewType_url = 2; // 自定义urlview
	private static final int ViewType_Template_FlexGrid = 3; // 万能模板九宫格
	private static final int ViewType_Template_CloudAutoReply = 4; // 万能模板智能自动回复

	private ChattingCustomMsgHandler chattingCustomMsgHandler;
	private ChattingBubbleStyleHandler chattingBubbleStyleHandler;
	private ChattingMsgUrlHandler chattingMsgUrlHandler;

	private List<YWMessage> list;
	private Activity context;
	private YWConversation mConversation;
	private ListView listView;
	private OnClickListener headClickListener;
	private OnTouchListener touchListener;
	private View.OnClickListener reSendmsgClickListener; // 点击重新发送消息监听
	private View.OnClickListener msgRegetClickListener; // 点击重新获取消息监听
	private View.OnClickListener contentClickListener;
	private View.OnLongClickListener contentLongClickListener;
	private String selfId;
	private SmilyCache smilyManager;
	private ImageLoader imageLoader;
	private WxImageCache wxImageCache;
	private RequestQueue mQueue;
	private AspectChattingFragment mfragment;

	public ChattingPlayer getChattingPlayer(){
		return player;
	}
	/**
	 * Every collaborator must be non-null except the optional handlers. The three template
	 * managers share the same message list and listeners, so changes to the list are visible to
	 * all of them.
	 */
	public ChattingDetailAdapter(
			AspectChattingFragment fragment,
			Activity context,
			List<YWMessage> list,
			ListView listView,
			OnClickListener headclickListener,
			OnTouchListener touchListener,
			View.OnClickListener sendmsgClickLietener,
			View.OnClickListener regetmsgClickListener,
			View.OnClickListener contentClickListener,
			View.OnLongClickListener contentLongClickListener,
			NormalChattingDetailPresenter presenter,
			String callerPackage,
			YWConversation conversation) {
		super();
		mfragment=fragment;
		mWebviewMgr = new WebviewManager(fragment, context, list,
				contentLongClickListener, headclickListener,
				sendmsgClickLietener);
		mAutoReplyViewMgr = new AutoReplyViewManager(context, list,
				contentLongClickListener, headclickListener,
				sendmsgClickLietener, presenter);
		mFlexGridManager = new FlexGridViewManager(context, list,
				contentLongClickListener, headclickListener,
				sendmsgClickLietener);
		// The custom-message, bubble-style and URL handlers come from the global
		// ChattingHandlerManager and may be null. Every use below is guarded.
		chattingCustomMsgHandler = ChattingHandlerManager.getInstance()
				.getChattingCustomMsgHandler();
		chattingBubbleStyleHandler = ChattingHandlerManager.getInstance()
				.getChattingBubbleStyleHandler();
		chattingMsgUrlHandler=ChattingHandlerManager.getInstance()
				.getChattingMsgUrlHandler();
		this.list = list;
		this.context = context;
		this.mConversation = conversation;
		this.scale = context.getResources().getDisplayMetrics().density;
		this.listView = listView;
		this.headClickListener = headclickListener;
		this.touchListener = touchListener;
		// The logged-in user id decides which side a message is drawn on (author equals selfId
		// means right) and filters auto-continue playback.
		this.selfId = WXAPI.getInstance().getLoginUserId();
		this.smilyManager = SmilyCache.getInstance();
		this.contentClickListener = contentClickListener;
		this.contentLongClickListener = contentLongClickListener;
		this.reSendmsgClickListener = sendmsgClickLietener;
		this.msgRegetClickListener = regetmsgClickListener;
		init(presenter);
		ImageMsgPacker imageMsgPacker = new ImageMsgPacker(
				YWChannel.getApplication());
		gifHEIGHT = imageMsgPacker.getDefaultGifHeight();
		gifWIDTH = imageMsgPacker.getDefaultGifWidth();
		// A dedicated Volley queue and image loader back the network image views. recycle stops
		// this queue.
		mQueue = Volley.newRequestQueue(YWChannel.getApplication());
		wxImageCache = WxImageCache.findOrCreateCache(context,Constants.rootPath);
		imageLoader = new ImageLoader(mQueue, wxImageCache);
		// A delay of zero delivers each image response immediately rather than in batches.
		imageLoader.setBatchedResponseDelay(0);
		mHelper = new ContactHeadLoadHelper(context, this);
		// The five progress actions handled by picProgressReceiver below. The registration lasts
		// until recycle unregisters it.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.alibaba.mobileim.contentLength");
		filter.addAction("com.alibaba.mobileim.currentCount");
		filter.addAction("com.alibaba.mobileim.result");
		filter.addAction("com.alibaba.mobileim.upload.result");
		filter.addAction("com.alibaba.mobileim.progress");
		LocalBroadcastManager.getInstance(context).registerReceiver(
				picProgressReceiver, filter);
	}

	/**
	 * Finishes construction. It creates the shared audio player with this adapter as its
	 * completion listener and the pending-work sets. It shows a toast when external storage is not
	 * mounted, but construction continues either way.
	 */
	private void init(NormalChattingDetailPresenter presenter) {
		this.mPresenter = presenter;
		// The handler is re-fetched from the manager here rather than through the field, but the
		// null check on the field guards both calls.
		if (chattingCustomMsgHandler != null) {
			ChattingHandlerManager
					.getInstance()
					.getChattingCustomMsgHandler()
					.init(context, list, contentLongClickListener,
							headClickListener);
		}
		bitmapCache = BitmapCache.getInstance(2);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		fileSet = new LinkedHashSet<YWMessage>();
		player = new ChattingPlayer();
		player.setOnCompletionListener(this);
		mTaobaoItems = new LinkedHashSet<String>();
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			Toast.makeText(context, ResourceLoader.getIdByName(context, "string", "aliwx_insert_sdcard"),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 异步加载头像
	 */
	private ContactHeadLoadHelper mHelper;

	/**
	 * Runs the deferred work gathered while binding: item images first, then message files, then
	 * contact heads, which are limited to the visible item count.
	 */
	@Override
	public void loadAsyncTask() {
		refreshTaobaoItem();
		refreshFile();
		mHelper.setMaxVisible(maxVisibleItemCount);
		mHelper.loadAyncHead();
	}

	/**
	 * Starts one AsyncLoadMessageTask per queued message, then empties the set. Messages with
	 * empty content, or already loading, are skipped. If the executor rejects a task, the
	 * rejection is logged and that message is dropped from this round; it returns only if a later
	 * bind queues it again.
	 */
	private void refreshFile() {
		if (fileSet.size() > 0) {
			// The set is trimmed against maxVisibleItemCount before any task starts.
			Util.removeLinkedHashSet(fileSet, maxVisibleItemCount);
			for (YWMessage path : fileSet) {
				if (path != null && !TextUtils.isEmpty(path.getMessageBody().getContent())) {
					if (AsyncLoadMessageTask.isMessageInLoading(path)) {
						continue;
					}
					try {
						AsyncLoadMessageTask task = new AsyncLoadMessageTask(
								this);
						task.execute(path);
					} catch (RejectedExecutionException e) {
						WxLog.w(TAG, e);
					}
				}
			}
			fileSet.clear();
		}
	}

	/**
	 * Same pattern as refreshFile, for item-image URLs. It returns early when nothing is queued,
	 * skips URLs that are already loading, and clears the set after the loop.
	 */
	private void refreshTaobaoItem() {
		if (mTaobaoItems.size() > 0) {
			Util.removeLinkedHashSet(mTaobaoItems, maxVisibleItemCount);
		} else {
			return;
		}
		for (String path : mTaobaoItems) {
			if (null != path && !TextUtils.isEmpty(path)) {
				if (AsyncLoadMessageTaobaoItemTask.isPathInLoading(path)) {
					continue;
				}
				try {
					AsyncLoadMessageTaobaoItemTask task = new AsyncLoadMessageTaobaoItemTask(
							this.bitmapCache, this, context);
					task.execute(path);
				} catch (RejectedExecutionException e) {
					WxLog.w(TAG, e);
				}
			}
		}
		mTaobaoItems.clear();
	}

	/**
	 * Fills a simple row for one message. isCurrentUserMsg selects the right or the left half.
	 * Tags are set first, so the shared click listeners can get the position or the message even
	 * when the method returns early.
	 */
	private void setVisibility(final SimpleViewHolder holder, YWMessage message,
			boolean isCurrentUserMsg, int position) {
		holder.receiveState.setTag(message);
		holder.rightView.setTag(position);

		holder.sendState.setTag(message);
		holder.leftView.setTag(position);

		holder.rightText.setTag(position);
		holder.leftText.setTag(position);

		// GIF playback and interaction are switched off before rebinding; only the GIF path turns
		// playback back on.
		holder.rightImageView.setEnable(false);
		holder.leftGifView.setEnable(false);
		holder.leftGifView.stopPlay();
		holder.rightGifView.stopPlay();
		holder.rightGifView.setEnable(false);

		if (message == null) {
			return;
		}

		// Subtypes -1 and -3 show only the sysmsg text with the body content. No bubble, head or
		// state views are shown for them.
		int errorCode = message.getSubType();
		if (errorCode == -1
				|| errorCode == -3) {
			holder.sysmsg.setVisibility(View.VISIBLE);
			holder.sysmsg.setText(message.getMessageBody().getContent());
			return;
		}

		holder.receiveState.setTag(message);
		int mimeType;
		if (isCurrentUserMsg) {
			holder.rightView.setTag(position);
			holder.sendStateProgress.setVisibility(View.GONE);
			holder.sendState.setVisibility(View.GONE);
			// Send-state display. init shows the resend view (its click listener is
			// reSendmsgClickListener). sending shows the progress spinner, but only for subtypes 0
			// and 2.
			if (message.getHasSend() == SendState.init
					|| message.getHasSend() == SendState.sending) {
				switch (message.getHasSend()) {
				case init:
					holder.sendState.setVisibility(View.VISIBLE);
					holder.sendState.setTag(message);
					holder.sendStateProgress.setVisibility(View.GONE);
					break;
				case sending:
					mimeType = message.getSubType();
					if (mimeType == 0 || mimeType == 2)
						holder.sendStateProgress.setVisibility(View.VISIBLE);
					else
						holder.sendStateProgress.setVisibility(View.GONE);
					holder.sendState.setVisibility(View.GONE);
					break;
				}
			} else if ((message.getSubType() == 1
					|| message.getSubType() == 4 
					|| message.getSubType() == 2)
					&& ((YWFileMessageBody) message.getMessageBody())
							.getDownloadState() == DownloadState.fail) {
				holder.sendState.setVisibility(View.VISIBLE);
				holder.sendState.setTag(message);
				holder.sendStateProgress.setVisibility(View.GONE);
			}
			holder.rightView.setVisibility(View.VISIBLE);
			holder.rightHead.setVisibility(View.VISIBLE);
			mHelper.setHeadView(holder.rightHead, selfId, false);
			holder.rightHead.setTag(R.id.tvHisFriend, selfId);
			holder.rightImageProgress.setVisibility(View.GONE);
			holder.leftGifView.setVisibility(View.GONE);
			holder.rightGifView.setVisibility(View.GONE);
			holder.rightImageProgress.setTag(message);
		} else {
			holder.leftView.setTag(position);
			holder.leftView.setVisibility(View.VISIBLE);
			holder.leftHead.setVisibility(View.VISIBLE);
			holder.sendStateProgress.setVisibility(View.GONE);
			holder.sendState.setVisibility(View.GONE);
			holder.leftGifView.setVisibility(View.GONE);

			String uid = message.getAuthorUserId();
			mHelper.setHeadView(holder.leftHead, uid, false);
			holder.leftHead.setTag(R.id.tvHisFriend, uid);
			holder.rightGifView.setVisibility(View.GONE);
			holder.downLoadImageProgress.setTag(message);
			// Left messages in SHOP or Tribe conversations show the sender's name. It comes from
			// the profile callback, then falls back to the SDK contact, then to the child account
			// id when both give no name.
			if (mConversation != null
					&& (mConversation.getConversationType() == YWConversationType.SHOP || mConversation
							.getConversationType() == YWConversationType.Tribe)) {
				String nickName = "";
				IYWContactProfileCallback callback = WXAPI.getInstance()
						.getContactProfileCallback();
				if (callback != null) {
					IYWContact contact = callback.onFetchContactInfo(message
							.getAuthorUserId());
					if (contact == null) {
						contact = WXAPI.getInstance().getWXIMContact(
								message.getAuthorUserId());
					}
					if (contact != null) {
						nickName = contact.getShowName();
					}
				}
				holder.leftName.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(nickName))
					holder.leftName.setText(nickName);
				else
					holder.leftName.setText(AccountUtils
							.getChildAccountId(message.getAuthorUserId()));
			}
		}

		// The subtype selects the bubble content. 0, 8, 17 and 66 render as text; 1 as an image; 2
		// as audio; 4 as a GIF. Any other subtype shows a not-supported text on the left and
		// nothing on the right.
		mimeType = message.getSubType();
		switch (mimeType) {
		case 0:
		case 8:
		case 17:
		case 66:
			// Custom bubble backgrounds apply only when the handler returns a resource id above
			// zero; otherwise the current background stays.
			if (chattingBubbleStyleHandler != null) {
				if (isCurrentUserMsg
						&& chattingBubbleStyleHandler
								.getRightTextMsgBackgroundResId() > 0) {
					holder.rightView.setBackgroundResource(chattingBubbleStyleHandler
							.getRightTextMsgBackgroundResId());
				} else if (chattingBubbleStyleHandler
						.getLeftTextMsgBackgroundResId() > 0) {
					holder.leftView.setBackgroundResource(chattingBubbleStyleHandler
							.getLeftTextMsgBackgroundResId());
				}
			}
			showTextSimpleView(holder, message, isCurrentUserMsg, position);
			break;
		case 1:
			if (chattingBubbleStyleHandler != null) {
				if (isCurrentUserMsg
						&& chattingBubbleStyleHandler
								.getRightImageMsgBackgroundResId() > 0) {
					holder.rightView.setBackgroundResource(chattingBubbleStyleHandler
							.getRightImageMsgBackgroundResId());
				} else if (chattingBubbleStyleHandler
						.getLeftImageMsgBackgroundResId() > 0) {
					holder.leftView.setBackgroundResource(chattingBubbleStyleHandler
							.getLeftImageMsgBackgroundResId());
				}
			}
			if (isCurrentUserMsg) {
				// The original-content URL goes into the image view's tag, so click handlers can
				// read it.
				holder.rightImageView
						.setTag(((YWImageMessageBody) message.getMessageBody())
								.getOriContent());
				if (message.getHasSend() == SendState.sending) {
					holder.rightImageProgress.setVisibility(View.VISIBLE);
				}
				holder.rightImageView.setVisibility(View.VISIBLE);
				holder.rightText.setVisibility(View.GONE);
				holder.rightAudioLayout.setVisibility(View.GONE);
				setBitmapToImageView(message, holder.rightImageView,
						holder.rightImageProgress, holder.sendState, true,
						position, isCurrentUserMsg);
			} else {
				holder.leftGifView.setVisibility(View.GONE);
				holder.leftGifView
						.setTag(((YWImageMessageBody) message.getMessageBody())
								.getOriContent());
				holder.leftText.setVisibility(View.GONE);
				holder.leftAudioLayout.setVisibility(View.GONE);
				holder.receiveState.setVisibility(View.GONE);
				holder.downLoadImageProgress.setVisibility(View.GONE);
				setBitmapToImageView(message, holder.leftGifView,
						holder.downLoadImageProgress, holder.receiveState,
						true, position, isCurrentUserMsg);
			}
			break;
		case 2:
			YWAudioMessageBody audioMessageBody = (YWAudioMessageBody) message
					.getMessageBody();
			// The bubble width grows with clip length, capped at 60 seconds: width = (54 + seconds
			// × 1.6949…) dp. For example, 60 s at density 2 gives (54 + 101.7) × 2 + 0.5, which is
			// about 311 px; 0 s gives 108 px. The label still shows the uncapped seconds.
			int recordTime = audioMessageBody.getPlayTime();
			String recordTimeStr = recordTime + "\"";
			if (recordTime > 60) {
				recordTime = 60;
			}
			int height = (int) (30 * this.scale + 0.5);
			int audiolayWidth = (int) ((54 + recordTime
					* 1.694915254237288) * this.scale + 0.5);
			LayoutParams params = new LayoutParams(audiolayWidth, height);
			if (isCurrentUserMsg) {
				holder.rightAudioLayout.setLayoutParams(params);
				holder.rightAudioLayout.setVisibility(View.VISIBLE);
				holder.rightText.setVisibility(View.GONE);
				holder.rightTime.setVisibility(View.VISIBLE);
				holder.rightImageView.setVisibility(View.GONE);
				holder.rightImageProgress.setVisibility(View.GONE);
				holder.rightAudio.setTag(audioMessageBody.getContent());
				holder.rightTime.setText(recordTimeStr);
				holder.receiveState.setVisibility(View.GONE);
				holder.downLoadRightAudioFail.setVisibility(View.GONE);
				holder.downLoadRightAudioProgerss.setVisibility(View.GONE);
				holder.rightAudioNotPlaying.setVisibility(View.GONE);
				// A right-side audio that has not been downloaded is queued for loadAsyncTask and
				// shows its spinner. A failed one shows the fail icon. Otherwise the idle icon
				// appears only while no audio is playing.
				if (audioMessageBody.getDownloadState() == DownloadState.init) {
					fileSet.add(message);
					holder.downLoadRightAudioProgerss.setVisibility(View.VISIBLE);
					holder.downLoadRightAudioFail.setVisibility(View.GONE);
				} else if (audioMessageBody.getDownloadState() == DownloadState.fail) {
					holder.downLoadRightAudioFail.setVisibility(View.VISIBLE);
				} else {
					if (!isPlaying())
						holder.rightAudioNotPlaying.setVisibility(View.VISIBLE);
				}
			} else {
				holder.leftAudioLayout.setLayoutParams(params);
				holder.leftAudioLayout.setVisibility(View.VISIBLE);
				holder.leftTime.setVisibility(View.VISIBLE);
				holder.downLoadAudioProgerss.setVisibility(View.GONE);
				holder.downLoadAudioFail.setVisibility(View.GONE);
				holder.leftText.setVisibility(View.GONE);
				holder.downLoadImageProgress.setVisibility(View.GONE);
				holder.leftTime.setText(recordTimeStr);
				// Left audio has the same three states. A failed download also shows receiveState,
				// whose click listener re-fetches the message. An unread clip shows the unread
				// dot.
				if (audioMessageBody.getDownloadState() == DownloadState.init) {
					holder.downLoadAudioProgerss.setVisibility(View.VISIBLE);
					fileSet.add(message);
					holder.receiveState.setVisibility(View.GONE);
				} else if (audioMessageBody.getDownloadState() == DownloadState.fail) {
					holder.receiveState.setVisibility(View.VISIBLE);
					holder.downLoadAudioFail.setVisibility(View.VISIBLE);
				} else {
					holder.receiveState.setVisibility(View.GONE);
					holder.leftAudioNotPlaying.setVisibility(View.VISIBLE);
					if (audioMessageBody.getHasRead() != ReadState.read) {
						holder.leftAudiounread.setVisibility(View.VISIBLE);
					}
					// Resumes the animation for a clip that PlayNextNewAudio started while its row
					// was off screen. It marks the message read and saves it, because that
					// happened without playAudio.
					if (position == currentAudioPosition && needAudioAnimation) {
						needAudioAnimation = false;
						currentImageView = holder.leftAudioNotPlaying;
						currentViewFlipper = holder.leftViewFlipper;
						currentViewFlipper.setVisibility(View.VISIBLE);
						currentImageView.setVisibility(View.GONE);
						currentViewFlipper.startFlipping();
						holder.leftAudiounread.setVisibility(View.GONE);
						((YWAudioMessageBody) message.getMessageBody())
								.setHasRead(ReadState.read);
						mConversation.getMessageLoader().updateMessageTODB(
								message);
					}
				}
			}

			break;
		case 4:
			// Right-side GIF. Passing a null layout tells setGifView the message is the user's
			// own, and no progress wheel is passed for it.
			if (isCurrentUserMsg) {
				holder.rightText.setVisibility(View.GONE);
				holder.rightImageView.setVisibility(View.GONE);
				holder.rightImageProgress.setVisibility(View.GONE);
				holder.rightAudioLayout.setVisibility(View.GONE);
				holder.downLoadImageProgress.setVisibility(View.GONE);
				holder.rightImageProgress.setVisibility(View.GONE);
				holder.rightGifView.setVisibility(View.VISIBLE);
				if (message.getHasSend() == SendState.sending) {
					holder.rightImageProgress.setVisibility(View.VISIBLE);
				}
				setGifView(holder.rightGifView, message, null, holder.sendState,
						position, null);
			} else {
				holder.receiveState.setVisibility(View.GONE);
				holder.downLoadImageProgress.setVisibility(View.GONE);
				holder.leftText.setVisibility(View.GONE);
				holder.leftAudioLayout.setVisibility(View.GONE);
				holder.leftGifView.setVisibility(View.VISIBLE);
				setGifView(holder.leftGifView, message,
						holder.downLoadImageProgress, holder.receiveState,
						position, holder.leftView);
			}
			break;
		default:
			if (isCurrentUserMsg) {
				holder.rightText.setVisibility(View.GONE);
				holder.rightImageView.setVisibility(View.GONE);
				holder.rightImageProgress.setVisibility(View.GONE);
				holder.rightAudioLayout.setVisibility(View.GONE);
				holder.rightText.setTag(position);
			} else {
				holder.leftText.setVisibility(View.VISIBLE);
				holder.leftText.setText(ResourceLoader.getIdByName(context, "string", "aliwx_msg_not_support"));
				holder.leftText.setTag(position);
				holder.leftGifView.setVisibility(View.GONE);
				holder.leftAudioLayout.setVisibility(View.GONE);
				holder.downLoadImageProgress.setVisibility(View.GONE);
			}
			break;
		}
	}

	/**
	 * Puts message text into the side's TextView, with smileys replaced by spans when the smiley
	 * cache is present. Subtypes 66 and 17 always show the body summary instead of the content.
	 * Afterwards, taobaoItemUrlCheck turns links into click spans and may insert item images.
	 */
	private void showTextSimpleView(SimpleViewHolder holder,
			YWMessage message, boolean isCurrentUserMsg, int position) {
		String text = message.getMessageBody().getContent();
		String summary = message.getMessageBody().getSummary();
		// The smiley image height comes from the smiley column-width dimension resource.
		int heightLimit = (int) context.getResources().getDimension(ResourceLoader.getIdByName(context, "dimen", "aliwx_smily_column_width"));
		if (isCurrentUserMsg) {
			if (smilyManager != null) {
				CharSequence sp = smilyManager.getSmilySpan(context, text,
						heightLimit, true);
				if (sp != null) {
					if (message.getSubType() == 66
							|| message.getSubType() == 17) {
						sp = summary;
					}
					holder.rightText.setText(sp);
				} else {
					if (message.getSubType() == 66
							|| message.getSubType() == 17) {
						holder.rightText.setText(summary);
					} else {
						holder.rightText.setText(text);
					}
				}
			} else {
				if (message.getSubType() == 66
						|| message.getSubType() == 17) {
					holder.rightText.setText(summary);
				} else {
					holder.rightText.setText(text);
				}
			}
			taobaoItemUrlCheck(holder.rightText, true, isCurrentUserMsg,
					message);
			holder.rightText.setTag(position);
			holder.rightText.setVisibility(View.VISIBLE);
			holder.rightImageView.setVisibility(View.GONE);
			holder.rightAudioLayout.setVisibility(View.GONE);
		} else {
			if (smilyManager != null) {
				CharSequence sp = smilyManager.getSmilySpan(context, text,
						heightLimit, true);
				if (sp != null) {
					if (message.getSubType() == 66
							|| message.getSubType() == 17) {
						sp = summary;
					}
					holder.leftText.setText(sp);
				} else {
					if (message.getSubType() == 66
							|| message.getSubType() == 17) {
						holder.leftText.setText(summary);
					} else {
						holder.leftText.setText(text);
					}
				}
			} else {
				if (message.getSubType() == 66
						|| message.getSubType() == 17) {
					holder.leftText.setText(summary);
				} else {
					holder.leftText.setText(text);
				}
			}
			taobaoItemUrlCheck(holder.leftText, false, isCurrentUserMsg,
					message);
			holder.leftText.setTag(position);
			holder.leftText.setVisibility(View.VISIBLE);
			holder.leftAudioLayout.setVisibility(View.GONE);
			holder.downLoadImageProgress.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows a GIF message. Decoded frames from the smiley cache play directly and mark the message
	 * downloaded. Otherwise it shows a static frame resource when getGifFrame returns a non-zero
	 * id, and falls back to setBitmapToImageView when it returns 0. An empty key shows
	 * defaultPhoto.
	 */
	private void setGifView(GifView movieView, YWMessage message,
			ProgressWheel progressBar, View receiveState,
			int position, RelativeLayout layout) {
		if (movieView == null || message == null)
			return;
		boolean isCurrentUserMsg = false;
		// A null layout marks the call as the current user's message; a non-null one is the left
		// bubble and is made visible here.
		if (layout != null) {
			layout.setVisibility(View.VISIBLE);
		} else {
			isCurrentUserMsg = true;
		}
		YWImageMessageBody ywImageMsgBody = (YWImageMessageBody) message
				.getMessageBody();
		String key = ywImageMsgBody.getOriContent();
		movieView.reset();
		movieView.setImageUrl(key);
		if (!TextUtils.isEmpty(key)) {
			List<GifFrame> GifFrameList = smilyManager.getGif(key);
			if (GifFrameList != null) {
				movieView.getLayoutParams().width = gifWIDTH;
				movieView.getLayoutParams().height = gifHEIGHT;
				movieView.setVisibility(View.VISIBLE);
				movieView.setFrames(GifFrameList);
				movieView.startPlay();
				ywImageMsgBody.setHasDownload(DownloadState.success);
			} else {
				movieView.setVisibility(View.VISIBLE);	
				int gifFrame = smilyManager.getGifFrame(key);			
				if (gifFrame != 0) {

					movieView.getLayoutParams().width = gifWIDTH;
					movieView.getLayoutParams().height = gifHEIGHT;
					movieView.setImageResource(gifFrame);
					// Download bookkeeping applies only to messages that are not being sent. init
					// queues the file and shows progress; any other state except fail also
					// re-queues the file.
					SendState sendState = message.getHasSend();
					if (sendState != SendState.init
							&& sendState != SendState.sending) {
						DownloadState state = ywImageMsgBody
								.getDownloadState();
						if (state == DownloadState.init) {
							fileSet.add(message);
							updateProgressBar(progressBar, ywImageMsgBody);
							if (receiveState != null) {
								receiveState.setVisibility(View.GONE);
							}
						} else if (state == DownloadState.fail) {
							if (receiveState != null) {
								receiveState.setVisibility(View.GONE);
								receiveState.setTag(message);
							}
							if (progressBar != null) {
								progressBar.setVisibility(View.GONE);
							}
						} else {
							fileSet.add(message);
							if (progressBar != null) {
								progressBar.setVisibility(View.GONE);
							}
							if (receiveState != null
									&& message.getHasSend() != SendState.init) {
								receiveState.setVisibility(View.GONE);
							}
						}
					}
				} else {//gif加载失败，需要转换成Bitmap加载图片
					WxLog.d("test1", "GIF setBitmapToImageView" + key);
					setBitmapToImageView(message, movieView, progressBar, receiveState, 
							false, position, isCurrentUserMsg);
				}
			}
		} else {
			movieView.setImageBitmap(defaultPhoto);
		}
		
	}

	/**
	 * Loads an image message into a GifView. The bitmap comes from the memory cache, keyed by the
	 * MD5 of the content URI; on a cache miss it falls back to a network load through imageLoader
	 * with side-specific placeholder and error drawables. It also registers the progress wheel for
	 * broadcast updates.
	 */
	private void setBitmapToImageView(YWMessage message, GifView imageView,
			ProgressWheel progressBar, View receiveState,
			boolean reSetImageView, int position, boolean isCurrentUserMsg) {
		if (message == null || imageView == null)
			return;
		imageView.setEnable(true);
		YWImageMessageBody ywImageMsgBody = (YWImageMessageBody) message
				.getMessageBody();
		String uriString = message.getMessageBody().getContent();

		imageView.setImageUrl(uriString);
		if (progressBar != null) {
			imageProgressMap.put(uriString, progressBar);
		}
		int width = 0;
		int height = 0;
		// This condition reduces to: reSetImageView is false and the body has no positive width or
		// height. Only then is the GIF default size used. Otherwise the stored dimensions are
		// scaled by ThumbnailUtils, and they are applied only if both results are positive.
		if (!reSetImageView
				&& (reSetImageView || ywImageMsgBody.getWidth() <= 0 || ywImageMsgBody
						.getHeight() <= 0)) {
			if (!reSetImageView) {
				imageView.getLayoutParams().width = gifWIDTH;
				imageView.getLayoutParams().height = gifHEIGHT;
			}
		} else {
			width = ywImageMsgBody.getWidth();
			height = ywImageMsgBody.getHeight();
			int[] size = ThumbnailUtils.getResizedDimension(width, height);
			if (size[0] > 0 && size[1] > 0) {
				imageView.getLayoutParams().width = size[0];
				imageView.getLayoutParams().height = size[1];
			}
		}
		imageView.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(uriString)) {
			WxLog.d(TAG, "get bitmapCache" + uriString);
			String md5Name = WXUtil.getMD5Value(uriString);
			Bitmap bitmap = wxImageCache.getBitmapFromMemCache(md5Name);
			if (bitmap != null) {
				// A cache hit on the last row asks the presenter to scroll, since the row's height
				// may have just changed.
				if (position == list.size() - 1) {
					mPresenter.scollListToPosition();
				}

				imageView.setImageBitmap(bitmap);
				DownloadState state = ywImageMsgBody.getDownloadState();
				// A bitmap in the cache proves the image is available, so a stale fail state is
				// corrected to success and saved.
				if (state == DownloadState.fail) {

					ywImageMsgBody.setHasDownload(DownloadState.success);
					mConversation.getMessageLoader().updateMessageTODB(message);
					WxLog.d("test1", "DownloadState suc" + uriString);
				}
			} else {
				try {
					if (isCurrentUserMsg) {
						imageView.setDefaultImageResId(ResourceLoader.getIdByName(context, "drawable", "aliwx_default_photo_right"));
						imageView.setErrorImageResId(ResourceLoader.getIdByName(context, "drawable", "aliwx_fail_photo_right"));
					} else {
						imageView.setDefaultImageResId(ResourceLoader.getIdByName(context, "drawable", "aliwx_default_photo"));
						imageView.setErrorImageResId(ResourceLoader.getIdByName(context, "drawable", "aliwx_fail_photo_left"));
					}
					imageView.setImageUrl(uriString, imageLoader);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			DownloadState state = ywImageMsgBody.getDownloadState();
			SendState sendState = message.getHasSend();
			// For a message that is not being sent, receiveState is hidden in every download
			// state; a failed one is also tagged for the re-fetch listener. A sending message
			// shows its stored upload progress, which the broadcast receiver keeps up to date.
			if (sendState != SendState.init
					&& sendState != SendState.sending) {
				if (state == DownloadState.init) {
					if (receiveState != null) {
						receiveState.setVisibility(View.GONE);
					}
				} else if (state == DownloadState.fail) {
					if (receiveState != null) {
						receiveState.setVisibility(View.GONE);
						receiveState.setTag(message);
					}
					if (progressBar != null) {
						progressBar.setVisibility(View.GONE);
					}
				} else {
					if (receiveState != null) {
						receiveState.setVisibility(View.GONE);
					}
					if (progressBar != null) {
						progressBar.setVisibility(View.GONE);
					}
				}
			} else if (sendState == SendState.sending) {
				if (progressBar != null) {
					progressBar.setVisibility(View.VISIBLE);
					progressBar.setProgress(ywImageMsgBody
							.getDownloadProgress());
				}
			}
		} else {
			imageView.setVisibility(View.VISIBLE);
			try {
				if (isCurrentUserMsg) {
					imageView.setDefaultImageResId(ResourceLoader.getIdByName(context, "drawable", "aliwx_default_photo_right"));
					imageView.setErrorImageResId(ResourceLoader.getIdByName(context, "drawable", "aliwx_fail_photo_right"));
				} else {
					imageView.setDefaultImageResId(ResourceLoader.getIdByName(context, "drawable", "aliwx_default_photo"));
					imageView.setErrorImageResId(ResourceLoader.getIdByName(context, "drawable", "aliwx_fail_photo_left"));
				}
				imageView.setImageUrl(uriString, imageLoader);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (progressBar != null) {
				progressBar.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Shows a cached bitmap sized by ThumbnailUtils, or starts a network load with side-specific
	 * placeholders. An empty content key shows the side's failure drawable directly.
	 */
	private void setDefaultImageView(GifView imageView, YWMessage message,
			boolean isCurrentUserMsg) {
		String key = message.getMessageBody().getContent();
		imageView.setImageUrl(key);
		Bitmap bitmap = null;
		if (!TextUtils.isEmpty(key)) {
			WxLog.d(TAG, "get md5 imageview" + key);
			String md5Name = WXUtil.getMD5Value(key);
			bitmap = wxImageCache.getBitmapFromMemCache(md5Name);
			imageView.setVisibility(View.VISIBLE);
			if (bitmap != null) {
				ThumbnailUtils.setImageViewSize(bitmap, imageView);
				imageView.setImageBitmap(bitmap);
			} else {
				try {
					if (isCurrentUserMsg) {
						imageView.setDefaultImageResId(ResourceLoader.getIdByName(context, "drawable", "aliwx_default_photo_right"));
						imageView.setErrorImageResId(ResourceLoader.getIdByName(context, "drawable", "aliwx_fail_photo_right"));
					} else {
						imageView.setDefaultImageResId(ResourceLoader.getIdByName(context, "drawable", "aliwx_default_photo"));
						imageView.setErrorImageResId(ResourceLoader.getIdByName(context, "drawable", "aliwx_fail_photo_left"));
					}
					imageView.setImageUrl(key, imageLoader);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			if (isCurrentUserMsg)
				imageView.setImageResource(ResourceLoader.getIdByName(context, "drawable", "aliwx_fail_photo_right"));
			else
				imageView.setImageResource(ResourceLoader.getIdByName(context, "drawable", "aliwx_fail_photo_left"));
		}
	}

	/**
	 * The wheel is shown only while the body is still in the init state below 100%. For example,
	 * 40 and init shows 40; 100, or any other state, resets the wheel to 0 and hides it.
	 */
	private final void updateProgressBar(ProgressWheel progressBar,
			YWFileMessageBody msg) {
		if (msg.getDownloadProgress() < 100
				&& msg.getDownloadState() == DownloadState.init
				&& progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);

			progressBar.setProgress(msg.getDownloadProgress());
		} else if (progressBar != null) {
			progressBar.setProgress(0);
			progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Only the upper bound is checked, and a missing list gives null.
		return (list != null && list.size() > position) ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Styles a progress wheel in pixels scaled by screen density. At density 2, for example, the
	 * rim is 10 px, the bar 8 px wide, and the text size 28.
	 */
	private void initProgressWheel(ProgressWheel progressWheel) {
		progressWheel
				.setBarColor(context.getResources().getColor(android.R.color.white));
		progressWheel.setBarLength((int) (3 * scale));
		progressWheel.setBarWidth((int) (4 * scale));
		progressWheel.setRimColor(context.getResources().getColor(ResourceLoader.getIdByName(context, "color", "aliwx_rim_color")));
		progressWheel.setRimWidth((int) (5 * scale));
		progressWheel.setSpinSpeed((int) (3 * scale));
		progressWheel.setText("Click\none of the\nbuttons");
		progressWheel.setTextColor(0xff222222);
		progressWheel.setTextSize((int) (14 * scale));
	}

	/**
	 * Inflates the simple row layout and wires the shared listeners once per row. The listeners
	 * tell rows apart through the tags that setVisibility sets on each bind. The holder is stored
	 * as the view's tag and read back in handleSimpleView.
	 */
	private View createSimpleConvertView() {
		View convertView = inflater.inflate(ResourceLoader.getIdByName(context, "layout", "aliwx_chatting_detail_item"),
				null);
		SimpleViewHolder holder = new SimpleViewHolder();
		holder.leftView = (RelativeLayout) convertView
				.findViewById(ResourceLoader.getIdByName(context, "id", "left_content_layout"));
		holder.leftView.setOnClickListener(contentClickListener);
		holder.leftView.setOnLongClickListener(contentLongClickListener);
		holder.leftHead = (WXNetworkImageView) convertView
				.findViewById(ResourceLoader.getIdByName(context, "id", "left_head"));
		holder.leftHead.setOnClickListener(headClickListener);
		holder.leftName = (TextView) convertView.findViewById(ResourceLoader.getIdByName(context, "id", "left_name"));
		holder.leftText = (TextView) convertView.findViewById(ResourceLoader.getIdByName(context, "id", "left_text"));
		holder.leftText.setOnTouchListener(touchListener);
		holder.leftText.setOnLongClickListener(contentLongClickListener);
		holder.leftViewFlipper = (ViewFlipper) convertView
				.findViewById(ResourceLoader.getIdByName(context, "id", "left_audio"));
		holder.leftAudioNotPlaying = (ImageView) convertView
				.findViewById(ResourceLoader.getIdByName(context, "id", "left_audio_notplaying"));
		holder.leftGifView = (GifView) convertView
				.findViewById(ResourceLoader.getIdByName(context, "id", "left_gif"));
		holder.leftAudiounread = (ImageView) convertView
				.findViewById(ResourceLoader.getIdByName(context, "id", "audio_unread"));
		holder.sysmsg = (TextView) convertView.findViewById(ResourceLoader.getIdByName(context, "id", "sysmsg"));
		holder.rightAudioNotPlaying = (ImageView) convertView
				.findViewById(ResourceLoader.getIdByName(context, "id", "right_audio_notplaying"));
		holder.rightView = (RelativeLayout) convertView
				.findViewById(ResourceLoader.getIdByName(context, "id", "right_content_layout"));
		holder.rightView.setOnClickListener(contentClickListener);
		holder.rightView.setOnLongClickListener(contentLongClickListener);
		holder.rightHead = (WXNetworkImageView) convertView
				.findViewById(ResourceLoader.getIdByName(context, "id", "right_head"));
		holder.rightHead.setOnClickListener(headClickListener);
		holder.rightText = (TextView) convertView
				.findViewById(ResourceLoader.getIdByName(context, "id", "right_text"));
		holder.rightText.setOnTouchListener(touchListener);
		holder.rightText.setOnLongClickListener(contentLongClickListener);
		holder.rightImageView = (GifView) convertView
				.findViewById(ResourceLoader.getIdByName(context, "id", "right_image"));
		holder.rightGifView = (GifView) convertView
				.findViewById(ResourceLoader.getIdByName(context, "id", "right_gif"));
		holder.rightImageProgress = (ProgressWheel) convertView
				.findViewById(ResourceLoader.getIdByName(context, "id", "right_image_progress"));
		initProgressWheel(holder.rightImageProgress);
		holder.rightImageProgress.setVisibility(View.GONE);
		holder.line = (ImageView) convertView
				.findViewById(ResourceLoader.getIdByName(context, "id", "line"));
		holder.time = (TextView) convertView
				.findViewById(ResourceLoader.getIdByName(context, "id", "show_time"));
		holder.sendState = convertView
				.findViewById(ResourceLoader.getIdByName(context, "id", "send_state"));
		if (reSendmsgClickListener != null) {
			holder.sendState.setOnClickListener(reSendmsgClickListener);
		}
		holder.receiveState = (TextView) convertView
				.findViewById(ResourceLoader.getIdByName(context, "id", "receive_state"));
		if (msgRegetClickListener != null) {
			holder.receiveState.setOnClickListener(msgRegetClickListener);
		}
		holder.leftAudioLayout = (RelativeLayout) convertView
				.findViewById(ResourceLoader.getIdByName(context, "id", "left_audio_layout"));
		holder.rightAudioLayout = (RelativeLayout) convertView
				.findViewById(ResourceLoader.getIdByName(context, "id", "right_audio_layout"));
		// The left time label is looked up inside the left audio layout, not in the whole row.
		holder.leftTime = (TextView) holder.leftAudioLayout
				.findViewById(ResourceLoader.getIdByName(context, "id", "audio_left_time"));
		holder.rightTime = (TextView) convertView
				.findViewById(ResourceLoader.getIdByName(context, "id", "audio_right_time"));
		holder.rightAudio = (ViewFlipper) convertView
				.findViewById(ResourceLoader.getIdByName(context, "id", "right_audio"));
		holder.downLoadImageProgress = (ProgressWheel) convertView
				.findViewById(ResourceLoader.getIdByName(context, "id", "download_image_progress"));
		initProgressWheel(holder.downLoadImageProgress);
		holder.downLoadAudioProgerss = (ProgressBar) convertView
				.findViewById(ResourceLoader.getIdByName(context, "id", "download_audio_progress"));
		holder.downLoadAudioFail = (ImageView) convertView
				.findViewById(ResourceLoader.getIdByName(context, "id", "download_audio_fail"));
		holder.downLoadRightAudioProgerss = (ProgressBar) convertView
				.findViewById(ResourceLoader.getIdByName(context, "id", "download_right_audio_progress"));
		holder.downLoadRightAudioFail = (ImageView) convertView
				.findViewById(ResourceLoader.getIdByName(context, "id", "download_right_audio_fail"));
		holder.sendStateProgress = (RelativeLayout) convertView
				.findViewById(ResourceLoader.getIdByName(context, "id", "send_state_progress"));
		holder.leftFrom = (TextView) convertView.findViewById(ResourceLoader.getIdByName(context, "id", "left_from"));
		holder.rightFrom = (TextView) convertView
				.findViewById(ResourceLoader.getIdByName(context, "id", "right_from"));
		convertView.setTag(holder);
		return convertView;
	}

	/**
	 * Subtypes 66 and 17 take their type from the custom handler, or 0 when there is none. Subtype
	 * 65 template messages map their template id to one of the four template types. Everything
	 * else, including an unknown template id or an out-of-range position, is ViewType_Simple.
	 */
	@Override
	public int getItemViewType(int position) {
		if (list == null || position < 0 || position >= list.size()) {
			return 0;
		}
		YWMessage message = list.get(position);
		int type = message.getSubType();
		if (type == 66
				|| type == 17) {
			if (null != chattingCustomMsgHandler) {
				return ChattingHandlerManager.getInstance()
						.getChattingCustomMsgHandler()
						.getItemViewType(message);
			} else {
				return 0;
			}
		}
		if (type == 65) {
			if (message instanceof TemplateMessage) {
				TemplateMessage msg = (TemplateMessage) message;
				int id = msg.getTmpid();
				if (id == 20002) {
					return ViewType_html;
				} else if (id == 20001) {
					return ViewType_url;
				} else if (id == 20014) {
					return ViewType_Template_FlexGrid;
				} else if (id == 20013) {
					return ViewType_Template_CloudAutoReply;
				}
			}
		}
		return ViewType_Simple;
	}

	/**
	 * The ListView sizes its recycling pools with this count, so every value getItemViewType
	 * returns must stay below it.
	 */
	@Override
	public int getViewTypeCount() {
		if (chattingCustomMsgHandler != null) {
			return chattingCustomMsgHandler.getViewTypeCount() + VIEW_TYPE_COUNT;
		}
		return VIEW_TYPE_COUNT;
	}

	/**
	 * Creates a row for the type only when none is being recycled; the custom handler's view
	 * replaces the built-in one for custom types. If a template or custom handler reports failure,
	 * a blank View is returned in place of the row.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		if (convertView == null) {
			switch (type) {
			case ViewType_Simple:
				convertView = createSimpleConvertView();
				break;
			case ViewType_Template_CloudAutoReply:
				convertView = mAutoReplyViewMgr.createConvertView();
				break;
			case ViewType_Template_FlexGrid:
				convertView = mFlexGridManager.createConvertView();
				break;
			case ViewType_html:
			case ViewType_url:
				convertView = mWebviewMgr.createTemplateConvertView();
				break;
			default:
				break;
			}
			if (chattingCustomMsgHandler != null
					&& chattingCustomMsgHandler.isCustomViewType(type)) {
				convertView = chattingCustomMsgHandler.createConvertView(type);
			}
		}
		boolean loadContentSuccess = true;
		switch (type) {
		case ViewType_Simple:
			handleSimpleView(convertView, position);
			break;
		case ViewType_html:
		case ViewType_url:
			mWebviewMgr.handleView(convertView, position, mHelper);
			break;
		case ViewType_Template_CloudAutoReply:
			loadContentSuccess = mAutoReplyViewMgr.handleAutoReplyView(
					convertView, position, mHelper);
			break;
		case ViewType_Template_FlexGrid:
			loadContentSuccess = mFlexGridManager.handleView(convertView,
					position, mHelper);
			break;
		default:
			break;
		}
		if (chattingCustomMsgHandler != null
				&& chattingCustomMsgHandler.isCustomViewType(type)) {
			loadContentSuccess = ChattingHandlerManager
					.getInstance().getChattingCustomMsgHandler()
					.handleCustomView(convertView, position, mHelper, type);
		}
		if (loadContentSuccess) {
			return convertView;
		} else {
			return new View(context);
		}
	}

	/**
	 * Resets every optional part of a recycled simple row to GONE, then shows only what this
	 * message needs. Without the reset, views from the row's previous message would remain. A
	 * message with a null author gets no content at all.
	 */
	private void handleSimpleView(View convertView, int position) {
		if (convertView.getTag() instanceof SimpleViewHolder) {
			SimpleViewHolder holder = (SimpleViewHolder) convertView.getTag();
			// Default bubble backgrounds are applied when either side has none, such as on a
			// freshly inflated row.
			if (holder.leftView.getBackground() == null
					|| holder.rightView.getBackground() == null) {
				holder.leftView
						.setBackgroundResource(ResourceLoader.getIdByName(context, "drawable", "aliwx_comment_l_bg"));
				holder.rightView
						.setBackgroundResource(ResourceLoader.getIdByName(context, "drawable", "aliwx_comment_r_bg"));
			}
			holder.leftView.setVisibility(View.GONE);
			holder.rightView.setVisibility(View.GONE);
			holder.line.setVisibility(View.GONE);
			holder.time.setVisibility(View.GONE);
			holder.sendState.setVisibility(View.GONE);
			holder.leftHead.setVisibility(View.GONE);
			holder.rightHead.setVisibility(View.GONE);
			holder.leftName.setVisibility(View.GONE);
			holder.downLoadAudioProgerss.setVisibility(View.GONE);
			holder.downLoadRightAudioProgerss.setVisibility(View.GONE);
			holder.leftAudiounread.setVisibility(View.GONE);
			holder.leftAudioNotPlaying.setVisibility(View.GONE);
			holder.sysmsg.setVisibility(View.GONE);
			holder.leftViewFlipper.setVisibility(View.GONE);
			holder.downLoadImageProgress.setVisibility(View.GONE);
			holder.receiveState.setVisibility(View.GONE);
			holder.leftFrom.setVisibility(View.GONE);
			holder.rightFrom.setVisibility(View.GONE);
			if (list == null || position >= list.size()) {
				return;
			}

			YWMessage message = list.get(position);
			if (message == null) {
				return;
			}

			showMsgTime(position, holder.time, holder.line);

			String uid = message.getAuthorUserId();
			if (uid != null) {
				if (TextUtils.equals(uid, selfId))
					setVisibility(holder, message, true, position);
				else
					setVisibility(holder, message, false, position);
			}

			// 设置布局(宽-高)
			AbsListView.LayoutParams param = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT);
			convertView.setLayoutParams(param);

			convertView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows the message's display time above the bubble when it is non-empty. The first row gets
	 * an extra 12 dp top margin; at density 3 that is 36 px above and 42 px below. The item must
	 * be a Message, because it is cast without a check.
	 */
	private void showMsgTime(int position, TextView time, ImageView line) {
		String messageTime = ((Message)list.get(position)).getMessageTimeVisable();
		if(TextUtils.isEmpty(messageTime)){
			time.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
		}else{
			line.setVisibility(View.VISIBLE);
			time.setVisibility(View.VISIBLE);
			time.setText(messageTime);
			if (position == 0) {
				LayoutParams layoutParams = new LayoutParams(
						time.getLayoutParams());

				layoutParams.topMargin = (int) (12 * scale);
				layoutParams.bottomMargin = (int) (14 * scale);
				layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				time.setLayoutParams(layoutParams);
			} else {
				LayoutParams layoutParams = new LayoutParams(
						time.getLayoutParams());
				layoutParams.topMargin = 0;
				layoutParams.bottomMargin = (int) (14 * scale);
				layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				time.setLayoutParams(layoutParams);
			}
		}
		line.setVisibility(View.GONE);
		
	}

	/**
	 * Starts or toggles playback for an audio row. Tapping the row that is already playing pauses
	 * it and does not restart it. Tapping another row while audio plays pauses the current clip
	 * and starts the new one. Unread incoming clips are marked read, saved, and enable
	 * auto-continue.
	 */
	public void playAudio(YWMessage message, View view, int position) {
		YWAudioMessageBody body = (YWAudioMessageBody) message.getMessageBody();
		String authorId = message.getAuthorUserId();
		if (body.getHasRead() != ReadState.read) {
			if (authorId == null || TextUtils.equals(authorId, selfId)) {
				needContinuePlayAudio = false;
			} else {
				needContinuePlayAudio = true;
			}
		} else {
			needContinuePlayAudio = false;
		}

		if (body.getHasRead() != ReadState.read) {
			body.setHasRead(ReadState.read);
			mConversation.getMessageLoader().updateMessageTODB(message);
			ImageView unread = (ImageView) view
					.findViewById(ResourceLoader.getIdByName(context, "id", "audio_unread"));
			if (unread != null) {
				unread.setVisibility(View.GONE);
			}
		}
		currentAudioPosition = position;
		String msgIntervaId = message.getMessageBody().getContent();
		// Content that is not already under Constants.rootPath is mapped to rootPath plus the
		// content's MD5 file name before playing.
		if(!TextUtils.isEmpty(msgIntervaId)&& !msgIntervaId.startsWith(Constants.rootPath)){
			String filename = WXUtil.getMD5FileName(msgIntervaId);
			msgIntervaId = Constants.rootPath + File.separator + filename;
		}
		ViewFlipper tempViewFlipper;
		ImageView tempImageView;
		// The flipper and icon are found on the row view by id, on the side that matches the
		// author.
		if (TextUtils.equals(message.getAuthorUserId(), selfId)) {
			tempViewFlipper = (ViewFlipper) view
					.findViewById(ResourceLoader.getIdByName(context, "id", "right_audio"));
			tempImageView = (ImageView) view
					.findViewById(ResourceLoader.getIdByName(context, "id", "right_audio_notplaying"));
		} else {
			tempViewFlipper = (ViewFlipper) view
					.findViewById(ResourceLoader.getIdByName(context, "id", "left_audio"));
			tempImageView = (ImageView) view
					.findViewById(ResourceLoader.getIdByName(context, "id", "left_audio_notplaying"));
		}
		if (player.isPlaying()) {
			if (currentViewFlipper != null) {
				currentViewFlipper.stopFlipping();
				currentViewFlipper.setDisplayedChild(0);
				currentViewFlipper.setVisibility(View.GONE);
				if (currentImageView != null) {
					currentImageView.setVisibility(View.VISIBLE);
				}
				player.pause();
			}
			if (tempViewFlipper != currentViewFlipper) {
				currentViewFlipper = tempViewFlipper;
				currentViewFlipper.setVisibility(View.VISIBLE);
				currentViewFlipper.startFlipping();
				if (tempImageView != currentImageView) {
					currentImageView = tempImageView;
					currentImageView.setVisibility(View.GONE);
				}
				// Clearing the flag before play makes onCompletion play the completion sound for
				// this clip.
				setPlaySynth(false);
				player.play(msgIntervaId);
			}
		} else {
			currentViewFlipper = tempViewFlipper;
			currentImageView = tempImageView;
			currentViewFlipper.setVisibility(View.VISIBLE);
			currentImageView.setVisibility(View.GONE);
			currentViewFlipper.startFlipping();
			setPlaySynth(false);
			player.play(msgIntervaId);

		}
	}

	/**
	 * Pauses playback and restores the idle icon, but only when something is playing and a current
	 * flipper is known.
	 */
	public void stopAudio() {
		if (player != null) {
			if (player.isPlaying() && currentViewFlipper != null) {
				currentViewFlipper.stopFlipping();
				currentViewFlipper.setDisplayedChild(0);
				currentViewFlipper.setVisibility(View.GONE);
				if (currentImageView != null) {
					currentImageView.setVisibility(View.VISIBLE);
				}
				player.pause();
			}
		}
	}

	/**
	 * Called by the player when a clip ends. It restores the row's idle icon. If the adapter
	 * started the clip and its flipper is still animating, the animation is reset and the
	 * completion sound plays. Then it tries to chain to the next unread clip.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		if (currentViewFlipper != null) {
			currentViewFlipper.setVisibility(View.GONE);
		}
		if (currentImageView != null) {
			currentImageView.setVisibility(View.VISIBLE);
		}
		if (!isPlaySynth() && currentViewFlipper != null) {
			if (currentViewFlipper.isFlipping()) {
				currentViewFlipper.stopFlipping();
				currentViewFlipper.setDisplayedChild(0);
				if (completePlayer == null && context != null)
					completePlayer = MediaPlayer.create(context, ResourceLoader.getIdByName(context, "raw", "aliwx_play_completed"));
				if (completePlayer != null) {
					completePlayer.setLooping(false);
					completePlayer.start();
				}
			}
		}
		setPlaySynth(true);
		PlayNextNewAudio();
	}

	/**
	 * Releases the player, stops the Volley queue, frees cached smileys, and unregisters the
	 * receiver that the constructor registered. Call it once, when the chat screen goes away.
	 */
	public void recycle() {
		if (player != null) {
			player.recycle();
		}
		if (mQueue != null) {
			mQueue.stop();
		}
		if (smilyManager != null) {
			smilyManager.recycle();
		}
		LocalBroadcastManager.getInstance(context).unregisterReceiver(
				picProgressReceiver);
	}

	public void recycleGif() {
		if (smilyManager != null) {
			smilyManager.recycle();
		}
	}

	public boolean isPlaying() {
		return player != null ? player.isPlaying() : false;
	}

	/**
	 * Finds the first audio message after currentAudioPosition that is from someone else, unread,
	 * and downloaded, and plays it. Only one clip is started per completion; the next completion
	 * continues the chain.
	 */
	private void PlayNextNewAudio() {
		if (needContinuePlayAudio){
			int count = getCount();
			for (int i = currentAudioPosition + 1; i < count; ++i) {
				YWMessage msg = list.get(i);
				String uid = msg.getAuthorUserId();
				if (msg.getSubType() == 2 && uid != null
						&& !TextUtils.equals(uid, selfId)
						&& ((YWAudioMessageBody) msg.getMessageBody())
								.getHasRead() != ReadState.read
						&& ((YWFileMessageBody) msg.getMessageBody())
								.getDownloadState() == DownloadState.success) {
					// Positions are shifted by the header count. The list scrolls only when the
					// target is near the bottom edge. For example, with 1 header, i = 10, first
					// visible 2 and 8 visible items: 11 > 2 + 8 − 3 = 7, so it scrolls.
					int postionInListView = i + listView.getHeaderViewsCount();
					if (postionInListView > listView.getFirstVisiblePosition() + maxVisibleItemCount - 3) {
						listView.setSelection(postionInListView);
					}
					View view = listView.getChildAt(postionInListView
							- listView.getFirstVisiblePosition());
					if (view != null) {
						playAudio(msg, view, i);
					} else {
						needAudioAnimation = true;
						currentAudioPosition = i;
						setPlaySynth(false);
						String audioPath = msg.getMessageBody().getContent();
						if (!TextUtils.isEmpty(audioPath) && !audioPath.startsWith(Constants.rootPath)) {
							audioPath = Constants.rootPath + File.separator + WXUtil.getMD5FileName(audioPath);
						}
						player.play(audioPath);
					}
					return;
				}
			}
		}
	}

	/**
	 * Click span placed over http links in message text. It is inner so it can reach the fragment,
	 * presenter and context.
	 */
	class MyClickSpan extends ClickableSpan {
		private String mUrl;
		private boolean mSecurityFlag;
		private YWMessage mMessage;

		public MyClickSpan(String url, boolean securityFlag, YWMessage message) {
			this.mUrl = url;
			this.mSecurityFlag = securityFlag;
			this.mMessage = message;
		}

		/**
		 * The handlers run in order, and the first one that handles the click wins: the fragment's
		 * onUrlClick, then the URL handler, then (for WX accounts) links with an item id open in
		 * the web view. Any other link opens with ACTION_VIEW, but only if some activity can
		 * handle the intent.
		 */
		@Override
		public void onClick(View widget) {

			String url = mUrl;

			if (mfragment.onUrlClick(mMessage,url,mPresenter.getConversation())){
				return;
			}
			if (chattingMsgUrlHandler != null && chattingMsgUrlHandler.onInterceptClick(mUrl,mMessage,context)){
				return;
			}

			if (WXAPI.getInstance().isWXAccount()) {
				String itemID = AsyncLoadMessageTaobaoItemTask.mMatcher
						.getItemIDFromUrl(url);
				if (!TextUtils.isEmpty(itemID)) {
					UITransGate.ToWebview(context, url);
					return;
				}
			}

			// 其他跳转（非商品类）...
			Uri localUri = Uri.parse(url);

			Intent localIntent = new Intent("android.intent.action.VIEW",
					localUri);
			if (MediaTools.hasIntentHandler(context, localIntent)) {
				context.startActivity(localIntent);
			}
		}

		/**
		 * Left empty so the span does not apply ClickableSpan's default underline and link colour.
		 */
		@Override
		public void updateDrawState(TextPaint ds) {
		}

	}

	private void taobaoItemUrlCheck(TextView tv, boolean securityFlag,
			boolean bSelf, YWMessage message) {

		if (tv.getText() instanceof Spannable) {
			int end = tv.getText().length();
			SpannableStringBuilder spanStr = new SpannableStringBuilder(
					tv.getText());
			URLSpan[] urls = spanStr.getSpans(0, end, URLSpan.class);

			if (urls.length != 0) {

				for (URLSpan url : urls) {
					String itemUrl = url.getURL();

					if (itemUrl.contains("http:")) {
						int endPos = spanStr.getSpanEnd(url);
						int startPos = spanStr.getSpanStart(url);
						if (endPos != -1 && startPos != -1) {
							MyClickSpan clickSpan = new MyClickSpan(itemUrl,
									securityFlag, message);
							spanStr.setSpan(clickSpan, startPos, endPos,
									Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
						}
					}
					if (!TextUtils.isEmpty(itemUrl)
							&& WXAPI.getInstance().isWXAccount()) {

						Bitmap itemImage = bitmapCache.get(Util
								.getSpecialItemUrl(itemUrl, bSelf));
						if (itemImage == null) {
							mTaobaoItems.add(Util.getSpecialItemUrl(itemUrl,
									bSelf));
						} else {

							ImageSpan imageSpan = new ImageSpan(context,
									itemImage);
							// Newlines are inserted before and after the link, except at the text
							// edges, so the image sits on its own line. The span bounds are read
							// again afterwards because the inserts moved them.
							int startPosition = spanStr.getSpanStart(url);
							if (startPosition != -1 && startPosition != 0) {
								spanStr.insert(startPosition, "\n");
							}
							int endPosition = spanStr.getSpanEnd(url);
							if (endPosition != -1
									&& endPosition != spanStr.length()) {
								spanStr.insert(endPosition, "\n");
							}
							startPosition = spanStr.getSpanStart(url);
							endPosition = spanStr.getSpanEnd(url);
							if (startPosition != -1 && endPosition != -1) {
								spanStr.setSpan(imageSpan, startPosition,
										endPosition,
										Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
							}
						}
					}
				}
				tv.setText(spanStr);
			}
		}
	}

	/**
	 * The getter and setter are synchronized on the adapter, so reads of the flag see the last
	 * write.
	 */
	private synchronized boolean isPlaySynth() {
		return isPlaySynth;
	}

	private synchronized void setPlaySynth(boolean isPlaySynth) {
		this.isPlaySynth = isPlaySynth;
	}

	/**
	 * Receives download and upload progress. It looks up the wheel by URL and checks that the
	 * wheel's tagged message still has that URL. If not, the wheel was recycled for another
	 * message and the stale entry is removed.
	 */
	private BroadcastReceiver picProgressReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.alibaba.mobileim.contentLength".equals(intent.getAction())) {
				String url = intent.getStringExtra("url");
				String length = intent.getStringExtra("length");
				WxLog.d("test1", url + " " + length);
				ProgressWheel progressBar = imageProgressMap.get(url);
				if (progressBar != null) {
					YWMessage iImageMessage = (YWMessage) progressBar.getTag();
					if (iImageMessage != null) {
						String preUrl = iImageMessage.getMessageBody()
								.getContent();
						if (url.equals(preUrl)) {
							progressBar.setLength(length);
						} else {
							imageProgressMap.remove(url);
						}
					}
				}
			} else if ("com.alibaba.mobileim.currentCount".equals(intent.getAction())) {
				String url = intent.getStringExtra("url");
				int count = intent.getIntExtra("count", -1);
				WxLog.d("test1", url + " " + count);
				ProgressWheel progressBar = imageProgressMap.get(url);
				if (progressBar != null) {
					YWMessage iImageMessage = (YWMessage) progressBar.getTag();
					if (iImageMessage != null) {
						String preUrl = iImageMessage.getMessageBody()
								.getContent();
						if (url.equals(preUrl)) {
							// The length saved by the contentLength action turns byte counts into
							// a percentage, capped at 95 until the result arrives. For example,
							// 500 of 1000 gives 50, and 990 of 1000 gives 99, which shows as 95.
							Object totalLength = progressBar.getLength();
							if (totalLength instanceof String) {
								int len = Integer
										.valueOf((String) totalLength);
								progressBar.setVisibility(View.VISIBLE);
								int progress = (int) (count * 100.0 / len);
								if (progress >= 95) {
									progress = 95;
								}
								progressBar.setProgress(progress);
							}
						} else {
							imageProgressMap.remove(url);
						}
					}
				}
			} else if ("com.alibaba.mobileim.result".equals(intent.getAction())) {
				String url = intent.getStringExtra("url");
				boolean result = intent.getBooleanExtra("result", false);
				WxLog.d("test1", url + " " + result);
				final ProgressWheel progressBar = imageProgressMap.get(url);
				if (progressBar != null) {
					YWMessage iImageMessage = (YWMessage) progressBar.getTag();
					SendState sendState = iImageMessage.getHasSend();
					// Download results are ignored while the message is still sending. Success
					// sets the wheel to 100 and saves the success state. Failure only changes a
					// message still in init to fail, so an earlier success is not overwritten.
					if (sendState != SendState.sending) {
						YWMessage iNewMessage = iImageMessage;
						if (iNewMessage != null) {
							String preUrl = iNewMessage.getMessageBody().getContent();
							if (url.equals(preUrl)) {
								if (result) {
									progressBar.setProgress(100);
									if (iImageMessage != null) {
										((YWFileMessageBody) iImageMessage
												.getMessageBody())
												.setHasDownload(DownloadState.success);
										mConversation.getMessageLoader().updateMessageTODB(
												iImageMessage);
									}
								} else {
									if (iImageMessage != null
											&& ((YWFileMessageBody) iImageMessage
													.getMessageBody())
													.getDownloadState() == DownloadState.init) {
										((YWFileMessageBody) iImageMessage
												.getMessageBody())
												.setHasDownload(DownloadState.fail);
										mConversation.getMessageLoader().updateMessageTODB(
												iImageMessage);
									}
								}
								imageProgressMap.remove(url);
							} else {
								imageProgressMap.remove(url);
							}
						}
						// The wheel is hidden 10 ms later, after the final progress value has been
						// set.
						progressBar.postDelayed(new Runnable() {
							@Override
							public void run() {
								progressBar.setVisibility(View.GONE);
							}
						}, 10);
					}
				}
			} else if ("com.alibaba.mobileim.progress".equals(intent.getAction())) {
				String url = intent.getStringExtra("upload_url");
				int progress = intent.getIntExtra("upload_progress", 0);
				long msgId = intent.getLongExtra("upload_msg_id", 0);
				WxLog.d("test1", url + " " + progress);
				ProgressWheel progressBar = imageProgressMap.get(url);
				if (progressBar != null) {
					Object msg = progressBar.getTag();
					if (msg instanceof YWMessage) {
						YWMessage iImageMessage = (YWMessage) msg;
						// Upload progress must match both the message id and the URL. It is also
						// stored on the message, so a rebind shows the same value.
						if (iImageMessage != null && iImageMessage.getMsgId() == msgId) {
							String preUrl = iImageMessage.getMessageBody().getContent();
							if (url.equals(preUrl)) {
								progressBar.setVisibility(View.VISIBLE);
								((Message) msg).setDownloadProgress(progress);
								progressBar.setProgress(progress);
							} else {
								imageProgressMap.remove(url);
							}
						}
					}
				}
			} else if ("com.alibaba.mobileim.upload.result".equals(intent.getAction())) {
				String url = intent.getStringExtra("upload_url");
				boolean result = intent.getBooleanExtra("upload_result", false);
				long msgId = intent.getLongExtra("upload_msg_id", 0);
				WxLog.d("test1", url + " " + result);
				ProgressWheel progressBar = imageProgressMap.get(url);
				if (progressBar != null) {
					progressBar.setVisibility(View.GONE);
				}
				// A failed upload marks the matching message's state as fail and saves it. The
				// wheel has already been hidden above, whatever the result.
				if (!result) {
					if (progressBar != null) {
						Object tagObject = progressBar.getTag();
						if (tagObject instanceof Message) {
							Message msg = (Message) tagObject;
							if (msg != null && msgId == msg.getMsgId()) {
								msg.setHasDownload(YWMessageType.DownloadState.fail);
								mConversation.getMessageLoader().updateMessageTODB(msg);
							}
						}
					}
				}
			}
		}
	};

	/**
	 * Also caps how many GIFs the smiley cache keeps.
	 */
	public void setMaxVisibleItemCount(int maxVisibleItemCount) {
		this.maxVisibleItemCount = maxVisibleItemCount;
		smilyManager.setMaxGifCount(maxVisibleItemCount);
	}

	public void setIsScrolled(boolean isScrolled) {
	}
}
