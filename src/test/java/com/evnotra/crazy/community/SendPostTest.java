package com.evnotra.crazy.community;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.communitys.CommunityChooseBoardActivity;
import com.evnotra.crazy.communitys.CommunityPostDetailActivity;
import com.evnotra.crazy.communitys.CommunitySendPostNewActivity;
import com.evnotra.crazy.FreshPreferences;
import com.evnotra.testing.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import standin.server.CrazyCommunityEndpoints;
import standin.server.StandInServer;
import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 35: write a post, choose its board and type, send it; the post opens. */
@RunWith(RobolectricTestRunner.class)
public class SendPostTest {

    @Rule
    public final FreshPreferences preferences = new FreshPreferences();

    static {
        StandInServer.start();
    }

    @Test
    public void postIsSentToTheChosenBoardAndOpened() throws Exception {
        Store.Account me = CommunityUser.logIn(RuntimeEnvironment.getApplication());
        CommunitySendPostNewActivity write = Robolectric.buildActivity(CommunitySendPostNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommunitySendPostNewActivity.class)).setup().get();
        ((EditText) write.findViewById(R.id.send_post_et_post_title)).setText("第一次试管");
        ((EditText) write.findViewById(R.id.send_post_et_post_content)).setText("经验分享");
        write.findViewById(R.id.btn_title_right).performClick();
        Intent next = shadowOf(write).getNextStartedActivity();
        assertEquals(CommunityChooseBoardActivity.class.getName(), next.getComponent().getClassName());

        CommunityChooseBoardActivity choose = Robolectric.buildActivity(CommunityChooseBoardActivity.class, next).setup().get();
        ListView boards = choose.findViewById(R.id.lvBoard);
        assertTrue(Screens.idleUntil(() -> boards.getAdapter().getCount() > 2, 5000));
        // "my groups", the category, then its board
        boards.performItemClick(null, 2, 0);
        ListView types = choose.findViewById(R.id.lv_post_type);
        assertTrue(Screens.idleUntil(() -> types.getAdapter().getCount() > 0, 5000));
        types.performItemClick(null, 0, 0);
        choose.findViewById(R.id.btn_title_right).performClick();

        final Intent[] opened = new Intent[1];
        Screens.idleUntil(() -> (opened[0] = shadowOf(choose).getNextStartedActivity()) != null, 5000);
        assertNotNull("sending opened nothing", opened[0]);
        assertEquals(CommunityPostDetailActivity.class.getName(), opened[0].getComponent().getClassName());
        Map<String, Object> sent = CrazyCommunityEndpoints.threads(StandInServer.start())
                .get(opened[0].getIntExtra(CommunityPostDetailActivity.TID, 0) - 1);
        assertEquals("第一次试管", sent.get("subject"));
        assertEquals(CommunityUser.FID, sent.get("fid"));
        assertEquals(CommunityUser.TYPE, sent.get("typeid"));
        assertEquals(me.uid, sent.get("authorid"));
    }
}
