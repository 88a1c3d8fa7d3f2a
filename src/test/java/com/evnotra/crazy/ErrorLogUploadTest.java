/*
 * Saves one client error through ListUtils.saveErrorLog, then checks that Crazy_err.log exists in
 * the cache directory. It starts WelcomeActivity and picks the CrazyIntentService start out of the
 * queued service intents. That intent is then run through the service by hand. Afterwards the
 * server must have received exactly one error-log request, whose param JSON array holds the saved
 * message, and the file must be gone.
 */
package com.evnotra.crazy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.evnotra.crazy.activity.WelcomeActivity;
import com.evnotra.crazy.entity.ErrorLog;
import com.evnotra.crazy.utils.ListUtils;

import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.Map;

import standin.server.CrazyPersonEndpoints;
import standin.server.StandInServer;

/** An error logged by the program is sent to the server on the next start, then dropped. */
@RunWith(RobolectricTestRunner.class)
public class ErrorLogUploadTest {
    @org.junit.Rule
    public final com.evnotra.crazy.FreshPreferences preferences = new com.evnotra.crazy.FreshPreferences();

    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.start();
    }

    @Test
    public void loggedErrorIsReportedAtStartAndRemoved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ErrorLog log = new ErrorLog(app);
        log.type = ErrorLog.TYPE_CLIENT;
        log.message = "第三方登录错误,平台:QQ";
        ListUtils.saveErrorLog(app, log);
        File file = new File(app.getCacheDir(), "Crazy_err.log");
        assertTrue(file.exists());

        Robolectric.buildActivity(WelcomeActivity.class).setup();
        Intent report = null;
        // Drains every queued service intent and keeps the last one for CrazyIntentService. If
        // none matches, report stays null and building the service fails.
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            if (CrazyIntentService.class.getName().equals(next.getComponent().getClassName())) {
                report = next;
            }
        }
        // The started service is not run by itself here, so the test creates it and calls
        // onHandleIntent directly on this thread.
        Robolectric.buildService(CrazyIntentService.class, report).create().get().onHandleIntent(report);

        List<Map<String, String>> logs = CrazyPersonEndpoints.errorLogs(server);
        assertEquals(1, logs.size());
        // param is a JSON array of logs, and the message of its first entry must equal the one
        // saved above.
        assertEquals("第三方登录错误,平台:QQ", new JSONArray(logs.get(0).get("param")).getJSONObject(0).getString("message"));
        assertFalse(file.exists());
    }
}
