/*
 * Routes URLs from the app's web view to native screens. handleUrl calls dispatchUrl first. A link
 * with the bzinner, fkzr or bzyj scheme carries a JSON object whose "type" selects a screen,
 * payment, recording or JS-bridge action in handleAppAction. Any other link is tried as a
 * community post, story or user-centre link. What is left and does not start with http goes to the
 * system as an external link, while http links come back unhandled so the WebView loads them.
 * Instances come only from create, which binds the activity and view and replaces the shared
 * RecordUtil.
 */
package com.evnotra.babytracker.views.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.webkit.WebView;

import com.evnotra.babytracker.api.ServerUrls;
import com.evnotra.babytracker.base.BaseActivity;
import com.evnotra.babytracker.db.babyinfo.BabyInfoStore;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.entity.RecordEntity;
import com.evnotra.babytracker.entity.ShareContent;
import com.evnotra.babytracker.ui.album.AlbumMainActivity;
import com.evnotra.babytracker.ui.antenatal.AntenatalPandectActivity;
import com.evnotra.babytracker.ui.antenatal.PublishFragment;
import com.evnotra.babytracker.ui.babyphoto.OneDayOnePhotoActivity;
import com.evnotra.babytracker.ui.bbt.BBTChartActivity;
import com.evnotra.babytracker.ui.calendar.baby_data.BabyDataFragment;
import com.evnotra.babytracker.ui.calendar.diary.fragment.DiaryListFragment;
import com.evnotra.babytracker.ui.calendar.emotion.EmotionFragment;
import com.evnotra.babytracker.ui.calendar.mother_data.MotherDataFragment;
import com.evnotra.babytracker.ui.customcard.view.CustomCardPandectActivity;
import com.evnotra.babytracker.ui.dailytips.view.DailyTipsActivity;
import com.evnotra.babytracker.ui.hcgmonitor.view.HCGMonitorPandectActivity;
import com.evnotra.babytracker.ui.login.BindPhoneActivity;
import com.evnotra.babytracker.ui.main.view.MainActivity;
import com.evnotra.babytracker.ui.main.view.MineSpaceFragment;
import com.evnotra.babytracker.ui.message.MessageTabFragment;
import com.evnotra.babytracker.ui.mytracker.view.MyTrackerActivity;
import com.evnotra.babytracker.ui.other.VideoPlayerFragment;
import com.evnotra.babytracker.ui.pay.CommonPayActivity;
import com.evnotra.babytracker.ui.post.detail.fragment.PostDetailFragment;
import com.evnotra.babytracker.ui.post.detail.fragment.PostReplyDetailFragment;
import com.evnotra.babytracker.ui.pregnancydiet.view.PregnancyDietListActivity;
import com.evnotra.babytracker.ui.pregnancypicture.PregnancyPicMainActivity;
import com.evnotra.babytracker.ui.rating.RatingWinGiftActivity;
import com.evnotra.babytracker.ui.record.RecordFragment;
import com.evnotra.babytracker.ui.record.RecordPublishFragment;
import com.evnotra.babytracker.ui.record.player.RecordPlayerFragment;
import com.evnotra.babytracker.ui.weeklychange.view.WeeklyChangeActivity;
import com.evnotra.babytracker.ui.weight.WeightChartActivity;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.LogUtil;
import com.evnotra.babytracker.utils.RecordUtil;
import com.evnotra.babytracker.utils.ShareUtils;
import com.evnotra.lib.utilandview.helper.DateUtils2;
import com.evnotra.lib.utilandview.helper.JsonUtils;
import com.evnotra.lib.utilandview.helper.TextHelper;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import hirondelle.date4j.DateTime;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网页连接相关 统一处理
 */
public class WebUrlHandler {
    /**
     * Launch context for every screen this class opens; it is finished by closeWebView and
     * finishIfBlank, and it is cast to BaseActivity for the bindPhone result listener.
     */
    private Activity activity;
    private CustomWebView webView;
    /**
     * Static, so it is shared by all handlers; each create call replaces it with one bound to the
     * newest activity and view.
     */
    private static RecordUtil recordUtil;

    public static WebUrlHandler create(Activity activity, CustomWebView webView) {
        WebUrlHandler webUrlHandler = new WebUrlHandler();
        webUrlHandler.activity = activity;
        webUrlHandler.webView = webView;
        // setWebContentsDebuggingEnabled exists only from KitKat on and applies to the whole
        // process, so every WebView in the app loses remote debugging, not just this one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(false);
        }
        recordUtil = new RecordUtil(activity, webView);
        return webUrlHandler;
    }

    private WebUrlHandler() {
    }

    /**
     * @return 是否拦截了链接
     */
    public boolean handleUrl(String url) {
        String decodedUrl = TextHelper.nullToEmpty(Uri.decode(url));
        Log.i("OverrideUrlLoading", "url:" + decodedUrl);
        if (!dispatchUrl(url)) {
            if (!decodedUrl.startsWith("http")) {
                openExternalLink(url);
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * Tries three link shapes in order: a post whose thread id CommonUtils extracts from the
     * decoded URL, a story detail under ServerUrls.yunjiRecordDetailUrl, and a user home page with
     * a uid. It returns true only when one of them launched a screen.
     */
    public boolean handleCommunityLink(String url, String decodedUrl) {
        int tid = CommonUtils.parseThreadIdFromUrl(decodedUrl);
        Log.i("OverrideUrlLoading", "\u5e16\u5b50id: " + tid);
        if (tid > 0) {
            // Feed links use the three-argument launch with true, the same call readDynamic makes
            // below.
            if (url.contains("yunji/feeds")) {
                PostDetailFragment.launch(activity, tid, true);
            } else {
                PostDetailFragment.launch(activity, tid);
            }
            finishIfBlank();// 跳转成功后 检查本页面是否无内容 无内容则关闭本页面
            return true;
        }
        // 跳转播放故事详情
        if (url.contains(ServerUrls.yunjiRecordDetailUrl)) {
            // The text after the base URL must be a bare integer: base plus "57" plays tape 57
            // with category 3. Anything else throws, is printed, and falls through to the
            // user-centre check.
            String recordTapId = url.replace(ServerUrls.yunjiRecordDetailUrl, "");
            try {
                RecordPlayerFragment.launch(activity, Integer.valueOf(recordTapId), 3);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 跳转云记个人中心
        if (url.contains("app/yunji/home?uid=")) {
            // Takes the text after the first '=', so "...home?uid=12" gives 12. "uid=12&x=1" gives
            // "12&x", which fails to parse and returns false.
            String userId = url.split("=")[1];
            try {
                MineSpaceFragment.launch(activity, Integer.valueOf(userId));
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }


    /**
     * 调度统一的链接地址
     *
     * @param url 链接
     * @return 是否拦截成功
     */
    public boolean dispatchUrl(String url) {
        if (url == null) return false;
        String decodedUrl = TextHelper.nullToEmpty(Uri.decode(url));
        // The scheme test uses the decoded text, so a percent-encoded JSON body is already
        // readable when it reaches handleAppAction.
        if (!decodedUrl.startsWith("bzinner://") && !decodedUrl.startsWith("fkzr://") && !decodedUrl.startsWith("bzyj://"))
            return handleCommunityLink(url, decodedUrl);
        try {
            // Every app-scheme link counts as handled, even when its JSON does not parse or its
            // type is unknown, so the WebView never loads it. A JSONException is only printed.
            handleAppAction(decodedUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return true;
    }


    private void handleAppAction(String url) throws JSONException {
        String jsonString = TextHelper.nullToEmpty(url);
        jsonString = jsonString.replace("bzinner://", "").replace("fkzr://", "").replace("bzyj://", "");
        JSONObject jsonObject = JsonUtils.parseObject(jsonString);
        if (jsonObject == null) return;
        switch (jsonObject.optString("type")) {
            case "album":
                AlbumMainActivity.launch(activity);
                break;
            case "myTracker":
                MyTrackerActivity.launch(activity);
                break;
            case "calendar":
                MainActivity.launch(activity, 4);
                break;
            case "goToForum":  // 跳转到某个话题
                // tabId falls back to -1 when absent.
                int tabId = jsonObject.optInt("tabId", -1);
                MainActivity.launchForum(activity, tabId);
                break;
            case "goToAntenatal":
                AntenatalPandectActivity.launch(activity);
                break;
            case "message":
                // Category values are remapped: 0 opens tab 1, 1 opens tab 0, and 2 stays 2.
                // Absent means 0, and any other value opens nothing.
                int type = jsonObject.optInt("category");
                switch (type) {
                    case 0:
                        MessageTabFragment.launch(activity, 1);
                        break;
                    case 1:
                        MessageTabFragment.launch(activity, 0);
                        break;
                    case 2:
                        MessageTabFragment.launch(activity, 2);
                        break;
                }
                break;
            case "goToReviews":
                RatingWinGiftActivity.launch(activity);
                break;
            case "record":
                RecordFragment.launch(activity);
                break;
            case "emotion":
                int date = jsonObject.optInt("date");
                // date is in Unix seconds, and 0 or absent means now. EmotionFragment takes
                // milliseconds, so 86400 becomes 86400000; the long cast keeps the multiplication
                // from overflowing int.
                EmotionFragment.launch(activity, date == 0 ? System.currentTimeMillis() : ((long) date * 1000));
                break;
            case "babyAlbum":
                OneDayOnePhotoActivity.launch(activity);
                break;
            case "motherData":
                int motherDate = jsonObject.optInt("date");
                // These two screens take seconds instead, so "now" is the current milliseconds
                // divided by 1000 and cast to int.
                MotherDataFragment.launch(activity, motherDate == 0 ? (int) (System.currentTimeMillis() / 1000) : motherDate);
                break;
            case "babyData":
                int babyDate = jsonObject.optInt("date");
                BabyDataFragment.launch(activity, babyDate == 0 ? (int) (System.currentTimeMillis() / 1000) : babyDate);
                break;
            case "diary":
                DiaryListFragment.launch(activity);
                break;
            case "medicalReportList":
                DiaryListFragment.launchChecklist(activity);
                break;
            case "personalCenter":
                MineSpaceFragment.launch(activity, jsonObject.optInt("uid"));
                break;
            case "storyPlayer":
                int pid = jsonObject.optInt("pid");
                // A pid of 0 or absent plays story tapeId; any other pid opens that reply under
                // tapeId with the same categoryId.
                if (pid == 0)// 跳转到云记故事
                    RecordPlayerFragment.launch(activity, jsonObject.optInt("tapeId"), jsonObject.optInt("categoryId"));
                else
                    PostReplyDetailFragment.launch(activity, jsonObject.optInt("tapeId"), pid, jsonObject.optInt("categoryId"), false);
                break;
            case "replyDetail":
                int tid = jsonObject.optInt("tid");
                pid = jsonObject.optInt("pid");
                // dynamic equal to 0, including absent, gives true. This is the opposite sense of
                // readThread's isDynamic, where only 1 gives true.
                boolean isDynamic = jsonObject.optInt("dynamic") == 0;
                PostReplyDetailFragment.launch(activity, tid, pid, isDynamic);
                break;
            case "readThread":
                tid = jsonObject.optInt("tid", 0);
                isDynamic = jsonObject.optInt("isDynamic", 0) == 1;
                // goods_id falls back to 0 and is passed as the fourth launch argument.
                int gotoId = jsonObject.optInt("goods_id", 0);
                PostDetailFragment.launch(activity, tid, isDynamic, gotoId);
                break;
            case "readDynamic":
                tid = jsonObject.optInt("tid", 0);
                PostDetailFragment.launch(activity, tid, true);
                break;
            case "postThread":
                launchPostPublish(jsonObject);
                break;
            case "bbt":
                BBTChartActivity.launch(activity);
                break;
            case "weight":
                WeightChartActivity.launch(activity);
                break;
            case "dailyTips":
                // Both cases pass the type string itself, so launchTipsPage's switch reaches the
                // matching day or week branch.
                launchTipsPage(jsonObject.optString("type"));
                break;
            case "weeklyChange":
                launchTipsPage(jsonObject.optString("type"));
                break;
            case "diet":
                PregnancyDietListActivity.launch(activity, false);
                break;
            case "knowledgeBaby": // 了解宝宝 添加跳转孕产百科
                DailyTipsActivity.launchGrow(activity, BabyInfoStore.getCurrentDayIndex());
                break;
            //====================== 网页控制页面=====================
            case "goToStory":
                RecordFragment.launch(activity, jsonObject.optString("storyID"));
                break;
            case "recordEdit":
                // The numeric id is sent as a string; an absent id becomes "0".
                RecordPublishFragment.launchEdit(activity, "" + jsonObject.optInt("id"));
                break;
            case "playVideo":
                VideoPlayerFragment.launch(activity, jsonObject.optString("url"));
                break;
            case "goToUnifiedPay":
                String orderType = jsonObject.optString("orderType", "");  //订单类型
                int orderPrice = jsonObject.optInt("orderPrice", 0); //总价
                String orderName = jsonObject.optString("orderName", ""); //订单名称
                String orderDetail = jsonObject.optString("orderDetail", ""); //订单描述
                String orderItems = jsonObject.optString("orderItems", ""); //订单子内容
                CommonPayActivity.showPayMoneyActivity(activity, orderType, orderPrice, orderName, orderDetail, orderItems);
                break;
            case "closeWebView":
                // Finishing is posted on the web view with a 500 ms delay instead of happening
                // inside this URL callback.
                webView.postDelayed(this::finishActivity, 500);
                break;


            case "sharePic": // jsBridge分享图片
                ShareUtils.showShareItemsDialog(activity, jsonObject.optString("source"));
                break;

            case "hcg":
                HCGMonitorPandectActivity.launch(activity);
                break;
            case "customTodo":
                // Unlike the optInt calls elsewhere, getInt throws JSONException when id is
                // missing or not numeric; dispatchUrl prints it.
                CustomCardPandectActivity.launch(activity, jsonObject.getInt("id"));
                break;
            case "bindPhone":
                // 963 serves as the request code for both the launch and the listener registered
                // on BaseActivity, which routes the result to onBindPhoneResult.
                BindPhoneActivity.launchForResult(activity, 963);
                ((BaseActivity) activity).addOnActivityResultListenerList(963, (requestCode, resultCode, data) -> onBindPhoneResult(requestCode, resultCode, data));
                break;
            /*----------h5录音功能------------------*/
            // 开始录音
            case "startRecord":
                // These four recording actions go to the shared static RecordUtil, which is the
                // one built by the latest create call.
                recordUtil.requestRecordPermission();
                break;
            //结束录音
            case "stopRecord":
                recordUtil.stopRecording();
                break;
            //播放语音
            case "playVoice":
                recordUtil.playVoice(jsonObject.optString("url"));
                break;
            //结束语音
            case "stopVoice":
                recordUtil.stopVoice();
                break;
            // 妊娠图片
            case "pregnancyPic":
                PregnancyPicMainActivity.launch(activity);
                break;

            case "openMiniProgram":
                String userName = jsonObject.optString("name");
                String path = jsonObject.optString("path");
                launchMiniProgram(activity, userName, path);
                break;
            default:

                break;
        }

        // Runs after the switch for every parsed action. When the decoded URL contains the
        // webShare or weixinLogin type name, the flag is set first and then the scheme-stripped
        // JSON goes to the view's LocalObject.
        if (url.contains(ShareContent.WebType.webShare.toString()) || url.contains(ShareContent.WebType.weixinLogin.toString())) {
            LocalObject.isShowShareDialog = true;
            webView.getLocalObject().getJson(jsonString, true);
        }
    }

    private void finishActivity() {
        activity.finish();
    }

    /**
     * 绑定手机号结果
     */
    private void onBindPhoneResult(int requestCode, int resultCode, Intent data) {
        // Reports the bind outcome back to the page by calling JS bzAppCallback with a
        // Gson-serialized RecordEntity of type bindPhone. error_code is 0 on RESULT_OK; otherwise
        // it is 1 and a message is added. requestCode and data are not read.
        String json;
        if (resultCode == Activity.RESULT_OK) {
            RecordEntity recordEntity = new RecordEntity();
            recordEntity.setType("bindPhone");
            recordEntity.setError_code(0);
            json = new Gson().toJson(recordEntity);
            webView.loadUrl("javascript:bzAppCallback(" + json + ")");
        } else {
            RecordEntity recordEntity = new RecordEntity();
            recordEntity.setType("bindPhone");
            recordEntity.setError_message("\u672a\u7ed1\u5b9a\u6210\u529f");
            recordEntity.setError_code(1);
            json = new Gson().toJson(recordEntity);
            webView.loadUrl("javascript:bzAppCallback(" + json + ")");
        }
    }

    /**
     * Static and independent of any handler. It builds a WeChat launch request for the release
     * build of the mini program named by userName, with path optionally picking a page, and sends
     * it through a new IWXAPI.
     */
    public static void launchMiniProgram(@NonNull Context context, @NonNull String userName, @Nullable String path) {
        IWXAPI api = WXAPIFactory.createWXAPI(context,
                "YOUR_WECHAT_APP_ID");

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName; // 填小程序原始id
        req.path = path;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    /**
     * Counts from the latest period's pregnancy start to today, both in Unix seconds: days for
     * dailyTips and weeks for weeklyChange. Other types do nothing. The result of getLatestPeriod
     * is used directly, so a period record must exist.
     */
    private void launchTipsPage(String type) { // 根据怀孕天数/周数 跳孕产百科
        DateTime today = DateUtils2.today();
        long startPeriod = RecordRepository.getLatestPeriod().getPregStartDate();
        switch (type) {
            case "dailyTips":
                int day = CommonUtils.getDaysBetween(startPeriod, DateUtils2.toUnixSeconds(today));
                DailyTipsActivity.launch(activity, day);
                break;
            case "weeklyChange":
                int n = CommonUtils.getWeeksBetween(startPeriod, DateUtils2.toUnixSeconds(today));
                WeeklyChangeActivity.launch(activity, n);
                break;
        }
    }


    private void launchPostPublish(JSONObject jsonObject) {
        // An absent topicList arrives as an empty string.
        String topicList = jsonObject.optString("topicList");  //h5跳转过来发帖 存储需要添加的话题
        PublishFragment.launchPost(activity, topicList);
    }

    // 检查本页面是否无内容 无内容则关闭本页面
    private void finishIfBlank() {
        LogUtil.info("test5", "url: " + webView.getUrl() + "height: " + webView.getContentHeight());
        // A null URL or a content height of zero counts as blank. This is checked only after a
        // post launch from handleCommunityLink.
        if (webView.getUrl() == null || webView.getContentHeight() == 0)
            activity.finish();
    }


    private void openExternalLink(String url) {
        try {
            // FLAG_ACTIVITY_NEW_TASK lets the handling app open in its own task. When no app takes
            // the URI, the ActivityNotFoundException is logged, yet handleUrl still reports the
            // link as handled.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e("test", "\u6ca1\u627e\u5230\u80fd\u5904\u7406\u94fe\u63a5\u7684activity, url: " + url);
            e.printStackTrace();
        }
    }

}
