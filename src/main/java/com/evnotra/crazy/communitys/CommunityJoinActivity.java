/*
 * Loads an event's sign-up form for the tid passed in the intent and shows one list row per form
 * field plus a trailing postscript row. The user either submits the form or cancels an existing
 * registration. onCreate reads mTid, initUI wires the list and the footer button, and loadData
 * fetches the PoActivity whose is_apply flag decides which mode the page is in. A row tap opens an
 * editor, a picker or a date dialog, and the chosen value comes back through onActivityResult or
 * the date listener into the row remembered in mPosition. The footer button sends a POST with the
 * filled fields or a PUT with tid and the optional postscript, then finishes on success.
 */
package com.evnotra.crazy.communitys;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.BaseFragmentActivity;
import com.evnotra.crazy.adapter.ActivityFieldItemFactory;
import com.evnotra.crazy.entity.ActivityField;
import com.evnotra.crazy.entity.BaseFiled;
import com.evnotra.crazy.entity.PoActivity;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.utils.DialogUtils;
import com.evnotra.crazy.utils.IntentUtil;
import com.evnotra.crazy.utils.JsonUtil;
import com.evnotra.crazy.utils.LogUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.widget.DefineProgressDialog;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.List;

/**
 * 圈子：报名参加活动 activity
 * <p>
 * 负责圈子报名详情，根据poActivity的fieldids生成页面，根据后台数据判断是报名还是取消操作，确定按钮后请求对应接口。
 */
public class CommunityJoinActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener {

    public static final String TID = "tid";

    /**
     * Id sent in the GET query; it stays 0 when the intent carries no "extra_data" int.
     */
    private int mTid;
    /**
     * Null until loadData succeeds; the submit button and both submit paths depend on it.
     */
    private PoActivity poActivity;
    private CommonAdapter<ActivityField> activityAdapter;
    private Button btnSubmit;
    /**
     * Index of the last tapped row; the date listener and onActivityResult write their value into
     * this row, so each returned value lands on whichever row was tapped most recently.
     */
    int mPosition;

    private DefineProgressDialog mloadingDialog;
    private DefineProgressDialog submitDilaog;
    /**
     * Set in reflashByPoActivity right after poActivity, so once the button acts (poActivity
     * non-null) submitCancel can read it.
     */
    private ActivityField message; //输入的postscript。

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join);

        if (getIntent() != null) {
            mTid = getIntent().getIntExtra("extra_data", 0);
        }
        initUI();
        loadData();
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void initUI() {
        setTopBar();

        ListView listView = (ListView) ViewUtil.findView(this, R.id.lvItems);

        activityAdapter = new CommonAdapter<>(getLayoutInflater(), new ActivityFieldItemFactory());

        // The button layout is attached as a list footer, so it sits below the last field row and
        // does not shift the adapter indexes that onItemClick reads.
        View headerView = getLayoutInflater().inflate(R.layout.layout_join_activity_button, listView, false);
        btnSubmit = (Button) ViewUtil.findView(headerView, R.id.btnSubmit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (poActivity != null) {
                    // is_apply 1 means the user is already registered, so the same button cancels;
                    // any other value submits the form.
                    if (poActivity.is_apply == 1) {
                        submitCancel();
                    } else {
                        submitJoin();
                    }
                }
            }
        });
        listView.addFooterView(headerView);
        listView.setAdapter(activityAdapter);
        listView.setOnItemClickListener(this);
    }

    private void loadData() {
        mloadingDialog = DialogUtils.showProgressDialog(this, null);
        RequestTask rt = new RequestTask(mloadingDialog);
        rt.execute(this, new RequestCallback() {
            @Override
            public String requestHttp() {
                // The tid is appended directly after ApiUrls.ACTIVITY_APPLY, so that constant has
                // to end where a query parameter can follow.
                return HttpClient.getInstance(getApplicationContext()).doGet(ApiUrls.ACTIVITY_APPLY + "tid=" + mTid, null);
            }

            @Override
            public void onSuccess(String content) {
                if (!TextUtils.isEmpty(content)) {
                    BaseFiled<PoActivity> baseFiled = JsonUtil.fromJson(content, new TypeToken<BaseFiled<PoActivity>>() {
                    }.getType());
                    // On empty content or missing data nothing is shown and poActivity stays null,
                    // which leaves the button doing nothing.
                    if (baseFiled != null && baseFiled.data != null) {
                        poActivity = baseFiled.data;
                        reflashByPoActivity(poActivity);
                    }
                }
            }
        });
    }


    private void reflashByPoActivity(PoActivity poActivity) {
        List<ActivityField> fields = poActivity.fieldids;
        //添加输入留言框
        message = ActivityField.getMessageField();
        fields.add(message);

        activityAdapter.updateData(fields);
        activityAdapter.notifyDataSetChanged();

        btnSubmit.setText(poActivity.is_apply == 1 ? "取消报名" : "我要报名");
        setTopBarTitle(poActivity.is_apply == 1 ? "取消参加" : "我要参加");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mPosition = position;
        ActivityField field = activityAdapter.getDataSet().get(position);
        //如果是报名界面，则竟然后面的类型判断；
        //如果是其它，若是点击的postscript，则竟然后面的类型来判断；
        if (poActivity.is_apply == 1 && !"message".equals(field.fieldid)) {
            return;
        }

        // formtype picks the editor and unknown types do nothing; text editors, the city picker
        // and the checkbox picker receive the current myvalue, while radio and select receive only
        // choices and title.
        if ("text".equals(field.formtype) || "textarea".equals(field.formtype)) {
            IntentUtil.openEditText(this, field.myvalue, field.title);
        } else if ("time".equals(field.formtype)) {
            Calendar calendar = Calendar.getInstance();
            // The dialog opens on today's date rather than on the row's current value.
            DatePickerDialog datePickerDialog = new DatePickerDialog(this, mDateSetListener, calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.show();
        } else if ("city".equals(field.formtype)) {
            IntentUtil.openCityPicker(this, field.myvalue);
        } else if ("radio".equals(field.formtype) || "select".equals(field.formtype)) {

            IntentUtil.openSingleChoice(this, field.choices, field.title);
        } else if ("checkbox".equals(field.formtype)) {
            IntentUtil.openMultiChoice(this, field.choices, field.myvalue, field.title);
        }
    }

    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // DatePicker months are zero-based, hence the +1; nothing is zero-padded, so
            // monthOfYear 2 and day 5 give year-3-5.
            activityAdapter.getDataSet().get(mPosition).myvalue = year + "-" +
                    (monthOfYear + 1) + "-" + dayOfMonth;
            activityAdapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.log("test5", "requestCode: " + requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled editor returns another result code and leaves the row unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                // The three request codes share one handler: the returned "extra_data" string
                // replaces myvalue of the row at mPosition, whichever editor produced it.
                case 1000:
                case 1001:
                case 1002:
                    String content = data.getStringExtra("extra_data");
                    LogUtil.log("test5", "content: " + content);
                    activityAdapter.getDataSet().get(this.mPosition).myvalue = content;
                    activityAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * 提交要参加
     * 处理必须项目没有用户填写的情况
     */
    private void submitJoin() {
        //本地判断必填项是否填写
        final List<ActivityField> fields = poActivity.fieldids;
        // The first empty field other than the postscript stops submission with a toast naming it,
        // before any dialog or request starts.
        for (ActivityField f : fields) {
            if (TextUtils.isEmpty(f.myvalue)) {
                if (!f.fieldid.equals("message")) { //此处判断是留言框的空值。
                    showToast(f.title + "不能为空!");
                    return;
                }
            }
        }

        submitDilaog = DialogUtils.showProgressDialog(this, null);

        RequestTask rt = new RequestTask(submitDilaog);
        rt.execute(this, new RequestCallback() {
            @Override
            public String requestHttp() {
                // The map starts with room for two entries and grows; it carries tid plus each
                // non-empty field keyed by fieldid, so a filled postscript goes out under
                // "message" and empty optional fields are left out.
                ArrayMap<String, String> arrayMap = new ArrayMap<>(2);
                arrayMap.put("tid", poActivity.tid + "");
                for (ActivityField f : fields) {
                    if (!TextUtils.isEmpty(f.myvalue)) {
                        arrayMap.put(f.fieldid, f.myvalue);
                    }
                }
                // Joining uses POST on the same endpoint that submitCancel reaches with PUT.
                return HttpClient.getInstance(getApplicationContext()).doPost(ApiUrls.ACTIVITY_APPLY, arrayMap);
            }

            @Override
            public void onSuccess(String content) {
                showToast("参加成功!");
                finish();
            }
        });
    }

    private void submitCancel() {
        submitDilaog = DialogUtils.showProgressDialog(this, null);

        RequestTask rt = new RequestTask(submitDilaog);
        rt.execute(this, new RequestCallback() {
            @Override
            public String requestHttp() {
                //------组装1 ，一般留两个位置
                ArrayMap<String, String> arrayMap = new ArrayMap<>(2);
                arrayMap.put("tid", poActivity.tid + "");
                // Cancelling sends only tid and a non-empty postscript; the other field values are
                // not included.
                if (!TextUtils.isEmpty(message.myvalue)) {
                    arrayMap.put("message", message.myvalue);
                }

                return HttpClient.getInstance(getApplicationContext()).doPut(ApiUrls.ACTIVITY_APPLY, arrayMap);
            }

            @Override
            public void onSuccess(String content) {
                showToast("取消成功!");
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Either dialog field may still be null here if its request never started.
        DialogUtils.dismissDialog(mloadingDialog);
        DialogUtils.dismissDialog(submitDilaog);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume below so the analytics session covers only the time
        // this screen is in front.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
