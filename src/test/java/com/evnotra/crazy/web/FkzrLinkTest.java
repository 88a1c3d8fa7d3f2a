package com.evnotra.crazy.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.ShareHandlerActivity;
import com.evnotra.crazy.communitys.CommunityPostDetailActivity;
import com.evnotra.crazy.player.LivePlayerActivity;
import com.evnotra.crazy.utils.SPUtil;
import com.evnotra.testing.Screens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import standin.server.CrazyPersonEndpoints;
import standin.server.StandInServer;
import standin.server.Store;

/** fkzr:// links of the H5 pages open their screens; a live stream takes comments. */
@RunWith(RobolectricTestRunner.class)
public class FkzrLinkTest {
    @org.junit.Rule
    public final com.evnotra.crazy.FreshPreferences preferences = new com.evnotra.crazy.FreshPreferences();

    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.start();
    }

    private static Intent follow(String json) throws Exception {
        // Encoding keeps the JSON's braces, quotes and colons intact inside the URI so the handler
        // can parse them back.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("fkzr://" + URLEncoder.encode(json, "UTF-8")));
        ShareHandlerActivity handler = Robolectric.buildActivity(ShareHandlerActivity.class, link).setup().get();
        // getNextStartedActivity removes the intent from the shadow's queue and returns null if
        // nothing was started, so each follow sees only what its own handler started.
        return shadowOf(handler).getNextStartedActivity();
    }

    @Test
    public void readThreadLinkOpensThePost() throws Exception {
        Intent post = follow("{\"type\":\"readThread\",\"tid\":88}");
        assertEquals(CommunityPostDetailActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(88, post.getIntExtra(CommunityPostDetailActivity.TID, 0));
    }

    @Test
    public void liveThreadLinkOpensThePlayerWhichSendsComments() throws Exception {
        Store.Account account = server.store.newAccount();
        // The access token is saved before the link is followed, so the comment request the player
        // sends carries an account the server knows.
        new SPUtil(RuntimeEnvironment.getApplication()).setAccessToken(server.store.login(account));
        // This is the same readThread type as the post link; only the added liveId routes it to
        // the player.
        Intent live = follow("{\"type\":\"readThread\",\"tid\":89,\"liveId\":5}");
        assertEquals(LivePlayerActivity.class.getName(), live.getComponent().getClassName());

        LivePlayerActivity player = Robolectric.buildActivity(LivePlayerActivity.class, live).setup().get();
        ((EditText) player.findViewById(R.id.et_dan_mu)).setText("加油");
        player.findViewById(R.id.tv_send).performClick();
        List<Map<String, Object>> comments = CrazyPersonEndpoints.liveComments(server);
        // Sending happens asynchronously, so the test idles up to five seconds until the input
        // field is emptied before reading the comment count.
        Screens.idleUntil(() -> ((EditText) player.findViewById(R.id.et_dan_mu)).getText().length() == 0, 5000);
        assertEquals(1, comments.size());
        // The live id comes back as the string "5", although the link carried it as a number.
        assertEquals("5", comments.get(0).get("live_id"));
        assertEquals("加油", ((Map<?, ?>) comments.get(0).get("message")).get("content"));
    }
}
