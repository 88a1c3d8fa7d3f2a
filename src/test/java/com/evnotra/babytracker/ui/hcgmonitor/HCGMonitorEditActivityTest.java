/*
 * Checks the HCG tool: values typed in the editor are saved as integers at 100 times their value.
 * The first test sets a uid and creates the repository before any page. It binds the analytics
 * service, opens the info screen and goes from its add button to the editor. After saving, it
 * checks the stored values, the intent back to the info screen and that screen's text once the
 * intent is delivered. The second test saves with empty fields and expects nothing to be stored.
 */
package com.evnotra.babytracker.ui.hcgmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.widget.EditText;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.TrackerApplication;
import com.evnotra.babytracker.db.HCG;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.evnotra.bury.server.BzRemoteService;
import com.evnotra.babytracker.ui.hcgmonitor.view.HCGMonitorEditActivity;
import com.evnotra.babytracker.ui.hcgmonitor.view.HCGMonitorInfoActivity;

import com.evnotra.babytracker.ui.TrackerUser;
import com.evnotra.testing.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

/** From the HCG screen of the tool grid, an HCG and progesterone entry is stored at 100 times its value. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TrackerApplication.class)
public class HCGMonitorEditActivityTest {

    @After
    public void logOut() {
        // Logging out after each test keeps one test's login from carrying into the next.
        TrackerUser.logOut();
    }

    @Test
    public void savesEnteredValues() throws Exception {
        // The uid is set before the repository instance is created, and each test uses its own
        // uid.
        PreferenceStore.setUid("67");
        RecordRepository.getInstance(TrackerApplication.getInstance());
        TrackerApplication app = TrackerApplication.getInstance();   // its analytics service bound
        // The analytics service's binder is registered for its component, so the pages' bind call
        // reaches it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BzRemoteService.class),
                Robolectric.setupService(BzRemoteService.class).onBind(null));
        // the home tool grid opens the info screen with the latest record (none yet)
        ActivityController<HCGMonitorInfoActivity> page = Robolectric.buildActivity(HCGMonitorInfoActivity.class).setup();
        HCGMonitorInfoActivity info = page.get();
        info.findViewById(R.id.iv_add_record).performClick();
        // The editor is built from the intent the add button started, so it gets whatever extras
        // the info screen passed.
        HCGMonitorEditActivity activity = Robolectric.buildActivity(HCGMonitorEditActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        ((EditText) activity.findViewById(R.id.et_hcg)).setText("1234.5");
        ((EditText) activity.findViewById(R.id.et_prog)).setText("20");
        activity.findViewById(R.id.btn_save).performClick();

        List<HCG> hcgs = RecordRepository.getHcgs();
        assertEquals(1, hcgs.size());
        // 1234.5 is stored as 123450 and 20 as 2000, i.e. in hundredths.
        assertEquals(123450, hcgs.get(0).getHcg());
        assertEquals(2000, hcgs.get(0).getProg());
        assertTrue(activity.isFinishing());
        // 保存 takes her back to the page under the editor, which shows the record she saved
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(HCGMonitorInfoActivity.class.getName(), back.getComponent().getClassName());
        // Only these two flags are masked out and compared, so other flags on the intent do not
        // matter.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP,
                back.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        // The intent is delivered to the existing info page, which must show 123450 back as
        // "1234.50 mIU/ml".
        page.newIntent(back);
        assertTrue(Screens.texts(info).toString(), Screens.texts(info).contains("1234.50 mIU/ml"));
    }

    @Test
    public void emptyEntryIsNotSaved() {
        PreferenceStore.setUid("670");
        RecordRepository.getInstance(TrackerApplication.getInstance());
        // Built without an intent and saved with both fields empty, the editor must store no
        // record.
        HCGMonitorEditActivity activity = Robolectric.buildActivity(HCGMonitorEditActivity.class).setup().get();
        activity.findViewById(R.id.btn_save).performClick();
        assertTrue(RecordRepository.getHcgs().isEmpty());
    }
}
