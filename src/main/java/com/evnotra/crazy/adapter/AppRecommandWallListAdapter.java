/*
 * Shows a list of AppEntity rows, each with a name, a description and a rounded icon, and reuses
 * row views through a holder attached as the view tag. The image options are built once in the
 * constructor and shared by every row, and the divider under the last row is hidden.
 */
package com.evnotra.crazy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.entity.AppEntity;
import com.evnotra.crazy.utils.DensityUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.evnotra.crazy.https.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class AppRecommandWallListAdapter extends AbsListAdapter<AppEntity>{

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions displayOptions;
	
	public AppRecommandWallListAdapter(Context context, List<AppEntity> listData) {
		super(context, listData);
		displayOptions = getDisplayOptions(context);
	}

	/**
	 * Builds the icon loading options: rounded corners with a radius from
	 * DensityUtil.dip2px(context, 6.0f), memory caching, and the same default drawable while
	 * loading, for an empty URI and on failure.
	 */
	private DisplayImageOptions getDisplayOptions(Context context){
		int cornerRadiusPixels = DensityUtil.dip2px(context, 6.0f);
		RoundedBitmapDisplayer displayer = new RoundedBitmapDisplayer(cornerRadiusPixels);
		
		return new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheInMemory(true)
		.showImageForEmptyUri(R.drawable.lesson_list_icon_default)
		.showImageOnLoading(R.drawable.lesson_list_icon_default)
		.showImageOnFail(R.drawable.lesson_list_icon_default)
		.displayer(displayer)
		.build();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a newly inflated row looks up its child views; a recycled row reads its holder back
		// from the tag.
		if(convertView==null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.items_app_recommend_list, parent, false);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.describe = (TextView) convertView.findViewById(R.id.tv_describe);
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		AppEntity appEntity = listData.get(position);
		
		if(appEntity!=null){
			// String concatenation turns each value into text, so a null value shows as "null".
			holder.name.setText(appEntity.getName()+"");
			holder.describe.setText(appEntity.getDescribe()+"");
			imageLoader.displayImage(appEntity.getIcon(), holder.icon,displayOptions);
		}
		
		// Both branches set the divider because a recycled row may carry the state of another
		// position; with 5 rows, only position 4 hides it.
		if(position == getCount() - 1 ){
			convertView.findViewById(R.id.v_line).setVisibility(View.GONE);
		}else{
			convertView.findViewById(R.id.v_line).setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}
	
	class ViewHolder{
		ImageView icon;
		TextView name;
		TextView describe;
	}
}
