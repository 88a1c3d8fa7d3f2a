/*
 * Lists to-do cards in two forms chosen by each item's alias: "default" items show as a large
 * picture with a title, and all others as a row of product tiles. getItemViewType picks the form,
 * getItemResource maps it to a layout, and onBindHolder routes to setBigPic or setGoods. Taps open
 * the matching URL in a web view, and product taps send a ranking request first.
 */
package com.evnotra.babytracker.ui.home;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.TrackerApplication;
import com.evnotra.babytracker.ImageLoader;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.base.SimpleRecyclerviewAdapter;
import com.evnotra.babytracker.entity.HomeEntity;
import com.evnotra.babytracker.ui.webview.WebViewFragment;
import com.evnotra.lib.bznettools.ErrorObserver;

import java.util.List;

/**
 * desc:待办
 */
public class ToDoAdapter extends SimpleRecyclerviewAdapter<HomeEntity.CardBean.ListBean> {

    public ToDoAdapter(Context context, @Nullable List<HomeEntity.CardBean.ListBean> data) {
        super(context, data);
    }

    @Override
    protected void onBindHolder(CustomViewHolder holder, int position) {
        TextView title = holder.getView(R.id.tv);
        ImageView imageView = holder.getView(R.id.iv);
        LinearLayout layout = holder.getView(R.id.ll);
        // Only the first row shows its spacer, so the gap appears above the first card alone.
        holder.getView(R.id.space).setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        HomeEntity.CardBean.ListBean bean = data.get(position);
        if (getItemViewType(position) == 0) {//默认是大图推荐
            setBigPic(holder, title, imageView, bean);
        } else {//商品
            setGoods(title, layout, bean);
        }
    }

    /**
     * The whole row is clickable and opens bean.getUrl, while the picture comes from the
     * background image field.
     */
    private void setBigPic(CustomViewHolder holder, TextView title, ImageView imageView, HomeEntity.CardBean.ListBean bean) {
        title.setText(bean.getTitle());
        ImageLoader.with(context).load(bean.getBg_pic()).into(imageView);
        holder.itemView.setOnClickListener(view -> WebViewFragment.launch(context, bean.getUrl()));
    }

    /**
     * The title is fixed text and is not taken from the bean.
     */
    private void setGoods(TextView title, LinearLayout layout, HomeEntity.CardBean.ListBean bean) {
        title.setText("好物推荐");
        try {
            // j counts product entries used and advances only on non-Space children. Example:
            // children A, Space, B, Space, C with two products put product 0 in A and product 1 in
            // B, while C and both spacers stay INVISIBLE and keep their room in the row.
            for (int i = 0, j = 0; i < layout.getChildCount(); i++) {
                View childAt = layout.getChildAt(i);
                childAt.setVisibility(View.INVISIBLE);
                if (childAt instanceof Space || j >= bean.getCustom_list().size()) continue;
                final HomeEntity.CardBean.ListBean.CustomListBean customListBean = bean.getCustom_list().get(j++);
                childAt.setVisibility(View.VISIBLE);
                // Each non-Space child is treated as a LinearLayout holding views tagged "iv" and
                // "tv"; any other child type throws here and is caught below.
                ImageView iv = (ImageView) ((LinearLayout) childAt).findViewWithTag("iv");
                TextView tv = (TextView) ((LinearLayout) childAt).findViewWithTag("tv");
                ImageLoader.with(context).load(customListBean.getPic()).centerCrop().into(iv);
                tv.setText(customListBean.getTitleX());
                childAt.setOnClickListener(view -> {
                    ApiFactory.getUserRanking(TrackerApplication.getInstance(), customListBean.getType(), customListBean.getRecommend_id())
                            .subscribe(new ErrorObserver<>());
                    WebViewFragment.launch(context, customListBean.getUrlX());
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // getAlias must not be null, since equals is called on it. The alias "default" gives type
        // 0, and any other value gives type 1.
        return data.get(position).getAlias().equals("default") ? 0 : 1;
    }

    /**
     * Has to stay in step with getItemViewType, whose two return values are the only ones expected
     * here.
     */
    @Override
    public int getItemResource(int viewType) {
        if (viewType == 0) {//默认是大图推荐
            return R.layout.adapter_todo_big_pic;
        } else {//商品
            return R.layout.adapter_todo;
        }
    }
}
