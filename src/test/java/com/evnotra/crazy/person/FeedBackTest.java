/*
 * Sends feedback from FeedBackActivity to the StandInServer and checks that it comes back on the
 * next visit. The test checks that the input and its submit button fit the first screen. An empty
 * submit must get a toast, and two messages are sent, each confirmed by the input being cleared. A
 * FAQ added on the server before a new FeedBackActivity opens must show in the FAQ list beside the
 * two messages in the chat.
 */
package com.evnotra.crazy.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.evnotra.crazy.R;
import com.evnotra.crazy.entity.FeedBackFaq;
import com.evnotra.crazy.activity.FeedBackActivity;
import com.evnotra.crazy.utils.SPUtil;
import com.evnotra.crazy.views.OvulationPullDownView;
import com.evnotra.testing.Screens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import standin.server.CrazyPersonEndpoints;
import standin.server.StandInServer;
import standin.server.Store;

/** Feedback typed by the user reaches the server and comes back in the chat. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackTest {
    @org.junit.Rule
    public final com.evnotra.crazy.FreshPreferences preferences = new com.evnotra.crazy.FreshPreferences();

    /**
     * Shared by the class, so the feedback and FAQ lists grow across tests; the test reads the
     * last feedback rather than the first.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.start();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // the text's real height, for the rows that fit
    public void feedbackIsSentAndShownAgainOnTheNextVisit() throws Exception {
        Store.Account account = server.store.newAccount();
        SPUtil.getDefault().setAccessToken(server.store.login(account));
        FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        EditText input = screen.findViewById(R.id.et_fb_input_content);
        // The condition is never true, so this just idles 300 ms for layout.
        Screens.idleUntil(() -> false, 300);
        assertTrue(input.getGlobalVisibleRect(new android.graphics.Rect()));   // the input and 提交 on the first screen
        assertTrue(Screens.find(screen.getWindow().getDecorView(), "提交").getGlobalVisibleRect(new android.graphics.Rect()));

        screen.findViewById(R.id.btn_fb_submit).performClick();
        // The toast is checked with no idling, so an empty input is refused before any request is
        // made.
        assertEquals("请填写反馈内容!", ShadowToast.getTextOfLatestToast());

        input.setText("体温图打不开");
        screen.findViewById(R.id.btn_fb_submit).performClick();
        // The input is cleared only after a send, so an empty input marks this message as sent.
        Screens.idleUntil(() -> input.getText().length() == 0, 5000);
        List<Map<String, Object>> sent = CrazyPersonEndpoints.feedbacks(server);
        // Only the last stored feedback is compared, so earlier entries on the shared server do
        // not matter.
        assertEquals("体温图打不开", sent.get(sent.size() - 1).get("subject"));
        input.setText("换了手机也打不开");
        screen.findViewById(R.id.btn_fb_submit).performClick();
        Screens.idleUntil(() -> input.getText().length() == 0, 5000);

        Map<String, Object> faq = new java.util.LinkedHashMap<>();   // and the editor's questions beside it
        faq.put("question", "体温要什么时候测");
        faq.put("answer", "早上醒来起身前");
        CrazyPersonEndpoints.faqs(server).add(faq);
        // A new screen has to load the history from the server, since nothing is carried over from
        // the first one.
        FeedBackActivity again = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        Screens.idleUntil(() -> Screens.texts(again).contains("体温图打不开"), 5000);
        // The wait's result is ignored, so this assertion is what fails the test if the text never
        // appeared.
        assertEquals(true, Screens.texts(again).contains("体温图打不开"));
        // The chat list sits inside an OvulationPullDownView and is reached through getListView.
        android.widget.ListView chat = ((OvulationPullDownView) again.findViewById(R.id.lv_fb_chat)).getListView();
        assertTrue(Screens.idleUntil(() -> Screens.wholeRows(chat, R.id.tv_fb_chat_content) >= 2, 5000));   // both messages on one screen
        android.widget.ListView faqs = again.findViewById(R.id.lv_fb_faq);
        // The list is polled until it has items and its first question matches the one added
        // above.
        assertTrue(Screens.idleUntil(() -> faqs.getAdapter().getCount() > 0
                && "体温要什么时候测".equals(((FeedBackFaq) faqs.getAdapter().getItem(0)).question), 5000));
    }
}
