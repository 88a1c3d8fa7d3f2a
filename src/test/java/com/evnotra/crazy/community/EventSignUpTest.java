package com.evnotra.crazy.community;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.evnotra.crazy.FreshPreferences;
import com.evnotra.crazy.R;
import com.evnotra.crazy.communitys.EditTextActivity;
import com.evnotra.crazy.communitys.CommunityJoinActivity;
import com.evnotra.crazy.communitys.CommunityPostDetailActivity;
import com.evnotra.testing.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.server.CrazyCommunityEndpoints;
import standin.server.CrazyExtraEndpoints;
import standin.server.StandInServer;
import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A user signs up for an event from its post, filling in the event's form. */
@RunWith(RobolectricTestRunner.class)
public class EventSignUpTest {

    @Rule
    public final FreshPreferences preferences = new FreshPreferences();

    @Test
    public void signUpIsKeptWithTheFormValues() throws Exception {
        Store.Account me = CommunityUser.logIn(RuntimeEnvironment.getApplication());
        // The returned tid is used below both as the intent extra and to find the stored thread by
        // position.
        int tid = CommunityUser.thread(me, "备孕讲座", "周六下午");
        StandInServer server = StandInServer.start();
        // The thread is edited under the store's lock, the same lock Cycle.login holds while it
        // changes the store.
        synchronized (server.store) {
            Map<String, Object> field = new LinkedHashMap<>();
            field.put("title", "姓名");
            // The fieldid realname is the key the stored application is later read by.
            field.put("fieldid", "realname");
            field.put("formtype", "text");
            Map<String, Object> event = new LinkedHashMap<>();
            event.put("tid", tid);
            event.put("place", "市妇幼");
            event.put("fieldids", Collections.singletonList(field));
            // This picks the thread by index tid - 1, so it expects tids to start at 1 and the
            // threads list to be in tid order.
            Map<String, Object> thread = CrazyCommunityEndpoints.threads(server).get(tid - 1);
            // The later wait for post_detail_activity_btn depends on special being 4 and the
            // activity map being present.
            thread.put("special", 4);
            thread.put("activity", event);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunityPostDetailActivity.class);
        intent.putExtra(CommunityPostDetailActivity.TID, tid);
        CommunityPostDetailActivity detail = Robolectric.buildActivity(CommunityPostDetailActivity.class, intent).setup().get();
        // The thread is loaded after setup, so the test polls for up to 5000 ms until the button
        // exists and is shown.
        assertTrue(Screens.idleUntil(() -> detail.findViewById(R.id.post_detail_activity_btn) != null
                && detail.findViewById(R.id.post_detail_activity_btn).isShown(), 5000));
        detail.findViewById(R.id.post_detail_activity_btn).performClick();
        Intent joinIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(CommunityJoinActivity.class.getName(), joinIntent.getComponent().getClassName());

        CommunityJoinActivity join = Robolectric.buildActivity(CommunityJoinActivity.class, joinIntent).setup().get();
        ListView fields = join.findViewById(R.id.lvItems);
        // One form field here gives three rows; if a field is added to fieldids, this count
        // changes with it.
        assertTrue(Screens.idleUntil(() -> fields.getAdapter().getCount() == 3, 5000)); // name, message, button
        // Row 0 is the realname field, and clicking it starts the editor for a result.
        fields.performItemClick(null, 0, 0);
        Intent textIntent = shadowOf(join).getNextStartedActivityForResult().intent;
        EditTextActivity text = Robolectric.buildActivity(EditTextActivity.class, textIntent).setup().get();
        assertEquals(1, Collections.frequency(Screens.texts(text), "返回")); // no second back that does nothing
        ((EditText) text.findViewById(R.id.edit_edit_text)).setText("王小花");
        text.findViewById(R.id.btn_title_right).performClick();
        // The editor's result code and intent go back to the join screen under the intent that
        // started the editor, as the framework would do after the editor finishes.
        shadowOf(join).receiveResult(textIntent, shadowOf(text).getResultCode(), shadowOf(text).getResultIntent());

        join.findViewById(R.id.btnSubmit).performClick();
        assertTrue(Screens.idleUntil(join::isFinishing, 5000));
        List<Map<String, Object>> kept = CrazyExtraEndpoints.applications(server);
        // The last application in the list is taken to be this submission.
        assertEquals("王小花", kept.get(kept.size() - 1).get("realname"));
        assertEquals(me.uid, kept.get(kept.size() - 1).get("uid"));
    }
}
