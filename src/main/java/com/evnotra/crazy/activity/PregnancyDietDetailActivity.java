/*
 * Shows the detail screen for one pregnancy diet item that arrives in the launching Intent. The
 * screen has a zooming image header with the title, the alias and a buy button, a list of detail
 * nodes, and a title bar whose background and buttons fade as the header scrolls away. onCreate
 * checks connectivity once and reads the item. It then builds the views in initUI and loads the
 * detail, from the server through RequestTask when online or from DietDetailLoader when offline.
 * Both load paths end in updataDietView, which relies on ibBuy and the adapter that initUI set up.
 * The same network flag also gates sharing.
 */
package com.evnotra.crazy.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.Space;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.onekeyshare.ShareCrazy;

import com.evnotra.crazy.R;
import com.evnotra.crazy.diet.DietDetailAdapter;
import com.evnotra.crazy.diet.DietDetailLoader;
import com.evnotra.crazy.entity.BaseFiled;
import com.evnotra.crazy.entity.DietDetailItem;
import com.evnotra.babytracker.entity.DietItem;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.https.ImageLoader;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.utils.DensityUtil;
import com.evnotra.crazy.utils.NetworkUtil;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.utils.DialogUtils;
import com.evnotra.crazy.utils.JsonUtil;
import com.evnotra.crazy.utils.IntentUtil;
import com.evnotra.lib.utilandview.view.PullZooInListView;
import com.evnotra.crazy.widget.DefineProgressDialog;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Map;

/**
 * 孕期饮食详情Activity
 */
public class PregnancyDietDetailActivity extends BaseFragmentActivity {

    @BindView(R.id.btn_back)
    ImageButton ibBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_title_right)
    Button btnTitleRight;
    /**
     * Made transparent in initUI, so that rlTitle's background, which setTitleLayout drives from
     * the scroll position, is the colour the bar shows.
     */
    @BindView(R.id.rl_title_real)
    RelativeLayout rlTitleReal;
    @BindView(R.id.rl_title)
    View rlTitle;
    @BindView(R.id.view_line_bottom)
    View vBottomLine;
    @BindView(R.id.pzil_diet)
    PullZooInListView pzilDiet;

    private DietItem mDietItem;
    /**
     * Read once in onCreate and never refreshed. It picks network or local loading, and when
     * false, shareDiet does nothing.
     */
    private boolean isNetworkAva = true;
    private DietDetailAdapter dietDetailAdapter;
    /**
     * Set by updataDietView and null until the detail loads, so the buy button does nothing before
     * then.
     */
    private String buyFoodUrl;
    /**
     * Buy button inside the header, assigned in setupHeadView only when mDietItem is non-null.
     */
    private View ibBuy;

    /**
     * Does nothing for a null item. The item travels under "extra_data", the key onCreate reads
     * back. FLAG_ACTIVITY_NEW_TASK is added because Android needs it to start an activity from a
     * context that is not an Activity.
     */
    public static void launch(Context context, @Nullable DietItem dietItem) {
        if (dietItem != null) {
            Intent intent = new Intent(context, PregnancyDietDetailActivity.class);
            intent.putExtra("extra_data", dietItem);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_pregnancy_diet_detail);
        // Must run before initUI, which uses every bound view.
        ButterKnife.bind(this);
        isNetworkAva = NetworkUtil.isNetworkAvailable(this);
        mDietItem = (DietItem) getIntent().getSerializableExtra("extra_data");
        // initUI must come before getDietDetail, because updataDietView writes to ibBuy and to the
        // adapter that initUI creates.
        initUI();
        getDietDetail();
    }

    @Override
    public void initUI() {
        setTopBar();
        ibBack.setLayoutParams(new RelativeLayout.LayoutParams(DensityUtil.dip2px(this, 36.0F), DensityUtil.dip2px(this, 44.0F)));
        if (mDietItem != null) {
            setTopBarTitle(mDietItem.title);
        }

        btnTitleRight.setVisibility(View.VISIBLE);
        btnTitleRight.setOnClickListener(this);
        // Text is cleared so only the share drawable shows.
        btnTitleRight.setText("");
        btnTitleRight.setBackgroundResource(R.drawable.common_btn_share_bbg_sel);

        rlTitleReal.setBackgroundColor(Color.TRANSPARENT);

        final View headView = LayoutInflater.from(this).inflate(R.layout.l_diet_detail_headview, pzilDiet, false);
        ImageView ivHeadBg = (ImageView) ViewUtil.findView(headView, R.id.iv_head_bg);
        // Header height is three quarters of the screen width in integer pixels. For example, 1080
        // px wide gives 810 px, and the same value is passed to setZoomImage.
        int headImageHeight = DensityUtil.getScreenWidth(this) * 3 / 4;
        ivHeadBg.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headImageHeight));
        ivHeadBg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        setupHeadView(headView);
        // The header is filled before it is added. Passing false makes the header and footer rows
        // non-selectable.
        pzilDiet.addHeaderView(headView, null, false);
        pzilDiet.setZoomImage(ivHeadBg, headImageHeight);
        pzilDiet.addFooterView(getFooterView(), null, false);
        // Starts empty. Rows arrive through addData in updataDietView.
        dietDetailAdapter = new DietDetailAdapter(this, new ArrayList<>());
        pzilDiet.setAdapter(dietDetailAdapter);

        pzilDiet.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                float alpha = 1;
                // Alpha is the fraction of the header scrolled above the list top, where H is the
                // header height. A top of 0 gives 0, and a top of -H/2 gives 0.5. Once the header
                // is no longer the first child, alpha stays 1 and the bar is fully opaque. The
                // height check avoids dividing by zero before layout.
                if (view.getChildAt(0) == headView) {
                    if (headView.getHeight() > 0) {
                        alpha = -headView.getTop() / (float) headView.getHeight() * 1.0F;
                    }
                }
                setTitleLayout(alpha);
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void setupHeadView(View headView) {
        // With no item nothing is filled and ibBuy stays null.
        if (mDietItem != null) {
            ImageView ivHeadBg = (ImageView) ViewUtil.findView(headView, R.id.iv_head_bg);
            ImageLoader.getInstance().load(mDietItem.thumb)
                    .cacheInMemory(true).cacheOnDisk(true).placeholder(R.drawable.integral_img_commodity_default)
                    .fallback(R.drawable.integral_img_commodity_default).error(R.drawable.integral_img_commodity_default)
                    .into(ivHeadBg, null);

            TextView tvTitle = (TextView) ViewUtil.findView(headView, R.id.tv_title);
            tvTitle.setText(mDietItem.title);

            TextView tvSubTitle = (TextView) ViewUtil.findView(headView, R.id.tv_sub_title);
            // An empty or null alias is shown as 无.
            tvSubTitle.setText("别名: " + (TextUtils.isEmpty(mDietItem.sub_title) ? "无" : mDietItem.sub_title));

            ibBuy = ViewUtil.findView(headView, R.id.ib_buy, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks are ignored until a buy URL has been loaded.
                    if (!TextUtils.isEmpty(buyFoodUrl)) {
                        IntentUtil.openUrl(getContext(), buyFoodUrl);
                    }
                }
            });
        }
    }

    private View getFooterView() {
        Space space = new Space(this);
        // Leaves 72dp of blank space after the last row. AbsListView.LayoutParams is used because
        // list children need that type.
        space.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 72.0F)));
        return space;
    }

    private void setTitleLayout(float alpha) {
        // Skips all updates when alpha is about equal to the title's current alpha, since onScroll
        // fires on every scroll frame.
        if (!ListUtils.isApproxEqual(tvTitle.getAlpha(), alpha)) {
            tvTitle.setAlpha(alpha);
            vBottomLine.setAlpha(alpha);
            // Alpha 0 uses the gradient drawable. Any other value gives white with opacity 255 *
            // alpha truncated, so 0.5 gives 127.
            if (alpha == 0) {
                rlTitle.setBackgroundResource(R.drawable.bg_title_bar_gradient);
            } else {
                rlTitle.setBackgroundColor(Color.argb((int) (255 * alpha), 255, 255, 255));
            }

            // The buttons cross-fade between two icon sets. Below 0.5 the dark-background icons
            // fade out, so 0.25 gives 0.5 opacity. From 0.5 up the normal icons fade in, so 0.75
            // gives 0.5 opacity.
            if (alpha < 0.5) {
                ibBack.setBackgroundResource(R.drawable.common_btn_back_blackbg);
                ibBack.setAlpha((1 - alpha * 2));
                btnTitleRight.setBackgroundResource(R.drawable.common_btn_share_bbg_sel);
                btnTitleRight.setAlpha((1 - alpha * 2));
            } else {
                ibBack.setBackgroundResource(R.drawable.btn_back_selector);
                ibBack.setAlpha((alpha - 0.5F) * 2);
                btnTitleRight.setBackgroundResource(R.drawable.common_btn_share_selector);
                btnTitleRight.setAlpha((alpha - 0.5F) * 2);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_title_right:
                shareDiet();
                break;
            default:
                break;
        }
    }

    private void shareDiet() {
        // Sharing is skipped silently when there was no network at launch, or when code is 0,
        // since code forms the share URL.
        if (!isNetworkAva) {
            return;
        }

        if (mDietItem != null && mDietItem.code != 0) {
            String shareTitle = "孕妇可以吃" + mDietItem.title + "吗?";
            String shareUrl = ApiUrls.DIET_SHARE_URL + mDietItem.code;
            ShareCrazy.showShareDialog(this, shareTitle, "怀孕期间的女性注意啦，饮食可能会影响胎儿的成活率和发育情况噢", mDietItem.thumb, shareUrl, "");
        }
    }

    private void getDietDetail() {
        if (isNetworkAva) {
            getNetDietDetail();
        } else {
            getLocalDietDetail();
        }
    }

    /**
     * The progress dialog is handed to RequestTask. requestHttp sends id=code as a GET to
     * DIET_DETAIL_URL, and onSuccess parses the JSON reply into BaseFiled<DietDetailItem>.
     */
    private void getNetDietDetail() {
        if (mDietItem != null) {
            DefineProgressDialog progressDialog = DialogUtils.createProgressDialog(this, "数据加载中");
            new RequestTask(progressDialog).execute(this, new RequestCallback() {

                @Override
                public String requestHttp() {

                    Map<String, String> params = new ArrayMap<>(1);
                    params.put("id", String.valueOf(mDietItem.code));

                    return HttpClient.getInstance(PregnancyDietDetailActivity.this).doGet(ApiUrls.DIET_DETAIL_URL, params);
                }

                @Override
                public void onSuccess(String json) {
                    try {
                        BaseFiled<DietDetailItem> baseFiled = (BaseFiled<DietDetailItem>) JsonUtil.fromJson(json, new TypeToken<BaseFiled<DietDetailItem>>() {
                        }.getType());
                        // A missing body or missing data leaves the list empty. Parse exceptions
                        // are printed and likewise leave it empty.
                        if (baseFiled != null && baseFiled.data != null) {
                            updataDietView(baseFiled.data);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void getLocalDietDetail() {
        if (mDietItem != null) {
            // Offline path. A null result leaves the list empty.
            DietDetailItem dietDetail = DietDetailLoader.loadDietDetail(this, mDietItem);
            if (dietDetail != null) {
                updataDietView(dietDetail);
            }
        }
    }

    /**
     * Reached only when mDietItem is non-null, which is also when setupHeadView assigned ibBuy.
     */
    private void updataDietView(@NonNull DietDetailItem dietDetailItem) {
        buyFoodUrl = dietDetailItem.getBuyUrl();
        // INVISIBLE hides the button but keeps its space in the header layout.
        ibBuy.setVisibility(TextUtils.isEmpty(buyFoodUrl) ? View.INVISIBLE : View.VISIBLE);
        if (ListUtils.isNotEmpty(dietDetailItem.node_list)) {
            // Works on a copy, so inserting the ad leaves node_list unchanged.
            ArrayList list = new ArrayList<>(dietDetailItem.node_list);

            // 添加广告
            if (dietDetailItem.hasFoodAdExists()) {
                // The ad goes in at index min(size, 2). With five nodes it becomes the third row,
                // and with one node it is added after that node.
                list.add(Math.min(list.size(), 2),
                        dietDetailItem.food_ad.toAdNode());
            }

            dietDetailAdapter.addData(list, true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with MobclickAgent.onPause for session tracking.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
