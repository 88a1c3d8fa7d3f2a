package com.evnotra.crazy.community;

import android.content.Intent;
import android.widget.ListView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.db.CommonMessage;
import com.evnotra.crazy.activity.MainActivity;
import com.evnotra.crazy.activity.MessageDetailActivity;
import com.evnotra.crazy.FreshPreferences;
import com.evnotra.testing.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.server.CrazyPersonEndpoints;
import standin.server.StandInServer;
import standin.server.Store;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The messages tab tells the author of a post of the replies others made to it (its conversation shows them), of notices (their page shows their text) and of answers to her feedback. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Rule
    public final FreshPreferences preferences = new FreshPreferences();

    static {
        StandInServer.start();
    }

    @Test
    public void replyToMyPostIsInMyMessages() throws Exception {
        Store.Account other = CommunityUser.logIn(RuntimeEnvironment.getApplication());
        // Logged in last, this account is the one the app acts as from here on, the author whose
        // messages are expected.
        Store.Account me = CommunityUser.logIn(RuntimeEnvironment.getApplication());
        int tid = CommunityUser.thread(me, "求好孕", "内容");
        CommunityUser.reply(tid, other, "接好孕", 0);
        // Both additions are made while holding the store's lock, the same object the other tests
        // lock before editing it.
        synchronized (StandInServer.start().store) {
            // an editor's notice to all and an answer to her feedback
            Map<String, Object> notice = new LinkedHashMap<>();
            notice.put("type", "system");
            notice.put("uid", 0);
            notice.put("title", "系统消息");
            notice.put("message", "社区公约更新");
            notice.put("dateline", 1700000100);
            StandInServer.start().store.crazyNotices.add(notice);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("uid", me.uid);
            answer.put("subject", "已为您处理");
            answer.put("isreply", 1);
            answer.put("createtime", 1700000200);
            CrazyPersonEndpoints.feedbacks(StandInServer.start()).add(answer);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the messages tab's red point tells her first
        assertTrue(Screens.idleUntil(() -> ReflectionHelpers.<Boolean>getField(main.findViewById(R.id.rb_msg), "showRed"), 5000));
        main.findViewById(R.id.rb_msg).performClick();
        assertTrue(Screens.idleUntil(() -> {
            ListView list = main.findViewById(R.id.lvMsg);
            List<String> shown = new java.util.ArrayList<>();
            for (int i = 0; list != null && i < list.getCount(); i++) {
                // Rows that aren't a CommonMessage add an empty string, which never matches any of
                // the expected texts.
                shown.add(list.getItemAtPosition(i) instanceof CommonMessage ? ((CommonMessage) list.getItemAtPosition(i)).message : "");
            }
            // A reply is listed as its author's name, a colon and a space, then the reply text.
            // The notice and the answer are listed by their own text.
            return shown.containsAll(java.util.Arrays.asList(other.username + ": 接好孕", "社区公约更新", "已为您处理"));
        }, 5000));
        // on a 320x470 screen the first message's title starts at the top of the tab: no blank band above it
        ListView list = main.findViewById(R.id.lvMsg);
        int[] at = new int[2];
        // The child at getHeaderViewsCount() is the first row after any header views, that is, the
        // first message.
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.tvTitle).getLocationInWindow(at);
        assertTrue("first message at y=" + at[1], at[1] < 60);
        // and the post's conversation holds the reply
        MessageDetailActivity detail = open(main, "post");
        assertTrue(Screens.texts(detail).toString(), Screens.idleUntil(
                () -> Screens.texts(detail).toString().contains("接好孕"), 5000));
        // the system notices show their text
        MessageDetailActivity notices = open(main, "system");
        assertTrue(Screens.texts(notices).toString(), Screens.idleUntil(
                () -> Screens.texts(notices).contains("社区公约更新"), 5000));
    }

    @Test
    public void replyToHerFloorShowsTheFloorItQuotes() throws Exception {
        Store.Account other = CommunityUser.logIn(RuntimeEnvironment.getApplication());
        Store.Account me = CommunityUser.logIn(RuntimeEnvironment.getApplication());
        int tid = CommunityUser.thread(me, "降调日记", "今天第一针");
        // The inner reply returns the pid of her own floor, which becomes the floor the other
        // account quotes; 0, as in the other calls, quotes nothing.
        CommunityUser.reply(tid, other, "试试阿司匹林", CommunityUser.reply(tid, me, "内膜偏薄", 0));   // to her floor
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_msg).performClick();
        assertTrue(Screens.idleUntil(() -> {
            ListView list = main.findViewById(R.id.lvMsg);
            for (int i = 0; list != null && i < list.getCount(); i++) {
                if (list.getItemAtPosition(i) instanceof CommonMessage && "post".equals(((CommonMessage) list.getItemAtPosition(i)).type)) {
                    return true;
                }
            }
            return false;
        }, 5000));
        MessageDetailActivity detail = open(main, "post");
        // the reply shows her floor's author and text in its quote box
        assertTrue(Screens.texts(detail).toString(), Screens.idleUntil(() -> Screens.texts(detail)
                .containsAll(java.util.Arrays.asList("试试阿司匹林", me.username, "内膜偏薄")), 5000));
    }

    /** The messages tab's message of the type, tapped: the page it opens. */
    private static MessageDetailActivity open(MainActivity main, String type) {
        ListView list = main.findViewById(R.id.lvMsg);
        // Every row of that type is clicked, with no break, so several matches each start a
        // screen.
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof CommonMessage && type.equals(((CommonMessage) list.getItemAtPosition(i)).type)) {
                list.performItemClick(null, i, 0);
            }
        }
        Intent opened = shadowOf(main).getNextStartedActivity();
        // Intents for other screens are dropped until the first one aimed at
        // MessageDetailActivity. That intent is then built with setup so the page loads.
        while (!MessageDetailActivity.class.getName().equals(opened.getComponent().getClassName())) {
            opened = shadowOf(main).getNextStartedActivity();
        }
        return Robolectric.buildActivity(MessageDetailActivity.class, opened).setup().get();
    }
}
