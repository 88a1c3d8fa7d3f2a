/*
 * A ProgressDialog with a given message, or a default one, that touches outside do not dismiss.
 */
package com.evnotra.forum.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 进度对话框：转圈与一行提示（默认“数据加载中”），点外面不关闭
 */
public class DefineProgressDialog extends ProgressDialog {

	public DefineProgressDialog(Context context) {
		this(context, "数据加载中");
	}

	public DefineProgressDialog(Context context, String msg) {
		super(context);
		setMessage(msg);
		setCanceledOnTouchOutside(false);
	}
}
