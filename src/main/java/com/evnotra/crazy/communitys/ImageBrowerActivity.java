/*
 * Full-screen image pager that takes image URLs or local paths, a start index, a delete flag, an
 * optional post and a thread id from the launching intent. Pages are built and released by the
 * inner ImageViewCreator, and the shared mPosition follows the selected page so the "n / total"
 * title and the delete button act on the visible image. Every exit (back key, back button, delete)
 * returns the possibly shortened list with result code 100. When a post is supplied, long-pressing
 * a loaded image opens ImageOptionDialog, which either saves the bitmap to the album or shares the
 * post through ShareSDK.
 */
package com.evnotra.crazy.communitys;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.onekeyshare.ShareCrazy;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.BaseFragmentActivity;
import com.evnotra.crazy.entity.PoPost;
import com.evnotra.crazy.entity.PoPostData;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.utils.AvatarUtil;
import com.evnotra.crazy.utils.LogUtil;
import com.evnotra.crazy.utils.StatisticsUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ImageBrowerActivity extends BaseFragmentActivity {
	private ViewPager mPager = null;
	private CommonPagerAdapter<String> mAdapter = null;
	private List<String> mPicList = null;
	/**
	 * Index of the visible page: starts from "extra_data_2", is updated by onPageSelected and
	 * picks the entry that delete removes.
	 */
	private int mPosition;
	private boolean isDel = false;

	/** 标识是否展示长按后的选项菜单 */
	private boolean showOptionDialog = false;
	/**
	 * Post whose subject and first message contents feed share(); whether it is non-null also
	 * decides if long-press options are offered.
	 */
	private PoPost mPoPost;
	/**
	 * Thread id used only to build the shared link; defaults to 0 when absent.
	 */
	private int mTid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_imagebrower);
		if (null != getIntent()) {
			mPicList = getIntent().getStringArrayListExtra("extra_data");
			mPosition = getIntent().getIntExtra("extra_data_2", 0);
			isDel = getIntent().getBooleanExtra("extra_boolean", false);
			mPoPost = (PoPost) getIntent().getSerializableExtra("extra_data_3");
			mTid = getIntent().getIntExtra("extra_data_4", 0);
			// Options need a post because sharing reads its subject and messages.
			showOptionDialog = (mPoPost != null);
		}
		initUI();
	}

	@Override
	public void initUI() {
		setTopBar();
		mPager = (ViewPager) ViewUtil.findView(this, R.id.viewpager);
		mAdapter = new CommonPagerAdapter<String>(getLayoutInflater(), new ImageViewCreator());
		mPager.setAdapter(mAdapter);
		// 这里有可能是一个空对象
		if (null != mPicList && mPicList.size() > 0) {
			// Example: start index 0 with 3 images gives the title "1 / 3".
			setTopBarTitle((mPosition + 1) + " / " + mPicList.size());
			mAdapter.updateData(mPicList);
			mAdapter.notifyDataSetChanged();
		}
		// 删除按钮
		Button btnDel = (Button) findViewById(R.id.btn_title_right);
		btnDel.setVisibility(isDel ? View.VISIBLE : View.GONE);
		btnDel.setBackgroundResource(R.drawable.btn_delete_bg);
		btnDel.setText("");
		// Runs after the adapter received the list, since ViewPager cannot select a page while the
		// adapter has no items.
		mPager.setCurrentItem(mPosition);
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Keeps mPosition in step so the delete button removes the image currently shown.
				mPosition = position;
				setTopBarTitle((mPosition + 1) + " / " + mPicList.size());
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finishActivity();
			break;
		case R.id.btn_title_right:
			// Removes only the visible entry and closes at once; deleting on page 2 of 3 removes
			// index 1 and returns a list of 2.
			if (mPicList.size() >= 1) {
				mPicList.remove(mPosition);
				finishActivity();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		finishActivity();
	}

	private void finishActivity() {
		Intent intent = new Intent();
		// The cast holds because getStringArrayListExtra yields an ArrayList; code 100 is returned
		// for every exit, so the caller always gets the list back, changed or not.
		intent.putStringArrayListExtra("extra_data", (ArrayList<String>) mPicList);
		setResult(100, intent);
		finish();
	}

	/**
	 * 弹出选项菜单：保存，分享等
	 */
	protected void showOptionDialog(final Bitmap bitmap) {
		ImageOptionDialog dialog = new ImageOptionDialog(this, R.style.SyncDialogFullScreen);
		dialog.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the save view is matched by id; any other forwarded click, i.e. the share
				// view, leads to share().
				if(v.getId() == R.id.tv_save){
					StatisticsUtil.onEvent("社区V2plus", "帖子详情", "图片-保存");
					saveImgToAlbum(bitmap);
				}else{
					StatisticsUtil.onEvent("社区V2plus", "帖子详情", "图片-分享");
					share();
				}
			}
		});
		dialog.show();
	}

	/**
	 * 长页分享
	 * 
	 */
	private void share() {
		if (mPoPost == null) {
			showToast(R.string.share_no_content);
			return;
		}

		try {
			String imgStr = null;
			String content = null;
			// Reads only the first data entry; the loop keeps the first "img" content as the share
			// image and the first "text" content as the body, skipping messages with an empty
			// type.
			List<PoPostData.PostMessage> listMessage = mPoPost.data.get(0).message;
			for (PoPostData.PostMessage message : listMessage) {
				if (!TextUtils.isEmpty(message.type)) {
					if (TextUtils.isEmpty(imgStr) && "img".equals(message.type)) {
						imgStr = message.content;
					}
					if (TextUtils.isEmpty(content) && "text".equals(message.type)) {
						content = message.content;
					}
				}
			}

			if (TextUtils.isEmpty(content)) {
				content = "";
			}
			// Builds "【subject】body" capped by SINA_MAX_LEGTH: a subject over the cap is cut to
			// cap-5 chars plus "..." and the body is dropped; otherwise the body is cut to
			// cap-len(subject)-5 chars plus "..." only when it exceeds cap-len(subject). Example:
			// a 20-char subject leaves cap-20 chars for the body.
			StringBuffer sb = new StringBuffer();
			sb.append("【");
			if (mPoPost.subject.length() > CommunityPostDetailActivity.SINA_MAX_LEGTH) {
				sb.append(mPoPost.subject.subSequence(0, CommunityPostDetailActivity.SINA_MAX_LEGTH - 5) + "...");
				sb.append("】");
			} else {
				sb.append(mPoPost.subject);
				sb.append("】");
				// Always true here, because an empty content was replaced with "" above.
				if (null != content) {
					sb.append(content.length() > CommunityPostDetailActivity.SINA_MAX_LEGTH - mPoPost.subject.length() ? content.substring(0, CommunityPostDetailActivity.SINA_MAX_LEGTH - mPoPost.subject.length() - 5) + "..." : content);
				}
			}

			// A fixed image URL is used when the post has no "img" message; the link is the forum
			// base plus e.g. "thread-42-1-1.html" for tid 42.
			ShareCrazy.showShareDialog(
					getContext(),
					mPoPost.subject,
					sb.toString(),
					imgStr == null ? "http://images.example/image/cms/2014/03/12/f5ab2a6298f242bfc4fc4ac0ae098fa7718234.jpg" : imgStr,
					ApiUrls.FORUM_BASE_URL + "thread-" + mTid + "-1-1.html", new ShareContentCustomizeCallback() {

						@Override
						public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
							// Starts with the WeChat label, so a platform matching none of the
							// branches is reported under it.
							String eventName = getResources().getString(R.string.share_plat_wechat);
							if (Wechat.NAME.equals(platform.getName())) {
								eventName = getResources().getString(R.string.share_plat_wechat);
							} else if (WechatMoments.NAME.equals(platform.getName())) {
								eventName = getResources().getString(R.string.share_plat_wechatmoments);
							} else if (SinaWeibo.NAME.equals(platform.getName())) {
								eventName = getResources().getString(R.string.share_plat_sinaweibo);
							} else if (QZone.NAME.equals(platform.getName())) {
								eventName = getResources().getString(R.string.share_plat_qzone);
							}
							MobclickAgent.onEvent(getContext(), eventName);
						}
					}, "帖子");
		} catch (Exception e) {
			// Any failure while assembling the share, such as an empty data list, is only logged
			// and no dialog appears.
			Log.e("test", "share is error. ==> " + e.toString());
		}
	}

	/**
	 * 选项菜单对话框
	 */
	class ImageOptionDialog extends Dialog {
		/**
		 * Receives the clicked view itself, letting the caller tell save from share by id.
		 */
		private View.OnClickListener clickListener;

		public ImageOptionDialog(Context context, int theme) {
			super(context, theme);
			setContentView(R.layout.l_imagebrower_dialog);
			bindButtons();
		}

		private void bindButtons() {
			findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The dialog closes before the callback runs, so the callback never sees it
					// still showing.
					dismiss();
					if (clickListener != null) clickListener.onClick(v);
				}
			});
			findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dismiss();
					if (clickListener != null) clickListener.onClick(v);
				}
			});
		}

		public void setClickListener(View.OnClickListener clickListener) {
			this.clickListener = clickListener;
		}
	}

	/**
	 * 将图片保存至相册
	 */
	private void saveImgToAlbum(Bitmap bitmap) {
		// Name uses seconds, so two saves in the same second get the same file name; an empty
		// returned path is treated as failure.
		String imgPath = AvatarUtil.saveBitmapToAlbum(this, bitmap, "Crazy_" + System.currentTimeMillis() / 1000 + ".png");
		if (TextUtils.isEmpty(imgPath)) {
			showToast("导出失败!请确保程序有足够权限!");
		} else {
			showToast("已成功导出到相册!");
		}
	}

	public class ImageViewCreator implements IViewCreator<String> {

		public View onCreateView(LayoutInflater inflater, int position, String url) {
			// Inflated with a null root; the view is attached to the pager elsewhere, and image
			// loading is left to onUpdateView.
			View view = inflater.inflate(R.layout.image_detail_fragment, null);
			return view;
		}

		public void onUpdateView(View view, final int position, final String url) {
			ImageView imageView = (ImageView) ViewUtil.findView(view, R.id.imageView);
			// 长按触发长页操作选项
			if (showOptionDialog) {
				imageView.setOnLongClickListener(new View.OnLongClickListener() {
					public boolean onLongClick(View v) {
						ImageView imageView = (ImageView) v;
						// Before loading finishes the drawable is null and nothing happens; both
						// paths return false, so the long-press is not consumed.
						BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
						if (null == drawable) {
							return false;
						}
						Bitmap bitmap = drawable.getBitmap();
						ImageBrowerActivity.this.showOptionDialog(bitmap);
						return false;
					}
				});
			}
			final ProgressBar progressBar = (ProgressBar) ViewUtil.findView(view, R.id.pb);
			// 使用 universal-image-loader 类库进行加载
			DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(false).bitmapConfig(Bitmap.Config.RGB_565).build();
			imageLoader.displayImage(!url.contains("http") ? "file://" + url : url, imageView, options, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
					progressBar.setVisibility(View.GONE);
				}
			});
		}

		public void onReleaseView(View view, String data) {
			LogUtil.log("test", "recycle");
			ImageView imageView = (ImageView) ViewUtil.findView(view, R.id.imageView);
			BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
			if (null != drawable) {
				Bitmap bitmap = drawable.getBitmap();
				// The isRecycled check prevents recycling the same bitmap twice when a page is
				// released again.
				if (null != bitmap && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Umeng session tracking, paired with onResume below.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
