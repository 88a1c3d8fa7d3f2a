/*
 * Shows the merit wall of one bless activity: the top background image is measured so the
 * highlight block can sit at a scaled offset over it, then one GET fetches up to 50 donation items
 * together with today's top donor and the overall donor count and amount. onCreate fixes the
 * order: the list and adapter first, then the views that bind that adapter, then the sizing that
 * needs those views, then the request. The list is shared between the adapter and refreshListView,
 * so appending to it and notifying is how results reach the screen. Tapping the donate image opens
 * the donation screen with the same activity id used in the request.
 */
package com.evnotra.crazy.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.crazy.CrazyApplication;
import com.evnotra.crazy.R;
import com.evnotra.crazy.adapter.MeritWallAdapter;
import com.evnotra.crazy.entity.BaseFiled;
import com.evnotra.crazy.entity.VirtueEntity;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.utils.DensityUtil;
import com.evnotra.crazy.utils.JsonUtil;
import com.evnotra.crazy.utils.MoneyUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.wxpay.SongZiLingMiaoActivity;
import com.facebook.stetho.common.ArrayListAccumulator;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 送子灵庙功德墙界面
 */
public class MeritWallActivity extends BaseFragmentActivity {

    //分页大小50
    private final static int PAGESIZE = 50;

    private ImageView iv_bg_top;
    private RelativeLayout rl_container_highest;
    private TextView tv_today_highest;
    private TextView tv_amount;
    private TextView tv_no_virtue;//无功德信息时显示
    private TextView tv_virtue;
    private ImageView iv_want_donate;
    private ListView lvVirtue;

    /**
     * The adapter is built with this list instance, and refreshListView adds into it rather than
     * replacing it.
     */
    private List<VirtueEntity.Item> dataList;
    private MeritWallAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_merit_wall);
        // initData must come before initUI, which sets the adapter on the list view; setBackGround
        // must come after initUI because it sizes views found there.
        initData();
        initUI();
        setBackGround();
        loadData();
    }

    /*根据背景图片的缩放比例计算布局位置
    */
    private void setBackGround() {
        BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
        //只解析图片的宽度和高度
        onlyBoundsOptions.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, no pixels are decoded; only outWidth and outHeight are
        // filled in.
        BitmapFactory.decodeResource(getResources(), R.drawable.childtemple_merit_container1, onlyBoundsOptions);

        int screenWidth = DensityUtil.getScreenWidth(this);//屏幕宽度
        //缩放因子：背景布局宽度/图片原始宽度
        float scaleFactor = (float) screenWidth / (float) onlyBoundsOptions.outWidth;
        int scaledWidth = screenWidth;
        // Example: a 1080 px screen and a 720 x 480 image give a factor of 1.5, a height of 720,
        // and a top margin of 154 * 1.5 = 231 for the block below. The casts truncate.
        int scaledHeight = (int) (scaleFactor * onlyBoundsOptions.outHeight);

        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(scaledWidth, scaledHeight);
        iv_bg_top.setLayoutParams(imgParams);

        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        //按缩放比例设置上边距
        contentParams.setMargins(0, (int) (154 * scaleFactor), 0, 0);
        // The 154 offset is scaled by the same factor as the image, so the block stays at the same
        // spot over the image on any screen width.
        rl_container_highest.setLayoutParams(contentParams);
    }

    private void initData() {
        dataList = new ArrayListAccumulator<>();
        adapter = new MeritWallAdapter(this, dataList);
    }

    @Override
    public void initUI() {
        setTopBarTitle("送子灵庙");
        setTopBar();
        setBackBtnToIndexStyle();

        rl_container_highest = ViewUtil.findView(this, R.id.rl_container_highest);
        tv_today_highest = ViewUtil.findView(this, R.id.tv_today_highest);
        tv_amount = ViewUtil.findView(this, R.id.tv_amount);
        tv_no_virtue = ViewUtil.findView(this, R.id.tv_no_virtue);
        tv_virtue = ViewUtil.findView(this, R.id.tv_virtue);
        // onClick below handles this id.
        iv_want_donate = ViewUtil.findView(this, R.id.iv_want_donate, this);
        lvVirtue = ViewUtil.findView(this, R.id.lvVirtue);
        lvVirtue.setAdapter(adapter);
        iv_bg_top = ViewUtil.findView(this, R.id.iv_bg_top);
    }

    private void loadData() {
        new RequestTask(null).execute(this, new RequestCallback() {
            @Override
            public String requestHttp() {
                // Builds a query of the form limit=50&activityid=<bless activity id> appended to
                // the base URL.
                return HttpClient.getInstance(MeritWallActivity.this).doGet(ApiUrls.MERIT_WALL_VIRTUE + "limit=" + PAGESIZE
                    + "&activityid=" + CrazyApplication.getInstance().getCrazyConfig().getBlessActivityId(), null);
            }

            @Override
            public void onSuccess(String result) {
                BaseFiled<VirtueEntity> entity = JsonUtil.fromJson(result, new TypeToken<BaseFiled<VirtueEntity>>(){}.getType());
                // Local list, separate from the field; it is empty when parsing fails or there is
                // no data, so the refresh then adds nothing but still notifies.
                List<VirtueEntity.Item> dataList;
                if (entity != null && entity.data != null) {
                    dataList = entity.data.optList();
                    if (entity.data.first != null) {
                        tv_today_highest.setText(entity.data.first.nickname);
                        // total_fee is cast to long before formatting, and the unit 元 is appended.
                        String amountStr = MoneyUtil.formatAmount((long) entity.data.first.total_fee);
                        tv_amount.setText(amountStr + "元");
                    }
                    // The placeholder is hidden only when the count is above zero; otherwise these
                    // views keep their layout state.
                    if (entity.data.virtue != null && entity.data.virtue.count > 0) {
                        tv_no_virtue.setVisibility(View.GONE);
                        tv_virtue.setVisibility(View.VISIBLE);
                        tv_virtue.setText(getResources().getString(R.string.donator_info,
                                String.valueOf(entity.data.virtue.count), String.valueOf(MoneyUtil.formatAmount((long) entity.data.virtue.total_fee))));
                    }
                } else {
                    dataList = new ArrayList<>();
                }
                // Items are appended, never cleared; loadData runs once from onCreate, so the list
                // is filled once.
                refreshListView(dataList);
            }

            @Override
            public boolean onError(int code, String msg) {
                // Code -9998 is reported as handled by returning true, so the default handling is
                // skipped; every other code goes to the default onError.
                switch (code) {
                    case -9998:
                        return true;
                }
                return super.onError(code, msg);
            }
        });
    }

    private void refreshListView(List<VirtueEntity.Item> newDataList) {
        dataList.addAll(newDataList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_want_donate:
                intentToSongZilingMiaoActivity();
                break;
        }
    }

    private void intentToSongZilingMiaoActivity() {
        Intent intent = new Intent(this, SongZiLingMiaoActivity.class);
        // The donation screen reads the activity id under the key "extra_data".
        intent.putExtra("extra_data", CrazyApplication.getInstance().getCrazyConfig().getBlessActivityId());
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
