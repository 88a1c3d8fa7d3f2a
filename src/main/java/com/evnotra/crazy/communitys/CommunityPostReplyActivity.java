/*
 * Screen for writing a reply to a post. It is started with the post's tid, a floor's pid, the
 * quoted text and whether it follows a vote. The layout is built in code: a title, the quote when
 * present, a text box and a send button. Send posts the tid, the pid only when it is positive, and
 * the trimmed text to POST_REPLY through a RequestTask with a progress dialog. On success the
 * screen returns RESULT_OK with the tid and closes, and the button stays disabled while the
 * request is running.
 */
package com.evnotra.crazy.communitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotra.crazy.activity.BaseFragmentActivity;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.utils.DialogUtils;

/**
 * 回复帖子：回复主帖（pid 0）或引用某一楼（pid 与其内容）。成功后结果里 "extra_boolean" 为 true。
 */
public class CommunityPostReplyActivity extends BaseFragmentActivity {

    private int tid;
    private int pid;
    private String quote;
    private boolean isAfterVote;
    private EditText etContent;
    private Button btnSend;

    /**
     * Callers that need the "extra_boolean" result use this method; requestCode comes back to them
     * in onActivityResult.
     */
    public static void launchForResult(Activity activity, int tid, int pid, String quote, boolean isAfterVote,
                                       int requestCode) {
        activity.startActivityForResult(getIntent(activity, tid, pid, quote, isAfterVote), requestCode);
    }

    public static void launch(Context context, int tid, int pid, String quote, boolean isAfterVote) {
        Intent intent = getIntent(context, tid, pid, quote, isAfterVote);
        // Starting an activity from a context that is not an activity, such as the application,
        // needs FLAG_ACTIVITY_NEW_TASK, or Android refuses the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * These extra keys must match the ones read in onCreate.
     */
    private static Intent getIntent(Context context, int tid, int pid, String quote, boolean isAfterVote) {
        Intent intent = new Intent(context, CommunityPostReplyActivity.class);
        intent.putExtra("tid", tid);
        intent.putExtra("pid", pid);
        intent.putExtra("quote", quote);
        intent.putExtra("isAfterVote", isAfterVote);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extras fall back to tid 0, pid 0, a null quote and false, which gives a plain
        // reply screen with no quote line.
        tid = getIntent().getIntExtra("tid", 0);
        pid = getIntent().getIntExtra("pid", 0);
        quote = getIntent().getStringExtra("quote");
        isAfterVote = getIntent().getBooleanExtra("isAfterVote", false);
        initUI();
    }

    @Override
    public void initUI() {
        // 16dp converted to pixels; at density 2.0 this is 32 px, and the quote line uses half of
        // it above and below.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        root.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(this);
        // After a vote the title invites a comment; otherwise it reads as a plain reply.
        title.setText(isAfterVote ? "投票成功，说说你的看法吧" : "回复");
        title.setTextSize(18);
        title.setTextColor(Color.parseColor("#333333"));
        root.addView(title);
        if (!TextUtils.isEmpty(quote)) {
            TextView tvQuote = new TextView(this);
            tvQuote.setText("回复：" + quote);
            tvQuote.setTextColor(Color.parseColor("#999999"));
            tvQuote.setPadding(0, padding / 2, 0, padding / 2);
            root.addView(tvQuote);
        }
        etContent = new EditText(this);
        etContent.setHint("说点什么吧");
        etContent.setMinLines(4);
        root.addView(etContent);
        btnSend = new Button(this);
        btnSend.setText("发送");
        // The activity is the listener, and onClick checks which view was clicked.
        btnSend.setOnClickListener(this);
        root.addView(btnSend);
        setContentView(root);
    }

    @Override
    public void onClick(View v) {
        if (v == btnSend) {
            sendReply();
        }
    }

    private void sendReply() {
        // Trimming makes a text made only of spaces count as empty, so it is rejected before any
        // request is made.
        final String content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast("回复内容不能为空");
            return;
        }
        // Disabled before the request starts so that a second tap cannot send the reply twice.
        btnSend.setEnabled(false);
        new RequestTask(DialogUtils.createProgressDialog(this, "正在发送...")).execute(this, new RequestCallback() {
            @Override
            public String requestHttp() {
                ArrayMap<String, String> params = new ArrayMap<>(3);
                params.put("tid", String.valueOf(tid));
                // With pid 0, a reply to the post itself, only tid and content are sent; the
                // capacity of 3 fits the most keys ever used.
                if (pid > 0) {
                    params.put("pid", String.valueOf(pid));
                }
                params.put("content", content);
                return HttpClient.getInstance(CommunityPostReplyActivity.this).doPost(ApiUrls.POST_REPLY, params);
            }

            @Override
            public void onSuccess(String response) {
                showToast("回复成功!");
                Intent data = new Intent();
                data.putExtra("extra_boolean", true);
                data.putExtra("tid", tid);
                // The result carries the tid so the caller can tell which post received the reply.
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void onFinally() {
                // Keeps the base behaviour and then re-enables the button, so the user can send
                // again if the screen is still open.
                super.onFinally();
                btnSend.setEnabled(true);
            }
        });
    }
}
