/*
 * Lets the user edit an existing forum post and submit the edit. The activity takes the post's
 * ids, its message parts and its subject from the intent extras, and analysisData sorts those
 * parts into plain text, image contents and a quote line. That step also chooses one of three edit
 * types, and initUI uses the type to decide which layout is shown and what text is filled in. On
 * the next-step button the current text is validated and any selected images are uploaded first.
 * The returned image ids are appended to the message, and the result is posted to the edit
 * endpoint.
 */
package com.evnotra.crazy.communitys;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.BaseFragmentActivity;
import com.evnotra.crazy.entity.PoPostData;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.utils.BBSImageUploadHelper;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.LogUtil;
import com.evnotra.crazy.utils.MoneyUtil;
import com.evnotra.crazy.utils.DialogUtils;
import com.evnotra.crazy.utils.NetworkUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.views.ImageSelectView;
import com.evnotra.crazy.views.InputMethodImageView;
import com.evnotra.crazy.widget.DefineProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑主题帖 可编辑标题和正文，双层楼只能编辑内容
 */
public class CommunityEditPostActivity extends BaseFragmentActivity implements View.OnFocusChangeListener {
  private static final String TAG = "CommunityEditPostActivity";
  //编辑的贴类型
  /**
   * 当前贴为楼主发贴
   */
  public static final int EDIT_TYPE_LANDLORD = 0;
  /**
   * 当前贴为楼主帖双层楼
   */
  public static final int EDIT_TYPE_DECK_TITLE = 1;
  /**
   * 当前贴为普通发贴
   */
  public static final int EDIT_TYPE_NORMAL = 2;
  /**
   * Stays -1 until analysisData runs; analysisData always replaces it with one of the three
   * EDIT_TYPE constants before initUI reads it.
   */
  private int editType = -1;//贴的类别


  /**
   * @Fields mList : 当前楼层所有信息
   */
  private List<PoPostData.PostMessage> mList;
  /**
   * @Fields subject : 标题内容
   */
  private String subject;
  /**
   * @Fields message : post正文内容
   */
  private String message;
  /**
   * @Fields distance : 软键盘输入法出现后指定布局大小
   */
  private int distance = 0;
  /**
   * @Fields etPostContent : post正文内容
   */
  private EditText etPostContent;
  private static final int DELETE_IMAGE = 10;

  /**
   * @Fields etPostTitle : 编辑标题
   */
  private EditText etPostTitle;
  private int tid;

  private int pid;

  private TextView etPostDoubleDeckTitle;//双层楼标题
  private EditText etPostDoubleDeckContent;//正文内容
  private LinearLayout slEditContentTitle;//标题+内容布局


  private ScrollView slEditDoubleDeck;
  private ScrollView slContent;
  /**
   * Collects the content of each enabled text and smilies part, in list order, and becomes the
   * initial body text in whichever editor is shown.
   */
  private StringBuffer initMessageSb = new StringBuffer();
  private String deckTitle;
  /**
   * Holds the content of each img part and is handed to imageSelectView.addImages once the views
   * exist.
   */
  private List<String> picList = new ArrayList<>();
  private ImageSelectView imageSelectView;
  /**
   * @Fields mInputIV : 键盘布局
   */
  private InputMethodImageView mInputIV;
  /**
   * oldTotal is the visible height below the title bar measured before the keyboard appears, and
   * total is the latest measurement; both feed the keyboard layout listener.
   */
  private int oldTotal = 0;
  private int total = 0;
  private LinearLayout mLlBar;
  private LinearLayout mLlTop;
  private RelativeLayout mRlMiddle;
  /**
   * The last height pushed to the middle layout, so the same height is not applied twice.
   */
  private int oldDistance = 0;
  private int mEditTextHeight = 0;
  /**
   * True until a non-zero baseline oldTotal has been recorded; after that the baseline is frozen.
   */
  private boolean flag = true;
  private boolean isPopupKeyboard = false;
  private int markDeleteNo;
  /**
   * Created in initUI; message what == 1 resizes the middle layout to the current distance.
   */
  private Handler myHandler;
  public DefineProgressDialog pd;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    setContentView(R.layout.community_editpost_layout);
    if (getIntent() != null) {
      tid = getIntent().getExtras().getInt("extra_data", 0);
      pid = getIntent().getExtras().getInt("extra_data_2", 0);
      //接收要编辑的主题帖
      mList = (List<PoPostData.PostMessage>) getIntent().getExtras().getSerializable("extra_data_3");
      subject = getIntent().getExtras().getString("extra_data_4");
    }
    LogUtil.log(TAG, "tid-->" + tid + "   pid-->" + pid + "   subject->" + subject);
    LogUtil.log(TAG, "mList-->" + mList.toString());
    //解析主题帖 设置编辑贴样式和标志位
    analysisData(mList,subject);
    // Must follow analysisData, because initUI switches on editType and fills the views from
    // initMessageSb, deckTitle and picList.
    initUI();
    pd = DialogUtils.createProgressDialog(this, null);
    super.onCreate(savedInstanceState);
  }

  @Override
  public void initUI() {
    setTopBar();
    setTopBarTitle("编辑");
    Button btDone = (Button) findViewById(R.id.btn_title_right);
    btDone.setVisibility(View.VISIBLE);
    btDone.setBackgroundDrawable(null);
    btDone.setText("下一步");
    imageSelectView = (ImageSelectView) ViewUtil.findView(this, R.id.img_select);

    //双层楼布局ScrollView
    slEditDoubleDeck = (ScrollView) findViewById(R.id.sl_edit_double_deck);
    etPostDoubleDeckTitle = (TextView) findViewById(R.id.et_post_double_deck_title);
    etPostDoubleDeckContent = (EditText) findViewById(R.id.et_post_double_deck_content);
    etPostDoubleDeckContent.setOnFocusChangeListener(this);
    etPostDoubleDeckContent.setOnClickListener(this);

    //主题帖布局ScrollView
    slContent = (ScrollView) findViewById(R.id.sl_content);
    etPostTitle = (EditText) findViewById(R.id.et_post_title);
    etPostContent = (EditText) findViewById(R.id.et_post_content);
    slEditContentTitle = (LinearLayout) findViewById(R.id.sl_edit_content_title);


    etPostTitle.setOnFocusChangeListener(this);
    etPostTitle.setOnClickListener(this);

    slEditContentTitle.setOnFocusChangeListener(this);
    slEditContentTitle.setOnClickListener(this);

    // An empty source value falls back to placeholder text. The normal type hides the title block
    // and edits only the body.
    switch (editType) {
      case EDIT_TYPE_LANDLORD:
        slEditDoubleDeck.setVisibility(View.GONE);
        slContent.setVisibility(View.VISIBLE);
        etPostTitle.setText(TextUtils.isEmpty(subject)?"标题":subject);
        etPostContent.setText(TextUtils.isEmpty(initMessageSb.toString())?"内容":initMessageSb.toString());
        break;
      case EDIT_TYPE_DECK_TITLE:
        slEditDoubleDeck.setVisibility(View.VISIBLE);
        slContent.setVisibility(View.GONE);
        etPostDoubleDeckTitle.setText(TextUtils.isEmpty(deckTitle) ? "引用:" : deckTitle);
        etPostDoubleDeckContent.setText(TextUtils.isEmpty(initMessageSb.toString())?"内容":initMessageSb.toString());
        break;
      case EDIT_TYPE_NORMAL:
        slEditDoubleDeck.setVisibility(View.GONE);
        slContent.setVisibility(View.VISIBLE);
        slEditContentTitle.setVisibility(View.GONE);
        etPostContent.setText(TextUtils.isEmpty(initMessageSb.toString())?"内容":initMessageSb.toString());
        break;
    }
    imageSelectView.addImages(picList);

    mInputIV = (InputMethodImageView) findViewById(R.id.transparet);
    mLlBar = (LinearLayout) ViewUtil.findView(this, R.id.sendpost_pickColor_main);
    mLlTop = (LinearLayout) ViewUtil.findView(this, R.id.rl_title);
    mRlMiddle = (RelativeLayout) ViewUtil.findView(this, R.id.rl_content);
    myHandler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
        switch (msg.what) {
          case 1:
            RelativeLayout.LayoutParams re = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, distance);
            re.addRule(RelativeLayout.BELOW, R.id.rl_title);
            mRlMiddle.setLayoutParams(re);
            break;
          default:
            break;
        }
        super.handleMessage(msg);
      }
    };

    // The listener is only installed when NetworkUtil reports that the input method can adjust the
    // layout.
    if (NetworkUtil.isInputMethodAdjustable())
      mInputIV.setOnInputMethodUIChangeListener(new InputMethodImageView.InputMethodUIChangeListener() {

        @Override
        public void onInputMethodUIChange(int state) {
          int barHeight=0;
          int topbar=0;
          if (mRlMiddle != null) {
            int middle = mRlMiddle.getHeight();
          }
          Rect rect = new Rect();
          getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

          if (mRlMiddle != null) {
            total = 0;
            topbar = mLlTop.getHeight();
            barHeight = mLlBar.getHeight();

            // The first callback with a non-zero height fixes the baseline. Example: with
            // rect.bottom 1920 and a 150 px title bar, oldTotal becomes 1770.
            if (flag)
              oldTotal = rect.bottom - topbar;
            if (oldTotal != 0) flag = false;

            total = rect.bottom - topbar;

            // If the height equals the baseline, the keyboard is treated as hidden. Otherwise, for
            // example when rect.bottom is 1100, total is 950 and becomes the new distance.
            int diff = total - oldTotal;
            if (diff == 0) {
              distance = oldTotal;
            } else {
              distance = total;
              isPopupKeyboard = true;
            }

            mEditTextHeight = distance - barHeight;
            // The resize is posted only for a new non-zero distance, which avoids repeating the
            // layout request on every callback.
            if (distance != 0 && oldDistance != distance) {
              oldDistance = distance;
              Message msg = new Message();
              msg.what = 1;
              myHandler.sendMessage(msg);
            }

          }

        }
      });
  }

  /**
   * Chooses editType from the passed subject and the message parts; the order of checks matters
   * because a later quote overrides an earlier choice.
   */
  private void analysisData(List<PoPostData.PostMessage> data,String subject) {
    // A non-empty subject marks the post as the opening post.
    if (!subject.equals("")) {
      editType = EDIT_TYPE_LANDLORD;
    }

    // Parts whose type is url, or any other unlisted or empty type, add nothing.
    for (PoPostData.PostMessage postMessage : data) {
      if (!TextUtils.isEmpty(postMessage.type)
          && ("text".equals(postMessage.type) || "smilies".equals(postMessage.type))) {
        // Text parts with enabled == 1 are skipped.
        if (1 !=postMessage.enabled) {
          LogUtil.log(TAG, "message.content-->" + postMessage.content);
          initMessageSb.append(postMessage.content);
        }
      }else if (!TextUtils.isEmpty(postMessage.type) && postMessage.type.equals("img")) {
        picList.add(postMessage.content);
      }else if (!TextUtils.isEmpty(postMessage.type)&&"url".equals(postMessage.type)) {
      }else if (!TextUtils.isEmpty(postMessage.type)&&"quote".equals(postMessage.type)) {
        // Only the second line of a quote is kept. For content "a\nb\nc", split gives three
        // pieces, deckTitle becomes "b", and the type switches to the double-deck edit even when a
        // subject was present.
        if (postMessage.content.contains("\n")) {
          String[] temp = postMessage.content.split("\n");
          if (temp.length > 1) {
            deckTitle = temp[1];
            editType = EDIT_TYPE_DECK_TITLE;
          }
        }
      }
    }

    // With no subject and no usable quote, the post is edited as an ordinary reply.
    if (editType == -1)
      editType = EDIT_TYPE_NORMAL;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Results from request codes 3021 and 3023 go to the image selector only when RESULT_OK is
    // returned.
    if (RESULT_OK == resultCode) {
      switch (requestCode) {
        case 3021:
        case 3023:
          imageSelectView.onActivityResult(requestCode, resultCode, data);
          break;
      }
    } else if (resultCode == 100) {
      LogUtil.log(TAG, "delete");
      imageSelectView.onActivityResult(requestCode, resultCode, data);
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_back:
        NetworkUtil.hideKeyboard(etPostContent, this);
        finish();
        break;
      case R.id.sl_edit_content_title:
      case R.id.et_post_title:
        imageSelectView.hidePanel();
        break;
      case R.id.et_post_double_deck_content:
        imageSelectView.hidePanel();
        break;
      case R.id.btn_title_right:
        // Each type reads only from the editor it made visible. The subject is refreshed only for
        // the opening post; for other types the field keeps the value from the intent.
        switch (editType) {
          case EDIT_TYPE_LANDLORD:
            this.subject = etPostTitle.getText().toString().trim();
            this.message = etPostContent.getText().toString();
            break;
          case EDIT_TYPE_NORMAL:
            this.message = etPostContent.getText().toString();
            break;
          case EDIT_TYPE_DECK_TITLE:
            this.message = etPostDoubleDeckContent.getText().toString();
            break;
        }
        //检测内容 点击下一步
        if (TextUtils.isEmpty(this.message)) {
          showToast("亲～，您还填写帖子内容呢。。");
        } else if (editType == EDIT_TYPE_LANDLORD && !MoneyUtil.checkSubject(this.subject, this)) {
          return;
        } else {
          uploadImgAndSendPost(imageSelectView.getThumbIds());
        }
        break;

      default:
        break;
    }
  }

  /**
   * Shows the progress dialog once, then sends either directly or after the images are uploaded.
   * Either way the dialog is later dismissed by the upload failure or by the request's onFinally.
   */
  private void uploadImgAndSendPost(List<String> paths) {
    if (pd != null && !pd.isShowing())
      pd.show();

    // With selected images the post waits for the upload, and the returned id string is passed on
    // so it can be appended to the message.
    if (ListUtils.isNotEmpty(paths)) {
      new BBSImageUploadHelper().uploadImages(paths, new BBSImageUploadHelper.OnUploadListener() {
        @Override
        public void uploadSuccess(String imageIds) {
          sendThePost(imageIds);
        }

        @Override
        public void uploadFailure() {
          LogUtil.log(TAG, "uploadFailure-->");
          showToast("发送图片失败,请检查网络");
          DialogUtils.dismissDialog(pd);
        }
      });
    } else {
      // Without images the post is sent with null, which adds nothing to the message through
      // nullToEmpty.
      sendThePost(null);
    }
  }

  /**
   * 发表贴
   */
  private void sendThePost(final String imageIds) {
    // The request body is built in requestHttp, and the callbacks finish the screen on success or
    // restore the image selector on error.
    new RequestTask(null).execute(getBaseContext(), new RequestCallback() {
      @Override
      public String requestHttp() {
        ArrayMap arrayMap = new ArrayMap();
        arrayMap.put("pid", String.valueOf(pid));
        arrayMap.put("tid", String.valueOf(tid));
        // The subject key is left out when it is empty, so an edit without a title sends only pid,
        // tid and message.
        if (!TextUtils.isEmpty(subject)) {
          arrayMap.put("subject", subject);
        }
        // The uploaded image ids are appended directly after the body text, with no separator
        // added here.
        arrayMap.put("message", message + MoneyUtil.nullToEmpty(imageIds));
        String url = ApiUrls.EDIT_POST;
        String ret = HttpClient.getInstance(CommunityEditPostActivity.this.getContext()).doPost(url, arrayMap);
        return ret;
      }

      @Override
      public void onSuccess(String result) {
        // Sets RESULT_OK so the caller can see that the edit was saved before this screen closes.
        setResult(RESULT_OK);
        NetworkUtil.hideKeyboard(CommunityEditPostActivity.this);
        showToast("编辑成功");
        finish();
        super.onSuccess(result);
      }

      @Override
      public boolean onError(int code, String error_msg) {
        // On error the selector's limit data is updated, so the user can retry from the same
        // screen.
        imageSelectView.updateLimitData();
        return super.onError(code, error_msg);
      }

      @Override
      public void onFinally() {
        super.onFinally();
        // Runs after success or error, so the progress dialog is dismissed in both cases.
        DialogUtils.dismissDialog(pd);
      }
    });
  }

  @Override
  protected void onResume() {
    super.onResume();
    imageSelectView.reflashUI();
    MobclickAgent.onResume(this);
  }

  @Override
  public void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    // Gaining focus on any registered view closes the image panel, so the keyboard and the panel
    // are not open together.
    if (hasFocus) {
      if (imageSelectView != null) {
        imageSelectView.hidePanel();
      }
    }
  }
}
