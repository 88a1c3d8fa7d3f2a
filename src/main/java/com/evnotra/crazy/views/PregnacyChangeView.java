/*
 * A LinearLayout that shows a baby-change text and a mother-change text for a pregnancy day, and
 * each text opens a web page when tapped. setPregnacyChange(ProStage, int) hides the view unless
 * the stage is HuaiYun, and otherwise delegates to setPregnacyChange(int). That method first
 * renders any JSON cached under the PREGNANCY_CHANGE key, then requests fresh data, caches the raw
 * body and renders it again. mPregDayOld lets a repeat call for the same day skip the request when
 * cached data exists. Unlike a view that loads at construction, nothing is fetched until a setter
 * is called.
 */
package com.evnotra.crazy.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.cache.JsonCache;
import com.evnotra.crazy.entity.BaseFiled;
import com.evnotra.crazy.entity.PregnancyChange;
import com.evnotra.crazy.entity.ProStage;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.utils.IntentUtil;
import com.evnotra.crazy.utils.JsonUtil;
import com.evnotra.crazy.utils.StatisticsUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.google.gson.reflect.TypeToken;

public class PregnacyChangeView extends LinearLayout{

    private TextView tv_baby_change;
    private TextView tv_mother_change;
    /**
     * The last day rendered from cache. It is updated only when cached JSON exists, so with no
     * cache every call requests.
     */
    private int mPregDayOld = 0;
    private Context context;

    public PregnacyChangeView(Context context) {
        super(context);
        init(context);
    }

    public PregnacyChangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PregnacyChangeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public PregnacyChangeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        inflate(context, R.layout.l_pregnacy_change,this);
        tv_baby_change = ViewUtil.findView(this,R.id.tv_baby_change);
        tv_mother_change = ViewUtil.findView(this,R.id.tv_mother_change);
    }

    public void setPregnacyChange(ProStage stage,int pregnancyNum) {
        // Any stage other than HuaiYun, including null, hides the view without touching the cache
        // or the network.
        if( stage==null || stage != ProStage.HuaiYun ){
            setVisibility(GONE);
        } else {
            setPregnacyChange(pregnancyNum);
        }
    }

    public void setPregnacyChange(int pregDay) {
        // The view is shown before any data arrives; handPregnacyChangeResult may hide it again.
        setVisibility(VISIBLE);
        final int pregnancyDay = pregDay;
        // The cache key is the endpoint alone, not the day, so the text shown first may come from
        // an earlier day. For example, with a cache present, a call for day 100 shows it, stores
        // 100 and requests, and a second call for day 100 shows the saved response and returns.
        String json = JsonCache.getInstance().getJson(ApiUrls.PREGNANCY_CHANGE);
        if( !TextUtils.isEmpty(json) ){
            handPregnacyChangeResult(json);
            if( mPregDayOld == pregDay ) {
                return;
            }else{
                mPregDayOld = pregDay;
            }
        }
        RequestTask task = new RequestTask(null);
        task.execute(context, new RequestCallback() {

            @Override
            public String requestHttp() {
                // For example, day 100 requests day=94, while day 280 is sent unchanged.
                int day = pregnancyDay == 280 ? pregnancyDay : (pregnancyDay - 6);
                String url = ApiUrls.PREGNANCY_CHANGE + "day=" + day;
                return HttpClient.getInstance(context).doGet(url,null);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The raw body is cached before parsing, so even a response that ends up hiding
                // the view becomes the next call's cached text.
                JsonCache.getInstance().saveJson(ApiUrls.PREGNANCY_CHANGE,result);
                handPregnacyChangeResult(result);
            }

            @Override
            public boolean onError(int error_code, String message) {
                return true;
            }

        });
    }

    /**
     * Unlike the list view, error_code is not checked here. An empty body or an empty baby_change
     * hides the whole view, a body that fails to parse leaves visibility unchanged, and the mother
     * text is shown only alongside a baby text.
     */
    private void handPregnacyChangeResult(String result) {
        if( TextUtils.isEmpty(result) ) {
            setVisibility(GONE);
        }else{
            BaseFiled baseFiled = JsonUtil.fromJson(result, new TypeToken<BaseFiled<PregnancyChange>>(){}.getType());
            if (baseFiled != null && baseFiled.data != null) {
                // The raw result is bound to a typed final local so the click listeners below can
                // capture it.
                final BaseFiled<PregnancyChange> filed = baseFiled;
                if( !TextUtils.isEmpty(filed.data.baby_change) ) {
                    setVisibility(VISIBLE);
                    tv_baby_change.setVisibility(VISIBLE);
                    tv_baby_change.setText(filed.data.baby_change);
                    tv_baby_change.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StatisticsUtil.onEvent("首页V3", "首页", "宝宝状态");
                            // Both texts open the same link and differ only in page title and
                            // logged event.
                            IntentUtil.openWebPage(context,"宝宝发育",filed.data.link);
                        }
                    });
                    if( !TextUtils.isEmpty(filed.data.mother_change) ) {
                        tv_mother_change.setVisibility(VISIBLE);
                        tv_mother_change.setText(filed.data.mother_change);
                        tv_mother_change.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                StatisticsUtil.onEvent("首页V3", "首页", "妈妈变化");
                                IntentUtil.openWebPage(context,"妈妈变化",filed.data.link);
                            }
                        });
                    }else{
                        tv_mother_change.setVisibility(GONE);
                    }
                }else{
                    tv_baby_change.setVisibility(GONE);
                    setVisibility(GONE);
                }
            }
        }
    }

}
