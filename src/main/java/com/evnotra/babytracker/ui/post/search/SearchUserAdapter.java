/*
 * Binds found users to rows of the user search list: the name with search words colored, an admin
 * badge, follow and thread counts, the avatar, and a relation button whose image follows the
 * relation code. Taps on that button are passed on as child clicks for the hosting screen to
 * handle.
 */
package com.evnotra.babytracker.ui.post.search;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.evnotra.babytracker.ImageLoader;
import com.evnotra.babytracker.R;
import com.evnotra.babytracker.entity.SearchUser;
import com.evnotra.lib.utilandview.helper.TextHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

class SearchUserAdapter extends BaseQuickAdapter<SearchUser, BaseViewHolder> {

    private final int markColor = Color.parseColor("#ffba2c");

    SearchUserAdapter(@Nullable List<SearchUser> data) {
        super(R.layout.l_search_user, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchUser item) {
        // For 12 follows and 3 threads the info line reads "12 关注 · 3 主题"; addOnClickListener
        // makes the relation button report child clicks instead of row clicks.
        helper.setText(R.id.tv_name, TextHelper.highlightKeywords(item.username, item.words, markColor))
                .setVisible(R.id.tv_gly, item.isAdmin())
                .setText(R.id.tv_info, item.follow_count + " 关注 · " + item.thread_count + " 主题")
                .setImageResource(R.id.ib_relation, getRelationImg(item.relation))
                .addOnClickListener(R.id.ib_relation);

        ImageLoader.with(helper.getView(R.id.civ_head)).load(item.avatar).into((ImageView) helper.getView(R.id.civ_head));
    }

    /**
     * Maps relation codes to button images: 1 fans, 2 followed, 3 mutual; 0 and any other value
     * use the no-relationship image.
     */
    private int getRelationImg(int relation) {
        int res;
        switch (relation) {
            case 1:
                res = R.drawable.btn_fans_selector;
                break;
            case 2:
                res = R.drawable.btn_followed_selector;
                break;
            case 3:
                res = R.drawable.btn_mutual_followed_selector;
                break;
            default:
                res = R.drawable.btn_no_relationship_selector;
        }

        return res;
    }
}
