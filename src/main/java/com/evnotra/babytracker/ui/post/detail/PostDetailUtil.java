/*
 * Static helpers that the post and dynamic detail screens call for user actions and for building
 * views: liking and unliking, hiding, editing, deleting, following, favoriting, sharing, copying
 * text, pulsing a view, and building text, image and medal views. Network actions go through
 * ApiFactory observables subscribed with ToastErrorListener subclasses. In each, onNext casts the
 * result and passes it to a local handleResponse, which runs the base onNext first and then
 * updates the given PostDetail data or calls a caller's listener. Sharing from the image browser
 * turns the post into Gson JSON and back before reaching shareToPlatform, which uses parseMessages
 * to pick the text and image it shares. Several methods cast the given Context to Activity or
 * FragmentActivity, so callers must pass one.
 */
package com.evnotra.babytracker.ui.post.detail;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.evnotra.babytracker.ImageLoader;
import com.evnotra.babytracker.R;
import com.evnotra.babytracker.TrackerApplication;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.DialogRequest;
import com.evnotra.babytracker.api.ServerUrls;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.base.BaseActivity;
import com.evnotra.babytracker.base.SimpleRecyclerviewAdapter;
import com.evnotra.babytracker.entity.MedalEntity;
import com.evnotra.babytracker.entity.PostAuthorList;
import com.evnotra.babytracker.entity.PostDetail;
import com.evnotra.babytracker.entity.Topic;
import com.evnotra.babytracker.entity.request.Like;
import com.evnotra.babytracker.entity.request.ReplyRequest;
import com.evnotra.babytracker.ui.dialog.CommonDialogFragment;
import com.evnotra.babytracker.ui.dialog.CommonDialogStyle2Fragment;
import com.evnotra.babytracker.ui.post.BBSImageBrowerActivity;
import com.evnotra.babytracker.ui.post.detail.fragment.EditPostFragment;
import com.evnotra.babytracker.ui.webview.WebViewFragment;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.EventTracker;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.evnotra.babytracker.utils.ShareUtils;
import com.evnotra.babytracker.utils.SpanUtil;
import com.evnotra.lib.utilandview.helper.DisplayUtils;
import com.evnotra.lib.utilandview.helper.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

//方便打开动态,帖子详情

public class PostDetailUtil {


    /**
     * Puts the text on the system clipboard through the application instance, so no Activity is
     * needed, then confirms with a toast.
     */
    public static void copyText(String text) {
        ((ClipboardManager) TrackerApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE)).setText(text);
        ToastUtils.showToast("已复制到剪贴板");


    }


    /**
     * Maps admin status and authorship to a role code. A non-admin viewing someone else's post
     * gets 0, a non-admin author gets 1, an admin viewing someone else's post gets 2, and an admin
     * author gets 3. In effect the admin flag adds 2 and authorship adds 1.
     */
    public static int getPostRole(PostDetail.DataEntity data) {
        int role = 0;
        if (PreferenceStore.isAdmin()) {
            if (data.isSelf()) {
                role = 3;
            } else {
                role = 2;
            }
        } else {
            if (data.isSelf()) {
                role = 1;
            } else {
                role = 0;
            }
        }
        return role;
    }

    /**
     * 脉搏式缩放动画
     */
    public static void pulseView(final View view) {
        // Three scale stages, each pivoting on the view's center: grow from 80% to 130% in 200 ms,
        // shrink back to 80% in 300 ms, then settle at full size in 100 ms, about 600 ms in all.
        final Animation animation = new ScaleAnimation(.8f, 1.3f, .8f, 1.3f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF,
                .5f);
        animation.setDuration(200);
        final Animation animation2 = new ScaleAnimation(1.3f, .8f, 1.3f, .8f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF,
                .5f);
        animation2.setDuration(300);
        final Animation animation3 = new ScaleAnimation(.8f, 1f, .8f, 1f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF,
                .5f);
        animation3.setDuration(100);

        // Each stage starts the next one from its end callback, so the stages play one after
        // another on the same view instead of overlapping.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.startAnimation(animation2);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animation2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.startAnimation(animation3);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Only the first stage is started here; the attached listeners carry the view through the
        // other two.
        view.startAnimation(animation);


    }

    /**
     * Plays the same three-stage pulse with doubled durations of 400, 600 and 200 ms, about 1200
     * ms per cycle, then replays it from posted callbacks.
     */
    public static void pulseViewTwice(final View view) {
        final ScaleAnimation animation = new ScaleAnimation(.8f, 1.3f, .8f, 1.3f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF,
                .5f);
        animation.setDuration(400);
        final Animation animation2 = new ScaleAnimation(1.3f, .8f, 1.3f, .8f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF,
                .5f);
        animation2.setDuration(600);
        final Animation animation3 = new ScaleAnimation(.8f, 1f, .8f, 1f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF,
                .5f);
        animation3.setDuration(200);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.startAnimation(animation2);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animation2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.startAnimation(animation3);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animation);

        // The delayed runs restart the first stage, and its listener is still attached, so each
        // run replays the whole chain. At 1200 ms the first cycle has just ended, and at 2500 ms
        // the second has ended about 100 ms earlier, giving three cycles in total.
        view.postDelayed(() -> startFirstPulse(view, animation), 1200);
        view.postDelayed(() -> startSecondPulse(view, animation), 2500);
    }

    /**
     * Restarts only the first stage; its listener chains the remaining two.
     */
    private static void startFirstPulse(View view, ScaleAnimation animation) {
        view.startAnimation(animation);
    }

    private static void startSecondPulse(View view, ScaleAnimation animation) {
        view.startAnimation(animation);
    }

    /**
     * Shows only the medals whose background colour is empty, reusing the list's adapter when one
     * is already set. The view starts hidden and is shown only for a non-empty list. A list in
     * which every medal carries a colour still makes the view visible, with no items.
     */
    public static void bindMedals(List<MedalEntity> medals, RecyclerView recyclerView, Context context) {
        recyclerView.setVisibility(View.GONE);
        if (medals != null && !medals.isEmpty()) {
            recyclerView.setVisibility(View.VISIBLE);
            List<MedalEntity> newList = new ArrayList<>();
            for (MedalEntity medal : medals) {
                if (TextUtils.isEmpty(medal.getBgcolor())) {
                    newList.add(medal);
                }
            }
            // The first bind creates the adapter and the chip layout manager. Later binds assume
            // the adapter is a MedalAdapter and swap its data.
            if (recyclerView.getAdapter() == null) {
                recyclerView.setAdapter(new MedalAdapter(context, newList));
                recyclerView.setLayoutManager(ChipsLayoutManager.newBuilder(context)
                        .a(false).a());
            } else {
                MedalAdapter adapter = (MedalAdapter) recyclerView.getAdapter();
                adapter.replaceAll(newList);
            }
        }
        // Runs on every call, even when the list stays hidden. The check is posted so that it sees
        // the laid-out children.
        hideOverflowLater(recyclerView);
    }

    /**
     * 等下一次布局,才能拿到正确的值
     */
    private static void hideOverflowLater(ViewGroup recyclerView) {
        // Posting defers the check until after the pending layout pass, when child positions and
        // the container width are set.
        recyclerView.post(() -> hideOverflowChips(recyclerView));

    }

    //隐藏超出布局
    private static void hideOverflowChips(ViewGroup layout) {
        // Holds the container's width, which is the limit each child's right edge is tested
        // against.
        int firstRowHeight = layout.getWidth();
        int childCount = layout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = layout.getChildAt(i);
            int left = childAt.getLeft();
            // Measuring with UNSPECIFIED gives each chip its natural width rather than one clipped
            // by the current layout.
            childAt.measure(View.MeasureSpec.makeMeasureSpec
                    (0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int measuredWidth = childAt.getMeasuredWidth();
            // Example: with a width of 300, a chip at index 2 with left 250 and width 80 ends at
            // 330, so it becomes invisible. Chips at index 0 and 1 are never hidden, and only the
            // first overflowing chip after them is hidden before the loop stops. INVISIBLE keeps
            // the chip's space in the layout.
            if (left + measuredWidth > firstRowHeight) {
                if (i > 1) {
                    childAt.setVisibility(View.INVISIBLE);
                    break;
                }

            }

        }
    }


    /**
     * Sends a like or unlike request. Only after the server answers successfully does it change
     * the local counters in data and call the listener. cancel selects unlike. Player items go
     * through replyWithRequest with a ReplyRequest code; other items pick an endpoint by whether
     * the item is a dynamic.
     */
    public static void toggleLike(Activity activity, int tid, int fid, PostDetail.DataEntity data, boolean isDynamic, boolean cancel, LikeSuccessListener listener) {
        if (cancel) {

            // Player items are unliked with request code 5. Other items are unliked through
            // getPostTopics with the tid, the post id and the dynamic flag.
            if (data.isPlayer()) {
                ApiFactory.replyWithRequest(activity, new ReplyRequest(5, data.getPid()))
                        .subscribe(new ToastErrorListener() {
                            @Override
                            public void onNext(Object jsonElement) {
                                handleResponse((JsonElement) jsonElement);
                            }

                            public void handleResponse(JsonElement result) {
                                // The base onNext runs first. Then the local copy is set to
                                // not-liked and its count drops by one, so the screen can redraw
                                // without fetching again.
                                super.onNext(result);
                                data.setMy_useful(0);
                                data.setUseful(data.getUseful() - 1);
                                listener.onLikeSuccess();
                            }
                        });
            } else {


                ApiFactory.getPostTopics(activity, tid, data.getPid(), isDynamic).subscribe(new ToastErrorListener() {
                    @Override
                    public void onNext(@NonNull Object jsonElement) {
                        handleResponse((JsonElement) jsonElement);
                    }

                    public void handleResponse(@NonNull JsonElement result) {
                        super.onNext(result);
                        data.setMy_useful(0);
                        data.setUseful(data.getUseful() - 1);
                        listener.onLikeSuccess();
                    }
                });
            }
        } else {

            // Player items are liked with request code 2. Every like success branch also shows a
            // random thank-you toast.
            if (data.isPlayer()) {
                ApiFactory.replyWithRequest(activity, new ReplyRequest(2, data.getPid())).subscribe(new ToastErrorListener() {
                    @Override
                    public void onNext(Object jsonElement) {
                        handleResponse((JsonElement) jsonElement);
                    }

                    public void handleResponse(JsonElement result) {
                        super.onNext(result);
                        data.setMy_useful(1);
                        data.setUseful(data.getUseful() + 1);
                        listener.onLikeSuccess();
                        showRandomLikeTip();
                    }
                });

            } else {

                // Dynamics and ordinary posts are liked through different endpoints. Ordinary
                // posts send a Like body with tid, pid, the getFirst value and fid.
                if (isDynamic) {
                    ApiFactory.getStringListRange(activity, tid, data.getPid()).subscribe(new ToastErrorListener() {
                        @Override
                        public void onNext(@NonNull Object o) {
                            // The dynamic like endpoint answers with a list of strings rather than
                            // a JsonElement, so this handler casts to a list.
                            handleResponse((List<String>) o);
                        }

                        public void handleResponse(@NonNull List<String> result) {
                            super.onNext(result);
                            data.setMy_useful(1);
                            data.setUseful(data.getUseful() + 1);
                            listener.onLikeSuccess();
                            showRandomLikeTip();
                        }

                    });
                } else {
                    ApiFactory.likePost(activity, new Like(tid, data.getPid(), data.getFirst(), fid)).subscribe(new ToastErrorListener() {
                        @Override
                        public void onNext(Object jsonElement) {
                            handleResponse((JsonElement) jsonElement);
                        }

                        public void handleResponse(JsonElement result) {
                            super.onNext(result);
                            data.setMy_useful(1);
                            data.setUseful(data.getUseful() + 1);
                            listener.onLikeSuccess();
                            showRandomLikeTip();
                        }
                    });
                }
            }
        }
        // Tracked when the request is sent, not when it succeeds, so failed likes are counted too.
        EventTracker.trackEvent("社区", isDynamic ? "社区动态详情" : "社区帖子详情", "点赞");
    }

    /**
     * Shows a random thank-you line from a set chosen by the phase that CommonUtils returns.
     * Phases 0 and 1 each have 21 lines: 7 specific to the phase plus 14 shared. Phases 2 and 3
     * both use only the 14 shared lines. Any other phase leaves lines null, and nothing is shown.
     */
    public static void showRandomLikeTip() {
        //点赞成功之后随机显示一句话
        int phase = CommonUtils.getCurrentPhase();
        String content = "";
        String[] lines = null;
        switch (phase) {
            case 0:
                content = "谢赞，祝福宝妈足月顺产无侧切！\n" +
                        "点赞长胎不长肉，评论美一生！\n" +
                        "怀孕很美，赞我之后更美了！\n" +
                        "我宣布：赞了我你会顺产聪明可爱的宝宝！\n" +
                        "赞我的人孕期都会很舒服哦\u0b2a( \u02d8\u1d55\u02d8 ) \u0a6d \u2606\n" +
                        "恭喜你，点赞抽中了聪明宝宝卡(｡>∀<｡)\n" +
                        "点赞几个，今天老公就做多久胎教！\n" +
                        "谢谢亲的鼓励，爱你！~\n" +
                        "好开心，你赞（zhan）有我了(\u2267\u06a1\u2266*)\n" +
                        "你点赞的样子好美\n" +
                        "我也喜欢你\u0b2a( \u02d8\u1d55\u02d8 ) \u0a6d \u2606\n" +
                        "你真有品位(｡>∀<｡)\n" +
                        "喜欢我也留言告诉我嘛(づ￣3￣)づ\n" +
                        "当赞则赞，就要这么果断！\n" +
                        "10个赞今天就加鸡腿！！\n" +
                        "终于收到你的赞了>v<\n" +
                        "赞呀，今天也是元气满满\u30fe\uff89\u2267\u2200\u2266)o\n" +
                        "点赞这个事交给你来做我很放心！\n" +
                        "你的赞是这个世界上独一无二的！\n" +
                        "你的赞是我坚持写帖的动力！\n" +
                        "点赞一时爽，一直点赞一直爽！";
                // Splitting on the newline turns the joined block into one array entry per
                // message.
                lines = content.split("\n");
                break;
            case 1: {
                content = "谢赞，祝宝宝健康开心每一天！\n" +
                        "祝宝宝越来越可爱，越来越聪明！\n" +
                        "点赞帖子不白看，晒娃萌娃不白生！\n" +
                        "今天要做2件事：赞我和让老公带娃！\n" +
                        "麻麻点赞的小手一定和宝宝的一样嫩！\n" +
                        "我有你的赞，你有可爱的娃，完美~\n" +
                        "感谢你让我有了赞，让男人做了父亲！\n" +
                        "谢谢亲的鼓励，爱你！~\n" +
                        "好开心，你赞（zhan）有我了(\u2267\u06a1\u2266*)\n" +
                        "你点赞的样子好美\n" +
                        "我也喜欢你\u0b2a( \u02d8\u1d55\u02d8 ) \u0a6d \u2606\n" +
                        "你真有品位(｡>∀<｡)\n" +
                        "喜欢我也留言告诉我嘛(づ￣3￣)づ\n" +
                        "当赞则赞，就要这么果断！\n" +
                        "10个赞今天就加鸡腿！！\n" +
                        "终于收到你的赞了>v<\n" +
                        "赞呀，今天也是元气满满\u30fe\uff89\u2267\u2200\u2266)o\n" +
                        "点赞这个事交给你来做我很放心！\n" +
                        "你的赞是这个世界上独一无二的！\n" +
                        "你的赞是我坚持写帖的动力！\n" +
                        "点赞一时爽，一直点赞一直爽！";
                lines = content.split("\n");
            }
            break;
            case 2: {
                content = "谢谢亲的鼓励，爱你！~\n" +
                        "好开心，你赞（zhan）有我了(\u2267\u06a1\u2266*)\n" +
                        "你点赞的样子好美\n" +
                        "我也喜欢你\u0b2a( \u02d8\u1d55\u02d8 ) \u0a6d \u2606\n" +
                        "你真有品位(｡>∀<｡)\n" +
                        "喜欢我也留言告诉我嘛(づ￣3￣)づ\n" +
                        "当赞则赞，就要这么果断！\n" +
                        "10个赞今天就加鸡腿！！\n" +
                        "终于收到你的赞了>v<\n" +
                        "赞呀，今天也是元气满满\u30fe\uff89\u2267\u2200\u2266)o\n" +
                        "点赞这个事交给你来做我很放心！\n" +
                        "你的赞是这个世界上独一无二的！\n" +
                        "你的赞是我坚持写帖的动力！\n" +
                        "点赞一时爽，一直点赞一直爽！";
                lines = content.split("\n");
            }
            break;
            case 3: {
                content = "谢谢亲的鼓励，爱你！~\n" +
                        "好开心，你赞（zhan）有我了(\u2267\u06a1\u2266*)\n" +
                        "你点赞的样子好美\n" +
                        "我也喜欢你\u0b2a( \u02d8\u1d55\u02d8 ) \u0a6d \u2606\n" +
                        "你真有品位(｡>∀<｡)\n" +
                        "喜欢我也留言告诉我嘛(づ￣3￣)づ\n" +
                        "当赞则赞，就要这么果断！\n" +
                        "10个赞今天就加鸡腿！！\n" +
                        "终于收到你的赞了>v<\n" +
                        "赞呀，今天也是元气满满\u30fe\uff89\u2267\u2200\u2266)o\n" +
                        "点赞这个事交给你来做我很放心！\n" +
                        "你的赞是这个世界上独一无二的！\n" +
                        "你的赞是我坚持写帖的动力！\n" +
                        "点赞一时爽，一直点赞一直爽！";
                lines = content.split("\n");

            }
            break;
        }
        if (lines == null || lines.length == 0) {
            return;
        } else {
            // nextInt(length) returns 0 to length minus 1, so every line is equally likely. With
            // 21 lines, an index of 20 shows the last one.
            Random random = new Random();
            int i = random.nextInt(lines.length);
            String s = lines[i];
            ToastUtils.showToast(s);
        }


    }

    /**
     * Serializes the post to JSON immediately, so the share callback uses a snapshot and later
     * changes to data do not change what gets shared. The view-large-image event is tracked when
     * this share object is built.
     */
    public static BBSImageBrowerActivity.ShareAble buildImageShare(int tid, PostDetail.DataEntity data, boolean isDynamic) {
        Gson gson = new Gson();
        String json = gson.toJson(data);

        EventTracker.trackEvent("社区", isDynamic ? "社区动态详情" : "社区帖子详情", "点击查看大图");

        // The returned ShareAble ignores its last argument and passes the context, the platform
        // and the JSON snapshot on to shareFromJson.
        return (context, platform, drawDialogFillingSpace) -> shareImageFromBrowser(tid, json, isDynamic, context, platform, drawDialogFillingSpace);
    }

    private static void shareImageFromBrowser(int tid, String json, boolean isDynamic, Context context, String platform, int drawDialogFillingSpace) {
        shareFromJson(context, tid, platform, json, isDynamic);
    }


    /**
     * 分享帖子或动态到平台
     */
    public static void shareToPlatform(Context context, int tid, String pn, PostDetail.DataEntity data, boolean isDynamic) {
        // A null post shows a no-content toast. Otherwise this builds the share text, image and
        // link, then sends them either to the system share sheet or to a ShareSDK platform. Any
        // exception while building or sending is caught and only printed, so the user sees
        // nothing.
        if (data == null) {
            ToastUtils.showToastResource(R.string.share_no_content);
            return;
        } else {
            EventTracker.trackEvent("社区", isDynamic ? "社区动态详情" : "社区帖子详情", "分享");
            try {
                String image = "";
                String text = "";
                JsonElement message = data.getMessage();
                // parseMessages runs first, so adjacent text nodes count as one. The loop keeps
                // the content of the first image and of the first text, and skips entries with an
                // empty type.
                List<PostDetail.DataEntity.MessageEntity> messageEntities = parseMessages(message);
                for (int j = 0; j < messageEntities.size(); j++) {
                    PostDetail.DataEntity.MessageEntity messageEntity = messageEntities.get(j);
                    if (!TextUtils.isEmpty(messageEntity.getType())) {
                        if (TextUtils.isEmpty(image)) {
                            if (PostDetail.MessgeType.img.name().equals(messageEntity.getType())) {
                                image = messageEntity.getContent();
                            }
                        }
                        if (TextUtils.isEmpty(text)) {
                            if (PostDetail.MessgeType.text.name().equals(messageEntity.getType())) {
                                text = messageEntity.getContent();
                            }

                        }
                    }
                }
                // Turns a null text into an empty string so the length checks below cannot fail on
                // null.
                if (TextUtils.isEmpty(text)) {
                    text = "";
                }
                // Keeps the share body near 140 characters. If the subject is over 140, the body
                // is the first 135 characters of the text (for dynamics) or of the subject, plus
                // "...". Otherwise the text is cut when subject and text together exceed 140.
                // Example: a 40-character subject and a 200-character text leave 95 characters of
                // text plus "...", 138 in total with the subject.
                StringBuilder content = new StringBuilder();
                if (data.getSubject().length() > 140) {
                    String s = isDynamic ? text : data.getSubject();
                    content.append(s.subSequence(0, Math.min(135, s.length())));
                    content.append("...");
                } else {
                    if (text.length() > 140 - data.getSubject().length()) {
                        content.append(text.substring(0, 140 - data.getSubject().length() - 5) + "...");

                    } else {
                        content.append(text);
                    }
                }
                // Uses a fixed default image when the post has no image node.
                String imageUrl = TextUtils.isEmpty(image) ? "http://img.babyforum.example/sys/default_share.jpg" : image;
                String threadUrl = buildPostUrl(tid, data.getFid(), isDynamic);
                String author = data.getAuthor();
                // Author and title are each capped at 30 characters plus "...", so everything from
                // the 31st character on is dropped.
                if (author.length() > 30) {
                    author = author.subSequence(0, 30).toString() + "...";
                }
                String title = data.getSubject();
                if (title.length() > 30) {
                    title = title.subSequence(0, 30).toString() + "...";
                }
                // For dynamics, the body replaces the title and the description names the author.
                // For posts, the body becomes the description.
                if (isDynamic) {
                    title = content.toString();
                }
                String shareDescription = isDynamic ? String.format("来自%s的动态", author) : content.toString();

                // The "更多" entry skips ShareSDK and sends title, description and link as one plain
                // text block through ShareUtils.shareContent.
                if ("更多".equals(pn)) {
                    ShareUtils.shareContent(context, null, title + "\n" + shareDescription + "\n" + threadUrl, title);
                } else {
                    PlatformActionListener listener = new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                            // Reports each successful share with a platform code: 2 for WeChat
                            // Moments, 3 for QQ, 4 for QZone, 5 for Weibo, and 1 for anything
                            // else, including WeChat chat. The second argument is 2 for dynamics
                            // and 1 for posts. Errors and cancels are not reported.
                            int platformType = 1;
                            if (WechatMoments.NAME.equals(platform.getName())) {
                                platformType = 2;
                            } else if (QQ.NAME.equals(platform.getName())) {
                                platformType = 3;
                            } else if (QZone.NAME.equals(platform.getName())) {
                                platformType = 4;
                            } else if (SinaWeibo.NAME.equals(platform.getName())) {
                                platformType = 5;
                            }
                            ApiFactory.getDailyStats(context, tid, isDynamic ? 2 : 1, platformType).subscribe(new ToastErrorListener());

                        }

                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {

                        }

                        @Override
                        public void onCancel(Platform platform, int i) {

                        }
                    };
                    // WeChat chat shares go out as a mini program card whose page path carries the
                    // tid, plus the sharer's uid for posts. Every other platform gets a full link
                    // share with the same listener.
                    if (Wechat.NAME.equals(pn)) {
                        String wxXCXUrl = isDynamic ? "pages/dynamic/dynamic?tid=" + tid :
                                "pages/thread/thread?tid=" + tid + "&shareuid=" + PreferenceStore.getUid();
                        ShareUtils.shareToWechatMiniProgram(title, shareDescription, imageUrl, threadUrl, wxXCXUrl, listener);
                    } else {
                        ShareUtils.shareToPlatformFullWithListener(context, pn, title, threadUrl, imageUrl, shareDescription, "", "", listener);
                    }



                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds the post from the JSON snapshot taken by buildImageShare. JSON that yields null
     * shows the no-content toast; otherwise the work goes to shareToPlatform, which repeats the
     * null check.
     */
    public static void shareFromJson(Context context, int tid, String platform, String json, boolean isDynamic) {
        Gson gson = new Gson();
        PostDetail.DataEntity data = gson.fromJson(json, PostDetail.DataEntity.class);
        if (data == null) {
            ToastUtils.showToastResource(R.string.share_no_content);
            return;
        } else {
            shareToPlatform(context, tid, platform, data, isDynamic);
        }

    }

    /**
     * Builds the public link. Dynamics use the feeds path on the mobile host, fid 1929 uses a
     * separate fixed host, and other posts use the thread page. For example, tid 123 gives
     * mobileUrl + "thread-123-1-1.html".
     */
    public static String buildPostUrl(int tid, int fid, boolean isDynamic) {
        String threadUrl = "";
        if (isDynamic) {
            threadUrl = ServerUrls.mobileUrl + "yunji/feeds/" + tid;
        } else if (fid == 1929) {
            threadUrl = "http://www.babyforum.example/ivf/bbs/" + tid;
        } else {

            threadUrl = ServerUrls.mobileUrl + "thread-" + tid
                    + "-1-1.html";
        }
        return threadUrl;
    }

    /**
     * 隐藏帖子或动态
     */
    public static void setPostHidden(final Activity activity, int tid, int pid, boolean isDynamic, boolean hide) {
        // Sends the hide flag with type 1 for dynamics and 0 for posts. On success only a toast
        // appears, saying the change takes effect within an hour; nothing local is updated.
        ApiFactory.likeItem(activity, tid, pid, isDynamic ? 1 : 0, hide)
                .subscribe(new ToastErrorListener() {
                    @Override
                    public void onNext(Object jsonElement) {
                        handleResponse((JsonElement) jsonElement);
                    }

                    public void handleResponse(JsonElement result) {
                        super.onNext(result);
                        Toast.makeText(activity, "您已隐藏/编辑成功，将在1小时内生效", Toast.LENGTH_SHORT)
                                .show();
                    }
                });
    }


    /**
     * Shows a confirmation with the edit notice. The context must be a FragmentActivity, because
     * it is cast to show the dialog.
     */
    public static void showEditDialog(Context context, PostDetail.DataEntity data, int fid, String title, String
            desc, boolean isSolicitPost, boolean isDynamic, @Nullable List<Topic.ListBean> topicsDatas, boolean private_status) {
        CommonDialogFragment commonDialogFragment = new CommonDialogFragment();
        commonDialogFragment.setMsg(R.string.post_detail_edit_info)
                .setOnButtonClicked((dialog, isLeft) -> {
                    // Here the left button goes on to EditPostFragment with every passed field,
                    // and the right one only dismisses. This is the opposite of the delete dialog,
                    // where the right button acts.
                    if (!isLeft) {
                        commonDialogFragment.dismiss();
                    } else {
                        EditPostFragment.launch(context, data, title, desc, fid, isSolicitPost, isDynamic, topicsDatas, private_status);
                    }
                });
        CommonUtils.showDialogFragment((FragmentActivity) context, commonDialogFragment, "setTakePhotoDialog");
    }

    /**
     * Picks the dialog in order. Posts flagged isBirthPost can never be deleted: admins get a
     * short notice, and others are told to restrict viewing through edit. Content not sent from
     * the app can be deleted only by admins. Everything else gets a confirmation whose right
     * button calls deletePost. The context must be a FragmentActivity.
     */
    public static void showDeleteDialog(Context context, String type, int fid, int tid, SuccessListener listener, boolean fromApp, boolean isBirthPost, boolean isSolicitPost) {
        if (PreferenceStore.isAdmin() && isBirthPost) {
            CommonDialogFragment.newInstance().setSingleBtnTxt("我知道了")
                    .setMsg("报喜动态，管理员也不能删哦")
                    .show(((FragmentActivity) context).getSupportFragmentManager(), "deletePost");
        } else if (isBirthPost) {
            CommonDialogFragment.newInstance().setSingleBtnTxt("我知道了")
                    .setMsg("报喜动态暂不支持删除，点击编辑改为【不允许其他人查看】")
                    .show(((FragmentActivity) context).getSupportFragmentManager(), "deletePost");
        } else {

            if (!fromApp && !PreferenceStore.isAdmin()) {
                CommonDialogFragment.newInstance().setSingleBtnTxt("我知道了")
                        .setMsg("该内容为花田网其他平台（非孕迹App）发出，暂未开放删除功能")
                        .show(((FragmentActivity) context).getSupportFragmentManager(), "deletePost");

            } else {
                CommonDialogFragment commonDialogFragment = new CommonDialogFragment();
                commonDialogFragment.setTitle("温馨提醒").setMsg("将会彻底删除该动态，无法恢复哦").setLeftBtnTxt("再想想")
                        .setRightBtnTxt("删除")
                        .setOnButtonClicked((dialog, isLeft) -> {
                            // Only the right "删除" button deletes; the left "再想想" button just
                            // closes the dialog.
                            if (!isLeft) {
                                //点击了删除
                                deletePost(context, type, fid, tid, listener, isSolicitPost);

                            }
                        });
                CommonUtils.showDialogFragment((FragmentActivity) context, commonDialogFragment, "deletePost");


            }
        }
    }

    /**
     * Sends the delete through submitPostStatus with a loading dialog tied to the Activity, then
     * shows a toast and calls the listener on success. The context must be an Activity.
     */
    private static void deletePost(Context context, String type, int fid, int tid, SuccessListener listener, boolean isSolicitPost) {
        ArrayMap<String, String> params = new ArrayMap<>(3);
        params.put("tid", fid + "");
        params.put("pid", tid + "");
        params.put("type", type);
        ApiFactory.submitPostStatus(context, params, isSolicitPost).compose(new DialogRequest(((Activity) context), "正在加载..."))
                .subscribe(new ToastErrorListener() {
                    @Override
                    public void onNext(Object jsonElement) {
                        handleResponse((JsonElement) jsonElement);
                    }

                    public void handleResponse(JsonElement result) {
                        super.onNext(result);
                        ToastUtils.showToast("删除成功");
                        listener.onSuccess();
                    }
                });
    }

    /**
     * Fetches the author list for objectUid and stores each entry in mAuthors, keyed by author id.
     * A later entry with the same id replaces an earlier one, and keys already present but missing
     * from the result are kept. The listener runs only on success.
     */
    public static void loadPostAuthors(final Context activity, String objectUid, final SparseArray<PostAuthorList.ListEntity> mAuthors, final SuccessListener listener) {
        ApiFactory.getPostAuthors(activity, objectUid).subscribe(new ToastErrorListener() {

            @Override
            public void onNext(Object jsonElement) {
                handleResponse((PostAuthorList) jsonElement);
            }

            public void handleResponse(PostAuthorList result) {
                super.onNext(result);
                List<PostAuthorList.ListEntity> authors = result.getList();
                for (int i = 0; i < authors.size(); i++) {
                    PostAuthorList.ListEntity author = authors.get(i);
                    mAuthors.put(author.getAuthorid(), author);
                }
                listener.onSuccess();
            }

            // 失败时不提示
            @Override
            public void onError(int errorCode, String errorMessage) {

            }
        });
    }

    /**
     * Rebuilds the text line by line, putting a span-carrying newline from newLineSpan between
     * lines. "a\nb\nc" gives a, span, b, span, c. String.split drops trailing empty strings, so
     * "a\n" becomes just "a", and a string made only of newlines splits into nothing and gives an
     * empty builder.
     */
    public static SpannableStringBuilder buildSpannedText(String topicStr) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String[] split = topicStr.split("\n");
        // lastIndex marks the final element, which is appended after the loop without a newline.
        // The zero guard avoids an index of -1 when the split is empty.
        int lastIndex = split.length == 0 ? 0 : split.length - 1;
        for (int j = 0; j < lastIndex; j++) {
            String line = split[j];
            SpannableString newLine = newLineSpan();
            builder.append(line);
            builder.append(newLine);
        }
        if (split.length != 0) {
            builder.append(split[lastIndex]);
        }
        return builder;
    }

    /**
     * Wraps a single newline in a SpannableString carrying a ParcelSpan built from a parcel that
     * holds "\n". The span covers that one character and is exclusive at both ends, so text
     * inserted beside it does not join it.
     */
    private static SpannableString newLineSpan() {
        SpannableString newLine = new SpannableString("\n");
        Parcel parcel = Parcel.obtain();
        parcel.writeString("\n");

        SpanUtil.ParcelSpan newLineSpan = new SpanUtil.ParcelSpan(parcel);
        parcel.recycle();

        newLine.setSpan(newLineSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return newLine;
    }

    /**
     * 合并前后相邻的text节点
     */
    public static List<PostDetail.DataEntity.MessageEntity> parseMessages(JsonElement message) {
        // Parses the JSON array into entries, then folds each run of adjacent "text" entries into
        // the first entry of the run by joining their content. [text "a", text "b", img, text "c"]
        // gives [text "ab", img, text "c"]. The first entry of each run is changed in place;
        // entries of other types pass through unchanged.
        Gson gson = new Gson();
        List<PostDetail.DataEntity.MessageEntity> temp = gson.fromJson(message, new TypeToken<List<PostDetail.DataEntity.MessageEntity>>() {
        }.getType());
        List<PostDetail.DataEntity.MessageEntity> messageEntities = new ArrayList<>();
        for (int i = 0; i < temp.size(); i++) {
            PostDetail.DataEntity.MessageEntity entity = temp.get(i);
            boolean textMessage = isTextMessage(entity);
            if (textMessage) {
                // Checking the raw previous entry is enough: if it was text, the last entry in the
                // output is the text that absorbed it.
                boolean previousIsText = i != 0 && isTextMessage(temp.get(i - 1));
                //string合并
                if (previousIsText) {
                    PostDetail.DataEntity.MessageEntity textMessageToMerge = messageEntities.get(messageEntities.size() - 1);
                    textMessageToMerge.setContent(textMessageToMerge.getContent() + entity.getContent());
                } else {
                    messageEntities.add(entity);
                }
            } else {
                messageEntities.add(entity);
            }
        }
        return messageEntities;
    }

    private static boolean isTextMessage(PostDetail.DataEntity.MessageEntity message) {
        // Matches the literal "text", which is the same string shareToPlatform gets from
        // PostDetail.MessgeType.text.name().
        return message.getType().equals("text");
    }


    /**
     * Sends the follow request through getTopicList for objectUid behind a loading dialog, then
     * shows a toast and calls the listener on success. The context must be an Activity.
     */
    public static void followUser(final Context context, String objectUid, final SuccessListener listener) {
        ApiFactory.getTopicList(context, objectUid).compose(new DialogRequest(((Activity) context), "正在加载..."))
                .subscribe(new ToastErrorListener() {
                    @Override
                    public void onNext(Object jsonElement) {
                        handleResponse((JsonElement) jsonElement);
                    }

                    public void handleResponse(JsonElement result) {
                        super.onNext(result);
                        ToastUtils.showToast("关注成功");
                        listener.onSuccess();
                    }
                });
    }


    /**
     * 添加网络图片
     */
    public static void addImageView(Context context, LayoutInflater inflater, int tid, final PostDetail.DataEntity data, LinearLayout expandLin, final ArrayList<String> imgPaths, PostDetail.DataEntity.MessageEntity image, boolean isSolicitPost) {
        // Inflated with the container as parent for layout params but not attached, then added at
        // the end once it is set up.
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.items_post_imageview, expandLin, false);
        ImageView iv = (ImageView) layout.findViewById(R.id.iv_content);
        // Caps the image at the screen width, and its height at five screen widths, so very tall
        // images still get a bounded view.
        iv.setMaxHeight(DisplayUtils.getScreenWidth() * 5);
        iv.setMaxWidth(DisplayUtils.getScreenWidth());
        ProgressBar progressBar = (ProgressBar) layout.findViewById(R.id.progressBar);

        String imageUrl = image.getContent();
        Glide.with(context).load(imageUrl).apply(new RequestOptions().placeholder(R.drawable.default_icon))
                .into(new com.bumptech.glide.request.target.DrawableImageViewTarget(iv) {

                    @Override
                    public void onResourceReady(@NonNull Drawable o, @Nullable Transition d) {
                        handleResource(o, d);
                    }

                    public void handleResource(@NonNull Drawable resource, @Nullable Transition<? super Drawable> glideAnimation) {
                        // The base target sets the drawable first. Then the view is resized to the
                        // full screen width, keeping the aspect ratio. An 800×1200 image on a
                        // 1080-pixel-wide screen gets a height of 1200×1080/800 = 1620. Integer
                        // division rounds down.
                        super.onResourceReady(resource, glideAnimation);
                        int intrinsicWidth = resource.getIntrinsicWidth();
                        int intrinsicHeight = resource.getIntrinsicHeight();
                        //计算长宽比例
                        int targetWidth = DisplayUtils.getScreenWidth();
                        int targetHeight = intrinsicHeight * targetWidth / intrinsicWidth;
                        ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
                        layoutParams.height = targetHeight;
                        layoutParams.width = targetWidth;
                        iv.setImageDrawable(resource);
                    }
                });

        iv.setOnClickListener(view -> {
            // Opens the image browser at this image's position in imgPaths. indexOf returns the
            // first match, so duplicate URLs open at the first copy, and a URL not in the list
            // gives -1.
            int index = imgPaths.indexOf(image.getContent());
            BBSImageBrowerActivity.launch(context, imgPaths, index, buildImageShare(tid, data, isSolicitPost));
        });
        // Each call appends at the end, so images appear in the order callers add them.
        expandLin.addView(layout);

    }


    /**
     * Tracks the favorite event and shows a dialog. Only the right "开启推送" button calls
     * setFavoriteState, with type 2 for dynamics or 1 for posts and true. The "暂不" button sends
     * nothing.
     */
    public static void addToFavorites(final BaseActivity activity, final int tid, final boolean isDynamic) {
        EventTracker.trackEvent("社区", isDynamic ? "社区动态详情" : "社区帖子详情", "收藏");

        final CommonDialogStyle2Fragment newInstance = new CommonDialogStyle2Fragment();
        newInstance
                .setTitle("收藏成功")
                .setMessage("已收藏此动态, 开启推送可以第一时间看到它的更新哦")
                .setRightButtonText("开启推送")
                .setLeftButtonText("暂不")
                .setOnDialogButtonClickListener((dialog, isCancel) -> {
                    if (!isCancel) {
                        ApiFactory.setFavoriteState(activity, tid, isDynamic ? 2 : 1, true).subscribe(new ToastErrorListener<>());
                    }

                }).show(activity.getSupportFragmentManager(), "推送");
    }

    /**
     * Adapter for the medal row. Each item inflates adapter_medal2, whose ImageView with id iv
     * shows the medal.
     */
    private static class MedalAdapter extends SimpleRecyclerviewAdapter<MedalEntity> {

        MedalAdapter(Context context, @Nullable List<MedalEntity> data) {
            super(context, data);
        }

        @Override
        protected void onBindHolder(CustomViewHolder holder, int position) {
            final ImageView imageView = (ImageView) holder.getView(R.id.iv);
            final MedalEntity entity = data.get(position);

            // Loads the medal image and, once it is ready, sets the view's width from its fixed
            // layout height and the image's aspect ratio. A height of 48 with a 120×60 image gives
            // a width of 96. Integer arithmetic rounds down.
            ImageLoader.with(context)
                    .load(entity.image)
                    .into(new SimpleTarget() {
                        @Override
                        public void onResourceReady(Object resource, Transition d) {
                            handleResource((Drawable) resource, d);
                        }

                        public void handleResource(Drawable resource, Transition<? super Drawable> anim) {
                            int intrinsicWidth = resource.getIntrinsicWidth();
                            int intrinsicHeight = resource.getIntrinsicHeight();
                            imageView.getLayoutParams().width = imageView.getLayoutParams().height * intrinsicWidth / intrinsicHeight;
                            imageView.setImageDrawable(resource);
                        }

                    });


            // Tapping a medal opens its app_url in WebViewFragment.
            imageView.setOnClickListener(view -> WebViewFragment.launch(context, entity.app_url));
        }


        @Override
        public int getItemResource(int viewType) {
            return R.layout.adapter_medal2;
        }
    }
}
