package com.evnotra.crazy.tools;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.evnotra.crazy.CrazyApplication;
import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.BscanActivityNew;
import com.evnotra.crazy.activity.BscanAddRecordsActivity;
import com.evnotra.crazy.activity.BscanListActivity;
import com.evnotra.crazy.activity.NewHelpActivity;
import com.evnotra.crazy.db.Bscan;
import com.evnotra.crazy.db.DbUtils;
import com.evnotra.testing.Screens;

import org.junit.After;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A B-scan follicle record from the B-scan page, kept and listed. */
@RunWith(RobolectricTestRunner.class)
public class BscanRecordTest {
    private static StandInServer server;

    @BeforeClass
    public static void server() {
        server = StandInServer.start();
    }

    @Before
    public void user() {
        Cycle.login(server);
        Cycle.periods(12);
    }

    /** The B-scan page's service request is answered and handled here, so its answer runs into no later test. */
    @After
    public void answered() throws Exception {
        // Waits up to five seconds for every request to be answered; a failed wait is not
        // asserted.
        Screens.idleUntil(Screens::answered, 5000);
    }

    private BscanAddRecordsActivity addPage() throws Exception {
        BscanActivityNew bscan = Robolectric.buildActivity(BscanActivityNew.class).setup().get();
        // The add button starts the add page; its intent is checked before the page is built from
        // it.
        bscan.findViewById(R.id.btn_add).performClick();
        Intent add = shadowOf(bscan).getNextStartedActivity();
        assertEquals(BscanAddRecordsActivity.class.getName(), add.getComponent().getClassName());
        return Robolectric.buildActivity(BscanAddRecordsActivity.class, add).setup().get();
    }

    @Test
    public void follicleRecordIsSavedAndListed() throws Exception {
        BscanAddRecordsActivity add = addPage();
        ((EditText) add.findViewById(R.id.et_left1)).setText("18");
        ((EditText) add.findViewById(R.id.et_endothelium)).setText("8.5");
        // Saving a filled record finishes the page and stores exactly one B-scan with the typed
        // values.
        add.findViewById(R.id.btn_save).performClick();
        assertTrue(add.isFinishing());
        List<Bscan> bscans = DbUtils.getInstance(CrazyApplication.getInstance()).getAllBscans();
        assertEquals(1, bscans.size());
        // 18 is kept as a whole number and 8.5 as a decimal for the endothelium.
        assertEquals(18, bscans.get(0).getLeft1());
        assertEquals(8.5, bscans.get(0).getEndothelium(), 0.001);

        // the B-scan page shows it in its follicle row, and its 过往记录 row opens the list
        BscanActivityNew bscan = Robolectric.buildActivity(BscanActivityNew.class).setup().get();
        // The reopened B-scan page shows the left follicle value 18 among its texts.
        assertTrue(Screens.texts(bscan).toString(), Screens.texts(bscan).contains("18"));
        ((View) Screens.find(bscan.getWindow().getDecorView(), "过往记录").getParent()).performClick();
        BscanListActivity list = Robolectric.buildActivity(BscanListActivity.class, shadowOf(bscan).getNextStartedActivity()).setup().get();
        // Idles 300 ms so the list fills before its rows are counted.
        Screens.idleUntil(() -> false, 300);
        ListView records = list.findViewById(R.id.lv_list);
        assertEquals(2, records.getAdapter().getCount()); // its period, the record
        // Waits until both rows are laid out and the second ends within the list's height.
        assertTrue(Screens.idleUntil(() -> records.getChildCount() == 2 && records.getChildAt(1).getBottom() <= records.getHeight(), 2000));   // both whole on the screen
    }

    @Test
    public void recordWithNoPeriodYetIsListed() throws Exception {
        DbUtils db = DbUtils.getInstance(CrazyApplication.getInstance());
        // Clears stored data, then saves a setup whose last-period day is 0.
        db.resetData();
        // set up without a last period day, so no period is known yet
        db.saveInitPersonal(new com.evnotra.crazy.db.InitPersonal(null, 0, true, 28, 28, 28, 5, 14, 160, "1990-01-01"));
        // Recomputes the cycle from that setup before the add page opens.
        CrazyApplication.getInstance().updatePoMenses();
        BscanAddRecordsActivity add = addPage();
        ((EditText) add.findViewById(R.id.et_left1)).setText("18");
        add.findViewById(R.id.btn_save).performClick();

        // The list page is built here without an intent.
        BscanListActivity list = Robolectric.buildActivity(BscanListActivity.class).setup().get();
        ListView records = list.findViewById(R.id.lv_list);
        assertEquals(2, records.getAdapter().getCount()); // 周期：无, the record
    }

    @Test
    public void anEmptyRecordIsNotSaved() throws Exception {
        BscanAddRecordsActivity add = addPage();
        // Saving with no field filled must leave the database with no B-scans.
        add.findViewById(R.id.btn_save).performClick();
        assertTrue(DbUtils.getInstance(CrazyApplication.getInstance()).getAllBscans().isEmpty());
    }

    /** The B-scan page's help icon opens the help tabs, and the screen is rebuilt with them. */
    @Test
    public void helpOpensFromTheBscanPageAndIsRebuilt() throws Exception {
        BscanActivityNew bscan = Robolectric.buildActivity(BscanActivityNew.class).setup().get();
        bscan.findViewById(R.id.btn_title_right).performClick();
        ActivityController<NewHelpActivity> help = Robolectric.buildActivity(NewHelpActivity.class,
                shadowOf(bscan).getNextStartedActivity()).setup();
        // recreate rebuilds the help screen as on a configuration change; the tab texts must still
        // be there.
        help.recreate();
        assertTrue(Screens.texts(help.get()).containsAll(Arrays.asList("原理", "要点")));
    }
}
