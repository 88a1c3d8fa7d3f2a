package com.evnotra.forum.store;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.ResultCode;
import com.alibaba.sdk.android.trade.ItemService;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TaokeParams;
import com.alibaba.sdk.android.trade.model.TradeResult;
import com.evnotra.forum.activitys.StoreActivity;
import com.evnotra.forum.fragments.dialog.CommonDialogFragment;
import com.evnotra.forum.http.HttpClientUtils;
import com.evnotra.forum.http.HttpUrlParas;
import com.evnotra.forum.po.UserInfo;
import android.util.Log;
import com.evnotra.forum.utils.DeviceUtil;
import com.evnotra.forum.utils.IntentHelper;
import com.evnotra.forum.utils.SharedPreferencesUtil;
import com.evnotra.forum.utils.Tools;
import com.evnotra.forum.utils.asynctask.AsyncNetTask;
import com.evnotra.forum.utils.asynctask.AsyncTaskUtils;
import com.evnotra.forum.utils.cache.CachePreferences;
import com.taobao.tae.sdk.webview.TaeWebViewUiSettings;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreWebUtil {

    public static final String TAG = StoreWebUtil.class.getSimpleName();
    /**
     * Store pages share the URL_HEAD_STORE prefix, which operateUrlLoading checks first to
     * recognise any store link.
     */
    public static String URL_STORE = HttpUrlParas.URL_HEAD_STORE + "index.html";
    public static String URL_STORE_HELP = HttpUrlParas.URL_HEAD_STORE + "help.html";
    public static String URL_TAOBAO_ORDER = "http://h5.m.taobao.com/awp/mtb/mtb.htm#!/awp/mtb/olist.htm?sta=4";

    /**
     * Prefixes matched by isTaobaoItemUrl with startsWith, so a URL with another scheme or host,
     * such as one starting with https, is not treated as an item link.
     */
    private static final String URL_TAOBAO = "http://item.taobao.com/item.htm";
    private static final String URL_TMALL = "http://detail.tmall.com/item.htm";
    private static final String URL_95095 = "http://detail.yao.95095.com/item.htm";
    private static final String URL_TB_MOBILE = "http://h5.m.taobao.com/awp/core/detail.htm";
    private static final String URL_TM_MOBILE = "http://detail.m.tmall.com/item.htm";
    /**
     * Static and overwritten by every getInstance call, so all instance methods act on the
     * Activity passed most recently.
     */
    private static Activity mActivity;
    private static StoreWebUtil instance;
    /**
     * Static, so a listener set through any reference stays until it is replaced. It is only
     * consulted when the not-supported dialog's left button is pressed inside a StoreActivity.
     */
    private static OnNotSupportLisenter mOnNotSupportLisenter;
    private static SharedPreferencesUtil spfUtil;
    private static final String TAOKE_PID = "YOUR_TAOKE_PID";

    /**
     * Creates the single instance lazily, but rebinds mActivity and spfUtil on every call, even
     * when the instance already exists.
     */
    public static StoreWebUtil getInstance(Activity activity) {
        if (instance == null) {
            instance = new StoreWebUtil();
        }
        mActivity = activity;
        spfUtil = new SharedPreferencesUtil(mActivity);
        return instance;
    }

    public boolean operateUrlLoading(String url) {
        boolean state = false;
        if (Tools.notNullString(url).contains(HttpUrlParas.URL_HEAD_STORE)) {
            state = true;
            IntentHelper.redirectToStoreActivity(mActivity, url);
        } else if (isTaobaoItemUrl(Tools.notNullString(url))) {
            if (DeviceUtil.isCpuArm64_v8a()) {//判断当前运行的CPU架构
                state = false;
            } else {
                // An item URL without an id parameter yields an empty id, which leaves state
                // false.
                String itemId = StoreWebUtil.getItemIdFromUrl(url);
                if (!TextUtils.isEmpty(itemId)) {
                    state = true;
                    showItemDetail(itemId, "1", "1");
                }
            }
        } else if (Tools.notNullString(url).startsWith("bbsapp://")) {
            state = true;
            // Everything after the scheme is parsed as one JSON object, for example
            // {"type":"shop","action":"showPage","pageUrl":"..."}.
            String mJsonStr = url.replace("bbsapp://", "");
            parseJson(mJsonStr);
        }
        return state;
    }

    /**
     * Acts only on objects whose type is "shop". On arm64 devices it shows the not-supported
     * dialog instead of performing any action. getString throws when itemId or itemIdType is
     * missing; the catch then prints the stack trace and nothing opens.
     */
    private void parseJson(String data) {
        JSONObject mJsonObj;
        try {
            mJsonObj = new JSONObject(data);

            if (mJsonObj.has("type") && mJsonObj.getString("type").equals("shop")) {
                if (DeviceUtil.isCpuArm64_v8a()) {//判断当前运行的CPU架构
                    showNotSupportDialog(mActivity);
                } else {
                    if (mJsonObj.has("action")) {
                        String action = mJsonObj.getString("action");
                        if (action.equals("showItem")) {
                            String itemId = mJsonObj.getString("itemId");
                            String itemIdType = mJsonObj.getString("itemIdType");
                            // For commands itemType is always "1"; only itemId, itemIdType and
                            // taoKe come from the JSON.
                            String itemType = "1";
                            // Defaults to 0, the plain path. Only the value 1 selects the taoke
                            // detail in showDetail.
                            int taoKe = 0;
                            if (mJsonObj.has("taoKe")) {
                                taoKe = mJsonObj.getInt("taoKe");
                            }
                            showDetail(itemId, itemIdType, itemType, taoKe);
                        } else if (action.equals("showSku")) {

                        } else if (action.equals("showOrder")) {

                        } else if (action.equals("showPage")) {
                            String pageUrl = "";
                            if (mJsonObj.has("pageUrl")) {
                                pageUrl = mJsonObj.getString("pageUrl");
                            }
                            if (!TextUtils.isEmpty(pageUrl)) {
                                showPage(pageUrl);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * The activity must be a FragmentActivity, because the dialog is shown through its support
     * fragment manager.
     */
    public void showNotSupportDialog(final Activity activity) {
        CommonDialogFragment mDialog = new CommonDialogFragment();
        mDialog.setTitle("您的机型暂不支持该功能")
                .setMessage("努力开发中，敬请期待")
                .setLeftButtonText("解决方法").setRightButtonText("知道了")
                .setOnDialogButtonClickListener(new CommonDialogFragment.onDialogButtonClickListener() {
                    @Override
                    public void onButtonClick(CommonDialogFragment dialog, boolean isLeftButton) {
                        // Only the left button has an action here. Inside StoreActivity the
                        // decision goes to the registered listener, if there is one. Elsewhere the
                        // help page opens in StoreActivity, using mActivity rather than the
                        // activity argument.
                        if (isLeftButton) {
                            if (activity instanceof StoreActivity) {
                                if (mOnNotSupportLisenter != null) {
                                    mOnNotSupportLisenter.onNotSupportLeftClicked();
                                }
                            } else {
                                IntentHelper.redirectToStoreActivity(mActivity, StoreWebUtil.URL_STORE_HELP);
                            }
                        }
                    }
                });
        mDialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "tag_not_support");
    }

    /**
     * Null or empty input gives false before any prefix is tested.
     */
    public static boolean isTaobaoItemUrl(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith(URL_TAOBAO) || url.startsWith(URL_TMALL) || url.startsWith(URL_95095) || url.startsWith(URL_TB_MOBILE) || url.startsWith(URL_TM_MOBILE));
    }

    /**
     * Takes the value of the "id" parameter (preceded by "?" or "&") up to the next "&". For
     * example, "...item.htm?id=123&spm=x" gives "123". A parameter such as "spid=9" is not
     * matched. If there is no "id" parameter at all, an empty string is returned.
     */
    public static String getItemIdFromUrl(String url) {
        String id = "";
        if (!TextUtils.isEmpty(url) && isTaobaoItemUrl(url)) {
            int tempIndex = url.indexOf("?id=");
            if (tempIndex == -1) {
                tempIndex = url.indexOf("&id=");
            }
            if (tempIndex != -1) {
                String tempStr = url.substring(tempIndex + 4);
                tempIndex = tempStr.indexOf("&");
                if (tempIndex != -1) {
                    id = tempStr.substring(0, tempIndex);
                } else {
                    id = tempStr;
                }
            }
        }
        return id;
    }

    /**
     * Public entry that logs its arguments and then takes the same route as a "showItem" command.
     */
    public void onShowItem(String itemId, String itemIdType, String itemType, int taoKe) {
        Log.e("StoreWebUtil", itemId + "-" + itemIdType + "-" + itemType);
        showDetail(itemId, itemIdType, itemType, taoKe);
    }

    /**
     * taoKe 1 picks the taoke variant; any other number, including the default 0, picks the plain
     * detail.
     */
    private void showDetail(String itemId, String itemIdType, String itemType, int taoKe) {
        if (taoKe == 1) {
            showTaokeItemDetail(itemId, itemIdType, itemType);
        } else {
            showItemDetail(itemId, itemIdType, itemType);
        }
    }

    /**
     * itemIdType "1" means a numeric item id and "2" an open item id; any other value opens
     * nothing.
     */
    private void showItemDetail(String itemId, String itemIdType, String itemType) {
        if (itemIdType.equals("1")) {
            showItemDetailByItemId(itemId, itemType);
        } else if (itemIdType.equals("2")) {
            showItemDetailByOpenItemId(itemId, itemType);
        }
    }

    private void showTaokeItemDetail(String itemId, String itemIdType, String itemType) {
        if (itemIdType.equals("1")) {
            showTaokeItemDetailByItemId(itemId, itemType);
        } else if (itemIdType.equals("2")) {
            showTaokeItemDetailByOpenItemId(itemId, itemType);
        }
    }

    /**
     * itemId and itemType must parse as long and int. Otherwise the parse throws, and the empty
     * catch leaves the call with no effect, as it does for any SDK exception.
     */
    public void showItemDetailByItemId(String itemId, String itemType) {
        try {
            TaeWebViewUiSettings taeWebViewUiSettings = new TaeWebViewUiSettings();
            AlibabaSDK.getService(ItemService.class).showItemDetailByItemId(
                            mActivity,
                            mCrazyTradeProcessCallback,
                            taeWebViewUiSettings,
                            Long.parseLong(itemId),
                            Integer.parseInt(itemType),
                            null
                    );
        } catch (Exception e) {
        }
    }

    /**
     * Same as the numeric variant, except that the id goes to the SDK as a string, so only
     * itemType has to be numeric.
     */
    public void showItemDetailByOpenItemId(String itemId, String itemType) {
        try {
            TaeWebViewUiSettings taeWebViewUiSettings = new TaeWebViewUiSettings();
            AlibabaSDK.getService(ItemService.class)
                    .showItemDetailByOpenItemId(
                            mActivity,
                            mCrazyTradeProcessCallback,
                            taeWebViewUiSettings,
                            itemId,
                            Integer.parseInt(itemType),
                            null
                    );
        } catch (Exception e) {
        }
    }

    /**
     * Same as showItemDetailByOpenItemId, plus a TaokeParams whose pid is TAOKE_PID.
     */
    public void showTaokeItemDetailByOpenItemId(String itemId, String itemType) {
        try {
            TaeWebViewUiSettings taeWebViewUiSettings = new TaeWebViewUiSettings();
            TaokeParams taokeParams = new TaokeParams();
            taokeParams.pid = TAOKE_PID;
            AlibabaSDK.getService(ItemService.class)
                    .showTaokeItemDetailByOpenItemId(
                            mActivity,
                            mCrazyTradeProcessCallback,
                            taeWebViewUiSettings, itemId, Integer.parseInt(itemType),
                            null,
                            taokeParams
                    );
        } catch (Exception e) {
        }
    }

    /**
     * Same as showItemDetailByItemId, plus a TaokeParams whose pid is TAOKE_PID. Both itemId and
     * itemType must be numeric.
     */
    public void showTaokeItemDetailByItemId(String itemId, String itemType) {
        try {
            TaeWebViewUiSettings taeWebViewUiSettings = new TaeWebViewUiSettings();
            TaokeParams taokeParams = new TaokeParams();
            taokeParams.pid = TAOKE_PID;
            AlibabaSDK.getService(ItemService.class)
                    .showTaokeItemDetailByItemId(
                            mActivity,
                            mCrazyTradeProcessCallback,
                            taeWebViewUiSettings,
                            Long.parseLong(itemId),
                            Integer.parseInt(itemType),
                            null,
                            taokeParams
                    );
        } catch (Exception e) {
        }
    }

    /**
     * Opens any URL in the SDK web view with a callback that ignores both outcomes. Payments made
     * from such a page therefore never reach bindUidAndOrder.
     */
    public void showPage(String url) {
        try {
            TaeWebViewUiSettings setting = new TaeWebViewUiSettings();
            AlibabaSDK.getService(ItemService.class)
                    .showPage(
                            mActivity,
                            new TradeProcessCallback() {
                                @Override
                                public void onPaySuccess(TradeResult tradeResult) {

                                }

                                @Override
                                public void onFailure(int code, String msg) {

                                }

                            },
                            setting,
                            url
                    );
        } catch (Exception e) {
        }
    }

    /**
     * Shared by the four item-detail methods. On success the paid orders are reported to the
     * server. On failure, only the QUERY_ORDER_RESULT_EXCEPTION code shows its message as a toast;
     * other codes are ignored.
     */
    private TradeProcessCallback mCrazyTradeProcessCallback = new TradeProcessCallback() {
        @Override
        public void onPaySuccess(TradeResult tradeResult) {
            bindUidAndOrder(tradeResult);
        }

        @Override
        public void onFailure(int code, String msg) {
            if (code == ResultCode.QUERY_ORDER_RESULT_EXCEPTION.code) {
                Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Does nothing for a null result or an empty paySuccessOrders list. It also does nothing
     * unless a cached user with a non-zero uid and a non-empty username exists.
     */
    private void bindUidAndOrder(TradeResult tradeResult) {
        String mOrderStr;
        if (tradeResult == null) {
            return;
        }
        List<Long> mOrders = tradeResult.paySuccessOrders;
        if (mOrders == null || mOrders.size() == 0) return;
        StringBuilder mOrderSb = new StringBuilder();
        for (Long order_id : mOrders) {
            mOrderSb.append(order_id);
            mOrderSb.append(",");
        }
        // Drops the trailing comma left by the loop: orders 11 and 22 build "11,22," and become
        // "11,22". The empty-list check above keeps the length at least 2 here.
        mOrderStr = (mOrderSb.subSequence(0, mOrderSb.length() - 1)).toString();
        if (!TextUtils.isEmpty(mOrderStr)) {
            UserInfo user = UserInfo.setUserInfo(CachePreferences.getUserInfo(mActivity));
            if (user != null) {
                int uid = user.getUid();
                String username = user.getUsername();
                if (uid != 0 && !TextUtils.isEmpty(username)) {
                    bindUidAndOrder(String.valueOf(uid), username, mOrderStr);
                }
            }
        }
    }

    /**
     * Posts uid, username and the comma-separated order_ids to TAOBAO_UID_BIND_ORDER off the
     * calling thread through AsyncTaskUtils. A non-empty response is only logged, and a failure is
     * ignored.
     */
    public void bindUidAndOrder(final String uid, final String username, final String orderId) {
        AsyncTaskUtils.doAsync(new AsyncNetTask<String>(HttpUrlParas.TAOBAO_UID_BIND_ORDER) {
            @Override
            protected void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    Log.e("StoreWebUtil", result);
                }
            }

            @Override
            protected void onFailure(String cache) {

            }

            @Override
            public String onAsync() throws Exception {
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("uid", String.valueOf(uid)));
                params.add(new BasicNameValuePair("username", String.valueOf(username)));
                params.add(new BasicNameValuePair("order_ids", String.valueOf(orderId)));
                String jsonResult = HttpClientUtils.get(mActivity).doPost(HttpUrlParas.TAOBAO_UID_BIND_ORDER, params);
                return jsonResult;
            }
        });
    }

    /**
     * Lets the hosting screen decide what the dialog's left button does when the dialog is shown
     * from a StoreActivity.
     */
    public interface OnNotSupportLisenter {
        public void onNotSupportLeftClicked();
    }

    /**
     * Stored statically, so it replaces any listener set earlier through any reference.
     */
    public void setNotSupportListener(OnNotSupportLisenter onNotSupportLisenter) {
        mOnNotSupportLisenter = onNotSupportLisenter;
    }

}
