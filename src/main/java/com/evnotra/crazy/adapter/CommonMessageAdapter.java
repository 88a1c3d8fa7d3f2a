package com.evnotra.crazy.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.db.CommonMessage;
import com.evnotra.crazy.https.ImageLoader;
import com.evnotra.crazy.utils.AvatarUtil;
import com.evnotra.crazy.utils.SPUtil;

import java.util.List;

/**
 * Shows one row per message conversation, with title, preview, time, unread badge and an avatar
 * chosen by message type.
 */
public class CommonMessageAdapter extends AbsListAdapter<CommonMessage> {
    private SPUtil spfUtil;
    int defaultHeadImg;

    public CommonMessageAdapter(Context context, List<CommonMessage> list) {
        super(context, list);
        this.spfUtil = new SPUtil(context);
        // The default head image is picked once from the stored sex setting; a later change to
        // that setting needs a new adapter.
        defaultHeadImg = spfUtil.getSex() == SPUtil.DEFAULT_VALUE_ZERO ? R.drawable.head_default_woman : R.drawable.head_default_man;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonMessageViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.l_common_msg, parent, false);
            viewHolder = new CommonMessageViewHolder();
            viewHolder.headView = (ImageView) convertView.findViewById(R.id.ivHead);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.tvTitle);
            viewHolder.contentView = (TextView) convertView.findViewById(R.id.tvContent);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.tvTime);
            viewHolder.countView = (TextView) convertView.findViewById(R.id.tv_msg_count);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CommonMessageViewHolder) convertView.getTag();
        }

        final CommonMessage commonMessage = listData.get(position);
        viewHolder.titleView.setText(commonMessage.title);
        // Only system, omnibus and openim titles get the unread colour, and the test ignores the
        // message's read state. A null type throws here.
        viewHolder.titleView.setTextColor(context.getResources().getColor(commonMessage.type.equals("system") ||
                commonMessage.type.equals("omnibus") || commonMessage.type.equals("openim") ? R.color.unread_title : R.color.readed_title));
        viewHolder.contentView.setText(commonMessage.message);

        // For daily push and activity messages, the count already seen is subtracted
        String countText;
        if (commonMessage.type.equals("omnibus")) {
            // Clamped at zero so a stored seen-count above the current total never shows a
            // negative badge, e.g. count 5 with 8 seen gives 0.
            int cur = commonMessage.count - spfUtil.getLastDailyPushCount() < 0 ? 0 : commonMessage.count - spfUtil.getLastDailyPushCount();
            // A badge of 99 or more shows "99+"; 99 itself also becomes "99+".
            countText = cur >= 99 ? "99+" : String.valueOf(cur);

        } else if (commonMessage.type.equals("act")) {
            int cur = commonMessage.count - spfUtil.getLastActCenterCount() < 0 ? 0 : commonMessage.count - spfUtil.getLastActCenterCount();
            countText = cur >= 99 ? "99+" : String.valueOf(cur);

        } else {
            // Other types show the raw count, without subtracting anything already seen.
            countText = commonMessage.count >= 99 ? "99+" : String.valueOf(commonMessage.count);
        }
        viewHolder.countView.setText(countText);
        boolean visible = commonMessage.isUnRead() || commonMessage.type.equals("doctor");
        // A zero count hides the badge even for unread or doctor messages.
        if (countText.equals("0")) visible = false;
        viewHolder.countView.setVisibility(visible ? View.VISIBLE : View.GONE);
        viewHolder.timeView.setText(commonMessage.getReadableDateTime());
        setHeadImg(commonMessage, viewHolder.headView);
        return convertView;
    }

    /**
     * The icon is chosen by type. Null-safe comparisons let a null type fall through to the uid
     * avatar.
     */
    private void setHeadImg(CommonMessage message, ImageView headImageView) {
        if ("system".equals(message.type)) {
            ImageLoader.getInstance().load(R.drawable.icon_guanfang).into(headImageView);
        } else if ("omnibus".equals(message.type)) {
            ImageLoader.getInstance().load(R.drawable.msg_daily_push).into(headImageView);
        } else if ("feedback".equals(message.type)) {
            ImageLoader.getInstance().load(R.drawable.msg_icon_feedback).into(headImageView);
        } else if ("act".equals(message.type)) {
            ImageLoader.getInstance().load(R.drawable.msg_icon_activityarea).into(headImageView);
        } else if ("reward".equals(message.type)) {
            ImageLoader.getInstance().load(R.drawable.msg_icon_pay).into(headImageView);
        } else if ("xiaofenshu".equals(message.type)) {
            ImageLoader.getInstance().load(R.drawable.msg_icon_pinkbook).into(headImageView);
        } else if ("doctor".equals(message.type) && !TextUtils.isEmpty(message.avatar)) {
            ImageLoader.getInstance().load(message.avatar).placeholder(R.drawable.icon_default_paper_user).error(R.drawable.icon_default_paper_user).into(headImageView);
        } else {
            String avatarUrl = "";
            // uid is a boxed value; the null check must come first so that unboxing it for the
            // zero test cannot throw.
            if (message.uid != null && message.uid != 0) {
                avatarUrl = AvatarUtil.getAvatarUrl(message.uid);
            }
            if (TextUtils.isEmpty(avatarUrl)) {
                headImageView.setImageResource(R.drawable.icon_default_paper_user);
            } else {
                ImageLoader.getInstance().load(avatarUrl).placeholder(R.drawable.icon_default_paper_user).error(R.drawable.icon_default_paper_user).into(headImageView);
            }
        }
    }

    static class CommonMessageViewHolder {
        ImageView headView;
        TextView titleView;
        TextView contentView;
        TextView timeView;
        TextView countView;
    }

}
