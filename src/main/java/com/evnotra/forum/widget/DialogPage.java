/*
 * Asks for a page number. onCreate inflates the edit layout, limits the field to digits, focuses
 * it and shows the showPage text in tv_current. Confirm parses the input into the page field and
 * dismisses the dialog. Cancel, the back key, unhandled printing keys and touches that no view
 * consumed all close it.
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

/**
 * 输入页码对话框
 */
public class DialogPage extends Dialog implements android.view.View.OnClickListener {

	private Context mContext;
	private TextView tv_cancel;
	private TextView tv_config;
	public TextView tv_current;
	
	private EditText et_page;
	private String showPage;
	/**
	 * Starts at 1 and keeps its last value when the input does not parse.
	 */
	int page = 1;

	public DialogPage(Context context, int theme,String showPage) {
		super(context, theme);
		mContext = context;
		this.showPage= showPage;
	}
	
	public DialogPage(Context context) {
		super(context);
		mContext = context;
	}

	public void setTitle(CharSequence title) {
		super.setTitle(title);
	}
	
	public boolean onTouchEvent(MotionEvent event){
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			//无论点哪，都关闭对话框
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
		
		// Concatenation turns showPage into text; with the one-argument constructor showPage stays
		// null and appears as the word null.
		tv_current.setText(""+ showPage);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_cancel://取消
			dismiss();
			break;
		case R.id.tv_config://确认
			String strPage = et_page.getText().toString();
			
			// Empty input, or a number beyond int range such as 3000000000, throws
			// NumberFormatException; the catch swallows it and page is left unchanged.
			try{
				page  = Integer.valueOf(strPage);
			}catch(Exception e){
			}
			
			dismiss();
			
		break;
		}
	}
}
