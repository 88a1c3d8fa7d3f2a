/*
 * Shows one of two tabbed help screens, picked by an int extra, with a boolean extra choosing the
 * first or second tab. The static launchers build the intent. initUI reads the extras, picks a
 * matching pair of title and layout arrays, and hands them to HelpPagerAdapter, which creates one
 * HelpTabFragment per tab. For the v_jiqiao layout only, the fragment wires a switch backed by a
 * stored preference and fills in an average temperature computed off the UI thread. Tab changes,
 * switch toggles and leaving the temperature help are reported as statistics events.
 */
package com.evnotra.crazy.activity;

import android.annotation.SuppressLint;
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
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evnotra.crazy.R;
import com.evnotra.crazy.utils.MoneyUtil;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.PoMensesUtil;
import com.evnotra.crazy.utils.SPUtil;
import com.evnotra.crazy.utils.StatisticsUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.widget.PlayVideoHelpFooter;
import com.umeng.analytics.MobclickAgent;

public class NewHelpActivity extends BaseFragmentActivity {
    /**
     * These extra names are shared by launch and initUI: the int under EXTRA_KEY selects the help
     * kind and the boolean under EXTRA_KEY_1 selects the starting tab.
     */
    private static final String EXTRA_KEY = "whichHelp";
    private static final String EXTRA_KEY_1 = "isYuanli";
    private static final int HELP_BSCAN = 1;
    private static final int HELP_TEMP = 2;
    /**
     * Each TITLES array pairs index by index with its LAYOUTS array. The adapter counts tabs from
     * the titles but indexes the layouts, so each layouts array must be at least as long as its
     * titles.
     */
    private static String[] TITLES_TEMP = {"原理技巧", "诊断依据"};
    private static int[] LAYOUTS_TEMP = {R.layout.v_temp_yuanli, R.layout.v_jiqiao};
    private static String[] TITLES_BSCAN = {"原理", "要点"};
    private static int[] LAYOUTS_BSCAN = {R.layout.v_bc_yuanli, R.layout.v_yaodian};
    @BindView(R.id.tl)
    TabLayout tl;
    @BindView(R.id.vp_content)
    ViewPager vpContent;
    @BindView(R.id.phf_1)
    PlayVideoHelpFooter phf1;

    /**
     * Set from the intent in initUI and read again in onDestroy to decide whether the exit event
     * is logged.
     */
    private int whichHelp; // 哪种帮助

    public static void launchBscanHelp(Context context, boolean isYuanli) {
        launch(context, HELP_BSCAN, isYuanli);
    }

    public static void launchTempHelp(Context context, boolean isYuanli) {
        launch(context, HELP_TEMP, isYuanli);
    }

    /**
     * Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, or
     * startActivity throws; from an Activity the screen joins the caller's task.
     */
    private static void launch(Context context, int whichHelp, boolean isYuanli) {
        Intent intent = new Intent(context, NewHelpActivity.class);
        intent.putExtra(EXTRA_KEY, whichHelp);
        intent.putExtra(EXTRA_KEY_1, isYuanli);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_help);
        ButterKnife.bind(this);

        initUI();
    }

    @Override
    public void initUI() {
        setTopBar();
        setTopBarTitle("帮助");

        // A missing extra falls back to HELP_TEMP, and any value other than HELP_TEMP selects the
        // BSCAN arrays.
        whichHelp = getIntent().getIntExtra(EXTRA_KEY, HELP_TEMP);

        final String[] titles = whichHelp == HELP_TEMP ? TITLES_TEMP : TITLES_BSCAN;
        final int[] layouts = whichHelp == HELP_TEMP ? LAYOUTS_TEMP : LAYOUTS_BSCAN;

        HelpPagerAdapter adapter = new HelpPagerAdapter(getSupportFragmentManager(), titles, layouts);
        vpContent.setAdapter(adapter);
        tl.setupWithViewPager(vpContent);

        boolean isYuanli = getIntent().getBooleanExtra(EXTRA_KEY_1, true);
        // true or a missing extra opens tab 0 and false opens tab 1; the false argument skips the
        // scroll animation.
        int currPos = isYuanli ? 0 : 1;
        vpContent.setCurrentItem(currPos, false);

        // The listener is added after setCurrentItem, so the jump to the starting tab is not
        // reported as a selection.
        vpContent.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                StatisticsUtil.onEvent("基础体温V2plus", "帮助",
                        position == 0 ? "原理技巧" : "诊断依据");

            }
        });

        phf1.setVideoUrl("https://media.example/video/video.html?type=base&special_options=HardAcceleration");
        phf1.setVisibility(whichHelp == HELP_TEMP ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the temperature help reports an exit event.
        if (whichHelp == HELP_TEMP)
            StatisticsUtil.onEvent("基础体温V2plus", "帮助", "退出");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * FragmentPagerAdapter calls getItem only for positions whose fragment the FragmentManager
     * does not already hold, so each tab's fragment is built once and then reused.
     */
    private class HelpPagerAdapter extends FragmentPagerAdapter{
        private String[] titles;
        private int[] layouts;

        HelpPagerAdapter(FragmentManager fm, String[] titles, int[] layouts) {
            super(fm);
            this.titles = titles;
            this.layouts = layouts;
        }

        @Override
        public Fragment getItem(int position) {
            int layoutResId = layouts[position];
            return new HelpTabFragment(layoutResId);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    /**
     * Inflates one help page from a layout id kept in the arguments, so a fragment the system
     * rebuilds keeps it; the no-argument constructor without arguments keeps the default of
     * LAYOUTS_TEMP[0].
     */
    public static class HelpTabFragment extends Fragment {
        private int layoutResId = LAYOUTS_TEMP[0];

        public HelpTabFragment() {
        }

        public HelpTabFragment(int layoutResId) {
            Bundle args = new Bundle();
            args.putInt("layoutResId", layoutResId);
            setArguments(args);
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            if (getArguments() != null) {
                layoutResId = getArguments().getInt("layoutResId");
            }
            View v = inflater.inflate(layoutResId, container, false);

            // Only the v_jiqiao page gets the switch and average setup; other layouts are inflated
            // as they are.
            if (layoutResId == R.layout.v_jiqiao) {
                setUpTempSkill(v);
            }

            return v;
        }

        @SuppressLint("SetTextI18n")
        private void setUpTempSkill(final View rootView) {
            final TextView tvTemp = (TextView) ViewUtil.findView(rootView, R.id.tv_temp);
            setAvgTemp(tvTemp);

            Switch cbTemp = (Switch) ViewUtil.findView(rootView, R.id.cb_temp);
            // The switch is set before its listener is attached, so this initial setChecked
            // neither writes the preference back nor logs an event.
            cbTemp.setChecked(spfUtil.isSmartHeightTempEnabled());
            cbTemp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Each toggle saves the new state, then recomputes the shown average, then
                    // logs whether it was turned on or off.
                    spfUtil.setSmartHeightTempEnabled(isChecked);
                    setAvgTemp(tvTemp);
                    StatisticsUtil.onEvent("基础体温V2plus", "帮助",
                            isChecked ? "开启智能阈值" : "关闭智能阈值");
                }
            });
        }

        private void setAvgTemp(final TextView tvAvg) {
            // The average is computed on a new thread. The text goes through tvAvg.post, which
            // runs it on the thread that owns the view, because views may only be changed there.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    double avgTemp = PoMensesUtil.getAverageTemperature();
                    // When the stored setting is not Celsius, the value is converted with
                    // celsiusToFahrenheit before formatting; the unit suffix comes from
                    // ListUtils.getTemperatureUnit.
                    final String avgText = MoneyUtil.formatNumber((float) (SPUtil.getDefault().isDegreesCelsius() ? avgTemp : ListUtils.celsiusToFahrenheit(avgTemp))) + ListUtils.getTemperatureUnit();
                    tvAvg.post(new Runnable() {
                        @Override
                        public void run() {
                            tvAvg.setText(avgText);
                        }
                    });
                }
            }).start();
        }
    }
}
