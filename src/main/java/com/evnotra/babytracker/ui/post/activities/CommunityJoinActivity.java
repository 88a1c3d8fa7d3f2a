/*
 * Sign-up form for the activity whose id arrives in the "tid" extra. onCreate builds the list with
 * a submit footer, then loads the activity and shows its fields plus an appended message field.
 * Tapping a row opens an editor chosen by formtype. The edited value returns through
 * onActivityResult or the date listener and is written into the row at mPosition. The footer
 * button either checks required fields and submits all non-empty values, or cancels the sign-up
 * when is_apply is 1. The file also holds the small list-adapter framework, ItemViewFactory and
 * CommonAdapter, that ActivityMutilChoicesActivity reuses.
 */
package com.evnotra.babytracker.ui.post.activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.DialogRequest;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.base.BaseActivity;
import com.evnotra.babytracker.entity.ActivityField;
import com.evnotra.babytracker.entity.PoActivity;
import com.evnotra.babytracker.entity.PoSortChoice;
import com.evnotra.babytracker.utils.LogUtil;
import com.evnotra.babytracker.views.LoadingDialog;
import com.evnotra.lib.utilandview.helper.ToastUtils;
import com.google.gson.JsonElement;

import java.util.Calendar;
import java.util.List;

/**
 * 活动报名
 */
public class CommunityJoinActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.tv_back)
    AppCompatImageView tvBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Intent extra key for the activity id; when it is missing, mTid stays 0.
     */
    public static final String TID = "tid";


    private int mTid;

    /**
     * Records the row last tapped, so the date listener and onActivityResult write the returned
     * value back into that same row.
     */
    int mPosition;


    private LoadingDialog mloadingDialog;


    private CommonAdapter<ActivityField> activityAdapter = null;

    private PoActivity poActivity;
    private Button btnSubmit;

    /**
     * This field is appended after the server's fields; its value is what submitCancel sends.
     */
    private ActivityField message;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() != null) {
            mTid = getIntent().getIntExtra(TID, 0);
        }

        // initUI must run first, because the load callback uses activityAdapter and btnSubmit.
        initUI();
        loadData();
    }

    public void initUI() {

        tvBack.setOnClickListener(view -> CommunityJoinActivity.this.finish());

        ListView listView = (ListView) ViewUtils.findView(this, R.id.lvItems);

        activityAdapter = new CommonAdapter<>(getLayoutInflater(), new SortFieldViewFactory());

        View footContainer = getLayoutInflater().inflate(R.layout.layout_join_activity_button, listView, false);
        // The button does nothing until poActivity has loaded. If the user has already applied
        // (is_apply 1) it cancels; otherwise it submits the sign-up.
        btnSubmit = (Button) ViewUtils.findViewWithClick(footContainer, R.id.btnSubmit, view -> {
            if (poActivity != null) {
                if (poActivity.is_apply == 1) {
                    submitCancel();//取消报名
                } else {
                    submitJoin();//我要报名
                }
            }
        });

        // The footer is added before setAdapter, so the ListView wraps the adapter with the footer
        // from the start.
        listView.addFooterView(footContainer);
        listView.setAdapter(activityAdapter);

        listView.setOnItemClickListener(this);
    }


    /**
     * DialogRequest shows a loading dialog during the request. The loaded PoActivity is kept for
     * the button and for row clicks.
     */
    private void loadData() {
        //带加载动画
        ApiFactory.getActivity(this, mTid)
                .compose(new DialogRequest(this))
                .subscribe(new ToastErrorListener() {

                    @Override
                    public void onNext(Object obj) {
                        onActivityLoaded((PoActivity) obj);
                    }

                    public void onActivityLoaded(PoActivity item) {
                        poActivity = item;
                        reflashByPoActivity(poActivity);
                    }
                });
    }

    /**
     * The message field is appended to item.fieldids itself, so the adapter and submitJoin share
     * one list, and submitJoin also sees the message field. Each call appends another message
     * field.
     */
    private void reflashByPoActivity(PoActivity item) {
        List<ActivityField> fields = item.fieldids;
        //增加一条备注
        message = ActivityField.getMessageField();
        fields.add(message);
        activityAdapter.setItems(fields);
        activityAdapter.notifyDataSetChanged();
        //更改文字
        btnSubmit.setText(item.is_apply == 1 ? "取消报名" : "我要报名");
    }


    /**
     * Once the user has applied, only the message row opens an editor. Otherwise the formtype
     * chooses the editor: text or textarea opens EditTextActivity, time opens a date picker on
     * today, city opens PlaceActivity, radio or select opens SortRadioActivity, and checkbox opens
     * ActivityMutilChoicesActivity. Any other formtype does nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mPosition = position;
        ActivityField field = activityAdapter.getItems().get(position);

        //如果以报名，只能修改备注
        if (poActivity.is_apply == 1 && !"message".equals(field.fieldid)) {
            return;
        }

        if ("text".equals(field.formtype) || "textarea".equals(field.formtype)) {
            //跳转输入界面
            EditTextActivity.launch(this, field.myvalue, field.title);
        } else if ("time".equals(field.formtype)) {
            //时间
            Calendar cal = Calendar.getInstance();
            DatePickerDialog dialog = new DatePickerDialog(this, mDateSetListener,
                    cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
            dialog.show();
        } else if ("city".equals(field.formtype)) {
            PlaceActivity.launchForResult(CommunityJoinActivity.this, field.myvalue);
        } else if ("radio".equals(field.formtype) || "select".equals(field.formtype)) {
            SortRadioActivity.launch(this, field.choices, field.title);

        } else if ("checkbox".equals(field.formtype)) {
            //多选
            ActivityMutilChoicesActivity.launch(CommunityJoinActivity.this, field.choices, field.myvalue, field.title);
        }
    }

    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int month,
                              int day) {
            // DatePicker months are zero-based, hence the +1. Nothing is zero-padded, so month 2
            // and day 5 give "...-3-5".
            String datetime = year + "-" + (month + 1) + "-" + day;
            activityAdapter.getItems().get(mPosition).myvalue = datetime;
            activityAdapter.notifyDataSetChanged();
        }

    };


    /**
     * 找到对应项，改变值
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with the three listed request codes updates a row. Each writes the "data"
        // string into the row at mPosition and refreshes the list.
        LogUtil.info("test5", "requestCode: " + requestCode);

        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            String content;
            switch (requestCode) {
                case EditTextActivity.INTENT_EDITTEXT_ACTIVITY:
                case EditTextActivity.INTENT_SORTRADIO_ACTIVITY:
                case PlaceActivity.REQUEST_CODE_PLACE_ACTIVITY:
                    content = data.getStringExtra("data");
                    LogUtil.info("test5", "content: " + content);
                    activityAdapter.getItems().get(mPosition).myvalue = content;
                    activityAdapter.notifyDataSetChanged();
                    break;
            }
        }

    }

    /**
     * 提交报名
     */
    private void submitJoin() {
        //1.验证必填项
        List<ActivityField> fields = poActivity.fieldids;
        // Every field except message must have a value. The first empty one shows a toast with its
        // title and stops the submit.
        for (ActivityField field : fields) {
            if (TextUtils.isEmpty(field.myvalue)) {
                if (!field.fieldid.equals("message")) {
                    ToastUtils.showToast(field.title + "不能为空!");
                    return;
                }
            }
        }

        //2.提交数据
        ArrayMap<String, String> paramsMap = new ArrayMap<>(2);
        // Sends tid plus each non-empty field keyed by its fieldid. The ArrayMap's initial
        // capacity of 2 grows as needed.
        paramsMap.put("tid", poActivity.tid + "");
        for (ActivityField item : fields) {
            //不为空值，加入
            if (!TextUtils.isEmpty(item.myvalue))
                paramsMap.put(item.fieldid, item.myvalue);
        }

        //带加载动画
        ApiFactory.getExtraInfo(this, paramsMap)
                .compose(DialogRequest.newInstance(this))
                .subscribe(new ToastErrorListener() {
                    @Override
                    public void onNext(Object obj) {
                        // On success, shows a toast and closes the form.
                        onJoinSuccess((JsonElement) obj);
                    }

                    public void onJoinSuccess(JsonElement jsonObject) {
                        ToastUtils.showToast("参加成功");
                        CommunityJoinActivity.this.finish();
                    }
                });
    }

    /**
     * 取消报名
     * message是提供的字段，用来取消报名
     */
    private void submitCancel() {

        //带加载动画
        ApiFactory.getActivityByName(this, poActivity.tid, message.myvalue)
                .compose(DialogRequest.newInstance(this))
                .subscribe(new ToastErrorListener() {
                    @Override
                    public void onNext(Object obj) {
                        onCancelSuccess((JsonElement) obj);
                    }

                    public void onCancelSuccess(JsonElement jsonObject) {
                        ToastUtils.showToast("取消成功");
                        CommunityJoinActivity.this.finish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected int getLayoutResouce() {
        return R.layout.babytracker_activity_join;
    }


    /**
     * CommonAdapter calls createView only when there is no recycled view, and calls bindView on
     * every getView.
     */
    interface ItemViewFactory<T> {
        View createView(LayoutInflater inflater, int position, T object);

        void bindView(View view, int position, T object);
    }

    /**
     * A no-op base whose createView returns null; subclasses override the parts they need.
     */
    static class NullItemViewFactory<T> implements ItemViewFactory<T> {

        @Override
        public View createView(LayoutInflater inflater, int position, T object) {
            return null;
        }

        @Override
        public void bindView(View view, int position, T object) {
        }

    }

    /**
     * A null items list counts as 0 rows.
     */
    abstract static class BaseListAdapter<T> extends BaseAdapter {

        protected List<T> items = null;

        protected LayoutInflater inflater = null;

        protected ItemViewFactory<T> viewFactory = null;

        public BaseListAdapter(LayoutInflater inflater, ItemViewFactory<T> factory) {
            this.inflater = inflater;
            this.viewFactory = factory;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items == null ? null : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Returns the live list, so callers that change a field's myvalue change the adapter's
         * data directly.
         */
        public List<T> getItems() {
            return items;
        }

        /**
         * Stores the reference without notifying; callers follow with notifyDataSetChanged.
         */
        public void setItems(List<T> items) {
            this.items = items;
        }


    }

    public static class CommonAdapter<T> extends BaseListAdapter<T> {

        public CommonAdapter(LayoutInflater inflater,
                             ItemViewFactory<T> factory) {
            super(inflater, factory);
        }

        /**
         * Reuses convertView when there is one, so every row must share one layout, and always
         * rebinds the current item into it.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = viewFactory.createView(inflater, position,
                        getItems().get(position));
            }
            viewFactory.bindView(view, position, getItems().get(position));
            return view;
        }
    }


    static class SortFieldViewFactory extends NullItemViewFactory<ActivityField> {

        @Override
        public View createView(LayoutInflater inflater, int position, ActivityField object) {
            return inflater.inflate(R.layout.layout_sort_item, null);
        }

        @Override
        public void bindView(View view, int position, ActivityField object) {
            TextView name = ViewUtils.findView(view, R.id.sort_name_txt);
            name.setText(object.title);
            TextView value = ViewUtils.findView(view, R.id.sort_name_value);
            //获取需要显示的字串
            String show = "";
            // Radio and select fields show the label of the matching choice. Checkbox fields show
            // their labels joined with commas. Other fields show the raw value. An empty result is
            // shown as the gray "请输入" placeholder; anything else is blue.
            if (!TextUtils.isEmpty(object.myvalue)) {
                if ("radio".equals(object.formtype) || "select".equals(object.formtype)) {
                    show = getChoiceLabel(object.choices, object.myvalue);
                } else if ("checkbox".equals(object.formtype)) {
                    show = getCheckboxText(object);
                } else {
                    show = object.myvalue;
                }
            }

            //颜色设置
            int color = TextUtils.isEmpty(show) ? R.color.gray : R.color.blue;
            value.setTextColor(value.getResources().getColor(color));

            value.setText(TextUtils.isEmpty(show) ? "请输入" : show);
        }

        private String getCheckboxText(ActivityField object) {
            System.out.println(object.myvalue);
            // For example, "a, c" with choices a→A and c→C gives "A,C". An unknown key contributes
            // an empty label between the commas.
            String[] values = TextUtils.split(object.myvalue, ",");
            String[] show = new String[values.length];
            for (int i = 0; i < values.length; i++) {
                show[i] = getChoiceLabel(object.choices, values[i].trim());
            }

            return TextUtils.join(",", show);
        }

        /**
         * Returns the label of the first choice with key k, or "" when none matches, which makes
         * the row fall back to the placeholder.
         */
        private String getChoiceLabel(List<PoSortChoice> choices, String k) {
            for (PoSortChoice choice : choices) {
                if (k.equals(choice.k)) {
                    return choice.v;
                }
            }
            return "";
        }
    }

    /**
     * Null-tolerant lookups. The unchecked cast means a wrong target type throws
     * ClassCastException where the result is assigned.
     */
    static class ViewUtils {

        @SuppressWarnings("unchecked")
        public static <T extends View> T findView(Activity activity, int id) {
            if (activity == null) {
                return null;
            }
            return (T) activity.findViewById(id);
        }

        @SuppressWarnings("unchecked")
        public static <T extends View> T findView(View view, int id) {
            if (view == null) {
                return null;
            }
            return (T) view.findViewById(id);
        }

        /**
         * The listener is set only when the view is found, and the result may be null.
         */
        public static <T extends View> T findViewWithClick(View view, int id, View.OnClickListener listener) {
            T v = findView(view, id);
            setClick(v, listener);
            return v;
        }

        public static void setClick(View view, View.OnClickListener listener) {
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }

    }
}
