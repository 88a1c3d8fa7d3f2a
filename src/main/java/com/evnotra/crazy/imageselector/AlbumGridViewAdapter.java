/*
 * Grid adapter that shows one image path per cell, each with a checkbox. getView binds a recycled
 * cell, loads the image file, or shows an add-photo image for placeholder paths, and ticks the box
 * when the path is in selectedDataList. Checkbox clicks come back to onClick, which reads the
 * stored position and passes it to the OnItemClickListener. The adapter never edits
 * selectedDataList itself, so the caller must update that list and refresh the adapter for the
 * ticks to persist.
 */
package com.evnotra.crazy.imageselector;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.utils.IntentUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.evnotra.crazy.https.ImageLoader;

import java.util.ArrayList;

public class AlbumGridViewAdapter extends BaseAdapter implements View.OnClickListener {

    private Context mContext;

    /**
     * Both lists are the caller's own objects, held by reference, so changes the caller makes to
     * them show up on the next getView.
     */
    private ArrayList<String> dataList;
    private ArrayList<String> selectedDataList;
    private ImageLoader loader;
    private DisplayImageOptions options;

    public AlbumGridViewAdapter(Context c, ArrayList<String> dataList, ArrayList<String> selectedDataList,
                                ImageLoader loader, DisplayImageOptions options) {
        mContext = c;
        this.dataList = dataList;
        this.selectedDataList = selectedDataList;
        this.loader = loader;
        this.options = options;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new cell is inflated only when there is no view to recycle. Its views are cached in a
        // ViewHolder on the tag so that later calls skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.select_imageview, parent, false);
            holder.imageView = (ImageView) convertView.findViewById(R.id.image_view);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.select_pic_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // If the position is past the end of the list, the cell falls back to a placeholder path
        // and shows as the add-photo cell.
        String path = "camera_default";
        if (dataList != null && dataList.size() > position) {
            path = dataList.get(position);
        }

        // Any path containing "default" gets the add-photo image and no browse click. This
        // includes a real file such as "/sdcard/default1.jpg".
        if (path.contains("default")) {
            holder.imageView.setImageResource(R.drawable.addphoto_button_pressed);
        } else {
            loader.displayImage("file://" + path, holder.imageView, options);
            final String imagePath = path;
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtil.startImageBrowser((Activity) mContext, imagePath);
                }
            });
        }

        // The position is stored on the checkbox so the shared onClick can tell which cell was
        // clicked.
        holder.checkBox.setTag(position);
        holder.checkBox.setOnClickListener(this);
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });

        // Setting the checked state here does not reach onClick, because onClick fires only on
        // user clicks, and the checked-change listener does nothing.
        if (isInSelectedDataList(path)) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        return convertView;
    }

    private class ViewHolder {
        public ImageView imageView;
        public CheckBox checkBox;
    }


    /**
     * Linear scan comparing with equals. A null list counts as nothing selected.
     */
    private boolean isInSelectedDataList(String data) {
        if (selectedDataList != null) {
            for (int i = 0; i < selectedDataList.size(); i++) {
                if (selectedDataList.get(i).equals(data)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (!(v instanceof CheckBox)) {
            return;
        }
        CheckBox checkBox = (CheckBox) v;
        // By the time onClick runs, the CheckBox has already toggled, so isChecked gives the new
        // state the user chose.
        int pos = (Integer) checkBox.getTag();
        // The position is checked against the current size so a stale tag is ignored after the
        // list has shrunk.
        if (dataList != null && mOnItemClickListener != null
                && pos < dataList.size()) {
            mOnItemClickListener.onItemClick(checkBox, pos, dataList.get(pos),
                    checkBox.isChecked());
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(CheckBox view, int position,
                                String path, boolean isChecked);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener l) {
        mOnItemClickListener = l;
    }
}
