/*
 * Wraps OkHttpUtils GET and POST calls so that every request carries the same common parameters,
 * resolves its address, shows and dismisses the shared loading dialog, and parses the JSON reply
 * into an HttpBaseBean subtype. The listener's onSuccess is called only when the parsed code is 0;
 * every other outcome calls onError with an empty string and is reported to Bugly through
 * setCrashReport or setCrashReportPay. The pay methods (postPay, postMyCardPay) and postRepeat use
 * a type argument as an attempt counter. On a network error they re-send themselves on a Timer, up
 * to attempt 3. The pay methods also keep a pending-order record in SPUtils until any reply
 * arrives. Every method passes its parameter map through getParamsMap, which writes into the
 * caller's own map.
 */
package com.fenteria.fenteria.http;

import android.content.Context;

import com.fenteria.fenteria.MyApp;
import com.fenteria.fenteria.R;
import com.fenteria.fenteria.entity.GooglePayBean;
import com.fenteria.fenteria.entity.HttpBaseBean;
import com.fenteria.fenteria.entity.MyCardPayBean;
import com.fenteria.fenteria.entity.PaySpPutBean;
import com.fenteria.fenteria.richsdk.FenteRiaSDKPlatform;
import com.fenteria.fenteria.utils.JsonUtils;
import com.fenteria.fenteria.utils.MLog;
import com.fenteria.fenteria.utils.MStringUtils;
import com.fenteria.fenteria.utils.MyToast;
import com.fenteria.fenteria.utils.NewDialogUtils;
import com.fenteria.fenteria.utils.SPUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONException;

/**
 * Only static helpers with no fields; the only shared state lives in SPUtils (base URL, token,
 * pending payments) and in NewDialogUtils (the loading dialog).
 */
public class PackOkHttpUtils {
    /**
     * Unlike the POST helpers, the url is used exactly as given, with no base address prepended.
     * The dialog is shown only when isDialog is true, but it is dismissed in both callbacks either
     * way.
     */
    public static <T extends HttpBaseBean> void getHttp(Context context, final Class<T> clas, String url/*API*/, final boolean isDialog, final Map<String, String> map,
                                                        final HttpCallBackListener listener) {
        if (isDialog) {
            NewDialogUtils.setNewDialog();
        }
        MLog.e("--urlEnd--" + url);
        // getParamsMap adds the common fields to the same map object and returns it, so the
        // caller's map is changed. paramsHttp is null only when map was null, because the put then
        // throws and the exception is swallowed.
        final Map<String, String> paramsHttp = getParamsMap(map);
        // The Connection: close header asks the server to drop the connection after this response,
        // so each request opens a fresh connection.
        OkHttpUtils.get().url(url).addHeader("Connection", "close").params(paramsHttp).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Transport failures always reach the listener with an empty string, so callers
                // cannot tell a network error from a server error code.
                listener.onError("");
                NewDialogUtils.dismissNewDialog();
                MLog.e(getClass().getSimpleName(), "--onError--" + e.getMessage());
                // The null check matters because setCrashReport copies the map with the HashMap
                // constructor, which would throw on null.
                if (paramsHttp != null)
                    setCrashReport(context, "--onError--", paramsHttp, e.getMessage());
                // Requests made without a dialog fail without any toast; only dialog requests show
                // the no-network message.
                if (isDialog)
                    MyToast.showMessage(MyApp.getStr(R.string.str_no_network_down_toast));
            }

            @Override
            public void onResponse(String response, int id) {
                NewDialogUtils.dismissNewDialog();
                MLog.e(getClass().getSimpleName(), "--onResponse--" + response);
                try {
                    // Any parse failure, and a null bean from an empty body (getCode would then
                    // throw), ends up in the catch block below and is reported as onError.
                    T t = JsonUtils.fromJson(response, clas);
                    // Code 0 is the only success value. onSuccess receives the parsed bean and the
                    // raw response text. An exception thrown from inside onSuccess is also caught
                    // below, so the listener then receives onError after onSuccess.
                    if (t.getCode() == 0) {
                        listener.onSuccess(t, response);
                    } else {
                        // The server's msg is toasted only for dialog requests and never for code
                        // 100004. An empty or missing msg produces an empty toast string.
                        if (isDialog && t.getCode() != 100004) {
                            MyToast.showMessage((t != null && !MStringUtils.isNullOrEmpty(t.getMsg())) ? t.getMsg() : "");
                        }
                        if (paramsHttp != null)
                            setCrashReport(context, "--onResponse--", paramsHttp, response);
                        listener.onError("");
                    }
                } catch (Exception e) {
                    if (paramsHttp != null)
                        setCrashReport(context, "--onError--", paramsHttp, e.getMessage());
                    listener.onError("");
                    MLog.e(getClass().getSimpleName(), "--Exception--" + e.getMessage());
                }
            }
        });
    }


    /**
     * Same flow as getHttp, except that url is a relative path appended to the base address
     * described below.
     */
    public static <T extends HttpBaseBean> void postHttp(Context context, final Class<T> clas, String url/*API*/, final boolean isDialog, final Map<String, String> map,
                                                         final HttpCallBackListener listener) {
        if (isDialog) {
            NewDialogUtils.setNewDialog();
        }
        final Map<String, String> paramsHttp = getParamsMap(map);
        // The base comes from the "http_url" preference when it is non-empty, otherwise from the
        // fixed host. Plain concatenation is used, so for a path such as "user/login" the stored
        // base must end with its own slash.
        if (MStringUtils.isNullOrEmpty(SPUtils.getString("http_url"))) {
            url = "https://api.sample-host.example/" + url;
        } else {
            url = SPUtils.getString("http_url") + url;
        }
        MLog.e("--urlEnd--" + url);
        OkHttpUtils.post().url(url).params(paramsHttp).addHeader("Connection", "close").build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                listener.onError("");
                NewDialogUtils.dismissNewDialog();
                MLog.e(getClass().getSimpleName(), "--onError--" + e.getMessage());
                if (paramsHttp != null)
                    setCrashReport(context, "--onError--", paramsHttp, e.getMessage());
                if (isDialog)
                    MyToast.showMessage(MyApp.getStr(R.string.str_no_network_down_toast));
            }

            @Override
            public void onResponse(String response, int id) {
                NewDialogUtils.dismissNewDialog();
                MLog.e(getClass().getSimpleName(), "--onResponse--" + response);
                try {
                    T t = JsonUtils.fromJson(response, clas);
                    if (t.getCode() == 0) {
                        listener.onSuccess(t, response);
                    } else {
                        if (isDialog && t.getCode() != 100004) {
                            MyToast.showMessage((t != null && !MStringUtils.isNullOrEmpty(t.getMsg())) ? t.getMsg() : "");
                        }
                        if (paramsHttp != null)
                            setCrashReport(context, "--onResponse--", paramsHttp, response);
                        listener.onError("");
                    }
                } catch (Exception e) {
                    if (paramsHttp != null)
                        setCrashReport(context, "--onError--", paramsHttp, e.getMessage());
                    listener.onError("");
                    MLog.e(getClass().getSimpleName(), "--Exception--" + e.getMessage());
                }
            }
        });
    }

    /**
     * Overwrites any caller entries with the same keys: fixed values for versionNo, deviceType,
     * lang, appId and platformCode "02", plus the token, phone model and system version read from
     * SPUtils. The MyCard methods replace platformCode with "03" afterwards. Any exception is
     * swallowed and the input map is returned unchanged.
     */
    public static Map<String, String> getParamsMap(Map<String, String> paramsMap) {
        try {
            paramsMap.put("versionNo", "1.0.4");//版本号
            paramsMap.put("token", SPUtils.getToken());
            paramsMap.put("deviceType", "0");// 设备类型
            paramsMap.put("lang", "zh_TW");
            paramsMap.put("appId", "20191120");
            paramsMap.put("phoneModel", SPUtils.getString("phoneModel"));// 手机型号
            paramsMap.put("mobileSysVersion", SPUtils.getString("mobileSysVersion"));// 手机版本
            paramsMap.put("platformCode", "02");
            MLog.e("--onMap--" + paramsMap.toString());
            return paramsMap;
        } catch (Exception e) {
        }
        return paramsMap;
    }

    /**
     * No dialog is opened here; isDialog only controls the toasts. On code 0 the dialog is left
     * open, and it is dismissed only on a transport error, a non-zero code or an exception, so a
     * dialog opened by the caller stays up until the caller closes it.
     */
    public static <T extends HttpBaseBean> void postHttpGP(Context context, final Class<T> clas, String url/*API*/, final boolean isDialog, final Map<String, String> map,
                                                           final HttpCallBackListener listener) {

        final Map<String, String> paramsHttp = getParamsMap(map);
        if (MStringUtils.isNullOrEmpty(SPUtils.getString("http_url"))) {
            url = "https://api.sample-host.example/" + url;
        } else {
            url = SPUtils.getString("http_url") + url;
        }
        MLog.e("--urlEnd--" + url);
        OkHttpUtils.post().url(url).params(paramsHttp).addHeader("Connection", "close").build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                listener.onError("");
                NewDialogUtils.dismissNewDialog();
                MLog.e(getClass().getSimpleName(), "--onError--" + e.getMessage());
                if (paramsHttp != null)
                    setCrashReport(context, "--onError--", paramsHttp, e.getMessage());
                if (isDialog)
                    MyToast.showMessage(MyApp.getStr(R.string.str_no_network_down_toast));
            }

            @Override
            public void onResponse(String response, int id) {
                MLog.e(getClass().getSimpleName(), "--onResponse--" + response);
                try {
                    T t = JsonUtils.fromJson(response, clas);
                    if (t.getCode() == 0) {
                        listener.onSuccess(t, response);
                    } else {
                        NewDialogUtils.dismissNewDialog();
                        if (isDialog && t.getCode() != 100004) {
                            MyToast.showMessage((t != null && !MStringUtils.isNullOrEmpty(t.getMsg())) ? t.getMsg() : "");
                        }
                        if (paramsHttp != null)
                            setCrashReport(context, "--onResponse--", paramsHttp, response);
                        listener.onError("");
                    }
                } catch (Exception e) {
                    NewDialogUtils.dismissNewDialog();
                    if (paramsHttp != null)
                        setCrashReport(context, "--onError--", paramsHttp, e.getMessage());
                    listener.onError("");
                    MLog.e(getClass().getSimpleName(), "--Exception--" + e.getMessage());
                }
            }
        });
    }

    /**
     * Sends a Google Pay order to order/v2/doGooglePay. type is the attempt number: 0 is the first
     * attempt, which shows the dialog and reports to the listener; 1 to 3 are timed retries.
     * Example: three network failures in a row give calls with type 0, 1, 2 and 3, ten seconds
     * apart, and a failure at type 3 schedules a task that does nothing.
     */
    public static <T extends HttpBaseBean> void postPay(Context context, final int type, Map<String, String> map, final HttpCallBackListener listener) {
        if (type == 0) {
            NewDialogUtils.setNewDialog();
        }
        // Read before getParamsMap so it can key the pending-payment record added on failure and
        // removed on any reply.
        final String orderNoGoogle = map.get("orderNoGoogle");
        MLog.e("--orderNoGoogle--" + orderNoGoogle);
        final Map<String, String> paramsHttp = getParamsMap(map);

        String url = "";
        if (MStringUtils.isNullOrEmpty(SPUtils.getString("http_url"))) {
            url = "https://api.sample-host.example/" + "order/v2/doGooglePay";
        } else {
            url = SPUtils.getString("http_url") + "order/v2/doGooglePay";
        }
        MLog.e("--urlEnd--" + url);
        OkHttpUtils.post().url(url).params(paramsHttp).addHeader("Connection", "close").build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        NewDialogUtils.dismissNewDialog();
                        MLog.e("--onError--" + e.getMessage());
                        // Without params, the failure branch saves nothing and schedules no retry.
                        // Otherwise the order is stored under orderNoGoogle, with the parameters
                        // as JSON, so the record survives even if every retry fails.
                        if (paramsHttp != null) {
                            setCrashReportPay(context, "--onPay--", paramsHttp, e.getMessage());
                            SPUtils.addPayMap(new PaySpPutBean(orderNoGoogle, JsonUtils.toJson(paramsHttp)));
                            // Runs on the Timer's own background thread. Only the type 0 step
                            // toasts and calls onError, so the listener hears about a failed first
                            // attempt exactly once. Later steps re-send silently, and paramsHttp
                            // passes through getParamsMap again, picking up the current token.
                            TimerTask timerTask = new TimerTask() {
                                @Override
                                public void run() {
                                    if (type == 0) {
                                        MyToast.showMessage(MyApp.getStr(R.string.str_no_network_down_toast));
                                        listener.onError("");
                                        postPay(MyApp.getAppContext(), 1, paramsHttp, listener);
                                    } else if (type == 1) {
                                        postPay(MyApp.getAppContext(), 2, paramsHttp, listener);
                                    } else if (type == 2) {
                                        postPay(MyApp.getAppContext(), 3, paramsHttp, listener);
                                    }
                                }
                            };
                            // Each failure creates its own Timer, and each retry waits ten seconds
                            // from that failure.
                            new Timer().schedule(timerTask, 10000L);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        NewDialogUtils.dismissNewDialog();
                        MLog.e("--onResponse--" + response);
                        try {
                            // The record is cleared as soon as any reply arrives, even an error
                            // code or an unparsable body, because receiving a reply shows the
                            // request reached the server.
                            SPUtils.removePayMap(orderNoGoogle);
                            GooglePayBean googlePayBean = JsonUtils.fromJson(response, GooglePayBean.class);
                            // Replies to retries (type 1 to 3) only clear the record and are not
                            // passed to the listener, which already received onError after the
                            // first failure.
                            if (type == 0) {
                                if (googlePayBean.getCode() == 0) {
                                    listener.onSuccess(googlePayBean, response);
                                    // For result 1, an af_purchase event is sent with the amount
                                    // as a string, the currency, quantity 1, the product id, the
                                    // orderNo from the parameters as receipt, and the stored login
                                    // name.
                                    if (googlePayBean.getResult() == 1) {
                                        Map<String, Object> eventValue = new HashMap<String, Object>();
                                        eventValue.put("af_revenue", String.valueOf(googlePayBean.getAmount()));
                                        eventValue.put("af_currency", googlePayBean.getCurrency());
                                        eventValue.put("af_quantity", 1);
                                        eventValue.put("af_content_id", googlePayBean.getProductId());
                                        eventValue.put("af_receipt_id", paramsHttp.get("orderNo"));
                                        eventValue.put("rich_name", SPUtils.getString("loginName"));
                                        FenteRiaSDKPlatform.getInstance().setAfEvent("af_purchase", eventValue);
                                    }
                                    // At most one extra event is sent: the month-card suffix wins
                                    // over the dot name, and each is sent only when its name is
                                    // non-empty.
                                    if (googlePayBean.getIsMonthCard() == 1) {
                                        MLog.e("getIsMonthCard");
                                        if (!MStringUtils.isNullOrEmpty(googlePayBean.getMonthSuffix())) {
                                            MLog.e(googlePayBean.getMonthSuffix());
                                            FenteRiaSDKPlatform.getInstance().setAfEvent(googlePayBean.getMonthSuffix(), null);
                                        }
                                    } else if (googlePayBean.getIsDot() == 1) {
                                        if (!MStringUtils.isNullOrEmpty(googlePayBean.getDotName())) {
                                            MLog.e(googlePayBean.getDotName());
                                            FenteRiaSDKPlatform.getInstance().setAfEvent(googlePayBean.getDotName(), null);
                                        }
                                    }
                                } else {
                                    // Error codes other than 100004 toast the server message; the
                                    // listener then gets onError and only the order numbers and
                                    // login name are reported.
                                    if (type == 0 && googlePayBean.getCode() != 100004) {
                                        MyToast.showMessage((googlePayBean != null && !MStringUtils.isNullOrEmpty(googlePayBean.getMsg())) ? googlePayBean.getMsg() : "");
                                    }
                                    listener.onError("");
                                    if (paramsHttp != null) {
                                        setCrashReportPay(context, "--onPay--", paramsHttp, response);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // As with replies, a parse failure is passed to the listener only on
                            // the first attempt, but it is reported for every attempt.
                            if (type == 0) {
                                listener.onError("");
                            }
                            if (paramsHttp != null) {
                                setCrashReportPay(context, "--onPay--", paramsHttp, e.getMessage());
                            }
                            MLog.e(getClass().getSimpleName(), "--Exception--" + e.getMessage());
                        }
                    }
                });
    }

    /**
     * Posts to user/settingUserInfo and retries on transport failure every twenty seconds, up to
     * type 3, with the same counter scheme as postPay but without storing anything in SPUtils. No
     * dialog is opened, although one may be dismissed. Every attempt, including retries, passes
     * its reply to the listener, so onError from the first failure can be followed by onSuccess
     * from a retry.
     */
    public static <T extends HttpBaseBean> void postRepeat(Context context, final int type, Map<String, String> map, final HttpCallBackListener listener) {
        //重复请求
        final Map<String, String> paramsHttp = getParamsMap(map);
        String url = "";
        if (MStringUtils.isNullOrEmpty(SPUtils.getString("http_url"))) {
            url = "https://api.sample-host.example/" + "user/settingUserInfo";
        } else {
            url = SPUtils.getString("http_url") + "user/settingUserInfo";
        }
        MLog.e("--urlEnd--" + url);
        OkHttpUtils.post().url(url).addHeader("Connection", "close").params(paramsHttp).build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        NewDialogUtils.dismissNewDialog();
                        MLog.e("--onError--" + e.getMessage());
                        if (paramsHttp != null) {
                            setCrashReport(context, "--onError--", paramsHttp, e.getMessage());

                            TimerTask timerTask = new TimerTask() {
                                @Override
                                public void run() {
                                    if (type == 0) {
                                        listener.onError("");
                                        postRepeat(MyApp.getAppContext(), 1, paramsHttp, listener);
                                    } else if (type == 1) {
                                        postRepeat(MyApp.getAppContext(), 2, paramsHttp, listener);
                                    } else if (type == 2) {
                                        postRepeat(MyApp.getAppContext(), 3, paramsHttp, listener);
                                    }
                                }
                            };
                            // Twenty seconds between attempts here, compared with ten in the pay
                            // methods.
                            new Timer().schedule(timerTask, 20000L);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        NewDialogUtils.dismissNewDialog();
                        MLog.e("--onResponse--" + response);
                        try {
                            HttpBaseBean t = JsonUtils.fromJson(response, HttpBaseBean.class);
                            if (t.getCode() == 0) {
                                listener.onSuccess(t, response);
                            } else {
                                // Unlike the isDialog variants, non-zero codes other than 100004
                                // always toast, whatever the attempt number.
                                if (t.getCode() != 100004) {
                                    MyToast.showMessage((t != null && !MStringUtils.isNullOrEmpty(t.getMsg())) ? t.getMsg() : "");
                                }
                                if (paramsHttp != null)
                                    setCrashReport(context, "--onResponse--", paramsHttp, response);
                                listener.onError("");
                            }
                        } catch (Exception e) {
                            if (paramsHttp != null)
                                setCrashReport(context, "--onError--", paramsHttp, e.getMessage());
                            listener.onError("");
                            MLog.e(getClass().getSimpleName(), "--Exception--" + e.getMessage());
                        }
                    }
                });
    }

    /**
     * paySuffix is the endpoint path, and it is also saved with the pending record so a later
     * resend knows where to post. orderNo keys that record. Retries work as in postPay, ten
     * seconds apart up to type 3, but replies from every attempt reach the listener.
     */
    public static <T extends HttpBaseBean> void postMyCardPay(Context context, final String paySuffix, final int type, Map<String, String> map, final HttpCallBackListener listener) {
        if (type == 0) {
            NewDialogUtils.setNewDialog();
        }
        final String orderNo = map.get("orderNo");
        final Map<String, String> paramsHttp = getParamsMap(map);
        // Sent as an empty value so that requests on this path carry no Google order number.
        paramsHttp.put("orderNoGoogle", "");
        String url = "";
        if (MStringUtils.isNullOrEmpty(SPUtils.getString("http_url"))) {
            url = "https://api.sample-host.example/" + paySuffix;
        } else {
            url = SPUtils.getString("http_url") + paySuffix;
        }
        MLog.e("--urlEnd--" + url);
        // Must follow getParamsMap, which resets platformCode to "02" on every call, retries
        // included. Putting it earlier would send "02".
        paramsHttp.put("platformCode", "03");
        OkHttpUtils.post().url(url).addHeader("Connection", "close").params(paramsHttp).build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        NewDialogUtils.dismissNewDialog();
                        MLog.e("--onError--" + e.getMessage());
                        if (paramsHttp != null) {
                            // Uses setCrashReport, so everything except the token is reported,
                            // unlike the order-only report in postPay.
                            setCrashReport(context, "--onPay--", paramsHttp, e.getMessage());
                            // The record is keyed by orderNo and also stores paySuffix, and it is
                            // removed by orderNo when any reply arrives.
                            SPUtils.addPayMap(new PaySpPutBean(paySuffix, orderNo, JsonUtils.toJson(paramsHttp)));
                            TimerTask timerTask = new TimerTask() {
                                @Override
                                public void run() {
                                    if (type == 0) {
                                        MyToast.showMessage(MyApp.getStr(R.string.str_no_network_down_toast));
                                        listener.onError("");
                                        postMyCardPay(MyApp.getAppContext(), paySuffix, 1, paramsHttp, listener);
                                    } else if (type == 1) {
                                        postMyCardPay(MyApp.getAppContext(), paySuffix, 2, paramsHttp, listener);
                                    } else if (type == 2) {
                                        postMyCardPay(MyApp.getAppContext(), paySuffix, 3, paramsHttp, listener);
                                    }
                                }
                            };
                            new Timer().schedule(timerTask, 10000L);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        NewDialogUtils.dismissNewDialog();
                        MLog.e("--onResponse--" + response);
                        try {
                            // Cleared before parsing, so an unparsable reply still removes the
                            // pending record.
                            SPUtils.removePayMap(orderNo);
                            MyCardPayBean myCardPayBean = JsonUtils.fromJson(response, MyCardPayBean.class);
                            if (myCardPayBean.getCode() == 0) {
                                listener.onSuccess(myCardPayBean, response);
                                // The amount is stored exactly as getAmount returns it, unlike
                                // postPay, which converts it to a string. The receipt id is the
                                // orderNo captured before the request. A Facebook-style event also
                                // receives the whole bean.
                                if (myCardPayBean.getResult() == 1) {
                                    Map<String, Object> eventValue = new HashMap<String, Object>();
                                    eventValue.put("af_revenue", myCardPayBean.getAmount());
                                    eventValue.put("af_currency", myCardPayBean.getCurrency());
                                    eventValue.put("af_quantity", 1);
                                    eventValue.put("af_content_id", myCardPayBean.getProductId());
                                    eventValue.put("af_receipt_id", orderNo);
                                    eventValue.put("rich_name", SPUtils.getString("loginName"));
                                    MLog.e("AF:" + paramsHttp.toString());
                                    FenteRiaSDKPlatform.getInstance().setAfEvent("af_purchase", eventValue);
                                    FenteRiaSDKPlatform.getInstance().setFbEvent(myCardPayBean);
                                }
                                if (myCardPayBean.getIsMonthCard() == 1) {
                                    MLog.e("getIsMonthCard");
                                    if (!MStringUtils.isNullOrEmpty(myCardPayBean.getMonthSuffix())) {
                                        MLog.e(myCardPayBean.getMonthSuffix());
                                        FenteRiaSDKPlatform.getInstance().setAfEvent(myCardPayBean.getMonthSuffix(), null);
                                    }
                                } else if (myCardPayBean.getIsDot() == 1) {
                                    if (!MStringUtils.isNullOrEmpty(myCardPayBean.getDotName())) {
                                        MLog.e(myCardPayBean.getDotName());
                                        FenteRiaSDKPlatform.getInstance().setAfEvent(myCardPayBean.getDotName(), null);
                                    }
                                }
                            } else {
                                // The listener gets onError on every attempt with a non-zero code,
                                // and the full parameters minus the token are reported.
                                if (myCardPayBean.getCode() != 100004) {
                                    MyToast.showMessage((myCardPayBean != null && !MStringUtils.isNullOrEmpty(myCardPayBean.getMsg())) ? myCardPayBean.getMsg() : "");
                                }
                                listener.onError("");
                                setCrashReport(context, "--onPay--", paramsHttp, response);
                            }
                        } catch (Exception e) {
                            listener.onError("");
                            setCrashReport(context, "--onPay--", paramsHttp, e.getMessage());
                            MLog.e(getClass().getSimpleName(), "--Exception--" + e.getMessage());
                        }
                    }
                });
    }

    /**
     * Same as postHttp, except platformCode is forced to "03" after getParamsMap has set the
     * common fields.
     */
    public static <T extends HttpBaseBean> void postHttpMC(Context context, final Class<T> clas, String url/*API*/, final boolean isDialog, final Map<String, String> map,
                                                           final HttpCallBackListener listener) {
        if (isDialog) {
            NewDialogUtils.setNewDialog();
        }
        final Map<String, String> paramsHttp = getParamsMap(map);

        if (MStringUtils.isNullOrEmpty(SPUtils.getString("http_url"))) {
            url = "https://api.sample-host.example/" + url;
        } else {
            url = SPUtils.getString("http_url") + url;
        }
        MLog.e("--urlEnd--" + url);
        paramsHttp.put("platformCode", "03");
        OkHttpUtils.post().url(url).addHeader("Connection", "close").params(paramsHttp).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                listener.onError("");
                NewDialogUtils.dismissNewDialog();
                MLog.e(getClass().getSimpleName(), "--onError--" + e.getMessage());
                if (paramsHttp != null)
                    setCrashReport(context, "--onError--", paramsHttp, e.getMessage());
                if (isDialog)
                    MyToast.showMessage(MyApp.getStr(R.string.str_no_network_down_toast));
            }

            @Override
            public void onResponse(String response, int id) {
                NewDialogUtils.dismissNewDialog();
                MLog.e(getClass().getSimpleName(), "--onResponse--" + response);
                try {
                    T t = JsonUtils.fromJson(response, clas);
                    if (t.getCode() == 0) {
                        listener.onSuccess(t, response);
                    } else {
                        if (isDialog && t.getCode() != 100004) {
                            MyToast.showMessage((t != null && !MStringUtils.isNullOrEmpty(t.getMsg())) ? t.getMsg() : "");
                        }
                        if (paramsHttp != null)
                            setCrashReport(context, "--onResponse--", paramsHttp, response);
                        listener.onError("");
                    }
                } catch (Exception e) {
                    if (paramsHttp != null)
                        setCrashReport(context, "--onError--", paramsHttp, e.getMessage());
                    listener.onError("");
                    MLog.e(getClass().getSimpleName(), "--Exception--" + e.getMessage());
                }
            }
        });
    }

    /**
     * Callers in this file pass the raw type, so onSuccess receives whichever bean was parsed. A
     * JSONException thrown from onSuccess is caught inside onResponse, which then calls onError as
     * well.
     */
    public interface HttpCallBackListener<T> {
        void onSuccess(T data, String response) throws JSONException;

        void onError(String error);
    }

    /**
     * Works on a copy, so removing the token does not touch the live map that pending retries keep
     * re-sending. The remaining parameters are attached as user data under the label, and a
     * Throwable made from the label and msg is posted as a caught exception. Callers must not pass
     * a null map, because the copy constructor would throw.
     */
    private static void setCrashReport(final Context context, final String whichOnFail, Map<String, String> paramsHttp, String msg) {
        Map<String, String> map = new HashMap<String, String>(paramsHttp);
        map.remove("token");
        CrashReport.putUserData(context, whichOnFail, map.toString());
        CrashReport.postCatchedException(new Throwable(whichOnFail + msg));
    }

    /**
     * Reports only orderNo, orderNoGoogle and the stored login name, never the other request
     * parameters. A null map makes the whole call do nothing.
     */
    private static void setCrashReportPay(final Context context, final String whichOnFail, Map<String, String> paramsHttp, String msg) {
        if (paramsHttp != null) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("orderNo", paramsHttp.get("orderNo"));
            map.put("orderNoGoogle", paramsHttp.get("orderNoGoogle"));
            map.put("loginName", SPUtils.getString("loginName"));
            CrashReport.putUserData(context, whichOnFail, map.toString());
            CrashReport.postCatchedException(new Throwable(whichOnFail + msg));
        }

    }
}
