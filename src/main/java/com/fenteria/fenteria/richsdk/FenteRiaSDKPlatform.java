/*
 * Singleton entry point a game uses for SDK start-up, login and logout, role reporting, sharing,
 * event tracking and in-app payment, with results sent back as integer codes through up to three
 * listeners. Many public methods add the stored "loginName" from SPUtils to the caller's map, post
 * it through PackOkHttpUtils and turn the answer into setCallBack, setOrderBack or setShareBack.
 * init is meant to run first: it stores a base URL under "http_url", then calls sys/init and
 * reports 1 or 2. doPay replays stored unfinished orders and branches to a Google Play or
 * card-payment flow; both save the order map as "rich_orderInfo", and every code 8 passes through
 * payFrequency, which counts same-day failures. State shared between calls lives in SPUtils keys
 * and in the mDialog field.
 */
package com.fenteria.fenteria.richsdk;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.fenteria.fenteria.MyApp;
import com.fenteria.fenteria.R;
import com.fenteria.fenteria.activity.BindAccountActivity;
import com.fenteria.fenteria.activity.FacebookIntegratedActivity;
import com.fenteria.fenteria.activity.LoginActivity;
import com.fenteria.fenteria.activity.PayResultActivity;
import com.fenteria.fenteria.billing.BillingGPUtils;
import com.fenteria.fenteria.entity.AllActivitysBean;
import com.fenteria.fenteria.entity.BindAccountBean;
import com.fenteria.fenteria.entity.GetAuthCodeBean;
import com.fenteria.fenteria.entity.GetCdnBean;
import com.fenteria.fenteria.entity.GetOrderNoBean;
import com.fenteria.fenteria.entity.GetShareBean;
import com.fenteria.fenteria.entity.GetVersionBean;
import com.fenteria.fenteria.entity.GooglePayBean;
import com.fenteria.fenteria.entity.HttpBaseBean;
import com.fenteria.fenteria.entity.LoginInitBean;
import com.fenteria.fenteria.entity.MyCardPayBean;
import com.fenteria.fenteria.entity.PaySpPutBean;
import com.fenteria.fenteria.entity.SysInitBean;
import com.fenteria.fenteria.http.PackOkHttpUtils;
import com.fenteria.fenteria.utils.FaceBookUtils;
import com.fenteria.fenteria.utils.GoogleUtils;
import com.fenteria.fenteria.utils.JsonUtils;
import com.fenteria.fenteria.utils.MD5Utils;
import com.fenteria.fenteria.utils.MLog;
import com.fenteria.fenteria.utils.MOtherUtils;
import com.fenteria.fenteria.utils.MStringUtils;
import com.fenteria.fenteria.utils.NewDialogUtils;
import com.fenteria.fenteria.utils.SPUtils;
import com.fenteria.fenteria.view.MDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public final class FenteRiaSDKPlatform {
    /**
     * volatile so the double-checked locking in getInstance never hands another thread a reference
     * to a half-built object.
     */
    private volatile static FenteRiaSDKPlatform instance;
    /**
     * Each listener type has one slot, set by its own setListener overload; setting it again
     * replaces the previous listener, and a null slot makes the matching callback silently do
     * nothing.
     */
    private FenteRiaSDKListener fenteRiaSDKListener;
    private FenteRiaSDKOrderListener fenteRiaOrderSDKListener;
    private FenteRiaSDKShareListener fenteRiaSDKShareListener;

    public static FenteRiaSDKPlatform getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both passed the first check from creating two instances.
        if (instance == null) {
            synchronized (FenteRiaSDKPlatform.class) {
                if (instance == null)
                    instance = new FenteRiaSDKPlatform();
            }
        }
        return instance;
    }

    /**
     * Holds only the most recent update dialog; dialogForUpdate replaces it on every call and
     * getVersion shows it.
     */
    private MDialog mDialog;


    /**
     * 初始化
     *
     * @param map
     */
    public void init(final Map<String, String> map) {
        // Replays any stored unfinished orders before start-up; any exception is swallowed so a
        // bad stored order can never stop initialisation.
        try {
            //校验未完成订单
            getUnfinishedOrder();
        } catch (Exception e) {

        }
        String initUrl = "https://init.game-sdk.example/sdk/mxj/init.json";
        if(!MStringUtils.isNullOrEmpty(initUrl)){
            PackOkHttpUtils.getHttp(MyApp.getAppContext(), GetCdnBean.class, initUrl, true, map, new PackOkHttpUtils.HttpCallBackListener<GetCdnBean>() {
                @Override
                public void onSuccess(GetCdnBean bean, String json) {
                    // Only a code of 0 with a non-empty data string replaces "http_url"; otherwise
                    // the default is written only when nothing is stored yet, so a URL fetched on
                    // an earlier run is kept.
                    if (bean.getCode() == 0 && !MStringUtils.isNullOrEmpty((bean.getData()))) {
                        SPUtils.putString("http_url", bean.getData());
                    } else {
                        if (MStringUtils.isNullOrEmpty(SPUtils.getString("http_url"))) {
                            SPUtils.putString("http_url", "https://api.game-sdk.example/");
                        }
                    }

                    // Reached on success, on failure and in the else branch below, so sys/init
                    // always runs and the listener always gets 1 or 2.
                    setSysInit(map);
                }

                @Override
                public void onError(String error) {
                    setSysInit(map);
                }
            });
        }else{
            SPUtils.putString("http_url", "");
            setSysInit(map);
        }

    }

    /**
     * 初始化
     *
     * @param map
     */
    private void setSysInit(final Map<String, String> map) {

        PackOkHttpUtils.postHttp(MyApp.getAppContext(), SysInitBean.class, "sys/init", true, map, new PackOkHttpUtils.HttpCallBackListener<SysInitBean>() {

            @Override
            public void onSuccess(SysInitBean bean, String json) {
                // Shadows the request map on purpose; the listener receives only the sandBoxMode
                // entry, not the caller's parameters.
                Map<String, String> map = new HashMap<>();

                map.put("sandBoxMode", "1");//是否是沙盒模式
                // A reply with a non-zero code is treated like a network error and reports 2,
                // without storing protocolUrl.
                if (bean.getCode() == 0) {
                    SPUtils.putString("protocolUrl", bean.getProtocolUrl());
                    setCallBack(1, map);
                } else {
                    setCallBack(2, map);
                }
            }

            @Override
            public void onError(String error) {
                Map<String, String> map = new HashMap<>();
                map.put("sandBoxMode", "1");//是否是沙盒模式
                setCallBack(2, map);
            }

        });
    }


    /**
     * 自定义事件打点
     *
     * @param map
     */
    public void setEvent(String map) {
        // Logs to Facebook with the current top activity, then to AppsFlyer with a null value map,
        // so the AppsFlyer event carries only "rich_name" set to the stored loginName.
        AppEventsLogger.newLogger(MyApp.getAppContext().getTopActivity()).logEvent(map);
        setAfEvent(map, null);
    }

    /**
     * FacebookSDK内购打点
     *
     * @param b
     */
    public void setFbEvent(MyCardPayBean b) {
        AppEventsLogger logger = AppEventsLogger.newLogger(MyApp.getAppContext().getTopActivity());
        // Purchases with no bean or an empty currency are skipped; the currency must be an ISO
        // 4217 code accepted by Currency.getInstance.
        if (b != null && !MStringUtils.isNullOrEmpty(b.getCurrency())) {
            logger.logPurchase(BigDecimal.valueOf(b.getAmount()), Currency.getInstance(b.getCurrency()));
            MLog.e("FB支付打点", JsonUtils.toJson(b));
        }

    }

    /**
     * 自定义事件打点
     *
     * @param eventName
     */
    public void setAfEvent(String eventName, Map<String, Object> valueMap) {
        // A null valueMap gets a default map holding only "rich_name"; a non-null map is passed on
        // as it is, with no loginName added.
        if (valueMap == null) {
            Map<String, Object> eventValue = new HashMap<>();
            eventValue.put("rich_name", SPUtils.getString("loginName"));
            AppsFlyerLib.getInstance().trackEvent(MyApp.getAppContext(), eventName, eventValue);
        } else {
            AppsFlyerLib.getInstance().trackEvent(MyApp.getAppContext(), eventName, valueMap);
        }

    }

    /**
     * 检查版本更新
     */
    public void getVersion(Activity activity) {
        Map<String, String> map = new HashMap<>();
        PackOkHttpUtils.postHttp(MyApp.getAppContext(), GetVersionBean.class, "sys/getVersion", true, map, new PackOkHttpUtils.HttpCallBackListener<GetVersionBean>() {
            @Override
            public void onSuccess(GetVersionBean bean, String json) {
                // A non-zero code reports nothing to the listener; code 0 with no data reports 34,
                // and with data builds and shows the update dialog.
                if (bean.getCode() == 0) {
                    if (bean.getData() == null) {
                        setCallBack(34, null);
                    } else {
                        dialogForUpdate(activity, bean.getData().getMust());
                        // dialogForUpdate has just replaced mDialog, so this shows the new dialog
                        // unless it is already on screen.
                        if (mDialog != null && !mDialog.isShowing()) mDialog.show();
                    }
                }
            }

            @Override
            public void onError(String error) {
                setCallBack(34, null);
            }
        });
    }

    /**
     * 下载更新dialog
     */
    private void dialogForUpdate(final Activity activity, int must) {

        String channelCode = "02";
        // channelCode is fixed at "02", so isGoogle is always true and the Google labels and the
        // rateNow action are the ones used.
        final boolean isGoogle = channelCode.equals("02");
        MLog.e("platformCode:" + channelCode + " isGoogle:" + isGoogle);
        String title = MyApp.getStr(isGoogle ? R.string.str_download_google : R.string.str_download_official_website);//官网下载google下载
        MDialog.Builder builder = new MDialog.Builder(activity, title, "");
        builder.setPositiveButton(MyApp.getStr(isGoogle ? R.string.str_update_immediately : R.string.str_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (isGoogle) {//为google
                    // Sends the user to the store page via GoogleUtils.rateNow; the dialog is not
                    // dismissed here.
                    GoogleUtils.rateNow(activity);
                } else {
                    setCallBack(33, null);
                }
            }
        });
        builder.setNegativeButton(MyApp.getStr(isGoogle ? R.string.str_talk_about_it_later : R.string.str_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                setCallBack(34, null);
            }
        });
        //2为强更
        if (must == 2) {//强更
            builder.setNegativeButtonVisible(false);
            builder.setCancelable(false);
        } else {
            builder.setNegativeButtonVisible(true);
            builder.setCancelable(false);
        }

        mDialog = builder.create();
    }


    /**
     * 登录账号缓存检测
     */
    public void loginInit() {

        Map<String, String> map = new HashMap<>();
        // The server decides from the stored loginName whether the cached session is still valid.
        map.put("loginName", SPUtils.getString("loginName"));

        PackOkHttpUtils.postHttp(MyApp.getAppContext(), LoginInitBean.class, "user/loginInit", true, map, new PackOkHttpUtils.HttpCallBackListener<LoginInitBean>() {

            @Override
            public void onSuccess(LoginInitBean bean, String json) {
                // A reply with a non-zero code neither reports nor opens the login screen; only a
                // network error falls back to LoginActivity.
                if (bean.getCode() == 0) {
                    if (bean.getData().isLgFlag()) {
                        Map<String, String> map = new HashMap<>();
                        map.put("token", SPUtils.getString("token"));
                        map.put("userId", SPUtils.getString("userId"));
                        map.put("loginName", SPUtils.getString("loginName"));
                        // The "platform" value the game receives is read from the "type"
                        // preference.
                        map.put("platform", SPUtils.getString("type"));
                        setCallBack(3, map);
                    } else {
                        MyApp.getAppContext().startMyAppAct(LoginActivity.class);
                    }
                }
            }

            @Override
            public void onError(String error) {
                MyApp.getAppContext().startMyAppAct(LoginActivity.class);
            }
        });
    }

    /**
     * 登录
     */
    public void doLogin() {
        // With no stored loginName the server check is skipped and the login screen opens at once.
        if (MStringUtils.isNullOrEmpty(SPUtils.getString("loginName"))) {
            MyApp.getAppContext().startMyAppAct(LoginActivity.class);
        } else {
            FenteRiaSDKPlatform.getInstance().loginInit();
        }
    }

    /**
     * 切换账号
     */
    public void changeAccount() {
        // Read before fbAndGpLoginOut and before the server call so the logout request still names
        // the current account.
        String loginName = SPUtils.getString("loginName");
        fbAndGpLoginOut();

        // Whatever the server replies, or if the request fails, local user info is cleared and the
        // login flow restarts, so switching accounts never stalls on the network.
        if (MStringUtils.isNullOrEmpty(loginName)) {
            SPUtils.clearUserInfo();
            doLogin();
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("loginName", loginName);
            PackOkHttpUtils.postHttp(MyApp.getAppContext(), HttpBaseBean.class, "user/loginOut", true, map, new PackOkHttpUtils.HttpCallBackListener<HttpBaseBean>() {

                @Override
                public void onSuccess(HttpBaseBean bean, String json) {
                    SPUtils.clearUserInfo();
                    doLogin();
                }

                @Override
                public void onError(String error) {
                    SPUtils.clearUserInfo();
                    doLogin();
                }
            });

        }


    }

    /**
     * 绑定账号(FB GP事件回调)
     */
    public void bindAccount() {
        Map<String, String> map = new HashMap<>();
        map.put("loginName", SPUtils.getString("loginName"));

        PackOkHttpUtils.postHttp(MyApp.getAppContext(), BindAccountBean.class, "user/bindingCheck", true, map, new PackOkHttpUtils.HttpCallBackListener<BindAccountBean>() {

            @Override
            public void onSuccess(BindAccountBean bean, String json) {
                // Facebook and Google sessions are signed out on every reply, whatever its code;
                // BindAccountActivity opens only when code is 0 and bgFlag is set.
                fbAndGpLoginOut();
                if(bean.getCode() == 0 && bean.getData().isBgFlag()){
                    MyApp.getAppContext().startMyAppAct(BindAccountActivity.class);
                }
            }

            @Override
            public void onError(String error) {
                // A network error reports 49 and leaves the Facebook and Google sessions
                // untouched.
                setCallBack(49, null);
            }
        });

    }


    /**
     * 角色信息上报
     *
     * @param map
     */
    public void setRoleInfo(Map<String, String> map) {
        // Adds loginName to the caller's own map, so the caller sees the extra entry after the
        // call.
        map.put("loginName", SPUtils.getString("loginName"));
        PackOkHttpUtils.postRepeat(MyApp.getAppContext(), 0, map, new PackOkHttpUtils.HttpCallBackListener<HttpBaseBean>() {
            @Override
            public void onSuccess(HttpBaseBean bean, String json) {
                // Success with a non-zero code reports nothing; only a network error reports 42.
                if (bean.getCode() == 0) {
                    setCallBack(41, null);
                }
            }

            @Override
            public void onError(String error) {
                setCallBack(42, null);
            }
        });

    }

    /**
     * 角色升级
     *
     * @param map
     */
    public void onRoleLevelUpgrade(Map<String, String> map) {
        map.put("loginName", SPUtils.getString("loginName"));
        // Only roleLevel is read here and no request is sent; a missing or empty level reports 40.
        String roleLevel = map.get("roleLevel");
        if (MStringUtils.isNullOrEmpty(roleLevel)) {
            setCallBack(40, null);
        } else {
            // Only these six levels fire a tracking event, named "level" plus the level, for
            // example "25" becomes "level25"; every non-empty level still reports 39.
            if (roleLevel.equals("10") || roleLevel.equals("11") || roleLevel.equals("15") || roleLevel.equals("25") || roleLevel.equals("26") || roleLevel.equals("30")) {
                setEvent("level" + roleLevel);
            }
            setCallBack(39, null);
        }

    }


    /**
     * 更新角色名
     *
     * @param map
     */
    public void onRoleNameUpdate(Map<String, String> map) {
        map.put("loginName", SPUtils.getString("loginName"));
        // Sent with the flag set to false, unlike the start-up and login calls that pass true.
        PackOkHttpUtils.postHttp(MyApp.getAppContext(), HttpBaseBean.class, "user/updateRoleName", false, map, new PackOkHttpUtils.HttpCallBackListener<HttpBaseBean>() {

            @Override
            public void onSuccess(HttpBaseBean bean, String json) {
                // A non-zero code reports nothing; a network error reports 38.
                if (bean.getCode() == 0) {
                    setCallBack(37, null);
                }
            }

            @Override
            public void onError(String error) {
                setCallBack(38, null);
            }
        });

    }

    /**
     * 获取用户信息
     *
     * @param map
     */
    public void getUserInfo(Map<String, String> map) {
        map.put("loginName", SPUtils.getString("loginName"));
        // The response is ignored on both paths, so the listener hears nothing from this call.
        PackOkHttpUtils.postHttp(MyApp.getAppContext(), HttpBaseBean.class, "user/getUserInfo", false, map, new PackOkHttpUtils.HttpCallBackListener<HttpBaseBean>() {

            @Override
            public void onSuccess(HttpBaseBean bean, String json) {
            }

            @Override
            public void onError(String error) {
            }
        });

    }

    /**
     * 获取分享文本信息
     *
     * @param activity
     * @param shareMap
     */
    public void doShare(final Activity activity, final Map<String, String> shareMap) {
        PackOkHttpUtils.postHttp(MyApp.getAppContext(), GetShareBean.class, "user/getShare", true, shareMap, new PackOkHttpUtils.HttpCallBackListener<GetShareBean>() {

            @Override
            public void onSuccess(GetShareBean bean, String json) {
                // Only code 0 moves on to the Facebook share with the server's content and link; a
                // non-zero code ends silently and a network error reports 36.
                if (bean.getCode() == 0) {
                    setShare(activity, bean.getData().getContent(), bean.getData().getLinkUrl(), shareMap);
                }
            }

            @Override
            public void onError(String error) {
                setCallBack(36, null);
            }
        });

    }

    /**
     * FaceBook分享
     *
     * @param shareMap
     */
    public void setShare(Activity activity, String content, String linkUrl, Map<String, String> shareMap) {
        // The caller's shareMap is passed through to FaceBookUtils unchanged.
        FaceBookUtils.getInstance().setShareFaceBook(activity, content, linkUrl, shareMap);
    }

    /**
     * 整合活动 FaceBook分享
     *
     * @param shareMap
     */
    public void setShareAct(Activity activity, String content, String linkUrl, Map<String, String> shareMap) {
        FaceBookUtils.getInstance().setShareActFaceBook(activity, content, linkUrl, shareMap);
    }

    /**
     * 回调GameSDK
     * 1  SDK初始化成功
     * 2  SDK初始化失败
     * 3  登录接口请求成功
     * 8  支付失败
     * 31 登出成功
     * 41  角色信息上传成功
     * 42  角色信息上传失败
     * 7   支付成功
     *
     * @param code
     * @param map
     */
    public void setCallBack(int code, Map<String, String> map) {
        // Every payment failure first updates the daily failure record, even when no listener is
        // set, so the count stays right without a listener.
        if (code == 8) {
            payFrequency();
        }
        if (fenteRiaSDKListener != null)
            fenteRiaSDKListener.onCallBack(code, map);
    }

    public void setListener(FenteRiaSDKListener listener) {
        this.fenteRiaSDKListener = listener;
    }

    /**
     * 支付回调
     *
     * @param code
     * @param map
     */
    public void setOrderBack(int code, Map<String, String> map) {
        // Used for order results such as 43 from doGPBilling; this goes to the order listener, not
        // the main one.
        if (fenteRiaOrderSDKListener != null)
            fenteRiaOrderSDKListener.onCallBack(code, map);
    }

    public void setListener(FenteRiaSDKOrderListener listener) {
        this.fenteRiaOrderSDKListener = listener;
    }

    /**
     * 分享回调
     *
     * @param code
     * @param map
     */
    public void setShareBack(int code, Map<String, String> map) {
        if (fenteRiaSDKShareListener != null)
            fenteRiaSDKShareListener.onCallBack(code, map);
    }

    public void setListener(FenteRiaSDKShareListener listener) {
        this.fenteRiaSDKShareListener = listener;
    }

    /**
     * 退出登录
     */
    public void loginOut() {
        // Read before signing out of Facebook and Google so the server request can still name the
        // account.
        String loginName = SPUtils.getString("loginName");
        fbAndGpLoginOut();


        // With no stored loginName no request is made; in all three paths user info is cleared
        // before 31 is reported.
        if (MStringUtils.isNullOrEmpty(loginName)) {
            SPUtils.clearUserInfo();
            setCallBack(31, null);
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("loginName", loginName);
            PackOkHttpUtils.postHttp(MyApp.getAppContext(), HttpBaseBean.class, "user/loginOut", false, map, new PackOkHttpUtils.HttpCallBackListener<HttpBaseBean>() {

                @Override
                public void onSuccess(HttpBaseBean bean, String json) {
                    SPUtils.clearUserInfo();
                    setCallBack(31, null);
                }

                @Override
                public void onError(String error) {
                    SPUtils.clearUserInfo();
                    setCallBack(31, null);
                }
            });
        }

    }

    /**
     * 校验未完成订单
     */
    private void getUnfinishedOrder() {

        // Each stored entry holds a JSON request map and an optional URL; entries with an empty
        // map string are skipped.
        ArrayList<PaySpPutBean> list = SPUtils.getPayMapList();
        if (list != null && list.size() != 0) {
            for (PaySpPutBean b : list) {
                if (!MStringUtils.isNullOrEmpty(b.getUpMapStr())) {
                    // If any entry's map fails to parse, the whole "payList" key is removed and
                    // the loop stops, so later entries are not sent in this pass.
                    if (JsonUtils.getMap(b.getUpMapStr()) == null) {
                        SPUtils.remove("payList");
                        return;
                    }
                    // Entries without a URL are sent through postPay in mode 1, the others through
                    // postMyCardPay to their own URL; the replies are ignored and entries are not
                    // removed here.
                    if (MStringUtils.isNullOrEmpty(b.getUrl())) {

                        PackOkHttpUtils.postPay(MyApp.getAppContext(), 1, JsonUtils.getMap(b.getUpMapStr()), new PackOkHttpUtils.HttpCallBackListener<HttpBaseBean>() {
                            @Override
                            public void onSuccess(HttpBaseBean bean, String json) throws JSONException {

                            }

                            @Override
                            public void onError(String error) {

                            }
                        });

                    } else {
                        PackOkHttpUtils.postMyCardPay(MyApp.getAppContext(), b.getUrl(), 1, JsonUtils.getMap(b.getUpMapStr()), new PackOkHttpUtils.HttpCallBackListener<HttpBaseBean>() {
                            @Override
                            public void onSuccess(HttpBaseBean bean, String json) throws JSONException {

                            }

                            @Override
                            public void onError(String error) {

                            }
                        });
                    }

                }
            }
        }
    }

    /**
     * 购买
     *
     * @param activity
     * @param map
     */
    public void doPay(Activity activity, Map<String, String> map) {
        // The map must hold "productId", because it is read below without a null check.
        map.put("loginName", SPUtils.getString("loginName"));
        try {
            //校验未完成订单
            getUnfinishedOrder();
        } catch (Exception e) {

        }

        // Resets the loading view before either payment flow starts.
        NewDialogUtils.setNewDialog();//重置loading试图
        String productId = map.get("productId");
        // A productId containing this package-style prefix goes to Google Play billing; anything
        // else goes to the card-payment flow.
        if (productId.contains("com.yuhui.adventure.gp")) {//谷歌支付
            doGPBilling(activity, map);
        } else {
            doMyCardAuthCode(activity, map);
        }

    }


    /**
     * GP下单
     *
     * @param activity
     * @param map
     */

    public void doGPBilling(Activity activity, Map<String, String> map) {

        // Billing is set up and the SKU set before the order request, so it is ready when the game
        // later hands the purchase to payGooglePay.
        BillingGPUtils.init(activity);
        BillingGPUtils.setSkuGas(map.get("productId"));//传出支付productID
        map.put("payChannelCode", "1");
        map.put("loginName", SPUtils.getString("loginName"));
        map.put("pathType", "1");//流程类型

        // The full order map is saved so payFrequency can later check its loginName and send it
        // with the payment prompt.
        SPUtils.putString("rich_orderInfo", JsonUtils.toJson(map));
        PackOkHttpUtils.postHttpGP(MyApp.getAppContext(), GetOrderNoBean.class, "order/v2/getOrderNo", false, map, new PackOkHttpUtils.HttpCallBackListener<GetOrderNoBean>() {
            @Override
            public void onSuccess(GetOrderNoBean b, String json) throws JSONException {
                if (b.getCode() == 0) {
                    Map<String, String> p = new HashMap<>();
                    p.put("orderId", b.getOrderNo());
                    // The signature sent to the game is the MD5 of the time followed by the
                    // server's orderSign, for example time "T" and sign "S" hash "TS".
                    p.put("orderSign", MD5Utils.getMD5Str(b.getTime() + b.getOrderSign()));
                    // Code 43 goes to the order listener; a reply with a non-zero code reports
                    // nothing, while a network error counts as a payment failure through code 8.
                    setOrderBack(43, p);

                }
            }

            @Override
            public void onError(String error) {
                setCallBack(8, null);

            }
        });

    }

    /**
     * GP支付回调
     *
     * @param map
     */
    public void payGooglePay(Map<String, String> map) {


        map.put("loginName", SPUtils.getString("loginName"));
        PackOkHttpUtils.postPay(MyApp.getAppContext(), 0, map, new PackOkHttpUtils.HttpCallBackListener<GooglePayBean>() {
            @Override
            public void onSuccess(GooglePayBean b, String json) throws JSONException {
                // Only code 0 with result 1 counts as paid and reports 7; any other code or result
                // reports 8, which also updates the failure count.
                if (b.getCode() == 0) {
                    if (b.getResult() == 1)
                        setCallBack(7, null);
                    else
                        setCallBack(8, null);
                } else {
                    setCallBack(8, null);
                }
                // Billing is torn down in every path; on a network error it happens before the
                // failure is reported.
                BillingGPUtils.destroy();
            }

            @Override
            public void onError(String error) {
                BillingGPUtils.destroy();
                setCallBack(8, null);
            }
        });
    }

    /**
     * Static, so it can be called without the singleton; it signs out of both Facebook and Google.
     */
    public static void fbAndGpLoginOut() {
        FaceBookUtils.getInstance().loginOut();
        GoogleUtils.getInstance().loginOut();
    }

    /**
     * 整合活动分享
     */
    public void doShareIntegrated(Map<String, String> maps) {
        maps.put("loginName", SPUtils.getString("loginName"));
        PackOkHttpUtils.postHttp(MyApp.getAppContext(), AllActivitysBean.class, "activity/getAllActivitys", true, maps, new PackOkHttpUtils.HttpCallBackListener<AllActivitysBean>() {

            @Override
            public void onSuccess(AllActivitysBean bean, String json) throws JSONException {
                // The activity screen opens only when the list is non-empty, and gets both the
                // full response and the request map as JSON; an empty list ends silently.
                if (bean.getData().size() > 0) {
                    MyApp.getAppContext().startMyAppActShare(FacebookIntegratedActivity.class, JsonUtils.toJson(bean), JsonUtils.toJson(maps));
                }
            }

            @Override
            public void onError(String error) {

                // Only a network error reports 30.
                setCallBack(30, null);
            }
        });
    }

    /**
     * 上报推送对象
     */
    public void setReportPushObject(Map<String, String> map) {
        map.put("loginName", SPUtils.getString("loginName"));
        // The result is ignored on both paths, so the game hears nothing from this call.
        PackOkHttpUtils.postHttp(MyApp.getAppContext(), HttpBaseBean.class, "message/push/reportPushObject", false, map, new PackOkHttpUtils.HttpCallBackListener<HttpBaseBean>() {
            @Override
            public void onSuccess(HttpBaseBean bean, String json) {

            }

            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * 获取mycard授权码
     *
     * @param activity
     * @param map
     */
    public void doMyCardAuthCode(final Activity activity, Map<String, String> map) {
        // Marks the order as a card payment, unlike the "1" used by doGPBilling; the map is saved
        // as "rich_orderInfo" for payFrequency as in the Google Play flow.
        map.put("payChannelCode", "3");
        map.put("loginName", SPUtils.getString("loginName"));
        map.put("pathType", "1");//流程类型
        SPUtils.putString("rich_orderInfo", JsonUtils.toJson(map));
        PackOkHttpUtils.postHttpMC(MyApp.getAppContext(), GetAuthCodeBean.class, "order/mycard/v2/myCardOrderNo", false, map, new PackOkHttpUtils.HttpCallBackListener<GetAuthCodeBean>() {
            @Override

            public void onSuccess(GetAuthCodeBean b, String json) throws JSONException {

                // A reply with a non-zero code reports nothing; a network error reports 8.
                if (b.getCode() == 0) {
                    String myCardUrl = null;
                    // host is fixed at "1", so the production MyCard URL is always used and
                    // myCardUrl is never null here.
                    String host = "1";
                    if (host.equals("0")) {
                        myCardUrl = "http://test.mycard520.com.tw/MyCardPay";
                    } else if (host.equals("1")) {
                        myCardUrl = "https://www.mycard520.com.tw/MyCardPay/";
                    }
                    // A null or finishing activity cannot start the payment screen, so the attempt
                    // is reported as failed with 8.
                    if (activity == null || activity.isFinishing()) {
                        setCallBack(8, null);
                    } else {
                        Intent intent = new Intent(activity, PayResultActivity.class);
                        // The payment page gets the auth code as a query parameter, and the
                        // merchant trade sequence goes along as "orderNo".
                        intent.putExtra("url", myCardUrl + "?authCode=" + b.getAuthCode());
                        intent.putExtra("orderNo", b.getFacTradeSeq());
                        // The calling activity receives the result in onActivityResult under
                        // request code 1909.
                        activity.startActivityForResult(intent, 1909);
                    }

                }
            }

            @Override
            public void onError(String error) {

                setCallBack(8, null);

            }
        });
    }

    /**
     * mycard支付打点
     *
     * @param maps
     */
    public void doMyCardPayDot(final Map<String, String> maps) {

        // Sent in mode 0 to a fixed relative path; any success reports 7.
        maps.put("loginName", SPUtils.getString("loginName"));
        PackOkHttpUtils.postMyCardPay(MyApp.getAppContext(), "order/mycard/myCardPayDot", 0, maps, new PackOkHttpUtils.HttpCallBackListener<MyCardPayBean>() {
            @Override
            public void onSuccess(MyCardPayBean b, String json) throws JSONException {
                // postMyCardPay hands on only code 0; any other answer, or a network error,
                // reaches onError and reports 8.
                setCallBack(7, null);
            }

            @Override
            public void onError(String error) {
                setCallBack(8, null);

            }
        });

    }

    /**
     * 支付提示
     */
    public void paymentTips(Map<String, String> maps, String currentDate) {
        // Adds a fixed template code so the server sends the payment-prompt message for this order
        // map.
        maps.put("loginName", SPUtils.getString("loginName"));
        maps.put("mTempCode", "pay_prompt_01");
        PackOkHttpUtils.postHttp(MyApp.getAppContext(), HttpBaseBean.class, "order/v2/paymentTips", false, maps, new PackOkHttpUtils.HttpCallBackListener<HttpBaseBean>() {
            @Override
            public void onSuccess(HttpBaseBean b, String json) throws JSONException {
                //修改状态
                SPUtils.putString("rich_payfrequency", currentDate + "|5|1");
            }

            @Override
            public void onError(String error) {

            }
        });

    }

    // 记录格式: 日期|当日失败次数|是否已提示
    public void payFrequency() {
        String payFrequency = SPUtils.getString("rich_payfrequency");
        String currentDate = MOtherUtils.getCurrentDate();
        // A missing record starts today's count at 1 with the prompt flag at 0.
        if (MStringUtils.isNullOrEmpty(payFrequency)) {
            SPUtils.putString("rich_payfrequency", currentDate + "|" + 1 + "|" + 0);
            MLog.e("FrequencyNull:" + SPUtils.getString("rich_payfrequency"));
        } else {
            String[] payFs = payFrequency.split("\\|");
            MLog.e("All:" + payFrequency);
            // A record with any empty field is reset to today, count 1, flag 0.
            if (MStringUtils.isNullOrEmpty(payFs[0]) || MStringUtils.isNullOrEmpty(payFs[1]) || MStringUtils.isNullOrEmpty(payFs[2])) {
                SPUtils.putString("rich_payfrequency", currentDate + "|" + 1 + "|" + 0);

            } else {
                // A record from an earlier day is reset to today with count 1, so failures only
                // add up within one day.
                if (payFs[0].equals(currentDate)) {

                    // Once flag is "1" the prompt has been sent today, and failures are only
                    // logged.
                    if (payFs[2].equals("0")) {
                        int failCount = Integer.valueOf(payFs[1]);
                        failCount++;
                        // For example, a record of today|4|0 gives failCount 5, so instead of
                        // writing 5 it asks paymentTips to send the prompt; a record of today|3|0
                        // is simply rewritten as today|4|0.
                        if (failCount >= 5) {
                            Map<String, String> map = JsonUtils.getMap(SPUtils.getString("rich_orderInfo"));
                            // The prompt is sent only when the saved order belongs to the account
                            // now logged in; otherwise the record stays at 4 and the next failure
                            // checks again.
                            if (map != null && map.get("loginName").equals(SPUtils.getString("loginName")))
                                paymentTips(map, currentDate);
                        } else {
                            SPUtils.putString("rich_payfrequency", currentDate + "|" + failCount + "|" + 0);
                            MLog.e("RequencyNum:" + SPUtils.getString("rich_payfrequency"));

                        }

                    } else {
                        MLog.e("RequencyAll3:" + 1);

                    }

                } else {
                    SPUtils.putString("rich_payfrequency", currentDate + "|" + 1 + "|" + 0);

                }
            }

        }
    }
}
