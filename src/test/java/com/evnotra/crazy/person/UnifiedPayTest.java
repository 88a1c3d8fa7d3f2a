package com.evnotra.crazy.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.CommonPayActivity;
import com.evnotra.crazy.activity.ShareHandlerActivity;
import com.evnotra.crazy.utils.SPUtil;
import com.evnotra.testing.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import standin.server.PayOrderEndpoints;
import standin.server.StandInServer;
import standin.server.Store;

/** An H5 page's order (goToUnifiedPay) is paid with Alipay: the server keeps it unpaid and the payment is refused. */
@RunWith(RobolectricTestRunner.class)
public class UnifiedPayTest {
    @Rule
    public final com.evnotra.crazy.FreshPreferences preferences = new com.evnotra.crazy.FreshPreferences();

    @Test
    public void alipayOrderIsKeptUnpaid() throws Exception {
        StandInServer server = StandInServer.start();
        Store.Account account = server.store.newAccount();
        SPUtil.getDefault().setAccessToken(server.store.login(account));
        // The same list is read again after paying, its last entry being the order this test made.
        List<Map<String, Object>> orders = PayOrderEndpoints.orders(server);

        // The JSON carries orderPrice 1990 and the items; only the items are checked, serialized
        // as the order's data.
        ShareHandlerActivity link = Robolectric.buildActivity(ShareHandlerActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("fkzr://" + Uri.encode("{\"type\":\"goToUnifiedPay\",\"orderPrice\":1990,\"orderName\":\"课程\","
                        + "\"orderItems\":{\"goods_id\":7}}")))).setup().get();
        CommonPayActivity pay = Robolectric.buildActivity(CommonPayActivity.class,
                shadowOf(link).getNextStartedActivity()).setup().get();
        pay.findViewById(R.id.btn_pay).performClick();
        // The screen finishes even though payment is refused; up to 10 s are allowed.
        assertTrue(Screens.idleUntil(pay::isFinishing, 10000));
        Map<String, Object> order = orders.get(orders.size() - 1);
        assertEquals(account.uid, order.get("uid"));
        assertEquals("{\"goods_id\":7}", order.get("data"));
        assertEquals(false, order.get("paid"));
        Intent result = shadowOf(pay).getResultIntent();
        // The -1 default tells a missing extra apart from PAY_FAILED.
        assertEquals(CommonPayActivity.PAY_FAILED, result.getIntExtra("extra_data", -1));
        assertEquals(order.get("out_trade_no"), result.getStringExtra("extra_data_3"));
    }
}
