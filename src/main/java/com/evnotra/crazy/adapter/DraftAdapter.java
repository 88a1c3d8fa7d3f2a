/*
 * Renders draft posts in one of two row styles chosen by setSourceType. The draft box style shows
 * title, content, time and an optional delete button; the compact style for the post page shows
 * the title and either a time or an editing label. getView dispatches on typeSource, and each
 * style has its own layout and holder class kept in the row tag. setShowDelBtn and setEditId
 * refresh the list after changing state, but setSourceType does not, so rows already drawn keep
 * their old style until something else refreshes.
 */
package com.evnotra.crazy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.db.DraftPost;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.MoneyUtil;

import hirondelle.date4j.DateTime;

import java.util.List;
import java.util.TimeZone;

/**
 * 草稿箱适配器
 *
 */

public class DraftAdapter extends AbsListAdapter<DraftPost> {

    static class DefaultViewHolder {
        TextView titleView;
        TextView contentView;
        TextView timeView;
        Button   delButton;
    }

    static class PostDraftViewHolder {
        TextView titleView;
        TextView timeView;
    }
    //默认的布局样式，用于适配在草稿箱的显示
    public static final int TYPE_DEFAULT = 0;
    //在发帖页的草稿列表显示样式
    public static final int TYPE_SEND_POST = 1;

    /**
     * The delete button and the time are shown in turn: setShowDelBtn sets one flag and clears the
     * other, so a draft box row shows either the button or the time, never both.
     */
    private boolean              isShowDelBtn          = false;
    private boolean              isShowTime            = true;
    private int                  typeSource            = TYPE_DEFAULT;
    /**
     * Starts at -1; in the compact style, a row whose post id equals this value shows the editing
     * label instead of a time.
     */
    private long                 editId                = -1;
    private OnButtonClickListener<DraftPost> delBtnClickListener;

    public DraftAdapter(Context context, List<DraftPost> data) {
        super(context, data);
    }

    public long getEditId() {
        return editId;
    }

    public void setEditId(long editId) {
        this.editId = editId;
        notifyDataSetChanged();
    }

    public void setShowDelBtn(boolean showDelBtn) {
        this.isShowDelBtn = showDelBtn;
        this.isShowTime = !showDelBtn;
        notifyDataSetChanged();
    }

    /**
     * 设置使用源，草稿 or 发帖的草稿
     *
     * @param type 使用源的类型
     */
    public void setSourceType(int type) {
        this.typeSource = type;
    }

    /**
     * 设置草稿箱列表删除按钮的点击事件监听
     *
     * @param listener 点击事件的监听器
     */
    public void setDelBtnClickListener(OnButtonClickListener<DraftPost> listener) {
        this.delBtnClickListener = listener;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Any other typeSource value leaves view untouched, so the recycled view, or null, is
        // returned as is.
        if (typeSource == TYPE_DEFAULT) {
            view = getDefaultView(i, view, viewGroup);
        } else if (typeSource == TYPE_SEND_POST) {
            view = getPostDraftView(i, view, viewGroup);
        }

        return view;
    }

    private View getDefaultView(int i, View view, ViewGroup viewGroup) {
        DefaultViewHolder holder;
        if (view == null) {
            holder = new DefaultViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.l_mydraft, viewGroup, false);
            holder.titleView = (TextView) view.findViewById(R.id.tvTitle);
            holder.contentView = (TextView) view.findViewById(R.id.tvContent);
            holder.timeView = (TextView) view.findViewById(R.id.tvTime);
            holder.delButton = (Button) view.findViewById(R.id.btnDel);
            view.setTag(holder);
        } else {
            holder = (DefaultViewHolder) view.getTag();
        }

        final DraftPost post = listData.get(i);
        if (post != null) {
            SpannableStringBuilder title = getTitle(post);
            holder.titleView.setText(title);

            String content = "";
            String colorHex = "#999999";
            // Missing or empty content shows a prompt in #999999, and real content is drawn in
            // #666666; the colour is set on every bind because recycled rows may carry either one.
            if (post.getContent() == null || post.getContent().equals("")) {
                content = "您还没写内容";
            } else {
                content = post.getContent();
                colorHex = "#666666";
            }
            holder.contentView.setTextColor(Color.parseColor(colorHex));
            holder.contentView.setText(content);

            Long time = post.getCreateDate();
            // A missing or zero creation time is replaced by the current time, so the row shows
            // now rather than the epoch.
            if (time == null || time.intValue() == 0) {
                time = System.currentTimeMillis();
            }
            DateTime dateTime = DateTime.forInstant(time, TimeZone.getDefault());
            holder.timeView.setText(DateUtil.formatDateTime(dateTime));
            holder.timeView.setVisibility(isShowTime ? View.VISIBLE : View.GONE);

            holder.delButton.setVisibility(isShowDelBtn ? View.VISIBLE : View.GONE);
            // post is final, so the click hands this row's own draft to the listener; the listener
            // is read at click time and may be null.
            holder.delButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (delBtnClickListener != null) {
                        delBtnClickListener.onButtonClick(post);
                    }
                }
            });
        }
        return view;
    }

    /**
     * Builds a two-part title: the group name in brackets, or a prompt when there is no group,
     * followed by the post title or a prompt. Each part is #999999 when its field is empty; a set
     * group is #FF6186 and a set title #666666. For fname "A" and an empty title the result is
     * "[A]" in #FF6186 followed by the title prompt in #999999.
     */
    private SpannableStringBuilder getTitle(DraftPost post) {
        SpannableStringBuilder title;
        String title1;
        if (TextUtils.isEmpty(post.getFname())) {
            title1 = "还没有选择群组";
        } else {
            title1 = "[" + post.getFname() + "]";
        }
        String title2;
        if (TextUtils.isEmpty(post.getTitle())) {
            title2 = "您还没写标题";
        } else {
            title2 = post.getTitle();
        }

        int color1 = TextUtils.isEmpty(post.getFname()) ?
                Color.parseColor("#999999") : Color.parseColor("#FF6186");
        int color2 = TextUtils.isEmpty(post.getTitle()) ?
                Color.parseColor("#999999") : Color.parseColor("#666666");
        title = MoneyUtil.buildColoredText(color1, title1, color2, title2);
        return title;
    }

    private View getPostDraftView(int i, View view, ViewGroup viewGroup) {
        PostDraftViewHolder holder;

        if (view == null) {
            holder = new PostDraftViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.l_post_draft_item, viewGroup, false);
            holder.titleView = (TextView) view.findViewById(R.id.tvTitle);
            holder.timeView = (TextView) view.findViewById(R.id.tvTime);
            view.setTag(holder);
        } else {
            holder = (PostDraftViewHolder) view.getTag();
        }

        DraftPost post = listData.get(i);
        if (post != null) {
            holder.titleView.setText(post.getTitle());
            // The editing label wins over the time. With editId 7, the draft with id 7 shows the
            // label while the others show a time such as 03-05 14:30.
            String timeText = editId == post.getId() ? "正在编辑" :
                    DateUtil.formatMillis(post.getCreateDate(), "MM-dd HH:mm");
            holder.timeView.setText(timeText);
        }

        return view;
    }
}
