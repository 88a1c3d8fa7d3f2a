/*
 * Holds the app-wide shared values: string keys for modules, intents and extras, numeric codes for
 * results, errors, logins and pay sources, limits for temperatures, cycles and ages, and a few
 * runtime paths. Nested classes group related codes, so callers write Constant.UNIT.NG_ML or
 * Constant.ErrorCode.UNLOGIN. Most members are compile-time constants, which Java copies into the
 * code that uses them. APP_PATH, HEAD_OTHER_PATH and PAPER_COLOR instead run code when the class
 * is first initialised. A few fields are non-final and act as shared mutable state.
 * getHormoneLevelTxt turns a HORMONE_LEVEL code into its display word.
 */
package com.evnotra.crazy.utils;

import android.graphics.Color;

import java.io.File;

public class Constant {

    /**
     * These are keys for passing a numeric result and a suggestion text; as with every key string
     * here, the string value, not the field name, is what sender and receiver must agree on.
     */
    public static final String Result_INT = "result_int";
    public static final String RESULT_SUGGEST = "result_suggest";

    /**
     * Module names are plain lowercase strings and must stay distinct from one another, or two
     * modules could no longer be told apart by their string.
     */
    public static final String MODULE_PAGE = "page";//签到
    public static final String MODULE_TEM = "temperature";//体温
    public static final String MODULE_BCHAO = "bchao";//B超
    public static final String MODULE_AA = "aa";
    public static final String MODULE_PREGNACY = "pregnancy";//已孕
    public static final String MODULE_PRENATAL = "antenatal";//产检
    public static final String MODULE_SEMEN = "semen";//精液
    public static final String MODULE_THYROID = "thyroid";//甲功
    public static final String MODULE_HORMONE = "hormone";//激素
    public static final String MODULE_EARLYPREGNANCY = "earlypregnancy";//妊娠早期
    public static final String MODULE_OVARIANRESERVE = "ovarianreserve";//卵巢储备
    public static final String MODULE_RESTREPORT = "restreport";
    public static final String MODULE_OTHER = "other";//其他
    public static final String MODULE_TASK = "task";//任务
    public static final String MODULE_TESTKIT = "testkit";
    /**
     * 错误日志名称
     */
    public static final String ERROR_LOG_FILENAME = "Crazy_err.log";

    /**
     * 数据导入 基础数据值
     */
    public final static int BASE_VARIANCE = 500;

    /**
     * 相册
     */
    public static final int INTENT_FLAG_ALBUM = 10;
    /**
     * 相机
     */
    public static final int INTENT_FLAG_CAMERA = 20;
    /**
     * 拍照
     */
    public static final int INTENT_FLAG_AUTOTAKEPIC = 40;
    /**
     * 设置时间
     */
    public static final int INTENT_FLAG_TIME = 30;

    /**
     * 第三方平台配置
     */
    public static final String APP_KEY_WECHAT = "YOUR_WECHAT_APP_KEY";
    public static final String APPID_WECHAT = "YOUR_WECHAT_APP_ID";
    public static final String WECHAT_MCH_ID = "YOUR_WECHAT_MCH_ID";
    public static final String APP_KEY_OPENIM = "YOUR_OPENIM_APP_KEY";


    /******************* 孕期模式上传图片宽高 *****************/
    public static final int PREGNANT_UPLOAD_IMAGE_WIDTH = 1280;
    /**
     * Both upload size pairs are 1280 by 720, a 16:9 frame; they are separate fields, so changing
     * one mode's size leaves the other mode's size unchanged.
     */
    public static final int PREGNANT_UPLOAD_IMAGE_HEIGHT = 720;

    /******************* 排卵模式上传图片宽高 *****************/
    public static final int BSCAN_UPLOAD_IMAGE_WIDTH = 1280;
    public static final int BSCAN_UPLOAD_IMAGE_HEIGHT = 720;

    /********************各类常量**********************/
    public static final int THRESHOLD = 0;
    /**输入框输入验证常量**/
    /*基本常量*/
    public static final int INTEGER_DIGITS = 5;// 整数部分的位数
    /**
     * With INTEGER_DIGITS this describes at most 5 digits before and 2 after the decimal point, so
     * 12345.67 is the widest shape and 123456 exceeds it.
     */
    public static final int DECIMAL_DIGITS = 2;// 小数部分的位数
    public static final int HT_MAX = 16;
    public static final int HT_MIN = 9;
    /**
     * 36.6 lies inside both the 35 to 38 span of MIN_TEMPERATURE and MAX_TEMPERATURE and the wider
     * 31 to 42 span of TEMP_MIN and TEMP_MAX.
     */
    public final static double DEFAULT_HEIGHT_TEMP = 36.6;

    /*各自常量*/
    public static final int X_BASE = 286;
    /**
     * The X values rise from X_BASE 286 through 360 to 384, and Y_TOP 50 is below Y_BOTTOM 78.
     */
    public static final int X_MIDDER = 360;
    public static final int X_END = 384;
    public static final int Y_TOP = 50;
    public static final int Y_BOTTOM = 78;

    /**
     * This is declared as double, unlike the int limits that follow, so it can hold a fractional
     * bound without a cast.
     */
    public final static double MAX_LUOCHAO = 5;
    public static final int MAX_LUANPAO_VALUE = 50;
    public static final int MAX_NEIMO_VALUE = 30;
    public static final int MAX_NEIMO_POINTE_VALUE = 9;
    /**
     * TEMP_MIN to TEMP_MAX (31 to 42) is the outer span; MIN_TEMPERATURE to MAX_TEMPERATURE (35 to
     * 38) is a narrower span inside it.
     */
    public final static float TEMP_MAX = 42;
    public final static float TEMP_MIN = 31;
    /**
     * Each _F field is its Celsius partner converted with F = C × 9/5 + 32, so 42 becomes 107.6
     * and 31 becomes 87.8; change both members of a pair together.
     */
    public final static float TEMP_MAX_F = (float) 107.6;
    public final static float TEMP_MIN_F = (float) 87.8;
    public final static float MIN_TEMPERATURE = (float) 35;
    public final static float MAX_TEMPERATURE = (float) 38;
    /**
     * The narrow span uses the same conversion: 35 × 1.8 + 32 = 95 and 38 × 1.8 + 32 = 100.4.
     */
    public final static float MIN_TEMPERATURE_F = (float) 95;
    public final static float MAX_TEMPERATURE_F = (float) 100.4;
    /**
     * 月经周期 天数常量
     */
    public static final int MIN_BLOOD_DAYS = 1;
    /**
     * These are the outer limits: 1 to 14 bleeding days and a period of 10 to 180 days.
     */
    public static final int MAX_BLOOD_DAYS = 14;
    public static final int MIN_PERIOD_DAYS = 10;
    public static final int MAX_PERIOD_DAYS = 180;
    public static final int MAXAGE = 60;//男女最大年龄
    public static final int MINAGE = 18;//男女最小年龄
    public static final int MAX_USER_NAME_PWD_LENGTH = 15;//用户名密码最大长度
    public static final int MIN_USER_NAME_PWD_LENGTH = 6;//用户名密码最小长度

    /********************************** 经期 **********************************/
    public static final int CUSTMER_BLOODDAYS_MIN_LENGTH = 3;
    /**
     * These are narrower ranges inside the outer limits above: 3 to 7 bleeding days and a period
     * of 21 to 35 days.
     */
    public static final int CUSTMER_BLOODDAYS_MAX_LENGTH = 7;
    public static final int CUSTMER_PERIOD_MIN_LENGTH = 21;
    public static final int CUSTMER_PERIOD_MAX_LENGTH = 35;
    public static final int MIN_NOTIFY_BLOOD_DAYS = 6;
    public static final int MIN_DAYS_AGO = 5;
    public static final int MAX_DAYS_AGO = 280;
    /**
     * Method codes run from 1 to 4 with no zero, so an int left at its default of 0 matches none
     * of them.
     */
    public static final int METHOD_MENSTRUATION = 1; // 月经法
    public static final int METHOD_TEMPERATURE = 2; // 体温法
    public static final int METHOD_PAPER = 3; // 试纸法
    public static final int METHOD_BSCAN = 4; // 宫颈线

    /**
     * so 文件名及各 ABI 对应的 MD5
     */
    public static final String BABY_SO_FILE_NAME = "libcocos2dcpp.so";
    /**
     * The ABI strings are Android's ABI names; each one pairs with its own digest below for the
     * same file, BABY_SO_FILE_NAME.
     */
    public static final String ABI_ARMEABI = "armeabi";
    public static final String ABI_ARMEABI_V7A = "armeabi-v7a";
    public static final String ABI_X86 = "x86";
    /**
     * Each digest is 32 hex characters, the text form of a 128-bit MD5 value, with one value for
     * each ABI listed above.
     */
    public static final String MD5_BABY_ARMEABI = "a667c6678517cd10604f36bdeff854a1";
    public static final String MD5_BABY_ARMEABI_V7A = "8d39c36124e23eeec0eb1c5404802a4c";
    public static final String MD5_BABY_X86 = "182f4af4dd5040ff020009a3027e1128";

    /**
     * 子宫位置，平为0，前倾为1，后倾为2
     */
    public static final int UTERUSPOSITION_NORMAL = 0;
    public static final int UTERUSPOSITION_FRONT = 1;
    public static final int UTERUSPOSITION_BACK = 2;

    /**
     * 激素评价等级
     */
    public static final class HORMONE_LEVEL {
        /**
         * Level codes are labels, not a scale: LOW is 2, TOO_LOW is 8 and LITTLE_LOW is 9, so
         * numeric order says nothing about severity. UNKNOW (0) has no text in getHormoneLevelTxt.
         */
        public final static int UNKNOW = 0;
        public final static int NORMAL = 1;
        public final static int LOW = 2;
        public final static int LITTLE_HEIGHT = 3;

        public final static int HEIGHT = 4;

        public final static int TOO_HEIGHT = 5;
        public final static int GOOD = 6;

        public final static int LACK = 7;
        public final static int TOO_LOW = 8;
        public final static int LITTLE_LOW = 9;
        public final static int TOO_MUCH = 10;
        public final static int EXCEPTION_HEIGHT = 11;
        public final static int EXCEPTION_LOW = 12;
        public final static int LITTLE_LESS = 13;
        public final static int LITTLE_MORE = 14;
        public final static int TOO_LESS = 15;
    }

    /**
     * 激素 单位
     */
    public static final class UNIT {
        /**
         * Unit strings are display text; MIU_L and MIU_ML differ only in the volume unit, litre
         * versus millilitre.
         */
        public static final String IU_L = "IU/L";
        public static final String MIU_L = "mIU/L";
        public static final String UIU_ML = "uIU/mL";
        public static final String IU_ML = "IU/mL";
        public static final String MIU_ML = "mIU/mL";
        /**
         * The field name uses the Greek letter μ, which is legal in a Java identifier, so the
         * source must stay in an encoding that can represent it, such as UTF-8.
         */
        public static final String μg_L = "μg/L";
        public static final String NMOL_L = "nmol/L";
        public static final String PMOL_L = "pmol/L";
        public static final String NG_DL = "ng/dL";
        public static final String PG_ML = "pg/ml";
        public static final String NG_ML = "ng/mL";
    }

    /**
     * 类型激素
     */
    public static final class HormoneType {
        /**
         * HORMONE_TYPE is the key under which one of the TYPE_ codes 1 to 6 is passed; all six
         * values are distinct.
         */
        public static final String HORMONE_TYPE = "hormone_type";
        public static final int TYPE_OVARIAN_RESERVE = 1;
        public static final int TYPE_REST_REPORT = 2;
        public static final int TYPE_SEMEN = 3;
        public static final int TYPE_THYROID = 4;
        public static final int TYPE_SEX_HORMONE = 5;
        public static final int TYPE_EARLY_PREGNANCY = 6;
    }

    /**
     * 激素 启动来源
     */
    public static final class HormoneIntentFrom {
        /**
         * HORMONE_FROM is the key for one of the FROM_ codes 1 to 4 below.
         */
        public static final String HORMONE_FROM = "hormone_from";
        public static final int FROM_MAIN = 1;
        public static final int FROM_HORMONE_LIST = 2;
        public static final int FROM_ADD_AND_MODIFY = 3;
        public static final int FROM_ADD_REPORT = 4;
    }


    /**
     * Both keys start with the app's package name, which keeps them apart from keys used by other
     * components.
     */
    public static final String SER_KEY = "com.evnotra.crazy.intent.pd";
    public static final String KIT_KEY = "com.evnotra.crazy.intent.kit";
    /**
     * This is not a compile-time constant: StorageUtil is called once, when Constant is
     * initialised. The trailing separator lets callers append a file name directly, so a directory
     * "/data/app" gives "/data/app/" + "a.txt".
     */
    public static final String APP_PATH = StorageUtil.getAppDir().getAbsolutePath() + File.separator;
    /**
     * These two error codes are non-final statics, so any code may reassign them at runtime and
     * every later reader sees the new value.
     */
    public static int JSONEXCEPTION_ERROR_CODE = 6767;
    public static int NETWORKEXCEPTION_ERROR_CODE = 8888;
    /**
     * This is also computed once at class initialisation; string concatenation turns the image
     * directory into text before the file name is added.
     */
    public static final String HEAD_OTHER_PATH = StorageUtil.getImageDir() + File.separator + "headOtherImg.png";
    /**
     * 启动app
     */
    public static final int START_APP = 1;
    /**
     * 失败
     */
    public static final int FAILURE = 297;
    /**
     * 退出登陆
     */
    public static final int EXIT_EVNOTRA = 140;
    /**
     * 新消息
     */
    public static final int NEW_MESSAGE = 7;
    /**
     * 无新消息
     */
    public static final int NO_NEW_MESSAGE = 8;

    /**
     * Values overlap across groups, for example FRAGMENT_CALENDAR and NEW_MESSAGE are both 7, so a
     * code only has a meaning together with its group.
     */
    public static final int FRAGMENT_SEX = 5;
    public static final int FRAGMENT_TABLE = 6;
    public static final int FRAGMENT_CALENDAR = 7;


    /*********************************** 孕期Tab 常量 *****************************************/
    /**
     * 刷新孕期状态广播
     */
    public static final String PREG_STATUE_BROADCAST = "com.evnotra.crazy.pregnantstatue";
    /**
     * 准备孕
     */
    public static final int TYPE_PREPARE_PREGNART = 0;
    /**
     * 孕期
     */
    public static final int TYPE_PREGNART_PERIOD = 1;
    /**
     * 课程
     */
    public static final int TYPE_PREGNART_LESSON = 2;

    /**
     * 控制发帖规则
     **/
    public static final int POST_RULE = 37450197;
    /**
     * 获取帖子标题
     **/
    public static final int GET_TITLE_TID = 38523554;
    /**
     * 0 marks a record as not deleted and 1 marks it as deleted.
     */
    public static final int DEL_STATUS_NODEL = 0;
    public static final int DEL_STATUS_DELED = 1;

    /**
     * 推送类型
     */
    public static final int ENABLENOTIFICATIONTYPE_ACTION = 3;
    public static final int ENABLENOTIFICATIONTYPE_BBS = 1;
    public static final int ENABLENOTIFICATIONTYPE_INDEX = 2;

    /**
     * The activity is named by a string, not a class reference, so renaming or moving that class
     * will not update this value.
     */
    public static final String SYNC_ACTIVITY = "com.evnotra.crazy.activity.SyncActivity";

    /**
     * These are declared as byte, so their values must stay within -128 to 127.
     */
    public static final byte OPTION_SUCCESS = 0;
    public static final byte OPTION_NODATA = 18;
    public static final String EXTRA_METHOD = "Method";

    /**
     * 渠道
     */
    public static final class QuDao {
        /**
         * Channel names are lowercase strings that are matched by value; QUDAO_NDUO's value is
         * "nduoa", and that text, not the field name, is what must match.
         */
        public static final String QUDAO_ANZHI = "anzhi";
        /**
         * 百度渠道
         */
        public static final String QUDAO_BAIDU = "baidu";

        /**
         * 谷歌渠道
         */
        public static final String QUDAO_GOOGLE_PLAY = "googleplay";

        /**
         * 搜狗渠道
         */
        public static final String QUDAO_SOGOU = "sogou";

        /**
         * m10086渠道
         */
        public static final String QUDAO_M10086 = "m10086";

        public static final String QUDAO_MM = "mm";

        /**
         * 三星渠道
         */
        public static final String QUDAO_SAMSUNG = "samsung";

        /**
         * vivo渠道
         */
        public static final String QUDAO_VIVO = "vivo";

        /**
         * nduo渠道
         */
        public static final String QUDAO_NDUO = "nduoa";
    }

    /**
     * 错误代码
     */
    public static class ErrorCode {
        /**
         * SUCCESS (0) is the only success code; per their comments, the two negative codes below
         * stand for connection problems, which keeps them apart from the positive codes.
         */
        public static final int SUCCESS = 0;
        public static final int UNEXISTS = 5000;
        public static final int UNLOGIN = 1000;
        public static final int ACCESSTOKEN_INVALUEABLE = 8002;
        public static final int ACCESSTOKEN_OVERTIME = 8003;
        public static final int COLLECTION_NO_DATA = 1005;
        public static final int NO_BINDED_HARDWARE = 8004;
        public static final int CONFLICT_NOT_RESOLVED = 8005;
        /**
         * 无网络连接
         */
        public static final int NO_NETWORK_AVAILABLE = -9998;
        /**
         * 无法连接至服务器
         */
        public static final int CAN_NOT_CONTECT_TO_SERVER = -999;
        /**
         * 无权限上传图片
         */
        public static final int NO_PERMISSION_UPLOAD_IMG = 2061;
    }

    /**
     * 参数
     */
    public static class EXTRA {
        /**
         * These are generic intent extra keys; DATA through DATA_5 let one intent carry up to five
         * payloads, each under its own key.
         */
        public static final String FLAG = "extra_flag";
        public static final String DATA = "extra_data";
        public static final String DATA_2 = "extra_data_2";
        public static final String DATA_3 = "extra_data_3";
        public static final String DATA_4 = "extra_data_4";
        public static final String DATA_5 = "extra_data_5";
        public static final String TAG = "extra_tag";
        public static final String BOOLEAN = "extra_boolean";
        public static final String URL = "extra_url";
    }

    /**
     * 网络错误代码
     */
    public static final class HTTP_ERROR_CODE {
        /**
         * These five codes are consecutive, 1701 to 1705, and none of them equals an ErrorCode
         * value.
         */
        public static final int CONNECT_TIMEOUT = 1701;
        public static final int UNKNOWN_HOST = 1702;
        public static final int NOHTTP_RESPONSE = 1703;
        public static final int NO_HEADER_EXISTS = 1704;
        public static final int DATA_FORMAT_ERROR = 1705;
    }

    /**
     * 试纸颜色
     */
    public static final int PAPER_COLOR = Color.rgb(146, 39, 89);

    /**
     * 平台类型 1-安卓 2-iOS
     */
    public static final String PLATFORM_TYPE_ANDROID = "1";
    /**
     * 平台类型 1-安卓 2-iOS
     */
    public static final String PLATFORM_TYPE_IOS = "2";

    /**
     * 登陆方式
     */
    public static final int LOGIN_EVNOTRA = 3;
    /**
     * Login codes 1 to 6 are declared out of numeric order, and each value is distinct.
     */
    public static final int LOGIN_WEIBO = 1;
    public static final int LOGIN_QQ = 2;
    public static final int LOGIN_FACKBOOK = 5;
    public static final int LOGIN_WECHAT = 4;
    public static final int LOGIN_VISITOR = 6;

    // 支付来源
    public static final class PayFrom {
        /**
         * UNKNOWN is 0, so a pay source that was never set reads as unknown.
         */
        public static final int UNKNOWN = 0;
        public static final int BSCAN = 1;
        public static final int REWARD = 2;
        public static final int SONGZILINGMIAO = 3;
        public static final int COMMON = 4;
    }

    /**
     * 同步跳转 时间
     */
    public static final int SYNC_ANIMATION_TIME = 2500;
    /**
     * 同步查询服务器时间间隔
     */
    public static final Long SYNC_TIME_RUNNING = 5 * 60 * 1000L;
    /**
     * SYNC_TIME_RUNNING is 5 × 60 × 1000 = 300,000 ms (5 minutes) and this one is 3,600,000 ms (1
     * hour); both are boxed Long objects that are unboxed wherever they are used as numbers.
     */
    public static final Long SYNC_TIME_NORUNNING = 60 * 60 * 1000L;

    /**
     * This is mutable global state that starts at 1; one writer changes it for every class that
     * reads it.
     */
    public static int CURRENTMODE = 1;

    /**
     * This shared edit flag starts as false and keeps whatever value was last assigned to it.
     */
    public static boolean EDITSTATE = false;

    /**
     * 根据激素评价 level 值获取对应的评价
     */
    public static String getHormoneLevelTxt(int level) {
        // Because the result starts as an empty string, UNKNOW (0) and any code without a case
        // return "" rather than null.
        String hormoneLevelTxt = "";
        switch (level) {
            case HORMONE_LEVEL.NORMAL:
                hormoneLevelTxt = "正常";
                break;
            case HORMONE_LEVEL.GOOD:
                hormoneLevelTxt = "良好";
                break;
            case HORMONE_LEVEL.EXCEPTION_HEIGHT:
            // Both exception levels fall through to the same word, meaning abnormal.
            case HORMONE_LEVEL.EXCEPTION_LOW:
                hormoneLevelTxt = "异常";
                break;
            // For example, level 3 (LITTLE_HEIGHT) returns 略高, "slightly high"; every other case
            // maps one code to one word in the same way.
            case HORMONE_LEVEL.LITTLE_HEIGHT:
                hormoneLevelTxt = "略高";
                break;
            case HORMONE_LEVEL.HEIGHT:
                hormoneLevelTxt = "偏高";
                break;
            case HORMONE_LEVEL.LOW:
                hormoneLevelTxt = "偏低";
                break;
            case HORMONE_LEVEL.TOO_HEIGHT:
                hormoneLevelTxt = "过高";
                break;
            case HORMONE_LEVEL.LITTLE_LOW:
                hormoneLevelTxt = "略低";
                break;
            case HORMONE_LEVEL.TOO_LOW:
                hormoneLevelTxt = "过低";
                break;
            case HORMONE_LEVEL.LITTLE_MORE:
                hormoneLevelTxt = "略多";
                break;
            case HORMONE_LEVEL.TOO_MUCH:
                hormoneLevelTxt = "过多";
                break;
            case HORMONE_LEVEL.LACK:
                hormoneLevelTxt = "不足";
                break;
            case HORMONE_LEVEL.TOO_LESS:
                hormoneLevelTxt = "偏少";
                break;
            case HORMONE_LEVEL.LITTLE_LESS:
                hormoneLevelTxt = "略少";
                break;

        }

        return hormoneLevelTxt;

    }
}
