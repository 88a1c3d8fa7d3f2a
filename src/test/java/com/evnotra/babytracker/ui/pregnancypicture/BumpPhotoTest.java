/*
 * Follows a bump photo from the tool grid to the local record and then to the overview screen. A
 * temporary seven-byte file is returned as the picker's result and must reach the server's
 * uploads. The week dialog, found by its fragment tag, sets week 20, and saving writes an Album
 * for the current cycle with the server's URL. An editors' card with alias album is then put in
 * the store. The overview, launched with no card id, must join the plan on 立即参与 and list the saved
 * photo by its name.
 */
package com.evnotra.babytracker.ui.pregnancypicture;

import static com.evnotra.testing.Screens.find;
import static com.evnotra.testing.Screens.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import com.evnotra.babytracker.views.picker.NumberPicker;
import android.widget.TextView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.TrackerApplication;
import com.evnotra.babytracker.db.Album;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.ui.TrackerUser;
import com.evnotra.babytracker.ui.dialog.PregnancyWeekPickerDialog;
import com.evnotra.testing.Screens;

import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.server.StandInServer;
import standin.server.Store;

/**
 * From the tool grid's bump photos, pick a photo, upload it, give it a week and name, save it; the
 * overview, opened with no card id as the user's cards open it, takes her into the plan and holds the photo.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TrackerApplication.class)
public class BumpPhotoTest {

    @Test
    public void pickedPhotoIsUploadedAndSavedForItsWeek() throws Exception {
        TrackerUser.logIn("13800000071");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        PregnancyPicMainActivity.launch(home);
        Activity weeks = TrackerUser.next(home);
        // RecyclerView creates its child views only during layout, so each list is laid out before
        // getChildAt or any text lookup.
        layout(weeks.findViewById(R.id.rv));
        ((RecyclerView) weeks.findViewById(R.id.rv)).getChildAt(0).performClick();
        Activity upload = TrackerUser.next(weeks);

        // the add cell opens the picker; the user picks a photo file
        RecyclerView pics = upload.findViewById(R.id.rv_pics);
        layout(pics);
        // Child 0 of the pictures list is the add cell.
        pics.getChildAt(0).findViewById(R.id.iv).performClick();
        Intent picker = shadowOf(upload).getNextStartedActivityForResult().intent;
        File photo = File.createTempFile("bump", ".jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        Store store = StandInServer.start().store;
        // The upload count is taken before the result arrives, so the wait below detects exactly
        // one new upload.
        int before = store.uploads.size();
        // The picker is never run; its result is a file Uri pointing to the temporary photo.
        shadowOf(upload).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertTrue(Screens.idleUntil(() -> store.uploads.size() == before + 1, 10000));
        // All seven bytes written to the file reach the server.
        assertEquals(7, store.uploads.get(before).bytes.length);

        upload.findViewById(R.id.rl_edit_week).performClick();
        // The dialog is shown through the fragment manager on the main looper, so the looper is
        // idled before the dialog is looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        PregnancyWeekPickerDialog dialog = (PregnancyWeekPickerDialog) ((FragmentActivity) upload)
                .getSupportFragmentManager().findFragmentByTag("PregnancyWeekPickerDialog");
        ((NumberPicker) dialog.getView().findViewById(R.id.np_1)).setValue(20);
        // btn_right confirms the chosen value, which the screen then shows as 孕20周.
        dialog.getView().findViewById(R.id.btn_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("孕20周", ((TextView) upload.findViewById(R.id.tv_pre_week)).getText().toString());
        ((EditText) upload.findViewById(R.id.et_content)).setText("二十周");
        upload.findViewById(R.id.tv_right).performClick();
        // Idles after saving so the album is written before the repository is read.
        shadowOf(Looper.getMainLooper()).idle();

        // Reads the current cycle's albums from the local repository: exactly one, with the chosen
        // week, the name and a URL on the server.
        List<Album> albums = RecordRepository.getInstance(upload).getAlbums(true, RecordRepository.getCurrentCycle());
        assertEquals(1, albums.size());
        assertEquals(20, albums.get(0).getPregnancy_week());
        assertEquals("二十周", albums.get(0).getPic_name());
        assertTrue(albums.get(0).getPic_url(), albums.get(0).getPic_url().startsWith(StandInServer.start().url()));

        // the editors' bump-photo card, named by its alias
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("alias", "album");
        card.put("name", "会动的孕肚照");
        // 7101 is the card's key in the store. The overview is launched without a card id and must
        // find the card by its alias.
        store.trackerCustomCards.put(7101, card);
        PregnancyPicPandectActivity.launch(home);
        Activity overview = TrackerUser.next(home);
        RecyclerView list = overview.findViewById(R.id.rl_content);
        // The list is laid out again on each poll because new rows arrive as the server answers.
        assertTrue(Screens.idleUntil(() -> {
            layout(list);
            return Screens.texts(overview).contains("立即参与");
        }, 10000));
        find(list, "立即参与").performClick();
        assertTrue(Screens.idleUntil(() -> {
            layout(list);
            return Screens.texts(overview).contains("生成【会动的孕肚照】");
        }, 10000));
        assertEquals(4, list.getAdapter().getItemCount());   // head, summary, the photo, end
        // laid out as a list of open height, the photo's row follows the summary with its name
        layout(list);
        // After this last layout, the photo's row shows the name given when saving.
        assertTrue(Screens.texts(overview).contains("二十周"));
    }
}
