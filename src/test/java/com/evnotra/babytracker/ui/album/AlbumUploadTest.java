/*
 * Drives the album and baby-photo flows under Robolectric against the StandInServer store. A
 * WebView link carrying a JSON type opens the first screen. The test then clicks through the
 * activities each step starts, and it answers the picker with a temp file. At the end it checks
 * the screen and either the server or the local database. Uploads are found by reading
 * store.uploads.size() before uploading: the new upload takes that index, and its file URL ends in
 * /files/ plus that index.
 */
package com.evnotra.babytracker.ui.album;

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
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.TrackerApplication;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.db.BabyPhoto;
import com.evnotra.babytracker.db.Period;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.entity.MemedaSpace;
import com.evnotra.babytracker.ui.TrackerUser;
import com.evnotra.babytracker.ui.babyphoto.OneDayOnePhotoActivity;
import com.evnotra.babytracker.ui.dialog.CommonDialogFragment;
import com.evnotra.babytracker.ui.other.CommonActivity;
import com.evnotra.babytracker.ui.webview.WebViewFragment;
import com.evnotra.testing.Screens;

import io.reactivex.observers.TestObserver;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import standin.server.StandInServer;
import standin.server.Store;

/**
 * Albums and baby photos: an H5 page's album link, the first album made and a picked photo uploaded
 * into it and counted by the server; its baby-album link, today's photo uploaded, saved and shown by day.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TrackerApplication.class)
public class AlbumUploadTest {

    @After
    public void logOut() {
        // ButterKnife's clicks wait for the looper to take clicks again
        shadowOf(Looper.getMainLooper()).idle();
        // Runs after every test, so the next test starts with no one logged in; the looper is
        // drained before this.
        TrackerUser.logOut();
    }

    @Test
    public void newAlbumGetsThePickedPhoto() throws Exception {
        // Each test logs in under its own id before it touches the server's store.
        TrackerUser.logIn("13800000711");
        // The store holds what the server received; its uploads list is read before and after to
        // find this test's upload.
        Store store = StandInServer.start().store;
        WebViewFragment.launch(RuntimeEnvironment.getApplication(), "about:blank");
        Activity page = TrackerUser.next(RuntimeEnvironment.getApplication());
        WebView web = page.findViewById(R.id.webview);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "bzinner://" + Uri.encode("{\"type\":\"album\"}")));
        Activity albums = TrackerUser.next(page);

        // no album yet: the upload button, a picture on the screen, makes one
        android.widget.ImageView upload = albums.findViewById(R.id.iv_upload_photo);
        // A non-null drawable with a positive height shows that the button is drawn as a picture,
        // not just present in the layout.
        assertTrue(upload.getDrawable() != null && upload.getHeight() > 0);
        upload.performClick();
        // Each TrackerUser.next call takes the activity that the given one started, so the calls
        // must follow the order in which the screens open.
        Activity form = TrackerUser.next(albums);
        ((EditText) form.findViewById(R.id.et_album_name)).setText("小满的相册");
        form.findViewById(R.id.btn_complete).performClick();
        // Completing the form opens the new album, and its name must appear on screen within ten
        // seconds of idling.
        Activity album = TrackerUser.next(form);
        assertTrue(Screens.idleUntil(() -> Screens.texts(album).contains("小满的相册"), 10000));

        // one album: the upload button adds photos to it
        album.findViewById(R.id.iv_upload_photo).performClick();
        // The add-photo screen is built by hand from the intent the album started, so the test
        // holds its controller and can end its lifecycle below.
        ActivityController<CommonActivity> add = Robolectric.buildActivity(CommonActivity.class,
                shadowOf(album).getNextStartedActivity()).setup();
        add.get().findViewById(R.id.tv_add).performClick();
        // The picker is started for a result; receiveResult answers it with RESULT_OK and a file
        // Uri pointing to the temp photo.
        Intent picker = shadowOf(add.get()).getNextStartedActivityForResult().intent;
        File photo = File.createTempFile("album", ".jpg");
        // Six bytes are written so that the length check on the server side can show the whole
        // file arrived.
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 7, 1, (byte) 0xFF, (byte) 0xD9});
        shadowOf(add.get()).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ((EditText) add.get().findViewById(R.id.et_desc)).setText("满月");
        // sent is the index the next upload will take in store.uploads; it is used for both the
        // byte count and the cover URL.
        int sent = store.uploads.size();
        add.get().findViewById(R.id.tv_upload).performClick();
        // The upload click finishes this screen at once; the outcome reaches the album later as a
        // dialog.
        assertTrue(add.get().isFinishing());
        // Pause, stop and destroy end the hand-built screen before the album is checked.
        add.pause().stop().destroy();

        // The result dialog is looked up by its fragment tag UploadPhoto and only exists once the
        // upload has been answered.
        assertTrue(Screens.idleUntil(() -> ((FragmentActivity) album).getSupportFragmentManager()
                .findFragmentByTag("UploadPhoto") != null, 10000));
        CommonDialogFragment done = (CommonDialogFragment) ((FragmentActivity) album).getSupportFragmentManager()
                .findFragmentByTag("UploadPhoto");
        // The message names the album and counts one photo uploaded and none failed.
        assertEquals("小满的相册本次上传成功1张，失败0张。",
                ((TextView) done.getView().findViewById(R.id.tv_content)).getText().toString());
        assertEquals(6, store.uploads.get(sent).bytes.length);
        List<MemedaSpace> space = new ArrayList<>();
        // The space is asked of the API directly, so the count comes from the server rather than
        // the screen.
        ApiFactory.getMemedaSpace(album).subscribe(space::add);
        assertTrue(Screens.idleUntil(() -> !space.isEmpty(), 10000));
        MemedaSpace.MineBean kept = space.get(0).getMine().get(0);
        assertEquals(1, kept.getPicTotal());
        // The album's cover is the uploaded file's URL: the server's address, then /files/, then
        // the upload's index.
        assertEquals(StandInServer.start().url() + "/files/" + sent, kept.getCover());
    }

    @Test
    public void babyPhotoOfTheDayIsUploadedAndShown() throws Exception {
        TrackerUser.logIn("13800000712");
        // The latest period is put in cycle 1 with a birth date 30 days back, which is 30 × 86400
        // = 2,592,000 seconds before now, in whole epoch seconds cast to int.
        Period period = RecordRepository.getLatestPeriod();
        period.setCycle(1);
        period.setPregnancy_birth((int) (System.currentTimeMillis() / 1000) - 30 * 86400);
        RecordRepository.saveSyncData(period);
        Store store = StandInServer.start().store;
        WebViewFragment.launch(RuntimeEnvironment.getApplication(), "about:blank");
        Activity page = TrackerUser.next(RuntimeEnvironment.getApplication());
        WebView web = page.findViewById(R.id.webview);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "bzinner://" + Uri.encode("{\"type\":\"babyAlbum\"}")));
        // The day list is built by hand so that its controller can pause and resume it after the
        // upload.
        ActivityController<OneDayOnePhotoActivity> days = Robolectric.buildActivity(OneDayOnePhotoActivity.class,
                shadowOf(page).getNextStartedActivity()).setup();

        days.get().findViewById(R.id.tv_today).performClick();
        Activity upload = TrackerUser.next(days.get());
        RecyclerView pics = upload.findViewById(R.id.rv_pics);
        // The list is laid out so that its first cell exists and can be clicked.
        layout(pics);
        pics.getChildAt(0).findViewById(R.id.iv).performClick();
        Intent picker = shadowOf(upload).getNextStartedActivityForResult().intent;
        File photo = File.createTempFile("baby", ".jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 3, (byte) 0xFF, (byte) 0xD9});
        // sent is taken before receiveResult because picking the photo starts its upload with no
        // further click, as the wait for sent + 1 shows.
        int sent = store.uploads.size();
        shadowOf(upload).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertTrue(Screens.idleUntil(() -> store.uploads.size() == sent + 1, 10000));
        ((EditText) upload.findViewById(R.id.et_content)).setText("满月");
        Screens.idleUntil(() -> false, 300);   // the answer reaches the picture's cell
        upload.findViewById(R.id.tv_right).performClick();
        assertTrue(upload.isFinishing());

        // Pause then resume runs the day list's resume again before its grid is laid out and
        // counted.
        days.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = days.get().findViewById(R.id.rv);
        layout(grid);
        assertEquals(1, grid.getChildCount());
        // The single cell is labelled with today's date in MM-dd form, formatted with the China
        // locale.
        assertEquals(new SimpleDateFormat("MM-dd", Locale.CHINA).format(new Date()),
                ((TextView) grid.getChildAt(0).findViewById(R.id.tv)).getText().toString());
        List<List<BabyPhoto>> saved = new ArrayList<>();
        // observePhotos(1) reads the saved photos from the local database; idling the main looper
        // delivers the first list.
        RecordRepository.getInstance(upload).observePhotos(1).subscribe(saved::add);
        shadowOf(Looper.getMainLooper()).idle();
        BabyPhoto kept = saved.get(0).get(0);
        assertEquals("满月", kept.getPic_name());
        // The saved photo keeps the caption typed before saving and the URL the server gave to the
        // upload.
        assertEquals(StandInServer.start().url() + "/files/" + sent, kept.getPic_url());
    }

    @Test
    public void dayWithoutBabyPhotoGivesNoPhotoRatherThanAnError() {
        TrackerUser.logIn("13800000713");
        // Asks for today, in epoch seconds, under cycle 1 for a user who saved nothing: the result
        // must complete with no value and no error.
        TestObserver<BabyPhoto> photo = RecordRepository.getInstance(RuntimeEnvironment.getApplication())
                .observeBabyPhoto(System.currentTimeMillis() / 1000, 1).test();
        shadowOf(Looper.getMainLooper()).idle();
        photo.assertNoErrors().assertNoValues().assertComplete();
    }
}
