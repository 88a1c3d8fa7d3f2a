/*
 * Shows the community groups in a plain ListView backed by a FoldGroupAdapter over a list that
 * this fragment owns. Once the view exists, it fetches BOARD_LIST without a dialog and parses it
 * as BaseFiledList<CommunityStructure>. It then keeps one entry per fid, in the order first seen,
 * and refreshes the adapter in place. Tapping a row opens CommunityPostListActivity for that row's
 * fid.
 */
package com.evnotra.crazy.communitys;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evnotra.crazy.entity.BaseFiledList;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.utils.JsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区首页"群组"tab: the community's groups, one row each; a tap opens the group's post list.
 */
public class GroupFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * The adapter is given this same list object. New data reaches the screen only by clearing and
     * refilling this list and then notifying the adapter.
     */
    private final ArrayList<CommunityStructure> groups = new ArrayList<CommunityStructure>();
    private FoldGroupAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        adapter = new FoldGroupAdapter(getActivity(), groups);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return listView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadGroups();
    }

    private void loadGroups() {
        // The null dialog makes the load silent.
        new RequestTask(null).execute(getActivity(), new RequestCallback() {
            @Override
            public String requestHttp() {
                return HttpClient.getInstance(getActivity()).doGet(ApiUrls.BOARD_LIST, null);
            }

            @Override
            public void onSuccess(String result) {
                // An empty response, a failed parse or missing data leaves the current rows
                // unchanged.
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                BaseFiledList<CommunityStructure> list = JsonUtil.fromJson(result,
                        new TypeToken<BaseFiledList<CommunityStructure>>() {
                        }.getType());
                if (list != null && list.data != null) {
                    groups.clear();
                    groups.addAll(distinctGroups(list.data));
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * The board list has a row per board; a group shows once, at its first board.
     */
    private static List<CommunityStructure> distinctGroups(List<CommunityStructure> boards) {
        // For example, boards with fids 5, 5 and 7 give two entries: the first board with fid 5,
        // and the board with fid 7. The int fid is boxed, and contains compares with equals, so
        // equal values match.
        ArrayList<CommunityStructure> result = new ArrayList<CommunityStructure>();
        ArrayList<Integer> seen = new ArrayList<Integer>();
        for (CommunityStructure board : boards) {
            if (!seen.contains(board.fid)) {
                seen.add(board.fid);
                result.add(board);
            }
        }
        return result;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the same list the adapter shows, so the tapped row and the group
        // that opens always line up.
        CommunityPostListActivity.launch(getActivity(), groups.get(position).fid);
    }
}
