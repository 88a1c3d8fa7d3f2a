package com.evnotra.crazy.tools;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.evnotra.crazy.CrazyApplication;
import com.evnotra.crazy.HardwareDataDownloadService;
import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.BaseFragmentActivity;
import com.evnotra.crazy.activity.HardwareBindActivity;
import com.evnotra.crazy.activity.SyncThermometerDataActivity;
import com.evnotra.crazy.activity.TemperatureChartActivity;
import com.evnotra.crazy.activity.ThermometerBindListActivity;
import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.testing.Screens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.server.CrazyRecordsEndpoints;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A thermometer bound on its maker's page from the BBT chart; its readings become the days' temperatures. */
@RunWith(RobolectricTestRunner.class)
public class ThermometerTest {
    /**
     * Started once for the class; the test logs in and seeds data against it.
     */
    private static StandInServer server;

    @BeforeClass
    public static void server() {
        server = StandInServer.start();
    }

    @Test
    public void boundThermometerReadingsAreSavedAsTemperatures() throws Exception {
        Cycle.login(server);
        Cycle.periods(12);
        CrazyApplication app = CrazyApplication.getInstance();
        Map<String, Object> button = new java.util.LinkedHashMap<>(); // the editor shows the thermometer button, every version
        button.put("show", 1);
        button.put("version", "0");
        // Set before the config fetch below, so the saved config carries the button entry.
        server.store.crazyConfig.put("hardware_bbt", button);
        BaseFragmentActivity.spfUtil.setConfig(HttpClient.getInstance(app).doGet(ApiUrls.CONFIG, null));
        // Clears the app's cached config so the new entry is read.
        app.clearCrazyConfig();
        // The device offered here is the one the bind list shows as unbound.
        CrazyRecordsEndpoints.offer(server, 7, "体温计");
        int today = DateUtil.toTimestamp(DateUtil.getToday());
        // Readings at the same hour on the two days before today: 36.45 two days back and 36.7
        // yesterday, matching the asserts.
        CrazyRecordsEndpoints.measured(server, "t1", today - 2 * Cycle.DAY + 7 * 3600, 36.45);
        CrazyRecordsEndpoints.measured(server, "t1", today - Cycle.DAY + 7 * 3600, 36.7);

        org.robolectric.android.controller.ActivityController<TemperatureChartActivity> chartScreen =
                Robolectric.buildActivity(TemperatureChartActivity.class).setup();
        TemperatureChartActivity chart = chartScreen.get();
        chart.findViewById(R.id.btn_hard).performClick();
        chartScreen.pause(); // covered by the screens it opens
        ThermometerBindListActivity list = Robolectric.buildActivity(ThermometerBindListActivity.class,
                shadowOf(chart).getNextStartedActivity()).setup().get();
        ViewGroup offered = list.findViewById(R.id.all_unbind);
        // Offered devices arrive from the server, so wait for the first one.
        Screens.idleUntil(() -> offered.getChildCount() > 0, 5000);
        offered.getChildAt(0).findViewById(R.id.btn_bind).performClick();
        // Bind is opened for a result, which the list needs later.
        Intent bindIntent = shadowOf(list).getNextStartedActivityForResult().intent;
        HardwareBindActivity bind = Robolectric.buildActivity(HardwareBindActivity.class, bindIntent).setup().get();
        // the maker's page, signed in with the thermometer's account: its script hands account and token over in cookies
        WebView web = bind.findViewById(R.id.webview);
        // The shadow WebView loads nothing, so the page is fetched directly with account=t1 added.
        String page = shadowOf(web).getLastLoadedUrl() + "?account=t1";
        try (Scanner html = new Scanner(new java.net.URL(page).openStream(), "UTF-8")) {
            // useDelimiter("\\A") reads the whole page as one token, and each
            // document.cookie='...' assignment in it is captured.
            Matcher cookie = Pattern.compile("document.cookie='([^']*)'").matcher(html.useDelimiter("\\A").next());
            while (cookie.find()) {
                // Each cookie is set for the page URL, as the page's script would set it.
                CookieManager.getInstance().setCookie(page, cookie.group(1));
            }
        }
        // Calling onPageFinished by hand lets the activity read the cookies, as it would after a
        // real load.
        shadowOf(web).getWebViewClient().onPageFinished(web, page);
        Screens.idleUntil(bind::isFinishing, 5000);
        // Bind's result code goes back to the list as its activity result, with no data.
        shadowOf(list).receiveResult(bindIntent, shadowOf(bind).getResultCode(), null);
        ViewGroup bound = list.findViewById(R.id.all_bind);
        // The bound list refreshes after the result, so wait for its first row.
        Screens.idleUntil(() -> bound.getChildCount() > 0, 5000);
        bound.getChildAt(0).performClick();
        SyncThermometerDataActivity sync = Robolectric.buildActivity(SyncThermometerDataActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        sync.findViewById(R.id.btn_sync).performClick();
        java.util.List<Intent> started = shadowOf(app).getAllStartedServices(); // the last: the download
        // handleIntent runs the download work on this thread, so the database is filled when it
        // returns.
        Robolectric.buildIntentService(HardwareDataDownloadService.class, started.get(started.size() - 1)).create().handleIntent();

        DbUtils db = DbUtils.getInstance(app);
        assertEquals(36.45, db.getTemperatureOfDay(today - 2 * Cycle.DAY), 0.001);
        assertEquals(36.7, db.getTemperatureOfDay(today - Cycle.DAY), 0.001);
        // The 2 in the toast is the number of days with readings.
        assertEquals("已从智能体硬件获取2天体温数据", ShadowToast.getTextOfLatestToast());
    }
}
