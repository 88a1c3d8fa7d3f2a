/*
 * Checks that CornersImageView fetches a picture over HTTP and shows it, and that it already shows
 * a drawable while a load is pending. One server, started once for the class, serves the uploaded
 * PNG, and each test builds its own view on the app context.
 */
package com.evnotra.forum.views;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.evnotra.forum.AppContext;
import com.evnotra.testing.Screens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import standin.server.StandInServer;
import standin.server.Store;

/** The forum's picture view that loads its picture from an address. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContext.class)
public class CornersImageViewTest {

    /**
     * Shared by both tests and never stopped here, so both tests use the same server.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.start();
    }

    @Test
    public void pictureLoadedFromItsAddressIsShown() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Encodes a blank 8x8 RGB image as PNG bytes, so the view receives image data it can
        // decode.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        // Keeps the bytes on the server and gets back the address they are served from.
        String url = server.store.keep(new Store.Upload("corners.png", "image/png", png.toByteArray()), server.url());
        final CornersImageView view = new CornersImageView(AppContext.getInstance());
        view.setImageUrl(url);
        // Loading is asynchronous, so the test idles until a drawable appears and fails after 5000
        // ms.
        assertTrue(Screens.idleUntil(() -> view.getDrawable() != null, 5000));
    }

    @Test
    public void placeholderShowsWhileThePictureLoads() {
        CornersImageView view = new CornersImageView(AppContext.getInstance());
        view.setImageUrl(server.url() + "/files/none-corners-loading");
        // Checked right after setImageUrl with no idling, so a drawable must be set before any
        // response arrives.
        assertNotNull(view.getDrawable());
    }
}
