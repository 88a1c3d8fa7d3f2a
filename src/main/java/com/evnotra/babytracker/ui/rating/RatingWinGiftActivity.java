/*
 * Runs the review-for-a-gift page. Three server requests start on create, and their results,
 * together with two stored flags (rating submitted, contact data submitted), decide what the
 * third-step button does. With a rating but no contact data it opens the contact form; with both
 * it opens the submitted data. The title button opens the winners list page and carries a badge
 * while the server's list time is newer than the stored one. initUI must run before the requests
 * because their callbacks use the buttons it finds.
 */
package com.evnotra.babytracker.ui.rating;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.OnClick;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.DialogRequest;
import com.evnotra.babytracker.api.ServerUrls;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.base.BaseActivity;
import com.evnotra.babytracker.entity.BBSUserInfo;
import com.evnotra.babytracker.entity.ContactInformation;
import com.evnotra.babytracker.entity.RatingInfoEntity;
import com.evnotra.babytracker.ui.webview.WebViewFragment;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.evnotra.lib.utilandview.helper.DisplayUtils;
import com.evnotra.lib.utilandview.helper.JsonUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.readystatesoftware.viewbadger.BadgeView;

/**
 * 中奖礼品界面
 */
public class RatingWinGiftActivity extends BaseActivity {
    private static final int RESULT_CODE_FILL_USER_DATA = 2;  //用户填写个人联系信息
    /**
     * Latest winners list time from the server; it stays 0 until the settings response arrives.
     */
    private int lastUpdateTime = 0;
    private BadgeView badge;
    /**
     * Height-to-width ratio for the gift image. For example, a 1080 px wide screen gives
     * (int)(1080 × 0.70266…) = 758 px of height.
     */
    private static final double H_W = 0.7026666666666667;  //图片长宽比例

    /**
     * 已经填写好的联系人信息
     */
    private BBSUserInfo bbsUser;
    private Button btnTitleRight;
    private Button btnFillUserData;

    @Override
    protected int getLayoutResouce() {
        return R.layout.babytracker_a_rating_win_gift;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
        getEvaluateUpdateTime();
        loadUserRatingInfo();
        loadUserInfo();
    }

    @Override
    protected void onResume() {
        // Both stored flags must be true. Checking them on every resume picks up changes made
        // while another screen was on top.
        if (PreferenceStore.isRatingDataSubmitted() && PreferenceStore.hasSubmitUserData()) {
            enableThirdToCheckData();
        }
        super.onResume();
    }

    public void initUI() {
        setIvGift();
        setBtnTitleRight();
        btnFillUserData = (Button) findViewById(R.id.btn_fill_userData);
    }

    /**
     * 设置gift图片控件的样式
     */
    private void setIvGift() {
        ImageView imgvGift = (ImageView) findViewById(R.id.imgv_gift);
        int width = DisplayUtils.getScreenWidth();
        int height = (int) (width * H_W);
        imgvGift.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
    }

    /**
     * 设置页面右上角按钮样式
     */
    private void setBtnTitleRight() {
        btnTitleRight = (Button) findViewById(R.id.btn_title_right);
        btnTitleRight.setVisibility(View.VISIBLE);
        btnTitleRight.setText("中奖名单");
        CommonUtils.styleSmallButton(btnTitleRight);
        // Opening the list clears the badge and records the server time as seen. The time is saved
        // only when it is positive, so a click before the settings response arrives does not store
        // 0.
        btnTitleRight.setOnClickListener(v -> {
            WebViewFragment.launch(getBaseContext(), ServerUrls.adEvaluateUrl, "中奖名单", null);
            if (badge != null &&  badge.isShown()) {
                badge.hide();
            }
            if (lastUpdateTime > 0) {
                PreferenceStore.setEvaluateUpdateTime(lastUpdateTime);
            }
        });
    }

    /**
     * 调用接口获取最新名单更新时间
     */
    private void getEvaluateUpdateTime() {
        ApiFactory.getUserSettings(this).subscribe(new ToastErrorListener() {
            @Override
            public void onNext(Object o) {
                handleUpdateTime((JsonElement) o);
            }

            public void handleUpdateTime(JsonElement element) {
                // For example, a stored time of 100 and a server time of 120 shows the badge; an
                // equal or older server time shows nothing.
                lastUpdateTime = JsonUtils.optIntFromJson(element.toString(), "last_time");
                if (lastUpdateTime > PreferenceStore.getEvaluateUpdateTime()) {
                    showRemindPoint();
                }
            }
        });
    }

    /**
     * 显示更新提醒
     */
    private void showRemindPoint() {
        // The badge is attached to the title button, then shrunk and shifted up and to the right
        // so it sits as a small dot on its corner.
        badge = new BadgeView(this, btnTitleRight);
        badge.setBackgroundResource(R.drawable.new_msg_point);
        badge.setScaleX(0.8f);
        badge.setScaleY(0.7f);
        badge.setTranslationX(DisplayUtils.dpToPx(7));
        badge.setTranslationY(DisplayUtils.dpToPx(-9));
        badge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
        badge.show();
    }

    /**
     * 调用用户评论数据
     */
    private void loadUserRatingInfo() {
        ApiFactory.getRatingInfo(this).subscribe(new ToastErrorListener() {
            @Override
            public void onNext(Object o) {
                handleRatingInfo((RatingInfoEntity) o);
            }

            public void handleRatingInfo(RatingInfoEntity entity) {
                Gson gson = new Gson();
                // The whole response is kept as JSON in preferences before any check, even when no
                // rating exists yet.
                PreferenceStore.setEvaluateRatingJson(gson.toJson(entity));
                // This response and the user info response can arrive in either order, so each one
                // checks the other's stored flag. Whichever arrives second switches the button to
                // viewing the data. An empty evaluate changes nothing.
                if (CommonUtils.isNotEmpty(entity.evaluate)) //已经提交过评论，启用第三步按钮
                {
                    PreferenceStore.saveSubmitRatingData();
                    if (PreferenceStore.hasSubmitUserData()) {
                        enableThirdToCheckData();
                    } else {
                        enableThirdToFillData();
                    }
                }
            }
        });
    }

    /**
     * 一切都完整准备好了，可以查看一下填写的信息
     */
    private void enableThirdToCheckData() {
        // The null check covers a layout without this button. Each call replaces the click
        // listener set by any earlier call.
        if (btnFillUserData != null) {
            btnFillUserData.setEnabled(true);
            btnFillUserData.setText("查看已提交信息");
            btnFillUserData.setOnClickListener(v -> startActivity(new Intent(getBaseContext(), CheckRatingDataActivity.class)));
        }
    }

    /**
     * 已提交评论，可以去填写联系信息
     */
    private void enableThirdToFillData() {
        if (btnFillUserData != null) {
            btnFillUserData.setEnabled(true);
            // The contact form is started for a result, so a successful return continues to
            // FillRatingActivity through onActivityResult.
            btnFillUserData.setOnClickListener(v -> startActivityForResult(new Intent(getBaseContext(), FillWinGiftDataActivity.class), RESULT_CODE_FILL_USER_DATA));
        }
    }

    /**
     * 用户联系信息是否完整
     */
    private void loadUserInfo() {
        ApiFactory.getBbsUserInfo(this)
                .compose(new DialogRequest(this))
                .subscribe(new ToastErrorListener() {
                    @Override
                    public void onNext(Object o) {
                        handleUserInfo((BBSUserInfo) o);
                    }

                    public void handleUserInfo(BBSUserInfo bbsUserInfo) {
                        bbsUser = bbsUserInfo;
                        fillUserInfoToView();
                    }
                });
    }

    /**
     * 显示用户的信息
     */
    private void fillUserInfoToView() {
        // With no user or no contact record, the stored contact flag is left unchanged.
        if (bbsUser == null || bbsUser.getContact() == null) {
            return;
        }
        ContactInformation info = bbsUser.getContact();  //简单判断是否填写了个人信息并且保存在服务器上

        // The server's contact record sets the stored flag in both directions, so incomplete data
        // on the server clears a flag set earlier.
        if (isContactInfoCompleted(info)) {
            PreferenceStore.setHasSubmitUserData(true);
            if (PreferenceStore.isRatingDataSubmitted()) {
                enableThirdToCheckData();
            }
        } else {
            PreferenceStore.setHasSubmitUserData(false);
        }
    }

    /**
     * 判断联系人信息是否完整填写
     */
    private boolean isContactInfoCompleted(ContactInformation info) {
        // All six fields must be non-empty, and a null record counts as incomplete. For example, a
        // record with every field filled except the zip code is incomplete.
        return (info != null && !TextUtils.isEmpty(info.getRealName())) && (!TextUtils.isEmpty(info.getMobile())) && (!TextUtils.isEmpty(info.getZip())) && (!TextUtils.isEmpty(info.getProvince())) && (!TextUtils.isEmpty(info.getCity())) && (!TextUtils.isEmpty(info.getAddress()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reached from both the step-two button and the third-step fill button. A canceled form
        // leaves the user here, and unlike GoodCommentActivity this page stays open.
        if (requestCode == RESULT_CODE_FILL_USER_DATA && resultCode == RESULT_OK) {
            /**
             * 完成用户联系方式,进入到评论界面
             */
            Intent intent = new Intent(this, FillRatingActivity.class);
            startActivity(intent);
        }
    }

    @OnClick({R.id.btn_rating, R.id.btn_fill_ratingdata})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_rating:   //查看优秀评论
                startActivity(new Intent(this, GoodCommentActivity.class));
                break;
            case R.id.btn_fill_ratingdata:  //填写评论并查看数据

                /***
                 * 已填写联系信息则直接填写评论，否则先填写联系信息
                 */
                if (PreferenceStore.hasSubmitUserData()) {
                    startActivity(new Intent(this, FillRatingActivity.class));
                } else {
                    startActivityForResult(new Intent(this, FillWinGiftDataActivity.class), RESULT_CODE_FILL_USER_DATA);
                }

                break;
        }
    }

    /**
     * Starts the page from any context with a plain intent that carries no extras.
     */
    public static void launch(Context ctx) {
        ctx.startActivity(new Intent(ctx, RatingWinGiftActivity.class));
    }

}
