/*
 * Backs the community post list with three row kinds: sticky posts at the top, an optional essence
 * block, and normal posts. Sticky rows are the first stickPostNum entries of cpts, counted by
 * displayorder > 0, so the list must arrive with them at its head. When setEssencePost reports at
 * least two essence posts, one essence row is inserted right after the sticky rows and every later
 * position maps to cpts at position minus one. getCount, getItem, getItemViewType,
 * getNormalPostView and isDividerVisiable all follow this shift. Taps log a statistics event and
 * open the post detail, and normal rows also mark the post as read through SPUtil.
 */
package com.evnotra.crazy.communitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.entity.EssencePost;
import com.evnotra.crazy.https.ImageLoader;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.DensityUtil;
import com.evnotra.crazy.utils.IntentUtil;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.MoneyUtil;
import com.evnotra.crazy.utils.SPUtil;
import com.evnotra.crazy.utils.StatisticsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * list页面适配器
 */
public class CommunityPostAdapter extends BaseAdapter {
	public static final String TAG = "CommunityPostAdapter";

	/**
	 * Shared with the caller, not copied; after the caller changes it, setStickPostNum has to run
	 * again before the list is refreshed, or sticky positions go stale.
	 */
	List<CommunityThreadListParcelable> cpts; // 帖子数据源
	private int stickPostNum = 0; // 置顶帖子数量
	Context context;
	
	/**
	 * False when the screen width is 480 px or less; only used to choose the prefix of sticky
	 * titles.
	 */
	boolean isXhdpi = true;
	
	private static final int TYPE_NORMAL = 0;
	private static final int TYPE_TOP = 1;
	private static final int TYPE_ESSENCE = 2;
	
	private LayoutInflater layoutInflater;
	private String mTitle = "";
	private boolean hasEssencePost = false;
	/**
	 * Total essence count shown in the block; this value, not the list size, decides
	 * hasEssencePost.
	 */
	private int essencePostCount = 0;
	private ArrayList<EssencePost> essencePostList; 
	
	SPUtil spfUtil;

	public CommunityPostAdapter(Context context,
			List<CommunityThreadListParcelable> posts, String title) {
		this.cpts = posts;
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);

		setStickPostNum(posts);
		// The context must be an Activity because of this cast.
		if (DensityUtil.getScreenSize((Activity) context).x <= 480)
			this.isXhdpi = false;
		else
			isXhdpi = true;

		this.mTitle = title;
		spfUtil = new SPUtil(context);
		essencePostList = new ArrayList<EssencePost>();
	}

	public int getStickPostNum() {
		return stickPostNum;
	}

	/**
	 * 计算置顶贴子数量
	 */
	public void setStickPostNum(List<CommunityThreadListParcelable> posts) {
		// Reset before counting so a second call with a new list does not add to the old total.
		stickPostNum = 0;
		for (CommunityThreadListParcelable cp : posts) {
			if (cp.getDisplayorder() > 0)
				stickPostNum++;
		}
	}

	@Override
	public int getCount() {
		// One row is added for the essence block only when there are posts: 3 sticky posts among
		// 10 with the block gives 11 rows.
		int size = cpts.size();
		if(this.hasEssencePost) {
			if(size > 0) 
				size++;
		}
		return size;
	}

	@Override
	public Object getItem(int position) {
		// With the block, positions below stickPostNum map directly, the block position itself
		// returns null, and later positions step back one: in the 3-sticky example position 4
		// returns cpts[3].
		if(hasEssencePost) {
			if(position < stickPostNum) {
				return ListUtils.get(cpts, position);
			}else if (position > stickPostNum){
				return ListUtils.get(cpts, position-1);
			}
		}else {
			return ListUtils.get(cpts, position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		if(hasEssencePost) {
			if(position < stickPostNum) {
				return TYPE_TOP;
			}else if(position == stickPostNum) {
				return TYPE_ESSENCE;
			}
		}else {
			if(position < stickPostNum){
				return TYPE_TOP;
			}
		}
		return TYPE_NORMAL;
	}
	
	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		int viewType = getItemViewType(position);
		if(viewType == TYPE_NORMAL)
			return getNormalPostView(position, convertView, parent);
		else if(viewType == TYPE_TOP) 
			return getTopPostView(position, convertView, parent);
		else 
			return getEssencePostView(convertView, parent);
	}

	private View getNormalPostView(final int position, View convertView,final ViewGroup parent) {
		NormalPostViewHolder normalPostViewHolder;
		if ((convertView == null)) {
			normalPostViewHolder = new NormalPostViewHolder();

			convertView = layoutInflater.inflate(R.layout.community_listview_item, parent, false);

			normalPostViewHolder.title = (TextView) convertView.findViewById(R.id.community_listview_item_title);
			normalPostViewHolder.author = (TextView) convertView.findViewById(R.id.community_listeview_item_who);
			normalPostViewHolder.time = (TextView) convertView.findViewById(R.id.community_listeview_item_time);
			normalPostViewHolder.lookTimes = (TextView) convertView.findViewById(R.id.community_listview_item_looktimes); // 浏览数.
			normalPostViewHolder.feedback = (TextView) convertView.findViewById(R.id.community_listview_item_feedback); // 回复数.
			normalPostViewHolder.icon = (ImageView) convertView.findViewById(R.id.community_listview_item_icon);

			normalPostViewHolder.havePic = (ImageView) convertView.findViewById(R.id.iv_havepic);
			normalPostViewHolder.essence = (ImageView) convertView.findViewById(R.id.iv_essence);
			normalPostViewHolder.divider = (ImageView) convertView.findViewById(R.id.iv_divider);
			convertView.setTag(normalPostViewHolder);
		} else {
			normalPostViewHolder = (NormalPostViewHolder) convertView.getTag();
		}
		
		// Normal rows all follow the block whenever it exists, so subtracting one reaches the post
		// index.
		int newPosition = hasEssencePost ? (position - 1) : position;
		normalPostViewHolder.divider.setVisibility(isDividerVisiable(position) ? View.VISIBLE : View.GONE);

		final CommunityThreadListParcelable post = cpts.get(newPosition);
		normalPostViewHolder.title.setText(" " + post.getSubject());
		// Read state is keyed by tid as a string; the color is set in both branches because a
		// recycled row keeps its previous color.
		if (spfUtil.isPostReaded(post.getTid() + "") ) {
			normalPostViewHolder.title.setTextColor(context.getResources().getColor(R.color.post_list_subject_readed));
		}else {
			normalPostViewHolder.title.setTextColor(context.getResources().getColor(R.color.post_list_subject_not_read));
		}
		
		if (post.getDigest() > 0)
			normalPostViewHolder.essence.setVisibility(View.VISIBLE);
		else
			normalPostViewHolder.essence.setVisibility(View.GONE);
		if (post.getAttachment() == 2)
			normalPostViewHolder.havePic.setVisibility(View.VISIBLE);
		else
			normalPostViewHolder.havePic.setVisibility(View.GONE);

		normalPostViewHolder.author.setText(post.getAuthor());
		normalPostViewHolder.time.setText(DateUtil .formatDate(post.timestamp));
		normalPostViewHolder.lookTimes.setText(MoneyUtil.formatNumber(post.getViews())); 
		normalPostViewHolder.feedback.setText(MoneyUtil.formatNumber(post.getReplies())); 

		int specialThreadIcon;
		// Bit 0x4 of status takes priority over special; otherwise special 1, 3 and 4 pick their
		// labels and any other value falls back to the placeholder image.
		if ((post.getStatus() & 0x4) == 4)
			specialThreadIcon = R.drawable.community_lable_qianglou;
		else {
			switch (post.getSpecial()) {
			case 1:
				specialThreadIcon = R.drawable.community_lable_toupiao;
				break;
			case 3:
				specialThreadIcon = R.drawable.community_lable_xuanshang;
				break;
			case 4:
				specialThreadIcon = R.drawable.community_lable_huodong;
				break;
			default:
				specialThreadIcon = R.drawable.community_zhanweitu;
				break;
			}
		}
		normalPostViewHolder.icon.setImageResource(specialThreadIcon);

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StatisticsUtil.onEvent("社区", "帖子列表页", MoneyUtil.truncate(mTitle) + "-帖子标题");
				
				
				// This local shadows the mTitle field; the row is recolored at once because
				// recording the read in SPUtil alone changes nothing on screen until the next
				// getView.
				TextView mTitle = (TextView) v.findViewById(R.id.community_listview_item_title);
				mTitle.setTextColor(context.getResources().getColor(R.color.post_list_subject_readed));
				spfUtil.addReadedPost(post.getTid()+"");
				IntentUtil.openPostDetail(context, post.getTid());
			}
		});
		return convertView;
	}

	private boolean isDividerVisiable(int position) {
		// All four cases hide the divider on the first normal row, at stickPostNum plus one when
		// the block exists: with 2 sticky posts and the block, position 3 has no divider; with no
		// sticky posts and no block, position 0.
		if(stickPostNum > 0 && hasEssencePost && position == (stickPostNum+1) || stickPostNum > 0 && !hasEssencePost && position == stickPostNum || hasEssencePost && stickPostNum == 0 && position == 1 || !hasEssencePost && stickPostNum == 0 && position == 0) {
			return false;
		}
		return true;
	}

	public final class NormalPostViewHolder {
		TextView title;
		TextView author;
		TextView time;
		TextView lookTimes;
		TextView feedback;
		ImageView icon;
		ImageView havePic;
		ImageView essence;
		ImageView divider;
	}

	private View getTopPostView(final int position, View convertView,final ViewGroup parent) {

		TopPostViewHolder TopPostViewHolder;
		if (convertView == null) {
			TopPostViewHolder = new TopPostViewHolder();
			convertView = layoutInflater.inflate(R.layout.community_list_stick,parent, false);
			TopPostViewHolder.text = (TextView) convertView.findViewById(R.id.community_list_stick_text);
			TopPostViewHolder.driver = convertView.findViewById(R.id.community_list_driver);

			TopPostViewHolder.essenceIcon = (ImageView) convertView.findViewById(R.id.iv_essence);
			TopPostViewHolder.havePicIcon = (ImageView) convertView.findViewById(R.id.iv_havepic);
			TopPostViewHolder.splitter = convertView.findViewById(R.id.v_splite);
			convertView.setTag(TopPostViewHolder);
		} else {
			TopPostViewHolder = (TopPostViewHolder) convertView.getTag();
		}

		TopPostViewHolder.driver.setVisibility(View.GONE);
		// The splitter under the last sticky row is hidden only when no essence block follows it.
		TopPostViewHolder.splitter.setVisibility((position == (stickPostNum-1) && !hasEssencePost) ? View.GONE : View.VISIBLE);

		String space = isXhdpi ? "" : "";
		// Sticky rows come first, so the position indexes cpts directly.
		final CommunityThreadListParcelable cp = cpts.get(position);
		// Titles without digest get two leading spaces; digest titles get the space prefix and
		// show the essence icon.
		String text = (cp.getDigest() > 0 ? space : "  ") + cp.getSubject();
		if (cp.getDigest() > 0)
			TopPostViewHolder.essenceIcon.setVisibility(View.VISIBLE);
		else
			TopPostViewHolder.essenceIcon.setVisibility(View.GONE);
		if (cp.getAttachment() == 2)
			
			TopPostViewHolder.havePicIcon.setVisibility(View.VISIBLE);
		else
			TopPostViewHolder.havePicIcon.setVisibility(View.GONE);
	
		TopPostViewHolder.text.setText(text);
		TopPostViewHolder.text.setTextColor(context.getResources().getColor(R.color.community_c3));

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The event label holds the truncated list title and the 1-based row number.
				StatisticsUtil.onEvent("社区", "帖子列表页", "[" + MoneyUtil.truncate(mTitle) + "][" + (position + 1) + "]");
				IntentUtil.openPostDetail(context, cp.getTid());
			}
		});

		return convertView;
	}

	public final class TopPostViewHolder {
		TextView text;
		View driver;
		ImageView essenceIcon;
		ImageView havePicIcon;
		View splitter;
	}
	
	private View getEssencePostView(View convertView,final ViewGroup parent) {
		if(convertView == null) {
			convertView = layoutInflater.inflate(R.layout.l_postlist_essence, parent, false);
		}
		TextView tv_all1 = (TextView)convertView.findViewById(R.id.tv_all1);
		// The label's count comes from essencePostCount, not from the list size.
		tv_all1.setText(MoneyUtil.buildColoredText(Color.parseColor("#FF6186"), "全部\n精华\n", Color.parseColor("#999999"), essencePostCount+"篇"));
		tv_all1.setGravity(Gravity.CENTER);
		tv_all1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, AllEssencePostListActivity.class);
				// The full essence list opens for the fid of the first post in cpts.
				intent.putExtra("extra_data", cpts.get(0).fid);
				context.startActivity(intent);
			}
		});
		
		View rl_post_view1 = convertView.findViewById(R.id.rl_post_1);
		// The block shows the first two entries of essencePostList.
		setPostToView(essencePostList.get(0), rl_post_view1);
		
		View rl_post_view2 = convertView.findViewById(R.id.rl_post_2);
		setPostToView(essencePostList.get(1), rl_post_view2);

		return convertView;
	}

	private void setPostToView(final EssencePost post1, View rl_post_view1) {
		ImageView civ_headimg = (ImageView)rl_post_view1.findViewById(R.id.civ_headimg);
		// The default user icon is shown while the picture loads and when loading fails.
		ImageLoader.getInstance().load(post1.pic).placeholder(R.drawable.icon_default_paper_user).error(R.drawable.icon_default_paper_user).into(civ_headimg);
		
		TextView tv_title = (TextView)rl_post_view1.findViewById(R.id.tv_title);
		tv_title.setText(post1.subject);
		
		TextView tv_author = (TextView)rl_post_view1.findViewById(R.id.tv_author);
		tv_author.setText(post1.author);
		
		TextView tv_readcount = (TextView)rl_post_view1.findViewById(R.id.tv_readcount);
		tv_readcount.setText(MoneyUtil.formatNumber(post1.views));
		
		TextView tv_replycount = (TextView)rl_post_view1.findViewById(R.id.tv_replycount);
		tv_replycount.setText(MoneyUtil.formatNumber(post1.replies));
		
		rl_post_view1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				StatisticsUtil.onEvent("社区V2plus", "帖子列表", post1.subject);
				IntentUtil.openPostDetail(context, post1.tid);
			}
		});
		
	}

	public void setEssencePost(ArrayList<EssencePost> essencePostList,int essencePostCount) {
		// Entries are copied into the adapter's own list, so later changes to the argument do not
		// reach it.
		this.essencePostList.clear();
		this.essencePostList.addAll(essencePostList);
		this.essencePostCount = essencePostCount;
		// The block appears only for a count of two or more; the list must be refreshed by the
		// caller for the new row count to take effect.
		this.hasEssencePost = this.essencePostCount >= 2 ; 
	}
}
