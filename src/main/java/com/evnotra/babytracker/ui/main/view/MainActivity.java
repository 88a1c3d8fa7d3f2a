/*
 * Hosts the tab fragments in fl_content, with each fragment tagged by its tab index. Switching
 * tabs hides the current fragment and shows or adds the chosen one. launch and launchForum build
 * an Intent with CLEAR_TOP and SINGLE_TOP, so an existing instance receives it in onNewIntent.
 * Both onCreate and onNewIntent pass the Intent to showTab, which can drop a tab to refresh it and
 * then checks the tab's radio button. onCreate also schedules the alarms, handles a push message
 * from the Intent or from machine preferences, and starts the screen for a passed task id.
 * Activity results and Back presses are passed on to the fragments.
 */
package com.evnotra.babytracker.ui.main.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BackPressListener;
import com.evnotra.babytracker.base.BaseActivity;
import com.evnotra.babytracker.push.CrazyPushMessage;
import com.evnotra.babytracker.push.NotifyUtil;
import com.evnotra.babytracker.push.PushManager;
import com.evnotra.babytracker.ui.WelcomeActivity;
import com.evnotra.babytracker.ui.calendar.CalendarMainFragment;
import com.evnotra.babytracker.ui.discover.DiscoverFragment;
import com.evnotra.babytracker.ui.home.HomeFragment;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.google.gson.Gson;

/**
 * The main screen: its tabs home, discover, community, mine and calendar (launch's tab index). It
 * sets the reminders going and hands on the push message or alarm task that started the app.
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * These constants are indexes into TAB_BUTTONS and also the fragment tags, so their order must
     * match that array.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_DISCOVER = 1;
    public static final int TAB_COMMUNITY = 2;
    public static final int TAB_MINE = 3;
    public static final int TAB_CALENDAR = 4;

    private static final String EXTRA_TAB = "tab";
    private static final String EXTRA_REFRESH = "refresh";
    private static final String EXTRA_FORUM_TAB_ID = "forumTabId";
    private static final int[] TAB_BUTTONS = {R.id.rb_home, R.id.rb_discover, R.id.rb_community, R.id.rb_mine, R.id.rb_calendar};

    private RadioGroup rgTabs;
    private Fragment current;

    public static void launch(Context context) {
        launch(context, TAB_HOME);
    }

    public static void launch(Context context, int tab) {
        launch(context, tab, false);
    }

    /** Opens the tab; refresh makes the tab anew, so it loads its content again. */
    public static void launch(Context context, int tab, boolean refresh) {
        context.startActivity(intent(context, tab).putExtra(EXTRA_REFRESH, refresh));
    }

    /** Opens the community tab at its forum tab tabId (-1: the one shown). */
    public static void launchForum(Context context, int tabId) {
        context.startActivity(intent(context, TAB_COMMUNITY).putExtra(EXTRA_FORUM_TAB_ID, tabId));
    }

    private static Intent intent(Context context, int tab) {
        Intent intent = new Intent(context, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP removes any screens above an existing MainActivity and hands
        // it the Intent through onNewIntent instead of creating a new instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent.putExtra(EXTRA_TAB, tab);
    }

    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_tracker_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rgTabs = findViewById(R.id.rg_tabs);
        rgTabs.setOnCheckedChangeListener(this);
        showTab(getIntent());
        NotifyUtil.scheduleAllAlarms();
        NotifyUtil.setSyncAlarm();

        // a push message that started the app, or one the Huawei receiver kept while no
        // MainActivity was running
        CrazyPushMessage pushMessage = (CrazyPushMessage) getIntent().getSerializableExtra(WelcomeActivity.EXTRA_PUSH_MESSAGE);
        // The stored message is cleared as soon as it is read, so it is handled at most once. When
        // the Intent carries a message as well, that one is used and the stored one is dropped.
        String kept = PreferenceStore.getMachinePrefs().getString("huaweiPush", "");
        if (!TextUtils.isEmpty(kept)) {
            PreferenceStore.putStringPref(PreferenceStore.getMachinePrefs(), "huaweiPush", "");
            if (pushMessage == null) {
                pushMessage = new Gson().fromJson(kept, CrazyPushMessage.class);
            }
        }
        if (pushMessage != null) {
            PushManager.handleReceivedMessage(this, pushMessage);
        }
        // A task id of 0 means none. getTaskIntent may also return null, and then nothing is
        // started.
        int taskid = getIntent().getIntExtra(WelcomeActivity.EXTRA_TASK_ID, 0);
        Intent taskIntent = taskid == 0 ? null : NotifyUtil.getTaskIntent(this, taskid);
        if (taskIntent != null) {
            startActivity(taskIntent);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see this Intent's extras instead of the first
        // Intent's.
        setIntent(intent);
        showTab(intent);
    }

    private void showTab(Intent intent) {
        int tab = intent.getIntExtra(EXTRA_TAB, TAB_HOME);
        // Any index outside 0 to 4 falls back to the home tab.
        if (tab < 0 || tab >= TAB_BUTTONS.length) {
            tab = TAB_HOME;
        }
        FragmentManager fm = getSupportFragmentManager();
        Fragment old = fm.findFragmentByTag(String.valueOf(tab));
        // On refresh the old fragment is removed synchronously, so onCheckedChanged finds nothing
        // under the tag and creates a new one. current is cleared so the removed fragment is not
        // hidden again.
        if (intent.getBooleanExtra(EXTRA_REFRESH, false) && old != null) {
            fm.beginTransaction().remove(old).commitNowAllowingStateLoss();
            if (current == old) {
                current = null;
            }
        }
        // check() does nothing for a button that is already checked and calls no listener, so the
        // handler is called directly to bring back the possibly removed tab.
        if (rgTabs.getCheckedRadioButtonId() == TAB_BUTTONS[tab]) {
            onCheckedChanged(rgTabs, TAB_BUTTONS[tab]);
        } else {
            rgTabs.check(TAB_BUTTONS[tab]);
        }
        // The forum tab id is applied after the switch, when CommunityFragment is already current.
        // -1 arrives when the Intent carries no forum tab id.
        if (current instanceof CommunityFragment) {
            ((CommunityFragment) current).setForumTabId(intent.getIntExtra(EXTRA_FORUM_TAB_ID, -1));
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int tab = 0;
        // The loop stops at the last index, so an id found in no entry maps to the calendar tab,
        // index 4.
        while (tab < TAB_BUTTONS.length - 1 && TAB_BUTTONS[tab] != checkedId) {
            tab++;
        }
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag(String.valueOf(tab));
        FragmentTransaction ft = fm.beginTransaction();
        if (current != null && current != fragment) {
            ft.hide(current);
        }
        if (fragment == null) {
            fragment = createTab(tab);
            ft.add(R.id.fl_content, fragment, String.valueOf(tab));
        } else {
            ft.show(fragment);
        }
        // Committing now makes current and findFragmentByTag see the change at once. The
        // state-loss variant lets the commit run after state has been saved, where a plain
        // commitNow throws.
        ft.commitNowAllowingStateLoss();
        current = fragment;
    }

    private static Fragment createTab(int tab) {
        switch (tab) {
            case TAB_DISCOVER:
                return DiscoverFragment.newInstance();
            case TAB_COMMUNITY:
                return new CommunityFragment();
            case TAB_MINE:
                return new MineFragment();
            case TAB_CALENDAR:
                return new CalendarMainFragment();
            default:
                return new HomeFragment();
        }
    }

    /** Darkens the main screen's own views while a popup menu is above it. */
    public void setWindowDark(boolean dark) {
        findViewById(R.id.v_window_dark).setVisibility(dark ? View.VISIBLE : View.GONE);
    }

    /** The calendar's pages start their screens through this activity: their results go on to the tabs. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every fragment gets the result, whether shown or hidden, so each one must ignore request
        // codes that are not its own.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The current tab consumes Back by returning true; otherwise the activity handles Back as
        // usual.
        if (current instanceof BackPressListener && ((BackPressListener) current).onBackPress()) {
            return;
        }
        super.onBackPressed();
    }
}
