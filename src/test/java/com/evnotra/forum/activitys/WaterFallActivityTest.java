/*
 * Drives the forum app's real screens under Robolectric against a StandInServer that is started
 * once for the class, and both tests read and change its store. The first test signs in a new
 * account and walks from the category list into the picture group. It sends a picture post, typing
 * the captcha taken from the store, then replays each screen's result back up the chain. It checks
 * that the waterfall lists exactly that post and that tapping it opens the detail page. The second
 * test puts a post straight into the store, opens its detail page, and removes the post again so
 * the waterfall count stays right.
 */
package com.evnotra.forum.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;

import com.evnotra.forum.AppContext;
import com.evnotra.forum.R;
import com.evnotra.forum.po.PoGroupAll;
import com.evnotra.forum.utils.cache.CachePreferences;
import com.evnotra.testing.Screens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import standin.server.StandInServer;
import standin.server.Store;

/** The picture waterfall: a picture post sent to the picture group is kept and shows in the waterfall with the kinds as buttons. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContext.class)
public class WaterFallActivityTest {

    /**
     * Started once in startServer and shared by both tests, so a post one test leaves in
     * forumPictures is seen by the other.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.start();
        // Runs PostDetailActivityTest.editors on the fresh store before any screen is built.
        PostDetailActivityTest.editors(server.store);
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void picturePostShowsInTheWaterfall() throws Exception {
        Store.Account me = server.store.newAccount();
        me.username = "shower" + me.uid;
        // Saves the uid, the server's login token and the username as the app's signed-in user, so
        // the post is sent as me and its authorid can be checked below.
        CachePreferences.saveLoginDatas(AppContext.getInstance(), me.uid, server.store.login(me), "", "auth", me.username);
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        final ChooseGroupActivity choose = Robolectric.buildActivity(ChooseGroupActivity.class).setup().get();
        final ListView categories = (ListView) choose.findViewById(R.id.choosegroup_listview);
        assertEquals(1, java.util.Collections.frequency(Screens.texts(choose), "返回")); // no second back that does nothing
        // The categories arrive through a request, so the test waits for all three rows before it
        // clicks row 1.
        assertTrue(Screens.idleUntil(() -> categories.getAdapter().getCount() == 3, 10000));
        categories.performItemClick(null, 1, 1);
        // Under Robolectric a started activity is only recorded, so the test builds each next
        // screen itself from the recorded intent.
        Intent groupsIntent = shadowOf(choose).getNextStartedActivity();
        final ChooseGroupDetailActivity groups = Robolectric.buildActivity(ChooseGroupDetailActivity.class, groupsIntent).setup().get();
        ListView groupList = (ListView) groups.findViewById(R.id.choosegroup_listview);
        // Row 1 must be the picture group 晒图 before it is clicked, or the post would go to another
        // group.
        assertEquals("晒图", ((PoGroupAll) groupList.getAdapter().getItem(1)).getFname());
        groupList.performItemClick(null, 1, 1);

        Intent sendIntent = shadowOf(groups).getNextStartedActivity();
        final WfSendPost send = Robolectric.buildActivity(WfSendPost.class, sendIntent).setup().get();
        File photo = File.createTempFile("belly", ".png");
        ImageIO.write(new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB), "png", photo);
        // The send screen asks for a picture with a result request; answering that same intent
        // with the temp PNG's Uri is how the test picks the photo.
        shadowOf(send).receiveResult(shadowOf(send).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        // token comes back from a request; its data.token is the key under which the server kept
        // the captcha the test then types in.
        assertTrue(Screens.idleUntil(() -> send.token != null, 10000));
        ((EditText) send.findViewById(R.id.et_auth_code)).setText(server.store.forumCaptchas.get(send.token.data.token));
        // canSubmit becomes true only through the screen's own checks, so the click waits for it.
        assertTrue(Screens.idleUntil(() -> send.canSubmit, 10000));
        ((EditText) send.findViewById(R.id.et_content)).setText("七个月的孕肚");
        send.findViewById(R.id.btn_submit).performClick();
        // The screen finishes only once the post is sent, so the last entry of forumPictures is
        // this post.
        assertTrue(Screens.idleUntil(send::isFinishing, 10000));
        Map<String, Object> kept = server.store.forumPictures.get(server.store.forumPictures.size() - 1);
        assertEquals(10000, kept.get("fid"));
        assertEquals(me.uid, kept.get("authorid"));

        // Replays the results in the order the app delivers them: the send screen's OK goes to the
        // group screen, whose result then goes to the category screen, and in answer that screen
        // starts the waterfall.
        shadowOf(groups).receiveResult(sendIntent, Activity.RESULT_OK, null);
        shadowOf(choose).receiveResult(groupsIntent, shadowOf(groups).getResultCode(), shadowOf(groups).getResultIntent());
        Intent fallIntent = shadowOf(choose).getNextStartedActivity();
        final WaterFallActivity fall = Robolectric.buildActivity(WaterFallActivity.class, fallIntent).setup().get();
        // Exactly one item: no other picture post may be left in the store, which is why the
        // second test removes its own.
        assertTrue(Screens.idleUntil(() -> fall.items.size() == 1, 10000));
        assertEquals(kept.get("tid"), fall.items.get(0).getTid());
        assertEquals(3, fall.typeList.length());
        assertTrue(Screens.idleUntil(() -> Screens.texts(fall).contains("七个月的孕肚"), 5000));
        // texts matches whole trimmed texts, so 孕肚 must be a view of its own, not part of the
        // description.
        assertTrue(Screens.texts(fall).contains("孕肚"));
        // Prints the screen and saves target/screens/forum-water-fall.png for a look by eye; it
        // asserts nothing.
        Screens.show(fall, "forum-water-fall");
        // a tap on the card opens the picture post
        Screens.tapRow(fall.getWindow().getDecorView(), "七个月的孕肚");
        assertEquals(WaterFallDataDetail.class.getName(), shadowOf(fall).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void aTallPictureLeavesLikeReplyAndAuthorReachable() throws Exception {
        // Built in the same shape the store keeps for a picture post, with one picture in content,
        // 480 high against a screen 470dp high.
        Map<String, Object> picture = new LinkedHashMap<>();
        picture.put("img", "http://localhost/tall.png");
        picture.put("width", 320);
        picture.put("height", 480);
        Map<String, Object> post = new LinkedHashMap<>();
        // Using the store's size in the tid keeps it from matching a post added earlier.
        post.put("tid", "tall" + server.store.forumPictures.size());
        post.put("author", "高个子");
        post.put("authorid", 1);
        post.put("describe", "竖着拍的");
        post.put("content", Collections.singletonList(picture));
        server.store.forumPictures.add(post);

        final WaterFallDataDetail detail = Robolectric.buildActivity(WaterFallDataDetail.class,
                new Intent().putExtra("tid", (String) post.get("tid"))).setup().get();
        // The author's name showing means the post has loaded, so the heights below are read after
        // layout.
        assertTrue(Screens.idleUntil(() -> Screens.texts(detail).contains("高个子"), 5000));
        // under a picture taller than the screen the page scrolls to them, none is squeezed to nothing
        for (int id : new int[] {R.id.iv_like, R.id.iv_reply, R.id.iv_zoom, R.id.tv_username}) {
            assertTrue(detail.findViewById(id).getHeight() > 0);
        }
        server.store.forumPictures.remove(post); // the waterfall test counts the posts it shows
    }
}
