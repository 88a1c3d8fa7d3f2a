/*
 * Picks one set of server hosts when the class is first loaded. A stored environment value chooses
 * among the office, test and online hosts, and the SERVER_PROPERTY system property can then
 * replace them with folders of one server. The page addresses declared after the static block are
 * built from whatever hosts result. Nothing is recomputed afterwards, so every value is settled by
 * the first access to this class.
 */
package com.evnotra.babytracker.api;

import com.evnotra.babytracker.utils.PreferenceStore;

@SuppressWarnings("deprecation")
public class ServerUrls {

    /** The setting that points the app at another server (see the static block). */
    public static final String SERVER_PROPERTY = "api.server";

    /**
     * Only these two values get their own branch in the static block; any other environment value,
     * stored or assigned, falls into the default branch.
     */
    private static final int ONLINE = 3;
    private static final int TEST = 2;
    /**
     * Only read while the class initialises: assigning it afterwards changes no URL, since the
     * static block and the derived constants have already run.
     */
    public static int environment = ONLINE;

    /**
     * The single-space starting values never survive initialisation, because each branch of the
     * switch assigns every one of these fields.
     */
    public static String crazyUrl = " ";
    public static String apiUrl = " ";
    /**
     * 用于上传文件等接口
     */
    public static String upfileUrl = " ";
    public static String mediaUrl = " ";
    public static String commonUrl = " ";
    /**
     * 用户登录注册相关接口
     */
    public static String accountUrl = " ";
    public static String bbsUrl = " ";
    public static String mallUrl = " ";
    public static String shopSourceUrl = " ";
    public static String sourceUrl = " ";
    public static String showUrl = " ";
    public static String huodongUrl = " ";
    /** The ad network that the recommend page asks (not this product's host). */
    public static String adUrl = "http://t.adyun.com/sspapi";
    /**
     * 第三方商家相关接口
     */
    public static String merchantApiUrl = " ";
    /**
     * 用户头像
     */
    public static String avatarUrl = "";
    /**
     * 在线咨询URL
     */
    public static String askUrl = "";
    /**
     * h5 Web URL
     */
    public static String zhuanjiaUrl = "";
    /**
     * app mobile 使用的url
     */
    public static String mobileUrl = "";
    /**
     * 产品标识
     */
    public static String productPrefix = " ";
    /**
     * ivf助孕助手 环境标识
     */
    public static String ivfAssistPrefix = "";

    static {
        // A stored choice (1 office, 2 test, 3 online) wins; nothing stored (0) keeps ONLINE.
        if (PreferenceStore.getEnvironment() != 0)
            environment = PreferenceStore.getEnvironment();
        // The default branch serves the office hosts for 1 and for any value other than 2 and 3,
        // so an unknown stored value still yields a complete set of URLs rather than the
        // placeholders.
        switch (environment) {
            default:
                crazyUrl = "https://crazy.office.devsite.example/";
                apiUrl = "https://api.office.devsite.example/";
                upfileUrl = "https://upfile.office.devsite.example/";
                mediaUrl = "https://media.office.devsite.example/";
                commonUrl = "https://common.office.devsite.example/";
                accountUrl = "https://account.office.devsite.example/";
                bbsUrl = "https://bbs.office.devsite.example/";
                mallUrl = "https://mall.office.devsite.example/";
                shopSourceUrl = "https://source.office.devsite.example/shop/";
                sourceUrl = "https://source.office.devsite.example/";
                showUrl = "https://show.office.devsite.example/";
                huodongUrl = "https://huodong.office.devsite.example/";
                merchantApiUrl = "https://apimerchant.office.devsite.example/";
                avatarUrl = "https://uc.office.devsite.example/data/avatar/";
                askUrl = "https://source.office.devsite.example/activity/zhuanjia/wap/ask.html";
                zhuanjiaUrl = "https://m.office.devsite.example/zhuanjia/";
                productPrefix = "XMOFFICE_";
                ivfAssistPrefix = "office_ivfassist_";
                mobileUrl = "https://m.office.devsite.example/";
                break;

            case TEST:
                crazyUrl = "https://crazy.online.testsite.example/";
                apiUrl = "https://api.online.testsite.example/";
                upfileUrl = "https://upfile.online.testsite.example/";
                mediaUrl = "http://static.staticfiles.example/";
                commonUrl = "https://common.online.testsite.example/";
                accountUrl = "https://account.online.testsite.example/";
                bbsUrl = "https://bbs.online.testsite.example/";
                mallUrl = "https://mall.online.testsite.example/";
                shopSourceUrl = "https://source.online.testsite.example/shop/";
                sourceUrl = "https://source.online.testsite.example/";
                showUrl = "https://show.online.testsite.example/";
                huodongUrl = "https://huodong.online.testsite.example/";
                merchantApiUrl = "https://api.merchant.online.testsite.example/";
                avatarUrl = "https://uc.online.testsite.example/data/avatar/";
                askUrl = "https://source.online.testsite.example/activity/zhuanjia/wap/ask.html";
                zhuanjiaUrl = "https://m.online.testsite.example/zhuanjia/";
                productPrefix = "XMONLINE_";
                ivfAssistPrefix = "online_ivfassist_";
                mobileUrl = "https://m.online.testsite.example/";
                break;

            case ONLINE:
                crazyUrl = "https://api.crazy.mainsite.example/";
                apiUrl = "https://api.mainsite.example/";
                upfileUrl = "https://upfile.mainsite.example/";
                mediaUrl = "https://static.staticfiles.example/";
                commonUrl = "https://common.mainsite.example/";
                accountUrl = "https://account.mainsite.example/";
                bbsUrl = "https://bbs.mainsite.example/";
                mallUrl = "https://mall.mainsite.example/";
                shopSourceUrl = "https://source.mainsite.example/shop/";
                sourceUrl = "https://source.mainsite.example/";
                showUrl = "https://show.mainsite.example/";
                huodongUrl = "https://huodong.mainsite.example/";
                merchantApiUrl = "https://api.merchant.mainsite.example/";
                avatarUrl = "https://uc.mainsite.example/data/avatar/";
                askUrl = "https://m.mainsite.example/zhuanjia/ask.html?from=fix_btn";
                zhuanjiaUrl = "https://m.mainsite.example/zhuanjia/";
                productPrefix = "XMPRODUCT_";
                ivfAssistPrefix = "product_ivfassist_";
                mobileUrl = "https://m.mainsite.example/";
                break;
        }
        // The setting SERVER_PROPERTY ("http://host:port") puts one server in place of every host,
        // each host a folder of it, as in com.evnotra.crazy.https.ApiUrls: the start command and
        // the tests point it at the stand-in server on this machine.
        String server = System.getProperty(SERVER_PROPERTY);
        if (server != null && server.length() > 0) {
            String root = server.endsWith("/") ? server : server + "/";
            crazyUrl = root + "api/";
            apiUrl = root + "trackerapi/";
            upfileUrl = root + "upfile/";
            mediaUrl = root + "media/";
            commonUrl = root + "common/";
            accountUrl = root + "account/";
            bbsUrl = root + "bbs/";
            mallUrl = root + "mall/";
            shopSourceUrl = root + "source/shop/";
            sourceUrl = root + "source/";
            showUrl = root + "show/";
            huodongUrl = root + "huodong/";
            merchantApiUrl = root + "merchant/";
            avatarUrl = root + "uc/data/avatar/";
            mobileUrl = root + "m/";
            // Built from mobileUrl, so this must stay after the mobileUrl assignment; placed above
            // it, it would start from the environment's mobile host instead.
            askUrl = mobileUrl + "zhuanjia/ask.html?from=fix_btn";
            zhuanjiaUrl = mobileUrl + "zhuanjia/";
            // adUrl changes only here; without the property it keeps its declared value in every
            // environment.
            adUrl = root + "adyun/sspapi";
        }
    }


    /**
     * Static initialisers run in textual order, so these constants are concatenated after the
     * static block and pick up the chosen hosts. Moved above the block, they would be built from
     * the single-space placeholders. Later changes to the mutable fields never reach them.
     */
    public static final String yunjiTaskUrl = sourceUrl + "activity/yunji/daily-task/index.html";
    /**
     * The address ends after the "#" fragment with a slash, so any suffix appended to it lands in
     * the page's fragment route, not in the server path.
     */
    public static final String yunjiRecordDetailUrl = mobileUrl + "app/yunji/record#/detail/";
    public static final String yunjiAttentionUrl = mobileUrl + "app/yunji/record#/attention";
    public static final String yunjiFansUrl = mobileUrl + "app/yunji/record#/fans";
    /**
     * Same string as yunjiTaskUrl; yunjiDailyTaskUrl below resolves to it as well.
     */
    public static final String yunjiTaskIndexUrl = sourceUrl + "activity/yunji/daily-task/index.html";
    public static final String yunjiPrivacyUrl = sourceUrl + "event/privacy.html?type=yunji";

    // account
    public static final String qqOauthUrl = accountUrl + "oauth/qq/device/mobile";

    // crazy
    public static final String adEvaluateUrl = crazyUrl + "ad/evaluate#";

    // common
    public static final String feedbackUrl = commonUrl + "feedback/";
    /**
     * Ends in "?", so callers append query parameters directly.
     */
    @Deprecated
    public static final String groupClassJsonUrl = commonUrl + "bbs2/group_class.json?";

    // source
    public static final String foodUrl = sourceUrl + "food/";
    public static final String appCodeUrl = sourceUrl + "app/code.html";

    /**
     * Also ends in "?", ready for query parameters to be appended.
     */
    public static final String zhuanjiaIndexUrl = zhuanjiaUrl + "index.html?";
    // H5
    public static final String findPwdUrl = accountUrl + "register/findpwd?hide_find_email_tab=1";

    public static final String threadUrl = bbsUrl + "thread-40010081-1-1.html";
    public static final String yunjiStickerUrl = mobileUrl + "app/yunji/sticker";

    /**
     * Ends with "#/", so the page opens at the root of its fragment route.
     */
    public static final String xuyuanUrl = mobileUrl + "xuyuan/index.html#/";

    public static final String yunjiDailyTaskUrl = sourceUrl + "activity/yunji/daily-task/index.html";
    // 超声 url
    public static final String ultrasonographyUrl = mobileUrl + "app/yunji/Ultrasonography/";

    //精华贴
    public static final String essenceListUrl = sourceUrl + "activity/tool/essence-list/index.html?uid=";
    //回复
    public static final String replyListUrl = sourceUrl + "activity/tool/reply-list/index.html";
    //经期
    public static final String periodListUrl = mobileUrl + "app/yunji/periodlist";
    //排卵试纸
    public static final String lhTestListUrl = mobileUrl + "app/yunji/lhtestlist";
    //早早孕
    public static final String bcTestListUrl = mobileUrl + "app/yunji/bctestlist";
    //胎心记录
    public static final String fetalHeartRecordUrl = mobileUrl + "gaeasmart/fhrecord/#/?fetalheart_id=";
}
