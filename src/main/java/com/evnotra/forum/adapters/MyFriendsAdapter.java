/*
 * Shows a friend list. Each row loads the friend's avatar, shows the name and group title, and
 * wires two taps: the avatar opens that friend's profile and the button opens a private chat with
 * them. Each bind builds new listeners that hold that row's MyFriend, so a recycled row always
 * acts on the friend it currently shows. Both listeners start their activities through the
 * adapter's context field.
 */
package com.evnotra.forum.adapters;

import com.evnotra.forum.activitys.PrivateChatActivity;
import com.evnotra.forum.activitys.OthersPersonalCenterActivity;
import android.content.Intent;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.forum.R;
import com.evnotra.forum.http.CustomPicasso;
import com.evnotra.forum.po.MyFriend;

import java.util.ArrayList;

public class MyFriendsAdapter extends BaseAdapter {

	/**
	 * Kept by reference as given; a null list counts as empty in getCount and makes getFriend
	 * return null.
	 */
	private ArrayList<MyFriend> friends;
	Context context;
	
	public MyFriendsAdapter(Context context,ArrayList<MyFriend> friends){
		this.context = context;
		this.friends = friends;
	}
	

	@Override
	public int getCount() {
		return friends != null ? friends.size() : 0;
	}

	
	public MyFriend getFriend(int position){
		// A null list gives null; an index outside 0..size-1 throws from ArrayList.get.
		return friends != null ? friends.get(position) : null;
	}

	@Override
	public Object getItem(int position) {
		return getFriend(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// No view holder is kept, so every bind looks up the child views again with findViewById.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.l_myfriends_list_item,
					parent, false);
		}
		
		// getView is only reached while getCount is above zero, so friends is non-null here.
		MyFriend app = friends.get(position);

		ImageView avatarIcon = (ImageView)convertView.findViewById(R.id.civ_user_pic);
		// The same drawable serves as placeholder and error image, so the row shows the default
		// head until the load succeeds and keeps it if the load fails.
		CustomPicasso.getPicasso(context).load(CustomPicasso.getImageUrlOrDefault(app.avatar))
				.placeholder(R.drawable.post_item_head)                
				.error(R.drawable.post_item_head)                    
				.into(avatarIcon);
		
		//点击头像
		avatarIcon.setOnClickListener(new FriendAvatarClickListener(this, app));
		
		//名字
		TextView nameText = (TextView)convertView.findViewById(R.id.tv_user_name);
		nameText.setText(app.fusername);
		
		//等级
		TextView levelText = (TextView)convertView.findViewById(R.id.tv_user_leve);
		levelText.setText(app.grouptitle);
		
		//发送消息
		Button sendMessage = (Button)convertView.findViewById(R.id.btn_send_msg);
		sendMessage.setOnClickListener(new SendMsgClickListener(this, app));		

		return convertView;
	}

	/** 点击头像：打开好友的个人页 */
	static class FriendAvatarClickListener implements View.OnClickListener {
		private final MyFriendsAdapter adapter;
		private final MyFriend friend;

		FriendAvatarClickListener(MyFriendsAdapter adapter, MyFriend friend) {
			this.adapter = adapter;
			this.friend = friend;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(adapter.context, OthersPersonalCenterActivity.class);
			// The profile screen gets fuid under "uid" with its own type, while the chat screen
			// below gets it as a String, so each receiver must read the matching type.
			intent.putExtra("uid", friend.fuid);
			adapter.context.startActivity(intent);
		}
	}

	/** 发私信给好友 */
	static class SendMsgClickListener implements View.OnClickListener {
		private final MyFriendsAdapter adapter;
		private final MyFriend friend;

		SendMsgClickListener(MyFriendsAdapter adapter, MyFriend friend) {
			this.adapter = adapter;
			this.friend = friend;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(adapter.context, PrivateChatActivity.class);
			intent.putExtra("uid", String.valueOf(friend.fuid));
			intent.putExtra("tousername", friend.fusername);
			adapter.context.startActivity(intent);
		}
	}
}
