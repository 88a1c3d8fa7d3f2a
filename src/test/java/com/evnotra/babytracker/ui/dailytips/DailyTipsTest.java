/*
 * Runs the daily-tips screens against StandInServer's store. Each test puts tips into
 * store.trackerDailyTips by id and adds forum threads, either through the server's thread_add
 * endpoint or straight into store.trackerThreads. It then launches DailyTipsActivity from a blank
 * activity. The feed is scrolled to its end until the wanted text shows. The first test also
 * clocks in and reads the overview's counts. The other two check an advertisement row's picture
 * and upvoting past a hidden advertisement. Advertisements are removed in finally blocks.
 */
package com.evnotra.babytracker.ui.dailytips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.TrackerApplication;
import com.evnotra.babytracker.ui.TrackerUser;
import com.evnotra.babytracker.ui.dailytips.view.DailyTipsActivity;
import com.evnotra.babytracker.ui.dailytips.view.DailyTipsPandectActivity;
import com.evnotra.testing.Screens;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;
import standin.server.Store;

/** The home's daily tip of the pregnancy day shows the server's tip; reading it clocks the user in, as its overview counts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TrackerApplication.class)
public class DailyTipsTest {

    @Test
    public void tipOfTheDayIsShownAndReadingItClocksIn() throws Exception {
        TrackerUser.logIn("13800000073");
        Store store = StandInServer.start().store;
        // A tip is a map of content and need_time; the same content is stored again under id 101,
        // so more than one tip is published.
        Map<String, Object> tip = new LinkedHashMap<>();
        tip.put("content", "宝宝开始会打嗝了");
        tip.put("need_time", 2);
        store.trackerDailyTips.put(100, tip);
        store.trackerDailyTips.put(101, new LinkedHashMap<>(tip));

        // a sister's post in the tips' forum (fid 2), listed under the tip
        Store.Account sister = store.newAccount();
        store.trackerForumNames.put(2, "孕期");
        // The sister's post is made through the server's own endpoint with a PUT; the address
        // comes from the system property named by StandInServer.SERVER_PROPERTY.
        HttpURLConnection put = (HttpURLConnection) new URL(System.getProperty(StandInServer.SERVER_PROPERTY)
                + "/common/bbs2/thread_add.json?fid=2&subject=s&message=" + URLEncoder.encode("打嗝了就拍拍背", "UTF-8")
                + "&access_token=" + store.login(sister)).openConnection();
        put.setRequestMethod("PUT");
        int tid = new Gson().fromJson(new InputStreamReader(put.getInputStream(), "UTF-8"), JsonObject.class)
                .getAsJsonObject("data").get("tid").getAsInt();

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        DailyTipsActivity.launch(home, 100);
        Activity tips = TrackerUser.next(home);
        Screens.idleUntil(() -> Screens.texts(tips).contains("宝宝开始会打嗝了"), 10000);
        // The assertion's message is the screen's texts, so a failure shows what was on screen;
        // the idleUntil before it is not asserted.
        assertTrue(Screens.texts(tips).toString(), Screens.texts(tips).contains("宝宝开始会打嗝了"));

        RecyclerView feed = tips.findViewById(R.id.rl_content);
        assertTrue(Screens.idleUntil(() -> {   // down the feed to the posts under the tip
            // Every check scrolls to the last item, so rows further down get bound before the
            // texts are read.
            feed.scrollToPosition(feed.getAdapter().getItemCount() - 1);
            return Screens.texts(tips).contains("打嗝了就拍拍背");
        }, 10000));
        Screens.show(tips, "babytracker-daily-tips-feed");
        // Scrolls back to the top and waits until the read-complete button is bound there.
        feed.scrollToPosition(0);
        Screens.idleUntil(() -> tips.findViewById(R.id.btn_readcomplete) != null, 10000);

        Button read = tips.findViewById(R.id.btn_readcomplete);
        assertTrue(read.isEnabled());
        read.performClick();
        Screens.idleUntil(() -> "打卡成功".equals(toast()), 10000);
        assertEquals("打卡成功", toast());
        // After the toast, the button is found again and must now be disabled.
        assertFalse(((Button) tips.findViewById(R.id.btn_readcomplete)).isEnabled());

        // the tips' overview (its card as an editor put it up): she has read one day, one of the tips published
        Map<String, Object> card = new LinkedHashMap<>();
        // A card with alias daily_tips and its name is put among the store's custom cards under
        // 7302 before the overview is launched.
        card.put("alias", "daily_tips");
        card.put("name", "每日提示");
        store.trackerCustomCards.put(7302, card);
        DailyTipsPandectActivity.launch(home);
        Activity overview = TrackerUser.next(home);
        RecyclerView list = overview.findViewById(R.id.rl_content);
        assertTrue(Screens.idleUntil(() -> {
            Screens.layout(list);
            // The list is laid out on every check. The expected text is 1/, then
            // store.trackerDailyTips.size() at that moment, a line break and 完成度; one day read
            // shows as 1天 over 坚持阅读.
            return Screens.texts(overview).contains("1/" + store.trackerDailyTips.size() + "\n完成度");
        }, 10000));
        assertTrue(Screens.texts(overview).toString(), Screens.texts(overview).contains("1天\n坚持阅读"));
    }

    @Test
    public void anAdvertisementInTheFeedLeavesThePictureViewAsItIs() throws Exception {
        TrackerUser.logIn("13800000960");
        Store store = StandInServer.start().store;
        Map<String, Object> tip = new LinkedHashMap<>();
        tip.put("content", "宝宝会踢腿了");
        tip.put("need_time", 2);
        store.trackerDailyTips.put(102, tip);
        // an advertisement among the tips' forum posts (post_type 2)
        Map<String, Object> ad = new LinkedHashMap<>();
        // An advertisement is a thread map with post_type 2, its tid, fid 2, a message, and an
        // image and link that point at the server itself.
        ad.put("tid", 960102);
        ad.put("fid", 2);
        ad.put("post_type", 2);
        ad.put("message", "孕妈好礼免费领");
        ad.put("image_url", System.getProperty(StandInServer.SERVER_PROPERTY) + "/files/0");
        ad.put("link", System.getProperty(StandInServer.SERVER_PROPERTY) + "/");
        store.trackerThreads.put(960102, ad);
        try {
            Activity home = Robolectric.buildActivity(Activity.class).setup().get();
            DailyTipsActivity.launch(home, 102);
            Activity tips = TrackerUser.next(home);
            RecyclerView feed = tips.findViewById(R.id.rl_content);
            assertTrue(Screens.idleUntil(() -> {
                feed.scrollToPosition(feed.getAdapter().getItemCount() - 1);
                return Screens.texts(tips).contains("孕妈好礼免费领");
            }, 10000));
            View row = Screens.find(feed, "孕妈好礼免费领");
            // Climbs from the text view to the feed's direct child, which is the whole row.
            while (row.getParent() != feed) {
                row = (View) row.getParent();
            }
            ImageView picture = row.findViewById(R.id.iv_large);
            assertEquals(ImageView.ScaleType.CENTER_CROP, ((ImageView) row.findViewById(R.id.iv_advertise)).getScaleType());
            // The advertisement image must be CENTER_CROP, and iv_large's height must be 160 dp in
            // pixels; at density 2 that is 320.
            assertEquals(Math.round(160 * tips.getResources().getDisplayMetrics().density), picture.getLayoutParams().height);
        } finally {
            // Removed even when an assertion fails, so feeds in later tests do not include it.
            store.trackerThreads.remove(960102);
        }
    }

    @Test
    public void upvotingAPostBelowAHiddenAdvertisementUpvotesThatPost() throws Exception {
        TrackerUser.logIn("13800000961");
        Store store = StandInServer.start().store;
        Map<String, Object> tip = new LinkedHashMap<>();
        tip.put("content", "宝宝会握拳了");
        tip.put("need_time", 2);
        store.trackerDailyTips.put(103, tip);
        store.trackerForumNames.put(2, "孕期");
        Store.Account sister = store.newAccount();
        HttpURLConnection put = (HttpURLConnection) new URL(System.getProperty(StandInServer.SERVER_PROPERTY)
                + "/common/bbs2/thread_add.json?fid=2&subject=s&message=" + URLEncoder.encode("宝宝踢得好有劲", "UTF-8")
                + "&access_token=" + store.login(sister)).openConnection();
        put.setRequestMethod("PUT");
        // Reading and closing the reply sends the PUT; the reply itself is not needed here.
        put.getInputStream().close();
        // an advertisement above her post, newer than it
        Map<String, Object> ad = new LinkedHashMap<>();
        ad.put("tid", 961103);
        ad.put("fid", 2);
        ad.put("post_type", 2);
        ad.put("ad_id", 961103);
        ad.put("message", "待产包限时领");
        ad.put("image_url", System.getProperty(StandInServer.SERVER_PROPERTY) + "/files/0");
        ad.put("link", System.getProperty(StandInServer.SERVER_PROPERTY) + "/");
        store.trackerThreads.put(961103, ad);
        try {
            Activity home = Robolectric.buildActivity(Activity.class).setup().get();
            DailyTipsActivity.launch(home, 103);
            DailyTipsActivity tips = (DailyTipsActivity) TrackerUser.next(home);
            assertTrue(Screens.idleUntil(() -> Screens.texts(tips).contains("宝宝会握拳了"), 10000));
            RecyclerView feed = tips.findViewById(R.id.rl_content);
            assertTrue(Screens.idleUntil(() -> {
                feed.scrollToPosition(feed.getAdapter().getItemCount() - 1);
                return Screens.texts(tips).contains("待产包限时领") && Screens.texts(tips).contains("宝宝踢得好有劲");
            }, 10000));

            // iv_share on the advertisement row opens a bottom list, and its pending transaction
            // is run at once so the dialog's view exists.
            row(feed, "待产包限时领").findViewById(R.id.iv_share).performClick();   // hide the advertisement
            tips.getSupportFragmentManager().executePendingTransactions();
            ListView choices = ((DialogFragment) tips.getSupportFragmentManager().findFragmentByTag("BottomListDialogFragment"))
                    .getView().findViewById(R.id.lv_item_box);
            // The first choice is built from the adapter, checked to be the hide option, and then
            // clicked at position 0.
            View hide = choices.getAdapter().getView(0, null, choices);
            assertEquals("隐藏此条", ((TextView) hide.findViewById(R.id.text1)).getText().toString());
            choices.performItemClick(hide, 0, 0);
            assertTrue(Screens.idleUntil(() -> !Screens.texts(tips).contains("待产包限时领"), 10000));

            // The row is found afresh each time rather than kept, and the upvote counts as done
            // once that row's tv_upvote is disabled.
            row(feed, "宝宝踢得好有劲").findViewById(R.id.tv_upvote).performClick();
            assertTrue(Screens.idleUntil(() -> !row(feed, "宝宝踢得好有劲").findViewById(R.id.tv_upvote).isEnabled(), 5000));
        } finally {
            store.trackerThreads.remove(961103);
        }
    }

    /** The feed's row that shows the text. */
    private static View row(RecyclerView feed, String text) {
        // Screens.find gives the view holding the text, and the loop climbs to the feed's direct
        // child; it only stops at feed, so the text must be inside the feed.
        View row = Screens.find(feed, text);
        while (row.getParent() != feed) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** The text of the last toast (the program's toasts are text views). */
    private static String toast() {
        // Returns null before any toast, so "打卡成功".equals(toast()) stays false until one appears.
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }
}
