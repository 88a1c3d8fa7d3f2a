/*
 * Creates a new diary entry when id is 0, or edits the existing entry with the given id. When
 * editing, it loads the stored text and images and shows the delete button. Saving joins the typed
 * text with image tags built from the image adapter. It then calls the create or edit endpoint,
 * opens the list or the detail screen, and finishes. Deleting asks for confirmation first, then
 * sets RESULT_OK for the launching activity.
 */
package com.evnotra.babytracker.ui.calendar.diary.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.DialogRequest;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.base.BasePublishFragment;
import com.evnotra.babytracker.entity.DiaryDetailEntity;
import com.evnotra.babytracker.entity.DiaryDetailEntity.MessageBean;
import com.evnotra.babytracker.ui.dialog.CommonDialogFragment;
import com.evnotra.babytracker.ui.other.CommonActivity;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.EventTracker;
import com.evnotra.lib.utilandview.helper.DateUtils2;
import com.evnotra.lib.utilandview.helper.ToastUtils;
import com.google.gson.JsonElement;

import java.util.List;

/**
 * 编辑日记
 */

public class DiaryPublishFragment extends BasePublishFragment
{
	@BindView(R.id.tv_delete) TextView tvDelete;
	@BindView(R.id.tv_time) TextView tvTime;
	/**
	 * 0 means a new entry, and any other value is the id of the entry being edited.
	 */
	private int id;
	/**
	 * The launch time formatted as yyyy-MM-dd HH:mm:ss. It is sent only when creating an entry.
	 */
	private String diaryTime;
	long timeMill;
	
	public static void launch(Context context){
		launch(context, 0);
	}
	
	public static void launch(Context context, int id){
		launch(context, id, System.currentTimeMillis());
	}
	
	/**
	 * Launches for a result with request code 0, so the caller can react to RESULT_OK. The context
	 * must be an Activity, or the cast fails.
	 */
	public static void launch(Context context, int id, long timeMill){
		Intent intent = new Intent();
		intent.putExtra("id", id);
		intent.putExtra("timeMill", timeMill);
		intent.putExtra("diary_time", DateUtils2.formatMillis(timeMill, "yyyy-MM-dd HH:mm:ss"));
		CommonActivity.launchActivityForResult((Activity) context, DiaryPublishFragment.class, intent, 0);
	}
	
	/**
	 * Deliberately empty, so the base setup does nothing here. tvRight is configured in
	 * onViewCreated instead.
	 */
	@Override protected void initTvRight(){
	
	}
	
	@Override protected int getLayoutResource(){
		return R.layout.fragment_diary_public;
	}
	
	@Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState){
		super.onViewCreated(view, savedInstanceState);
		// Keeps the keyboard hidden when the screen opens, and pans the window instead of resizing
		// it when the keyboard appears.
		context.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		adapter.setUploadImmediately(true);
		adapter.setCanEdit(true);
		id = context.getIntent().getIntExtra("id", 0);
		diaryTime = context.getIntent().getStringExtra("diary_time");
		timeMill = context.getIntent().getLongExtra("timeMill", 0l);
		// Delete is offered only for existing entries.
		tvDelete.setVisibility(id == 0 ? View.GONE : View.VISIBLE);
		tvDelete.setOnClickListener(v -> {
			delete();
			EventTracker.trackEvent("diary", "删除日记");
		});
		tvRight.setOnClickListener(v -> publish());
		tvRight.setVisibility(View.VISIBLE);
		tvRight.setText("保存");
		// The date shown comes from timeMill. launch(context, id) passes the current time, so an
		// edited entry shows today unless the caller passes the entry's own time.
		String time = DateUtils2.formatMillis(timeMill, "yyyy年MM月dd日");
		tvTime.setText(time);
		if( id != 0 )
			load();
	}
	
	private void load(){
		ApiFactory.getDiaryDetail(context, id).subscribe(new ToastErrorListener()
		{
			@Override public void onNext(Object data){
				handleDetail((DiaryDetailEntity) data);
			}
			
			public void handleDetail(DiaryDetailEntity result){
				super.onNext(result);
				String imageUrl = "";
				String content = "";
				// Text parts are joined in order. Every other type is treated as an image URL
				// followed by a comma, so two images give "a,b," for parseLocalMedia.
				List<MessageBean> list = result.getMessage();
				int size = list.size();
				for( int i = 0; i < size; i++ ){
					MessageBean bean = list.get(i);
					if( bean.getType().equals("text") )
						content += bean.getContent();
					else
						imageUrl += bean.getContent() + ",";
				}
				adapter.replaceAll(CommonUtils.parseLocalMedia(imageUrl));
				etContent.setText(content);
			}
		});
	}
	
	private void delete(){
		CommonDialogFragment.newInstance().setLeftBtnTxt("暂不").setRightBtnTxt("确认删除").setMsg("是否删除此篇日记？").setOnButtonClicked((DialogFragment fragment, boolean isRightBtnClick) -> {
			// The flag is true for the left button ("暂不"), so the request runs on the confirm
			// button.
			if( !isRightBtnClick )
				ApiFactory.getRecordCount(context, id).subscribe(new ToastErrorListener()
				{
					@Override public void onNext(Object data){
						handleDeleteResult((JsonElement) data);
					}
					
					public void handleDeleteResult(JsonElement result){
						super.onNext(result);
						ToastUtils.showToast("删除成功");
						// RESULT_OK tells the launching screen that the entry is gone.
						context.setResult(Activity.RESULT_OK);
						finishPage();
					}
				});
		}).show(context);
	}
	
	private void publish(){
		// Returns silently while the adapter is still uploading, so no image tag is built from an
		// unfinished upload.
		if( adapter.isUploading() )
			return;
		String content = etContent.getText().toString();
		// Image tags are appended to the text, so an entry with images but no typed text passes
		// the empty check.
		if( adapter.getData().size() > 0 )
			content += CommonUtils.buildImageTags(adapter);
		if( TextUtils.isEmpty(content) ){
			ToastUtils.showToast("请输入内容或添加图片");
			return;
		}
		// The 2000-character limit counts only the typed text, not the appended image tags.
		if( etContent.getText().toString().length() > 2000 ){
			ToastUtils.showToast("字数过多");
			return;
		}
		// A new entry is sent with diaryTime. An edit is sent with only the id and content, so its
		// time is not resent.
		if( id == 0 )
			ApiFactory.getStatusByName(context, content, diaryTime).compose(DialogRequest.newInstance(context)).subscribe(new ToastErrorListener()
			{
				@Override public void onNext(Object elements){
					handleSaveResult((JsonElement) elements);
				}
				
				public void handleSaveResult(JsonElement result){
					super.onNext(result);
					ToastUtils.showToast("保存成功");
					// After creating an entry, it opens the list screen before closing this page.
					DiaryListFragment.launch(context);
					finishPage();
				}
			});
		else
			ApiFactory.getUserSummary(context, id, content).compose(DialogRequest.newInstance(context)).subscribe(new ToastErrorListener()
			{
				@Override public void onNext(Object elements){
					handleEditResult((JsonElement) elements);
				}
				
				public void handleEditResult(JsonElement result){
					super.onNext(result);
					ToastUtils.showToast("编辑成功");
					// After editing, it opens the entry's detail screen and also sets RESULT_OK
					// for the launching screen.
					DiaryDetailFragment.launch(context, id);
					context.setResult(Activity.RESULT_OK);
					finishPage();
				}
			});
	}
	
	/**
	 * Only records an analytics event and does not change the entry's time.
	 */
	@OnClick(R.id.ll_time) public void onViewClicked(){
		EventTracker.trackEvent("diary", "记录时间");
	}
}
