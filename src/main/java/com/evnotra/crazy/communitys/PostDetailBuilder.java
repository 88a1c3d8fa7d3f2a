/*
 * Renders each floor of a community thread as one list row and binds that row's data, header,
 * content blocks and footer actions. The host first gives the builder thread-wide state: the post,
 * vote, reward info, ad position, recommend flag, guess-you-like id and collect listener.
 * onCreateView inflates a row and caches its child views in a ViewHolder. onUpdateView then
 * rebinds that holder for the given position. The first floor also gets the thread's vote, reward,
 * activity, stop-floor, guess-you-like and reward-user sections. Clicks route through
 * PostClickListener by view id, and server actions (like, hide, mark best, tag click) run as
 * RequestTask callbacks that update views or call back into the host activity.
 */
package com.evnotra.crazy.communitys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.ArrayMap;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.SignInActivity;
import com.evnotra.crazy.activity.SongZiLingMiaoIndexActivity;
import com.evnotra.crazy.activity.UserInfoActivity;
import com.evnotra.crazy.entity.Advertise;
import com.evnotra.crazy.entity.PoPost;
import com.evnotra.crazy.entity.PoPostData;
import com.evnotra.crazy.entity.PoSortChoice;
import com.evnotra.crazy.entity.PoVote;
import com.evnotra.crazy.entity.RewardThreadEntity;
import com.evnotra.crazy.fragments.dialog.CommonDialogFragment;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.ImageLoader;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.utils.AdvertiseManager;
import com.evnotra.crazy.utils.AvatarUtil;
import com.evnotra.crazy.utils.BitmapUtil;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.DensityUtil;
import com.evnotra.crazy.utils.DialogUtils;
import com.evnotra.crazy.utils.IntentUtil;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.LogUtil;
import com.evnotra.crazy.utils.LoginUtil;
import com.evnotra.crazy.utils.NetworkUtil;
import com.evnotra.crazy.utils.SPUtil;
import com.evnotra.crazy.utils.StatisticsUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.views.AutoScrollADDisplayer;
import com.evnotra.crazy.views.HtmlTextView;
import com.evnotra.crazy.views.PostGuessYouLikeView;
import com.evnotra.crazy.widget.DefineProgressDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

/**
 * Holds state shared by every row it binds. bindHeader, bindBestButton and the first-floor
 * sections read the post field directly, so setPost has to run before any row is bound.
 */
class PostDetailBuilder extends AbsItemBuilder {
    private Activity activity = null;
    private LayoutInflater inflater = null;
    /**
     * Passed to RequestTask only for the hide and mark-best requests. The like and tag-click
     * requests use a null dialog and run without it.
     */
    private DefineProgressDialog progressDialog = null;
    /**
     * A single dialog instance reused for every edit confirmation. Each edit click replaces its
     * button listener, so the callback always acts on the floor that was clicked last.
     */
    private CommonDialogFragment dialogFragment = null;
    private SPUtil spUtil = null;
    /**
     * Created lazily the first time the ad row is bound. Later binds move this same view between
     * row containers instead of building a new one.
     */
    private AutoScrollADDisplayer adDisplayer;
    /**
     * First entry of the "threadDetail" ad slot. setPost may replace it with the
     * "threadDetail_ivf" slot, and the ad row is only shown while this is non-null.
     */
    private Advertise advertise = null;

    /**
     * Sent with every hide, best, like and reply request. It is also passed to the reply, report,
     * reward, edit and image-browser screens.
     */
    private int threadId;
    private com.evnotra.crazy.https.ImageLoader imageLoader;
    private DisplayImageOptions imageOptions;
    /**
     * Screen width in pixels, placed into each image URL's query so the requested image is sized
     * to the screen.
     */
    private int imageWidth;
    /**
     * 10 * 1000 = 10000. It is appended to the image URL query right after the width.
     */
    private int imageMaxSize;
    private PoPost post = null;
    /**
     * Set by updateRewardInfo. When it is zero the reward text shows the "no reward" string and
     * its click listener is cleared.
     */
    private int rewardCount = 0;
    /**
     * Set by the host. The first floor shows the vote section only when this is non-null and
     * post.special is 1.
     */
    PoVote vote = null;
    /**
     * One list instance kept for the builder's life. updateRewardInfo clears and refills it, and
     * bindRewardSection wraps it in a new adapter on each bind.
     */
    private List<RewardThreadEntity.RewardItem> rewardUsers;
    private OnCollectPostClicked collectListener;

    /**
     * Value 1 enables the ad slot. Value 4 suppresses the stop-floor section on the first floor.
     */
    int displayMode = 0;
    /**
     * Handed to each CommunityVoteItemView built for a floor that has not been voted on yet.
     */
    CommunityVoteItemView.OnVoteListener voteListener = null;
    /**
     * Combined with position 0 to choose the like request's "first" flag, and whether the post
     * subject is passed to the editor.
     */
    boolean canReply = true;
    /**
     * When true, the recommendation count button stays hidden even if the floor has recommended
     * replies.
     */
    private boolean recommendHidden = false;
    /**
     * Defaults to -1, which matches no list position, so no row shows the ad until setAdPosition
     * is called.
     */
    private int adPosition = -1;

    /**
     * Zero disables the guess-you-like block. Any other value is passed, with the three values
     * below, to PostGuessYouLikeView.initData.
     */
    private int guessYouLikeId = 0;
    private int guessPageSize = 4;
    private int guessType = 1;
    private int guessPosition = 3;

    /**
     * Prepares per-screen resources once. The progress dialog, preferences, screen width, image
     * options and default ad slot are all reused by every row.
     */
    PostDetailBuilder(Activity activity, int threadId) {
        this.activity = activity;
        this.progressDialog = DialogUtils.createProgressDialog(activity, null);
        this.spUtil = new SPUtil(activity);
        this.threadId = threadId;
        this.imageWidth = DensityUtil.getScreenWidth(this.activity);
        this.imageMaxSize = 10 * 1000;
        dialogFragment = new CommonDialogFragment();

        rewardUsers = new ArrayList<>();
        imageLoader = com.evnotra.crazy.https.ImageLoader.getInstance();
        // Images are cached in memory and on disk and decoded as RGB_565, two bytes per pixel
        // instead of four for ARGB_8888. The same placeholder drawable is shown while loading and
        // for an empty URI, and a tap-to-load drawable is shown on failure.
        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).showImageOnFail(R.drawable.pic_click).showImageOnLoading(R.drawable.bg_pic_post_detail)
                .showImageForEmptyUri(R.drawable.bg_pic_post_detail).build();

        // Takes the first ad of the "threadDetail" slot. getAdvertise exposes this choice to the
        // host.
        advertise = ListUtils.get(AdvertiseManager.getInstance().getAdvertiseList("threadDetail",0),0);
    }

    /**
     * A non-zero id makes the first floor show the guess-you-like block, but only when the viewer
     * wrote the thread.
     */
    public void setGuessYouLikeId(int offerId){
        guessYouLikeId = offerId;
    }


    /**
     * Must be called before binding, with a non-null post, because typeid is read here and the
     * post is used by every bind step.
     */
    public void setPost(PoPost post) {
        this.post = post;

        // HWSG 类型的帖子使用 threadDetail_ivf 广告位
        if (post.typeid == CommunityPoTheme.TYPE_ID_HWSG) {
            advertise = ListUtils.get(AdvertiseManager.getInstance().getAdvertiseList("threadDetail_ivf",0),0);
        }
    }

    /**
     * The list passes an untyped item. It must be a PoPostData, or the cast throws
     * ClassCastException.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, int position, Object data) {
        return inflateItem(layoutInflater, position, (PoPostData) data);
    }

    /**
     * Rebinds an already inflated row; the view must come from onCreateView so its tag holds a
     * ViewHolder.
     */
    @Override
    public void onUpdateView(View view, int position, Object data) {
        bindItemView(view, position, (PoPostData) data);
    }

    /**
     * Stores the inflater for later use by buildContent, the keyword tags and the special
     * sections. A row must therefore be inflated before any bind uses it. Every child view is
     * looked up once here so rebinding avoids repeated findViewById calls.
     */
    public View inflateItem(LayoutInflater layoutInflater, int i, PoPostData poPostData) {
        this.inflater = layoutInflater;
        // Inflated with a null parent, so the row's root layout parameters come from the list that
        // later attaches it.
        View view = inflater.inflate(R.layout.layout_post_detail_item, null);
        ViewHolder holder = new ViewHolder();
        holder.headerLayout = ViewUtil.findView(view, R.id.post_detail_header_layout);
        holder.subjectText = (TextView)ViewUtil.findView(view, R.id.post_detail_header_content_txt);
        holder.forumButton = (Button)ViewUtil.findView(view, R.id.post_detail_header_fname);
        holder.viewsText = (TextView)ViewUtil.findView(view, R.id.post_detail_header_views);
        holder.specialLayout = (LinearLayout)ViewUtil.findView(view, R.id.post_detail_special_ll);
        holder.authorImage = (ImageView)ViewUtil.findView(view, R.id.post_detail_author_img);
        holder.authorText = (TextView)ViewUtil.findView(view, R.id.post_detail_author_tv);
        holder.timeText = (TextView)ViewUtil.findView(view, R.id.post_detail_time_tv);
        holder.levelText = (TextView)ViewUtil.findView(view, R.id.post_detail_level_tv);
        holder.statusText = (TextView)ViewUtil.findView(view, R.id.post_detail_status_tv);
        holder.floorText = (TextView)ViewUtil.findView(view, R.id.post_detail_floor_tv);
        holder.goFloorText = (TextView)ViewUtil.findView(view, R.id.tv_go_floor);
        holder.planeLayout = ViewUtil.findView(view, R.id.ll_plane);
        holder.quoteLayout = (RelativeLayout)ViewUtil.findView(view, R.id.post_detail_quote_rl);
        holder.quoteAuthorText = (TextView)ViewUtil.findView(view, R.id.post_detail_quote_author_tv);
        holder.quoteContentText = (TextView)ViewUtil.findView(view, R.id.post_detail_quote_content_tv);
        holder.contentLayout = (LinearLayout)ViewUtil.findView(view, R.id.post_detail_content_ll);
        holder.medalContainer = (LinearLayout)ViewUtil.findView(view, R.id.ll_medal_container);
        holder.activityButton = (Button)ViewUtil.findView(view, R.id.post_detail_activity_btn);
        holder.praiseText = (TextView)ViewUtil.findView(view, R.id.post_detail_footer_praise_tv);
        holder.praiseImage = (ImageView)ViewUtil.findView(view, R.id.post_detail_footer_praise_img);
        holder.replyImage = (ImageView)ViewUtil.findView(view, R.id.post_detail_footer_reply_img);
        holder.likeImage = (ImageView)ViewUtil.findView(view, R.id.post_detail_like_img);
        holder.qianglouButton = (Button)ViewUtil.findView(view, R.id.post_detail_qianglou_btn);
        holder.bestImage = (ImageView)ViewUtil.findView(view, R.id.post_detail_best_img);
        holder.reportText = (TextView)ViewUtil.findView(view, R.id.post_detail_floor_report_tv);
        holder.editText = (TextView)ViewUtil.findView(view, R.id.post_detail_floor_edit_tv);
        holder.favText = (TextView) ViewUtil.findView(view, R.id.tv_footer_fav);
        holder.hiddenText = (TextView) ViewUtil.findView(view, R.id.post_detail_floor_hidden_tv);
        holder.praiseLayout = (LinearLayout) ViewUtil.findView(view, R.id.ll_praise);
        holder.tagFlow = (FlowLayout) ViewUtil.findView(view, R.id.fl_tag_view);

        holder.rewardLayout = (LinearLayout) ViewUtil.findView(view, R.id.ll_reward);
        holder.rewardButton = (ImageButton) ViewUtil.findView(view, R.id.ib_reward);
        holder.rewardNumText = (HtmlTextView) ViewUtil.findView(view, R.id.tv_reward_num);
        holder.rewardGrid = (GridView) ViewUtil.findView(view, R.id.gv_reward_user);

        holder.classNameText = (TextView) ViewUtil.findView(view,R.id.tv_class_name);

        holder.loadAllText = (TextView)  ViewUtil.findView(view,R.id.dtv_loadall);

        holder.adContainer = (ViewGroup) ViewUtil.findView(view,R.id.fl_adDisplayer_space);
        holder.guessContainer = (ViewGroup) ViewUtil.findView(view,R.id.fl_guess_youlike_space);
        // bindItemView reads the holder back from this tag, so every row handed to it must have
        // gone through this method.
        view.setTag(holder);
        return view;
    }

    /**
     * Fills one row. buildContent clears contentLayout before bindVoteSection appends the vote
     * view to it, so the vote section must be bound after the content or it would be removed.
     * Every visibility and listener is set on each call because recycled rows keep whatever the
     * previous floor left.
     */
    public void bindItemView(View view, int position, PoPostData data) {
        ViewHolder holder = (ViewHolder)view.getTag();
        bindHeader(position, data, holder);
        bindAuthorAvatar(position, data, holder);
        bindUserLevel(data, holder);
        bindMedals(data, holder);

        holder.authorText.setText(data.author);
        holder.statusText.setText(data.field);
        holder.timeText.setText(DateUtil.formatReadable(data.timestamp));
        // The floor number is turned into text with string concatenation.
        holder.floorText.setText(data.floor + "");
        // INVISIBLE rather than GONE keeps the number's space in the layout when the floor is 0.
        holder.floorText.setVisibility(data.floor != 0 ? View.VISIBLE : View.INVISIBLE);
        buildContent(holder, holder.contentLayout, data.message);

        holder.replyImage.setOnClickListener(new PostClickListener(data, position));
        // Replying to a specific floor is offered only on later floors written by someone else.
        boolean shouldReplyFloor = !data.isFirstFloor() && !isSelfPost(data);
        holder.replyImage.setVisibility(shouldReplyFloor ? View.VISIBLE : View.GONE);

        holder.reportText.setOnClickListener(new PostClickListener(data,position));
        // Authors get no report action on their own floors.
        holder.reportText.setVisibility(isSelfPost(data) ? View.GONE : View.VISIBLE);//不能举报自己的帖子

        // The hide toggle is shown only to the floor's author. Its click handler sends the
        // opposite of this hidden state.
        boolean hidden = data.hasHiddened();
        holder.hiddenText.setVisibility(isSelfPost(data) ? View.VISIBLE : View.GONE);
        holder.hiddenText.setText(hidden ? "" : "");
        holder.hiddenText.setOnClickListener(new PostClickListener(data, position));

        // Editing is offered only to the author, and only while the floor is not hidden.
        boolean canEdit = isSelfPost(data) && !hidden;
        holder.editText.setVisibility(canEdit ? View.VISIBLE : View.GONE);
        holder.editText.setOnClickListener(new PostClickListener(data, position));

        bindPraiseButton(position, data, holder);

        holder.qianglouButton.setVisibility(data.isRewardFloor() ? View.VISIBLE : View.GONE);

        bindKeywords(data, holder);

        bindBestButton(position, data, holder);

        // String.valueOf turns a null title into the text "null". The next line hides the view
        // whenever the title is null or empty, so that text is never visible.
        holder.classNameText.setText(String.valueOf(data.getClassTitle()));
        holder.classNameText.setVisibility(TextUtils.isEmpty(data.getClassTitle()) ? View.GONE : View.VISIBLE);

        //显示有多少条推荐
        if(!recommendHidden && data.recommondReplyCount > 0){
            holder.loadAllText.setText(""+post.recommend.size() + "");
            holder.loadAllText.setOnClickListener(new PostClickListener(data,position));
            holder.loadAllText.setVisibility(View.VISIBLE);
        }else {
            holder.loadAllText.setVisibility(View.GONE);
        }

        //收藏功能
        int favId = data.isFavorite() ? R.drawable.community_icon_collect_yellowstar : R.drawable.community_icon_collect_yellowstar_un;
        holder.favText.setCompoundDrawablesWithIntrinsicBounds(favId, 0, 0, 0);
        holder.favText.setText(data.isFavorite() ? "" : "");
        holder.favText.setOnClickListener(new PostClickListener(data, position));
        boolean isSelfPost = isSelfPost(data);
        // Collecting is offered only on the first floor, and only to viewers who did not write the
        // thread.
        boolean shouldShowFavorite = data.isFirstFloor() && !isSelfPost;
        holder.favText.setVisibility(shouldShowFavorite ? View.VISIBLE : View.GONE);

        // 处理第一楼的特殊回复内容
        if(data.isFirstFloor()){
            holder.planeLayout.setVisibility(View.GONE);
            // special value 1 marks a vote thread, and the section also needs the vote data set by
            // the host.
            if(1 == post.special && vote != null){
                bindVoteSection(holder);
            }
            if(post.is_special){
                bindRewardInfo(holder);
            }
            if(4 == post.special){
                bindActivitySection(holder);
            }
            // Tests bit value 4 of the status flags. Status 5 (binary 101) gives 5 & 4 = 4 and the
            // section is shown; status 3 (binary 011) gives 0 and it is skipped.
            if(4 == (post.status & 4) && 4 != displayMode){
                bindStopFloorSection(holder);
            }
            if(guessYouLikeId != 0 && isSelfPost){
                // A new guess view is built on each bind. Clearing the container first keeps
                // recycled rows from stacking several copies.
                PostGuessYouLikeView youLikeView = new PostGuessYouLikeView(activity);
                youLikeView.initData(guessYouLikeId,guessPageSize,guessType,guessPosition);
                holder.guessContainer.removeAllViews();
                holder.guessContainer.addView(youLikeView);
                holder.guessContainer.setVisibility(View.VISIBLE);
            }
            // 悬赏只有在第一楼显示
            bindRewardSection(position, data, holder);
        } else {
            // 其他楼不显示所有的特殊回复内容
            holder.specialLayout.setVisibility(View.GONE);
            // Only these three containers are hidden for later floors; the first floor's tags and
            // other controls handle their own visibility.
            holder.planeLayout.setVisibility(View.GONE);
            holder.rewardLayout.setVisibility(View.GONE);
        }

        /*广告逻辑*/
        boolean showADSpace = adPosition == position && advertise != null && 1 == displayMode;

        holder.adContainer.setVisibility(showADSpace ? View.VISIBLE : View.GONE);
        if(showADSpace){
            // The first ad bind creates the displayer with full width and wrapped height and hands
            // it the ad once.
            if(adDisplayer == null){
                adDisplayer = new AutoScrollADDisplayer(activity);
                ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                adDisplayer.setLayoutParams(params);
                holder.adContainer.addView(adDisplayer);
                adDisplayer.setAdvertise(advertise);
            }else{//多次复用
                // A View can have only one parent, and addView throws IllegalStateException
                // otherwise. The displayer is detached from its previous row before joining this
                // one.
                ViewGroup group = (ViewGroup)adDisplayer.getParent();
                if(group != null){
                    group.removeView(adDisplayer);
                }
                holder.adContainer.addView(adDisplayer);
            }
        }else{
            // Clears the container so a recycled row that once held the ad does not keep showing
            // it.
            holder.adContainer.removeAllViews();
        }
    }

    /**
     * Always shows the reward block on the first floor. The count text opens the reward detail
     * screen only when rewardCount is above zero, and the reward button always opens the reward
     * screen.
     */
    private void bindRewardSection(int position, PoPostData data, ViewHolder holder) {
        holder.rewardLayout.setVisibility(View.VISIBLE);
        String info = rewardCount > 0 ? activity.getString(R.string.reward_user_num, rewardCount + "") : activity.getString(R.string.reward_user_num_no);
        holder.rewardNumText.setHtmlText(info);
        holder.rewardNumText.setOnClickListener(rewardCount > 0 ? new PostClickListener(data,position) : null); // 禁动
        holder.rewardButton.setOnClickListener(new PostClickListener(data,position));
        if(rewardUsers.size() > 0){
            holder.rewardGrid.setVisibility(View.VISIBLE);
            // A new adapter wraps the shared rewardUsers list on each bind. The list is refilled
            // only through updateRewardInfo.
            UserRewardAdapter adapter = new UserRewardAdapter(activity,rewardUsers);
            holder.rewardGrid.setAdapter(adapter);
            setupRewardGrid(holder.rewardGrid);
            holder.rewardGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Reads the tapped reward entry from the adapter and opens that user's
                    // profile. A null entry is ignored.
                    RewardThreadEntity.RewardItem rewardItem = (RewardThreadEntity.RewardItem) parent.getItemAtPosition(position);
                    if(rewardItem != null){
                        // Jump to UserInfoActivity
                        UserInfoActivity.lanuch(activity,rewardItem.uid);
                    }
                }
            });
        }else{
            holder.rewardGrid.setVisibility(View.GONE);
        }
    }

    /**
     * Sizes the reward grid to fit its users at six per row in 48dp cells. For 8 users, rows =
     * ceil(8 / 6) = 2 and height is 2 × 48dp, with 6 columns in a 280dp width. For 4 users, rows =
     * 1 and width is 4 × 48dp with 4 columns. It is only called when the list is non-empty, so the
     * column count is never 0.
     */
    private void setupRewardGrid(GridView gridView) {
        int numColumns;
        int columnWidth;
        // The cast to double keeps the division fractional so ceil can round up; integer division
        // would give 8 / 6 = 1.
        int rows = (int) Math.ceil((double)rewardUsers.size() / 6);
        int verticalSpace = DensityUtil.dip2px(activity,48.0F) * rows;

        // The cast requires the grid's parent in the layout to be a LinearLayout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) gridView.getLayoutParams();
        lp.height = verticalSpace;

        if(rewardUsers.size() < 6){
            numColumns = rewardUsers.size();
            columnWidth = DensityUtil.dip2px(activity,48.0F);
            lp.width = numColumns * columnWidth;

            gridView.setNumColumns(numColumns);
        }else{
            numColumns = 6;
            lp.width = DensityUtil.dip2px(activity,280.0F);
            gridView.setNumColumns(numColumns);
        }

        gridView.setLayoutParams(lp);
    }

    /**
     * Shows the mark-best button only on a reward thread (is_special) that has no best answer yet.
     * The viewer must be the thread author and must not be the author of this floor, so the author
     * picks someone else's reply.
     */
    private void bindBestButton(int position, PoPostData data, ViewHolder holder) {
        boolean hasnBestPost = post.best == null;
        boolean isAuthor = post.authorid == spUtil.getUid();
        boolean shouldShowBestButton = (post.is_special && hasnBestPost && !isSelfPost(data) && isAuthor);
        holder.bestImage.setOnClickListener(new PostClickListener(data, position));

        holder.bestImage.setVisibility(shouldShowBestButton ? View.VISIBLE : View.GONE);
    }


    /**
     * Hides the special and plane containers and appends the vote view to the content block below
     * the floor's text. A viewer who has not voted gets the interactive view, told whether the
     * viewer is the thread author. Otherwise a read-only result view is shown.
     */
    private void bindVoteSection(ViewHolder holder) {
        holder.specialLayout.setVisibility(View.GONE);
        holder.planeLayout.setVisibility(View.GONE);
        View view = null;
        if(vote.data.voted == PoVote.STATUS_NOT_VOTED){
            CommunityVoteItemView itemView= new CommunityVoteItemView(activity,vote, post.authorid == spUtil.getUid());
            view = itemView.getView();
            itemView.voteListener = voteListener;
        }else{
            VoteResultView resultView = new VoteResultView(activity,vote);
            view = resultView.getView();
        }
        holder.contentLayout.addView(view);
    }

    /**
     * Tags appear only on the first floor and only when the post has keywords. The flow layout is
     * cleared first so a rebind does not duplicate the tags.
     */
    private void bindKeywords(PoPostData data, ViewHolder holder) {
        boolean shouldShowKeyword = data.isFirstFloor() && ListUtils.isNotEmpty(post.keywords);
        if(shouldShowKeyword){
            holder.tagFlow.removeAllViews();
            holder.tagFlow.setVisibility(View.GONE);
            addKeywordTags(holder.tagFlow, post.keywords);
            holder.tagFlow.setVisibility(View.VISIBLE);
        }else{
            holder.tagFlow.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the like count, with zero shown as no number. Visitors are sent to login. Signed-in
     * users see a fading, rising like image and trigger likePost. The like controls are hidden on
     * the first floor.
     */
    private void bindPraiseButton(final int position, final PoPostData data, final ViewHolder holder) {
        holder.praiseText.setText(data.useful == 0 ? "" : String.valueOf(data.useful));
        holder.praiseImage.setImageResource(data.isMyUseful() ? R.drawable.community_btn_like_d : R.drawable.community_btn_like);
        holder.praiseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsUtil.onEvent("", "社区帖子详情页", "");
                if(spUtil.isVisitor()) {
                    LoginUtil.startLogin(activity, true);
                } else {
                    holder.likeImage.setVisibility(View.VISIBLE);
                    // Both animate() calls return the same ViewPropertyAnimator, so the fade to
                    // alpha 0 and the 30px upward move run together over 1000ms.
                    holder.likeImage.animate().alpha(0).setDuration(1000);
                    holder.likeImage.animate().translationY(-30).setDuration(1000);
                    // The "first" flag sent to the server is 1 only for position 0 while canReply
                    // is true, and 0 otherwise.
                    likePost(data.pid, data, position == 0 && canReply ? 1 : 0, holder.praiseText, holder.praiseImage, holder.likeImage);
                }
            }
        });
        holder.praiseLayout.setVisibility(data.isFirstFloor() ? View.GONE : View.VISIBLE);
    }

    /**
     * Compares the logged-in user id with the floor's author id. Visitors match only if their
     * stored uid equals the author's.
     */
    private boolean isSelfPost(PoPostData poPostData) {
        return spUtil.getUid() == poPostData.authorid;
    }

    /**
     * Clears old medals before adding one view per medal. A null or empty medal list leaves the
     * container empty.
     */
    private void bindMedals(PoPostData poPostData, ViewHolder holder) {
        holder.medalContainer.removeAllViews();
        if(poPostData.medal != null && !poPostData.medal.isEmpty()) {
            for(PoPostData.Medal medal : poPostData.medal) {
                View medalView = createMedalView(medal);
                holder.medalContainer.addView(medalView);
            }
        }
    }

    /**
     * The avatar tap opens the author's profile. Loading passes the hat image and flag so the
     * avatar can be shown with its hat.
     */
    private void bindAuthorAvatar(int i, PoPostData poPostData, ViewHolder holder) {
        holder.authorImage.setOnClickListener(new PostClickListener(poPostData, i));
        ImageLoader.displayAvatar(AvatarUtil.getAvatarUrl(poPostData.authorid),poPostData.getHat_avatar(),holder.authorImage,poPostData.isPuthat());
    }

    /**
     * A usergroup level of -1 or below, or a missing usergroup, shows no level. Otherwise the
     * level number is followed by the suffix in level.
     */
    private void bindUserLevel(PoPostData poPostData, ViewHolder holder) {
        String level = "";
        if(TextUtils.isEmpty(poPostData.field)) {
            level = "";
        }

        if(poPostData.usergroup != null) {
            String levelStr = poPostData.usergroup.lv > -1 ? poPostData.usergroup.lv + level : "";
            holder.levelText.setText(levelStr);
        } else {
            holder.levelText.setText("");
        }
    }

    /**
     * The header is visible only on position 0, but its texts and listener are set on every row so
     * recycled rows stay consistent.
     */
    private void bindHeader(int i, PoPostData poPostData, ViewHolder holder) {
        holder.headerLayout.setVisibility(i == 0 ? View.VISIBLE : View.GONE);
        holder.subjectText.setText(post.subject);
        holder.subjectText.setLineSpacing(1, 1.2f);
        // The forum name is run through ListUtils.decode before display; tapping it opens that
        // forum's post list.
        holder.forumButton.setText(ListUtils.decode(post.fname));
        holder.forumButton.setOnClickListener(new PostClickListener(poPostData, i));
        holder.viewsText.setText(String.valueOf(post.views));
    }

    /**
     * Adds one leading label at 12sp, vertically centred, then one tag per keyword. Each child
     * gets its own LayoutParams object, so margins and gravity set for one tag do not affect
     * another.
     */
    private void addKeywordTags(FlowLayout flowLayout, List<PoPost.KeyWord> keywords) {
        FlowLayout.LayoutParams lp = createTagLayoutParams();
        lp.setGravity(Gravity.CENTER_VERTICAL);
        TextView tv = new TextView(activity);
        tv.setText("");
        tv.setTextColor(Color.parseColor(""));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        flowLayout.addView(tv,lp);
        for (PoPost.KeyWord keyword : keywords) {
            lp = createTagLayoutParams();
            flowLayout.addView(createKeywordTag(keyword, flowLayout),lp);
        }
    }

    private FlowLayout.LayoutParams createTagLayoutParams(){
        FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);
        // Margins are raw pixels, not dp: 20px above and 20px to the right of each tag.
        lp.setMargins(0,20,20,0);
        return lp;
    }

    /**
     * Inflates the tag from a layout with the flow layout as parent but not attached, so layout
     * attributes apply before the caller adds it. The tap sends a tag-click report in the
     * background without waiting for it. Keyword type 0 then opens the linked thread by tid, and
     * any other type opens its URL.
     */
    private View createKeywordTag(final PoPost.KeyWord keyWord, FlowLayout flowLayout) {
        TextView view = (TextView) inflater.inflate(R.layout.l_post_tag_view, flowLayout, false);
        view.setHeight(DensityUtil.dip2px(activity,28.0F));
        view.setText(keyWord.keyword);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RequestTask requestTask = new RequestTask(null);
                requestTask.execute(activity, new RequestCallback() {
                    @Override
                    public String requestHttp() {
                        ArrayMap<String, String> map = new ArrayMap<>(1);
                        map.put("", keyWord.id);
                        return HttpClient.getInstance(activity.getApplicationContext()).doPost(ApiUrls.TAG_CLICK, map);
                    }

                    @Override
                    public boolean onError(int errorCode, String error) {
                        return true;
                    }
                });

                if(keyWord.type == 0) {
                    IntentUtil.openPostDetail(activity, keyWord.tid);
                } else {
                    IntentUtil.openUrl(activity, keyWord.url);
                }
            }
        });
        return view;
    }

    /**
     * Takes effect on the next bind of the first floor. entity.list must be non-null, since addAll
     * throws NullPointerException on null.
     */
    void updateRewardInfo(RewardThreadEntity entity){
        rewardCount = entity.count;
        rewardUsers.clear();
        rewardUsers.addAll(entity.list);
    }

    /**
     * Builds a text badge: white 9sp text on a rounded background in the medal's colour. Padding
     * is 4dp left and right and 2dp top and bottom, with a 2dp gap to the next medal.
     */
    private View createTextMedal(PoPostData.Medal medal) {
        TextView medalView = new TextView(activity);
        Drawable drawable = createMedalBackground(medal.bgcolor);
        medalView.setBackgroundDrawable(drawable);
        medalView.setText(medal.name);
        medalView.setTextColor(Color.WHITE);
        medalView.setTextSize(9);

        int padding = DensityUtil.dip2px(activity, 2.0F);
        medalView.setPadding(padding * 2, padding, padding * 2, padding);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, padding, 0);
        medalView.setLayoutParams(lp);

        return medalView;
    }

    /**
     * Medals with no background colour are drawn from their image; all others become text badges.
     */
    private View createMedalView(PoPostData.Medal medal) {
        return TextUtils.isEmpty(medal.bgcolor) ? createImageMedal(medal) : createTextMedal(medal);
    }

    /**
     * Builds an image badge. A tap opens crazy_url when present. Otherwise redirect code 4 opens
     * SongZiLingMiaoIndexActivity, code 5 opens SignInActivity, and any other non-zero code does
     * nothing.
     */
    private View createImageMedal(final PoPostData.Medal medal) {
        ImageView view = new ImageView(activity);
        int padding = DensityUtil.dip2px(activity, 2.0F);
        ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((LinearLayout.LayoutParams) lp).setMargins(0, 0, padding, 0);
        view.setLayoutParams(lp);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsUtil.onEvent("", "", "");
                if(!TextUtils.isEmpty(medal.crazy_url)) {
                    IntentUtil.openUrl(activity, medal.crazy_url);
                } else if(medal.crazy_redirect != 0) {
                    Intent intent = null;
                    switch(medal.crazy_redirect) {
                        case 4:
                            intent = new Intent(activity, SongZiLingMiaoIndexActivity.class);
                            break;
                        case 5:
                            intent = new Intent(activity, SignInActivity.class);
                    }
                    if(intent != null) {
                        activity.startActivity(intent);
                    }
                }
            }
        });

        // Transparent drawables are used for placeholder, error and fallback, so a missing image
        // leaves only the 2dp margin.
        ImageLoader.getInstance().load(medal.image).placeholder(R.drawable.bg_transparent)
                .error(R.drawable.bg_transparent).fallback(R.drawable.bg_transparent)
                .into(view, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        if (bitmap != null) {
                            int height = DensityUtil.dip2px(activity, 15.0F);
                            // Scales the badge to 15dp height and keeps the aspect ratio with
                            // integer maths. At 3x density the height is 45px, so a 60×20 bitmap
                            // gets width 45 × 60 / 20 = 135px.
                            int width = height * bitmap.getWidth() / bitmap.getHeight();
                            ViewGroup.LayoutParams lp = view.getLayoutParams();
                            lp.height = height;
                            lp.width = width;
                            view.setLayoutParams(lp);
                            ((ImageView) view).setImageBitmap(bitmap);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                    }
                });

        return view;
    }

    /**
     * Builds a rounded background with a 12px corner radius. Color.parseColor accepts forms such
     * as #RRGGBB or #AARRGGBB and throws IllegalArgumentException for text it cannot parse.
     */
    private Drawable createMedalBackground(String str) {
        if (TextUtils.isEmpty(str))
            str = "";
        PaintDrawable drawable = new PaintDrawable(Color.parseColor(str));
        drawable.setCornerRadius(12);
        return drawable;
    }

    /**
     * Rebuilds the floor's content in message order. Text and smilies become text views, img
     * entries become images, and url entries become a button or an underlined link. A quote fills
     * the separate quote block instead of the content list. imageList gathers this floor's image
     * URLs in order for the image browser.
     */
    private void buildContent(ViewHolder viewHolder,LinearLayout contentLayout, List<PoPostData.PostMessage> messageBeans) {
        try {
            contentLayout.removeAllViews();
            viewHolder.quoteLayout.setVisibility(View.GONE);

            ArrayList<String> imageList = new ArrayList<>();
            for(final PoPostData.PostMessage postMessage : messageBeans) {
                // A message with no type ends the whole build, so later messages of this floor are
                // not shown.
                if(TextUtils.isEmpty(postMessage.type)) {
                    return;
                }
                if("text".equals(postMessage.type) || "smilies".equals(postMessage.type)) {
                    TextView postView = (TextView) inflater.inflate(R.layout.items_post_textview, contentLayout, false);
                    postView.setText(postMessage.content);
                    postView.setLineSpacing(1, 1.2f);
                    contentLayout.addView(postView);
                } else if(postMessage.type.equals("img")) {
                    addImageMessage(contentLayout, imageList, postMessage);
                } else if("url".equals(postMessage.type)) {
                    if(postMessage.isBtn()) {
                        TextView btn = (TextView) inflater.inflate(R.layout.items_post_textview_btnstyle, contentLayout, false);
                        String btnText = TextUtils.isEmpty(postMessage.btn_content) ? "" : postMessage.btn_content;
                        btn.setText(btnText);
                        btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                IntentUtil.openUrl(activity, postMessage.url);
                                StatisticsUtil.onEvent("", "", "活动链接-按钮");
                            }
                        });
                        contentLayout.addView(btn);
                    } else {
                        TextView postView = (TextView) inflater.inflate(R.layout.items_post_textview, contentLayout, false);
                        setLinkText(postView, postMessage.content, postMessage.url);
                        contentLayout.addView(postView);
                    }
                } else if("quote".equals(postMessage.type)) {
                    bindQuoteMessage(viewHolder, postMessage);
                }
            }
        } catch (Exception e) {
            Log.e("PostDetailBuilder", "build content is error. ==> " + e.toString());
        }
    }

    /**
     * Adds one image to the floor. On Wi-Fi it loads straight away; otherwise it shows only a
     * disk-cached copy, or the tap-to-load drawable. A tap on an uncached image loads it with a
     * spinner. A tap on a cached image opens the browser over every image of this floor.
     */
    private void addImageMessage(LinearLayout contentLayout, final ArrayList<String> imageList, final PoPostData.PostMessage postMessage) {
        // The raw URL without the size query is stored. imageList is shared by all images of this
        // floor and keeps growing as later images are added, so the browser later sees the full
        // list.
        imageList.add(postMessage.content);
        RelativeLayout imageParent = (RelativeLayout) inflater.inflate(R.layout.items_post_imageview, contentLayout, false);
        final ImageView imageView = (ImageView) imageParent.findViewById(R.id.iv_content);
        final ProgressBar progressBar = (ProgressBar) imageParent.findViewById(R.id.progressBar);

        // The query carries the screen width and imageMaxSize. The click handler recovers the raw
        // URL by cutting at the first "?".
        final String imageUrl = postMessage.content + "?" + "imageView/2/w/"+ imageWidth + "" + imageMaxSize;
        if(NetworkUtil.isWifiConnected(activity)) {
            imageLoader.displayImage(imageUrl, imageView, imageOptions);
        } else {
            Bitmap bitmap = loadCachedBitmap(imageUrl);
            if(bitmap == null) {
                imageView.setImageResource(R.drawable.pic_click);
            } else {
                imageView.setImageBitmap(bitmap);
            }
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checking the disk cache on each tap decides between loading the image now and
                // opening the browser.
                Bitmap cacheBitmap = loadCachedBitmap(imageUrl);
                if (cacheBitmap == null) {
                    imageLoader.displayImage(imageUrl, imageView, imageOptions, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            if (progressBar != null) {
                                progressBar.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            if (progressBar != null) {
                                progressBar.setVisibility(View.GONE);
                            }
                            ((ImageView)view).setImageBitmap(loadedImage);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
                            if (progressBar != null) {
                                progressBar.setVisibility(View.GONE);
                            }
                        }
                    });
                } else {
                    Intent intent = new Intent(activity, ImageBrowerActivity.class);
                    intent.putStringArrayListExtra("extra_data", imageList);
                    String cn = imageUrl.substring(0, imageUrl.indexOf("?"));
                    // For images A and B, tapping B gives cn = B and index 1. When the raw URL is
                    // not found, index 1 is used.
                    int currentIndex = -1 == imageList.indexOf(cn) ? 1 : imageList.indexOf(cn);
                    intent.putExtra("extra_data_2", currentIndex);
                    intent.putExtra("extra_boolean", false);
                    intent.putExtra("extra_data_3", post);
                    intent.putExtra("extra_data_4", threadId);
                    // Request code 112 lets the host recognise the image browser's result in
                    // onActivityResult.
                    activity.startActivityForResult(intent, 112);
                }
            }
        });

        contentLayout.addView(imageParent);
    }

    /**
     * Shows the quote block. With a newline, the first line is the quoted author and the second
     * line the quoted text. split with limit -1 keeps trailing empty parts, so "a\n" gives ["a",
     * ""]. Without a newline, the author line is hidden and the whole text is the body.
     */
    private void bindQuoteMessage(ViewHolder viewHolder, final PoPostData.PostMessage postMessage) {
        viewHolder.quoteLayout.setVisibility(View.VISIBLE);
        viewHolder.goFloorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsUtil.onEvent("", "社区帖子详情页", "");
                // Opens the quoted floor using the tid and pid stored on the quote message.
                IntentUtil.openPostFloor(activity, postMessage.tid, postMessage.pid);
            }
        });
        if(postMessage.content.contains("\n")) {
            String[] arrayOfString = postMessage.content.split("\n", -1);
            if(arrayOfString.length > 0) {
                viewHolder.quoteAuthorText.setVisibility(View.VISIBLE);
                viewHolder.quoteAuthorText.setText(arrayOfString[0]);
                viewHolder.quoteContentText.setText(arrayOfString[1]);
            }
        } else {
            viewHolder.quoteAuthorText.setVisibility(View.GONE);
            viewHolder.quoteContentText.setText(postMessage.content);
        }
    }

    /**
     * Looks up the disk cache by the full sized URL including its query. Returns null when no file
     * is cached, and otherwise whatever BitmapUtil.decodeFile returns.
     */
    private Bitmap loadCachedBitmap(String imageUrl) {
        File file = DiskCacheUtils.findInCache(imageUrl, imageLoader.getDiskCache());
        Bitmap bitmap = null;
        if(file != null && file.exists()) {
            bitmap = BitmapUtil.decodeFile(file.getAbsolutePath());
        }
        return bitmap;
    }

    /**
     * Replaces the special container with the activity's optional cover image and its info rows
     * from buildActivityChoices. It always shows the join button. An expired activity only changes
     * the button text; otherwise a tap opens CommunityJoinActivity with the activity's tid.
     */
    private void bindActivitySection(ViewHolder viewHolder) {
        viewHolder.specialLayout.removeAllViews();
        viewHolder.specialLayout.setVisibility(View.VISIBLE);
        viewHolder.planeLayout.setVisibility(View.VISIBLE);
        viewHolder.specialLayout.setOrientation(LinearLayout.VERTICAL);
        if(!TextUtils.isEmpty(post.activity.attachurl)) {
            RelativeLayout imageParent = (RelativeLayout) inflater.inflate(R.layout.items_post_imageview, viewHolder.specialLayout, false);
            ImageView imageView = (ImageView) imageParent.findViewById(R.id.iv_content);
            ImageLoader.getInstance().load(post.activity.attachurl)
                    .error(R.drawable.bg_pic_post_detail).placeholder(R.drawable.bg_pic_post_detail)
                    .into(imageView);
            viewHolder.specialLayout.addView(imageParent);
        }
        List<PoSortChoice> activityChoices = buildActivityChoices();
        addChoiceRows(viewHolder, activityChoices);
        viewHolder.activityButton.setVisibility(View.VISIBLE);
        if(post.activity.isActivityExpired()) {
            viewHolder.activityButton.setText("");
        } else {
            viewHolder.activityButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, CommunityJoinActivity.class);
                    intent.putExtra("extra_data", post.activity.tid);
                    activity.startActivity(intent);
                    StatisticsUtil.onEvent("", "社区帖子详情页", "");
                }
            });
        }
    }

    /**
     * Replaces the special container with the stop-floor rows from buildRewardChoices.
     */
    private void bindStopFloorSection(ViewHolder holder){
        LogUtil.log("test","");
        holder.specialLayout.removeAllViews();
        holder.specialLayout.setVisibility(View.VISIBLE);
        holder.planeLayout.setVisibility(View.VISIBLE);
        holder.specialLayout.setOrientation(LinearLayout.VERTICAL);
        List<PoSortChoice> activityChoices = buildRewardChoices();
        addChoiceRows(holder, activityChoices);
    }

    /**
     * Replaces the special container with the reward summary. The price is shown as an absolute
     * value together with that value divided by 5 in integer maths: a price of -50 shows 50 and
     * 10, and 12 shows 12 and 2. The solved icon and the unsolved hint both depend on whether a
     * best answer exists.
     */
    private void bindRewardInfo(ViewHolder holder) {
        holder.specialLayout.removeAllViews();
        holder.specialLayout.setVisibility(View.VISIBLE);
        holder.planeLayout.setVisibility(View.VISIBLE);
        // 信息布局加载显示
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.layout_post_reward_item, holder.specialLayout, false);
        TextView jindouTxt = (TextView) ViewUtil.findView(view, R.id.post_detail_jindou_tv);
        ImageView solveImg = (ImageView) ViewUtil.findView(view, R.id.post_detail_solve_no_img);
        TextView contentTxt = (TextView) ViewUtil.findView(view, R.id.post_detail_reward_info_tv);

        jindouTxt.setText(activity.getString(R.string.post_detail_reward_jindou, Math.abs(post.price) + "", Math.abs(post.price) / 5 + ""));
        solveImg.setImageResource(post.best == null ? R.drawable.post_solve_no : R.drawable.post_solve_yes);
        contentTxt.setVisibility(post.best == null ? View.VISIBLE : View.GONE);
        holder.specialLayout.addView(view);
    }

    /**
     * Appends one name/value row per choice after whatever the special container already holds. An
     * empty name hides the name column so the value stands alone.
     */
    private void addChoiceRows(ViewHolder viewHolder, List<PoSortChoice> activityChoices) {
        for(PoSortChoice choice : activityChoices) {
            LinearLayout rowLayout = (LinearLayout) inflater.inflate(R.layout.layout_post_activity_item, viewHolder.specialLayout, false);
            TextView nameText = (TextView) rowLayout.findViewById(R.id.activity_name_txt);
            TextView valueText = (TextView) rowLayout.findViewById(R.id.activity_value_txt);
            nameText.setText(choice.k);
            nameText.setVisibility(TextUtils.isEmpty(choice.k) ? View.GONE : View.VISIBLE);
            valueText.setText(choice.v);
            viewHolder.specialLayout.addView(rowLayout);
        }
    }

    /**
     * Makes the whole text one clickable span that opens the URL. append adds to the view's
     * existing text, and here the view was just inflated. LinkMovementMethod is needed for the
     * TextView to pass taps to the span.
     */
    private void setLinkText(TextView textView, String s, String s2) {
        SpannableString spannableString = new SpannableString(s);
        spannableString.setSpan(new LinkSpan(s2), 0, s.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.append(spannableString);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * Opens its URL on tap and records a link event. An empty URL makes the tap do nothing.
     */
    private class LinkSpan extends ClickableSpan {
        private String url;

        LinkSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View view) {
            if (!TextUtils.isEmpty(url)) {
                IntentUtil.openUrl(activity, url);
                StatisticsUtil.onEvent("", "", "活动链接-下划线");
            }
        }
    }

    /**
     * Child views found once in inflateItem and reused on every bind of the same row.
     */
    private class ViewHolder {
        private View headerLayout = null;
        private TextView subjectText = null;
        private Button forumButton = null;
        private TextView viewsText = null;
        private LinearLayout specialLayout = null;
        private ImageView authorImage = null;
        private TextView authorText = null;
        private TextView levelText = null;
        private TextView goFloorText = null;
        private TextView statusText = null;
        private TextView timeText = null;
        private TextView floorText = null;
        private RelativeLayout quoteLayout = null;
        private LinearLayout medalContainer = null;
        private View planeLayout = null;
        private TextView quoteAuthorText = null;
        private TextView quoteContentText = null;
        private LinearLayout contentLayout = null;
        private Button activityButton = null;
        private TextView praiseText = null;
        private ImageView praiseImage = null;
        private ImageView replyImage = null;
        private ImageView likeImage = null;
        private Button qianglouButton = null;
        private ImageView bestImage = null;
        private TextView reportText = null;
        private TextView hiddenText = null;
        private TextView editText = null;
        private TextView favText = null;
        private ViewGroup adContainer = null;
        private FlowLayout tagFlow = null;
        private LinearLayout praiseLayout;

        private LinearLayout rewardLayout = null;
        private ImageButton rewardButton = null;
        private HtmlTextView rewardNumText = null;
        private GridView rewardGrid = null;

        private TextView classNameText;
        private TextView loadAllText;
        private ViewGroup guessContainer;
    }

    /**
     * One listener type shared by many row views; onClick picks the action by the clicked view's
     * id. Each instance captures the floor data and list position from the bind that created it.
     */
    private class PostClickListener implements View.OnClickListener {
        private PoPostData data = null;
        private int position;

        PostClickListener(PoPostData data, int position) {
            this.data = data;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.dtv_loadall:
                    StatisticsUtil.onEvent("","","");
                    ((CommunityPostDetailActivity)activity).exportRecommend();
                    break;
                case R.id.tv_reward_num:
                    RewardDetailActivity.launch(activity,threadId,post.authorid,post.author,post.subject);
                    break;
                case R.id.post_detail_header_fname:
                    CommunityPostListActivity.launch(activity, data.fid);
                    break;
                case R.id.post_detail_author_img:
                    StatisticsUtil.onEvent("", "", "点击头像(进入个人页)");
                    UserInfoActivity.lanuch(activity, data.authorid);
                    break;
                case R.id.post_detail_best_img:
                    MobclickAgent.onEvent(activity, "");
                    updatePostFlag(data.pid);
                    break;
                case R.id.post_detail_footer_reply_img:
                    MobclickAgent.onEvent(activity, "");
                    StatisticsUtil.onEvent("", "社区帖子详情页", "");
                    if (spUtil.isVisitor()) {
                        LoginUtil.startLogin(activity, true);
                    } else {
                        // Visitors are sent to login first. Others open the reply screen quoting
                        // the floor's last message, with request code 114 for the result. The
                        // floor must have at least one message, or get(size - 1) throws.
                        CommunityPostReplyActivity.launchForResult(activity, threadId, data.pid, data.message.get(data.message.size() - 1).content, false, 114);
                    }
                    break;
                case R.id.post_detail_floor_report_tv:
                    CommunityPostReportActivity.launch(activity, threadId, data.fid, data.pid);
                    StatisticsUtil.onEvent("", "社区帖子详情页", "");
                    break;
                case R.id.post_detail_floor_hidden_tv:
                    // Sends the opposite of the current state: a hidden floor is unhidden and a
                    // visible one is hidden.
                    boolean isHidden = !data.hasHiddened();
                    setPostHidden(threadId, data.pid, isHidden);
                    break;
                case R.id.post_detail_floor_edit_tv:

                    // Asks for confirmation before editing. The right button only dismisses. The
                    // other button opens the editor with the floor's messages, plus the subject
                    // only for position 0 while canReply is true, along with the reward flag and
                    // price.
                    dialogFragment.setMessage(R.string.post_detail_edit_info).setCartoonPic(0).setOnDialogButtonClickListener(new CommonDialogFragment.onDialogButtonClickListener() {
                        @Override
                        public void onButtonClick(CommonDialogFragment dialog, boolean isRightButton) {
                            if(isRightButton) {
                                dialogFragment.dismiss();
                            } else {
                                StatisticsUtil.onEvent("", "", "");
                                IntentUtil.editPost(activity, threadId, data.pid, data.message, position == 0 && canReply ? post.subject : "", post.is_special, post.price);
                            }
                        }
                    });

                    // The host must be a FragmentActivity to show the dialog fragment.
                    ListUtils.showDialogFragment((FragmentActivity) activity,dialogFragment,"setTakePhotoDialog");
                    break;
                case R.id.tv_footer_fav:
                    // Acts only when a collect listener is set. The icon switches to the collected
                    // star before the listener runs.
                    if(collectListener != null){
                        ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(R.drawable.community_icon_collect_yellowstar,0,0,0);
                        ((TextView) view).setText("");
                        collectListener.onCollectPostClicked();
                    }
                    break;
                case R.id.ib_reward:
                    // Request code 10011 lets the host refresh reward info after the reward screen
                    // returns.
                    RewardPostActivity.launchForResult(activity,threadId,post.subject,post.author,post.authorid,10011);
                    break;
            }
        }
    }

    /**
     * Posts the floor's pid with banned set to "1" to hide or "0" to unhide, showing the progress
     * dialog. On success it shows a toast and asks the host detail activity to reload the page.
     */
    private void setPostHidden(final int threadId, final int pid, final boolean isHide) {
        RequestTask requestTask = new RequestTask(progressDialog);
        requestTask.execute(activity, new RequestCallback() {
            @Override
            public String requestHttp() {
                ArrayMap<String, String> map = new ArrayMap<>(3);
                map.put("", threadId + "");
                map.put("pid", pid + "");
                map.put("banned", isHide ? "1" : "0");
                return HttpClient.getInstance(activity).doPost(ApiUrls.POST_BANNED, map);
            }

            @Override
            public void onSuccess(String result) {
                Toast.makeText(activity, "您已隐藏/编辑成功，将在1小时内生效", Toast.LENGTH_SHORT).show();
                ((CommunityPostDetailActivity)activity).reloadThisPage();
            }
        });
    }

    /**
     * Sends a PUT marking the floor pid as the best answer and shows a toast on success. Rows are
     * not rebound here, so the best button stays until the page is reloaded.
     */
    private void updatePostFlag(final int pid) {
        RequestTask requestTask = new RequestTask(progressDialog);
        requestTask.execute(activity, new RequestCallback() {
            @Override
            public String requestHttp() {
                ArrayMap<String, String> map = new ArrayMap<>(2);
                map.put("", String.valueOf(threadId));
                map.put("pid", String.valueOf(pid));
                return HttpClient.getInstance(activity).doPut(ApiUrls.POST_BEST, map);
            }

            @Override
            public void onSuccess(String result) {
                DialogUtils.showToast(activity, "");
            }
        });
    }

    /**
     * Sends the like with the thread id, floor pid, first flag and post's special type. On success
     * the count text shows data.useful + 1 and the icon switches to liked, while data.useful
     * itself is left unchanged. onFinally hides the animated image on both success and failure.
     */
    private void likePost(final int pid,final PoPostData data,final int first,final TextView tvPraise,final ImageView ivLike,final ImageView likeImg) {
        StatisticsUtil.onEvent("postdetail", "", "");
        new RequestTask(null).execute(activity, new RequestCallback() {
            @Override
            public String requestHttp() {
                ArrayMap<String, String> map = new ArrayMap<>(4);
                map.put("", String.valueOf(threadId));
                map.put("pid", String.valueOf(pid));
                map.put("first", String.valueOf(first));
                map.put("special", String.valueOf(post.special));

                return HttpClient.getInstance(activity).doPost(ApiUrls.POST_USEFUL,map);
            }
            @Override
            public void onSuccess(String result) {
                tvPraise.setText(String.valueOf(data.useful + 1));
                ivLike.setImageResource(R.drawable.community_btn_like_d);

                DialogUtils.showToast(activity, "");
            }

            @Override
            public void onFinally() {
                likeImg.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds the activity rows in fixed order: class, start time, end time, place, gender,
     * expiration. The three time rows appear only for non-zero values.
     */
    private List<PoSortChoice> buildActivityChoices() {
        List<PoSortChoice> choices = new ArrayList<>();
        PoSortChoice classChoice = new PoSortChoice();
        classChoice.k = "";
        classChoice.v = post.activity.classname;
        choices.add(classChoice);
        if(0 != post.activity.starttimefrom) {
            PoSortChoice timeChoice = new PoSortChoice();
            timeChoice.k = "";
            // Times are stored in seconds. Multiplying by 1000L gives milliseconds in long
            // arithmetic so large values do not overflow int. SimpleDateFormat uses the device's
            // default time zone.
            timeChoice.v = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(post.activity.starttimefrom * 1000L));
            choices.add(timeChoice);
        }
        if(0 != post.activity.starttimeto) {
            PoSortChoice timeChoice = new PoSortChoice();
            timeChoice.k = "";
            timeChoice.v = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(post.activity.starttimeto * 1000L));
            choices.add(timeChoice);
        }
        PoSortChoice choice = new PoSortChoice();
        choice.k = "";
        choice.v = post.activity.place;
        choices.add(choice);
        choice = new PoSortChoice();
        choice.k = "";
        // Gender 0 and 1 each get their own text, and every other value falls into the last
        // branch.
        if(0 == post.activity.gender) {
            choice.v = "";
        } else if(1 == post.activity.gender) {
            choice.v = "";
        } else {
            choice.v = "";
        }
        choices.add(choice);
        if(0 != post.activity.expiration) {
            PoSortChoice expireChoice = new PoSortChoice();
            expireChoice.k = "";
            expireChoice.v = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(post.activity.expiration * 1000L));
            choices.add(expireChoice);
        }
        return choices;
    }

    /**
     * Builds the stop-floor rows: the stop floor text, optional start and end times when non-zero,
     * then the reward floor value.
     */
    private List<PoSortChoice> buildRewardChoices() {
        List<PoSortChoice> choices = new ArrayList<>();
        PoSortChoice stopChoice = new PoSortChoice();
        stopChoice.k = "";
        stopChoice.v = activity.getResources().getString(R.string.post_detail_stopfloor,post.stopfloor+"");
        choices.add(stopChoice);
        if(0L != post.starttimefrom) {
            PoSortChoice timeChoice = new PoSortChoice();
            timeChoice.k = activity.getResources().getString(R.string.post_detail_starttimefrom);
            timeChoice.v = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(post.starttimefrom * 1000L));
            choices.add(timeChoice);
        }
        if(0L != post.starttimeto) {
            PoSortChoice timeChoice = new PoSortChoice();
            timeChoice.k = activity.getResources().getString(R.string.post_detail_starttimeto);
            timeChoice.v = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(post.starttimeto * 1000L));
            choices.add(timeChoice);
        }
        PoSortChoice choice = new PoSortChoice();
        choice.k = activity.getResources().getString(R.string.post_detail_rewardfloor);
        choice.v = post.rewardfloor;
        choices.add(choice);

        return choices;
    }
    /**
     * Must be set before the matching row is bound; the ad row is chosen by comparing this value
     * with the bound position.
     */
    void setAdPosition(int adPosition){
        this.adPosition = adPosition;
    }
    void setRecommendHidden(boolean recommendHidden){
        this.recommendHidden = recommendHidden;
    }

    /**
     * Returns the ad chosen in the constructor, or the replacement chosen in setPost, which may be
     * null.
     */
    Advertise getAdvertise() {
        return advertise;
    }

    void setCollectListener(OnCollectPostClicked collectListener){
        this.collectListener = collectListener;
    }


    /**
     * Callback for the first floor's collect button; it runs after the star icon has already been
     * switched to collected.
     */
    interface OnCollectPostClicked{
        void onCollectPostClicked();
    }

}
