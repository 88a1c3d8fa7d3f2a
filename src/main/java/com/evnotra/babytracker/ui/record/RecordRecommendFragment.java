/*
 * Screen hosted by CommonActivity that shows a saved tape's share card. launch packs a
 * TapeInfoBean into the intent, and onViewCreated reads it back from the host activity's intent
 * and shows today's date. Tapping close finishes the host activity. Tapping share sends a WeChat
 * mini-program share built from the current username and the tape's title, cover and id, and the
 * result is only logged.
 */
package com.evnotra.babytracker.ui.record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ServerUrls;
import com.evnotra.babytracker.base.BaseFragment;
import com.evnotra.babytracker.entity.RecordRecommend;
import com.evnotra.babytracker.ui.other.CommonActivity;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.evnotra.babytracker.utils.ShareUtils;
import com.evnotra.lib.utilandview.helper.DateUtils2;

import java.util.HashMap;

public class RecordRecommendFragment extends BaseFragment {
    @BindView(R.id.tv_time)
    TextView tvTime;
    /**
     * Set in onViewCreated; onTvShareClicked dereferences it, so the intent extra must be present.
     */
    private RecordRecommend.TapeInfoBean tapeInfoBean;

    public static void launch(Context context, RecordRecommend.TapeInfoBean tapeInfoBean) {
        Intent intent = new Intent();
        // Passed as a Serializable extra under the key that onViewCreated reads back.
        intent.putExtra("tapeInfoBean", tapeInfoBean);
        // CommonActivity receives the fragment class and hosts this fragment inside its own
        // activity.
        CommonActivity.launch(context, RecordRecommendFragment.class, intent);
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_record_recommend;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reads from the host activity's intent, so the key must match the one used in launch.
        tapeInfoBean = (RecordRecommend.TapeInfoBean) context.getIntent().getSerializableExtra("tapeInfoBean");
        // Divided by 1000 because formatTimestamp is given seconds here, not milliseconds; the
        // date shown is when the screen opens, not when the tape was made.
        tvTime.setText(DateUtils2.formatTimestamp("yyyy.MM.dd", System.currentTimeMillis() / 1000));
    }


    /**
     * The click id is supplied by the generated binding, which wires iv_close to this method.
     */
    @OnClick
    public void onViewClicked() {
        context.finish();
    }

    @OnClick
    public void onTvShareClicked() {
        // The tape id goes into both the web fallback URL and the mini-program detail path, so
        // both open the same tape.
        ShareUtils.shareToWechatMiniProgram("[" + PreferenceStore.getUsername() + "]邀请你聆听[" + tapeInfoBean.getTitle() + "]", "孕迹暖暖App出品", tapeInfoBean.getCover_pic(),
                ServerUrls.yunjiRecordDetailUrl + tapeInfoBean.getTape_id(), "pages/detail/detail?id=" + tapeInfoBean.getTape_id(),
                new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        // Share outcomes are only logged; the user gets no feedback from this
                        // listener.
                        Log.i("shareMini", hashMap.toString());
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        Log.e("shareMini", throwable.toString());
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        Log.i("shareMini", "cancel");
                    }
                });
    }
}
