/*
 * Fills the rows of a post thread from PostDetail.DataEntity items, choosing an ad layout for post
 * type 2 and the normal post layout for every other type. Each bind builds a fresh holder from the
 * row view, then clears containers and sets visibilities explicitly, because row views are reused.
 * The host supplies state through setters before rows are shown: the main post, pinned post,
 * recommendation list, author map, modes and the callback. Taps go to PostActionCallback, to
 * PostDetailUtil and to fragment launches. Deleting a post or folding the recommendations edits
 * data in place and then rebinds the list. The context must be an Activity, and a BaseActivity for
 * the action sheet and deletion.
 */
package com.evnotra.babytracker.ui.post.detail.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evnotra.babytracker.ImageLoader;
import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.DialogRequest;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.base.BaseActivity;
import com.evnotra.babytracker.base.SimpleBaseAdapter;
import com.evnotra.babytracker.entity.PostAuthorList;
import com.evnotra.babytracker.entity.PostDetail;
import com.evnotra.babytracker.entity.PostDetail.DataEntity;
import com.evnotra.babytracker.entity.PostDetail.DataEntity.MessageEntity;
import com.evnotra.babytracker.entity.request.ReplyRequest;
import com.evnotra.babytracker.ui.dailytips.view.CommunityPostReportActivity;
import com.evnotra.babytracker.ui.dialog.BBSBottomActionDialogFragment;
import com.evnotra.babytracker.ui.dialog.CommonDialogFragment;
import com.evnotra.babytracker.ui.main.view.MineSpaceFragment;
import com.evnotra.babytracker.ui.post.detail.PostDetailUtil;
import com.evnotra.babytracker.ui.post.detail.ShoppingParams;
import com.evnotra.babytracker.ui.post.detail.fragment.PostDetailFragment;
import com.evnotra.babytracker.ui.post.detail.fragment.PostReplyDetailFragment;
import com.evnotra.babytracker.ui.webview.WebViewFragment;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.EventTracker;
import com.evnotra.babytracker.utils.GridSpacingItemDecoration;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.evnotra.lib.utilandview.helper.DateUtils2;
import com.evnotra.lib.utilandview.helper.DisplayUtils;
import com.evnotra.lib.utilandview.helper.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

public class PostDetailAdapter extends SimpleBaseAdapter<PostDetail.DataEntity> {
    /**
     * Forum id passed to every request and launch made from a row.
     */
    private int forumId;
    /**
     * Author details keyed by id; the entity getters for level, medals and institution read from
     * it.
     */
    SparseArray<PostAuthorList.ListEntity> authorMap;
    /**
     * The thread's main post: it supplies the role for the action sheet and is passed to each
     * picture adapter. Deleting this exact object in detail mode also finishes the activity.
     */
    PostDetail.DataEntity mainPost;
    private PostDetail postDetail;
    /**
     * Null when the thread has no pinned post; when set, the recommendation block starts at index
     * 1 instead of 0.
     */
    private PostDetail.DataEntity pinnedPost;
    /**
     * The full list of recommended replies; toggleRecommend copies either 3 of them or all of them
     * into data.
     */
    private List<PostDetail.DataEntity> recommendList;
    private boolean dynamic;
    private boolean detailMode;
    /**
     * Has no setter, so it stays true and is passed unchanged to every edit dialog.
     */
    private boolean editable = true;
    /**
     * Only forwarded to PostReplyDetailFragment launches.
     */
    private int sortType;
    private PostActionCallback callback;

    public PostDetailAdapter(Context context, List<PostDetail.DataEntity> data, int fId) {
        super(context, data);
        forumId = fId;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public void setForumId(int forumId) {
        this.forumId = forumId;
    }

    @Override
    public int getViewTypeCount() {
        // The two view types are 0 (normal post) and 1 (ad), as mapped by getItemViewType.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Post type 1 maps to 0 and type 2 maps to 1; any other type falls back to the base class.
        // Example: post_type 5 takes the default branch and, because 5 is not 2, bindView still
        // binds it as a normal row.
        switch (data.get(position).getPost_type()) {
            case 1:
                return 0;
            case 2:
                return 1;
            default:
                return super.getItemViewType(position);
        }
    }

    @Override
    public int getItemLayoutResource(int position) {
        // Only view type 1 gets the ad layout; every other value, including any type the base
        // class returns, uses the normal layout.
        switch (getItemViewType(position)) {
            case 0:
                return R.layout.adapter_post_detail;
            case 1:
                return R.layout.adapter_post_detail_ad;
            default:
                return R.layout.adapter_post_detail;
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View bindView(final int position, View view, SimpleBaseAdapter<PostDetail.DataEntity>.ViewHolder holder, ViewGroup parent) {
        PostDetail.DataEntity textData = data.get(position);

        // The test here is "not 2" rather than a check on the view type, so every unmapped post
        // type is bound as a normal row.
        if (textData.getPost_type() != 2) {
            bindNormalItem(view, textData, position);
        } else {
            bindAdItem(view, textData);
        }

        return view;
    }

    @SuppressLint("SetTextI18n")
    private void bindAdItem(View convertView,  final DataEntity entity) {
        // A new holder is built from the row view on every bind; the holder passed in by the base
        // adapter is not used.
        ViewHolder holder = new ViewHolder(convertView);
        ButterKnife.bind(holder, convertView);

        // Ad rows in detail mode always get the tinted background, and nothing resets it
        // otherwise.
        if (detailMode) {
            convertView.setBackgroundColor(0xFFFAFAFA);
        }

        // Scales the ad image to the screen width minus 80dp, keeping its aspect ratio with
        // integer math. Example: a 1080px screen at density 3 gives 1080 - 240 = 840; a 600x400
        // image then gets a height of 840 * 400 / 600 = 560.
        int imageWith = DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(80.0F);
        try {
            holder.ivAd.getLayoutParams().height = imageWith * entity.getImage_height() / entity.getImage_width();
            holder.ivAd.requestLayout();
        } catch (ArithmeticException e) {
            e.printStackTrace();
        }
        int role_type = entity.getIs_institution(authorMap);
        // Only role type 1 shows the slogan and the medals; any other value shows the fixed "管理员"
        // label and hides the medal list.
        if (role_type == 1) {
            holder.tvLevel.setText(entity.getInstitution_slogan(authorMap));
            holder.rvMedal.setVisibility(View.VISIBLE);
            PostDetailUtil.bindMedals(entity.getMedal(authorMap), holder.rvMedal, context);
        } else {
            holder.tvLevel.setText("管理员");
            holder.rvMedal.setVisibility(View.GONE);
        }
        // Appended after the level text is set, so the marker is added to whichever label was
        // chosen above; it is shown only to admins and never in dynamic mode.
        if (entity.isFromYunji() && !dynamic && PreferenceStore.isAdmin()) holder.tvLevel.append("【来自YJ】");

        convertView.setOnClickListener(v -> {
            // Every click path calls onBeforeAction before navigating, so setCallback must be
            // called before any row can be tapped.
            callback.onBeforeAction();
            WebViewFragment.launch(context, entity.getLink());
        });
        ImageLoader.with(context).load(entity.getImage_url()).into(holder.ivAd);

        View.OnClickListener onAuthorClick = v -> {
            callback.onBeforeAction();

            MineSpaceFragment.launch(context, entity.getAuthorid());
        };
        holder.ivHead.setOnClickListener(onAuthorClick);
        holder.tvName.setOnClickListener(onAuthorClick);
        ImageLoader.with(context).load(entity.getAvatar()).circleCrop().into(holder.ivHead);
        holder.tvName.setText(entity.getAuthor());
        // The subject and content are joined with no separator. The text view is hidden when the
        // result is empty, for example when both parts are "".
        holder.tvContent.setText(entity.getSubject() + entity.getContent());
        holder.tvContent.setVisibility(TextUtils.isEmpty(holder.tvContent.getText().toString()) ? View.GONE :
                View.VISIBLE);
    }


    @SuppressLint({"SetTextI18n", "DefaultLocale"})
    private void bindNormalItem(View convertView, final DataEntity entity, final int position) {
        NormalViewHolder holder = new NormalViewHolder(convertView);
        ButterKnife.bind(holder, convertView);

        // Only the first row in detail mode keeps the plain background; -1 is the ARGB int
        // 0xFFFFFFFF. Setting it explicitly undoes the tint left on a reused view.
        if (detailMode && position != 0) {
            convertView.setBackgroundColor(0xFFFAFAFA);
        } else {
            convertView.setBackgroundColor(-1);
        }
        // 详情页面 一楼显示整行 分割线
        if (!detailMode || position != 0) {
            // The margins are changed in place on the existing layout params: 64dp left and 16dp
            // right for inset lines, 0 for the full-width line of the first row in detail mode.
            LinearLayout.LayoutParams margins = (LinearLayout.LayoutParams) holder.vBottomLine.getLayoutParams();
            margins.leftMargin = DisplayUtils.dpToPx(64.0F);
            margins.rightMargin = DisplayUtils.dpToPx(16.0F);
        } else {
            LinearLayout.LayoutParams margins = (LinearLayout.LayoutParams) holder.vBottomLine.getLayoutParams();
            margins.leftMargin = 0;
            margins.rightMargin = 0;
        }

        bindHeader(entity, position, holder);

        // The ivLz badge appears when the row's author id matches the thread author in postDetail;
        // without postDetail it is always hidden.
        if (postDetail != null && entity.getAuthorid() == postDetail.getAuthorid()) {
            holder.ivLz.setVisibility(View.VISIBLE);
        } else {
            holder.ivLz.setVisibility(View.GONE);
        }

        ImageLoader.with(context).load(entity.getAvatar()).circleCrop().into(holder.ivHead);

        View.OnClickListener onAuthorClick = v -> {
            callback.onBeforeAction();
            MineSpaceFragment.launch(context, entity.getAuthorid());
        };
        holder.ivHead.setOnClickListener(onAuthorClick);
        holder.tvName.setOnClickListener(onAuthorClick);
        holder.tvName.setText(entity.getAuthor());

        // When bit value 4 of the thread status is set, the floor label becomes a plain "N楼" text
        // with no background.
        if (postDetail != null && 4 == (postDetail.getStatus() & 4)) {
            holder.tvFloor.setText(entity.getFloor() + "楼");
            holder.tvFloor.setBackground(null);
        }

        // The floor is hidden for floor 0 and for reward floors, which show tvRewardFloor instead.
        // Detail mode and dynamic mode override this and always show it.
        boolean showFloor = entity.getFloor() != 0 && entity.getRewardfloor() != 1;
        holder.tvFloor.setVisibility(showFloor ? View.VISIBLE : View.GONE);
        if (detailMode || dynamic) {
            holder.tvFloor.setVisibility(View.VISIBLE);
        }

        holder.tvRewardFloor.setVisibility(entity.getRewardfloor() == 1 ?
                View.VISIBLE : View.GONE);

        // Fills the content area and the inline replies before the visibility rules below, so
        // those rules can still hide parts of what was just built.
        bindMainContent(convertView, entity, holder);
        bindReplies(entity, holder);

        holder.tvLevel.setText(entity.getField(authorMap));
        if (entity.isFromYunji() && !dynamic && PreferenceStore.isAdmin()) holder.tvLevel.append("【来自YJ】");

        holder.tvTime.setText(DateUtils2.formatDate(entity.getTimestamp()));
        // A long press swaps between the short date and the full date-time. timeFlag on the entity
        // records which form is shown. The own-hidden suffix is appended again because setText
        // removed it.
        holder.tvTime.setOnLongClickListener(v -> {
            if (!entity.isTimeFlag()) {
                ((TextView) v).setText(DateUtils2.formatDateTime(DateUtils2.fromSeconds(entity
                        .getTimestamp())));
                entity.setTimeFlag(true);
            } else {
                ((TextView) v).setText(DateUtils2.formatDate(entity.getTimestamp()));
                entity.setTimeFlag(false);
            }
            if (entity.hasHiddened() && entity.isSelf()) holder.tvTime.append("   仅自己可见");
            return true;
        });
        if (entity.hasHiddened() && entity.isSelf()) holder.tvTime.append("   仅自己可见");

        PostDetailUtil.bindMedals(entity.getMedal(authorMap), holder.rvMedal, context);

        holder.ivLike.setOnClickListener(v -> {
            callback.onBeforeAction();
            performLike(entity, convertView);
        });
        // The count is drawn in the highlight colour when the current user has liked the post, and
        // in grey otherwise.
        holder.tvLikeNum.setTextColor(entity.isMy_useful() ? 0xFFFFBA2C : 0xFF999999);
        holder.tvLikeNum.setText(String.valueOf(entity.getUseful()));

        // "Hidden" status is shown to viewers with role 2 or higher on someone else's hidden post.
        boolean hideStatus = !entity.isSelf() && entity.hasHiddened() && PostDetailUtil
                .getPostRole(entity) >= 2;
        holder.tvHideStatus.setVisibility(hideStatus ? View.VISIBLE : View.GONE);

        // bindReplyTarget and append only add text, so the tip is emptied first; otherwise a
        // reused view would collect copies.
        holder.tvHideTip.setText("");  //先清空
        bindReplyTarget(entity, holder.tvHideTip);
        holder.tvHideTip.append("该内容已被作者隐藏");
        // Roles below 1 see only the hidden tip: the main content is hidden with the same test.
        // Pictures are hidden only for role exactly 0.
        holder.tvHideTip.setVisibility(entity.hasHiddened() && PostDetailUtil.getPostRole(entity)
                < 1 ? View.VISIBLE : View.GONE);
        holder.ivLike.setVisibility(entity.hasHiddened() ? View.GONE : View.VISIBLE);
        holder.ivLike.setSelected(entity.isMy_useful());
        holder.tvLikeNum.setVisibility(entity.hasHiddened() || entity.getUseful() <= 0 ? View.GONE :
                View.VISIBLE);
        holder.ivComment.setVisibility(entity.hasHiddened() ? View.GONE : View.VISIBLE);
        holder.llPostMain.setVisibility(entity.hasHiddened() && PostDetailUtil.getPostRole(entity)
                < 1 ? View.GONE : View.VISIBLE);
        holder.rvPic.setVisibility(entity.hasHiddened() && PostDetailUtil.getPostRole(entity) == 0 ?
                View.GONE : View.VISIBLE);

        // The last row of data has no bottom divider.
        holder.vBottomLine.setVisibility(position == data.size() - 1 ? View.GONE : View.VISIBLE);

        // Runs last because, for the user's own posts, it hides the like, comment and status views
        // set above.
        bindEditButton(entity, holder);
    }

    private void bindEditButton(final DataEntity item, NormalViewHolder holder) {
        // Posts by others and player posts get no edit button and keep the action views set by
        // bindNormalItem.
        if (!item.isSelf() || item.isPlayer()) {
            holder.tvEdit.setVisibility(View.GONE);
            return;
        } else {
            holder.tvEdit.setOnClickListener((v) -> {
                callback.onBeforeAction();
                PostDetailUtil.showEditDialog(context, item, forumId, item.getMainText(), item.getImgs(), dynamic, item.hasHiddened(), null, editable);
            });
            holder.tvLikeNum.setVisibility(View.GONE);
            holder.ivComment.setVisibility(View.GONE);
            holder.ivLike.setVisibility(View.GONE);
            holder.tvHideStatus.setVisibility(View.GONE);
            holder.tvEdit.setVisibility(View.VISIBLE);
        }

    }

    private void bindMainContent(View convertView, final DataEntity entity, NormalViewHolder holder) {
        // 绑定点击事件
        convertView.setOnClickListener(new EntityClickListener(entity));
        // The message is parsed into typed parts. Text parts are joined into one HTML string and
        // image parts are collected. Url parts add link or button views at once. A quote part
        // fills tvQuote; with several quotes, the last one wins. Unknown types are skipped.
        List<DataEntity.MessageEntity> msgList = PostDetailUtil.parseMessages(entity.getMessage());
        ArrayList<String> imgList = new ArrayList<>();
        // The container and the quote are reset first because the row view may still hold the
        // previous post's content.
        holder.llPostMain.removeAllViews();
        holder.tvQuote.setVisibility(View.GONE);

        String contentHtml = "";
        String imgsIds = "";
        for (int i = 0; i < msgList.size(); i++) {
            MessageEntity msg = msgList.get(i);
            switch (msg.getType()) {
                case "text":
                    contentHtml += msg.getContent();
                    break;
                case "img":
                    imgList.add(msg.getContent());
                    // Image ids gain a leading comma each; the first comma is removed later.
                    // Example: parts "a" and "b" give ",a,b", which becomes "a,b".
                    imgsIds += ("," + msg.getContent());
                    break;
                case "url":
                    if (msg.isBtn()) {
                        TextView btnStyle = (TextView) LayoutInflater.from(context).inflate(R.layout
                                .items_post_textview_btnstyle, holder.llPostMain, false);
                        // An empty or null button label falls back to "点击".
                        btnStyle.setText(TextUtils.isEmpty(msg.getBtn_content()) ? "点击" : msg.getBtn_content());
                        btnStyle.setOnClickListener(v -> {
                            callback.onBeforeAction();
                            WebViewFragment.launch(context, msg.getUrl());
                        });
                        holder.llPostMain.addView(btnStyle);
                    } else {
                        TextView tv = (TextView) LayoutInflater.from(context).inflate(
                                R.layout.items_post_textview, holder.llPostMain, false);
                        appendLink(tv, msg.getContent(), msg.getUrl());
                        holder.llPostMain.addView(tv);
                    }
                    break;
                case "quote":
                    String quoteColor = "#507dae";
                    String text = msg.getContent();
                    // The quoted author is shown as a coloured "@name:" prefix in front of the
                    // quote's HTML text.
                    holder.tvQuote.setText(Html.fromHtml(String.format("<font color = '%1$s'>@%2$s</font>:  ",
                            quoteColor, msg.getAuthor()) + text));
                    // A hidden post never shows its quote, even though the text was set.
                    holder.tvQuote.setVisibility(entity.hasHiddened() ? View.GONE : View.VISIBLE);
                    holder.tvQuote.setOnClickListener(v -> {
                        callback.onBeforeAction();
                        if (entity.isPlayer()) {
                            PostReplyDetailFragment.launch(context, entity.getTape_id(), entity.getPid(), sortType, !detailMode);
                        } else {
                            PostDetailFragment.launch(new ShoppingParams(context, forumId).setCount(msg.getPid()).setShowTitle(dynamic).setShowFooter(!detailMode));
                        }
                    });
                    break;
            }
        }

        // The main text view is inserted at index 0, so it comes before the link and button views
        // added during the loop. Any reply target goes in front of the text.
        TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout
                .item_post_detail_post_main_text, holder.llPostMain, false);
        bindReplyTarget(entity, tv);
        tv.append(PostDetailUtil.buildSpannedText(contentHtml));
        tv.setOnClickListener(new EntityClickListener(entity));
        holder.llPostMain.addView(tv, 0);

        // Pictures from pic_arr follow the ones found in the message parts.
        if (entity.getPic_arr() != null) {
            imgList.addAll(entity.getPic_arr());
        }

        if (imgList.isEmpty()) {
            // With no pictures, the adapter and layout manager are removed and the grid is hidden.
            // bindNormalItem may show the grid again when the post is not hidden for this role.
            holder.rvPic.swapAdapter(null, false);
            holder.rvPic.setLayoutManager(null);
            holder.rvPic.setVisibility(View.GONE);
        } else {
            holder.rvPic.setVisibility(View.VISIBLE);
            int spanCount = 4;
            GridLayoutManager layoutManager = new GridLayoutManager(context, spanCount, GridLayoutManager.VERTICAL, false);
            holder.rvPic.setLayoutManager(layoutManager);
            PicItemAdapter picAdapter = new PicItemAdapter(context, imgList, forumId, mainPost);
            picAdapter.setDT(dynamic);
            // A reused RecyclerView keeps its decorations, so spacing is added only when there is
            // none yet; otherwise the gaps would grow on every bind.
            if (holder.rvPic.getItemDecorationCount() == 0)
                holder.rvPic.addItemDecoration(new GridSpacingItemDecoration(spanCount,
                        DisplayUtils.dpToPx(4f), false));
            holder.rvPic.swapAdapter(picAdapter, true);
        }

        // Stores the plain text and image ids on the entity; the edit dialog and "复制内容" read them
        // from there.
        entity.setMainText(contentHtml);
        entity.setImgs(imgsIds.replaceFirst(",", ""));

        holder.ivComment.setOnClickListener(view -> {
            replyTo(entity);
        });
    }

    /**
     * 绘制每条评论
     *
     * @param entity 帖子内容
     */
    @SuppressLint("DefaultLocale")
    private void bindReplies(final DataEntity entity, NormalViewHolder holder) {

        List<DataEntity> replies = entity.getChildlist();
        // The inline reply list is never shown in detail mode, nor when there are no child
        // replies.
        if (replies == null || replies.isEmpty() || detailMode) {
            holder.llReply.setVisibility(View.GONE);
        } else {
            holder.llReply.setVisibility(View.VISIBLE);
            // Cleared before refilling, since the container may hold the previous post's replies.
            holder.llReply.removeAllViews();
            View.OnClickListener onReplyClick = view -> {
                openReplyDetail(entity);
            };

            for (int i = 0; i < replies.size(); i++) {
                DataEntity reply = replies.get(i);
                TextView tvReply = buildReplyView(reply);
                tvReply.setOnClickListener(onReplyClick);
                holder.llReply.addView(tvReply);
            }
            // The "共 N 条回复" footer appears only when the server count of child posts exceeds 2,
            // whatever the size of the list shown.
            if (entity.getChild_posts() > 2) {
                TextView tvReplyAll = (TextView) View.inflate(context, R.layout
                        .text_post_detail_reply, null);
                tvReplyAll.setText(String.format("共 %d 条回复", entity.getChild_posts()));
                tvReplyAll.setTextColor(0xFF507DAE);
                tvReplyAll.setOnClickListener(onReplyClick);
                holder.llReply.addView(tvReplyAll);
            }
            // Taps on the container, on each reply and on the footer all open the same reply
            // detail for the parent post.
            holder.llReply.setOnClickListener(onReplyClick);
        }
    }

    @NonNull
    private TextView buildReplyView(DataEntity reply) {
        TextView tvReply = (TextView) View.inflate(context, R.layout.text_post_detail_reply, null);
        tvReply.setText(linkAuthorName(reply.getAuthor(), reply.getAuthorid()));
        // LinkMovementMethod lets the name spans receive taps.
        tvReply.setMovementMethod(LinkMovementMethod.getInstance());
        // A non-zero target author id adds " 回复@name" with a tappable name.
        if (reply.getToreply_authorid() != 0) {
            tvReply.append(" 回复");
            tvReply.append(linkAuthorName("@" + reply.getToreply_author(), reply.getToreply_authorid()));
        }
        // The message is stored as a JSON string literal, so Gson unquotes it. Example: the raw
        // text "\"hi\"" becomes hi.
        String message = new Gson().fromJson(reply.getMessage(), String.class);
        tvReply.append(":  " + message + " ");
        // A non-zero attachment adds a picture icon drawn on a single space, aligned to the text
        // baseline.
        if (reply.getAttachment() != 0) {
            ImageSpan imageSpan = new ImageSpan(context, BitmapFactory.decodeResource(context.getResources(), R.drawable.community_icon_havepic), ImageSpan.ALIGN_BASELINE);
            SpannableString spannableString = new SpannableString(" ");
            spannableString.setSpan(imageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            tvReply.append(spannableString);
        }
        return tvReply;
    }

    @NonNull
    private SpannableString linkAuthorName(String authorName, int authorId) {
        SpannableString name = new SpannableString(authorName);
        // The whole name is one tappable span in the link colour; tapping it opens that author's
        // space.
        name.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                MineSpaceFragment.launch(context, authorId);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(0xFF507DAE);
            }
        }, 0, authorName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return name;
    }

    private void replyTo(DataEntity entity) {
        callback.onReply(entity);
    }

    private void bindReplyTarget(DataEntity entity, TextView tvReply) {
        // Only appends and never clears; callers pass a fresh view or one they have already
        // emptied.
        tvReply.setMovementMethod(LinkMovementMethod.getInstance());
        if (entity.getToreply_authorid() != 0) {
            tvReply.append("回复");
            tvReply.append(linkAuthorName("@" + entity.getToreply_author(), entity.getToreply_authorid()));
            tvReply.append(":  ");
        }
    }

    private void appendLink(TextView tv, String text, String url) {
        SpannableString ss = new SpannableString(text);
        UrlSpan us = new UrlSpan(url);
        // The span covers the whole link text, so a tap anywhere on it opens the url.
        ss.setSpan(us, 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv.append(ss);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void openReplyDetail(DataEntity entity) {
        callback.onBeforeAction();
        // Player posts open the reply detail by tape id and pid. Other posts open the post detail
        // with the pid as count. The footer is shown only outside detail mode.
        if (entity.isPlayer()) {
            PostReplyDetailFragment.launch(context, entity.getTape_id(), entity.getPid(), sortType, !detailMode);
        } else {
            PostDetailFragment.launch(new ShoppingParams(context,
                    forumId).setCount(entity.getPid()).setShowTitle(dynamic).setShowFooter(!detailMode));
        }
    }

    private void performLike(DataEntity entity, View view) {
        // The thread's special value comes from postDetail when it is set, otherwise from the
        // entity. The completion is moved to the UI thread before views are touched.
        PostDetailUtil.toggleLike((Activity) context, forumId, postDetail == null ? entity.getSpecial() :
                postDetail.getSpecial(), entity, dynamic, entity.isMy_useful(), () -> {
            ((Activity) context).runOnUiThread(() -> {
                refreshLike(view, entity);
            });
        });
    }

    private void refreshLike(View view, DataEntity entity) {
        // A null view comes from the action sheet, where there is no row to patch, so the whole
        // list is rebound.
        if (view == null) {
            notifyDataSetChanged();
            return;
        }
        // A new like is patched into the row with a pulse animation. An unlike rebinds everything,
        // so the normal rules apply again, such as hiding a zero count.
        if (entity.isMy_useful()) {
            TextView tvLikeNum = view.findViewById(R.id.tv_like_num);
            ImageView likeBtn = view.findViewById(R.id.iv_like);
            tvLikeNum.setText(String.valueOf(entity.getUseful()));
            likeBtn.setSelected(true);
            tvLikeNum.setTextColor(0xFFFFBA2C);
            tvLikeNum.setVisibility(View.VISIBLE);
            PostDetailUtil.pulseView(likeBtn);
        } else {
            notifyDataSetChanged();
        }
    }

    public void showMoreActions(DataEntity entity) {
        callback.onBeforeAction();

        FragmentManager fragmentManager = ((BaseActivity) context).getSupportFragmentManager();
        // The role is taken from the main post rather than from the tapped entity; the close flag
        // is true when the thread's special value equals 3.
        int postRole = PostDetailUtil.getPostRole(mainPost);
        boolean isSelf = entity.isSelf();
        boolean closeSpecial = postDetail == null ? mainPost.getSpecial() == 3 : postDetail.getSpecial() == 3;

        BBSBottomActionDialogFragment.showActionDialog2(fragmentManager, postRole, isSelf, entity, closeSpecial, detailMode, (dialogFragment, view, item) -> {
            // Items are matched by their label text, so a label changed in the dialog no longer
            // reaches its branch here. The dialog is dismissed after every item, matched or not.
            switch (item.label) {
                case "回复":
                    replyTo(entity);
                    break;
                case "点赞":
                    performLike(entity, null);
                    break;
                case "复制内容":
                    PostDetailUtil.copyText(entity.getMainText());
                    break;
                case "举报":
                    if (entity.isPlayer()) {
                        reportPost(entity);
                    } else {
                        CommunityPostReportActivity.launch(context, forumId, postDetail == null ?
                                entity.getFid() : postDetail.getFid(), entity.getPid(), dynamic);
                    }
                    break;
                case "隐藏":
                    PostDetailUtil.setPostHidden((Activity) context, forumId, entity.getPid(),
                            !entity.hasHiddened(), dynamic);
                    break;
                case "关注TA":
                    EventTracker.trackEvent("社区", dynamic ? "动态详情页" : "社区帖子", "关注");
                    // is_follow is set to 1 only in the success callback of the follow request.
                    PostDetailUtil.followUser(context, entity.getAuthorid() + "", () -> entity
                            .setIs_follow
                                    (1));
                    break;
                case "设为最佳":
                    setBestAnswer(entity.getPid());
                    break;
                case "设为推荐":
                    setRecommended(entity.getPid());
                    break;
                case "删除":
                    confirmDelete(entity);
                    break;
                case "编辑":
                    PostDetailUtil.showEditDialog(context, entity, forumId, entity
                                    .getMainText(),
                            entity.getImgs(), dynamic, entity.hasHiddened(), null, editable);
                    break;
            }
            dialogFragment.dismiss();
        });
    }

    private void confirmDelete(DataEntity entity) {
        // Player posts are deleted with a reply request after confirmation; other posts go through
        // the shared delete dialog. Both then remove the entity from the list.
        if (entity.isPlayer()) {
            CommonDialogFragment dialogFragment = new CommonDialogFragment();
            dialogFragment.setTitle("温馨提醒").setMsg("将会彻底删除该回复，无法恢复哦").setLeftBtnTxt
                    ("再想想").setRightBtnTxt("删除").setOnButtonClicked((dialog, cancelled) -> {
                // A cancelled dialog does nothing.
                if (cancelled) return;
                ApiFactory.replyWithRequest(context, new ReplyRequest(4, entity.getPid()))
                        .subscribe(new ToastErrorListener<JsonElement>() {
                            @Override
                            public void onNext(JsonElement jsonElement) {
                                // Deleting the very object held as mainPost in detail mode closes
                                // the screen, because the thread is gone.
                                if (detailMode && entity == mainPost) {
                                    ((BaseActivity) context).finish();
                                }
                                remove(entity);
                            }
                        });
            });
            CommonUtils.showDialogFragment((FragmentActivity) context, dialogFragment,
                    "deletePost");
        } else {
            PostDetailUtil.showDeleteDialog(context, "post", forumId,
                    entity.getPid(), () -> {
                        if (detailMode && entity == mainPost) {
                            ((BaseActivity) context).finish();
                        }
                        remove(entity);
                    }, entity.isFromYunji(), false, dynamic);
        }
    }

    private void reportPost(DataEntity entity1) {
        ApiFactory.replyWithRequest(context, new ReplyRequest(3, entity1.getPid()))
                .compose(DialogRequest.newInstance((Activity) context))
                .subscribe(new ToastErrorListener<JsonElement>() {
                    @Override
                    public void onNext(JsonElement jsonElement) {
                        super.onNext(jsonElement);
                        ToastUtils.showToast("举报成功");
                    }
                });
    }

    private void setBestAnswer(int pid) {
        ApiFactory.getPostStats(context, forumId, pid)
                .subscribe(new ToastErrorListener<JsonElement>() {
                    @Override
                    public void onNext(JsonElement jsonElement) {
                        super.onNext(jsonElement);
                        ToastUtils.showToast("设为最佳答案成功");
                        // onDataChanged lets the host reload, since the best answer changes the
                        // thread layout.
                        callback.onDataChanged();
                    }
                });
    }

    private void setRecommended(int pid) {
        ApiFactory.getPostCount(context, forumId, pid).subscribe(new ToastErrorListener<JsonElement>() {
            @Override
            public void onNext(JsonElement jsonElement) {
                ToastUtils.showToast("设置成功");
                callback.onDataChanged();
            }
        });
    }

    /**
     * 头部及底部的更多显示处理，包含置顶帖和推荐楼层
     *
     * @param holder 视图对象
     */
    private void bindHeader(DataEntity entity, int position, NormalViewHolder holder) {
        // The header is reset to its default state first because the row view may keep settings
        // from another post.
        holder.llHead.setVisibility(View.VISIBLE);
        holder.tvSort.setVisibility(View.VISIBLE);
        holder.tvReplyType.setText("全部回复");

        // Head type 0 hides the header. Types 1–3 only set the sort label. Types 4 and 5 rename
        // the section and make the sort label INVISIBLE, which keeps its space. Any other value
        // keeps the defaults.
        switch (entity.getHeadType()) {
            case 0:
                holder.llHead.setVisibility(View.GONE);
                break;
            case 1:
                holder.tvSort.setText("默认排序");
                break;
            case 2:
                holder.tvSort.setText("最新回复");
                break;
            case 3:
                holder.tvSort.setText("最多点赞");
                break;
            case 4:
                holder.tvReplyType.setText("推荐回复");
                holder.tvSort.setVisibility(View.INVISIBLE);
                break;
            case 5:
                holder.tvReplyType.setText("悬赏-最佳回复");
                holder.tvSort.setVisibility(View.INVISIBLE);
                break;
        }
        holder.tvSort.setOnClickListener(view -> {
            //切换排序
            callback.onRefreshRequested();
        });
        // Detail mode insets the divider by 16dp on each side, drops the side and top markers and
        // blanks the section title.
        if (detailMode) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.vLine.getLayoutParams();
            lp.leftMargin = DisplayUtils.dpToPx(16.0F);
            lp.rightMargin = DisplayUtils.dpToPx(16.0F);
            holder.vLine.invalidate();
            holder.vLeft.setVisibility(View.GONE);
            holder.vTop.setVisibility(View.GONE);
            holder.tvReplyType.setText("");
        }

        holder.llFooterMore.setVisibility(View.GONE);
        // The "more" footer appears only on the recommended row that toggleRecommend marked last
        // (footType not 0).
        if (entity.isRecommend() && entity.getFootType() != 0) {
            holder.llFooterMore.setVisibility(View.VISIBLE);
            // pos is the index of the last row of the folded block: the 3 rows start at 0, or at 1
            // after a pinned post. Example: no pinned post and 7 recommendations folded → row 2
            // shows "加载全部 7 条" with a down arrow. After expanding, row 6 shows "收起全部 7 条".
            int pos = pinnedPost == null ? 2 : 3;//被置顶的数量影响
            holder.tvFooterMore.setText(String.format(position == pos ? "加载全部 %d 条" : "收起全部 %d 条", recommendList.size()));
            int dr = position == pos ? R.drawable.common_btn_arrow_bottombk : R.drawable
                    .common_btn_arrow_topbk;
            holder.tvFooterMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, dr, 0);

            holder.llFooterMore.setOnClickListener(v -> {
                callback.onBeforeAction();
                toggleRecommend(position == pos);
                callback.onAfterAction();
            });
        }

        // "All replies" shows only on the first row in detail mode, and only when that post has a
        // parent; it opens the parent thread.
        holder.llAllReply.setVisibility(!detailMode || position != 0 || (entity
                .getParent_pid() == 0) ? View.GONE : View.VISIBLE);
        holder.llAllReply.setOnClickListener(v -> {
            callback.onBeforeAction();
            if (entity.isPlayer()) {
                PostReplyDetailFragment.launch(context, entity.getTape_id(), entity.getParent_pid(), sortType, !detailMode);
            } else {
                PostDetailFragment.launch(new ShoppingParams(context, forumId).setCount(entity.getParent_pid()).setShowTitle(dynamic).setShowFooter(!detailMode));
            }
        });
    }

    private void toggleRecommend(boolean expend) {
        // Removes every recommendation currently in data, then puts back the first limit of them
        // at the top of the list.
        data.removeAll(recommendList);

        // Folding always takes 3 items, so recommendList must hold at least 3 entries or get(i)
        // throws.
        int limit = expend ? recommendList.size() : 3;
        for (int i = 0; i < limit; i++) {
            DataEntity entity = recommendList.get(i);
            entity.setRecommend(true);
            // Only the last inserted row gets a footType, equal to limit; the others get 0, so
            // bindHeader puts the footer on that row alone.
            entity.setFootType(i == (limit - 1) ? limit : 0);
            // The insert index is shifted by one when a pinned post occupies index 0.
            data.add(pinnedPost == null ? i : i + 1, entity);
        }

        notifyDataSetChanged();
    }

    public void setDetailMode(boolean detailMode) {
        // Read at bind time by backgrounds, dividers, headers, the inline reply list and launch
        // flags, so it should be set before rows are bound.
        this.detailMode = detailMode;
    }

    public void setMainPost(PostDetail.DataEntity mainPost) {
        this.mainPost = mainPost;
    }

    public void setPinnedPost(DataEntity pinnedPost) {
        this.pinnedPost = pinnedPost;
    }

    public void setRecommendList(List<DataEntity> recommendList) {
        this.recommendList = recommendList;
    }

    public void setCallback(PostActionCallback callback) {
        this.callback = callback;
    }

    public void setAuthorMap(SparseArray<PostAuthorList.ListEntity> authorMap) {
        this.authorMap = authorMap;
    }

    public void setPostDetail(PostDetail postDetail) {
        this.postDetail = postDetail;
    }

    public void setDynamic(boolean dynamic) {
        this.dynamic = dynamic;
    }

    /**
     * Holder for normal post rows. A new one is made for each bind, and its fields are filled from
     * the row view by id.
     */
    static class NormalViewHolder {
        @BindView(R.id.tv_reply_type)
        TextView tvReplyType;
        @BindView(R.id.tv_sort)
        TextView tvSort;
        @BindView(R.id.ll_head)
        LinearLayout llHead;
        @BindView(R.id.iv_head)
        ImageView ivHead;
        @BindView(R.id.iv_lz)
        ImageView ivLz;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.rv_medal)
        RecyclerView rvMedal;
        @BindView(R.id.tv_level)
        TextView tvLevel;
        @BindView(R.id.tv_floor)
        TextView tvFloor;
        @BindView(R.id.tv_quote)
        TextView tvQuote;
        @BindView(R.id.tv_hide_tip)
        TextView tvHideTip;
        @BindView(R.id.ll_post_main)
        LinearLayout llPostMain;
        @BindView(R.id.rv_pic)
        RecyclerView rvPic;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_hide_status)
        TextView tvHideStatus;
        @BindView(R.id.iv_comment)
        ImageView ivComment;
        @BindView(R.id.iv_like)
        ImageView ivLike;
        @BindView(R.id.tv_like_num)
        TextView tvLikeNum;
        @BindView(R.id.tv_edit)
        TextView tvEdit;
        @BindView(R.id.v_bottom_line)
        View vBottomLine;
        @BindView(R.id.tv_footer_more)
        TextView tvFooterMore;
        @BindView(R.id.ll_footer_more)
        LinearLayout llFooterMore;
        @BindView(R.id.ll_all)
        LinearLayout llAll;
        @BindView(R.id.tv_reward_floor)
        TextView tvRewardFloor;

        @BindView(R.id.ll_reply)
        LinearLayout llReply;

        @BindView(R.id.ll_footer_all_reply)
        LinearLayout llAllReply;
        @BindView(R.id.v_line)
        View vLine;
        @BindView(R.id.v_top)
        View vTop;
        @BindView(R.id.v_left)
        View vLeft;

        NormalViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for ad rows; bindAdItem does not use tvFloor or vBottomLine.
     */
    static class ViewHolder {
        @BindView(R.id.iv_head)
        ImageView ivHead;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_floor)
        TextView tvFloor;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.iv_ad)
        ImageView ivAd;
        @BindView(R.id.v_bottom_line)
        View vBottomLine;
        @BindView(R.id.tv_level)
        TextView tvLevel;

        @BindView(R.id.rv_medal)
        RecyclerView rvMedal;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Host hooks: onBeforeAction runs before each tap action. onAfterAction runs only after
     * recommendations are toggled. onRefreshRequested runs on a sort tap, onDataChanged after
     * best-answer or recommend succeeds, and onReply from the comment icon and the "回复" item.
     */
    public interface PostActionCallback {
        void onReply(DataEntity entity);

        void onBeforeAction();

        void onAfterAction();

        void onRefreshRequested();

        void onDataChanged();
    }

    /**
     * Holds the entity so that a tap on the row or on its main text opens the action sheet for
     * that post.
     */
    private class EntityClickListener implements View.OnClickListener {

        DataEntity entity;

        public EntityClickListener(DataEntity entity) {
            this.entity = entity;
        }

        @Override
        public void onClick(View v) {
            showMoreActions(entity);
        }
    }

    private class UrlSpan extends ClickableSpan {
        private String url;

        UrlSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            // A null or empty url makes the tap do nothing.
            if (!TextUtils.isEmpty(url)) {
                WebViewFragment.launch(context, url);
            }
        }

    }

}
