/*
 * Confirmation screen shown after a first gift submission. The back arrow is hidden, so the screen
 * is left by its large back button, or by the other button, which opens a download page and then
 * closes the screen.
 */
package com.evnotra.crazy.activity;

import android.os.Bundle;
import android.view.View;

import com.evnotra.crazy.R;
import com.evnotra.crazy.utils.IntentUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.umeng.analytics.MobclickAgent;

/**孕礼包领取成功*/
public class PregnantGiftSuccessActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_pregnant_gift_success);
        initUI();
    }

    @Override
    public void initUI() {
        setTopBar();
        setTopBarTitle("领取礼包");
        // INVISIBLE rather than GONE keeps the space of the hidden button in the top bar.
        ViewUtil.findView(this, R.id.btn_back).setVisibility(View.INVISIBLE);
        ViewUtil.findView(this, R.id.btn_open_pregnant_travel, this);
        ViewUtil.findView(this, R.id.btn_big_back, this);
    }

    @Override
    public void onClick(View v) {
        // The first case has no break, so opening the page falls through to finish.
        switch (v.getId()){
            case R.id.btn_open_pregnant_travel:
                IntentUtil.openUrl(this,"https://m.giftapp.example/download.html");
            case R.id.btn_big_back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
