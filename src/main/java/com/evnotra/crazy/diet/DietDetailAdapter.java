/*
 * Fills a list with the sections of a diet detail, building each view in code. A plain section
 * becomes a vertical block of title, optional subtitle and content. A section whose isAdNode is
 * true becomes an image that opens the ad's first link when tapped. Having two view types keeps a
 * recycled view of one kind from being handed to the other.
 */
package com.evnotra.crazy.diet;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotra.crazy.adapter.AbsListAdapter;
import com.evnotra.crazy.entity.Advertise;
import com.evnotra.crazy.entity.DietDetailItem;
import com.evnotra.crazy.https.ImageLoader;
import com.evnotra.crazy.utils.IntentUtil;

import java.util.List;

/**
 * 饮食详情的各段说明；标题为广告标记的一段显示为广告图（见 DietNode.formAdNode）。
 */
public class DietDetailAdapter extends AbsListAdapter<DietDetailItem.DietNode> {

    private static final int TYPE_NODE = 0;
    private static final int TYPE_AD = 1;

    public DietDetailAdapter(Context context, List<DietDetailItem.DietNode> listData) {
        super(context, listData);
    }

    @Override
    public int getViewTypeCount() {
        // This must equal the number of distinct values getItemViewType returns, which are 0 and
        // 1.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return listData.get(position).isAdNode() ? TYPE_AD : TYPE_NODE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DietDetailItem.DietNode node = listData.get(position);
        // Converts 12 dp to pixels; on a screen of density 2.0 this gives 24 px.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        if (getItemViewType(position) == TYPE_AD) {
            ImageView iv = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
            iv.setAdjustViewBounds(true);
            iv.setPadding(padding, padding, padding, padding);
            final Advertise ad = DietDetailItem.DietNode.formAdNode(node);
            // The picture and click handler are set only when the node converts to an ad with at
            // least one url; otherwise the padded image is returned without them.
            if (ad != null && ad.urls != null && !ad.urls.isEmpty()) {
                ImageLoader.getInstance().load(ad.urls.get(0)).into(iv);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When the links list is missing or empty, null is passed to
                        // IntentUtil.openUrl.
                        IntentUtil.openUrl(context, ad.links == null || ad.links.isEmpty() ? null : ad.links.get(0));
                    }
                });
            }
            return iv;
        }
        LinearLayout ll = convertView instanceof LinearLayout ? (LinearLayout) convertView : newNodeView();
        ((TextView) ll.getChildAt(0)).setText(node.title);
        TextView sub = (TextView) ll.getChildAt(1);
        sub.setText(node.sub_title);
        // An empty or null subtitle hides its row with GONE, so no gap is left between the title
        // and the content.
        sub.setVisibility(TextUtils.isEmpty(node.sub_title) ? View.GONE : View.VISIBLE);
        ((TextView) ll.getChildAt(2)).setText(node.content);
        return ll;
    }

    /**
     * Builds the layout getView depends on by child index: 0 is the title, 1 the subtitle and 2
     * the content, so the order of the addView calls must not change.
     */
    private LinearLayout newNodeView() {
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(context);
        title.setTextSize(16);
        title.setTextColor(Color.parseColor("#333333"));
        ll.addView(title);
        TextView sub = new TextView(context);
        sub.setTextColor(Color.parseColor("#FF5975"));
        ll.addView(sub);
        TextView content = new TextView(context);
        content.setTextColor(Color.parseColor("#666666"));
        ll.addView(content);
        return ll;
    }
}
