/*
 * Settings screen for message reminders: three switches (community news, shake, sound) and five
 * rows that pick a ring sound. Every choice is stored through SPUtil, and the community switch is
 * also uploaded with a PUT. If the stored community status is -1, an AsyncTask fetches it with a
 * GET, stores it and posts MSG_REFRESH so the handler updates the switch. Picking a sound row
 * stores its type, and for types other than 1 posts MSG_MEIDA so the handler plays the matching
 * raw clip; finishPlaying stops earlier playback and also runs on pause.
 */
package com.evnotra.crazy.activity;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.evnotra.crazy.R;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.utils.DialogUtils;
import com.evnotra.crazy.utils.JsonUtils;
import com.evnotra.crazy.utils.SPUtil;
import com.evnotra.crazy.utils.StatisticsUtil;
import com.evnotra.crazy.widget.DefineProgressDialog;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class ModifyNotificationSoundActivity extends BaseFragmentActivity implements CompoundButton.OnCheckedChangeListener {

	/**
	 * Message codes for the handler: play the selected clip, or refresh the community switch from
	 * storage.
	 */
	private static final int MSG_MEIDA = 10;
	private static final int MSG_REFRESH = 20;
	
	private MediaPlayer mediaPlayer;
	/**
	 * Selected sound type; the handler plays ids[currentVideo - 2], so types 2 to 5 map onto the
	 * four clips, e.g. type 3 gives ids[1].
	 */
	private int currentVideo = 1;
	private int[] ids = {R.raw.vedio1,R.raw.vedio2,R.raw.vedio3,R.raw.vedio4};
	private SPUtil spfUtil;
	private Switch cbCommunity;
	private Context context;
	
	 Handler handler = new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    	
    	switch (msg.what) {
		case MSG_MEIDA:
			finishPlaying();
			mediaPlayer = MediaPlayer.create(context,ids[currentVideo - 2]);
		    mediaPlayer.setLooping(false);
		    mediaPlayer.start();
			break;
		case MSG_REFRESH:
			// Only 0 shows the switch off; any other stored value, including -1, shows it on.
			cbCommunity.setChecked(spfUtil.getAcceptNewsStatus() == 0 ? false:true);
			break;
		default:
			break;
		}
    	
    	super.handleMessage(msg);
    };
    };
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout and SPUtil must exist before initUI, which finds views and reads stored
		// values; super.onCreate is called last.
		setContentView(R.layout.a_modify_sound);
		context = this;
		setTopBarTitle("消息提醒设置");
		spfUtil = new SPUtil(this);
		
		// -1 means no status is stored yet; the fetched value arrives later through MSG_REFRESH.
		if(spfUtil.getAcceptNewsStatus() == -1){
			new AcceptSettingTask(this).execute();
		}
		
		initUI();
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	    switch (buttonView.getId()) {
	    
	    case R.id.cbCommunity:
	    	// Stored as 1 for on and 0 for off; doUploadSetting then reads the stored value back.
	    	if (isChecked) {
				 spfUtil.setAcceptNewsStatus(1);
			}  else {
				 spfUtil.setAcceptNewsStatus(0);
			}
	    	
			// 上传设置
			doUploadSetting();
			break;
		case R.id.cbShake:
			spfUtil.setShake(isChecked);
			break;
		case R.id.cbSound:
			spfUtil.setSound(isChecked);
			break;
		default:
			break;
		}
	}

	@Override
	public void initUI() {
		setTopBar();
		cbCommunity = (Switch)findViewById(R.id.cbCommunity);
		Switch cbShake = (Switch)findViewById(R.id.cbShake);
		Switch cbSound = (Switch)findViewById(R.id.cbSound);
		cbShake.setOnCheckedChangeListener(this);
		cbSound.setOnCheckedChangeListener(this);
		 // The five rows route to onClick, which reads each row's tag as its sound type.
		 findViewById(R.id.trChoose1).setOnClickListener(this);
		 findViewById(R.id.trChoose2).setOnClickListener(this);
		 findViewById(R.id.trChoose3).setOnClickListener(this);
		 findViewById(R.id.trChoose4).setOnClickListener(this);
		 findViewById(R.id.trChoose5).setOnClickListener(this);
		
		
		//init values
		 setIvVisableAndPlay(spfUtil.getWhichSound(), false);
		 cbShake.setChecked(spfUtil.isShake());
		 cbSound.setChecked(spfUtil.isSound());
		 cbCommunity.setChecked(spfUtil.getAcceptNewsStatus() == 0 ? false:true);
		 // The listener is attached after setChecked so restoring the initial state does not
		 // trigger an upload.
		 cbCommunity.setOnCheckedChangeListener(this);
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The empty cases fall through, so all five rows share the tag parsing below.
		case R.id.trChoose1:
			
		case R.id.trChoose2:
			
		case R.id.trChoose3:
			
		case R.id.trChoose4:
			
		case R.id.trChoose5:
			int type = Integer.parseInt(v.getTag().toString());
			// Type 1 is only stored; every other type is played.
			setIvVisableAndPlay(type, type == 1 ? false : true);
			break;
		default:
			break;
		}
		
		
	}
	
	
	private void setIvVisableAndPlay(int soundType,boolean needPlay){
		// Calls less than 1000 ms after the last accepted one return early, storing and playing
		// nothing.
		if (isFastDoubleClick()) {   
            return;   
        }
		StatisticsUtil.onEvent("个人V2","设置","提醒声音-选择铃声类型");
		currentVideo = soundType;
		spfUtil.setWhichSound(soundType);
		// Stops any current clip before the next one is queued.
		finishPlaying();
		if (needPlay) {
			handler.sendEmptyMessage(MSG_MEIDA);
		}
	}

	/**
	 * Ensures a player object exists, replacing one whose isPlaying throws IllegalStateException,
	 * then stops and releases it only when playing; afterwards mediaPlayer is null if it was
	 * playing, else an idle instance.
	 */
	private void finishPlaying() {
		if(mediaPlayer == null){
			mediaPlayer = new MediaPlayer();
		}
		boolean isPlaying =false;
		try {
			isPlaying = mediaPlayer.isPlaying();
		} catch (IllegalStateException e) {
			mediaPlayer = null;
			mediaPlayer = new MediaPlayer();
		}
		if ( isPlaying  ){
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		finishPlaying();
		MobclickAgent.onPause(this);
	}
	
	
	
	/**
	 * Sends the stored community status as the "accept" parameter; the value is saved locally
	 * before this call and is not changed here, and the extra tip dialog shows only when reminders
	 * are turned on.
	 */
	private void doUploadSetting() {
		DefineProgressDialog defineProgressDialog = DialogUtils.createProgressDialog(getContext(), null);
		RequestTask requestTask = new RequestTask(defineProgressDialog);
		requestTask.request(this, new RequestCallback() {
			
			@Override
			public String requestHttp() {
				Map<String, String> params = new ArrayMap<String, String>(1);
				params.put("accept", spfUtil.getAcceptNewsStatus()+ "");
				return HttpClient.getInstance(getContext()).doPut( ApiUrls.ACCEPT_NEWS_SETTING, params);
			}
			
			@Override
			public void onSuccess(String json) {
				showToast((spfUtil.getAcceptNewsStatus() == 1 ? "已开启":"已关闭")+ "社区消息提醒");
				if (spfUtil.getAcceptNewsStatus() == 1) {
					DialogUtils.showTip(getContext(),3,false);
				} 
				super.onSuccess(json);
			}
			
		});
	}
	
	private static long lastClickTime;   
	/**
	 * lastClickTime is static, so it is shared by every caller: a call at 5000 ms is accepted, one
	 * at 5600 returns true without updating the time, and one at 6100 is accepted again.
	 */
	public static boolean isFastDoubleClick() {   
	    long time = System.currentTimeMillis();      
	    if ( time - lastClickTime < 1000) {   
	        return true;   
	    }   
	    lastClickTime = time;   
	    return false;   
	}   
	
	/**
	 * Fetches the community setting off the main thread; parsing and storing happen in
	 * onPostExecute on the main thread.
	 */
	class AcceptSettingTask extends AsyncTask<Void, Void, String>{

		Context context;
		
		AcceptSettingTask(Context context){
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(Void... params) {
			return requestSetting(params);
		}

		@Override
		protected void onPostExecute(String result) {
			handleResponse(result);
		}

		protected void handleResponse(String result){
			super.onPostExecute(result);

			// A null response or a nonzero error code only shows an error toast and leaves the
			// stored -1 as it was.
			if(null != result){
				int status = JsonUtils.getErrorCode(result);
				if(0 == status){
					try{
						JSONObject root = new JSONObject(result);
						JSONObject data = root.getJSONObject("data");
						
						// optInt yields 0 when "accept" is missing, which stores reminders as off.
						int accept = data.optInt("accept");
						
						spfUtil.setAcceptNewsStatus(accept);
						handler.sendMessage(handler.obtainMessage(MSG_REFRESH));
					}catch(JSONException e){
						e.printStackTrace();
					}
				}else{
					showToast(R.string.error_get_data);
				}

			}else{
				showToast(R.string.error_get_data);
			}
		}

		protected String requestSetting(Void... p){
			return HttpClient.getInstance(context).doGet(ApiUrls.ACCEPT_NEWS_SETTING, null);
		}
	}

}
