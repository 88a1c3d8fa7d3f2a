/*
 * Exercises three networking helpers under Robolectric. LifecycleCallAdapterFactory must leave
 * service methods that return Call to Retrofit's built-in adapter. NetUtils.md5 must give a
 * lowercase hex digest. ProgressDialogTransformer must close its dialog when a stream completes
 * without emitting.
 */
package com.evnotra.lib.bznettools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import io.reactivex.Observable;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.GET;

/** The request helpers the apps' Retrofit services are built with. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NetToolsTest {

    interface PlainService {
        @GET("plain.json")
        Call<ResponseBody> fetch();
    }

    @Test
    public void serviceMethodReturningCallIsLeftToRetrofitsOwnAdapter() {
        // No request is sent, because fetch() only builds the Call and the base URL is never
        // contacted.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://www.api.example/")
                .addCallAdapterFactory(LifecycleCallAdapterFactory.create(null, null))
                .build();
        // A non-null Call shows the method resolved with the factory registered, even though it
        // was created with null arguments.
        assertNotNull(retrofit.create(PlainService.class).fetch());
    }

    @Test
    public void md5GivesTheHexDigest() {
        // The expected value is the 32-character lowercase hex MD5 of "abc".
        assertEquals("900150983cd24fb0d6963f7d28e17f72", NetUtils.md5("abc"));
    }

    @Test
    public void loadingDialogClosesWhenTheRequestEndsWithoutAnAnswer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty Observable completes at once without an item, which covers the case of ending
        // with no answer.
        Observable.<String>empty().compose(new ProgressDialogTransformer<String>(activity)).subscribe();
        // Runs pending main-looper work, so any posted show or dismiss has taken effect before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
