package com.evnotra.crazy.community;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.evnotra.crazy.FreshPreferences;
import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.BalanceDetailActivity;
import com.evnotra.crazy.activity.BalanceDetailForPostActivity;
import com.evnotra.crazy.activity.ModifyMobileActivity;
import com.evnotra.crazy.activity.ShareHandlerActivity;
import com.evnotra.crazy.activity.WithdrawActivity;
import com.evnotra.crazy.activity.WithdrawRecordActivity;
import com.evnotra.crazy.communitys.RewardDetailActivity;
import com.evnotra.crazy.entity.RewardThreadEntity;
import com.evnotra.crazy.views.BottomScrollView;
import com.evnotra.testing.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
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

/**
 * The withdraw screen shows what paid rewards brought; with the image code an SMS code goes
 * to the bound mobile, a wrong SMS code is refused, the right one takes a withdrawal that the records show.
 * The thread's own balance page and its rewarders show the paid reward. With no mobile bound, she
 * binds hers on the change-mobile screen the withdraw screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardBalanceTest {

    @Rule
    public final FreshPreferences preferences = new FreshPreferences();

    @Test
    public void paidRewardsAreTheBalance() throws Exception {
        // Two accounts: the first pays the reward, so it lands on a thread of the second. The
        // screens below show that balance, so they act for the second login.
        Store.Account other = CommunityUser.logIn(RuntimeEnvironment.getApplication());
        Store.Account me = CommunityUser.logIn(RuntimeEnvironment.getApplication());
        int tid = CommunityUser.thread(me, "分享好孕经验", "内容");
        // Seeding runs while holding the store's lock, so it does not interleave with other code
        // that locks the same store.
        synchronized (StandInServer.start().store) {
            Map<String, Object> reward = new LinkedHashMap<>();
            reward.put("tid", tid);
            reward.put("uid", other.uid);
            // Amounts are in cents: 1250 shows as 12.50 on the withdraw screen and on the thread's
            // balance page.
            reward.put("amount", 1250);
            reward.put("paid", true);
            CrazyCommunityEndpoints.rewards(StandInServer.start()).add(reward);
            // Binds a mobile to the receiving account, so the withdraw screen has a number to send
            // the SMS code to.
            CrazyExtraEndpoints.mobiles(StandInServer.start()).put(me.uid, "13800000000");
            // Drops any code left for this number by an earlier test. smsCode then waits for one
            // sent now, and the code read back later is the fresh one.
            StandInServer.start().store.smsCodes.remove("13800000000");
        }
        // The deep link carries a URI-encoded JSON object whose type picks the target. The share
        // handler only starts the next screen, which is built from its intent below.
        ShareHandlerActivity link = Robolectric.buildActivity(ShareHandlerActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("fkzr://" + Uri.encode("{\"type\":\"withdraw\"}")))).setup().get();
        Intent next = shadowOf(link).getNextStartedActivity();
        assertEquals(WithdrawActivity.class.getName(), next.getComponent().getClassName());
        WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class, next).setup().get();
        TextView available = withdraw.findViewById(R.id.htv_available_amount);
        // The available amount arrives through a server request, so the test waits up to five
        // seconds for it. The assert message is the text actually shown.
        assertTrue(available.getText().toString(), Screens.idleUntil(() -> available.getText().toString().contains("12.50"), 5000));

        StandInServer server = StandInServer.start();
        // Fills the image captcha and asks for the SMS code before any withdrawal, since a
        // withdrawal is checked against that code.
        smsCode(withdraw, "13800000000");
        ((EditText) withdraw.findViewById(R.id.et_amount)).setText("10");
        ((EditText) withdraw.findViewById(R.id.et_verify_code)).setText("000000");
        withdraw.findViewById(R.id.btn_withdraw).performClick();
        // A wrong code must bring up the fragment tagged withdrawFailed and leave the server's
        // withdrawals empty.
        assertTrue(Screens.idleUntil(() -> withdraw.getSupportFragmentManager().findFragmentByTag("withdrawFailed") != null, 5000));
        // This list is read live: the wait below sees the withdrawal the server adds after the
        // second click.
        List<Map<String, Object>> withdrawals = CrazyExtraEndpoints.withdrawals(server);
        assertTrue(withdrawals.isEmpty());

        ((EditText) withdraw.findViewById(R.id.et_verify_code)).setText(server.store.smsCodes.get("13800000000"));
        withdraw.findViewById(R.id.btn_withdraw).performClick();
        assertTrue(Screens.idleUntil(() -> withdrawals.size() == 1, 5000));
        // The typed "10" reaches the server as 1000 cents.
        assertEquals(1000, withdrawals.get(0).get("amount"));
        // The title bar's right button opens the withdrawal records, where 1000 cents show as
        // 10.00元.
        withdraw.findViewById(R.id.btn_title_right).performClick();
        Intent records = shadowOf(withdraw).getNextStartedActivity();
        assertEquals(WithdrawRecordActivity.class.getName(), records.getComponent().getClassName());
        WithdrawRecordActivity list = Robolectric.buildActivity(WithdrawRecordActivity.class, records).setup().get();
        assertTrue(Screens.texts(list).toString(), Screens.idleUntil(() -> Screens.texts(list).contains("10.00元"), 5000));

        // what the thread brought, on its own balance page
        BalanceDetailForPostActivity post = Robolectric.buildActivity(BalanceDetailForPostActivity.class,
                new Intent().putExtra("tid", tid)).setup().get();
        // The thread's balance page shows the 12.50 it earned next to its title.
        assertTrue(Screens.idleUntil(() -> Screens.texts(post).toString().contains("12.50"), 5000));
        assertTrue(Screens.texts(post).contains("分享好孕经验"));
        // and who rewarded it
        RewardDetailActivity who = Robolectric.buildActivity(RewardDetailActivity.class,
                new Intent().putExtra("tid", tid).putExtra("uid", me.uid)).setup().get();
        // One paid reward from one giver gives the count text 已有1人打赏.
        assertTrue(Screens.idleUntil(() -> Screens.texts(who).contains("已有1人打赏"), 5000));
        // the givers' grid scrolls in the view that asks for the next page at its bottom
        assertTrue(who.findViewById(R.id.sv_content).findViewById(R.id.gv_reward_user) != null);
        // her balance detail: what rewards brought her, less the withdrawal
        BalanceDetailActivity detail = Robolectric.buildActivity(BalanceDetailActivity.class).setup().get();
        // The pull-down view wraps a ListView that carries header and footer views. The wait below
        // subtracts them and ends once exactly one income row is present.
        android.widget.ListView rows = ((com.evnotra.crazy.views.OvulationPullDownView) detail.findViewById(R.id.lvContent)).getListView();
        assertTrue(Screens.idleUntil(() -> rows.getAdapter().getCount()
                == rows.getHeaderViewsCount() + rows.getFooterViewsCount() + 1, 5000));
        // The detail shows 2.50, the 12.50 earned less the 10.00 withdrawn.
        assertTrue(Screens.texts(detail).toString().contains("2.50"));
        // The first row after the headers is the reward income, labelled with the thread's title.
        assertEquals("分享好孕经验", ((TextView) rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows)
                .findViewById(R.id.tv_income_subject)).getText().toString());
    }

    @Test
    public void reachingTheBottomTwiceBeforeAPageComesShowsTheNextPageOfRewarders() throws Exception {
        Store.Account me = CommunityUser.logIn(RuntimeEnvironment.getApplication());
        int tid = CommunityUser.thread(me, "百人打赏的经验", "内容");
        synchronized (StandInServer.start().store) {
            // Seeds 100 paid rewards from givers 880000 to 880099, enough for more than one page
            // of the grid.
            for (int i = 0; i < 100; i++) {
                Map<String, Object> reward = new LinkedHashMap<>();
                reward.put("tid", tid);
                reward.put("uid", 880000 + i);
                reward.put("amount", 10);
                reward.put("paid", true);
                CrazyCommunityEndpoints.rewards(StandInServer.start()).add(reward);
            }
        }
        RewardDetailActivity who = Robolectric.buildActivity(RewardDetailActivity.class,
                new Intent().putExtra("tid", tid).putExtra("uid", me.uid)).setup().get();
        GridView grid = who.findViewById(R.id.gv_reward_user);
        // Waits until the first page has arrived and no request is still open, so the count taken
        // next is exactly one page.
        assertTrue(Screens.idleUntil(() -> Screens.answered() && grid.getAdapter().getCount() > 0, 5000));
        int first = grid.getAdapter().getCount();
        // onOverScrolled is protected in View, so the override in BottomScrollView is reached
        // through reflection.
        Method overScrolled = BottomScrollView.class.getDeclaredMethod("onOverScrolled", int.class, int.class, boolean.class, boolean.class);
        overScrolled.setAccessible(true);
        for (int i = 0; i < 2; i++) {   // a fling at the bottom: the scroll view reports it on more frames
            // The arguments are scrollX 0, scrollY 100, clampedX false and clampedY true: a
            // vertical scroll stopped at an edge. Both calls come before the next page's answer.
            overScrolled.invoke(who.findViewById(R.id.sv_content), 0, 100, false, true);
        }
        assertTrue(Screens.idleUntil(Screens::answered, 5000));
        // The count must be exactly twice the first: the repeated bottom report asked for one page
        // only, and no page was added twice.
        assertEquals(2 * first, grid.getAdapter().getCount());
        // Givers have consecutive uids. In newest-first order, a last item of page one with uid u
        // must be followed by u - 1 at the start of page two.
        assertEquals(((RewardThreadEntity.RewardItem) grid.getAdapter().getItem(first - 1)).uid - 1,   // newest first, none skipped
                ((RewardThreadEntity.RewardItem) grid.getAdapter().getItem(first)).uid);
    }

    @Test
    public void theWithdrawalTakesTheCentsTyped() throws Exception {
        StandInServer server = StandInServer.start();
        Store.Account other = CommunityUser.logIn(RuntimeEnvironment.getApplication());
        Store.Account me = CommunityUser.logIn(RuntimeEnvironment.getApplication());
        int tid = CommunityUser.thread(me, "提现到分的经验", "内容");
        synchronized (server.store) {
            Map<String, Object> reward = new LinkedHashMap<>();
            reward.put("tid", tid);
            reward.put("uid", other.uid);
            reward.put("amount", 1250);
            reward.put("paid", true);
            CrazyCommunityEndpoints.rewards(server).add(reward);
            CrazyExtraEndpoints.mobiles(server).put(me.uid, "13800001015");
        }
        // Opened directly, without the deep link; the available amount and the bound number load
        // with it.
        WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        TextView available = withdraw.findViewById(R.id.htv_available_amount);
        assertTrue(Screens.idleUntil(() -> available.getText().toString().contains("12.50"), 5000)); // her number came with it
        smsCode(withdraw, "13800001015");
        ((EditText) withdraw.findViewById(R.id.et_amount)).setText("10.15");
        ((EditText) withdraw.findViewById(R.id.et_verify_code)).setText(server.store.smsCodes.get("13800001015"));
        withdraw.findViewById(R.id.btn_withdraw).performClick();
        List<Map<String, Object>> withdrawals = CrazyExtraEndpoints.withdrawals(server);
        try {
            // Filters by this account's uid, since the shared list may hold withdrawals of other
            // accounts.
            assertTrue(Screens.idleUntil(() -> withdrawals.stream().anyMatch(w -> w.get("uid").equals(me.uid)), 5000));
            // The typed 10.15 must arrive as 1015 cents, with the cents kept.
            assertEquals(1015, withdrawals.stream().filter(w -> w.get("uid").equals(me.uid)).findFirst().get().get("amount"));
        } finally {
            withdrawals.removeIf(w -> w.get("uid").equals(me.uid)); // paidRewardsAreTheBalance counts every withdrawal
        }
    }

    /** Types the captcha the screen drew and asks for an SMS code to the number; waits for it and for the screen's answer. */
    private static void smsCode(android.app.Activity screen, String number) throws Exception {
        StandInServer server = StandInServer.start();
        // The screen keeps its captcha token in mValidateToken. The wait ends once that field
        // differs from the empty string, and the captcha answer is then looked up in the server's
        // captchas by that token.
        assertTrue(Screens.idleUntil(() -> !"".equals(org.robolectric.util.ReflectionHelpers.getField(screen, "mValidateToken")), 5000));
        ((EditText) screen.findViewById(R.id.et_img_code)).setText(CrazyExtraEndpoints.captchas(server)
                .get(org.robolectric.util.ReflectionHelpers.<String>getField(screen, "mValidateToken")));
        // Asks the server to send the SMS code to the number.
        screen.findViewById(R.id.btn_get_verify_code).performClick();
        // Finishes only when the server holds a code for the number and every open request is
        // answered, so the screen has handled the reply before the caller types.
        assertTrue(Screens.idleUntil(() -> server.store.smsCodes.containsKey(number) && Screens.answered(), 5000));
    }

    @Test
    public void withNoBoundMobileSheBindsHersFromTheWithdrawScreen() throws Exception {
        StandInServer server = StandInServer.start();
        Store.Account me = CommunityUser.logIn(RuntimeEnvironment.getApplication()); // signed in with WeChat: no mobile
        WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        // With no mobile bound, the phone row of the withdraw screen opens ModifyMobileActivity.
        withdraw.findViewById(R.id.tv_modify_phone).performClick();
        Intent next = shadowOf(withdraw).getNextStartedActivity();
        assertEquals(ModifyMobileActivity.class.getName(), next.getComponent().getClassName());
        ModifyMobileActivity modify = Robolectric.buildActivity(ModifyMobileActivity.class, next).setup().get();
        ((EditText) modify.findViewById(R.id.et_phone_num)).setText("13700000001");
        // The change-mobile screen goes through the same captcha-then-SMS steps, sending to the
        // number just typed.
        smsCode(modify, "13700000001");
        ((EditText) modify.findViewById(R.id.et_verify_code)).setText(server.store.smsCodes.get("13700000001"));
        modify.findViewById(R.id.btn_next_step).performClick();
        // Binding has taken effect once the server's mobile map holds the new number for this
        // account.
        assertTrue(Screens.idleUntil(() -> "13700000001".equals(CrazyExtraEndpoints.mobiles(server).get(me.uid)), 5000));

        // back on the withdraw screen, the SMS code goes to her number
        WithdrawActivity again = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        // A fresh withdraw screen shows the bound number; only its last four digits, 0001, are
        // checked.
        assertTrue(Screens.idleUntil(() -> ((TextView) again.findViewById(R.id.tv_phone)).getText().toString().contains("0001"), 5000));
        // The SMS code now goes to the newly bound number.
        smsCode(again, "13700000001");
    }
}
