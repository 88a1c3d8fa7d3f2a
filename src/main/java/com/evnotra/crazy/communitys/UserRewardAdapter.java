/*
 * Shows each reward entry as a round avatar image loaded from the user's uid, sized as a fixed
 * square. The pixel size is computed once in the constructor and reused for every new row.
 */
package com.evnotra.crazy.communitys;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.adapter.AbsListAdapter;
import com.evnotra.crazy.entity.RewardThreadEntity;
import com.evnotra.crazy.https.ImageLoader;
import com.evnotra.crazy.utils.AvatarUtil;
import com.evnotra.crazy.utils.DensityUtil;
import com.evnotra.lib.utilandview.view.CircleImageView;

import java.util.List;

/**
 * 用户头像列表  适配器
 */
public class UserRewardAdapter extends AbsListAdapter<RewardThreadEntity.RewardItem> {
    /**
     * Avatar edge length in dp; sizeInPx holds the value converted to pixels for the current
     * display.
     */
    private static final int AVATAR_SIZE = 40;
    private int sizeInPx = 0;

    public UserRewardAdapter(Context context, List<RewardThreadEntity.RewardItem> data) {
        super(context, data);
        sizeInPx = DensityUtil.dip2px(context, AVATAR_SIZE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RewardThreadEntity.RewardItem reward = listData.get(position);
        View item;
        if (null == convertView) {
            // New rows are created in code rather than inflated and get square layout parameters;
            // recycled rows keep the size they already have.
            item = new CircleImageView(context);
            item.setLayoutParams(new AbsListView.LayoutParams(sizeInPx, sizeInPx));
        } else {
            item = convertView;
        }
        String avatarUrl = AvatarUtil.getAvatarUrl(reward.uid);
        // The same head drawable is used for the placeholder, error and fallback states, so every
        // state without a loaded avatar shows the default head.
        ImageLoader.getInstance()
                .load(avatarUrl)
                .placeholder(R.drawable.post_item_head)
                .error(R.drawable.post_item_head)
                .fallback(R.drawable.post_item_head)
                .into((ImageView) item);
        return item;
    }
}
