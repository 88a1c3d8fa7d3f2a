/*
 * After a themed post succeeds, lets the user file it under one of six categories and then closes
 * with RESULT_OK. A click on a category row looks up a typeid by that row's display name in the
 * resultTheme JSON, and TypeSubmitTask sends tid and typeid as a PUT to URL_PINTU. Whatever the
 * reply, the task ends the screen through finishWithResult, and back is ignored, so picking a row
 * is the only way out.
 */
package com.evnotra.forum.activitys;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.evnotra.forum.R;
import com.evnotra.forum.http.HttpUrlParas;
import com.evnotra.forum.http.HttpClientUtils;
import com.evnotra.forum.utils.ResponseUtils;
import com.evnotra.forum.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WfSendPostSuccess extends Activity implements OnClickListener{

	private String tid="";
	private LinearLayout sunBabyLayout;
	private LinearLayout sunSkinLayout;
	private LinearLayout sunFoodLayout;
	private LinearLayout sunHappyLayout;
	private LinearLayout momShowLayout;
	private LinearLayout otherLayout;
	/**
	 * Last looked-up typeid; a new task first takes the previous value, then setTypeId replaces it
	 * before execute.
	 */
	private int selectedTypeId;

	String resultTheme;

	/**
	 * A new task is built on every click, since an AsyncTask can execute only once.
	 */
	class TypeSubmitTask extends AsyncTask<Void, Integer, String>{
		String tid="";
		int typeId=0;
		public TypeSubmitTask(String tid, int typeId) {
			super();
			this.tid = tid;
			this.typeId = typeId;
		}
		/**
		 * Filled in onPreExecute, which runs when execute is called, after onClick has set the
		 * final typeId; doInBackground sends this.params, not its varargs argument.
		 */
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		HttpClientUtils requester = HttpClientUtils.get(getApplicationContext());
		@Override
		protected String doInBackground(Void... params) {
			String result=requester.doPut(HttpUrlParas.URL_PINTU, this.params);
			Log.d("WfSendPostSuccess", " task result :"+result);
			return result;
		}
		public void setTypeId(int mtypeId){
			this.typeId=mtypeId;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Success, a server error and a network failure all finish with RESULT_OK; only the
			// toast differs.
			if(result!=null){
				int resultCode = ResponseUtils.getErrorCode(result);
				if (resultCode==0) {
					//成功
					finishWithResult();
				}else {
					String errorMsg=ResponseUtils.getErrorMessage(result);
					ToastUtils.showToast(getContext(), errorMsg);
					finishWithResult();
				}
			}else{
				ToastUtils.showToast(getContext(), "发送失败,请检查网络");
				finishWithResult();
			}
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			params.add(new BasicNameValuePair("tid", tid));
			params.add(new BasicNameValuePair("typeid", String.valueOf(typeId)));

		}
	}

	private void readIntentExtras(){
		tid=getIntent().getStringExtra("tid");
		resultTheme = getIntent().getStringExtra("resultTheme");

	}
	private void initViews(){
		sunBabyLayout=(LinearLayout)findViewById(R.id.ll_1);
		sunSkinLayout=(LinearLayout)findViewById(R.id.ll_2);
		sunFoodLayout=(LinearLayout)findViewById(R.id.ll_3);
		sunHappyLayout=(LinearLayout)findViewById(R.id.ll_4);
		momShowLayout=(LinearLayout)findViewById(R.id.ll_5);
		otherLayout=(LinearLayout)findViewById(R.id.ll_6);

		sunBabyLayout.setOnClickListener(this);
		sunSkinLayout.setOnClickListener(this);
		sunFoodLayout.setOnClickListener(this);
		sunHappyLayout.setOnClickListener(this);
		momShowLayout.setOnClickListener(this);
		otherLayout.setOnClickListener(this);

	}

	/**
	 * Every path out of TypeSubmitTask ends here, so the caller always gets RESULT_OK.
	 */
	private void finishWithResult() {
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * Scans data.type for an entry whose name equals the label and returns its typeid, the last
	 * one if several match; a missing label or malformed JSON gives 0. Example:
	 * {"data":{"type":[{"name":"其他","typeid":7}]}} with "其他" returns 7.
	 */
	private int findTypeId(String resultTheme2, String string) {
		JSONObject dataJson;
		int typeId=0;
		try {
			JSONObject rootJson = new JSONObject(resultTheme2);
			dataJson = rootJson.getJSONObject("data");
			JSONArray arr = dataJson.getJSONArray("type");
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				String name = obj.getString("name");
				if (string.equals(name)) {
					typeId = obj.getInt("typeid");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.d("WfSendPostSuccess", "type id :"+typeId);
		return typeId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wf_detail_send_post_success);

		initViews();
		// The extras are read after the views, but nothing uses them until a row is clicked.
		readIntentExtras();

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	private Context getContext() {
		return this;
	}

	@Override
	public void onBackPressed() {
		//屏蔽返回键
	}

	@Override
	public void onClick(View v) {
		// Built with the previous selectedTypeId; each branch sets the looked-up value before
		// execute, and a click on any other view leaves the task unused.
		TypeSubmitTask typeSubmitTask=new TypeSubmitTask(tid, selectedTypeId);
		if(v.getId()==R.id.ll_1){
			//晒宝宝
			selectedTypeId=findTypeId(resultTheme, "晒宝宝");
			typeSubmitTask.setTypeId(selectedTypeId);
			typeSubmitTask.execute();
		}else if(v.getId()==R.id.ll_2){
			//晒肚皮
			selectedTypeId=findTypeId(resultTheme, "晒肚皮");
			typeSubmitTask.setTypeId(selectedTypeId);
			typeSubmitTask.execute();
		}else if(v.getId()==R.id.ll_3){
			//晒美食
			selectedTypeId=findTypeId(resultTheme, "晒美食");

			typeSubmitTask.setTypeId(selectedTypeId);
			typeSubmitTask.execute();
		}else if(v.getId()==R.id.ll_4){
			//晒幸福
			selectedTypeId=findTypeId(resultTheme, "晒幸福");
			typeSubmitTask.setTypeId(selectedTypeId);
			typeSubmitTask.execute();
		}else if(v.getId()==R.id.ll_5){
			//辣妈秀
			selectedTypeId=findTypeId(resultTheme, "辣妈秀");
			typeSubmitTask.setTypeId(selectedTypeId);
			typeSubmitTask.execute();
		}else if(v.getId()==R.id.ll_6){
			//其他
			selectedTypeId=findTypeId(resultTheme, "其他");

			typeSubmitTask.setTypeId(selectedTypeId);
			typeSubmitTask.execute();
		}
	}

}
