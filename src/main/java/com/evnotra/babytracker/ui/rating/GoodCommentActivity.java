/*
 * Shows good reviews fetched from the server in a pager that turns itself every five seconds, and
 * a button that sends the user to the app's store listing to rate it. The pager's adapter reads
 * the same list that the load callback fills, so appending and then notifying is enough to show
 * new pages; initUI must therefore run before loadData. If contact details are not yet stored, the
 * button first opens FillWinGiftDataActivity, and it goes on to the store only when that screen
 * returns RESULT_OK. Coming back from the store opens FillRatingActivity and closes this screen.
 */
package com.evnotra.babytracker.ui.rating;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.DialogRequest;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.base.BaseActivity;
import com.evnotra.babytracker.entity.PoGoodComment;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.evnotra.lib.utilandview.helper.ToastUtils;
import com.evnotra.lib.utilandview.view.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示用户给优秀的评论内容页面
 */
public class GoodCommentActivity extends BaseActivity {

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; the two
     * values must differ for the branches there to tell the returns apart.
     */
    private static final int RESULT_CODE_FILL_USER_DATA = 2;  //用户填写个人联系信息
    public static final int RESULT_CODE_OPEN_MARKET = 1;  //跳转到应用市场
    @BindView(R.id.cpi_vp)
    CirclePageIndicator cpiVp;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.vp_comment)
    ViewPager vpComment;

    private ArrayList<PoGoodComment> commentList;
    /**
     * Delay in milliseconds before the first automatic page turn after data loads; later turns
     * repeat after the same 5000 ms.
     */
    private static final int AUTO_SCROLL_DELAY = 5000;  //定时滚动缓存时间(5秒后滚动)
    private CommentAdapter adapter;  //适配器

    @Override
    protected int getLayoutResouce() {
        return R.layout.babytracker_a_good_comment;
    }

    /**
     * 客户端定时器，5秒轮播一次
     */
    public Runnable autoScrollRunable = new Runnable() {
        @Override
        public void run() {
            // Once the binding has cleared the pager field, the task ends here and is not posted
            // again.
            if(vpComment == null){
                return;
            }
            //判断是否到达了最后一页
            int count = adapter.getCount();
            if(count>0){
                int currentItem = vpComment.getCurrentItem();
                // Wraps from the last page to the first: with 3 pages and page 2 showing, (2 + 1)
                // % 3 = 0. With no pages the task stops rescheduling itself.
                currentItem = (currentItem+1)%count;

                vpComment.setCurrentItem(currentItem, true);
                //5秒后继续滚动
                vpComment.postDelayed(this, 5000);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
        loadData();
    }

    public void initUI(){
        tvTitle.setText("优秀评论");
        // The adapter gets this same list instance, so later additions appear after
        // notifyDataSetChanged without handing a new list over.
        commentList = new ArrayList<>();
        adapter = new CommentAdapter(this,commentList);
        vpComment.setAdapter(adapter);
    }

    /**
     * 加载数据并进行轮播
     */
    private void loadData() {
        ApiFactory.getGoodComments(this)
            .compose(new DialogRequest(this))
            .subscribe(new ToastErrorListener() {
                @Override
                public void onNext(Object o) {
                    // The response is cast to a list of comments without a check, so a response of
                    // any other type fails here.
                    addComments((List<PoGoodComment>)o);
                }

                public void addComments(List<PoGoodComment> list){
                    commentList.addAll(list);
                    // The indicator is attached only once data exists, so its dots match the
                    // loaded page count. Scrolling also starts here, after the result arrives, not
                    // in initUI.
                    cpiVp.setViewPager(vpComment);
                    vpComment.postDelayed(autoScrollRunable, AUTO_SCROLL_DELAY);
                    adapter.notifyDataSetChanged();
                }
            });
    }

    /**
     * 用户点击去好评，需要前往应用市场并回调
     */
    private void clickCommentBtn() {
        // Contact data must be on record before rating; otherwise the contact form opens and
        // onActivityResult continues to the store if it succeeds.
        if (PreferenceStore.hasSubmitUserData()){
            goToComment();
        }else {
            Intent intent = new Intent();
            intent.setClass(this, FillWinGiftDataActivity.class);
            startActivityForResult(intent, RESULT_CODE_FILL_USER_DATA);
        }
    }

    private void goToComment() {
        // market: URI for this app's own package. If no installed app can handle it, only a toast
        // is shown and the page stays as it is.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(uri);
        try {
            startActivityForResult(i,RESULT_CODE_OPEN_MARKET);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast("您还没有安装应用市场!");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any return from the store request counts as done, whatever its result code: the next
        // step opens and this page finishes. A canceled contact form falls through both branches
        // and leaves the user here.
        if (requestCode == RESULT_CODE_OPEN_MARKET ){
            /**
             * 从应用市场好评完成
             */
            Intent intent = new Intent(GoodCommentActivity.this,FillRatingActivity.class);
            startActivity(intent);
            finish();
        }else if (requestCode == RESULT_CODE_FILL_USER_DATA && resultCode == RESULT_OK){
            /**
             * 完成用户联系方式
             */
            goToComment();
        }
    }


    /**
     * Builds one page view per comment on demand. Each page's key object is the view itself, so
     * isViewFromObject is an identity check and destroyItem removes exactly that view.
     */
    private class CommentAdapter extends PagerAdapter{

        private List<PoGoodComment> listData;
        private LayoutInflater inflater;

        public CommentAdapter(Context ctx, List<PoGoodComment> listData){
            this.inflater = LayoutInflater.from(ctx);
            this.listData = listData;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = inflater.inflate(R.layout.l_good_comment_item, container, false);
            // position lies in 0..getCount()-1, and getCount tracks the shared list's size.
            PoGoodComment comment = listData.get(position);

            TextView tv_commont = (TextView)view.findViewById(R.id.tv_commont);
            tv_commont.setText(comment.content);
            TextView tv_user = (TextView)view.findViewById(R.id.tv_user);
            tv_user.setText(comment.username);
            TextView tv_market = (TextView)view.findViewById(R.id.tv_market);
            tv_market.setText(comment.store);

            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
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

    /**
     * ButterKnife binds only btn_go_comment to this method, so the id check passes for every click
     * it receives.
     */
    @OnClick(R.id.btn_go_comment)
    public void onViewClicked(View view) {
        if (view.getId()== R.id.btn_go_comment) {
            clickCommentBtn();
        }
    }
}
