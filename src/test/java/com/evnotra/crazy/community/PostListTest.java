package com.evnotra.crazy.community;

import android.content.Intent;

import android.widget.ListView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.communitys.CommunityPostListActivity;
import com.evnotra.crazy.communitys.CommunityThreadListParcelable;
import com.evnotra.crazy.views.OvulationPullDownView;
import com.evnotra.crazy.FreshPreferences;
import com.evnotra.testing.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;
import standin.server.Store;

import static org.junit.Assert.assertTrue;

/** Job 32: a board's post list shows the posts sent to it, under the board's name. */
@RunWith(RobolectricTestRunner.class)
public class PostListTest {

    @Rule
    public final FreshPreferences preferences = new FreshPreferences();

    static {
        StandInServer.start();
    }

    @Test
    public void boardListsItsPosts() throws Exception {
        Store.Account me = CommunityUser.logIn(RuntimeEnvironment.getApplication());
        CommunityUser.thread(me, "三十五岁备孕心得", "坚持运动");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunityPostListActivity.class);
        intent.putExtra("fid", CommunityUser.FID);
        CommunityPostListActivity list = Robolectric.buildActivity(CommunityPostListActivity.class, intent).setup().get();
        ListView posts = ((OvulationPullDownView) list.findViewById(R.id.community_list)).getListView();
        assertTrue(Screens.idleUntil(() -> {
            for (int i = 0; posts.getAdapter() != null && i < posts.getAdapter().getCount(); i++) {
                Object item = posts.getAdapter().getItem(i);
                if (item instanceof CommunityThreadListParcelable
                        && "三十五岁备孕心得".equals(((CommunityThreadListParcelable) item).getSubject())) {
                    return true;
                }
            }
            return false;
        }, 5000));
        assertTrue(Screens.texts(list).contains("好孕交流"));
    }
}
