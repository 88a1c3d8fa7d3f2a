/*
 * Binds shop items into list rows with a cover image and a title whose color follows the item's
 * visited state, and passes a row tap to the registered OnShopItemClickListener. The visited state
 * comes from an observable keyed by the item's type and recommend id, and the title color is
 * updated each time it emits.
 */
package com.evnotra.babytracker.ui.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.babytracker.ImageLoader;
import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.AbsListAdapter;
import com.evnotra.babytracker.entity.IndexCardEntry;
import com.evnotra.babytracker.ui.webview.WebViewFragment;
import com.evnotra.babytracker.utils.CommonUtils;

import java.util.List;

public class ShopItemAdapter extends AbsListAdapter<IndexCardEntry.ShopItem> {

    private OnShopItemClickListener listener;

    ShopItemAdapter(Context context, @NonNull List<IndexCardEntry.ShopItem> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row view is reused, and a new one is inflated only when none is given.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.l_item_shop_item, parent, false);
        }

        final IndexCardEntry.ShopItem shopItem = getItem(position);
        if (shopItem != null) {
            final ImageView imageView = convertView.findViewById(R.id.iv_cover);
            ImageLoader.with(context).load(shopItem.getPic()).into(imageView);
            final TextView nameView = convertView.findViewById(R.id.tv_title);
            // Subscribes on every bind, and each emission sets the title to font4 when visited or
            // font3 when not.
            CommonUtils.observeShopItemClicked(shopItem.getType(), shopItem.getRecommend_id())
                    .subscribe(visited -> updateTextColor(nameView, visited));
            nameView.setText(shopItem.getTitle());
            convertView.setOnClickListener(v -> openItemUrl(shopItem, v));
        }

        convertView.setOnClickListener(v -> dispatchItemClick(shopItem, v));

        return convertView;
    }

    private void updateTextColor(TextView textView, Boolean visited) throws Exception {
        int colorRes = visited ? R.color.font4 : R.color.font3;
        textView.setTextColor(ContextCompat.getColor(context, colorRes));
    }

    private static void openItemUrl(IndexCardEntry.ShopItem item, View v) {
        WebViewFragment.launch(v.getContext(), item.getUrl());
    }

    /**
     * Reads the listener once into a local variable, and a tap does nothing while no listener is
     * set.
     */
    private void dispatchItemClick(IndexCardEntry.ShopItem item, View view) {
        OnShopItemClickListener listener = this.listener;
        if (listener != null) listener.onShopItemClick(view, item);
    }

    public void setOnShopItemClickListener(OnShopItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnShopItemClickListener {
        void onShopItemClick(View view, IndexCardEntry.ShopItem shopItem);
    }

}
