/*
 * Holds the fixed request addresses for a backend: one base URL, one standalone init-file URL, and
 * relative endpoint paths. The paths are grouped by area: system, push, user account, activity,
 * orders and payment, verification codes, and share reporting. All members are public static final
 * strings, so they are compile-time constants with no state or call order.
 */
package com.fenteria.fenteria.http;

public class ApiConfig {
    /**
     * The base ends with a slash and the paths below have none at the start, so joining the two
     * gives a full address with exactly one separator.
     */
    public static final String API_URL = "https://api.game-backend.example/";// 正式地址
    /**
     * This is a complete address on a separate host that points at a JSON file, so it must not be
     * joined to the base URL.
     */
    public static final String CDN_INIT = "https://common-api.game-backend.example/sdk/mxj/init.json";

    public static final String SYS_INIT = "sys/init";

    public static final String SYS_GETVERSION = "sys/getVersion";

    public static final String PUSH_REPORTPUSHOBJECT = "message/push/reportPushObject";

    public static final String USER_PLATFORMLOGIN = "user/platformLogin"; //平台登录
    public static final String USER_FBLOGIN = "user/fbLogin"; //fb登录
    public static final String USER_GOOGLELOGIN = "user/googleLogin"; //Google登录
    public static final String USER_TOURISTLOGIN = "user/touristLogin"; // 游客登陆
    public static final String USER_CREATELOGIN = "user/createUser"; // 自动注册
    public static final String USER_REGISTER = "user/register"; // 普通注册
    public static final String USER_BINDING = "user/binding"; // 手机绑定
    public static final String USER_SETTING_INFO = "user/settingUserInfo"; // 设置用户信息

    public static final String USER_LOGIN_INIT = "user/loginInit"; // 登录成功后初始化接口
    public static final String USER_LOGINOUT = "user/loginOut"; // 退出登录
    public static final String USER_UPDATEROLENAME = "user/updateRoleName"; // 更新角色名
    public static final String USER_UPDATEPASSWORD = "user/updatePassword"; // 游客更改密码
    public static final String USER_GETUSERINFO = "user/getUserInfo"; // 拉取账号信息
    public static final String USER_GETSHARE = "user/getShare"; // 获取分享相关信息

    public static final String ACTIVITY_GETALLACTIVITYS = "activity/getAllActivitys";
    public static final String ACTIVITY_TOSHARE = "activity/toShare";
    public static final String ACTIVITY_TOINVITATION = "activity/toInvitation";

    /**
     * Most order paths carry a version segment, so a version change means editing each constant;
     * the payment-tracking path below has no such segment.
     */
    public static final String ORDER_PAYMENTTIPS = "order/v2/paymentTips"; // 充值提示语
    public static final String ORDER_GET_ORDERNO = "order/v2/getOrderNo"; // 获取订单信息
    public static final String DO_GOOGLE_PAY = "order/v2/doGooglePay"; // Google 支付校验
    public static final String ORDER_MYCARD_GET_ORDERNO = "order/mycard/v2/myCardOrderNo"; // 获取mycard订单信息
    public static final String ORDER_MYCARD_DO_PAY_DOT = "order/mycard/myCardPayDot"; // MyCard 埋点

    public static final String USER_GETVERIFYCODE = "user/getVerifyCode"; // 获取短信验证码
    public static final String USER_BINDINGCHECK = "user/bindingCheck"; // 校验是否已经绑定手机号

    public static final String USER_DOFBSHARE = "user/doFbShare"; // 分享成功上报

}
