/*
 * Shows reward records under a header with a total amount, in one of two modes set by the
 * "isRewardSpend" intent extra: the balance detail (default) or the rewards the user sent. The
 * mode decides the adapter style, the title, the header layout, the request's type parameter and
 * which amount fills the header. Pull-to-refresh and automatic load-more both go through
 * loadRewardData. It fetches PAGESIZE records, updates the header total through setTotalAmount and
 * appends rows to dataList through refreshListView. pageIndex and hasLoadAllMsg track paging, and
 * a header link opens this same activity in sent-rewards mode.
 */
package com.evnotra.crazy.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.adapter.BalanceDetailAdapter;
import com.evnotra.crazy.entity.BaseFiled;
import com.evnotra.crazy.entity.RewardUserEntity;
import com.evnotra.crazy.entity.RewardUserEntity.RewardItem;
import com.evnotra.crazy.fragments.dialog.CommonDialogStyle2Fragment;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.utils.JsonUtil;
import com.evnotra.crazy.utils.MoneyUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.views.OvulationPullDownView;
import com.evnotra.crazy.views.OvulationPullDownView.OnPullDownListener;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 余额明细（钱花在哪里）-奖赏明细
 * 
 */
public class BalanceDetailActivity extends BaseFragmentActivity {

	private ArrayList<RewardItem> dataList;// 奖赏列表数据-收到/或在奖励（钱花在哪里-仓鼠的奖赏）

	private TextView tv_total_mount;
	private BalanceDetailAdapter adapter;

	private OvulationPullDownView ovulationPullDownView;

	// 分页加载
	private static final int PAGESIZE = 30;
	private int pageIndex = 1;
	private boolean isRewardSpend = false; // 是否是钱花在哪里-仓鼠的奖赏
	private boolean hasLoadAllMsg = false;

	private View mHeaderView = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_activity_common_listview);
		// Must run before initData and initUI, since the adapter style, title and header all
		// depend on isRewardSpend.
		getIntentData();
		initData();
		initUI();
		ovulationPullDownView.refreshView();
	}

	private void getIntentData() {
		isRewardSpend = getIntent().getBooleanExtra("isRewardSpend", false);
	}

	private void initData() {
		dataList = new ArrayList<RewardItem>();
		initAdapter();
	}

	private void initAdapter() {
		// Sent-rewards mode uses adapter style 2; the default balance view uses style 1.
		if (isRewardSpend) {
			adapter = new BalanceDetailAdapter(this, dataList,
					2);
		} else {
			adapter = new BalanceDetailAdapter(this, dataList,
					1);
		}
	}

	@Override
	public void initUI() {

		setTopBar();
		setTopBarTitle(isRewardSpend ? "发出的打赏" : "余额明细");
		ovulationPullDownView = (OvulationPullDownView) ViewUtil.findView(this,
				R.id.lvContent);
		ListView lv = ovulationPullDownView.getListView();
		lv.setDivider(new ColorDrawable(Color.TRANSPARENT));
		lv.setAdapter(adapter);

		// Unlike a manual load-more, reaching the bottom of the list triggers onMore by itself.
		ovulationPullDownView.setAutoLoadAtButtom(true);
		ovulationPullDownView.setOnPullDownListener(new OnPullDownListener() {

			@Override
			public void onRefresh() {
				loadRewardData(true);
			}

			@Override
			public void onMore() {
				loadRewardData(false);
			}
		});
		
		mHeaderView = LayoutInflater.from(this).inflate(
				R.layout.balance_detail_header, null);
		tv_total_mount = (TextView) ViewUtil.findView(mHeaderView,
				R.id.tv_total_mount);
		// Registers this activity as the click listener for both header links, which onClick
		// handles.
		ViewUtil.findView(mHeaderView, R.id.tv_reward_spend,
				BalanceDetailActivity.this);
		ViewUtil.findView(mHeaderView, R.id.tv_balance_details,
				BalanceDetailActivity.this);
		initHeader();
		lv.addHeaderView(mHeaderView);
	}

	private void initHeader() {
		// Sent-rewards mode hides the right-hand part of the header and retitles the total; the
		// default mode keeps the inflated layout.
		if (isRewardSpend) {
			// 发出的打赏
			ViewUtil.findView(mHeaderView, R.id.ll_right).setVisibility(
					View.GONE);
			((TextView) ViewUtil.findView(mHeaderView, R.id.tv_balance_title))
					.setText("我发出的打赏(元)");
		}

	}

	private void loadRewardData(final boolean isRefresh) {
		if (isRefresh) {
			hasLoadAllMsg = false;
		}

		// Once the last short page has arrived, load-more sends no request and only ends the
		// indicator. A refresh clears the flag first, so it always reaches the server.
		if (hasLoadAllMsg) {
			ovulationPullDownView.notifyDidMore();
		} else {
			RequestTask requestTask = new RequestTask(null);
			requestTask.request(this, new RequestCallback() {

				@Override
				public String requestHttp() {
					StringBuilder urlBuilder = new StringBuilder();
					// The type values run opposite to the adapter styles: sent rewards request
					// type 1, and the balance view requests type 2.
					int type = isRewardSpend ? 1 : 2;
					urlBuilder.append(ApiUrls.REWARD_LIST).append("page=")
							.append(isRefresh ? 1 : pageIndex).append("&limit=")
							.append(PAGESIZE).append("&type=").append(type);
					return HttpClient.getInstance(getApplicationContext())
							.doGet(urlBuilder.toString(), null);
				}

				@Override
				public void onSuccess(String json) {
					BaseFiled<RewardUserEntity> mBaseFiled = JsonUtil
							.fromJson(
									json,
									new TypeToken<BaseFiled<RewardUserEntity>>() {
									}.getType());
					List<RewardItem> data;
					// Kept when the response cannot be parsed or has no data, so the header still
					// shows a zero total.
					String totalAmonut = "0.00";
					if (mBaseFiled == null || mBaseFiled.data == null) {
						data = new ArrayList<RewardItem>();
					} else {
						data = mBaseFiled.data.optList();
						// Sent-rewards mode shows amount, cast to long before formatting; the
						// balance view shows remain_amount.
						totalAmonut = isRewardSpend ? MoneyUtil
								.formatAmount((long) mBaseFiled.data.amount)
								: MoneyUtil
										.formatAmount(mBaseFiled.data.remain_amount);
					}

					// Handled before refreshListView, so a refresh replaces the rows and restarts
					// paging from page 1. refreshListView then advances pageIndex to 2.
					if (isRefresh) {
						dataList.clear();
						pageIndex = 1;
					}
					// The header total is rewritten on every handled response, load-more pages
					// included.
					setTotalAmount(tv_total_mount, totalAmonut);
					refreshListView(data);
				}

				@Override
				public void onFinally() {
					super.onFinally();
					if (isRefresh) {
						ovulationPullDownView.refreshComplete();
					} else {
						ovulationPullDownView.notifyDidMore();
					}
				}
			});
		}
	}

	/**
	 * Splits the amount at the decimal point and draws the integer part at 36dp and the fraction
	 * at 20dp. Example: "128.50" becomes "128" in the large size followed by ".50" in the small
	 * size. A null or empty amount is drawn as "0.00".
	 */
	private void setTotalAmount(TextView tv, String numStr) {

		if (numStr == null || TextUtils.isEmpty(numStr)) {
			numStr = "0.00";
		}

		String[] splitNum = numStr.split("\\.");
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
		if (splitNum.length != 0) {
			SpannableString beforePoint = new SpannableString(splitNum[0]);
			AbsoluteSizeSpan integerFontSize = new AbsoluteSizeSpan(36, true);
			beforePoint.setSpan(integerFontSize, 0, beforePoint.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableStringBuilder.append(beforePoint);

			SpannableString afterPoint = new SpannableString("." + splitNum[1]);
			AbsoluteSizeSpan decimalFontSize = new AbsoluteSizeSpan(20, true);
			afterPoint.setSpan(decimalFontSize, 0, afterPoint.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableStringBuilder.append(afterPoint);
		}
		tv.setText(spannableStringBuilder);
	}

	private void refreshListView(List<RewardItem> data) {

		dataList.addAll(data);
		adapter.notifyDataSetChanged();
		pageIndex++;
		// Example with PAGESIZE 30: a full page of 30 keeps loading open. A page of 12, or an
		// empty page, marks the list as complete.
		if (data.size() != PAGESIZE) {
			hasLoadAllMsg = true;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_reward_spend:// 钱花在哪
			Intent intent = new Intent();
			// Opens a new instance of this activity; the extra below switches it to sent-rewards
			// mode.
			intent.setClass(BalanceDetailActivity.this,
					BalanceDetailActivity.class);
			intent.putExtra("isRewardSpend", true);
			startActivity(intent);
			break;
		case R.id.tv_balance_details:// 余额明细说明
			showDialog();
			break;
		default:
			break;
		}
	}

	private void showDialog() {
		CommonDialogStyle2Fragment dialogStyle = new CommonDialogStyle2Fragment();
		// The dialog shows the balance explanation text with an exit button and a "确定" right
		// button; the title and left button text are empty.
		dialogStyle.setTitle("").setMessage(getResources().getString(R.string.reward_balance_illustration)).isShowPic(false).setShowExitBtn(true)
				.setLeftButtonText("").setRightButtonText("确定");
		dialogStyle.show(getSupportFragmentManager(), "illustration");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
