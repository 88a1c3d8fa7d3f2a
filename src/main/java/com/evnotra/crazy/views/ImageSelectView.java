/*
 * A vertical form widget that lets the user collect up to maxNum image paths in a grid inside a
 * collapsible Ovulation_Panel, opened and closed by a header button that also shows a count badge.
 * The list mThumbIds is shared with ImageAdapter and, while isHasExtraImg is true, ends with two
 * drawable ids as strings (album, then camera) that act as tool cells. Photos arrive through
 * onActivityResult or addImage/addImages and are inserted before those tool cells, after which
 * needRemoveImg and needAddToolImg keep the photo count within maxNum. When isPicLimit is on, a
 * stored permission flag, refreshed from ApiUrls.POST_IMAGE_LIMIT, decides whether images may be
 * added at all.
 */
package com.evnotra.crazy.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evnotra.crazy.R;
import com.evnotra.crazy.adapter.AbsListAdapter;
import com.evnotra.crazy.fragments.dialog.CommonDialogFragment;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.ImageLoader;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.utils.DensityUtil;
import com.evnotra.crazy.utils.ImageSelectHelper;
import com.evnotra.crazy.utils.IntentUtil;
import com.evnotra.crazy.utils.JsonUtils;
import com.evnotra.crazy.utils.LogUtil;
import com.evnotra.crazy.utils.NetworkUtil;
import com.evnotra.crazy.utils.SPUtil;
import com.evnotra.crazy.utils.StatisticsUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.readystatesoftware.viewbadger.BadgeView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * 自定义的图片选择控件
 * 请在{@link Activity}中调用
 * <ul>
 * <li>{@link #onActivityResult(int, int, Intent)}</li>
 * <li>{@link #updateLimitData()}</li>
 * <li>{@link #reflashUI()}</li>
 * </ul>
 */
public class ImageSelectView extends LinearLayout implements View.OnClickListener, Ovulation_Panel.OnPanelListener {
	private final static String TAG = ImageSelectView.class.getSimpleName();
	private static final int MAX_IMGS = 6;
	private final String UPGRADE_INSTRUCTIONS = "http://bbs.community.example/thread-37874208-1-1.html";
	private Context mContext;
	private ImageAdapter mImageAdapter;
	private Ovulation_Panel topPanel;
	private GridView brainheroall;
	private BadgeView badge;
	private View btn_select_img;
	private View mView = null, mHeaderView = null;
	private FrameLayout f_head_container;
	/**
	 * Photo paths or URLs in display order; while isHasExtraImg is true the last two entries are
	 * the album and camera drawable ids, so every index calculation below subtracts 2 for them.
	 */
	private List<String> mThumbIds = new ArrayList<String>();
	/**
	 * True exactly when the two tool entries sit at the end of mThumbIds; every add or remove of
	 * those entries must update this flag along with the list.
	 */
	private boolean isHasExtraImg = false;
	private SPUtil spfUtil;
	private ImageSelectHelper mImageSelectHelper;
	protected com.evnotra.crazy.https.ImageLoader imageLoader = null;
	private Ovulation_Panel.OnPanelListener mOnPanelListener;
	private OnPhotoOrCamaraClickListener mOnPhotoOrCamaraClickListener;
	private OnImgSelectBtnClickListener mOnImgSelectClickListener;
	/**
	 * Only isPicLimit gets the initializer; isFirstGetLimit stays false until initData reads it
	 * from SPUtil.
	 */
	private boolean isFirstGetLimit,isPicLimit = true;
	/**
	 * Maximum number of real photos; the tool cells are added only below this count and removed on
	 * reaching it.
	 */
	int maxNum = 5 ;

	/**
	 * Field initializers such as mThumbIds and handler have already run when the constructor body
	 * starts, so initData can hand both to the adapter; in the layout editor all setup is skipped.
	 */
	public ImageSelectView(Context context) {
		super(context);
		if (!isInEditMode()) {
			initData(context);
			initUI(context);
		}
	}

	public ImageSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!isInEditMode()) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.ImageSelectView);
			// Attribute index 0 of the ImageSelectView styleable turns the permission check on or
			// off, defaulting to on.
			isPicLimit = typedArray.getBoolean(0, true);
			typedArray.recycle();

			initData(context);
			initUI(context);
		}
	}

	/**
	 * The context must be a FragmentActivity, because the cast here and the dialog in
	 * showCommonDialog both depend on it.
	 */
	private void initData(Context context) {
		this.mContext = context;
		spfUtil = new SPUtil(mContext);
		this.isFirstGetLimit = spfUtil.isFirstGetLimit();
		mImageSelectHelper = new ImageSelectHelper((FragmentActivity) context);
		mImageAdapter = new ImageAdapter(context, mThumbIds, this.handler);
		imageLoader = com.evnotra.crazy.https.ImageLoader.getInstance();
		// With the check enabled, permission data is fetched in the background only on the first
		// run, as recorded in SPUtil.
		if (isPicLimit) {
			needLoadLimit();
		}
	}

	private void initUI(Context context) {
		this.setOrientation(LinearLayout.VERTICAL);
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflating with this as the root attaches the layout to this view directly, so mView is
		// this widget itself.
		mView = inflater.inflate(R.layout.l_image_select, this);
		mHeaderView = inflater.inflate(R.layout.l_image_select_head, null);
		f_head_container = (FrameLayout) ViewUtil.findView(mView, R.id.f_head_container);
		f_head_container.addView(mHeaderView);
		initHead(context);
		topPanel = (Ovulation_Panel) ViewUtil.findView(mView, R.id.topPanel);
		topPanel.setOnPanelListener(ImageSelectView.this);
		brainheroall = (GridView) ViewUtil.findView(mView, R.id.brainheroall);
		brainheroall.setAdapter(mImageAdapter);
		brainheroall.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// With tool cells present, the last position is the camera cell and the one before
				// it is the album cell; a listener returning true handles the click itself and the
				// helper is skipped.
				if ((mThumbIds.size() - 1 == position) && isHasExtraImg) {// 打开摄像头
					boolean isCallBack = false;
					if (mOnPhotoOrCamaraClickListener != null) {
						isCallBack = mOnPhotoOrCamaraClickListener
								.onCamaraClick();
					}

					if (!isCallBack) {
						mImageSelectHelper.takePhoto();
					}
					
				} else if (((mThumbIds.size() - 2) == position)
						&& isHasExtraImg) {// 打开选取照片
					// Picking is limited to maxNum, the overall photo cap, not to the slots still
					// free.
					boolean isCallBack = false;
					if (mOnPhotoOrCamaraClickListener != null) {
						isCallBack = mOnPhotoOrCamaraClickListener
								.onPhotoClick();
					}

					if (!isCallBack) {
						mImageSelectHelper.pickPhotos(maxNum);
					}

				}
			}
		});

		// Starts with an empty list, so the two tool cells are appended and the grid shows only
		// album and camera.
		needAddToolImg();
	}

	/**
	 * 初始化头部
	 * 
	 * @param context
	 */
	private void initHead(Context context) {

		// The badge is attached to this button, so it must exist in whatever header view is
		// current; setCustomView reruns this method on a new header.
		btn_select_img = ViewUtil.findView(mHeaderView, R.id.btn_select_img, this);
		badge = new BadgeView(context, btn_select_img);
		// Scales the badge to 70% and shifts it 5dp right and 5dp up from the top-right corner.
		badge.setScaleX(0.7f);// 确保在各个手机上都有很好的显示比例
		badge.setScaleY(0.7f);
		badge.setTranslationX(DensityUtil.dip2px(context, 5f));
		badge.setTranslationY(DensityUtil.dip2px(context, -5f));
		badge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);

		if (btn_select_img == null) {
			throw new NullPointerException("自定义头部view中必须包含id为btn_select_img的控件");
		}

	}

	/**
	 * 若是第一次获取权限数据,请在后台更新数据
	 */
	private void needLoadLimit() {
		// Later fetches happen only through needDoLimit or updateLimitData.
		if (isFirstGetLimit) {
			loadLimitData();
		}
	}

	/**
	 * 更新权限数据
	 */
	private void loadLimitData() {
		// The request runs through RequestTask; results come back to onSuccess, and errors are
		// absorbed because onError returns true.
		if (isPicLimit) {
			RequestTask requestTask = new RequestTask(null);
			requestTask.execute(mContext, new RequestCallback() {

				@Override
				public String requestHttp() {
					return HttpClient.getInstance(mContext).doGet(ApiUrls.POST_IMAGE_LIMIT, null);
				}

				@Override
				public void onSuccess(String result) {
					try {
						if (!TextUtils.isEmpty(result)) {

							// Any parse failure, such as a missing "postimg" or "grouptitle" key,
							// falls into the catch below and is only logged.
							JSONObject dataJson = JsonUtils.getDataObject(result);

							// 更新数据，若第一次下载了权限数据，则不需要再下载了
							boolean isPostImg = dataJson.getBoolean("postimg");
							spfUtil.setPostImageLimit(isPostImg);
							// Once any successful reply is stored, needLoadLimit will not fetch
							// again on later constructions.
							if (isFirstGetLimit) {
								spfUtil.setFirstGetLimit(false);
							}

							// When posting images is not allowed, existing photos and tool cells
							// are dropped, the badge is hidden, the panel is closed, and the
							// dialog names the user's group. A positive reply does not open the
							// panel, so the user has to tap the button again.
							if (!isPostImg) {

								mThumbIds.clear();
								isHasExtraImg = false;
								mImageAdapter.notifyDataSetChanged();
								setBadgeNum();
								topPanel.setOpen(false, false);
								// 弹出dialog提示权限升级
								String message = dataJson
										.getString("grouptitle");
								showCommonDialog(message);
							}
						}
					} catch (Exception e) {
						LogUtil.log("ImageSelectView", e.getMessage());
					}
				}

				@Override
				public boolean onError(int errorCode, String msg) {
					return true;
				}
			});
		}
	}

	/**
	 * 前台同步处理权限（若无权限，则提示是否升级）
	 */
	private void needDoLimit() {
		// The server is asked again only while the stored flag is false; a true flag opens the
		// panel without any request.
		if (!spfUtil.isPostImageLimit()) {
			loadLimitData();
		} else {
			topPanel.setOpen(true, false);
		}
	}

	/**
	 * 展示等级权限不足的提示dialog
	 * 
	 * @param message
	 */
	private void showCommonDialog(String message) {

		// The left button only closes the dialog; the right one logs a statistics event and opens
		// the upgrade page in UPGRADE_INSTRUCTIONS.
		CommonDialogFragment commonDialogFragment = new CommonDialogFragment();
		commonDialogFragment
				.setTitle("快去加油升级吧")
				.setMessage(
						message + "暂不可插入图片哦，快去" + "加油升级吧")
				.setLeftButtonText("我知道了")
				.setLeftTextColorRes(R.color.common_title_color)
				.setRightButtonText("立即升级")
				.setOnDialogButtonClickListener(
						new CommonDialogFragment.onDialogButtonClickListener() {

							@Override
							public void onButtonClick(
									CommonDialogFragment commonDialogFragment,
									boolean isLeftBtn) {
								// 跳转到升级说明页面
								if (!isLeftBtn) {
									StatisticsUtil.onEvent("社区V4","发回帖","升级方法");
									IntentUtil.openUrl(mContext,
											UPGRADE_INSTRUCTIONS);
								}
							}
						});
		commonDialogFragment.show(
				((FragmentActivity) mContext).getSupportFragmentManager(),
				"upgrade_dialogFragment");
	}

	/**
	 * 在每次用户点击添加图片后调用该方法 重新刷新要显示的图片
	 */
	public void reflashUI() {
		// Allowed or unchecked: the tool cells are restored if there is room. Otherwise the list
		// is emptied and the panel closed, so a user without permission sees nothing to pick from.
		if (spfUtil.isPostImageLimit() || !isPicLimit) {
			needAddToolImg();
		} else {

			mThumbIds.clear();
			isHasExtraImg = false;
			mImageAdapter.notifyDataSetChanged();
			topPanel.setOpen(false, false);
		}

		setBadgeNum();
	}

	/**
	 * 隐藏mHeadView,即：id==null的那个布局,请在InitUI之后，并且在setCustomView()之前调用
	 */
	public void hiddenHeadView() {
		// The divider lines above and below are hidden with the header, so no empty separators
		// remain.
		f_head_container.setVisibility(View.GONE);

		ViewUtil.findView(mView, R.id.v_line_above).setVisibility(View.GONE);
		ViewUtil.findView(mView, R.id.v_line_below).setVisibility(View.GONE);
	}

	/**
	 * 设置自定义视图,请在{@link #initUI(Context)}之后调用
	 * <p>mHeadView为默认显示图片选择的view,XML布局参照{@link R.layout#l_image_select_head}
	 * </p>
	 * <p>
	 * 自定义的view中必须包含id为{@code btn_select_img}的控件，并且请在{@link #initHead(Context)}
	 * 之后,点击{@code btn_select_img}必须调用{@link #panelRequestFocus()}方法
	 * </p>
	 * 
	 * @param mHeadView
	 *            :自定义头部的view
	 */
	public void setCustomView(View mHeadView) {
		// Replaces the header and rebinds btn_select_img and a new badge to the new view; the old
		// badge is not carried over, so its count shows again only after the next setBadgeNum.
		f_head_container.removeAllViews();
		f_head_container.addView(mHeadView);
		this.mHeaderView = mHeadView;
		initHead(mContext);
	}

	public OnImgSelectBtnClickListener getOnImgSelectClickListener() {
		return mOnImgSelectClickListener;
	}


	public void setOnImgSelectClickListener(OnImgSelectBtnClickListener onClickListener) {
		this.mOnImgSelectClickListener = onClickListener;
	}

	public interface OnImgSelectBtnClickListener {

		void onClick(View view);
	}

	/**
	 * 打开图片选择框
	 */
	public void openPanel() {
		// Both openPanel and hidePanel act only when the state would change, so repeated calls do
		// nothing.
		if (topPanel != null && !topPanel.isOpen()) {
			topPanel.setOpen(true, false);
		}
	}

	/**
	 * 隐藏图片选择框
	 */
	public void hidePanel() {
		if (topPanel != null && topPanel.isOpen()) {
			topPanel.setOpen(false, false);
		}
	}

	/**
	 * 更改{@link #topPanel}状态，并请求获得焦点
	 */
	public void panelRequestFocus() {
		// Toggles the panel, so two calls in a row leave it where it started.
		topPanel.setOpen(!topPanel.isOpen(), false);
		topPanel.requestFocus();
	}

	/**
	 * 清除{@link #mThumbIds}数据
	 */
	public void clearThumbIds() {
		// Does not notify the adapter or update the badge; follow with reflashUI or addImages for
		// the grid to change.
		mThumbIds.clear();
		isHasExtraImg = false;
	}

	/**
	 * 是否有额外的图片（工具图片）
	 * 
	 * @return
	 */
	public boolean isHasExtraImg() {
		return isHasExtraImg;
	}

	/**
	 * 设置是否有额外的图片（工具图片）
	 */
	public void setHasExtraImg(boolean isHasExtraImg) {
		this.isHasExtraImg = isHasExtraImg;
	}

	/**
	 * 获取实际的图片数量
	 * 
	 * @return
	 */
	public int getThumbIdsCount() {
		// Example: three photos plus the two tool cells gives a size of 5, and 5 - 2 = 3.
		int count = mThumbIds.size();
		if (isHasExtraImg) {
			count -= 2;
		}
		return count;
	}

	public List<String> getThumbIds() {
		if (isHasExtraImg) {

			// Strips the tool cells from the shared list and returns that list itself, so the grid
			// loses its album and camera cells until needAddToolImg or reflashUI runs again.
			mThumbIds.remove(mThumbIds.size() - 1);// 清除掉拍摄图片
			mThumbIds.remove(mThumbIds.size() - 1);// 清除掉图片图片
			isHasExtraImg = false;
		}

		return mThumbIds;
	}

	/**
	 * 添加图片，默认判断会权限
	 * 
	 * @param path
	 */
	public void addImage(String path) {
		// Does nothing while permission is checked and not granted. The single add may reach
		// maxNum, in which case needRemoveImg drops the tool cells.
		if (spfUtil.isPostImageLimit() || !isPicLimit) {
			addOneImg(path);
			needRemoveImg();
			setBadgeNum();
			mImageAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * 添加图片集合,相当于替换
	 * 
	 * @param paths
	 */
	public void addImages(@Nullable List<String> paths) {

		// A null or empty list leaves the current images untouched instead of clearing them.
		if (paths != null && paths.size() != 0) {

			if (spfUtil.isPostImageLimit() || !isPicLimit) {
				mThumbIds.clear();
				isHasExtraImg = false;

				// Blank entries after trimming are skipped; since the tool cells were just
				// removed, each path is appended at the end.
				for (String str : paths) {
					if (!TextUtils.isEmpty(str.trim())) {
						addOneImg(str);
					}
				}
				needAddToolImg();
				setBadgeNum();
				mImageAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 添加图片集合
	 * 
	 * @param paths
	 */
	public void addImages(@Nullable String[] paths) {
		if (paths != null) {
			addImages(Arrays.asList(paths));
		}
	}

	/**
	 * 添加一张图片到{@link #mThumbIds}中
	 * 
	 * @param path
	 */
	private void addOneImg(String path) {
		// Example: [a, album, camera] with b added at index 3 - 2 = 1 gives [a, b, album, camera],
		// so the tool cells stay last.
		if (isHasExtraImg) {
			mThumbIds.add(mThumbIds.size() - 2, path);
		} else {
			mThumbIds.add(path);
		}
	}

	/**
	 * 更新权限数据
	 */
	public void updateLimitData() {
		loadLimitData();
	}

	/**
	 * 根据{@link #mThumbIds}数量设置是否需要添加工具图片（选取照片、拍摄）
	 */
	public void needAddToolImg() {
		// Example with maxNum 5: four photos give size 4 <= 4, so the tools are added; five photos
		// do not get them.
		if (!isHasExtraImg && mThumbIds.size() <= maxNum - 1) {
			// 工具图片的drawable资源id：选取照片、拍摄
			mThumbIds.add(String.valueOf(R.drawable.img_select_tool_album));
			mThumbIds.add(String.valueOf(R.drawable.img_select_tool_camera));
			isHasExtraImg = true;
			mImageAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 根据情况设置是否需要移除图片(当数量达到{@link #maxNum}的时候，移除工具图片)
	 * 
	 * @return boolean 是否移除
	 */
	private boolean needRemoveImg() {
		// Example with maxNum 5: [p1..p5, album, camera] has size 7 >= 7, so both tool cells are
		// removed and five photos remain; the method returns true.
		if (mThumbIds.size() >= maxNum + 2 && isHasExtraImg) {
			mThumbIds.remove(mThumbIds.size() - 1);// 清除掉拍摄图片
			mThumbIds.remove(mThumbIds.size() - 1);// 清除掉图片图片
			isHasExtraImg = false;
			mImageAdapter.notifyDataSetChanged();
		} else if (mThumbIds.size() >= maxNum && !isHasExtraImg) {
			// Without tool cells, anything past index maxNum - 1 is cut off, so the list never
			// holds more than maxNum photos; a list of exactly maxNum also counts as trimmed.
			mThumbIds.subList(maxNum, mThumbIds.size()).clear();// 移除多余的图片
		} else {
			return false;
		}
		return true;
	}

	/**
	 * 根据{@link #mThumbIds}数量设置显示 图片选择 的badge
	 */
	public void setBadgeNum() {
		// With tool cells, one photo already gives size 3 and shows "1"; without them, one or two
		// photos leave the size at or below 2 and the badge hidden.
		if (mThumbIds.size() > 2) {// >2的情况下，表明有选择图片
			String num;
			if (isHasExtraImg) {// 获取实际图片数量
				num = "" + (mThumbIds.size() - 2);
			} else {
				num = "" + mThumbIds.size();
			}

			badge.setText(num);
			badge.show();
		} else {
			badge.hide();
		}

	}

	/**
	 * 在{@link Activity#onActivityResult(int, int, Intent)}中调用
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		String filePath = "";// 图片路径
		// Each branch below updates the list, and setBadgeNum at the end refreshes the count,
		// except in the empty camera result, which returns early after a toast.
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			// 拍摄回来
			case ImageSelectHelper.REQUEST_CAMERA:
				// The helper turns the camera result into a file path; an empty path means the
				// photo could not be read.
				filePath = mImageSelectHelper.handleResult(requestCode,
						resultCode, data);
				if (TextUtils.isEmpty(filePath)) {
					showToast(R.string.edit_image_err);
					return;
				}

				addOneImg(filePath);
				needRemoveImg();
				mImageAdapter.notifyDataSetChanged();
				LogUtil.log(TAG, "mThumbIds.sz = " + mThumbIds.size());
				break;
			// Reads a path list from the "extra_data" extra and adds the paths one by one,
			// stopping at the first add that reaches maxNum; any remaining paths are dropped.
			case 3021:
				if (data != null) {
					Bundle bundle = data.getExtras();
					ArrayList<String> paths = bundle
							.getStringArrayList("extra_data");
					if (paths!= null && paths.size() > 0) {
						for (String imgPathsString : paths) {
							addOneImg(imgPathsString);
							boolean removed = needRemoveImg();
							if (removed) {
								break;
							}
						}
						mImageAdapter.notifyDataSetChanged();
					}
				}
				break;
			}
		} else if (resultCode == 100) {
			LogUtil.log(TAG, "delete");
			// Result code 100 returns the whole list in "extra_data", which replaces the current
			// photos; the tool cells come back only if the count is below maxNum.
			mThumbIds.clear();
			isHasExtraImg = false;
			mThumbIds.addAll(data.getStringArrayListExtra("extra_data"));
			if (mThumbIds.size() <= maxNum - 1) {
				needAddToolImg();
			}
			mImageAdapter.notifyDataSetChanged();
		}
		setBadgeNum();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The external click listener runs first, then the panel toggles. Opening with the limit
		// enabled goes through needDoLimit, which may show the upgrade dialog instead.
		case R.id.btn_select_img:
			if (mOnImgSelectClickListener != null) {
				mOnImgSelectClickListener.onClick(v);
			}

			// 如果此时是隐藏状态
			if (!topPanel.isOpen()) {
				if (isPicLimit) {
					needDoLimit();
				} else {
					topPanel.setOpen(true, false);
				}
			} else {// 如果是打开状态
				topPanel.setOpen(false, false);
			}
			break;

		}

	}

	@Override
	public void onPanelClosed(Ovulation_Panel panel) {
		if (mOnPanelListener != null) {
			mOnPanelListener.onPanelClosed(panel);
		}
		// 切换按钮效果
		btn_select_img.setBackgroundResource(R.drawable.community_btn_post_image_normal);
	}

	/**
	 * On every open the tool cells are restored if there is room and the button shows its pressed
	 * background; NetworkUtil then checks the network with this view and the context.
	 */
	@Override
	public void onPanelOpened(Ovulation_Panel panel) {
		// 当打开第二层照片界面时，需要重新添加添加照片的图标
		needAddToolImg();

		if (mOnPanelListener != null) {
			mOnPanelListener.onPanelClosed(panel);
		}
		// 切换按钮效果
		btn_select_img.setBackgroundResource(R.drawable.community_btn_post_image_pressed);
		
		// 进入选择图片窗口的时候，进行网络检查
		NetworkUtil.checkNetwork(this, mContext);
	}

	/**
	 * Delete requests from the adapter arrive here as what 10, with arg1 holding the grid position
	 * of the photo to remove.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 10:
				int index = msg.arg1;
				// The range check skips a stale position that no longer exists after an earlier
				// removal.
				if (index < mThumbIds.size()) {
					mThumbIds.remove(index);
				}
				// Example with maxNum 5: deleting one of five photos leaves 4, so the album and
				// camera cells return.
				if (mThumbIds.size() == maxNum - 1)
					needAddToolImg();
				mImageAdapter.notifyDataSetChanged();
				setBadgeNum();
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 自定义的GridView适配器
	 * 
	 */
	private class ImageAdapter extends AbsListAdapter<String> {
		/**
		 * The handler passed in by initData; delete buttons post their removal requests to it
		 * instead of editing the list themselves.
		 */
		private Handler handler;

		public ImageAdapter(Context mContext, List<String> listView,
                            Handler handler) {
			super(mContext, listView);
			this.handler = handler;
		}

		public class ViewHolder {
			RatioImageView photoView;
			Button deleteBtn;
		}

		@Override
		public View getView(final int position, View convertView,
                            ViewGroup parent) {
			final ViewHolder viewHolder;
			// Recycled rows reuse the ViewHolder stored in their tag instead of looking up the two
			// child views again.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.community_sendpost_photo_new_item,
						parent, false);

				viewHolder.photoView = (RatioImageView) convertView
						.findViewById(R.id.community_sendpost_photo_item_1);
				viewHolder.deleteBtn = (Button) convertView
						.findViewById(R.id.community_sendpost_photo_item_2);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			if ((position == (listData.size() - 1) || position == (listData
					.size() - 2)) && isHasExtraImg) {
				imageLoader.displayImage(
						"drawable://" + Integer.parseInt(listData.get(position)),
						viewHolder.photoView);
				viewHolder.deleteBtn.setVisibility(View.GONE);
			} else {
				String ism = listData.get(position);
				viewHolder.photoView
						.setImageResource(R.drawable.home_img_entrancedefault);
				// Any path containing "http" loads as a remote URL through ImageLoader.load;
				// anything else is treated as a local file path. The default image is set first so
				// a recycled row does not show the previous photo.
				if (ism.contains("http")) {
					ImageLoader.getInstance()
							.load(ism)
							.into(viewHolder.photoView);
				} else {
					imageLoader.displayImage("file://" + listData.get(position),
							viewHolder.photoView);
				}

				viewHolder.deleteBtn.setVisibility(View.VISIBLE);
				viewHolder.deleteBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The position is fixed when the row is bound; the handler checks it
						// against the current list size before removing.
						Message msg = handler.obtainMessage(10);
						msg.arg1 = position;
						msg.sendToTarget();
					}
				});
			}

			// The camera and album cells refuse to act once mThumbIds holds more than 6 entries, a
			// check on the raw list size that counts the two tool cells. Tapping a real photo
			// strips the tool cells first, so the browser gets only photo paths.
			viewHolder.photoView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					if ((position == (listData.size() - 1))
							&& isHasExtraImg) {
						if (mThumbIds.size() > 6) {
							Toast.makeText(mContext, "只能发表6张图片哦～",
									Toast.LENGTH_SHORT).show();
						} else {
							// 打开摄像头
							mImageSelectHelper.takePhoto();
						}
					} else if (position == (listData.size() - 2)
							&& isHasExtraImg) {
						if (mThumbIds.size() > 6) {
							Toast.makeText(mContext, "只能发表6张图片哦～",
									Toast.LENGTH_SHORT).show();
						} else {
							// 打开选取照片
							mImageSelectHelper.pickPhotos(maxNum);
						}

					} else {

						if (isHasExtraImg) {
							listData.remove(mThumbIds.size() - 1);
							listData.remove(mThumbIds.size() - 1);
							isHasExtraImg = false;
							notifyDataSetChanged();
						}
						// 点击图片预览
						IntentUtil
								.startImageBrowser((Activity) mContext,
										mThumbIds, listData.get(position),true);
					}
				}
			});
			LogUtil.log(TAG, "Picasso.show = " + listData.get(position));
			return convertView;
		}
	}

	public OnPhotoOrCamaraClickListener getOnPhotoOrCamaraClickListener() {
		return mOnPhotoOrCamaraClickListener;
	}

	/** 点击拍摄或者选取照片的监听器 */
	public interface OnPhotoOrCamaraClickListener {
		boolean onPhotoClick();

		boolean onCamaraClick();
	}

	public void setOnPhotoOrCamaraClickListener(
			OnPhotoOrCamaraClickListener onPhotoOrCamaraClickListener) {
		this.mOnPhotoOrCamaraClickListener = onPhotoOrCamaraClickListener;
	}

	/**
	 * Changing the cap does not trim or refill the current list; the new value applies from the
	 * next add, delete or needAddToolImg call.
	 */
	public void setMaxNum(int num) {
		this.maxNum = num;
	}

	public int getMaxNum() {
		return this.maxNum;
	}

	private void showToast(String msg) {
		Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
	}

	private void showToast(int msgId) {
		Toast.makeText(mContext, msgId, Toast.LENGTH_SHORT).show();
	}
}
