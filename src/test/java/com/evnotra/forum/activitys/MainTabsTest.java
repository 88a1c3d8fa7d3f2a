/*
 * Covers the forum app's MainActivity tabs and the screens they open, against one StandInServer
 * shared by all tests and seeded with PostDetailActivityTest.editors. A test logs in by creating a
 * server account and saving its token through CachePreferences, then seeds the shared store's
 * forum lists (messages, ads, threads, configuration, apps). Each next screen is built from the
 * intent the previous one started, and Screens.idleUntil polls the looper until network-backed
 * lists fill. The store outlives each test, so entries seeded inside try blocks are removed in
 * finally, and anything added outside one stays for later tests.
 */
package com.evnotra.forum.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.login.LoginService;
import com.evnotra.forum.AppContext;
import com.evnotra.forum.R;
import com.evnotra.forum.http.HttpUrlParas;
import com.evnotra.forum.po.PoMsg;
import com.evnotra.forum.po.PoSearch;
import com.evnotra.forum.utils.SharedPreferencesUtil;
import com.evnotra.forum.utils.cache.CachePreferences;
import com.evnotra.testing.Screens;
import com.umeng.fb.ConversationActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.server.CrazyEditorialEndpoints;
import standin.server.StandInServer;
import standin.server.Store;

/**
 * The messages tab, the personal tab, the home tab's threads (every one, with or without banner ads) and its
 * search, the home's 商城 button and the store's Taobao sign-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContext.class)
public class MainTabsTest {

    /**
     * Started once; its store is read and changed by every test, so entries one test adds can show
     * up in another.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.start();
        // Seeds the store with the editorial data that PostDetailActivityTest sets up.
        PostDetailActivityTest.editors(server.store);
    }

    private static Store.Account loggedIn(String name) {
        // The uid is appended to the name, so two calls with the same name still give distinct
        // usernames.
        Store.Account me = server.store.newAccount();
        me.username = name + me.uid;
        // Stores the uid, the server's login token and the username where the forum app reads its
        // login.
        CachePreferences.saveLoginDatas(AppContext.getInstance(), me.uid, server.store.login(me), "", "auth", me.username);
        return me;
    }

    @Test
    public void messageTabListsConversationAndOpensChat() throws Exception {
        Store.Account me = loggedIn("inbox");
        Store.Account friend = server.store.newAccount();
        friend.username = "friend" + friend.uid;
        Map<String, Object> pm = new LinkedHashMap<>();
        // The pmid is one past the current list size, so it follows the messages already in the
        // shared store.
        pm.put("pmid", server.store.forumMessages.size() + 1);
        pm.put("authorid", friend.uid);
        pm.put("touid", me.uid);
        pm.put("message", "明天一起去产检吧");
        // The dateline is Unix seconds as a string, taken as now so the message sorts as recent.
        pm.put("dateline", String.valueOf(System.currentTimeMillis() / 1000));
        server.store.forumMessages.add(pm);
        try {
            // The message is removed in finally, so a failed assertion does not leave it for other
            // tests.
            openMessageTab(me, friend);
        } finally {
            server.store.forumMessages.remove(pm);
        }
    }

    @Test
    public void messageTabLoadsItsNextPage() throws Exception {
        Store.Account me = loggedIn("pager");
        List<Map<String, Object>> pms = new ArrayList<>();
        // Twelve messages, each from a new account, give twelve conversations: one page of ten
        // plus two more.
        for (int i = 0; i < 12; i++) {
            Store.Account friend = server.store.newAccount();
            Map<String, Object> pm = new LinkedHashMap<>();
            pm.put("pmid", server.store.forumMessages.size() + 1);
            pm.put("authorid", friend.uid);
            pm.put("touid", me.uid);
            pm.put("message", "第" + i + "条私信");
            pm.put("dateline", String.valueOf(System.currentTimeMillis() / 1000));
            server.store.forumMessages.add(pm);
            pms.add(pm);
        }
        try {
            final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.findViewById(R.id.cb_tab_message).performClick();
            assertTrue(Screens.idleUntil(() -> main.messageFragment.getView() != null
                    && ((ListView) main.messageFragment.getView().findViewById(R.id.lv_list)).getAdapter() != null, 10000));
            final ListView list = (ListView) main.messageFragment.getView().findViewById(R.id.lv_list);
            // Data rows are the adapter count minus header and footer views; the first page must
            // hold exactly ten.
            assertTrue(Screens.idleUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 10, 10000));
            // 查看更多 below the first ten adds the other two conversations
            list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
            // After the next page arrives, all twelve conversations are listed.
            assertTrue(Screens.idleUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 12, 10000));
        } finally {
            // All twelve seeded messages are removed, whether or not the assertions held.
            server.store.forumMessages.removeAll(pms);
        }
    }

    private void openMessageTab(Store.Account me, Store.Account friend) throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.cb_tab_message).performClick();
        assertTrue(Screens.idleUntil(() -> main.messageFragment.getView() != null
                && ((ListView) main.messageFragment.getView().findViewById(R.id.lv_list)).getAdapter() != null, 10000));
        final ListView list = (ListView) main.messageFragment.getView().findViewById(R.id.lv_list);
        // Waits until at least one data row lies beyond the headers and footers.
        assertTrue(Screens.idleUntil(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount(), 10000));
        // The first data row sits at the header count, so this is the top conversation.
        PoMsg.PoMsgItem item = (PoMsg.PoMsgItem) list.getAdapter().getItem(list.getHeaderViewsCount());
        assertEquals(friend.username, item.tousername);
        assertEquals("明天一起去产检吧", item.lastsummary);
        // isnew 1 marks the friend's message as unread by the logged-in user.
        assertEquals(1, item.isnew);

        // Clicks the top conversation with no view, at its position; the click must start
        // PrivateChatActivity.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(PrivateChatActivity.class.getName(), chat.getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void personalTabShowsTheUser() throws Exception {
        Store.Account me = loggedIn("mine");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.cb_tab_me).performClick();
        // Waits until the personal tab shows the logged-in account's username as its nickname.
        assertTrue(Screens.idleUntil(() -> main.personalFragment.getView() != null && me.username.equals(
                ((TextView) main.personalFragment.getView().findViewById(R.id.tv_nickname)).getText().toString()), 10000));
        // a tap on her name opens her data
        Screens.tapRow(main.personalFragment.getView(), me.username);
        assertEquals(MyDataActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // the menu rows show their words: 我的主题 opens her threads
        Screens.show(main, "forum-personal");
        Screens.tapRow(main.personalFragment.getView(), "我的主题");
        assertEquals(MyPostActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // 意见反馈 opens the feedback screen; what she sends there reaches the server with her name
        Screens.tapRow(main.personalFragment.getView(), "意见反馈");
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), open.getComponent().getClassName());
        Activity feedback = Robolectric.buildActivity(ConversationActivity.class, open).setup().get();
        ((EditText) Screens.find(feedback.getWindow().getDecorView(), "")).setText("希望能按周查看帖子");
        Screens.show(feedback, "forum-feedback");
        Screens.tapRow(feedback.getWindow().getDecorView(), "发送");
        // Sending goes through the network, so the store's feedback list is polled until it fills.
        assertTrue(Screens.idleUntil(() -> !server.store.forumFeedback.isEmpty(), 10000));
        // get(0) is read because no other test here sends feedback to the shared store.
        Map<String, Object> sent = server.store.forumFeedback.get(0);
        assertEquals("希望能按周查看帖子", sent.get("content"));
        // The contact field only has to contain the username; other text may be around it.
        assertTrue(String.valueOf(sent.get("contact")).contains(me.username));
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sendPostButtonOfTheHomeOffersBothKindsAndCancels() throws Exception {
        loggedIn("poster");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(Screens.idleUntil(() -> main.homeFragment != null && main.homeFragment.getView() != null, 10000));
        main.homeFragment.getView().findViewById(R.id.btn_send_post).performClick();
        // The post choice is an activity, built from the intent that the send button started.
        final CommunitySelectPostPopupWindow choice = Robolectric.buildActivity(CommunitySelectPostPopupWindow.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        View screen = choice.getWindow().getDecorView();
        java.util.ArrayList<View> cancel = new java.util.ArrayList<>();
        // FIND_VIEWS_WITH_CONTENT_DESCRIPTION matches the 取消 text in content descriptions as well
        // as in the displayed text.
        screen.findViewsWithText(cancel, "取消", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // A true visible rect means the cancel view lies on the 320x470 screen and is not pushed
        // off it.
        assertTrue(Screens.idleUntil(() -> cancel.get(0).getGlobalVisibleRect(new Rect()), 2000));
        assertTrue(Screens.find(screen, "发普通帖").getGlobalVisibleRect(new Rect()));
        assertTrue(Screens.find(screen, "发悬赏帖").getGlobalVisibleRect(new Rect()));
        Screens.show(choice, "forum-send-post-choice");
        cancel.get(0).performClick();
        // Cancel must finish the choice screen.
        assertTrue(choice.isFinishing());
    }

    @Test
    public void picturesPageOfThePersonalTabLetsGoOfItsEventsOnceClosed() throws Exception {
        loggedIn("pictures");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.cb_tab_me).performClick();
        assertTrue(Screens.idleUntil(() -> main.personalFragment.getView() != null, 10000));
        Screens.tapRow(main.personalFragment.getView(), "我的晒图");
        ActivityController<WebViewActivity> page = Robolectric.buildActivity(WebViewActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        // The pictures page is registered on the default EventBus while it lives.
        assertTrue(de.greenrobot.event.EventBus.getDefault().isRegistered(page.get()));
        page.pause().stop().destroy();
        // After destroy it must no longer be registered, so events are not delivered to a closed
        // page.
        assertFalse(de.greenrobot.event.EventBus.getDefault().isRegistered(page.get()));
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void appRecommendOfThePersonalTabListsTheAppsAndGoesBack() throws Exception {
        loggedIn("apps");
        Map<String, Object> app = new LinkedHashMap<>();
        app.put("name", "孕期食谱");
        app.put("describe", "每天三餐的搭配");
        // The icon points at the server's /files/none path.
        app.put("icon", server.url() + "/files/none");
        app.put("url", "");
        // The app is added to the server's forumApps list and never removed.
        CrazyEditorialEndpoints.forumApps(server).add(app);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.cb_tab_me).performClick();
        assertTrue(Screens.idleUntil(() -> main.personalFragment.getView() != null, 10000));
        Screens.tapRow(main.personalFragment.getView(), "应用推荐");
        Intent open = shadowOf(main).getNextStartedActivity();
        final AppRecommend apps = Robolectric.buildActivity(AppRecommend.class, open).setup().get();
        // the app's row is on the screen, under 返回, which goes back
        View screen = apps.getWindow().getDecorView();
        // The app list loads from the network, so the test waits up to 10 s for the row before
        // checking that it is visible.
        assertTrue(Screens.idleUntil(() -> Screens.find(screen, "孕期食谱") != null, 10000));
        assertTrue(Screens.find(screen, "孕期食谱").getGlobalVisibleRect(new Rect()));
        assertTrue(Screens.find(screen, "每天三餐的搭配").getGlobalVisibleRect(new Rect()));
        Screens.show(apps, "forum-app-recommend");
        Screens.tapRow(screen, "返回");
        // 返回 must finish the recommend screen.
        assertTrue(apps.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void homeTabListsThreadAndSearchFindsIt() throws Exception {
        loggedIn("searcher");
        // thread is given 2, which the no-ads test's filter reads as the fid of a pregnant group,
        // so the thread shows under the 怀孕 tab.
        Map<String, Object> thread = PostDetailActivityTest.thread(server.store, 2, "孕期补钙经验", "每天一杯牛奶");
        Map<String, Object> ad = new LinkedHashMap<>();
        ad.put("title", "孕期课堂");
        ad.put("image", server.url() + "/files/none");
        // The ad is added outside any try block and stays in the shared store.
        server.store.forumHomeAds.add(ad);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(Screens.idleUntil(() -> main.homeFragment != null && main.homeFragment.getView() != null, 10000));
        assertTrue(Screens.texts(main).containsAll(Arrays.asList("备孕", "怀孕", "育儿", "女性", "最近浏览")));   // the home's category tabs
        Screens.show(main, "forum-home");
        // rl_tab_two switches the home list to its second category tab.
        main.homeFragment.getView().findViewById(R.id.rl_tab_two).performClick();
        final ListView home = (ListView) main.homeFragment.getView().findViewById(R.id.listview);
        assertTrue(Screens.idleUntil(() -> home.getAdapter() != null
                && home.getAdapter().getCount() > home.getHeaderViewsCount() + home.getFooterViewsCount() + 1, 10000));
        // The row read is one past the headers, which holds the seeded thread.
        View row = home.getAdapter().getView(home.getHeaderViewsCount() + 1, null, home);
        assertEquals("孕期补钙经验", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        // The row's title shows the thread's group in brackets.
        assertEquals("[怀孕圈]", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        main.homeFragment.getView().findViewById(R.id.btn_search).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();

        // The search screen is built from the intent that the home's search button started.
        final SearchActivity search = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
        // the field between 返回 and 搜索 has room for her words
        assertTrue(search.findViewById(R.id.et_search).getWidth() > search.getWindow().getDecorView().getWidth() / 3);
        ((EditText) search.findViewById(R.id.et_search)).setText("补钙");
        search.findViewById(R.id.btn_search).performClick();
        final ListView results = (ListView) search.findViewById(R.id.lv_list);
        // Results count past the footer views only; the list has no header views taken into
        // account here.
        assertTrue(Screens.idleUntil(() -> results.getAdapter() != null && results.getAdapter().getCount() > results.getFooterViewsCount(), 10000));
        assertEquals("孕期补钙经验", ((PoSearch) results.getAdapter().getItem(0)).getSubject());
        // the result is on the 320x470 screen, and a tap on its subject opens it
        View screen = search.getWindow().getDecorView();
        assertTrue(Screens.idleUntil(() -> Screens.find(screen, "孕期补钙经验") != null, 2000));
        View subject = Screens.find(screen, "孕期补钙经验");
        assertTrue(subject.getGlobalVisibleRect(new Rect()));
        Screens.show(search, "forum-search");

        // The click gets the subject's view and its list position, which is how the list reports a
        // tap on that row.
        results.performItemClick(subject, results.getPositionForView(subject), 0);
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the seeded thread's tid as an int extra.
        assertEquals(thread.get("tid"), detail.getIntExtra("tid", 0));

        // 查看更多 finds no second page; a new search after it starts at page 1 again
        Screens.tapRow(screen, "查看更多");
        // Only one result exists, so the next page comes back empty and SearchActivity shows its
        // KeyPoPaoDlg.
        assertTrue(Screens.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof SearchActivity.KeyPoPaoDlg, 10000));
        ShadowDialog.getLatestDialog().dismiss();
        // a search with no match empties the list
        ((EditText) search.findViewById(R.id.et_search)).setText("高铁票");
        search.findViewById(R.id.btn_search).performClick();
        // With no match, only the footer views are left in the adapter.
        assertTrue(Screens.idleUntil(() -> results.getAdapter().getCount() == results.getFooterViewsCount(), 10000));
    }

    @Test
    public void loginFromMeOrMessagesBackedOutOfLightsTheHomeAgain() throws Exception {
        // No account is logged in first, so the 我 and 消息 tabs both ask for a login.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.cb_tab_home).performClick();   // logged out, on 首页
        for (int tab : new int[] {R.id.cb_tab_me, R.id.cb_tab_message}) {
            main.findViewById(tab).performClick();
            // While the login screen is open, the tapped tab is drawn in the pink text color.
            assertEquals(main.getColor(R.color.noti_pink_text), ((CheckBox) main.findViewById(tab)).getCurrentTextColor());
            Intent login = shadowOf(main).getNextStartedActivityForResult().intent;
            assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
            // Returning RESULT_CANCELED with no data stands for the user backing out of the login.
            shadowOf(main).receiveResult(login, Activity.RESULT_CANCELED, null);
            assertTrue(((CheckBox) main.findViewById(R.id.cb_tab_home)).isChecked());
            assertFalse(((CheckBox) main.findViewById(R.id.cb_tab_group)).isChecked());
            // The home tab's color must differ from the unchecked group tab's color, so the
            // checked home is visibly lit.
            assertNotEquals(((CheckBox) main.findViewById(R.id.cb_tab_group)).getCurrentTextColor(),
                    ((CheckBox) main.findViewById(R.id.cb_tab_home)).getCurrentTextColor()); // and it shows
            // The tab that asked for the login goes back to its normal text color.
            assertEquals(main.getColor(R.color.color_msg_item_tv_normal), ((CheckBox) main.findViewById(tab)).getCurrentTextColor());
        }
    }

    @Test
    public void aNewRunAfterLeavingFromTheGroupsLightsTheHomeWhenTheLoginIsBackedOutOf() throws Exception {
        final MainActivity left = Robolectric.buildActivity(MainActivity.class).setup().get();
        left.findViewById(R.id.cb_tab_group).performClick();
        left.onBackPressed();   // 是否退出系统? 确定
        // Back opens an alert, and its positive button confirms the exit.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Screens.idleUntil(left::isFinishing, 2000));
        // A new MainActivity is built after the first one finishes.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.cb_tab_me).performClick();
        // Backing out of the login that the 我 tab started must light 首页, not the 圈子 tab the
        // earlier run left from.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(((CheckBox) main.findViewById(R.id.cb_tab_home)).isChecked());
        assertFalse(((CheckBox) main.findViewById(R.id.cb_tab_group)).isChecked());
    }

    @Test
    public void storeOrdersAskTaobaoSignInWhichTheStandInRefuses() throws Exception {
        loggedIn("shopper");
        // The URL extra points the store at the server's store page.
        final StoreActivity store = Robolectric.buildActivity(StoreActivity.class,
                new Intent().putExtra("URL", server.url() + "/store/index.html")).setup().get();
        store.findViewById(R.id.btn_menu).performClick();
        View menu = shadowOf(store.getApplication()).getLatestPopupWindow().getContentView();
        // The menu must not offer the 兑换码 item.
        assertNull(Screens.find(menu, "兑换码")); // crazy's item, which does nothing here
        // The orders item asks the sign-in service first; the server refuses it, so a cancelled
        // toast is expected.
        menu.findViewById(R.id.tv_shop_order).performClick();
        assertTrue(Screens.idleUntil(() -> "cancelled".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // After the refusal, LoginService's session must not be logged in.
        assertFalse(AlibabaSDK.getService(LoginService.class).getSession().isLogin());
    }

    @Test
    public void homeBannerStopsTurningOnceTheHomeIsClosed() throws Exception {
        loggedIn("banner");
        List<Map<String, Object>> ads = new ArrayList<>();
        for (String title : new String[] {"孕期瑜伽课", "产检预约指南"}) {
            Map<String, Object> ad = new LinkedHashMap<>();
            ad.put("title", title);
            ad.put("image", server.url() + "/files/none");
            ads.add(ad);
        }
        // Two ads give the banner a next page to turn to.
        server.store.forumHomeAds.addAll(ads);
        try {
            ActivityController<MainActivity> run = Robolectric.buildActivity(MainActivity.class).setup();
            final MainActivity main = run.get();
            assertTrue(Screens.idleUntil(() -> main.homeFragment != null && main.homeFragment.getView() != null, 10000));
            final View home = main.homeFragment.getView().findViewById(R.id.listview);
            // the banner turns to the next ad by itself
            assertTrue(Screens.idleUntil(() -> home.findViewById(R.id.pic_pages) != null
                    && ((ViewPager) home.findViewById(R.id.pic_pages)).getCurrentItem() != 0, 10000));
            ViewPager banner = (ViewPager) home.findViewById(R.id.pic_pages);
            // The activity is taken to destroyed, and the page shown at that moment is kept for
            // comparison.
            run.pause().stop().destroy();
            int shown = banner.getCurrentItem();
            // Ten seconds of looper time would turn the banner again if its timer were still
            // running.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            assertEquals(shown, banner.getCurrentItem());
        } finally {
            // The two ads are removed in finally so other tests see the store's ads unchanged.
            server.store.forumHomeAds.removeAll(ads);
        }
    }

    @Test
    public void homeTabWithoutAdsShowsItsLastThread() throws Exception {
        loggedIn("noads");
        // The store's home ads are cleared and not restored.
        server.store.forumHomeAds.clear();
        PostDetailActivityTest.thread(server.store, 2, "第一次胎动", "十八周");
        PostDetailActivityTest.thread(server.store, 2, "孕吐什么时候结束", "十二周了");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(Screens.idleUntil(() -> main.homeFragment != null && main.homeFragment.getView() != null, 10000));
        main.homeFragment.getView().findViewById(R.id.rl_tab_two).performClick();
        final ListView home = (ListView) main.homeFragment.getView().findViewById(R.id.listview);
        assertTrue(Screens.idleUntil(() -> home.getAdapter() != null
                && home.getAdapter().getCount() > home.getHeaderViewsCount() + home.getFooterViewsCount() + 1, 10000));
        java.util.List<String> shown = new java.util.ArrayList<>();
        // Rows from one past the headers up to the footers are read, each row's tv_content being a
        // thread subject.
        for (int i = home.getHeaderViewsCount() + 1; i < home.getAdapter().getCount() - home.getFooterViewsCount(); i++) {
            shown.add(((TextView) home.getAdapter().getView(i, null, home).findViewById(R.id.tv_content)).getText().toString());
        }
        java.util.List<String> threads = new java.util.ArrayList<>();
        // The expected list takes every thread in the shared store, including those other tests
        // added.
        for (Map<String, Object> thread : server.store.forumThreads) {
            // Only threads whose fid is 2 or 4 are listed under this tab.
            if (thread.get("fid").equals(2) || thread.get("fid").equals(4)) {   // the groups for the pregnant
                // Each subject is put at the front, so the store's order is reversed: the last
                // thread added comes first.
                threads.add(0, (String) thread.get("subject"));
            }
        }
        // The whole list must match in order, so every shown row must be a pregnant-group thread,
        // newest first.
        assertEquals(threads, shown);
    }

    @Test
    public void mallButtonOfTheHomeOpensTheStore() throws Exception {
        loggedIn("mall");
        // The mall URL is built on the app's own store URL head.
        String mall = HttpUrlParas.URL_HEAD_STORE + "index.html";
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("key", "mall_or_advice");
        entry.put("show", 1);
        entry.put("url", mall);
        // A mall_or_advice entry with show 1 is added to the server's configuration; it is removed
        // in finally.
        server.store.forumConfiguration.add(entry);
        try {
            final EntranceActivity splash = Robolectric.buildActivity(EntranceActivity.class).setup().get();
            // peekNextStartedActivity does not consume the intent, so the splash's intent is still
            // there for MainActivity to be built from; the wait also needs the common config to be
            // saved.
            assertTrue(Screens.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null
                    && !new SharedPreferencesUtil(splash).getCommonConfig().isEmpty(), 10000));
            final MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
            // The advice button is looked up again until it exists, because it may appear only
            // once the config is read.
            assertTrue(Screens.idleUntil(() -> main.findViewById(R.id.btn_advice) != null, 10000));
            main.findViewById(R.id.btn_advice).performClick();
            Intent open = shadowOf(main).getNextStartedActivity();
            assertEquals(StoreActivity.class.getName(), open.getComponent().getClassName());
            // The store is opened with exactly the URL put in the configuration entry.
            assertEquals(mall, open.getStringExtra("URL"));
        } finally {
            server.store.forumConfiguration.remove(entry);
        }
    }
}
