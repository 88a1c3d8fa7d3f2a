/*
 * Wraps the Alibc trade SDK for store actions: item detail, add to cart, arbitrary pages, orders,
 * carts, login and logout. getInstance keeps one shared object but replaces the static activity
 * and SPUtil on every call, so it must be called before any method, and every call uses the most
 * recently passed activity. After a successful trade started from showItemDetail, the paid order
 * IDs are joined and posted to ApiUrls.bindOrderUrl together with the stored uid and username.
 * Then an "action_pay_success" broadcast carries the IDs. Most methods catch and drop every
 * exception.
 */
package com.evnotra.crazy.store;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.widget.Toast;

import com.ali.auth.third.login.callback.LogoutCallback;
import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.adapter.login.AlibcLogin;
import com.alibaba.baichuan.android.trade.callback.AlibcLoginCallback;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.AlibcTaokeParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.model.TradeResult;
import com.alibaba.baichuan.android.trade.page.AlibcAddCartPage;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.android.trade.page.AlibcMyCartsPage;
import com.alibaba.baichuan.android.trade.page.AlibcMyOrdersPage;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.evnotra.crazy.CrazyApplication;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.utils.LogUtil;
import com.evnotra.crazy.utils.SPUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreWebUtil {
	private static StoreWebUtil instance;
	/**
	 * Static and shared by all calls; each getInstance call overwrites it along with spUtil.
	 */
	private static Activity activity;
	private static SPUtil spUtil;

	public static String fkzrIndexUrl = ApiUrls.baseUrl+"index.html?x-page=fkzr&cid=1";
	public static String indexUrl = ApiUrls.baseUrl + "index.html";
	public static String helpUrl = ApiUrls.baseUrl + "help.html";
	public static String orderListUrl = "http://h5.m.taobao.com/awp/mtb/mtb.htm#!/awp/mtb/olist.htm?sta=4";
	public static String searchUrl = ApiUrls.baseUrl + "/search.html?";
	public static String itemsUrl = ApiUrls.openApiBaseUrl + "openapi/other/getItems?";
	public static String couponUrl = "https://h5.m.taobao.com/awp/coupon/list.htm";

	/**
	 * Lazily creates the single instance without synchronization, then rebinds activity and makes
	 * a new SPUtil on every call.
	 */
	public static StoreWebUtil getInstance(Activity ctx) {
		if(instance == null) {
			instance = new StoreWebUtil();
		}
		activity = ctx;
		spUtil = new SPUtil(activity);
		return instance;
	}

    /**
     * Used only by showItemDetail. Success leads to order binding, and failure shows the SDK's
     * message as a toast.
     */
    private AlibcTradeCallback tradeCallback = new AlibcTradeCallback() {
        @Override
        public void onTradeSuccess(TradeResult tradeResult) {
            bindPaidOrders(tradeResult);
        }

        @Override
        public void onFailure(int code, String msg) {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }
    };

	/**
	 *
	 * @param itemId
	 * @param encodeItemUrl
	 * @param subpageid
	 * @param isTaokeItem //是否参与淘客
	 * @param openType //打开方式：2 强制Native，其余为H5
	 * @param shopType
	 */
    public void showItemDetail(String itemId,String encodeItemUrl, String subpageid, int isTaokeItem, int openType,String shopType) {
        // An empty itemId does nothing; exceptions are printed, not rethrown.
        try {
            if (!TextUtils.isEmpty(itemId)) {
                AlibcPage alibcPage = new AlibcDetailPage(itemId.trim());
                AlibcTaokeParams taokeParams = null;
                // Taoke parameters are attached only when isTaokeItem is 1; otherwise null is
                // passed.
                if (isTaokeItem == 1) {
                    taokeParams = new AlibcTaokeParams("YOUR_TAOKE_PID", "", "");
                }
                Map<String, String> exParams = new HashMap<String, String>();
                OpenType type = OpenType.H5;
                // Only 2 selects Native; 0, 1 and any other value stay H5.
                switch (openType) {
                    case 0:
                        type = OpenType.H5;
                        break;
                    case 1:
                        type = OpenType.H5;
                        break;
                    case 2:
                        type = OpenType.Native;
                        break;
                }
                AlibcShowParams showParams = new AlibcShowParams(type, false);

                // shopType becomes the page part of the code; for example, uid 42 and shopType "7"
                // give "uid42page7".
                exParams.put("isv_code", buildIsvCode(shopType));

                AlibcTrade.show(activity, alibcPage, showParams, taokeParams, exParams, tradeCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //加入购物车
    public void addToCart(String encodeItemUrl,int isTaokeItem) {
        try {
            AlibcTaokeParams taokeParams = null;
            // An empty URL does nothing, and any exception is dropped silently.
            if (!TextUtils.isEmpty(encodeItemUrl)) {
                AlibcPage page = new AlibcAddCartPage(encodeItemUrl.trim());
                AlibcShowParams showParams = new AlibcShowParams(OpenType.Auto, false);
                if (isTaokeItem == 1) {
                    taokeParams = new AlibcTaokeParams("YOUR_TAOKE_PID", "YOUR_TAOKE_PID", null);
                }

                // No callback is passed, so adding to cart never triggers order binding.
                AlibcTrade.show(activity, page, showParams, taokeParams, null, null);
            }
        } catch (Exception e) {
        }
    }


    //优惠券
    public void showCouponList() {
    	showPage(couponUrl);
    }

    public void showPage(String url) {
        try {
            // Every page opened here uses Auto open type and the same fixed taoke parameters.
            if (!TextUtils.isEmpty(url)) {
                AlibcTaokeParams taokeParams = new AlibcTaokeParams("YOUR_TAOKE_PID", "", null);
                AlibcShowParams showParams = new AlibcShowParams(OpenType.Auto, false);
				AlibcTrade.show(activity, new AlibcPage(url), showParams, taokeParams, null, null);
            }
        } catch (Exception e) {
        }
    }

    public void showMyOrders(int allOrder ,int openType) {
        try {
            // openType is reduced to a boolean that is true only for 1.
            AlibcPage page = new AlibcMyOrdersPage(allOrder,openType==1 );
            AlibcTaokeParams taokeParams = new AlibcTaokeParams( "YOUR_TAOKE_PID","", null);
            AlibcShowParams showParams = new AlibcShowParams(OpenType.H5, false);
            // Empty callback, so trades reached from the orders page are not bound to the user.
            AlibcTrade.show(activity, page, showParams, taokeParams, null, new AlibcTradeCallback() {
				@Override
				public void onTradeSuccess(TradeResult tradeResult) {
				}
				@Override
				public void onFailure(int i, String s) {
				}
			});
        } catch (Exception e) {
        }
    }

	public void login(){
		try {
			// showLogin is called from a newly started thread rather than the caller's thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					AlibcLogin.getInstance().showLogin(activity, new AlibcLoginCallback() {
						@Override
						public void onSuccess() {
							// 只输出是否拿到了Cookie，不输出Cookie内容
							System.out.println("------------"+(CookieManager.getInstance().getCookie("http://taobao.com") != null));
						}
						@Override
						public void onFailure(int code, String msg) {
						}
					});
				}
			}).start();
		} catch (Exception e) {
		}
	}

	public void logout2(){
		try {
			// Reports the outcome as a toast, and on failure includes the SDK's code and message.
			AlibcLogin.getInstance().logout(activity, new LogoutCallback() {
				@Override
				public void onSuccess() {
					Toast.makeText(activity, "退出登录成功", Toast.LENGTH_SHORT).show();
				}
				@Override
				public void onFailure(int code, String msg) {
					Toast.makeText(activity, "退出登录失败 " + code + msg, Toast.LENGTH_SHORT).show();
				}
			});
		} catch (Exception e) {}
	}

	public void loginOrLogout(){
    	try {
			// Toggles the session: logs out when logged in, otherwise starts login.
			if (AlibcLogin.getInstance().isLogin()){
				logout2();
			}else{
				login();
			}
		}catch (Exception e){

		}
	}

    public void showMyCarts() {
        try {
            AlibcPage page = new AlibcMyCartsPage();
            AlibcTaokeParams taokeParams = new AlibcTaokeParams("YOUR_TAOKE_PID", "", null);
            AlibcShowParams showParams = new AlibcShowParams(OpenType.Auto, false);
            AlibcTrade.show(activity, page, showParams, taokeParams, null, new AlibcTradeCallback() {
				@Override
				public void onTradeSuccess(TradeResult tradeResult) {
				}
				@Override
				public void onFailure(int i, String s) {

				}
			});
        } catch (Exception e) {
        }
    }
    
    private static OnNotSupportLisenter notSupportListener;
    
    /**
     * Joins the paid order IDs with commas and binds them only when the stored uid is non-zero and
     * the username is non-empty; for example, [11, 22] gives "11,22".
     */
    private void bindPaidOrders(TradeResult tradeResult){
    	if(tradeResult!=null){
			List<Long> paidOrderList = tradeResult.payResult.paySuccessOrders;
			if(paidOrderList!=null && paidOrderList.size()>0){
				StringBuilder builder = new StringBuilder();
				for (Long orderId : paidOrderList) {
					builder.append(orderId).append(",");
				}
				// The list is non-empty here, so the builder ends with a comma that can be cut
				// off; one ID 5 gives "5," and then "5".
				String orderIds = builder.subSequence(0,builder.length() - 1).toString();// 去掉最后一个逗号
				if(!TextUtils.isEmpty(orderIds)) {
					int uid = spUtil.getUid();
					String username = spUtil.getUsername();
					if(uid!=0 && !TextUtils.isEmpty(username)){
						bindUidAndOrder(String.valueOf(uid), username, orderIds);
					}
				}
			}

    	}
    }

    public void bindUidAndOrder (final String uid,final String username,final String orderId){
		LogUtil.log("bindUidAndOrder,orderId="+orderId);
        // requestHttp builds the POST body from the three values; the broadcast is sent from
        // onFinally, not onSuccess.
        new RequestTask(null).execute(activity, new RequestCallback() {
            @Override
            public String requestHttp() {
                ArrayMap<String,String> params = new ArrayMap<>(3);
                params.put("uid", String.valueOf(uid));
                params.put("username", String.valueOf(username));
                params.put("order_ids", String.valueOf(orderId));
                return HttpClient.getInstance(activity).doPost(ApiUrls.bindOrderUrl,params);
            }
            @Override
            public void onSuccess(String result) {
				LogUtil.log("StoreWebUtil-onSuccess()...");
            }
            @Override
            public void onFinally() {
				LogUtil.log("StoreWebUtil-onFinally()...");
				//类似购买成功的广播发送
				Intent intent = new Intent("action_pay_success");
				intent.putExtra("order_id", orderId);
				CrazyApplication.getInstance().sendBroadcast(intent);
            }
        });
    }


    /**
     * Concatenates "uid", the stored uid, "page" and the given ID; a null ID is appended as "null"
     * by StringBuilder.
     */
    public String buildIsvCode(String subpageid) {
        String idOfPage = subpageid; //组件页面或者自定义页面ID
        StringBuilder sb = new StringBuilder();
        sb.append("uid").append(spUtil.getUid());
        sb.append("page").append(idOfPage);
        return sb.toString();
    }

    
    /**
     * Stores the listener in a static field, so it is shared by every caller.
     */
    public void setOnNotSupportListener(OnNotSupportLisenter listener){
    	notSupportListener = listener;
    }
    
    public static interface OnNotSupportLisenter{
    	public void onNotSupportLeftClicked();
    }

	/**
	 * Returns everything after the first "ztid=", later query parameters included; for example,
	 * "a?ztid=12&x=1" gives "12&x=1". It returns an empty string if the marker is absent or on any
	 * exception, such as a null url.
	 */
	public static String extractZtid(String url)
	{
		String ztid = "";
		try {
			int i = url.indexOf("ztid=");
			if(i!=-1){
				ztid = url.substring(i+("ztid=".length()) );
			}
			return ztid;
		} catch (Exception e) {
			return ztid;
		}
	}
}
