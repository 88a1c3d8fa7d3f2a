/*
 * Lets the user enter review rows, each pairing an app store with a text, and sends them in a PUT
 * request. The store choices are a placeholder followed by the configured stores, minus any store
 * that the saved rating JSON already records for the running version. Each row is an ItemHolder
 * inserted into a container. selectedStore maps a row's position to its chosen store, and each
 * spinner's touch handler rebuilds its choices from that map, so no two rows can pick the same
 * store. Submitting checks every row, turns the rows into a JSON array and, on success, clears the
 * saved JSON and opens CheckRatingDataActivity.
 */
package com.evnotra.crazy.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evnotra.crazy.CrazyApplication;
import com.evnotra.crazy.R;
import com.evnotra.crazy.adapter.StoreSpinnerAdapter;
import com.evnotra.crazy.entity.BaseFiled;
import com.evnotra.crazy.entity.ConfigEntry;
import com.evnotra.babytracker.entity.RatingInfo;
import com.evnotra.crazy.entity.RatingInfoEntity;
import com.evnotra.crazy.fragments.dialog.CommonDialogFragment;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.utils.DialogUtils;
import com.evnotra.crazy.utils.JsonUtil;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.NetworkUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.widget.DefineProgressDialog;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 填写好评数据的列表
 */
public class FillRatingActivity extends BaseFragmentActivity {
    /**
     * Placeholder kept at index 0 of every store list; choosing it counts as choosing no store.
     */
    private static final String STORE_TO_CHOOSE = "请选择";

    /**
     * Keyed by ItemHolder.position, not by the row's index in holderList; a row with no real store
     * chosen has no entry.
     */
    private SparseArray<String> selectedStore;  //存储已经选择的商店
    private ArrayList<String> allAvailableStoreList;//所有可用商店列表
    private ArrayList<ItemHolder> holderList;       //holder集合
    /**
     * Names matched by index to each row's values in formJsonParams: the store goes under "store"
     * and the entered text goes under "username".
     */
    private JSONArray key;          //评价保存时对应的键值
    private DefineProgressDialog pdialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_rating_filldata);

        selectedStore = new SparseArray<>();
        key = new JSONArray();
        key.put("store");
        key.put("username");

        // Must be built before initUI, because addItem copies this list into each new row's
        // spinner.
        allAvailableStoreList = getAllAvailableStoreList();
        holderList = new ArrayList<>();
        initUI();
    }

    /**
     * 获取所有可用的应用市场list
     */
    private ArrayList<String> getAllAvailableStoreList() {
        ArrayList<String> list = new ArrayList<>();
        list.add(STORE_TO_CHOOSE);    //添加空白项—“请选择商店”

        ConfigEntry config = CrazyApplication.getInstance().getCrazyConfig();
        if (config != null && config.getStoreList() != null) {
            // Stores already reviewed for this version are then removed; removeAll drops every
            // duplicate of each name as well.
            list.addAll(config.getStoreList());
        }

        // 移除已经评论的商店
        list.removeAll(getCommitedStoreList());

        return list;
    }

    /**
     * 获取当前版本以及评论过的商店列表
     */
    private ArrayList<String> getCommitedStoreList() {
        ArrayList<String> list = new ArrayList<>();

        String json = spfUtil.getEvaluateRatingJson();
        if (!TextUtils.isEmpty(json)) {
            Type type = new TypeToken<BaseFiled<RatingInfoEntity>>() {
            }.getType();
            BaseFiled<RatingInfoEntity> objFiled = JsonUtil.fromJson(json, type);
            if (objFiled != null && objFiled.data != null && ListUtils.isNotEmpty(objFiled.data.evaluate)) {
                List<RatingInfo> evaluate = objFiled.data.evaluate;
                String versionName = NetworkUtil.getVersionName(FillRatingActivity.this);

                // Only entries whose app_versions equals the installed version name are counted,
                // so after a version change every store can be chosen again.
                for (RatingInfo info : evaluate) {
                    if (info.app_versions.equals(versionName)) {
                        list.add(info.store);
                    }
                }
            }
        }

        return list;
    }

    @Override
    public void initUI() {
        setTopBar();
        setTopBarTitle("好评赢好礼");
        final ScrollView scrollView = (ScrollView) findViewById(R.id.list_ratingdata);
        final LinearLayout container = (LinearLayout) ViewUtil.findView(this, R.id.ll_container);
        ViewUtil.findView(this, R.id.btn_submit_rating, this);

        ((TextView) findViewById(R.id.txtv_ratinglist_bottom)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The list includes the placeholder, so with 3 stores it has 4 entries, and a
                // fourth row is refused once 3 rows exist.
                if (allAvailableStoreList.size() == holderList.size() + 1) {  //所有可用的商店都已经被选择完毕
                    showToast("所有的应用商店都已经评论了!");
                } else {
                    // holderList is not empty here, because initUI adds the first row before this
                    // handler can run.
                    ItemHolder lastItem = holderList.get(holderList.size() - 1);  //最后一个item
                    String content = lastItem.contentEditText.getText().toString().trim();
                    if (!content.equals("")) {    //最后一条记录的内容是否已填写
                        addItem(container);
                        // Posted so the scroll runs after the new row has been laid out; scrolling
                        // straight away could stop short of it.
                        scrollView.post(new Runnable() {
                            public void run() {
                                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                            }
                        });
                    } else {
                        showAlertDialog("请填写完整后再继续添加！");
                    }
                }

            }
        });

        // Starts the screen with one empty row, which the add handler's last-row check depends on.
        addItem(container);
    }

    /**
     * 添加一条记录
     */
    private void addItem(LinearLayout container) {
        // Inserts before the container's last child, so that child stays at the bottom. The same
        // index becomes the row's position key; for example, with one existing child the first row
        // goes in at 0 and the next at 1.
        int index = container.getChildCount() - 1;
        ItemHolder holder = getItemHolder(container, index);
        container.addView(holder.itemView, index);
        holderList.add(holder);
    }

    /**
     * 获取对应位置记录的viewholder
     */
    private ItemHolder getItemHolder(ViewGroup container, int position) {
        final ItemHolder holder = new ItemHolder();
        holder.position = position;
        holder.itemView = getLayoutInflater().inflate(R.layout.item_rating_listitem, container, false);
        holder.storeSpinner = (Spinner) holder.itemView.findViewById(R.id.spn_datacontent);
        holder.contentEditText = (EditText) holder.itemView.findViewById(R.id.edt_datacontent);

        // Each spinner gets its own copy, because its touch handler replaces that adapter's data
        // without affecting other rows.
        ArrayList<String> strings = new ArrayList<>();
        strings.addAll(allAvailableStoreList);
        final StoreSpinnerAdapter storeSpinnerAdapter = new StoreSpinnerAdapter(getContext(), strings);
        holder.storeSpinner.setAdapter(storeSpinnerAdapter);
        holder.storeSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On each press, before the dropdown opens, the choices are rebuilt as all stores
                // minus every store chosen by any row, including this one. This row's own choice
                // is then put back at index 1, just after the placeholder, and selected again.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {  //防止选择的商店与当前其他的一样
                    String selectedString = selectedStore.get(holder.position);   //当前选择的值
                    ArrayList<String> list = new ArrayList<>();
                    list.addAll(allAvailableStoreList);
                    for (int i = 0, size = selectedStore.size(); i < size; i++) {
                        list.remove(selectedStore.valueAt(i));
                    }

                    if (!TextUtils.isEmpty(selectedString)) {
                        list.add(1, selectedString);
                    }
                    storeSpinnerAdapter.setData(list);
                    holder.storeSpinner.setSelection(list.indexOf(selectedString));
                }

                // Returns false so the spinner still handles the touch and opens its dropdown.
                return false;
            }
        });
        holder.storeSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectedString = (String) parent.getItemAtPosition(position);
                // Picking the placeholder removes the row's entry, which frees its earlier store
                // for other rows.
                if (!isUselessStore(selectedString)) {    // 不为无效选项则添加到可用map
                    selectedStore.put(holder.position, selectedString);
                } else {
                    selectedStore.remove(holder.position);
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        return holder;
    }

    /**
     * 是否为无用的商店
     */
    private boolean isUselessStore(String storeName) {
        return STORE_TO_CHOOSE.equals(storeName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit_rating: {
                if (isDataAvaliable()) {
                    String evaluateJson = formJsonParams(holderList);
                    submit(evaluateJson);
                }
                break;
            }
        }
    }

    /**
     * 判断当前的数据是否完整
     */
    private boolean isDataAvaliable() {
        boolean isAvaliable = true;

        // Stops at the first incomplete row and shows a single dialog for it; the store is checked
        // before the text.
        for (ItemHolder holder : holderList) {
            String store = selectedStore.get(holder.position);
            if (TextUtils.isEmpty(store) || isUselessStore(store)) {
                showAlertDialog("请先选择应用市场。");
                isAvaliable = false;
                break;
            }
            if (TextUtils.isEmpty(holder.contentEditText.getText().toString().trim())) {
                showAlertDialog("请填写完整信息后才可提交。");
                isAvaliable = false;
                break;
            }
        }

        return isAvaliable;
    }

    /**
     * 发送数据
     */
    private void submit(final String evaluateJson) {
        if (TextUtils.isEmpty(evaluateJson)) {
            showAlertDialog("请填写完整信息后才可提交。");
        }
        // The progress dialog is passed to RequestTask and also kept in pdialog so that onDestroy
        // can dismiss it.
        pdialog = DialogUtils.showProgressDialog(this, null);
        RequestTask requestTask = new RequestTask(pdialog);
        requestTask.execute(FillRatingActivity.this, new RequestCallback() {

            @Override
            public String requestHttp() {
                ArrayMap<String, String> params = new ArrayMap<>(1);
                params.put("evaluate", evaluateJson);
                return HttpClient.getInstance(getContext()).doPut(ApiUrls.EVALUATE, params);
            }

            // On success the saved rating JSON is reset to empty, so getCommitedStoreList finds
            // nothing until it is saved again; the activity then closes and opens
            // CheckRatingDataActivity.
            @Override
            public void onSuccess(String content) {
                // 提交成功
                spfUtil.setEvaluateRatingJson("");

                showToast("提交成功");
                FillRatingActivity.this.finish();
                Intent intent = new Intent(FillRatingActivity.this, CheckRatingDataActivity.class);
                FillRatingActivity.this.startActivity(intent);
            }

            @Override
            public boolean onError(int errorCode, String errorMsg) {
                // Falls back to a generic retry message when the server sends none.
                showAlertDialog(errorMsg == null ? "提交失败，请重试！" : errorMsg);
                return true;
            }
        });
    }

    /**
     * 组合评价信息
     */
    private String formJsonParams(ArrayList<ItemHolder> lists) {
        // A row with store A and text x becomes {"store":"A","username":"x"}. Rows missing either
        // part are skipped, and if no row is left the method returns null instead of "[]".
        JSONArray evaluate = new JSONArray();
        int listSize = lists.size();

        for (int i = 0; i < listSize; i++) {
            ItemHolder holder = lists.get(i);
            String comment = holder.contentEditText.getText().toString().trim();
            String store = selectedStore.get(holder.position);
            //填写完整的有效项目
            if (!TextUtils.isEmpty(comment) && !isUselessStore(store)) {
                JSONArray list = new JSONArray();
                list.put(store);
                list.put(comment);
                try {
                    // toJSONObject matches key's names with this array's values by index; a
                    // JSONException drops only this row.
                    evaluate.put(list.toJSONObject(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return evaluate.length() == 0 ? null : evaluate.toString();
    }

    /**
     * Both buttons only dismiss the dialog, and setCancelable(false) stops back or an outside tap
     * from closing it.
     */
    private void showAlertDialog(String message) {
        CommonDialogFragment dialogFragment = new CommonDialogFragment();
        dialogFragment.setTitle("提示");
        dialogFragment.setMessage(message);
        dialogFragment.setLeftButtonText("确定");
        dialogFragment.setRightButtonText("取消");
        dialogFragment.setCancelable(false);
        ListUtils.showDialogFragment(this, dialogFragment, "Rating");
        dialogFragment.setOnDialogButtonClickListener(new CommonDialogFragment.onDialogButtonClickListener() {
            public void onButtonClick(CommonDialogFragment dialog, boolean isPositive) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dismisses a progress dialog that may still be showing if the activity ends during a
        // request.
        DialogUtils.dismissDialog((Dialog) pdialog);
        super.onDestroy();
    }

    /**
     * item视图Holder
     */
    class ItemHolder {
        /**
         * Container index at the time the row was inserted, used as the row's key in
         * selectedStore.
         */
        int position;
        View itemView;
        Spinner storeSpinner;
        EditText contentEditText;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
