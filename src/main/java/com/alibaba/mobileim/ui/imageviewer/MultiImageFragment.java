/*
 * Shows every image message of one conversation in a swipeable full-screen pager, with one
 * ImageDetailFragment per message. onCreate checks external storage and the conversation manager.
 * onCreateView builds the pager, then asks the conversation's message loader for all image
 * messages. The callback replaces mImageMsgList, picks the start page and calls init to refresh
 * the counter and pager position. Page changes and single taps from the child fragments update the
 * shared current image id, the page counter and the title bar visibility, and closing goes through
 * finish, which asks a FragmentListener host to remove this fragment.
 */
package com.alibaba.mobileim.ui.imageviewer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.WXAPI;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationManager;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.gingko.model.message.Message;
import com.alibaba.mobileim.ui.chat.ImageDetailFragment;
import com.alibaba.mobileim.ui.common.BaseFragment;
import com.alibaba.mobileim.ui.common.FragmentListener;
import com.alibaba.mobileim.utility.ResourceLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 多图查看界面类
 * 
 */
public class MultiImageFragment extends BaseFragment implements ImageDetailFragment.OnImageFragmentListener, ViewPager.OnPageChangeListener{
	private static final String TAG = "MultiImageFragment";
	/**显示多图页码控件*/
	private TextView mTxtImagePage;
	/**底层viewpager，用于加载大图*/
	private ViewPager mPager;
	/**当前页码*/
	private int mCurrentPage = 0;
	/**消息适配器*/
	private ImagePagerAdapter mAdapter;
	/**Fragment列表*/
	public static List<ImageDetailFragment> mImageFragmentInstanceList;
	/**ImageDetailFragment消息加载错误列表*/
	public static Map<Long, Boolean> mFailImageMap;
	/**当前Activity上下文*/
	private Context mContext;
	/**显示多图页码的控件视图*/
	private View mImagePageLayout;
	
	/**
	 * Key in the saved-state Bundle whose boolean decides whether the page counter and shadow bars
	 * are shown on restore; a missing key means shown.
	 */
	private static final String TITLE_VISIBLE = "title_visible";
	/**消息会话Id*/
	public static final String CONVERSATION_ID = "conversation_id";
	/**当前消息*/
	public static final String CURRENT_MESSAGE = "current_message";
	
	public static final int ACTIVITY_REQUEST_CODE = 24;

	/**
	 * 图片消息列表
	 */
	protected List<YWMessage> mImageMsgList = new ArrayList<YWMessage>();
	/**
	 * Holds the index found by the last scan in loadImageMessage and is copied into mCurrentPage;
	 * it keeps its old value when no message matches, so a reload without a match returns to the
	 * previous index.
	 */
	private int currentPage = 0;//遍历mImageMsgList时用
	//图片标题阴影效果控件
	private View mImageTitleShadowLayout;
	//高清图片加载器
	private HighDefinitionImageLoader mHighDefinitionImageLoader;

	/**默认图片*/
	private ImageView mDefaultImageView;
	
	/**
	 * Returns a bare instance; the caller must still set arguments holding CONVERSATION_ID, and
	 * optionally CURRENT_MESSAGE, because loadImageMessage reads them through getArguments.
	 */
	public static MultiImageFragment newInstance() {
		MultiImageFragment f = new MultiImageFragment();
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		//如果SDcard不存在
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			// Without mounted external storage the viewer shows a toast and asks the host to
			// remove it.
			Toast.makeText(
					mContext,
					ResourceLoader.getIdByName(getActivity(), "string", "aliwx_insert_sdcard"),
					Toast.LENGTH_SHORT).show();
			finish();
        } else{
        	//如果imagefragment列表为空，则重新创建
        	if(mImageFragmentInstanceList == null){
        		// The static list and failure map are created once and then shared by every
        		// instance of this class; while non-null they are only cleared, never recreated.
        		mImageFragmentInstanceList = new ArrayList<ImageDetailFragment>();
        	} 
        	if(mFailImageMap == null){
        		mFailImageMap = new HashMap<Long, Boolean>();
        	}
			YWConversationManager conversationManager = WXAPI
					.getInstance().getConversationManager();
			// A missing conversation manager means messages cannot be loaded, so the viewer
			// closes; loadImageMessage checks this again and returns quietly.
			if (conversationManager == null) {
				finish();
			}
        }
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		int resId = ResourceLoader.getIdByName(getActivity(), "layout", "aliwx_multi_image_player");
		View v = inflater.inflate(resId, container, false);
		mDefaultImageView = (ImageView) v.findViewById(ResourceLoader.getIdByName(mContext, "id", "image_detail_default_view"));
		mTxtImagePage = (TextView) v.findViewById(ResourceLoader.getIdByName(mContext, "id", "multi_image_textview"));
		mAdapter = new ImagePagerAdapter(getChildFragmentManager());
		mPager = (ViewPager) v.findViewById(ResourceLoader.getIdByName(mContext, "id", "multi_image_viewpager"));
		// The pager is forced to the full display size in pixels: API 14 and up read it through
		// getSize, older levels through the deprecated getWidth and getHeight, and existing layout
		// params are reused when present.
		if(Build.VERSION.SDK_INT  >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
        		Point outSize = new Point();
        		getActivity().getWindowManager().getDefaultDisplay().getSize(outSize);
        		ViewGroup.LayoutParams pagerParams = mPager.getLayoutParams();
    			if(pagerParams == null){
    				pagerParams = new ViewGroup.LayoutParams(outSize.x, outSize.y);
    			} else {
    				pagerParams.width = outSize.x;
    				pagerParams.height = outSize.y;
    			}
    			mPager.setLayoutParams(pagerParams);
        	} else {
        		@SuppressWarnings("deprecation")
    			int Width = getActivity().getWindowManager().getDefaultDisplay()
        					.getWidth();
                @SuppressWarnings("deprecation")
    			int Height = getActivity().getWindowManager().getDefaultDisplay()
                            .getHeight();
                ViewGroup.LayoutParams pagerParams = mPager.getLayoutParams();
                if(pagerParams == null){
                    pagerParams = new ViewGroup.LayoutParams(Width, Height);
                } else {
                    pagerParams.width = Width;
                    pagerParams.height = Height;
                }
                mPager.setLayoutParams(pagerParams);
            }
		mPager.setAdapter(mAdapter);
		// Leaves a 50-pixel gap between pages and keeps one page alive on each side, which limits
		// how many ImageDetailFragment instances exist at once.
		mPager.setPageMargin(50);
		mPager.setOffscreenPageLimit(1);
		mPager.setOnPageChangeListener(this);
		mImagePageLayout = v.findViewById(ResourceLoader.getIdByName(mContext, "id", "multi_image_textview_layout"));
		//初始化高清Image加载器
		mHighDefinitionImageLoader = HighDefinitionImageLoader.getInstance();
		mImageTitleShadowLayout = v.findViewById(ResourceLoader.getIdByName(mContext, "id", "multi_image_shadow_view_layout"));
		v.findViewById(ResourceLoader.getIdByName(mContext, "id", "title_back")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}

		});
		v.findViewById(ResourceLoader.getIdByName(mContext, "id", "aliwx_title_button")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The save button acts on the message at mCurrentPage and ignores taps before any
				// messages arrive; it forwards saveImage to the first live ImageDetailFragment
				// whose image id equals that message id.
				if(mImageMsgList.isEmpty() || mCurrentPage >= mImageMsgList.size()){
					return;
				}
				YWMessage message = mImageMsgList.get(mCurrentPage);
				List<ImageDetailFragment> instanceList = ImageDetailFragment.getInstanceList();
				if(instanceList != null){
					for(ImageDetailFragment instance : instanceList){
						if(instance.getImageId() == message.getMsgId()){
							instance.saveImage();
							return;
						}
					}
				}
			}

		});
		//初始化大图
		init();
		// init ran above with an empty list, so the counter reads 0 of 0 until the asynchronous
		// load finishes. On restore, a saved message becomes the start page; otherwise, as on a
		// first start, the failure map is cleared and the start page comes from the arguments.
		if (savedInstanceState != null) {
			final Message msg = (Message) savedInstanceState
					.getSerializable(CURRENT_MESSAGE);
			if(msg != null){
				loadImageMessage(msg);
			} else {
				//清空错误列表
				if(mFailImageMap != null){
					mFailImageMap.clear();
				}
				loadImageMessage(null);
			}
			// Title visibility defaults to shown when the saved state holds no value.
			Boolean isTitleVisible = savedInstanceState.getBoolean(TITLE_VISIBLE, true);
			if(isTitleVisible.booleanValue()){
				mImagePageLayout.setVisibility(View.VISIBLE);
				mImageTitleShadowLayout.setVisibility(View.VISIBLE);
			} else {
				mImagePageLayout.setVisibility(View.GONE);
				mImageTitleShadowLayout.setVisibility(View.GONE);
			}
		} else {
			//清空错误列表
			if(mFailImageMap != null){
				mFailImageMap.clear();
			}
			loadImageMessage(null);
		}
		return v;
	}
	
	/**
	 * 加载会话中的所有图片消息
	 * @param message 非空时作为当前显示的消息
	 */
	private void loadImageMessage(final YWMessage message) {
		WxLog.i(TAG, "enter loadImageMessage");
		// Arguments must have been set with CONVERSATION_ID before this runs.
		String conversationId = getArguments().getString(CONVERSATION_ID);
		YWConversationManager conversationManager = WXAPI
				.getInstance().getConversationManager();
		if(conversationManager == null){
			return;
		}
		YWConversation conversation = conversationManager.getConversationById(conversationId);
		if(conversation == null){
			WxLog.e(TAG, "loadImageMessage conversation is null conversationID=" + conversationId);
			return;
		}
		conversation.getMessageLoader().loadAllImageMessage(new IWxCallback(){

			@Override
			public void onSuccess(Object... result) {
				// Results arriving after the activity is gone or finishing are dropped, so no
				// detached views are touched.
				if(getActivity() != null && !getActivity().isFinishing()){
					if(result == null){
						finish();
					} else {
						// The start message comes from the arguments unless a restored message was
						// passed in. The scan matches both message id and time and keeps the last
						// match; if items 2 and 5 both matched, page 5 would be shown.
						YWMessage wxMessage = (YWMessage)getArguments().getSerializable(CURRENT_MESSAGE);
						//如果message非空，重置当前消息
						if(message != null){
							wxMessage = message;
						}
						List<YWMessage> list = (List<YWMessage>) result[0];
						if(wxMessage != null){
							int size = list.size();
							 for (int i = 0; i < size; i++) {
								YWMessage imageMsg = list.get(i);
								if (imageMsg.getMsgId() == wxMessage.getMsgId() && imageMsg.getTime() == wxMessage.getTime()) {
									currentPage = i;
								}
							}
						}
						//默认图片控件为空时不更新
						if(mDefaultImageView == null){
							WxLog.e(TAG, "loadImageMessage mDefaultImageView is null ");
							return;
						}
						mDefaultImageView.setVisibility(View.GONE);
						// The list is replaced in place rather than reassigned because the adapter
						// reads mImageMsgList directly; notifyDataSetChanged must follow before
						// init moves the pager.
						mCurrentPage = currentPage;
						//清空mImageMsgList
						mImageMsgList.clear();
						//更新消息
						mImageMsgList.addAll(list);
						//更新Adapter
						mAdapter.notifyDataSetChanged();
						//刷新页码及当前页
						init();
						
					}
				}
			}

			@Override
			public void onProgress(int progress) {
				// The placeholder image is shown while loading is in progress and is hidden again
				// on success.
				mDefaultImageView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onError(int code, String info) {
				
			}
			
		});

	}


	/**
	 * Sets the counter text from the aliwx_multi_image_brower format with the current page plus
	 * one and the total; mCurrentPage 2 with 10 messages gives the arguments 3 and 10, and an
	 * empty list gives 0 and 0. It then records the current image id for the child fragments and
	 * jumps the pager there without animation.
	 */
	private void init() {
		// 初始化当前页码
		if(mImageMsgList.isEmpty()){
			mTxtImagePage.setText(String
					.format(getResources()
							.getString(
									ResourceLoader
											.getIdByName(
													mContext,
													"string",
													"aliwx_multi_image_brower")),
							0, 0));
		} else {
			mTxtImagePage.setText(String
					.format(getResources()
							.getString(
									ResourceLoader
											.getIdByName(
													mContext,
													"string",
													"aliwx_multi_image_brower")),
							mCurrentPage + 1, mImageMsgList.size()));
		}
		if(!mImageMsgList.isEmpty()){
			ImageDetailFragment.setCurrentImageId(mImageMsgList.get(mCurrentPage).getMsgId());
		}
		mPager.setCurrentItem(mCurrentPage, false);
		mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Removal is delegated to the host activity; a host that does not implement FragmentListener
	 * gets no call, and this method then does nothing.
	 */
	private void finish(){
		FragmentActivity fragmentActivity = getActivity();
		if(fragmentActivity instanceof FragmentListener){
			FragmentListener listener =  (FragmentListener) fragmentActivity;
			listener.removeMultiImageFragment();
		}
	}

	
	@Override
	public void onDestroy() {
		// Clears the static ImageDetailFragment instance list and calls recycle on the shared
		// high-definition loader before the message list is emptied.
		ImageDetailFragment.clearInstanceList();
		if(mHighDefinitionImageLoader != null){
			mHighDefinitionImageLoader.recycle();
		}
		if(mImageMsgList != null){
			mImageMsgList.clear();
		}
		super.onDestroy();
	}

	@Override
	public void onDialogClick() {

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	/**
	 * 页面变更页面
	 */
	@Override
	public void onPageSelected(int position) {
		List<ImageDetailFragment> instanceList = ImageDetailFragment
				.getInstanceList();
		// position indexes mImageMsgList because the adapter count is that list's size. Every
		// tracked detail fragment is told the new message id, not only the visible one.
		long msgId = mImageMsgList.get(position).getMsgId();
		ImageDetailFragment.setCurrentImageId(msgId);
		if(instanceList != null){
			for (ImageDetailFragment instance : instanceList) {
				instance.pageChanged(msgId);
			}
		}
		//每次页面切换，隐藏标题
		if(mCurrentPage != position){
			mImagePageLayout.setVisibility(View.GONE);
			mImageTitleShadowLayout.setVisibility(View.GONE);
		}
		mCurrentPage = position;
		mTxtImagePage.setText(String.format(
				getResources()
				.getString(
						ResourceLoader
						.getIdByName(
								mContext,
								"string",
								"aliwx_multi_image_brower")), 
				mCurrentPage + 1, mImageMsgList.size()));
	}

	/**
	 * 单击隐藏显示标题
	 */
	@Override
	public void onSingleTouch() {
		// A tap from a detail fragment toggles the counter and the shadow bar together, so the two
		// always share one visibility.
		if (mImagePageLayout.getVisibility() != View.VISIBLE) {
			mImagePageLayout.setVisibility(View.VISIBLE);
			mImageTitleShadowLayout.setVisibility(View.VISIBLE);
		} else {
			mImagePageLayout.setVisibility(View.GONE);
			mImageTitleShadowLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onBackPressed() {
		// Back always closes the viewer through the host and returns true as the handled result.
		finish();
		return true;
	}

	@Override
	public void onShow() {
		
	}

	/**
	 * 消息适配器
	 * 
	 */
	private class ImagePagerAdapter extends FragmentStatePagerAdapter {
		public ImagePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// The count follows mImageMsgList, so it stays zero until the first successful load
			// fills the list.
			return mImageMsgList.size();
		}

		@Override
		public Fragment getItem(int position) {
			// Each call builds a new ImageDetailFragment for that message with the shared loader;
			// the state adapter may discard off-screen fragments and call this again when the page
			// returns.
			ImageDetailFragment flagement = ImageDetailFragment.newInstance(mImageMsgList.get(position), mHighDefinitionImageLoader);
			return flagement;
		}
	}

}
