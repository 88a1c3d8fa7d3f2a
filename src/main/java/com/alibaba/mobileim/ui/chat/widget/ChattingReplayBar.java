/*
 * Drives the chat input bar. The bar switches between typed text, voice recording, a smiley panel
 * and an expandable grid of camera, album and extra items, and turns the user's input into
 * messages for the IChattingReply callback. initReplyBar must run before any other call: it looks
 * up the views, wires their listeners, and restores the draft and the saved smiley choices, which
 * onPause later writes back. The panels exclude one another: each button hides the others and then
 * asks the weak-referenced handler to show its own panel 150 ms later, and the grid and smiley
 * views are inflated from ViewStubs only on first use. Camera and album picks return through
 * onActivityResult, pass through an image viewer, and come back with image paths that become image
 * messages.
 */
package com.alibaba.mobileim.ui.chat.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.WXAPI;
import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.aop.AspectChattingFragment;
import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.channel.util.UTWrapper;
import com.alibaba.mobileim.channel.util.WXThreadPoolMgr;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.fundamental.widget.PageControlView;
import com.alibaba.mobileim.fundamental.widget.RecordButton;
import com.alibaba.mobileim.fundamental.widget.ViewScroller;
import com.alibaba.mobileim.ui.chat.presenter.NormalChattingDetailPresenter;
import com.alibaba.mobileim.ui.common.clipboard.AbstractPasteListener;
import com.alibaba.mobileim.ui.common.clipboard.ClipboardEditText;
import com.alibaba.mobileim.ui.common.clipboard.OnPasteListener;
import com.alibaba.mobileim.ui.imageviewer.ImageViewerListener;
import com.alibaba.mobileim.utility.Constants;
import com.alibaba.mobileim.utility.FileTools;
import com.alibaba.mobileim.utility.LRUMap;
import com.alibaba.mobileim.utility.MediaTools;
import com.alibaba.mobileim.utility.NotificationUtils;
import com.alibaba.mobileim.utility.PrefsTools;
import com.alibaba.mobileim.utility.ResourceLoader;
import com.alibaba.mobileim.utility.SmilyCache;
import com.alibaba.mobileim.utility.Util;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Also acts as the touch listener of the input field, so touching the field closes any open panel
 * before the field handles the touch.
 */
public class ChattingReplayBar implements View.OnTouchListener {
	// 常量定义
	public static final int IMAGE_CAMERA_WITH_DATA = 3;
	/**
	 * Request code given to the image viewer for album picks and pasted images; results with this
	 * code go to dealWithImage after the panels are closed.
	 */
	private static final int IMAGE_PHOTO_PICKED_WITH_DATA = 4;
	/**
	 * Request codes used to start the camera and the album; onActivityResult matches them to
	 * forward the picked image to the image viewer.
	 */
	private static final int CAMERA_WITH_DATA = 1;
	private static final int PHOTO_PICKED_WITH_DATA = 2;
	/**
	 * Values of selectedSmily: 0 selects the normal smiley tab and 1 the gif tab.
	 */
	private static final int PAGE_SMILY_NORMAL = 0;
	private static final int PAGE_SMILY_GIF = 1;
	private static final String TAG = ChattingReplayBar.class.getSimpleName();
	/**
	 * Handler message codes; each is posted 150 ms after its button is checked and removed when
	 * another panel or the keyboard takes over.
	 */
	private static final int EXPAND_SHOW = 2;
	private static final int FACE_SHOW = 5;
	/**
	 * Grid item ids: camera is 1 + 2 = 3, album is 2 + 2 = 4, and extra items are reported to the
	 * fragment relative to REPLY_BAR_ID_INDEX = 5, so an extra item with id 5 arrives as item 0.
	 */
	private static final int ID_CAMERA = CAMERA_WITH_DATA + 2;
	private static final int ID_ALBUM = PHOTO_PICKED_WITH_DATA + 2;
	public  static final int REPLY_BAR_ID_INDEX = ID_ALBUM + 1;
	
	/**
	 * Keys of the maps that describe one grid item: its id, its drawable resource id and its
	 * label.
	 */
	public final static String ItemId = "id";
	public final static String ItemImage = "ItemImage";
	public final static String ItemText = "ItemText";

	/**
	 * Line limit for the input in text mode, read from an integer resource; voice mode sets the
	 * limit to 1.
	 */
	private int edittextMaxLines;
	private Button mSendButton;
	private ClipboardEditText mInputText;// 聊天框文字输入
	private CheckBox mExpandView;// 扩展视图
	private CheckBox mRecordView;// 语音
	private CheckBox mFaceView;

	private ChattingRecordBar recordBar;// 语音录音bar
	private ViewScroller smilyScroller;// 普通表情viewscroller
	private ViewScroller gifScroller;// gif表情viewscroller
	private ViewGroup mSmileLayout;// 表情切换layout
	private String mCurrentText;
	private InputMethodManager imm;
	private RadioButton smilyButton;// 表情按钮
	private RadioButton gifButton; // gif表情按钮
	private LayoutInflater inflator;// 获取Layoutinfater
	/**
	 * Static, so the text-or-voice choice outlives this bar and is restored by the next bar's
	 * initReplyBar; false means voice mode.
	 */
	private static boolean currentTextInput = true;
	private SmilyCache smilyManager;// 表情管理器
	private IChattingReply reply;
	private Fragment mFragment;
	private String pageName;
	private GridView mGridView;
	private GridViewAdapter mGridAdapter;
	/**
	 * Items shown by GridViewAdapter in order: camera, album, then any extra items.
	 */
	private ArrayList<HashMap<String, Object>> mGridList;
	/**
	 * Camera output file, created on a worker thread and read in onActivityResult, which then
	 * clears it.
	 */
	private File imageTempFile;
	/**
	 * Saved page of the gif tab; with selectedSmilyPage and selectedSmily it is stored per login
	 * user in onPause and read back in initReplyBar.
	 */
	private int selectedGifSmilyPage;// 保存viewscroller的page位置
	private int selectedSmilyPage;
	private int selectedSmily;
	/**
	 * Draft key for this conversation; combined with the login user id to index mCacheMsg.
	 */
	private String mCacheKey;
	/**
	 * Static draft store shared by all bars: onPause puts the current text and recoverCacheMsg
	 * removes it, so a draft is restored once.
	 */
	private static Map<String, String> mCacheMsg = new LRUMap<String, String>(20);
	private View radioGroup;
	private PageControlView smilyControl;
	private Activity context;
	/**
	 * Runs the delayed panel shows and the repeated delete.
	 */
	private Handler handler = new MyHandler(this);
	private NormalChattingDetailPresenter mPresenter;
	private View mContentView;
	private RadioButton mEmotion;
	/**
	 * Extra grid items from an AspectChattingFragment, kept so a click can be matched back to its
	 * item.
	 */
	private ArrayList<HashMap<String, Object>> extraItemMapList;

	/**
	 * Holds the bar through a WeakReference, so a delayed EXPAND_SHOW or FACE_SHOW that arrives
	 * after the bar has been collected is dropped instead of touching its views.
	 */
	private static class MyHandler extends Handler {
		private final WeakReference<ChattingReplayBar> mReference;

		public MyHandler(ChattingReplayBar activity) {
			mReference = new WeakReference<ChattingReplayBar>(activity);
		}

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ChattingReplayBar chatBar = null;
			switch (msg.what) {
			case EXPAND_SHOW:
				chatBar = mReference.get();
				if (chatBar != null)
					chatBar.showGridView();
				break;
			case FACE_SHOW:
				chatBar = mReference.get();
				if (chatBar != null)
					chatBar.showSmilyImage();
				break;
			}

		}
	};

	/**
	 * Only stores its arguments; views are looked up later in initReplyBar.
	 */
	public ChattingReplayBar(Activity context, Fragment fragment, View contentView, IChattingReply reply, String cacheKey,
			NormalChattingDetailPresenter mPresenter) {
		this.mCacheKey = cacheKey;
		this.reply = reply;
		mFragment = fragment;
		this.smilyManager = SmilyCache.getInstance();
		this.context = context;
		mContentView = contentView;
		this.mPresenter = mPresenter;
		this.pageName = "Chat";
	}

	/**
	 * Restores the saved smiley choices, wires the expand, record and face checkboxes, the input
	 * field and the send button, then restores the draft and the text-or-voice mode left by the
	 * last bar. The context must implement ImageViewerListener, since it is cast for the paste
	 * listener.
	 */
	public void initReplyBar() {
		RecordButton recordButton = (RecordButton) mContentView.findViewById(ResourceLoader.getIdByName(context, "id", "chat_record"));
		ViewStub pop = (ViewStub) mContentView.findViewById(ResourceLoader.getIdByName(context, "id", "record_dialog_stub"));
		recordBar = new ChattingRecordBar(context, recordButton, pop, reply);
		selectedGifSmilyPage = PrefsTools.getIntPrefs(context, "replybar_selected_gif_page" + WXAPI.getInstance().getLoginUserId());
		selectedSmily = PrefsTools.getIntPrefs(context, "replybar_selected_smily" + WXAPI.getInstance().getLoginUserId());
		selectedSmilyPage = PrefsTools.getIntPrefs(context, "replybar_selected_smily_page" + WXAPI.getInstance().getLoginUserId());
		inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

		edittextMaxLines = context.getResources().getInteger(ResourceLoader.getIdByName(context, "integer", "aliwx_max_chat_inputtext_lines"));
		mExpandView = (CheckBox) mContentView.findViewById(ResourceLoader.getIdByName(context, "id", "reply_bar_expand"));
		mExpandView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opening or closing the expand panel always returns to text mode and re-renders
				// the current text with smiley spans.
				currentTextInput = true;
				setContentText();
				if (!context.isFinishing()) {
					if (mExpandView.isChecked()) {
						hideKeyBoard();
						// Cancels a pending smiley panel so only the grid appears.
						handler.removeMessages(FACE_SHOW);
						// 语音按钮状态复位
						hideRecordWindow();
						// 表情按钮状态复位
						hideSmily();
						// 复位face按钮状态
						hideFaceWindow();
						// The grid appears 150 ms later through the handler; if the keyboard or
						// another panel is chosen in that time, the message is removed and the
						// grid never appears.
						handler.sendEmptyMessageDelayed(EXPAND_SHOW, 150);
						reply.onReplyBarClick();
					} else {
						// 从展开状态切换到键盘状态
						hideWindow();
					}
				}
			}
		});
		// 点击按钮进入语音textwatcher事件触发时进入处理
		mRecordView = (CheckBox) mContentView.findViewById(ResourceLoader.getIdByName(context, "id", "reply_bar_record"));
		mRecordView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checked means voice mode: input and send button go away, the record bar shows,
				// and the panels and keyboard close.
				if (mRecordView.isChecked()) {
					// 切换到语音输入状态
					mInputText.setVisibility(View.GONE);
					mSendButton.setVisibility(View.GONE);
					mRecordView.setVisibility(View.VISIBLE);
					mInputText.setMaxLines(1);
					recordBar.setVisibility(View.VISIBLE);
					// 隐藏展开菜单和表情菜单
					hideWindow();
					// 收起键盘
					hideKeyBoard();
					currentTextInput = false;
				} else {
					// 切换到键盘状态
					mInputText.setVisibility(View.VISIBLE);
					// Leaving voice mode: with text present the send button replaces the record
					// button, and with an empty field the record button stays.
					if (mInputText.getText().length() > 0) {
						mSendButton.setVisibility(View.VISIBLE);
						mRecordView.setVisibility(View.GONE);
					} else {
						mRecordView.setVisibility(View.VISIBLE);
						mSendButton.setVisibility(View.GONE);
					}

					mInputText.setMaxLines(edittextMaxLines);
					recordBar.setVisibility(View.GONE);
					// 弹开键盘
					showKeyboard();
					currentTextInput = true;
					setContentText();
				}

				reply.onReplyBarClick();

			}
		});

		mFaceView = (CheckBox) mContentView.findViewById(ResourceLoader.getIdByName(context, "id", "face_button"));
		mFaceView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentTextInput = true;
				setContentText();
				if (!context.isFinishing()) {
					// Checked: close the keyboard, voice mode and the grid, cancel a pending grid
					// show, then show the smiley panel 150 ms later.
					if (mFaceView.isChecked()) {
						// 收起键盘
						hideKeyBoard();
						// 语音按钮状态复位
						hideRecordWindow();
						// 复位展开按钮状态
						hideExpandWindow();
						// 隐藏展开表情菜单
						hideGridView();
						// 清除展开菜单的消息
						handler.removeMessages(EXPAND_SHOW);
						// 显示表情
						handler.sendEmptyMessageDelayed(FACE_SHOW, 150);
						reply.onReplyBarClick();
					} else {
						// 从展开状态切换到键盘状态
						hideWindow();
					}
				}
			}
		});

		mInputText = (ClipboardEditText) mContentView.findViewById(ResourceLoader.getIdByName(context, "id", "chat_inputtext"));
		// Pasted text that looks like an image path opens the image viewer instead of being
		// inserted.
		OnPasteListener defaultImagePasteListener = new ImageViewerPasteListener((ImageViewerListener) context);
		mInputText.requestFocus();
		// Touches go to this bar's onTouch, which closes the panels and returns false so the field
		// still handles them.
		mInputText.setOnTouchListener(this);
		mInputText.addTextChangedListener(new MyTextWatcher());
		mInputText.setOnPasteListener(defaultImagePasteListener);
		mInputText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideWindow();
				reply.onReplyBarClick();
				if (TextUtils.isEmpty(mCurrentText)) {
					getCurrentEditText().setText("");
				}
			}
		});
		mSendButton = (Button) mContentView.findViewById(ResourceLoader.getIdByName(context, "id", "chat_send"));
		mSendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSendMsg();
			}
		});
		// 恢复草稿功能
		recoverCacheMsg();
		// Restores the mode from the static flag: text mode resets the voice controls, while voice
		// mode hides the input and checks the record box.
		if (currentTextInput) {
			hideRecordWindow();
		} else {
			mInputText.setVisibility(View.GONE);
			mInputText.setMaxLines(1);
			recordBar.setVisibility(View.VISIBLE);
			mSendButton.setVisibility(View.GONE);
			mRecordView.setChecked(true);
		}
	}

	/**
	 * Re-renders mCurrentText into the input with smiley images sized by the smiley column width,
	 * and puts the caret at the end; if getSmilySpan returns null the plain text is used. An empty
	 * text leaves the field as it is.
	 */
	private void  setContentText() {
		// 解析编辑框的内容
		EditText editText = getCurrentEditText();
		mInputText.setMaxLines(edittextMaxLines);
		if (smilyManager != null && !TextUtils.isEmpty(mCurrentText)) {
			CharSequence span = smilyManager.getSmilySpan(context, mCurrentText,
					(int) context.getResources().getDimension(ResourceLoader.getIdByName(context, "dimen", "aliwx_smily_column_width")));
			if (span != null) {
				editText.setText(span);
			} else {
				editText.setText(mCurrentText);
			}
			editText.setSelection(mCurrentText.length());
		}
	}

	/**
	 * Restores a draft saved by onPause for this conversation and user; removing it from the map
	 * means it is restored only once. With no draft the field is left unchanged.
	 */
	private void recoverCacheMsg() {
		String cache = mCacheMsg.remove(mCacheKey + WXAPI.getInstance().getLoginUserId());
		if (smilyManager != null && cache != null) {
			CharSequence span = smilyManager.getSmilySpan(context, cache,
					(int) context.getResources().getDimension(ResourceLoader.getIdByName(context, "dimen", "aliwx_smily_column_width")));
			if (span != null) {
				getCurrentEditText().setText(span);
			} else {
				getCurrentEditText().setText(cache);
			}
			getCurrentEditText().setSelection(cache.length());
		}
	}

	/**
	 * Cancels both pending panel shows first, so a late message cannot open a panel over the
	 * keyboard; the keyboard is forced up only in text mode.
	 */
	private void showKeyboard() {
		handler.removeMessages(EXPAND_SHOW);
		handler.removeMessages(FACE_SHOW);

		// 进入键盘输入
		if (currentTextInput) {
			mInputText.requestFocus();// 拿到焦点，触发弹出键盘
			imm.showSoftInput(mInputText, InputMethodManager.SHOW_FORCED);
		}

	}

	/**
	 * Uses the window token of the currently focused view; with no focused view nothing is hidden.
	 */
	public void hideKeyBoard() {
		View view = context.getCurrentFocus();
		if (view != null) {
			// 收起键盘
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Switches the controls back to text mode: unchecks record, shows the input with its full line
	 * limit, and shows either send or record depending on whether there is text.
	 */
	private void hideRecordWindow() {
		mRecordView.setChecked(false);
		mInputText.setVisibility(View.VISIBLE);
		recordBar.setVisibility(View.GONE);
		mInputText.setMaxLines(edittextMaxLines);
		if (mInputText.getText().length() > 0) {
			mSendButton.setVisibility(View.VISIBLE);
			mRecordView.setVisibility(View.GONE);
		} else {
			mRecordView.setVisibility(View.VISIBLE);
			mSendButton.setVisibility(View.GONE);
		}
	}

	private void hideFaceWindow() {
		mFaceView.setChecked(false);
	}

	/**
	 * Rejects text that is empty after removing spaces, newlines, carriage returns and tabs, so a
	 * field holding only two spaces and a newline shows the empty-message toast. Otherwise the
	 * field is cleared before the message is built, and the text is sent as typed, whitespace
	 * included.
	 */
	private void onSendMsg() {
		EditText tempEditText = getCurrentEditText();
		String text = tempEditText.getText().toString();
		if (TextUtils.isEmpty(text)
				|| TextUtils.isEmpty(text.replace(" ", "").replace("\n", "").replace("\r", "").replace("\t", ""))) {
			NotificationUtils.showToast(ResourceLoader.getIdByName(context, "string", "aliwx_msg_empty"), context);
		} else {
			tempEditText.setText("");
			createTextMessage(text);
		}
	}

	/**
	 * Closes every panel and unchecks the expand and face buttons; voice mode and the keyboard are
	 * left as they are.
	 */
	public void hideWindow() {
		hideExpandWindow();
		hideGridView();
		hideSmily();
		hideFaceWindow();
	}

	private void hideExpandWindow() {
		mExpandView.setChecked(false);
	}

	/**
	 * These views stay null until the smiley panel is first opened, hence the null checks.
	 */
	private void hideSmily() {
		if (smilyControl != null && smilyScroller != null && radioGroup != null) {
			smilyControl.setVisibility(View.GONE);
			smilyScroller.setVisibility(View.GONE);
			radioGroup.setVisibility(View.GONE);
		}
		if (gifScroller != null && smilyControl != null && radioGroup != null) {
			gifScroller.setVisibility(View.GONE);
			smilyControl.setVisibility(View.GONE);
			radioGroup.setVisibility(View.GONE);
		}
		if (mSmileLayout != null) {
			mSmileLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Keeps mCurrentText in step with the field, reports typing with onPrepareMsg(0) on every
	 * change, and shows the send button only when there is text in text mode, otherwise the record
	 * button.
	 */
	private class MyTextWatcher implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {
			WxLog.d(TAG, "TextWatcher afterTextChanged jdoe.dev");
			WxLog.d(TAG, "TextWatcher " + s.toString() + " jdoe.dev");
			mCurrentText = s.toString();
			reply.onPrepareMsg(0);
			if (s.length() > 0 && currentTextInput) {
				mRecordView.setVisibility(View.GONE);
				mSendButton.setVisibility(View.VISIBLE);
			} else {
				mRecordView.setVisibility(View.VISIBLE);
				mSendButton.setVisibility(View.GONE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			WxLog.d(TAG, "TextWatcher beforeTextChanged jdoe.dev");
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

	};

	/**
	 * The first call inflates the grid from its stub, fills the item list and wires the click
	 * handler; later calls only make it visible.
	 */
	private void showGridView() {
		if (mGridView == null) {
			ViewStub gridViewStub = (ViewStub) mContentView.findViewById(ResourceLoader.getIdByName(context, "id", "reply_gridview_stub"));
			mGridView = (GridView) gridViewStub.inflate();
			mGridList = new ArrayList<HashMap<String, Object>>();
			initGridList();
			mGridAdapter = new GridViewAdapter();
			mGridView.setAdapter(mGridAdapter);

			mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// id is the item's ItemId value, because GridViewAdapter.getItemId returns it,
					// not the position.
					int myId = (int) id;
					switch (myId) {
					case ID_CAMERA:
						// 选择照相
						Map<String, String> param1 = new HashMap<String, String>();
						param1.put("Button", "SelectPicture");
						UTWrapper.commitCustomUTEvent(24227, "OpenIM", 0, param1, pageName);
						// A free-space value from 0 up to but not including 2 blocks the camera
						// with a toast; a negative value is let through.
						long camerafreeSize = Util.getSDFreeSize();
						if (camerafreeSize >= 0 && camerafreeSize < 2) {
							NotificationUtils.showToast(ResourceLoader.getIdByName(context, "string", "aliwx_no_enough_sdcard_size"), context);
							return;
						} else {
							// The image file is created on a pool thread and the camera is started
							// back on the main thread through the handler; with no file, a toast
							// asks for an SD card.
							WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
								public void run() {
									imageTempFile = FileTools.createImageFile(Constants.rootPath);
									// 通过handler来更新ui
									handler.post(new Runnable() {
										public void run() {
											if (imageTempFile != null) {
												MediaTools.startCameraActivity(context, mFragment, imageTempFile, CAMERA_WITH_DATA);
											} else {
												Toast.makeText(context, ResourceLoader.getIdByName(context, "string", "aliwx_insert_sdcard"),
														Toast.LENGTH_SHORT).show();
											}
										}
									});
								}
							});
							// Reports a pending image message with type 1 as soon as the pick
							// starts.
							reply.onPrepareMsg(1);
						}
						break;
					case ID_ALBUM:
						// 选择照片
						Map<String, String> params = new HashMap<String, String>();
						params.put("Button", "Photo");
						UTWrapper.commitCustomUTEvent(24227, "OpenIM", 0, params, pageName);
						long albumfreeSize = Util.getSDFreeSize();
						if (albumfreeSize >= 0 && albumfreeSize < 2) {
							NotificationUtils.showToast(ResourceLoader.getIdByName(context, "string", "aliwx_no_enough_sdcard_size"), context);
							return;
						} else {
							MediaTools.startAlbumActivity(context, mFragment, PHOTO_PICKED_WITH_DATA);
							reply.onPrepareMsg(1);
						}

						break;
					default:
						break;
					}
					// 获取扩展的插件对象
					if (mFragment instanceof AspectChattingFragment) {
						AspectChattingFragment f = (AspectChattingFragment) mFragment;
						if (null != extraItemMapList && !extraItemMapList.isEmpty()) {
							for (HashMap<String, Object> extraItemMap : extraItemMapList) {
								int extraItemId = (Integer) extraItemMap.get(ItemId);
								if (myId == extraItemId) {
									ReplyBarItem item = new ReplyBarItem();
									item.setItemId(extraItemId - REPLY_BAR_ID_INDEX);
									item.setItemImageRes((Integer) extraItemMap.get(ItemImage));
									item.setItemLabel((String) extraItemMap.get(ItemText));
									f.onReplyBarItemClick(item, mPresenter.getConversation());
								}
							}
						}
					}
				}
			});
		}
		mGridView.setVisibility(View.VISIBLE);

	}

	/**
	 * Also drops a pending EXPAND_SHOW, but only once the grid has been inflated.
	 */
	private void hideGridView() {
		if (mGridView != null) {
			handler.removeMessages(EXPAND_SHOW);
			mGridView.setVisibility(View.GONE);
		}
	}



	/**
	 * Hides the grid, inflates the smiley panel and its tab buttons on first use, then chooses the
	 * tab. Accounts that are not WX accounts get only normal smileys, with no tabs or page
	 * control; the others get the last used tab restored from selectedSmily.
	 */
	private void showSmilyImage() {
		// 移除展开表情框
		hideGridView();
		hideExpandWindow();

		if (mSmileLayout == null) {
			ViewStub smilyStub = (ViewStub) mContentView.findViewById(ResourceLoader.getIdByName(context, "id", "smile_layout_stub"));
			mSmileLayout = (ViewGroup) smilyStub.inflate();
			smilyControl = (PageControlView) mSmileLayout.findViewById(ResourceLoader.getIdByName(context, "id", "scrollerControl"));
			// Page changes are stored for whichever tab is selected: 1 means gif, any other value
			// normal.
			smilyControl.setScrollToScreenCallback(new PageControlView.scrollSreenCallback() {
				@Override
				public void callback(int currentIndex) {
					if(selectedSmily == 1)
						selectedGifSmilyPage = currentIndex;
					else
						selectedSmilyPage = currentIndex;
				}
			});

			ViewStub radioStub = (ViewStub) mContentView.findViewById(ResourceLoader.getIdByName(context, "id", "radioGroupStub"));
			radioGroup = radioStub.inflate();
			smilyButton = (RadioButton) radioGroup.findViewById(ResourceLoader.getIdByName(context, "id", "smily_radio"));
			// The two tab buttons act as a pair: checking one shows its scroller, hides the other
			// and unchecks the other button.
			smilyButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						setSmilyVisible(View.VISIBLE);
						setGifSmilyVisible(View.GONE);
						gifButton.setChecked(false);
						selectedSmily = 0;
					}

				}
			});
			gifButton = (RadioButton) radioGroup.findViewById(ResourceLoader.getIdByName(context, "id", "gif_radio"));
			gifButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						setGifSmilyVisible(View.VISIBLE);
						setSmilyVisible(View.GONE);
						smilyButton.setChecked(false);
						selectedSmily = 1;
					}
				}
			});
		}
		if (!WXAPI.getInstance().isWXAccount()) {
			radioGroup.setVisibility(View.GONE);
			smilyControl.setVisibility(View.GONE);
			smilyButton.setVisibility(View.GONE);
			gifButton.setVisibility(View.GONE);
			setSmilyVisible(View.VISIBLE);
			setGifSmilyVisible(View.GONE);
		} else {
			radioGroup.setVisibility(View.VISIBLE);
			smilyControl.setVisibility(View.VISIBLE);
			// With neither tab checked, checking the saved tab fires its listener, which shows the
			// scroller; otherwise the checked tab is shown again directly.
			if (!smilyButton.isChecked() && !gifButton.isChecked()) {
				if (selectedSmily == PAGE_SMILY_NORMAL) {
					smilyButton.setChecked(true);
				} else {
					gifButton.setChecked(true);
				}
			} else {
				if (gifButton.isChecked()) {
					setSmilyVisible(View.GONE);
					setGifSmilyVisible(View.VISIBLE);
				} else if (smilyButton.isChecked()) {
					setSmilyVisible(View.VISIBLE);
					setGifSmilyVisible(View.GONE);
				}
			}
		}

		if (mEmotion != null) {
			mEmotion.setChecked(true);
		}
		mSmileLayout.setVisibility(View.VISIBLE);

	}

	/**
	 * 设置 动态表情
	 * 
	 * @param visible
	 */
	private void setGifSmilyVisible(int visible) {
		// 如果是第一次使用gif 加载数据
		if (gifScroller == null && smilyManager != null && visible == View.VISIBLE) {
			// Built once, the first time the gif tab is shown: 8 gifs per page in 2 rows of 4. For
			// 10 gifs, i = 0 and 8 start pages, i = 0, 4 and 8 start rows, and the second page
			// holds a single row of 2.
			gifScroller = (ViewScroller) mSmileLayout.findViewById(ResourceLoader.getIdByName(context, "id", "gif_smily_scroller"));
			int onePageCount = 8;
			int horizon = 4;
			int vertical = 2;
			int[] gifFrames = smilyManager.gifResArray;
			if (gifFrames != null) {
				int length = gifFrames.length;
				LinearLayout linear = null;
				LinearLayout child = null;
				LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.FILL_PARENT, 1f);
				LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 0, 1f);
				LinearLayout.LayoutParams mainParms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT);
				// A page joins the scroller when its eighth gif or the final gif is reached, and a
				// row joins its page when its fourth item or the final item is reached; the items
				// are added to the row afterwards.
				for (int i = 0; i < length; i++) {
					if (i % onePageCount == 0) {
						linear = new LinearLayout(context);
						linear.setOrientation(LinearLayout.VERTICAL);
						linear.setWeightSum(vertical);
					}
					if ((i + 1) == length || (i + 1) % onePageCount == 0) {
						gifScroller.addView(linear, mainParms);
					}
					if (i % horizon == 0) {
						child = new LinearLayout(context);
						child.setOrientation(LinearLayout.HORIZONTAL);
						child.setWeightSum(horizon);
					}
					if ((i + 1) % horizon == 0 || i + 1 == length) {
						linear.addView(child, linearParams);
					}
					LinearLayout l = (LinearLayout) inflator.inflate(ResourceLoader.getIdByName(context, "layout", "aliwx_gif_smily_item"),
							null);
					// The view id is the gif index, which the touch handler passes to
					// getGifSmilyUrl.
					l.setId(i);
					ImageView view = (ImageView) l.findViewById(ResourceLoader.getIdByName(context, "id", "gif"));
					view.setImageResource(gifFrames[i]);
					l.setOnTouchListener(new View.OnTouchListener() {
						private boolean isDownPressed;

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							final int action = event.getAction();
							switch (action) {
							case MotionEvent.ACTION_DOWN:
								isDownPressed = true;
								break;
							// A gif is sent only on an UP that follows a DOWN on the same item.
							case MotionEvent.ACTION_UP:
								if (isDownPressed) {
									sendGif(smilyManager.getGifSmilyUrl(v.getId()));
								}
								return true;
							default:
								break;
							}
							return false;
						}
					});
					child.addView(l, childParams);
				}
				// Opens on the gif page saved from the last session.
				int index = selectedGifSmilyPage;
				gifScroller.scrollToScreen(index);
			}
		}
		if (visible == View.VISIBLE) {
			// The page control follows whichever scroller is made visible, so it is rebound on
			// each show.
			smilyControl.bindScrollViewGroup(gifScroller);
		}
		if (gifScroller != null) {
			gifScroller.setVisibility(visible);
		}
	}

	/**
	 * 设置 旺旺表情
	 * 
	 * @param visible
	 */
	private void setSmilyVisible(int visible) {
		// Built once on first use: each page holds 20 smileys plus a delete button, filling 3 rows
		// of 7.
		if (smilyScroller == null) {
			smilyScroller = (ViewScroller) mSmileLayout.findViewById(ResourceLoader.getIdByName(context, "id", "smily_scroller"));

			final String[] meanings = smilyManager.getMeanings();
			final String[] shortCuts = smilyManager.getShortCuts();
			int onePageCount = 21 - 1; // 表情按钮是一个单独的区域，所以这里取得每页展示数需要减1
			int horizon = 7;
			int vertical = 3;
			// Counts pages closed so far; adding it to the index in the row tests gives each
			// delete button its own slot.
			int delBtnCount = 0;// 计算多页层叠后，删除按钮的id
			if (meanings != null && shortCuts != null) {
				int length = shortCuts.length;
				LinearLayout linear = null;
				LinearLayout child = null;
				LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.FILL_PARENT, 1f);
				LinearLayout.LayoutParams delBtnParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.FILL_PARENT, 1f);
				LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 0, 1f);
				LinearLayout.LayoutParams mainParms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT);
				for (int i = 0; i < length; i++) {
					if (i % onePageCount == 0) {
						linear = new LinearLayout(context);
						linear.setOrientation(LinearLayout.VERTICAL);
						linear.setWeightSum(vertical);
					}
					if ((i + 1) == length || (i + 1) % onePageCount == 0) {
						// 由于本身viewscroller第一个布局已经用来展示删除按钮了，但是当页追加时，再加上一个删除按钮，这个时候有冲突，所以这里 当页面追加的时候把del按钮的id向后顺延一位
						smilyScroller.addView(linear, mainParms);
						delBtnCount++;
					}

					// Trace: at i = 19 the first page closes and delBtnCount becomes 1, (19 + 1 +
					// 1) % 7 == 0 adds the third row, and the delete button fills its seventh slot
					// after smiley 19. The next page then starts rows at i = 20, 27 and 34.
					if ((i + delBtnCount) % horizon == 0) {
						child = new LinearLayout(context);
						child.setOrientation(LinearLayout.HORIZONTAL);
						child.setWeightSum(horizon);
					}
					if ((i + 1 + delBtnCount) % horizon == 0 || (i + 1) == length) {
						linear.addView(child, linearParams);
					}
					LinearLayout view = (LinearLayout) inflator.inflate(ResourceLoader.getIdByName(context, "layout", "aliwx_smily_item"), null);
					// The view id is the index into shortCuts, read back in the touch handler to
					// insert that shortcut text.
					view.setId(i);
					ImageView image = (ImageView) view.findViewById(ResourceLoader.getIdByName(context, "id", "image"));
					image.setImageResource(smilyManager.smileResArray[i]);
					view.setOnTouchListener(new View.OnTouchListener() {
						private boolean down_pressed;

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							final int action = event.getAction();
							switch (action) {
							case MotionEvent.ACTION_DOWN:
								down_pressed = true;
								break;
							case MotionEvent.ACTION_UP:
								// An UP after a DOWN inserts the shortcut at the cursor; with no
								// DOWN first, UP falls through and returns false.
								if (down_pressed) {
									appendTextToInputText(shortCuts[v.getId()], getCurrentEditText());
									return true;
								}
							default:
								break;
							}
							return false;
						}
					});
					child.addView(view, childParams);

					// 添加删除按钮
					if ((i + 1) == length || (i + 1) % onePageCount == 0) {
						View delView = inflator.inflate(ResourceLoader.getIdByName(context, "layout", "aliwx_smily_delete_button"), null);
						Button delBtn = (Button) delView.findViewById(ResourceLoader.getIdByName(context, "id", "deleteButton"));
						delBtn.setOnTouchListener(new View.OnTouchListener() {
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								if (event != null) {
									// DOWN deletes one character at once and UP or CANCEL stops the repeat.
									// A long press starts deleteSmilyRunnable, which deletes again
									// every 50 ms until the UP or CANCEL removes it.
									if (event.getAction() == MotionEvent.ACTION_DOWN) {
										deleteSmily();
									} else if (event.getAction() == MotionEvent.ACTION_UP
											|| event.getAction() == MotionEvent.ACTION_CANCEL) {
										handler.removeCallbacks(deleteSmilyRunnable);
									}
								}
								return false;
							}
						});
						delBtn.setOnLongClickListener(new View.OnLongClickListener() {
							@Override
							public boolean onLongClick(View v) {
								handler.post(deleteSmilyRunnable);
								return false;
							}
						});
						child.addView(delView, delBtnParams);
					}
				}
				// 设置当前的page位置
				int index = selectedSmilyPage;
				smilyScroller.scrollToScreen(index);
			}
		}
		if (visible == View.VISIBLE) {
			// 将viewscoller与pagecontrolview绑定 当切换visiable的时候需要绑定一次
			smilyControl.bindScrollViewGroup(smilyScroller);
		}
		smilyScroller.setVisibility(visible);
	}

	/**
	 * Deletes one character as the keyboard's delete key would, by sending a DEL key-down to the
	 * input.
	 */
	private void deleteSmily() {
		KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
		getCurrentEditText().dispatchKeyEvent(event);
	}

	/**
	 * Every read and write of the input goes through this method, which returns mInputText.
	 */
	private EditText getCurrentEditText() {
		return mInputText;
	}

	/**
	 * Reposts itself every 50 ms. Only removeCallbacks on ACTION_UP or ACTION_CANCEL of the delete
	 * button stops the loop.
	 */
	private Runnable deleteSmilyRunnable = new Runnable() {
		@Override
		public void run() {
			deleteSmily();
			handler.postDelayed(deleteSmilyRunnable, 50);
		}
	};

	/**
	 * Replaces the current selection with text and re-renders the whole content with smiley spans.
	 * The insert is skipped when the existing length plus the new length exceeds 1024, even if the
	 * selection would be replaced. Example: with abcd and the caret at 2, inserting xyz gives
	 * abxyzcd and the caret moves to 2 + 3 = 5.
	 */
	private void appendTextToInputText(String text, EditText mInputText) {
		if (mInputText != null && smilyManager != null && !TextUtils.isEmpty(text)) {
			String inputText = mInputText.getText().toString();
			if (inputText.length() + text.length() <= 1024) {
				int before = mInputText.getSelectionStart();
				int end = mInputText.getSelectionEnd();
				int length = text.length();
				String content = inputText.substring(0, before) + text + inputText.substring(end);
				CharSequence span = smilyManager.getSmilySpan(context, content,
						(int) context.getResources().getDimension(ResourceLoader.getIdByName(context, "dimen", "aliwx_smily_column_width")));
				if (span != null) {
					mInputText.setText(span);
				} else {
					mInputText.setText(content);
				}
				mInputText.setSelection(before + length);
			}
		}
	}

	/**
	 * Two-step image flow: camera and album results are first sent to the image viewer with the
	 * IMAGE_ codes, and results with those codes carry the final image paths that become messages.
	 * A null album intent is ignored.
	 */
	public void onActivityResult(int requestCode, Intent data) {
		if (requestCode == PHOTO_PICKED_WITH_DATA && data != null) {
			Uri uri = data.getData();
			if (context instanceof ImageViewerListener) {
				((ImageViewerListener) context).showImageViewerFragment(IMAGE_PHOTO_PICKED_WITH_DATA, "action_show_album", uri);

			}
		} else if (requestCode == CAMERA_WITH_DATA) {
			// The temp file is cleared after every camera result, so a later result cannot reuse
			// it.
			if (imageTempFile != null && (context instanceof ImageViewerListener)) {
				ImageViewerListener imageViewerListener = (ImageViewerListener) context;
				imageViewerListener.showImageViewerFragment(IMAGE_CAMERA_WITH_DATA, "action_show_photo",
						imageTempFile.getAbsolutePath());
			}
			imageTempFile = null;
		} else if (requestCode == IMAGE_PHOTO_PICKED_WITH_DATA) {
			// 对于相册的数据处理
			hideWindow();
			dealWithImage(data);
		} else if (requestCode == IMAGE_CAMERA_WITH_DATA) {
			// 对于相机的数据处理
			dealWithImage(data);
			hideWindow();
		}
	}

	/**
	 * Needs both the original and the compressed file to exist; if either is missing, a read-error
	 * toast is shown and nothing is sent.
	 */
	private void dealWithImage(Intent data) {
		if (data != null) {
			String ori = data.getStringExtra("image_ori");
			File fileOri = new File(ori);
			if (!fileOri.exists()) {
				NotificationUtils.showToast(ResourceLoader.getIdByName(context, "string", "aliwx_file_read_err"),
						YWChannel.getApplication());
				return;
			}
			String comp = data.getStringExtra("image_comp");
			File fileComp = new File(comp);
			if (!fileComp.exists()) {
				NotificationUtils.showToast(ResourceLoader.getIdByName(context, "string", "aliwx_file_read_err"),
						YWChannel.getApplication());
				return;
			}
			if (!TextUtils.isEmpty(ori) && !TextUtils.isEmpty(comp)) {
				// The original image's rect supplies the width and height used by createImageMsg.
				Rect oriRect = (Rect) data.getParcelableExtra("image_ori_rect");
				Rect compRect = (Rect) data.getParcelableExtra("image_comp_rec");
				createImageMsg(ori, comp, data.getStringExtra("image_type"), data.getIntExtra("image_size", 0), oriRect,
						compRect);
			}
		}
	}

	/**
	 * Closes one layer and returns true if something was open, checking the smiley scrollers
	 * first, then the grid, then a visible page control; returns false when nothing was open.
	 */
	public boolean hideReplyBar() {
		boolean hideBarPanel = false;
		if ((smilyScroller != null && smilyScroller.getVisibility() == View.VISIBLE)
				|| (gifScroller != null && gifScroller.getVisibility() == View.VISIBLE)) {
			hideFaceWindow();
			hideSmily();
			hideBarPanel = true;
		} else if (mGridView != null && mGridView.getVisibility() == View.VISIBLE) {
			hideExpandWindow();
			hideGridView();
			hideKeyBoard();
			hideBarPanel = true;
		} else if (smilyControl != null && smilyControl.getVisibility() == View.VISIBLE) {
			hideKeyBoard();
			hideBarPanel = true;
		} else {
			hideBarPanel = false;
		}
		return hideBarPanel;
	}

	/**
	 * True while the grid or the smiley layout is visible.
	 */
	public boolean isPopupWindowShow() {
		return (mGridView != null && mGridView.getVisibility() == View.VISIBLE) || (mSmileLayout != null && mSmileLayout.getVisibility() == View.VISIBLE);
	}

	/**
	 * 在生命周期内释放smilymanager的资源
	 */
	public void onPause() {
		// Saves the smiley tab, both tab pages and the draft text, all keyed with the login user
		// id, and hides the keyboard; initReplyBar and recoverCacheMsg read them back.
		if (smilyManager != null)
			smilyManager.recycle();
		// 记录当前选择的gif表情page
		PrefsTools.setIntPrefs(context, "replybar_selected_gif_page" + WXAPI.getInstance().getLoginUserId(), selectedGifSmilyPage);
		// 记录当前选择的表情 是gif表情还是普通表情
		PrefsTools.setIntPrefs(context, "replybar_selected_smily" + WXAPI.getInstance().getLoginUserId(), selectedSmily);
		// 记录当页page
		PrefsTools.setIntPrefs(context, "replybar_selected_smily_page" + WXAPI.getInstance().getLoginUserId(), selectedSmilyPage);
		// 在退出时保存草稿
		mCacheMsg.put(mCacheKey + WXAPI.getInstance().getLoginUserId(), getCurrentEditText().getText().toString());
		hideKeyBoard();
	}

	/**
	 * A null or empty URL sends nothing.
	 */
	private void sendGif(String gifString) {
		if (!TextUtils.isEmpty(gifString)) {
			YWMessage msg = YWMessageChannel.createTBGifMessage(gifString);
			reply.sendMessage(msg);
		}
	}

	/**
	 * The file length in bytes is cast to int as the size, and the format is given as amr.
	 */
	private void createAudioMessage(String audioPath, int duration) {
		File file = new File(audioPath);
		final YWMessage msg = YWMessageChannel.createAudioMessage(audioPath, duration, (int) file.length(), "amr");
		reply.sendMessage(msg);
	}

	/**
	 * Ends the typing state reported by onPrepareMsg(0) before sending.
	 */
	private void createTextMessage(String content) {
		YWMessage msg = YWMessageChannel.createTextMessage(content);
		reply.stopPrepareMsg(0);
		reply.sendMessage(msg);
	}

	/**
	 * Width and height come from oriRect, so the original image's rect must be present.
	 */
	public void createImageMsg(String ori, String comp, String mimeTyp, int mediaSize, Rect oriRect, Rect compRect) {
		final YWMessage msg = YWMessageChannel.createImageMessag(ori, comp, oriRect.width(), oriRect.height(), mediaSize, mimeTyp);
		reply.sendMessage(msg);
	}


	/**
	 * Fills mGridList with camera, then album, then any extra items an AspectChattingFragment
	 * returns for the current conversation; the extra list is kept in extraItemMapList for the
	 * click lookup.
	 */
	private void initGridList() {
		HashMap<String, Object> map2, map3;

		map2 = new HashMap<String, Object>();
		map2.put(ItemImage, ResourceLoader.getIdByName(context, "drawable", "aliwx_reply_bar_camera"));
		map2.put(ItemText, context.getString(ResourceLoader.getIdByName(context, "string", "aliwx_reply_bar_camera")));
		map2.put(ItemId, ID_CAMERA);
		mGridList.add(map2);
		map3 = new HashMap<String, Object>();
		map3.put(ItemImage, ResourceLoader.getIdByName(context, "drawable", "aliwx_reply_bar_album"));
		map3.put(ItemText, context.getString(ResourceLoader.getIdByName(context, "string", "aliwx_reply_bar_album")));
		map3.put(ItemId, ID_ALBUM);
		mGridList.add(map3);
		
		// 获取扩展的插件对象
		if (mFragment instanceof AspectChattingFragment) {
			AspectChattingFragment f = (AspectChattingFragment) mFragment;
			extraItemMapList = f.getReplyBarItems(mPresenter.getConversation());
			if (null != extraItemMapList && !extraItemMapList.isEmpty()) {
				mGridList.addAll(extraItemMapList);
			}
		}
	}

	/**
	 * Touching the input cancels pending panel shows and closes all panels; returning false lets
	 * the field handle the touch as usual.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		handler.removeMessages(EXPAND_SHOW);
		handler.removeMessages(FACE_SHOW);
		hideWindow();
		hideSmily();
		reply.onReplyBarClick();
		return false;
	}

	/**
	 * Releases the record bar's resources.
	 */
	public void recycle() {
		recordBar.recycle();
	}

	/**
	 * Serves mGridList to the grid, reusing row views through a ViewHolder stored as their tag.
	 */
	class GridViewAdapter extends BaseAdapter {
		public GridViewAdapter() {

		}

		@Override
		public int getCount() {
			return mGridList.size();
		}

		@Override
		public Object getItem(int position) {
			return mGridList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Returns the item's ItemId, which onItemClick receives as id.
			return (Integer) mGridList.get(position).get(ItemId);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, ResourceLoader.getIdByName(context, "layout", "aliwx_reply_bar_select"), null);
				holder.icon = (ImageView) convertView.findViewById(ResourceLoader.getIdByName(context, "id", "bar_select_icon"));
				holder.text = (TextView) convertView.findViewById(ResourceLoader.getIdByName(context, "id", "bar_select_text"));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			HashMap<String, Object> map = mGridList.get(position);
			holder.icon.setImageResource((Integer) map.get(ItemImage));
			holder.text.setText((String) map.get(ItemText));
			return convertView;
		}
	}

	class ViewHolder {
		ImageView icon;
		TextView text;
	}

	/**
	 * 聊天框的拷贝代码监听
	 * 
	 */
	private static class ImageViewerPasteListener extends AbstractPasteListener {

		/**
		 * Matches either an absolute path ending in .gif, .jpg, .png or .bmp, or any path under
		 * Constants.rootPath; for example /sdcard/a.png matches the first alternative.
		 */
		private static final String IMAGE_COPY_PATH_PATTEN = "(^/(\\S)+[.]{1}(gif|jpg|png|bmp)$)|(^" + Constants.rootPath + File.separator + "(\\S)+)";
		private ImageViewerListener mListener;

		private ImageViewerPasteListener(ImageViewerListener listener) {
			mListener = listener;
		}

		@Override
		protected boolean checkImages(String content) {
			Pattern p_image;
			Matcher tt;
			// Compiled on each call and case-insensitive, so /sdcard/A.PNG also matches.
			p_image = Pattern.compile(IMAGE_COPY_PATH_PATTEN, Pattern.CASE_INSENSITIVE);
			tt = p_image.matcher(content);
			return tt.find();
		}

		@Override
		protected void processImages(Context context, File file) {
			// Opens the file in the image viewer with the album request code, the same way as an
			// album pick.
			Uri uri = Uri.fromFile(file);
			if (mListener != null) {
				mListener.showImageViewerFragment(IMAGE_PHOTO_PICKED_WITH_DATA, "action_show_album", uri);
			}

		}

	}
}
