/*
 * Feeds a list view with a mixed feed of posts, ads, big-picture ads, a date-picked recommendation
 * header, a community entry and a flash-sale block. getItemViewType maps each element's runtime
 * class to one of six type codes, and getView dispatches on that code to a builder that inflates
 * or reuses a row, binds it to the element and attaches click handlers. Post and ad rows share one
 * layout and holder. Taps open pages through IntentUtil and, when a statistics listener is set,
 * report the position, the item and an action code. Two counters are also kept for callers, and
 * needAddRealPosition bumps one of them as a side effect.
 */
package com.evnotra.crazy.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.FeedFlowActivity;
import com.evnotra.crazy.activity.MainActivity;
import com.evnotra.crazy.activity.ScienceColumnActivity;
import com.evnotra.crazy.activity.UserInfoActivity;
import com.evnotra.crazy.entity.FeedFlowEntity;
import com.evnotra.crazy.entity.FeedFlowType;
import com.evnotra.crazy.entity.IFeedFlowData;
import com.evnotra.crazy.fragments.dialog.DialogDatePickerFragment;
import com.evnotra.crazy.https.ImageLoader;
import com.makeramen.roundedimageview.RoundedImageView;
import com.evnotra.crazy.utils.BitmapUtil;
import com.evnotra.crazy.utils.CenteredImageSpan;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.DensityUtil;
import com.evnotra.crazy.utils.IntentUtil;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.MoneyUtil;
import com.evnotra.crazy.utils.OnImageViewReadied;
import com.evnotra.crazy.utils.StatisticsUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.views.FlashSaleView;
import com.evnotra.crazy.views.FlipTextView;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import hirondelle.date4j.DateTime;

import java.util.List;

public class FeedFlowAdapter extends AbsListAdapter<IFeedFlowData> {
    /**
     * These codes are also ListView view-type ids, so they must stay distinct and within 0 to
     * getViewTypeCount() minus one; rows are recycled only between positions with the same code.
     */
    public static final int TYPE_POST = 0;
    public static final int TYPE_TODAY_RECOMMEND = 1;
    public static final int TYPE_COMMUNITY = 2;
    public static final int TYPE_STORE = 3;//限时抢购
    public static final int TYPE_BIG_ADVERTISE = 4;//大广告图
    public static final int TYPE_ADVERTISE = 5;//广告


    private static final String TAG = FeedFlowAdapter.class.getSimpleName();
    private CommunityIndexClickListener communityIndexClickListener = null;

    private final int TYPE_URL_DETAIL = 1;
    private final int TYPE_URL_GROUP = 2;

    /**
     * Counters kept for callers; row building never reads them, and mRealItemCount changes inside
     * the adapter only in needAddRealPosition.
     */
    private int mExtraItemCount = 0;

    private StatisticsClickListener mStatisticsClickListener;

    private int mRealItemCount = 0;
    private OnImageViewReadied onImageViewReadied;

    public FeedFlowAdapter(Context context, List<IFeedFlowData> listData) {
        super(context, listData);
    }

    public StatisticsClickListener getmStatisticsClickListener() {
        return mStatisticsClickListener;
    }

    public void setmStatisticsClickListener(StatisticsClickListener mStatisticsClickListener) {
        this.mStatisticsClickListener = mStatisticsClickListener;
    }

    public void setOnImageViewReadied(OnImageViewReadied onImageViewReadied) {
        this.onImageViewReadied = onImageViewReadied;
    }

    public int getRealItemCount() {
        return mRealItemCount;
    }

    public void setRealItemCount(int mRealItemCount) {
        this.mRealItemCount = mRealItemCount;
    }

    public int getmExtraItemCount() {
        return mExtraItemCount;
    }

    public void plusExtraItemCount() {
        this.mExtraItemCount++;
    }

    public void setmExtraItemCount(int mExtraItemCount) {
        this.mExtraItemCount = mExtraItemCount;
    }

    public void setOnCommunityIndexClickListener(CommunityIndexClickListener communityIndexClickListener) {
        this.communityIndexClickListener = communityIndexClickListener;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the six codes getItemViewType can return (0 through 5); a smaller value would
        // let a returned code fall outside the recycler's range.
        return 6;
    }

    /**
     * 是否计入真实位置（帖子和广告），遇到商城项时累加真实条目数
     */
    public boolean needAddRealPosition(int position) {
        // This query also changes state: each call at a flash-sale position adds one to
        // mRealItemCount, so asking twice about the same position counts that block twice.
        int type = getItemViewType(position);
        if (type == TYPE_STORE) mRealItemCount++;
        // Only posts and ordinary ads count as real positions; big-picture ads, the header, the
        // community entry and the flash sale return false.
        return type == TYPE_POST || type == TYPE_ADVERTISE;
    }

    @Override
    public int getItemViewType(int position) {
        IFeedFlowData iFeedFlowData = listData.get(position);
        // The two advertise classes are tested inside the FeedFlowItem branch, so they are
        // FeedFlowItem subtypes; they must be checked before the post fallback or ads would render
        // as posts.
        if (iFeedFlowData instanceof FeedFlowEntity.FeedFlowItem) {
            if (iFeedFlowData instanceof FeedFlowType.BigPicAdvertise) {
                return TYPE_BIG_ADVERTISE;
            } else if (iFeedFlowData instanceof FeedFlowType.FeedFlowAdvertise) {
                return TYPE_ADVERTISE;
            } else {
                return TYPE_POST;
            }
        } else if (iFeedFlowData instanceof FeedFlowType.TodayRecommond) {
            return TYPE_TODAY_RECOMMEND;
        } else if (iFeedFlowData instanceof FeedFlowType.CommunityPageIndex) {
            return TYPE_COMMUNITY;
        } else if (iFeedFlowData instanceof FeedFlowType.StoreFlashDeal) {
            return TYPE_STORE;
        }
        // Any element of another class falls back to the post code.
        return TYPE_POST;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Each builder receives the convertView that ListView recycled for this same type code,
        // which is what lets the builders cast getTag to their own holder.
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_POST:
                convertView = getPostView(position, convertView, parent);
                break;
            case TYPE_TODAY_RECOMMEND:
                convertView = getTodayRecommendView(position, convertView, parent);
                break;
            case TYPE_COMMUNITY:
                convertView = getCommunityView(position, convertView, parent);
                break;
            case TYPE_STORE:
                convertView = getStoreView(position, convertView, parent);
                break;
            case TYPE_BIG_ADVERTISE:
                convertView = getBigAdvertiseView(position, convertView, parent);
                break;
            case TYPE_ADVERTISE:
                convertView = getAdvertiseView(position, convertView, parent);
                break;

        }
        return convertView;
    }

    private View getPostView(int position, View convertView, ViewGroup parent) {

        // The cast holds for known elements because TYPE_POST is returned for a FeedFlowItem that
        // is neither advertise subclass.
        final FeedFlowEntity.FeedFlowItem item = (FeedFlowEntity.FeedFlowItem) listData.get(position);

        final ViewHolder holder;
        // A new row stores its holder as the tag, so view lookups happen once per inflated row and
        // recycled rows reuse them.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_feed_flow_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Listeners are rebuilt on every bind so a recycled row acts on the current item, not the
        // one it showed before.
        View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For category 3, avatar and name taps open the column page with the uid under the
                // extra_data key; every other category opens the user profile.
                if (item.category == 3) { //专栏作者进入专栏页
                    Intent intent = new Intent(context, ScienceColumnActivity.class);
                    intent.putExtra("extra_data", item.uid);
                    context.startActivity(intent);
                } else {
                    UserInfoActivity.lanuch(context, item.uid);
                }
            }
        };

        //头像
        setHeadImage(holder, item, itemClickListener);
        //用户名
        holder.tv_user_name.setText(item.username);
        holder.tv_user_name.setOnClickListener(itemClickListener);
        //标题
        setTitle(holder.post_title, item);
        //图片
        setImageView(holder.riv_pic, item);
        //内容
        holder.post_sub_title.setText(item.sub_title + " ");
        // When sub_title is null, the text set above becomes "null ", but this line hides the view
        // in that case.
        holder.post_sub_title.setVisibility(TextUtils.isEmpty(item.sub_title) ? View.GONE : View.VISIBLE);


        holder.tv_fid.setText(item.jump_content);
        // The tag is hidden when there is no jump text, so its listener below cannot be tapped
        // then.
        holder.tv_fid.setVisibility(TextUtils.isEmpty(item.jump_content) ? View.GONE : View.VISIBLE);
        holder.tv_fid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                StatisticsUtil.onEvent("首页V3", "首页", "信息流版块标签");

                // Category 1 falls through into case 2, so both open fid_url; category 3 opens the
                // forum main tab; any other category opens nothing but still reports the click.
                switch (item.category) {
                    case 1:
                        //精华区
                    case 2:
                        //热门区
                        IntentUtil.openUrl(context, item.fid_url);
                        break;
                    case 3:
                        IntentUtil.openMainTab(context, MainActivity.TAB_BBS, 5);
                        break;
                }
                if (mStatisticsClickListener != null) {
                    // Action 2 marks a tap on the section tag; the whole-row tap below reports
                    // action 1.
                    mStatisticsClickListener.onFeedFlowItemClick(position, item, 2);
                }
            }
        });
        //浏览数
        holder.tv_view_count.setText(MoneyUtil.formatCount(item.view_count));


        //整个view的点击事件
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap anywhere else on the row opens the post's own tid_url.
                IntentUtil.openUrl(context, item.tid_url);
                if (mStatisticsClickListener != null) {
                    mStatisticsClickListener.onFeedFlowItemClick(position, item, 1);
                }
            }
        });

        return convertView;
    }

    /**
     * 广告
     */
    private View getAdvertiseView(int position, View convertView, ViewGroup parent) {
        final FeedFlowType.FeedFlowAdvertise item = (FeedFlowType.FeedFlowAdvertise) listData.get(position);
        final ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so layout params declared on the layout's root are not
            // applied, unlike getPostView, which passes the parent with attachToRoot false.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_feed_flow_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike posts, ad avatar and name taps always open the user profile, whatever the
                // category.
                UserInfoActivity.lanuch(context, item.uid);
            }
        };

        //头像
        setHeadImage(holder, item, itemClickListener);
        //用户名
        holder.tv_user_name.setText(item.username);
        holder.tv_user_name.setOnClickListener(itemClickListener);
        //标题
        holder.post_title.setVisibility(TextUtils.isEmpty(item.title) ? View.GONE : View.VISIBLE);
        holder.post_title.setText(item.title + " ");
        //图片
        setImageView(holder.riv_pic, item);
        //内容
        holder.post_sub_title.setText(item.sub_title + " ");
        holder.post_sub_title.setVisibility(TextUtils.isEmpty(item.sub_title) ? View.GONE : View.VISIBLE);

        //浏览数
        holder.tv_view_count.setVisibility(View.GONE);

        // With jump text, the bottom bar shows the tag styled as an orange button that opens
        // fid_url; without it the whole bottom bar is hidden.
        if (!TextUtils.isEmpty(item.jump_content)) {
            holder.rl_bottom_info.setVisibility(View.VISIBLE);
            holder.tv_fid.setText(item.jump_content);
            // Ads and posts have different type codes, so this orange styling is never carried
            // into a recycled post row.
            holder.tv_fid.setTextColor(Color.parseColor("#FF8833"));
            holder.tv_fid.setBackgroundResource(R.drawable.bg_feed_flow_ad_btn);
            holder.tv_fid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtil.openUrl(context, item.fid_url);
                    if (mStatisticsClickListener != null) {
                        mStatisticsClickListener.onFeedFlowItemClick(position, item, 2);
                    }
                }
            });
        } else {
            holder.rl_bottom_info.setVisibility(View.GONE);
        }
        //整个view的点击事件
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.openUrl(context, item.tid_url);
                if (mStatisticsClickListener != null) {
                    mStatisticsClickListener.onFeedFlowItemClick(position, item, 1);
                }
            }
        });
        return convertView;
    }

    /**
     * 今日推荐
     */
    private View getTodayRecommendView(int position, View convertView, ViewGroup parent) {
        final FeedFlowType.TodayRecommond item = (FeedFlowType.TodayRecommond) listData.get(position);
        TodayRecommendViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.feed_flow_today_recommend_item, null);
            holder = new TodayRecommendViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TodayRecommendViewHolder) convertView.getTag();
        }
        // Hidden first so that a recycled header which showed ads before does not keep them when
        // this item has none.
        holder.ftv_ad.setVisibility(View.GONE);
        if (item.textad != null && item.textad.size() > 0) {
            holder.ftv_ad.setVisibility(View.VISIBLE);
            holder.ftv_ad.setData(item.textad, new FlipTextView.ItemDataListener() {
                @Override
                public void onItemClick(int position) {
                    // Here position is the index within textad, shadowing the row position. It
                    // picks the ad, and position plus one gives a 1-based slot number for the
                    // event.
                    FeedFlowEntity.FlipText item1 = item.textad.get(position);
                    if (mStatisticsClickListener != null)
                        mStatisticsClickListener.onFlipTextAdClick(item1);

                    StatisticsUtil.onEvent("首页V3", "首页", "文字轮播广告位位置" + (position + 1));

                    // 跳转的时候需要将广告的标题也一并传过去
                    IntentUtil.openWebPage(context, item1.ad_text, item1.ad_link);
                }
            }, holder.ftv_ad);
        }
        // The label comes from getCommonDayString, so the same header reads differently for today,
        // recent days and older dates.
        holder.tv_today_recommond.setText(getCommonDayString(item.dateTime));
        holder.tv_today_recommond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtil.onEvent("首页V3", "首页", "今日推荐选日期");
                // The picker opens preset to this header's date.
                showPickerDateDialog(item);
            }
        });

        return convertView;
    }

    private void showPickerDateDialog(FeedFlowType.TodayRecommond item) {
        DialogDatePickerFragment fragment = new DialogDatePickerFragment("选择日期");
        // today is taken when the dialog is built, and the date chosen later in the callback is
        // compared with it.
        final DateTime today = DateUtil.getToday();
        if (item != null) {
            fragment.setInitDate(item.dateTime);
        }
        fragment.setOnDateSetListener(new DialogDatePickerFragment.onDateSetListener() {
            @Override
            public void onDateSet(DialogFragment dialog, int year, int monthOfYear, int dayOfMonth) {
                DateTime dateTime = DateTime.forDateOnly(year, monthOfYear, dayOfMonth);
                // numDaysFrom(today) is negative when the chosen date is after today. For example,
                // with today the 10th, picking the 12th gives -2 and shows the toast, while
                // picking the 8th gives 2 and opens the feed for that day.
                if (dateTime.numDaysFrom(today) < 0) {
                    Toast.makeText(context, "选择的日期不能超过今天!", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(context, FeedFlowActivity.class);
                    intent.putExtra("datatime", dateTime);
                    context.startActivity(intent);
                }
            }
        });
        // The cast requires the adapter's context to be a FragmentActivity.
        ListUtils.showDialogFragment(((FragmentActivity) context), fragment, "DialogDatePickerFragment");
    }


    private View getCommunityView(int position, View convertView, ViewGroup parent) {
        // The community row shows no item data, so it is set up only when first inflated; a
        // recycled row is returned as is.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.feed_flow_community_item, null);
            ImageView imageView = (ImageView) ViewUtil.findView(convertView, R.id.iv_animate);
            if (onImageViewReadied != null) {
                // The caller gets the animated image view once for each inflated row, never again
                // for recycled rows.
                onImageViewReadied.onImageViewReadied(imageView);
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no listener set, a tap does nothing and records no event.
                    if (communityIndexClickListener != null) {
                        StatisticsUtil.onEvent("首页V3", "首页", "更多精彩在社区");
                        communityIndexClickListener.communityClick();
                    }
                }
            });
        }
        return convertView;
    }

    private View getStoreView(int position, View convertView, ViewGroup parent) {

        // The flash-sale view is created once per row and is given no list data by this adapter.
        if (convertView == null) {
            convertView = new FlashSaleView(context);
        }

        return convertView;
    }

    /**
     * 大图广告
     */
    private View getBigAdvertiseView(int position, View convertView, ViewGroup parent) {

        final FeedFlowType.BigPicAdvertise item = (FeedFlowType.BigPicAdvertise) listData.get(position);

        if (convertView == null) {
            // This layout has no holder, so the image is looked up again on every bind.
            convertView = LayoutInflater.from(context).inflate(R.layout.feed_flow_big_advertise, null);
        }

        ImageView imageView = (ImageView) ViewUtil.findView(convertView, R.id.iv_big_advertise);

        // Sizes the image to the item's aspect ratio before loading it; a tap on the row opens
        // tid_url and reports action 1.
        setImageViewHeight(imageView, item);
        //整个view的点击事件
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.openUrl(context, item.tid_url);
                if (mStatisticsClickListener != null) {
                    mStatisticsClickListener.onFeedFlowItemClick(position, item, 1);
                }
            }
        });

        return convertView;
    }


    /**
     * 设置标题
     */
    private void setTitle(TextView textView, FeedFlowEntity.FeedFlowItem item) {
        if (TextUtils.isEmpty(item.title)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            //先获取icon
            int drawableId = 0;
            // The icon is chosen by category; categories other than 1, 2 and 3 get no icon, and
            // the title is shown alone.
            switch (item.category) {
                case 2:
                    //热门区
                    drawableId = R.drawable.home_icon_feed_hot;
                    break;
                case 1:
                    //精华区
                    drawableId = R.drawable.home_icon_feed_essence;
                    break;
                case 3:
                    drawableId = R.drawable.home_icon_feed_dr;
                    break;
            }
            if (drawableId != 0) {
                Bitmap b = BitmapFactory.decodeResource(context.getResources(), drawableId);
                CenteredImageSpan span = new CenteredImageSpan(context, b);
                // The span covers characters 0 to 3, the word "icon", so the bitmap replaces it;
                // the trailing space remains as a gap before the title.
                SpannableString indenIconString = new SpannableString("icon ");
                indenIconString.setSpan(span, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Setting the text here, or the empty text in the else branch, clears what a
                // recycled row showed before the title is appended.
                textView.setText(indenIconString);
            } else {
                textView.setText("");
            }
            textView.append(item.title + " ");
        }
    }

    private void setHeadImage(ViewHolder holder, FeedFlowEntity.FeedFlowItem item, View.OnClickListener listener) {
        // With no avatar URL the whole head container is hidden, so the avatar listener cannot
        // fire.
        if (TextUtils.isEmpty(item.avatar)) {
            holder.rl_head_contain.setVisibility(View.GONE);
        } else {
            holder.rl_head_contain.setVisibility(View.VISIBLE);
            ImageLoader.displayAvatar(item.avatar, item.hat_avatar, holder.author_avatar, item.isPuthat());
            holder.author_avatar.setOnClickListener(listener);

        }
    }

    private void setImageViewHeight(final ImageView imageView, final FeedFlowEntity.FeedFlowItem item) {

        imageView.setVisibility(TextUtils.isEmpty(item.thumb_pic) ? View.GONE : View.VISIBLE);

        if (!TextUtils.isEmpty(item.thumb_pic)) {
            // The height is set in a posted runnable because the view's width is known only after
            // layout. For example, a 1080px wide view and an item of 720 by 300 gives 1080*300/720
            // = 450px.
            imageView.post(new Runnable() {
                @Override
                public void run() {
                    // If the item's width or height is zero, the layout height is left as it is,
                    // which also avoids dividing by zero.
                    if (item.width != 0 && item.height != 0) {
                        ViewGroup.LayoutParams params = imageView.getLayoutParams();
                        params.height = imageView.getWidth() * item.height / item.width;
                        imageView.setLayoutParams(params);
                    }
                }
            });
            ImageLoader.getInstance().load(item.thumb_pic).placeholder(R.drawable.home_img_entrancedefault)
                    .error(R.drawable.home_img_entrancedefault).into(imageView);
        }

    }

    private void setImageView(final ImageView view, FeedFlowEntity.FeedFlowItem item) {
        if (TextUtils.isEmpty(item.thumb_pic)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().load(item.thumb_pic).placeholder(R.drawable.home_img_entrancedefault)
                    .error(R.drawable.home_img_entrancedefault).processor(new BitmapProcessor() {
                @Override
                public Bitmap process(Bitmap bitmap) {
                    // The bitmap is cropped to the view's current size only once the view has been
                    // measured; before layout the width or height is 0 and the processor returns
                    // null.
                    if (bitmap != null && view.getWidth() > 0 && view.getHeight() > 0) {
                        // 裁剪
                        return BitmapUtil.cropBitmap(bitmap, view.getWidth(), view.getHeight(), true);
                    }
                    return null;
                }

            }).into(view);
        }

    }

    public String getCommonDayString(DateTime data) {
        // days counts from the given date forward to today. A negative value means a date after
        // today. 0 is today, and 1 and 2 are the two days before, each with a fixed label. Older
        // dates are formatted as yyyy-MM-dd, after the timestamp is multiplied by 1000L as a long
        // into the milliseconds formatMillis takes.
        int days = data.numDaysFrom(DateUtil.getToday());
        if (days < 0) return "未来日期";
        else if (0 == days) return "今日推荐";
        else if (1 == days) return "昨天";
        else if (2 == days) return "前天";
        else return DateUtil.formatMillis(DateUtil.toTimestamp(data) * 1000L, "yyyy-MM-dd");
    }

    public static class ViewHolder {

        @BindView(R.id.rl_head_contain)
        RelativeLayout rl_head_contain;     //头像容器
        @BindView(R.id.author_avatar)
        ImageView author_avatar;            //头像
        @BindView(R.id.tv_user_name)
        TextView tv_user_name;              //用户昵称
        @BindView(R.id.post_title)
        TextView post_title;                //主标题
        @BindView(R.id.riv_pic)
        RoundedImageView riv_pic;           //图片（带圆角）
        @BindView(R.id.post_sub_title)
        TextView post_sub_title;            //内容
        @BindView(R.id.rl_bottom_info)
        RelativeLayout rl_bottom_info;      //底部信息
        @BindView(R.id.tv_fid)
        TextView tv_fid;                    //版块
        @BindView(R.id.tv_view_count)
        TextView tv_view_count;             //浏览数

        /**
         * These are static, so the picture size is computed once and shared by every holder for
         * the life of the process; a value of 0 means not yet computed.
         */
        private static int picWidth = 0;    //postView默认图宽
        private static int picHeight = 0;   //postView默认高度

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            // Must run after bind, because it reads riv_pic.
            adjustPicSize(view.getContext());
        }

        private void adjustPicSize(Context context) {
            if (ViewHolder.picWidth == 0) {
                // Width is the screen width minus 24dp, and height keeps a 720:300 ratio. For
                // example, a 1080px screen at density 3 gives 1080-72 = 1008 wide and 1008*300/720
                // = 420 high.
                ViewHolder.picWidth = DensityUtil.getScreenWidth(context) - DensityUtil.dip2px(context, 24.0F);
                ViewHolder.picHeight = ViewHolder.picWidth * 300 / 720;
            }

            ViewGroup.LayoutParams params = riv_pic.getLayoutParams();
            params.width = ViewHolder.picWidth;
            params.height = ViewHolder.picHeight;
            riv_pic.setLayoutParams(params);
        }
    }

    /**
     * Holder for the recommendation header row: its date label and the flipping text ad.
     */
    public static class TodayRecommendViewHolder {

        @BindView(R.id.tv_today_recommond)
        TextView tv_today_recommond;

        @BindView(R.id.ftv_ad)
        FlipTextView ftv_ad;

        TodayRecommendViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


    /**
     * Click reporting. action is 1 for a tap on the whole row and 2 for a tap on the section tag
     * or ad button; text ad taps use onFlipTextAdClick.
     */
    public interface StatisticsClickListener {
        void onFeedFlowItemClick(int position, FeedFlowEntity.FeedFlowItem item, int action);

        void onFlipTextAdClick(FeedFlowEntity.FlipText item);
    }

    /**
     * Called when the community entry row is tapped, if a listener is set.
     */
    public interface CommunityIndexClickListener {
        void communityClick();
    }
}
