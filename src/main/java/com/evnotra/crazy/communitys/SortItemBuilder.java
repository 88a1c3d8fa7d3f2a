/*
 * Builds and binds the rows of the post-sort list: each row shows a PostSort's title and its
 * value, or an input prompt when the value is empty. The generic onCreateView and onUpdateView
 * cast their data to PostSort and delegate to createItemView and bindSortItem.
 */
package com.evnotra.crazy.communitys;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.entity.PostSort;
import com.evnotra.crazy.utils.ViewUtil;

/**
 * <p>描述：发表贴子 分类选择列表适配器
 * <p>
 */

public class SortItemBuilder extends AbsItemBuilder {

    private Context context = null;
    private Drawable nextIcon = null;

    public SortItemBuilder(Context context) {
        this.context = context;
        nextIcon = ContextCompat.getDrawable(this.context, R.drawable.rate_icon_next2);
    }

    /**
     * 创建Item视图
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, int position, Object data) {
        return createItemView(layoutInflater, position, (PostSort) data);
    }

    /**
     * 更新Item视图，设置数据
     */
    @Override
    public void onUpdateView(View view, int position, Object data) {
        bindSortItem(view, position, (PostSort) data);
    }

    /**
     * 创建项目视图
     */
    public View createItemView(LayoutInflater layoutInflater, int position, PostSort data) {
        // With a null parent, the layout root's own layout parameters are not applied; the list
        // assigns them instead.
        View item = layoutInflater.inflate(R.layout.community_layout_sort_item, null);
        return item;
    }

    /**
     * 设置项目数据
     */
    public void bindSortItem(View itemView, int position, PostSort data) {
        TextView tvName = ViewUtil.findView(itemView, R.id.sort_name_txt);
        TextView tvContent = ViewUtil.findView(itemView, R.id.sort_name_value);

        tvName.setText(data.title);
        // Row 0 gets a grey value text and every other row the community colour; SendPostTask
        // likewise skips row 0 when collecting sort values.
        if (position == 0) {
            tvContent.setTextColor(context.getResources().getColor(R.color.color_gary));
        } else {
            tvContent.setTextColor(context.getResources().getColor(R.color.community_c5));
        }
        nextIcon.setBounds(0, 0, nextIcon.getMinimumWidth(), nextIcon.getMinimumHeight());
        // An empty or null value shows a prompt instead of a blank field.
        String content = TextUtils.isEmpty(data.value)
                ? "请输入 " : data.value;
        tvContent.setText(content);
    }

}
