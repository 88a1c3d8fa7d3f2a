/*
 * Shows science-hall articles in one list with two row layouts. The big card has the column
 * avatar, column name, counts, an optional large image, a title and HTML content; the compact row
 * has a small thumbnail, a title and counts. getItemViewType picks the layout from the item's
 * thumbnails, getView hands off to the matching builder, and each builder reuses a holder kept in
 * the row's tag. Tapping a row logs two analytics events and opens the item's jump_url. On big
 * cards, tapping the avatar or column name opens the column screen for column_id instead.
 */
package com.evnotra.crazy.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.bury.BzAgent;
import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.ScienceColumnActivity;
import com.evnotra.crazy.entity.ScienceHallEntity;
import com.evnotra.crazy.https.ImageLoader;
import com.evnotra.crazy.utils.IntentUtil;
import com.evnotra.crazy.utils.StatisticsUtil;
import com.evnotra.crazy.utils.ViewUtil;

import java.util.List;

public class ScienceHallAdapter extends AbsListAdapter<ScienceHallEntity.Item> {
	/**
	 * Type values must stay within 0 to getViewTypeCount() - 1, so the list can keep a separate
	 * recycle pool for each layout.
	 */
	private final int TYPE_BIG_PIC = 0;
	private final int TYPE_SMAll_PIC = 1;

	/**
	 * 小图样式item
	 */
	private static class ScienceHallSmallPicViewHolder {
		ImageView pic;
		TextView title;
		TextView viewCount;
		TextView shareCount;
	}

	/**
	 * 大图样式item
	 */
	private static class ScienceHallBigPicViewHolder {
		ImageView head;
		TextView userName;
		TextView viewCount;
		TextView shareCount;
		ImageView bigPic;
		TextView title;
		TextView content;
	}

	private Context mContext;

	public ScienceHallAdapter(Context context, List<ScienceHallEntity.Item> data) {
		super(context, data);
		mContext = context;
	}

	@Override
	public int getViewTypeCount() {
		// Two pools mean convertView always comes from a row of the same type. That is what makes
		// the holder casts in the two builders valid.
		return 2;
	}

	/**
	 * 当各个itemType互斥时，直接返回 0 , 1....即可
	 */
	@Override
	public int getItemViewType(int position) {
		ScienceHallEntity.Item item = listData.get(position);
		// The small layout is used only when thumb_big is empty and thumb_small is not. For
		// example, thumb_big empty with thumb_small set gives TYPE_SMAll_PIC, while both empty
		// gives TYPE_BIG_PIC, where the big image is then hidden.
		if (!TextUtils.isEmpty(item.thumb_big) || TextUtils.isEmpty(item.thumb_small)) {
			return TYPE_BIG_PIC;
		} else {
			return TYPE_SMAll_PIC;
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		final ScienceHallEntity.Item item = listData.get(position);
		View view = null;
		if (type == TYPE_BIG_PIC) {
			view = getBigPicView(item, convertView, parent);
		} else {
			view = getSmallPicView(item, convertView, parent);
		}
		return view;
	}

	/**
	 * 大图样式
	 */
	private View getBigPicView(final ScienceHallEntity.Item item, View convertView, ViewGroup parent) {

		ScienceHallBigPicViewHolder holder;
		if (convertView == null) {
			holder = new ScienceHallBigPicViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.science_hall_item, parent, false);
			holder.head = (ImageView) ViewUtil.findView(convertView, R.id.ivHead);
			holder.userName = (TextView) ViewUtil.findView(convertView, R.id.tv_user_name);
			holder.viewCount = (TextView) ViewUtil.findView(convertView, R.id.tv_view_count);
			holder.shareCount = (TextView) ViewUtil.findView(convertView, R.id.tv_share_count);
			holder.bigPic = (ImageView) ViewUtil.findView(convertView, R.id.riv_science_item);
			holder.title = (TextView) ViewUtil.findView(convertView, R.id.tv_title);
			holder.content = (TextView) ViewUtil.findView(convertView, R.id.tv_content);
			convertView.setTag(holder);
		} else {
			holder = (ScienceHallBigPicViewHolder) convertView.getTag();
		}
		// The avatar shows the default user icon both while loading and on error.
		ImageLoader.getInstance().load(item.column_pic).placeholder(R.drawable.icon_default_paper_user)
				.error(R.drawable.icon_default_paper_user).into(holder.head);
		holder.userName.setText(item.column_title);
		holder.viewCount.setText(String.valueOf(item.view_count));
		holder.shareCount.setText(String.valueOf(item.share_count));

		// Visibility is set in both branches because a recycled card may carry the previous item's
		// state.
		if (!TextUtils.isEmpty(item.thumb_big)) {
			holder.bigPic.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().load(item.thumb_big).into(holder.bigPic);
		} else {
			holder.bigPic.setVisibility(View.GONE);
		}

		holder.title.setText(item.title);
		// content is parsed as HTML, so its markup is rendered rather than shown as literal text.
		holder.content.setText(Html.fromHtml(item.content));

		// The head and name listeners both route to the column screen. Because these child views
		// consume their own clicks, tapping them does not fire the row's jump_url listener.
		holder.head.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				intentToScienceColumnActivity(item);
			}
		});

		holder.userName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				intentToScienceColumnActivity(item);
			}
		});

		// Listeners are set on every bind and replace the previous item's, so each click acts on
		// the item currently shown.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StatisticsUtil.onEventBBSV4("医生有话说详情点击");
				BzAgent.track(context,"医生有话说内容");
				IntentUtil.openUrl(mContext, item.jump_url);
			}
		});

		return convertView;
	}

	/**
	 * 小图样式
	 */
	private View getSmallPicView(final ScienceHallEntity.Item item, View convertView, ViewGroup parent) {
		ScienceHallSmallPicViewHolder holder;
		if (convertView == null) {
			holder = new ScienceHallSmallPicViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.column_article_item, parent, false);
			holder.pic = (ImageView) ViewUtil.findView(convertView, R.id.iv_pic);
			holder.title = (TextView) ViewUtil.findView(convertView, R.id.tv_title);
			holder.viewCount = (TextView) ViewUtil.findView(convertView, R.id.tv_view_count);
			holder.shareCount = (TextView) ViewUtil.findView(convertView, R.id.tv_share_count);
			convertView.setTag(holder);
		} else {
			holder = (ScienceHallSmallPicViewHolder) convertView.getTag();
		}

		// This row always loads thumb_small, which getItemViewType guarantees is non-empty for the
		// small layout.
		ImageLoader.getInstance().load(item.thumb_small).placeholder(R.drawable.icon_default_paper_user)
				.error(R.drawable.icon_default_paper_user).into(holder.pic);
		holder.title.setText(item.title);
		holder.viewCount.setText(String.valueOf(item.view_count));
		holder.shareCount.setText(String.valueOf(item.share_count));

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BzAgent.track(context,"医生有话说内容");
				StatisticsUtil.onEventBBSV4("医生有话说详情点击");
				IntentUtil.openUrl(mContext, item.jump_url);
			}
		});
		return convertView;
	}

	/**
	 * Logs the entry event, then starts ScienceColumnActivity with column_id passed under the
	 * "extra_data" key.
	 */
	private void intentToScienceColumnActivity(ScienceHallEntity.Item item) {
		StatisticsUtil.onEvent("首页V3", "科学大讲堂入口", "医院专栏");
		Intent intent = new Intent(mContext, ScienceColumnActivity.class);
		intent.putExtra("extra_data", item.column_id);
		mContext.startActivity(intent);
	}
}
