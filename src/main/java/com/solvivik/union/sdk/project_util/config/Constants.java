/*
 * Shared constants for the SDK: result codes, the default channel, per-environment configuration
 * addresses, plugin type numbers, floating-window side values, log report types, and in ApiType
 * the numeric codes for each request. mmSdkPrefix and cSdkPrefix are the only non-final fields.
 * They start as null and carry no value until some code assigns them.
 */
package com.solvivik.union.sdk.project_util.config;

public class Constants {

    /**
     * SUCCESS, FAILURE and TOKEN_INVALID are result codes. TOKEN_INVALID shares the value 3001
     * with ApiType.API_TYPE_GET_PAY_LIST, so a result code must never be compared against request
     * codes.
     */
    public static final int SUCCESS = 0;
    public static final int FAILURE = -1;
    public static final int TOKEN_INVALID = 3001;
    public static final String LOGIC_CHANNEL_PREFIX = "MMUNION_";


    /**
     * AssetUtil.getChannel returns this name when the channel asset is missing or cannot be read.
     */
    public static final String DEFAULT_CHANNEL = "fksdk_default";
    /**
     * 配置文件URL（正式环境）
     */
    public static final String[] NORMAL_PREFIX_PATH = {"https://static.sdk-config.example/config/url.json",
            "https://static.sdk-config.example/config/url.json"};

    /**
     * The pre-release, developer and test arrays each hold two identical entries, and all three
     * arrays hold the same address. Switching among these three environments therefore changes
     * nothing about where configuration is fetched from.
     */
    public static final String[] PRE_PREFIX_PATH = {"https://test.sdk-config.example/download/url.json",
            "https://test.sdk-config.example/download/url.json"};

    public static final String[] DEVLOPER_PREFIX_PATH = {"https://test.sdk-config.example/download/url.json",
            "https://test.sdk-config.example/download/url.json"};

    public static final String[] TEST_PREFIX_PATH = {"https://test.sdk-config.example/download/url.json",
            "https://test.sdk-config.example/download/url.json"};

    /**
     * Mutable and null by default, unlike the final address arrays, so readers must handle the
     * unassigned case.
     */
    public static String[] mmSdkPrefix;
    /**
     * 多应用接口
     */
    public static String[] cSdkPrefix;

    //正式版接口
    public static final String MM_API_NORMAL = "https://api.main-sdk.example/";
    //多应用正式接口
    public static final String WC_API_NORMAL = "https://api.multi-app-sdk.example/";

    //本地API
    public static final String API_LOCAL = "http://192.168.60.225:8081/";

    public static final int UNION_SDK_ID = 2;

    /**
     * 默认的包名
     */
    public static final String DEFAULT_PKG_NAME = "com.example.mmcy.union.sdk";

    /**
     * 悬浮框靠左展示（游戏内接口返回的value值）
     */
    public static final int FLOAT_LEFT = 1001;
    /**
     * 悬浮框靠右展示（游戏内接口返回的value值）
     */
    public static final int FLOAT_RIGHT = 1002;
    /**
     * APP context name
     */
    public static final String APP_GAME_NAME = "UNION_Game_Application";
    public static final String APP_PROXY_NAME = "UNION_APPLICATION_PROXY_NAME";
    /**
     * 系统崩溃（日志上报）
     */
    public static final int LOG_TYPE_APP_CRASH = 2;
    /**
     * 请求超时（日志上报）
     */
    public static final int LOG_TYPE_REQUEST_OUTTIME = 1;

    /**
     * 加密解密密匙
     */
    public static final String ENCRYPT_DECRYPT_KEY = "YOUR_ENCRYPT_DECRYPT_KEY";

    /**
     * Plugin types run as one unbroken sequence from 1 to 10 across this block and the lines
     * below. Each kind of plugin is told apart by its number, so every value must stay unique.
     */
    public static final int PLUGIN_TYPE_USER = 1;
    public static final int PLUGIN_TYPE_PAY = 2;
    public static final int PLUGIN_TYPE_PUSH = 3;
    public static final int PLUGIN_TYPE_SHARE = 4;

    //分析插件
    public static final int PLUGIN_TYPE_ANALYTICS = 5;
    public static final int PLUGIN_TYPE_DOWNLOAD = 6;
    //自己的账号插件类型
    public static final int PLUGIN_TYPE_DEFAULT_USER = 7;

    //默认的支付插件类型
    public static final int PLUGIN_TYPE_DEFAULT_PAY = 8;
    //默认的更新插件类型
    public static final int PLUGIN_TYPE_UPDATA = 9;

    /**
     * This is the highest plugin type, so a new type would take 11 to keep the numbers unique.
     */
    public static final int PLUGIN_TYPE_STATIS = 10;


    /**
     * Numeric request type codes, grouped loosely by range. 10001 to 10003 cover account
     * switching, logout and exit. 3001 to 3004 cover payment and orders. The 11xx codes cover
     * account, phone and real-name actions, and 12xx covers SDK status, logs and channel. 1301
     * uploads role info. A separate set of small codes (122 to 132 and 208) is also included. No
     * two codes in this class repeat, and a new code must keep it that way.
     */
    public static class ApiType {
        /**
         * 切换账号
         */
        public static final int API_TYPE_SWITCH_ACCOUNT = 10001;
        /**
         * 注销账号
         */
        public static final int API_TYPE_LOGOUT = 10002;
        /**
         * 游戏退出
         */
        public static final int API_TYPE_EXIT = 10003;

        /**
         * 支付接口
         */
        public static final int API_TYPE_PAY = 3003;
        /**
         * 创建订单
         */
        public static final int API_TYPE_CREATE_ORDER = 3002;

        /**
         * 获取支付列表
         */
        public static final int API_TYPE_GET_PAY_LIST = 3001;


        /**
         * 游戏推荐列表
         */
        public static final int API_TYPE_GAME_RECOMMEND_LIST = 128;


        /**
         * 签名校验
         */
        public static final int API_TYPE_VALID_SIGN = 125;
        /**
         * SDK 初始化
         */
        public static final int API_TYPE_INIT = 1101;
        /**
         * 获取悬浮框消息列表
         */
        public static final int API_TYPE_FLOAT_INFORM_LIST = 124;


        /**
         * 注册
         */
        public static final int API_TYPE_REGIEST = 1102;
        /**
         * 登录
         */
        public static final int API_TYPE_LOGIN = 1103;
        /**
         * 快速注册
         */
        public static final int API_TYPE_REGIEST_QUICK = 1104;
        /**
         * 注册手机号
         */
        public static final int API_TYPE_REGIEST_PHONE = 1105;
        /**
         * 微信登录
         */
        public static final int API_TYPE_WX_LOGIN = 1106;
        /**
         * qq登录
         */
        public static final int API_TYPE_QQ_LOGIN = 1153;

        /**
         * 登录token验证
         */
        public static final int API_TYPE_TOKEY = 1107;
        /**
         * 绑定手机号
         */
        public static final int API_TYPE_BINDING_PHONE = 1108;

        /**
         * 验证已绑定手机号验证码
         */
        public static final int API_TYPE_CHECK_ONLY_PHONE_SMS = 1156;


        /**
         * 验证手机验证码
         */
        public static final int API_TYPE_CHECK_PHONE_SMS = 1111;

        /**
         * 修改密码
         */
        public static final int API_TYPE_CHANGE_PASSWORD = 1109;
        /**
         * 校验是否已经绑定
         */
        public static final int API_TYPE_CHECK_BIND = 1110;
        /**
         * 更换绑定手机号
         */
        public static final int API_TYPE_CHANGE_BIND_PHONE = 1112;
        /**
         * 忘记密码（找回密码）
         */
        public static final int API_TYPE_FIND_PWD = 1113;
        /**
         * 发送验证码
         */
        public static final int API_TYPE_SEND_SMS = 1114;
        /**
         * 检测实名制
         */
        public static final int API_TYPE_CHECK_REAL_AUTH = 1115;
        /**
         * 保存实名制
         */
        public static final int API_TYPE_SAVE_REAL_AUTH = 1116;
        /**
         * 获取悬浮菜单栏列表
         */
        public static final int API_TYPE_FLOAT_MENU_LIST = 1117;
        /**
         * 验证SDK登录状态
         */
        public static final int API_TYPE_SDK_LOGIN_VALID = 1201;
        /**
         * 查询订单状态
         */
        public static final int API_TYPE_QURRY_ORDER_STATE = 3004;

        /**
         * 查询订单状态2
         */
        public static final int API_TYPE_NOT_PAYMENT = 132;
        /**
         * 上传游戏角色信息
         */
        public static final int API_TYPE_SUBMIT_PLAYER_INFO = 1301;
        /**
         * Belongs to the small-number group, together with 122, 124, 125, 128 and 132.
         */
        public static final int API_TYPE_HOT_UPDATE = 129;
        /**
         * 系统异常日志上报
         */
        public static final int API_TYPE_SYSTEM_ERROR_LOG = 1208;

        /**
         * The error log has two codes, 1208 above and 208 below, so each request path must use the
         * code it was written for.
         */
        public static final int API_TYPE_BASE_IOS = 122;
        /**
         * 系统异常日志上报
         */
        public static final int API_TYPE_SYSTEM_ERROR_LOG2 = 208;
        /**
         * 获取渠道信息
         */
        public static final int API_TYPE_GET_CHANNEL = 1210;
        /**
         * 渠道更新信息
         */
        public static final int API_TYPE_CHANNEL_UPDATA = 1209;
    }


}
