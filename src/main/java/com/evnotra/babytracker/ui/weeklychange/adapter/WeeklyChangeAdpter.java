/*
 * Binds community feed posts and ads to cards in a RecyclerView, and runs each card's actions
 * through ApiFactory requests. onBindHolder fills in the avatar, author, text, one large image or
 * a grid of up to nine, an ad banner, and the favorite, like and reply buttons. It picks each
 * button's listener from the post's current flags. Each action subscribes a ToastErrorListener
 * whose success callback changes the PostDetail held in data, then refreshes this adapter and,
 * when it is set, the linked babyAdapter, so the next bind shows the new state. Setters for
 * history mode, the reload bar position, the tracking column name and the source screen take
 * effect on the next bind.
 */
package com.evnotra.babytracker.ui.weeklychange.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evnotra.babytracker.ImageLoader;
import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.base.BaseActivity;
import com.evnotra.babytracker.base.SimpleBaseAdapter;
import com.evnotra.babytracker.base.SimpleRecyclerviewAdapter;
import com.evnotra.babytracker.entity.DynamicPosts;
import com.evnotra.babytracker.entity.request.Like;
import com.evnotra.babytracker.ui.dailytips.view.CommunityPostReportActivity;
import com.evnotra.babytracker.ui.dialog.BBSBottomActionDialogFragment;
import com.evnotra.babytracker.ui.dialog.BottomListDialogFragment;
import com.evnotra.babytracker.ui.dialog.CommonDialogFragment;
import com.evnotra.babytracker.ui.main.adapter.BabyTrackerAdapter;
import com.evnotra.babytracker.ui.main.view.MainActivity;
import com.evnotra.babytracker.ui.main.view.MineSpaceFragment;
import com.evnotra.babytracker.ui.post.detail.PostDetailUtil;
import com.evnotra.babytracker.ui.post.detail.fragment.PostDetailFragment;
import com.evnotra.babytracker.ui.webview.WebViewFragment;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.EventTracker;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.evnotra.babytracker.utils.ShareUtils;
import com.evnotra.bury.BzAgent;
import com.evnotra.lib.utilandview.helper.DisplayUtils;
import com.evnotra.lib.utilandview.helper.ToastUtils;
import com.evnotra.lib.utilandview.view.CircleImageView;
import com.evnotra.lib.utilandview.view.DrawableCenterTextView;
import com.evnotra.lib.utilandview.view.NoScrollGridView;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.JsonElement;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class WeeklyChangeAdpter extends SimpleRecyclerviewAdapter<DynamicPosts.PostDetail> {
    /**
     * Called by toFavorite right after the favorite request is subscribed, without waiting for its
     * result.
     */
    private AddFavCallback onAddFavCallback;
    /**
     * Row index that shows the reload bar; the default of -1 matches no row, because bound
     * positions start at 0.
     */
    private int lastPosition = -1;
    /**
     * When true, non-ad rows also get a long-press that offers to delete the entry from the
     * browsing history.
     */
    private boolean isHistory;
    /**
     * A second adapter that is refreshed after favorite and like changes, so it shows the same
     * post state.
     */
    BabyTrackerAdapter babyAdapter;
    /**
     * Run when the reload bar on the row at lastPosition is tapped; it may be null.
     */
    View.OnClickListener onClickLast;
    /**
     * Page name sent with every BzAgent event from this adapter.
     */
    private String columnName = "动态列表";
    /**
     * isFromCommunity changes where the signed-in user's own avatar leads; isFromHome adds a
     * home-feed tracking event to item clicks.
     */
    private boolean isFromCommunity = false;private boolean isFromHome = false;

    public WeeklyChangeAdpter(Context context, List<DynamicPosts.PostDetail> data) {
        super(context, data);
    }
    public void setHistory(boolean history) {
        isHistory = history;
    }
    public void setIsFromCommunity(boolean isFromCommunity){this.isFromCommunity = isFromCommunity;}

    /**
     * Takes effect only when rows are bound again.
     */
    public void setLastPosition(int lastPosition) {
        this.lastPosition = lastPosition;
    }

    @Override
    public int getItemResource(int i) {
        return R.layout.item_weekly_change;
    }

    public void setReload(View.OnClickListener onClickListener) {
        this.onClickLast = onClickListener;
    }

    public void setIsFromHome(boolean isFromHome){
        this.isFromHome = isFromHome;
    }
    @Override
    protected void onBindHolder(final CustomViewHolder holder, final int position) {
        // Reads the item from data at bind time and passes it to the full binder below.
        onBindHolder(holder, position, data.get(position));
    }

    public void setBabyAdapter(BabyTrackerAdapter babyAdapter) {
        this.babyAdapter = babyAdapter;
    }

    /**
     * Sets every listener again on each bind, because holders are reused and the closures capture
     * this row's postDetail and position.
     */
    public void onBindHolder(final CustomViewHolder holder, final int position, final DynamicPosts.PostDetail postDetail) {
        CircleImageView iv_left = holder.getView(R.id.iv_left);
        TextView tv_name = holder.getView(R.id.tv_name);
        TextView tv_pre_week = holder.getView(R.id.tv_pre_week);
        ImageView iv_share = holder.getView(R.id.iv_share);
        TextView tv_content = holder.getView(R.id.tv_content);
        TextView tv_type = holder.getView(R.id.tv_type);
        ImageView iv_large = holder.getView(R.id.iv_large);
        ImageView ivAdvertise = holder.getView(R.id.iv_advertise);
        NoScrollGridView gv_image = holder.getView(R.id.gv_image);
        DrawableCenterTextView tv_collect = holder.getView(R.id.tv_collect);
        DrawableCenterTextView tv_upvote = holder.getView(R.id.tv_upvote);
        DrawableCenterTextView tv_reply = holder.getView(R.id.tv_reply);
        RecyclerView rv_medal = holder.getView(R.id.rv_medal);
        LinearLayout ll_last = holder.getView(R.id.ll_last);

        // Only the row whose position equals lastPosition shows the bar; every other row hides it.
        ll_last.setVisibility(lastPosition == position ? View.VISIBLE : View.GONE);
        ll_last.setOnClickListener(v -> {
            if (onClickLast != null) {
                onClickLast.onClick(v);
            }
        });
        // Medal badges go into the nested rv_medal list.
        PostDetailUtil.bindMedals(postDetail.getMedal(), rv_medal, context);
        loadImage(postDetail.getAvatar(), iv_left);
        iv_left.setOnClickListener(v -> {
            // The stored uid is parsed as an int so it can be compared with the author id.
            int currentUid = Integer.parseInt(PreferenceStore.getUid());
            // Only community feeds send the user's own avatar to MainActivity tab 3; any other tap
            // opens the author's space.
            if (isFromCommunity && currentUid == postDetail.getAuthorid()) {
                MainActivity.launch(context, 3);
            } else {
                MineSpaceFragment.launch(context, postDetail.getAuthorid());
            }
        });
        tv_name.setText(postDetail.getAuthor());
        tv_pre_week.setText(postDetail.getField());
        // Empty field or message text hides its view, so the card takes no space for it.
        tv_pre_week.setVisibility(TextUtils.isEmpty(postDetail.getField()) ? View.GONE : View.VISIBLE);
        tv_content.setText(postDetail.getMessage());
        tv_content.setVisibility(TextUtils.isEmpty(postDetail.getMessage()) ? View.GONE : View.VISIBLE);
        List<String> imgList = postDetail.getImg();
        // A null or empty image list hides both the large view and the grid.
        if (imgList != null && imgList.size() > 0) {
            // A single image uses the full-width view; two or more use the grid.
            if (imgList.size() == 1) {
                //单张大图
                iv_large.setVisibility(View.VISIBLE);
                gv_image.setVisibility(View.GONE);
                loadImage(imgList.get(0), iv_large);
            } else {
                iv_large.setVisibility(View.GONE);
                gv_image.setVisibility(View.VISIBLE);
                // The grid holds at most nine images; with 12 images, subList(0, 9) shows the
                // first nine.
                int imgSize = imgList.size() <= 9 ? imgList.size() : 9;
                gv_image.setAdapter(new GridAdapter(context, imgList.subList(0, imgSize)));
            }
        } else {
            iv_large.setVisibility(View.GONE);
            gv_image.setVisibility(View.GONE);
        }
        // Ads show a banner sized from the screen width, with a smaller top margin when message
        // text sits above it.
        if (postDetail.isAD()) {
            ivAdvertise.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivAdvertise.getLayoutParams();
            params.bottomMargin = DisplayUtils.dpToPx(16f);
            params.topMargin = DisplayUtils.dpToPx(!TextUtils.isEmpty(postDetail.getMessage()) ? 10f : 16f);
            // For example, if the screen is 1080 px wide and 40 dp comes to 120 px, the width is
            // 960 and the height is (int) (960 / 2.4) = 400.
            int width = DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(40f);
            params.width = width;
            params.height = (int) (width / 2.4);
            ivAdvertise.setLayoutParams(params);
            loadImage(postDetail.getImage_url(), ivAdvertise);
        } else {
            ivAdvertise.setVisibility(View.GONE);
        }

        // The share icon opens the hide-ad menu for ads and the share sheet for posts.
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (postDetail.isAD()) {
                    showHiddADDialog(postDetail, position);
                } else {
                    showDialog(postDetail);
                }
            }
        });
        // Ads hide the action bar and the forum label, so none of the favorite, like, reply or
        // history handlers below are bound for them.
        if (postDetail.isAD()) {
            holder.getView(R.id.ll_btns).setVisibility(View.GONE);
            holder.getView(R.id.tv_type).setVisibility(View.GONE);
            tv_type.setVisibility(View.GONE);
        } else {
            tv_type.setVisibility(View.VISIBLE);
            holder.getView(R.id.ll_btns).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_type).setVisibility(View.VISIBLE);
            // Shows the name of the post's forum in the type label.
            tv_type.setText(postDetail.getFname().getName());
            //设置收藏按钮
            Drawable drawable;
            // The favorite flag chooses the icon, the text color and the action: a favorited post
            // cancels on tap, any other post favorites on tap.
            if (postDetail.getIs_favorite() == 1) {
                drawable = ContextCompat.getDrawable(context, R.drawable.check_collection);
                tv_collect.setOnClickListener(v -> {
                    cancelFav(postDetail);
                });
                tv_collect.setTextColor(ContextCompat.getColor(context, R.color.font2));
            } else {
                drawable = ContextCompat.getDrawable(context, R.drawable.check_uncollection);
                tv_collect.setOnClickListener(v -> {
                    PostDetailUtil.pulseView(v);
                    toFavorite(postDetail.getTid(), position, postDetail.isDynamicPost(), postDetail);
                });
                tv_collect.setTextColor(ContextCompat.getColor(context, R.color.font4));
            }
            // setCompoundDrawables draws using the drawable's own bounds, so the bounds must be
            // set first or the icon does not show.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
            tv_collect.setCompoundDrawables(drawable, null, null, null);

            //设置点赞按钮
            if (postDetail.getUseful() > 10) {
                tv_upvote.setText(postDetail.getUseful() + "");
            } else {
                tv_upvote.setText("赞");
            }

            Drawable upvoteDrawable;
            // An already liked post unlikes on tap. Its success callback clears is_useful but
            // leaves the useful count as it was.
            if (postDetail.getIs_useful() == 1) {
                upvoteDrawable = ContextCompat.getDrawable(context, R.drawable.check_like);
                tv_upvote.setTextColor(ContextCompat.getColor(context, R.color.font2));
                tv_upvote.setOnClickListener(v -> ApiFactory
                        .getPostTopics(context, postDetail.getTid(), postDetail.getPid(), postDetail.isDynamicPost())
                        .subscribe(new ToastErrorListener() {
                            @Override
                            public void onNext(@NonNull Object o) {
                                onUnlikeSuccess((JsonElement) o);
                            }

                            public void onUnlikeSuccess(@NonNull JsonElement result) {
                                postDetail.setIs_useful(0);
                                notifyDataSetChanged();
                                if (babyAdapter != null) {
                                    babyAdapter.notifyDataSetChanged();
                                }
                            }
                        }));
            } else {
                upvoteDrawable = ContextCompat.getDrawable(context, R.drawable.check_unlike);
                // An unliked post gets an enabled button whose tap pulses and sends the like
                // through toUpvote.
                tv_upvote.setEnabled(true);
                tv_upvote.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PostDetailUtil.pulseView(v);
                        toUpvote(postDetail.getTid(), postDetail.getPid(), postDetail.getSpecial(), position, postDetail.isDynamicPost(), postDetail);
                    }
                });
                tv_upvote.setTextColor(ContextCompat.getColor(context, R.color.font4));
            }
            // the upvote icon takes the bounds of the favorite icon
            upvoteDrawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
            tv_upvote.setCompoundDrawables(upvoteDrawable, null, null, null);
            //设置评论按钮
            if (postDetail.getReplies() > 10) {
                tv_reply.setText(postDetail.getReplies() + "");
            } else {
                tv_reply.setText("评论");
            }
            // Opens the post's reply screen, passing whether it is a dynamic post or a thread.
            tv_reply.setOnClickListener(v -> PostDetailFragment.launchReply(context, postDetail.getTid(), postDetail.isDynamicPost()));

            if (isHistory) {
                // Long-press deletion is attached only in history mode.
                holder.getView(R.id.ll_root).setOnLongClickListener(v -> {
                    deleteHistory(position);
                    return true;
                });
            }
        }

        // Every row, ad or not, opens its target on tap.
        holder.getView(R.id.ll_root).setOnClickListener(v -> onItemClick(postDetail));
    }

    /**
     * The id kind is "yjtid" for dynamic posts and "tid" for threads. On success the flag returns
     * to 0, and both adapters redraw so the button switches back to favorite.
     */
    private void cancelFav(DynamicPosts.PostDetail postDetail) {
        ApiFactory.removeTag(context, postDetail.getTid(), postDetail.isDynamicPost() ? "yjtid" : "tid")
                .subscribe(new ToastErrorListener() {
            @Override
            public void onNext(Object o) {
                onCancelFavSuccess((JsonElement) o);
            }

            public void onCancelFavSuccess(JsonElement result) {
                // Lets ToastErrorListener's own onNext run before the local state changes.
                super.onNext(result);
                postDetail.setIs_favorite(0);
                notifyDataSetChanged();
                if (babyAdapter != null) {
                    babyAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Asks for confirmation first. The request fires only when the dialog reports that it was not
     * cancelled.
     */
    private void deleteHistory(int position) {
        CommonDialogFragment.newInstance()
                .setLeftBtnTxt("取消")
                .setRightBtnTxt("确认")
                .setMsg("确认移除该浏览记录?")
                .setOnButtonClicked((dialog, cancel) -> {
                    if (!cancel) {
                        // The view_id is read from data at confirm time, and on success the row at
                        // the same position is removed through the base adapter's remove.
                        ApiFactory.getUserPostRange(context, 2, data.get(position).getView_id()).subscribe(new ToastErrorListener() {
                            @Override
                            public void onNext(Object o) {
                                onHistoryDeleted((JsonElement) o);
                            }

                            public void onHistoryDeleted(JsonElement result) {
                                remove(position);
                            }
                        });
                    }
                })
                .show(((BaseActivity) context).getSupportFragmentManager(), "history");
    }

    /**
     * Ads open their link in a web view, and posts open their detail screen. The home tracking
     * event is sent first when isFromHome is set.
     */
    private void onItemClick(DynamicPosts.PostDetail postDetail) {
        if(isFromHome){
            EventTracker.trackEvent("首页","首页","信息流");
        }
        if (postDetail.isAD()) {
            WebViewFragment.launch(context, postDetail.getLink());
        } else {
            PostDetailFragment.launch(context, postDetail.getTid(), postDetail.isDynamicPost());
        }
    }

    /**
     * A placeholder shows while the image loads. A GIF is reduced to its first frame as a still
     * bitmap, and any other drawable is set directly.
     */
    public void loadImage(String url, final ImageView imageView) {
        ImageLoader
                .with(context)
                .load(url)
                .placeholder(R.drawable.default_community_icon)
                .into(new SimpleTarget() {
                    @Override
                    public void onResourceReady(@NonNull Object resource, Transition transition) {
                        setDrawable((Drawable) resource, transition);
                    }

                    public void setDrawable(@NonNull Drawable resource, Transition<? super Drawable> glideAnimation) {
                        if (resource instanceof GifDrawable) {
                            GifDrawable gifDrawable = (GifDrawable) resource;
                            imageView.setImageBitmap(gifDrawable.getFirstFrame());
                        } else {
                            imageView.setImageDrawable(resource);
                        }
                    }

                });
    }

    /**
     * Offers one "hide" option. The item is looked up in data again when the request succeeds,
     * and is dropped locally only then.
     */
    private void showHiddADDialog(DynamicPosts.PostDetail postDetail, final int position) {
        // The list has only one option, so the callback does not check which item was chosen
        // before it sends the hide request for the ad's id.
        BottomListDialogFragment.showBottomListDialog(((BaseActivity) context).getSupportFragmentManager(), null, Collections.singletonList("隐藏此条"), 0, (dialog, value, i) -> {
            ApiFactory.getCountByType(context, postDetail.getAd_id()).subscribe(new ToastErrorListener() {
                @Override
                public void onNext(Object o) {
                    onHiddenAdRemoved((JsonElement) o);
                }

                public void onHiddenAdRemoved(JsonElement result) {
                    int index = data.indexOf(postDetail);
                    if (index >= 0) {
                        data.remove(index);
                        notifyItemRemoved(index);
                        // The rows below are bound again, so their bar and actions take their new positions.
                        notifyItemRangeChanged(index, data.size() - index);
                    }
                }
            });
        });
    }

    public void setOnAddFavCallback(AddFavCallback onAddFavCallback) {
        this.onAddFavCallback = onAddFavCallback;
    }

    /**
     * Logs a favorite event, then sends the request with "yjtid" or "tid". On success it shows a
     * toast, sets the flag, refreshes, and records the favorite through PostDetailUtil.
     */
    private void toFavorite(final int id, final int position, boolean isDynamic, DynamicPosts.PostDetail postDetail) {
        BzAgent.enterPageWithExt(context,columnName,"收藏");
        final String idType = isDynamic ? "yjtid" : "tid";
        ApiFactory.getTagList(context, id, idType).subscribe(new ToastErrorListener() {
            @Override
            public void onNext(@NonNull Object o) {
                onFavoriteSuccess((List<String >) o);
            }

            public void onFavoriteSuccess(@NonNull List<String > s) {
                ToastUtils.showToast(context.getString(R.string.has_favorite));
                postDetail.setIs_favorite(1);
                notifyDataSetChanged();
                if (babyAdapter != null) {
                    // The linked adapter is refreshed at this adapter's position, which assumes
                    // both adapters list items in the same order.
                    babyAdapter.notifyItemChanged(position);
                }
                PostDetailUtil.addToFavorites(((BaseActivity) context), id, isDynamic);
            }
        });
        // This runs as soon as the request is subscribed, so the callback also fires when the
        // favorite later fails.
        if (onAddFavCallback != null) {
            onAddFavCallback.onAddFavCallback();
        }
    }

    /**
     * Logs a like event, then sends the like by post kind: dynamic posts take the list-range
     * request and threads take likePost.
     */
    private void toUpvote(final int id, int pid, int special, final int position, boolean isDynamic, final DynamicPosts.PostDetail postDetail) {
        BzAgent.enterPageWithExt(context,columnName,"点赞");
        if (isDynamic) {
            likeDynamic(id, pid, position, postDetail);
        } else {
            likePost(id, pid, special, position, postDetail);
        }
    }

    private void likeDynamic(int id, int pid, final int position, final DynamicPosts.PostDetail postDetail) {
        ApiFactory.getStringListRange(context, id, pid).subscribe(new ToastErrorListener() {
            @Override
            public void onNext(@NonNull Object o) {
                onLikeDynamicSuccess((List<String>) o);
            }

            public void onLikeDynamicSuccess(@NonNull List<String> s) {
                // A dynamic-post like sets only the flag; the useful count is not changed here.
                postDetail.setIs_useful(1);
                PostDetailUtil.showRandomLikeTip();
                notifyDataSetChanged();
                if (babyAdapter != null) {
                    babyAdapter.notifyItemChanged(position);
                }
            }
        });
    }

    private void likePost(int id, int pid, int special, final int position, final DynamicPosts.PostDetail postDetail) {
        // Sends a Like built from the thread id, the pid, the value 1 and the special value.
        ApiFactory.likePost(context, new Like(id, pid, 1, special)).subscribe(new ToastErrorListener() {
            @Override
            public void onNext(Object o) {
                onLikePostSuccess((JsonElement) o);
            }

            public void onLikePostSuccess(JsonElement result) {
                postDetail.setIs_useful(1);
                // A thread like also raises the local count by one, so from 11 likes the button
                // next shows 12.
                postDetail.setUseful(postDetail.getUseful() + 1);
                PostDetailUtil.showRandomLikeTip();
                notifyDataSetChanged();
                if (babyAdapter != null) {
                    babyAdapter.notifyItemChanged(position);
                }
            }
        });
    }

    /**
     * Shows the share and report sheet. Each share goes through actionListener, which reports a
     * completed share to the server.
     */
    private void showDialog(final DynamicPosts.PostDetail postDetail) {
        final PlatformActionListener actionListener = new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // Maps the platform to a share type: 1 by default (including WeChat friends), then
                // 2 for Moments, 3 for QQ, 4 for QZone and 5 for Weibo. The post kind is sent as 1
                // for threads and 2 for dynamic posts.
                int shareType = 1;
                if (WechatMoments.NAME.equals(platform.getName())) {
                    shareType = 2;
                } else if (QQ.NAME.equals(platform.getName())) {
                    shareType = 3;
                } else if (QZone.NAME.equals(platform.getName())) {
                    shareType = 4;
                } else if (SinaWeibo.NAME.equals(platform.getName())) {
                    shareType = 5;
                }
                ApiFactory.getDailyStats(context, postDetail.getTid(), !postDetail.isDynamicPost() ? 1 : 2, shareType).subscribe(new ToastErrorListener<>());
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        };
        BBSBottomActionDialogFragment.showActionDialog5(((BaseActivity) context).getSupportFragmentManager(), (dialog, value, item) -> {
            // Every choice except report logs an event under the same label that toUpvote uses.
            if (!item.label.equals("举报")) {
                BzAgent.enterPageWithExt(context,columnName,"点赞");
            }
            switch (item.label) {
                case "朋友圈":
                    postDetail.getShareAble(actionListener).share(context, WechatMoments.NAME, 0);
                    break;
                case "新浪微博":
                    postDetail.getShareAble(actionListener).share(context, SinaWeibo.NAME, 0);
                    break;
                case "QQ好友":
                    postDetail.getShareAble(actionListener).share(context, QQ.NAME, 0);
                    break;
                case "QQ空间":
                    postDetail.getShareAble(actionListener).share(context, QZone.NAME, 0);
                    break;
                case "微信好友":
                    // WeChat friends gets a mini-program card built from the post instead of a
                    // plain share.
                    String title = postDetail.getMessage();
                    String subTitle = "来自" + postDetail.getAuthor() + "的动态";
                    String iconUrl = CommonUtils.getListItem(postDetail.getImg(), 0);
                    String webUrl = postDetail.getShare_link();
                    // For example, a dynamic post with tid 42 gives
                    // "pages/dynamic/dynamic?tid=42", and a thread gives
                    // "pages/thread/thread?tid=42".
                    String miniProgramUrl = "pages/" + (postDetail.isDynamicPost() ? "dynamic" : "thread") +
                            "/" + (postDetail.isDynamicPost() ? "dynamic" : "thread") + "?tid=" + postDetail.getTid();

                    ShareUtils.shareToWechatMiniProgram(title, subTitle, iconUrl, webUrl, miniProgramUrl, actionListener);
                    break;
                case "举报":
                    CommunityPostReportActivity.launch(context, postDetail.getTid(), postDetail.getFid(), postDetail.getPid(), postDetail.isDynamicPost());
                    break;
            }
            // The sheet closes after any choice, including a label that matches no case.
            dialog.dismiss();
        });
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getColumnName() {
        return columnName;
    }

    /**
     * Notified by toFavorite each time a favorite is sent.
     */
    public interface AddFavCallback {
        void onAddFavCallback();
    }
    /**
     * An inner class, so each grid cell can use the outer loadImage. Its data is the image list
     * given to this grid, not the outer list of posts.
     */
    public class GridAdapter extends SimpleBaseAdapter<String> {
        public GridAdapter(Context mContext, List<String> mData) {
            super(mContext, mData);
        }

        @Override
        public int getItemLayoutResource(int position) {
            return R.layout.adapter_grid;
        }

        @Override
        public View bindView(int position, View convertView, ViewHolder holder, ViewGroup parent) {
            final ImageView imageView = holder.getView(R.id.iv);
            // Reads the URL at this cell's position in the grid's image list.
            String uri = data.get(position);
            loadImage(uri, imageView);
            return convertView;
        }
    }
}
