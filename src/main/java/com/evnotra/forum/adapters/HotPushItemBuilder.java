/*
 * Binds a featured-post row showing the formatted time, title and author. A summary and an image
 * are added only when their fields are non-empty. The image is loaded through the loader that
 * ImageViewBuilder shares across rows.
 */
package com.evnotra.forum.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.forum.R;
import com.evnotra.forum.po.HotPush;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HotPushItemBuilder extends ImageViewBuilder<HotPush.HotPushItem>
{
    @Override
    public View onCreateView(LayoutInflater inflater, int position, HotPush.HotPushItem data)
    {
        return inflater.inflate(R.layout.layout_hotpush_item, null);
    }
    
    @Override
    public void onUpdateView(View view, int position, HotPush.HotPushItem data)
    {
        TextView timeTextView = (TextView) view.findViewById(R.id.text_hotpush_item_time);
        TextView titleTextView = (TextView) view.findViewById(R.id.text_hotpush_item_title);
        TextView authorTextView = (TextView) view.findViewById(R.id.text_hotpush_item_author);
        TextView summaryTextView = (TextView) view.findViewById(R.id.text_hotpush_item_summary);
        ImageView imageView = (ImageView) view.findViewById(R.id.img_hotpush_item_image);
        
        // createtime is in seconds and is multiplied by 1000L, a long, to get milliseconds without
        // int overflow. Example: 1000 becomes 1,000,000 ms, formatted as "yyyy-MM-dd HH:mm" in the
        // device time zone.
        timeTextView.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(data.createtime * 1000L)));
        titleTextView.setText(data.title);
        authorTextView.setText(data.author);
        if (!TextUtils.isEmpty(data.summary)) {
            // The summary view is made visible only when there is text to show.
            summaryTextView.setVisibility(View.VISIBLE);
            summaryTextView.setText(data.summary);
        }
        if (!TextUtils.isEmpty(data.image)) {
            imageView.setVisibility(View.VISIBLE);
            // Uses the default post-detail placeholder from ImageViewBuilder.
            loadImage(imageView, data.image);
        }
    }
}
