/*
 * Checks MyDataActivity's avatar flow by calling onActivityResult directly with prepared results.
 * Each test starts its own StandInServer and signs in a fresh account through CachePreferences.
 * One test passes a small bitmap and expects the upload to become the account's avatar on the
 * server. The other checks that the next step opens the same file the camera intent was told to
 * write.
 */
package com.evnotra.forum.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.evnotra.forum.AppContext;
import com.evnotra.forum.utils.cache.CachePreferences;
import com.evnotra.testing.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;
import standin.server.Store;

/** The profile's avatar, cropped, is uploaded and becomes the user's. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContext.class)
public class MyDataActivityTest {

    @Test
    public void croppedAvatarBecomesTheUsers() throws Exception {
        // This test starts its own server, and all later checks use that server's store.
        Store store = StandInServer.start().store;
        Store.Account me = store.newAccount();
        CachePreferences.saveLoginDatas(AppContext.getInstance(), me.uid, store.login(me), "", "auth", "mama" + me.uid);
        MyDataActivity my = Robolectric.buildActivity(MyDataActivity.class).setup().get();
        assertFalse(Screens.texts(my).contains("编辑")); // its own rows only, none of crazy's that do nothing here
        // An 8x8 ARGB bitmap in the "data" extra is enough to go through the result path and be
        // uploaded.
        my.onActivityResult(3, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        // After the toast, the avatar URL is cut to its /files/ suffix, which must name the newest
        // upload, index uploads.size() - 1. With 3 uploads it must end in /files/2.
        assertTrue(Screens.idleUntil(() -> "头像已更新".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // the server keeps the picture as her avatar
        assertEquals("/files/" + (store.uploads.size() - 1), store.forumAvatars.get(me.uid).replaceAll(".*(/files/)", "$1"));
    }

    @Test
    public void cameraShotIsTheOneCropped() throws Exception {
        Store store = StandInServer.start().store;
        Store.Account me = store.newAccount();
        CachePreferences.saveLoginDatas(AppContext.getInstance(), me.uid, store.login(me), "", "auth", "snap" + me.uid);
        // External storage is marked mounted before the activity is built, and the output Uri is
        // read from the camera intent's EXTRA_OUTPUT.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MyDataActivity my = Robolectric.buildActivity(MyDataActivity.class).setup().get();
        Uri shot = my.buildCameraIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A null data intent is passed, so the started intent's data can only come from the Uri
        // saved when the camera intent was built.
        my.onActivityResult(1, Activity.RESULT_OK, null);
        // the cropper opens the picture the camera has just written
        assertEquals(shot, Shadows.shadowOf(my).getNextStartedActivity().getData());
    }
}
