/*
 * Seeds three threads for a logged-in user on the server that StandInServer starts, then opens the
 * search screen. found() drives each search: it types the words, taps done and polls the list
 * adapter until thread subjects appear or vanish. Between the two searches, the test taps the
 * reply-count sort. It then waits for a new adapter and for both hits to be fully on screen.
 */
package com.evnotra.crazy.community;

import android.widget.EditText;

import com.evnotra.crazy.R;
import com.evnotra.crazy.communitys.CommunitySearchActivity;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Searching the community lists the posts that hold the words, and no others (none for a word no post holds). */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Rule
    public final FreshPreferences preferences = new FreshPreferences();

    static {
        // The server is started once per class in the static block, before any test builds an
        // activity.
        StandInServer.start();
    }

    @Test
    public void searchFindsPostsWithTheWords() throws Exception {
        Store.Account me = CommunityUser.logIn(RuntimeEnvironment.getApplication());
        // Two of the three subjects hold 多囊 and one does not, so a correct search returns exactly
        // the first and third threads.
        CommunityUser.thread(me, "多囊调理经验", "二甲双胍三个月");
        CommunityUser.thread(me, "输卵管造影", "不疼");
        CommunityUser.thread(me, "多囊备孕日记", "第二个月");
        // as the community tab opens it (CommunityHomePage2Fragment)
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), CommunitySearchActivity.class)
                .putExtra("txt", "q8q9");
        CommunitySearchActivity search = Robolectric.buildActivity(CommunitySearchActivity.class, intent).setup().get();
        // The results are compared as sets because the order the hits come back in is not under
        // test.
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("多囊调理经验", "多囊备孕日记")), new java.util.HashSet<>(found(search, "多囊", false)));
        android.view.View screen = search.getWindow().getDecorView();   // on a small screen, the sort row and two whole results
        android.widget.ListView results = ((OvulationPullDownView) search.findViewById(R.id.community_search_list)).getListView();
        Object before = results.getAdapter(); // the sort's answer (a new list) is in before the next search, which a late one would overwrite
        Screens.find(screen, "回复次数").performClick();
        android.graphics.Rect seen = new android.graphics.Rect();
        java.util.function.Predicate<String> whole = subject -> {
            android.view.View result = Screens.find(screen, subject);
            // A result counts as whole only when its visible rectangle is as tall as the view, so
            // a row cut off by the screen edge fails.
            return result != null && result.getGlobalVisibleRect(seen) && seen.height() == result.getHeight();
        };
        // Only a changed adapter shows that the sort has answered; the visibility check alone
        // could pass on the old list.
        assertTrue(Screens.idleUntil(() -> results.getAdapter() != before && whole.test("多囊调理经验") && whole.test("多囊备孕日记"), 5000));
        assertEquals(java.util.Collections.emptyList(), found(search, "取卵", true));
    }

    private static java.util.List<String> found(CommunitySearchActivity search, String words, boolean none) throws Exception {
        ((EditText) search.findViewById(R.id.et_search)).setText(words);
        search.findViewById(R.id.community_search_done).performClick();
        android.widget.ListView results = ((OvulationPullDownView) search.findViewById(R.id.community_search_list)).getListView();
        java.util.List<String> found = new java.util.ArrayList<>();
        // The idleUntil result is ignored here; on a timeout, the caller's assert on the returned
        // list reports it instead.
        Screens.idleUntil(() -> {
            found.clear();
            for (int i = 0; results.getAdapter() != null && i < results.getAdapter().getCount(); i++) {
                Object item = results.getAdapter().getItem(i);
                if (item instanceof CommunityThreadListParcelable) {
                    found.add(((CommunityThreadListParcelable) item).getSubject());
                }
            }
            // With none false it waits for at least one hit, and with none true for an empty list,
            // so rows still showing from a previous search keep it polling.
            return found.isEmpty() == none;
        }, 5000);
        return found;
    }
}
