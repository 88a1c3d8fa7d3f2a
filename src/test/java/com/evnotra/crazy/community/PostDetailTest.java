/*
 * Tests the post detail screen against threads, replies and medals created through CommunityUser
 * and the StandInServer store. The features covered are a like, a poll, picking a best answer,
 * floors that quote other floors, a redrawn recommendation row, posting a reply, and a medal that
 * leads to the check-in screen. open builds a detail activity for a tid, and shows polls the
 * screen's texts for up to 5 s. Threads are read back from the server's list at index tid − 1. The
 * server is started once when the class loads, before any test runs.
 */
package com.evnotra.crazy.community;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.SignInActivity;
import com.evnotra.crazy.communitys.CommunityPostDetailActivity;
import com.evnotra.crazy.communitys.CommunityPostReplyActivity;
import com.evnotra.crazy.entity.PoPostData;
import com.evnotra.crazy.utils.IntentUtil;
import com.evnotra.crazy.FreshPreferences;
import com.evnotra.testing.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import standin.server.CrazyCommunityEndpoints;
import standin.server.CrazyPersonEndpoints;
import standin.server.RecordsEndpoints;
import standin.server.StandInServer;
import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Read a post and like it, vote in its poll; reply to it and see the reply in the post; open the floor a reply quotes. An author's check-in medal leads to the check-in. */
@RunWith(RobolectricTestRunner.class)
public class PostDetailTest {

    @Rule
    public final FreshPreferences preferences = new FreshPreferences();

    static {
        // Starts the server in the class initializer, so it runs once before the first test.
        StandInServer.start();
    }

    /**
     * Passes the thread id in the TID extra. setup carries the activity through create, start and
     * resume.
     */
    private static CommunityPostDetailActivity open(int tid) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunityPostDetailActivity.class);
        intent.putExtra(CommunityPostDetailActivity.TID, tid);
        return Robolectric.buildActivity(CommunityPostDetailActivity.class, intent).setup().get();
    }

    /**
     * Returns false instead of failing when the text doesn't appear within 5 s, so each caller
     * decides whether to assert.
     */
    private static boolean shows(Activity screen, String text) throws Exception {
        return Screens.idleUntil(() -> Screens.texts(screen).toString().contains(text), 5000);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // text measured as a device does
    @Config(qualifiers = "w320dp-h470dp")
    public void postIsReadAndLiked() throws Exception {
        Store.Account me = CommunityUser.logIn(RuntimeEnvironment.getApplication());
        int tid = CommunityUser.thread(me, "促排第三天", "卵泡长得不错");
        CommunityPostDetailActivity detail = open(tid);
        assertTrue(Screens.texts(detail).toString(), shows(detail, "卵泡长得不错"));
        ListView floors = detail.findViewById(R.id.lv_post_list);   // on a small screen too, the post's text is on the first screen
        // getGlobalVisibleRect returns true only if some part of the view lies within the visible
        // area.
        assertTrue(Screens.find(floors, "卵泡长得不错").getGlobalVisibleRect(new Rect()));

        detail.findViewById(R.id.btn_praise).performClick();
        assertTrue(Screens.idleUntil(() -> "1".equals(((Button) detail.findViewById(R.id.btn_praise)).getText().toString()), 5000));
        // A second, fresh screen must read the count of 1 from the server, not from the first
        // screen's state.
        CommunityPostDetailActivity again = open(tid);   // the count comes with the post, as its request ends
        assertTrue(Screens.idleUntil(() -> "1".equals(((Button) again.findViewById(R.id.btn_praise)).getText().toString()), 5000));
    }

    @Test
    public void pollIsVotedOnce() throws Exception {
        Store.Account me = CommunityUser.logIn(RuntimeEnvironment.getApplication());
        int tid = CommunityUser.thread(me, "促排方案", "大家选哪个");
        synchronized (StandInServer.start().store) {   // a poll, as the site makes one
            // The thread list is indexed at tid − 1, which assumes tids start at 1 and follow
            // insertion order.
            Map<String, Object> thread = CrazyCommunityEndpoints.threads(StandInServer.start()).get(tid - 1);
            thread.put("special", 1);
            thread.put("polloptions", Arrays.asList("长方案", "短方案"));
        }
        CommunityPostDetailActivity detail = open(tid);
        assertTrue(shows(detail, "短方案"));
        // Exactly one 投票 text means the poll isn't drawn twice.
        assertEquals(1, java.util.Collections.frequency(Screens.texts(detail), "投票")); // no dead second 投票 or 选项 box
        View root = detail.getWindow().getDecorView();
        ArrayList<View> boxes = new ArrayList<>();
        // Collects every view whose text contains 短方案. The first match is the option box that gets
        // clicked.
        root.findViewsWithText(boxes, "短方案", View.FIND_VIEWS_WITH_TEXT);
        boxes.get(0).performClick();
        root.findViewById(R.id.vote_sure_btn).performClick();
        assertTrue(shows(detail, "共1人参与投票"));
        // One vote out of one voter gives 1票 and 100%.
        assertTrue(shows(detail, "短方案  1票 (100%)"));
    }

    @Test
    public void theAuthorOfAQuestionPicksTheBestAnswer() throws Exception {
        Store.Account other = CommunityUser.logIn(RuntimeEnvironment.getApplication());
        // Logging in a second time makes me the current user, so the question is mine and the
        // answer comes from other.
        Store.Account me = CommunityUser.logIn(RuntimeEnvironment.getApplication());
        int tid = CommunityUser.thread(me, "求助验孕", "两道杠吗");
        synchronized (StandInServer.start().store) {   // a question with a reward, as SEND_POST keeps it, and an answer
            CrazyCommunityEndpoints.threads(StandInServer.start()).get(tid - 1).put("special", 3);
        }
        int answer = CommunityUser.reply(tid, other, "是的恭喜", 0);
        CommunityPostDetailActivity detail = open(tid);
        ListView floors = detail.findViewById(R.id.lv_post_list);
        // Two items: the question itself and the one answer.
        assertTrue(Screens.idleUntil(() -> floors.getAdapter() != null && floors.getAdapter().getCount() == 2, 5000));
        // A freshly built row for the answer. The best-answer control must be visible to the
        // question's author.
        View best = floors.getAdapter().getView(1, null, floors).findViewById(R.id.post_detail_best_img);
        assertEquals(View.VISIBLE, best.getVisibility());
        best.performClick();
        // The thread map holds Object values, so the reply's pid is boxed before comparing it with
        // best_pid.
        assertTrue(Screens.idleUntil(() -> Integer.valueOf(answer).equals(CrazyCommunityEndpoints.threads(StandInServer.start()).get(tid - 1).get("best_pid")), 5000));
    }

    @Test
    public void aQuotingFloorOpensTheFloorItQuotes() throws Exception {
        Store.Account me = CommunityUser.logIn(RuntimeEnvironment.getApplication());
        int tid = CommunityUser.thread(me, "移植之后", "肚子胀");
        int quoted = CommunityUser.reply(tid, me, "多喝水", 0);
        CommunityUser.reply(tid, me, "谢谢", quoted);   // a reply to its floor
        CommunityPostDetailActivity detail = open(tid);
        ListView floors = detail.findViewById(R.id.lv_post_list);
        assertTrue(Screens.idleUntil(() -> floors.getAdapter() != null && floors.getAdapter().getCount() == 3, 5000));
        View go = null;
        // A floor counts as offering the link only when every view from tv_go_floor up to its row
        // is visible. Only floor 3, the quoting reply, may pass. go keeps the last such view.
        for (int i = 0; i < 3; i++) {   // only the quoting floor offers to open a floor
            View row = floors.getAdapter().getView(i, null, floors);
            boolean shown = true;
            for (View v = row.findViewById(R.id.tv_go_floor); v != row; v = (View) v.getParent()) {
                shown &= v.getVisibility() == View.VISIBLE;
            }
            assertEquals("floor " + (i + 1), i == 2, shown);
            go = shown ? row.findViewById(R.id.tv_go_floor) : go;
        }
        go.performClick();
        Intent opened = shadowOf(detail).getNextStartedActivity();
        // The opened screen is given the quoted floor's pid in the PID extra.
        assertEquals(quoted, opened.getIntExtra(CommunityPostDetailActivity.PID, 0));
    }

    @Test
    public void aFloorQuotingAnEmptyFloorShowsItsOwnText() throws Exception {
        Store.Account me = CommunityUser.logIn(RuntimeEnvironment.getApplication());
        int tid = CommunityUser.thread(me, "引用空楼", "看看");
        int quoted = CommunityUser.reply(tid, me, "", 0);   // a floor with no text: its quote is "author\n"
        CommunityUser.reply(tid, me, "回复那层空楼", quoted);
        CommunityPostDetailActivity detail = open(tid);
        ListView floors = detail.findViewById(R.id.lv_post_list);
        assertTrue(Screens.idleUntil(() -> floors.getAdapter() != null && floors.getAdapter().getCount() == 3, 5000));
        // find returns null when no view in the row carries the text.
        assertTrue(Screens.find(floors.getAdapter().getView(2, null, floors), "回复那层空楼") != null);
    }

    @Test
    public void ownPostShowsItsRecommendationsOnceWhenRedrawn() throws Exception {
        Store.Account me = CommunityUser.logIn(RuntimeEnvironment.getApplication());
        int tid = CommunityUser.thread(me, "猜你喜欢重绘", "还没有回复");
        CommunityPostDetailActivity detail = open(tid);
        ListView floors = detail.findViewById(R.id.lv_post_list);
        assertTrue(Screens.idleUntil(() -> floors.getAdapter() != null && floors.getAdapter().getCount() == 1, 5000));
        View row = floors.getAdapter().getView(0, null, floors);
        // Drawing the row a second time must leave exactly one child in the recommendation space,
        // not a duplicate.
        floors.getAdapter().getView(0, row, floors);   // the same row drawn again, as on scrolling back
        assertEquals(1, ((android.view.ViewGroup) row.findViewById(R.id.fl_guess_youlike_space)).getChildCount());
    }

    @Test
    public void replyAppearsInThePost() throws Exception {
        Store.Account me = CommunityUser.logIn(RuntimeEnvironment.getApplication());
        int tid = CommunityUser.thread(me, "移植成功", "等待验孕");
        CommunityPostDetailActivity detail = open(tid);
        // The result isn't asserted; it only waits for the post to load before the reply button is
        // pressed.
        shows(detail, "等待验孕");
        detail.findViewById(R.id.btn_reply).performClick();
        Intent replyIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(CommunityPostReplyActivity.class.getName(), replyIntent.getComponent().getClassName());

        CommunityPostReplyActivity reply = Robolectric.buildActivity(CommunityPostReplyActivity.class, replyIntent).setup().get();
        // Relies on the form's layout order: child 1 is the text field and child 2 is the send
        // control.
        LinearLayout form = (LinearLayout) ((android.view.ViewGroup) reply.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(1)).setText("好孕来");
        form.getChildAt(2).performClick();
        assertTrue(Screens.idleUntil(reply::isFinishing, 5000));
        // The newest reply on the server must belong to this thread.
        Map<String, Object> kept = RecordsEndpoints.replies(StandInServer.start()).get(RecordsEndpoints.replies(StandInServer.start()).size() - 1);
        assertEquals(tid, kept.get("tid"));

        // Hands the detail screen the reply screen's own result, as happens when that screen
        // finishes.
        shadowOf(detail).receiveResult(replyIntent, Activity.RESULT_OK, shadowOf(reply).getResultIntent());
        ListView floors = detail.findViewById(R.id.lv_post_list);
        assertTrue(Screens.idleUntil(() -> floors.getAdapter().getCount() == 2, 5000));
        PoPostData second = (PoPostData) floors.getAdapter().getItem(1);
        assertEquals("好孕来", second.message.get(0).content);
        View row = floors.getAdapter().getView(1, null, floors);   // the reply doesn't repeat the thread's subject
        assertEquals(View.GONE, ((View) Screens.find(row, "移植成功").getParent()).getVisibility());
        // The reply button's label now carries the count of one reply.
        assertEquals("1 回复", ((TextView) detail.findViewById(R.id.btn_reply)).getText().toString());
    }

    @Test
    public void theAuthorsCheckInMedalOpensTheCheckIn() throws Exception {
        // The author logs in first, and the viewer logs in later as another user, so the medal is
        // seen on someone else's post.
        Store.Account author = CommunityUser.logIn(RuntimeEnvironment.getApplication());
        int tid = CommunityUser.thread(author, "签到第十天", "天天签到攒豆");
        StandInServer server = StandInServer.start();
        synchronized (server.store) {   // an editor gives the author the check-in medal, a picture
            // Draws a 48 × 16 picture bearing the text 签到 and stores it as a PNG. store.keep
            // returns the URL the medal's image field points to.
            android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(48, 16, android.graphics.Bitmap.Config.ARGB_8888);
            picture.eraseColor(0xFFFF8A3D);
            android.graphics.Paint word = new android.graphics.Paint();
            word.setColor(0xFFFFFFFF);
            word.setTextSize(13);
            new android.graphics.Canvas(picture).drawText("签到", 11, 13, word);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            picture.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
            Map<String, Object> medal = new LinkedHashMap<>();
            medal.put("name", "签到达人");
            medal.put("bgcolor", "");
            medal.put("image", server.store.keep(new Store.Upload("medal.png", "image/png", png.toByteArray()), server.url()));
            medal.put("crazy_url", "");
            medal.put("crazy_redirect", 5);
            // Medals are kept per uid, so this one shows on the author's floors.
            server.store.crazyMedals.put(author.uid, Arrays.asList(medal));
        }
        Store.Account me = CommunityUser.logIn(RuntimeEnvironment.getApplication());
        CommunityPostDetailActivity detail = open(tid);
        ListView floors = detail.findViewById(R.id.lv_post_list);
        // Polls until the first laid-out floor's medal container holds exactly one view.
        assertTrue(Screens.idleUntil(() -> floors.getChildCount() > 0 && ((android.view.ViewGroup) floors.getChildAt(0)
                .findViewById(R.id.ll_medal_container)).getChildCount() == 1, 5000));
        View medal = ((android.view.ViewGroup) floors.getChildAt(0).findViewById(R.id.ll_medal_container)).getChildAt(0);
        // The width is non-zero only once the picture has loaded and been laid out.
        assertTrue(Screens.idleUntil(() -> medal.getWidth() > 0 && medal.isShown(), 5000));   // her picture, loaded
        medal.performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());

        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, next).setup().get();
        TextView beans = signIn.findViewById(R.id.tv_totalkedou_count);
        // Not asserted; it waits for the starting count of 0 before the check-in is tapped.
        Screens.idleUntil(() -> "0".contentEquals(beans.getText()), 5000);
        ((View) Screens.find(signIn.findViewById(R.id.lv_flash_deal), "签到").getParent()).performClick();
        assertTrue(Screens.idleUntil(() -> "5".contentEquals(beans.getText()), 5000));
        // The server's last sign-in day for the viewer must be today's date.
        assertEquals(LocalDate.now(), CrazyPersonEndpoints.signDays(server, me.uid).last());
    }
}
