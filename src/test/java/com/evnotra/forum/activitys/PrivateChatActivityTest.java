/*
 * Opens PrivateChatActivity toward a second account, sends one message, and checks both the server
 * store and the screen. The friend's uid travels as a string extra together with the name. The
 * list fills from the server only after sending returns, so the test waits for it.
 */
package com.evnotra.forum.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.evnotra.forum.AppContext;
import com.evnotra.forum.R;
import com.evnotra.forum.utils.cache.CachePreferences;
import com.evnotra.testing.Screens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import standin.server.StandInServer;
import standin.server.Store;

/** Private chat: a message sent to a user is kept and shows in the conversation. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContext.class)
public class PrivateChatActivityTest {

    /**
     * Started once for the class; each test makes its own pair of accounts.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.start();
    }

    @Test
    public void sentMessageShowsInConversation() throws Exception {
        Store.Account me = server.store.newAccount();
        me.username = "chat" + me.uid;
        Store.Account friend = server.store.newAccount();
        friend.username = "friend" + friend.uid;
        CachePreferences.saveLoginDatas(AppContext.getInstance(), me.uid, server.store.login(me), "", "auth", me.username);

        // The uid extra is a String, while the store's touid is checked against the int uid.
        Intent intent = new Intent(AppContext.getInstance(), PrivateChatActivity.class)
                .putExtra("uid", String.valueOf(friend.uid)).putExtra("tousername", friend.username);
        final PrivateChatActivity chat = Robolectric.buildActivity(PrivateChatActivity.class, intent).setup().get();
        final ListView list = (ListView) chat.findViewById(R.id.lv_list);
        ((EditText) chat.findViewById(R.id.et_sent)).setText("周末一起去产检吗");
        chat.findViewById(R.id.iBtn_comment_sent).performClick();

        assertTrue(Screens.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 10000));
        // Exactly one message reached the store, addressed to the friend.
        assertEquals(1, server.store.forumMessages.size());
        assertEquals(friend.uid, server.store.forumMessages.get(0).get("touid"));
        // shown once, on the sender's side of the chat
        Screens.show(chat, "forum-private-chat");
        // Counting the text among every text on screen means any second copy of it, in the list or
        // elsewhere, fails the check.
        assertEquals(1, Collections.frequency(Screens.texts(chat), "周末一起去产检吗"));
    }
}
