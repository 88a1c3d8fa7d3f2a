package com.evnotra.forum.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evnotra.forum.AppContext;
import com.evnotra.testing.Screens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.server.StandInServer;

/** Job 86, the picture waterfall: the posts the server keeps show with their kinds as buttons. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContext.class)
public class WaterFallActivityTest {

    @BeforeClass
    public static void startServer() {
        StandInServer server = StandInServer.start();
        Map<String, Object> cover = new LinkedHashMap<>();
        cover.put("img", server.url() + "/files/none");
        cover.put("width", 300);
        cover.put("height", 400);
        Map<String, Object> picture = new LinkedHashMap<>();
        picture.put("tid", "7001");
        picture.put("typeid", 1);
        picture.put("author", "mia");
        picture.put("authorid", 10001);
        picture.put("describe", "七个月的孕肚");
        picture.put("dateline", "1700000000");
        picture.put("cover", cover);
        server.store.forumPictures.add(picture);
    }

    @Test
    public void showsPicturesAndKinds() throws Exception {
        final WaterFallActivity fall = Robolectric.buildActivity(WaterFallActivity.class).setup().get();
        assertTrue(Screens.idleUntil(() -> fall.items.size() == 1, 10000));
        assertEquals(3, fall.typeList.length());
        assertTrue(Screens.idleUntil(() -> Screens.texts(fall).contains("七个月的孕肚"), 5000));
        assertTrue(Screens.texts(fall).contains("孕肚"));
    }
}
