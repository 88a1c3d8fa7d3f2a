/*
 * A LinearLayout that fetches a short list of recommended posts and renders one row per item
 * inside ll_container. Every constructor inflates the layout and starts a request at once with the
 * default query fields, and initData replaces those fields and requests again. The request runs
 * through RequestTask: requestHttp builds the GET URL from the fields, and onSuccess passes the
 * body to handRequestResult. That method hides the view on an empty or failed response and
 * otherwise rebuilds the rows, each of which logs its 1-based position and opens the post.
 */
package com.evnotra.crazy.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.entity.BaseFiled;
import com.evnotra.crazy.entity.PostGuessYouLike;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.IntentUtil;
import com.evnotra.crazy.utils.JsonUtil;
import com.evnotra.crazy.utils.StatisticsUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 猜你喜欢
 **/

public class PostGuessYouLikeView extends LinearLayout{

    /**
     * Query parameters are read only when requestHttp builds the URL, so they must be set before
     * loadData runs; the defaults ask for page 1 with 3 items.
     */
    private int mFid = 0;
    private int mOrder = 4;
    private int mPage = 1;
    private int mLimit = 3;
    private LinearLayout ll_container;
    private Context context;

    public PostGuessYouLikeView(Context context) {
        super(context);
        init(context);
    }

    public PostGuessYouLikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PostGuessYouLikeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public PostGuessYouLikeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        inflate(context, R.layout.post_guess_you_like,this);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
        ll_container = ViewUtil.findView(this,R.id.ll_container);
        // Each constructor already sends a request with the defaults, so a caller that then calls
        // initData sends a second one, and the response handled last decides which rows remain.
        loadData();
    }

    //猜你喜欢初始化
    public void initData(int fid,int order,int page,int limit){
        this.mFid = fid;
        this.mOrder = order;
        this.mPage = page;
        this.mLimit = limit;
        loadData();
    }

    public void loadData() {
        RequestTask task = new RequestTask(null);
        task.execute(context, new RequestCallback() {

            @Override
            public String requestHttp() {
                // With the defaults the appended part reads "fid=0&order=4&page=1&limit=3"; it is
                // concatenated directly onto GUESS_YOU_LIKE with no separator added here.
                String url = ApiUrls.GUESS_YOU_LIKE + "fid=" + mFid + "&order=" + mOrder + "&page=" + mPage + "&limit=" + mLimit;
                return HttpClient.getInstance(context).doGet(url,null);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                handRequestResult(result);
            }

            @Override
            public boolean onError(int error_code, String message) {
                // Failures touch no view state, so the view keeps whatever visibility and rows it
                // had before the request.
                return true;
            }

        });
    }

    private void handRequestResult(String result) {
        // The view is visible only when the body is non-empty, parses to non-null data, and has
        // error_code 0; every other outcome hides the whole view.
        if( TextUtils.isEmpty(result) ) {
            setVisibility(GONE);
        }else{
            BaseFiled baseFiled = JsonUtil.fromJson(result, new TypeToken<BaseFiled<PostGuessYouLike>>(){}.getType());
            if (baseFiled != null && baseFiled.data != null && baseFiled.error_code == 0) {
                List<PostGuessYouLike.Item> filed= ((PostGuessYouLike) baseFiled.data).optList();
                setVisibility(VISIBLE);
                refreshView(filed);
            } else {
                setVisibility(GONE);
            }
        }
    }

    private void refreshView(List<PostGuessYouLike.Item> filed) {
        // Clearing first keeps repeated loads from stacking rows from earlier responses.
        ll_container.removeAllViews();//先清除之前的view
        int position = 0;
        for (PostGuessYouLike.Item item : filed) {
            // The counter is incremented before use, so the first row gets position 1; for
            // example, the third item logs "猜你喜欢-位置3".
            position++;
            View gallery = getItemView(item,position);
            ll_container.addView(gallery);
        }
    }

    private View getItemView(final PostGuessYouLike.Item item, final int position) {
        // With a null root the row is detached until addView, and the layout attributes on the
        // item XML's root are not applied.
        View view = inflate(context,R.layout.post_guess_you_like_item,null);
        TextView tv_post_title = ViewUtil.findView(view,R.id.tv_post_title);
        TextView tv_post_author = ViewUtil.findView(view,R.id.tv_post_author);
        TextView tv_post_dateline= ViewUtil.findView(view,R.id.tv_post_dateline);//需要时间转换
        TextView tv_views = ViewUtil.findView(view,R.id.tv_views);
        TextView tv_replies = ViewUtil.findView(view,R.id.tv_replies);
        tv_post_title.setText(item.subject);
        tv_post_author.setText(item.author);
        tv_post_dateline.setText(DateUtil.formatReadable(item.dateline));
        // Concatenating with "" passes a String; setText(int) would treat the number as a string
        // resource id.
        tv_views.setText(item.views + "");
        tv_replies.setText(item.replies + "");
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item and position are captured per row, so each click reports its own slot
                // and opens that row's tid.
                StatisticsUtil.onEvent("社区V4","社区帖子详情页", "猜你喜欢-位置"+position);
                IntentUtil.openPostDetail(context,item.tid);
            }
        });
        return view;
    }
}
