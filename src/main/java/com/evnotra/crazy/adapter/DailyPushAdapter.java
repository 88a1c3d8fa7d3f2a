/*
 * Lists push messages for the user. Items of type 3 are drawn as daily pushes: a fixed icon and a
 * label, with author and counts hidden. Other types show the author's avatar, name, read count and
 * reply count. A tap opens the post or URL and records the item's id in SPUtil. The same store
 * later decides whether the title is drawn in the read color or the unread color.
 */
package com.evnotra.crazy.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.entity.DailyPushMessage;
import com.evnotra.crazy.https.ImageLoader;
import com.evnotra.crazy.utils.AvatarUtil;
import com.evnotra.crazy.utils.DensityUtil;
import com.evnotra.crazy.utils.IntentUtil;
import com.evnotra.crazy.utils.MoneyUtil;
import com.evnotra.crazy.utils.SPUtil;

import java.util.List;

public class DailyPushAdapter extends AbsListAdapter<DailyPushMessage.Item> {
    /**
     * Recomputed at the start of each getView from the item being bound, so it describes only the
     * current row and is not a setting of the adapter.
     */
    private boolean mIsDailyPush = false;
    /**
     * Holds the ids of pushes already opened. It is written on click and read on each bind to
     * choose the title color.
     */
    private SPUtil spfUtil;

    public DailyPushAdapter(Context context, List<DailyPushMessage.Item> list) {
        super(context, list);
        this.spfUtil = new SPUtil(context);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DailyPushViewHolder viewHolder;
        final DailyPushMessage.Item item = listData.get(position);
        // A type of exactly 3 selects the daily-push layout; every other value uses the post
        // layout.
        mIsDailyPush = item.types == 3;

        if(convertView == null){
            viewHolder = new DailyPushViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.msg_daily_push_item,null);
            viewHolder.headImageView = (ImageView) convertView.findViewById(R.id.civ_headimg);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.authorView = (TextView) convertView.findViewById(R.id.tv_author);
            viewHolder.readCountView = (TextView)convertView.findViewById(R.id.tv_readcount);
            viewHolder.replyCountView = (TextView)convertView.findViewById(R.id.tv_replycount);
            viewHolder.labelView = (ImageView) convertView.findViewById(R.id.iv_push_label);
            viewHolder.detailView = (TextView)convertView.findViewById(R.id.tv_push_view_detail);
            viewHolder.lineView  = convertView.findViewById(R.id.view_line);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (DailyPushViewHolder)convertView.getTag();
        }

        // A new listener is set on each bind so it acts on the item now at this position. Type 1
        // opens the post detail by tid, and every other type, including 3, opens item.url. The id
        // is recorded as read, but the title color changes only when the row is bound again.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(item.types == 1){
                    IntentUtil.openPostDetail(context,item.tid);
                }else{
                    IntentUtil.openUrl(context,item.url);
                }

                spfUtil.addReadedDailyPush(item.id+"");
            }
        });

        viewHolder.titleView.setText(item.title);
        // In both branches the title takes the read color once the id is in the store, and the
        // unread color otherwise.
        if(!mIsDailyPush){
            if(spfUtil.isDailyPushReaded(item.id+"")){
                viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.post_list_subject_readed));
            }else{
                viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.post_list_subject_not_read));
            }
            // Author and counts are only filled for non-push rows. Push rows hide these views
            // below, so stale text left from a recycled row is never visible.
            viewHolder.authorView.setText(item.author);
            viewHolder.readCountView.setText(MoneyUtil.formatCount(item.views));
            viewHolder.replyCountView.setText(MoneyUtil.formatCount(item.replies));
        }else{
            if(spfUtil.isDailyPushReaded(item.id)){
                viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.post_list_subject_readed));
            }else{
                viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.post_list_subject_not_read));
            }
        }


        // Visibility is set in both directions on every bind, because a recycled row may have last
        // shown the other kind of item.
        viewHolder.authorView.setVisibility(mIsDailyPush ? View.GONE:View.VISIBLE);
        viewHolder.readCountView.setVisibility(mIsDailyPush ? View.GONE:View.VISIBLE);
        viewHolder.replyCountView.setVisibility(mIsDailyPush ? View.GONE:View.VISIBLE);
        viewHolder.labelView.setVisibility(mIsDailyPush ? View.VISIBLE:View.GONE);
        viewHolder.detailView.setVisibility(mIsDailyPush ? View.VISIBLE:View.GONE);

        setHeadImg(item,viewHolder.headImageView);

        // The last item's divider spans the full width
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 1.0F));
        // The divider is 1dp high with a 10dp top margin. Every row except the last also gets a
        // 65dp left inset. With 5 items, only position 4 has no left margin.
        if(position == getCount()-1){
            layoutParams.setMargins(0, DensityUtil.dip2px(context, 10.0F), 0, 0);
        }else{
            layoutParams.setMargins(DensityUtil.dip2px(context, 65.0F), DensityUtil.dip2px(context, 10.0F), 0, 0);
        }

        viewHolder.lineView.setLayoutParams(layoutParams);

        return convertView;
    }

    /**
     * Type 3 always loads the bundled daily-push drawable. Other types look up the avatar URL from
     * authorid. An empty or null URL sets the default user icon directly without the loader.
     * Otherwise the same default icon serves as placeholder and error image while the avatar
     * loads.
     */
    private void setHeadImg(DailyPushMessage.Item item,ImageView headImageView){
        if(item.types == 3){
            ImageLoader.getInstance().load(R.drawable.msg_daily_push).into(headImageView);
        }else {
            String avatarUrl = AvatarUtil.getAvatarUrl(item.authorid);
            if (TextUtils.isEmpty(avatarUrl)){
                headImageView.setImageResource(R.drawable.icon_default_paper_user);
            }else {
                ImageLoader.getInstance().load(avatarUrl).placeholder(R.drawable.icon_default_paper_user).error(R.drawable.icon_default_paper_user).into(headImageView);
            }
        }
    }

    /**
     * Cached in the row's tag so that all eight views are looked up only when a row is first
     * inflated.
     */
    public static class DailyPushViewHolder{
        ImageView headImageView;
        TextView titleView;
        TextView authorView;
        TextView readCountView;
        TextView replyCountView;
        ImageView labelView;
        TextView detailView;
        View lineView;
    }
}
