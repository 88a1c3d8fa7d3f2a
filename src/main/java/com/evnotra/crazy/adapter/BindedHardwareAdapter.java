/*
 * Lists bound hardware devices by name and icon, and opens SyncThermometerDataActivity for the
 * tapped device. No holder is kept; child views are looked up through ViewUtil on every bind.
 */
package com.evnotra.crazy.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.SyncThermometerDataActivity;
import com.evnotra.crazy.entity.BindedHardware;
import com.evnotra.crazy.https.ImageLoader;
import com.evnotra.crazy.utils.ViewUtil;

import java.util.List;

public class BindedHardwareAdapter extends AbsListAdapter<BindedHardware>{

	public BindedHardwareAdapter(Context context, List<BindedHardware> listData) {
		super(context, listData);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView = layoutInflater.inflate(R.layout.l_binded_hardware_item, parent,false);
		}
		final BindedHardware hardware = listData.get(position);
		TextView name = (TextView) ViewUtil.findView(convertView, R.id.tv_name);
		name.setText(hardware.hname);
		ImageView icon = (ImageView) ViewUtil.findView(convertView, R.id.iv_icon);
		// The icon URL goes to ImageLoader with the same default hardware drawable as fallback,
		// error and placeholder image.
		ImageLoader.getInstance().load(hardware.icon)
		.fallback(R.drawable.common_icon90_smarthardware)
		.error(R.drawable.common_icon90_smarthardware)
		.placeholder(R.drawable.common_icon90_smarthardware)
		.into(icon);
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,SyncThermometerDataActivity.class);
				// The whole device object goes under "extra_data" together with a true
				// "extra_boolean"; putExtra with an object requires BindedHardware to be
				// Serializable or Parcelable.
				intent.putExtra("extra_data",hardware);
				intent.putExtra("extra_boolean",true);
				context.startActivity(intent);
				
			}
		});
		
		return convertView;
	}

}
