/*
 * Shows a user's voice recordings as a list and handles the actions on each row. Binding a row
 * loads its cover, title and formatted length, opens the player on tap, and wires the "more" icon
 * to a bottom sheet. The label picked in that sheet chooses a share target, the edit screen, or a
 * delete that asks for confirmation and then calls the server. The isMine flag is fixed at
 * construction and chooses the player mode and the variant of the sheet. selectedPosition marks
 * the row whose play icon is shown selected, and onPause resets it.
 */
package com.evnotra.babytracker.ui.record;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evnotra.babytracker.ImageLoader;
import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.DialogRequest;
import com.evnotra.babytracker.api.ServerUrls;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.base.SimpleButterKnifeAdapter;
import com.evnotra.babytracker.entity.Record;
import com.evnotra.babytracker.ui.dialog.BBSBottomActionDialogFragment;
import com.evnotra.babytracker.ui.dialog.CommonDialogFragment;
import com.evnotra.babytracker.ui.record.player.RecordPlayerFragment;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.evnotra.babytracker.utils.ShareUtils;
import com.evnotra.lib.utilandview.helper.DateUtils2;
import com.google.gson.JsonElement;

import java.util.List;

public class RecordPlayAdapter extends SimpleButterKnifeAdapter<Record, RecordPlayAdapter.ViewHolder> {

    private boolean isMine;
    /**
     * The value -1 means no row is selected, because positions start at 0 and no bound position
     * can equal it.
     */
    private int selectedPosition = -1;

    public RecordPlayAdapter(Context context, List<Record> list, boolean isMine) {
        super(context, list);
        this.isMine = isMine;
    }

    @Override
    protected ViewHolder getViewHolderInstance(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    protected void onBindHolder(final ViewHolder holder, final int position, final Record rListEntity) {

        ImageLoader.with(context)
                .load(rListEntity.getCover_pic())
                .into(holder.ivPic);

        holder.tvTitle.setText(rListEntity.getTitle());

        // A null or non-numeric duration string throws NumberFormatException during binding. For
        // 75, 75 / 60 = 1 picks the minutes-and-seconds pattern; for 45 the quotient is 0, so only
        // seconds are shown.
        long duration = Long.parseLong(rListEntity.getDuration());
        final boolean isMin = (duration / 60) > 0;
        holder.tvTime.setText(DateUtils2.formatTimestamp(isMin ? "mm分ss秒" : "ss秒", duration));

        // Holders are recycled, so the selected state is set on every bind, false included, or a
        // reused holder would keep a stale highlight.
        holder.ivPlay.setSelected(position == selectedPosition);

        // Own recordings open the player with mode 8 and others with mode 3. An id that does not
        // parse as an int throws on tap.
        holder.ll.setOnClickListener(view ->
                RecordPlayerFragment.launch(context, Integer.parseInt(rListEntity.getId()), isMine ? 8 : 3));

        setShare(holder, position, rListEntity);
    }

    /**
     * The listener captures the position and record at bind time, and the sheet is dismissed
     * before any action runs.
     */
    private void setShare(final ViewHolder holder, final int position, final Record rListEntity) {
        holder.ivMore.setOnClickListener(view -> {

            BBSBottomActionDialogFragment.showRecord((Activity)context, isMine, (fragment, view1, t) -> {
                fragment.dismiss();

                String text = PreferenceStore.getUsername() + "邀请您聆听《" + rListEntity.getTitle() + "》";
                String url = ServerUrls.yunjiRecordDetailUrl + rListEntity.getId();

                // Cases match the displayed label text exactly. A label not listed here only
                // dismisses the sheet.
                switch (t.label) {
                    case "微信好友":
                        // This target alone gets a fixed fallback image when the cover is empty.
                        // The other share targets pass the cover unchanged, even when it is empty.
                        String pic = TextUtils.isEmpty(rListEntity.getCover_pic()) ? "http://img.cdn.example/sys/2017/09/27/27479c7e7b7ea60c737b2c637a55d8ac695934.jpg" : rListEntity.getCover_pic();
                        ShareUtils.shareToWechatMiniProgram(text, "孕迹暖暖App出品", pic, url, "pages/detail/detail?id=" + rListEntity.getId(), null);
                        break;
                    case "朋友圈":
                        ShareUtils.shareToPlatform(context, WechatMoments.NAME, text, url, rListEntity.getCover_pic(), "孕迹暖暖App出品");
                        break;
                    case "新浪微博":
                        // Weibo share text is cut to 30 characters
                        String shareText = text.length() > 30 ? text.subSequence(0, 30) + "..." : text;
                        // For example, a 35-character text becomes its first 30 characters plus
                        // three dots, 33 in all. Text of 30 characters or fewer passes unchanged.
                        ShareUtils.shareToPlatform(context, SinaWeibo.NAME, shareText, url, rListEntity.getCover_pic(), "孕迹暖暖App出品");
                        break;
                    case "QQ好友":
                        ShareUtils.shareToPlatform(context, QQ.NAME, text, url, rListEntity.getCover_pic(), "孕迹暖暖App出品");
                        break;
                    case "QQ空间":
                        ShareUtils.shareToPlatform(context, QZone.NAME, text, url, rListEntity.getCover_pic(), "孕迹暖暖App出品");
                        break;
                    case "编辑":
                        // The stored duration is parsed again and reformatted with formatDuration
                        // for the edit screen, along with the tape url and the whole record.
                        RecordPublishFragment.launchEdit(context, rListEntity.getTape_url(), DateUtils2.formatDuration(Long.parseLong(rListEntity.getDuration())), rListEntity);
                        break;
                    case "删除":
                        showDeleteDialog(position, rListEntity);
                        break;
                }
            });
        });
    }

    /**
     * Deletes only on confirmation; cancelling does nothing. The cast requires the adapter's
     * context to be a FragmentActivity.
     */
    private void showDeleteDialog(int position, Record record) {
        CommonDialogFragment.newInstance()
                .setMsg("确定删除?")
                .setOnButtonClicked((dialog, confirmed) -> {
                    if (confirmed) {
                        this.delete(position, record);
                    }
                })
                .show(((FragmentActivity)context).getSupportFragmentManager(), "delete");
    }

    /**
     * The row is removed only in onNext, after the server accepts the delete. Errors go to
     * ToastErrorListener and leave the list unchanged.
     */
    private void delete(int position, Record record) {
        ApiFactory.deleteRecord(context, record.getId())
                .compose(DialogRequest.newInstance((Activity) context))
                .subscribe(new ToastErrorListener<JsonElement>() {
                    @Override public void onNext(JsonElement data) {
                        super.onNext(data);
                        remove(position);
                    }
                });
    }

    /**
     * Clears any selected play icon and redraws all rows.
     */
    public void onPause() {
        selectedPosition = -1;
        notifyDataSetChangedAsync();
    }

    @Override
    public int getItemResource(int position) {
        // Every row uses the same layout whatever its position.
        return R.layout.adapter_record_list;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_pic) ImageView ivPic;
        @BindView(R.id.iv_play) ImageView ivPlay;
        @BindView(R.id.tv_title) TextView tvTitle;
        @BindView(R.id.tv_time) TextView tvTime;
        @BindView(R.id.iv_more) ImageView ivMore;
        @BindView(R.id.ll) LinearLayout ll;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
