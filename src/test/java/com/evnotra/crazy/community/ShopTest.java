/*
 * Each test seeds the server's shop data under its store lock, opens the shop through a store link
 * in ShareHandlerActivity, and waits for the home screen's lists to fill. The tests then check
 * three things: the category link to the shop's web page, the free-try tab's rows, and whether the
 * title bar fits beside the menu button. right() measures a view's right edge in window
 * coordinates for the layout checks.
 */
package com.evnotra.crazy.community;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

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
import standin.server.CrazyStoreEndpoints;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shop's home shows its categories and flash deals; a category opens in the shop's web page; its free-try tab lists the goods up for trial. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    @Rule
    public final FreshPreferences preferences = new FreshPreferences();

    /** The shop, from an H5 page's link. */
    private static StoreMainActivity openShop() {
        ShareHandlerActivity link = Robolectric.buildActivity(ShareHandlerActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("fkzr://" + Uri.encode("{\"type\":\"store\"}")))).setup().get();
        // The handler is expected to start StoreMainActivity itself, and the test builds that
        // activity from the intent it started.
        Intent next = shadowOf(link).getNextStartedActivity();
        assertEquals(StoreMainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(StoreMainActivity.class, next).setup().get();
    }

    @Test
    public void categoryOpensInTheShopPage() throws Exception {
        CommunityUser.logIn(RuntimeEnvironment.getApplication());
        // Seeding under the store's lock keeps the server from reading a half-built entry.
        synchronized (StandInServer.start().store) {
            Map<String, Object> top = new LinkedHashMap<>();
            top.put("title", "叶酸");
            top.put("link", "https://mall.app.example/c/1");
            // One top category with a link, whose row is the single child awaited below.
            CrazyExtraEndpoints.store(StandInServer.start()).put("top", Collections.singletonList(top));
            Map<String, Object> deal = new LinkedHashMap<>();
            deal.put("title", "孕妇枕");
            deal.put("pic_url", StandInServer.start().url() + "/deal.png");
            CrazyStoreEndpoints.flashDeals(StandInServer.start()).add(deal);
        }
        StoreMainActivity shop = openShop();
        ViewGroup categories = shop.findViewById(R.id.ll_store_top_category);
        assertTrue(Screens.idleUntil(() -> categories.getChildCount() == 1, 5000));
        ListView deals = shop.findViewById(R.id.lv_flash_deal);
        // The list's adapter is wrapped for header views, so rows are counted on the wrapped
        // adapter.
        assertTrue(Screens.idleUntil(() -> ((HeaderViewListAdapter) deals.getAdapter()).getWrappedAdapter().getCount() == 1, 5000));
        assertTrue(deals.getHeight() > 300); // the screen under the title bar
        CrazyStoreEndpoints.flashDeals(StandInServer.start()).clear();
        categories.getChildAt(0).performClick();
        Intent page = shadowOf(shop).getNextStartedActivity();
        // The tap may start more than one activity, so those without a url extra are skipped until
        // the page intent.
        while (page != null && page.getStringExtra("url") == null) {
            page = shadowOf(shop).getNextStartedActivity();
        }
        assertEquals(CommonActivity.class.getName(), page.getComponent().getClassName());
        // CommonActivity is given the fragment class under CLAZ, here the shop's web view
        // fragment.
        assertEquals(StoreWebViewFragment.class, page.getSerializableExtra(CommonActivity.CLAZ));
        assertEquals("https://mall.app.example/c/1", page.getStringExtra("url"));
        CommonActivity store = Robolectric.buildActivity(CommonActivity.class, page).setup().get();
        android.webkit.WebView web = store.findViewById(R.id.webview);
        // The shadow WebView records the last URL it was asked to load, which is awaited for up to
        // 3000 ms.
        assertTrue(Screens.idleUntil(() -> "https://mall.app.example/c/1".equals(shadowOf(web).getLastLoadedUrl()), 3000));
    }

    @Test
    public void freeTryTabListsTheGoodsUpForTrial() throws Exception {
        CommunityUser.logIn(RuntimeEnvironment.getApplication());
        StandInServer server = StandInServer.start();
        // Start times are in whole seconds, so the current time is cut to seconds before setting
        // them an hour either side of now.
        int now = (int) (System.currentTimeMillis() / 1000);
        synchronized (server.store) {
            Map<String, Object> category = new LinkedHashMap<>();
            category.put("id", "9");
            category.put("name", "奶粉");
            CrazyExtraEndpoints.store(server).put("category", Collections.singletonList(category));
            for (int i = 0; i < 12; i++) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("productid", i);
                item.put("title", "试用" + i);
                // Item 0 starts an hour from now and the rest started an hour ago, which gives the
                // two button texts checked at the end.
                item.put("starttime", i == 0 ? now + 3600 : now - 3600);
                CrazyStoreEndpoints.freeTries(server).add(item);
            }
        }
        StoreMainActivity shop = openShop();
        RadioGroup tabs = shop.findViewById(R.id.rg_flash_category);
        assertTrue(Screens.idleUntil(() -> tabs.getChildCount() == 3, 5000));
        ListView list = shop.findViewById(R.id.lv_flash_deal);
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // the first flash-sale page is loading meanwhile and the shop drops taps until it is done
        assertTrue(Screens.idleUntil(() -> {
            // A tap made while the flash page loads is dropped, so the free-try tab is tapped
            // again on every poll while the list is still empty.
            if (rows.getCount() == 0) {
                tabs.getChildAt(1).performClick(); // 免费试用
            }
            // Twelve items are seeded but ten rows are awaited, the count the first free-try page
            // shows.
            return rows.getCount() == 10;
        }, 5000));
        // Rows are built straight from the adapter, so they are checked without scrolling the
        // list.
        View first = rows.getView(0, null, list);
        assertEquals("试用0", ((TextView) first.findViewById(R.id.tv_flash_title)).getText().toString());
        assertEquals("即将开始", ((TextView) first.findViewById(R.id.tv_operate)).getText().toString());
        assertEquals("马上抢购", ((TextView) rows.getView(9, null, list).findViewById(R.id.tv_operate)).getText().toString());
    }

    @Test
    public void titleAndSearchFieldShowBesideTheMenuButton() throws Exception {
        CommunityUser.logIn(RuntimeEnvironment.getApplication());
        synchronized (StandInServer.start().store) {
            // Six deals, so position 3 exists for the selection made below.
            for (int i = 0; i < 6; i++) {
                Map<String, Object> deal = new LinkedHashMap<>();
                deal.put("title", "吸奶器" + i);
                deal.put("pic_url", StandInServer.start().url() + "/deal.png");
                CrazyStoreEndpoints.flashDeals(StandInServer.start()).add(deal);
            }
        }
        StoreMainActivity shop = openShop();
        ListView deals = shop.findViewById(R.id.lv_flash_deal);
        assertTrue(Screens.idleUntil(() -> ((HeaderViewListAdapter) deals.getAdapter()).getWrappedAdapter().getCount() >= 6, 5000));
        CrazyStoreEndpoints.flashDeals(StandInServer.start()).clear();
        View row = shop.findViewById(R.id.rl_title);
        View menu = shop.findViewById(R.id.btn_title_right);
        View title = shop.findViewById(R.id.tv_title);
        assertTrue(title.getWidth() > 0);
        // right() gives window pixels, so equality with the row width minus 5 places the menu
        // button 5 px in from the row's right edge.
        assertEquals(row.getWidth() - 5, right(menu)); // 5 dp from the right, the screen's density being 1
        // The search field is awaited only after this scroll, so it is expected to appear once the
        // list has moved.
        deals.setSelection(3);
        View search = shop.findViewById(R.id.et_store_title_search);
        assertTrue(Screens.idleUntil(() -> search.isShown() && search.getWidth() > 0, 3000));
        // The search field's right edge must end at or left of the menu button's left edge, so the
        // two never overlap.
        assertTrue(right(search) <= right(menu) - menu.getWidth());
    }

    private static int right(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[0] + view.getWidth();
    }
}
