/*
 * Base for chat-list renderers of template messages. Subclasses inflate row views into a
 * BaseViewHolder, then call these helpers to style text and buttons from template tags. The
 * helpers also place the bubble left or right with avatars, sender name and send state, and show
 * the message time. showMsgTime reads the message list given to the constructor by position, so
 * positions passed to it must index that same list. The static helpers convert between sp, dp and
 * px using the context's display metrics.
 */
package com.alibaba.mobileim.ui.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageType;
import com.alibaba.mobileim.fundamental.widget.WXNetworkImageView;
import com.alibaba.mobileim.gingko.model.message.Message;
import com.alibaba.mobileim.gingko.model.message.TemplateMessage;
import com.alibaba.mobileim.gingko.model.message.template.ButtonTag;
import com.alibaba.mobileim.gingko.model.message.template.SubItem;
import com.alibaba.mobileim.gingko.model.message.template.TextTag;
import com.alibaba.mobileim.gingko.presenter.contact.IWxContact;
import com.alibaba.mobileim.gingko.presenter.contact.YWContactManagerImpl;
import com.alibaba.mobileim.ui.contact.ContactHeadLoadHelper;
import com.alibaba.mobileim.utility.BitmapCache;

import java.util.List;

public abstract class SubMsgViewManager {
    protected List<YWMessage> mMsgList;
    protected BitmapCache headCache;
    protected String title;
    protected Context mContext;
    protected Bitmap defaultPluginIcon;
    
    /**
     * The list is kept by reference, so later changes to it are seen by every position lookup in
     * showMsgTime.
     */
    public SubMsgViewManager(Context context, List<YWMessage> msgList) {
        mContext = context;
        mMsgList = msgList;
        headCache = BitmapCache.getInstance(2);
    }

    /**
     * 根据传来的文本标签，设置相关信息到textview上
     * 
     * @param textTag
     *            文本标签
     * @param tv
     *            展示所用的TextView
     */
    protected void SetTextTag(TextTag textTag, TextView tv) {
        // The builder starts with the whole label, and any color or strikethrough span covers it
        // from index 0 to its full length.
        SpannableStringBuilder builder = new SpannableStringBuilder(textTag.getLabel());
        // Only values beginning with "#" are parsed. The rest must be exactly 6 or 8 hex digits;
        // any other length leaves color at 0, so no span is added.
        if (!TextUtils.isEmpty(textTag.getColor()) && textTag.getColor().startsWith("#")) {
            String StrColor = textTag.getColor().substring(1);
            int length = StrColor.length();
            int color = 0;
            try {
                // Six digits are read as red, green and blue pairs: "#FF8800" gives rgb(255, 136,
                // 0).
                if (length == 6) {
                    color = Color.rgb(
                            Integer.valueOf(StrColor.substring(0, 2), 16).intValue(),
                            Integer.valueOf(StrColor.substring(2, 4), 16).intValue(),
                            Integer.valueOf(StrColor.substring(4, 6), 16).intValue());
                } else if (length == 8) {
                    // Eight digits put alpha first: "#80FF0000" gives argb(128, 255, 0, 0), a
                    // half-transparent red.
                    color = Color.argb(Integer.valueOf(StrColor.substring(0, 2), 16).intValue(),
                            Integer.valueOf(StrColor.substring(2, 4), 16).intValue(),
                            Integer.valueOf(StrColor.substring(4, 6), 16).intValue(),
                            Integer.valueOf(StrColor.substring(6, 8), 16).intValue());
                }
            } catch (NumberFormatException e) {
                // A pair that is not valid hex, such as "GG", ends up here and falls back to 0.
                color = 0;
            }
            // 0 is the "no color" marker, so any value that parses to 0 also leaves the label in
            // the view's default color.
            if (color != 0) {
                ForegroundColorSpan span = new ForegroundColorSpan(color);
                builder.setSpan(span, 0, textTag.getLabel().length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // A capital "S" anywhere in the attribute string turns on strikethrough, not only the
        // exact string "S".
        if (!TextUtils.isEmpty(textTag.getAttr()) && textTag.getAttr().contains("S")) {
            StrikethroughSpan span = new StrikethroughSpan();
            builder.setSpan(span, 0, textTag.getLabel().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The view is made visible on every call, so callers only need to hide it when there is no
        // tag.
        tv.setText(builder);
        tv.setVisibility(View.VISIBLE);
    }

    /**
     * 根据buttonTag的信息，展示到不同的样式的按钮上
     * 
     * @param btnTag
     *            按钮标签
     * @param tv
     *            展示所用的TextView
     */
    protected void SetTemplateBtn(ButtonTag btnTag, TextView tv) {
        // Only the gray and deep types restyle the button, both with white text. Any other type
        // keeps the background and text color the view already had, which on a recycled row may
        // come from an earlier message.
        tv.setVisibility(View.VISIBLE);
        tv.setText(btnTag.getLabel());
        if (ButtonTag.GrayStyle.equals(btnTag.getType())) {
            tv.setBackgroundResource(YWChannel.getIdByName("drawable", "aliwx_common_grey_btn_bg"));
            tv.setTextColor(0xffffffff);
        } else if (ButtonTag.DeepStyle.equals(btnTag.getType())) {
            tv.setBackgroundResource(YWChannel.getIdByName("drawable", "aliwx_common_blue_btn_bg"));
            tv.setTextColor(0xffffffff);
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 14sp at a scaled density of
     * 1.75 is 24.5, plus 0.5 is 25.0, giving 25.
     */
    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * Uses density rather than scaledDensity, so the user's font size setting has no effect: 10dp
     * at density 1.5 gives 15.0, plus 0.5 is 15.5, truncated to 15.
     */
    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Inverse of dip2px with the same rounding: 31px at density 2.0 gives 15.5, plus 0.5 is 16.0,
     * giving 16.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    
    /**
     * View references common to every template row. Subclasses extend it with their own content
     * views and fill it when inflating. changeLayoutLeftOrRight and showMsgTime dereference these
     * fields, so each one they touch must be set before those calls.
     */
    public static class BaseViewHolder {
        public WXNetworkImageView leftHead;
        public WXNetworkImageView rightHead;
        public View contentLayout;
        public View sendStatus;
        public View sendStateProgress;
        public TextView leftFrom;
        public TextView rightFrom;
        public TextView leftName;
        public TextView time;
        public ImageView timeLine;
    }

    /**
     * 消息有可显示的时间时，把时间显示出来。
     * LayoutParams中viewHolder.time的topMargin，在第一条和其他位置的情况，要设置的不一样
     * @param position 消息位置
     * @param time 显示时间的TextView
     * @param line 时间分隔线
     */
    protected void showMsgTime(int position, TextView time, View line) {
        // The cast requires the entry at this position to be a Message, or it throws
        // ClassCastException. An empty time string means this row shows no time.
        String timeString = ((Message) mMsgList.get(position)).getMessageTimeVisable();
        if (TextUtils.isEmpty(timeString)) {
            time.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        } else {
            // The separator line is hidden in both branches, so only the text marks the time.
            line.setVisibility(View.GONE);
            time.setVisibility(View.VISIBLE);
            time.setText(timeString);

            //时间的topMargin，在两种显示事件的情况，不一样，所以要根据实际情况设置
            if (position == 0) {
                // Fresh params are built and set in each case because a recycled row may still
                // hold the other case's margins. Only the first row takes its top margin from a
                // dimension resource; both cases get the same bottom margin and horizontal
                // centering.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(time.getLayoutParams());
                layoutParams.topMargin = mContext.getResources()
                        .getDimensionPixelSize(
                                YWChannel.getIdByName("dimen",
                                        "aliwx_detail_profile_padding_top"));
                layoutParams.bottomMargin = mContext.getResources()
                        .getDimensionPixelSize(YWChannel.getIdByName("dimen","aliwx_detail_profile_padding_bottom"));
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                time.setLayoutParams(layoutParams);
            } else {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(time.getLayoutParams());
                layoutParams.topMargin = 0;
                layoutParams.bottomMargin = mContext.getResources()
                        .getDimensionPixelSize(YWChannel.getIdByName("dimen","aliwx_detail_profile_padding_bottom"));
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                time.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Stored for subclasses; nothing in this class reads it.
     */
    public void setTitle(String title) {
        this.title = title;
    }
    /**
     * Only the layout value "side", in any letter case, shows avatars and the nested bubble; other
     * values give a plain bubble with both avatars gone. Messages whose author equals selfId go on
     * the right with their send state; others go on the left with the sender name. contentLayout's
     * params must be RelativeLayout.LayoutParams, or the cast throws.
     */
    public void changeLayoutLeftOrRight(ContactHeadLoadHelper helper, BaseViewHolder viewHolder,
            TemplateMessage msg, String selfId, String from) {
        boolean needShowHead = false;
        boolean leftFrom = false;
        String layout = msg.getLayout();
        if (!TextUtils.isEmpty(layout) && layout.equalsIgnoreCase("side")) {
            needShowHead = true;
        }

        // Both send indicators are reset first so a recycled row never keeps a previous message's
        // state. Only the self-authored branch turns one back on.
        viewHolder.sendStatus.setVisibility(View.GONE);
        viewHolder.sendStateProgress.setVisibility(View.GONE);
        if (TextUtils.equals(selfId, msg.getAuthorId())) {
            // right
            if (needShowHead) {
                // The author id is also stored on the avatar under the head tag key, so code
                // handling the avatar can read it back from the view.
                helper.setHeadView(viewHolder.rightHead, msg.getAuthorId(), false);
                viewHolder.rightHead.setVisibility(View.VISIBLE);
                viewHolder.rightHead.setTag(YWChannel.getIdByName("id", "head"),
                        msg.getAuthorId());
                // The unused avatar is INVISIBLE rather than GONE, so it keeps its space. With the
                // two rules below, the bubble sits between both avatars.
                viewHolder.leftHead.setVisibility(View.INVISIBLE);

                viewHolder.contentLayout.setBackgroundResource(YWChannel.getIdByName(
                        "drawable", "aliwx_comment_r_nested"));
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.contentLayout
                        .getLayoutParams();
                params.addRule(RelativeLayout.LEFT_OF,
                        YWChannel.getIdByName("id", "right_head"));
                params.addRule(RelativeLayout.RIGHT_OF,
                        YWChannel.getIdByName("id", "left_head"));
            } else {
                viewHolder.rightHead.setVisibility(View.GONE);
                viewHolder.leftHead.setVisibility(View.GONE);
                viewHolder.contentLayout.setBackgroundResource(YWChannel.getIdByName(
                        "drawable", "aliwx_weitao_msg_bg"));
            }
            // In the init state the status view is shown with the message as its tag, so its click
            // listener can reach the message. The sending state shows the progress view, and any
            // other state leaves both hidden.
            if (msg.getHasSend() == YWMessageType.SendState.init) {
                viewHolder.sendStatus.setVisibility(View.VISIBLE);
                viewHolder.sendStatus.setTag(msg);
            } else if (msg.getHasSend() == YWMessageType.SendState.sending) {
                viewHolder.sendStateProgress.setVisibility(View.VISIBLE);
            }
        } else {
            // left
            if (needShowHead) {
                // This is the only case in which the from text goes to the left label; every other
                // case uses rightFrom.
                leftFrom = true;
                viewHolder.leftHead.setTag(YWChannel.getIdByName("id", "head"),
                        msg.getAuthorId());
                helper.setHeadView(viewHolder.leftHead, msg.getAuthorId(), false);
                viewHolder.leftHead.setVisibility(View.VISIBLE);
                viewHolder.rightHead.setVisibility(View.INVISIBLE);

                viewHolder.contentLayout.setBackgroundResource(YWChannel.getIdByName(
                        "drawable", "aliwx_comment_l_nested"));
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.contentLayout
                        .getLayoutParams();
                params.addRule(RelativeLayout.RIGHT_OF,
                        YWChannel.getIdByName("id", "left_head"));
                params.addRule(RelativeLayout.LEFT_OF,
                        YWChannel.getIdByName("id", "right_head"));
                // The sender name is shown only in this branch; the plain left branch hides it.
                setLeftName(viewHolder.leftName, msg);

            } else {
                viewHolder.contentLayout.setBackgroundResource(YWChannel.getIdByName(
                        "drawable", "aliwx_weitao_msg_bg"));

                viewHolder.leftHead.setVisibility(View.GONE);
                viewHolder.rightHead.setVisibility(View.GONE);
                viewHolder.leftName.setVisibility(View.GONE);
            }
        }

        // A null from hides both labels, while an empty but non-null string still shows an empty
        // label.
        if (from != null) {
            if (leftFrom) {
                viewHolder.leftFrom.setText(from);
                viewHolder.leftFrom.setVisibility(View.VISIBLE);
                viewHolder.rightFrom.setVisibility(View.GONE);

            } else {
                viewHolder.rightFrom.setText(from);
                viewHolder.rightFrom.setVisibility(View.VISIBLE);
                viewHolder.leftFrom.setVisibility(View.GONE);

            }

        } else {
            viewHolder.rightFrom.setVisibility(View.GONE);
            viewHolder.leftFrom.setVisibility(View.GONE);

        }
        
    }
    /**
     * 发送者是卖家（子账号或卖家联系人）时，显示其子账号名
     * @param leftName 显示名字的TextView
     * @param msg 消息
     */
    protected void setLeftName(TextView leftName, YWMessage msg) {
        // A user counts as a seller when its main account id differs from its own id. Otherwise
        // the contact is looked up by user id, and its seller flag decides.
        String userId = msg.getAuthorUserId();
        String mainId = AccountUtils.getMainAccouintId(userId);
        boolean isSeller;
        if(!TextUtils.equals(mainId, userId)){
            isSeller = true;
        }else{
            isSeller = false;
        }
        if (!isSeller) {
            // A new manager is created on every call. A contact that is not found leaves isSeller
            // false.
            YWContactManagerImpl mContactManager = new YWContactManagerImpl();
            if (mContactManager != null) {
                IWxContact contact = (IWxContact) mContactManager
                        .getWXIMContact(userId);
                if(contact != null && contact.isSeller()){
                    isSeller = true;
                }
            }
        }
        if (isSeller) {
            leftName.setVisibility(View.VISIBLE);
            // The name prefers the author user name, and otherwise uses the short form of the user
            // id; either one is passed through getChildAccountId.
            if (!TextUtils.isEmpty(msg.getAuthorUserName())) {
                leftName.setText(AccountUtils.getChildAccountId(msg.getAuthorUserName()));
            }else{
                leftName.setText(AccountUtils.getChildAccountId(AccountUtils.getShortUserID(userId)));
            }
        } else {
            leftName.setVisibility(View.GONE);
        }
    }
    /**
     * A null subItem leaves the view untouched.
     */
    protected void setTemplateTextColorAndAttr(SubItem subItem, TextView textView) {
        if(subItem != null){
            String colorString = subItem.getColor();
            if(!TextUtils.isEmpty(colorString)){
                try {
                    // parseColor accepts "#RRGGBB", "#AARRGGBB" and some color names. Anything
                    // else throws, is printed, and leaves the current text color in place.
                    int color = Color.parseColor(colorString);
                    textView.setTextColor(color);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
            String attrString = subItem.getAttr();
            // The strike flag is set or cleared explicitly on every call, so a recycled TextView
            // never keeps an earlier item's strikethrough. The bitwise or / and-not keeps all
            // other paint flags.
            if(!TextUtils.isEmpty(attrString) && attrString.contains("S")){
                textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                textView.setPaintFlags(textView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            }
            
        }
    }
}
