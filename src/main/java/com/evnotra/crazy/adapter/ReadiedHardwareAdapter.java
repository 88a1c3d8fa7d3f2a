/*
 * Lists hardware items with icon, name, description, a recommend badge and two buttons. The buy
 * button records a statistics event and opens the item's buy_url. The bind button shows "已绑定" or
 * "绑定硬件" from hasBinded. For bound hardware it opens SyncThermometerDataActivity with the item.
 * Otherwise it records an event and starts HardwareBindActivity for a result with request code
 * 11223. The result goes to the hosting Activity, and the context must be an Activity for that
 * cast.
 */
package com.evnotra.crazy.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.HardwareBindActivity;
import com.evnotra.crazy.activity.SyncThermometerDataActivity;
import com.evnotra.crazy.entity.ReadiedHardware;
import com.evnotra.crazy.https.ImageLoader;
import com.evnotra.crazy.utils.IntentUtil;
import com.evnotra.crazy.utils.LogUtil;
import com.evnotra.crazy.utils.StatisticsUtil;
import com.evnotra.crazy.utils.ViewUtil;

import java.util.List;

/**
 * 可以去购买 的硬件
 */
public class ReadiedHardwareAdapter extends AbsListAdapter<ReadiedHardware> {

    /**
     * Cached in the row's tag so that view lookups run once per inflated row.
     */
    private class ReadiedHardwareViewHolder {
        private ImageView     icon;
        private ImageView     recommendIcon;
        private TextView    nameView;
        private TextView     descView;
        private Button         buyButton, bindButton;
    }

    public ReadiedHardwareAdapter(Context context, List<ReadiedHardware> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReadiedHardwareViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.l_readied_hardware_item, parent, false);
            holder = new ReadiedHardwareViewHolder();
            holder.icon = ViewUtil.findView(convertView, R.id.iv_icon);
            holder.nameView = ViewUtil.findView(convertView, R.id.tv_name);
            holder.descView = ViewUtil.findView(convertView, R.id.tv_desc);
            holder.buyButton = ViewUtil.findView(convertView, R.id.btn_buy);
            holder.bindButton = ViewUtil.findView(convertView, R.id.btn_bind);
            holder.recommendIcon = ViewUtil.findView(convertView, R.id.iv_recommond);
            convertView.setTag(holder);
        }
        else {
            holder = (ReadiedHardwareViewHolder) convertView.getTag();
        }

        final ReadiedHardware hardware = listData.get(position);
        // The same drawable is used while loading and on failure, so a recycled row shows the
        // default icon rather than the previous item's.
        ImageLoader.getInstance().load(hardware.icon)
                .placeholder(R.drawable.common_icon90_smarthardware)
                .placeholder(R.drawable.common_icon90_smarthardware)
                .error(R.drawable.common_icon90_smarthardware)
                .into(holder.icon);

        holder.nameView.setText(hardware.hname);
        holder.descView.setText(hardware.description);

        // Both branches set visibility, so a recycled row never keeps another item's badge.
        holder.recommendIcon.setVisibility(hardware.isRecommend() ? View.VISIBLE : View.GONE);

        holder.buyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StatisticsUtil.onEvent("基础体温V2plus", "智能硬件", hardware.hname + "[去购买]");
                LogUtil.log("test4", hardware.hname + "[去购买]");
                IntentUtil.openUrl(context, hardware.buy_url);
            }
        });

        // Label and click branch read the same hasBinded flag, so they always agree for a row.
        holder.bindButton.setText(hardware.hasBinded ? "已绑定" : "绑定硬件");

        holder.bindButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (hardware.hasBinded) {
                    Intent intent = new Intent(context, SyncThermometerDataActivity.class);
                    // Putting the item in an Intent needs ReadiedHardware to be Serializable or
                    // Parcelable.
                    intent.putExtra("extra_data", hardware);
                    intent.putExtra("extra_boolean", true);
                    context.startActivity(intent);
                }
                else {
                    StatisticsUtil.onEvent("基础体温V2plus", "智能硬件", hardware.hname + "[绑定硬件]");
                    LogUtil.log("test4", hardware.hname + "[绑定硬件]");
                    // The hosting Activity receives the bind result in onActivityResult with
                    // request code 11223.
                    HardwareBindActivity.launchForResult((Activity) context, hardware.id,
                            hardware.getUser_bind(), 11223);
                }
            }
        });
        return convertView;
    }

}
