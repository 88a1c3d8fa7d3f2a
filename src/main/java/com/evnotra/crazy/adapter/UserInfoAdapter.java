/*
 * Shows the user's own posts, choosing per item between an empty placeholder and a post row. Post
 * rows reuse a vHolder whose views ButterKnife binds. Each bind sets the title with status icons,
 * the image and excerpt (both hidden for hidden posts), a forum label that opens that forum's post
 * list, the view count, and a row click that opens the post. Image size is computed once from the
 * screen width, and loaded bitmaps are scaled to the view's measured size.
 */
package com.evnotra.crazy.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evnotra.crazy.R;
import com.evnotra.crazy.communitys.CommunityPostListActivity;
import com.evnotra.crazy.entity.MyPost;
import com.evnotra.crazy.https.ImageLoader;
import com.evnotra.crazy.utils.DensityUtil;
import com.evnotra.crazy.utils.MoneyUtil;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.StatisticsUtil;
import com.evnotra.crazy.utils.BitmapUtil;
import com.evnotra.crazy.utils.IntentUtil;
import com.evnotra.crazy.views.RatioImageView;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.util.List;

/**
 * 我的帖子
 */
public class UserInfoAdapter extends AbsListAdapter<MyPost> {

	public UserInfoAdapter(Context context, List<MyPost> listData) {
		super(context, listData);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyPost post = listData.get(position);
		// Empty-post placeholders are inflated fresh and never recycled, so a convertView handed
		// in here may be a placeholder view with no holder tag; getPostView then inflates a new
		// row.
		if (post.isEmptyPost()) {
			return layoutInflater.inflate(R.layout.userinfo_empty, parent, false);
		}
		return getPostView(position, convertView, parent);
	}

	private View getPostView(int position, View convertView, ViewGroup parent) {
		final vHolder holder;
		final MyPost post = listData.get(position);
		if (convertView == null || !(convertView.getTag() instanceof vHolder)) {
			convertView = LayoutInflater.from(context).inflate(R.layout.l_usercenter_post_item, parent, false);
			holder = new vHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (vHolder) convertView.getTag();
		}
		setTitle(holder.postTitle, post);
		// Hidden posts show only the title, forum label and view count, and their image and
		// excerpt are left unfilled.
		if (post.isHiddenPost()) {
			holder.rivPic.setVisibility(View.GONE);
			holder.postSubTitle.setVisibility(View.GONE);
		} else {
			setImageView(holder.rivPic, post.img);
			holder.postSubTitle.setText(post.message);
			holder.postSubTitle.setVisibility(TextUtils.isEmpty(post.message) ? View.GONE : View.VISIBLE);
		}
		// The forum label is hidden when its name is empty. Its click opens the post list for this
		// post's fid.
		holder.tvFid.setText(ListUtils.decode(post.fname.name));
		holder.tvFid.setVisibility(TextUtils.isEmpty(post.fname.name) ? View.GONE : View.VISIBLE);
		holder.tvFid.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				StatisticsUtil.onEvent("社区V4", "个人页", "版块标签");
				CommunityPostListActivity.launch(context, post.fid);
			}
		});
		holder.tvViewCount.setText(MoneyUtil.formatCount(post.views));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				IntentUtil.openPostDetail(context,post.tid);
			}
		});
		return convertView;
	}

	private void setImageView(final ImageView imageView, String url) {
		if (TextUtils.isEmpty(url)) {
			imageView.setVisibility(View.GONE);
		} else {
			imageView.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().load(url)
					.placeholder(R.drawable.home_img_entrancedefault)
					.error(R.drawable.home_img_entrancedefault)
					.processor(new BitmapProcessor() {
						@Override
						public Bitmap process(Bitmap bitmap) {
							// The loaded bitmap is scaled to the view's current pixel size. When
							// the bitmap is null or the view has not been laid out yet (zero width
							// or height), the processor returns null instead.
							return bitmap == null || imageView.getWidth() <= 0 || imageView.getHeight() <= 0 ? null : BitmapUtil.scale(bitmap, imageView.getWidth(), imageView.getHeight(), true);
						}
					})
					.into(imageView);
		}
	}

	/**
	 * Builds the title as a span string. Each applicable status icon is appended before the
	 * subject in the order digest, checking status, hidden. A post that is both digest and hidden
	 * shows two icons and then the text. An empty subject hides the title.
	 */
	private void setTitle(TextView title, MyPost post) {
		if (TextUtils.isEmpty(post.subject)) {
			title.setVisibility(View.GONE);
		} else {
			title.setVisibility(View.VISIBLE);
			SpannableStringBuilder ssb = new SpannableStringBuilder();
			if (post.isDigest()) {
				ssb.append(MoneyUtil.buildTagText(" ", ContextCompat.getDrawable(context, R.drawable.home_icon_feed_essence), true));
			}
			if (post.isInCheckingStatus()) {
				ssb.append(MoneyUtil.buildTagText(" ", ContextCompat.getDrawable(context, R.drawable.psn_img_notreviewed), true));
			}
			if (post.isHiddenPost()) {
				ssb.append(MoneyUtil.buildTagText(" ", ContextCompat.getDrawable(context, R.drawable.psn_icon_posthided), true));
			}
			ssb.append(post.subject);
			title.setText(ssb);
		}
	}

	protected static class vHolder {
		/**
		 * These fields are static, so the size is computed once and shared by every holder; zero
		 * means not yet computed.
		 */
		private static int imageWidth = 0;
		private static int imageHeight = 0;
		@BindView(R.id.post_title)
		TextView postTitle;
		@BindView(R.id.riv_pic)
		RatioImageView rivPic;
		@BindView(R.id.post_sub_title)
		TextView postSubTitle;
		@BindView(R.id.tv_fid)
		TextView tvFid;
		@BindView(R.id.tv_view_count)
		TextView tvViewCount;

		vHolder(View view) {
			ButterKnife.bind(this, view);
			// Runs after binding, because it needs rivPic to be assigned.
			updateImageSize(view.getContext());
		}

		private void updateImageSize(Context context) {
			if (imageWidth == 0) {
				// Width is the screen width minus 24dp, and height keeps a 720:300 ratio. For
				// example, a 1080px screen at density 3 gives 1080 - 72 = 1008 wide and 1008 * 300
				// / 720 = 420 high.
				imageWidth = DensityUtil.getScreenWidth(context) - DensityUtil.dip2px(context, 24.0f);
				imageHeight = imageWidth * 300 / 720;
			}
			ViewGroup.LayoutParams layoutParams = rivPic.getLayoutParams();
			layoutParams.width = imageWidth;
			layoutParams.height = imageHeight;
			rivPic.setLayoutParams(layoutParams);
		}
	}
}
