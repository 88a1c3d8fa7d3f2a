/*
 * Feeds a waterfall grid of forum topics. getView inflates or recycles an item view and caches its
 * child views in a ViewHolder stored as the view's tag. bindView then fills those views from the
 * PoWaterFall at that position. One AuthCodeLoader serves avatars and cover images for all rows.
 * Tapping an item starts the detail screen for its topic id from the Activity given to the
 * constructor, so the result comes back to that activity.
 */
package com.evnotra.forum.adapters;

import com.evnotra.forum.activitys.WaterFallDataDetail;
import android.content.Intent;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotra.forum.R;
import com.evnotra.forum.po.PoWaterFall;
import com.evnotra.forum.po.MyActivityResultCode;
import com.evnotra.forum.utils.ChannelUtil;
import com.evnotra.forum.utils.DateFormatter;
import com.evnotra.forum.utils.ResponseUtils;
import com.evnotra.forum.utils.account.AuthCodeLoader;
import com.evnotra.forum.utils.account.AvatarUrl;
import com.evnotra.forum.views.libs.dodowaterfall.widget.ScaleImageView;

import java.util.ArrayList;

import org.json.JSONObject;

public class WaterFallAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * getCount and getView both read this list. Neither addFall nor setFalls tells the adapter the
     * data changed, so callers must do that before the grid shows the change.
     */
    private ArrayList<PoWaterFall> falls = new ArrayList<PoWaterFall>();
    class ViewHolder {
        LinearLayout  layout;
        ScaleImageView image;
        TextView   describe;
        ImageView  head;
        TextView   name;
        TextView   time;
        TextView   replies;
    }
    Context context;
    private LayoutInflater     inflater;
    private AuthCodeLoader imageLoader;


    public WaterFallAdapter(Context context,Activity activity) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.activity = activity;
        imageLoader = new AuthCodeLoader();
    }

    public void bindView(ViewHolder holder, PoWaterFall item) {

        // Concatenating with an empty string turns each value into text, so a null field is shown
        // as the word null instead of throwing.
        holder.describe.setText(""+item.getDescribe());
        holder.name.setText(""+item.getAuthor());

        String dateline = item.getDateline();
        holder.time.setText(""+ DateFormatter.formatDate(dateline));

        // Each image view's tag is set to the URL being loaded before the load starts, so a
        // recycled view always carries the URL of its current item.
        String headUrl = AvatarUrl.getUrl(item.getAuthorid());
        holder.head.setTag(headUrl);
        AvatarUrl.loadImage(holder.head, headUrl, imageLoader, R.drawable.post_item_head);

        JSONObject cover = item.getCover();
        final String tid = item.getTid();
        if (cover != null) {
            String picUrl = ResponseUtils.getString(cover, "img");
            // Appends width and height parameters of one third of the screen size. For example, a
            // 1080 by 1920 screen gives "?imageView/2/w/360/h/640". The string is built even when
            // img is missing, but it is only used below when picUrl is non-empty.
            String sizedUrl = picUrl + "?imageView/2/w/"+ ChannelUtil.getScreenWidth(activity)/3+"/h/"+ ChannelUtil.getScreenHeight(activity)/3;

            int width = ResponseUtils.getInt(cover, "width");
            int height = ResponseUtils.getInt(cover, "height");
            // The cover's declared width and height reach ScaleImageView before the picture
            // arrives. An item without a cover sets both to 0.
            holder.image.setImageWidth(width);
            holder.image.setImageHeight(height);

            /*下载图片*/
            if(picUrl!=null&& !picUrl.equals("")) {
                holder.image.setTag(sizedUrl);
                AvatarUrl.loadImage(holder.image, sizedUrl, imageLoader, R.drawable.bg_pic_post_detail);
            } else {
                // Clearing the tag and the drawable stops a recycled view from keeping the
                // previous item's picture.
                holder.image.setTag(null);
                holder.image.setImageDrawable(null);
            }
        } else {
            holder.image.setImageWidth(0);
            holder.image.setImageHeight(0);
            holder.image.setTag(null);
            holder.image.setImageDrawable(null);
        }

        // The click listener is set on every bind, so a recycled view opens this item's topic.
        holder.layout.setOnClickListener(new FallClickListener(this,tid));

        holder.replies.setText(""+item.getReplies());

    }

    /*
       添加新的item到数据列表中
        */
    public void addFall(PoWaterFall item) {
        falls.add(item);
    }

    public void setFalls(ArrayList<PoWaterFall> items) {
        falls = items;
    }
    @Override
    public int getCount() {
        return falls.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        // The row id is simply the position.
        return arg0;
    }
    /*
    初始化View组件
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new view is inflated and searched for its children. A recycled convertView
        // already carries its ViewHolder in its tag, set a few lines below.
        if (convertView == null)  {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.items_waterfall, parent, false);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.waterfall_item_layout);
            holder.image    = (ScaleImageView) convertView.findViewById(R.id.iv_pic);
            holder.describe = (TextView)convertView.findViewById(R.id.tv_describe);
            holder.head     = (ImageView)convertView.findViewById(R.id.iv_head);
            holder.name  = (TextView)convertView.findViewById(R.id.tv_name);
            holder.time  = (TextView)convertView.findViewById(R.id.tv_time);
            holder.replies    = (TextView)convertView.findViewById(R.id.tv_replies);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        PoWaterFall item = falls.get(position);
        if (item != null){
            bindView(holder,item);
        }
        return convertView;
    }

    /** 点击一张图：打开拼图详情 */
    static class FallClickListener implements View.OnClickListener {
        private final WaterFallAdapter adapter;
        private final String tid;

        FallClickListener(WaterFallAdapter adapter, String tid) {
            this.adapter = adapter;
            this.tid = tid;
        }

        @Override
        public void onClick(View v) {
            // The detail screen is opened from the adapter's Activity, so the PINTU_REPLY result
            // goes to that activity's onActivityResult. The topic id travels as the tid extra.
            Intent intent = new Intent(adapter.activity, WaterFallDataDetail.class);
            intent.putExtra("tid", tid);
            adapter.activity.startActivityForResult(intent, MyActivityResultCode.PINTU_REPLY);
        }
    }
}
