/*
 * Drives a list made of one header row and a run of community post rows. The header shows the
 * day's tip from setHeadData, and the post rows come from the inherited data list. Adapter
 * position 0 is always the header, so the item count is data size plus one, and a post row at
 * position p reads data index p - 1. Every method here that touches data keeps that offset.
 * setGrow and setPlaying only change fields without notifying, so they take effect the next time
 * the header is bound. Header clicks go out through the PlaySpeechListener and
 * ReadCompleteListener callbacks; other clicks open dialogs, share flows, detail screens or
 * network calls whose results change data and refresh the list.
 */
package com.evnotra.babytracker.ui.dailytips.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evnotra.babytracker.ImageLoader;
import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.base.BaseActivity;
import com.evnotra.babytracker.base.SimpleRecyclerviewAdapter;
import com.evnotra.babytracker.db.babyinfo.BabyInfo;
import com.evnotra.babytracker.db.babyinfo.BabyInfoStore;
import com.evnotra.babytracker.entity.DailyTipsInfo;
import com.evnotra.babytracker.entity.DynamicPosts;
import com.evnotra.babytracker.entity.MotherAndBabyChangeInfo;
import com.evnotra.babytracker.ui.dailytips.view.CommunityPostReportActivity;
import com.evnotra.babytracker.ui.dialog.BBSBottomActionDialogFragment;
import com.evnotra.babytracker.ui.dialog.BottomListDialogFragment;
import com.evnotra.babytracker.ui.main.view.MineSpaceFragment;
import com.evnotra.babytracker.ui.post.BBSImageBrowerActivity;
import com.evnotra.babytracker.ui.post.detail.PostDetailUtil;
import com.evnotra.babytracker.ui.post.detail.fragment.PostDetailFragment;
import com.evnotra.babytracker.ui.webview.WebViewFragment;
import com.evnotra.babytracker.utils.AdManager;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.ShareUtils;
import com.evnotra.babytracker.views.AutoScrollADDisplayer;
import com.evnotra.bury.BzAgent;
import com.evnotra.lib.utilandview.helper.DisplayUtils;
import com.evnotra.lib.utilandview.helper.ToastUtils;
import com.evnotra.lib.utilandview.view.CircleImageView;
import com.evnotra.lib.utilandview.view.DrawableCenterTextView;
import com.evnotra.lib.utilandview.view.NoScrollGridView;
import com.bumptech.glide.Glide;
import com.google.gson.JsonElement;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class DailyTipsAdapter extends SimpleRecyclerviewAdapter<DynamicPosts.PostDetail> implements View.OnClickListener {
    /**
     * Source of the whole header row; while it is null, bindHeadHolder binds nothing, so the
     * header views keep whatever they last showed.
     */
    private DailyTipsInfo mDailyTipsInfo;
    private List<String> days;
    /**
     * Held from the latest header bind so expandContent and the growth-data callback in
     * setGrowView can resize or refill it later.
     */
    private TextView mTvChangeContent; //变化内容TV
    private TextView mTvExpand;  //展开Tv
    /**
     * Read by the expand toggle's click: false means the next click expands and sets it true; true
     * means the next click may collapse and set it false. Every header bind sets it true through
     * expandContent().
     */
    private boolean mIsExpand = false;
    private int see = 1;

    public void setOnPlaySpeechClick(PlaySpeechListener onPlaySpeechClick) {
        this.onPlaySpeechClick = onPlaySpeechClick;
    }

    public PlaySpeechListener onPlaySpeechClick;

    /**
     * Receives the tip's id and its need_time value from the header's read-complete button.
     */
    public interface ReadCompleteListener {
        void onReadCompleteClick(int id, int need_time);
    }

    /**
     * Receives the play icon so the caller can change it, plus the combined text to speak and the
     * tip's audio URL.
     */
    public interface PlaySpeechListener {
        void onPlaySpeechClick(ImageView ivPlay, String content, String audio_url);
    }


    public ReadCompleteListener onReadCompleteClick;

    public void setOnReadCompleteClick(ReadCompleteListener onReadCompleteClick) {
        this.onReadCompleteClick = onReadCompleteClick;
    }

    private String columnName = "动态列表"; // 用于统计

    // 动态接口所需
    private String mIdType;

    public void setIdType(String idType) {
        mIdType = idType;
    }

    /**
     * Read only while the header is bound, to pick the playing or not-playing icon.
     */
    private boolean isPlay = false;
    /**
     * When set, the header uses the knowledge_baby ad slot, hides sharing, skips the day title and
     * shows the growth block through setGrowView.
     */
    private boolean isGrow = false;

    public void setGrow(boolean grow) {
        isGrow = grow;
    }

    public void setPlaying(boolean playing) {
        isPlay = playing;
    }

    private static final int TYPE_HEAD = 0;
    private static final int TYPE_NORMAL = 1;


    public DailyTipsAdapter(Context context, @Nullable List<DynamicPosts.PostDetail> listel) {
        super(context, listel);
    }

    /**
     * notifyDataSetChanged rebinds every row, the header at position 0 included, so the new tip
     * shows at once.
     */
    public void setHeadData(DailyTipsInfo dailyTipsInfo) {
        mDailyTipsInfo = dailyTipsInfo;
        notifyDataSetChanged();
    }

    /**
     * Any view type other than the two constants falls back to the post row layout.
     */
    @Override
    public int getItemResource(int viewType) {

        switch (viewType) {
            case TYPE_HEAD:
                return R.layout.head_daily_tips;
            case TYPE_NORMAL:
                return R.layout.item_weekly_change;
            default:
                return R.layout.item_weekly_change;
        }
    }

    @Override
    protected void onBindHolder(CustomViewHolder holder, final int position) {

        // getItemViewType only yields TYPE_HEAD or TYPE_NORMAL, so one of the two binders always
        // runs.
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {

            case TYPE_HEAD:
                bindHeadHolder(holder, position);
                break;

            case TYPE_NORMAL:
                bindNormalHolder(holder, position);
                break;
        }
    }

    private void bindHeadHolder(CustomViewHolder holder, int position) {
        if (mDailyTipsInfo != null) {
            AutoScrollADDisplayer adDisplayer = holder.getView(R.id.ad_displayer);
            // The ad slot key depends on isGrow; the 0 is passed through to AdManager unchanged.
            String locationKey = isGrow ? "knowledge_baby" : "knowledge_day";
            AdManager.getInstance().bindAdvertise(adDisplayer, locationKey, 0);


            ImageView ivBaby = holder.getView(R.id.iv_baby);
            TextView tvBabyWeight = holder.getView(R.id.tv_baby_weight);
            TextView tvBabyFootAndHead = holder.getView(R.id.tv_baby_head_and_foot);
            mTvChangeContent = holder.getView(R.id.tv_change_content);
            mTvExpand = holder.getView(R.id.tv_expand);
            Button btReadComplete = holder.getView(R.id.btn_readcomplete);
            LinearLayout llShare = holder.getView(R.id.ll_share);
            final ImageView ivPlay = holder.getView(R.id.iv_play);
            TextView tvWordsAndNeedTime = holder.getView(R.id.tv_word_and_read_time);
            TextView tvBabyChoiceDay = holder.getView(R.id.tv_baby_change_title);
            TextView tvSisterClock = holder.getView(R.id.tv_sister_clock);
            TextView tvEmptyMessage = holder.getView(R.id.tv_empty_message);
            LinearLayout llHeadIcon = holder.getView(R.id.ll_head_icon);

            //设置图片的宽高
            int screenWidth = DisplayUtils.getScreenWidth();
            ViewGroup.LayoutParams layoutParams = ivBaby.getLayoutParams();
            // Cover size follows screen width; on a 1080 px wide screen the image becomes 475 px
            // high (1080 × 0.44 = 475.2, truncated) and 432 px wide.
            layoutParams.height = (int) (screenWidth * 0.44);
            layoutParams.width = (int) (screenWidth * 0.4);
            ivBaby.setLayoutParams(layoutParams);
            Glide.with(context).load(mDailyTipsInfo.getCover_pic()).into(ivBaby);

            //宝宝体重
            tvBabyWeight.setText("约" + mDailyTipsInfo.getBaby_weight() + "g");
            //宝宝头臀高
            tvBabyFootAndHead.setText(mDailyTipsInfo.getHead_foot_length() + "mm");
            //内容展开
            mTvExpand.setOnClickListener(v -> expandContent(mIsExpand));

            //点击阅读完成
            int isread = mDailyTipsInfo.getIsread();
            // isread 0 enables a clickable check-in button, and 1 disables it with the
            // read-complete text. Any other value leaves the button as it was last bound.
            if (isread == 0) {
                //已完成显示和未完成显示两种
                btReadComplete.setTextColor(ContextCompat.getColor(context, R.color.font5));
                btReadComplete.setEnabled(true);
                btReadComplete.setText(context.getString(R.string.to_clock));
                // The lambda reads mDailyTipsInfo when clicked, so it reports the id and need time
                // of the tip set at that moment.
                btReadComplete.setOnClickListener(v -> {
                    if (onReadCompleteClick != null) {
                        //统计
                        BzAgent.enterPageWithExt(this.context, "每日小贴士", "打卡");
                        onReadCompleteClick.onReadCompleteClick(mDailyTipsInfo.getId(), mDailyTipsInfo.getNeed_time());
                    }
                });
            } else if (isread == 1) {
                btReadComplete.setEnabled(false);
                btReadComplete.setText(context.getString(R.string.read_complete));
            }

            // Resets the height to wrap content and then calls expandContent(), which hides the
            // toggle. Each header bind therefore shows the full text with no expand control.
            mTvChangeContent.setText(mDailyTipsInfo.getContent());
            ViewGroup.LayoutParams params = mTvChangeContent.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mTvChangeContent.setLayoutParams(params);
            mTvChangeContent.requestLayout();
            expandContent();

            //分享
            llShare.setOnClickListener(this);

            //语音播放
            if (isPlay) {
                ivPlay.setImageResource(R.drawable.dailypregnancy_icon_play);
            } else {
                ivPlay.setImageResource(R.drawable.dailypregnancy_icon_notplay);
            }
            ivPlay.setOnClickListener(v -> {
                if (onPlaySpeechClick != null) {
                    //统计
                    BzAgent.enterPageWithExt(this.context, "每日小贴士", "播放语音");
                    // Builds the spoken text by filling the play_content string with the day,
                    // weight, head-foot length and content. Numbers are turned into strings by
                    // prefixing an empty string.
                    String combineContent = context.getString(R.string.play_content, "" + mDailyTipsInfo.getDay(), "" + mDailyTipsInfo.getBaby_weight(), "" + mDailyTipsInfo.getHead_foot_length(), mDailyTipsInfo.getContent());
                    onPlaySpeechClick.onPlaySpeechClick(ivPlay, combineContent, mDailyTipsInfo.getAudio_url());
                }
            });

            //字数和时长
            tvWordsAndNeedTime.setText(context.getString(R.string.word_and_need_time, "" + mDailyTipsInfo.getWords(), "" + mDailyTipsInfo.getNeed_time()));

            //XX宝宝变化
            if (!isGrow) {
                tvBabyChoiceDay.setText(context.getString(R.string.baby_change_day, "" + mDailyTipsInfo.getDay()));
            }

            //打卡用户头像，不足5人时显示空提示
            List<MotherAndBabyChangeInfo.User> listUser = mDailyTipsInfo.getUsers_list();
            // The header can be rebound many times, so old avatars are cleared first; otherwise
            // each bind would append more.
            llHeadIcon.removeAllViews();
            // Avatars appear only at five or more users. With 4 users, or a null list, the empty
            // message shows instead.
            if (listUser == null || listUser.size() < 5) {
                tvSisterClock.setVisibility(View.GONE);
                tvEmptyMessage.setVisibility(View.VISIBLE);
            } else {
                tvSisterClock.setVisibility(View.VISIBLE);
                tvEmptyMessage.setVisibility(View.GONE);

                // At most nine avatars are shown; a list of 12 users gives 9, a list of 6 gives 6.
                int showCount = listUser.size() > 9 ? 9 : listUser.size();
                for (int i = 0; i < showCount; i++) {
                    CircleImageView child = new CircleImageView(context.getApplicationContext());
                    LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(26), DisplayUtils.dpToPx(26));
                    layoutParams1.setMargins(0, 0, DisplayUtils.dpToPx(6), 0);
                    child.setLayoutParams(layoutParams1);
                    Glide.with(context).load(listUser.get(i).getAvatar()).into(child);
                    final int index = i;
                    // uid is parsed as a decimal integer when clicked; a value that is not numeric
                    // makes parseInt throw NumberFormatException.
                    child.setOnClickListener(v -> MineSpaceFragment.launch(context, Integer.parseInt(listUser.get(index).getUid())));
                    llHeadIcon.addView(child);
                }
            }

            // Waits 300 ms after binding and then pulses the play icon twice to draw attention to
            // it.
            ivPlay.postDelayed(() -> {
                if (ivPlay != null) {
                    PostDetailUtil.pulseViewTwice(ivPlay);
                }
            }, 300);

            if (isGrow) {
                llShare.setVisibility(View.GONE);
                //宝宝成长不需要显示
                setGrowView(holder, tvBabyChoiceDay, position);
            }
        }
    }

    /**
     * Swaps the baby info block for the growth block and fills it with ranges, for example heights
     * 50 and 55 give "50~55cm". It then loads BabyInfo for day minus one and, on the main thread,
     * sets the age title and fills the content text.
     */
    private void setGrowView(CustomViewHolder holder, final TextView tvBabyChoiceDay, final int position) {
        holder.getView(R.id.rl_baby_info).setVisibility(View.GONE);
        holder.getView(R.id.ll_baby_grow).setVisibility(View.VISIBLE);
        TextView tvHigh = holder.getView(R.id.tv_height);
        TextView tvWeight = holder.getView(R.id.tv_weight);
        tvHigh.setText(mDailyTipsInfo.getBaby_height_min() + "~" + mDailyTipsInfo.getBaby_height_max() + "cm");
        tvWeight.setText(mDailyTipsInfo.getBaby_weight_min() + "~" + mDailyTipsInfo.getBaby_weight_max() + "kg");
        // The stored record is queried with day - 1, and its result is delivered on the main
        // thread because it touches views.
        BabyInfoStore.getBabyInfo(context, mDailyTipsInfo.getDay() - 1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ToastErrorListener() {
                    @Override
                    public void onNext(Object o) {
                        bindBabyInfo((BabyInfo) o);
                    }

                    public void bindBabyInfo(BabyInfo babyInfo) {
                        // Runs the base listener's onNext before the views are updated.
                        super.onNext(babyInfo);
                        tvBabyChoiceDay.setText(CommonUtils.getBabyAgeText(mDailyTipsInfo.getDay()));
                        // The tip's own content wins; the BabyInfo description is used only when
                        // that content is empty or null.
                        mTvChangeContent.setText(TextUtils.isEmpty(mDailyTipsInfo.getContent()) ? babyInfo.getDescription() : mDailyTipsInfo.getContent());
                    }
                });
    }


    /**
     * Row position 1 reads data index 0, because position 0 is the header.
     */
    private void bindNormalHolder(CustomViewHolder holder, final int position) {
        final DynamicPosts.PostDetail postDetail = data.get(position - 1);
        CircleImageView ivLeft = holder.getView(R.id.iv_left);

        TextView tvName = holder.getView(R.id.tv_name);
        TextView tvWeek = holder.getView(R.id.tv_pre_week);
        ImageView ivRight = holder.getView(R.id.iv_share);
        TextView contentView = holder.getView(R.id.tv_content);
        TextView tvType = holder.getView(R.id.tv_type);
        ImageView ivLargePic = holder.getView(R.id.iv_large);
        ImageView ivAd = holder.getView(R.id.iv_advertise);
        NoScrollGridView gv_right = holder.getView(R.id.gv_image);
        DrawableCenterTextView dtvCollect = holder.getView(R.id.tv_collect);
        DrawableCenterTextView dtvUpvote = holder.getView(R.id.tv_upvote);
        DrawableCenterTextView dtvReply = holder.getView(R.id.tv_reply);

        Glide.with(context).load(postDetail.getAvatar()).into(ivLeft);
        ivLeft.setOnClickListener(v -> MineSpaceFragment.launch(context, postDetail.getAuthorid()));
        tvName.setText(postDetail.getAuthor());
        tvWeek.setText(postDetail.getField());
        contentView.setText(postDetail.getMessage());

        List<String> images = postDetail.getImg();
        // One image shows large and hides the grid. Two or more fill the grid with at most nine,
        // so 12 images show the first 9. An empty or null list hides both.
        if (images != null && images.size() > 0) {
            if (images.size() == 1) {
                ivLargePic.setVisibility(View.VISIBLE);
                gv_right.setVisibility(View.GONE);
                Glide.with(context).load(images.get(0)).into(ivLargePic);
            } else {
                ivLargePic.setVisibility(View.GONE);
                gv_right.setVisibility(View.VISIBLE);
                int showCount = images.size() > 9 ? 9 : images.size();
                // subList gives a view of the first showCount images, backed by the post's own
                // list.
                GridAdapter adapter = new GridAdapter(images.subList(0, showCount));
                gv_right.setAdapter(adapter);
            }
        } else {
            ivLargePic.setVisibility(View.GONE);
            gv_right.setVisibility(View.GONE);
        }

        // 广告
        if (postDetail.isAD()) {
            ivAd.setVisibility(View.VISIBLE);

            // The cast requires the ad image's parent to be a LinearLayout; any other parent type
            // throws ClassCastException.
            LinearLayout.LayoutParams mlp = (LinearLayout.LayoutParams) ivAd.getLayoutParams();
            mlp.bottomMargin = DisplayUtils.dpToPx(16);

            int adWidth = DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(40);
            mlp.width = adWidth;
            mlp.height = (int) (adWidth / 2.4);
            ivAd.setLayoutParams(mlp);
            ivAd.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.with(context).load(postDetail.getImage_url()).placeholder(R.drawable.default_community_icon).into(ivAd);
        } else {
            ivAd.setVisibility(View.GONE);
        }

        // Ads open a dialog to hide the item, and normal posts open the share and report dialog.
        ivRight.setOnClickListener(v -> {
            // Uses the item this row was bound to; after a row above is removed, position - 1 no
            // longer points at it until the row is bound again.
            if (postDetail.isAD()) {
                showHiddADDialog(postDetail, position - 1);
            } else {
                showDialog(postDetail);
            }
        });

        // Ad rows hide the action buttons and the forum type label; normal posts show both again,
        // since a recycled view may have been an ad row.
        if (postDetail.isAD()) {
            // 广告
            holder.getView(R.id.ll_btns).setVisibility(View.GONE);
            holder.getView(R.id.tv_type).setVisibility(View.GONE);
            tvType.setVisibility(View.GONE);
        } else {
            // 正常文章
            tvType.setVisibility(View.VISIBLE);
            holder.getView(R.id.ll_btns).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_type).setVisibility(View.VISIBLE);


            Drawable dr;
            tvType.setText(postDetail.getFname().getName());

            // An already-favorited post only shows a toast on click; otherwise the click starts
            // toFavorite with this row's bound position.
            if (postDetail.getIs_favorite() == 1) {
                dr = ContextCompat.getDrawable(context, R.drawable.check_collection);
                dtvCollect.setOnClickListener(v -> ToastUtils.showToast(context.getString(R.string.has_favorite)));
                dtvCollect.setTextColor(ContextCompat.getColor(context, R.color.font2));
            } else {
                dr = ContextCompat.getDrawable(context, R.drawable.check_uncollection);
                dtvCollect.setOnClickListener(v -> toFavorite(postDetail.getTid(), position));
                dtvCollect.setTextColor(ContextCompat.getColor(context, R.color.font4));
            }
            // Compound drawables need explicit bounds; they come from the drawable's intrinsic
            // width and minimum height.
            dr.setBounds(0, 0, dr.getIntrinsicWidth(), dr.getMinimumHeight());
            dtvCollect.setCompoundDrawables(dr, null, null, null);

            // Counts above 10 show the number; 10 or less shows the useful label. So 8 shows the
            // label and 11 shows "11".
            if (postDetail.getUseful() > 10) {
                dtvUpvote.setText("" + postDetail.getUseful());
            } else {
                dtvUpvote.setText(context.getString(R.string.useful));
            }

            Drawable drUpvote;
            // A post already marked useful has its upvote disabled. Otherwise the button is
            // enabled and calls toUpvote with this row's position.
            if (postDetail.getIs_useful() == 1) {
                drUpvote = ContextCompat.getDrawable(context, R.drawable.check_like);
                dtvUpvote.setEnabled(false);
                dtvUpvote.setTextColor(ContextCompat.getColor(context, R.color.font2));
            } else {
                drUpvote = ContextCompat.getDrawable(context, R.drawable.check_unlike);
                dtvUpvote.setEnabled(true);
                dtvUpvote.setOnClickListener(v -> toUpvote(postDetail.getTid(), postDetail.getPid(), postDetail.getSpecial(), position));
                dtvUpvote.setTextColor(ContextCompat.getColor(context, R.color.font4));
            }
            drUpvote.setBounds(0, 0, dr.getIntrinsicWidth(), dr.getMinimumHeight());
            dtvUpvote.setCompoundDrawables(drUpvote, null, null, null);

            // Replies use the same rule: more than 10 shows the count, and otherwise a fixed label
            // shows.
            if (postDetail.getReplies() > 10) {
                dtvReply.setText("" + postDetail.getReplies());
            } else {
                dtvReply.setText("评论");
            }
            dtvReply.setOnClickListener(v -> PostDetailFragment.launchReply(context, postDetail.getTid(), true));
        }

        // Tapping the row opens the ad's link in a web view for ads, or the post detail screen for
        // normal posts.
        holder.getView(R.id.ll_root).setOnClickListener(v -> {
            if (postDetail.isAD()) {
                WebViewFragment.launch(context, postDetail.getLink());
            } else {
                PostDetailFragment.launch(context, postDetail.getTid(), true);
            }
        });
    }

    /**
     * Shows the share and report dialog for a post. After a share finishes, it reports stats
     * through ApiFactory.getDailyStats with a code for the platform used.
     */
    private void showDialog(final DynamicPosts.PostDetail postDetail) {
        PlatformActionListener mPlatformActionListener = new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // Platform codes: moments 2, QQ 3, QZone 4, Weibo 5; WeChat friends and any other
                // platform keep 1.
                int pages = 1;
                if (WechatMoments.NAME.equals(platform.getName())) {
                    pages = 2;
                } else if (QQ.NAME.equals(platform.getName())) {
                    pages = 3;
                } else if (QZone.NAME.equals(platform.getName())) {
                    pages = 4;
                } else if (SinaWeibo.NAME.equals(platform.getName())) {
                    pages = 5;
                }
                ApiFactory.getDailyStats(context, postDetail.getTid(), 2, pages)
                        .subscribe(new ToastErrorListener<>());
            }

            // Failed or cancelled shares report nothing.
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
            }

            @Override
            public void onCancel(Platform platform, int i) {
            }
        };

        // The adapter's context must be a BaseActivity, because the dialog needs its support
        // fragment manager.
        BBSBottomActionDialogFragment.showActionDialog5(((BaseActivity) context).getSupportFragmentManager(), (dialog, view, item) -> {
            // Labels must match the dialog's item text exactly; an unmatched label does nothing
            // except dismiss the dialog.
            switch (item.label) {
                case "新浪微博":
                    postDetail.getShareAble(mPlatformActionListener).share(context, SinaWeibo.NAME, 0);
                    break;
                case "微信好友":
                    postDetail.getShareAble(mPlatformActionListener).share(context, Wechat.NAME, 0);
                    break;
                case "朋友圈":
                    postDetail.getShareAble(mPlatformActionListener).share(context, WechatMoments.NAME, 0);
                    break;
                case "QQ好友":
                    postDetail.getShareAble(mPlatformActionListener).share(context, QQ.NAME, 0);
                    break;
                case "QQ空间":
                    postDetail.getShareAble(mPlatformActionListener).share(context, QZone.NAME, 0);
                    break;
                case "举报":
                    CommunityPostReportActivity.launch(context, postDetail.getTid(), postDetail.getFid(), postDetail.getPid(), true);
                    break;
                default:
                    break;
            }
            dialog.dismiss();
        });
    }

    /**
     * Records a stat and calls getTagList. When it succeeds, it toasts, marks the post as
     * favorite, refreshes the list and calls PostDetailUtil.addToFavorites. position is the
     * adapter position captured when the row was bound.
     */
    private void toFavorite(int tid, final int position) {
        // 添加到收藏
        BzAgent.enterPageWithExt(context, columnName, "收藏");

        ApiFactory.getTagList(context, tid, mIdType).subscribe(new ToastErrorListener() {
            @Override
            public void onNext(Object s) {
                super.onNext(s);
                // The result must be a List of strings; any other type fails the cast.
                bindFavorite((List<String>) s);
            }

            public void bindFavorite(List<String> tagArray) {
                ToastUtils.showToast(context.getString(R.string.has_favorite));
                // Converts the adapter position to a data index; after notifyDataSetChanged, the
                // row shows the collected state and its click only toasts.
                data.get(position - 1).setIs_favorite(1);
                notifyDataSetChanged();
                PostDetailUtil.addToFavorites((BaseActivity) context, tid, true);
            }
        });
    }

    /**
     * Records a stat and marks the post useful in the data list only. The refresh rebinds the row
     * with the upvote disabled.
     */
    private void toUpvote(int tid, int pid, int special, int position) {
        // 点赞
        BzAgent.enterPageWithExt(context, columnName, "点赞");
        data.get(position - 1).setIs_useful(1);
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Only the header's share layout registers this listener; other ids fall through.
        switch (v.getId()) {
            case R.id.ll_share:
                BzAgent.enterPageWithExt(context, columnName, "分享");
                shareInfo();
                break;
        }
    }

    /**
     * 隐藏此条广告
     */
    private void showHiddADDialog(DynamicPosts.PostDetail postDetail, int position) {
        BottomListDialogFragment.showBottomListDialog(((BaseActivity) context).getSupportFragmentManager(), null, Collections.singletonList("隐藏此条"), 0, (dialog, view, item) -> {
            ApiFactory.getCountByType(context, postDetail.getAd_id()).subscribe(new ToastErrorListener() {
                @Override
                public void onNext(Object o) {
                    super.onNext(o);
                    removeAdItem((JsonElement) o);
                }

                public void removeAdItem(JsonElement jsonElement) {
                    // The item is looked up in data again, since rows removed after this one was
                    // bound leave its position stale.
                    int index = data.indexOf(postDetail);
                    // indexOf returns -1 if the item is already gone, and then nothing changes.
                    // Example: with 10 items, removing index 3 leaves 9, so rows 4 to 9 (data 3 to
                    // 8) are refreshed, a count of 9 - 3 = 6.
                    if (index >= 0) {
                        data.remove(index);
                        // 列表首项为头部，适配器位置比数据下标大1
                        notifyItemRemoved(index + 1);
                        // The rows below are bound again, so their actions take their new positions.
                        notifyItemRangeChanged(index + 1, data.size() - index);
                    }
                }
            });

        });
    }

    /**
     * 分享当天内容
     */
    private void shareInfo() {
        // Reads mDailyTipsInfo at click time; the share button is only wired once a tip has been
        // bound.
        BBSImageBrowerActivity.ShareAble shareAble = ShareUtils.createShareAble(context.getString(R.string.baby_share_content, mDailyTipsInfo.getDay() + ""), context.getString(R.string.share_message), new ArrayList<>(), "https://www.babytips.example/yunjiday/day" + mDailyTipsInfo.getDay());
        BBSBottomActionDialogFragment.showActionDialog6(((BaseActivity) context).getSupportFragmentManager(), (dialog, view, item) -> {
            switch (item.label) {
                case "微信好友":
                    shareAble.share(context, Wechat.NAME, 0);
                    break;
                case "朋友圈":
                    shareAble.share(context, WechatMoments.NAME, 0);
                    break;
                case "新浪微博":
                    shareAble.share(context, SinaWeibo.NAME, 0);
                    break;
                case "QQ好友":
                    shareAble.share(context, QQ.NAME, 0);
                    break;
                case "QQ空间":
                    shareAble.share(context, QZone.NAME, 0);
                    break;
                default:
                    break;
            }
            dialog.dismiss();
        });
    }

    /**
     * Stored only; nothing else in this adapter reads it.
     */
    public void setDays(List<String> days) {
        this.days = days;
    }

    /**
     * One extra row for the header, so an empty data list still shows one row.
     */
    @Override
    public int getItemCount() {
        return super.getItemCount() + 1;
    }

    /**
     * HEAD 展开
     */
    private void expandContent() {
        mTvExpand.setVisibility(View.GONE);
        mIsExpand = true;
    }

    /**
     * HEAD内容展开和收缩
     */
    private void expandContent(boolean isExpand) {
        BzAgent.enterPageWithExt(context,"每日小贴士","展开全文");
        ViewGroup.LayoutParams params = mTvChangeContent.getLayoutParams();
        if (!isExpand) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mTvExpand.setText(context.getString(R.string.shrink));
            Drawable dr = ContextCompat.getDrawable(context, R.drawable.off_transverse);
            dr.setBounds(0, 0, dr.getIntrinsicWidth(), dr.getMinimumHeight());
            mTvExpand.setCompoundDrawables(null, null, dr, null);
            mIsExpand = true;
        } else {
            // Uses the measured height, so before layout getHeight is 0 and nothing collapses. At
            // density 3 the limit is 600 px, and 450 px of text stays as it is.
            if (isExpand && mTvChangeContent.getHeight() >= DisplayUtils.dpToPx(200)) {
                params.height = DisplayUtils.dpToPx(200);
                mTvExpand.setText(context.getString(R.string.expand));
                Drawable dr = ContextCompat.getDrawable(context, R.drawable.open_transverse);
                dr.setBounds(0, 0, dr.getIntrinsicWidth(), dr.getMinimumHeight());
                mTvExpand.setCompoundDrawables(null, null, dr, null);
                mIsExpand = false;
            }
        }
        // Applies the params in every case and requests layout so a changed height takes effect.
        mTvChangeContent.setLayoutParams(params);
        mTvChangeContent.requestLayout();
    }

    /**
     * Feeds the post image grid with a new 100 dp square, center-cropped ImageView for each cell.
     * convertView is not reused, and images load through Glide.
     */
    public class GridAdapter extends BaseAdapter {

        private List<String> images;

        public GridAdapter(List<String> images) {
            this.images = images;
        }

        @Override
        public int getCount() {
            // The list was already capped at nine by bindNormalHolder.
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return getImageUrl(position);
        }

        public String getImageUrl(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView = new ImageView(context);
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(DisplayUtils.dpToPx(100), DisplayUtils.dpToPx(100));
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(context).load(getImageUrl(position)).into(imageView);
            return imageView;
        }
    }

    /**
     * Only position 0 is the header; every other position is a post row that reads data at
     * position - 1.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType;
        if (position == 0) {
            viewType = TYPE_HEAD;
        } else {
            viewType = TYPE_NORMAL;
        }
        return viewType;
    }
}
