/*
 * Shows four swipeable help pages, one per source of the conception suggestion: menstrual cycle,
 * temperature, test strips and ultrasound. Each page is a list of drawable images with a save
 * button in its footer. initUI inflates all four pages once and keeps them in viewContainter, and
 * the pager adapter only attaches and detaches those same views, taking its tab titles from
 * titles. The caller's extra picks the opening tab. The save button copies a fixed image file for
 * its page to the photo album on a worker thread, guarded by isSaveInProcess, and reports the
 * result through toasts posted back to the UI thread.
 */
package com.evnotra.crazy.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.adapter.LuckPregImageAdapter;
import com.evnotra.crazy.utils.AvatarUtil;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.ViewUtil;

import java.util.ArrayList;

public class LuckPregnancyHelpActivity extends BaseFragmentActivity {
    /**
     * Image resources shown in order for each tab. The menses tab has eight images and the others
     * have seven.
     */
    private static final int[] IMAGE_ARRAY_TAB_MENSES = new int[]{
            R.drawable.pregrate_help01mens01,
            R.drawable.pregrate_help01mens02,
            R.drawable.pregrate_help01mens03,
            R.drawable.pregrate_help01mens04,
            R.drawable.pregrate_help01mens05,
            R.drawable.pregrate_help01mens06,
            R.drawable.pregrate_help01mens07,
            R.drawable.pregrate_help01mens08,
    };
    private static final int[] IMAGE_ARRAY_TAB_TEMPERATURE = new int[]{
            R.drawable.pregrate_help02bbt01,
            R.drawable.pregrate_help02bbt02,
            R.drawable.pregrate_help02bbt03,
            R.drawable.pregrate_help02bbt04,
            R.drawable.pregrate_help02bbt05,
            R.drawable.pregrate_help02bbt06,
            R.drawable.pregrate_help02bbt07
    };
    private static final int[] IMAGE_ARRAY_TAB_OVULATION = new int[]{
            R.drawable.pregrate_help03dipstick01,
            R.drawable.pregrate_help03dipstick02,
            R.drawable.pregrate_help03dipstick03,
            R.drawable.pregrate_help03dipstick04,
            R.drawable.pregrate_help03dipstick05,
            R.drawable.pregrate_help03dipstick06,
            R.drawable.pregrate_help03dipstick07
    };
    private static final int[] IMAGE_ARRAY_TAB_BSCAN = new int[]{
            R.drawable.pregrate_help04bscan01,
            R.drawable.pregrate_help04bscan02,
            R.drawable.pregrate_help04bscan03,
            R.drawable.pregrate_help04bscan04,
            R.drawable.pregrate_help04bscan05,
            R.drawable.pregrate_help04bscan06,
            R.drawable.pregrate_help04bscan07
    };

    /**
     * Tab indices equal the positions in viewContainter and titles, which are filled in this same
     * order.
     */
    private static final int TAB_MENSES = 0; //月经
    private static final int TAB_TEMPERATURE = TAB_MENSES + 1; //基础体温
    private static final int TAB_OVULATION = TAB_TEMPERATURE + 1; //排卵试纸
    private static final int TAB_BSACN = TAB_OVULATION + 1; //B超侧排

    private String[] titles = new String[]{"月经周期", "基础体温", "排卵试纸", "B超测排"};
    private ViewPager pager = null;
    private ArrayList<View> viewContainter = new ArrayList<>(); //Tab页面列表
    /**
     * Set while a save runs, so a second tap only shows the in-progress toast instead of starting
     * another copy.
     */
    private boolean isSaveInProcess = false;

    /**
     * data is the suggestion source code that getTabIndex reads. Starting an activity from a
     * context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK, so the flag is added only in
     * that case.
     */
    public static void launch(Context context, int data) {
        Intent starter = new Intent();
        starter.setClass(context, LuckPregnancyHelpActivity.class);
        starter.putExtra("extra_data", data);
        if (!(context instanceof Activity)) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_luck_pregnancy_help);
        initUI();

        // A missing extra defaults to 0, which opens the menses tab, as 1 or any unknown code
        // does.
        int extraData = getIntent().getIntExtra("extra_data", 0);
        pager.setCurrentItem(getTabIndex(extraData));
    }

    /**
     * Maps the codes 2, 3 and 4 to the temperature, ovulation and ultrasound tabs. Every other
     * value falls back to TAB_MENSES.
     */
    private int getTabIndex(int extraData) {
        int index = TAB_MENSES;
        switch (extraData) {
            case 2:
                index = TAB_TEMPERATURE;
                break;
            case 3:
                index = TAB_OVULATION;
                break;
            case 4:
                index = TAB_BSACN;
                break;
        }
        return index;
    }

    @Override
    public void initUI() {
        setTopBar();
        setTopBarTitle("影响好孕率");
        setBottomLineInvisible();
        this.pager = (ViewPager) ViewUtil.findView(this, R.id.viewpager);
        initTabsAndViewPager();
    }

    private void initTabsAndViewPager() {
        viewContainter.add(getTabView(TAB_MENSES));
        viewContainter.add(getTabView(TAB_TEMPERATURE));
        viewContainter.add(getTabView(TAB_OVULATION));
        viewContainter.add(getTabView(TAB_BSACN));

        // Pages are never recreated. instantiateItem adds the prebuilt view for the position and
        // returns that same view as its key, and isViewFromObject compares the two by identity.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getCount() {
                return viewContainter.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {

                container.removeView(viewContainter.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {

                container.addView(viewContainter.get(position));
                return viewContainter.get(position);

            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

        });
        // setupWithViewPager builds one tab per page, titled from getPageTitle.
        TabLayout tabs = (TabLayout) ViewUtil.findView(this, R.id.tl_title);
        tabs.setupWithViewPager(pager);
    }

    /**
     * The root of the inflated layout is itself the ListView. The footer is added before
     * setAdapter, which older platform versions require for a footer to appear.
     */
    private View getTabView(final int position) {
        View view = LayoutInflater.from(this).inflate(R.layout.a_luck_preg_tab, null);
        int[] imageadatas = IMAGE_ARRAY_TAB_MENSES;
        switch (position) {
            case TAB_MENSES:
                imageadatas = IMAGE_ARRAY_TAB_MENSES;
                break;
            case TAB_TEMPERATURE:
                imageadatas = IMAGE_ARRAY_TAB_TEMPERATURE;
                break;
            case TAB_OVULATION:
                imageadatas = IMAGE_ARRAY_TAB_OVULATION;
                break;
            case TAB_BSACN:
                imageadatas = IMAGE_ARRAY_TAB_BSCAN;
                break;
        }

        ListView listView = (ListView) view;
        LuckPregImageAdapter adapter = new LuckPregImageAdapter(this, imageadatas);
        View foot = getFootview(position, listView);
        listView.addFooterView(foot);

        listView.setAdapter(adapter);
        return listView;
    }

    /**
     * Inflated with the list as parent but not attached, so the footer's layout parameters are
     * resolved against the list. The button saves the image for this page.
     */
    private View getFootview(final int position, ViewGroup listView) {
        View view = LayoutInflater.from(this).inflate(R.layout.a_luck_preg_help_footer, listView, false);
        Button btn = (Button) ViewUtil.findView(view, R.id.btn_save);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveBitmap(position);
            }
        });
        return view;
    }

    /**
     * The position selects both the bundled file to copy and the short key used in the album file
     * name. An unknown position leaves both empty, so nothing is saved or reported.
     */
    private void saveBitmap(final int position) {
        if (isSaveInProcess) {
            showToast("正在导出，请稍候...");
            return;
        }

        showToast("正在导出，请稍候...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    isSaveInProcess = true;
                    String datafilename = "";
                    String imgname = "";
                    switch (position) {
                        case TAB_MENSES:
                            datafilename = "pregrate_help01mens00.jpg";
                            imgname = "yjzq";
                            break;
                        case TAB_TEMPERATURE:
                            datafilename = "pregrate_help02bbt00.jpg";
                            imgname = "jctw";
                            break;
                        case TAB_OVULATION:
                            datafilename = "pregrate_help03dipstick00.jpg";
                            imgname = "plsz";
                            break;
                        case TAB_BSACN:
                            datafilename = "pregrate_help04bscan00.jpg";
                            imgname = "bccp";
                            break;
                    }
                    if (!TextUtils.isEmpty(datafilename) && !TextUtils.isEmpty(imgname)) {
                        String path = AvatarUtil.saveImageToAlbum(LuckPregnancyHelpActivity.this, datafilename, getImgName(imgname));
                        // AvatarUtil signals failure with an empty path, which is reported to the
                        // user as a permission problem.
                        if (TextUtils.isEmpty(path)) {
                            postToast("导出失败!请确保程序有足够权限!");
                        } else {
                            postToast("已成功导出到相册!");
                        }
                    }
                } catch (Exception e) {
                    postToast("导出异常，请重试");
                }
                // Cleared after both success and exception, so later taps can save again.
                isSaveInProcess = false;
            }
        }).start();
    }

    /**
     * Wraps showToast in runOnUiThread because this is called from the save thread.
     */
    private void postToast(final String str) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(str);
            }
        });
    }

    /**
     * Example: key yjzq gives "Crazy-yjzq", then today's date key, then ".png". Saving the same
     * tab twice on one day therefore produces the same name.
     */
    public String getImgName(String key) {
        return "Crazy-" + key + DateUtil.formatDateKey(DateUtil.getToday()) + ".png";
    }

    @Override
    public void onClick(View v) {
    }

}
