/*
 * Robolectric tests that drive the forum screens against an HTTP server started once for the class
 * and run in the same process. Most tests put accounts and threads straight into the server's
 * Store, log a new account in through CachePreferences, then build each activity from the intent
 * the previous screen started, so the flow runs as the user's taps would. Screens.idleUntil runs
 * the looper until a network result shows or the timeout passes. The store is shared, so whatever
 * one test adds stays there for the tests after it.
 */
package com.evnotra.forum.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.graphics.Rect;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evnotra.forum.AppContext;
import com.evnotra.forum.R;
import com.evnotra.forum.fragments.VoteFragment;
import com.evnotra.forum.http.HttpUrlParas;
import com.evnotra.forum.fragments.VoteResultFragment;
import com.evnotra.forum.po.PoPostData;
import com.evnotra.forum.po.UserInfo;
import com.evnotra.forum.utils.cache.CachePreferences;
import com.evnotra.forum.views.PullDownRefreshView;
import com.evnotra.testing.Screens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.stream.Collectors;

import standin.server.StandInServer;
import standin.server.Store;

/** A group's thread opens with its floors and takes a reply; a poll takes a vote; an activity an application; a reward thread is paid in gold. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContext.class)
public class PostDetailActivityTest {

    /**
     * Shared by every test; its store keeps the groups, accounts and threads that earlier tests
     * added.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.start();
        // Seeds the fixed groups and types before any test opens a group screen.
        editors(server.store);
    }

    /** What the forum's editors put in (once a server): the categories, the groups (the picture group among them), thread types and picture kinds. */
    static void editors(Store store) {
        // Returns early once groups exist, so a second call with the same store adds no duplicate
        // rows.
        if (!store.forumGroupList.isEmpty()) {
            return;
        }
        // Each row is fid, fname, gid and rid; rows with gid 0 are the three top categories, and
        // the other rows name one of those categories by its fid.
        Object[][] rows = {{101, "备孕", 0, ""}, {102, "怀孕", 0, ""}, {103, "育儿", 0, ""}, {1, "备孕交流", 101, "1"}, {2, "怀孕圈", 102, "2"},
                {3, "育儿圈", 103, "3"}, {4, "同城妈妈", 101, "1,2,3"}, {10000, "晒图", 102, ""}};
        for (Object[] row : rows) {
            Map<String, Object> group = new LinkedHashMap<>();
            group.put("fid", row[0]);
            group.put("fname", row[1]);
            group.put("gid", row[2]);
            group.put("rid", row[3]);
            // row[0] is a boxed Integer, so equals(10000) is true only for the 晒图 row.
            group.put("is_pintu", row[0].equals(10000));
            store.forumGroupList.add(group);
        }
        // Row 0 holds the thread type names and row 1 the picture kind names; both lists get
        // typeids 1 to 3.
        String[][] types = {{"求助", "分享", "闲聊"}, {"孕肚", "宝宝", "美食"}};
        for (int i = 0; i < 3; i++) {
            Map<String, Object> type = new LinkedHashMap<>();
            type.put("typeid", i + 1);
            type.put("name", types[0][i]);
            store.forumThreadTypes.add(type);
            // A copy of the type map keeps the same typeid, and only its name is replaced, so the
            // two lists hold separate maps.
            Map<String, Object> kind = new LinkedHashMap<>(type);
            kind.put("name", types[1][i]);
            store.forumPictureTypes.add(kind);
        }
    }

    /** A thread another user posted to group fid, as the server keeps a posted one. */
    static Map<String, Object> thread(Store store, int fid, String subject, String message) {
        // Each thread gets a fresh author account, so its author is never the account a test
        // logged in.
        Store.Account author = store.newAccount();
        author.username = "author" + author.uid;
        Map<String, Object> thread = new LinkedHashMap<>();
        // The tid comes from the thread count, e.g. with three threads already kept the new one is
        // 1004; this stays unique only while threads are appended and never removed.
        thread.put("tid", 1000 + store.forumThreads.size() + 1);
        thread.put("fid", fid);
        // 0 is none of the seeded typeids 1 to 3.
        thread.put("typeid", 0);
        thread.put("subject", subject);
        thread.put("message", message);
        thread.put("author", author.username);
        thread.put("authorid", author.uid);
        // The dateline is kept as a string of whole seconds.
        thread.put("dateline", String.valueOf(System.currentTimeMillis() / 1000));
        // Both counters start at 0; the first test checks that opening the thread raised views to
        // 1.
        thread.put("replies", 0);
        thread.put("views", 0);
        store.forumThreads.add(thread);
        return thread;
    }

    @Test
    public void opensThreadFromGroupAndReplies() throws Exception {
        Store.Account me = server.store.newAccount();
        me.username = "reader" + me.uid;
        // The token from store.login makes the server accept this account's requests.
        CachePreferences.saveLoginDatas(AppContext.getInstance(), me.uid, server.store.login(me), "", "auth", me.username);
        // The [url] tag below points at this address, and StoreActivity must later receive the
        // same string.
        String store = HttpUrlParas.URL_HEAD_STORE + "index.html";
        // Only this test puts threads in group 4, so its list shows this thread first. The message
        // is a text line, an [img] tag and a [url] tag, which the page splits into three parts.
        Map<String, Object> thread = thread(server.store, 4, "同城产检医院推荐",
                "大家都在哪家医院建档？\r\n[img]" + server.url() + "/files/none[/img]\r\n[url=" + store + "]待产包[/url]");
        // A fixed time lets the test compute the expected text: 1700000000 seconds is
        // 1700000000000 milliseconds.
        thread.put("dateline", "1700000000");

        Intent intent = new Intent(AppContext.getInstance(), GroupDetailsActivity.class).putExtra("intentFid", 4);
        final GroupDetailsActivity group = Robolectric.buildActivity(GroupDetailsActivity.class, intent).setup().get();
        final ListView threads = ((PullDownRefreshView) group.findViewById(R.id.listview)).getListView();
        // The list counts as loaded once it has at least one row besides its header and footer
        // views.
        assertTrue(Screens.idleUntil(() -> threads.getAdapter() != null
                && threads.getAdapter().getCount() > threads.getHeaderViewsCount() + threads.getFooterViewsCount(), 10000));
        // Position getHeaderViewsCount() is the first data row.
        threads.performItemClick(null, threads.getHeaderViewsCount(), 0);
        Intent open = shadowOf(group).getNextStartedActivity();
        assertEquals(thread.get("tid"), open.getIntExtra("tid", 0));

        final PostDetailActivity post = Robolectric.buildActivity(PostDetailActivity.class, open).setup().get();
        // A count of 1 means only the opening floor is there and no replies.
        assertTrue(Screens.idleUntil(() -> post.adapter.getCount() == 1, 10000));
        assertEquals("同城产检医院推荐", post.headerContentText.getText().toString());
        Screens.show(post, "forum-post-detail");
        // the floor as the thread's list lays it out on the screen, under the list's header
        View floor = post.listView.getChildAt(post.listView.getHeaderViewsCount() - post.listView.getFirstVisiblePosition());
        assertEquals(thread.get("author"), ((TextView) floor.findViewById(R.id.post_detail_author_tv)).getText().toString());
        // SimpleDateFormat uses the JVM's default time zone, so the expected text follows the zone
        // the test runs in.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(1700000000000L)),
                ((TextView) floor.findViewById(R.id.post_detail_time_tv)).getText().toString());
        // Opening the page made the server count one view.
        assertEquals(1, thread.get("views"));
        PoPostData first = (PoPostData) post.adapter.getItem(0);
        assertEquals(Arrays.asList("text", "img", "url"), first.message.stream().map(m -> m.type).collect(Collectors.toList()));
        assertEquals(server.url() + "/files/none", first.message.get(1).content);
        // Child 2 of the content layout is the url part; the text part is child 0 and the image
        // child 1.
        TextView link = (TextView) ((ViewGroup) floor.findViewById(R.id.post_detail_content_ll)).getChildAt(2);
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        // Clicking the link's span starts StoreActivity with the link's address in the URL extra.
        Intent shop = shadowOf(post).getNextStartedActivity();
        assertEquals(StoreActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals(store, shop.getStringExtra("URL"));

        post.findViewById(R.id.btn_reply).performClick();
        Intent replyIntent = shadowOf(post).getNextStartedActivity();
        final PostReplyActivity reply = Robolectric.buildActivity(PostReplyActivity.class, replyIntent).setup().get();
        // The token holds a captcha id; the server's forumCaptchas maps that id to the answer,
        // which the test then types in.
        assertTrue(Screens.idleUntil(() -> reply.token != null, 10000));
        ((EditText) reply.findViewById(R.id.et_auth_code)).setText(server.store.forumCaptchas.get(reply.token.data.token));
        assertTrue(Screens.idleUntil(() -> reply.canSubmit, 10000));
        ((EditText) reply.findViewById(R.id.et_post_content)).setText("我在市妇幼建的档");
        reply.findViewById(R.id.btn_submit).performClick();
        assertTrue(Screens.idleUntil(reply::isFinishing, 10000));
        // 115 is the result code that the reply screen sets after a successful reply.
        assertEquals(115, shadowOf(reply).getResultCode());

        // Robolectric does not deliver a result between activities built on their own, so the test
        // hands the reply's result to the post page, which then reloads its floors.
        shadowOf(post).receiveResult(replyIntent, 115, null);
        assertTrue(Screens.idleUntil(() -> post.adapter.getCount() == 2, 10000));
        PoPostData second = (PoPostData) post.adapter.getItem(1);
        // The new floor is the logged-in reader's reply.
        assertEquals(me.username, second.author);
        assertEquals("我在市妇幼建的档", second.message.get(0).content);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void votesInThreadsPollAndSeesResult() throws Exception {
        // Row 0 of the option list is its header, so row 2 is the second option, 剖腹产.
        final VoteActivity vote = voteIn(poll("voter", "顺产还是剖腹产？", "大家投个票", "顺产\n剖腹产"), 2);
        assertEquals(1, vote.vote.data.voters);
        // Index 1 of polloptions is 剖腹产, which now holds the single vote.
        assertEquals(1, vote.vote.data.polloptions.get(1).votes);
        assertEquals("剖腹产", vote.vote.data.pollvoter.get(0).polloption);
        // every option is on the 320x470 screen with its bar
        View screen = vote.getWindow().getDecorView();
        // The result view numbers each option, so the second option reads "2. 剖腹产".
        assertTrue(Screens.idleUntil(() -> Screens.find(screen, "2. 剖腹产") != null, 2000));
        for (String option : new String[] {"1. 顺产", "2. 剖腹产"}) {
            View row = (View) Screens.find(screen, option).getParent();
            // A true result means at least part of the row lies on the visible screen.
            assertTrue(option, row.getGlobalVisibleRect(new Rect()));
            ProgressBar bar = (ProgressBar) row.findViewById(R.id.vote_result_progressbar);
            // A bar that is determinate and wider than it is tall has been laid out as a
            // horizontal bar.
            assertTrue(option, !bar.isIndeterminate() && bar.getWidth() > bar.getHeight());
        }
        Screens.show(vote, "forum-vote-result");
    }

    /** The result shows each option's percent whole, as the server gives it. */
    @Test
    public void pollResultShowsWholePercent() throws Exception {
        final VoteActivity vote = voteIn(poll("percent", "顺产还是剖腹产？", "大家投个票", "顺产\n剖腹产"), 2);
        View screen = vote.getWindow().getDecorView();
        // One vote, all on 剖腹产, gives that option 100.00% and 顺产 0.00%.
        assertTrue(Screens.idleUntil(() -> Screens.find(screen, "100.00%") != null, 2000));
        assertTrue(Screens.find(screen, "0.00%") != null);
    }

    /** A new voter (name prefix + uid) logged in, and a poll thread with these options, one a line, in board 2. */
    private static Map<String, Object> poll(String voter, String subject, String message, String options) {
        Store.Account me = server.store.newAccount();
        me.username = voter + me.uid;
        CachePreferences.saveLoginDatas(AppContext.getInstance(), me.uid, server.store.login(me), "", "auth", me.username);
        UserInfo.getInstance();
        Map<String, Object> thread = thread(server.store, 2, subject, message);
        // special 1 makes the thread a poll; polloption lists its options, one per line.
        thread.put("special", 1);
        thread.put("polloption", options);
        return thread;
    }

    /** Opens the thread's poll from its page, ticks the option rows (the header is row 0) and votes: the result shows. */
    private static VoteActivity voteIn(Map<String, Object> thread, int... rows) throws Exception {
        final PostDetailActivity post = Robolectric.buildActivity(PostDetailActivity.class,
                new Intent().putExtra("tid", (Integer) thread.get("tid"))).setup().get();
        assertTrue(Screens.idleUntil(() -> post.adapter.getCount() == 1, 10000));
        // getView(0) builds the opening floor's view fresh, apart from what the list has laid out.
        View voteButton = post.adapter.getView(0, null, post.listView).findViewById(R.id.post_detail_vote_btn);
        assertEquals(View.VISIBLE, voteButton.getVisibility());
        voteButton.performClick();

        final VoteActivity vote = Robolectric.buildActivity(VoteActivity.class, shadowOf(post).getNextStartedActivity()).setup().get();
        // The poll form is a VoteFragment; after the vote it is replaced by a VoteResultFragment.
        assertTrue(Screens.idleUntil(() -> vote.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof VoteFragment, 10000));
        // Waiting for the voter count shows that the poll has loaded before any box is ticked.
        assertTrue(Screens.idleUntil(() -> Screens.texts(vote).contains("已有0人投票"), 10000));
        ListView options = (ListView) vote.findViewById(R.id.listview);
        for (int row : rows) {
            options.getAdapter().getView(row, null, options).findViewById(R.id.vote_item_checkbox).performClick();
        }
        // The last adapter row carries the submit button.
        options.getAdapter().getView(options.getAdapter().getCount() - 1, null, options).findViewById(R.id.vote_sure_btn).performClick();

        assertTrue(Screens.idleUntil(() -> vote.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof VoteResultFragment, 10000));
        return vote;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void fiveOptionPollResultShowsHerChoicesToo() throws Exception {
        Map<String, Object> thread = poll("fivevoter", "你是怎么生的？", "五选二", "顺产\n剖腹产\n早产\n无痛分娩\n水中分娩");
        // maxchoices 2 lets her tick two boxes.
        thread.put("maxchoices", 2);

        // Rows 2 and 3 are options 2 and 3, 剖腹产 and 早产.
        final VoteActivity vote = voteIn(thread, 2, 3);
        // both of her choices are whole rows on the 320x470 screen, under the five options
        final ListView mine = (ListView) vote.findViewById(R.id.voted_listview);
        // The voted list shows one row per choice she made.
        assertTrue(Screens.idleUntil(() -> mine.getChildCount() == 2, 2000));
        assertEquals(2, Screens.wholeRows(mine, R.id.voted_content_txt));
    }

    /** Opens the activity thread and its sign-up form, as her tap on 报名 does. */
    private static JoinActivity joinFormOf(Map<String, Object> thread) throws Exception {
        final PostDetailActivity post = Robolectric.buildActivity(PostDetailActivity.class,
                new Intent().putExtra("tid", (Integer) thread.get("tid"))).setup().get();
        assertTrue(Screens.idleUntil(() -> post.adapter.getCount() == 1, 10000));
        // The opening floor of an activity thread carries the sign-up button.
        post.adapter.getView(0, null, post.listView).findViewById(R.id.post_detail_activity_btn).performClick();
        final JoinActivity join = Robolectric.buildActivity(JoinActivity.class, shadowOf(post).getNextStartedActivity()).setup().get();
        // The activity field is set once the form has loaded from the server.
        assertTrue(Screens.idleUntil(() -> join.activity != null, 10000));
        return join;
    }

    @Test
    public void joinsThreadsActivity() throws Exception {
        final JoinActivity join = joinFormOf(phoneFormThread("joiner", "孕妇瑜伽活动", "周六上午"));
        // Position 0 is the phone field; clicking it starts an editor for its value.
        join.onItemClick(null, null, 0, 0);
        // The editor's result carries the typed value in extra_data.
        shadowOf(join).receiveResult(shadowOf(join).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("extra_data", "13800000000"));
        join.submitForm();
        // is_apply turns 1 once the form reloads after the server has accepted the sign-up.
        assertTrue(Screens.idleUntil(() -> join.activity.is_apply == 1, 10000));
        // The server sends the submitted phone number back as the field's myvalue.
        assertEquals("13800000000", join.activity.fieldids.get(0).myvalue);
    }

    @Test
    public void activityCheckboxFieldKeepsTheChoice() throws Exception {
        Store.Account me = server.store.newAccount();
        CachePreferences.saveLoginDatas(AppContext.getInstance(), me.uid, server.store.login(me), "", "auth", "chooser" + me.uid);
        Map<String, Object> thread = thread(server.store, 3, "产后修复讲座", "周日两场");
        Map<String, Object> morning = new LinkedHashMap<>();
        morning.put("k", "am");
        morning.put("v", "上午场");
        Map<String, Object> afternoon = new LinkedHashMap<>();
        afternoon.put("k", "pm");
        afternoon.put("v", "下午场");
        Map<String, Object> field = new LinkedHashMap<>();
        field.put("title", "场次");
        field.put("fieldid", "session");
        // A checkbox field offers its choices; each choice has a key k and a label v.
        field.put("formtype", "checkbox");
        field.put("choices", Arrays.asList(morning, afternoon));
        Map<String, Object> activity = new LinkedHashMap<>();
        activity.put("starttimefrom", 1700000000);
        activity.put("starttimeto", 0);
        activity.put("fieldids", Arrays.asList(field));
        // special 4 makes the thread an activity, which carries the sign-up form.
        thread.put("special", 4);
        thread.put("activity", activity);

        final JoinActivity join = joinFormOf(thread);
        // Clicking the checkbox field starts the choices screen.
        join.onItemClick(null, null, 0, 0);
        Intent pick = shadowOf(join).getNextStartedActivity();
        ActivityMutilChoicesActivity choices = Robolectric.buildActivity(ActivityMutilChoicesActivity.class, pick).setup().get();
        // she ticks the afternoon and goes back: the form keeps her choice
        Screens.find(choices.getWindow().getDecorView(), "下午场").performClick();
        choices.findViewById(R.id.btn_back).performClick();
        // The form stores the chosen key, pm, and not the label 下午场.
        shadowOf(join).receiveResult(pick, shadowOf(choices).getResultCode(), shadowOf(choices).getResultIntent());
        assertEquals("pm", join.activity.fieldids.get(0).myvalue);
    }

    /** A new activity thread whose sign-up form has one text field, 电话, with a new user logged in. */
    private static Map<String, Object> phoneFormThread(String name, String subject, String message) {
        Store.Account me = server.store.newAccount();
        CachePreferences.saveLoginDatas(AppContext.getInstance(), me.uid, server.store.login(me), "", "auth", name + me.uid);
        Map<String, Object> thread = thread(server.store, 3, subject, message);
        Map<String, Object> field = new LinkedHashMap<>();
        field.put("title", "电话");
        field.put("fieldid", "phone");
        field.put("formtype", "text");
        Map<String, Object> activity = new LinkedHashMap<>();
        activity.put("starttimefrom", 1700000000);
        activity.put("starttimeto", 0);
        activity.put("fieldids", Arrays.asList(field));
        thread.put("special", 4);
        thread.put("activity", activity);
        return thread;
    }

    @Test
    public void joinFormShowsItsWaitWhileTheServerIsSlow() throws Exception {
        // JoinActivity reads the thread's tid from extra_data.
        Intent open = new Intent().putExtra("extra_data", (Integer) phoneFormThread("waiter", "新手爸爸课堂", "周六下午").get("tid"));
        // the form's request has to wait its turn, as on a slow network
        CountDownLatch slow = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs one task at a time, so this blocked task keeps the form's request
        // queued behind it until the latch opens.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                slow.await();
            } catch (InterruptedException ignored) {
            }
        });
        final JoinActivity join;
        try {
            join = Robolectric.buildActivity(JoinActivity.class, open).setup().get();
            // While the request waits, the wait dialog is still showing.
            assertTrue(join.progressDialog.isShowing());
        } finally {
            // The latch opens in finally, so a failed assert cannot leave the executor blocked for
            // later tests.
            slow.countDown();
        }
        assertTrue(Screens.idleUntil(() -> join.activity != null, 10000));
        // The dialog closes once the form has loaded.
        assertFalse(join.progressDialog.isShowing());
    }

    @Test
    public void submitOfAJoinFormThatDidNotLoadDoesNothing() throws Exception {
        // the server has no such activity
        final JoinActivity join = Robolectric.buildActivity(JoinActivity.class, new Intent().putExtra("extra_data", -1)).setup().get();
        // Waits for the failed load to end, when the dialog closes.
        assertTrue(Screens.idleUntil(() -> !join.progressDialog.isShowing(), 10000));
        join.findViewById(R.id.btnSubmit).performClick();
        // With no form loaded, pressing submit does not open the wait dialog again.
        assertFalse(join.progressDialog.isShowing());
    }

    @Test
    public void postsRewardThreadPaidInGold() throws Exception {
        Store.Account me = server.store.newAccount();
        me.username = "rewarder" + me.uid;
        CachePreferences.saveLoginDatas(AppContext.getInstance(), me.uid, server.store.login(me), "", "auth", me.username);
        // She starts with 50 gold on the server.
        server.store.forumGold.put(me.uid, 50);
        // Starting the main screen makes the app fetch the user's data, which brings the gold
        // balance into UserInfo.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(Screens.idleUntil(() -> UserInfo.getInstance().getGold() == 50, 10000));

        final GroupDetailsActivity group = Robolectric.buildActivity(GroupDetailsActivity.class,
                new Intent().putExtra("intentFid", 1)).setup().get();
        // themeItems is filled once the group's types have loaded, and the reward form needs them
        // for its theme choice.
        assertTrue(Screens.idleUntil(() -> group.listFragment.themeItems != null, 10000));
        group.findViewById(R.id.btn_reward).performClick();
        final SendRewardActivity reward = Robolectric.buildActivity(SendRewardActivity.class, shadowOf(group).getNextStartedActivity()).setup().get();
        assertTrue(Screens.idleUntil(() -> reward.token != null, 10000));
        reward.findViewById(R.id.ll_select_theme).performClick();
        // Picks the first thread type from the dialog that the theme row opened.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ((EditText) reward.findViewById(R.id.et_post_title)).setText("求推荐待产包清单");
        ((EditText) reward.findViewById(R.id.et_post_content)).setText("预产期下个月");
        ((EditText) reward.findViewById(R.id.et_jindou)).setText("30");
        ((EditText) reward.findViewById(R.id.et_auth_code)).setText(server.store.forumCaptchas.get(reward.token.data.token));
        reward.findViewById(R.id.btn_submit).performClick();

        assertTrue(Screens.idleUntil(reward::isFinishing, 10000));
        // Threads are only appended, so the newly posted thread is the last one.
        Map<String, Object> kept = server.store.forumThreads.get(server.store.forumThreads.size() - 1);
        assertEquals("求推荐待产包清单", kept.get("subject"));
        // The server keeps the submitted fields as strings; special "3" marks a reward thread.
        assertEquals("3", kept.get("special"));
        assertEquals("30", kept.get("price"));
        // The 30 gold reward leaves 50 - 30 = 20.
        assertEquals(20, (int) server.store.forumGold.get(me.uid));
    }
}
