/*
 * Binds a list of MyFavorite entries to rows inflated from l_myfavorte, and keeps each row's child
 * views in a holder stored in the row's tag so reused rows skip the view lookups. The adapter has
 * two display modes: the time shown with the delete button hidden, or the reverse. setShowDelBtn
 * switches between the modes and asks the list to redraw. A tap on a row's delete button passes
 * that row's entry to the listener given to setButtonClickListener, if one has been set.
 */
package com.evnotra.crazy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.entity.MyFavorite;

import java.util.List;

public class MyFavoriteAdapter extends AbsListAdapter<MyFavorite> {

    /**
     * Both flags start in the time-shown, button-hidden mode, and only setShowDelBtn changes them,
     * always together.
     */
    private boolean isShowDelBtn = false;
    private boolean isShowTime = true;
    private OnButtonClickListener<MyFavorite> buttonClickListener;

    public MyFavoriteAdapter(Context context, List<MyFavorite> listData) {
        super(context, listData);
    }

    public void setButtonClickListener(OnButtonClickListener<MyFavorite> buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyFavoriteViewHolder viewHolder;
        // Inflating only when no reused row is supplied means the findViewById lookups run once
        // per row view; a reused row gets its holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.l_myfavorte, parent, false);
            viewHolder = new MyFavoriteViewHolder();
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.tvTitle);
            viewHolder.userView = (TextView) convertView.findViewById(R.id.tvUser);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.tvTime);
            viewHolder.delButton = (Button) convertView.findViewById(R.id.btnDel);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyFavoriteViewHolder) convertView.getTag();
        }

        final MyFavorite favorite = listData.get(position);
        viewHolder.titleView.setText(favorite.title);
        viewHolder.userView.setText(favorite.userName);
        viewHolder.timeView.setText(favorite.dateline);
        viewHolder.timeView.setVisibility(isShowTime ? View.VISIBLE : View.GONE);
        viewHolder.delButton.setVisibility(isShowDelBtn ? View.VISIBLE : View.GONE);
        // A new listener is attached on every bind so that a reused row reports the entry now at
        // this position, which the final local holds. The listener field is read at click time, so
        // a listener set after binding still receives the click.
        viewHolder.delButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonClickListener != null) {
                    buttonClickListener.onButtonClick(favorite);
                }
            }
        });
        return convertView;
    }

    public void setShowDelBtn(boolean showDelBtn) {
        isShowDelBtn = showDelBtn;
        // Hiding the time whenever the button shows keeps exactly one of the two visible, and
        // notifyDataSetChanged rebinds the rows so the change takes effect.
        isShowTime = !showDelBtn;
        notifyDataSetChanged();
    }

    static class MyFavoriteViewHolder {
        TextView titleView;
        TextView userView;
        TextView timeView;
        Button delButton;
    }
}
