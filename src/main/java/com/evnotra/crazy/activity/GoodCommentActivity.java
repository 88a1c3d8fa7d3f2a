/*
 * Shows good reviews in an auto-scrolling pager and sends the user to the app market to leave one.
 * loadData fetches the list, appends it to commentList (which the adapter holds by reference),
 * attaches the page indicator and starts the scroll loop. The comment button first checks whether
 * the mailing data was already submitted. If not, FillWinGiftDataActivity runs first, and only a
 * RESULT_OK return goes on to the market. Coming back from the market, with any result, opens
 * FillRatingActivity and closes this screen.
 */
package com.evnotra.crazy.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.entity.BaseFiledList;
import com.evnotra.babytracker.entity.PoGoodComment;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.https.TypedRequestCallback;
import com.evnotra.crazy.utils.DialogUtils;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.lib.utilandview.view.CirclePageIndicator;
import com.evnotra.crazy.widget.DefineProgressDialog;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * @file 优秀评论列表
 */
public class GoodCommentActivity extends BaseFragmentActivity {

	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult.
	 */
	private static final int RESULT_CODE_FILL_USER_DATA = 2;
	private static final int RESULT_CODE_OPEN_MARKET = 1;

	private static final int AUTO_SCROLL_DELAY = 5000;
	private ViewPager vpComment;
	private CirclePageIndicator cpiVp;
	private CommentAdapter adapter;

	/**
	 * The same list instance the adapter reads, so appending to it and notifying the adapter is
	 * enough to show the new pages.
	 */
	private ArrayList<PoGoodComment> commentList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_good_comment);
		initUI();
		loadData();
	}

	@Override
	public void initUI() {
		setTopBarTitle("优秀评论");
		setTopBar();
		ViewUtil.findView(this, R.id.btn_go_comment, this);
		vpComment = (ViewPager) ViewUtil.findView(this, R.id.vp_comment);
		commentList = new ArrayList<PoGoodComment>();
		adapter = new CommentAdapter(this, commentList);
		vpComment.setAdapter(adapter);
		cpiVp = (CirclePageIndicator) ViewUtil.findView(this, R.id.cpi_vp);
	}

	private void loadData(){
		DefineProgressDialog pdialog = DialogUtils.createProgressDialog(this, null);
		new RequestTask(pdialog).execute(getApplicationContext(), new TypedRequestCallback<BaseFiledList<PoGoodComment>
				>() {
			@Override
			public String requestHttp() {
				return HttpClient.getInstance(getApplicationContext()).doGet(ApiUrls.GOOD_COMMENT,null);
			}

			@Override
			public void onSuccess(BaseFiledList<PoGoodComment> result) {
				handleComments(result);
				super.onSuccess(result);
			}

			private void handleComments(BaseFiledList<PoGoodComment> result) {
				// The indicator and scroll loop start only when data arrived. A null result still
				// notifies the adapter, leaving zero pages.
				if (result!=null && result.data!=null){
					commentList.addAll(result.data);
					cpiVp.setViewPager(vpComment);
					// Each run reposts itself, so this single post keeps the loop going.
					vpComment.postDelayed(autoScrollRunable, AUTO_SCROLL_DELAY);
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			@NonNull
			public Type getType() {
				// The anonymous TypeToken subclass keeps the generic argument, so the reply can be
				// parsed into a BaseFiledList of PoGoodComment.
				return new TypeToken<BaseFiledList<PoGoodComment>>() {
				}.getType();
				}

		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_go_comment:
				clickCommentBtn();
				break;
		}
	}

	/**
	 * 点击去评论按钮
	 */
	private void clickCommentBtn() {
		// Set by FillWinGiftDataActivity after a successful submit.
		boolean isPerfect = spfUtil.isUserDataSubmitted();
		if (isPerfect){
			goToComment();
		}else{
			Intent intent = new Intent();
			intent.setClass(this, FillWinGiftDataActivity.class);
			startActivityForResult(intent, RESULT_CODE_FILL_USER_DATA);
		}
	}

	private void goToComment() {
		// Opens this app's own package in a market app. If no app handles the market URI, the
		// toast tells the user that no market is installed.
		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(uri);
		try {
			startActivityForResult(intent,RESULT_CODE_OPEN_MARKET);
		} catch (ActivityNotFoundException e) {
			showToast("您还没有安装应用市场!");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code is not checked for the market request, so every return from it leads to
		// FillRatingActivity.
		if (requestCode==RESULT_CODE_OPEN_MARKET){
			startActivity(new Intent(this,FillRatingActivity.class));
			finish();
		}else if (requestCode==RESULT_CODE_FILL_USER_DATA && resultCode==RESULT_OK){
			goToComment();
		}
	}

	public Runnable autoScrollRunable = new Runnable() {
		@Override
		public void run() {
			int count = adapter.getCount();
			if (count>0){
				// Wraps from the last page to the first: with 3 pages, page 2 moves to (2+1)%3 =
				// 0. With zero pages the loop stops, because nothing is reposted.
				int nextItem = (vpComment.getCurrentItem() + 1) % count;
				vpComment.setCurrentItem(nextItem, true);
				vpComment.postDelayed(this, AUTO_SCROLL_DELAY);
			}
		}
	};

	class CommentAdapter extends PagerAdapter{

		private List<PoGoodComment> listData;
		private Context context;
		private LayoutInflater inflater;

		public CommentAdapter(Context context,List<PoGoodComment> listData) {
			super();
			this.context = context;
			inflater = LayoutInflater.from(context);
			this.listData = listData;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page is inflated fresh and removed again in destroyItem; the view itself is the
			// page key, which isViewFromObject relies on.
			View itemView = inflater.inflate(R.layout.l_good_comment_item, container, false);
			PoGoodComment comment = listData.get(position);

			((TextView) ViewUtil.findView(itemView,R.id.tv_commont)).setText(comment.content);
			((TextView) ViewUtil.findView(itemView,R.id.tv_user)).setText(comment.username);
			((TextView) ViewUtil.findView(itemView,R.id.tv_market)).setText(comment.store);

			container.addView(itemView);
			return itemView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return listData.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
