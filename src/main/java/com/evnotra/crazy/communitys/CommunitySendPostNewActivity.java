/*
 * Screen for composing a community post: a title, a body, images and, depending on the post type,
 * a reward amount or a list of extra sort fields. onCreate reads the board, draft and type from
 * the extras written by launch, applies fixed board and sort ids for the thesis and treatment
 * types, and then initUI and getSortInfo load the sort rows from the server. The fields fid,
 * typeid and mSortId, together with their old copies, are shared by tab switching, draft restore
 * and saving; resetData restores the old copies before each type switch. The right title button
 * either forwards the text to a board or post-type chooser, or sends the post directly through
 * SendPostTask. While the screen is resumed, a Handler-posted runnable saves a draft to the local
 * database each minute if the title or body has text.
 */
package com.evnotra.crazy.communitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnotra.bury.BzAgent;
import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.BaseFragmentActivity;
import com.evnotra.crazy.adapter.DraftAdapter;
import com.evnotra.crazy.cache.JsonCache;
import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.db.DraftPost;
import com.evnotra.crazy.entity.BBSUserInfo;
import com.evnotra.crazy.entity.BaseFiledList;
import com.evnotra.crazy.entity.PostSort;
import com.evnotra.crazy.fragments.dialog.DialogDatePickerFragment;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.utils.CloseActivityBrodcast;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.IntentUtil;
import com.evnotra.crazy.utils.JsonUtil;
import com.evnotra.crazy.utils.JsonUtils;
import com.evnotra.crazy.utils.LimitTextWatcher;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.LogUtil;
import com.evnotra.crazy.utils.MoneyUtil;
import com.evnotra.crazy.utils.NetworkUtil;
import com.evnotra.crazy.utils.StatisticsUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.views.ImageSelectView;
import com.evnotra.crazy.views.NoScrollListView;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class CommunitySendPostNewActivity extends BaseFragmentActivity implements View.OnFocusChangeListener {

	/**
	 * Post type codes. saveDraftPost stores the chosen code as the draft's additional string, and
	 * it is parsed back with 1 passed as the fallback, so a draft without a usable value opens as
	 * a normal post.
	 */
	public static final int POST_TYPE_NORMAL = 1;// 普通的树洞
	public static final int POST_TYPE_REWARD = 2; // 悬赏
	public static final int POST_TYPE_THESIS = 3; // 升级论文
	public static final int POST_TYPE_TREATMENT = 4;// 就医经验
	public static final int POST_TYPE_DRAFT = 5;// 草稿
	public static final int POST_TYPE_WEB_POST_HAS_SORTID = 6;// 服务器greattie，备注有sortid
	/**
	 * Delay in milliseconds between automatic draft saves. onResume also uses it as the first
	 * delay, so nothing is saved in the first minute after resuming.
	 */
	private static final int DRAFT_AUTO_SAVE_TIME = 60 * 1000;// 草稿箱自动保存
	private static final String TAG = "CommunitySendPostNewActivity";

	/**
	 * When true, the post type tabs are hidden and the draft button is not shown. resetData clears
	 * it on any type switch.
	 */
	private boolean isFastPost = false;
	private NoScrollListView mSortListView = null;
	private CommonAdapter<PostSort> mSortAdapter = null;
	/**
	 * The sort rows now on screen: a leading explanation row followed by the server's fields. A
	 * successful sort request replaces this list, and saveDraftPost serializes it into the draft.
	 */
	private List<PostSort> mPostSorts = null;

	/**
	 * Per-type caches of the sort rows, so that switching back to thesis or treatment reuses them
	 * without another request. Picking a draft from the list clears both.
	 */
	private List<PostSort> mPostThesisSorts = new ArrayList<PostSort>();// 升级论文 post sort
	private List<PostSort> mPostTreatmentSorts = new ArrayList<PostSort>();// 就医经验 post sort

	private int fid;//板块id
	/**
	 * The old copies hold the values that came from the intent or a draft, so resetData can undo
	 * the fixed ids that an earlier type switch applied.
	 */
	private int oldFid;
	private int typeid = 0;//模板id
	private int oldTypeid = 0;
	private int mSortId = 0;//主题分类id
	private int mOldSortId = 0;
	private String subject;//帖子主题
	private String message;//帖子内容
	private String fName;
	private String oldFName;
	private int postType = POST_TYPE_NORMAL;//帖子类型
	/**
	 * Saved as the draft's posttype. It is 3 while the reward type is active and is reset to 0 by
	 * resetData.
	 */
	private int special = 0;
	private String mActivityStr = "";
	/**
	 * initMenuTabUI stores the inverse of its argument here. refreshUI refuses a type switch on a
	 * draft that has a template id only while this is true.
	 */
	private boolean isManuClick = true; // 是否手动点击切换
	/**
	 * Used as the top bar title and as the value of the sort explanation row. When it is empty,
	 * initUI falls back to a default title.
	 */
	private String name;
	/** 是否从"热帖综合"页面或"首页活动精华帖"页面过来 **/
	private boolean isFromIndexOrActivity;

	private CloseActivityBrodcast closeActivityBrodcast;

	private Button btnRight;
	private RadioGroup rpPostType;
	private RadioButton rbCommonPost;
	private RadioButton rbRewart;
	private RadioButton rbThesis;
	private RadioButton rbTreatment;

	private View mCustomImgSelect;
	private TextView tvMyDraft;  // 我的草稿
	private TextView tvSaveRemind; // 稍后保存到草稿箱
	private RelativeLayout rlDraftList; // 草稿箱列表
	private ImageSelectView imageSelectView; // 图片选择
	private LinearLayout community_sendpost_xuanshang; // 悬赏布局
	private EditText community_sendpost_xuanshang_e;  // 悬赏金豆
	private TextView community_sendpost_xuanshang_t;  // 悬赏描述
	private EditText etPostTitle; // 主题
	private EditText etPostContent; // 内容

	private BBSUserInfo bbsUser;
	private DraftAdapter mDraftAdapter; // 草稿箱列表适配器
	private List<DraftPost> draftList; // 草稿箱数据
	private DraftPost draftPost; // 对应草稿箱

	/**
	 * Set on every sort row tap and read later by mDateSetListener and onActivityResult, so it
	 * must still point at the same row when the result arrives.
	 */
	private int mPosition; // 选择日期或者输入文字等的item position

	/**
	 * Convenience form that opens a normal post with no draft, with the index/activity flag off
	 * and an empty activity string.
	 */
	public static void launch(Context context,
							  @Nullable CommunityPoTheme poTheme,
							  @Nullable ArrayList<String> imgPaths,
							  boolean isShuZhaoFastPost) {
		launch(context, poTheme, isShuZhaoFastPost, false, null, CommunitySendPostNewActivity.POST_TYPE_NORMAL, "", imgPaths);
	}

	/**
	 * Packs the arguments into extras under the keys that onCreate reads back. A context that is
	 * not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
	 */
	public static void launch(Context context,
							  @Nullable CommunityPoTheme poTheme,
							  boolean isShuZhaoFastPost,
							  boolean isFromIndexOrActivity,
							  @Nullable DraftPost savedDraft,
							  int postTypeToOpen,
							  @Nullable String activityStr,
							  @Nullable ArrayList<String> imgPaths) {
		Intent intent = new Intent(context, CommunitySendPostNewActivity.class);
		intent.putExtra("extra_data_2", poTheme);
		intent.putExtra("extra_flag", isShuZhaoFastPost);
		intent.putExtra("extra_boolean", isFromIndexOrActivity || false);
		intent.putExtra("extra_data", savedDraft);
		intent.putExtra("post_type", postTypeToOpen);
		intent.putExtra("activity", activityStr);
		intent.putExtra("extra_data_4", imgPaths);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views are built before the intent is read, because fillViewWithDraft and initMenuTabUI
		// below write into them.
		setContentView(R.layout.community_sendpost_new_layout);
		initData();
		findViews();

		if (getIntent() != null) {
			// 获取板块的 id 和 typeid
			CommunityPoTheme poTheme = (CommunityPoTheme) getIntent().getSerializableExtra("extra_data_2");
			if (poTheme != null) {
				LogUtil.log(TAG, poTheme.toString());
				fid = poTheme.getFid();
				oldFid = fid;
				typeid = poTheme.getTypeid();
				oldTypeid = typeid;
				mSortId = poTheme.getSortid();
				mOldSortId = mSortId;
				fName = poTheme.name;
				oldFName = fName;
			}

			isFastPost = getIntent().getBooleanExtra("extra_flag", false);
			isFromIndexOrActivity = getIntent().getBooleanExtra("extra_boolean", false);
			DraftPost post = (DraftPost) getIntent().getSerializableExtra("extra_data");
			// A draft is restored after the theme, so its board, template and sort ids overwrite
			// the ones the theme supplied.
			if (post != null) {
				LogUtil.log(TAG, post.toString());
				draftPost = post;
				fillViewWithDraft(post, false);
			}

			// A draft's stored type takes precedence over the post_type extra.
			if (post != null) {
				postType = ListUtils.parseInt(post.getAdditional(), 1);
			} else {
				postType = getIntent().getIntExtra("post_type", POST_TYPE_NORMAL);
			}
			// Thesis and treatment force fixed board and sort ids. Type 6 keeps the ids from the
			// theme or draft. Any other type clears mSortId, so no sort rows are loaded.
			switch (postType) {
				case POST_TYPE_REWARD:
					StatisticsUtil.onEvent("社区V4", "发帖", "悬赏");
					name = "发表提问";
					special = 3;
					break;
				case POST_TYPE_THESIS:
					StatisticsUtil.onEvent("社区V4", "发帖", "升级论文");
					mSortId = 3;
					fid = 2258;
					name = "升级论文";
					fName = "升级论文";
					break;
				case POST_TYPE_TREATMENT:
					StatisticsUtil.onEvent("社区V4", "发帖", "就医经验");
					mSortId = 26;
					fid = 1929;
					fName = "试管婴儿";
					name = "就医经验";
					break;
				case POST_TYPE_WEB_POST_HAS_SORTID:
					break;
				default:
					StatisticsUtil.onEvent("社区V4", "发帖", "普通贴");
					mSortId = 0;
			}
			// Passing false only checks the matching tab without firing its click, so refreshUI
			// does not run on top of the setup done here.
			initMenuTabUI(postType, false);
			tvMyDraft.setVisibility(isFastPost ? View.INVISIBLE : View.VISIBLE);
			mActivityStr = getIntent().getStringExtra("activity");
		}
		initUI();
		LogUtil.log("test4", "typeid: " + typeid + ",sortid: " + mSortId);
		super.onCreate(savedInstanceState);

		// Registered here and unregistered in onDestroy, so these two calls must stay paired.
		closeActivityBrodcast = new CloseActivityBrodcast(this);
		IntentFilter filter = new IntentFilter("com.evnotra.crazy.CloseActivity");
		registerReceiver(closeActivityBrodcast, filter);
		// 传些图片进来
		ArrayList<String> imgs = getIntent().getStringArrayListExtra("extra_data_4");
		// Images handed in by the caller are added to the picker, which then takes focus.
		if (imgs != null && imgs.size() != 0) {
			imageSelectView.addImages(imgs);
			imageSelectView.panelRequestFocus();
		}
	}

	/**
	 * Selects the tab for postType. With isManuClick true it calls performClick, which runs
	 * onClick and therefore refreshUI; with false it only sets the checked state. For example,
	 * restoring a thesis draft from the list passes true, so the thesis tab's click sets postType
	 * 3 and loads the thesis sort rows.
	 */
	private void initMenuTabUI(int postType, boolean isManuClick) {
		rpPostType.setVisibility(isFastPost ? View.GONE : View.VISIBLE);
		this.isManuClick = !isManuClick;
		switch (postType) {
			case CommunitySendPostNewActivity.POST_TYPE_REWARD:
				if (isManuClick) {
					rbRewart.performClick();
				} else {
					rbRewart.setChecked(true);
				}
				break;
			case CommunitySendPostNewActivity.POST_TYPE_THESIS:
				if (isManuClick) {
					rbThesis.performClick();
				} else {
					rbThesis.setChecked(true);
				}
				break;
			case CommunitySendPostNewActivity.POST_TYPE_TREATMENT:
				if (isManuClick) {
					rbTreatment.performClick();
				} else {
					rbTreatment.setChecked(true);
				}
				break;
			default:
				if (isManuClick) {
					rbCommonPost.performClick();
				} else {
					rbCommonPost.setChecked(true);
				}
		}

	}

	/**
	 * The adapter and draftList share one list instance, so loadDrafts refills it in place and
	 * then notifies the adapter.
	 */
	private void initData() {
		draftList = new ArrayList<DraftPost>();
		mDraftAdapter = new DraftAdapter(this, draftList);
		mDraftAdapter.setSourceType(1);
	}

	private void findViews() {
		imageSelectView = ViewUtil.findView(this, R.id.img_select);
		/** 自定义图片选择UI **/
		mCustomImgSelect = View.inflate(this, R.layout.sendpost_image_select_head, null);
		// Opening the image panel closes the draft list so the two do not overlap.
		imageSelectView.setOnImgSelectClickListener(new ImageSelectView.OnImgSelectBtnClickListener() {
			@Override
			public void onClick(View v) {
				hideDraftListView();
			}
		});
		// 把自定义view交给imageSelectView
		imageSelectView.setCustomView(mCustomImgSelect);
		btnRight = (Button) findViewById(R.id.btn_title_right);
		setTopBar(false);
		setTopBarTitle("发帖子");
		btnRight.setVisibility(View.VISIBLE);
		btnRight.setBackgroundDrawable(null);
		btnRight.setText("下一步");

		rpPostType = ViewUtil.findView(this, R.id.rp_post_type);
		// onClick handles the ids of these four tabs: each one sets postType and calls refreshUI.
		rbCommonPost = ViewUtil.findView(this, R.id.rb_common_post, this);
		rbRewart = ViewUtil.findView(this, R.id.rb_rewart, this);
		rbThesis = ViewUtil.findView(this, R.id.rb_thesis, this);
		rbTreatment = ViewUtil.findView(this, R.id.rb_treatment, this);

		tvSaveRemind = ViewUtil.findView(mCustomImgSelect, R.id.tv_save_remind);
		rlDraftList = ViewUtil.findView(this, R.id.rl_draft_list);
		tvMyDraft = ViewUtil.findView(mCustomImgSelect, R.id.tv_my_draft, this);
		tvMyDraft.setVisibility(isFastPost ? View.GONE : View.VISIBLE);
		ListView lvDraft = ViewUtil.findView(this, R.id.lv_draft);
		lvDraft.setAdapter(mDraftAdapter);
		// Picking a draft replaces the form contents and makes that draft the one being edited, so
		// saveDraftPost updates it instead of creating a new DraftPost.
		lvDraft.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				draftPost = draftList.get(position);
				fillViewWithDraft(draftPost, true);
				if (mDraftAdapter != null) {
					mDraftAdapter.setEditId(draftPost.getId());
				}
			}

		});
		// 悬赏
		community_sendpost_xuanshang = (LinearLayout) findViewById(R.id.community_sendpost_xuanshang);
		// 输入主题
		etPostTitle = (EditText) findViewById(R.id.send_post_et_post_title);
		final TextView tvPostTitleCount = ViewUtil.findView(this, R.id.tv_post_title_count);
		// The counter starts at the full 45-character limit, and LimitTextWatcher updates it as
		// the title changes.
		tvPostTitleCount.setText(Html.fromHtml(getResources().getString(R.string.post_input_count_limit, String.valueOf(45))));
		TextWatcher postTitleTextWatcher = new LimitTextWatcher(tvPostTitleCount, 45, 7);
		etPostTitle.addTextChangedListener(postTitleTextWatcher);
		etPostTitle.setOnFocusChangeListener(mOnFocusChangeListener);
		// Consuming the Enter key stops line breaks in the single-line title.
		etPostTitle.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// 拦截回车键
				return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
			}
		});
		etPostTitle.requestFocus();
		// 输入内容
		etPostContent = (EditText) findViewById(R.id.send_post_et_post_content);
		final TextView tvPostContentReminder = ViewUtil.findView(this, R.id.tv_post_content_reminder);
		tvPostContentReminder.setText(Html.fromHtml(getResources().getString(R.string.post_input_count_limit, String.valueOf(5000))));
		// Same counter scheme as the title, with a 5000-character limit for the body.
		TextWatcher postContentWatcher = new LimitTextWatcher(tvPostContentReminder, 5000, 7);
		etPostContent.addTextChangedListener(postContentWatcher);
		etPostContent.setOnFocusChangeListener(mOnFocusChangeListener);
		// 悬赏描述
		community_sendpost_xuanshang_t = ViewUtil
				.findView(this, R.id.community_sendpost_xuanshang_t);
		// 帖子子分类
		mSortListView = (NoScrollListView) findViewById(R.id.send_post_sort_listview);
		mSortAdapter = new CommonAdapter<PostSort>(getLayoutInflater(), new SortItemBuilder(this));
		mSortListView.setAdapter(mSortAdapter);
	}

	/**
	 * The label reads 下一步 while the board is unknown, or while both the template and the sort are
	 * unknown, because a click then opens a chooser. Thesis and treatment always have fixed ids,
	 * so they always read 发表. For example, fid 12 with typeid 0 and sortid 0 gives 下一步.
	 */
	private void setRightBtnTextAndSize() {
		String btnRightStr = (fid == 0 || (typeid == 0 && mSortId == 0)) ? "下一步" : "发表";
		btnRightStr = postType == POST_TYPE_THESIS || postType == POST_TYPE_TREATMENT ? "发表" : btnRightStr;
		btnRight.setText(btnRightStr);
		btnRight.setTextSize(16f);
	}

	/**
	 * 草稿回显，依据草稿UI显示
	 *
	 * @param userClick 是否为用户手动点击
	 */
	private void fillViewWithDraft(DraftPost draft, boolean userClick) {
		// Copies the draft into the fields and views, and also into the old copies, so a later
		// resetData returns to the draft's board and sort rather than the theme's.
		subject = draft.getTitle();
		etPostTitle.setText(subject);
		message = draft.getContent();
		etPostContent.setText(message);
		fid = draft.getFid();
		oldFid = fid;
		typeid = draft.getTypeid();
		oldTypeid = typeid;
		mSortId = draft.getSortid();
		mOldSortId = mSortId;
		// Images are stored as one comma-joined string. A null value becomes empty, which
		// TextUtils.split turns into an empty array, so no image is added.
		String imgPaths = MoneyUtil.nullToEmpty(draft.getImages());
		String[] imgsarray = TextUtils.split(imgPaths, ",");
		imageSelectView.addImages(imgsarray);
		postType = ListUtils.parseInt(draft.getAdditional(), 1);
		// Only a pick from the list clears the caches and replays the tab click, so the draft's
		// type fetches fresh sort rows; onCreate handles the type itself.
		if (userClick) {
			mPostThesisSorts.clear();
			mPostTreatmentSorts.clear();
			initMenuTabUI(postType, true);
		}
	}

	/**
	 * Applies the state that onCreate derived: the button label, the title, the reward section for
	 * reward posts, and the sort rows when a sort id is set. It also routes focus and clicks on
	 * both text fields to this activity, replacing the focus listener set in findViews.
	 */
	@Override
	public void initUI() {
		setRightBtnTextAndSize();
		setTopBarTitle(TextUtils.isEmpty(name) ? "发帖" : name);
		switch (postType) {
			case POST_TYPE_REWARD:
				initXuanshangUI();
				break;

			default:
				break;
		}
		if (mSortId != 0) {
			LogUtil.log(TAG, "mSortId-->" + mSortId);
			getSortInfo(name, mSortId);
		}
		mSortListView.setOnItemClickListener(new OnSortItemClick());
		etPostTitle.setOnFocusChangeListener(this);
		etPostTitle.setOnClickListener(this);
		etPostContent.setOnFocusChangeListener(this);
		etPostContent.setOnClickListener(this);

	}

	/**
	 * Shows the reward section, sets special to 3 and requests the user's gold balance, which the
	 * handler displays and onClick checks.
	 */
	private void initXuanshangUI() {
		community_sendpost_xuanshang.setVisibility(View.VISIBLE);
		community_sendpost_xuanshang_e = (EditText) findViewById(R.id.community_sendpost_xuanshang_e);
		community_sendpost_xuanshang_e.setOnFocusChangeListener(mOnFocusChangeListener);
		community_sendpost_xuanshang_e.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hidePanel();
			}
		});
		special = 3;
		getUserGoldenBean(); //获取用户金豆
	}

	private void hidePanel() {
		imageSelectView.hidePanel();
		if (rlDraftList.getVisibility() == View.VISIBLE) {
			hideDraftListView();
		}
	}

	/**
	 * Makes the sort list visible, then serves thesis or treatment rows from their cache when it
	 * is filled. Otherwise it requests the rows for sortId and builds the list in the callback.
	 */
	private void getSortInfo(final String name, final int sortId) {
		if (mSortListView.getVisibility() != View.VISIBLE) {
			mSortListView.setVisibility(View.VISIBLE);
		}

		if (postType == POST_TYPE_THESIS) {
			if (mPostThesisSorts != null && mPostThesisSorts.size() > 0) {
				//如果有最新数据，直接显示最新数据
				mPostSorts.clear();
				mPostSorts.addAll(mPostThesisSorts);
				mSortAdapter.updateData(mPostSorts);
				mSortAdapter.notifyDataSetChanged();
				return;
			}
		} else if (postType == POST_TYPE_TREATMENT) {
			if (mPostTreatmentSorts != null && mPostTreatmentSorts.size() > 0) {
				//如果有最新数据，直接显示最新数据
				mPostSorts.clear();
				mPostSorts.addAll(mPostTreatmentSorts);
				mSortAdapter.updateData(mPostSorts);
				mSortAdapter.notifyDataSetChanged();
				return;
			}
		}

		// The type at request time is kept so that a response arriving after the user has switched
		// types is dropped rather than replacing the new type's rows.
		final int requestPostType = postType;
		//如果无最新数据则请求服务器
		new RequestTask(null).execute(this, new RequestCallback() {
			@Override
			public String requestHttp() {
				Map<String, String> params = new ArrayMap<>(1);
				params.put("sortid", String.valueOf(sortId));
				return HttpClient.getInstance(CommunitySendPostNewActivity.this).doGet(ApiUrls.SORT_LIST, params); //获取帖子分类
			}

			@Override
			public void onSuccess(String o) {
				LogUtil.log(TAG, "setResult : " + o);
				BaseFiledList<PostSort> postSortInfoList = JsonUtil.fromJson(o, new TypeToken<BaseFiledList<PostSort>>() {
				}.getType());
				if (postSortInfoList != null && ListUtils.isNotEmpty(postSortInfoList.data)) {
					if (requestPostType != postType) {
						super.onSuccess(o);
						return;
					}
					mPostSorts = new ArrayList<PostSort>();
					// The synthetic first row, titled 发帖说明, carries the name as its value. For
					// this reason OnSortItemClick ignores position 0.
					PostSort postSort = new PostSort();
					postSort.title = "发帖说明";
					postSort.value = name;//分类说明
					if (postType == POST_TYPE_THESIS && mPostThesisSorts != null) {
						mPostThesisSorts.clear();
						mPostThesisSorts.add(postSort);
						mPostThesisSorts.addAll(postSortInfoList.data);
					}
					if (postType == POST_TYPE_TREATMENT && mPostTreatmentSorts != null) {
						mPostTreatmentSorts.clear();
						mPostTreatmentSorts.add(postSort);
						mPostTreatmentSorts.addAll(postSortInfoList.data);
					}
					mPostSorts.add(postSort);
					mPostSorts.addAll(postSortInfoList.data);
					// 如果有草稿，需要显示草稿回显的信息
					if (draftPost != null) {
						String data = draftPost.getData();
						String[] valueArray = TextUtils.split(data, ",");
						if (valueArray != null) {
							setSortValues(mPostSorts, valueArray);
						}
					}
					LogUtil.log(TAG, "mPostSorts-->" + mPostSorts.toString());
					mSortAdapter.updateData(mPostSorts);
					mSortAdapter.notifyDataSetChanged();
					super.onSuccess(o);
				}
			}
		});
	}

	/**
	 * Each entry of likeArray has the form identifier:value. An entry that does not split into
	 * exactly two parts is skipped, and a later entry with the same identifier overwrites an
	 * earlier one. For example, a:1 sets row a to 1; a: splits into one part and a:1:2 into three,
	 * so both leave the row unchanged.
	 */
	protected void setSortValues(List<PostSort> mPostSorts, String[] likeArray) {
		for (PostSort postSort : mPostSorts) {
			for (String likes : likeArray) {
				String[] postsortvalue = likes.split(":");
				if (postsortvalue.length == 2) {
					if (postsortvalue[0].equals(postSort.identifier)) {
						postSort.value = postsortvalue[1];
					}
				}
			}
		}
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				onBackPressed();
				break;

			case R.id.btn_title_right:
				//  [发表]按钮
				subject = etPostTitle.getText().toString().trim();
				message = etPostContent.getText().toString();
				// The title is trimmed before this check but the body is not, so a body made only
				// of spaces passes.
				if (TextUtils.isEmpty(subject) || TextUtils.isEmpty(message)) {
					Toast.makeText(this, "请填写完整信息!", Toast.LENGTH_LONG).show();
					break;
				}
				if (!MoneyUtil.checkSubject(subject, this)) {
					break;
				}
				ArrayList<String> images = new ArrayList<String>();
				images.addAll(imageSelectView.getThumbIds());

				// 点击[发表]按钮时先保存草稿箱
				saveDraftPost();

				// The same test as in setRightBtnTextAndSize: without a board, or without both a
				// template and a sort, the text goes to a chooser screen instead of being sent.
				if ((fid == 0 || (typeid == 0 && mSortId == 0))
						&& postType != POST_TYPE_THESIS && postType != POST_TYPE_TREATMENT) {
					Intent intent = new Intent();
					if (postType == POST_TYPE_REWARD) { // POST_TYPE_REWARD 悬赏帖
						intent.putExtra("special", 3);
						String jindou = community_sendpost_xuanshang_e.getText().toString(); // 悬赏金豆
						LogUtil.log(TAG, " jindou-->" + jindou);
						// An empty reward defaults to 24, the minimum. The check then rejects a
						// missing balance, a balance under 24, or a reward above the balance. For
						// example, with 30 gold an input of 40 is rejected, while an empty input
						// becomes 24 and passes.
						if (jindou.length() == 0) {
							jindou = "24";
						}
						if (bbsUser == null
								|| bbsUser.getGold() < 24
								|| Integer.parseInt(jindou) > bbsUser.getGold()) {
							Toast.makeText(this, "您的金豆不足～", Toast.LENGTH_LONG).show();
							return;
						}
						intent.putExtra("price", Integer.parseInt(jindou));
					}

					intent.putExtra("extra_boolean", isFromIndexOrActivity);
					intent.putExtra("subject", subject);
					intent.putExtra("message", message);
					intent.putStringArrayListExtra("imgs", images);
					intent.putExtra("activity", mActivityStr);
					intent.putExtra("draftid", draftPost == null ? 0 : draftPost.getId());
					// With neither a board nor a template, the board chooser opens. Otherwise the
					// post type chooser opens with fid and, if known, the board name.
					if (fid == 0 && typeid == 0) {
						intent.setClass(this, CommunityChooseBoardActivity.class);
					} else {
						intent.putExtra("fid", fid);
						if (!TextUtils.isEmpty(fName)) {
							intent.putExtra("fname", fName);
						}
						intent.setClass(this,
								CommunityChoosePostTypeActivity.class);
					}
					startActivity(intent);
				} else {
					// The board and sort are known here, so the post is sent directly along with
					// the sort adapter and the id of the draft saved just above.
					new SendPostTask(this, fid, typeid, mSortId, subject, message, images, draftPost == null ? 0 : draftPost.getId(), null, mSortAdapter, new SendPostTask.SendPostCallBack() {
						@Override
						public void sendSucceed(int postTid) {
							LogUtil.log(TAG, "sendSucceed-->" + postTid);
							// Thesis and treatment posts also open their board's post list before
							// the new post's detail page.
							if (postType == POST_TYPE_THESIS
									|| postType == POST_TYPE_TREATMENT) {
								CommunityPostListActivity.launch(getContext(), fid);
							}
							IntentUtil.openPostDetail(
									CommunitySendPostNewActivity.this,
									postTid,
									true,
									postType == CommunitySendPostNewActivity.POST_TYPE_THESIS);
							finish();
						}

						@Override
						public void sendFailed(String errorMessage) {
							LogUtil.log(TAG, "errorMessage-->" + errorMessage);
							Toast.makeText(CommunitySendPostNewActivity.this, errorMessage, Toast.LENGTH_LONG).show(); //保持在发帖页面
						}
					}).showValidate();
				}
				break;
			// Each tab records its own statistics event before switching type. refreshUI may then
			// undo the switch for a draft that has a template id.
			case R.id.rb_common_post:
				StatisticsUtil.onEvent("社区V4", "发帖", "普通贴");
				postType = POST_TYPE_NORMAL;
				refreshUI();
				break;
			case R.id.rb_rewart:
				StatisticsUtil.onEvent("社区V4", "发帖", "悬赏");
				postType = POST_TYPE_REWARD;
				refreshUI();
				break;
			case R.id.rb_thesis:
				StatisticsUtil.onEvent("社区V4", "发帖", "升级论文");
				postType = POST_TYPE_THESIS;
				refreshUI();
				break;
			case R.id.rb_treatment:
				StatisticsUtil.onEvent("社区V4", "发帖", "就医经验");
				postType = POST_TYPE_TREATMENT;
				refreshUI();
				break;
			case R.id.send_post_et_post_title:
				hidePanel();
				break;
			case R.id.send_post_et_post_content:
				hidePanel();
				break;
			case R.id.tv_my_draft:
				imageSelectView.hidePanel();
				NetworkUtil.hideKeyboard(tvMyDraft, this);
				loadDrafts();
				break;
			default:
				break;
		}

	}

	/**
	 * Toggles the draft list: a tap while it is open hides it. Opening it highlights the button
	 * and reloads all drafts from the database into the shared list.
	 */
	private void loadDrafts() {
		if (rlDraftList.getVisibility() == View.VISIBLE) {
			hideDraftListView();
			return;
		}

		tvMyDraft.setBackgroundResource(R.drawable.small_btn_pink);
		int color = getResources().getColor(R.color.big_btn_white_txt);
		tvMyDraft.setTextColor(color);
		rlDraftList.setVisibility(View.VISIBLE);

		StatisticsUtil.onEvent("社区V4", "发帖", "草稿");
		draftList.clear();
		draftList.addAll(DbUtils.getInstance(application).getDrafts());
		mDraftAdapter.notifyDataSetChanged();
	}

	/**
	 * 隐藏草稿箱列表，同时我的草稿文字按钮回复默认状态
	 */
	private void hideDraftListView() {
		rlDraftList.setVisibility(View.GONE);
		tvMyDraft.setBackgroundResource(R.drawable.small_btn_gray);
		tvMyDraft.setTextColor(Color.parseColor("#999999"));
	}

	/**
	 * A draft saved with a template id cannot change type, so the tab is set back to normal
	 * without firing a click. Otherwise views and ids are reset to the old copies and then the
	 * chosen type's fixed ids are applied; for example, switching from thesis back to normal
	 * returns fid to the board from the theme or draft.
	 */
	private void refreshUI() {
		if (isManuClick && draftPost != null && draftPost.getTypeid() > 0) {
			// 有selectTypeid属性草稿，不可切换帖子类型
			showToast("该草稿不可切换类型");
			postType = POST_TYPE_NORMAL;
			initMenuTabUI(postType, false);
		} else {
			setDefaultUI();
			resetData();
			switch (postType) {
				case POST_TYPE_NORMAL:
					mSortId = 0;
					break;
				case POST_TYPE_REWARD:
					//悬赏
					name = "发表提问";
					initXuanshangUI();
					break;
				case POST_TYPE_THESIS:
					mSortId = 3;
					fid = 2258;
					name = "升级论文";
					fName = "升级论文";
					break;
				case POST_TYPE_TREATMENT:
					mSortId = 26;
					fid = 1929;
					fName = "试管婴儿";
					name = "就医经验";
					break;

			}
			setRightBtnTextAndSize();
			if (mSortId != 0) {
				LogUtil.log(TAG, "mSortId-->" + mSortId);
				getSortInfo(name, mSortId);
			}
		}
	}

	private void setDefaultUI() {
		community_sendpost_xuanshang.setVisibility(View.GONE);
		mSortListView.setVisibility(View.GONE);
	}

	/**
	 * Restores the ids from the old copies and clears the reward flag, the title and fast-post
	 * mode. Afterwards isManuClick is true again, so later tab taps count as manual.
	 */
	private void resetData() {
		fid = oldFid;
		mSortId = mOldSortId;
		typeid = oldTypeid;
		special = 0;
		fName = oldFName;
		name = "";
		isFastPost = false;
		isManuClick = true;
	}

	@SuppressWarnings("unused")
	private boolean isMeGroup(int id) {
		return spfUtil.isFavGroup("" + id);
	}

	/**
	 * On the first save, creates a draft with the current board, template and board name; board
	 * and template are set only at creation. Every save writes the title, body, special, sort id
	 * and post type. The sort rows are serialized as identifier:value pairs, each followed by a
	 * comma: rows a=1 and b empty give a:1,b:, and when read back by setSortValues, b: is skipped.
	 */
	private void saveDraftPost() {
		if (draftPost == null) {
			draftPost = new DraftPost(null, fid, typeid, null, null, fName, subject, message, null, null, null, System.currentTimeMillis());
		}
		draftPost.setTitle(subject);
		draftPost.setContent(message);
		draftPost.setPosttype(special);
		draftPost.setSortid(mSortId);
		draftPost.setAdditional("" + postType);
		StringBuilder valueBuilder = new StringBuilder();
		if (ListUtils.isNotEmpty(mPostSorts)) {
			for (PostSort i : mPostSorts) {
				valueBuilder.append(i.identifier + ":" + MoneyUtil.nullToEmpty(i.value) + ",");
			}
		}
		draftPost.setData(valueBuilder.toString());
		List<String> thumbIds = imageSelectView.getThumbIds();
		// Images are written only when at least one thumbnail exists.
		if (ListUtils.isNotEmpty(thumbIds) && thumbIds.size() > 0) {
			draftPost.setImages(TextUtils.join(",", thumbIds));
		}
		// The draft returned by the database replaces the field, and its id marks the row being
		// edited in the draft list.
		draftPost = DbUtils.getInstance(application).saveDraft(draftPost);
		if (mDraftAdapter != null) {
			mDraftAdapter.setEditId(draftPost.getId());
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.community_sendpost_menu, menu);
		return true;
	}

	/**
	 * With any text in the title or body, back opens the save, don't-save and cancel menu instead
	 * of leaving.
	 */
	@Override
	public void onBackPressed() {

		if (isNeedSaveDraft()) {
			openOptionsMenu();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.community_nosave: // 不保存
				finish();
				return true;
			case R.id.community_save: // 保存
				saveDraftPost();
				finish();
				return true;
			// Cancel consumes the selection and keeps the screen open.
			case R.id.community_cancle: // 取消
				return true;
			default:
				return false;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (RESULT_OK == resultCode) {
			// For 1000 and 1001 the returned text is written into the row at mPosition, both in
			// the adapter's data and in the current type's cache, so the value survives a later
			// switch back to this type.
			switch (requestCode) {
				case 3021:
				case 3023: //照相机和图库回调
					imageSelectView.onActivityResult(requestCode, resultCode, data);
					break;
				case 1000:
				case 1001: //输入框和选择器页回调
					String text = data.getStringExtra("extra_data");
					mSortAdapter.getDataSet().get(mPosition).value = text;
					if (postType == POST_TYPE_THESIS && mPostThesisSorts != null) {
						mPostThesisSorts.get(mPosition).value = text;
					}
					if (postType == POST_TYPE_TREATMENT && mPostTreatmentSorts != null) {
						mPostTreatmentSorts.get(mPosition).value = text;
					}
					mSortAdapter.notifyDataSetChanged();
					break;
				default:
					break;
			}
		} else if (resultCode == 100) {
			// 对gallery的多图选择进行删除操作
			LogUtil.log(TAG, "delete");
			imageSelectView.onActivityResult(requestCode, resultCode, data);

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Opens an editor for the tapped row according to its type. calendar shows a date picker that
	 * starts at the row's date when one is set, text opens a text editor, and radio opens a
	 * single-choice list over the row's choices. Row 0 is the explanation row and does nothing.
	 * Results return through mDateSetListener or onActivityResult, using mPosition.
	 */
	private class OnSortItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			mPosition = position;
			if (position != 0) {
				String type = mSortAdapter.getDataSet().get(position).type;
				if ("calendar".equals(type)) {
					Calendar c = Calendar.getInstance();
					DialogDatePickerFragment fragment = new DialogDatePickerFragment("选择日期");
					fragment.setOnDateSetListener(mDateSetListener);
					if (!TextUtils.isEmpty(mSortAdapter
							.getDataSet().get(mPosition).value)) { // value不为空，初始化时间为value显示的时间
						c = DateUtil.toCalendar(DateUtil.parse(mSortAdapter.getDataSet()
								.get(mPosition).value));
						fragment.setInitDate(c);
					}
					ListUtils.showDialogFragment(CommunitySendPostNewActivity.this, fragment,
							"DialogDatePickerFragment");
				} else if ("text".equals(type)) {
					IntentUtil.openEditText(
							CommunitySendPostNewActivity.this,
							mSortAdapter.getDataSet().get(position).value,
							mSortAdapter.getDataSet().get(position).title);
				} else if ("radio".equals(type)) {
					IntentUtil.openSingleChoice(
							CommunitySendPostNewActivity.this,
							mSortAdapter.getDataSet().get(position).rules.choices,
							mSortAdapter.getDataSet().get(position).title);
				}
			}
		}

	}

	/**
	 * Saves only when the title or body has text, then shows the status text for about a second
	 * each before restoring the reminder. It reposts itself whether or not it saved, and onPause
	 * removes it.
	 */
	private Runnable saveDraftRunnable = new Runnable() {

		@Override
		public void run() {

			if (isNeedSaveDraft()) { // 60 * 1000 = 60s = 1min
				tvSaveRemind.setText("正在保存...");
				saveDraftPost();
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						tvSaveRemind.setText("保存成功！");
					}
				}, 1000);
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						tvSaveRemind.setText("每1min自动保存至草稿箱");
					}
				}, 2000);
			}
			handler.postDelayed(this, DRAFT_AUTO_SAVE_TIME);
		}
	};

	/**
	 * Created on the main thread, so message 20 from getUserGoldenBean updates the reward text on
	 * the UI thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 20: // 获取用户拥有的金豆
					BBSUserInfo bbsUserInfo = (BBSUserInfo) msg.obj; // 金豆数量
					community_sendpost_xuanshang_t.setText("发表悬赏帖最少需24金豆，您还有"
							+ bbsUserInfo.getGold() + "个金豆");
					break;

				default:
					break;
			}
			super.handleMessage(msg);
		}

		;
	};
	/**
	 * Rejects a date later than today. Otherwise it writes the date as year-month-day without zero
	 * padding into the row at mPosition, so month 3 and day 5 give year-3-5.
	 */
	private DialogDatePickerFragment.onDateSetListener mDateSetListener = new DialogDatePickerFragment.onDateSetListener() {
		@Override
		public void onDateSet(android.support.v4.app.DialogFragment view, int year, int monthOfYear, int dayOfMonth) {
			if (DateTime.forDateOnly(year, monthOfYear, dayOfMonth).gt(DateUtil.now())) {//未来时间不可填
				showToast("不能填写未来时间!");
				return;
			}
			mSortAdapter.getDataSet().get(mPosition).value = year + "-" + monthOfYear + "-" + dayOfMonth;
			mSortAdapter.notifyDataSetChanged();
		}
	};

	/**
	 * Fetches the balance in the background. On a parsable response it caches the raw JSON under
	 * the endpoint key and posts message 20 to the handler. Until that succeeds bbsUser stays
	 * null, which onClick treats as not enough gold.
	 */
	private void getUserGoldenBean() {
		new RequestTask(null).execute(this, new RequestCallback() {
			@Override
			public String requestHttp() {
				return HttpClient.getInstance(CommunitySendPostNewActivity.this).doGet(ApiUrls.USER_GOLDEN_BEAN, null);          // 获取用户当前拥有的金豆
			}

			@Override
			public void onSuccess(String json) {
				String data = JsonUtils.getData(json);
				bbsUser = BBSUserInfo.formJson(data);
				if (bbsUser != null) {
					JsonCache.getInstance().saveJson(ApiUrls.USER_GOLDEN_BEAN, json);
					Message msg = handler.obtainMessage(20);  // 更新金豆数量
					msg.obj = bbsUser;
					msg.sendToTarget();
				}
			}
		});
	}

	/**
	 * Also refreshes subject and message from the fields, untrimmed, and saveDraftPost stores
	 * those values.
	 */
	private boolean isNeedSaveDraft() {
		subject = etPostTitle.getText().toString();
		message = etPostContent.getText().toString();
		return !TextUtils.isEmpty(subject) || !TextUtils.isEmpty(message);
	}

	@Override
	protected void onDestroy() {
		// 注销广播
		unregisterReceiver(closeActivityBrodcast);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); //UM统计
		BzAgent.trackPage(CommunitySendPostNewActivity.this, "发帖");
		imageSelectView.reflashUI(); //处理返回多图选择页面的回调
		// Auto-save starts one full interval after each resume, and onPause removes the pending
		// runnable so it is not posted twice.
		handler.postDelayed(saveDraftRunnable, DRAFT_AUTO_SAVE_TIME);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this); //UM统计
		handler.removeCallbacks(saveDraftRunnable);

	}

	/**
	 * initUI installs this on both text fields. Unlike mOnFocusChangeListener, it leaves the draft
	 * list open.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus && imageSelectView != null) {
			imageSelectView.hidePanel();//开启系统键盘，隐藏自定义键盘
		}
	}

	/**
	 * Installed on the reward field, and on the text fields until initUI replaces it. Besides the
	 * image panel, it also closes the draft list.
	 */
	private View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				hidePanel(); //开启系统键盘，隐藏自定义键盘
			}
		}
	};
}
