/*
 * Shows one withdrawal record passed in the intent under Item: amount, WeChat nickname, time,
 * mobile and status text. When the item's status is 1, the status is first fetched from the record
 * endpoint by POSTing the item id. A positive status in the reply replaces the item's status. The
 * text is written in onFinally, so it appears whether or not the request succeeds.
 */
package com.evnotra.crazy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.entity.WithDrawList;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.utils.MoneyUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.DialogUtils;
import com.evnotra.crazy.utils.JsonUtils;
import com.evnotra.crazy.widget.DefineProgressDialog;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class WithdrawRecordDetailActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_record_detail);
        initUI();
    }

    @Override
    public void initUI() {
        setTopBar();
        setTopBarTitle("提现详情");

        TextView tv_money = ViewUtil.findView(this,R.id.tv_money);
        TextView tv_name = ViewUtil.findView(this,R.id.tv_name);
        TextView tv_date = ViewUtil.findView(this,R.id.tv_date);
        TextView tv_phone = ViewUtil.findView(this,R.id.tv_phone);
        TextView tv_status = ViewUtil.findView(this,R.id.tv_status);

        Intent intent = getIntent();
        WithDrawList.WithDrawItem item = (WithDrawList.WithDrawItem)intent.getSerializableExtra("Item");
        // A missing extra leaves every view as laid out.
        if(null != item){
            tv_money.setText(MoneyUtil.formatAmount((long) item.amount)+"元");
            tv_name.setText(item.wx_nickname);
            tv_date.setText(DateUtil.formatDateTime(DateUtil.toDateTime(item.create_time)));
            tv_phone.setText(MoneyUtil.formatMobile(item.mobile));
            // Only status 1 triggers a network check. Any other status is shown as passed in.
            if(item.status == 1)
            {
                doGetNewStatus(item,tv_status);
            }
            else
            {
                tv_status.setText(item.getStatusDes());
            }
        }
    }
    private void doGetNewStatus(final WithDrawList.WithDrawItem item,final TextView tv_status)
    {
        final DefineProgressDialog progressDialog= DialogUtils.createProgressDialog(this, null);
        new RequestTask(progressDialog).execute(this, new RequestCallback() {
            @Override
            public String requestHttp() {
                ArrayMap<String, String> postData = new ArrayMap<String, String>(1);
                // The id is sent as its decimal string.
                postData.put("id", "" + item.id);
                return HttpClient.getInstance(getApplicationContext()).doPost(ApiUrls.WITHDRAW_RECORD_URL, postData);
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                JSONObject json = JsonUtils.toJsonObject(content);
                // optInt returns 0 when the key is absent or not numeric, and zero or negative
                // values keep the old status. For example, {"status":2} sets 2, while {} keeps 1.
                int status = 0;
                if(json != null){
                    status=json.optInt("status",0);
                    if(status >0)
                    {
                        item.status = status;
                    }
                }
            }

            @Override
            public void onFinally() {
                super.onFinally();
                tv_status.setText(item.getStatusDes());
            }
        });
    }
    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onPause() {
        // Paired with MobclickAgent.onResume in onResume so the analytics library can track page
        // sessions.
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
