/*
 * Builds every endpoint as a string constant when the class loads. Each host comes from host(),
 * and each endpoint joins a host with a path. HttpClient.buildUrl then appends parameters straight
 * after a trailing "?", and after a "name=" value it adds "&" first. The classify address is the
 * one endpoint with its own host folder and a longer path, so under the property it becomes the
 * server plus "/classify/data_center/api/classify?".
 */
package com.evnotra.crazy.https;

/**
 * Every address the app calls, each a path under one of its hosts. Request urls end with "?" (or
 * with their first parameter's "name="), so callers append "key=value" pairs or an id directly.
 * <p>
 * The hosts are read once, when the class loads. The system property {@value #SERVER_PROPERTY}
 * ("http://host:port") puts one server in place of every host, each host as a folder of it
 * ("/api/", "/account/", "/bbs/", ...): the start command and the tests set it to the stand-in
 * server on this machine. Without it the hosts are the online ones below.
 */
public class ApiUrls {

    /** The setting that points the app at another server (see the class comment). */
    public static final String SERVER_PROPERTY = "api.server";

    private static final int ONLINE = 3;
    /**
     * Fixed at compile time, so getEnvironment always returns 3 whatever the server property says;
     * pointing the app elsewhere changes the hosts, not this value.
     */
    private static final int environment = ONLINE;

    /**
     * Null when the property is unset. It must stay declared above every host() call: static
     * fields initialize in textual order, and host() reads SERVER through a method, which the
     * compiler's forward-reference check does not catch. Moved lower, it would still be null
     * during those calls, and the online hosts would be kept silently.
     */
    private static final String SERVER = System.getProperty(SERVER_PROPERTY);

    /**
     * 运行环境：3 为线上
     */
    public static int getEnvironment() {
        return environment;
    }

    /**
     * 1: the calendar marks the day a pregnancy ended.
     */
    public static int getFeatureFlag() {
        return 1;
    }

    /**
     * Picks the host for one service: an unset or empty property returns the online address
     * unchanged; otherwise it returns the property with exactly one slash before the name and one
     * after it.
     */
    private static String host(String name, String online) {
        if (SERVER == null || SERVER.length() == 0) {
            return online;
        }
        // Example: a property S without a trailing slash and the name "api" give S + "/api/"; S +
        // "/" gives the same string, so both spellings work.
        return (SERVER.endsWith("/") ? SERVER : SERVER + "/") + name + "/";
    }

    // hosts
    /** 账号：登录、注册、第三方登录与绑定 */
    public static final String BASE_URL = host("account", "https://account.mainsite.example/");
    /**
     * The private hosts are reachable only through the endpoint constants below, so every call to
     * them uses one of those fixed paths.
     */
    private static final String API_URL = host("api", "https://api.crazy.mainsite.example/");
    public static final String BBS_URL = host("bbs", "https://bbs.mainsite.example/");
    /**
     * The same string as BBS_URL, also under the property, so code using either name talks to the
     * same server.
     */
    public static final String FORUM_BASE_URL = BBS_URL;
    /**
     * The common, upload, mobile-page and source hosts each get their own folder under the
     * property, so that server has to answer under /common/, /upfile/, /m/ and /source/.
     */
    private static final String COMMON_URL = host("common", "https://common.mainsite.example/");
    private static final String UPFILE_URL = host("upfile", "https://upfile.mainsite.example/");
    private static final String MOBILE_URL = host("m", "https://m.mainsite.example/");
    private static final String SOURCE_URL = host("source", "https://source.mainsite.example/");
    /** 商城 */
    public static final String baseUrl = host("mall", "https://mall.mainsite.example/");
    /**
     * Under the property, the merchant API becomes the "merchant" folder of the same server, like
     * the mall host above it; baseUrl (mall) and BASE_URL (account) differ only in case and are
     * different hosts.
     */
    public static final String openApiBaseUrl = host("merchant", "https://api.merchant.mainsite.example/");

    /** 推送别名前缀，后接 uid */
    public static final String PUSH_ALIAS_PREFIX = "crazy_";
    /**
     * The same value as PUSH_ALIAS_PREFIX; the uid is appended by the caller, so a uid of 42 gives
     * the alias crazy_42.
     */
    public static final String alias = PUSH_ALIAS_PREFIX;

    // account
    public static final String LOGIN = BASE_URL + "login?";
    /**
     * The account endpoints all sit on BASE_URL, so under the property LOGIN becomes S +
     * "/account/login?".
     */
    public static final String VISITOR = BASE_URL + "visitor?";
    /**
     * The login and bind paths pair up per platform as oauth/<platform>/login and
     * oauth/<platform>/bind, so a new platform follows that pattern in both groups.
     */
    public static final String SINA_LOGIN = BASE_URL + "oauth/sina/login?";
    public static final String QQ_LOGIN = BASE_URL + "oauth/qq/login?";
    public static final String WECHAT_LOGIN = BASE_URL + "oauth/wechat/login?";
    public static final String FACEBOOK_LOGIN = BASE_URL + "oauth/facebook/login?";
    public static final String SINA_BIND = BASE_URL + "oauth/sina/bind?";
    public static final String QQ_BIND = BASE_URL + "oauth/qq/bind?";
    public static final String WECHAT_BIND = BASE_URL + "oauth/wechat/bind?";
    public static final String FACEBOOK_BIND = BASE_URL + "oauth/facebook/bind?";
    /**
     * Unbinding has no per-platform paths, unlike login and bind above.
     */
    public static final String UNBIND = BASE_URL + "oauth/unbind?";
    public static final String UNBIND_THIRD_ACCOUNT = BASE_URL + "oauth/unbind/third?";
    public static final String GET_BIND_INFO = BASE_URL + "bind/info?";
    public static final String UPDATE_BIND_INFO = BASE_URL + "bind/update?";
    public static final String FIND_PASSWORD = BASE_URL + "password/find?";
    public static final String BIND_MOBILE = BASE_URL + "mobile?";
    public static final String RENAME = BASE_URL + "rename?";
    /**
     * The validation and verify paths are all separate endpoints; the three image ones
     * (VALIDATE_IMG_URL, VERIFY_CODE_IMAGE, IMAGE_VERIFY_CODE_URL) are not aliases of one another.
     */
    public static final String VALIDATION_PAGE_URL = BASE_URL + "validation/page?";
    public static final String VALIDATION_TOKEN_URL = BASE_URL + "validation/token?";
    public static final String VALIDATE_IMG_URL = BASE_URL + "validation/image?";
    public static final String IMG_VERIFICATION_CODE = BASE_URL + "verify/code?";
    public static final String VERIFY_CODE_IMAGE = BASE_URL + "verify/image?";
    public static final String IMAGE_VERIFY_CODE_URL = BASE_URL + "verify/withdraw/image?";

    // app
    public static final String CONFIG = API_URL + "config?";
    /**
     * The app endpoints from CONFIG down to bindOrderUrl share API_URL, so under the property all
     * of them live in the server's /api/ folder.
     */
    public static final String ADVERTISE = API_URL + "advertise?";
    /**
     * advertiseReport, AD_CLICK and AD_STATISTICS are three distinct paths under advertise/.
     */
    public static final String advertiseReport = API_URL + "advertise/report?";
    public static final String AD_CLICK = API_URL + "advertise/click?";
    public static final String AD_STATISTICS = API_URL + "advertise/statistics?";
    public static final String SKIN_CONFIG = API_URL + "skin/config?";
    public static final String HUODONG_CONFIG = API_URL + "huodong/config?";
    public static final String HOME_ENTER = API_URL + "home/enter?";
    public static final String HYSG_ENTRANCES = API_URL + "hysg/entrances?";
    /**
     * FEED_FLOW is on the api host, while the sister feed further down is on the bbs host; the two
     * are different servers online.
     */
    public static final String FEED_FLOW = API_URL + "feed/flow?";
    public static final String TAG_CLICK = API_URL + "feed/tag/click?";
    public static final String TODAY_RECOMMEND = API_URL + "recommend/today?";
    public static final String PREGNANCY_CHANGE = API_URL + "pregnancy/change?";
    public static final String HUAIYUN_NUM = API_URL + "pregnancy/count?";
    public static final String APP_LIST = API_URL + "app/list?";
    public static final String EVALUATE = API_URL + "evaluate?";
    public static final String EVALUATE_UPDATE_TIME = API_URL + "evaluate/time?";
    public static final String GOOD_COMMENT = API_URL + "evaluate/good?";
    /**
     * USER, USER_INFO, USER_INFO_URL and BBS_USER_INFO are four different addresses despite their
     * similar names.
     */
    public static final String USER = API_URL + "user?";
    public static final String USER_INFO = API_URL + "user/info?";
    public static final String CREATE_ACCOUNT = API_URL + "user/create?";
    public static final String USER_INFO_URL = API_URL + "user/center?";
    public static final String USER_LOGIN_INFO = API_URL + "user/login/info?";
    public static final String USER_GOLDEN_BEAN = API_URL + "user/bean?";
    public static final String CONTACT_INFO = API_URL + "user/contact?";
    public static final String ACCEPT_NEWS_SETTING = API_URL + "user/news/setting?";
    public static final String INIT_PERSONAL = API_URL + "personal/init?";
    public static final String INIT_SETTING = API_URL + "setting/init?";
    public static final String EXCEPTION_SETTING = API_URL + "setting/exception?";
    public static final String PERIOD_EXCEPTION_SETTING = API_URL + "setting/period/exception?";
    /**
     * PERIOD_UPDATE, RECORD_DATA, FETCH_DATA and the two sync paths are separate endpoints; only
     * CALENDAR_SYNC and SYNC_DOWNLOAD share the sync/ prefix.
     */
    public static final String PERIOD_UPDATE = API_URL + "period/update?";
    public static final String RECORD_DATA = API_URL + "record?";
    public static final String FETCH_DATA = API_URL + "record/fetch?";
    public static final String CALENDAR_SYNC = API_URL + "sync/calendar?";
    public static final String SYNC_DOWNLOAD = API_URL + "sync/download?";
    public static final String HARDWARE_SYNC = API_URL + "hardware/sync?";
    public static final String HARDWARE_BIND = API_URL + "hardware/bind?";
    public static final String bindedHardwareUrl = API_URL + "hardware/binded?";
    public static final String readiedHardwareUrl = API_URL + "hardware/readied?";
    public static final String VERSION_INFO = API_URL + "version?";
    public static final String UPGRADE_LABELS = API_URL + "upgrade/labels?";
    public static final String UPGRADE_PAPERS = API_URL + "upgrade/papers?";
    public static final String HORMONE_BOOK = API_URL + "hormone/book?";
    public static final String PRENATAL_CHART_SERVICE = API_URL + "prenatal/service?";
    public static final String CLINIC_DATA_URL = API_URL + "clinic/data?";
    public static final String RECOMMEND_DOCTORS = API_URL + "doctor/recommend?";
    public static final String CUI = API_URL + "doctor/cui?";
    public static final String ACCURATE_FEEDBACK = API_URL + "accurate/feedback?";
    public static final String SCIENCE_HALL = API_URL + "science/hall?";
    public static final String SCIENCE_COLUMN = API_URL + "science/column?";
    public static final String BOOKS = API_URL + "books?";
    public static final String BOOK_LIST = API_URL + "books/list?";
    public static final String LESSON_BOOK_DETAIL = API_URL + "books/lesson?";
    public static final String DIET_LIST = API_URL + "diet/list?";
    public static final String DIET_CATEGORY_LIST = API_URL + "diet/category?";
    public static final String DIET_DETAIL_URL = API_URL + "diet/detail?";
    public static final String DIET_INTO = API_URL + "diet/into?";
    public static final String DIET_POPULAR_SEARCH = API_URL + "diet/popular?";
    public static final String DAILY_PUSH_LIST = API_URL + "push/daily?";
    public static final String NEW_MSG_POINT = API_URL + "message/point?";
    public static final String messageUrl = API_URL + "message/list?";
    public static final String MESSAGE_DETAIL = API_URL + "message/detail?";
    public static final String CONVERSATION = API_URL + "message/conversation?";
    public static final String WELFARE_RED_POINT_URL = API_URL + "welfare/point?";
    public static final String SIGN_IN_URL = API_URL + "sign?";
    public static final String SIGN_IN_ITEMS_URL = API_URL + "sign/items?";
    public static final String URL_EXCHANGE_LIST = API_URL + "exchange/list?";
    public static final String EXCHANGE_COUPON = API_URL + "exchange/coupon?";
    public static final String URL_KEDOU_COUNT = API_URL + "kedou/count?";
    public static final String URL_KEDOU_LIST = API_URL + "kedou/list?";
    public static final String BAIBAO_BOX = API_URL + "baibao/box?";
    public static final String RATING_INFO = API_URL + "rating/info?";
    public static final String WINNER_LIST = API_URL + "rating/winners?";
    public static final String PREGNANT_GIFT_DATA = API_URL + "gift/data?";
    public static final String BLESS_INDEX = API_URL + "bless/index?";
    public static final String BLESS_SETTING = API_URL + "bless/setting?";
    public static final String MERIT_WALL_VIRTUE = API_URL + "bless/virtue?";
    public static final String LIVE_DAN_MU = API_URL + "live/danmu?";
    public static final String LIVE_LIKE = API_URL + "live/like?";
    public static final String WITHDRAW_URL = API_URL + "withdraw?";
    public static final String WITHDRAW_RECORD_URL = API_URL + "withdraw/record?";
    public static final String REWARD_LIST = API_URL + "reward/list?";
    public static final String REWARD_LIST_URL = API_URL + "reward/users?";
    public static final String THREAD_REWARD_URL = API_URL + "reward/thread?";
    public static final String REWARD_PAY_ORDER = API_URL + "reward/order?";
    /**
     * One order endpoint per payment channel: ALIPAY_ORDER and WECHAT_ORDER are under pay/, their
     * BSCAN counterparts under bscan/, and REWARD_PAY_ORDER is under reward/.
     */
    public static final String ALIPAY_ORDER = API_URL + "pay/alipay/order?";
    public static final String WECHAT_ORDER = API_URL + "pay/wechat/order?";
    public static final String BSCAN_ALIPAY_ORDER = API_URL + "bscan/alipay/order?";
    public static final String BSCAN_WXPAY_ORDER = API_URL + "bscan/wechat/order?";
    public static final String BSCAN_ORDER_SERVE = API_URL + "bscan/order/serve?";
    public static final String BSCAN_SERVE_INFO = API_URL + "bscan/serve/info?";
    public static final String BSCAN_SERVE_LIST = API_URL + "bscan/serve/list?";
    public static final String STORE_HOME = API_URL + "store/home?";
    public static final String STORE_FREE_TRY = API_URL + "store/freetry?";
    public static final String bindOrderUrl = API_URL + "store/order/bind?";

    // bbs
    public static final String BBS_USER_INFO = BBS_URL + "user/info?";
    /**
     * The community endpoints from here on use BBS_URL, which is the same as FORUM_BASE_URL, so
     * under the property they answer at /bbs/.
     */
    public static final String USER_POSTS = BBS_URL + "user/posts?";
    public static final String MY_POST_URL = BBS_URL + "user/threads?";
    public static final String MY_REPLY_URL = BBS_URL + "user/replies?";
    public static final String MY_GROUPS = BBS_URL + "user/groups?";
    public static final String RECENT_VIEWS_URL = BBS_URL + "user/views?";
    public static final String FAVORITE_URL = BBS_URL + "favorite?";
    public static final String COLLECT = BBS_URL + "favorite/collect?";
    public static final String FOLLOW = BBS_URL + "follow?";
    public static final String FOLLOW_URL = BBS_URL + "follow/list?";
    public static final String FANS_URL = BBS_URL + "follow/fans?";
    public static final String FOLLOW_USER = BBS_URL + "follow/user?";
    public static final String BOARD_LIST = BBS_URL + "board/list?";
    /**
     * These two end with "fid=" instead of "?": the caller appends the board id directly, and
     * HttpClient then adds "&" before any further pair, so BOARD_POST_TYPES + 12 with page=2 gives
     * ...types?fid=12&page=2.
     */
    public static final String BOARD_POST_TYPES = BBS_URL + "board/types?fid=";
    public static final String FORUM_THEMES = BBS_URL + "board/threads?fid=";
    public static final String THREAD_LIST = BBS_URL + "thread/list?";
    public static final String ESSENCE_LIST = BBS_URL + "thread/essence?";
    public static final String ESSENCE_THREADS = BBS_URL + "thread/essence/list?";
    public static final String SAME_DUEDATE_POSTS = BBS_URL + "thread/duedate?";
    /**
     * SISTER_FEED_LIST and BBS_SISTER_POINT are separate paths under thread/sister.
     */
    public static final String SISTER_FEED_LIST = BBS_URL + "thread/sister?";
    public static final String BBS_SISTER_POINT = BBS_URL + "thread/sister/point?";
    public static final String GUESS_YOU_LIKE = BBS_URL + "thread/guess?";
    public static final String MASTER_RECOMMEND_LIST = BBS_URL + "thread/master?";
    public static final String SORT_LIST = BBS_URL + "thread/sort?";
    public static final String POST_DETAIL = BBS_URL + "thread/detail?";
    public static final String SEND_POST = BBS_URL + "thread/send?";
    public static final String EDIT_POST = BBS_URL + "thread/edit?";
    public static final String POST_BANNED = BBS_URL + "thread/banned?";
    public static final String POST_BEST = BBS_URL + "thread/best?";
    public static final String POST_USEFUL = BBS_URL + "thread/useful?";
    public static final String PRAISE = BBS_URL + "thread/praise?";
    public static final String VOTE = BBS_URL + "thread/vote?";
    public static final String VOTE_DETAIL = BBS_URL + "thread/vote/detail?";
    public static final String ACTIVITY_APPLY = BBS_URL + "thread/apply?";
    /**
     * FAST_REPLY, QUICK_REPLIES and POST_REPLY (further down) are three different reply endpoints.
     */
    public static final String FAST_REPLY = BBS_URL + "reply/fast?";
    public static final String QUICK_REPLIES = BBS_URL + "reply/quick?";
    /** 发帖时按内容推荐版块 */
    public static final String BOARD_CLASSIFY = host("classify", "https://bbs.community.example/") + "data_center/api/classify?";
    public static final String POST_REPORT = BBS_URL + "report?";
    public static final String POST_REPLY = BBS_URL + "reply/send?";
    public static final String POST_IMAGE_LIMIT = BBS_URL + "image/limit?";
    public static final String POST_IMG_SETTING = BBS_URL + "image/setting?";
    public static final String COMMUNITY_SEARCH = BBS_URL + "search?";
    public static final String COMMUNITY_SEARCH_KEYWORDS = BBS_URL + "search/keywords?";
    public static final String COMMUNITY_SEARCH_TAGS = BBS_URL + "search/tags?";

    // common
    public static final String FEEDBACK_URL = COMMON_URL + "feedback?";
    /**
     * FAQ_URL and REPORT_ERR_LOGS share COMMON_URL with FEEDBACK_URL, so under the property they
     * sit under /common/.
     */
    public static final String FAQ_URL = COMMON_URL + "feedback/faq?";
    public static final String REPORT_ERR_LOGS = COMMON_URL + "logs/error?";

    // upload
    public static final String UPLOAD_IMAGE = UPFILE_URL + "image?";
    /**
     * All upload endpoints are on UPFILE_URL, so under the property they answer at /upfile/.
     */
    public static final String UPLOAD_IMAGE_URL = UPFILE_URL + "image/feedback?";
    public static final String UPLOAD_BBS_IMAGE = UPFILE_URL + "image/bbs?";
    public static final String IMAGE_AUTHKEY = UPFILE_URL + "authkey?";

    // pages
    public static final String BBS_TAB_3 = MOBILE_URL + "bbs/party.html";
    /**
     * The page addresses from here on are .html pages with no trailing "?". If parameters are
     * added through HttpClient.buildUrl, appendParam inserts the "?" itself, so BBS_TAB_4 with a=1
     * ends in spot.html?a=1.
     */
    public static final String BBS_TAB_4 = MOBILE_URL + "bbs/spot.html";
    public static final String BBS_TAB_6 = MOBILE_URL + "bbs/activity.html";
    /**
     * ASK_URL already carries a query, so an added pair is joined with "&", as in
     * ask.html?from=fix_btn&a=1.
     */
    public static final String ASK_URL = MOBILE_URL + "zhuanjia/ask.html?from=fix_btn";
    public static final String doctorUrl = MOBILE_URL + "zhuanjia/index.html";
    public static final String actUrl = MOBILE_URL + "activity/index.html";
    public static final String feedbackUrl = MOBILE_URL + "feedback/index.html";
    public static final String xiaofenshuUrl = MOBILE_URL + "xiaofenshu/index.html";
    public static final String PUSH_URL = MOBILE_URL + "push/index.html";
    public static final String COUPON_URL = MOBILE_URL + "coupon/index.html";
    public static final String PRIZE_QUERY_URL = MOBILE_URL + "prize/index.html";
    public static final String EXCHANGE_GIFT_URL = MOBILE_URL + "exchange/gift.html";
    public static final String URL_EXCHANGE_PAGE = MOBILE_URL + "exchange/index.html";
    /**
     * EXCHANGE_ITEM_URL and RECOMMEND_DETAIL end with "id=" or "ids=", so the caller appends the
     * id or ids directly.
     */
    public static final String EXCHANGE_ITEM_URL = MOBILE_URL + "exchange/item.html?id=";
    public static final String BSCAN_LIST = MOBILE_URL + "bscan/list.html";
    public static final String STORE_FEEDBACK = MOBILE_URL + "store/feedback.html";
    public static final String STORE_FEEDBACK_URL = MOBILE_URL + "store/feedback/list.html";
    public static final String RECOMMEND_DETAIL = MOBILE_URL + "recommend/detail.html?ids=";
    /**
     * QRCODE_PREFIX and SHARE_URL_PREFIX take another url after "url="; a nested url containing
     * "&" would split into separate parameters unless it is percent-encoded first.
     */
    public static final String QRCODE_PREFIX = MOBILE_URL + "qrcode?url=";
    public static final String SHARE_URL_PREFIX = MOBILE_URL + "mate/bind.html?url=";
    /**
     * The tips, food and bless pages live on SOURCE_URL, so under the property they are served
     * from /source/.
     */
    public static final String SEX_TIPS_URL = SOURCE_URL + "tips/sex.html";
    public static final String PREGNANCY_SEX_TIPS_URL = SOURCE_URL + "tips/pregnancy-sex.html";
    public static final String POSTURE_URL = SOURCE_URL + "tips/posture.html";
    /**
     * These three end with "=" and take the code or id directly.
     */
    public static final String DIET_SHARE_URL = SOURCE_URL + "food/share.html?code=";
    public static final String DAILY_INCENSE = SOURCE_URL + "bless/incense.html?id=";
    public static final String SHANG_GONG = SOURCE_URL + "bless/offering.html?id=";
    public static final String BLESS_RECORD = SOURCE_URL + "bless/record.html?id=";
}
