/*
 * Shows up to four home-screen entry tiles built from a server-supplied list, each with an icon, a
 * title and a tap that opens a link. Construction inflates the layout, binds the tile views and
 * starts loadHomeEnter at once. loadHomeEnter draws any cached JSON right away, then replaces it
 * with a fresh network response that is also written back to the cache. Both paths go through
 * handlerJsonResult, which parses the payload and hands the list to setUpView. setUpView gives
 * list items 0 to 3 to the four tiles in a fixed order through setHomeEnter.
 */
package com.evnotra.crazy.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evnotra.crazy.R;
import com.evnotra.crazy.cache.JsonCache;
import com.evnotra.crazy.entity.BaseFiled;
import com.evnotra.crazy.entity.HomeEnterEntity;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.ImageLoader;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.utils.IntentUtil;
import com.evnotra.crazy.utils.JsonUtil;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.StatisticsUtil;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class HomeEnterView extends LinearLayout implements View.OnClickListener {
    /**
     * Kept because the HTTP request and the tile click handlers run after construction and still
     * need a Context.
     */
    private Context mContext;

    public HomeEnterView(Context context) {
        super(context);
        init(context);
    }

    public HomeEnterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeEnterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public HomeEnterView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * The layout must be inflated and bound before loadHomeEnter runs. A cached payload is applied
     * synchronously and writes to the bound fields, which would still be null if the steps were
     * reversed.
     */
    private void init(Context context) {
        mContext = context;
        View root = inflate(context, R.layout.l_home_enter, this);
        ButterKnife.bind(this, root);
        loadHomeEnter();
    }

    /**
     * These fields are package-private because HomeEnterView_ViewBinding assigns them directly.
     * Data index 0 fills the shiguan set, 1 expert, 2 birth_exam and 3 store.
     */
    @BindView(R.id.rl_shiguan)
    RelativeLayout rl_shiguan;
    @BindView(R.id.rl_expert)
    RelativeLayout rl_expert;
    @BindView(R.id.rl_birth_exam)
    RelativeLayout rl_birth_exam;
    @BindView(R.id.rl_store)
    RelativeLayout rl_store;
    @BindView(R.id.iv_shiguan)
    ImageView iv_shiguan;
    @BindView(R.id.tv_shiguan)
    TextView tv_shiguan;
    @BindView(R.id.iv_expert)
    ImageView iv_expert;
    @BindView(R.id.tv_expert)
    TextView tv_expert;
    @BindView(R.id.iv_birth_exam)
    ImageView iv_birth_exam;
    @BindView(R.id.tv_birth_exam)
    TextView tv_birth_exam;
    @BindView(R.id.iv_store)
    ImageView iv_store;
    @BindView(R.id.tv_store)
    TextView tv_store;

    @Override
    public void onClick(View v) {
        v.getId();
    }

    public void loadHomeEnter() {
        // Show the cached configuration first, then refresh it from the server
        String json = JsonCache.getInstance().getJson(ApiUrls.HOME_ENTER);
        if (!TextUtils.isEmpty(json)) {
            handlerJsonResult(json);
        }
        // Only onSuccess touches the UI. A failed request leaves whatever the cached payload drew,
        // or the layout's default state if nothing was cached.
        new RequestTask(null).execute(mContext, new RequestCallback() {

            @Override
            public String requestHttp() {
                return HttpClient.getInstance(mContext).doGet(ApiUrls.HOME_ENTER, null);
            }

            @Override
            public void onSuccess(String json) {
                // The response is cached before the emptiness check, so an empty body is stored as
                // well.
                JsonCache.getInstance().saveJson(ApiUrls.HOME_ENTER, json);
                if (!TextUtils.isEmpty(json)) {
                    handlerJsonResult(json);
                }
                super.onSuccess(json);
            }

            @Override
            public boolean onError(int status, String serverMsg) {
                // Every failure returns true whatever the status, and the tiles are left
                // unchanged.
                return true;
            }
        });
    }

    /**
     * A payload that fails to parse is swallowed by the catch, and one with null data is ignored,
     * so in both cases the tiles keep their previous state. Only an empty string hides the whole
     * view.
     */
    private void handlerJsonResult(String json) {
        try {
            if (TextUtils.isEmpty(json)) {
                setVisibility(GONE);
            } else {
                BaseFiled<List<HomeEnterEntity>> baseFiled = JsonUtil.fromJson(json, new TypeToken<BaseFiled<List<HomeEnterEntity>>>() {
                }.getType());
                if (baseFiled != null && baseFiled.data != null) {
                    setUpView(baseFiled.data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Visibility of the whole view depends on list size, but all four slots are still configured.
     * With a two-item list, slots 1 and 2 get entities; if ListUtils.get yields null past the end,
     * setHomeEnter hides the icon and title of slots 3 and 4.
     */
    private void setUpView(List<HomeEnterEntity> data) {
        try {
            if (data == null || data.size() == 0) {
                setVisibility(GONE);
            } else {
                setVisibility(VISIBLE);
            }
            // The last argument is the 1-based slot number sent to statistics. For example, data
            // index 1 fills the expert tile and appends 2 to the event label.
            setHomeEnter(ListUtils.get(data, 0), iv_shiguan, tv_shiguan, rl_shiguan, "首页配置1",1);
            setHomeEnter(ListUtils.get(data, 1), iv_expert, tv_expert, rl_expert, "首页配置2",2);
            setHomeEnter(ListUtils.get(data, 2), iv_birth_exam, tv_birth_exam, rl_birth_exam, "首页配置3",3);
            setHomeEnter(ListUtils.get(data, 3), iv_store, tv_store, rl_store, "首页配置4",4);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null entity hides the icon and title but does not touch rl's click listener. With an
     * entity, the default entrance drawable is used as the placeholder, error and fallback image.
     * entity and position are final so the click listener can capture them.
     */
    private void setHomeEnter(final HomeEnterEntity entity, ImageView iv, TextView tv, RelativeLayout rl, final String statName,final int position) {
        if (entity == null) {
            tv.setVisibility(GONE);
            iv.setVisibility(GONE);
        } else {
            tv.setVisibility(VISIBLE);
            iv.setVisibility(VISIBLE);
            tv.setText(entity.title);
            ImageLoader.getInstance().load(entity.pic).placeholder(R.drawable.home_img_entrancedefault).error(R.drawable.home_img_entrancedefault).fallback(R.drawable.home_img_entrancedefault).into(iv);
            rl.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each tap logs the event first and then opens entity.link, passing the slot's
                    // fixed statName along.
                    StatisticsUtil.onEvent("首页V3","首页","服务入口位置"+position);
                    IntentUtil.openUrl(mContext, entity.link, statName);
                }
            });
        }
    }
}
