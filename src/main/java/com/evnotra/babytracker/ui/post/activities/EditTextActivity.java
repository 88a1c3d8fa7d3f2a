/*
 * Screen for editing one string. launch passes the text and an optional title in; onCreate fills
 * the edit box and shows the right-hand button, then toggles the soft keyboard after a short
 * delay. The right-hand button returns the trimmed text as the "data" result. Back and finish
 * first ask whether to save when the box is not empty; yes returns the text, and no closes without
 * setting a result.
 */
package com.evnotra.babytracker.ui.post.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BaseActivity;

public class EditTextActivity extends BaseActivity {
	/**
	 * Request code that launch uses, so a caller can recognise this screen's result in
	 * onActivityResult. The next constant is the request code SortRadioActivity uses.
	 */
	public static final int INTENT_EDITTEXT_ACTIVITY = 1000;
	public static final int INTENT_SORTRADIO_ACTIVITY = 1001;

	@BindView(R.id.tv_title) TextView tvTitle;
	@BindView(R.id.tv_right) TextView tvRight;
	@BindView(R.id.edit_edit_text) EditText editEditText;

	public static void launch(Activity activity, String string, String title) {
		Intent intent = new Intent();
		// The title extra is added only when non-empty. Otherwise getStringExtra returns null in
		// onCreate and the title view is set to null.
		if (title != null && !title.equals("")) {
			intent.putExtra("title", title);
		}
		intent.setClass(activity, EditTextActivity.class);
		intent.putExtra("data", string);
		activity.startActivityForResult(intent, INTENT_EDITTEXT_ACTIVITY);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String title = getIntent().getStringExtra("title");
		tvTitle.setText(title);
		if (getIntent() != null) {
			editEditText.setText(getIntent().getStringExtra("data"));
		}
		tvRight.setText("保存");
		tvRight.setVisibility(View.VISIBLE);
		// Posts message 10 to the handler below. After 500 ms the keyboard is toggled, which lets
		// the layout settle before the keyboard appears.
		handler.sendMessageDelayed(handler.obtainMessage(10), 500);
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10:
				InputMethodManager imManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	private void saveContent() {
		Intent intent = new Intent();
		intent.putExtra("data", editEditText.getText().toString().trim());
		setResult(RESULT_OK, intent);
		// Calls the superclass finish directly, bypassing the overridden finish below, so saving
		// never triggers the save prompt again.
		EditTextActivity.super.finish();
	}

	@OnClick({ R.id.tv_back, R.id.tv_right }) public void onViewClicked(View view) {
		switch (view.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.tv_right:
			saveContent();
			break;
		}
	}

	@SuppressWarnings("deprecation") @Override
	public void finish() {
		// The untrimmed length is tested, so whitespace-only text still prompts. Choosing save in
		// that case returns an empty string.
		if (editEditText.getText().toString().length() > 0) {
			new AlertDialog.Builder(this)
					.setMessage("是否保存")
					.setPositiveButton("是", (dialog, which) -> saveContent())
					.setNegativeButton("否", (dialog, which) -> EditTextActivity.super.finish())
					.create()
					.show();
		} else {
			super.finish();
		}
	}

	@Override protected int getLayoutResouce() {
		return R.layout.babytracker_activity_edit;
	}
}
