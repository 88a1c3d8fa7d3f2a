/*
 * Click listener that opens GroupDetailsActivity for a forum section. It reads the section id and
 * name from a post or a favorite once, when it is built, and passes them as the "intentFid" and
 * "title" extras.
 */
package com.evnotra.forum.adapters;

import android.content.Intent;
import android.view.View;

import com.evnotra.forum.activitys.GroupDetailsActivity;
import com.evnotra.forum.po.MyFavorite;
import com.evnotra.forum.po.MyPost;

/**
 * 点击版块名：打开该小组（GroupDetailsActivity 的 intentFid 与 title）
 */
class ForumNameClickListener implements View.OnClickListener {

	private final int fid;
	private final String name;

	ForumNameClickListener(MyPostAdapter adapter, MyPost post) {
		// A post without an fname object falls back to its own fid and gets an empty name.
		this.fid = post.fname != null ? post.fname.fid : post.fid;
		this.name = post.fname != null ? post.fname.name : "";
	}

	ForumNameClickListener(MyFavAdapter adapter, MyFavorite favorite) {
		// A favorite without fname gets id 0 and an empty name.
		this.fid = favorite.fname != null ? favorite.fname.fid : 0;
		this.name = favorite.fname != null ? favorite.fname.name : "";
	}

	@Override
	public void onClick(View v) {
		// Uses the clicked view's context, so the listener holds no activity of its own.
		Intent intent = new Intent(v.getContext(), GroupDetailsActivity.class);
		intent.putExtra("intentFid", fid);
		intent.putExtra("title", name);
		v.getContext().startActivity(intent);
	}
}
