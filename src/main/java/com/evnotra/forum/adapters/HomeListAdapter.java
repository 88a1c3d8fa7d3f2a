/*
 * Drives a home-screen list whose row 0 is a banner and whose later rows are posts from
 * contentList. The banner row holds a ViewPager of ads with one dot per ad, plus five entry
 * buttons. getView builds the banner again on every call. It reuses one PicPagerAdapter and wires
 * PointPageChangeListener so that the highlighted dot follows the selected page. AutoScrollTask
 * runs on the shared handler, moves currentPage on every 3000 ms and wraps past the last ad; the
 * page listener writes the same counter, so swipes and the timer stay in step. Callers set lists
 * with the setters, then call refreshData, which redraws the list and restarts the rotation from
 * page 0.
 */
package com.evnotra.forum.adapters;

import com.google.gson.reflect.TypeToken;
import com.evnotra.forum.activitys.GroupDetailsActivity;
import com.evnotra.forum.http.CustomPicasso;
import android.support.v4.view.PagerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotra.forum.R;
import com.evnotra.forum.activitys.LoginActivity;
import com.evnotra.forum.activitys.WebViewActivity;
import com.evnotra.crazy.entity.BaseFiledList;
import com.evnotra.forum.po.CommonConfig;
import com.evnotra.forum.po.PoAd;
import com.evnotra.forum.po.PoHomeContent;
import com.evnotra.forum.po.UserInfo;
import com.evnotra.forum.utils.ChannelUtil;
import com.evnotra.forum.utils.GsonUtils;
import com.evnotra.forum.utils.Constant;
import com.evnotra.forum.utils.IntentUtil;
import com.evnotra.forum.utils.SharedPreferencesUtil;
import com.evnotra.forum.utils.cache.CachePreferences;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页
 * 
 *
 */
public class HomeListAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Post rows: list position p shows contentList index p - 1, because row 0 is the banner.
     */
    private ArrayList<PoHomeContent> contentList = new ArrayList<PoHomeContent>();
    /**
     * Ads for the banner, held by reference. The pager adapter only receives a replaced list on
     * the next getView call for row 0.
     */
    ArrayList<PoAd> adList = new ArrayList<PoAd>();
    ArrayList<View> viewList = new ArrayList<View>();
    Context context;
    private LayoutInflater inflater;
    /**
     * Pager of the banner row built most recently. It stays null until row 0 has been drawn, which
     * is why AutoScrollTask checks it.
     */
    ViewPager viewPager;
    /**
     * Created on the first banner draw and reused on every later draw.
     */
    public PicPagerAdapter pagerAdapter;
    private SharedPreferencesUtil sharedPrefs;

    // 自动循环播放
    Handler handler = new Handler();
    /**
     * Index of the banner page. AutoScrollTask and PointPageChangeListener both write it, and
     * restartAutoScroll resets it to 0.
     */
    int currentPage = 0;
    /**
     * A single instance is kept so that stopAutoScroll can remove exactly this runnable from the
     * handler.
     */
    Runnable autoScrollTask = new AutoScrollTask(this);
    /**
     * One dot per ad, rebuilt by initPoints. The page listener reads it and does nothing while it
     * is null.
     */
    ImageView[] pointViews;
    
    private FeedbackAgent feedbackAgent;
    private Gson gson;

    /**
     * The activity is kept so that openFeedback can start LoginActivity from it; the context is
     * used for inflation and for the other screens this class starts.
     */
    public HomeListAdapter(Context context, ArrayList<PoAd> ads, Activity activity) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        adList = ads;
        this.activity = activity;
        
        initServices(activity);
    }

	/**
	 * Creates the Gson and preferences helpers, then builds the feedback agent on the activity and
	 * starts one sync straight away.
	 */
	private void initServices(Activity activity) {
		gson = new Gson();
		sharedPrefs = new SharedPreferencesUtil(context);
        feedbackAgent = new FeedbackAgent(activity);
        feedbackAgent.sync();
	}

    // 绑定监听器
    private void bindClickListeners(View convertView) {
        // Guards against a null row so the listener calls cannot throw.
        if (convertView != null) {
            convertView.findViewById(R.id.btn_crazy).setOnClickListener(this);
            convertView.findViewById(R.id.btn_qa).setOnClickListener(this);
            convertView.findViewById(R.id.btn_expert).setOnClickListener(this);
            convertView.findViewById(R.id.btn_advice).setOnClickListener(this);
            convertView.findViewById(R.id.btn_gift).setOnClickListener(this);
        }
    }

    // 绑定按钮
    private void setupEntryButtons(View convertView, Context context) {
        // Both flags start false. If the stored config is empty, fails to parse, has error_code
        // other than 0, or lacks a key, the buttons fall back to advice (tag 1) and crazy (tag 3).
        boolean zhushou = false, mall = false;
        String mallUrl = "", zhushouUrl = "";
        
        SharedPreferencesUtil sharedPrefs = new SharedPreferencesUtil(context);
        String json = sharedPrefs.getCommonConfig();
        if (!TextUtils.isEmpty(json)) {
            // The TypeToken subclass keeps the element type CommonConfig, so that config.data
            // holds CommonConfig entries.
            BaseFiledList config = GsonUtils.fromType(json, new ConfigTypeToken(this).getType());
            if (config != null && config.error_code == 0) {
                List<CommonConfig> list = config.data;
                if (list != null && list.size() > 0) {
                    // Entries are read in order, so a later entry with the same key overrides an
                    // earlier one. For example, mall_or_advice with show 1 followed by
                    // mall_or_advice with show 0 ends with the advice button.
                    for (CommonConfig item : list) {
                        if (item.key.equals("mall_or_advice")) {
                            if (item.show == 1) {
                                mall = true;
                                mallUrl = item.url;
                            } else {
                                mall = false;
                            }
                        } else if (item.key.equals("zhushou_or_crazy")) {
                            if (item.show == 1) {
                                zhushou = true;
                                zhushouUrl = item.url;
                            } else {
                                zhushou = false;
                            }
                        }
                    }
                }
            }
        }

        ImageView adviceBtn = (ImageView) convertView.findViewById(R.id.btn_advice);
        ImageView crazyBtn = (ImageView) convertView.findViewById(R.id.btn_crazy);
        // The int tags 1/2 and 3/4 are what onAdviceClick and onAssistantClick switch on. URLs go
        // under resource-id keys so they sit beside the plain tag without replacing it.
        if (mall) {
            adviceBtn.setImageResource(R.drawable.btn_store_selector);
            adviceBtn.setTag(2);
            //如果是商城则添加商城link
            if (!TextUtils.isEmpty(mallUrl)) {
                adviceBtn.setTag(R.string.tag_mall_url, mallUrl);
            }
        } else {
            adviceBtn.setImageResource(R.drawable.btn_advice_selector);
            adviceBtn.setTag(1);
        }
        if (zhushou) {
            crazyBtn.setImageResource(R.drawable.btn_ivf_selector);
            crazyBtn.setTag(4);
            if (!TextUtils.isEmpty(zhushouUrl)) {
                crazyBtn.setTag(R.string.tag_assistant_url, zhushouUrl);
            }
        } else {
            crazyBtn.setImageResource(R.drawable.btn_crazy_selector);
            crazyBtn.setTag(3);
        }
        // All five buttons report to this adapter's onClick, which tells them apart by view id.
        bindClickListeners(convertView);
    }

    /**
     * Writes the forum name in square brackets, with a fixed label when the name is empty, so "X"
     * becomes "[X]". A null subject becomes "". Tapping the forum name opens that group.
     */
    private void bindContent(HomeListItemHolder view, PoHomeContent item) {
        if (item != null) {
            view.fnameText.setText("[" + (TextUtils.isEmpty(item.getFname()) ? "播播推荐" : item.getFname()) + "]");
            view.contentText.setText(nullToEmpty(item.getSubject()));
            view.fnameText.setOnClickListener(new ContentClickListener(this, item));
        }
    }

    // 打开网页
    private void openWebView(String url, String title) {
        // WebViewActivity receives the page under the extras "url" and "title".
        Intent intent = new Intent();
        intent.setClass(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    // 反馈
    private void openFeedback() {
    	MobclickAgent.onEvent(context, "意见反馈-设置");
        Constant.onEvent("首页", "功能入口", "反馈");

        // With no cached user, the login screen opens and no feedback is sent.
        UserInfo user = UserInfo.setUserInfo(CachePreferences.getUserInfo(context));
        if (user == null) {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
        } else {
            // The existing feedback user info and its contact map are reused, so other contact
            // entries survive and only the one key written below is replaced.
            com.umeng.fb.model.UserInfo info = feedbackAgent.getUserInfo();
            if (info == null) {
                info = new com.umeng.fb.model.UserInfo();
            }
            Map<String, String> contact = info.getContact();
            if (contact == null) {
                contact = new HashMap<>();
            }

            StringBuffer sb = new StringBuffer();
            // The forum user line is left out when the username is null. IMEI, version code and
            // version name are always appended, each followed by a newline.
            if( user != null && user.getUsername() != null ){
                sb.append("论坛用户：" + user.getUsername() + "\n");
            }
            sb.append("Imei：" + ChannelUtil.getImei(context) + "\n")
            .append("版本号：" + ChannelUtil.getVersionCode(context) + "\n")
            .append("版本名："+ ChannelUtil.getAppVersion(context) + "\n");

            contact.put("用户信息", sb.toString());
            info.setContact(contact);

            feedbackAgent.setUserInfo(info);
            feedbackAgent.sync();
            feedbackAgent.startFeedbackActivity();
        }
    }
    
    Activity activity;

    private void onAdviceClick(View v) {
        // The tag must be the Integer set by setupEntryButtons: 1 opens feedback and 2 opens the
        // mall URL.
        int tag = (Integer) v.getTag();
        if (tag == 1) {
            openFeedback();
        } else if (tag == 2) {
        	String url = "";
        	// If the keyed tag is not a String, the cast throws and url keeps the empty string.
        	try {
        		url = (String) v.getTag(R.string.tag_mall_url);
			} catch (Exception e) {}
            Constant.onEvent("首页", "功能入口", "商城");
            IntentUtil.openUrl(context, "", url);
        }
    }

    //试管助手 ，疯狂造人
    private void onAssistantClick(View v) {
        // Tag 3 opens a fixed web page. Tag 4 opens the configured URL only when one was stored;
        // otherwise the tap does nothing.
        int tag = (Integer) v.getTag();
        if (tag == 3) {
            Constant.onEvent("首页", "功能入口", "疯狂造人下载");
            openWebView("http://crazy.forum.example/?x-page=bz_android", "疯狂造人");
        } else if (tag == 4) {
        	String url = "";
        	try {
        		url = (String) v.getTag(R.string.tag_assistant_url);
			} catch (Exception e) {}
        	if (!TextUtils.isEmpty(url)) {
                Constant.onEvent("首页", "功能入口", "试管助手");
                IntentUtil.openUrl(context, "试管助手", url);
        	}
        }
    }

    // 黑点处理
    private ViewGroup pointContainer;

    /**
     * Adds one dot per ad to the container of the row just inflated, so dots never pile up across
     * redraws. Weight 1 shares the width equally, with margins of 10 on each side. Example: 3 ads
     * give 3 dots, and only dot 0 uses the highlighted drawable. With no ads the container stays
     * empty.
     */
    private void initPoints(View convertView) {
        pointContainer = (ViewGroup) convertView.findViewById(R.id.ll_point);
        pointViews = new ImageView[adList.size()];
        for (int i = 0; i < pointViews.length; i++) {
            // 为当前position设置圆点图标
            ImageView point = new ImageView(context);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f); // 权重设为1平均分配宽度
            lp.setMargins(10, 0, 10, 0); // 间距

            pointViews[i] = point; // 绑定对象，下面设置背景时用
            if (i == 0) {
                pointViews[i].setBackgroundResource(R.drawable.tab_point_click);
            } else {
                pointViews[i].setBackgroundResource(R.drawable.tab_point_normal);
            }
            pointContainer.addView(pointViews[i], lp);
        }
    }

    // 空对象转换
    public String nullToEmpty(String str) {
        return (str == null) ? "" : str;
    }

    // 重启自动播放
    public void restartAutoScroll() {
        currentPage = 0;
        handler.removeMessages(0);
        if (adList.size() > 0) {
            handler.postDelayed(autoScrollTask, 3000);
        }
    }

    // 停止自动播放
    public void stopAutoScroll() {
        // Each run of the task posts itself again, so removing the pending post ends the chain.
        handler.removeCallbacks(autoScrollTask);
    }

    /**
     * Replaces the reference without notifying the list; call refreshData afterwards.
     */
    public void setContentList(ArrayList<PoHomeContent> contentList) {
        this.contentList = contentList;
    }

    public void setAdList(ArrayList<PoAd> adList) {
        this.adList = adList;
    }

    @Override
    public int getCount() {
        // The banner row (row 0) counts once, with or without ads. Example: 5 ads and 10 posts give
        // 11 rows.
        return 1 + contentList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always type 0 (banner), even when adList is empty; the posts follow it.
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    @SuppressLint("InflateParams")
	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);

        switch (type) {
            case 0:
                // The banner row ignores convertView and is inflated fresh every time, so its
                // pager, dots and buttons are rebuilt on each call.
                convertView = inflater.inflate(R.layout.home_viewpager, parent, false);
                viewPager = (ViewPager) convertView.findViewById(R.id.pic_pages);
                // On reuse, the new ad list is handed over and notifyDataSetChanged runs. Because
                // getItemPosition returns POSITION_NONE, every page is rebuilt.
                if (pagerAdapter == null) {
                    pagerAdapter = new PicPagerAdapter(context, adList);
                } else {
                    pagerAdapter.setAdList(adList);
                    pagerAdapter.notifyDataSetChanged();
                }
                viewPager.setAdapter(pagerAdapter);
                // Keeps up to three pages on each side of the current one alive.
                viewPager.setOffscreenPageLimit(3);
                // Shows the first ad, which matches the dot that initPoints highlighted.
                viewPager.setCurrentItem(0);
                initPoints(convertView);
                // The listener is attached after initPoints, so it highlights the dots of this
                // row.
                viewPager.setOnPageChangeListener(pageChangeListener);
                setupEntryButtons(convertView, context);
                break;

            case 1:
                HomeListItemHolder view = null;
                // Post rows are recycled, and their holder travels in the view tag.
                if (convertView == null) {
                    view = new HomeListItemHolder();
                    convertView = inflater.inflate(R.layout.items_main_home, null);
                    view.contentText = (TextView) convertView.findViewById(R.id.tv_content);
                    view.fnameText = (TextView) convertView.findViewById(R.id.tv_title);
                } else {
                    view = (HomeListItemHolder) convertView.getTag();
                }
                convertView.setTag(view);
                // Position 3, for example, binds contentList.get(2).
                bindContent(view, contentList.get(position - 1));
                break;
        }
        return convertView;
    }

    class HomeListItemHolder {
        TextView contentText; // 帖子主题
        TextView fnameText; // 板块
    }

    @Override
    public int getViewTypeCount() {
        // Must cover the two values returned by getItemViewType, 0 and 1.
        return 2;
    }

    // 分页监听
    public ViewPager.OnPageChangeListener pageChangeListener = new PointPageChangeListener(this);

    // 点击处理
    @Override
    public void onClick(View v) {
        // Three buttons open fixed web pages. The crazy and advice buttons hand off to handlers
        // that look at the button's tag.
        if (v.getId() == R.id.btn_crazy) {
            onAssistantClick(v);
        } else if (v.getId() == R.id.btn_qa) {
            Constant.onEvent("首页", "功能入口", "QA专题");
            openWebView("http://bbs.forum.example/qa/?x-page=bz_android", "QA专题");
        } else if (v.getId() == R.id.btn_expert) {
            Constant.onEvent("首页", "功能入口", "专家问答");
            openWebView("http://huodong.forum.example/zhuanjia/?x-page=bz_android", "专家问答");
        } else if (v.getId() == R.id.btn_advice) {
            onAdviceClick(v);
        } else if (v.getId() == R.id.btn_gift) {
            Constant.onEvent("首页", "功能入口", "福利频道");
            openWebView("http://huodong.forum.example/shiyong/?x-page=bz_android", "福利频道");
        }
    }

    /** 刷新列表，并从第一张广告重新开始轮播 */
    public void refreshData() {
        notifyDataSetChanged();
        restartAutoScroll();
    }

    /** 每 3 秒翻到下一张广告，最后一张之后回到第一张 */
    static class AutoScrollTask implements Runnable {
        private final HomeListAdapter adapter;

        AutoScrollTask(HomeListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void run() {
            // With no ads the task returns without posting itself again, and stays stopped until
            // restartAutoScroll.
            if (adapter.adList.size() == 0) {
                return;
            }
            // Example: with 3 ads and currentPage 2, the next page is (2 + 1) % 3 = 0, which wraps
            // back to the first ad.
            adapter.currentPage = (adapter.currentPage + 1) % adapter.adList.size();
            if (adapter.viewPager != null) {
                adapter.viewPager.setCurrentItem(adapter.currentPage);
            }
            // Posts itself again, giving one move every 3000 ms until it is removed.
            adapter.handler.postDelayed(this, 3000);
        }
    }

    /** 通用配置列表的类型 */
    static class ConfigTypeToken extends TypeToken<BaseFiledList<CommonConfig>> {
        ConfigTypeToken(HomeListAdapter adapter) {
        }
    }

    /** 点击版块名：打开该小组 */
    static class ContentClickListener implements View.OnClickListener {
        private final HomeListAdapter adapter;
        private final PoHomeContent item;

        ContentClickListener(HomeListAdapter adapter, PoHomeContent item) {
            this.adapter = adapter;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            // The group screen receives the post's fid under "intentFid" and its forum name under
            // "title".
            Intent intent = new Intent(adapter.context, GroupDetailsActivity.class);
            intent.putExtra("intentFid", item.getFid());
            intent.putExtra("title", item.getFname());
            adapter.context.startActivity(intent);
        }
    }

    /** 广告图：每页一张，点击在站内网页中打开其链接 */
    static class PicPagerAdapter extends PagerAdapter {
        private final Context context;
        private ArrayList<PoAd> ads;

        PicPagerAdapter(Context context, ArrayList<PoAd> ads) {
            this.context = context;
            this.ads = ads;
        }

        void setAdList(ArrayList<PoAd> ads) {
            this.ads = ads;
        }

        @Override
        public int getCount() {
            // One page per ad, with no extra pages for wrap-around. Wrapping is done by
            // AutoScrollTask instead.
            return ads.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page object returned by instantiateItem is the view itself.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is an ImageView filled by Picasso, with a default picture shown while
            // loading and on error. A tap opens the ad URL only when it is non-empty.
            final PoAd ad = ads.get(position);
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            CustomPicasso.getPicasso(context).load(CustomPicasso.getImageUrlOrDefault(ad.getImage()))
                    .placeholder(R.drawable.default_water_pic).error(R.drawable.default_water_pic).into(image);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(ad.getUrl())) {
                        IntentUtil.openUrl(context, ad.getTitle(), ad.getUrl());
                    }
                }
            });
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Makes the ViewPager destroy and rebuild every page on notifyDataSetChanged, so a
            // replaced ad list always shows.
            return POSITION_NONE;
        }
    }

    /** 翻页时高亮对应的圆点 */
    static class PointPageChangeListener implements ViewPager.OnPageChangeListener {
        private final HomeListAdapter adapter;

        PointPageChangeListener(HomeListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onPageSelected(int position) {
            // Storing the selected page lets auto-scroll continue from a page the user swiped to.
            adapter.currentPage = position;
            if (adapter.pointViews == null) {
                return;
            }
            for (int i = 0; i < adapter.pointViews.length; i++) {
                // Example: position 1 of 3 dots gives normal, highlighted, normal.
                adapter.pointViews[i].setBackgroundResource(i == position ? R.drawable.tab_point_click
                        : R.drawable.tab_point_normal);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
