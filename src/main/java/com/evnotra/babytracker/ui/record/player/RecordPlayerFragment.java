/*
 * An activity that plays one recorded tape in a header of a ListView and pages that tape's replies
 * underneath. launch passes the tape and category ids, which onCreate reads before building the
 * reply dialog and the list; the list carries the player header and a tape-info header. Whenever
 * the player leaves full screen it hands back a tape, and reload resets paging and calls
 * loadPlayerInfo, which stores info and then calls loadReply. tape_id, category_id, sort,
 * headType, page and info are shared by every loader and click handler. Scrolling the player
 * header out of view fades the title bar from white-on-clear to black-on-white.
 */
package com.evnotra.babytracker.ui.record.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.ServerUrls;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.base.BaseActivity;
import com.evnotra.babytracker.entity.AudioListInfo;
import com.evnotra.babytracker.entity.PlayerInfo;
import com.evnotra.babytracker.entity.PostAuthorList;
import com.evnotra.babytracker.entity.PostDetail;
import com.evnotra.babytracker.ui.dialog.BBSBottomActionDialogFragment;
import com.evnotra.babytracker.ui.dialog.BottomListDialogFragment;
import com.evnotra.babytracker.ui.mine.SetCloseTimeActivity;
import com.evnotra.babytracker.ui.mine.MusicServiceManager;
import com.evnotra.babytracker.ui.post.detail.PostDetailUtil;
import com.evnotra.babytracker.ui.post.detail.adapter.PostDetailAdapter;
import com.evnotra.babytracker.ui.record.RecordFragment;
import com.evnotra.babytracker.utils.EventTracker;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.evnotra.babytracker.utils.ShareUtils;
import com.evnotra.babytracker.views.PullToRefreshView;
import com.evnotra.babytracker.views.player.EtBottomDialog;
import com.evnotra.babytracker.views.player.PlayerPanelMenu;
import com.evnotra.babytracker.views.player.RecordInfoView;
import com.evnotra.babytracker.views.player.RecordPlayerView;
import com.evnotra.lib.bznettools.ErrorObserver;
import com.evnotra.lib.utilandview.helper.DisplayUtils;
import com.evnotra.lib.utilandview.helper.NetworkUtil;
import com.evnotra.lib.utilandview.helper.StatusBarUtils;
import com.evnotra.lib.utilandview.helper.ToastUtils;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecordPlayerFragment extends BaseActivity {

    public static final String TAPE_ID = "tape_id";
    public static final String CATEGORY_ID = "category_id";

    /**
     * Filled through loadAuthors and read by the adapter, which receives this same instance in
     * initListView.
     */
    public SparseArray<PostAuthorList.ListEntity> authorMap = new SparseArray<>();
    @BindView(R.id.include)
    FrameLayout rlBottom;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.lv)
    ListView lv;
    @BindView(R.id.ll_reply)
    LinearLayout llReply;
    @BindView(R.id.tv_reply_num)
    TextView tvReplyNum;
    @BindView(R.id.iv_control)
    ImageView ivControl;
    @BindView(R.id.iv_wechat)
    ImageView ivWechat;
    @BindView(R.id.iv_record)
    ImageView ivRecord;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.iv_back)
    AppCompatImageView ivBack;
    @BindView(R.id.card_view)
    CardView cardView;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.pull_refresh_view)
    PullToRefreshView pullRefreshView;
    @BindView(R.id.v_bottom_line)
    View vBottomLine;


    private EtBottomDialog dialog;
    private PostDetailAdapter adapter;
    private RecordPlayerView playerView;
    private RecordInfoView recordInfoView;
    /**
     * Null until the first getPlayerInfo response arrives; doShare, showReply and the record
     * button each check it before use.
     */
    PlayerInfo info;
    /**
     * Both ids fall back to 0 when the intent lacks the extra, and the player callback replaces
     * them with the tape it reports.
     */
    int tape_id;
    int category_id;

    /**
     * Defaults match the first sort option (sort 2, headType 1); reload restores this pair.
     */
    int sort = 2;
    int headType = 1;

    /**
     * The first page replaces the adapter contents; each later page is appended by the footer
     * pull.
     */
    int page = 1;
    /**
     * True only while the player is in full screen; the touch listener on lv returns it.
     */
    private boolean isListViewCanScroll;

    @Override
    protected int getLayoutResouce() {
        return R.layout.fragment_record_player;
    }

    public static void launch(Context context, int tape_id, int category_id) {
        Intent intent = new Intent(context, RecordPlayerFragment.class);
        // A non-Activity context has no task to start into, so Android requires
        // FLAG_ACTIVITY_NEW_TASK there.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(TAPE_ID, tape_id);
        intent.putExtra(CATEGORY_ID, category_id);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the other setup steps and pads rlTitle, so the view binding must already be
        // in place once super.onCreate returns.
        setupStatusBar(this);
        initIntent();
        initDialog();
        initListView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the ids and the player binding change here; the reply list is not reloaded
        // directly.
        tape_id = intent.getIntExtra(TAPE_ID, 0);
        category_id = intent.getIntExtra(CATEGORY_ID, 0);
        playerView.bindPlayer(category_id, tape_id);
    }

    private void initDialog() {
        dialog = EtBottomDialog.newInstance(getSupportFragmentManager());
    }

    @Override
    public void onDestroy() {
        // The player is released before super.onDestroy and then set to null, so the later null
        // checks in addDynamicAtFirst, setDynamic and the barrage menu skip it.
        if (playerView != null) {
            playerView.release();
            playerView = null;
        }
        super.onDestroy();
    }

    private void initIntent() {
        tape_id = getIntent().getIntExtra(TAPE_ID, 0);
        category_id = getIntent().getIntExtra(CATEGORY_ID, 0);
    }

    public void reload() {
        // Resets to the default sort and the first page, then reloads the info, which chains into
        // loadReply. This ensures setLzEntity, called on page 1, always sees info for the new
        // tape.
        sort = 2;
        page = 1;
        headType = 1;
        adapter.setSortType(category_id);
        adapter.setForumId(tape_id);
        loadPlayerInfo();
    }

    public void addDynamicAtFirst(PlayerInfo.DynamicBean dataEntity) {
        if (playerView != null) {
            playerView.addDynamic(dataEntity);
        }
    }

    public void setDynamic(List<PlayerInfo.DynamicBean> dynamic) {
        if (playerView != null) {
            playerView.setDynamic(dynamic);
        }
    }

    private void loadPlayerInfo() {
        ApiFactory.getPlayerInfo(this, tape_id).subscribe(new ToastErrorListener() {
            @Override
            public void onNext(Object o) {
                applyPlayerInfo((PlayerInfo) o);
            }

            // Stores info before calling loadReply because the page-1 branch of loadReply reads it
            // in setLzEntity.
            public void applyPlayerInfo(PlayerInfo info) {
                RecordPlayerFragment.this.info = info;
                recordInfoView.setData(info);
                setDynamic(info.getDynamic());
                loadReply();
            }
        });
    }


    @SuppressLint("ClickableViewAccessibility")
    private void initListView() {
        // Pull-to-refresh at the top is turned off and the footer pull is kept; each footer pull
        // bumps page and fetches the next slice with the current sort.
        pullRefreshView.setRefreshEnabled(false, true);
        pullRefreshView.setOnFooterRefreshListener(view -> {
            page++;
            loadReply();
        });

        adapter = new PostDetailAdapter(this, null, tape_id);
        adapter.setSortType(category_id);
        adapter.setAuthorMap(authorMap);
        setAdapterCallBack();
        // The player reports each tape change and full-screen toggle here. Full screen hides the
        // bottom bar, the card and the divider and blocks list touches. Leaving full screen adopts
        // the reported tape, reloads everything and calls getRemoteList with 1, whose result is
        // not used here.
        playerView = new RecordPlayerView(this, dataEntity -> {
            if (dataEntity.isFullScreen()) {
                rlBottom.setVisibility(View.GONE);
                cardView.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
                isListViewCanScroll = true;
            } else {
                rlBottom.setVisibility(View.VISIBLE);
                cardView.setVisibility(View.VISIBLE);
                view.setVisibility(View.VISIBLE);
                isListViewCanScroll = false;
                tape_id = dataEntity.getTape_id();
                category_id = dataEntity.getCategory_id();
                reload();
                ApiFactory.getRemoteList(1, dataEntity.getTape_id()).subscribe(new ErrorObserver<>());
            }
            tvTitle.setText(dataEntity.getTitle());
            // Posting defers the jump to the top until after the pending layout; lv is rechecked
            // because the callback can run late.
            lv.post(() -> {
                if (lv != null) {
                    lv.setSelection(0);
                }
            });
        });
        playerView.bindPlayer(category_id, tape_id);
        // Both headers are added before setAdapter, which older ListView versions require. The
        // player is position 0 and the info view is position 1.
        lv.addHeaderView(playerView);
        recordInfoView = new RecordInfoView(this);
        lv.addHeaderView(recordInfoView);


        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                float alpha;
                // Only the first child is checked: when it is the player, alpha grows as the
                // player scrolls up. For example, with the player top at -100 px and 200 dp = 400
                // px, alpha = 100 / 400 = 0.25. Once the player is scrolled off, alpha is 1.
                // Multiplying by 1.f makes the division floating-point.
                View c = view.getChildAt(0);
                if (c == playerView && playerView.getHeight() > 0) {
                    alpha = -playerView.getTop() / (DisplayUtils.dpToPx(200.0F) * 1.f);
                } else {
                    alpha = 1.f;
                }
                setTitleLayout(alpha);
            }

        });


        // Returning true consumes the touch before ListView handles it, so the list ignores
        // touches while full screen is on.
        lv.setOnTouchListener((v, event) -> isListViewCanScroll);


        lv.setAdapter(adapter);
        View flBottomLine = LayoutInflater.from(this).inflate(R.layout.footer_bottom_line, lv, false);
        lv.addFooterView(flBottomLine);
    }

    private void setAdapterCallBack() {
        // The three entries are the sort choices shown by onRefreshRequested, in the order of
        // indexes 0 to 2 below.
        ArrayList<String> items = new ArrayList<>();
        items.add("");
        items.add("");
        items.add("");
        adapter.setCallback(new PostDetailAdapter.PostActionCallback() {
            @Override
            public void onBeforeAction() {

            }

            @Override
            public void onAfterAction() {
                // Scrolls to the info header; the delayed 48 dp upward nudge runs 500 ms later,
                // giving the smooth scroll time to run first.
                lv.smoothScrollToPosition(1);
                lv.postDelayed(() -> scrollUpOffset(), 500);
            }

            private void scrollUpOffset() {
                int offset = DisplayUtils.dpToPx(48.0F);
                lv.scrollBy(0, -offset);
            }

            @Override
            public void onDataChanged() {
            }

            @Override
            public void onReply(PostDetail.DataEntity entity) {
                showReply(entity);
            }

            @Override
            public void onRefreshRequested() {
                EventTracker.trackEvent("", "", "");
                BottomListDialogFragment.showBottomListDialog(getSupportFragmentManager(), "", items, BottomListDialogFragment.ITEM_STYLE_NORMAL,
                        this::onBottomItemSelected);
            }

            // A null choice is ignored. An unmatched text leaves index at -1, keeping the current
            // sort, yet still reloads page 1. Index 1 maps to sort 1 / headType 2, and index 2
            // maps to sort 3 / headType 3.
            private void onBottomItemSelected(DialogFragment fragment, View view, String s) {
                if (s == null) return;
                // map the chosen sort option to an index by its text
                int index = -1;
                switch (s.hashCode()) {
                    case 1246589449:
                        if (s.equals("")) {
                            index = 0;
                        }
                        break;
                    case 811258015:
                        if (s.equals("")) {
                            index = 1;
                        }
                        break;
                    case 808380255:
                        if (s.equals("")) {
                            index = 2;
                        }
                        break;
                }
                switch (index) {
                    case 0:
                        sort = 2;
                        headType = 1;
                        break;
                    case 1:
                        sort = 1;
                        headType = 2;
                        break;
                    case 2:
                        sort = 3;
                        headType = 3;
                        break;
                }
                page = 1;
                // The page-1 path rebuilds the main post from info, so this relies on info having
                // been loaded already.
                loadReply();
                fragment.dismiss();
            }
        });
    }

    private void loadReply() {
        ApiFactory.getPostDetailById(this, tape_id, sort, page).subscribe(new ToastErrorListener() {
            @Override
            public void onNext(Object o) {
                applyReplyPage((PostDetail) o);
            }

            public void applyReplyPage(PostDetail data) {
                super.onNext(data);
                // Page 1 rebuilds the list: replace rows, set the synthetic main post, tag the
                // first row with headType, fetch authors, then refresh. Later pages append rows
                // and scroll 30 dp over 1000 ms so the new rows come into view.
                if (page == 1) {
                    adapter.replaceAll(data.getData());
                    setLzEntity();
                    setAllReply();
                    loadAuthors(data);
                    adapter.notifyDataSetChanged();
                    tvReplyNum.setText(String.format("", data.getReplies()));
                } else {
                    adapter.addAll(data.getData());
                    lv.smoothScrollBy(DisplayUtils.dpToPx(30.0F), 1000);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // The footer spinner is stopped on completion; the null check covers the case
                // where the view is already gone.
                if (pullRefreshView != null) {
                    pullRefreshView.onFooterRefreshComplete();
                }
            }
        });
    }

    private void loadAuthors(PostDetail data) {
        List<PostDetail.DataEntity> dataList = data.getData();
        if (data.getData() == null) {
            return;
        }
        // Builds a comma-separated id list: ids 5 and 7 give ",5,7", and replaceFirst drops the
        // leading comma to leave "5,7". An empty page gives "".
        String authorids = "";
        for (int i = 0; i < dataList.size(); i++) {
            PostDetail.DataEntity entity = dataList.get(i);
            authorids += "," + entity.getAuthorid();
        }
        authorids = authorids.replaceFirst(",", "");
        Activity activity = this;
        // runOnUiThread moves the adapter refresh to the main thread, whichever thread the author
        // callback arrives on.
        PostDetailUtil.loadPostAuthors(activity, authorids, authorMap, () -> activity.runOnUiThread(() -> adapter.notifyDataSetChanged()));
    }

    private void setLzEntity() {
        // Builds a main-post entity from the tape's uid, username and title; both info and its
        // tape info must be non-null here.
        PostDetail.DataEntity lz = new PostDetail.DataEntity();
        PlayerInfo.TapeInfoBean tapeInfo = info.getTape_info();
        lz.setAuthorid(tapeInfo.getUid());
        lz.setAuthor(tapeInfo.getUsername());
        lz.setSubject(tapeInfo.getTitle());
        adapter.setMainPost(lz);
    }

    private void setAllReply() {
        // Gets the first reply row and stamps it with the current headType, so the row reflects
        // the chosen sort; an empty list skips this.
        PostDetail.DataEntity allReply = adapter.getItem(0);
        if (allReply != null) {
            allReply.setHeadType(headType);
        }
    }


    @OnClick({R.id.iv_back, R.id.ll_reply, R.id.iv_wechat, R.id.iv_record, R.id.iv_control})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_reply:
                showReply(null);
                break;
            case R.id.iv_wechat:
                doShare("");
                EventTracker.trackEvent("", "", "");
                break;
            case R.id.iv_record:
                // Passes the story id as a string, or null when the tape info has not arrived yet.
                RecordFragment.launch(RecordPlayerFragment.this, info != null ? info.getTape_info().getStory_id() + "" : null);
                EventTracker.trackEvent("", "", "");
                break;
            case R.id.iv_control:
                // isListViewCanScroll tells the panel whether the player is in full screen; the
                // chosen title selects the action below.
                PlayerPanelMenu.show(this, ivControl, isListViewCanScroll, title -> {
                    switch (title) {
                        case "分享":
                            EventTracker.trackEvent("", "", "");
                            BBSBottomActionDialogFragment.showActionDialog6(getSupportFragmentManager(), (dialogFragment, v, model) -> {
                                switch (model.label) {
                                    case "微信好友":
                                        doShare("");
                                        break;
                                    case "朋友圈":
                                        doShare("");
                                        break;
                                    case "新浪微博":
                                        doShare("");
                                        break;
                                    case "QQ好友":
                                        doShare("");
                                        break;
                                    case "QQ空间":
                                        doShare("");
                                        break;
                                }
                                // After any pick in the share dialog, even one matching no label,
                                // the current audio's tape is sent to getRemoteList with 2.
                                AudioListInfo.ListBean audio = MusicServiceManager.getInstance().getCurrentAudio();
                                if (audio != null) {
                                    ApiFactory.getRemoteList(2, audio.getTape_id()).subscribe(new ErrorObserver<>());
                                }
                                dialogFragment.dismiss();
                            });
                            break;
                        case "定时关闭":
                            SetCloseTimeActivity.launch(this);
                            EventTracker.trackEvent("", "", "");
                            break;
                        case "开启弹幕":
                            // The barrage choice is saved in preferences and also applied to the
                            // live player if one exists.
                            PreferenceStore.setDynamic(true);
                            if (playerView != null) {
                                playerView.setDynamic(true);
                            }
                            break;
                        case "关闭弹幕":
                            PreferenceStore.setDynamic(false);
                            if (playerView != null) {
                                playerView.setDynamic(false);
                            }
                            break;
                        case "举报":
                            // Acts on the audio currently held by MusicServiceManager, which may
                            // differ from tape_id; nothing is sent when no audio is current.
                            AudioListInfo.ListBean audio = MusicServiceManager.getInstance().getCurrentAudio();
                            if (audio != null) {
                                ApiFactory.getRemoteList(3, audio.getTape_id()).subscribe(new ToastErrorListener() {
                                    @Override
                                    public void onNext(Object o) {
                                        showResult((JsonElement) o);
                                    }

                                    public void showResult(JsonElement empty) {
                                        super.onNext(empty);
                                        ToastUtils.showToast("");
                                    }
                                });
                            }
                            break;
                    }
                });
                break;
        }
    }

    private void setTitleLayout(float alpha) {
        // Skips the work when the title alpha already matches or the value lies outside 0..1. A
        // negative value arises when the player top sits below the list top.
        if (CommonUtils.isEqualDouble(tvTitle.getAlpha(), alpha) || alpha < 0 || alpha > 1) {
            return;
        }
        // Below 0.5 the white icons fade out as alpha rises; at 0.25 they sit at 0.75 and the
        // title text alpha is (int)(255 × 0.75) = 191. From 0.5 up, black icons fade in instead.
        if (alpha < .5) {
            ivBack.setImageResource(R.drawable.ic_chevron_left_white_24dp);
            ivBack.setAlpha(1 - alpha);
            ivControl.setImageResource(R.drawable.zly_icon_gd);
            ivControl.setAlpha(1 - alpha);
            tvTitle.setTextColor(Color.argb((int) (255 * (1 - alpha)), 255, 255, 255));
        } else {
            ivBack.setImageResource(R.drawable.ic_chevron_left_black_24dp);
            ivBack.setAlpha(alpha);
            ivControl.setImageResource(R.drawable.zly_icon_gd_black);
            ivControl.setAlpha(alpha);
            tvTitle.setTextColor(Color.argb((int) (255 * alpha), 0, 0, 0));
        }
        vBottomLine.setAlpha(alpha);
        // The bar background gets the same alpha, so at 0.25 its alpha byte is (int)63.75 = 63.
        rlTitle.setBackgroundColor(Color.argb((int) (255 * alpha), 255, 255, 255));
    }

    private void showReply(PostDetail.DataEntity entity) {
        // Replies are refused with a toast when the tape's uploader uid is 0. ll_reply passes
        // null, while adapter replies pass the entity being answered.
        if (info != null && info.getTape_info() != null && info.getTape_info().getUid() == 0) {
            ToastUtils.showToast("该孕迹小程序用户暂未开通评论服务");
            return;
        }
        dialog.show(entity, tape_id, category_id);
    }

    private void doShare(String platform) {
        if (info == null) {
            return;
        }
        // Returns early without info, because the text, cover image and both links come from the
        // tape info plus tape_id.
        String text = "" + PreferenceStore.getUsername() + ""
                + info.getTape_info().getTitle() + "]";
        String imageUrl = info.getTape_info().getCover_pic();
        String url = ServerUrls.yunjiRecordDetailUrl + tape_id;
        String miniUrl = "pages/detail/detail?id=" + tape_id;
        // Only the listed labels map to a target; any other value shares nothing. The first label
        // goes through a mini-program share whose outcome is only logged, and the rest use
        // shareToPlatform with the platform's SDK name.
        switch (platform) {
            case "微信好友":
                ShareUtils.shareToWechatMiniProgram(text, "", imageUrl, url, miniUrl, new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        Log.i("shareMini", hashMap.toString());
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        Log.e("shareMini", throwable.toString());
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        Log.i("shareMini", "cancel");
                    }
                });
                break;
            case "朋友圈":
                ShareUtils.shareToPlatform(RecordPlayerFragment.this, WechatMoments.NAME, text, url, imageUrl, "");
                break;
            case "新浪微博":
                ShareUtils.shareToPlatform(RecordPlayerFragment.this, SinaWeibo.NAME, text, url, imageUrl, "");
                break;
            case "QQ好友":
                ShareUtils.shareToPlatform(RecordPlayerFragment.this, QQ.NAME, text, url, imageUrl, "");
                break;
            case "QQ空间":
                ShareUtils.shareToPlatform(RecordPlayerFragment.this, QZone.NAME, text, url, imageUrl, "");
                break;
        }
    }

    private void setupStatusBar(Activity activity) {
        // Nothing changes before Lollipop. From Lollipop on, content is laid out under a
        // transparent status bar, with dark status icons added from M.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            if (NetworkUtil.shouldUseTranslucentStatus()) {
                StatusBarUtils.setLightStatusBar(activity, true);
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                option = option | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            window.getDecorView().setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            // The padding pushes the title row below the status bar, since the layout flags let
            // content draw beneath it.
            rlTitle.setPadding(0, DisplayUtils.getStatusBarHeight(), 0, 0);
        }
    }
}
