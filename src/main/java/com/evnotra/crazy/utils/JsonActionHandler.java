/*
 * Turns a JSON action object into navigation: handleAction reads its "type" string and starts the
 * matching activity, main tab or helper screen, copying selected JSON fields into intent extras. A
 * handler can only be built through newInstance, which stores the host activity and web view that
 * every branch relies on, so both must be in place before handleAction runs. Post links go through
 * handleReadThread, which picks the live player or the post detail page. After the switch, share
 * and login types are also forwarded to the web view's LocalObject when the view is a
 * CustomWebView.
 */
package com.evnotra.crazy.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.evnotra.crazy.activity.BaiBaoBoxActivity;
import com.evnotra.crazy.activity.BscanActivityNew;
import com.evnotra.crazy.activity.BscanPayConfirmActivity;
import com.evnotra.crazy.activity.CalendarNewActivity;
import com.evnotra.crazy.activity.CommonActivity;
import com.evnotra.crazy.activity.CommonPayActivity;
import com.evnotra.crazy.activity.HormoneIndexActivity;
import com.evnotra.crazy.activity.LuckPregnancyActivity;
import com.evnotra.crazy.activity.MainActivity;
import com.evnotra.crazy.activity.MeritWallActivity;
import com.evnotra.crazy.activity.OvulationMainActivity;
import com.evnotra.crazy.activity.PeriodManagerNewActivity;
import com.evnotra.crazy.activity.PersonActivity;
import com.evnotra.crazy.activity.PregnancyDietListActivity;
import com.evnotra.crazy.activity.RatingWinGiftActivity;
import com.evnotra.crazy.activity.RecodeActivityNew;
import com.evnotra.crazy.activity.StoreMainActivity;
import com.evnotra.crazy.activity.TemperatureChartActivity;
import com.evnotra.crazy.activity.UserInfoActivity;
import com.evnotra.crazy.activity.WeightChartActivity;
import com.evnotra.crazy.activity.WithdrawActivity;
import com.evnotra.crazy.communitys.SamePrengPostListActivity;
import com.evnotra.crazy.entity.LocalObject;
import com.evnotra.crazy.entity.ShareContent;
import com.evnotra.crazy.player.LivePlayerActivity;
import com.evnotra.crazy.prenatalchart.PrenatalChartFragment;
import com.evnotra.crazy.widget.webview.CustomWebView;

import org.json.JSONObject;

/**
 * 执行 fkzr:// 链接里的 JSON 动作：按 "type" 打开对应的页面
 */
public class JsonActionHandler {

    /**
     * Used as the Context for every Intent and launch call in this class and never null-checked,
     * so handleAction needs a live activity.
     */
    private Activity activity;
    /**
     * Only read in the share/login forwarding step at the end of handleAction; a plain WebView or
     * null skips that step.
     */
    private WebView webView;

    /**
     * The only way to obtain a handler, because the constructor is private; the two fields are
     * written once here and never reassigned.
     */
    public static JsonActionHandler newInstance(Activity activity, WebView webView, String umengKey) {
        JsonActionHandler handler = new JsonActionHandler();
        handler.activity = activity;
        handler.webView = webView;
        return handler;
    }

    private JsonActionHandler() {
    }

    /**
     * 打开帖子；带 liveId 的是直播帖，进直播页
     */
    public void handleReadThread(JSONObject json) {
        // optInt yields 0 when liveId is missing or not numeric, so only a positive id routes to
        // the live player, which receives the whole JSON text; e.g. {"liveId":12} goes live, while
        // {"tid":5} opens post 5 and a missing tid passes 0.
        if (json.optInt("liveId") > 0) {
            LivePlayerActivity.lanuch(activity, json.toString());
        } else {
            IntentUtil.openPostDetail(activity, json.optInt("tid"));
        }
    }

    public void handleAction(JSONObject json) {
        // optString returns an empty string when type is absent, so a missing or unknown type
        // falls to the default case and starts nothing.
        String type = json.optString("type");
        switch (type) {
            case "readThread":
                handleReadThread(json);
                break;
            case "postThread":
                IntentUtil.openCommunityPost(activity, null, (String) null, false);
                break;
            case "calendar":
                start(CalendarNewActivity.class);
                break;
            case "goToForum":
                // tabId falls back to -1 when absent, the same value the message case passes when
                // no sub-tab is wanted.
                IntentUtil.openMainTab(activity, MainActivity.TAB_BBS, json.optInt("tabId", -1));
                break;
            case "message":
                IntentUtil.openMainTab(activity, MainActivity.TAB_MSG, -1);
                break;
            case "personalCenter":
                // A uid above 0 opens that user's profile page; a missing or zero uid opens the
                // person page instead.
                int uid = json.optInt("uid");
                if (uid > 0) {
                    UserInfoActivity.lanuch(activity, uid);
                } else {
                    start(PersonActivity.class);
                }
                break;
            case "goToReviews":
                start(RatingWinGiftActivity.class);
                break;
            case "customTodo":
                IntentUtil.openCustomTodo(activity);
                break;
            case "period":
                start(PeriodManagerNewActivity.class);
                break;
            case "bbt":
                start(TemperatureChartActivity.class);
                break;
            case "ovulation":
                start(OvulationMainActivity.class);
                break;
            case "bscan":
                start(BscanActivityNew.class);
                break;
            case "bscanPay":
                // Both serve fields are copied as text, empty when absent, into a Bundle stored
                // under the extra_data key.
                Bundle serve = new Bundle();
                serve.putString("serve_id", json.optString("serve_id"));
                serve.putString("serve_price", json.optString("serve_price"));
                activity.startActivity(new Intent(activity, BscanPayConfirmActivity.class).putExtra("extra_data", serve));
                break;
            case "hormone":
                start(HormoneIndexActivity.class);
                break;
            case "sex":
                start(RecodeActivityNew.class);
                break;
            case "luckPregnancy":
                start(LuckPregnancyActivity.class);
                break;
            case "weight":
                start(WeightChartActivity.class);
                break;
            case "prenatalChart":
                CommonActivity.launch(activity, PrenatalChartFragment.class, PrenatalChartFragment.TITLE_TIME_TABLE);
                break;
            case "diet":
                start(PregnancyDietListActivity.class);
                break;
            case "samePregnancy":
                Intent same = new Intent(activity, SamePrengPostListActivity.class);
                // duedate is passed as an int extra, 0 when the field is missing.
                same.putExtra("extra_data", json.optInt("duedate"));
                activity.startActivity(same);
                break;
            case "store":
                start(StoreMainActivity.class);
                break;
            case "baibaoBox":
                start(BaiBaoBoxActivity.class);
                break;
            case "withdraw":
                start(WithdrawActivity.class);
                break;
            case "temple":
                IntentUtil.openTemple(activity);
                break;
            case "meritWall":
                start(MeritWallActivity.class);
                break;
            case "live":
                // Unlike readThread there is no liveId check here: the full JSON text always goes
                // to the player.
                LivePlayerActivity.lanuch(activity, json.toString());
                break;
            case "goToUnifiedPay":
                Intent pay = new Intent(activity, CommonPayActivity.class);
                // Every order key gets an explicit fallback so the pay screen always receives all
                // of them: empty text, price 0, and orderItems serialized to text, or empty when
                // it is missing or not a JSON object.
                pay.putExtra("orderType", json.optString("orderType", ""));
                pay.putExtra("orderPrice", json.optInt("orderPrice", 0));
                pay.putExtra("orderName", json.optString("orderName", ""));
                pay.putExtra("orderDetail", json.optString("orderDetail", ""));
                JSONObject items = json.optJSONObject("orderItems");
                pay.putExtra("orderItems", items == null ? "" : items.toString());
                activity.startActivity(pay);
                break;
            default:
                break;
        }
        // 网页里的分享、微信登录交给网页的 LocalObject
        if (webView instanceof CustomWebView && (ShareContent.WebType.webShare.toString().equals(type)
                || ShareContent.WebType.weixinLogin.toString().equals(type))) {
            // This step runs after the switch whatever case matched, but webShare and weixinLogin
            // reach only the default case, so these types act here alone; the shared static flag
            // is raised before the JSON text is handed to getJson with true.
            LocalObject.isShowShareDialog = true;
            ((CustomWebView) webView).getLocalObject().getJson(json.toString(), true);
        }
    }

    /**
     * Plain explicit Intent with no extras, used by every case that needs nothing but the target
     * class.
     */
    private void start(Class<?> clazz) {
        activity.startActivity(new Intent(activity, clazz));
    }
}
