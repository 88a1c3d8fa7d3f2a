/*
 * Posts a thread from SendPostActivity to group 2 against a StandInServer started once for the
 * class, then reads the thread back from the store. The screen fetches a captcha token first, and
 * the test types the code the store kept for it. Only after canSubmit turns true are the title and
 * content typed and submitted.
 */
package com.evnotra.forum.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.evnotra.forum.AppContext;
import com.evnotra.forum.R;
import com.evnotra.forum.po.PoTheme;
import com.evnotra.forum.utils.cache.CachePreferences;
import com.evnotra.testing.Screens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Map;

import standin.server.StandInServer;
import standin.server.Store;

/** Posting: with the captcha typed right, the thread goes to the group and the screen closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContext.class)
public class SendPostActivityTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.start();
    }

    @Test
    public void postsThreadToGroup() throws Exception {
        Store.Account account = server.store.newAccount();
        account.username = "poster" + account.uid;
        CachePreferences.saveLoginDatas(AppContext.getInstance(), account.uid, server.store.login(account), "", "auth", account.username);

        // The screen takes the group's fid and its theme list; an empty list is passed here.
        Intent intent = new Intent(AppContext.getInstance(), SendPostActivity.class)
                .putExtra("fid", 2).putExtra("themeList", new ArrayList<PoTheme.PoThemeItem>());
        final SendPostActivity post = Robolectric.buildActivity(SendPostActivity.class, intent).setup().get();
        // A non-null token means the captcha was fetched, and the store's captcha map gives its
        // code.
        assertTrue(Screens.idleUntil(() -> post.token != null, 10000));
        ((EditText) post.findViewById(R.id.et_auth_code)).setText(server.store.forumCaptchas.get(post.token.data.token));
        // canSubmit turns true only after the typed code has been accepted.
        assertTrue(Screens.idleUntil(() -> post.canSubmit, 10000));

        ((EditText) post.findViewById(R.id.et_post_title)).setText("孕早期能喝咖啡吗");
        ((EditText) post.findViewById(R.id.et_post_content)).setText("每天一杯可以吗？");
        post.findViewById(R.id.btn_submit).performClick();

        // The screen finishes with RESULT_OK once the server has accepted the post.
        assertTrue(Screens.idleUntil(post::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(post).getResultCode());
        // The newest thread is the last one in the store, and it must carry the group, the title
        // and the logged-in user's name as author.
        Map<String, Object> thread = server.store.forumThreads.get(server.store.forumThreads.size() - 1);
        assertEquals(2, thread.get("fid"));
        assertEquals("孕早期能喝咖啡吗", thread.get("subject"));
        assertEquals(account.username, thread.get("author"));
    }
}
