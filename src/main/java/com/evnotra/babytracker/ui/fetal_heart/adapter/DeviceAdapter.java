/*
 * Shows each Bluetooth device as a row with its name and draws a divider under every row except
 * the last. Rows come from the backing list passed to the constructor.
 */
package com.evnotra.babytracker.ui.fetal_heart.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.SimpleRecyclerviewAdapter;

import java.util.List;

public class DeviceAdapter extends SimpleRecyclerviewAdapter<BluetoothDevice> {
    public DeviceAdapter(Context context, @Nullable List<BluetoothDevice> data) {
        super(context, data);
    }

    @Override
    protected void onBindHolder(CustomViewHolder holder, int position) {
        ((TextView) holder.getView(R.id.tv)).setText(data.get(position).getName());

        // The divider is GONE only on the final row, so the list does not end with a trailing
        // line.
        holder.getView(R.id.v_line).setVisibility(position == data.size() - 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemResource(int viewType) {
        return R.layout.adapter_device;
    }
}
