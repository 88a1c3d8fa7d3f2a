// Stand-in for Umeng user feedback's conversation screen (what FeedbackAgent.startFeedbackActivity opens): a plain
// screen where the user types her feedback and sends it, with the contact info the agent was given, to the
// stand-in server's feedback folder (/vendor/feedback/, on the server of the system property api.server).
package com.umeng.fb;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Scanner;

public class ConversationActivity extends Activity {

    static final String EXTRA_CONTACT = "contact";

    private EditText content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);

        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button back = new Button(this);
        back.setText("返回");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = new TextView(this);
        title.setText("意见反馈");
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        bar.addView(back);
        bar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        page.addView(bar);

        content = new EditText(this);
        content.setHint("请输入您的意见和建议");
        content.setGravity(Gravity.TOP);
        page.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(v);
            }
        });
        page.addView(send);
        setContentView(page);
    }

    /**
     * Sends on a new thread a form with the text and the contact as JSON to
     * vendor/feedback/send.json under the api.server property, whereas Umeng's screen sends
     * feedback to Umeng's own feedback service. An answer with error_code 0 closes the screen. Any
     * other answer, or a failure, re-enables the button and keeps the text for another try.
     */
    private void send(final View button) {
        button.setEnabled(false);
        final String text = content.getText().toString();
        final HashMap<?, ?> contact = (HashMap<?, ?>) getIntent().getSerializableExtra(EXTRA_CONTACT);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String message = "发送失败";
                boolean sent = false;
                try {
                    String server = System.getProperty("api.server");
                    HttpURLConnection connection = (HttpURLConnection) new URL((server.endsWith("/") ? server : server + "/")
                            + "vendor/feedback/send.json").openConnection();
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    String form = "content=" + URLEncoder.encode(text, "UTF-8") + "&contact="
                            + URLEncoder.encode(contact == null ? "{}" : new JSONObject(contact).toString(), "UTF-8");
                    OutputStream out = connection.getOutputStream();
                    out.write(form.getBytes("UTF-8"));
                    out.close();
                    InputStream in = connection.getInputStream();
                    JSONObject answer = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                    in.close();
                    sent = answer.optInt("error_code", -1) == 0;
                    message = sent ? "感谢您的反馈" : answer.optString("error_message", message);
                } catch (Exception e) {
                    // no server: not sent
                }
                final boolean done = sent;
                final String shown = message;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ConversationActivity.this, shown, Toast.LENGTH_SHORT).show();
                        button.setEnabled(true);
                        if (done) {
                            finish();
                        }
                    }
                });
            }
        }).start();
    }
}
