package com.evnotra.crazy.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.evnotra.crazy.CrazyApplication;
import com.evnotra.crazy.activity.CommonActivity;
import com.evnotra.crazy.activity.CustomTodoActivity;
import com.evnotra.crazy.activity.MainActivity;
import com.evnotra.crazy.activity.ModifyBirthDateActivity;
import com.evnotra.crazy.activity.SongZiLingMiaoIndexActivity;
import com.evnotra.crazy.activity.WeightHelpActivity;
import com.evnotra.crazy.communitys.ActivityMutilChoicesActivity;
import com.evnotra.crazy.communitys.CommunityEditPostActivity;
import com.evnotra.crazy.communitys.CommunityPoTheme;
import com.evnotra.crazy.communitys.CommunityPostDetailActivity;
import com.evnotra.crazy.communitys.CommunitySendPostNewActivity;
import com.evnotra.crazy.communitys.EditTextActivity;
import com.evnotra.crazy.communitys.ImageBrowerActivity;
import com.evnotra.crazy.communitys.SortRadioActivity;
import com.evnotra.crazy.entity.PoPostData;
import com.evnotra.crazy.entity.PoSortChoice;
import com.evnotra.crazy.fragments.dialog.DiaglogCityPickerFragment;
import com.evnotra.crazy.fragments.webview.WebViewFragment;
import com.evnotra.crazy.wxpay.SongZiLingMiaoActivity;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 打开各个页面和链接
 */
public class IntentUtil {

    /** 文本输入页的请求码 */
    public static final int REQUEST_TEXT = 1000;
    /** 选择页的请求码 */
    public static final int REQUEST_CHOICE = 1001;
    /** 城市选择的请求码 */
    public static final int REQUEST_CITY = 1002;

    /**
     * Starting an activity from a non-Activity Context, such as the Application, needs a new task;
     * without the flag the framework throws.
     */
    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // ---------- 网页 ----------

    /** 在应用内的网页打开链接 */
    public static void openUrl(Context context, String url) {
        // Empty or null URLs are ignored.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (openAction(context, url)) {
            return;
        }
        // Plain URLs open in CommonActivity's standard web view.
        CommonActivity.launchWebView(context, url);
    }

    /** 在应用内的网页打开链接，buryCategory为网页的埋点统计主题 */
    public static void openUrl(Context context, String url, String buryCategory) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (openAction(context, url)) {
            return;
        }
        // Unlike the two-argument form, the page is hosted by CommonActivity with WebViewFragment
        // and receives the URL and bury category as extras.
        Intent intent = new Intent();
        intent.putExtra("url", url);
        intent.putExtra("bzBuryCategory", buryCategory);
        CommonActivity.launch(context, WebViewFragment.class, intent);
    }

    /** fkzr:// 链接是应用内动作，交给 JsonActionHandler */
    private static boolean openAction(Context context, String url) {
        if (!url.startsWith("fkzr://") || !(context instanceof Activity)) {
            return false;
        }
        // Strips the scheme, URL-decodes the rest and parses it as JSON. If parsing fails, the
        // link is still reported as handled, so nothing opens.
        JSONObject json = JsonUtils.toJsonObject(Uri.decode(url.replace("fkzr://", "")));
        if (json != null) {
            JsonActionHandler.newInstance((Activity) context, null, "").handleAction(json);
        }
        return true;
    }

    /** 带标题打开网页 */
    public static void openWebPage(Context context, String title, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        CommonActivity.launchWebView(context, url, title, null);
    }

    /** 在商城网页打开链接 */
    public static void openStoreUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        CommonActivity.launchStoreWebView(context, url);
    }

    // ---------- 帖子 ----------

    public static void openPostDetail(Context context, int tid) {
        // Both flags default to false.
        openPostDetail(context, tid, false, false);
    }

    public static void openPostDetail(Context context, int tid, boolean fromSendPost) {
        openPostDetail(context, tid, fromSendPost, false);
    }

    public static void openPostDetail(Context context, int tid, boolean fromSendPost, boolean fromThesis) {
        Intent intent = new Intent(context, CommunityPostDetailActivity.class);
        intent.putExtra(CommunityPostDetailActivity.TID, tid);
        intent.putExtra(CommunityPostDetailActivity.FROM_SENDPOST, fromSendPost);
        intent.putExtra(CommunityPostDetailActivity.FROM_THESIS, fromThesis);
        start(context, intent);
    }

    /** 打开帖子并定位到某一楼 */
    public static void openPostFloor(Activity activity, int tid, int pid) {
        // Needs an Activity because it calls startActivity directly, without start's NEW_TASK
        // fallback.
        Intent intent = new Intent(activity, CommunityPostDetailActivity.class);
        intent.putExtra(CommunityPostDetailActivity.TID, tid);
        intent.putExtra(CommunityPostDetailActivity.PID, pid);
        activity.startActivity(intent);
    }

    /** 发帖，可带一张图片 */
    public static void openCommunityPost(Context context, CommunityPoTheme poTheme, String imagePath, boolean isFastPost) {
        // An empty path becomes a null list rather than an empty one.
        ArrayList<String> images = null;
        if (!TextUtils.isEmpty(imagePath)) {
            images = new ArrayList<>();
            images.add(imagePath);
        }
        openCommunityPost(context, poTheme, images, isFastPost);
    }

    public static void openCommunityPost(Context context, CommunityPoTheme poTheme, ArrayList<String> images, boolean isFastPost) {
        CommunitySendPostNewActivity.launch(context, poTheme, images, isFastPost);
    }

    /** 编辑帖子 */
    public static void editPost(Activity activity, int tid, int pid, List<PoPostData.PostMessage> message,
                                String subject, boolean isSpecial, int price) {
        Intent intent = new Intent(activity, CommunityEditPostActivity.class);
        intent.putExtra("extra_data", tid);
        intent.putExtra("extra_data_2", pid);
        // The message list is copied into an ArrayList so the Serializable overload of putExtra
        // can carry it; a null message stays null.
        intent.putExtra("extra_data_3", message == null ? null : new ArrayList<>(message));
        intent.putExtra("extra_data_4", subject);
        activity.startActivity(intent);
    }

    // ---------- 填写信息 ----------

    /** 文本输入页，结果在onActivityResult(REQUEST_TEXT)的extra_data */
    public static void openEditText(Activity activity, String value, String title) {
        Intent intent = new Intent(activity, EditTextActivity.class);
        intent.putExtra("extra_data", value);
        intent.putExtra("title", title);
        activity.startActivityForResult(intent, REQUEST_TEXT);
    }

    /** 单选页，结果在onActivityResult(REQUEST_CHOICE)的extra_data */
    public static void openSingleChoice(Activity activity, List<PoSortChoice> choices, String title) {
        Intent intent = new Intent(activity, SortRadioActivity.class);
        // The cast selects the Serializable overload of putExtra. toArrayList never returns null,
        // so the page always receives a list.
        intent.putExtra("extra_data", (Serializable) toArrayList(choices));
        intent.putExtra("extra_data_3", title);
        activity.startActivityForResult(intent, REQUEST_CHOICE);
    }

    /** 多选页，结果在onActivityResult(REQUEST_CHOICE)的extra_data */
    public static void openMultiChoice(Activity activity, List<PoSortChoice> choices, String value, String title) {
        Intent intent = new Intent(activity, ActivityMutilChoicesActivity.class);
        intent.putExtra("extra_data", (Serializable) toArrayList(choices));
        intent.putExtra("extra_data_2", value);
        intent.putExtra("extra_data_3", title);
        activity.startActivityForResult(intent, REQUEST_CHOICE);
    }

    /** 城市选择，结果"省 市"在onActivityResult(REQUEST_CITY)的extra_data */
    public static void openCityPicker(final FragmentActivity activity, String value) {
        DiaglogCityPickerFragment picker = new DiaglogCityPickerFragment();
        if (value != null) {
            // Only a value that splits on spaces into exactly two parts, such as "Guangdong
            // Shenzhen", presets the picker; any other value leaves the picker's default.
            String[] places = value.split(" ");
            if (places.length == 2) {
                picker.setInitPlace(places[0], places[1]);
            }
        }
        picker.setOnPlaceSetListener(new DiaglogCityPickerFragment.OnPlaceSetListener() {
            @Override
            public void onPlaceSeted(String province, String city) {
                Intent data = new Intent();
                // Joins the choice as "province city", the same shape the split above accepts.
                data.putExtra("extra_data", province + " " + city);
                try {
                    // createPendingResult delivers the choice to the activity's onActivityResult
                    // with REQUEST_CITY and RESULT_OK, as if a separate page had returned it.
                    // FLAG_ONE_SHOT lets the result be sent only once.
                    activity.createPendingResult(REQUEST_CITY, data, PendingIntent.FLAG_ONE_SHOT)
                            .send(activity, Activity.RESULT_OK, data);
                } catch (PendingIntent.CanceledException e) {
                    // A cancelled PendingIntent is only logged, and the choice is lost.
                    e.printStackTrace();
                }
            }
        });
        ListUtils.showDialogFragment(activity, picker, "City");
    }

    private static ArrayList<PoSortChoice> toArrayList(List<PoSortChoice> choices) {
        // Copies into an ArrayList for the extra; a null input becomes an empty list.
        return choices == null ? new ArrayList<PoSortChoice>() : new ArrayList<>(choices);
    }

    // ---------- 图片 ----------

    /** 浏览图片，从current那一张开始 */
    public static void startImageBrowser(Context context, List<String> images, String current, boolean canDelete) {
        // A null list becomes an empty one.
        ArrayList<String> list = images == null ? new ArrayList<String>() : new ArrayList<>(images);
        Intent intent = new Intent(context, ImageBrowerActivity.class);
        intent.putStringArrayListExtra("extra_data", list);
        // indexOf gives -1 when current is null or not in the list, and max turns that into 0, the
        // first image.
        intent.putExtra("extra_data_2", Math.max(list.indexOf(current), 0));
        intent.putExtra("extra_boolean", canDelete);
        start(context, intent);
    }

    /**
     * Shows a single image with deletion disabled.
     */
    public static void startImageBrowser(Context context, String image) {
        ArrayList<String> list = new ArrayList<>();
        list.add(image);
        startImageBrowser(context, list, image, false);
    }

    // ---------- 其它页面 ----------

    public static void startMainActivity(Context context) {
        start(context, new Intent(context, MainActivity.class));
    }

    /** 打开首页的某个tab及其子tab */
    public static void openMainTab(Context context, int tab, int subTab) {
        Intent intent = new Intent(context, MainActivity.class);
        // Passed as extras to MainActivity; the launch goes through start, so it also works from a
        // non-Activity Context.
        intent.putExtra("Tab", tab);
        intent.putExtra("SubTab", subTab);
        start(context, intent);
    }

    /** 送子灵庙 */
    public static void openTemple(Context context) {
        start(context, new Intent(context, SongZiLingMiaoIndexActivity.class));
    }

    /** 功德箱 */
    public static void openMeritBox(Context context) {
        Intent intent = new Intent(context, SongZiLingMiaoActivity.class);
        // The activity id comes from the app config and is read when the method is called.
        intent.putExtra("extra_data", CrazyApplication.getInstance().getCrazyConfig().getBlessActivityId());
        start(context, intent);
    }

    public static void openWeightHelp(Context context) {
        start(context, new Intent(context, WeightHelpActivity.class));
    }

    /** 修改预产期 */
    public static void launchBirthdayEdit(Context context) {
        start(context, new Intent(context, ModifyBirthDateActivity.class));
    }

    /** 添加自定义待办 */
    public static void openCustomTodo(Context context) {
        start(context, new Intent(context, CustomTodoActivity.class));
    }
}
