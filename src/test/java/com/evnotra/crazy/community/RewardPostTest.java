/*
 * Robolectric tests that open the reward screen for the signed-in user's own new thread, pick
 * Alipay and an amount, and pay with PayTask set to report no payment. The screen must then show
 * the RewardFailed fragment, while the order the server recorded keeps the thread, the amount in
 * cents and a paid flag of false. One test runs on a narrow screen with native graphics so the
 * other-amount button's real width can be measured against its label.
 */
package com.evnotra.crazy.community;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.alipay.sdk.app.PayTask;
import com.evnotra.crazy.R;
import com.evnotra.crazy.communitys.RewardPostActivity;
import com.evnotra.crazy.FreshPreferences;
import com.evnotra.testing.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.Map;

import standin.server.CrazyCommunityEndpoints;
import standin.server.StandInServer;
import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A reward to a post makes an Alipay order; unpaid, the screen tells the reward failed. */
@RunWith(RobolectricTestRunner.class)
public class RewardPostTest {

    @Rule
    public final FreshPreferences preferences = new FreshPreferences();

    static {
        // Runs once when the class loads, so the server is up before any test signs in.
        StandInServer.start();
    }

    @Test
    public void unpaidRewardIsRefused() throws Exception {
        RewardPostActivity reward = rewardHerOwnPost();
        int tid = reward.getIntent().getIntExtra("tid", 0);
        // The helper picked Alipay, so the WeChat option must not be checked.
        assertFalse(((android.widget.RadioButton) reward.findViewById(R.id.rb_choose_wechat)).isChecked());
        reward.findViewById(R.id.rb_money_1).performClick();
        reward.findViewById(R.id.btn_pay).performClick();

        assertTrue(Screens.idleUntil(() -> reward.getSupportFragmentManager().findFragmentByTag("RewardFailed") != null, 5000));
        // The success fragment must not be shown alongside the failure.
        assertTrue(reward.getSupportFragmentManager().findFragmentByTag("RewardSuccessed") == null);
        List<Map<String, Object>> orders = CrazyCommunityEndpoints.rewards(StandInServer.start());
        // The newest order is taken as the one this tap created.
        Map<String, Object> order = orders.get(orders.size() - 1);
        assertEquals(tid, order.get("tid"));
        // The order is recorded even though the payment reported no payment, and it stays unpaid.
        assertFalse((Boolean) order.get("paid"));
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void typedAmountIsPaid() throws Exception {
        RewardPostActivity reward = rewardHerOwnPost();
        RadioButton other = (RadioButton) reward.findViewById(R.id.rb_money_other);
        // The button must be at least as wide as its full label 其他金额 (other amount), measured with
        // its own paint.
        assertTrue(other.getWidth() >= other.getPaint().measureText("其他金额")); // the whole word, not a sliver
        other.performClick();
        EditText input = (EditText) reward.findViewById(R.id.et_money_input);
        assertTrue(input.isShown() && input.getWidth() > 0);
        input.setText("2.5");
        reward.findViewById(R.id.btn_pay).performClick();

        assertTrue(Screens.idleUntil(() -> reward.getSupportFragmentManager().findFragmentByTag("RewardFailed") != null, 5000));
        List<Map<String, Object>> orders = CrazyCommunityEndpoints.rewards(StandInServer.start());
        // The typed 2.5 yuan must be stored as 250 cents.
        assertEquals(250, orders.get(orders.size() - 1).get("amount"));
    }

    /** Her own new post's reward screen, unpaid, paying by Alipay. */
    private static RewardPostActivity rewardHerOwnPost() throws Exception {
        // PayTask is set to report no payment before the screen is built, so every pay attempt in
        // these tests ends unpaid.
        PayTask.setTestPaid(false);
        Store.Account me = CommunityUser.logIn(RuntimeEnvironment.getApplication());
        int tid = CommunityUser.thread(me, "打赏我吧", "内容");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RewardPostActivity.class)
                .putExtra("tid", tid).putExtra("title", "打赏我吧").putExtra("author", me.username);
        RewardPostActivity reward = Robolectric.buildActivity(RewardPostActivity.class, intent).setup().get();
        // Tapping the 支付宝 (Alipay) option chooses Alipay as the payment method before the screen
        // is handed back.
        Screens.find(reward.getWindow().getDecorView(), "支付宝").performClick();
        return reward;
    }
}
