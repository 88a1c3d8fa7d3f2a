/*
 * Shows featured posts, each row with the author avatar, the subject prefixed by an essence tag
 * icon, the author name, and read and reply counts. Rows are recycled through a holder stored in
 * the view tag. Every field is rebound on each call, so a reused row always shows the current
 * item.
 */
package com.evnotra.crazy.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.entity.EssencePost;
import com.evnotra.crazy.https.ImageLoader;
import com.evnotra.crazy.utils.MoneyUtil;

import java.util.List;

public class EssencePostListAdapter extends AbsListAdapter<EssencePost> {

    public EssencePostListAdapter(Context context, List<EssencePost> data) {
        super(context, data);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        EssencePostViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.l_essence_post_item, viewGroup,
                    false);
            holder = new EssencePostViewHolder();
            holder.headImage = (ImageView) view.findViewById(R.id.civ_headimg);
            holder.titleView = (TextView) view.findViewById(R.id.tv_title);
            holder.authorView = (TextView) view.findViewById(R.id.tv_author);
            holder.readCountView = (TextView) view.findViewById(R.id.tv_readcount);
            holder.replyCountView = (TextView) view.findViewById(R.id.tv_replycount);
            view.setTag(holder);
        } else
            holder = (EssencePostViewHolder) view.getTag();

        EssencePost item = listData.get(i);
        // The same default avatar is used as the placeholder while loading and as the image when
        // the load fails.
        ImageLoader.getInstance().load(item.pic)
                .placeholder(R.drawable.icon_default_paper_user)
                .error(R.drawable.icon_default_paper_user)
                .into(holder.headImage);
        //加上精标签
        Drawable drawable = context.getResources().getDrawable(R.drawable.community_icon_essence);
        // The leading space separates the tag image from the subject text; the tag drawable is
        // fetched from resources again for each row.
        SpannableString spannableString = MoneyUtil.buildTagText(" " + item.subject, drawable, true);

        holder.titleView.setText(spannableString);
        holder.authorView.setText(item.author);
        // Appending an empty string turns the counts into text; passing an int straight to setText
        // would make it be read as a string resource id.
        holder.readCountView.setText(item.views + "");
        holder.replyCountView.setText(item.replies + "");

        return view;
    }

    public final class EssencePostViewHolder {
        ImageView headImage;
        TextView titleView;
        TextView authorView;
        TextView readCountView;
        TextView replyCountView;
    }
}
