/*
 * Shows a payment-success screen whose button counts down from 5 seconds. When the countdown ends,
 * or when the button is tapped, the screen finishes and opens the BSCAN_LIST URL. In onDestroy the
 * animator's listeners are detached before it is cancelled.
 */
package com.evnotra.crazy.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.evnotra.crazy.R;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.utils.IntentUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.umeng.analytics.MobclickAgent;

public class PaySuccessActivity extends BaseFragmentActivity {
    private Button btnViewService;
    private ValueAnimator mAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_activity_pay_success);
        initUI();
    }

    @Override
    public void initUI() {
        setTopBar();
        setTopBarTitle("支付成功");
        btnViewService = (Button) ViewUtil.findView(this, R.id.btn_view_service, this);

        // The value runs linearly from 5 down to 0 over 5000 ms, so it drops by about one each
        // second.
        mAnimator = ValueAnimator.ofInt(5, 0);
        mAnimator.setDuration(5000);
        mAnimator.setInterpolator(new TimeInterpolator() {
            @Override
            public float getInterpolation(float input) {
                return input;
            }
        });
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer second = (Integer) animation.getAnimatedValue();
                // Zero is skipped, so the label last shows "1s" before the end handler navigates
                // away.
                if (second != 0) {
                    btnViewService.setText("查看我的服务(" + second + "s)");
                }
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // If the user has already tapped the button, the activity is finishing and the
                // navigation is not repeated.
                if (!isFinishing()) {
                    intentToBscanList();
                }
            }
        });
        mAnimator.start();
    }

    private void intentToBscanList() {
        // Finishes this screen before opening the URL, so going back does not return to the
        // payment result.
        finish();
        IntentUtil.openUrl(this, ApiUrls.BSCAN_LIST);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_view_service:
                intentToBscanList();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mAnimator!=null){
            // Listeners are removed before cancelling the animator in onDestroy, so the
            // onAnimationEnd fired by cancel does not navigate.
            mAnimator.removeAllListeners();
            mAnimator.cancel();
            mAnimator = null;
        }
    }
}
