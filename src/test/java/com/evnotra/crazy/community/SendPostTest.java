/*
 * Drives the post-writing flow. The write screen's title-bar button starts the board chooser, or
 * the type chooser when a board is passed in; the chooser then sends the thread and starts the
 * post detail screen. sendToTheBoard is shared by two tests and reads the sent thread back from
 * the server's thread list, using the detail screen's TID. The reward test seeds check-in days on
 * the server and checks the bean balance before and after one paid question.
 */
package com.evnotra.crazy.community;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.communitys.CommunityChooseBoardActivity;
import com.evnotra.crazy.communitys.CommunityChoosePostTypeActivity;
import com.evnotra.crazy.communitys.CommunityPoTheme;
import com.evnotra.crazy.communitys.CommunityPostDetailActivity;
import com.evnotra.crazy.communitys.CommunitySendPostNewActivity;
import com.evnotra.crazy.FreshPreferences;
import com.evnotra.testing.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import standin.server.CrazyCommunityEndpoints;
import standin.server.CrazyPersonEndpoints;
import standin.server.StandInServer;
import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Write a post, choose its board and type, send it; the post opens. A reward question costs her beans. */
@RunWith(RobolectricTestRunner.class)
public class SendPostTest {

    @Rule
    public final FreshPreferences preferences = new FreshPreferences();

    static {
        StandInServer.start();
    }

    @Test
    public void postIsSentToTheChosenBoardAndOpened() throws Exception {
        Store.Account me = CommunityUser.logIn(RuntimeEnvironment.getApplication());
        CommunitySendPostNewActivity write = Robolectric.buildActivity(CommunitySendPostNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommunitySendPostNewActivity.class)).setup().get();
        ((EditText) write.findViewById(R.id.send_post_et_post_title)).setText("第一次试管");
        ((EditText) write.findViewById(R.id.send_post_et_post_content)).setText("经验分享");
        // Tapping the title-bar button does not send yet; it only starts the next chooser, which
        // is read from the shadow's started-activity queue.
        write.findViewById(R.id.btn_title_right).performClick();
        Intent next = shadowOf(write).getNextStartedActivity();
        Map<String, Object> sent = sendToTheBoard(next);
        assertEquals("第一次试管", sent.get("subject"));
        assertEquals(CommunityUser.FID, sent.get("fid"));
        assertEquals(CommunityUser.TYPE, sent.get("typeid"));
        // The author is the uid of the account logIn returned, so the thread was sent under her
        // session.
        assertEquals(me.uid, sent.get("authorid"));
    }

    /** On the board chooser the write screen opened: the board and its first type; the thread sent, once its post opens. */
    private static Map<String, Object> sendToTheBoard(Intent next) throws Exception {
        // Without a board in the intent, the write screen is expected to open the board chooser
        // rather than the type chooser.
        assertEquals(CommunityChooseBoardActivity.class.getName(), next.getComponent().getClassName());
        CommunityChooseBoardActivity choose = Robolectric.buildActivity(CommunityChooseBoardActivity.class, next).setup().get();
        ListView boards = choose.findViewById(R.id.lvBoard);
        // More than two rows are needed because position 2, clicked below, is the first board
        // after the two leading rows.
        assertTrue(Screens.idleUntil(() -> boards.getAdapter().getCount() > 2, 5000));
        // "my groups", the category, then its board
        boards.performItemClick(null, 2, 0);
        ListView types = choose.findViewById(R.id.lv_post_type);
        assertTrue(Screens.idleUntil(() -> types.getAdapter().getCount() > 0, 5000));
        // the board's types stand beside the boards, both the height of the screen under the title bar
        assertTrue(Screens.idleUntil(() -> boards.getHeight() > 300 && types.getHeight() == boards.getHeight(), 1000));
        types.performItemClick(null, 0, 0);
        choose.findViewById(R.id.btn_title_right).performClick();

        // A one-slot array lets the polling lambda store the intent, since a lambda can only read
        // effectively final locals.
        final Intent[] opened = new Intent[1];
        // Sending is asynchronous, so the started-activity queue is polled until an intent appears
        // or 5000 ms pass.
        Screens.idleUntil(() -> (opened[0] = shadowOf(choose).getNextStartedActivity()) != null, 5000);
        assertNotNull("sending opened nothing", opened[0]);
        assertEquals(CommunityPostDetailActivity.class.getName(), opened[0].getComponent().getClassName());
        // The test treats TID as counting threads from 1, so it subtracts 1 to index the list; a
        // missing extra would give index -1, which the list rejects.
        return CrazyCommunityEndpoints.threads(StandInServer.start()).get(opened[0].getIntExtra(CommunityPostDetailActivity.TID, 0) - 1);
    }

    /** Written from her board, the post needs only its type: on the type chooser she taps 发表 and the post opens. */
    @Test
    public void postFromHerBoardIsSentByTheWordSheTaps() throws Exception {
        CommunityUser.logIn(RuntimeEnvironment.getApplication());
        // The extra_data_2 theme carries the board, so the write screen skips the board chooser
        // and the test expects the type chooser.
        CommunitySendPostNewActivity write = Robolectric.buildActivity(CommunitySendPostNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommunitySendPostNewActivity.class)
                        .putExtra("extra_data_2", new CommunityPoTheme(CommunityUser.FID, "好孕交流"))).setup().get();
        ((EditText) write.findViewById(R.id.send_post_et_post_title)).setText("促排第三天");
        ((EditText) write.findViewById(R.id.send_post_et_post_content)).setText("记录一下");
        write.findViewById(R.id.btn_title_right).performClick();
        Intent next = shadowOf(write).getNextStartedActivity();
        assertEquals(CommunityChoosePostTypeActivity.class.getName(), next.getComponent().getClassName());
        CommunityChoosePostTypeActivity choose = Robolectric.buildActivity(CommunityChoosePostTypeActivity.class, next).setup().get();
        ListView types = choose.findViewById(R.id.gvType);
        assertTrue(Screens.idleUntil(() -> types.getAdapter().getCount() > 0, 5000));
        types.performItemClick(null, 0, 0);
        // Here the thread is sent by tapping the row labelled 发表, found in the chooser's view
        // tree, not by a title-bar button.
        Screens.tapRow(choose.getWindow().getDecorView(), "发表");
        final Intent[] opened = new Intent[1];
        Screens.idleUntil(() -> (opened[0] = shadowOf(choose).getNextStartedActivity()) != null, 5000);
        assertNotNull("发表 sent nothing", opened[0]);
        // Same TID-to-index shift as in sendToTheBoard.
        Map<String, Object> sent = CrazyCommunityEndpoints.threads(StandInServer.start()).get(opened[0].getIntExtra(CommunityPostDetailActivity.TID, 0) - 1);
        assertEquals("促排第三天", sent.get("subject"));
        assertEquals(CommunityUser.TYPE, sent.get("typeid"));
    }

    /** The reward question's write screen, once it tells her beans. */
    private static CommunitySendPostNewActivity rewardQuestion() throws Exception {
        CommunitySendPostNewActivity write = Robolectric.buildActivity(CommunitySendPostNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommunitySendPostNewActivity.class)
                        .putExtra("post_type", CommunitySendPostNewActivity.POST_TYPE_REWARD)).setup().get();
        // The hint is filled only after the bean balance loads, so waiting for its 您还有 phrase
        // makes sure the number shown is current.
        TextView beans = write.findViewById(R.id.community_sendpost_xuanshang_t);
        assertTrue(Screens.idleUntil(() -> beans.getText().toString().contains("您还有"), 5000));
        return write;
    }

    @Test
    public void rewardQuestionIsPaidOutOfTheBeansOfHerCheckIns() throws Exception {
        Store.Account me = CommunityUser.logIn(RuntimeEnvironment.getApplication());
        // Holding the store's lock keeps these additions from interleaving with requests the
        // server is handling.
        synchronized (StandInServer.start().store) {
            // The days run back from yesterday, so today is not among them; five check-ins make
            // the 25 beans the hint reports below.
            for (int day = 1; day <= 5; day++) { // five check-ins in a row: 5 beans each
                CrazyPersonEndpoints.signDays(StandInServer.start(), me.uid).add(java.time.LocalDate.now().minusDays(day));
            }
        }
        CommunitySendPostNewActivity write = rewardQuestion();
        assertEquals("发表悬赏帖最少需24金豆，您还有25个金豆",
                ((TextView) write.findViewById(R.id.community_sendpost_xuanshang_t)).getText().toString());
        assertTrue(write.findViewById(R.id.community_sendpost_xuanshang_t).getGlobalVisibleRect(new android.graphics.Rect()));   // beans and amount on the first screen
        assertTrue(write.findViewById(R.id.community_sendpost_xuanshang_e).getGlobalVisibleRect(new android.graphics.Rect()));
        ((EditText) write.findViewById(R.id.send_post_et_post_title)).setText("排卵试纸怎么看");
        ((EditText) write.findViewById(R.id.send_post_et_post_content)).setText("求解答");
        ((EditText) write.findViewById(R.id.community_sendpost_xuanshang_e)).setText("24");
        write.findViewById(R.id.btn_title_right).performClick();
        Map<String, Object> sent = sendToTheBoard(shadowOf(write).getNextStartedActivity());
        // The reward marking travels with the thread in its special field.
        assertEquals(3, sent.get("special"));

        // A fresh write screen reads the balance again: 25 minus the 24 offered leaves 1.
        assertEquals("发表悬赏帖最少需24金豆，您还有1个金豆",
                ((TextView) rewardQuestion().findViewById(R.id.community_sendpost_xuanshang_t)).getText().toString());
    }
}
