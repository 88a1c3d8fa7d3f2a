/*
 * Page-number dialog that jumps a PostDetailActivity to the entered page. It uses the same edit
 * layout and close behaviour as the plain page dialog. On confirm, it checks the number against
 * the activity's pageSize, then updates the activity's page and content mode and refreshes its
 * list. If the number is out of range, it shows a toast and stays open.
 */
package com.evnotra.forum.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evnotra.forum.R;
import com.evnotra.forum.activitys.PostDetailActivity;
import com.evnotra.forum.utils.ToastUtils;

public class DialogPagePost extends Dialog implements android.view.View.OnClickListener {

	private Context mContext;
	private TextView tv_cancel;
	private TextView tv_config;
	public TextView tv_current;
	
	private EditText et_page;
	/**
	 * Keeps its last value when parsing fails, so an empty first confirm uses 1.
	 */
	int page = 1;

	public DialogPagePost(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}
	
	public DialogPagePost(Context context) {
		super(context);
		mContext = context;
	}

	public void setTitle(CharSequence title) {
		super.setTitle(title);
	}
	
	public boolean onTouchEvent(MotionEvent event){
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			cancel();
			return true;
		}
		
		return false;
	}
	
	public boolean onKeyDown(int keyCode,KeyEvent event){
		boolean r= super.onKeyDown(keyCode, event);
		if(!r&&event.isPrintingKey()){
			cancel();
			return true;
		}
		return r;
	}
	
	public void onBackPressed(){
		cancel();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initUI();
	}

	private void initUI(){
			setContentView(R.layout.dialog_page_edit);
		
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_config = (TextView) findViewById(R.id.tv_config);
		tv_current = (TextView) findViewById(R.id.tv_current);
		
		et_page = (EditText) findViewById(R.id.et_page);
		
		

		tv_cancel.setOnClickListener(this);
		tv_config.setOnClickListener(this);
		
		//设定EditText类型，只允许输入数字
		et_page.setInputType(InputType.TYPE_CLASS_NUMBER);
		
		//设定EditText获取焦点
		et_page.setFocusableInTouchMode(true);
		et_page.requestFocus();
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_cancel://取消
			dismiss();
			break;
		case R.id.tv_config://确认
			String strPage = et_page.getText().toString();
			// The dialog must be built with a PostDetailActivity as its context; any other context
			// makes this cast throw ClassCastException.
			PostDetailActivity activity = (PostDetailActivity) mContext;
			
			try{
				page  = Integer.valueOf(strPage);
				
			}catch(Exception e){
			}
				
				// Example: with pageSize 5, input 7 shows the toast and leaves the dialog open,
				// while input 3 sets activity.page to 3 and dismisses.
				if(page>= 1 && page<= activity.pageSize){
					activity.page = page;

					
					// Page 1 switches both the activity and its adapter into post-content mode,
					// and any other page turns that mode off; changeListview then redraws the
					// list.
					if(page ==1){
						activity.setPostContent(true);
						activity.mAdapter.setPostContent(true);
						activity.changeListview();
					}else{
						activity.setPostContent(false);
						activity.mAdapter.setPostContent(false);
						activity.changeListview();
					}
					
					dismiss();
				}else{
					ToastUtils.showToast(mContext, "请输入正确页码");
				}
				
			break;
		}
	}
}
