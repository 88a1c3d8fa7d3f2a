/*
 * Shows one calendar day's remark read-only, as its text and a vertical list of images, with an
 * edit button that opens RemarkActivity for the same day. initUI runs from onResume, so each
 * return to this screen reloads the remark from the database and rebuilds the views. analysisData
 * clears picList and the image container is emptied first, so repeated loads do not duplicate
 * anything. Stored remarks are parsed the same way as in the editor, but here picList holds only
 * image paths and no add placeholder.
 */
package com.evnotra.crazy.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.db.Calendar;
import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.entity.RemarkEntity;
import com.evnotra.crazy.entity.RemarkImg;
import com.evnotra.crazy.https.ImageLoader;
import com.evnotra.crazy.utils.AvatarUtil;
import com.evnotra.crazy.utils.BitmapUtil;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.DensityUtil;
import com.evnotra.crazy.utils.IntentUtil;
import com.evnotra.crazy.utils.LogUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.umeng.analytics.MobclickAgent;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.List;

public class RemarkMainActivity extends BaseFragmentActivity {

    private static final String TAG = "RemarkMainActivity";
    private List<String> picList = new ArrayList<String>();

    private LayoutInflater mInflater;
    private String content = "";
    private RemarkEntity remarkEntity;
    private DbUtils mDbUtils;
    private LinearLayout lvContent;
    private TextView tvContent;
    private int howBig;

    private int timeStamp;

    private DateTime currentDt;

    private Calendar calendar;
    private String intentRemark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_remark_main);

        mDbUtils = DbUtils.getInstance(this);
        mInflater = LayoutInflater.from(this);

        // Image size, 90dp converted to pixels, used when decoding local files.
        howBig = DensityUtil.dip2px(this, 90.0f);

        // Without extras the screen falls back to today after a toast.
        if(getIntent() == null || getIntent().getExtras() == null){
            showToast("非法数据");
            timeStamp = DateUtil.toTimestamp(DateUtil.getToday());
        }
        else
            timeStamp = getIntent().getExtras().getInt("timeStamp");

        // Keeps the day as a DateTime so the edit button can convert it back to a timestamp.
        currentDt = DateUtil.toDateTime(timeStamp);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        initUI();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void initUI() {

        setTopBar();
        setTopBarTitle("备忘录");
        // 显示标题栏右边的编辑按钮
        Button rightButton = (Button) findViewById(R.id.btn_title_right);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setBackgroundResource(0);
        rightButton.setText("编辑");
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RemarkMainActivity.this,RemarkActivity.class);
                // Converts currentDt back to a timestamp for RemarkActivity's "timeStamp" extra.
                intent.putExtra("timeStamp", DateUtil.toTimestamp(currentDt));
                startActivity(intent);
            }
        });

        tvContent = (TextView)ViewUtil.findView(this,R.id.tvContent);
        lvContent = (LinearLayout)ViewUtil.findView(this,R.id.lvContent);

        // Read on every resume, so edits saved by RemarkActivity show up on return.
        calendar = mDbUtils.getCalendar(timeStamp);
        intentRemark = calendar.getRemarks();

        LogUtil.log("remarks","remarks.0-->" + intentRemark + "   timeStamp : " + timeStamp);

        analysisData(intentRemark);

        tvContent.setText(content);
        // Clears the image views from the previous resume before adding the current list.
        lvContent.removeAllViews();

        for (final String path: picList) {
            RelativeLayout relativeLayout = (RelativeLayout) mInflater.inflate(R.layout.items_post_imageview, null);
            relativeLayout.setBackgroundColor(getResources().getColor(R.color.white));
            ImageView ivContent = (ImageView) relativeLayout.findViewById(R.id.iv_content);

            // Paths containing "http" load through ImageLoader; others are decoded from local
            // storage at howBig.
            if(path.contains("http")) {
                ImageLoader.getInstance().load(path).into(ivContent);
            }else{
                Bitmap decodeBitmap = BitmapUtil.getBitmap(path, howBig, howBig);
                ivContent.setImageBitmap(decodeBitmap);
            }

            // Opens the image browser on the whole picList, starting at the tapped path.
            ivContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击显示大图
                    IntentUtil.startImageBrowser(RemarkMainActivity.this,picList,path,false);
                }
            });
            lvContent.addView(relativeLayout);
        }


    }

    /**
     * Parses a stored remark into content and picList: empty input gives no text, text without a
     * quoted content key is plain text, and anything else is read as RemarkEntity JSON, falling
     * back to the raw text on a JsonSyntaxException.
     */
    private void analysisData(String content){

        // Cleared first because this runs on every resume.
        picList.clear();

        if(TextUtils.isEmpty(content)) {
            this.content = "";
            remarkEntity = new RemarkEntity();
        }
        else {
            if(!content.contains("\"content\"")){
                remarkEntity = new RemarkEntity();
                remarkEntity.setContent(content);
                this.content = content;
            }else {
                Gson gson = new Gson();
                try {
                    remarkEntity = gson.fromJson(content, RemarkEntity.class);
                } catch (JsonSyntaxException e) {
                    remarkEntity = new RemarkEntity();
                    remarkEntity.setContent(content);
                }
                if(remarkEntity != null){
                    // A null entity from Gson is replaced with an empty one, leaving content as it
                    // was.
                    this.content = TextUtils.isEmpty(remarkEntity.getContent())?"":remarkEntity.getContent();
                    if(remarkEntity.getRemarkImg()!= null && remarkEntity.getRemarkImg().size() > 0){
                        for(RemarkImg img : remarkEntity.getRemarkImg()){
                            if(!TextUtils.isEmpty(img.getUrl()))
                                picList.add(img.getUrl());
                        }
                    }
                }else {
                    remarkEntity = new RemarkEntity();
                }
            }
        }

    }

    @Override
    public void onClick(View v) {

    }
}
