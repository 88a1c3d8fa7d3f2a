/*
 * Shows a two-button ad dialog built from an OvulationAd that setAdData supplies before the view
 * is built. onCreateView inflates the layout, keeps the four views, and fills in the title, button
 * labels and image, storing each button's data string as its view tag. A tap reports the click to
 * the server, dismisses, and then acts on the tag. A value starting with "http" is opened as a
 * URL; anything else is parsed as a post id and opened in the community detail screen.
 */
package com.evnotra.crazy.fragments.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.communitys.CommunityPostDetailActivity;
import com.evnotra.crazy.entity.OvulationAd;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.ImageLoader;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.utils.IntentUtil;
import com.evnotra.crazy.utils.ViewUtil;

/**
 * 排卵日广告内容框
 */
public class OvulationAdFragment extends StyledDialogFragment implements View.OnClickListener {

    private TextView tv_title, tv_left, tv_right;
    private ImageView iv_content;

    private OvulationAd mOvulationAd;

    /**
     * Codes sent as the click type parameter, one for the left button and one for the right.
     */
    private static final String LEFT_BTN = "l";
    private static final String RIGHT_BTN = "r";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_ovulation_ad, container, false);
        initUI(view);
        // Reads mOvulationAd, so setAdData must run before the dialog is shown. With null the
        // layout keeps its default text and no image is loaded.
        setData(mOvulationAd);
        return view;
    }

    private void initUI(View parent) {
        tv_title = (TextView) ViewUtil.findView(parent, R.id.tv_title);
        iv_content = (ImageView) ViewUtil.findView(parent, R.id.iv_content);
        tv_left = (TextView) ViewUtil.findView(parent, R.id.tv_left, this);
        tv_right = (TextView) ViewUtil.findView(parent, R.id.tv_right, this);
    }

    private void setData(OvulationAd ovulationAd) {
        if (ovulationAd == null) {
            return;
        }
        // 标题
        if (!TextUtils.isEmpty(ovulationAd.name)) {
            tv_title.setText(ovulationAd.name);
        }
        // If a button's data is missing or its label is empty, it keeps its layout text and gets
        // no tag. Tapping it then only records the click and dismisses.
        OvulationAd.ButtonData btn_l = ovulationAd.btn_l;
        if (btn_l != null && !TextUtils.isEmpty(btn_l.text)) {
            tv_left.setText(btn_l.text);
            tv_left.setTag(btn_l.data);
        }
        OvulationAd.ButtonData btn_r = ovulationAd.btn_r;
        if (btn_r != null && !TextUtils.isEmpty(btn_r.text)) {
            tv_right.setText(btn_r.text);
            tv_right.setTag(btn_r.data);
        }
        // 内容
        if (!TextUtils.isEmpty(ovulationAd.img)) {
            ImageLoader.getInstance().load(ovulationAd.img).into(iv_content);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right: // 右边按钮
                // The tag is the button's data string set in setData, or null when setData skipped
                // that button.
                onLeftRightClicked((String) v.getTag(), RIGHT_BTN);
                break;
            case R.id.tv_left: // 左边按钮
                onLeftRightClicked((String) v.getTag(), LEFT_BTN);
                break;
            default:
                break;
        }
    }

    private void onLeftRightClicked(String data, String type) {
        // The click is posted and the dialog dismissed before the data is checked, so both happen
        // even when there is nowhere to navigate.
        postOvulateClickData(type);
        dismiss();
        if (TextUtils.isEmpty(data)) {
            return;
        }
        // Any prefix of http, including https, goes to IntentUtil.openUrl. Otherwise "1024" opens
        // post id 1024. "abc" throws NumberFormatException, which is caught and printed, so
        // nothing opens.
        if (data.startsWith("http")) { // 打开链接
            IntentUtil.openUrl(getActivity(), "", data);
        } else {
            // 跳转到社区的详情
            try {
                int tid = 0;
                if (!TextUtils.isEmpty(data)) {
                    tid = Integer.parseInt(data);
                }
                Intent intent = new Intent(getActivity(), CommunityPostDetailActivity.class);
                intent.putExtra("tid", tid);
                startActivity(intent);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    public OvulationAdFragment setAdData(OvulationAd ad) {
        mOvulationAd = ad;
        return this;
    }

    /**
     * 点击广告按钮后，调用这个接口，让服务器对相关的广告进行点击量的统计
     * type 为 l, r 分别表示左按钮、右按钮的点击
     *
     * @param type (l, r)
     */
    private void postOvulateClickData(final String type) {
        // With no ad data nothing is sent. The ad id and the l or r code go to ApiUrls.AD_CLICK
        // through RequestTask. A success result is ignored, and errors fall through to the
        // callback's default handling.
        if (mOvulationAd != null) {
            new RequestTask(null).execute(getActivity(), new RequestCallback() {

                @Override
                public String requestHttp() {
                    ArrayMap<String, String> params = new ArrayMap<String, String>(2);
                    params.put("id", mOvulationAd.id);
                    params.put("type", type); // l, r
                    return HttpClient.getInstance(getActivity()).doPost(ApiUrls.AD_CLICK, params);
                }

                @Override
                public void onSuccess(String data) {
                }

                @Override
                public boolean onError(int status_code, String error) {
                    return super.onError(status_code, error);
                }
            });
        }
    }

}
