/*
 * Shows a drop-down filter menu for the message center, placed below the top bar by a top padding
 * given at construction. onCreate inflates the layout, wires the four rows to onClick and pushes
 * the content down. Every close path resets the static Main.msgFragment's btn_stat button to its
 * normal drawable. Each row logs an analytics event, then acts on short messages or reply
 * notifications depending on the fragment's is_msg flag: it either marks all of them as read, or
 * sets a filter flag and reloads the list.
 */
package com.evnotra.forum.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.evnotra.forum.R;
import com.evnotra.forum.activitys.Main;
import com.evnotra.forum.fragments.MainMsgCenterFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 顶栏最右侧按钮:消息集
 */
public class CorpusSelectionDialog extends Dialog implements android.view.View.OnClickListener {
	
	private Context mContext;
	
	private RelativeLayout rl_1;
	private RelativeLayout rl_2;
	private RelativeLayout rl_3;
	private RelativeLayout rl_4;

	/**
	 * Top padding in pixels for the rl_dialog root, so the menu content starts that many pixels
	 * below the top of the dialog window.
	 */
	private int top;
	
	public static final String TAG = "CorpusSelectionDialog";

	public CorpusSelectionDialog(Context context,int top) {
		super(context, R.style.Theme_SelectSearchSource2);
		mContext = context;
		this.top = top;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.main_top_right_dialog);

		initUI();
		
		// Padding is applied after setContentView, because findViewById finds nothing before the
		// layout is inflated.
		RelativeLayout rlDialog = (RelativeLayout) findViewById(R.id.rl_dialog);
		rlDialog.setPadding(0, top, 0, 0);

	}
	
	private void initUI(){
		rl_1 = (RelativeLayout) findViewById(R.id.rl_1);
		rl_2 = (RelativeLayout) findViewById(R.id.rl_2);
		rl_3 = (RelativeLayout) findViewById(R.id.rl_3);
		rl_4 = (RelativeLayout) findViewById(R.id.rl_4);
		
		rl_1.setOnClickListener(this);
		rl_2.setOnClickListener(this);
		rl_3.setOnClickListener(this);
		rl_4.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * Dialog calls this only for touches that no view inside consumed, so a press on the padded
	 * area or any empty region closes the menu.
	 */
	public boolean onTouchEvent(MotionEvent event){
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			Main.msgFragment.btn_stat.setBackgroundResource(R.drawable.search_title_right_123_normal);
			
			cancel();
			
			return true;
		}
		
		return false;
	}
	
	/**
	 * Keys the dialog does not handle itself close the menu if they produce a printable character,
	 * and are then reported as consumed.
	 */
	public boolean onKeyDown(int keyCode,KeyEvent event){
		boolean r= super.onKeyDown(keyCode, event);
		if(!r&&event.isPrintingKey()){
			cancel();
			
			Main.msgFragment.btn_stat.setBackgroundResource(R.drawable.search_title_right_123_normal);
			
			return true;
		}
		
		return r;
	}
	
	public void onBackPressed(){
		cancel();
		Main.msgFragment.btn_stat.setBackgroundResource(R.drawable.search_title_right_123_normal);
	}
	
	public void checkLoginStat(){

	}

	@Override
	public void onClick(View v) {
		
		// Whichever row was tapped, the menu closes and the button resets before the action runs.
		cancel();
		
		if(Main.msgFragment != null)
			Main.msgFragment.btn_stat.setBackgroundResource(R.drawable.search_title_right_123_normal);
		
		switch(v.getId()){ 
		case R.id.rl_1:
			//全部设为已读
			MobclickAgent.onEvent(mContext, "2_0_全部设为已读");
			
			if(Main.msgFragment != null){
				// is_msg picks the target list: true means short messages (type 0 for
				// setNotiAllTask), false means reply notifications (type 1).
				if(Main.msgFragment.is_msg){//短消息
					Main.msgFragment.setNotiAllTask(0);
				}else{//回复提醒
					Main.msgFragment.setNotiAllTask(1);
				}
			}
			
			break;
		case R.id.rl_2:
			//全部消息
			MobclickAgent.onEvent(mContext, "2_0_全部消息");
			
			if(Main.msgFragment != null){
				if(Main.msgFragment.is_msg){//短消息
					// Per the row comments, filter value 3 lists all messages, 0 read ones and 1
					// unread ones; the flag is set before the reload starts.
					MainMsgCenterFragment.isnew = 3;
					Main.msgFragment.startGetMsgList(false);
				}else{//回复提醒
					MainMsgCenterFragment.isNotiNew = 3;
					Main.msgFragment.startGetNotiList(false);
				}
			}
			
			break;
		case R.id.rl_3:
			//已读消息
			MobclickAgent.onEvent(mContext, "2_0_已读消息");
			
			if(Main.msgFragment != null){
				if(Main.msgFragment.is_msg){//短消息
					MainMsgCenterFragment.isnew = 0;
					Main.msgFragment.startGetMsgList(false);
				}else{//回复提醒
					MainMsgCenterFragment.isNotiNew = 0;
					Main.msgFragment.startGetNotiList(false);
				}
			}
			
			break;
		case R.id.rl_4:
			//未读消息
			MobclickAgent.onEvent(mContext, "2_0_未读消息");
			
			if(Main.msgFragment != null){
				if(Main.msgFragment.is_msg){//短消息
					MainMsgCenterFragment.isnew = 1;
					Main.msgFragment.startGetMsgList(false);
				}else{//回复提醒
					MainMsgCenterFragment.isNotiNew = 1;
					Main.msgFragment.startGetNotiList(false);
				}
			}
			
			break;
		}
	}

}
