/*
 * Runs a feedback screen with two tabs: an FAQ list and a chat-style history of the user's past
 * feedback. The FAQ list is filled first from cached JSON, then refreshed from the network and the
 * response is cached again. The history is fetched one page at a time; each pull-down requests the
 * next page and puts it in front of what is already shown. Submitting checks that the text is not
 * empty. If a picture is attached, it is uploaded first and the returned url goes into the
 * feedback post. On success a local entry is appended and the inputs are reset.
 */
package com.evnotra.crazy.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.evnotra.crazy.R;
import com.evnotra.crazy.adapter.FeedBackChatAdapter;
import com.evnotra.crazy.adapter.FeedBackFaqAdapter;
import com.evnotra.crazy.cache.JsonCache;
import com.evnotra.crazy.entity.BaseFiledList;
import com.evnotra.crazy.entity.ConfigEntry;
import com.evnotra.crazy.entity.FeedBackChat;
import com.evnotra.crazy.entity.FeedBackFaq;
import com.evnotra.crazy.entity.ImageUploadParams;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.utils.AvatarUtil;
import com.evnotra.crazy.utils.BitmapUtil;
import com.evnotra.crazy.utils.DensityUtil;
import com.evnotra.crazy.utils.DialogUtils;
import com.evnotra.crazy.utils.ImageSelectHelper;
import com.evnotra.crazy.utils.IntentUtil;
import com.evnotra.crazy.utils.JsonUtil;
import com.evnotra.crazy.utils.JsonUtils;
import com.evnotra.crazy.utils.NetworkUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.views.InputMethodImageView;
import com.evnotra.crazy.views.OvulationPullDownView;
import com.evnotra.crazy.widget.DefineProgressDialog;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends BaseFragmentActivity implements RadioGroup.OnCheckedChangeListener{
	/**
	 * Colour for the indicator under the selected tab; the other tab's indicator is set to white.
	 */
	private final static int INDECATED_COLOR = Color.parseColor("#ff6186");
	private EditText etContent;
	private View tabIndcateChat;
	private View tabIndcateFaq;
	private View llChat;
	private View flShowPic;

	private ListView lvFaq;
	private ListView lvChat;
	private Button btnAddPic;
	private View llPickPic;
	private ImageView ivSelectedPic;
	
	private OvulationPullDownView opdv;
	private DefineProgressDialog pdialog;
	
	private FeedBackFaqAdapter faqAdapter;
	private ArrayList<FeedBackFaq> faqData;
	private FeedBackChatAdapter chatAdapter;
	private ArrayList<FeedBackChat> chatData;
	
	/**
	 * An empty string means no picture is attached. It is set in onActivityResult and cleared by
	 * the delete button or a successful submit.
	 */
	private String uploadImgPath = "";
	/**
	 * Next history page to request, starting at 1; it advances only after a page loads
	 * successfully.
	 */
	private int chatPage = 1;
	private boolean isLoadFinish = false;
	/**
	 * Stays null when the app config is missing, and then uploads with a picture are refused.
	 */
	private ImageUploadParams imgUploadParams = null;
	private RelativeLayout rlNoNetwork;
	private LinearLayout llFeedback;
	
	private ImageSelectHelper imageHelper;
	private InputMethodImageView mInputIV;
	private LinearLayout mRlMiddle;
	private LinearLayout mLlTop;
	/**
	 * oldTotal is the visible height below the top bar with no keyboard, captured once while flag
	 * is true. distance is the height to apply to mRlMiddle, and oldDistance is the last height
	 * applied.
	 */
	private int oldTotal = 0;
	private int total = 0;
	private int distance = 0;
	private int oldDistance = 0;
	private Handler myHandler;
	private boolean flag=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_feedback);
		
		setTopBar();
		setTopBarTitle("意见反馈");
		setBackBtnToIndexStyle();
		// This dialog is shown by the history request and the image upload; uploadFeedBack
		// replaces it with a new one.
		pdialog = DialogUtils.createProgressDialog(this, null);

		imageHelper = new ImageSelectHelper(this);
		getFeedBackImageUploadParams();
		initUI();
		// Both loads use the adapters and lists built in initUI, so they must run after it.
		loadFaq();
		loadFeedBackChat();
	}

	private void getFeedBackImageUploadParams() {
		ConfigEntry config = application.getCrazyConfig();
		if(config != null){
			imgUploadParams = config.feedback;
		}
	}

	@Override
	public void initUI() {
		tabIndcateChat = ViewUtil.findView(this, R.id.tab_indcate_chat);
		tabIndcateFaq = ViewUtil.findView(this, R.id.tab_indcate_faq);

		llFeedback = (LinearLayout) findViewById(R.id.ll_feedback);
		rlNoNetwork = (RelativeLayout) findViewById(R.id.ll_no_network);
		rlNoNetwork.setOnClickListener(this);

		flShowPic = ViewUtil.findView(this, R.id.post_pic_framelayout);
		
		// Views looked up with this as the third argument are the ones whose ids onClick handles.
		btnAddPic = (Button) ViewUtil.findView(this, R.id.btn_add_img22,this);
		ivSelectedPic = (ImageView) ViewUtil.findView(this, R.id.iv_fb_selected_pic, this);
		llPickPic = ViewUtil.findView(this, R.id.l_fb_pick_pic, this);
		etContent = (EditText) ViewUtil.findView(this, R.id.et_fb_input_content);
		ViewUtil.findView(this, R.id.post_del_img, this);
		ViewUtil.findView(this, R.id.btn_fb_submit, this);
		ViewUtil.findView(this, R.id.iv_fb_select_img, this);

		RadioGroup tabGroup = (RadioGroup) ViewUtil.findView(this, R.id.rb_fb_tab);
		tabGroup.setOnCheckedChangeListener(this);

		llChat = ViewUtil.findView(this, R.id.ll_fb_chat);
		lvFaq = (ListView) ViewUtil.findView(this, R.id.lv_fb_faq);
		faqData = new ArrayList<FeedBackFaq>();
		faqAdapter = new FeedBackFaqAdapter(this, faqData);
		lvFaq.setAdapter(faqAdapter);
		lvFaq.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				faqAdapter.toggleSelect(position);
			}
		});

		opdv = (OvulationPullDownView) ViewUtil.findView(this, R.id.lv_fb_chat);
		// A pull-down asks for the next, older history page; onMore does nothing.
		opdv.setOnPullDownListener(new OvulationPullDownView.OnPullDownListener() {
			@Override
			public void onRefresh() {
				loadFeedBackChat();
			}
			@Override
			public void onMore() {
			}
		});

		chatData = new ArrayList<FeedBackChat>();
		chatAdapter = new FeedBackChatAdapter(this, chatData);
		lvChat = opdv.getListView();
		lvChat.setDivider(null);
		lvChat.setCacheColorHint(Color.TRANSPARENT);
		lvChat.setAdapter(chatAdapter);
		lvChat.setSelector(R.color.transparent);
		opdv.enableFetchMore(true, 1);
		opdv.setHideFooter();
		opdv.setShowHeader();
		
		mInputIV = (InputMethodImageView) findViewById(R.id.transparet);
		mLlTop = (LinearLayout) ViewUtil.findView(this, R.id.rl_title);
		// The layout resized when the keyboard opens or closes is the main feedback container.
		mRlMiddle = llFeedback;

		// Message 1 sets mRlMiddle's height to the current distance. The listener below only posts
		// the message, so the layout change runs later in the main thread's queue.
		myHandler=new Handler(){
			@Override
			public void handleMessage(Message msg){  
		        switch(msg.what){
		        case 1:
			        RelativeLayout.LayoutParams param2=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, distance );
			        mRlMiddle.setLayoutParams(param2);
		        	break;
		        	
		        default:
		        	break;
		        }
		        super.handleMessage(msg);
			}

		};
		
		// The keyboard listener is installed only when the device reports that the input method
		// can adjust the layout.
		if (NetworkUtil.isInputMethodAdjustable()) {
			mInputIV.setOnInputMethodUIChangeListener(new InputMethodImageView.InputMethodUIChangeListener() {
				@Override
				public void onInputMethodUIChange(int screanheight) {
					if (mRlMiddle != null) {
						mRlMiddle.getHeight();
					}
					// 获取Window区域
			        Rect r = new Rect();
			        //取得ViewRoot的窗口区域
			        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
			        
			        if (mRlMiddle != null) {
						total = 0;
						int topheight = mLlTop.getHeight();
						// Worked example with a 150 px top bar: the first call with r.bottom 1800
						// stores oldTotal 1650 and clears flag. With the keyboard up, r.bottom
						// 1000 gives total 850, which differs from oldTotal, so distance is 850.
						// With the keyboard hidden again, total is 1650, equal to oldTotal, so
						// distance goes back to 1650.
						if(flag){
							oldTotal = r.bottom-topheight-0;
						}
						if(oldTotal != 0){
							flag = false;
						}
						total = r.bottom-topheight;
						if(total-oldTotal == 0){//键盘隐藏
							distance = oldTotal;
						}else{//键盘搞起
							distance = total;
						}
						
						// A resize is posted only when the height is nonzero and differs from the
						// last one applied, so repeated callbacks with the same frame cause no
						// layout work.
						if(distance !=0 && oldDistance !=distance){
					        oldDistance = distance;
					        Message mesg=new Message();
					        mesg.what = 1;
					        myHandler.sendMessage(mesg);
						}
					}
				}
			});
		}
	}

	/**
	 * true shows the feedback content, false shows the no-network panel, which reloads the history
	 * when tapped.
	 */
	private void refreshUI(boolean isShowDate) {
		llFeedback.setVisibility(isShowDate ? View.VISIBLE : View.GONE);
		rlNoNetwork.setVisibility(isShowDate ? View.GONE : View.VISIBLE);
	}

	private void loadFaq() {
		// The cached copy is shown at once so the list is not empty while the request runs; the
		// FAQ url is the cache key for both reading and saving.
		handlerFaq(JsonCache.getInstance().getJson(ApiUrls.FAQ_URL));

		RequestTask requestTask = new RequestTask(null);
		requestTask.execute(this, new RequestCallback() {
			@Override
			public String requestHttp() {
				return HttpClient.getInstance(getApplicationContext()).doGet(ApiUrls.FAQ_URL + "limit=100", null);
			}

			@Override
			public void onSuccess(String responseStr) {
				super.onSuccess(responseStr);
				JsonCache.getInstance().saveJson(ApiUrls.FAQ_URL, responseStr);
				handlerFaq(responseStr);
			}

			@Override
			public boolean onError(int code, String errMsg) {

				// Code -9998, the same code that makes the history load show the no-network panel,
				// is returned as handled here, so the list keeps its cached content.
				return code == -9998 ? true : super.onError(code,errMsg);
			}
		});
	}

	private void handlerFaq(String responseStr) {
		// When parsing yields null, the current list is left as it is.
		BaseFiledList<FeedBackFaq> resp = (BaseFiledList<FeedBackFaq>) JsonUtil.fromJson(responseStr,new TypeToken<BaseFiledList<FeedBackFaq>>(){}.getType());
		if (resp!= null) {
			faqData.clear();
			faqData.addAll(resp.data);
			faqAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		int chatColor = Color.WHITE, qaColor = Color.WHITE;
		// Tab content is hidden with INVISIBLE, not GONE, so the hidden tab keeps its space in the
		// layout.
		if (checkedId == R.id.rb_fb_faq) {
			llChat.setVisibility(View.INVISIBLE);
			lvFaq.setVisibility(View.VISIBLE);
			qaColor = INDECATED_COLOR;
		} else {
			llChat.setVisibility(View.VISIBLE);
			lvFaq.setVisibility(View.INVISIBLE);
			chatColor = INDECATED_COLOR;
		}
		tabIndcateChat.setBackgroundColor(chatColor);
		tabIndcateFaq.setBackgroundColor(qaColor);
	}

	/**反馈记录*/
	private void loadFeedBackChat() {
		if(isLoadFinish){
			return;
		}
		
		RequestTask requestTask = new RequestTask(pdialog);
		requestTask.execute(this, new RequestCallback() {
			@Override
			public String requestHttp() {
				// chatPage is only read here and is incremented in onSuccess once a page has
				// loaded, so the value 2 there means that the first page has just loaded.
				return HttpClient.getInstance(getApplicationContext()).doGet(ApiUrls.FEEDBACK_URL+"page=" + chatPage, null);
			}

			@Override
			public void onSuccess(String responseStr) {
				// Pages hold older records, so each page goes in at index 0. lastPosition is taken
				// before the insert. Example: with 10 rows shown and 10 new rows prepended,
				// lastPosition is 9, and index 9 is now the last new row, just above the rows seen
				// before. The first successful page makes chatPage 2 and scrolls to the newest
				// entry instead.
				BaseFiledList<FeedBackChat> resp = (BaseFiledList<FeedBackChat>) JsonUtil.fromJson(responseStr, new TypeToken<BaseFiledList<FeedBackChat>>(){}.getType());
				if (resp!= null && resp.data != null) {
					int lastPosition = chatData.size()-1;
					chatData.addAll(0, resp.data);
					chatAdapter.notifyDataSetChanged();
					chatPage++;
					if(chatPage == 2){
						scrollToEnd();
					}else{
						lvChat.setSelection(lastPosition);
					}		
				}
				// The content is shown even when the response did not parse.
				refreshUI(true);

				super.onSuccess(responseStr);
			}

			@Override
			public boolean onError(int code, String errMsg) {
				if(code == -9998){
					refreshUI(false);
				}else{
					refreshUI(true);
				}
				// Only code 1005 is reported as handled; every other code gets the default error
				// handling.
				return code == 1005 ? true : false;
			}
			
			@Override
			public void onFinally() {
				// Runs after success or failure, so the pull-down header always resets.
				opdv.refreshComplete();
				super.onFinally();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_fb_select_img:
			// Toggles the picture picker panel and hides the keyboard so the panel can be seen.
			llPickPic.setVisibility(llPickPic.getVisibility()== View.VISIBLE ? View.GONE : View.VISIBLE);
			NetworkUtil.hideKeyboard(this);
			break;
		case R.id.btn_fb_submit:
		{
			String content = etContent.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				showToast("请填写反馈内容!");
			} else {
				// The trimmed text is sent; uploadImgPath may be empty, which skips the image
				// upload.
				uploadFeedBackWithImg(content, uploadImgPath);
			}
			break;
		}
		case R.id.iv_fb_selected_pic:
			IntentUtil.startImageBrowser(this, uploadImgPath);
			break;
		case R.id.ll_no_network:
			loadFeedBackChat();
			break;
		case R.id.post_del_img:
			uploadImgPath = "";
			flShowPic.setVisibility(View.GONE);
			btnAddPic.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_add_img22:
			imageHelper.open();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Without a picture, the feedback is posted straight away with an empty url. With one, the
	 * file is decoded within 900x1440 bounds, compressed, posted with the config's upload params,
	 * and recycled before returning. Only a response whose data object holds a "url" goes on to
	 * the feedback post.
	 */
	private void uploadFeedBackWithImg(final String subject, final String imagePath) {
		if (TextUtils.isEmpty(imagePath)) {
			uploadFeedBack(subject, "");
			return;
		}
		if(imgUploadParams == null){
			showToast("缺少图片上传参数!");
			return;
		}
		
		RequestTask requestTask = new RequestTask(pdialog);
		requestTask.execute(this, new RequestCallback() {
			@Override
			public String requestHttp() {
				Bitmap bitmap = BitmapUtil.getBitmap(imagePath, 900, 1440);
				bitmap = BitmapUtil.compress(bitmap);
				String result = HttpClient.getInstance(getApplicationContext()).doPostImage(ApiUrls.UPLOAD_IMAGE_URL, bitmap, imgUploadParams);
				bitmap.recycle();
				return result;
			}

			@Override
			public void onSuccess(String response) {
				JSONObject jo = JsonUtils.toJsonObject(response);
				JSONObject data = JsonUtils.getDataObject(response);
				String url = JsonUtils.getString(data, "url");
				if (url != null) {
					uploadFeedBack(subject, url);
				}
				super.onSuccess(response);
			}
		});
	}

	private void uploadFeedBack(final String subject, final String url) {
		// Each submit creates a new progress dialog and stores it in pdialog, which onDestroy
		// later dismisses.
		pdialog = DialogUtils.createProgressDialog(this, null);
		RequestTask requestTask = new RequestTask(pdialog);
		requestTask.execute(this, new RequestCallback() {
			@Override
		    public String requestHttp() {
				// The whole feedback is sent as one form field named "params" whose value is the
				// JSON string.
				ArrayMap<String,String> params = new ArrayMap<String, String>(1);
				params.put("params", getFeedBackJsonStr(subject, url));
				String result = HttpClient.getInstance(getApplicationContext()).doPost(ApiUrls.FEEDBACK_URL, params);		
				return result;
			}

			@Override
			public void onSuccess(String responseStr) {
				// The server response is not read. A local entry is appended at the end with the
				// current time in seconds, so it appears without reloading the history.
				FeedBackChat feedBackChat = new FeedBackChat(subject, url, System.currentTimeMillis() / 1000, 0);
				chatData.add(feedBackChat);
				chatAdapter.notifyDataSetChanged();
				
				llPickPic.setVisibility(View.GONE);
				etContent.setText("");
				uploadImgPath = "";
				btnAddPic.setVisibility(View.VISIBLE);
				flShowPic.setVisibility(View.GONE);
				scrollToEnd();
				super.onSuccess(responseStr);
			}
		});
	}

	/**延时后滚动到最后一条*/
	private void scrollToEnd() {
		// The scroll is posted with a 200 ms delay, not run at once, so the list has time to
		// process the adapter change before the last index is selected.
		lvChat.postDelayed(new Runnable() {
			@Override
			public void run() {
				lvChat.setSelection(chatAdapter.getCount() - 1);
			}
		}, 200);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			// Both request codes are passed to imageHelper, which returns the chosen file path.
			// The preview is decoded within a 100 dp square and replaces the add button.
			case 3022:
			case 3023:
				uploadImgPath = imageHelper.handleResult(requestCode, resultCode, data);
				if(!TextUtils.isEmpty(uploadImgPath)){
					int base = DensityUtil.dip2px(getContext(), 100);
					ivSelectedPic.setImageBitmap(BitmapUtil.getBitmap(uploadImgPath,base,base));
					btnAddPic.setVisibility(View.GONE);
					flShowPic.setVisibility(View.VISIBLE);
				}
				
				break;
			default:
				break;
			}
		}
		// The superclass gets every result, including canceled ones and unhandled codes.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**生成反馈json字符串，包含设备信息*/
	private String getFeedBackJsonStr(String subject, String url) {
		// Along with the text and picture url, the JSON carries device model, OS version, app
		// version name and code, wifi or mobile network, and time zone. A JSONException is only
		// logged, and whatever fields were added are still returned.
		JSONObject json = new JSONObject();
		try {
			json.put("subject", subject);
			json.put("url", url);
			json.put("mobile", "Android");
			json.put("mobiletype", NetworkUtil.getDeviceModel());
			json.put("mobileversion", NetworkUtil.getOsVersion());
			json.put("appversion", NetworkUtil.getVersionName(this));
			json.put("version", NetworkUtil.getVersionCode(this));
			json.put("network", NetworkUtil.isWifiConnected(this)?"WIFI":"MOBILE");
			json.put("timezone", spfUtil.getCurrentTimeZoneId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	@Override
	protected void onDestroy() {
		// Only the dialog currently held in pdialog is dismissed.
		DialogUtils.dismissDialog(pdialog);
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Starts the analytics session for this screen; it is paired with the onPause call below.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
