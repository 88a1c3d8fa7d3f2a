/*
 * Shows a tabbed help screen with six static pages, one per report type, in a ViewPager linked to
 * a TabLayout. launch() passes the wanted tab index as an intent extra, and initUI reads it back,
 * defaulting to the first tab, and selects that page without animation. Titles and layouts are
 * parallel arrays indexed by tab position, and the page count comes from the titles array, so both
 * arrays must keep the same length and the order of the TAB_ constants. When opened on the first
 * tab, the tab strip is briefly scrolled right and back.
 */
package com.evnotra.crazy.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evnotra.crazy.R;
import com.evnotra.crazy.utils.StatisticsUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.widget.PlayVideoHelpFooter;
import com.umeng.analytics.MobclickAgent;

public class HormoneHelpActivity extends BaseFragmentActivity {

    /**
     * Intent extra key written by launch and read back in initUI.
     */
    private static final String TAB_TO_BE_OPENED = "tab_to_be_opened";
    public static final int TAB_ATTENTION = 0;
    public static final int TAB_HORMONE = 1;
    public static final int TAB_EARLYPREGNANCY = 2;
    public static final int TAB_OVARIANRESERVE = 3;
    public static final int TAB_SEMEN = 4;
    public static final int TAB_THYROID = 5;

    /**
     * HelpPagerAdapter reads TAB_LAYOUTS[position] for every position below TAB_TITLES.length, so
     * this array needs at least as many entries as the titles.
     */
    protected static final int[] TAB_LAYOUTS = {
            R.layout.l_hormone_help_1,
            R.layout.l_hormone_help_2,
            R.layout.l_hormone_help_3,
            R.layout.l_hormone_help_4,
            R.layout.l_hormone_help_5,
            R.layout.l_hormone_help_6
    };

    protected static final String[] TAB_TITLES = {
            "注意事项",
            "激素六项",
            "孕早期检查",
            "卵巢功能储备",
            "精液常规",
            "甲状腺功能"
    };

    public static void launch(Context context, int tabId) {
        Intent intent = new Intent(context, HormoneHelpActivity.class);
        intent.putExtra(TAB_TO_BE_OPENED, tabId);
        // Starting an activity from a non-Activity context such as the application needs
        // FLAG_ACTIVITY_NEW_TASK, otherwise startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a_hormonehelp);

        initUI();
    }

    @Override
    public void initUI() {

        PlayVideoHelpFooter playVideoHelpFooter = ViewUtil.findView(this, R.id.phf_1);
        playVideoHelpFooter.setVideoUrl("https://source.app.example/fkzr/video/video.html?type=report&special_options=HardAcceleration");

        setTopBar();
        setTopBarTitle("帮助");

        TabLayout tl = ViewUtil.findView(this, R.id.tl);
        ViewPager viewPager = ViewUtil.findView(this, R.id.vp_content);
        viewPager.setAdapter(new HelpPagerAdapter(getSupportFragmentManager()));
        tl.setupWithViewPager(viewPager);

        // The listener is added before setCurrentItem, so opening on tab 3 changes the page from 0
        // to 3 and logs tab 3 here; opening on tab 0 changes nothing, no callback fires, and the
        // first-tab case below logs its event by hand.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                StatisticsUtil.onEvent("化验单", "帮助", TAB_TITLES[position]);
                super.onPageSelected(position);
            }
        });

        // A missing extra falls back to the first tab.
        int pos = getIntent().getIntExtra(TAB_TO_BE_OPENED, TAB_ATTENTION);
        viewPager.setCurrentItem(pos, false);
        if (pos == TAB_ATTENTION) {
            StatisticsUtil.onEvent("化验单", "帮助", TAB_TITLES[TAB_ATTENTION]);
            doAShow(tl);
        }
    }

    /**
     * 延时将标签栏滚到最右再滚回最左，提示用户还有更多标签
     */
    private void doAShow(final TabLayout tl) {
        // Two chained 500 ms delays: about half a second after opening the strip jumps fully
        // right, and half a second later back to the left, so a user sees that more tabs exist off
        // screen.
        final View decorView = getWindow().getDecorView();
        decorView.postDelayed(new Runnable() {
            @Override
            public void run() {
                tl.fullScroll(View.FOCUS_RIGHT);
                tl.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tl.fullScroll(View.FOCUS_LEFT);
                    }
                }, 500);
            }
        },500);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * FragmentPagerAdapter keeps the fragments it has made in the FragmentManager, so getItem runs
     * only when no fragment for that position exists yet.
     */
    private class HelpPagerAdapter extends FragmentPagerAdapter {
        HelpPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            int layoutId = TAB_LAYOUTS[position];
            return new HelpTabFragment(layoutId);
        }

        @Override
        public int getCount() {
            return TAB_TITLES.length;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return TAB_TITLES[position];
        }
    }

    public static class HelpTabFragment extends Fragment {

        /**
         * Falls back to the first layout when the fragment is built through the no-argument
         * constructor without arguments.
         */
        private int layoutId = TAB_LAYOUTS[0];

        /**
         * The system needs this public no-argument constructor to rebuild the fragment after a
         * configuration change or process death.
         */
        public HelpTabFragment() {
        }

        /** The layout goes in the arguments, so the fragment the system rebuilds keeps it. */
        public HelpTabFragment(int layoutId) {
            Bundle args = new Bundle();
            args.putInt("layoutId", layoutId);
            setArguments(args);
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // Arguments win over the field default, so a rebuilt fragment still shows its own
            // page.
            if (getArguments() != null) {
                layoutId = getArguments().getInt("layoutId");
            }
            return inflater.inflate(layoutId, container, false);
        }
    }

    @Override
    protected void onResume() {
        // Each onResume call is paired with the onPause call below so the analytics session covers
        // only the time the screen is visible.
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
