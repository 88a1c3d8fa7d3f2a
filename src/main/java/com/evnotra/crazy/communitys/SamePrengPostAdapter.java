/*
 * Binds a list of CommunityThreadListParcelable posts to rows showing the author's avatar, author
 * name, subject, reply count and view count. A row layout is inflated only when ListView offers no
 * view to recycle. Its child views are then cached in a ViewHolder stored as the view's tag, so
 * recycled rows skip the lookups.
 */
package com.evnotra.crazy.communitys;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.adapter.AbsListAdapter;
import com.evnotra.crazy.https.ImageLoader;
import com.evnotra.crazy.utils.AvatarUtil;
import com.evnotra.crazy.utils.ViewUtil;

import java.util.List;

public class SamePrengPostAdapter extends AbsListAdapter<CommunityThreadListParcelable> {
	
	public SamePrengPostAdapter(Context ctx, List<CommunityThreadListParcelable> listData) {
		super(ctx, listData);
	}

    @Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A recycled convertView must carry a ViewHolder tag, which only views inflated here have.
		// The new holder created at the top is discarded in that branch.
		ViewHolder holder=new ViewHolder();
		if(convertView==null){
			convertView=layoutInflater.inflate(R.layout.l_essence_post_item, parent, false);

            holder.headImg = ViewUtil.findView(convertView, R.id.civ_headimg);
            holder.title = ViewUtil.findView(convertView, R.id.tv_title);
            holder.author = ViewUtil.findView(convertView, R.id.tv_author);
            holder.replyCount = ViewUtil.findView(convertView, R.id.tv_replycount);
            holder.readCount = ViewUtil.findView(convertView, R.id.tv_readcount);

			convertView.setTag(holder);
		}
		else{
			holder = (ViewHolder) convertView.getTag();
		}

        CommunityThreadListParcelable item = listData.get(position);

        String headImgUrl = AvatarUtil.getAvatarUrl(item.authorid);
        ImageLoader.getInstance()
                .load(headImgUrl)
                .placeholder(R.drawable.post_item_head)
                .error(R.drawable.post_item_head)
                .fallback(R.drawable.post_item_head)
                .into(holder.headImg);
        holder.author.setText(item.author);
        holder.title.setText(item.subject);
        // The integer counts are turned into strings by concatenation, because setText with an int
        // would be read as a resource id.
        holder.replyCount.setText(item.replies + "");
        holder.readCount.setText(item.views + "");

        return convertView;
	}

    private class ViewHolder {
        ImageView headImg;
        TextView author;
        TextView title;
        TextView replyCount;
        TextView readCount;
    }

}
