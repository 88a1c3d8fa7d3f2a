package com.evnotra.babytracker.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.TrackerApplication;
import com.evnotra.babytracker.ui.TrackerUser;
import com.evnotra.testing.Screens;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import standin.server.StandInServer;
import standin.server.Store;

/** From the community tab, search a keyword; the posts and users holding it are shown. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TrackerApplication.class)
public class CommunitySearchTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @After
    public void logOut() {
        TrackerUser.logOut();
    }

    @Test
    public void searchShowsThePostAndItsAuthor() throws Exception {
        // another mother publishes a post
        Store store = StandInServer.start().store;
        Store.Account author = store.newAccount();
        author.username = "胎教妈妈";
        // The server address is read from the system property that StandInServer sets; the post is
        // sent with PUT and must answer 200.
        HttpURLConnection put = (HttpURLConnection) new URL(System.getProperty(StandInServer.SERVER_PROPERTY)
                + "/common/bbs2/thread_add.json?fid=1&subject=" + URLEncoder.encode("胎教音乐分享", "UTF-8")
                + "&message=" + URLEncoder.encode("每天听半小时", "UTF-8") + "&access_token=" + store.login(author)).openConnection();
        put.setRequestMethod("PUT");
        assertEquals(200, put.getResponseCode());
        // and an editor's topic
        Map<String, Object> topic = new LinkedHashMap<>();
        topic.put("name", "胎教课堂");
        topic.put("url", "about:blank");
        // The topic goes into the store's search topic list and is expected on screen with a # on
        // each side.
        store.trackerSearchTopics.add(topic);

        Activity search = openSearch("13800000178");
        search(search, "胎教");
        assertTrue(Screens.idleUntil(() -> Screens.texts(search).contains("胎教音乐分享")
                && Screens.texts(search).contains("胎教妈妈") && Screens.texts(search).contains("#胎教课堂#"), 10000));
    }

    @Test
    public void emptyKeywordRefusedAndNoMatchShowsEmpty() throws Exception {
        Activity search = openSearch("13800000179");
        // Two spaces count as no keyword, so the search is refused with the toast below and the
        // pager stays GONE.
        search(search, "  ");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入关键词～(特殊字符是不能检索的哦～)",
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertEquals(View.GONE, search.findViewById(R.id.pager).getVisibility());

        search(search, "没有人写过的词");
        // tv_empty is null-checked first, so a view that is not there yet keeps the poll going
        // instead of throwing.
        assertTrue(Screens.idleUntil(() -> search.findViewById(R.id.tv_empty) != null
                && search.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE, 10000));
    }

    /** The user logged in, the community tab shown, its search box tapped. */
    private static Activity openSearch(String phone) throws Exception {
        TrackerUser.logIn(phone);
        Activity main = TrackerUser.startOnCommunityTab();
        main.findViewById(R.id.tv_search).performClick();
        return TrackerUser.next(main);
    }

    private static void search(Activity search, String keyword) {
        EditText box = search.findViewById(R.id.et_search);
        box.setText(keyword);
        // IME_ACTION_SEARCH triggers the search the way the keyboard's search key does.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }
}
