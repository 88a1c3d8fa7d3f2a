/*
 * Drives the lab report screens under Robolectric against one StandInServer that every test in the
 * class shares, and gives each test a new logged-in user whose period started three days back. A
 * test reaches an entry screen by clicking on HormoneIndexActivity and reading the intent that the
 * click started. It then builds that screen itself, types values, picks a unit from a popup list
 * and saves. Results are checked in the DbUtils tables and in the texts of a HormoneViewActivity
 * built from the intent that the save started. The static opened field hands the intent found by
 * entryOpening back to its caller.
 */
package com.evnotra.crazy.tools;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.crazy.CrazyApplication;
import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.EarlyPregnancyModifyNewActivity;
import com.evnotra.crazy.activity.HormoneHelpActivity;
import com.evnotra.crazy.activity.HormoneIndexActivity;
import com.evnotra.crazy.activity.HormoneViewActivity;
import com.evnotra.crazy.activity.RestReportModifyActivity;
import com.evnotra.crazy.activity.OvarianReserveModifyActivity;
import com.evnotra.crazy.activity.SemenModifyActivity;
import com.evnotra.crazy.activity.SexHormoneModifyActivity;
import com.evnotra.crazy.activity.ThyroidModifyActivity;
import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.db.EarlyPregnancy;
import com.evnotra.crazy.db.Hormone;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.testing.Screens;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A sex-hormone, semen or other lab report entered from the lab report index, kept and then viewable. */
@RunWith(RobolectricTestRunner.class)
public class LabReportTest {
    /**
     * Started once for the class, so all tests share its store; each test logs in a new account
     * rather than clearing it.
     */
    private static StandInServer server;
    /**
     * Written only by entryOpening when a click starts the wanted screen. Being static, it keeps
     * the last match across calls and tests, so read it only right after a successful
     * entryOpening.
     */
    private static Intent opened;

    @BeforeClass
    public static void server() {
        server = StandInServer.start();
    }

    @Before
    public void user() {
        // Must run before Cycle.periods: login drops the DbUtils singleton, so the periods written
        // next land in this test application's database.
        Cycle.login(server);
        // Saves a 28-day cycle whose latest period began three days ago, with starts marked 28 and
        // 56 days before it.
        Cycle.periods(3);
    }

    /** The entry of the index whose view (or add button) opens the screen. */
    private static View entryOpening(HormoneIndexActivity index, int id, Class<?> screen) {
        // Each child of ll_container is tried in order, and the first one whose click starts the
        // wanted screen wins.
        ViewGroup entries = index.findViewById(R.id.ll_container);
        for (int i = 0; i < entries.getChildCount(); i++) {
            View entry = entries.getChildAt(i);
            // An id of 0 means the entry view itself is clicked instead of a button inside it.
            View button = id == 0 ? entry : entry.findViewById(id);
            button.performClick();
            // Reading the next started activity also consumes it, so an entry that starts some
            // other screen is dropped and cannot confuse the next one.
            Intent next = shadowOf(index).getNextStartedActivity();
            // The screen is matched by the class name in the intent's component.
            if (next != null && next.getComponent().getClassName().equals(screen.getName())) {
                opened = next;
                return entry;
            }
        }
        throw new AssertionError("no entry opens " + screen.getSimpleName());
    }

    private SexHormoneModifyActivity modifyPage() {
        HormoneIndexActivity index = Robolectric.buildActivity(HormoneIndexActivity.class).setup().get();
        // This call only proves that the add button leads to the page; the page is then built
        // fresh, without the started intent.
        entryOpening(index, R.id.btn_add_report, SexHormoneModifyActivity.class);
        return Robolectric.buildActivity(SexHormoneModifyActivity.class).setup().get();
    }

    /**
     * Always picks the first row of the unit popup, so the unit saved is whichever unit the page
     * lists first (for FSH the test expects mIU/mL).
     */
    private static void enter(Activity page, int value, int unit, String text) {
        ((EditText) page.findViewById(value)).setText(text);
        page.findViewById(unit).performClick();
        // The unit list is looked up in the latest popup shown anywhere in the application, which
        // is the one the unit click just opened.
        ListView units = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_list_sort);
        // The first row is made through the adapter's getView, and its tv_item is clicked instead
        // of a row on screen.
        units.getAdapter().getView(0, null, units).findViewById(R.id.tv_item).performClick();
    }

    @Test
    public void reportIsSavedCountedAndViewable() {
        SexHormoneModifyActivity page = modifyPage();
        enter(page, R.id.et_FSH, R.id.tv_FSH_unit, "8.4");
        enter(page, R.id.et_LH, R.id.tv_LH_unit, "21.5");
        page.findViewById(R.id.btn_save).performClick();

        List<Hormone> hormones = DbUtils.getInstance(CrazyApplication.getInstance()).getHormones();
        // Exactly one row must exist: both values were typed on one page and saved together.
        assertEquals(1, hormones.size());
        // A delta of 0.001 allows for the conversion of the typed 8.4 text to a double.
        assertEquals(8.4, hormones.get(0).getFsh(), 0.001);
        assertEquals("mIU/mL", hormones.get(0).getFsh_unit());

        HormoneIndexActivity index = Robolectric.buildActivity(HormoneIndexActivity.class).setup().get();
        // Id 0 clicks each entry itself; the entry that opens HormoneViewActivity is returned, and
        // its intent is left in opened.
        View entry = entryOpening(index, 0, HormoneViewActivity.class);
        assertEquals("已有1份", ((TextView) entry.findViewById(R.id.tv_report_count)).getText().toString());
        // The view page is built from the index's own intent, so it receives whatever extras the
        // index puts there.
        List<String> shown = Screens.texts(Robolectric.buildActivity(HormoneViewActivity.class, opened).setup().get());
        // Values are shown with two decimals, so 8.4 is shown as 8.40 and 21.5 as 21.50.
        assertTrue(shown.toString(), shown.contains("8.40") && shown.contains("21.50"));
        // 21.5 / 8.4 is about 2.56, which is above 2, so the page must show the text for an LH/FSH
        // ratio above 2.
        assertTrue(shown.toString(), shown.stream().anyMatch(text -> text.startsWith("LH/FSH大于2")));
    }

    @Test
    public void aValueIsKeptOnlyWithItsUnit() {
        SexHormoneModifyActivity page = modifyPage();
        ((EditText) page.findViewById(R.id.et_FSH)).setText("6.2");
        // FSH was typed but no unit was chosen, so this save must store nothing.
        page.findViewById(R.id.btn_save).performClick();
        assertTrue(DbUtils.getInstance(CrazyApplication.getInstance()).getHormones().isEmpty());
        // Each call fills one other kind of report; each returns the texts of the view page opened
        // after its second, unit-bearing save.
        List<String> amh = keptWithItsUnit(OvarianReserveModifyActivity.class, R.id.et_AMH, R.id.tv_AMH_unit, "1.35");
        List<String> hcg = keptWithItsUnit(EarlyPregnancyModifyNewActivity.class, R.id.et_HCG, R.id.tv_HCG_unit, "412");
        List<String> tsh = keptWithItsUnit(ThyroidModifyActivity.class, R.id.et_TSH, R.id.tv_TSH_unit, "2.5");
        assertTrue(amh.toString(), amh.containsAll(Arrays.asList("1.35", "μg/L")));
        // The typed 412 comes back with two decimals as 412.00, while AMH keeps the 1.35 it was
        // given.
        assertTrue(hcg.toString(), hcg.containsAll(Arrays.asList("412.00", "IU/L")));
        assertTrue(tsh.toString(), tsh.containsAll(Arrays.asList("2.50", "uIU/mL")));
    }

    /** An early-pregnancy report after one with progesterone only (no HCG) has no HCG rise to grade or show. */
    @Test
    public void hcgRiseIsNotGradedAfterAReportWithoutHcg() {
        int today = DateUtil.toTimestamp(DateUtil.getToday());
        EarlyPregnancy before = new EarlyPregnancy(today - 2 * Cycle.DAY);
        before.setProg(20);
        EarlyPregnancy report = new EarlyPregnancy(today);
        report.setHcg(400);
        // The earlier report has progesterone 20 and no HCG, so with HCG 400 two days later both
        // the rise grade and the rise itself must be 0.
        assertEquals(0, report.getHCGRateLevel(before));
        assertEquals(0, report.getHcgRate(before));
    }

    /** A value typed without its unit is not saved; with the unit chosen, the saved value is shown with it. */
    private static <T extends Activity> List<String> keptWithItsUnit(Class<T> screen, int field, int unit, String text) {
        // The page is built directly, not through the index.
        T page = Robolectric.buildActivity(screen).setup().get();
        ((EditText) page.findViewById(field)).setText(text);
        page.findViewById(R.id.btn_save).performClick();
        // A save without a unit must not move on to the view page, so no activity is started.
        assertNull(shadowOf(page).getNextStartedActivity());
        // The same text is typed again, and the first unit in the popup is chosen this time.
        enter(page, field, unit, text);
        page.findViewById(R.id.btn_save).performClick();
        // The second save is expected to start the view page; its intent builds the page whose
        // texts are returned.
        return Screens.texts(Robolectric.buildActivity(HormoneViewActivity.class, shadowOf(page).getNextStartedActivity()).setup().get());
    }

    /** Opens the index's add button for the screen, fills the page and saves; the texts of the view page it opens. */
    private static <T extends Activity> List<String> savedAndShown(Class<T> screen, int field, String text) {
        // Unlike keptWithItsUnit, no unit is chosen, so this suits fields saved without one, such
        // as the semen volume or a report name.
        HormoneIndexActivity index = Robolectric.buildActivity(HormoneIndexActivity.class).setup().get();
        entryOpening(index, R.id.btn_add_report, screen);
        T page = Robolectric.buildActivity(screen).setup().get();
        ((EditText) page.findViewById(field)).setText(text);
        page.findViewById(R.id.btn_save).performClick();
        // The intent that the save started carries the page to the new report.
        Intent view = shadowOf(page).getNextStartedActivity();
        return Screens.texts(Robolectric.buildActivity(HormoneViewActivity.class, view).setup().get());
    }

    /** The only report, deleted from its page's 编辑: the page it returns to no longer shows it. */
    @Test
    public void theOnlyReportDeletedIsGoneFromItsPage() throws Exception {
        HormoneIndexActivity index = Robolectric.buildActivity(HormoneIndexActivity.class).setup().get();
        entryOpening(index, R.id.btn_add_report, RestReportModifyActivity.class);
        RestReportModifyActivity page = Robolectric.buildActivity(RestReportModifyActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.et_report_name)).setText("尿常规");
        page.findViewById(R.id.btn_save).performClick();
        HormoneViewActivity view = Robolectric.buildActivity(HormoneViewActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        // Before deletion, the typed report name is on the view page.
        assertTrue(Screens.texts(view).contains("尿常规"));

        Screens.find(view.getWindow().getDecorView(), "编辑").performClick();
        // The for-result intent both builds the modify screen and is matched when its result is
        // handed back.
        Intent edit = shadowOf(view).getNextStartedActivityForResult().intent;
        RestReportModifyActivity modify = Robolectric.buildActivity(RestReportModifyActivity.class, edit).setup().get();
        // The delete button only opens a confirm dialog fragment tagged delete_dialog; the
        // deletion happens when its tv_left is clicked.
        modify.findViewById(R.id.btn_del).performClick();
        Screens.idleUntil(() -> true, 300);
        ((android.support.v4.app.DialogFragment) modify.getSupportFragmentManager().findFragmentByTag("delete_dialog"))
                .getDialog().findViewById(R.id.tv_left).performClick(); // 删除
        // Hands the modify screen's result code and data to the view page, as Android does when
        // the modify screen finishes, so the view page can react.
        shadowOf(view).receiveResult(edit, shadowOf(modify).getResultCode(), shadowOf(modify).getResultIntent());
        // The report is gone from the rest reports table as well as from the page.
        assertTrue(DbUtils.getInstance(CrazyApplication.getInstance()).getRestReports().isEmpty());
        assertFalse(Screens.texts(view).toString(), Screens.texts(view).contains("尿常规"));
    }

    @Test
    public void savedSemenReportShowsItsValueAndButtons() {
        // The typed 3.5 is shown as 3.50; unlike the other report kind, the semen page's bar also
        // offers 保存到相册.
        List<String> shown = savedAndShown(SemenModifyActivity.class, R.id.et_VOL, "3.5");
        assertTrue(shown.toString(), shown.contains("3.50")
                && shown.containsAll(Arrays.asList("编辑", "保存到相册", "发帖求助", "知道了")));
    }

    /** An other report's page takes the bottom bar that posts its photos: no save button. */
    @Test
    public void savedOtherReportShowsItsNameAndButtons() {
        // The report name shows as given; the bar lacks 保存到相册, which the semen page has.
        List<String> shown = savedAndShown(RestReportModifyActivity.class, R.id.et_report_name, "血常规");
        assertTrue(shown.toString(), shown.contains("血常规")
                && shown.containsAll(Arrays.asList("编辑", "发帖求助", "知道了")) && !shown.contains("保存到相册"));
    }

    /** The index's help button opens the help tabs, and the screen is rebuilt with them. */
    @Test
    public void helpOpensFromTheIndexAndIsRebuilt() {
        HormoneIndexActivity index = Robolectric.buildActivity(HormoneIndexActivity.class).setup().get();
        // btn_title_right is the index's help button.
        index.findViewById(R.id.btn_title_right).performClick();
        ActivityController<HormoneHelpActivity> help = Robolectric.buildActivity(HormoneHelpActivity.class,
                shadowOf(index).getNextStartedActivity()).setup();
        // recreate destroys the activity and builds it again, as on a configuration change; the
        // tab titles must still be shown afterwards.
        help.recreate();
        assertTrue(Screens.texts(help.get()).containsAll(Arrays.asList("注意事项", "激素六项")));
    }
}
