/*
 * Turns a list of feed-flow entries into two kinds of row: posts from followed users and
 * recommended community posts. Each entry's type picks the view type, and getItemResource maps
 * that view type to a layout. getItemView then binds a fresh holder over the row and fills it
 * through followedView or unfollowedView. Clicks on either kind of row log a statistics event,
 * then open the author's profile, the post detail or, on followed rows, the board. Recommended
 * rows also have a follow button that reports to the owning SisterFragment. Entries remember their
 * follow state and their randomly chosen background, so a recycled row redraws the same way.
 */
package com.evnotra.crazy.communitys.sister;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.UserInfoActivity;
import com.evnotra.crazy.adapter.base.SimpleBaseAdapter;
import com.evnotra.crazy.communitys.CommunityPostListActivity;
import com.evnotra.crazy.entity.Sister.DataEntity.FeedflowEntity;
import com.evnotra.crazy.https.ImageLoader;
import com.makeramen.roundedimageview.RoundedImageView;
import com.evnotra.crazy.utils.BitmapUtil;
import com.evnotra.crazy.utils.CenteredImageSpan;
import com.evnotra.crazy.utils.DensityUtil;
import com.evnotra.crazy.utils.ImageOptions;
import com.evnotra.crazy.utils.IntentUtil;
import com.evnotra.crazy.utils.MoneyUtil;
import com.evnotra.crazy.utils.StatisticsUtil;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.util.List;
import java.util.Random;

public class SisterAdapter extends SimpleBaseAdapter<FeedflowEntity> {
    /**
     * Receives follow-button clicks from recommended rows. It is set once, in the constructor.
     */
    private SisterFragment sisterFragment;

    public SisterAdapter(Context context, List<FeedflowEntity> m, SisterFragment sisterFragment) {
        super(context, m);

        this.sisterFragment = sisterFragment;
    }

    /**
     * Entity type 1 becomes view type 0 (followed feed) and type 2 becomes 1 (recommendation). The
     * result has to stay within the range that getViewTypeCount declares.
     */
    @Override
    public int getItemViewType(int position) {
        return data.get(position).getType()-1;
    }
    /**
     * Must match the number of distinct values that getItemViewType returns, which here is 0 and
     * 1.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemResource(int position) {
        // Starts with the recommendation layout, so any view type other than 0 and 1 falls back to
        // it.
        int res = R.layout.adapter_sister_unrecommend;

        switch (getItemViewType(position)) {
            case 0: //已经关注的人的动态
                res = R.layout.layout_feed_flow_item;
                break;
            case 1: //社区里的好文推荐
                res = R.layout.adapter_sister_unrecommend;
                break;
        }

        return res;
    }

    /**
     * The row passed in must come from the layout that getItemResource chose for this position,
     * because the holder bound next requires that layout's view IDs.
     */
    @Override
    public View getItemView(int position, View convertView, SimpleBaseAdapter<FeedflowEntity>.ViewHolder holder,
            ViewGroup parent) {
        final FeedflowEntity entity = data.get(position);

        switch (getItemViewType(position)) {
            case 0: //已经关注的人的动态
                followedView(convertView, entity);
                break;
            case 1: //社区里的好文推荐
                unfollowedView(convertView, entity);
                break;
        }

        return convertView;
    }

    /**
     * Fills a followed-feed row. A new holder is bound on every call, so the view lookups repeat
     * on each rebind. The avatar and the username share one listener that opens the author's
     * profile.
     */
    private void followedView(View convertView, final FeedflowEntity entity) {
        ViewHolder holder = new ViewHolder(convertView);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtil.onEventBBSV4("姐妹/已关注动态/个人空间");
                UserInfoActivity.lanuch(context, entity.getUid());
            }
        };

        // The divider is hidden on every followed row, whatever its position.
        holder.vDiver.setVisibility(View.GONE);
        setHeadImage(holder.ivAuthorAvatar, entity, listener);

        holder.tvUserName.setText(entity.getUsername());
        holder.tvUserName.setOnClickListener(listener);

        // 标题
        setTitle(holder.tvPostTitle, entity);

        // 图片
        setImageView(holder.rivPic, entity);

        // 副标题
        holder.tvPostSubTitle.setText(entity.getSub_title() + " ");
        // The text always gets a trailing space, but the view is hidden when the subtitle itself
        // is empty.
        holder.tvPostSubTitle.setVisibility(TextUtils.isEmpty(entity.getSub_title()) ? View.GONE : View.VISIBLE);

        // 版块
        holder.tvFid.setText(entity.getFname());
        // With no board name, the whole rlBottomInfo block is hidden, not just the board label.
        holder.rlBottomInfo.setVisibility(TextUtils.isEmpty(entity.getFname()) ? View.GONE : View.VISIBLE);
        holder.tvFid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtil.onEventBBSV4("姐妹/已关注动态/版块标签");
                CommunityPostListActivity.launch(context, entity.getFid()); //打开版块
            }
        });

        // 浏览数
        holder.tvViewCount.setText(MoneyUtil.formatCount(entity.getView_count()));

        // 点击事件
        convertView.setOnClickListener(new View.OnClickListener() {
            // A tap anywhere else on the row opens the post by its tid.
            @Override
            public void onClick(View v) {
                StatisticsUtil.onEventBBSV4("姐妹/已关注动态/详情");
                IntentUtil.openPostDetail(context, entity.getTid());
            }
        });
    }


    /**
     * Fills a recommended-post row: text fields, follow button, background and avatar, then the
     * profile and detail clicks.
     */
    private void unfollowedView(View convertView, FeedflowEntity entity) {
        final UnRecommendViewHolder holder = new UnRecommendViewHolder(convertView);
        holder.tvTitle.setText(entity.getTitle());
        holder.tvSubTitle.setText(entity.getSub_title());
        holder.tvName.setText(entity.getUsername());
        // Tags get a " · " prefix only when present; for example, "style" shows as " · style".
        // Empty tags show nothing.
        holder.tvTags.setText(TextUtils.isEmpty(entity.getTags()) ? "" : " · " + entity.getTags());

        // Both branches set the text, enabled state, colour and background. This keeps a recycled
        // row from carrying over the previous entry's button state.
        if (!entity.isFollow()) {
            holder.tvFollow.setEnabled(true);
            holder.tvFollow.setText("关注她");
            holder.tvFollow.setTextColor(0xFFFF668C);
            holder.tvFollow.setBackgroundResource(R.drawable.shape_rectangel_border_ffb3c4);

            holder.tvFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsUtil.onEventBBSV4("姐妹/内容推荐/关注她");
                    sisterFragment.onClickFollow(entity.getUid() + "", holder.tvFollow);
                    // Marking the entity as followed makes the next bind of this row take the
                    // disabled "已关注" branch, even without reloading the list.
                    entity.setFollow(true);
                }
            });
        } else {
            holder.tvFollow.setText("已关注");
            holder.tvFollow.setEnabled(false);
            holder.tvFollow.setTextColor(0xFF333333);
            holder.tvFollow.setBackgroundResource(R.drawable.shape_rectangel_border_dcdcdc);
        }

        // With no thumbnail, a gradient drawable becomes the background and ivBlack is hidden.
        // With a thumbnail, the image is loaded and ivBlack is shown.
        String url = entity.getThumb_pic();
        if (TextUtils.isEmpty(url)) {
            int resId = entity.getRandomImg();
            // Zero means no gradient has been picked yet. The pick is stored on the entity so that
            // scrolling back shows the same colour.
            if (resId == 0) {
                resId = getRandomImageResource();
                entity.setRandomImg(resId);
            }
            holder.ivBg.setImageResource(resId);
            holder.ivBlack.setVisibility(View.GONE);
        } else {
            com.evnotra.crazy.https.ImageLoader.getInstance()
                    .displayImage(url, holder.ivBg, ImageOptions.defaultOptions);
            holder.ivBlack.setVisibility(View.VISIBLE);
        }

        com.evnotra.crazy.https.ImageLoader.getInstance()
                .displayImage(entity.getAvatar(), holder.ivPic, ImageOptions.avatarOptions);

        holder.llPersonal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtil.onEventBBSV4("姐妹/内容推荐/个人空间");
                UserInfoActivity.lanuch(context, entity.getUid());
            }
        });

        holder.rlPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtil.onEventBBSV4("姐妹/内容推荐/详情");
                IntentUtil.openPostDetail(context, entity.getTid());
            }
        });

    }

    /**
     * Draws 0, 1 or 2 from a new Random and maps them to the pink, blue and oringe gradients. Pink
     * is also the starting default.
     */
    public int getRandomImageResource() {
        int resId = R.drawable.shape_gradient_pink;
        int random = new Random().nextInt(3);
        switch (random) {
            case 0:
                resId = R.drawable.shape_gradient_pink;
                break;
            case 1:
                resId = R.drawable.shape_gradient_blue;
                break;
            case 2:
                resId = R.drawable.shape_gradient_oringe;
                break;
            case 3:
                resId = R.drawable.shape_gradient_purple;
                break;
        }
        return resId;
    }


    // 标题
    private void setTitle(TextView view, FeedflowEntity entity) {
        // An empty title hides the view; otherwise the text is rebuilt from scratch.
        if (TextUtils.isEmpty(entity.getTitle())) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            // Clearing comes first because rows are reused and the append below adds to whatever
            // text the view already holds.
            view.setText("");

            // Only posts with digest above zero get the essence icon; 0 here means no icon.
            int resId = entity.getDigest()>0 ? R.drawable.home_icon_feed_essence : 0;
            if (resId != 0) {
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
                CenteredImageSpan span = new CenteredImageSpan(context, bitmap);

                SpannableString spannableString = new SpannableString("icon ");
                // The image span replaces the four characters of "icon". The unspanned trailing
                // space separates the icon from the title appended next.
                spannableString.setSpan(span, 0, "icon".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                view.setText(spannableString);
            }

            view.append(entity.getTitle() + " ");

        }
    }

    // 图片
    private void setImageView(final ImageView imageView, FeedflowEntity entity) {
        // With no thumbnail the image is hidden. Otherwise it loads, using the same placeholder
        // while loading and on error.
        if (TextUtils.isEmpty(entity.getThumb_pic())) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);

            ImageLoader.getInstance().load(entity.getThumb_pic())
                    .placeholder(R.drawable.home_img_entrancedefault)
                    .error(R.drawable.home_img_entrancedefault)
                    .processor(new BitmapProcessor() {
                        /**
                         * 将给定的bitmap进行缩放和裁剪到合适大小
                         */
                        @Override
                        public Bitmap process(Bitmap input) {
                            // Crops only once the view has a measured size, since cropBitmap takes
                            // the view's width and height. Before layout, or with no input bitmap,
                            // it returns null.
                            if (input != null && imageView.getWidth() > 0 && imageView.getHeight() > 0) {
                                return BitmapUtil.cropBitmap(input, imageView.getWidth(), imageView.getHeight(), true);
                            }
                            return null;
                        }
                    }).into(imageView);
        }

    }


    /**
     * Loads the avatar through ImageLoader.displayAvatar and attaches the shared profile listener.
     */
    private void setHeadImage(ImageView view, FeedflowEntity entity, View.OnClickListener listener) {
        ImageLoader.displayAvatar(entity.getAvatar(), null, view, false);
        view.setOnClickListener(listener);
    }



    /**
     * View references for the recommendation layout, filled by ButterKnife.bind in the
     * constructor.
     */
    public static class UnRecommendViewHolder {
        @BindView(R.id.iv_bg)
        ImageView ivBg;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_sub_title)
        TextView tvSubTitle;
        @BindView(R.id.iv_pic)
        ImageView ivPic;
        @BindView(R.id.iv_black)
        ImageView ivBlack;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_tags)
        TextView tvTags;
        @BindView(R.id.tv_follow)
        TextView tvFollow;
        @BindView(R.id.ll_personal)
        LinearLayout llPersonal;
        @BindView(R.id.rl_post)
        RelativeLayout rlPost;

        UnRecommendViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


    /**
     * View references for the followed-feed layout. Its constructor also sizes rivPic.
     */
    public static class ViewHolder {
        // 头像
        @BindView(R.id.author_avatar)
        ImageView ivAuthorAvatar;

        // 用户名
        @BindView(R.id.tv_user_name)
        TextView tvUserName;

        // 标题
        @BindView(R.id.post_title)
        TextView tvPostTitle;

        // 大图
        @BindView(R.id.riv_pic)
        RoundedImageView rivPic;

        // 副标题
        @BindView(R.id.post_sub_title)
        TextView tvPostSubTitle;

        // 版块
        @BindView(R.id.tv_fid)
        TextView tvFid;

        // 浏览数
        @BindView(R.id.tv_view_count)
        TextView tvViewCount;

        // 分割线
        @BindView(R.id.v_diver)
        View vDiver;

        @BindView(R.id.rl_bottom_info)
        RelativeLayout rlBottomInfo;

        // 图片大小
        private static int imageWidth = 0;
        /**
         * Shared by all instances and computed once per process; 0 means not yet computed.
         */
        private static int imageHeight = 0;

        /**
         * setImageSize must run after bind, because it reads rivPic.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            setImageSize(view.getContext());
        }

        private void setImageSize(Context context) {
            if (imageWidth == 0) {
                imageWidth = DensityUtil.getScreenWidth(context) - DensityUtil.dip2px(context, 12 * 2f);
                // The width is the screen width minus dip2px of 24, and the height keeps a 720:300
                // ratio. For example, a width of 1008 gives a height of 1008 * 300 / 720 = 420.
                imageHeight = imageWidth * 300 / 720;
            }

            // The size is cached, but each row has its own rivPic, so the layout params are
            // applied on every construction.
            ViewGroup.LayoutParams params = rivPic.getLayoutParams();
            params.width = imageWidth;
            params.height = imageHeight;
            rivPic.setLayoutParams(params);
        }
    }

}
