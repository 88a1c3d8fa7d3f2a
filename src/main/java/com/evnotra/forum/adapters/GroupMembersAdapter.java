/*
 * Shows group members as grid cells with avatar and name, taken from a JSONArray of member
 * objects. getView reuses the holder stored on each cell, reads the member at that position and
 * loads its avatar by uid. It also attaches a listener that opens that member's personal page.
 * getItem returns the position itself rather than the member.
 */
package com.evnotra.forum.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.forum.R;
import com.evnotra.forum.activitys.OthersPersonalCenterActivity;
import com.evnotra.forum.http.CustomPicasso;
import com.evnotra.forum.utils.ResponseUtils;
import com.evnotra.forum.utils.account.AvatarUrl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupMembersAdapter extends BaseAdapter {

    private final String tag = "GroupMembersAdapter";
    Context context;
    /**
     * The array starts empty so the grid shows nothing before setMembers is called. setMembers
     * must not receive null, because getCount calls length on it directly. setMembers also does
     * not notify the view.
     */
    private JSONArray members = new JSONArray();
    private LayoutInflater inflater;

    public GroupMembersAdapter(Context context) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setMembers(JSONArray members) {
        this.members = members;
    }

    @Override
    public int getCount() {
        return members.length();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupMembersViewHolder holder = null;

        if (convertView == null) {

            holder = new GroupMembersViewHolder();

            convertView = inflater.inflate(R.layout.items_grid_members, parent, false);
            holder.avatar = (ImageView) convertView.findViewById(R.id.iv_user);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);

            convertView.setTag(holder);
        } else {
            holder = (GroupMembersViewHolder) convertView.getTag();
        }

        JSONObject member = null;
        try {
            // An element that is not a JSON object is logged and leaves member null, so the cell
            // keeps whatever a recycled view last showed.
            member = members.getJSONObject(position);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        if (member != null) {

            final int uid = ResponseUtils.getInt(member, "uid");

            String name = ResponseUtils.getString(member, "name");

            // 用户名
            holder.nameView.setText(name + "");

            // 头像
            String url = AvatarUrl.getUrl(uid);
            CustomPicasso.getPicasso(context).load(url).
                    error(R.drawable.group_member_user).placeholder(R.drawable.group_member_user).
                    into(holder.avatar);
            // A new listener on each bind ties the avatar to the current member's uid, even on a
            // recycled cell.
            holder.avatar.setOnClickListener(new MemberAvatarClickListener(this, uid));
        }

        return convertView;
    }

    class GroupMembersViewHolder {
        ImageView avatar;
        TextView nameView;
    }

    /** 点击头像：打开该成员的个人页（OthersPersonalCenterActivity，uid） */
    static class MemberAvatarClickListener implements View.OnClickListener {
        private final int uid;

        MemberAvatarClickListener(GroupMembersAdapter adapter, int uid) {
            this.uid = uid;
        }

        @Override
        public void onClick(View v) {
            // The clicked view's own context starts the activity, so the listener keeps only the
            // uid.
            Intent intent = new Intent(v.getContext(), OthersPersonalCenterActivity.class);
            intent.putExtra("uid", uid);
            v.getContext().startActivity(intent);
        }
    }
}
