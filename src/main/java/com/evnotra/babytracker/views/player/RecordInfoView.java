/*
 * Shows the author panel of a recording in the player: avatar, name, follower and play counts, and
 * a horizontal list of who has given nuandou. It shows follow and gift buttons, or edit and delete
 * buttons when the viewer owns the recording. Most click handlers return early until setData has
 * stored playerInfo and tapeInfo. Gifts go through GiveNuanDouBottomDialog, whose callback updates
 * the local balance, total and rank list. Deletion is confirmed in a dialog and sent to the
 * server, then MusicServiceManager's current list is adjusted so the deleted record leaves it.
 */
package com.evnotra.babytracker.views.player;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnotra.babytracker.ImageLoader;
import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.base.SimpleRecyclerviewAdapter;
import com.evnotra.babytracker.entity.AudioListInfo;
import com.evnotra.babytracker.entity.PlayerInfo;
import com.evnotra.babytracker.ui.main.view.MineSpaceFragment;
import com.evnotra.babytracker.ui.mine.MusicServiceManager;
import com.evnotra.babytracker.ui.record.RecordPublishFragment;
import com.evnotra.babytracker.ui.record.player.RecordPlayerFragment;
import com.evnotra.babytracker.utils.EventTracker;
import com.evnotra.lib.utilandview.helper.ToastUtils;
import com.evnotra.lib.utilandview.view.CircleImageView;
import com.google.gson.JsonElement;

import java.util.Collections;
import java.util.List;

@SuppressLint("ViewConstructor")
public class RecordInfoView extends LinearLayout {
    /**
     * Host passed to the constructor. It serves as the Context for inflation and requests,
     * supplies the fragment manager for the gift dialog, and receives a dynamic after each gift.
     */
    private RecordPlayerFragment fragment;
    @BindView(R.id.civ_avatar)
    CircleImageView civAvatar;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_infos)
    TextView tvInfos;
    @BindView(R.id.iv_follow)
    ImageView ivFollow;
    @BindView(R.id.iv_sd)
    ImageView ivSD;
    @BindView(R.id.ll_follow_sd)
    LinearLayout llFollowSd;
    @BindView(R.id.tv_edit)
    TextView tvEdit;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.ll_edit_delete)
    LinearLayout llEditDelete;
    @BindView(R.id.tv_git_icon)
    TextView tvGitIcon;
    @BindView(R.id.rcv_gift_list)
    RecyclerView rcvGiftList;
    @BindView(R.id.rl_gift_top)
    RelativeLayout rlGiftTop;

    private PlayerInfo playerInfo;
    private PlayerInfo.TapeInfoBean tapeInfo;
    /**
     * Viewer's own nuandou balance from the server; it is lowered locally after each gift and
     * passed to the gift dialog.
     */
    private int nuandouCount;
    /**
     * Total nuandou the recording has received; it is shown in tvGitIcon and raised locally after
     * each gift.
     */
    private int nuandouTotal;
    private GiftListAdapter giftAdapter;

    public RecordInfoView(RecordPlayerFragment fragment) {
        // The host also serves as this view's Context.
        super(fragment);
        this.fragment = fragment;
        initView();
    }

    private void initView() {
        inflate(fragment, R.layout.l_record_info, this);
        ButterKnife.bind(this);
    }

    @SuppressLint("SetTextI18n")
    public void setData(@NonNull PlayerInfo playerInfo) {
        this.playerInfo = playerInfo;
        PlayerInfo.VisitUserInfoBean visit_user_info = playerInfo.getVisit_user_info();
        // Without visit_user_info the balance keeps its previous value, which is 0 on the first
        // call.
        if (visit_user_info != null) {
            nuandouCount = visit_user_info.getNuandou();
        }
        // tape_info is read without a null check, so setData needs it present.
        tapeInfo = playerInfo.getTape_info();
        tvUserName.setText(tapeInfo.getUsername());
        PlayerInfo.TapeUserInfoBean tape_user_info = playerInfo.getTape_user_info();
        if (tape_user_info != null) {
            ImageLoader.with(civAvatar).load(tape_user_info.getAvatar()).into(civAvatar);
            // The text joins the user field, fans count and play count with two spaces between
            // them.
            tvInfos.setText(tape_user_info.getUser_field() +
                    "  " + tape_user_info.getFans_count() +
                    "粉丝" + "  " + tapeInfo.getPlay_times() + "收听");
        }
        // Owners get edit and delete. Others get follow and gift, and the follow icon is hidden
        // once the viewer already follows.
        if (playerInfo.isSelf()) {
            llFollowSd.setVisibility(GONE);
            llEditDelete.setVisibility(VISIBLE);
        } else {
            llEditDelete.setVisibility(GONE);
            llFollowSd.setVisibility(VISIBLE);
            ivFollow.setVisibility(playerInfo.getVisit_user_info().isFollow() ? GONE : VISIBLE);
        }

        //送豆逻辑
        nuandouTotal = playerInfo.getNuandou_total();
        // A new adapter is made on each call, so rank rows from an earlier setData are dropped.
        giftAdapter = new GiftListAdapter(fragment);
        rcvGiftList.setAdapter(giftAdapter);

        // The header and rank list show only when some nuandou was received; the horizontal layout
        // manager is set only on this path.
        if (nuandouTotal > 0) {
            rlGiftTop.setVisibility(VISIBLE);
            tvGitIcon.setText(String.valueOf(nuandouTotal));
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(fragment);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rcvGiftList.setLayoutManager(linearLayoutManager);
            List<PlayerInfo.NuandouRankBean> giftList = playerInfo.getNuandou_rank();
            giftAdapter.addAll(giftList);
        } else {
            rlGiftTop.setVisibility(GONE);
        }
    }

    @OnClick({R.id.civ_avatar, R.id.iv_follow, R.id.iv_sd, R.id.tv_edit, R.id.tv_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.civ_avatar:
                // Taps before setData are ignored.
                if (tapeInfo == null) {
                    return;
                }
                MineSpaceFragment.launch(view.getContext(), tapeInfo.getUid());
                break;
            case R.id.iv_follow:
                if (null == playerInfo) {
                    return;
                }
                PlayerInfo.TapeInfoBean tape_info = playerInfo.getTape_info();
                // A uid of 0, including a missing tape_info, means the author cannot be followed,
                // so only a toast is shown.
                int uid = tape_info != null ? tape_info.getUid() : 0;
                if (0 == uid) {
                    ToastUtils.showToast("该孕迹小程序用户暂未开通关注服务");
                    return;
                }
                // Success shows a toast; the event below is tracked as soon as the request is
                // sent.
                ApiFactory.getTopicList(fragment, String.valueOf(uid)).subscribe(new ToastErrorListener<JsonElement>() {
                    @Override
                    public void onNext(JsonElement data) {
                        super.onNext(data);
                        ToastUtils.showToast("关注成功");
                    }
                });
                EventTracker.trackEvent("音频播放器", "基本操作", "关注");
                break;
            case R.id.iv_sd:
                if (null == tapeInfo) {
                    return;
                }
                if (0 == tapeInfo.getUid()) {
                    ToastUtils.showToast("该孕迹小程序用户暂未开通打赏服务");
                    return;
                }
                // The dialog gets the tape id and the current balance, and reports the amount
                // given back through onGiftSent.
                GiveNuanDouBottomDialog.show(fragment.getSupportFragmentManager(),
                        tapeInfo.getTape_id(), nuandouCount,
                        this::onGiftSent);
                EventTracker.trackEvent("音频播放器", "基本操作", "送豆");
                break;
            case R.id.tv_edit:
                // Action 2 is sent to the service before the edit screen opens.
                MusicServiceManager.getInstance().executeAction(fragment, 2);
                RecordPublishFragment.launchEdit(fragment, String.valueOf(tapeInfo.getTape_id()));
                break;
            case R.id.tv_delete:
                // Deletion happens only from the positive button, through onDeleteConfirmed.
                new AlertDialog.Builder(fragment).setTitle("提示").setMessage("你确定要删除此录音吗？")
                        .setPositiveButton("删除", this::onDeleteConfirmed)
                        .setNegativeButton("取消", null).show();
                break;
            default:
                break;
        }
    }

    /**
     * The balance is lowered by giveCount unconditionally; the other updates run only for a
     * positive amount. With balance 50, total 120 and a gift of 10, the balance becomes 40 and the
     * total 130, and a row for the viewer goes to the front.
     */
    private void onGiftSent(int giveCount) {
        nuandouCount = nuandouCount - giveCount;
        //处理送豆展示
        if (giveCount > 0) {
            // The new row and the dynamic both use the viewer's uid, name and avatar from
            // playerInfo with the amount just given.
            PlayerInfo.NuandouRankBean npb = new PlayerInfo.NuandouRankBean(playerInfo.getUid(),
                    playerInfo.getUsername(),
                    giveCount,
                    playerInfo.getAvatar());
            giftAdapter.addAtFirst(npb);
            nuandouTotal = nuandouTotal + giveCount;
            // Shown here too, because the header is hidden when the total was 0 before this gift.
            rlGiftTop.setVisibility(VISIBLE);
            tvGitIcon.setText(String.valueOf(nuandouTotal));
            fragment.addDynamicAtFirst(new PlayerInfo.DynamicBean(playerInfo.getUid(), playerInfo.getUsername(), giveCount, playerInfo.getAvatar()));
        }
    }

    private void onDeleteConfirmed(DialogInterface dialog, int which) {
        ApiFactory.deleteRecord(fragment, String.valueOf(tapeInfo.getTape_id()))
                .subscribe(new ToastErrorListener<JsonElement>() {
                    @Override
                    public void onNext(JsonElement data) {
                        super.onNext(data);
                        ToastUtils.showToast("删除成功");

                        //删除录音先判断当前录音是否是要删除的录音
                        boolean isCurrentRecord = false;
                        List<AudioListInfo.ListBean> dataList = MusicServiceManager.getInstance().getCurrentAudioList();
                        AudioListInfo.ListBean playRecord = MusicServiceManager.getInstance().getCurrentAudio();
                        // The deleted record counts as current when its tape_id matches the
                        // playing track.
                        if (null != playRecord && playRecord.getTape_id() == tapeInfo.getTape_id()) {
                            isCurrentRecord = true;
                        }
                        if (isCurrentRecord) {
                            // With other tracks left, action 4 is sent and the flag is reset so
                            // the record is still removed below. When it is the only track,
                            // initPlayback(3, 0) runs and the list is left as it is.
                            if (null != dataList && dataList.size() > 1) {
                                MusicServiceManager.getInstance().executeAction(fragment, 4);
                                isCurrentRecord = false;
                            } else {
                                MusicServiceManager.getInstance().initPlayback(3, 0);
                            }
                        }
                        //从当前播放列表中移除已删除的录音
                        if (!isCurrentRecord && null != dataList && !dataList.isEmpty()) {
                            // Only the first entry with the deleted tape_id is removed. Breaking
                            // right after remove stops the for-each before its iterator advances
                            // over the changed list, which could throw
                            // ConcurrentModificationException.
                            for (AudioListInfo.ListBean info : dataList) {
                                if (info.getTape_id() == tapeInfo.getTape_id()) {
                                    dataList.remove(info);
                                    break;
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Rank list of givers; it starts empty and is filled by addAll in setData and by addAtFirst
     * after a gift.
     */
    private class GiftListAdapter extends SimpleRecyclerviewAdapter<PlayerInfo.NuandouRankBean> {

        GiftListAdapter(Context context) {
            super(context, Collections.emptyList());
        }

        @Override
        protected void onBindHolder(CustomViewHolder holder, final int position) {
            TextView tvNum = holder.getView(R.id.tv_nuan_dou_num);
            CircleImageView avatarView = holder.getView(R.id.civ_avatar);
            PlayerInfo.NuandouRankBean dataBean = getItem(position);
            ImageLoader.with(avatarView)
                    .load(dataBean.getAvatar())
                    .into(avatarView);
            tvNum.setText(String.valueOf(dataBean.getNuandou_sum()));
            // Tapping a giver opens that user's space by from_uid.
            holder.itemView.setOnClickListener(v -> MineSpaceFragment.launch(v.getContext(), dataBean.getFrom_uid()));
        }

        /**
         * Null is ignored; the entry goes to the front and all rows are rebound.
         */
        void addAtFirst(@Nullable PlayerInfo.NuandouRankBean npb) {
            if (npb == null) {
                return;
            }
            data.add(0, npb);
            notifyDataSetChanged();
        }

        @Override
        public int getItemResource(int position) {
            return R.layout.item_gift_list;
        }

    }
}
