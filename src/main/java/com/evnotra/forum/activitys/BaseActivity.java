package com.evnotra.forum.activitys;

import android.view.View;

import com.evnotra.forum.MActivity;

/**
 * 封装常用的 UI操作方法
 */
public abstract class BaseActivity extends MActivity implements View.OnClickListener {

	/** 初始化UI */
	public abstract void initUI();

	/** 按钮监听事件 */
	@Override
	public abstract void onClick(View v);

}
