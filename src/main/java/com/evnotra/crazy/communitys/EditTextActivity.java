/*
 * Lets the user edit one piece of text and hand it back to the caller. onCreate fills the editor
 * from the "extra_data" extra, may replace the title from a "title" extra, and has the handler pop
 * up the keyboard half a second later. The title-bar save button returns the trimmed text with
 * RESULT_OK. The back button asks whether to save when the box holds any text.
 */
package com.evnotra.crazy.communitys;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.BaseFragmentActivity;
import com.evnotra.crazy.utils.ViewUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 编辑文字信息Activity
 */
public class EditTextActivity extends BaseFragmentActivity {

    private Button mSureBtn = null;
    private EditText mContentEditText = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        setTopBar();
        setTopBarTitle("填写信息");
        mSureBtn = (Button) ViewUtil.findView(this, R.id.btn_title_right);
        mContentEditText = (EditText) ViewUtil.findView(this, R.id.edit_edit_text);
        if (getIntent() != null) {
            mContentEditText.setText(getIntent().getStringExtra("extra_data"));
            // The title extra is read as a CharSequence and cast to String, so the caller must
            // pass a String for the cast to hold.
            if (getIntent().hasExtra("title")) {
                setTopBarTitle((String) getIntent().getCharSequenceExtra("title"));
            }
        }

        mSureBtn.setText("保存");
        mSureBtn.setVisibility(View.VISIBLE);
        // The activity itself is the click listener; onClick dispatches on the view id.
        mSureBtn.setOnClickListener(this);
        //自动弹出键盘
        handler.sendMessageDelayed(handler.obtainMessage(10), 500);
    }

    /**
     * Built as a field initializer, so it exists before onCreate posts message 10 to it. Being
     * delayed 500 ms, the keyboard toggle runs after onCreate has returned and the layout is set.
     * Any other message code only gets the default handling.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10:
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Trims surrounding whitespace, so "  abc " comes back as "abc". The text goes under the same
     * "extra_data" key the caller used for input, then RESULT_OK is set and the screen closes.
     */
    private void saveContent() {
        Intent mIntent = new Intent();
        mIntent.putExtra("extra_data", mContentEditText.getText().toString().trim());
        setResult(RESULT_OK, mIntent);
        finish();

    }

    /**
     * Left empty; all views are wired in onCreate.
     */
    @Override
    public void initUI() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_right:
                saveContent();
                break;

            case R.id.btn_back:
                // The check uses the untrimmed length, so a box holding only spaces still prompts;
                // saving then returns an empty string.
                if (mContentEditText.getText().toString().length() > 0) {
                    new AlertDialog.Builder(EditTextActivity.this)
                            .setMessage("是否保存")
                            .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    saveContent();
                                }
                            })
                            .setNegativeButton("否", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // Finishing without setResult leaves the caller with the
                                    // default RESULT_CANCELED and no data.
                                    finish();
                                }
                            }).create().show();
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports the pause to the analytics agent, paired with the onResume call below.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
