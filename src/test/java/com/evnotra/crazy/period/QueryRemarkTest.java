/*
 * Covers two calendar features against the StandInServer: querying records by type, and the day
 * memo. The query test saves a dysmenorrhea value of 3 on a day, then opens QueryActivity from the
 * calendar's "查询" row and picks the first type in its popup. It expects that day among the result
 * rows. The memo tests write text and one photo through RemarkActivity, or save text straight into
 * the day's remarks. They then reopen RemarkMainActivity and RemarkActivity for the same timeStamp
 * and check what is shown. field() reads private members of an activity by reflection.
 */
package com.evnotra.crazy.period;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.CalendarNewActivity;
import com.evnotra.crazy.activity.QueryActivity;
import com.evnotra.crazy.activity.RemarkActivity;
import com.evnotra.crazy.activity.RemarkMainActivity;
import com.evnotra.crazy.db.Calendar;
import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.entity.QueryItem;
import com.evnotra.crazy.utils.DateUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Records queried by type from the calendar; a day memo with a photo. */
@RunWith(RobolectricTestRunner.class)
public class QueryRemarkTest {

    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    @org.junit.After
    public void logout() throws Exception {
        CycleUser.logout();
    }

    @Test
    public void queryByTypeListsTheDaysWithThatRecord() throws Exception {
        CycleUser.login();
        DbUtils db = DbUtils.getInstance(RuntimeEnvironment.getApplication());
        // The record is saved three days back, so the query has to find a past day.
        int day = DateUtil.toTimestamp(DateUtil.getToday().minusDays(3));
        Calendar pain = db.getCalendar(day);
        pain.setDysmenorrhea(3);
        db.saveCalendar(pain);

        CalendarNewActivity calendar = Robolectric.buildActivity(CalendarNewActivity.class).setup().get();
        com.evnotra.testing.Screens.tapRow(calendar.getWindow().getDecorView(), "查询");
        // CycleUser.next takes the activity the calendar just started, as a QueryActivity.
        QueryActivity query = CycleUser.next(calendar, QueryActivity.class);
        // mPopupQuery is private and is built after the screen opens, so the test polls it by
        // reflection until it is set.
        com.evnotra.testing.Screens.idleUntil(() -> field(query, "mPopupQuery") != null, 2000);
        ListView types = ((PopupWindow) field(query, "mPopupQuery")).getContentView().findViewById(R.id.lv_list_sort);
        types.getAdapter().getView(0, null, types).findViewById(R.id.tv_item).performClick(); // 痛经

        ListView list = query.findViewById(R.id.lv_list);
        // Rows of item_type 0 are skipped and the last other row wins. If none qualifies, row
        // stays null and the getCalendar() call below throws instead of failing an assertion.
        QueryItem row = null;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            QueryItem item = (QueryItem) list.getAdapter().getItem(i);
            if (item.getItem_type() != 0) {
                row = item;
            }
        }
        assertEquals(day, row.getCalendar().getDate());
        assertEquals(3, row.getCalendar().getDysmenorrhea());
    }

    @Test
    public void memoWithAPhotoIsKeptOnTheDayAndShown() throws Exception {
        CycleUser.login();
        int day = DateUtil.toTimestamp(DateUtil.getToday().minusDays(1));
        // The timeStamp extra picks the day the memo belongs to.
        RemarkMainActivity main = Robolectric.buildActivity(RemarkMainActivity.class,
                new Intent().putExtra("timeStamp", day)).setup().get();
        main.findViewById(R.id.btn_title_right).performClick();
        RemarkActivity edit = CycleUser.next(main, RemarkActivity.class);
        ((EditText) edit.findViewById(R.id.et_post_content)).setText("头痛, 吃了药");
        GridView photos = edit.findViewById(R.id.brainheroall);
        // The last cell of the grid is the add cell, which starts the gallery for a result. A null
        // view is enough for performItemClick to reach the listener.
        photos.performItemClick(null, photos.getAdapter().getCount() - 1, 0);
        // The gallery intent is taken here because receiveResult needs it to route the result back
        // to the matching request.
        Intent gallery = shadowOf(edit).getNextStartedActivityForResult().intent;
        // A real 20x20 PNG is written to the cache dir so the activity has an actual image file to
        // read from the returned Uri.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The gallery's answer is delivered with the file's Uri as data and RESULT_OK.
        shadowOf(edit).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // the photo and, still in sight beside it, the add cell
        assertTrue(com.evnotra.testing.Screens.idleUntil(() -> photos.getLastVisiblePosition() == 1, 2000));
        // The title's right button saves the memo and closes the editor.
        edit.findViewById(R.id.btn_title_right).performClick();
        assertTrue(edit.isFinishing());

        String remarks = DbUtils.getInstance(RuntimeEnvironment.getApplication()).getCalendar(day).getRemarks();
        // Only containment is checked, so the stored remarks may hold more than the typed text;
        // the first argument prints the stored value if the check fails.
        assertTrue(remarks, remarks.contains("头痛, 吃了药"));
        RemarkMainActivity shown = Robolectric.buildActivity(RemarkMainActivity.class,
                new Intent().putExtra("timeStamp", day)).setup().get();
        assertEquals("头痛, 吃了药", ((TextView) shown.findViewById(R.id.tvContent)).getText().toString());
        // One child under lvContent stands for the one photo that was added.
        assertEquals(1, ((LinearLayout) shown.findViewById(R.id.lvContent)).getChildCount());
    }

    /**
     * Saves a plain remark containing the quoted word content straight into the database, then
     * checks that both the viewer and the editor show the text unchanged.
     */
    @Test
    public void plainMemoQuotingTheWordContentOpensWithItsText() throws Exception {
        CycleUser.login();
        DbUtils db = DbUtils.getInstance(RuntimeEnvironment.getApplication());
        int day = DateUtil.toTimestamp(DateUtil.getToday().minusDays(2));
        Calendar memo = db.getCalendar(day);
        String text = "化验单上\"content\"一栏没填";
        memo.setRemarks(text);
        db.saveCalendar(memo);

        RemarkMainActivity shown = Robolectric.buildActivity(RemarkMainActivity.class,
                new Intent().putExtra("timeStamp", day)).setup().get();
        assertEquals(text, ((TextView) shown.findViewById(R.id.tvContent)).getText().toString());
        RemarkActivity edit = Robolectric.buildActivity(RemarkActivity.class,
                new Intent().putExtra("timeStamp", day)).setup().get();
        assertEquals(text, ((EditText) edit.findViewById(R.id.et_post_content)).getText().toString());
    }

    /**
     * Reads a private field by name. getDeclaredField only searches the object's runtime class, so
     * a field declared in a superclass throws NoSuchFieldException.
     */
    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
