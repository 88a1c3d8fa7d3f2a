/*
 * Shows the community home's daily recommendation list inside its own vertical layout.
 * getRecommends fetches the list over HTTP. handleRecommendResult hides the view when the reply or
 * its data is empty; otherwise it fills a new adapter and shows the view. Taps on an item come
 * back through onRecommendItemClick, which logs an event and opens a web page, a URL or a post,
 * depending on the item's types value.
 */
package com.evnotra.crazy.communitys;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.evnotra.bury.BzAgent;
import com.evnotra.crazy.CrazyApplication;
import com.evnotra.crazy.R;
import com.evnotra.crazy.adapter.TodayRecommendAdapter;
import com.evnotra.crazy.entity.BaseFiledList;
import com.evnotra.crazy.entity.TodayRecommend;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.utils.IntentUtil;
import com.evnotra.crazy.utils.JsonUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.views.AdapterLinearLayout;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class TodayRecommendView extends LinearLayout implements TodayRecommendAdapter
        .OnRecommendClick {

    private Context context;
    private AdapterLinearLayout mLvRecommend;
    private List<TodayRecommend> mTodayRecommends = new ArrayList<>();

    public TodayRecommendView(Context context) {
        super(context);
        initUI(context);
    }

    public TodayRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    public TodayRecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(context);
    }

    public TodayRecommendView(Context context, AttributeSet attrs, int defStyleAttr, int
            defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initUI(context);
    }

    /**
     * Every constructor calls this, so the layout is inflated into this view and the list is found
     * whichever constructor was used.
     */
    private void initUI(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.l_bbs_home_recommend, this);
        setOrientation(VERTICAL);

        mLvRecommend = ViewUtil.findView(this, R.id.lv_recommend);
    }

    /**
     * The owner must call this to load data; until then the list stays empty.
     */
    public void getRecommends() {
        new RequestTask(null).execute(context, new RequestCallback() {
            @Override
            public String requestHttp() {
                return HttpClient.get(context).doGet(ApiUrls.TODAY_RECOMMEND, null);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                handleRecommendResult(result);
            }

            @Override
            public boolean onError(int errorCode, String msg) {
                // Error -9998 returns true without the superclass handling; every other code
                // defers to the superclass.
                return errorCode == -9998 || super.onError(errorCode, msg);
            }

        });
    }

    private void handleRecommendResult(String result) {
        if (TextUtils.isEmpty(result)) {
            setVisibility(GONE);
            return;
        }

        BaseFiledList list = JsonUtil.fromJson(result, new TypeToken<BaseFiledList<TodayRecommend>>() {
        }.getType());
        // A reply that cannot be parsed returns early and leaves the current visibility and items
        // unchanged, unlike an empty reply, which hides the view.
        if (list == null) {
            return;
        }

        if (list.data == null || list.data.size() == 0) {
            setVisibility(GONE);
        } else {
            // The list is cleared and refilled rather than replaced, and a new adapter is built on
            // the application context for each load.
            mTodayRecommends.clear();
            mTodayRecommends.addAll(list.data);

            TodayRecommendAdapter adapter = new TodayRecommendAdapter(CrazyApplication.getInstance
                    (), mTodayRecommends);
            adapter.setRecommendClick(this);
            mLvRecommend.setAdapter(adapter);
            setVisibility(VISIBLE);
        }
    }

    @Override
    public void onRecommendItemClick(TodayRecommend recommend) {
        if (recommend == null) {
            return;
        }
        // The event is logged for every non-null item, even when its fields are missing and
        // nothing opens.
        BzAgent.onEvent(context, "今日推荐");
        // Type 0 opens the detail page for ids, type 1 opens the item's own url, and type 2 opens
        // post tid when it is positive; any other type does nothing.
        switch (recommend.types) {
            case 0://webpage
                if (!TextUtils.isEmpty(recommend.ids)) {
                    //api接口 h5文章
                    IntentUtil.openWebPage(context, recommend.title, ApiUrls.RECOMMEND_DETAIL +
                            recommend.ids);
                }
                break;
            case 1:
                if (!TextUtils.isEmpty(recommend.url)) {
                    //指定的url
                    IntentUtil.openUrl(context, recommend.title, recommend.url);
                }
                break;
            case 2://thread
                if (recommend.tid > 0) {
                    //帖子
                    IntentUtil.openPostDetail(context, recommend.tid);
                }
                break;
        }
    }
}
