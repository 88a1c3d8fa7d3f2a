/*
 * Lists heart melody entries by title and switches between a browse mode and an edit mode. In
 * browse mode a tap opens the entry's URL in a web view. In edit mode a tap asks for confirmation
 * and then calls the server with the entry's audio id; once that succeeds, the row is removed and
 * a toast is shown.
 */
package com.evnotra.babytracker.ui.fetal_heart.adapter;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.base.BaseActivity;
import com.evnotra.babytracker.base.SimpleBaseAdapter;
import com.evnotra.babytracker.entity.HeartListEntity;
import com.evnotra.babytracker.ui.dialog.CommonDialogFragment;
import com.evnotra.babytracker.ui.webview.WebViewFragment;
import com.evnotra.lib.utilandview.helper.ToastUtils;
import com.google.gson.JsonElement;

import java.util.List;

public class HeartListAdapter extends SimpleBaseAdapter<HeartListEntity.ListBean> {

    /**
     * Read on every bind. The setter calls notifyDataSetChanged so every visible row redraws its
     * delete label and icon.
     */
    private boolean editMode;

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public HeartListAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public View bindView(final int position, View view, SimpleBaseAdapter<HeartListEntity.ListBean>.ViewHolder holder, ViewGroup viewGroup) {
        TextView tv = (TextView) holder.getView(R.id.tv);
        TextView tvDel = (TextView) holder.getView(R.id.tv_del);
        tv.setText(data.get(position).getTitle());
        // Edit mode shows the delete label and clears the trailing icon. Browse mode hides the
        // label and shows the open icon on the right.
        if (editMode) {
            tvDel.setVisibility(View.VISIBLE);
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            tvDel.setVisibility(View.GONE);
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.open, 0);
        }
        // The listener is set again on every bind, so a recycled row always acts on its current
        // position.
        view.setOnClickListener(v -> onItemClick(position, v));
        return view;
    }

    private void onItemClick(int position, View view) {
        if (editMode) {
            showDeleteDialog(position);
        } else {
            WebViewFragment.launch(context, data.get(position).getUrl());
        }
    }

    /**
     * The hosting context must be a BaseActivity, because its support fragment manager shows the
     * dialog; any other context fails the cast. The left button is the confirm button.
     */
    private void showDeleteDialog(int position) {
        CommonDialogFragment
                .newInstance()
                .setMsg("确认删除该胎心旋律")
                .setLeftBtnTxt("确定")
                .setRightBtnTxt("取消")
                .setOnButtonClicked((dialog, isLeftBtn) -> onDeleteConfirmed(position, dialog, isLeftBtn))
                .show(((BaseActivity) context).getSupportFragmentManager(), "heart");
    }

    private void onDeleteConfirmed(int position, DialogFragment dialog, boolean isLeftBtn) {
        // Only the left, confirming button deletes. The right button does nothing here.
        if (isLeftBtn) {
            deleteItem(position);
        }
    }

    private void deleteItem(int position) {
        // Integer.parseInt throws if audio_id is not a decimal integer, and in that case no
        // request is sent.
        ApiFactory.getCommentCount(context, Integer.parseInt(data.get(position).getAudio_id()))
                .subscribe(new ToastErrorListener() {
                    @Override
                    public void onNext(Object o) {
                        onDeleteSuccess((JsonElement) o);
                    }

                    public void onDeleteSuccess(JsonElement jsonElement) {
                        // The row is removed only after the request succeeds, so a failed call
                        // leaves the list unchanged.
                        super.onNext(jsonElement);
                        HeartListAdapter.this.removeAt(position);
                        ToastUtils.showToast("已删除");
                    }
                });
    }

    @Override
    public int getItemLayoutResource(int position) {
        return R.layout.adapter_heart_list;
    }
}
