package com.evnotra.crazy.community;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import com.evnotra.crazy.FreshPreferences;
import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.CommonActivity;
import com.evnotra.crazy.activity.ShareHandlerActivity;
import com.evnotra.crazy.activity.StoreMainActivity;
import com.evnotra.crazy.fragments.webview.StoreWebViewFragment;
import com.evnotra.testing.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import standin.server.CrazyExtraEndpoints;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 53: the shop's home shows its categories; a category opens in the shop's web page. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    @Rule
    public final FreshPreferences preferences = new FreshPreferences();

    @Test
    public void categoryOpensInTheShopPage() throws Exception {
        CommunityUser.logIn(RuntimeEnvironment.getApplication());
        synchronized (StandInServer.start().store) {
            Map<String, Object> top = new LinkedHashMap<>();
            top.put("title", "叶酸");
            top.put("link", "https://mall.app.example/c/1");
            CrazyExtraEndpoints.store(StandInServer.start()).put("top", Collections.singletonList(top));
        }
        ShareHandlerActivity link = Robolectric.buildActivity(ShareHandlerActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("fkzr://" + Uri.encode("{\"type\":\"store\"}")))).setup().get();
        Intent next = shadowOf(link).getNextStartedActivity();
        assertEquals(StoreMainActivity.class.getName(), next.getComponent().getClassName());
        StoreMainActivity shop = Robolectric.buildActivity(StoreMainActivity.class, next).setup().get();
        ViewGroup categories = shop.findViewById(R.id.ll_store_top_category);
        assertTrue(Screens.idleUntil(() -> categories.getChildCount() == 1, 5000));
        categories.getChildAt(0).performClick();
        Intent page = shadowOf(shop).getNextStartedActivity();
        while (page != null && page.getStringExtra("url") == null) {
            page = shadowOf(shop).getNextStartedActivity();
        }
        assertEquals(CommonActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(StoreWebViewFragment.class, page.getSerializableExtra(CommonActivity.CLAZ));
        assertEquals("https://mall.app.example/c/1", page.getStringExtra("url"));
        CommonActivity store = Robolectric.buildActivity(CommonActivity.class, page).setup().get();
        android.webkit.WebView web = store.findViewById(R.id.webview);
        assertTrue(Screens.idleUntil(() -> "https://mall.app.example/c/1".equals(shadowOf(web).getLastLoadedUrl()), 3000));
    }
}
