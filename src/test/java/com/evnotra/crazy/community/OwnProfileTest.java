/*
 * Walks a new account through her own profile. MyDataActivity loads her data and offers the rename
 * dialog. A PNG written to the cache is uploaded as her avatar and then fetched back over HTTP.
 * The personal centre then opens her own UserInfoActivity page from the row holding her name. The
 * steps run in order: the personal centre is only built after the upload's broadcast is seen and
 * the config is saved.
 */
package com.evnotra.crazy.community;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.evnotra.crazy.CrazyApplication;
import com.evnotra.crazy.FreshPreferences;
import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.MyDataActivity;
import com.evnotra.crazy.activity.PersonActivity;
import com.evnotra.crazy.activity.UserInfoActivity;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.utils.AvatarUtil;
import com.evnotra.crazy.utils.SPUtil;
import com.evnotra.testing.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A new account's own profile: she may rename herself, her new avatar is kept and served, her own page opens. */
@RunWith(RobolectricTestRunner.class)
public class OwnProfileTest {

    @Rule
    public final FreshPreferences preferences = new FreshPreferences();

    @Test
    public void renameAvatarAndHerOwnPage() throws Exception {
        Store.Account me = CommunityUser.logIn(RuntimeEnvironment.getApplication());
        MyDataActivity data = Robolectric.buildActivity(MyDataActivity.class).setup().get();
        TextView name = data.findViewById(R.id.tvUserName);
        // Waits for the name view's tag to become the Integer 0 before the name is clicked.
        assertTrue(Screens.idleUntil(() -> Integer.valueOf(0).equals(name.getTag()), 5000));
        TextView area = data.findViewById(R.id.tvArea); // she has set no region: it shows none
        // Her area text is first waited on until it is non-empty, then must trim to nothing, so it
        // holds whitespace only.
        assertTrue(Screens.idleUntil(() -> area.getText().length() > 0, 5000));
        assertEquals("", area.getText().toString().trim());
        name.performClick();
        assertTrue(Screens.idleUntil(() -> data.getSupportFragmentManager().findFragmentByTag("reNameDialog") != null, 2000));

        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 40x40 ARGB_8888 bitmap with nothing drawn in it, compressed to PNG at quality 100.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AvatarUtil.uploadAvatar(data, picture.getPath(), false);
        URL avatar = new URL(AvatarUtil.getAvatarUrl(me.uid));
        // Polls the avatar URL built from her uid until it answers 200; an IOException counts as
        // not yet.
        assertTrue(Screens.idleUntil(() -> {
            try {
                return ((HttpURLConnection) avatar.openConnection()).getResponseCode() == 200;
            } catch (java.io.IOException e) {
                return false;
            }
        }, 5000));
        // the upload's answer has reached the app (its broadcast is handled before the personal centre opens)
        String uploaded = data.getString(R.string.uploadheadsetsuced);
        // Looks among every broadcast the application has sent for one whose action is the
        // uploadheadsetsuced string.
        assertTrue(Screens.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(sent -> uploaded.equals(sent.getAction())), 5000));
        // The condition is never true, so this just keeps idling for 200 ms.
        Screens.idleUntil(() -> false, 200);

        // her page opens from her row at the top of the personal centre
        SPUtil.getDefault().setConfig(HttpClient.getInstance(CrazyApplication.getInstance()).doGet(ApiUrls.CONFIG, null)); // as the launcher saves it
        CrazyApplication.getInstance().clearCrazyConfig();
        PersonActivity person = Robolectric.buildActivity(PersonActivity.class).setup().get();
        assertTrue(Screens.idleUntil(() -> Screens.find(person.getWindow().getDecorView(), me.username) != null, 5000));
        ((View) Screens.find(person.getWindow().getDecorView(), me.username).getParent()).performClick();
        // Her row's click starts an activity; its intent is taken from the shadow and built as
        // UserInfoActivity.
        UserInfoActivity page = Robolectric.buildActivity(UserInfoActivity.class,
                shadowOf(person).getNextStartedActivity()).setup().get();
        assertTrue(Screens.texts(page).toString(), Screens.idleUntil(
                () -> Screens.texts(page).contains(me.username) && Screens.texts(page).contains("编辑个人资料"), 5000));
    }
}
