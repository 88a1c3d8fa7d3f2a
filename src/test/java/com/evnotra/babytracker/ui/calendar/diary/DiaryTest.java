package com.evnotra.babytracker.ui.calendar.diary;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.widget.EditText;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.TrackerApplication;
import com.evnotra.babytracker.db.User;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.ui.TrackerUser;
import com.evnotra.babytracker.ui.main.view.MainActivity;
import com.evnotra.babytracker.ui.mine.MusicService;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.evnotra.lib.utilandview.ContextProvider;
import com.evnotra.testing.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import standin.server.StandInServer;
import standin.server.Store;

/** Job 64: calendar tab "write a diary" → saved on the server → the diary list shows it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TrackerApplication.class)
public class DiaryTest {

    @After
    public void logOut() {
        TrackerUser.logOut();
        ShadowChoreographer.setPaused(false);
    }

    @Test
    public void diaryWrittenFromCalendarIsListed() throws Exception {
        Robolectric.setupContentProvider(ContextProvider.class, "com.evnotra.crazy.contextprovider");
        ShadowChoreographer.setPaused(true);
        TrackerApplication app = TrackerApplication.getInstance();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                Robolectric.setupService(MusicService.class).onBind(null));
        Store store = StandInServer.start().store;
        Store.Account account = store.newAccount();
        PreferenceStore.setAccessToken(store.login(account));
        PreferenceStore.setUid(String.valueOf(account.uid));
        RecordRepository.getInstance(app);
        User user = RecordRepository.getOrCreateUser();
        user.setPhase(2);
        user.setBlood_days(5);
        user.setCycle_days(28);
        RecordRepository.saveSyncData(user);

        MainActivity.launch(app, MainActivity.TAB_CALENDAR);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        Screens.idleUntil(() -> false, 500);
        main.findViewById(R.id.iv_post).performClick();
        Activity publish = TrackerUser.next(main);
        ((EditText) publish.findViewById(R.id.et_content)).setText("今天第一次胎动");
        publish.findViewById(R.id.tv_right).performClick();

        Activity list = TrackerUser.next(publish);
        assertTrue(Screens.idleUntil(() -> Screens.texts(list).contains("今天第一次胎动"), 10000));
    }
}
