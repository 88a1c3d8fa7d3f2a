/*
 * Shows one row per group: header image, name, up to six member avatars, and the date and subject
 * of the latest post. A badge appears when that latest post is newer than the time cached for its
 * forum id. getView recycles a MainGroupViewHolder through the view tag and passes each row to
 * bindGroup. setGroups swaps the list without notifying the list view.
 */
package com.evnotra.forum.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.forum.AppContext;
import com.evnotra.forum.R;
import com.evnotra.forum.http.CustomPicasso;
import com.evnotra.forum.po.PoGroup;
import com.evnotra.forum.po.PoGroupLateLy;
import com.evnotra.forum.utils.DateFormatter;
import com.evnotra.forum.utils.ResponseUtils;
import com.evnotra.forum.utils.account.AvatarUrl;
import com.evnotra.forum.utils.cache.CachePreferences;
import com.evnotra.forum.views.ScrollingTextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群列表
 * 
 *
 */
public class MainGroupAdapter extends BaseAdapter {

	private final String TAG = "MainGroupAdapter";

	/**
	 * May be null after the constructor or setGroups; getCount then reports 0 and getItem returns
	 * null.
	 */
	private ArrayList<PoGroup> groups = new ArrayList<PoGroup>();
	private LayoutInflater inflater;
	private Context context;

	public MainGroupAdapter(Context context, ArrayList<PoGroup> groups) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.groups = groups;
	}

	/**
	 * Fills every holder view for one group. The header image and the six avatars load through
	 * Picasso with fallback drawables.
	 */
	public void bindGroup(MainGroupViewHolder view, PoGroup item) {
		String fimg = item.getFimg();
		CustomPicasso.getPicasso(AppContext.getInstance())
			.load(CustomPicasso.getImageUrlOrDefault(fimg))
			.placeholder(R.drawable.items_mygroup_head)
			.error(R.drawable.items_mygroup_head)
			.into(view.headImage);

		view.fnameText.setText(item.getFname());

		// 加入6个头像
		JSONArray members = item.getMember();
		// Six avatar slots. Members past the sixth are still parsed but dropped; with 8 members,
		// for example, only the first six fill slots. Slots with no member keep their initial
		// value and go through getImageUrlOrDefault like the others.
		String imgs[] = { "", "", "", "", "", "" };
		if (members != null) {
			for (int j = 0; j < members.length(); j++) {
				String imgUrl = null;
				try {
					JSONObject object = members.getJSONObject(j);
					// Prepending "" turns the id into a String before AvatarUrl builds the avatar
					// address.
					String uid = "" + ResponseUtils.getString(object, "id");
					imgUrl = AvatarUrl.getUrl(uid, true);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (j < 6)
					imgs[j] = imgUrl;
			}
		}
		// Slots 0 to 5 map in order onto smallImage1 to smallImage6.
		CustomPicasso.getPicasso(AppContext.getInstance())
			.load(CustomPicasso.getImageUrlOrDefault(imgs[0]))
			.placeholder(R.drawable.post_item_head)
			.error(R.drawable.post_item_head)
			.into(view.smallImage1);
		CustomPicasso.getPicasso(AppContext.getInstance()).
			load(CustomPicasso.getImageUrlOrDefault(imgs[1]))
			.placeholder(R.drawable.post_item_head)
			.error(R.drawable.post_item_head)
			.into(view.smallImage2);
		CustomPicasso.getPicasso(AppContext.getInstance())
			.load(CustomPicasso.getImageUrlOrDefault(imgs[2]))
			.placeholder(R.drawable.post_item_head)
			.error(R.drawable.post_item_head)
			.into(view.smallImage3);
		CustomPicasso.getPicasso(AppContext.getInstance())
			.load(CustomPicasso.getImageUrlOrDefault(imgs[3]))
			.placeholder(R.drawable.post_item_head)
			.error(R.drawable.post_item_head)
			.into(view.smallImage4);
		CustomPicasso.getPicasso(AppContext.getInstance())
			.load(CustomPicasso.getImageUrlOrDefault(imgs[4]))
			.placeholder(R.drawable.post_item_head)
			.error(R.drawable.post_item_head)
			.into(view.smallImage5);
		CustomPicasso.getPicasso(AppContext.getInstance())
			.load(CustomPicasso.getImageUrlOrDefault(imgs[5]))
			.placeholder(R.drawable.post_item_head)
			.error(R.drawable.post_item_head)
			.into(view.smallImage6);

		// Stays false when the group has no latest post, which hides the badge.
		boolean hasUpdate = false;
		PoGroupLateLy lately = item.getGroupLaterLy();
		if (lately != null) {
			String dataline = lately.getDateline();
			view.dateText.setText(DateFormatter.formatDate(dataline));

			view.subjectText.setText(item.getGroupLaterLy().getSubject());
			// The badge carries the latest post's fid as its tag.
			view.updateBadge.setTag(lately.getFid());
			
			String fid = String.valueOf(lately.getFid());
			// Compares the post's dateline with the time cached for this fid.
			hasUpdate = DateFormatter.isUpdated(dataline, CachePreferences.getFidTime(context, fid));
		} else {
			// Clears the text so a recycled row does not keep an earlier group's date and subject.
			view.dateText.setText("");
			view.subjectText.setText("");
		}
		
		if (hasUpdate) {
			view.updateBadge.setVisibility(View.VISIBLE);
		} else {
			view.updateBadge.setVisibility(View.GONE);
		}
	}

	/**
	 * Replaces the reference without notifying; the owner must call notifyDataSetChanged.
	 */
	public void setGroups(ArrayList<PoGroup> groups) {
		this.groups = groups;
	}

	@Override
	public int getCount() {
		return groups == null ? 0 : groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups == null ? null : groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams") 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PoGroup item = null;
		// If the list is null or the position is out of range, item stays null and binding is
		// skipped.
		try {
			item = groups.get(position);
		} catch (Exception e) {
		}

		MainGroupViewHolder view = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_main_group, parent,
					false);
			view = new MainGroupViewHolder();
			view.headImage = (ImageView) convertView.findViewById(R.id.iv_group_head); // 群头像
			view.fnameText = (TextView) convertView.findViewById(R.id.tv_fname); // fname
			view.updateBadge = (RelativeLayout) convertView.findViewById(R.id.iv_isupdate); // 更新标记
			view.dateText = (TextView) convertView.findViewById(R.id.tv_date); // 日期
			view.subjectText = (ScrollingTextView) convertView.findViewById(R.id.tv_subject); // 标题
			view.smallImage1 = (ImageView) convertView.findViewById(R.id.iv_small_1); // 小图1
			view.smallImage2 = (ImageView) convertView.findViewById(R.id.iv_small_2); // 小图2
			view.smallImage3 = (ImageView) convertView.findViewById(R.id.iv_small_3); // 小图3
			view.smallImage4 = (ImageView) convertView.findViewById(R.id.iv_small_4); // 小图4
			view.smallImage5 = (ImageView) convertView.findViewById(R.id.iv_small_5); // 小图5
			view.smallImage6 = (ImageView) convertView.findViewById(R.id.iv_small_6); // 小图6
			convertView.setTag(view);
		} else {
			view = (MainGroupViewHolder) convertView.getTag();
		}

		if (item != null && convertView != null) {
			bindGroup(view,item);
		}
		return convertView;
	}

	class MainGroupViewHolder {
		ImageView headImage; // 头像
		TextView fnameText; // 板块
		RelativeLayout updateBadge; // 有更新
		TextView dateText; // 时间
		ScrollingTextView subjectText; // 标题
		ImageView smallImage1; // 小图1
		ImageView smallImage2; // 小图2
		ImageView smallImage3; // 小图3
		ImageView smallImage4; // 小图4
		ImageView smallImage5; // 小图5
		ImageView smallImage6; // 小图6
	}
}
