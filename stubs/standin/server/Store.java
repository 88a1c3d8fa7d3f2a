/*
 * Stand-in server (see StandInServer): what the programs have sent, kept in memory while it runs.
 * Families of endpoints keep their own records here.
 */
package standin.server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Store {

    /** One account of the account host, with the app's user profile once it is created. */
    public static final class Account {
        public final int uid;
        public String username;
        public String password;
        public boolean visitor;
        /** "sina:ID", "qq:ID", "wechat:ID", "facebook:ID" of its third-party logins. */
        public final Map<String, String> thirdParty = new LinkedHashMap<>();
        /** Whether the app's user (CREATE_ACCOUNT) exists. */
        public boolean profile;
        public int gender;
        public int pregnancy;
        public String channel = "";
        public int isrename = 0;
        public String mate = "";
        public String mateusername = "";
        /** When it was made and the address it was first logged in from, when and where it logged in last (seconds). */
        public final long regdate = System.currentTimeMillis() / 1000;
        public String regip = "";
        public long lastvisit;
        public String lastip = "";
        /** babytracker's bound phone, apart from her name; empty: none. */
        public String phone = "";

        Account(int uid) {
            this.uid = uid;
        }

        /** The cuid the programs keep for the user. */
        public String cuid() {
            return String.valueOf(uid);
        }
    }

    /** A file sent by a program. */
    public static final class Upload {
        public final String fileName;
        public final String contentType;
        public final byte[] bytes;

        public Upload(String fileName, String contentType, byte[] bytes) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private int nextUid = 10001;

    public final Map<Integer, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    public final List<Upload> uploads = new ArrayList<>();
    /** Splash and banner advertisements; none until someone puts one here. */
    public final List<Map<String, Object>> advertisements = new ArrayList<>();
    /** The newest version of the app on offer (entity.AppVersionInfo); empty: none newer. */
    public final Map<String, Object> appVersion = new LinkedHashMap<>();
    /** Advertisement reports (shown/clicked) as the app sent them. */
    public final List<Map<String, String>> advertiseReports = new ArrayList<>();
    /** Analytics flows that bury uploads, as sent (compressed "data" and the url parameters). */
    public final List<Map<String, String>> trackerFlows = new ArrayList<>();
    /** Reports of posts (POST_REPORT) as sent. */
    public final List<Map<String, String>> postReports = new ArrayList<>();
    /** Usernames whose password reset was asked for. */
    public final List<String> passwordResets = new ArrayList<>();
    /** SMS codes sent, by phone number (babytracker's register and code login). */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** babytracker's user data by uid (User/init.json), as the app sent it. */
    public final Map<Integer, Map<String, Object>> trackerProfiles = new HashMap<>();
    /** babytracker's synced records by uid, module ("bbt", "period"...) and day (date_day or date_ms). */
    public final Map<Integer, Map<String, Map<String, Map<String, Object>>>> trackerRecords = new HashMap<>();

    /** The old forum's e-mail addresses by uid (ForumEndpoints). */
    public final Map<Integer, String> forumEmails = new HashMap<>();
    /** The old forum's captcha codes by token. */
    public final Map<String, String> forumCaptchas = new HashMap<>();
    /** The old forum's identity settings by uid (preInfo, pregInfo, babyInfo as the app sent them). */
    public final Map<Integer, Map<String, String>> forumSettings = new HashMap<>();

    /** The old forum's joined groups (fids) by uid. */
    public final Map<Integer, List<String>> forumGroups = new HashMap<>();
    /** The old forum's threads as posted: each with tid, fid, typeid, subject, author, authorid, dateline, message. */
    public final List<Map<String, Object>> forumThreads = new ArrayList<>();

    /** The old forum's private messages as sent: pmid, authorid, touid, message, dateline. */
    public final List<Map<String, Object>> forumMessages = new ArrayList<>();
    /** The feedback sent from the old forum's feedback screen: content, contact (the agent's contact info as JSON), dateline. */
    public final List<Map<String, Object>> forumFeedback = new ArrayList<>();
    /** The old forum's friends by uid (uid -> fuids, in order; ForumThreadEndpoints' HOME_FRIEND). */
    public final Map<Integer, List<Integer>> forumFriends = new HashMap<>();
    /** The old forum's gold (金豆) by uid; a reward thread pays its price out of it (ForumEndpoints). */
    public final Map<Integer, Integer> forumGold = new HashMap<>();
    /** The old forum's avatars (their urls) by uid. */
    public final Map<Integer, String> forumAvatars = new HashMap<>();

    /** The old forum's picture posts (the waterfall): tid, typeid, author, authorid, describe, cover {img, width, height}, dateline. */
    public final List<Map<String, Object>> forumPictures = new ArrayList<>();

    /** The old forum's groups and their categories as its editors set them, in order: fid, fname, gid (the category's fid; 0 for a category itself), rid (the identities a group is for, "1,2": 1 preparing, 2 pregnant, 3 babies), is_hot, is_pintu (the picture group that WfSendPost posts to, fid 10000). */
    public final List<Map<String, Object>> forumGroupList = new ArrayList<>();
    /** The old forum's thread types (REQUEST_LIST_THEME): typeid, name. */
    public final List<Map<String, Object>> forumThreadTypes = new ArrayList<>();
    /** The old forum's kinds of picture posts (URL_PINTU_TYPE): typeid, name. */
    public final List<Map<String, Object>> forumPictureTypes = new ArrayList<>();
    /** The newest version of the old forum on offer (UPDATE_APK): version, url, content; empty: none newer. */
    public final Map<String, Object> forumAppVersion = new LinkedHashMap<>();
    /** The old forum's home switches (COMMON_CONFIG, po.CommonConfig) as its editors set them. */
    public final List<Map<String, Object>> forumConfiguration = new ArrayList<>();
    /** The old forum's home banner ads (po.PoAd: title, image, url) as its editors put them up, on every home tab. */
    public final List<Map<String, Object>> forumHomeAds = new ArrayList<>();

    /** babytracker's community posts by tid, kept by BabyTrackerContentEndpoints (its search reads them). */
    public Map<Integer, Map<String, Object>> trackerThreads = new LinkedHashMap<>();
    /** Their floors by tid (the first is the post), kept by BabyTrackerContentEndpoints. */
    public Map<Integer, List<Map<String, Object>>> trackerFloors = new LinkedHashMap<>();
    /** Likes of babytracker floors: pid -> uid -> when (TrackerPostActionEndpoints). */
    public final Map<Integer, Map<Integer, Integer>> trackerLikes = new HashMap<>();
    /** babytracker's favourites by uid: id, idtype, title, dateline, push (TrackerPostActionEndpoints). */
    public final Map<Integer, List<Map<String, Object>>> trackerFavorites = new HashMap<>();
    /** Polls of babytracker posts (special 1) as the editors publish them, by tid: multiple, maxchoices, expiration, polloptions [{polloptionid, polloption}]. */
    public final Map<Integer, Map<String, Object>> trackerPolls = new HashMap<>();
    /** babytracker's community itself (its posts with their floors), to post a diary shared from the calendar. */
    BabyTrackerContentEndpoints trackerContent;
    /** babytracker's tools (TrackerToolsEndpoints): her clock-ins and cards, for her space. */
    TrackerToolsEndpoints trackerTools;
    /** babytracker's daily tips as the editors publish them, by pregnancy day: content, pic, need_time, words... */
    public final Map<Integer, Map<String, Object>> trackerDailyTips = new HashMap<>();
    /** babytracker's weekly changes of mother and baby as the editors publish them, by week: content (nodes), words, need_time... */
    public final Map<Integer, Map<String, Object>> trackerWeeklyChanges = new HashMap<>();
    /** babytracker's custom cards (to-do plans) as the editors publish them, by card id: name, card_doc, pic, url, completion_bottom... */
    public final Map<Integer, Map<String, Object>> trackerCustomCards = new HashMap<>();

    // ---- crazy: its editors' content and what its users keep ----
    /** Entries an editor puts in crazy's config (AppEndpoints, entity.ConfigEntry) by key: "haoyunlibao", "mjupdate", "bless_activity", "bbs_tab", "hardware_bbt"...; none until put. */
    public final Map<String, Object> crazyConfig = new LinkedHashMap<>();
    /** The app stores of "rate to win a gift" (the config's options.store); none until an editor puts one. */
    public final List<String> crazyRatingStores = new ArrayList<>();
    /** crazy's avatars by uid: the upload of class app_avatar (AppEndpoints). */
    public final Map<Integer, Upload> crazyAvatars = new HashMap<>();
    /** Coupon codes an editor puts in, each with the url of what it gives (EXCHANGE_COUPON). */
    public final Map<String, String> crazyCoupons = new LinkedHashMap<>();
    /** The coupon codes exchanged, by the uid who exchanged them. */
    public final Map<String, Integer> crazyCouponsExchanged = new LinkedHashMap<>();
    /** Notices an editor sends to crazy's messages tab: type (system, act, doctor), uid (0 everyone), title, message, tid, dateline. */
    public final List<Map<String, Object>> crazyNotices = new ArrayList<>();
    /** The medals an editor gives a user, by uid: name, bgcolor (empty: a picture medal), image, crazy_url, crazy_redirect (4 the temple, 5 the check-in); none until given. */
    public final Map<Integer, List<Map<String, Object>>> crazyMedals = new HashMap<>();
    /** The update_code of a user's checked old mobile (BIND_MOBILE DELETE), by uid, until she binds the new one. */
    public final Map<Integer, String> crazyUpdateCodes = new HashMap<>();
    /** What crazy's "invite friends" shares (the config's options.share_content) as an editor puts it in, by kind: weixin {titile, thumb, message, webpage}, weibo {message, thumb}, sms {message}; empty until put. */
    public final Map<String, Map<String, Object>> crazyShareContent = new LinkedHashMap<>();

    /** babytracker's community columns as the editors set them (config.json bbs_index_tab: column_id, column_name, type, url, is_default...), for pregnancy and for after the birth (bbs_index_tab_baby). */
    public final List<Map<String, Object>> trackerBbsTabs = new ArrayList<>();
    public final List<Map<String, Object>> trackerBbsTabsBaby = new ArrayList<>();
    /** The provinces with their cities of babytracker's region picker (public/district.json: name, children [{name, code}]). */
    public final List<Map<String, Object>> trackerDistricts = new ArrayList<>();
    /** babytracker's forums' names by fid, as the editors name them (a post's fname). */
    public final Map<Integer, String> trackerForumNames = new HashMap<>();
    /** babytracker's topics a post can go under (dynamictopic_list.json: id, name, link). */
    public final List<Map<String, Object>> trackerTopics = new ArrayList<>();
    /** The pages of babytracker's settings screen (others/setpage.json: name, url). */
    public final List<Map<String, Object>> trackerSetPages = new ArrayList<>();
    /** The modules of babytracker's discover page (bbsindex.json module_list, DiscoverEntity). */
    public final List<Map<String, Object>> trackerBbsModules = new ArrayList<>();
    /** What babytracker's search finds beside posts and users: stories, topics, questions (title, name, content, url...). */
    public final List<Map<String, Object>> trackerSearchStories = new ArrayList<>();
    public final List<Map<String, Object>> trackerSearchTopics = new ArrayList<>();
    public final List<Map<String, Object>> trackerSearchQuestions = new ArrayList<>();
    /** The site's notices to every babytracker user (pm/noti.json type 2: title, content, dateline, url). */
    public final List<Map<String, Object>> trackerNotices = new ArrayList<>();

    public Account newAccount() {
        Account account = new Account(nextUid++);
        accounts.put(account.uid, account);
        return account;
    }

    public Account byUsername(String username) {
        for (Account account : accounts.values()) {
            if (username.equals(account.username)) {
                return account;
            }
        }
        return null;
    }

    /** The account whose bound phone this is, or null. */
    public Account byPhone(String phone) {
        for (Account account : accounts.values()) {
            if (phone.equals(account.phone)) {
                return account;
            }
        }
        return null;
    }

    public Account byThirdParty(String key) {
        for (Account account : accounts.values()) {
            if (account.thirdParty.containsKey(key)) {
                return account;
            }
        }
        return null;
    }

    /** The account an access_token was given to, or null. */
    public Account byToken(String token) {
        Integer uid = tokens.get(token);
        return uid == null ? null : accounts.get(uid);
    }

    /** A new access_token for the account. */
    public String login(Account account) {
        String token = randomHex(16);
        tokens.put(token, account.uid);
        account.lastvisit = System.currentTimeMillis() / 1000;
        return token;
    }

    public String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    /** Keeps the file and returns the url it is served at. */
    public String keep(Upload upload, String serverUrl) {
        uploads.add(upload);
        return serverUrl + "/files/" + (uploads.size() - 1);
    }
}
