/*
 * Lets the user edit the note stored for one calendar day, made of text and attached images, and
 * saves it back into that day's Calendar record as JSON. onCreate reads the day's timestamp from
 * the intent and loads the stored remark. analysisData then splits it into the editor text and
 * picList, and only after that does initUI build the views, so stored image URLs sit ahead of the
 * add-button placeholder that initUI appends. The activity, the grid adapter and the delete
 * handler all share picList. Its last entry is that placeholder, and the count and index checks
 * rely on it. Saving writes the edited text plus picList minus the placeholder.
 */
package com.evnotra.crazy.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.evnotra.crazy.R;
import com.evnotra.crazy.db.Calendar;
import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.entity.RemarkEntity;
import com.evnotra.crazy.entity.RemarkImg;
import com.evnotra.crazy.https.ImageLoader;
import com.evnotra.crazy.utils.AvatarUtil;
import com.evnotra.crazy.utils.BitmapUtil;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.DensityUtil;
import com.evnotra.crazy.utils.DialogUtils;
import com.evnotra.crazy.utils.ImageSelectHelper;
import com.evnotra.crazy.utils.IntentUtil;
import com.evnotra.crazy.utils.LogUtil;
import com.evnotra.crazy.utils.NetworkUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.views.InputMethodImageView;
import com.evnotra.crazy.views.Ovulation_Panel;
import com.evnotra.crazy.widget.DefineProgressDialog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class RemarkActivity extends BaseFragmentActivity implements View.OnFocusChangeListener, Ovulation_Panel.OnPanelListener {

	private static final String TAG = "RemarkActivity";

	private GridView brainheroall;
	// 拍照、相册按钮
	private Button community_sendpost_photo, community_sendpost_camera;
	/**
	 * Badge showing how many real images are attached, which is picList size minus the
	 * placeholder.
	 */
	private TextView post_edit_pic_num_tv;
	// 内容编辑框
	private EditText et_post_content;
	private StringBuffer sb = new StringBuffer();
	/** 顶部panel */
	private Ovulation_Panel topPanel;

	/** 已添加的图片list , 最后一条数据总是 "2130838599" , 即加号*/
	private List<String> picList = new ArrayList<String>();

	/** 拍照、相册、键盘状态控制 */
	private InputMethodImageView mInputIV;

	/**
	 * Baseline height (visible window bottom minus the title bar) captured by the first keyboard
	 * callback that yields a nonzero value; later heights are compared with it to tell whether the
	 * keyboard is up.
	 */
	private int oldTotal = 0;

	private int total = 0;

	/**
	 * Height applied to the middle content area: oldTotal when the keyboard is closed, the current
	 * visible height otherwise.
	 */
	private int distance = 0;
	
	/**
	 * Last height sent to myHandler, so the layout is only reset when the height actually changes.
	 */
	private int oldDistance = 0;
	
	private int mEditTextHeight = 0;

	/** 获取软键盘落下后的高度 */
	private boolean flag = true;
	/** 软键盘状态 */
	private boolean isPopupKeyboard = false;

	private LinearLayout mLlBar, mLlTop;
	private RelativeLayout mRlMiddle;
	private ScrollView sl_content;
	/** Handler -> 更新UI */
	private Handler myHandler;

	private ImageAdapter mImageAdapter;

	private int markDeleteNo;

	/**
	 * Day key used to load and save the Calendar record.
	 */
	private int timeStamp;

	private Calendar calendar;

	private DbUtils mDbUtils;

	private ImageSelectHelper mImageSelectHelper;

	/**
	 * Raw remarks string from the database, either plain text or the JSON form written on save.
	 */
	private String intentRemark = "";

	private RemarkEntity remarkEntity;
	/**
	 * True when the day already had a non-empty remark.
	 */
	private boolean isEdit = false;
	/**
	 * Editor text filled by analysisData; replaced by the editor contents when saving.
	 */
	private String content = "";
	public DefineProgressDialog pd;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.remark_layout);
		mDbUtils = DbUtils.getInstance(this);

		// Without extras the screen still opens, on today's date, after a toast.
		if(getIntent() == null || getIntent().getExtras() == null){
			showToast("非法数据");
			timeStamp = DateUtil.toTimestamp(DateUtil.getToday());
		}
		else
			timeStamp = getIntent().getExtras().getInt("timeStamp");

		mImageSelectHelper = new ImageSelectHelper(this);

		pd = DialogUtils.createProgressDialog(this, null);

		calendar = mDbUtils.getCalendar(timeStamp);

		intentRemark = calendar.getRemarks();

		// Must run before initUI: it sets content and adds stored image URLs to picList, so the
		// placeholder appended in initUI ends up last.
		analysisData(intentRemark);

		initUI();
		
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void initUI() {
		setTopBar();
		setTopBarTitle("备忘录");
		// 显示标题栏右边的保存按钮
		Button rightButton = (Button) findViewById(R.id.btn_title_right);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setBackgroundDrawable(null);
		rightButton.setText("保存");
		
		brainheroall = (GridView) findViewById(R.id.brainheroall);
		community_sendpost_photo = (Button) findViewById(R.id.community_sendpost_photo);
		community_sendpost_camera = (Button) findViewById(R.id.community_sendpost_camera);
		post_edit_pic_num_tv = (TextView) findViewById(R.id.post_edit_pic_num_tv);
		community_sendpost_photo.setOnClickListener(this);
		community_sendpost_camera.setOnClickListener(this);

		sl_content = (ScrollView) findViewById(R.id.sl_content);
		et_post_content = (EditText) findViewById(R.id.et_post_content);
		// Tapping into the text closes the image panel if it is open.
		et_post_content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (topPanel.isOpen()) {
					hideTopPanel();
				}
			}
		});
		if (!TextUtils.isEmpty(content))
			et_post_content.setText(content);

		topPanel = (Ovulation_Panel) findViewById(R.id.topPanel);
		topPanel.setOnPanelListener(this);

		// 更新badge num
		picList.add("" + R.drawable.zchat_input_icon_add);
		// Counts real images only; e.g. two stored URLs plus the placeholder give size 3, so the
		// badge shows 2.
		if (picList.size() > 1) {
			post_edit_pic_num_tv.setText(picList.size() - 1 + "");
			post_edit_pic_num_tv.setVisibility(View.VISIBLE);
		} else {
			post_edit_pic_num_tv.setVisibility(View.GONE);
		}

		mImageAdapter = new ImageAdapter(this,picList,handler);
		brainheroall.setAdapter(mImageAdapter);

		brainheroall.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position size-1 is the placeholder cell, so tapping it opens the gallery.
				if(picList.size()-1 == position){
					mImageSelectHelper.openGallery();
				}
			}
		});

		mInputIV = (InputMethodImageView) findViewById(R.id.transparet);

		// 获取三条条目(ID)
		mLlBar = (LinearLayout) ViewUtil.findView(this, R.id.sendpost_pickColor_main);// 底部
		mLlTop = (LinearLayout) ViewUtil.findView(this, R.id.rl_title);// 上部
		mRlMiddle = (RelativeLayout) ViewUtil.findView(this, R.id.rl_content);// 中部

		// 创建Handler并重写处理函数
		myHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					// 更新中部内容区高度
					case 1:
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.FILL_PARENT, distance);
						params.addRule(RelativeLayout.BELOW, R.id.rl_title);// 在标题条目下面
						mRlMiddle.setLayoutParams(params);
						break;
				}
				super.handleMessage(msg);
			}
		};

		// Keyboard tracking is installed only when NetworkUtil reports the input method as
		// adjustable.
		if (NetworkUtil.isInputMethodAdjustable()) {
			mInputIV.setOnInputMethodUIChangeListener(new InputMethodImageView.InputMethodUIChangeListener() {
				@Override
				public void onInputMethodUIChange(int state) {
					Message msg = new Message();

					if (mRlMiddle != null) {
						mRlMiddle.getHeight();
					}

					Rect rect = new Rect();
					// The visible display frame shrinks while the soft keyboard is shown, so
					// rect.bottom reflects the keyboard state.
					getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
					if (mRlMiddle != null) {
						total = 0;
						int topHeight = mLlTop.getHeight();
						int bottomHeight = mLlBar.getHeight();
						// flag stays true until a nonzero baseline has been captured; after that
						// oldTotal is fixed.
						if (flag) {
							oldTotal = rect.bottom - topHeight
									- 0;
						}
						if (oldTotal != 0) {
							flag = false;
						}
						total = (rect.bottom - topHeight);
						// Example: bottom 1920 and title 150 give a baseline of 1770. With the
						// keyboard up, bottom 1100 gives total 950, which differs from the
						// baseline, so distance becomes 950 and the middle area shrinks to 950.
						if ((total - oldTotal) == 0) {// 关闭软键盘
							distance = oldTotal;
						} else {// 打开软键盘
							distance = total;
							isPopupKeyboard = true;
						}
						mEditTextHeight = distance - bottomHeight;

						if (distance != 0 && oldDistance != distance) {
							oldDistance = distance;
							msg.what = 1;
							myHandler.sendMessage(msg);
						}
					}
				}
			});
		}
	}

	/**
	 * Empty input starts a new entity. Text without a quoted content key is kept as plain text.
	 * Anything else is parsed as RemarkEntity JSON, and a JsonSyntaxException falls back to the
	 * raw text. Non-empty image URLs are appended to picList in stored order.
	 */
	private void analysisData(String content){

		if(TextUtils.isEmpty(content)){
			isEdit = false;
			remarkEntity = new RemarkEntity();
		}else {
			isEdit = true;
			// Plain text that happens to contain "content" in quotes is sent to the JSON parser,
			// and is kept as plain text when it does not parse.
			if(!content.contains("\"content\"")){
				remarkEntity = new RemarkEntity();
				remarkEntity.setContent(content);
				this.content = content;
			}else {
				Gson gson = new Gson();
				try {
					remarkEntity = gson.fromJson(content, RemarkEntity.class);
				} catch (JsonSyntaxException e) {
					remarkEntity = new RemarkEntity();
					remarkEntity.setContent(content);
				}
				// A null result from Gson falls back to an empty entity with no text.
				if(remarkEntity != null){
					this.content = TextUtils.isEmpty(remarkEntity.getContent())?"":remarkEntity.getContent();
					if(remarkEntity.getRemarkImg()!= null && remarkEntity.getRemarkImg().size() > 0){
						for(RemarkImg img : remarkEntity.getRemarkImg()){
							if(!TextUtils.isEmpty(img.getUrl()))
								picList.add(img.getUrl());
						}
					}
				}else {
					remarkEntity = new RemarkEntity();
				}
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Request codes 3022 and 3023 are handed to ImageSelectHelper, which turns the result into
		// a local image path or an empty string.
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			case 3022 :
			case 3023 :
				String imagePath = mImageSelectHelper.handleResult(requestCode, resultCode, data);

				if(TextUtils.isEmpty(imagePath)){
					showToast(R.string.edit_image_err);
					return;
				}
				// Inserting at size-1 puts the new image just before the placeholder, so the
				// placeholder stays last.
				picList.add(picList.size()-1,imagePath);

				mImageAdapter.notifyDataSetChanged();
				// Reopens the top panel after an image is added.
				topPanel.setOpen(true, false);
				break;

			default:
				break;
			}
		}  else if (resultCode == 100) {
			LogUtil.log(TAG,"delete");
			picList.clear();
			picList.addAll(data.getStringArrayListExtra("extra_data"));
			picList.add(picList.size(), "" + R.drawable.zchat_input_icon_add);

			mImageAdapter.notifyDataSetChanged();

		}

		// Runs after every result, including cancelled ones, so the badge matches picList after
		// any change.
		setBadgeNum();
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Shows picList size minus one, or hides the badge when only the placeholder remains.
	 */
	private void setBadgeNum(){
		if (picList.size() > 1) {
			post_edit_pic_num_tv.setText(picList.size() - 1 + "");
			post_edit_pic_num_tv.setVisibility(View.VISIBLE);
		} else {
			post_edit_pic_num_tv.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			NetworkUtil.hideKeyboard(et_post_content, this);
			finish();
			break;
		case R.id.btn_title_right:
			
			Gson gson = new Gson();

			// An empty editor becomes a single space, which trim() reduces to blank for the check
			// below.
			if(TextUtils.isEmpty(et_post_content.getText().toString()))
				content = " ";
			else
				content = et_post_content.getText().toString();

			// With no images and blank text, the day's remark is cleared to an empty string
			// instead of being saved as JSON.
			if(picList.size() <= 1 && TextUtils.isEmpty(content.trim())){

				calendar.setRemarks("");
				mDbUtils.saveCalendar(calendar);
				finish();
			}else {
				ArrayList<String> remaImgs = new ArrayList<String>();
				remaImgs.addAll(picList);
				if(remaImgs.size() > 1)
					remaImgs.remove(remaImgs.size()-1);
				else
					remaImgs.clear();

				//将更新好的entity写入json，并存入数据库
				remarkEntity.setContent(content);
				// Images are reset first, so removing every image leaves no list carried over from
				// the loaded entity.
				remarkEntity.setRemarkImg(null);
				if(picList.size()>1){
					List<RemarkImg> tmpRemarks = new ArrayList<RemarkImg>();
					// Stops before size-1 to skip the placeholder; e.g. picList [a, b,
					// placeholder] yields RemarkImg entries for a and b.
					for(int i = 0; i < picList.size()-1 ; i++){
						LogUtil.log(TAG,i + " remaImgs : " + picList.get(i));
						tmpRemarks.add(new RemarkImg(picList.get(i)));
					}
					remarkEntity.setRemarkImg(tmpRemarks);
				}

				String remarkS = gson.toJson(remarkEntity);

				calendar.setRemarks(remarkS);
				mDbUtils.saveCalendar(calendar);

				LogUtil.log(TAG,"remarkEntity : " + remarkS);

			finish();
			}
			break;
		case R.id.community_sendpost_photo:
			// The photo button toggles the image panel.
			topPanel.setOpen(!topPanel.isOpen(), false);
			break;
		case R.id.community_sendpost_camera:
			// The camera opens only while the image limit allows another picture.
			if (pickUpPhoto(picList)) {
				mImageSelectHelper.takePhoto();
			}
			
			break;
		}
	}
	
	/**
	 * 隐藏面板
	 */
	private void hideTopPanel() {
		if (topPanel != null) {
			topPanel.setOpen(false, false);
		}
	}
	
	/**
	 * 当图片多于五张时提示不能再添加
	 * @param picList 已添加的图片list
	 * @return 是否还能添加图片
	 */
	private boolean pickUpPhoto(List<String> picList) {
		// The list includes the placeholder, so size greater than 5 means five real images are
		// already attached. For example, four images give size 5 and still allow one more.
		boolean lessThanFiveImg = true;
		if (picList.size() > 5) {
			lessThanFiveImg = false;
		}

		if (!lessThanFiveImg) {
			Toast.makeText(this, "只能发5张图片哦～", Toast.LENGTH_SHORT).show();
		}
		
		return lessThanFiveImg;
	}

	@Override
	public void onPanelClosed(Ovulation_Panel panel) {
	}

	@Override
	public void onPanelOpened(Ovulation_Panel panel) {
		// Hides the soft keyboard whenever the panel opens.
		NetworkUtil.hideKeyboard(et_post_content, this);
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Gaining focus closes the top panel.
		if (hasFocus) {
			if (topPanel != null) {
				topPanel.setOpen(false, false);
			}
		}
	}
	
	// Handler刷新图片list
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 10 comes from ImageAdapter's delete button with the cell position in arg1.
			// The bounds check ignores a position no longer in the list; the badge and grid are
			// refreshed either way.
			switch (msg.what) {
				// 删除一张图片后，刷新list，更新badge number
				case 10:
					if (msg.arg1 < picList.size()) {
						picList.remove(msg.arg1);
					}
					setBadgeNum();
					mImageAdapter.notifyDataSetChanged();

					break;
			}
			super.handleMessage(msg);
		}
	};


	/**
	 * Grid adapter over the same list instance as the activity's picList, so changes the activity
	 * makes show up after notifyDataSetChanged.
	 */
	private class ImageAdapter extends BaseAdapter {
		private Context mContext;
		private List<String> mThumbIds;
		private LayoutInflater mInflater;
		private int howBig;
		private Handler handler;

		public ImageAdapter(Context c, List<String> ids, Handler mHandler) {
			mContext = c;
			mThumbIds = ids;
			mInflater = LayoutInflater.from(mContext);
			// Local images are decoded to a square 90dp wide, converted to pixels.
			howBig = DensityUtil.dip2px(mContext, 90.0f);
			handler = mHandler;
		}

		@Override
		public int getCount() {
			return mThumbIds.size();
		}

		@Override
		public Object getItem(int position) {
			return mThumbIds.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public class ViewHolder {
			ImageView imageView;
			Button deleteButton;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v = convertView;
			ViewHolder vHolder;
			// Reuses the holder of a recycled view, so views are looked up only when a cell is
			// first inflated.
			if (v == null) {
				vHolder = new ViewHolder();
				v = mInflater.inflate(R.layout.community_sendpost_photo_item, null);
				vHolder.imageView = (ImageView) v.findViewById(R.id.community_sendpost_photo_item_1);
				vHolder.deleteButton = (Button) v.findViewById(R.id.community_sendpost_photo_item_2);
				v.setTag(vHolder);
			} else {
				vHolder = (ViewHolder) v.getTag();
			}

			//如果是最后一个，设置icon
			if(position==mThumbIds.size()-1)
			{
				// The last cell holds the placeholder's resource id, so it is loaded as an int and
				// gets no delete button.
				ImageLoader.getInstance().load(Integer.parseInt(mThumbIds.get(position))).into(vHolder.imageView);
				vHolder.deleteButton.setVisibility(View.GONE);
			}else{

				// Paths containing "http" go through ImageLoader; any other path is decoded from
				// local storage at howBig.
				if(mThumbIds.get(position).contains("http")) {
					ImageLoader.getInstance().load(mThumbIds.get(position)).into(vHolder.imageView);
				} else
					vHolder.imageView.setImageBitmap(BitmapUtil.getBitmap(mThumbIds.get(position), howBig, howBig));

				vHolder.deleteButton.setVisibility(View.VISIBLE);
				// Listeners are set on every bind because a recycled view may now show a different
				// position.
				vHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Posts the delete request to the activity's handler instead of changing
						// the list here.
						Message msg = handler.obtainMessage(10);
						msg.arg1 = position;
						msg.sendToTarget();
					}
				});
			}
			vHolder.imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//如果是最后一个，则判断是否可以传，可以的话为相册选择
					if(position == mThumbIds.size()-1){
						// The placeholder cell checks the image limit before opening the gallery.
						if (pickUpPhoto(mThumbIds)) {
							mImageSelectHelper.openGallery();
						}
					}else {//点击显示大图
						mThumbIds.remove(mThumbIds.size()-1);
						IntentUtil.startImageBrowser(RemarkActivity.this,mThumbIds,mThumbIds.get(position),false);
					}
				}
			});
			return v;
		}

	}
}
