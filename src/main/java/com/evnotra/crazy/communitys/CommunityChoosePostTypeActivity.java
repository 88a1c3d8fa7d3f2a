/*
 * Lets the user choose a post type for a draft whose board is already fixed by the launching
 * intent, then submits the draft. loadTypeData fetches that board's types into the adapter,
 * leaving out typeid -1, or shows a tip when none come back. The title button writes the chosen
 * type id into the extras bundle and passes it to SendPostTask. On success the new post is opened,
 * the board's post list too when extra_boolean is set, and the close action is broadcast before
 * finishing.
 */
package com.evnotra.crazy.communitys;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.BaseFragmentActivity;
import com.evnotra.crazy.adapter.ChoosePostTypeAdapter;
import com.evnotra.crazy.entity.BaseFiledList;
import com.evnotra.crazy.entity.PoPostType;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.utils.DialogUtils;
import com.evnotra.crazy.utils.IntentUtil;
import com.evnotra.crazy.utils.JsonUtil;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.widget.DefineProgressDialog;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class CommunityChoosePostTypeActivity extends BaseFragmentActivity {
    /**
     * The launching extras, and the bundle that SendPostTask receives. Only TypeID is added here,
     * so fid and the rest must already be present.
     */
    private Bundle postData;
    private ChoosePostTypeAdapter adapter;
    private ArrayList<PoPostType> postTypeList;
    private DefineProgressDialog pdialog;
    private boolean isFromIndexOrActivity = false;
    /**
     * Read from the fid extra, with 0 when it is absent.
     */
    private int boardId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_choose_posttype);
        postData = getIntent().getExtras();
        // Needs non-null extras; extra_boolean defaults to false.
        isFromIndexOrActivity = postData.getBoolean("extra_boolean", false);
        initUI();
        loadTypeData();
    }

    @Override
    public void initUI() {
        setTopBar();
        setTopBarTitle("选择分类");
        // The listener is set directly here, which is why onClick below stays empty.
        Button btnRight = ViewUtil.findView(this, R.id.btn_title_right);
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitNewPost();
            }
        });

        postTypeList = new ArrayList<>();
        adapter = new ChoosePostTypeAdapter(CommunityChoosePostTypeActivity.this, postTypeList);
        ListView lvPostType = ViewUtil.findView(CommunityChoosePostTypeActivity.this, R.id.gvType);
        lvPostType.setAdapter(adapter);
        lvPostType.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                adapter.setChosenType(position);
            }
        });
    }

    private void loadTypeData() {
        // A missing fid still produces a request, with 0 appended to the URL.
        boardId = getIntent().getIntExtra("fid", 0);
        pdialog = DialogUtils.createProgressDialog(CommunityChoosePostTypeActivity.this, null);
        new RequestTask(pdialog).execute(
                CommunityChoosePostTypeActivity.this, new RequestCallback() {

                    @Override
                    public String requestHttp() {
                        return HttpClient.getInstance(getApplicationContext()).doGet(
                                ApiUrls.BOARD_POST_TYPES + boardId, null);
                    }

                    @Override
                    public void onSuccess(String result) {
                        // An empty reply returns here without the tip. The else branch below
                        // covers unparsable or empty lists.
                        if (TextUtils.isEmpty(result))
                            return;
                        BaseFiledList<PoPostType> typeList = JsonUtil.fromJson(result,
                                new TypeToken<BaseFiledList<PoPostType>>() {
                                }.getType());
                        if (typeList != null && ListUtils.isNotEmpty(typeList.data)) {
                            // typeid -1 entries are left out of the list, and the list is never
                            // cleared first, since this loads only once.
                            ArrayList<PoPostType> cacheList = new ArrayList<PoPostType>();
                            cacheList.addAll(typeList.data);
                            for (PoPostType type : cacheList) {
                                if (type.typeid != -1) {
                                    postTypeList.add(type);
                                }
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            TextView tvTips = ViewUtil.findView(CommunityChoosePostTypeActivity.this, R.id.tvTips);
                            tvTips.setText("帖子保存成功，请直接点击发表");
                        }


                    }
                });
    }

    private void submitNewPost() {

        // The value comes from the adapter's current choice. Nothing stops submission when no type
        // was picked.
        int postType = adapter.getChosenTypeId();

        if (postData != null) {
            postData.putInt("TypeID", postType);
            new SendPostTask(CommunityChoosePostTypeActivity.this, postData, new SendPostTask.SendPostCallBack() {
                @Override
                public void sendSucceed(int tid) {
                    if (isFromIndexOrActivity) {
                        // fid comes from the launching extras, because this screen never writes
                        // one.
                        int fid = postData.getInt("fid");
                        CommunityPostListActivity.launch(getContext(), fid);
                    }
                    IntentUtil.openPostDetail(CommunityChoosePostTypeActivity.this, tid, true);
                    // Any receiver registered for this action gets it, for example
                    // CommunityChooseBoardActivity.
                    sendBroadcast(new Intent("com.evnotra.crazy.CloseActivity"));
                    finish();
                }

                @Override
                public void sendFailed(String failedMessage) {
                    Toast.makeText(CommunityChoosePostTypeActivity.this, failedMessage, Toast.LENGTH_LONG).show();
                }
            }).showValidate();
        }
    }


    /**
     * Left empty; the submit button uses its own listener set in initUI.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the progress dialog created in loadTypeData if it is still showing.
        DialogUtils.dismissDialog((Dialog) pdialog);
    }

}
