/*
 * Renders a feedback conversation as chat rows of two kinds: the user's own messages, in one
 * layout with the user's avatar, and replies, in another layout without one. getViewTypeCount and
 * getItemViewType tell the list which kind each row is, so a recycled view is only handed back to
 * rows of the same layout. Both kinds go through setUpView, which fills in the time, makes URLs in
 * the text clickable and shows an optional picture that opens an image browser.
 */
package com.evnotra.crazy.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.entity.FeedBackChat;
import com.evnotra.crazy.https.ImageLoader;
import com.evnotra.crazy.utils.AvatarUtil;
import com.evnotra.crazy.utils.DensityUtil;
import com.evnotra.crazy.utils.IntentUtil;
import com.evnotra.crazy.utils.SPUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.lib.utilandview.view.CircleImageView;

import java.util.List;
import java.util.regex.Matcher;

public class FeedBackChatAdapter extends AbsListAdapter<FeedBackChat> {

    private static final int VIEWTYPE_SUBJECT = 0;
    private static final int VIEWTYPE_REPLY   = 1;

    private static final int PIC_WIDTH = 200;//图片宽和高

    private SPUtil spfUtil;

    public FeedBackChatAdapter(Context context, List<FeedBackChat> data) {
        super(context, data);

        spfUtil = new SPUtil(context);
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns, here subject and
        // reply.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        FeedBackChat chat = listData.get(position);
        return chat.isReplyChat() ? VIEWTYPE_REPLY : VIEWTYPE_SUBJECT;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        int itemType = getItemViewType(i);
        FeedBackChat chat = listData.get(i);
        return itemType == VIEWTYPE_REPLY ?
                getReplyView(chat, view, viewGroup) :
                getSubjectView(chat, view, viewGroup);
    }

    //用户问题列表
    private View getSubjectView(final FeedBackChat chat, View view, ViewGroup viewGroup) {
        // No holder is used; the child views are looked up again on every bind.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.l_fb_chat_item_blue, viewGroup, false);
        }

        CircleImageView head = (CircleImageView) ViewUtil.findView(view, R.id.civ_fb_chat_headimg);
        // The avatar comes from the cuid stored in preferences, not from the chat item, so every
        // subject row shows the same picture.
        String url = AvatarUtil.getAvatarUrl(spfUtil.getCuid());
        // A sex value equal to SPUtil.DEFAULT_VALUE_ZERO picks the woman default and any other
        // value the man default; the chosen image serves as both placeholder and error image.
        int defaultId = spfUtil.getSex() == SPUtil.DEFAULT_VALUE_ZERO ? R.drawable.head_default_woman : R.drawable.head_default_man;
        ImageLoader.getInstance().load(url).error(defaultId).placeholder(defaultId).into(head);

        setUpView(chat, view);
        return view;
    }

    private View getReplyView(final FeedBackChat chat, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.l_fb_chat_item_gray, viewGroup, false);
        }
        setUpView(chat, view);
        return view;
    }

    private void setUpView(final FeedBackChat chat, View view) {
        TextView tvDateTime = (TextView) ViewUtil.findView(view, R.id.tv_fb_chat_datetime);
        tvDateTime.setText(chat.getReadableDateTime());

        final TextView tvContent = (TextView) ViewUtil.findView(view, R.id.tv_fb_chat_content);
        tvContent.setText(transferMsg(chat.subject));
        // LinkMovementMethod is needed for the ClickableSpans built by transferMsg to receive
        // taps.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());

        ImageView ivPic = (ImageView) ViewUtil.findView(view, R.id.iv_fb_chat_img);
        // Visibility is set on every bind because rows are recycled: the picture is hidden when
        // the chat has no url and shown otherwise.
        ivPic.setVisibility(TextUtils.isEmpty(chat.url) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(chat.url)) {
            ImageLoader.getInstance().load(chat.url)
                    .resize(DensityUtil.dip2px(context, PIC_WIDTH), DensityUtil.dip2px(context, PIC_WIDTH))
                    .into(ivPic);
            ivPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The cast requires the adapter to have been created with an Activity context;
                    // any other context throws ClassCastException on tap.
                    IntentUtil.startImageBrowser((Activity) context, chat.url);
                }
            });
        } else {
            ImageLoader.getInstance().load("http://127.0.0.1/nobitmap.jpg").into(ivPic);
        }
    }

    /**
     * 将文字内容中的URL包装成ClickableSpan并设置对应功能
     *
     * @param originMsg 原消息
     * @return 转换后的消息
     */
    private CharSequence transferMsg(String originMsg) {
        CharSequence newMsg;

        if (originMsg == null) {
            newMsg = "";
        } else {
            // All WEB_URL matches are collected first, growing the array by one slot per match,
            // and each is then wrapped in a LinkSpan over its place in the text. For a message
            // whose only URL starts at index 4 and is 9 characters long, the span covers 4 to 13.
            Matcher matcher = Patterns.WEB_URL.matcher(originMsg);
            String[] matches = new String[]{};
            while (matcher.find()) {
                String group = matcher.group();
                String[] newMatch = new String[matches.length + 1];
                System.arraycopy(matches, 0, newMatch, 0, newMatch.length - 1);
                newMatch[newMatch.length-1] = group;
                matches = newMatch;
            }
            SpannableString spannable = new SpannableString(originMsg);
            for (String urlStr : matches) {
                int indexOfUrl = originMsg.indexOf(urlStr);
                spannable.setSpan(new LinkSpan(urlStr), indexOfUrl, indexOfUrl + urlStr
                        .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            newMsg = spannable;
        }

        return newMsg;
    }

    class LinkSpan extends ClickableSpan {
        private String url;

        public LinkSpan(String url) {
            this.url = url.startsWith("http://") || url.startsWith("https://") ? url : "http://" + url;
        }

        @Override
        public void onClick(View widget) {
            IntentUtil.openUrl(context, url);
        }
    }

}
