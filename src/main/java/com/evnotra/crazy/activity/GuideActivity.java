/*
 * Runs a swipeable intro pager whose four inflated pages move their pictures as the user drags
 * between them, then offers a login dialog. The ViewPager reports drag progress to onPageScrolled.
 * That method feeds the offset through native easing functions to shift the views of the current
 * and next page, crossfade a caption image and blend the background colour. onPageSelected and
 * onPageScrollStateChanged then settle the colour, the indicator dots and a scale animation on the
 * caption. Login requests run on worker threads and hand their results back to the main thread
 * through a Handler or a RequestTask callback, which pass the access token to
 * exitAccountAndGetUser.
 */
package com.evnotra.crazy.activity;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evnotra.crazy.R;
import com.evnotra.crazy.entity.BaseFiled;
import com.evnotra.crazy.entity.Visitor;
import com.evnotra.crazy.fragments.PersonFragment;
import com.evnotra.crazy.fragments.dialog.LoginMainDialogFragment;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.utils.Constant;
import com.evnotra.crazy.utils.DensityUtil;
import com.evnotra.crazy.utils.DialogUtils;
import com.evnotra.crazy.utils.JsonUtil;
import com.evnotra.crazy.utils.LogUtil;
import com.evnotra.crazy.utils.NetworkUtil;
import com.evnotra.crazy.utils.SPUtil;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GuideActivity extends BaseThirdLoginActivity implements ViewPager.OnPageChangeListener {
    private ViewPager mPager;// 页卡内容
    private LinearLayout mLinearLayout;
    /**
     * Page views in display order. The adapter serves these exact instances, and their count sets
     * how many indicator dots are built.
     */
    private List<View> pagers = new ArrayList<View>();
    private VerticalFragementPagerAdapter mAdapter;
    /**
     * Indicator dots, one per page, where array index equals pager position.
     */
    private ImageView[] imageViews;
    private FrameLayout flCrazyScrollBg;
    private RelativeLayout rlAvtivityGuide;
    private ImageView ivCrazyScrollZi;
    public final static String TAG = "GuideActivity";
    private ImageView ivPageOneTiwen;
    private ImageView ivPageOneWoman;
    private ImageView ivPageOneCloud;
    private ImageView ivPageTwoCloud;
    private ImageView ivPageTwoIphone;
    private ImageView ivPageTwoWoman;
    private ImageView ivPageThreeCloud;
    private ImageView ivPageThreeWoman;
    private ImageView ivPageFourCloud;
    private ImageView ivPageFourMan;
    private ImageView ivPageFiveWanju;
    private ImageView ivPageFiveCloud;
    private ImageView ivPageFiveBaby;
    /**
     * Vertical travel for drifting views, set in initUI to a tenth of the screen height; on a 1920
     * px tall screen it is 192 px.
     */
    private int distanceDrift;
    private int width;
    private int height;
    private AnimatorSet animationTop;
    private ImageView ivCrazyScrollFinalZi;
    /**
     * Caption backgrounds indexed by page. animTranslate reads both position and position + 1, so
     * this array needs one more entry than the highest scrolled position.
     */
    private int bgZiRes[] = {R.drawable.page_one_zi1, R.drawable.page_two_zi2,
            R.drawable.page_three_zi3, R.drawable.page_four_zi4, R.drawable.crazyconfirm};
    /**
     * Per-channel difference from blue to purple, set in initUI: 125-98=27, 201-45=156,
     * 225-123=102. These are scaled by the page offset to blend the background.
     */
    private int driftR;
    private int driftG;
    private int driftB;
    private static final int PURPLE_R = 98; // 紫色
    private static final int PURPLE_G = 45; // 紫色
    private static final int PURPLE_B = 123; // 紫色
    private static final int BLUE_R = 125; // 蓝色
    private static final int BLUE_G = 201; // 蓝色
    private static final int BLUE_B = 225; // 蓝色
    /**
     * Last state passed to onPageScrollStateChanged. The value 2 is the ViewPager settling state,
     * during which animTranslate does not blend the background colour.
     */
    private int scrollState = 0;


    static {
        // Loads the native library that implements the Get* easing methods. It runs in a static
        // initializer so it is loaded before any instance can call them; if the library cannot be
        // loaded, the class itself fails to initialise.
        System.loadLibrary("Guide");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // Writes false to this first-run preference before any UI is built.
        spfUtil.setFirstRun3(false);
        setTopBar();
        initUI();

        // When started with extra_data equal to the simple name of PersonFragment or
        // HusbandActivity, the activity enters account-switch mode. The enter button is disabled,
        // and the login dialog opens after 500 ms; posting through btnGo runs it on the main
        // thread once the view can handle posts.
        String data = getIntent().getStringExtra("extra_data");
        if (PersonFragment.class.getSimpleName().equals(data) || HusbandActivity.class.getSimpleName().equals(data)) {
            isChangeAccount = true;
            btnGo.setClickable(false);
            btnGo.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showLoginMainDialog(true);
                }
            }, 500);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        // An offset of exactly 0 means a page sits at rest, so nothing moves and views keep the
        // translations from the last call. Each case passes the pictures of the page being left
        // and of the page to its right, with null where a page has no matching picture.
        if (positionOffset != 0.0f) {
            switch (position) {
                case 0:
                    animTranslate(ivPageOneCloud, ivPageOneTiwen, ivPageOneWoman,
                            ivPageTwoCloud, ivPageTwoIphone, ivPageTwoWoman,
                            position, positionOffset, positionOffsetPixels);
                    break;

                case 1:
                    animTranslate(ivPageTwoCloud, ivPageTwoIphone, ivPageTwoWoman,
                            ivPageThreeCloud, null, ivPageThreeWoman,
                            position, positionOffset, positionOffsetPixels);
                    break;

                case 2:
                    animTranslate(ivPageThreeCloud, null, ivPageThreeWoman,
                            ivPageFourCloud, null, ivPageFourMan,
                            position, positionOffset, positionOffsetPixels);
                    break;

                case 3:
                    animTranslate(ivPageFourCloud, null, ivPageFourMan,
                            ivPageFiveCloud, ivPageFiveBaby, ivPageFiveWanju,
                            position, positionOffset, positionOffsetPixels);
                    break;

                default:
                    break;
            }


        }

    }

    @Override
    protected void onPostCreate(final Bundle savedInstanceState) {

        // The background frame and the caption are raised above the pager so they draw over the
        // page views.
        flCrazyScrollBg.bringToFront();
        ivCrazyScrollZi.bringToFront();
        super.onPostCreate(savedInstanceState);
    }

    /**
     * As the offset goes from 0 to 1, the first three views move off and the last three move into
     * place. The leaving cloud slides left by up to half the screen width, scaled by GetBounce,
     * while dropping by distanceDrift. The entering cloud starts half a width to the right and
     * distanceDrift lower and ends at zero. For example, with width 1080 and offset 0.5,
     * pageTwoCloud's translationX is 540 - 270 = 270. Note that width / 2 is integer division.
     */
    private void animTranslate(View pageOneCloud, View pageOneTiwen, View pageOneWoman,
                               View pageTwoCloud, View pageTwoIphone, View pageTwoWoman,
                               int position, float positionOffset, int positionOffsetPixels) {

        pageOneCloud.setTranslationX(-(width / 2) * GetBounce(positionOffset));
        pageOneCloud.setTranslationY(distanceDrift * GetDecelerate(positionOffset));
        if (pageOneTiwen != null) {
            pageOneTiwen.setTranslationX(-(width / 2) * GetOvershoot(positionOffset));
            pageOneTiwen.setTranslationY(distanceDrift * positionOffset);
        }
        pageOneWoman.setTranslationY(distanceDrift * GetAccelerateDecelerate(positionOffset));

        pageTwoCloud.setTranslationX((width / 2) - (width / 2) * positionOffset);
        pageTwoCloud.setTranslationY(distanceDrift - (distanceDrift * GetDecelerate(positionOffset)));
        if (pageTwoIphone != null) {
            pageTwoIphone.setTranslationY(distanceDrift - (GetDecelerate(positionOffset) * distanceDrift));
        }
        pageTwoWoman.setTranslationY(distanceDrift - (distanceDrift * GetAccelerateDecelerate(positionOffset)));
        // Crossfade of the caption. Below 0.5 it shows the current page's caption with alpha 1 -
        // 2*offset, so 0.25 gives 0.5. From 0.5 on it shows the next page's caption with alpha
        // 2*offset - 1, so 0.75 gives 0.5. Alpha is 0 at the swap point, which hides the image
        // change.
        if (positionOffset < 0.5) {
            ivCrazyScrollZi.setBackgroundResource(bgZiRes[position]);

            ivCrazyScrollZi.setAlpha(-2 * positionOffset + 1);

        } else {
            ivCrazyScrollZi.setBackgroundResource(bgZiRes[position + 1]);
            ivCrazyScrollZi.setAlpha(2 * positionOffset - 1);

            // While the next caption fades in, it also rises from distanceDrift/2 below its place
            // toward 0, scaled by GetDecelerate.
            ivCrazyScrollZi.setTranslationY((distanceDrift / 2)
                    - GetDecelerate(positionOffset) * distanceDrift / 2.0f);
        }

        // Leaving page 2 blends blue toward purple; each channel's product is truncated by the int
        // cast. At offset 0.5 red is 125 - (int)13.5 = 112, green is 201 - 78 = 123 and blue is
        // 225 - 51 = 174. Blending is skipped while settling, so the solid colour set in
        // onPageSelected is not overwritten.
        if (position == 2 && scrollState != 2) {
            rlAvtivityGuide.setBackgroundColor(Color.rgb(
                    BLUE_R - (int) (driftR * positionOffset),
                    BLUE_G - (int) (driftG * positionOffset),
                    BLUE_B - (int) (driftB * positionOffset)
            ));
        }
        // Leaving page 3 blends in the other direction, from purple back up toward blue, using the
        // same drift values added to the purple base.
        if (position == 3 && scrollState != 2) {
            rlAvtivityGuide.setBackgroundColor(
                    Color.rgb((int) (driftR * positionOffset) + PURPLE_R,
                            (int) (driftG * positionOffset) + PURPLE_G,
                            (int) (driftB * positionOffset) + PURPLE_B));
        }


    }

    /**
     * Native easing methods from the Guide library. Each takes the page offset and returns a float
     * that animTranslate multiplies into a translation.
     */
    private native float GetBounce(float dUnRation);

    private native float GetAccelerateDecelerate(float dUnRation);

    private native float GetAnticipate(float dUnRation);

    private native float GetDecelerate(float dUnRation);

    private native float GetAnticipateOvershoot(float dUnRation);

    private native float GetOvershoot(float dUnRation);

    @Override
    public void onPageSelected(int position) {

        // Any running caption animation is cancelled first, so a new one never competes with an
        // older one for the same view.
        if (animationTop != null) {
            animationTop.cancel();
        }
        // Page 3 gets a solid purple background. Page 4 shows the final caption, starts the
        // set_scalate_top animation on the caption and makes it clickable. Every other page gets
        // solid blue and hides the final caption.
        if (position == 3) {
            ivCrazyScrollFinalZi.setVisibility(View.GONE);
            rlAvtivityGuide.setBackgroundColor(Color.rgb(PURPLE_R, PURPLE_G, PURPLE_B));
        } else if (position == 4) {
            ivCrazyScrollFinalZi.setVisibility(View.VISIBLE);
            animationTop = (AnimatorSet) AnimatorInflater.
                    loadAnimator(this, R.animator.set_scalate_top);
            animationTop.setTarget(ivCrazyScrollZi);
            animationTop.start();
            rlAvtivityGuide.setBackgroundColor(Color.rgb(BLUE_R, BLUE_G, BLUE_B));
            ivCrazyScrollZi.setOnClickListener(this);
        } else {
            rlAvtivityGuide.setBackgroundColor(Color.rgb(BLUE_R, BLUE_G, BLUE_B));
            ivCrazyScrollFinalZi.setVisibility(View.GONE);
        }
        // Marks the selected dot focused and every other dot plain. The selected position must be
        // below imageViews.length, or indexing throws.
        int size = imageViews.length;
        for (int i = 0; i < size; i++) {
            imageViews[position]
                    .setBackgroundResource(R.drawable.page_indicator_focused);
            if (position != i) {
                imageViews[i].setBackgroundResource(R.drawable.page_indicator);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

        // The state is stored for animTranslate. Any non-idle state (dragging or settling)
        // replaces the current caption animation with set_scalate_normal.
        scrollState = state;
        if (state != 0) {
            if (animationTop != null) {
                animationTop.cancel();
            }
            animationTop = (AnimatorSet) AnimatorInflater.
                    loadAnimator(this, R.animator.set_scalate_normal);
            animationTop.setTarget(ivCrazyScrollZi);
            animationTop.start();

        }
    }

    @Override
    public void initUI() {
        btnGo = findViewById(R.id.crazy_scroll_enter);
        btnGo.setOnClickListener(this);
        flCrazyScrollBg = (FrameLayout) findViewById(R.id.crazy_scroll_bg);
        ivCrazyScrollZi = (ImageView) findViewById(R.id.crazy_scroll_zi);
        ivCrazyScrollFinalZi = (ImageView) findViewById(R.id.crazy_scroll_final_zi);

        mPager = (ViewPager) findViewById(R.id.pager);
        // Drift values and screen sizes are ready before the adapter and listener are attached, so
        // no scroll callback can read them unset.
        distanceDrift = (DensityUtil.getScreenHeight(this) / 10);
        driftR = BLUE_R - PURPLE_R;
        driftG = BLUE_G - PURPLE_G;
        driftB = BLUE_B - PURPLE_B;

        height = DensityUtil.getScreenHeight(this);
        width = DensityUtil.getScreenWidth(this);

        // page 1
        View pageOne = LayoutInflater.from(this).inflate(
                R.layout.l_tutorial_1, mPager, false);
        ivPageOneTiwen = (ImageView) pageOne.findViewById(R.id.page_one_tiwen);
        ivPageOneWoman = (ImageView) pageOne.findViewById(R.id.page_one_woman);
        ivPageOneCloud = (ImageView) pageOne.findViewById(R.id.page_one_cloud);


        pagers.add(pageOne);

        // page 2
        View pageTwo = LayoutInflater.from(this).inflate(
                R.layout.l_tutorial_2, mPager, false);
        ivPageTwoCloud = (ImageView) pageTwo.findViewById(R.id.page_two_cloud);
        ivPageTwoIphone = (ImageView) pageTwo.findViewById(R.id.page_two_iphone);
        ivPageTwoWoman = (ImageView) pageTwo.findViewById(R.id.page_two_woman);

        pagers.add(pageTwo);
        // page 3
        View pageThree = LayoutInflater.from(this).inflate(
                R.layout.l_tutorial_3, mPager, false);
        ivPageThreeCloud = (ImageView) pageThree.findViewById(R.id.page_three_cloud);
        ivPageThreeWoman = (ImageView) pageThree.findViewById(R.id.page_three_woman);

        pagers.add(pageThree);
        // page 4
        View pageFour = LayoutInflater.from(this).inflate(
                R.layout.l_tutorial_4, mPager, false);
        ivPageFourCloud = (ImageView) pageFour.findViewById(R.id.page_four_cloud);
        ivPageFourMan = (ImageView) pageFour.findViewById(R.id.page_four_man);
        pagers.add(pageFour);

        rlAvtivityGuide = (RelativeLayout) findViewById(R.id.avtivity_guide);

        mAdapter = new VerticalFragementPagerAdapter();
        mPager.setAdapter(mAdapter);
        mPager.addOnPageChangeListener(this);

        mLinearLayout = (LinearLayout) findViewById(R.id.viewGroup);
        mLinearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        // Each dot is 20 by 20 with 20 on both sides; LinearLayout.LayoutParams takes these as
        // pixels, not density-independent units. Only dot 0 starts focused, matching the pager's
        // first page.
        imageViews = new ImageView[mAdapter.getCount()];
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(20, 20);
        mParams.setMargins(20, 0, 20, 0);
        for (int i = 0; i < mAdapter.getCount(); i++) {
            imageViews[i] = new ImageView(this);
            if (i == 0) {
                imageViews[i].setBackgroundResource((R.drawable.page_indicator_focused));
            } else {
                imageViews[i].setBackgroundResource(R.drawable.page_indicator);
            }
            mLinearLayout.addView(imageViews[i], mParams);
            // Raising the dot row keeps it drawn above the pager.
            mLinearLayout.bringToFront();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the enter button is handled here; clicks from any other view sharing this listener
        // fall to default and do nothing.
        switch (v.getId()) {
            case R.id.crazy_scroll_enter:
                showLoginMainDialog(false);
                break;
            default:
                break;
        }
    }

    /**
     * Starts the public IP lookup in the background and shows the login dialog at once without
     * waiting. The IP is written to preferences through a new SPUtil whenever the thread finishes.
     */
    private void showLoginMainDialog(boolean isChangeAccount) {
        SPUtil spfUtil = new SPUtil(GuideActivity.this);
        getNetIP(spfUtil);
        LoginMainDialogFragment loginMainDialogFragment = new LoginMainDialogFragment();
        loginMainDialogFragment.show(getFragmentManager(), "LoginMainDialog");
    }

    /**
     * 获取userIP
     *
     * @param spfUtil
     */
    private void getNetIP(final SPUtil spfUtil) {
        // The lookup runs on a plain thread to keep network work off the main thread. An empty or
        // null result leaves the stored IP unchanged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String netIp = NetworkUtil.getNetIp();
                if (!TextUtils.isEmpty(netIp)) {
                    spfUtil.setUserNetIp(netIp);
                    LogUtil.log("userIP", netIp);
                }
            }
        }).start();
    }

    /**
     * Posts account and password to the login API on a worker thread and shows the progress dialog
     * until the handler receives a result. loginChannel is passed unchanged to
     * exitAccountAndGetUser on success.
     */
    public void loginEvnotra(final String username, final String password,
                             final int loginChannel) {
        final ArrayMap<String, String> map = new ArrayMap<>(2);
        map.put("account", username);
        map.put("password", password);
        DialogUtils.showDialog(pdialog);

        // The no-argument Handler binds to the calling thread's Looper, so this method must be
        // called on the main thread for the Toasts and dialog calls to be valid. msg.what is 0 on
        // success, otherwise the server error_code or JSONEXCEPTION_ERROR_CODE.
        final Handler myHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                DialogUtils.dismissDialog((Dialog) GuideActivity.this.pdialog);
                String errorMsg = null;
                // On success the raw JSON is parsed again. A missing "data" object throws and
                // shows the parse-error toast, while a missing access_token gives an empty string
                // from optString.
                if (msg.what == 0) {// 无错误段，登陆成功
                    try {
                        LogUtil.log(TAG,
                                "loginEvnotra.getUserAndGoNextActivity");
                        String jsonStr = (String) msg.obj;
                        JSONObject jsonObj = new JSONObject(jsonStr);
                        jsonObj = jsonObj.getJSONObject("data");
                        String token = jsonObj.optString("access_token");
                        exitAccountAndGetUser(token, loginChannel);

                    } catch (JSONException e) {
                        errorMsg = "数据解析出错!";
                        Toast.makeText(GuideActivity.this.getContext(), errorMsg,
                                Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                } else if (msg.what == 1010 ||
                        msg.what == 1000 ||
                        msg.what == 110 ||
                        msg.what == 1004) {
                    // For these four codes the server's error_message is shown as is.
                    errorMsg = (String) msg.obj;
                    Toast.makeText(GuideActivity.this.getContext(), errorMsg,
                            Toast.LENGTH_SHORT).show();

                } else {
                    // Other codes show msg.obj as text, or a fixed unknown-error message when obj
                    // is null.
                    if (msg.obj == null)
                        errorMsg = "未知错误!";
                    else
                        errorMsg = msg.obj.toString();
                    if (errorMsg != null)
                        Toast.makeText(GuideActivity.this.getContext(), errorMsg,
                                Toast.LENGTH_SHORT).show();
                }
                super.handleMessage(msg);
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = HttpClient.getInstance(GuideActivity.this.getContext()).doPost(ApiUrls.LOGIN, map);
                // A null or empty response becomes a JSONEXCEPTION_ERROR_CODE message instead of
                // reaching the JSON parser.
                if (result == null || TextUtils.isEmpty(result)) {
                    Message msg = myHandler.obtainMessage(Constant.JSONEXCEPTION_ERROR_CODE,
                            "数据异常，请稍后再试~");
                    myHandler.sendMessage(msg);
                    return;
                }
                try {
                    LogUtil.log(TAG, "loginEvnotra : response received");
                    JSONObject result_obj = new JSONObject(result);
                    // getInt throws if error_code is absent, which lands in the catch and reports
                    // a parse error. On success the whole response string is forwarded so the
                    // handler can read "data".
                    int error_code = result_obj.getInt("error_code");
                    Message msg;
                    if (error_code == 0) {
                        msg = myHandler.obtainMessage(0);
                        msg.obj = result;
                    } else {
                        String error_msg = result_obj.getString("error_message");
                        msg = myHandler.obtainMessage(error_code);
                        msg.obj = error_msg;
                    }
                    msg.sendToTarget();
                } catch (JSONException e) {
                    Message msg = myHandler.obtainMessage(Constant.JSONEXCEPTION_ERROR_CODE,
                            "数据解析出错!");
                    myHandler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Re-enables the enter button. If visitor credentials are already stored, it logs in with them
     * on channel 6; otherwise it asks the server to create a visitor.
     */
    public void loginVisitor() {
        btnGo.setClickable(true);
        String username = spfUtil.getVisitorName();
        String password = spfUtil.getVisitorPassword();
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            loginEvnotra(username, password, 6);
        } else {
            getVisitor();
        }
    }


    private void getVisitorByUid() {

    }


    private void getVisitor() {
        // RequestTask runs requestHttp, then calls onSuccess or onError, showing pdialog
        // meanwhile. The request sends the app channel under the key "qudao".
        new RequestTask<String>(pdialog).execute(application,
                new RequestCallback<String>() {
                    @Override
                    public String requestHttp() {
                        ArrayMap<String, String> params = new ArrayMap<>(1);
                        params.put("qudao", NetworkUtil.getChannel(GuideActivity.this));
                        return HttpClient.getInstance(GuideActivity.this.application).doPost(ApiUrls.VISITOR, params);
                    }

                    @Override
                    public void onSuccess(String returnResult) {
                        BaseFiled<Visitor> result = (BaseFiled<Visitor>) JsonUtil.fromJson(returnResult, new TypeToken<BaseFiled<Visitor>>() {
                        }.getType());
                        // A reply without data shows a failure toast. Otherwise the visitor's
                        // username, key (stored as its password), uid and a flag are saved so the
                        // next loginVisitor reuses them. Login proceeds only if the reply also
                        // holds a non-empty token; with an empty token the credentials are still
                        // saved.
                        if (result == null || result.data == null) {
                            GuideActivity.this.showToast("游客体验登录失败，请尝试其他登录方式！");
                        } else {
                            Visitor visitor = result.data;
                            spfUtil.setVisitorName(visitor.username);
                            spfUtil.setVisitorPassword(visitor.key);
                            spfUtil.setVisitorUid(visitor.uid);
                            spfUtil.setVisitorInMachine(true);
                            String token = result.data.access_token;
                            if (!TextUtils.isEmpty(token)) {
                                GuideActivity.this.exitAccountAndGetUser(token, 6);
                            }
                        }
                        super.onSuccess(returnResult);
                    }

                    @Override
                    public boolean onError(int error_code, String message) {
                        // A failed request re-enables the enter button so the user can try again.
                        GuideActivity.this.btnGo.setClickable(true);
                        return super.onError(error_code, message);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.log(TAG, "onActivityResult" + isChangeAccount);
        // The QQ page's OK result (request 123) logs in below; any other result cancels the login
        // and returns to the index.
        if (requestCode != 123 || resultCode != RESULT_OK) {
            cancleLoginAndBackToIndex();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        // Each Umeng onResume is paired with onPause below.
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 是否支持通过手势滑动退出
     */
    @Override
    protected boolean isGestureBackEnable() {
        // Swipe-back is disabled on this screen.
        return false;
    }

    /**
     * Serves the prebuilt page views. instantiateItem adds the same View each time and returns it
     * as the page key, which is why isViewFromObject compares by identity. destroyItem removes the
     * view so it can be added again later.
     */
    private class VerticalFragementPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pagers.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pagers.get(position));
            return pagers.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

}
