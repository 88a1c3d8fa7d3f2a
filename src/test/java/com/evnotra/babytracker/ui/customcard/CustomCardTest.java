/*
 * Puts custom card 7301 into StandInServer's store, opens its overview, and taps the same button
 * twice: the first tap joins and the second clocks in, each confirmed by the button's text. The
 * user is then made pregnant and the to-do screen is opened, where the card's row must start the
 * overview again with cardId 7301. logOut runs before and after the test, idling the main looper
 * and resetting TrackerUser, since the login is shared process state.
 */
package com.evnotra.babytracker.ui.customcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.TrackerApplication;
import com.evnotra.babytracker.db.User;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.ui.TrackerUser;
import com.evnotra.babytracker.ui.customcard.view.CustomCardPandectActivity;
import com.evnotra.babytracker.ui.mytracker.view.MyTrackerActivity;
import com.evnotra.babytracker.utils.CycleCalculator;
import com.evnotra.babytracker.utils.PeriodManager;
import com.evnotra.lib.utilandview.ContextProvider;
import com.evnotra.testing.Screens;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.server.StandInServer;
import standin.server.Store;

/** A custom card is joined, then clocked in on today; the card shows it done, and her to-dos open it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TrackerApplication.class)
public class CustomCardTest {

    @Before
    @After
    public void logOut() throws ReflectiveOperationException {
        shadowOf(Looper.getMainLooper()).idle();   // ButterKnife's click debouncer is re-enabled for the next test
        TrackerUser.logOut();
        TrackerUser.freshStart();
    }

    @Test
    public void cardIsJoinedAndClockedIn() throws Exception {
        TrackerUser.logIn("13800000273");
        Robolectric.setupContentProvider(ContextProvider.class, "com.evnotra.crazy.contextprovider");
        RecordRepository.getInstance(TrackerApplication.getInstance());
        Store store = StandInServer.start().store;
        // The card's fields go into a map, which the server store holds under id 7301.
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("name", "每天喝水八杯");
        card.put("card_doc", "坚持二十一天");
        card.put("url", "");
        card.put("completion_bottom", 21);
        store.trackerCustomCards.put(7301, card);

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        CustomCardPandectActivity.launch(home, 7301);
        Activity screen = TrackerUser.next(home);
        // The overview loads from the server, so the join label is awaited before the name is
        // checked.
        assertTrue(Screens.idleUntil(() -> Screens.texts(screen).contains("立即参与"), 10000));
        assertTrue(Screens.texts(screen).contains("每天喝水八杯"));

        ((Button) screen.findViewById(R.id.to_clock)).performClick();
        assertTrue(Screens.idleUntil(() -> Screens.texts(screen).contains("去打卡"), 10000));
        ((Button) screen.findViewById(R.id.to_clock)).performClick();
        assertTrue(Screens.idleUntil(() -> Screens.texts(screen).contains("本次已完成"), 10000));

        // in her to-dos (kept while she is pregnant), the card opens its own overview
        User user = RecordRepository.getOrCreateUser();
        user.setPhase(0);
        RecordRepository.saveSyncData(user);
        MyTrackerActivity.launch(home);
        Activity todos = TrackerUser.next(home);
        View list = todos.findViewById(R.id.rl_content);
        assertTrue(Screens.idleUntil(() -> {
            // The list is laid out again on each poll, so rows added since the last pass can be
            // found.
            Screens.layout(list);
            return Screens.find(list, "每天喝水八杯") != null;
        }, 10000));
        View row = Screens.find(list, "每天喝水八杯");
        // The found view is the text itself, so the walk climbs to the nearest clickable ancestor
        // and stops at the list, never going above it.
        while (!row.isClickable() && row != list) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent opened = shadowOf(todos).getNextStartedActivity();
        assertEquals(CustomCardPandectActivity.class.getName(), opened.getComponent().getClassName());
        // getIntExtra falls back to 0, so a missing cardId fails the check instead of passing.
        assertEquals(7301, opened.getIntExtra("cardId", 0));
    }
}
