/*
 * Shows the list of all groups with name, member and thread counts, a hot or new badge and a join
 * checkbox. getView inflates or reuses a row and bindView fills it, attaching one listener that
 * opens the group's details for a result and one that toggles membership. Ticking the box starts
 * AddGroupTask and unticking starts QuitGroupTask, and both post the fid to the same group-state
 * URL. The cached comma-separated fid list is rewritten at once, without waiting for the reply.
 * The item's add_check flag keeps the box state across row recycling.
 */
package com.evnotra.forum.adapters;

import com.evnotra.forum.utils.cache.CachePreferences;
import com.evnotra.forum.activitys.GroupDetailsActivity;
import android.content.Intent;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.forum.R;
import com.evnotra.forum.http.HttpUrlParas;
import com.evnotra.forum.http.HttpClientUtils;
import com.evnotra.forum.po.PoGroupAll;
import com.evnotra.forum.po.MyActivityResultCode;
import com.evnotra.forum.utils.ResponseUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GroupAllAdapter extends BaseAdapter {

    private final String tag = "GroupAllAdapter";

    Context context;
    private LayoutInflater inflater;
    /**
     * The list starts empty so getCount works before setGroups is called. setGroups must not be
     * given null, since getCount calls size on the list directly.
     */
    ArrayList<PoGroupAll> groups = new ArrayList<PoGroupAll>();
    /**
     * This activity starts the details screen for a result. The context is used for inflation,
     * HTTP and preferences.
     */
    Activity activity;

    public GroupAllAdapter(Context context, Activity activity) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.activity = activity;
    }

    /**
     * This only swaps the reference and does not call notifyDataSetChanged, so callers must notify
     * the list view themselves.
     */
    public void setGroups(ArrayList<PoGroupAll> groups) {
        this.groups = groups;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GroupAllViewHolder holder = null;
        // The item is fetched before the convertView check so new and recycled rows bind the same
        // item.
        final PoGroupAll item = groups.get(position);

        if (convertView == null) {

            convertView = inflater.inflate(R.layout.items_group_all, parent, false);

            holder = new GroupAllViewHolder();

            holder.checkBox = (CheckBox) convertView.findViewById(R.id.btn_add);
            holder.statLayout = (RelativeLayout) convertView.findViewById(R.id.rl_stat);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_fname);
            holder.statView = (TextView) convertView.findViewById(R.id.tv_stat);
            holder.memberCountView = (TextView) convertView.findViewById(R.id.tv_member_count);
            holder.threadCountView = (TextView) convertView.findViewById(R.id.tv_thread_count);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.ll_group);

            // 将 item position 保存在 checkBox tag 里面
            holder.checkBox.setTag(Integer.valueOf(position));

            // 在 nameView 里面保存 fid
            holder.nameView.setTag(Integer.valueOf(item.getFid()));

            // The holder is stored on the row so later recycles skip the findViewById lookups.
            convertView.setTag(holder);
        } else {

            holder = (GroupAllViewHolder) convertView.getTag();
        }

        // A null entry leaves a recycled row showing its previous item's data.
        if (item != null) {

            bindView(holder, item, position);
        }
        return convertView;
    }

    private void bindView(GroupAllViewHolder holder, final PoGroupAll item, int position) {


        // 名字
        holder.nameView.setText(item.getFname());

        final boolean is_pintu = item.isIs_pintu();

        // A new listener is attached on every bind, so a recycled row opens the group it now
        // shows, not the one it was built for.
        holder.layout.setOnClickListener(new GroupItemClickListener(this, is_pintu, item));

        // 成员人数
        holder.memberCountView.setText("" + item.getMember_count());

        // 主题数
        holder.threadCountView.setText(" " + item.getThread_count());

        // 显示热、新标记
        if (item.isIs_hot()) {
            // Hot takes priority over new when an item has both flags.
            holder.statLayout.setVisibility(View.VISIBLE);
            holder.statView.setText("热");
            holder.statLayout.setBackgroundResource(R.drawable.group_all_hot);
        } else if (item.isIs_new()) {
            holder.statLayout.setVisibility(View.VISIBLE);
            holder.statView.setText("新");
            holder.statLayout.setBackgroundResource(R.drawable.group_all_new);
        } else {
            // Hiding the badge matters for recycled rows, which may still show a previous item's
            // badge.
            holder.statLayout.setVisibility(View.GONE);
        }

        // 在 checkBox tag 里保存群名称
        holder.checkBox.setTag(item.getFname());

        // The box is restored from add_check so a recycled row does not keep another group's tick.
        // GroupCheckClickListener keeps that flag in step with each click.
        holder.checkBox.setChecked(item.isAdd_check());

        holder.checkBox.setOnClickListener(new GroupCheckClickListener(this, item, holder, position));
    }

    // 添加群组的 task 
    class AddGroupTask extends AsyncTask<Void, Void, String> {

        /**
         * The client is obtained through the application context when the task is created.
         */
        HttpClientUtils api = HttpClientUtils.get(context.getApplicationContext());
        String fid = "";

        public AddGroupTask(String fid) {
            super();
            this.fid = fid;
        }

        /**
         * This runs off the main thread. The raw response string is passed to onPostExecute.
         */
        protected String doInBackground(Void... params) {
            ArrayList<NameValuePair> postData = new ArrayList<NameValuePair>();
            postData.add(new BasicNameValuePair("fid", fid));
            return api.doPost(HttpUrlParas.REQUEST_URL_UPDATE_GROUP_STAT, postData);
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.v(tag, "ADD TASK RESULT:" + result);
            // Only a non-null response with error code 0 counts as joined and is reported to
            // analytics. Any other result is only logged, and the cached fid list and checkbox
            // stay as the click left them.
            if (result != null) {
                if (ResponseUtils.getErrorCode(result) == 0) {
                    // 加入群成功
                    MobclickAgent.onEvent(context, "2_0_加入群组");

                }
            }
        }
    }

    // 删除群组的 task 
    class QuitGroupTask extends AsyncTask<Void, Void, String> {

        HttpClientUtils api = HttpClientUtils.get(context.getApplicationContext());
        String fid = "";

        public QuitGroupTask(String fid) {
            super();
            this.fid = fid;
        }

        protected String doInBackground(Void... params) {
            ArrayList<NameValuePair> postData = new ArrayList<NameValuePair>();
            // The DELETE __method field is the only difference from the join request; both post to
            // the same URL.
            postData.add(new BasicNameValuePair("__method", "DELETE"));
            postData.add(new BasicNameValuePair("fid", fid));
            String result = api.doPost(HttpUrlParas.REQUEST_URL_UPDATE_GROUP_STAT, postData);
            Log.v(tag, "Delete result :" + result);
            return result;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // A response with error code 0 is reported to analytics as a quit.
            if (ResponseUtils.getErrorCode(result) == 0) {
                MobclickAgent.onEvent(context, "2_0_退出群组");
            }
        }
    }


    // ListView 中每个 item 对应的 view
    class GroupAllViewHolder {
        CheckBox checkBox;
        LinearLayout layout;

        RelativeLayout statLayout;
        // 热
        TextView statView;

        // 群名称
        TextView nameView;

        // 群员个数
        TextView memberCountView;

        // 群组主题个数
        TextView threadCountView;
    }

    /** 点击小组：打开小组详情（拼图小组同样按 fid 打开） */
    static class GroupItemClickListener implements View.OnClickListener {
        private final GroupAllAdapter adapter;
        private final boolean isPintu;
        private final PoGroupAll item;

        GroupItemClickListener(GroupAllAdapter adapter, boolean isPintu, PoGroupAll item) {
            this.adapter = adapter;
            this.isPintu = isPintu;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            // The request is started for a result, so the outcome returns to the hosting
            // activity's onActivityResult tagged with the GROUP_DETAILS code.
            Intent intent = new Intent(adapter.activity, GroupDetailsActivity.class);
            intent.putExtra("intentFid", item.getFid());
            intent.putExtra("title", item.getFname());
            adapter.activity.startActivityForResult(intent, MyActivityResultCode.GROUP_DETAILS);
        }
    }

    /** 勾选为加入该小组，取消勾选为退出；本地的 fids 随之更新 */
    static class GroupCheckClickListener implements View.OnClickListener {
        private final GroupAllAdapter adapter;
        private final PoGroupAll item;

        GroupCheckClickListener(GroupAllAdapter adapter, PoGroupAll item, GroupAllViewHolder holder, int position) {
            this.adapter = adapter;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            // The CheckBox has already toggled itself when onClick runs, so isChecked gives the
            // new state.
            boolean checked = ((CheckBox) v).isChecked();
            // The state is recorded on the item so the row shows it correctly after recycling.
            item.setAdd_check(checked);
            String fid = String.valueOf(item.getFid());
            java.util.List<String> fids = new ArrayList<String>();
            // This rebuilds the cached list without this fid and drops empty pieces from the
            // split. For example, cache "3,7,9" with fid 7 gives [3, 9].
            for (String f : CachePreferences.getFids(adapter.context).split(",")) {
                if (f.length() > 0 && !f.equals(fid)) {
                    fids.add(f);
                }
            }
            // Ticking appends the fid, which gives 3,9,7 in the example, and starts the join
            // request. Unticking leaves the fid removed and starts the quit request. Because the
            // fid is removed first, a repeated tick never duplicates it.
            if (checked) {
                fids.add(fid);
                adapter.new AddGroupTask(fid).execute();
            } else {
                adapter.new QuitGroupTask(fid).execute();
            }
            // The cache is written immediately, before either task's response arrives.
            CachePreferences.updateFids(adapter.context, android.text.TextUtils.join(",", fids));
        }
    }
}
