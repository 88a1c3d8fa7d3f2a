/*
 * Lets the user pick a board and a post type for a draft carried in the launching intent's extras,
 * then submits the draft. onCreate starts two requests. The first posts the draft's subject and
 * message to a classification endpoint, and any suggestions it returns are shown as a header above
 * the board list. The second loads the boards, which sortList regroups as followed groups first,
 * then each category followed by its sub-boards. Tapping a board loads its post types, while
 * tapping a suggestion hides them. The title-bar button puts the chosen values into the bundle and
 * hands it to SendPostTask.
 */
package com.evnotra.crazy.communitys;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.BaseFragmentActivity;
import com.evnotra.crazy.adapter.ChooseBoardAdapter;
import com.evnotra.crazy.adapter.ChoosePostTypeAdapter;
import com.evnotra.crazy.adapter.PostRecommendTypeAdapter;
import com.evnotra.crazy.entity.BaseFiledList;
import com.evnotra.crazy.entity.PoPostType;
import com.evnotra.crazy.entity.PostRecommendType;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.utils.CloseActivityBrodcast;
import com.evnotra.crazy.utils.DialogUtils;
import com.evnotra.crazy.utils.IntentUtil;
import com.evnotra.crazy.utils.JsonUtil;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.views.NoScrollListView;
import com.evnotra.crazy.widget.DefineProgressDialog;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CommunityChooseBoardActivity extends BaseFragmentActivity {

    private ListView lvBoard;
    /**
     * Backs boardAdapter and is filled once by reflashList. Click handlers index into it after
     * subtracting the header row.
     */
    private ArrayList<CommunityStructure> boardList;
    private ChooseBoardAdapter boardAdapter;
    private DefineProgressDialog pdialog;
    private ListView lvPostType;
    private ArrayList<PoPostType> postTypeList;
    private ChoosePostTypeAdapter postTypeAdapter;
    private Button btnRight;
    private LinearLayout rl_title;
    /**
     * Must be non-null when onCreate runs. Its subject and message are read for the suggestion
     * request. TypeID, fid and fname are written into it just before it goes to SendPostTask.
     */
    private Bundle postData;
    private boolean isFromIndexOrActivity = false;//为true时,发表完成后跳转到所发版块的帖子列表
    private CloseActivityBrodcast closeActivityBrodcast;
    private View mHeadView; //推荐板块head
    /**
     * Set to true only by reflashHeadView. From then on, ListView positions are offset by one and
     * postRecTypeAdapter exists.
     */
    private boolean hasRecommonType = false;//判断有推荐版块
    private PostRecommendTypeAdapter postRecTypeAdapter;
    /**
     * Lets a late reply for an earlier board be dropped. Tapping fid 10 and then fid 20 leaves
     * this at 20, so the fid-10 reply fails the check in onSuccess.
     */
    private int typeFid; //最近一次请求类型的版块fid

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_chooseboard);
        postData = getIntent().getExtras();
        // extra_boolean defaults to false when absent.
        isFromIndexOrActivity = postData.getBoolean("extra_boolean", false);
        initUI();
        // Both requests run without waiting on each other, so the header may be added before or
        // after the boards arrive.
        loadRecommendBorads();
        loadBorads();

        closeActivityBrodcast = new CloseActivityBrodcast(CommunityChooseBoardActivity.this);
        // The same action is broadcast in submitNewPost after a successful send. The receiver is
        // unregistered in onDestroy.
        registerReceiver(closeActivityBrodcast, new IntentFilter("com.evnotra.crazy.CloseActivity"));
    }

    @Override
    public void initUI() {
        setTopBar();
        setTopBarTitle("选择群组分类");
        // onClick below handles this button's id.
        btnRight = ViewUtil.findView(CommunityChooseBoardActivity.this, R.id.btn_title_right, CommunityChooseBoardActivity.this);
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setBackgroundDrawable(null);
        btnRight.setText("发表");
        btnRight.setTextSize(16);
        lvBoard = ViewUtil.findView(CommunityChooseBoardActivity.this, R.id.lvBoard);

        // Inflated with lvBoard as the parent, for its layout params, but not attached.
        // reflashHeadView adds it only when suggestions arrive.
        mHeadView = LayoutInflater.from(this).inflate(R.layout.choose_board_head, lvBoard, false);

        boardList = new ArrayList<CommunityStructure>();
        boardAdapter = new ChooseBoardAdapter(CommunityChooseBoardActivity.this, boardList);
        lvPostType = ViewUtil.findView(CommunityChooseBoardActivity.this, R.id.lv_post_type);
        postTypeList = new ArrayList<PoPostType>();
        postTypeAdapter = new ChoosePostTypeAdapter(CommunityChooseBoardActivity.this, postTypeList);
        lvPostType.setAdapter(postTypeAdapter);
        rl_title = ViewUtil.findView(CommunityChooseBoardActivity.this, R.id.rl_title);
        lvBoard.setAdapter(boardAdapter);
        lvBoard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With the header present, ListView position 0 is the header, so position 3 maps
                // to boardList index 2. A header tap becomes -1 and is ignored.
                if (hasRecommonType) position--;
                if (position < 0) return; //点击的是推荐版块head
                CommunityStructure structure = boardList.get(position);
                // Only rows with gid > 0 are selectable. In sortList, gid 0 marks a category row.
                if (structure != null && structure.gid > 0) {
                    if (lvPostType.getVisibility() != View.VISIBLE) {
                        lvPostType.setVisibility(View.VISIBLE);
                    }
                    // The type choice is reset to index 0 because the type list is reloaded for
                    // the new board. The suggestion list, when present, gets -1.
                    boardAdapter.setChosenType(position);
                    postTypeAdapter.setChosenType(0);
                    if (hasRecommonType) {
                        postRecTypeAdapter.setChosenType(-1);
                    }
                    loadTypeData(structure.fid);
                }


            }
        });

        lvPostType.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                postTypeAdapter.setChosenType(position);
            }


        });

    }

    private void loadTypeData(final int fid) {
        // The previous board's types are cleared at once, so they cannot be picked while the new
        // list loads.
        typeFid = fid;
        postTypeList.clear();
        postTypeAdapter.notifyDataSetChanged();
        // No progress dialog is passed. The URL is BOARD_POST_TYPES with the fid appended.
        new RequestTask(null).execute(
                CommunityChooseBoardActivity.this, new RequestCallback() {

                    @Override
                    public String requestHttp() {
                        return HttpClient.getInstance(getApplicationContext()).doGet(
                                ApiUrls.BOARD_POST_TYPES + fid, null);
                    }

                    @Override
                    public void onSuccess(String result) {
                        if (TextUtils.isEmpty(result))
                            return;
                        BaseFiledList<PoPostType> typeList = JsonUtil.fromJson(result,
                                new TypeToken<BaseFiledList<PoPostType>>() {
                                }.getType());
                        if (fid == typeFid && typeList != null && ListUtils.isNotEmpty(typeList.data)) {
                            // The old board's types are cleared when the request is made, and
                            // only the reply for the latest requested board is shown.
                            postTypeList.clear();
                            ArrayList<PoPostType> cacheList = new ArrayList<PoPostType>();
                            cacheList.addAll(typeList.data);
                            for (PoPostType type : cacheList) {
                                // Entries with typeid -1 are never listed.
                                if (type.typeid != -1) {
                                    postTypeList.add(type);
                                }
                            }
                            postTypeAdapter.notifyDataSetChanged();
                        }


                    }
                });
    }

    private  void loadRecommendBorads() {
        new RequestTask(null).execute(
                CommunityChooseBoardActivity.this, new RequestCallback() {

                    @Override
                    public String requestHttp() {
                        ArrayMap<String, String> params = new ArrayMap<>(2);
                        // The draft's subject and message are sent as title and content.
                        params.put("title", postData.getString("subject"));
                        params.put("content", postData.getString("message"));
                        return HttpClient.getInstance(getApplicationContext()).
                                doPost(ApiUrls.BOARD_CLASSIFY, params);
                    }

                    @Override
                    public void onSuccess(String result) {
                        if (TextUtils.isEmpty(result))
                            return;
                        PostRecommendType recommendType = JsonUtil.fromJson(result, PostRecommendType.class);
                        if (recommendType != null && recommendType.data != null) {
                            reflashHeadView(recommendType.data);
                        }
                    }

                    @Override
                    public boolean onError(int statusCode, String errorMessage) {
                        return true;
                    }
                });
    }

    private void reflashHeadView(List<PostRecommendType.Item> list) {
        // A null or empty list leaves the screen without a header, and hasRecommonType stays
        // false.
        if (list == null || list.size() == 0) return;
        // The adapter is detached, the header added, then the adapter reattached. This lets the
        // header go in even after loadBorads' adapter was set.
        lvBoard.setAdapter(null);
        lvBoard.addHeaderView(mHeadView);
        lvBoard.setAdapter(boardAdapter);
        NoScrollListView lvRecommend = ViewUtil.findView(mHeadView, R.id.lv_board_recommend);
        hasRecommonType = true;
        LinearLayout ll = ViewUtil.findView(mHeadView,R.id.ll_board_head);
        ll.setVisibility(View.VISIBLE);
        postRecTypeAdapter = new PostRecommendTypeAdapter(CommunityChooseBoardActivity.this, list);
        lvRecommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // After a suggestion is picked, submitNewPost takes fid, type_id and f_name from
                // the suggestion rather than from the board and type lists.
                postRecTypeAdapter.setChosenType(position);
                if (lvPostType.getVisibility() == View.VISIBLE) lvPostType.setVisibility(View.GONE);
                boardAdapter.setChosenType(0);
            }
        });
        lvRecommend.setAdapter(postRecTypeAdapter);

    }

    private void loadBorads() {
        // RequestTask is given this dialog. onDestroy also dismisses it, in case the activity
        // closes mid-request.
        pdialog = DialogUtils.createProgressDialog(CommunityChooseBoardActivity.this, null);
        new RequestTask(pdialog).execute(
                CommunityChooseBoardActivity.this, new RequestCallback() {

                    @Override
                    public String requestHttp() {
                        return HttpClient.getInstance(getApplicationContext()).doGet(
                                ApiUrls.BOARD_LIST, null);
                    }

                    @Override
                    public void onSuccess(String result) {
                        if (TextUtils.isEmpty(result))
                            return;
                        BaseFiledList<CommunityStructure> allBoardFilesList = JsonUtil.fromJson(
                                result, new TypeToken<BaseFiledList<CommunityStructure>>() {
                                }.getType());
                        if (allBoardFilesList != null) {
                            reflashList(allBoardFilesList.data);
                        }


                    }
                });
    }


    private void reflashList(List<CommunityStructure> list) {

        // A null or empty reply leaves boardList unchanged. Otherwise rows are appended, not
        // replaced.
        if (ListUtils.isNotEmpty(list)) {
            ArrayList<CommunityStructure> sortedList = sortList(list);
            boardList.addAll(sortedList);
            boardAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 给板块排序并给我关注的群组分组
     */

    private ArrayList<CommunityStructure> sortList(List<CommunityStructure> list) {
        // Example: categories A (fid 1) and B (fid 2), followed sub-board a1 (gid 1), and b1 (gid
        // 2) give [my-group row, a1, A, a1, B, b1]. A followed board appears twice, once under the
        // my-group row and once under its category.
        ArrayList<CommunityStructure> result = new ArrayList<>();
        ArrayList<CommunityStructure> cacheList = new ArrayList<>();
        //添加我的群组大类
        cacheList.add(CommunityStructure.getMyBigGroup());
        // SparseArray iterates keys in ascending order, so categories come out sorted by fid
        // rather than in server order. A repeated category fid keeps only the last one.
        SparseArray<ArrayList<CommunityStructure>> lists = new SparseArray<>();
        for (CommunityStructure cs : list) {
            // The board with fid 2147 has its fname replaced by a fixed label.
            if (cs.fid == 2147) {
                cs.fname = "孕期社区";
            }
            // Favourite status is looked up in spfUtil by the fid as a string.
            cs.isMyFavGroup = spfUtil.isFavGroup(cs.fid + "");
            if (cs.gid == 0) { //保存所有分类，gid==0表示分类
                ArrayList<CommunityStructure> cache = new ArrayList<>();
                cache.add(cs);
                lists.put(cs.fid, cache);
            } else { //cs.gid>0
                if (cs.isMyFavGroup) { //二级版块中属于我加入的
                    cacheList.add(cs);
                }
            }
        }
        result.addAll(cacheList);
        for (CommunityStructure cs : list) { //保存所有二级版块
            if (cs.gid > 0) {
                // A sub-board whose gid matches no category is dropped from the category section.
                ArrayList<CommunityStructure> cache = lists.get(cs.gid);
                if (cache != null) cache.add(cs);
            }
        }
        for (int i = 0, size = lists.size(); i < size; i++) { //保存所有分类及二级版块排序的数据
            ArrayList<CommunityStructure> cache = lists.get(lists.keyAt(i));
            result.addAll(cache);
        }
        return result;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_right://发表
                submitNewPost();
                break;
            default:
                break;
        }
    }

    private void submitNewPost() {

        // If nothing is chosen, the defaults -1 and an empty name are what get sent.
        int postFid = -1;
        String fName = "";
        int postType = -1;
        // A chosen suggestion takes priority over the board and type lists.
        if (postRecTypeAdapter != null && postRecTypeAdapter.getChosenPostType() != null) {
            PostRecommendType.Item item = postRecTypeAdapter.getChosenPostType();
            if (item != null) {
                postFid = item.fid;
                postType = item.type_id;
                fName = item.f_name;
            }
        } else {
            postType = postTypeAdapter.getChosenTypeId();
            postFid = boardAdapter.getChosenBoardId();
            fName = boardAdapter.getChosenBoardName();
        }
        // The choice is written into the same bundle that came from the intent, so SendPostTask
        // sees the draft and the selection together.
        if (postData != null) {
            postData.putInt("TypeID", postType);
            postData.putInt("fid", postFid);
            postData.putString("fname", fName);
            new SendPostTask(CommunityChooseBoardActivity.this, postData, new SendPostTask.SendPostCallBack() {
                @Override
                public void sendSucceed(int tid) {
                    // With extra_boolean true, the chosen board's post list is launched before the
                    // post detail, so the detail ends up on top.
                    if (isFromIndexOrActivity) {
                        int fid = postData.getInt("fid");
                        CommunityPostListActivity.launch(getContext(), fid);
                    }
                    IntentUtil.openPostDetail(CommunityChooseBoardActivity.this, tid, true);
                    // This reaches the receiver registered in onCreate. finish then closes this
                    // screen.
                    sendBroadcast(new Intent("com.evnotra.crazy.CloseActivity"));
                    finish();
                }

                @Override
                public void sendFailed(String failedMessage) {
                    // On failure the screen stays open, so the user can change the choice and
                    // press the button again.
                    Toast.makeText(CommunityChooseBoardActivity.this, failedMessage, Toast.LENGTH_LONG).show();
                }
            }).showValidate();
        }
    }




    @Override
    protected void onResume() {

        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {

        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // This undoes the registerReceiver call made in onCreate.
        unregisterReceiver(closeActivityBrodcast);
        super.onDestroy();
        DialogUtils.dismissDialog((Dialog) pdialog);
    }

}
