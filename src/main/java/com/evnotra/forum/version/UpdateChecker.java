package com.evnotra.forum.version;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.evnotra.forum.R;
import com.evnotra.forum.http.HttpClientUtils;
import com.evnotra.forum.http.HttpUrlParas;
import com.evnotra.forum.utils.ChannelUtil;
import com.evnotra.forum.utils.ResponseUtils;
import com.evnotra.forum.utils.ToastUtils;
import com.evnotra.forum.utils.asynctask.AsyncTaskCallable;
import com.evnotra.forum.utils.asynctask.AsyncTaskUtils;
import com.evnotra.lib.updateservice.UpdateService;

import org.json.JSONObject;

/**
 * 检查更新（update/app.json：data 的 version 为最新版本号、url 为安装包地址、content 为更新说明）：
 * 有更高的版本时询问是否下载，下载交给 UpdateService；showLatest 时没有更新也提示一声
 */
public class UpdateChecker {

	private final Activity activity;
	private final boolean showLatest;

	public UpdateChecker(Activity activity, boolean showLatest) {
		this.activity = activity;
		this.showLatest = showLatest;
	}

	public void check() {
		AsyncTaskUtils.doAsync(new AsyncTaskCallable<String>() {
			@Override
			public String onAsync() throws Exception {
				return HttpClientUtils.get(activity).doGet(HttpUrlParas.UPDATE_APK);
			}

			@Override
			public void onPost(String result) {
				JSONObject data = ResponseUtils.getErrorCode(result) == 0 ? ResponseUtils.getData(result) : null;
				if (data != null && ResponseUtils.getInt(data, "version") > ChannelUtil.getVersionCode(activity)) {
					final String url = ResponseUtils.getString(data, "url");
					if (!activity.isFinishing()) {
						new AlertDialog.Builder(activity).setTitle("发现新版本")
								.setMessage(ResponseUtils.getString(data, "content"))
								.setPositiveButton("下载", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										UpdateService.launch(activity, R.drawable.icon, url);
									}
								}).setNegativeButton("以后再说", null).show();
					}
				} else if (showLatest) {
					ToastUtils.showToast(activity, "已是最新版本");
				}
			}
		});
	}
}
