/*
 * Builds and rebinds the rows of a thread's detail list from PoPostData items. onCreateView
 * inflates a row and keeps its child views in a ViewHolder stored as the view tag, and
 * onUpdateView fills that row from one post. Row 0 on the first page is treated as the opening
 * post: it shows thread-level blocks built from the shared mPoPost (reward, activity, floor-grab
 * info), and its right-hand header text acts as the like control. Other rows show a floor number,
 * a like footer and report. Clicks lead to other screens or to background HTTP calls (like, best
 * answer) that share one progress dialog and report back by toast; mPoPost must be set before any
 * row is bound.
 */
package com.evnotra.forum.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.forum.utils.ChannelUtil;
import com.evnotra.forum.R;
import com.evnotra.forum.activitys.LoginActivity;
import com.evnotra.forum.activitys.OthersPersonalCenterActivity;
import com.evnotra.forum.activitys.PhotoBrowser;
import com.evnotra.forum.activitys.PostReplyActivity;
import com.evnotra.forum.activitys.ReportReasonActivity;
import com.evnotra.forum.http.HttpClientUtils;
import com.evnotra.forum.http.HttpUrlParas;
import com.evnotra.forum.po.BaseFiled;
import com.evnotra.forum.po.PoPost;
import com.evnotra.forum.po.PoPostData;
import com.evnotra.forum.po.PoSortChoice;
import com.evnotra.forum.po.UserInfo;
import com.evnotra.forum.po.MyActivityResultCode;
import com.evnotra.forum.store.StoreWebUtil;
import com.evnotra.forum.utils.DensityUtil;
import com.evnotra.forum.utils.ToastUtils;
import com.evnotra.forum.utils.GsonUtils;
import com.evnotra.forum.utils.IntentHelper;
import com.evnotra.forum.utils.LoginUtil;
import com.evnotra.forum.utils.MobileUtil;
import com.evnotra.forum.utils.ParamsHelper;
import com.evnotra.forum.utils.SharedPreferencesUtil;
import com.evnotra.forum.utils.ViewUtils;
import com.evnotra.forum.utils.asynctask.AsyncTaskCallable;
import com.evnotra.forum.utils.asynctask.AsyncTaskUtils;
import com.evnotra.forum.utils.cache.CachePreferences;
import com.evnotra.forum.utils.cache.FileCache;
import com.evnotra.forum.utils.cache.SettingImage;
import com.evnotra.forum.widget.CircleImageView;
import com.evnotra.forum.widget.DefineProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PostDetailBuilder extends ImageViewBuilder<PoPostData>{
	private static final String TAG = "PostDetailBuilder";
	/**
	 * Cast to Activity wherever screens are started or screen size is read, so the builder must be
	 * constructed with an Activity.
	 */
	private Context mContext = null;
	private LayoutInflater mInflater = null;
	/**
	 * Set on every like request and read in that request's callback, so the callback updates
	 * whichever view started the most recent request.
	 */
	private TextView mPriseTextView = null;
	/**
	 * PRISE_TYPE_REPLY and PRISE_TYPE_OWNER are passed as the "first" argument of
	 * ParamsHelper.postPrise: reply rows send 0 and the opening post sends 1.
	 */
	private static final int PRISE_TYPE_REPLY = 0; // 回帖
	private static final int PRISE_TYPE_OWNER = 1; // 楼主
	/**
	 * Matched against PostMessage.type in setContent; "smilies" items render exactly like "text",
	 * and items of any other type are skipped.
	 */
	private static final String POST_MESSAGE_TYPE_TEXT = "text";
	private static final String POST_MESSAGE_TYPE_QUOTE = "quote";
	private static final String POST_MESSAGE_TYPE_URL = "url";
	private static final String POST_MESSAGE_TYPE_IMG = "img";
	private static final String POST_MESSAGE_TYPE_SMILIES = "smilies";
	/**
	 * Thread id used by every request and screen launch in this builder.
	 */
	private int mTid = 0;
	/**
	 * Thread-level data, dereferenced unconditionally in onUpdateView, so the caller must assign
	 * it before the first row is bound.
	 */
	public PoPost mPoPost = null;
	/**
	 * One dialog shared by setBest and postPrise; each shows it before its request and dismisses
	 * it in the callback.
	 */
	private ProgressDialog mDialog = null;
	private SharedPreferencesUtil mSharedPreferencesUtil = null;
	/**
	 * Half the screen size, added to image URLs as a resize query; on a 1080x1920 screen the query
	 * becomes "?imageView/2/w/540/h/960".
	 */
	private int mWidth;
	private int mHeight;
	/**
	 * Author id of the opening post, captured only when row 0 of the first page is bound and later
	 * compared with the viewer's uid; it stays 0 until then.
	 */
	private int mUid;
	/**
	 * Set by the caller; row 0 counts as the opening post only while this is true.
	 */
	public boolean isFirstPage = true; // 是否是第一页
	/**
	 * Compared with 4: that value keeps the floor bar on row 0 and suppresses the floor-grab
	 * block.
	 */
	public int postType = 0;
	/**
	 * Keeps the big-picture hint to at most one showing per builder instance.
	 */
	private boolean isRemind = false; // 是否已提示过大图功能

	public PostDetailBuilder(Activity context, int tid) {
		mContext = context;
		mSharedPreferencesUtil = new SharedPreferencesUtil(mContext);
		mDialog = new DefineProgressDialog(mContext, "请求中...");
		mTid = tid;
		mWidth = ChannelUtil.getScreenWidth((Activity) mContext)/2;
		mHeight = ChannelUtil.getScreenHeight((Activity) mContext)/2;
	}

	public View onCreateView(LayoutInflater inflater, int position, PoPostData data) {
		// Kept for setContent and the special-block builders, which inflate with it later, so a
		// row must be created here before onUpdateView runs.
		this.mInflater = inflater;
		View view = inflater.inflate(R.layout.forum_layout_post_detail_item, null);
		ViewHolder holder = new ViewHolder();
		holder.specialLayout = (LinearLayout) ViewUtils.findView(view, R.id.post_detail_special_ll);
		// Header View
		holder.authorImg = (CircleImageView) ViewUtils.findView(view, R.id.post_detail_author_img);
		holder.authorTxt = (TextView) ViewUtils.findView(view, R.id.post_detail_author_tv);
		holder.timeTxt = (TextView) ViewUtils.findView(view, R.id.post_detail_time_tv);
		holder.reportTxt = (TextView) ViewUtils.findView(view, R.id.post_detail_report_tv);
		holder.floorTxt = (TextView) ViewUtils.findView(view, R.id.post_detail_floor_tv);
		// Content View
		holder.quoteRelativeLayout = (RelativeLayout) ViewUtils.findView(view, R.id.post_detail_quote_rl);
		holder.quoteAuthorTxt = (TextView) ViewUtils.findView(view, R.id.post_detail_quote_author_tv);
		holder.quoteContentTxt = (TextView) ViewUtils.findView(view, R.id.post_detail_quote_content_tv);
		holder.contentLinearLayout = (LinearLayout) ViewUtils.findView(view, R.id.post_detail_content_ll);
		holder.voteButton = (Button) ViewUtils.findView(view, R.id.post_detail_vote_btn);
		holder.activityButton = (Button) ViewUtils.findView(view, R.id.post_detail_activity_btn); // 活动
		holder.floorRelativeLayout = (RelativeLayout) ViewUtils.findView(view, R.id.post_detail_floor_rl);
		// Footer View
		holder.footerPraiseTxt = (TextView) ViewUtils.findView(view, R.id.post_detail_footer_praise_tv);
		holder.footerReplyImg = (ImageView) ViewUtils.findView(view, R.id.post_detail_footer_reply_img);
		holder.footerLikeImg=(ImageView) ViewUtils.findView(view, R.id.post_detail_like_img);
		holder.footerBastAnswerImg = (ImageView) ViewUtils.findView(view, R.id.post_detail_best_answer_img); // 最佳答案描述栏
		holder.footerBuildingImg = (ImageView) ViewUtils.findView(view, R.id.post_detail_building_img); // 建楼之星
		holder.footerBastImg = (ImageView) ViewUtils.findView(view, R.id.post_detail_best_img); // 设最佳
		holder.footerViewBestLineView = ViewUtils.findView(view, R.id.post_detail_best_line_view);
		view.setTag(holder);
		return view;
	}

	public void onUpdateView(final View view, final int position, final PoPostData data) {
		ViewHolder holder = (ViewHolder) view.getTag();
		holder.authorTxt.setText(data.author);
		holder.timeTxt.setText(data.dateline);
		holder.authorImg.setTag(SettingImage.getAuthorPicUrl(data.authorid));
		holder.authorImg.setOnClickListener(new OnClick(data));
		loadImage(holder.authorImg, SettingImage.getAuthorPicUrl(data.authorid), R.drawable.post_item_head);
		setContent(holder, holder.contentLinearLayout, data.message);
		// Only row 0 hides the floor bar, and only when postType is not 4; this test does not
		// depend on isFirstPage.
		holder.floorRelativeLayout.setVisibility(position == 0 && 4 != postType ? View.GONE : View.VISIBLE);
		// The vote button appears only on the opening post of a thread whose special is 1; its
		// text and background switch when voted is 1.
		holder.voteButton.setVisibility(position == 0 && isFirstPage && 1 == mPoPost.special ? View.VISIBLE : View.GONE);
		holder.voteButton.setText(1 == mPoPost.voted ? R.string.page_detail_vote_result_btn_txt : R.string.page_detail_vote_btn_txt);
		holder.voteButton.setBackgroundResource(1 == mPoPost.voted ? R.drawable.ic_post_vote_result_btn_bg : R.drawable.ic_post_vote_btn_bg);
		holder.voteButton.setHeight(DensityUtil.dip2px(mContext, 50));
		// Hidden by default on every bind; only buildActivityView makes it visible again.
		holder.activityButton.setVisibility(View.GONE);
		// The icon depends on whether the viewer already liked this post; setBounds is required
		// because setCompoundDrawables draws with the bounds already set and does not apply the
		// intrinsic size.
		Drawable nav_up=mContext.getResources().getDrawable(1 == data.my_useful ? R.drawable.post_btn_liked : R.drawable.post_btn_nolike);
		nav_up.setBounds(0, 0, nav_up.getIntrinsicWidth(), nav_up.getIntrinsicHeight());
		// Best-answer views are reset on every bind, so state from a previous binding of this view
		// cannot carry over; the reply branch below shows them again when needed.
		holder.footerBastImg.setVisibility(View.GONE);
		holder.footerBastAnswerImg.setVisibility(View.GONE);
		holder.footerViewBestLineView.setVisibility(View.GONE);
		if (position == 0 && isFirstPage) {
			// Recorded here so later reply rows can check whether the viewer wrote the opening
			// post.
			mUid = data.authorid;
			holder.reportTxt.setCompoundDrawables(null, null, nav_up, null);
			// A count of 0 shows an empty label, leaving only the icon.
			holder.reportTxt.setText(0 == data.useful ? "" : String.valueOf(data.useful));
			// The special blocks each clear specialLayout, so the last one that applies wins: a
			// thread with special 4 and status bit 4 ends up showing only the floor-grab block.
			holder.specialLayout.setVisibility(mPoPost.is_special ? View.VISIBLE : View.GONE);
			if (mPoPost.is_special) {
				buildRewardView(holder);
			}
			if (4 == mPoPost.special) {
				holder.specialLayout.removeAllViews();
				holder.specialLayout.setVisibility(View.VISIBLE);
				buildActivityView(holder);
			}
			holder.voteButton.setOnClickListener(new OnClick(data));
			// Tests bit 4 of status: status 5 gives 5 & 4 = 4 and shows the block, while status 3
			// gives 0 and skips it.
			if (4 == (mPoPost.status & 4) && 4 != postType) { // 抢楼帖
				buildQianglouView(holder);
			}
			// On the opening post the roles swap: floorTxt reads as report and reportTxt is the
			// like control.
			holder.floorTxt.setText("举报");
			holder.floorTxt.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// isFirstPage is read when the tap happens, not when the row was bound.
					if (isFirstPage) { // 仅首页可举报
						report(data.pid, data.fid);
					}
				}
			});
		} else {
			holder.specialLayout.setVisibility(View.GONE);
			holder.floorTxt.setText(data.floor + "楼");
			holder.reportTxt.setCompoundDrawables(null, null, null, null);
			holder.reportTxt.setText("举报");
			holder.footerPraiseTxt.setCompoundDrawables(null, null, nav_up, null);
			holder.footerPraiseTxt.setText(0 == data.useful ? "" : String.valueOf(data.useful));
			holder.footerPraiseTxt.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(mContext, "2_0_赞");
					// The animation starts before the request returns; postPrise's callback hides
					// the image again whatever the outcome.
					animate(holder);
					postPrise(data.pid, data, PRISE_TYPE_REPLY, (TextView) v,holder.footerLikeImg);
				}
			});
			holder.footerReplyImg.setOnClickListener(new OnClick(data));
			// Best-answer controls appear only in a special thread when a user is logged in.
			if (mPoPost.is_special && null != UserInfo.userInfo) {
				// The set-best button shows only when the viewer wrote the opening post, this
				// reply is by someone else, and no best answer exists yet.
				if (mUid == CachePreferences.getUid(mContext) && mUid != data.authorid && null == mPoPost.best) { // 只有楼主可设置&设置过不可再设
					holder.footerBastImg.setVisibility(View.VISIBLE);
					holder.footerViewBestLineView.setVisibility(View.VISIBLE);
					holder.footerBastImg.setOnClickListener(new OnClick(data));
				} else if (null != mPoPost.best) { // 设置过都显示
					holder.footerBastImg.setVisibility(View.GONE);
					holder.footerViewBestLineView.setVisibility(View.GONE);
					// Once a best answer exists, the first page gets it inserted as row 1, so the
					// badge goes on row 1 only when that row is the best reply.
					holder.footerBastAnswerImg.setVisibility(1 == position && mPoPost.best.pid == data.pid ? View.VISIBLE : View.GONE);
				}
			}
		}
		// The building-star badge follows each post's own rewardfloor flag, for the opening post
		// and for replies.
		holder.footerBuildingImg.setVisibility(1 == data.rewardfloor ? View.VISIBLE : View.GONE);
		// A single listener serves both roles: on the first page's row 0 it sends a like of type
		// PRISE_TYPE_OWNER, on any other row it opens the report screen.
		holder.reportTxt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (position == 0 && isFirstPage) {
					MobclickAgent.onEvent(mContext, "2_0_赞");
					animate(holder);
					postPrise(data.pid, data, PRISE_TYPE_OWNER, (TextView) v,holder.footerLikeImg);
				} else {
					report(data.pid, data.fid);
				}
			}
		});
	}
	// 动画
	@SuppressLint("NewApi")
	private void animate(ViewHolder holder)
	{
		// Fades the like image out while moving it 30 px up over one second; both property changes
		// go to the same ViewPropertyAnimator and run together.
		holder.footerLikeImg.setVisibility(View.VISIBLE);
		
		holder.footerLikeImg.animate().alpha(0).setDuration(1000);
		holder.footerLikeImg.animate().translationY(-30).setDuration(1000);
		
	}

	private void showPicRemind(View view) { // 功能提示
		// Runs only while the stored preference says the hint is off and this builder has not
		// shown it yet; the button then bobs 20 px up and back, reversing without end.
		if (!mSharedPreferencesUtil.isPicRemind() && !isRemind) {
			isRemind = true;
			Button button = (Button) ViewUtils.findView(view, R.id.iv_btn);
			button.setVisibility(View.VISIBLE);
			TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -20);
			animation.setDuration(400);
			animation.setRepeatCount(Animation.INFINITE);
			animation.setRepeatMode(Animation.REVERSE);
			button.setAnimation(animation);
			animation.start();
		}
	}
	
	/**
	 * Rebuilds the content area in message order. Text, smilies and url items become text views,
	 * img items become tappable image rows, and quote items go into the fixed quote area instead
	 * of the list, so only the last quote stays visible. The outer try keeps whatever rendered
	 * before a failing item.
	 */
	private void setContent(ViewHolder holder,final LinearLayout layout, List<PoPostData.PostMessage> mList) {
		try {
			layout.removeAllViews();
			holder.quoteRelativeLayout.setVisibility(View.GONE);
			// Captured by every image click listener; the listeners fire after the loop has
			// finished, so the list then holds every image URL of this post, without the resize
			// query.
			final ArrayList<String> picList = new ArrayList<String>();  //保存图片数据
			for (final PoPostData.PostMessage message : mList) {
				if (!TextUtils.isEmpty(message.type) && (POST_MESSAGE_TYPE_TEXT.equals(message.type) || POST_MESSAGE_TYPE_SMILIES.equals(message.type))) {
					TextView tv = (TextView) mInflater.inflate(R.layout.items_post_textview, layout, false);
					tv.setText(message.content);
					tv.setLineSpacing(1, 1.2f);
					layout.addView(tv);
				} else if (!TextUtils.isEmpty(message.type) && message.type.equals(POST_MESSAGE_TYPE_IMG)) {
					picList.add(message.content);
					LinearLayout rl = (LinearLayout) mInflater.inflate(R.layout.forum_items_post_imageview, layout, false);
					final ImageView iv = (ImageView) rl.findViewById(R.id.iv_content);
					showPicRemind(rl);
					// For example, content "a.jpg" with a 540x960 half screen gives
					// "a.jpg?imageView/2/w/540/h/960"; this sized URL is both the view tag and the
					// cache key.
					final String picUrl = message.content+"?imageView/2/w/"+mWidth+"/h/"+mHeight;
					iv.setTag(picUrl);
					// On Wi-Fi the image loads at once; otherwise only a file-cached copy is
					// shown, or else a tap-to-load placeholder.
					if(MobileUtil.isWifi(mContext)){
						loadImage(iv, picUrl);
					}else {
						Bitmap cacheBitmap = FileCache.getInstance().getBmp(picUrl);
						if(cacheBitmap == null){
							iv.setImageResource(R.drawable.pic_click);
						}else{
							iv.setImageBitmap(cacheBitmap);
						}
					}
					iv.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							// The first tap on an uncached image loads it; once it is cached, a
							// tap opens PhotoBrowser with the URL cut before its first "?", e.g.
							// "a.jpg?imageView/..." becomes "a.jpg".
							Bitmap cacheBitmap = FileCache.getInstance().getBmp(picUrl);
							if(cacheBitmap == null){
								loadImage(iv, picUrl);
							}else{
								Intent intent = new Intent(mContext, PhotoBrowser.class);
								intent.putExtra("picPath", picUrl.substring(0, picUrl.indexOf("?")));
								intent.putStringArrayListExtra("listPath", picList);
								((Activity) mContext).startActivityForResult(intent, MyActivityResultCode.IMG_DETAILS);
							}
						}
					});
					layout.addView(rl);
				} else if (!TextUtils.isEmpty(message.type) && POST_MESSAGE_TYPE_URL.equals(message.type)) {
					TextView tv = (TextView) mInflater.inflate(R.layout.items_post_textview, layout, false);
					setTextUrl(tv, message.content, message.url);
					layout.addView(tv);
				} else if (!TextUtils.isEmpty(message.type) && POST_MESSAGE_TYPE_QUOTE.equals(message.type)) {
					try {
						holder.quoteRelativeLayout.setVisibility(View.VISIBLE);
						// The quote content is split at CRLF: the first line is shown as the
						// quoted author, the second as the quoted text. Content with fewer than
						// two lines throws here and is caught below, so the rest of the post still
						// renders.
						String []is_quote_content = message.content.split("\r\n");
						holder.quoteAuthorTxt.setText(is_quote_content[0]);
						holder.quoteContentTxt.setText(is_quote_content[1]);
					} catch (Exception e) {
						Log.e(TAG, "POST_MESSAGE_TYPE_QUOTE is error. ==> " + e.toString());
					}
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "build content is error. ==> " + e.toString());
		}
	}

	private void buildActivityView(ViewHolder holder) {
		// Needs mPoPost.activity to be non-null. The optional poster image comes first, followed
		// by one row per entry from initActivityInfo.
		holder.specialLayout.setOrientation(LinearLayout.VERTICAL);
		if (!TextUtils.isEmpty(mPoPost.activity.attachurl)) {
			LinearLayout rl = (LinearLayout) mInflater.inflate(R.layout.forum_items_post_imageview, holder.specialLayout, false);
			ImageView iv = (ImageView) rl.findViewById(R.id.iv_content);
			iv.setTag(mPoPost.activity.attachurl);
			loadImage(iv, mPoPost.activity.attachurl);
			holder.specialLayout.addView(rl);
		}
		// 活动内容
		List<PoSortChoice> contentList = initActivityInfo();
		buildTextItem(holder, contentList);
		
		holder.activityButton.setVisibility(View.VISIBLE);
		// Cuts the current millisecond time to as many digits as starttimeto has, so a 10-digit
		// seconds value is compared in seconds: now 1600000000123 becomes 1600000000.
		long activityTimeMilli = Long.valueOf(String.valueOf(System.currentTimeMillis()).substring(0, String.valueOf(mPoPost.activity.starttimeto).length()));
		// A starttimeto of 0 means no end is set, so the activity never counts as ended; once it
		// has ended, the button changes look and tapping it does nothing.
		final boolean ended = 0 != mPoPost.activity.starttimeto && activityTimeMilli > mPoPost.activity.starttimeto; //活动结束
		holder.activityButton.setBackgroundResource(ended ? R.drawable.ic_post_vote_result_btn_bg : R.drawable.ic_post_vote_btn_bg);
		holder.activityButton.setText(ended ? R.string.page_detail_activity_end_btn_txt : R.string.page_detail_activity_btn_txt);
		holder.activityButton.setHeight(DensityUtil.dip2px(mContext, 50));
		holder.activityButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!ended) {
					IntentHelper.intentJoinActiveActivity((Activity) mContext, mTid);
				} 
			}
		});
	}

	private void buildTextItem(ViewHolder holder, List<PoSortChoice> contentList) {
		// Adds one row per entry after whatever specialLayout already holds; an empty key hides
		// the name column so only the value shows.
		for (PoSortChoice content : contentList) {
			LinearLayout activityLayout = (LinearLayout) mInflater.inflate(R.layout.forum_layout_post_activity_item, holder.specialLayout, false);
			TextView name = (TextView) activityLayout.findViewById(R.id.activity_name_txt);
			TextView value = (TextView) activityLayout.findViewById(R.id.activity_value_txt);
			name.setText(content.k);
			name.setVisibility(TextUtils.isEmpty(content.k) ? View.GONE : View.VISIBLE);
			value.setText(content.v);
			holder.specialLayout.addView(activityLayout);
		}
	}
	// url
	private void setTextUrl(TextView tv, String content, String url) {
		// The span covers the whole text. LinkMovementMethod is needed for taps on a ClickableSpan
		// to reach onClick, and append works here because each text view is freshly inflated.
		SpannableString spannableString = new SpannableString(content);
		TextClickSpan textClickSpan = new TextClickSpan(url);
		spannableString.setSpan(textClickSpan, 0, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		tv.append(spannableString);
		tv.setMovementMethod(LinkMovementMethod.getInstance());
	}

	private class TextClickSpan extends ClickableSpan {
		private String url;

		public TextClickSpan(String url) {
			this.url = url;
		}

		@Override
		public void onClick(View widget) {
			if (!TextUtils.isEmpty(url)) {
				String regex = "http://bbs.forum.example/thread(-[^-]*-)1-1.html";
				Pattern pattern = Pattern.compile(regex);
				Matcher matcher = pattern.matcher(url);
				if (matcher.matches()) {
					IntentHelper.intentPostDetailActivity((Activity) mContext, Integer.valueOf(matcher.group(1).substring(1, matcher.group(1).length() - 1)));
				} else {
					if(!StoreWebUtil.getInstance((Activity) mContext).operateUrlLoading(url)){
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						if (!url.contains("http://") && !url.contains("https://")) {
							url = "http://" + url;
						}
						Uri content_url = Uri.parse(url);
						intent.setData(content_url);
						mContext.startActivity(intent);						
					}
				}
			}
		}
	}

	private void buildRewardView(ViewHolder holder) {
		// Replaces the whole special block; price is shown as its absolute value (-20 shows 20),
		// and the status image reflects whether a best answer exists yet.
		holder.specialLayout.removeAllViews();
		LinearLayout layout = (LinearLayout) mInflater.inflate(R.layout.forum_layout_post_reward_item, holder.specialLayout, false);
		TextView jindouTxt = (TextView) ViewUtils.findView(layout, R.id.post_detail_jindou_tv);
		ImageView rewardStatusImg = (ImageView) ViewUtils.findView(layout, R.id.post_detail_solve_no_img);
		int jindou = Math.abs(mPoPost.price);
		jindouTxt.setText(mContext.getString(R.string.forum_post_detail_reward_jindou, jindou));
		rewardStatusImg.setImageResource(null == mPoPost.best ? R.drawable.post_solve_no : R.drawable.post_solve_yes);
		holder.specialLayout.addView(layout);
	}

	private void setBest(final int pid) {
		// Sends the thread id and reply id by PUT. On success the user is only told to refresh,
		// because nothing in the list is updated here; a null result just closes the dialog.
		mDialog.show();
		AsyncTaskUtils.doAsync(new AsyncTaskCallable<BaseFiled>() {
			public BaseFiled onAsync() throws Exception {
				String result = HttpClientUtils.get(mContext).executePut(HttpUrlParas.BEST_ANSWER, ParamsHelper.setBest(mTid, pid));
				return GsonUtils.fromJson(result, BaseFiled.class);
			}

			public void onPost(BaseFiled result) {
				mDialog.dismiss();
				if (null != result) {
					if (0 != result.error_code) {
						ToastUtils.showToast(mContext, result.error_message);
					} else {
						ToastUtils.showToast(mContext, "设置最佳答案成功，请刷新");
					}
				}
			}
		});
	}

	/**
	 * 点赞
	 * 
	 * @param pid
	 */
	private void postPrise(final int pid,final PoPostData po, final int first,TextView textView, final ImageView praiseImg) {
		// first is PRISE_TYPE_REPLY or PRISE_TYPE_OWNER. On success the label shows the bound
		// count plus one (useful 4 shows 5) with the liked icon; po.useful itself is not changed.
		mDialog.show();
		mPriseTextView = textView;
		AsyncTaskUtils.doAsync(new AsyncTaskCallable<BaseFiled>() {
			public BaseFiled onAsync() throws Exception {
				String result = HttpClientUtils.get(mContext).executePost(HttpUrlParas.PRAISE, ParamsHelper.postPrise(mTid, pid, first, mPoPost.special));
				return GsonUtils.fromJson(result, BaseFiled.class);
			}

			public void onPost(BaseFiled result) {
				mDialog.dismiss();
				praiseImg.setVisibility(View.GONE);
				if (null != result) {
					if (0 != result.error_code) {
						ToastUtils.showToast(mContext, result.error_message);
					} else {
						if (null != mPriseTextView) {
							Drawable nav_up=mContext.getResources().getDrawable(R.drawable.post_btn_liked);
							nav_up.setBounds(0, 0, nav_up.getIntrinsicWidth(), nav_up.getIntrinsicHeight());
							mPriseTextView.setCompoundDrawables(null, null, nav_up, null);
							mPriseTextView.setText(""+(po.useful+1));
						}
						ToastUtils.showToast(mContext, "赞一个");
					}
				}
			}
		});
	}
	
	// 举报
	private void report(int pid, int fid) {
		// Opens the report screen with the thread id, forum id and reply id under the extra_data
		// keys; no login check is made here.
		Intent intent = new Intent(mContext, ReportReasonActivity.class);
		intent.putExtra("extra_data", mTid); // 主题ID
		intent.putExtra("extra_data2", fid); // 论坛ID
		intent.putExtra("extra_data3", pid); // 主题中回复ID
		mContext.startActivity(intent);
	}
	
	/**
	 * 建抢楼
	 */
	private void buildQianglouView(ViewHolder holder) {
		// Replaces any reward or activity block with the floor-grab rows from initQiangLouInfo.
		holder.specialLayout.removeAllViews();
		holder.specialLayout.setVisibility(View.VISIBLE);
		holder.specialLayout.setOrientation(LinearLayout.VERTICAL);
		List<PoSortChoice> activityList = initQiangLouInfo();
		buildTextItem(holder, activityList);
	}

	/**
	 * One listener type for the avatar, set-best, quote-reply and vote views, telling them apart
	 * by view id; it keeps the post it was created for.
	 */
	private class OnClick implements OnClickListener {
		private PoPostData data = null;

		public OnClick(PoPostData data) {
			this.data = data;
		}

		public void onClick(View v) {
			if (v.getId() == R.id.post_detail_author_img) {
				MobclickAgent.onEvent(mContext, "2_0_点击用户头像");
				Intent intent = new Intent(mContext, OthersPersonalCenterActivity.class);
				intent.putExtra("uid", data.authorid);
				mContext.startActivity(intent);
			} else if (v.getId() == R.id.post_detail_best_img) {
				MobclickAgent.onEvent(mContext, "2_0_设为最佳");
				// 设为最佳
				setBest(data.pid);
			} else if (v.getId() == R.id.post_detail_footer_reply_img) {
				MobclickAgent.onEvent(mContext, "2_0_引用回复");
				Intent intent = new Intent();
				// When logged in, opens the reply screen in quote mode; quote2 uses the content of
				// the post's last message item, so the post needs at least one item. Otherwise the
				// user is sent to login for a result.
				if (LoginUtil.hasLogined(mContext)) {
					intent.setClass(mContext, PostReplyActivity.class);
					intent.putExtra("is_quote", true);
					intent.putExtra("quote1", data.author + " " + data.dateline);
					intent.putExtra("quote2", data.message.get(data.message.size() - 1).content);
					intent.putExtra("fid", mPoPost.fid);
					intent.putExtra("tid", mTid);
					intent.putExtra("pid", data.pid);
					intent.putExtra("title", "引用回复");
					((Activity) mContext).startActivityForResult(intent, MyActivityResultCode.POST_REPLY);
				} else {
					ToastUtils.showToast(mContext, "请先登录再发表回复");
					intent.setClass(mContext, LoginActivity.class);
					((Activity) mContext).startActivityForResult(intent, MyActivityResultCode.LOGIN_REQUEST);
				}
			} else if (v.getId() == R.id.post_detail_vote_btn) {
				// Opens voting and passes whether the current user is the thread author. A user
				// who is not logged in counts as not the author.
				IntentHelper.intentVoteActivity((Activity) mContext, mTid, null != UserInfo.userInfo && mUid == UserInfo.userInfo.uid ? true : false);
			}
		}

	}

	private List<PoSortChoice> initQiangLouInfo() {
		// The first row has an empty key, so only the formatted stopfloor text shows. Start and
		// end rows are added only when nonzero, and their second values are multiplied by 1000 for
		// Date.
		List<PoSortChoice> activityList = new ArrayList<PoSortChoice>();
		PoSortChoice sortChoice = new PoSortChoice();
		sortChoice.k = "";
		sortChoice.v = mContext.getResources().getString(R.string.post_detail_stopfloor, mPoPost.stopfloor);
		activityList.add(sortChoice);
		
		if (0L != mPoPost.starttimefrom) {
			PoSortChoice sortChoice2 = new PoSortChoice();
			sortChoice2.k = mContext.getResources().getString(R.string.post_detail_starttimefrom);
			sortChoice2.v = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(mPoPost.starttimefrom * 1000L));
			activityList.add(sortChoice2);
		}
		if (0L != mPoPost.starttimeto) {
			PoSortChoice sortChoice2 = new PoSortChoice();
			sortChoice2.k = mContext.getResources().getString(R.string.post_detail_starttimeto);
			sortChoice2.v = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(mPoPost.starttimeto * 1000L));
			activityList.add(sortChoice2);
		}
		PoSortChoice sortChoice2 = new PoSortChoice();
		sortChoice2.k = mContext.getResources().getString(R.string.post_detail_rewardfloor);
		// rewardfloor is used as stored, with no formatting.
		sortChoice2.v = mPoPost.rewardfloor;
		activityList.add(sortChoice2);
		return activityList;
	}

	// 数据赋值
	private List<PoSortChoice> initActivityInfo() { // 初始化活动内容
		// Lists type, optional start and end, place and gender; gender 0 means no requirement, 1
		// male, any other value female. Expiration and cost rows are left out when their values
		// are 0.
		List<PoSortChoice> activityList = new ArrayList<PoSortChoice>();
		PoSortChoice sortChoice = new PoSortChoice();
		sortChoice.k = "活动类型：";
		sortChoice.v = mPoPost.activity.classname;
		activityList.add(sortChoice);
		if (0L != mPoPost.activity.starttimefrom) {
			PoSortChoice sortChoice2 = new PoSortChoice();
			sortChoice2.k = "开始时间：";
			sortChoice2.v = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(mPoPost.activity.starttimefrom * 1000L));
			activityList.add(sortChoice2);
		}
		if (0L != mPoPost.activity.starttimeto) {
			PoSortChoice sortChoice2 = new PoSortChoice();
			sortChoice2.k = "结束时间：";
			sortChoice2.v = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(mPoPost.activity.starttimeto * 1000L));
			activityList.add(sortChoice2);
		}
		PoSortChoice sortChoice2 = new PoSortChoice();
		sortChoice2.k = "活动地点：";
		sortChoice2.v = mPoPost.activity.place;
		activityList.add(sortChoice2);
		
		sortChoice2 = new PoSortChoice();
		sortChoice2.k = "性 别：";
		if (0 == mPoPost.activity.gender) {
			sortChoice2.v = "无要求";
		} else if (1 == mPoPost.activity.gender) {
			sortChoice2.v = "男";
		} else {
			sortChoice2.v = "女";
		}
		activityList.add(sortChoice2);

		if (0 != mPoPost.activity.expiration) {
			PoSortChoice sortChoice3 = new PoSortChoice();
			sortChoice3.k = "截至时间：";
			sortChoice3.v = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(mPoPost.activity.expiration * 1000L));
			activityList.add(sortChoice3);
		}
		if (0 != mPoPost.activity.credit) {
			sortChoice2 = new PoSortChoice();
			sortChoice2.k = "每人花销：";
			sortChoice2.v = String.valueOf(mPoPost.activity.credit);
			activityList.add(sortChoice2);
		}
		return activityList;
	}

	/**
	 * Child views of one row, found once in onCreateView and stored as the row's tag so
	 * onUpdateView can reach them without another lookup.
	 */
	private class ViewHolder {
		// Special View
		public LinearLayout specialLayout = null;
		// Haeder View
		public CircleImageView authorImg = null;
		public TextView authorTxt = null;
		public TextView timeTxt = null;
		public TextView reportTxt = null;
		public TextView floorTxt = null;
		// Content View
		public RelativeLayout quoteRelativeLayout = null;
		public TextView quoteAuthorTxt = null;
		public TextView quoteContentTxt = null;
		public LinearLayout contentLinearLayout = null;
		public Button voteButton = null;
		public Button activityButton = null;
		public RelativeLayout floorRelativeLayout = null;
		// Footer View
		public TextView footerPraiseTxt = null;
		public ImageView footerReplyImg = null;
		public ImageView footerLikeImg=null;//点赞时图标的动画
		public ImageView footerBastAnswerImg = null;
		public ImageView footerBuildingImg = null;
		public ImageView footerBastImg = null;
		public View footerViewBestLineView = null;
	}
}
