/*
 * Binds one user search result per row: a round-cropped avatar, the username with the matched
 * words coloured, an admin tag, and a tap that opens that user's space.
 */
package com.evnotra.babytracker.ui.search.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.babytracker.ImageLoader;
import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.SimpleRecyclerviewAdapter;
import com.evnotra.babytracker.entity.SearchAllEntity;
import com.evnotra.babytracker.ui.main.view.MineSpaceFragment;
import com.evnotra.lib.utilandview.helper.TextHelper;

import java.util.List;

/**
 * Rows of the 用户 results: avatar, the name with the searched words marked, the admin tag; a tap
 * opens the user's space.
 */
public class SearchUserAdapter extends SimpleRecyclerviewAdapter<SearchAllEntity.UserListBean> {

    public SearchUserAdapter(Context context, @Nullable List<SearchAllEntity.UserListBean> data) {
        super(context, data);
    }

    @Override
    public int getItemResource(int viewType) {
        return R.layout.adapter_search_user;
    }

    @Override
    protected void onBindHolder(CustomViewHolder holder, int position) {
        SearchAllEntity.UserListBean item = data.get(position);
        ImageLoader.with(context).load(item.getAvatar()).circleCrop().into((ImageView) holder.getView(R.id.iv));
        ((TextView) holder.getView(R.id.tv)).setText(TextHelper.highlightKeywords(item.getUsername(), item.getWords(), SearchAllAdapter.markColor));
        // Only an is_admin of exactly 1 shows the tag. GONE is set explicitly so that a recycled
        // admin row does not keep its tag.
        holder.getView(R.id.tv_admin).setVisibility(item.getIs_admin() == 1 ? View.VISIBLE : View.GONE);
        // The listener is replaced on every bind, and it captures this row's item, so a reused
        // view always opens the user it currently shows.
        holder.itemView.setOnClickListener(v -> MineSpaceFragment.launch(context, item.getUid()));
    }
}
