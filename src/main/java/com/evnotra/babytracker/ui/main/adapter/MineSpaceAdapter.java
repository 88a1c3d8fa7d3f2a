/*
 * Shows a user's personal space as one list: a profile header at position 0, an empty-state row at
 * position 1, and one timeline entry per data item from position 2 on. The header is filled from
 * the MineInfo given to setMineInfo, and the uid, count and owner flags set beforehand change
 * which links and labels it shows. Click handlers start web pages, detail screens and other
 * activities, and record each tap with EventTracker under "space". The header's root view is kept
 * in a static field so getHeaderViewShot can save an image of it.
 */
package com.evnotra.babytracker.ui.main.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.evnotra.babytracker.ImageLoader;
import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ServerUrls;
import com.evnotra.babytracker.base.SimpleRecyclerviewAdapter;
import com.evnotra.babytracker.entity.DynamicTimeLine;
import com.evnotra.babytracker.entity.MineInfo;
import com.evnotra.babytracker.ui.album.AlbumMainActivity;
import com.evnotra.babytracker.ui.main.view.MainActivity;
import com.evnotra.babytracker.ui.mine.QrCodeActivity;
import com.evnotra.babytracker.ui.other.DynamicListFragment;
import com.evnotra.babytracker.ui.post.detail.fragment.PostDetailFragment;
import com.evnotra.babytracker.ui.record.RecordPlayListFragment;
import com.evnotra.babytracker.ui.webview.WebViewFragment;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.EventTracker;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.evnotra.lib.utilandview.helper.DateUtils2;
import com.evnotra.lib.utilandview.helper.FileUtils2;
import com.evnotra.lib.utilandview.view.CircleImageView;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MineSpaceAdapter extends SimpleRecyclerviewAdapter<DynamicTimeLine.DynamicTimeLineContent> implements View.OnClickListener {
    private static final int TYPE_HEAD = 0;
    private static final int TYPE_EMPTY = 1;
    private static final int TYPE_NORMAL = 2;
    private static final int CONTENT_TYPE_BBS = 1;
    private static final int CONTENT_TYPE_DYNAMIC = 2;
    // 论坛违规主题，正在审核处理
    private static final int STATUS_NEED_VERIFY = -2;
    //仅自己可见
    private static final int STATUS_HIDDEN = 1;
    /**
     * Set on each header bind and read by the static getHeaderViewShot; it stays null until the
     * header has been bound once.
     */
    private static View viewShot;
    private MineInfo mMineInfo;
    /**
     * Whose space is shown; used in the essence, medal and record-list links, and when it is not
     * above zero the essence link falls back to PreferenceStore.getUid().
     */
    private int uid;
    /**
     * Timeline item count, shown in the header's dynamic label and passed to QrCodeActivity.
     */
    private int count;
    /**
     * When true the space belongs to someone else, so the album, follow, fans, reply and QR code
     * features are hidden or left without click handlers.
     */
    private boolean mIsFromOthers = false;
    /**
     * The empty row's original layout params, saved the first time it is collapsed so it can be
     * restored when the list becomes empty again.
     */
    private RecyclerView.LayoutParams mEmptyParams;
    /**
     * Passed as-is to RecordPlayListFragment when the record list is opened.
     */
    private boolean mIsMineInfo = true;
    private RelativeLayout rlHead;
    /**
     * Measured height of the header background, 0 until the first measurement posted in
     * bindHeadHolder has run.
     */
    private int topHeight;//顶部背景高度

    public MineSpaceAdapter(Context context, List<DynamicTimeLine.DynamicTimeLineContent> list) {
        super(context, list);
    }

    /**
     * Only this setter refreshes the list; setUid, setCount and the flag setters take effect at
     * the next bind.
     */
    public void setMineInfo(MineInfo mineInfo) {
        mMineInfo = mineInfo;
        notifyDataSetChanged();
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setIsFromOthers(boolean isFromOthers) {
        mIsFromOthers = isFromOthers;
    }


    public void setIsMineInfo(boolean isMineInfo) {
        mIsMineInfo = isMineInfo;
    }

    public int getHeadViewHeight() {
        return topHeight;
    }

    @Override
    protected void onBindHolder(CustomViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_HEAD:
                bindHeadHolder(holder);
                break;
            case TYPE_EMPTY:
                bindEmptyHolder(holder);
                break;
            case TYPE_NORMAL:
                bindNormalHolder(holder, position);
                break;
            default:
                break;
        }
    }

    @SuppressLint("SetTextI18n")
    private void bindHeadHolder(CustomViewHolder holder) {
        LinearLayout bottomLinear = holder.getView(R.id.ll_bottom);
        rlHead = holder.getView(R.id.rl_Head);
        viewShot = holder.itemView;
        //头部
        CircleImageView circleImageView = holder.getView(R.id.civ_avatar);/*头像*/
        LinearLayout llName = holder.getView(R.id.ll_user_name);/*姓名*/
        TextView tvName = holder.getView(R.id.tv_user_name);/*姓名*/
        ImageView ivQrCode = holder.getView(R.id.iv_qr_code);/*二维码*/
        TextView tvDynamic = holder.getView(R.id.tv_my_dynamic);/*我的动态*/
        RelativeLayout rlMyAlbum = holder.getView(R.id.rl_my_album);
        // Hidden by default so a header bound for another user never shows the album entry.
        rlMyAlbum.setVisibility(View.GONE);
        //头像
        circleImageView.setOnClickListener(v -> EventTracker.trackEvent("space", "头像"));
        //默认数据
        RecyclerView rvTags = holder.getView(R.id.rv_tags);/*标签*/
        // Chip layout wraps the comma-separated labels across lines; a new SubTabAdapter is made
        // on each bind, so labels from an earlier bind are not carried over.
        rvTags.setLayoutManager(ChipsLayoutManager.newBuilder(context).build());
        SubTabAdapter subTabAdapter = new SubTabAdapter(context);
        rvTags.setAdapter(subTabAdapter);
        //下方数据展示
        TextView tvIntroduce = holder.getView(R.id.tv_introduce);/*个人介绍*/
        TextView tvFollowNum = holder.getView(R.id.tv_follow_num);/*关注数量*/
        TextView tvFansNum = holder.getView(R.id.tv_fans_num);/*粉丝数量*/
        TextView tvReplyNum = holder.getView(R.id.tv_reply_num);/*回复数量*/
        TextView tvPraiseNum = holder.getView(R.id.tv_praise_num);/*获赞数量*/
        TextView tvEssenceNum = holder.getView(R.id.tv_essence_num);/*精华帖数量*/
        View rlEssence = holder.getView(R.id.rl_essence);/*精华帖*/
        rlEssence.setOnClickListener(v1 -> {
            EventTracker.trackEvent("space", "精华");
            if (uid > 0)
                WebViewFragment.launch(context, ServerUrls.essenceListUrl + uid);
            else
                WebViewFragment.launch(context, ServerUrls.essenceListUrl + PreferenceStore.getUid());
        });
        View rlPraise = holder.getView(R.id.rl_praise);/*获赞*/
        rlPraise.setOnClickListener(v1 -> EventTracker.trackEvent("space", "获赞"));
        if (!mIsFromOthers) {
            rlMyAlbum.setVisibility(View.VISIBLE);
            TextView tvAlbum = holder.getView(R.id.tv_my_album);/*我的相册*/
            // The red dot appears once: the preference is cleared right away, so later binds do
            // not show it again, and tapping the album hides it in the current view.
            if (PreferenceStore.isMyAlbumRedPoint()) {
                holder.getView(R.id.iv_red_point).setVisibility(View.VISIBLE);
                PreferenceStore.setMyAlbumRedPoint(false);
            }
            //我的相册
            int albumCount = mMineInfo == null ? 0 : mMineInfo.getMmdspace_count();
            tvAlbum.setText(context.getString(R.string.album_num, albumCount));
            rlMyAlbum.setOnClickListener(v -> {
                EventTracker.trackEvent("space", "相册");
                holder.getView(R.id.iv_red_point).setVisibility(View.GONE);
                AlbumMainActivity.launch(context);
            });
            View rlFollow = holder.getView(R.id.rl_follow);/*关注*/
            rlFollow.setOnClickListener(v -> {
                EventTracker.trackEvent("space", "关注");
                WebViewFragment.launch(context, ServerUrls.yunjiAttentionUrl);
            });
            View rlFans = holder.getView(R.id.rl_fans);/*粉丝*/
            rlFans.setOnClickListener(v -> {
                EventTracker.trackEvent("space", "粉丝");
                WebViewFragment.launch(context, ServerUrls.yunjiFansUrl);
            });
            View rlReply = holder.getView(R.id.rl_reply);/*回复*/
            rlReply.setOnClickListener(v -> {
                EventTracker.trackEvent("space", "回复");
                WebViewFragment.launch(context, ServerUrls.replyListUrl);
            });
        }
        if (mMineInfo != null) {
            String avatarUrl = mMineInfo.getAvatar();
            Glide.with(circleImageView).load(avatarUrl).into(circleImageView);
            String uName = mMineInfo.getUsername();
            tvName.setText(uName);
            // The name row is clickable in both modes, but only the owner's click opens the QR
            // code screen; for other users it only records the event.
            llName.setOnClickListener(v -> {
                EventTracker.trackEvent("space", "用户名");
                if (!mIsFromOthers) {
                    QrCodeActivity.launch(context, mMineInfo.getFans_count(), mMineInfo.getFollow_count(), count, mMineInfo.getTape_count(),
                            mMineInfo.getWeb_url(), mMineInfo.getQr_code());
                }
            });
            if (!mIsFromOthers) {
                bottomLinear.setVisibility(View.VISIBLE);
                ivQrCode.setVisibility(View.VISIBLE);
                tvDynamic.setText(context.getString(R.string.my_dynamic_count, count + ""));
            } else {
                ivQrCode.setVisibility(View.GONE);
                tvDynamic.setText(context.getString(R.string.others_dynamic_count, count + ""));
            }
            setTap(holder);
            // The measured height is read after layout by posting to the view; until that runs
            // getHeadViewHeight returns 0 or the previous value.
            rlHead.post(() -> topHeight = rlHead.getMeasuredHeight());
            //标签和签名
            String introduce = mMineInfo.getIntroduce();
            // A null or empty introduction hides the text view instead of showing a blank line.
            tvIntroduce.setVisibility((TextUtils.isEmpty(introduce)) ? View.GONE : View.VISIBLE);
            tvIntroduce.setText(introduce);
            tvFollowNum.setText(CommonUtils.formatCount(mMineInfo.getFollow_count()));
            tvFansNum.setText(CommonUtils.formatCount(mMineInfo.getFans_count()));
            tvReplyNum.setText(CommonUtils.formatCount(mMineInfo.getReply_count()));
            tvPraiseNum.setText(CommonUtils.formatCount(mMineInfo.getGet_praise_count()));
            tvEssenceNum.setText(CommonUtils.formatCount(mMineInfo.getRsuv_count()));
            String label = mMineInfo.getLabel();
            if (!TextUtils.isEmpty(label)) {
                // For example, a label of "a,b,c" becomes three chips: "a", "b" and "c".
                String[] lables = label.split(",");
                subTabAdapter.addAll(Arrays.asList(lables));
            }
            tvIntroduce.setOnClickListener(v -> EventTracker.trackEvent("space", "个人介绍"));
        }
    }

    /**
     * Binds the medal strip, the record-list title and the record-list click. Call it only when
     * mMineInfo is non-null, because it reads medal and tape data without checks.
     */
    private void setTap(CustomViewHolder holder) {
        TextView tvToRecordTitle = holder.getView(R.id.tv_to_record_title);// 标题
        TextView tvMedal = holder.getView(R.id.tv_medal);
        RecyclerView rvMedal = holder.getView(R.id.rv_medal);/*勋章的RecyclerView*/
        LinearLayout llMedal = holder.getView(R.id.ll_medal);/*勋章的点击事件*/
        MedalAdapter adapter = new MedalAdapter(context, mMineInfo.getMedal_list(), uid);
        rvMedal.setAdapter(adapter);
        rvMedal.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        llMedal.setOnClickListener(v -> {
            EventTracker.trackEvent("space", "勋章");
            WebViewFragment.launch(context, ServerUrls.mobileUrl + "app/yunji/xunzhang/#/" + uid);
        });
        tvToRecordTitle.setText(context.getString(R.string.to_record, mMineInfo.getTape_count() + ""));
        tvMedal.setText(context.getString(R.string.medal_num, mMineInfo.getMedal_count()));
        // The record-list row goes through the adapter's onClick, which opens
        // RecordPlayListFragment with mIsMineInfo and uid.
        holder.getView(R.id.rl_record_list).setOnClickListener(this);
    }

    /**
     * Keeps the empty row in place but collapses it to 0 by 0 when there are items. For example,
     * if the first bind has items, the original params are saved and the row collapses; if the
     * data later becomes empty, a copy of the saved params brings it back to full size.
     */
    private void bindEmptyHolder(CustomViewHolder holder) {
        View rlEmpty = holder.getView(R.id.fl_empty);
        ImageView ivImg = holder.getView(R.id.iv_empty);
        if (data == null || data.size() == 0) {
            rlEmpty.setVisibility(View.VISIBLE);
            if (mEmptyParams != null) {
                rlEmpty.setLayoutParams(new RecyclerView.LayoutParams(mEmptyParams));
            }
        } else {
            rlEmpty.setVisibility(View.GONE);
            if (mEmptyParams == null) {
                mEmptyParams = new RecyclerView.LayoutParams((RecyclerView.LayoutParams) rlEmpty.getLayoutParams());
            }
            // A zero-size layout, not just GONE, makes sure the row takes no space in the list.
            rlEmpty.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
        }
        if (mIsFromOthers) {
            ivImg.setImageResource(R.drawable.personal_third_bg);
        } else {
            ivImg.setImageResource(R.drawable.personal_notdynamic_bg);
            // Only the owner's empty image is clickable; onClick then opens MainActivity on tab
            // index 2.
            ivImg.setOnClickListener(this);
        }
    }

    /**
     * Binds one timeline entry. Adapter position 2 maps to data index 0 because the header and
     * empty row come first.
     */
    private void bindNormalHolder(CustomViewHolder holder, int position) {
        DynamicTimeLine.DynamicTimeLineContent content = data.get(position - 2);
        TextView tvHourAndMin = holder.getView(R.id.tv_hour_and_min);/*小时和分钟*/
        TextView tvMonthAndDay = holder.getView(R.id.tv_month_and_day);/*月和天*/
        TextView tvField = holder.getView(R.id.tv_field);/*版块*/
        TextView tvName = holder.getView(R.id.tv_name);/*正常标题或自己创造标签标题*/
        TextView tvMessage = holder.getView(R.id.tv_message);/*内容*/
        ImageView ivLarge = holder.getView(R.id.iv_large);/*大图*/
        TextView tvReplies = holder.getView(R.id.tv_replies);/*回复*/
        TextView tvUseful = holder.getView(R.id.tv_useful);/*有用*/
        TextView tvHidden = holder.getView(R.id.tv_hidden);/*仅自己可见*/
        TextView tvReleaseFailed = holder.getView(R.id.tv_release_failed);
        RelativeLayout rlNormal = holder.getView(R.id.rl_normal);/*正常样式*/
        LinearLayout llComplete = holder.getView(R.id.ll_complete);/*多彩样式*/
        ImageView ivIcon = holder.getView(R.id.iv_icon);/*自己创造标签的图标*/
        //数据层判断
        long timestamp = content.getDateline();
        String strHour = DateUtils2.formatTimestamp("HH:mm", timestamp);
        String strMonth = DateUtils2.formatTimestamp("MM.dd", timestamp);
        tvHourAndMin.setText(strHour);
        tvMonthAndDay.setText(strMonth);
        tvField.setText(content.getField());
        if (content.getFname() != null) {
            tvName.setText(content.getFname().getName());
        }
        tvMessage.setText(content.getMessage());
        String url = content.getImg();
        if (!TextUtils.isEmpty(url)) {
            ivLarge.setVisibility(View.VISIBLE);
            ImageLoader.with(context).load(url).into(ivLarge);
        } else {
            ivLarge.setVisibility(View.GONE);
        }
        tvReplies.setText(content.getReplies() + "");
        tvUseful.setText(content.getUseful() + "");
        // Both status labels are reset before the checks because the holder may have shown them
        // for a different entry.
        tvHidden.setVisibility(View.GONE);
        tvReleaseFailed.setVisibility(View.GONE);
        //是否是正在审核处理主题
        if (content.getDisplayorder() == STATUS_NEED_VERIFY) {
            tvReleaseFailed.setVisibility(View.VISIBLE);
            //来到网页去查看详情
            tvReleaseFailed.setOnClickListener(v -> WebViewFragment.launch(context, ServerUrls.threadUrl));
        } else {
            if (content.getRead_permit() == STATUS_HIDDEN) {//是仅自己可见
                tvHidden.setVisibility(View.VISIBLE);
            }
        }
        rlNormal.setOnClickListener(v -> {
            // Type 2 opens the detail as a dynamic, and any other type opens it as a forum post.
            EventTracker.trackEvent("space", content.getType() == 2 ? "动态详情" : "帖子详情");
            PostDetailFragment.launch(context, content.getId(), content.getType() == 2);
        });
        // Styles the colored block by content type; for types other than 1 and 2 the background,
        // icon and color from a reused holder are left as they were.
        switch (content.getType()) {
            case CONTENT_TYPE_BBS:
                llComplete.setBackgroundResource(R.drawable.shape_mine_bbs_txt_bg);
                ivIcon.setImageResource(R.drawable.personal_icon_fengkuangzaoren);
                tvName.setTextColor(ContextCompat.getColor(context, R.color.font4));
                llComplete.setOnClickListener(v -> {
                });
                break;
            case CONTENT_TYPE_DYNAMIC:
                llComplete.setBackgroundResource(R.drawable.shape_mine_dyhamic_txt_bg);
                ivIcon.setImageResource(R.drawable.personal_icon_record);
                tvName.setTextColor(ContextCompat.getColor(context, R.color.font2));
                // Opens the dynamic list for this entry's forum, and does nothing when the forum
                // info is missing.
                llComplete.setOnClickListener(v -> {
                    if (content.getFname() != null) {
                        DynamicListFragment.launch(context, content.getFname().getFid(), content.getFname().getName());
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemResource(int position) {
        switch (position) {
            case TYPE_HEAD:
                return R.layout.head_mine;
            case TYPE_EMPTY:
                return R.layout.empty_mine;
            case TYPE_NORMAL:
                return R.layout.item_mine;
            default:
                return R.layout.item_mine;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEAD;
        }
        if (position == 1) {
            return TYPE_EMPTY;
        }
        return TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        // Adds the two fixed rows, so an empty data list still yields a count of 2.
        return super.getItemCount() + 2;
    }

    /**
     * Shows the header's label strings as chips in fixed text color and background.
     */
    class SubTabAdapter extends SimpleRecyclerviewAdapter<String> {

        public SubTabAdapter(Context context) {
            super(context, Collections.emptyList());
        }

        @Override
        public int getItemResource(int position) {
            return R.layout.adapter_sub_tab;
        }

        @Override
        protected void onBindHolder(CustomViewHolder holder, int position) {
            TextView textView = holder.getView(R.id.tv);
            textView.setText(getItem(position));
            textView.setTextColor(Color.parseColor("#A9732B"));
            textView.setBackgroundResource(R.drawable.shape_mine_tag_bg);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_empty:
                // 我的动态空页面
                MainActivity.launch(context, 2);
                break;
            case R.id.rl_record_list:
                //宝宝说头部
                EventTracker.trackEvent("space", "说给宝宝听");
                RecordPlayListFragment.launch(context, mIsMineInfo, uid);
                break;
            default:
                break;
        }
    }

    /**
     * 保存headerview截图，返回图片文件路径
     */
    public static String getHeaderViewShot() {
        if (viewShot == null) {
            return null;
        }
        Bitmap bmp = CommonUtils.createScreenBitmap(viewShot);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File file = new File(dir, "forum_mine.png");
        FileUtils2.saveBitmap(bmp, file);
        return file.getAbsolutePath();
    }
}
