/*
 * Fills the rows of a post's detail list. Each PostDetail.DataEntity becomes either an
 * advertisement row or a post/reply row, chosen by its post_type. getView binds a fresh holder
 * onto the row, and bindPostItem then fills the header, author, body, nested replies, time, likes,
 * hidden state and own-post actions, in that order. The adapter is configured through setters.
 * Click handlers call the listener directly, so setListener must run before user interaction, and
 * the context must be a BaseActivity for the casts used by the actions. Delete, like, recommend
 * and hot-reply toggling change the entity list or ask the listener to refresh.
 */
package com.evnotra.babytracker.ui.post.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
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
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.api.PostApi;
import com.evnotra.babytracker.api.RxHelper;
import com.evnotra.babytracker.base.BaseActivity;
import com.evnotra.babytracker.base.SimpleBaseAdapter;
import com.evnotra.babytracker.entity.PostAuthorList;
import com.evnotra.babytracker.entity.PostDetail;
import com.evnotra.babytracker.entity.request.ReplyRequest;
import com.evnotra.babytracker.ui.dailytips.view.CommunityPostReportActivity;
import com.evnotra.babytracker.ui.dialog.BBSBottomActionDialogFragment;
import com.evnotra.babytracker.ui.dialog.CommonDialogFragment;
import com.evnotra.babytracker.ui.main.view.MineFragment;
import com.evnotra.babytracker.ui.webview.WebViewFragment;
import com.evnotra.babytracker.utils.AppUtil;
import com.evnotra.babytracker.utils.DateUtils;
import com.evnotra.babytracker.utils.EventTracker;
import com.evnotra.lib.utilandview.utils.DateUtil;
import com.evnotra.lib.utilandview.helper.DisplayUtils;
import com.evnotra.lib.utilandview.helper.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

public class PostDetailAdapter extends SimpleBaseAdapter<PostDetail.DataEntity> {

    /**
     * These are the two values getItemViewType maps post_type onto; getViewTypeCount reports the
     * same count of two.
     */
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_AD = 1;
    /**
     * The thread's own entity. Its permission feeds the more-actions dialog, and deleting it in
     * detail mode finishes the activity. It stays package-visible and is set through
     * setThreadEntity.
     */
    PostDetail.DataEntity threadEntity;
    /**
     * Passed into the entity getters for level, medal and institution data; the lookup itself
     * happens inside the entity.
     */
    SparseArray<PostAuthorList.ListEntity> authorList;
    private int forumId;
    private PostDetail postDetail;
    /**
     * True when the list shows a single post and its replies. It changes backgrounds and divider
     * insets, hides nested reply previews and the reply-type label, and is passed on inverted as
     * the "from list" flag when detail screens are opened.
     */
    private boolean detailMode;
    private boolean isDynamic;
    /**
     * Never reassigned in this class; it is only forwarded to the edit screen.
     */
    private boolean allowEdit = true;
    /**
     * Only whether this is null matters here. When it is set, hot replies are inserted one row
     * lower, and the footer position checked in bindHeader shifts by one as well.
     */
    private PostDetail.DataEntity headerEntity;
    /**
     * Recommended replies. toggleHotReplies reinserts either all of them or the first three near
     * the top of entities.
     */
    private List<PostDetail.DataEntity> hotReplies;
    private OnActionListener listener;
    /**
     * Forwarded unchanged to PostReplyDetailFragment whenever a player entity's detail is opened.
     */
    private int replyIndex;


    public PostDetailAdapter(Context context, List<PostDetail.DataEntity> data,
                             int forumId) {
        super(context, data);
        this.forumId = forumId;
    }

    public void setReplyIndex(int replyIndex) {
        this.replyIndex = replyIndex;
    }

    public void setForumId(int id) {
        forumId = id;
    }

    @Override
    public int getItemViewType(int position) {
        PostDetail.DataEntity entity = entities.get(position);
        // post_type 1 maps to the normal row and 2 to the ad row. Any other value falls back to
        // the base class's type.
        switch (entity.getPost_type()) {
            case 1:
                return TYPE_NORMAL;
            case 2:
                return TYPE_AD;
            default:
                return super.getItemViewType(position);
        }
    }

    @Override
    public int getItemLayout(int position) {
        // Every type except the ad type gets the normal post layout, which matches getView binding
        // every non-2 post_type as a post.
        switch (getItemViewType(position)) {
            case TYPE_NORMAL:
                return R.layout.adapter_post_detail;
            case TYPE_AD:
                return R.layout.adapter_post_detail_ad;
            default:
                return R.layout.adapter_post_detail;
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView,
                        SimpleBaseAdapter<PostDetail.DataEntity>.BaseHolder holder, ViewGroup parent) {
        // The branch tests post_type != 2 rather than the view type. Any non-ad value, including
        // unknown ones, is therefore bound as a post, which agrees with getItemLayout's fallback.
        PostDetail.DataEntity entity = entities.get(position);
        if (entity.getPost_type() != 2) {
            bindPostItem(convertView, entity, position);
        } else {
            bindAdItem(convertView, entity);
        }
        return convertView;
    }

    @SuppressLint("SetTextI18n")
    private void bindAdItem(View convertView, final PostDetail.DataEntity entity) {
        // A holder is created on every bind and convertView may carry state from an earlier
        // entity. Everything shown must therefore be set again on each bind.
        ViewHolder holder = new ViewHolder(convertView);
        ButterKnife.bind(holder, convertView);
        if (detailMode) {
            convertView.setBackgroundColor(0xfffafafa);
        }

        //调整广告图高度
        try {
            // Scales the ad to the row width while keeping its aspect ratio. If 80 dp is 240 px on
            // a 1080 px screen, width is 840, and a 600×300 image gives a height of 840*300/600 =
            // 420 px. An image_width of 0 makes the integer division throw; the exception is
            // caught and the height stays as it was.
            int width = DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(80);// 占用 屏幕边长的长度
            holder.ivAd.getLayoutParams().height =
                    width * entity.getImage_height() / entity.getImage_width();
            holder.ivAd.requestLayout();
        } catch (ArithmeticException e) {
            e.printStackTrace();
        }

        // Institution authors show their slogan and medals. Everyone else is labelled 管理员
        // (administrator) and has the medal list hidden.
        if (entity.getIs_institution(authorList) == 1) {
            holder.tvLevel.setText(entity.getInstitution_slogan(authorList));
            holder.rvMedal.setVisibility(View.VISIBLE);
            PostDetailUtil.bindMedals(entity.getMedal(authorList), holder.rvMedal, context);
        } else {
            holder.tvLevel.setText("管理员");
            holder.rvMedal.setVisibility(View.GONE);
        }

        // Debug-only marker appended to the level text for entities flagged isFromYunji, except in
        // dynamic mode.
        if (entity.isFromYunji() && !isDynamic && AppUtil.isDebug()) {
            holder.tvLevel.append("【来自YJ】");
        }
        // Tapping anywhere on the ad row opens its link in WebViewFragment, while the avatar and
        // name open MineFragment for the author id. Each click first reports onActionStart.
        convertView.setOnClickListener(view -> {
            listener.onActionStart();
            WebViewFragment.launch(context, entity.getLink());
        });
        ImageLoader.with(context).load(entity.getImage_url()).into(holder.ivAd);
        View.OnClickListener head = view -> {
            listener.onActionStart();
            MineFragment.launch(context, entity.getAuthorid());
        };
        holder.ivHead.setOnClickListener(head);
        holder.tvName.setOnClickListener(head);
        ImageLoader.with(context).load(entity.getAvatar()).circleCrop().into(holder.ivHead);
        holder.tvName.setText(entity.getAuthor());
        // Subject and content are shown as one string, and the view is hidden when the combined
        // text is empty.
        holder.tvContent.setText(entity.getSubject() + entity.getContent());
        holder.tvContent.setVisibility(
                TextUtils.isEmpty(holder.tvContent.getText().toString()) ? View.GONE : View.VISIBLE);
    }

    @SuppressLint({"SetTextI18n", "DefaultLocale"})
    private void bindPostItem(View convertView, final PostDetail.DataEntity entity, int position) {
        NormalViewHolder holder = new NormalViewHolder(convertView);
        ButterKnife.bind(holder, convertView);

        // In detail mode, row 0 is the main post: it stays white and gets a full-width divider.
        // Every other row, or any row outside detail mode, gets the divider inset by 64 dp on the
        // left and 16 dp on the right, and the grey background applies only to non-zero rows in
        // detail mode.
        if (detailMode && position != 0) {
            convertView.setBackgroundColor(0xfffafafa);
        } else {
            convertView.setBackgroundColor(0xffffffff);
        }

        if (detailMode && position == 0) {
            LinearLayout.LayoutParams params =
                    (LinearLayout.LayoutParams) holder.vBottomLine.getLayoutParams();
            params.leftMargin = 0;
            params.rightMargin = 0;
        } else {
            LinearLayout.LayoutParams params =
                    (LinearLayout.LayoutParams) holder.vBottomLine.getLayoutParams();
            params.leftMargin = DisplayUtils.dpToPx(64);
            params.rightMargin = DisplayUtils.dpToPx(16);
        }
        // The header is bound first. It resets llHead, tvSort, tvReplyType and the footer views
        // before the rest of the row is filled.
        bindHeader(entity, position, holder);
        //楼主标识
        if (postDetail != null && entity.getAuthorid() == postDetail.getAuthorid()) {
            // The original-poster badge appears only when the row's author id equals the thread
            // author in postDetail. With postDetail unset, it is always hidden.
            holder.ivLz.setVisibility(View.VISIBLE);
        } else {
            holder.ivLz.setVisibility(View.GONE);
        }

        ImageLoader.with(context).load(entity.getAvatar()).circleCrop().into(holder.ivHead);
        View.OnClickListener clickListener = v -> {
            listener.onActionStart();
            MineFragment.launch(context, entity.getAuthorid());
        };
        holder.ivHead.setOnClickListener(clickListener);
        holder.tvName.setOnClickListener(clickListener);
        holder.tvName.setText(entity.getAuthor());
        if (postDetail != null && hasFeaturedStatus(postDetail)) {
            // Status bit 4 turns the floor label into plain text with no background, e.g. floor 7
            // shows "7楼".
            holder.tvFloor.setText(entity.getFloor() + "楼");
            holder.tvFloor.setBackground(null);
        }

        // The floor is hidden for floor 0 and for reward-floor rows, which show tvRewardFloor
        // instead. Detail and dynamic modes override this and always show it.
        holder.tvFloor.setVisibility(
                entity.getFloor() == 0 || entity.getRewardfloor() == 1 ? View.GONE : View.VISIBLE);
        if(detailMode || isDynamic){
            holder.tvFloor.setVisibility(View.VISIBLE);
        }
        holder.tvRewardFloor.setVisibility(
                entity.getRewardfloor() == 1 ? View.VISIBLE : View.GONE);
        // The body is bound before the replies. bindMainContent also stores mainText and imgs on
        // the entity, and the edit and copy actions read those values later.
        bindMainContent(convertView, entity, holder);
        bindReplies(entity, holder);

        holder.tvLevel.setText(entity.getField(authorList));

        if (entity.isFromYunji() && !isDynamic && AppUtil.isDebug()) {
            holder.tvLevel.append("【来自YJ】");
        }

        // The time shows the short format on bind. A long press flips between this and the full
        // date-time and records the choice in timeFlag. setText wipes the "仅自己可见" (visible only to
        // self) suffix, so the handler appends it again for the user's own hidden posts.
        holder.tvTime.setText(DateUtil.formatTime(entity.getTimestamp()));
        holder.tvTime.setOnLongClickListener(v -> {
            //长按  切换时间文字的显示模式
            if (!entity.isTimeFlag()) {
                ((TextView) v).setText(DateUtil.formatDateTime(DateUtil.toDateTime(entity.getTimestamp())));
                entity.setTimeFlag(true);
            } else {
                ((TextView) v).setText(DateUtil.formatTime(entity.getTimestamp()));
                entity.setTimeFlag(false);
            }
            if (entity.hasHiddened() && entity.isSelf()) {
                holder.tvTime.append("   仅自己可见");
            }
            return true;
        });

        if (entity.hasHiddened() && entity.isSelf()) {
            holder.tvTime.append("   仅自己可见");
        }

        PostDetailUtil.bindMedals(entity.getMedal(authorList), holder.rvMedal, context);

        // The row view is passed along so that a successful like can update this row in place
        // instead of refreshing the whole list.
        holder.ivLike.setOnClickListener(v -> {
            listener.onActionStart();
            likePost(entity, convertView);
        });
        holder.tvLikeNum.setTextColor(
                entity.isMy_useful() ? 0xffffba2c : 0xff999999);
        holder.tvLikeNum.setText(String.valueOf(entity.getUseful()));

        // On someone else's hidden post, the hide-status label shows only when the permission is 2
        // or more.
        holder.tvHideStatus.setVisibility(
                !entity.isSelf() && entity.hasHiddened()
                        && PostDetailUtil.getPermission(entity) >= 2 ? View.VISIBLE : View.GONE);
        //隐藏 文字
        holder.tvHideTip.setText("");
        // tvHideTip was emptied just before because bindReplyTarget and the next append add text,
        // and a recycled row would otherwise keep earlier text. The tip becomes visible only for
        // hidden posts viewed with a permission below 1.
        bindReplyTarget(entity, holder.tvHideTip);
        holder.tvHideTip.append("该内容已被作者隐藏");
        holder.tvHideTip.setVisibility(
                entity.hasHiddened() && PostDetailUtil.getPermission(entity) < 1 ? View.VISIBLE : View.GONE);

        // Hidden posts lose their like and comment controls, and the like count is also hidden at
        // zero. The body shows when the post is not hidden or the permission is at least 1; the
        // pictures show when the post is not hidden or the permission is non-zero.
        holder.ivLike.setVisibility(entity.hasHiddened() ? View.GONE : View.VISIBLE);
        holder.ivLike.setSelected(entity.isMy_useful());
        holder.tvLikeNum.setVisibility(
                (entity.hasHiddened() || entity.getUseful() <= 0) ? View.GONE : View.VISIBLE);
        holder.ivComment.setVisibility(entity.hasHiddened() ? View.GONE : View.VISIBLE);
        holder.llPostMain.setVisibility(
                !entity.hasHiddened() || PostDetailUtil.getPermission(entity) >= 1 ? View.VISIBLE : View.GONE);
        holder.rvPic.setVisibility(
                !entity.hasHiddened() || PostDetailUtil.getPermission(entity) != 0 ? View.VISIBLE : View.GONE);
        // The last row in entities gets no bottom divider.
        holder.vBottomLine.setVisibility(position == entities.size() - 1 ? View.GONE : View.VISIBLE);
        // This runs last because, for the user's own posts, it overrides the like, comment and
        // hide-status visibility set above.
        bindSelfActions(entity, holder);
    }

    private void bindSelfActions(PostDetail.DataEntity entity, NormalViewHolder holder) {
        // Own posts that are not isPlayer trade their like, comment and hide-status controls for
        // an edit button. All other posts have the edit button hidden.
        if (entity.isSelf() && !entity.isPlayer()) {
            holder.tvEdit.setOnClickListener(v -> {
                listener.onActionStart();
                editPost(entity, v);
            });
            holder.tvLikeNum.setVisibility(View.GONE);
            holder.ivComment.setVisibility(View.GONE);
            holder.ivLike.setVisibility(View.GONE);
            holder.tvHideStatus.setVisibility(View.GONE);

            holder.tvEdit.setVisibility(View.VISIBLE);
        } else {
            holder.tvEdit.setVisibility(View.GONE);
        }
    }

    private void editPost(PostDetail.DataEntity entity, View v) {
        // The text and image list cached on the entity by bindMainContent are passed here, so the
        // row must have been bound before editing.
        PostDetailUtil.launchEdit(context, entity, forumId, entity.getMainText(),
                entity.getImgs(), isDynamic, entity.hasHiddened(), null, allowEdit);
    }

    private void bindMainContent(View convertView, PostDetail.DataEntity entity,
            NormalViewHolder holder) {
        // This local listener shadows the adapter's listener field, which is why the url lambda
        // below uses this.listener. Tapping the row or its main text opens the more-actions
        // dialog.
        View.OnClickListener listener = new EntityClickListener(entity);
        convertView.setOnClickListener(listener);
        List<PostDetail.DataEntity.MessageEntity> messageList =
                PostDetailUtil.parseMessage(entity.getMessage());
        String imgs = "";
        String mainText = "";
        ArrayList<String> picList = new ArrayList<>();
        // Views added by an earlier bind of a recycled row are removed, and the quote is hidden,
        // before the message parts are walked.
        holder.llPostMain.removeAllViews();
        holder.tvQuote.setVisibility(View.GONE);
        for (int i = 0; i < messageList.size(); i++) {
            PostDetail.DataEntity.MessageEntity message = messageList.get(i);
            switch (message.getType()) {
                case "text":
                    // Text parts are concatenated in order and shown together in the single main
                    // text view added after the loop.
                    mainText += message.getContent();
                    break;
                case "img":
                    picList.add(message.getContent());
                    // imgs is built with a leading comma: parts a and b give ",a,b", which
                    // replaceFirst below turns into "a,b". With no images it stays empty.
                    imgs += "," + message.getContent();
                    break;
                case "url":
                    if (message.isBtn()) {
                        TextView textView = (TextView) LayoutInflater.from(context).inflate(
                                R.layout.items_post_textview_btnstyle, holder.llPostMain, false);
                        // A button-style link with empty text falls back to "点击" (click). Tapping
                        // it opens the url in WebViewFragment.
                        textView.setText(TextUtils.isEmpty(message.getBtn_content()) ? "点击"
                                : message.getBtn_content());
                        textView.setOnClickListener(v -> {
                            this.listener.onActionStart();
                            WebViewFragment.launch(context, message.getUrl());
                        });
                        holder.llPostMain.addView(textView);
                    } else {
                        TextView textView = (TextView) LayoutInflater.from(context).inflate(
                                R.layout.items_post_textview, holder.llPostMain, false);
                        appendLinkText(textView, message.getContent(), message.getUrl());
                        holder.llPostMain.addView(textView);
                    }
                    break;
                case "quote":
                    String quote = message.getContent();
                    // Each quote part overwrites tvQuote, so only the last one is shown. Its
                    // author is prefixed as a blue @name, tapping the quote opens the post's
                    // detail, and the quote is hidden for hidden posts.
                    holder.tvQuote.setText(Html.fromHtml(
                            String.format("<font color = '#507dae'>@%s</font>:  ",
                                    message.getAuthor()) + quote));
                    holder.tvQuote.setOnClickListener(v -> onMoreReplyClick(entity, v));
                    holder.tvQuote.setVisibility(entity.hasHiddened() ? View.GONE : View.VISIBLE);
                    break;
            }
        }

        // The reply prefix and the formatted main text go into one view. It is added at index 0 so
        // it sits above any link views added in the loop.
        TextView text = (TextView) LayoutInflater.from(context)
                .inflate(R.layout.item_post_detail_post_main_text, holder.llPostMain, false);
        bindReplyTarget(entity, text);
        text.append(PostDetailUtil.formatContent(mainText));
        text.setOnClickListener(listener);
        holder.llPostMain.addView(text, 0);
        // pic_arr images are shown after the inline img parts but are not added to imgs.
        if (entity.getPic_arr() != null) {
            picList.addAll(entity.getPic_arr());
        }

        // With no pictures, the adapter and layout manager are detached and the list is hidden, so
        // a recycled row shows no images left over from an earlier entity.
        if (picList.isEmpty()) {
            holder.rvPic.swapAdapter(null, false);
            holder.rvPic.setLayoutManager(null);
            holder.rvPic.setVisibility(View.GONE);
        } else {
            holder.rvPic.setVisibility(View.VISIBLE);
            // Horizontal manager that refuses to scroll either way and auto-measures, so the
            // picture list takes the size of its content inside the row.
            LinearLayoutManager manager = new LinearLayoutManager(context,
                    LinearLayoutManager.HORIZONTAL, false) {
                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }

                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            manager.setAutoMeasureEnabled(true);
            holder.rvPic.setLayoutManager(manager);
            PicItemAdapter adapter = new PicItemAdapter(context, picList, forumId, threadEntity);
            adapter.setDT(isDynamic);
            holder.rvPic.swapAdapter(adapter, true);
        }
        entity.setMainText(mainText);
        // replaceFirst removes only the leading comma, turning ",a,b" into "a,b".
        entity.setImgs(imgs.replaceFirst(",", ""));
        holder.ivComment.setOnClickListener(v -> onCommentClick(entity, v));
    }

    private void onCommentClick(PostDetail.DataEntity entity, View v) {
        replyTo(entity);
    }

    private void onMoreReplyClick(PostDetail.DataEntity entity, View v) {
        openPostDetail(entity);
    }

    private void openPostDetail(PostDetail.DataEntity entity) {
        listener.onActionStart();
        // Player entities open PostReplyDetailFragment by tape id and pid. Others open
        // PostDetailFragment by pid; in both cases the "from list" flag is the inverse of
        // detailMode.
        if (entity.isPlayer()) {
            PostReplyDetailFragment.launch(context, entity.getTape_id(),
                    entity.getPid(), replyIndex, !detailMode);
        } else {
            PostDetailFragment.launch(new PostDetailArgs(context, forumId).setPid(entity.getPid())
                    .setDynamic(isDynamic).setFromList(!detailMode));
        }
    }

    // 在文本前加上 "回复@作者:"
    private void bindReplyTarget(PostDetail.DataEntity entity, TextView textView) {
        // LinkMovementMethod is set so the clickable @author span reacts to taps. When
        // toreply_authorid is 0 nothing is appended; otherwise the text starts with "回复@name:  ".
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        if (entity.getToreply_authorid() != 0) {
            textView.append("回复");
            textView.append(buildAuthorLink("@" + entity.getToreply_author(), entity.getToreply_authorid()));
            textView.append(":  ");
        }
    }

    @SuppressLint("DefaultLocale")
    private void bindReplies(PostDetail.DataEntity entity, NormalViewHolder holder) {
        List<PostDetail.DataEntity> replies = entity.getChildlist();
        // Nested reply previews appear only outside detail mode and only when the child list is
        // non-empty. Every preview, the count line and the container itself open the parent post's
        // detail.
        if (replies != null && !replies.isEmpty() && !detailMode) {
            holder.llReply.setVisibility(View.VISIBLE);
        } else {
            holder.llReply.setVisibility(View.GONE);
            return;
        }
        holder.llReply.removeAllViews();
        View.OnClickListener listener = v -> openPostDetail(entity);
        for (int i = 0; i < replies.size(); i++) {
            TextView tv = buildReplyView(replies.get(i));
            tv.setOnClickListener(listener);
            holder.llReply.addView(tv);
        }
        // The count line is added when child_posts is above 2, e.g. 5 gives "共 5 条回复" (5 replies
        // in total).
        if (entity.getChild_posts() > 2) {
            TextView more = (TextView) View.inflate(context, R.layout.text_post_detail_reply, null);
            more.setText(String.format("共 %d 条回复", entity.getChild_posts()));
            more.setTextColor(0xff507dae);
            more.setOnClickListener(listener);
            holder.llReply.addView(more);
        }
        holder.llReply.setOnClickListener(listener);
    }

    @NonNull
    private TextView buildReplyView(PostDetail.DataEntity reply) {
        TextView tv = (TextView) View.inflate(context, R.layout.text_post_detail_reply, null);
        // The line reads "author", then " 回复@target" when the reply targets someone, then ":  "
        // and the message text. Each name is a link to MineFragment.
        tv.setText(buildAuthorLink(reply.getAuthor(), reply.getAuthorid()));
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        if (reply.getToreply_authorid() != 0) {
            tv.append(" 回复");
            tv.append(buildAuthorLink("@" + reply.getToreply_author(), reply.getToreply_authorid()));
        }
        // The reply message is stored as a JSON string literal, and Gson unquotes it: the raw
        // value "\"hi\"" yields hi.
        tv.append(":  " + new Gson().fromJson(reply.getMessage(), String.class) + " ");
        // A non-zero attachment adds a picture icon drawn as an ImageSpan over a single space
        // character.
        if (reply.getAttachment() != 0) {
            ImageSpan span = new ImageSpan(context,
                    BitmapFactory.decodeResource(context.getResources(), R.drawable.community_icon_havepic),
                    ImageSpan.ALIGN_BASELINE);
            SpannableString imgSpan = new SpannableString(" ");
            imgSpan.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            tv.append(imgSpan);
        }
        return tv;
    }

    @NonNull
    private SpannableString buildAuthorLink(String text, final int authorId) {
        SpannableString author = new SpannableString(text);
        // The span colours the whole text link blue. updateDrawState does not call super, so the
        // default link styling is replaced by this colour alone. A tap opens MineFragment for
        // authorId.
        author.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                MineFragment.launch(context, authorId);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(0xff507dae);
            }
        }, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return author;
    }

    private void appendLinkText(TextView textView, String link, String url) {
        // The whole link text becomes one UrlClickableSpan. LinkMovementMethod is needed for that
        // span to receive taps.
        SpannableString spannableString = new SpannableString(link);
        spannableString.setSpan(new UrlClickableSpan(url), 0, link.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.append(spannableString);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void onFooterMoreClick(int position, int i, View v) {
        listener.onActionStart();
        // The footer position equal to i is the collapsed layout's footer slot, so clicking there
        // expands the list. A click at any other footer position collapses it back to three rows.
        toggleHotReplies(position == i);
        listener.onFooterToggled();
    }

    private void onAllReplyClick(PostDetail.DataEntity entity, View v) {
        listener.onActionStart();
        // Same routing as openPostDetail, but it uses parent_pid so the parent of this reply is
        // opened.
        if (entity.isPlayer()) {
            PostReplyDetailFragment.launch(context, entity.getTape_id(),
                    entity.getParent_pid(), replyIndex, !detailMode);
        } else {
            PostDetailFragment.launch(
                    new PostDetailArgs(context, forumId).setPid(entity.getParent_pid())
                            .setDynamic(isDynamic).setFromList(!detailMode));
        }
    }

    private void toggleHotReplies(boolean toggled) {
        // All hot replies are removed from entities first, then the first count are reinserted in
        // order, starting at index 0, or at index 1 when headerEntity is set. Each inserted reply
        // is marked recommended, and only the last gets footType = count. For example, with a
        // header and 5 hot replies, collapsing puts three rows at positions 1–3 and gives the
        // third footType 3.
        entities.removeAll(hotReplies);
        int count = toggled ? hotReplies.size() : 3;
        for (int i = 0; i < count; i++) {
            PostDetail.DataEntity item = hotReplies.get(i);
            item.setRecommend(true);
            item.setFootType(i == count - 1 ? count : 0);
            entities.add(headerEntity == null ? i : i + 1, item);
        }
        notifyDataSetChanged();
    }

    private void onSortClick(View v) {
        listener.onSortClicked();
    }

    private void replyTo(PostDetail.DataEntity entity) {
        listener.onReply(entity);
    }

    private void likePost(PostDetail.DataEntity entity, View itemView) {
        Activity activity = (Activity) context;
        // The special value comes from postDetail when it is set, and from the entity otherwise.
        PostDetailUtil.like(activity, forumId, postDetail == null ? entity.getSpecial() : postDetail.getSpecial(),
                entity, isDynamic, entity.isMy_useful(), () -> activity.runOnUiThread(() -> {
                    // A null itemView comes from the dialog's like item and forces a full refresh.
                    // A like done in place updates the count, colour and icon and plays the
                    // animation; an unlike refreshes the whole list.
                    if (itemView == null) {
                        notifyDataSetChanged();
                        return;
                    }
                    if (entity.isMy_useful()) {
                        TextView tvLikeNum = itemView.findViewById(R.id.tv_like_num);
                        ImageView ivLike = itemView.findViewById(R.id.iv_like);
                        tvLikeNum.setText(String.valueOf(entity.getUseful()));
                        ivLike.setSelected(true);
                        tvLikeNum.setTextColor(0xffffba2c);
                        tvLikeNum.setVisibility(View.VISIBLE);
                        PostDetailUtil.playLikeAnimation(ivLike);
                    } else {
                        notifyDataSetChanged();
                    }
                }));
    }

    public void showMoreActions(final PostDetail.DataEntity entity) {
        listener.onActionStart();
        FragmentManager manager = ((BaseActivity) context).getSupportFragmentManager();
        // The dialog receives the thread's permission, whether the post is the user's own, a flag
        // for special value 3 (taken from postDetail, else threadEntity) and detailMode. Each item
        // is matched by its title string.
        BBSBottomActionDialogFragment.showActionDialog2(manager,
                PostDetailUtil.getPermission(threadEntity), entity.isSelf(), entity,
                (postDetail == null ? threadEntity.getSpecial()
                        : postDetail.getSpecial()) == 3, detailMode,
                (fragment, tv, item) -> {
                    switch (item.title) {
                        case "编辑":
                            //编辑
                            editPost(entity, tv);
                            break;
                        case "隐藏":
                            PostDetailUtil.setHidden((Activity) context, forumId, entity.getPid(),
                                    !entity.hasHiddened(), isDynamic);
                            break;
                        case "关注TA":
                            EventTracker.trackEvent("社区", isDynamic ? "动态详情页" : "社区帖子", "关注");
                            PostDetailUtil.follow(context, entity.getAuthorid() + "",
                                    () -> entity.setIs_follow(1));
                            break;
                        case "设为最佳":
                            setBestAnswer(entity.getPid());
                            break;
                        case "复制内容":
                            PostDetailUtil.copyText(entity.getMainText());
                            break;
                        case "设为推荐":
                            setRecommended(entity.getPid());
                            break;
                        case "回复":
                            replyTo(entity);
                            break;
                        case "点赞":
                            likePost(entity, null);
                            break;
                        case "删除":
                            confirmDelete(entity);
                            break;
                        case "举报":
                            if (entity.isPlayer()) {
                                reportPost(entity);
                            } else {
                                CommunityPostReportActivity.launch(context, forumId,
                                        postDetail == null ? entity.getFid()
                                                : postDetail.getFid(), entity.getPid(),
                                        isDynamic);
                            }
                            break;
                    }
                    // The dialog is dismissed after any item, including a title no case matches.
                    fragment.dismiss();
                });
    }

    private void confirmDelete(final PostDetail.DataEntity entity) {
        // Player entities are confirmed in a CommonDialogFragment and deleted with ReplyRequest
        // code 4. Other entities go through PostDetailUtil.delete. On success, both paths finish
        // the activity if the thread itself was deleted in detail mode, then remove the entity
        // from the list.
        if (entity.isPlayer()) {
            CommonDialogFragment confirm = new CommonDialogFragment();
            confirm.setTitle("温馨提醒")
                    .setMsg("将会彻底删除该回复，无法恢复哦")
                    .setLeftBtnTxt("再想想")
                    .setRightBtnTxt("删除")
                    .setOnButtonClicked((dialogFragment, left) -> {
                        // left is false for the right-hand "删除" (delete) button, which is the only
                        // one that sends the request.
                        if (!left) {
                            PostApi.sendReplyRequest(context, new ReplyRequest(4, entity.getPid()))
                                    .subscribe(new ToastErrorListener() {
                                        @Override
                                        public void onNext(Object o) {
                                            handleResult((JsonElement) o);
                                        }

                                        public void handleResult(JsonElement result) {
                                            if (detailMode && entity == threadEntity) {
                                                ((BaseActivity) context).finish();
                                            }
                                            removeItem((Object) entity);
                                        }
                                    });
                        }
                    });
            DateUtils.showDialog((FragmentActivity) context, confirm, "deletePost");
        } else {
            PostDetailUtil.delete(context, "post", forumId, entity.getPid(),
                    () -> {
                        if (detailMode && entity == threadEntity) {
                            ((BaseActivity) context).finish();
                        }
                        removeItem((Object) entity);
                    }, entity.isFromYunji(), false, isDynamic);
        }
    }

    private void reportPost(PostDetail.DataEntity entity) {
        // Sends ReplyRequest code 3 for the pid, composed with RxHelper.bindActivity for the
        // hosting activity. A "举报成功" (report succeeded) toast follows a result.
        PostApi.sendReplyRequest(context, new ReplyRequest(3, entity.getPid()))
                .compose(RxHelper.bindActivity((Activity) context))
                .subscribe(new ToastErrorListener() {
                    @Override public void onNext(Object o) {
                        handleResult((JsonElement) o);
                    }

                    public void handleResult(JsonElement result) {
                        super.onNext(result);
                        ToastUtils.showToast("举报成功");
                    }
                });
    }

    private void setRecommended(int pid) {
        // After a result, shows "设置成功" (set successfully) and asks the listener to reload through
        // onDataChanged.
        PostApi.setRecommend(context, forumId, pid)
                .subscribe(new ToastErrorListener() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((JsonElement) o);
                    }

                    public void handleResult(JsonElement result) {
                        ToastUtils.showToast("设置成功");
                        listener.onDataChanged();
                    }
                });
    }

    private void setBestAnswer(int pid) {
        PostApi.setBestAnswer(context, forumId, pid).subscribe(new ToastErrorListener() {
            @Override
            public void onNext(Object o) {
                handleResult((JsonElement) o);
            }

            public void handleResult(JsonElement result) {
                super.onNext(result);
                ToastUtils.showToast("设为最佳答案成功");
                listener.onDataChanged();
            }
        });
    }

    @SuppressLint("DefaultLocale")
    private void bindHeader(PostDetail.DataEntity entity, int position,
                            NormalViewHolder holder) {
        holder.llHead.setVisibility(View.VISIBLE);
        holder.tvSort.setVisibility(View.VISIBLE);
        holder.tvReplyType.setText("全部回复");
        // Head type 0 hides the head. Types 1–3 set the sort label, while 4 and 5 change the
        // reply-type label and make sort INVISIBLE, keeping its space. Any other value leaves the
        // defaults set just above.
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

        holder.tvSort.setOnClickListener(this::onSortClick);

        // Detail mode insets the divider by 16 dp on each side, hides vLeft and vTop, and clears
        // the reply-type text set by the switch.
        if (detailMode) {
            LinearLayout.LayoutParams params =
                    (LinearLayout.LayoutParams) holder.vLine.getLayoutParams();
            params.leftMargin = DisplayUtils.dpToPx(16);
            params.rightMargin = DisplayUtils.dpToPx(16);
            holder.vLine.invalidate();
            holder.vLeft.setVisibility(View.GONE);
            holder.vTop.setVisibility(View.GONE);
            holder.tvReplyType.setText("");
        }

        holder.llFooterMore.setVisibility(View.GONE);
        // The footer shows only on the recommended row that carries a non-zero footType. Its
        // collapsed slot i is 2, or 3 with a header. There it reads "加载全部 N 条" (load all N) with a
        // down arrow; at any other position it reads "收起全部 N 条" (collapse) with an up arrow.
        if (entity.isRecommend() && entity.getFootType() != 0) {
            holder.llFooterMore.setVisibility(View.VISIBLE);
            int i = (headerEntity == null) ? 2 : 3;
            holder.tvFooterMore.setText(
                    String.format(position == i ? "加载全部 %d 条" : "收起全部 %d 条", hotReplies.size()));
            holder.tvFooterMore.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    position == i ? R.drawable.common_btn_arrow_bottombk : R.drawable.common_btn_arrow_topbk,
                    0);
            holder.llFooterMore.setOnClickListener(v -> onFooterMoreClick(position, i, v));
        }
        // "All replies" shows only on the first row in detail mode and only when the entity has a
        // parent pid.
        holder.llAllReply.setVisibility(detailMode && position == 0 && entity.getParent_pid() != 0
                ? View.VISIBLE : View.GONE);
        holder.llAllReply.setOnClickListener(v -> onAllReplyClick(entity, v));
    }

    private boolean hasFeaturedStatus(PostDetail entity) {
        // Tests bit 4 of the status: 6 & 4 = 4 gives true, while 3 & 4 = 0 gives false.
        return (entity.getStatus() & 4) == 4;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    public void setDetailMode(boolean detail) {
        detailMode = detail;
    }

    public void setThreadEntity(PostDetail.DataEntity entity) {
        threadEntity = entity;
    }

    public void setHeaderEntity(PostDetail.DataEntity headerMessage) {
        headerEntity = headerMessage;
    }

    public void setHotReplies(List<PostDetail.DataEntity> entities) {
        this.hotReplies = entities;
    }

    public void setListener(OnActionListener listener) {
        this.listener = listener;
    }

    public void setAuthorList(SparseArray<PostAuthorList.ListEntity> authorList) {
        this.authorList = authorList;
    }

    public void setPostDetail(PostDetail postDetail) {
        this.postDetail = postDetail;
    }

    public void setDynamic(boolean dynamic) {
        isDynamic = dynamic;
    }

    public interface OnActionListener {
        void onSortClicked();

        void onReply(PostDetail.DataEntity entity);

        void onFooterToggled();

        void onDataChanged();

        void onActionStart();
    }

    /**
     * Views of a normal post row. ButterKnife.bind in the constructor fills them through
     * PostDetailAdapter$NormalViewHolder_ViewBinding.
     */
    static class NormalViewHolder {

        @BindView(R.id.iv_comment) ImageView ivComment;
        @BindView(R.id.iv_head) ImageView ivHead;
        @BindView(R.id.iv_like) ImageView ivLike;
        @BindView(R.id.iv_lz) ImageView ivLz;
        @BindView(R.id.ll_all) LinearLayout llAll;
        @BindView(R.id.ll_footer_all_reply) LinearLayout llAllReply;
        @BindView(R.id.ll_footer_more) LinearLayout llFooterMore;
        @BindView(R.id.ll_head) LinearLayout llHead;
        @BindView(R.id.ll_post_main) LinearLayout llPostMain;
        @BindView(R.id.ll_reply) LinearLayout llReply;
        @BindView(R.id.rv_medal) RecyclerView rvMedal;
        @BindView(R.id.rv_pic) RecyclerView rvPic;
        @BindView(R.id.tv_edit) TextView tvEdit;
        @BindView(R.id.tv_floor) TextView tvFloor;
        @BindView(R.id.tv_footer_more) TextView tvFooterMore;
        @BindView(R.id.tv_hide_status) TextView tvHideStatus;
        @BindView(R.id.tv_hide_tip) TextView tvHideTip;
        @BindView(R.id.tv_level) TextView tvLevel;
        @BindView(R.id.tv_like_num) TextView tvLikeNum;
        @BindView(R.id.tv_name) TextView tvName;
        @BindView(R.id.tv_quote) TextView tvQuote;
        @BindView(R.id.tv_reply_type) TextView tvReplyType;
        @BindView(R.id.tv_sort) TextView tvSort;
        @BindView(R.id.tv_time) TextView tvTime;
        @BindView(R.id.tv_reward_floor) TextView tvRewardFloor;
        @BindView(R.id.v_bottom_line) View vBottomLine;
        @BindView(R.id.v_left) View vLeft;
        @BindView(R.id.v_line) View vLine;
        @BindView(R.id.v_top) View vTop;

        NormalViewHolder(View convertView) {
            ButterKnife.bind(this, convertView);
        }
    }


    /**
     * Views of an advertisement row, filled through PostDetailAdapter$ViewHolder_ViewBinding when
     * the constructor binds.
     */
    static class ViewHolder {

        @BindView(R.id.iv_ad) ImageView ivAd;
        @BindView(R.id.iv_head) ImageView ivHead;
        @BindView(R.id.rv_medal) RecyclerView rvMedal;
        @BindView(R.id.tv_content) TextView tvContent;
        @BindView(R.id.tv_floor) TextView tvFloor;
        @BindView(R.id.tv_level) TextView tvLevel;
        @BindView(R.id.tv_name) TextView tvName;
        @BindView(R.id.v_bottom_line) View vBottomLine;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Keeps the entity of the row it was created for, so a tap opens the more-actions dialog for
     * that entity.
     */
    private class EntityClickListener implements View.OnClickListener {
        PostDetail.DataEntity entity;

        public EntityClickListener(PostDetail.DataEntity entity) {
            this.entity = entity;
        }

        @Override
        public void onClick(View v) {
            showMoreActions(entity);
        }
    }


    /**
     * Link span that opens its url in WebViewFragment. Taps are ignored when the url is null or
     * empty.
     */
    private class UrlClickableSpan extends ClickableSpan {

        private String url;

        UrlClickableSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            if (!TextUtils.isEmpty(url)) {
                WebViewFragment.launch(context, url);
            }
        }
    }
}
