/*
 * Drives the community tab's experts page against data seeded into the StandInServer store. One
 * test follows a two-chapter book from the list to its detail page and on to the reading page, and
 * also checks the article list. Two tests check the recommended-experts dialog and its adapter:
 * followed experts are not offered again, and an unticked expert stays unticked through view
 * recycling. The last test checks that the article list is reloaded when a pregnancy is recorded
 * while the fragment's view was destroyed. expertsTab builds a fresh MainActivity on tab index 5
 * each time, and expertsOffered waits on it for the recommendation dialog. Seeding happens while
 * holding the store's lock.
 */
package com.evnotra.crazy.community;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;

import com.evnotra.crazy.FreshPreferences;
import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.LessonDetailActivity;
import com.evnotra.crazy.activity.LessonReadingActivity;
import com.evnotra.crazy.activity.MainActivity;
import com.evnotra.crazy.adapter.RecommendDoctorAdapter;
import com.evnotra.crazy.communitys.DoctorFragment;
import com.evnotra.crazy.entity.PeriodInfo;
import com.evnotra.crazy.entity.PoMenses;
import com.evnotra.crazy.entity.RecommendDoctor;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.PeriodInfoManager;
import com.evnotra.testing.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.server.CrazyExtraEndpoints;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The experts' tab shows the library's books and the experts' articles; a book opens and is downloaded for reading; the experts she follows are not offered again. */
@RunWith(RobolectricTestRunner.class)
public class BooksTest {

    @Rule
    public final FreshPreferences preferences = new FreshPreferences();

    /**
     * Builds one chapter as a map with the keys chapter and text. LinkedHashMap keeps that key
     * order when the map is written out.
     */
    private static Map<String, Object> chapter(String title, String text) {
        Map<String, Object> chapter = new LinkedHashMap<>();
        chapter.put("chapter", title);
        chapter.put("text", text);
        return chapter;
    }

    @Test
    public void bookFromTheExpertsTabIsRead() throws Exception {
        CommunityUser.logIn(RuntimeEnvironment.getApplication());
        synchronized (StandInServer.start().store) {
            Map<String, Object> book = new LinkedHashMap<>();
            book.put("id", "b1");
            book.put("title", "备孕第一课");
            book.put("intro", "从叶酸说起");
            book.put("is_top", 1);
            // Two chapters here are what the detail page counts as 共2节.
            book.put("content", Arrays.asList(chapter("叶酸", "每天0.4毫克"), chapter("体检", "孕前检查")));
            CrazyExtraEndpoints.books(StandInServer.start()).add(book);
            Map<String, Object> article = new LinkedHashMap<>();
            article.put("type", 1);
            article.put("title", "叶酸怎么吃");
            article.put("column_title", "王医生");
            article.put("content", "孕前三个月开始，每天0.4毫克"); // the row shows its body as HTML once the list is laid out
            CrazyExtraEndpoints.hall(StandInServer.start()).add(article);
        }
        MainActivity main = expertsTab();
        // The result is not asserted; if the view never appears, the next line fails instead.
        Screens.idleUntil(() -> main.findViewById(R.id.rlv_book) != null, 5000);
        RecyclerView books = main.findViewById(R.id.rlv_book);
        android.widget.ListView articles = ((com.evnotra.crazy.views.OvulationPullDownView) main.findViewById(R.id.opv_list)).getListView();
        // The count must exceed the headers plus footers, so at least one real item is listed. The
        // first real item sits at index getHeaderViewsCount and must be the seeded article.
        assertTrue(Screens.idleUntil(() -> articles.getAdapter().getCount() > articles.getHeaderViewsCount() + articles.getFooterViewsCount()
                && "叶酸怎么吃".equals(((com.evnotra.crazy.entity.ScienceHallEntity.Item) articles.getAdapter().getItem(articles.getHeaderViewsCount())).title), 5000));
        assertTrue(Screens.idleUntil(() -> books.getAdapter().getItemCount() == 1, 5000));
        // The book list isn't laid out, so it has no child rows. A holder of view type 0 is made
        // and bound by hand to get a cover to click.
        RecyclerView.ViewHolder row = books.getAdapter().createViewHolder(books, 0);
        books.getAdapter().bindViewHolder(row, 0);
        row.itemView.findViewById(R.id.iv_cover).performClick();
        Intent detailIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(LessonDetailActivity.class.getName(), detailIntent.getComponent().getClassName());

        LessonDetailActivity detail = Robolectric.buildActivity(LessonDetailActivity.class, detailIntent).setup().get();
        assertTrue(Screens.texts(detail).toString(), Screens.texts(detail).contains("共2节"));
        detail.findViewById(R.id.btn_read).performClick();
        // A one-element array lets the lambda store the started intent, since captured locals must
        // be effectively final.
        Intent[] reading = new Intent[1];
        assertTrue(Screens.idleUntil(() -> (reading[0] = shadowOf(detail).getNextStartedActivity()) != null, 5000));
        assertEquals(LessonReadingActivity.class.getName(), reading[0].getComponent().getClassName());
        assertEquals("b1", reading[0].getStringExtra("BookID"));

        LessonReadingActivity page = Robolectric.buildActivity(LessonReadingActivity.class, reading[0]).setup().get();
        assertTrue(page.findViewById(R.id.ll_pager).getHeight() > 0); // the page has the screen
        android.widget.ProgressBar progress = page.findViewById(R.id.pb_readbook);
        int first = progress.getProgress();
        page.findViewById(R.id.btn_next_capter).performClick(); // 下一章
        // With two chapters, moving to the next one must raise the reading progress above its
        // first value.
        assertTrue(progress.getProgress() > first);
    }

    @Test
    public void followedExpertsAreNotOfferedAgain() throws Exception {
        CommunityUser.logIn(RuntimeEnvironment.getApplication());
        synchronized (StandInServer.start().store) {
            // Seeds two experts, cids 301 and 303, each with the same intro.
            for (Object[] expert : new Object[][]{{301, "王医生"}, {303, "李医生"}}) {
                Map<String, Object> doctor = new LinkedHashMap<>();
                doctor.put("cid", expert[0]);
                doctor.put("name", expert[1]);
                doctor.put("intro", "妇产科");
                CrazyExtraEndpoints.doctors(StandInServer.start()).add(doctor);
            }
        }
        Dialog offer = expertsOffered();
        Screens.tapRow(offer.getWindow().getDecorView(), "李医生"); // she leaves 李医生 unchecked
        Screens.butterKnifeTakesClicks();
        offer.findViewById(R.id.btn_enter).performClick(); // 关注并进入栏目: 王医生's column
        Dialog following = org.robolectric.shadows.ShadowDialog.getLatestDialog(); // the FOLLOW request's progress, dismissed at its answer
        // The latest dialog must be a new one, not the offer, and it must close within 5 s,
        // meaning the follow request was answered.
        assertTrue(following != offer && Screens.idleUntil(() -> !following.isShowing(), 5000));
        // expertsOffered builds a new MainActivity, so the dialog is loaded again from the
        // server's answer.
        GridView again = expertsOffered().findViewById(R.id.gv_doctor); // her next visit offers only 李医生
        assertEquals(1, again.getAdapter().getCount());
        assertEquals("李医生", ((RecommendDoctor) again.getAdapter().getItem(0)).name);
    }

    @Test
    public void anUntickedExpertStaysUntickedWhenHerRowIsRecycled() {
        List<RecommendDoctor> experts = new ArrayList<>();
        for (String name : new String[]{"乔主任", "周主任", "吴主任", "郑主任"}) {
            RecommendDoctor expert = new RecommendDoctor();
            // cids run 401 to 404, taken from the list size before each add.
            expert.cid = 401 + experts.size();
            expert.name = name;
            experts.add(expert);
        }
        RecommendDoctorAdapter adapter = new RecommendDoctorAdapter(RuntimeEnvironment.getApplication(), experts);
        GridView grid = new GridView(RuntimeEnvironment.getApplication());
        // A null convertView makes the adapter inflate a new row. Clicking the row toggles the
        // tick of the expert at position 0.
        View row = adapter.getView(0, null, grid);
        row.performClick(); // she unticks 乔主任
        // Passing the same view back as convertView is how the grid recycles it for position 3 and
        // then for position 0. The tick must follow the expert, not the view.
        adapter.getView(3, row, grid); // scrolled down, the grid gives 乔主任's row to 郑主任
        adapter.getView(0, row, grid); // and back up
        assertFalse(((CheckBox) row.findViewById(R.id.cb_checked)).isChecked());
        // Only 401 was unticked, so the remaining cids come back in list order.
        assertEquals(Arrays.asList(402, 403, 404), adapter.getCheckedCids()); // what 关注并进入栏目 sends
    }

    @Test
    public void theExpertsArticlesFollowAPregnancyBegunWhileThePageWasCovered() throws Exception {
        CommunityUser.logIn(RuntimeEnvironment.getApplication());
        synchronized (StandInServer.start().store) {
            // One article of type 1 and one of type 2. Before the pregnancy only the type 1 title
            // is expected, and after it only the type 2 title.
            for (Object[] written : new Object[][]{{1, "同房时机怎么算"}, {2, "孕早期吃什么好"}}) {
                Map<String, Object> article = new LinkedHashMap<>();
                article.put("type", written[0]);
                article.put("title", written[1]);
                article.put("column_title", "张医生");
                article.put("content", "正文");
                CrazyExtraEndpoints.hall(StandInServer.start()).add(article);
            }
        }
        // A bare FragmentActivity hosts DoctorFragment, so the fragment runs without MainActivity.
        // commitNow attaches it synchronously.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DoctorFragment()).commitNow();
        assertTrue(Screens.idleUntil(() -> articles(host).contains("同房时机怎么算"), 5000));
        // Replacing it with a back-stack entry destroys DoctorFragment's view but keeps the
        // fragment itself.
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new Fragment()).addToBackStack(null).commit();
        Screens.idleUntil(Screens::answered, 5000);   // another page covers it, its view is gone
        // The period began 40 days ago. pregnantDay is set 10 days back before the PoMenses is
        // handed to PeriodInfoManager.
        PeriodInfo period = new PeriodInfo(0, DateUtil.getToday().minusDays(40), null, null, 5, 28, true);
        period.pregnantDay = DateUtil.getToday().minusDays(10);   // she records her pregnancy meanwhile
        PoMenses menses = new PoMenses();
        menses.periodInfoList.add(period);
        PeriodInfoManager.getInstance().setPoMenses(menses);
        // Popping the stack recreates the view, which must then reload the list for the new state.
        host.getSupportFragmentManager().popBackStackImmediate();
        assertTrue(Screens.idleUntil(() -> articles(host).contains("孕早期吃什么好") && !articles(host).contains("同房时机怎么算"), 5000));
    }

    /** The titles of the articles the 医生有话说 page lists. */
    private static List<String> articles(FragmentActivity page) {
        android.widget.ListView list = ((com.evnotra.crazy.views.OvulationPullDownView) page.findViewById(R.id.opv_list)).getListView();
        List<String> titles = new ArrayList<>();
        // Walks only the adapter positions between the header views and the footer views.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            titles.add(((com.evnotra.crazy.entity.ScienceHallEntity.Item) list.getAdapter().getItem(i)).title);
        }
        return titles;
    }

    /** The community tab of the main screen, on its 医生有话说 page. */
    private static MainActivity expertsTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_bbs).performClick();
        Screens.idleUntil(() -> main.findViewById(R.id.tl) != null, 5000);
        ((TabLayout) main.findViewById(R.id.tl)).getTabAt(5).select(); // 医生有话说
        return main;
    }

    /** The experts' tab opened again, and the recommended experts' dialog it shows. */
    private static Dialog expertsOffered() throws Exception {
        expertsTab();
        Dialog[] offer = new Dialog[1];
        // Waits for the latest dialog to be showing and to hold the gv_doctor grid, so other
        // dialogs are not taken for it.
        assertTrue(Screens.idleUntil(() -> (offer[0] = ShadowDialog.getLatestDialog()) != null && offer[0].isShowing()
                && offer[0].findViewById(R.id.gv_doctor) != null, 5000));
        return offer[0];
    }
}
