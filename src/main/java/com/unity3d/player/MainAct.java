/*
 * Bridges a Unity game to an Android login, payment and sharing SDK, to Firebase push messaging
 * and to device services such as notch detection, the clipboard and the photo gallery. onCreate
 * sets up an immersive full-screen window, registers one SDK listener and then starts SDK
 * initialisation, so every later SDK result arrives in that listener. The listener turns result
 * codes into Unity messages sent to one receiver object, caches the login string and fetches the
 * push token. The public methods are called from Unity and mostly wrap SDK calls in runOnUiThread.
 * Role and server details stored by LogAccount are reused by Pay, BTShare and Share.
 */
package com.unity3d.player;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.fenteria.fenteria.richsdk.FenteRiaSDKListener;
import com.fenteria.fenteria.richsdk.FenteRiaSDKPlatform;
import com.fenteria.fenteria.richsdk.SPluginWrapper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MainAct extends MyUnityPlayerActivity {

    private final boolean isDebug = true;
    /**
     * Shared clipboard manager, fetched lazily by the two clipboard methods and reused after that.
     */
    public static ClipboardManager clipboard;		//拷贝板

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Log.i("VincentSDK", "OnCreate step 1");
        super.onCreate(savedInstanceState);
        Log.i("VincentSDK", "OnCreate step 2");
        // Stores this activity in the static m_act, which most later methods use for window,
        // resolver and SDK calls, so onCreate must run before any of them.
        m_act = this;
        // These flags are immediately replaced by HideNavigation below: runOnUiThread runs its
        // Runnable at once on the UI thread, and setSystemUiVisibility replaces the whole flag
        // set, so the flags set there are the ones in force.
        m_act.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        HideNavigation();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Log.e("VincentSDK", "OnCreate done");

        // For each signing certificate, takes a SHA digest and logs it Base64-encoded. A missing
        // package or digest algorithm is ignored, and startup carries on.
        try {
            // Log the key hash of each signing certificate
            PackageInfo info = getPackageManager()
                    .getPackageInfo(_GetPackageName(),
                            PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.e("KeyHash:",
                        Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }

        SPluginWrapper.onCreate(this);

        //------------------ FenteRia SDK --------------------//
        FenteRiaSDKPlatform.getInstance().setListener(new FenteRiaSDKListener() {
            @Override
            public void onCallBack(int resultCode, Map<String, String> result) {
                // A copy of the map is made only when it has a token, so the SDK's own map is left
                // unchanged and only the logged copy shows the masked value.
                Map<String, String> loggedResult = result;
                if (result != null && result.containsKey("token")) {
                    // Keep the login token out of the log
                    loggedResult = new HashMap<>(result);
                    loggedResult.put("token", "***");
                }
                Log.e("VincentSDK", "action:" + resultCode + "\t result:" + loggedResult);

                String msg = null;
                // Result codes reported by the FenteRia SDK
                switch (resultCode) {
                    case 1:
                        msg = "初始化成功回调";
                        break;
                    case 2:
                        msg = "初始化失败回调";
                        break;
                    case 3:
                        msg = "登录成功回调";
                        Log.e("VincentSDK", "loginName:" + result.get("loginName"));
                        Log.e("VincentSDK", "platform:" + result.get("platform"));
                        Log.e("VincentSDK", "token:" + loggedResult.get("token"));

                        // Builds the login string that Unity parses, for example loginName "abc",
                        // platform "gp" and token "t" give "abc#gp,t#SS#59". It is cached in the
                        // static mLoginMsg so Login can replay it without asking the SDK again.
                        mLoginMsg = (result.get("loginName") + "#" + result.get("platform") + "," + result.get("token") + "#SS#59");
                        // isClickLogin is true only after Login and before Switch, Logout or
                        // LogAccount clear it, so a login that Unity asked for gets the result,
                        // while any other login only triggers ShowNotice.
                        if (isClickLogin) {
                            UnityPlayer.UnitySendMessage("VincentSDK", "OnLoginResult", mLoginMsg);
                        } else {
                            UnityPlayer.UnitySendMessage("VincentSDK", "ShowNotice", "");
                        }

                        // Get token
                        if (mFcmToken.isEmpty()) {
                            FirebaseInstanceId.getInstance().getInstanceId()
                                    .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                                        @Override
                                        public void onComplete(@NonNull Task<InstanceIdResult> task) {
                                            // On failure the token stays empty, so the next
                                            // successful login tries again.
                                            if (!task.isSuccessful()) {
                                                Log.w("VincentSDK", "getInstanceId failed", task.getException());
                                                return;
                                            }
                                            String token = task.getResult().getToken();
                                            SetDeviceToken(token);
                                            Log.d("VincentSDK", "mToken=" + mFcmToken);
                                        }
                                    });
                        }


                        break;

                    case 4:
                        msg = "登录失败回调";
                        // Unity receives a fixed failure text instead of a login string, so its
                        // parser must tell the two apart.
                        UnityPlayer.UnitySendMessage("VincentSDK", "OnLoginResult", "登录失败");

                        break;

                    case 7:
                        msg = "支付成功回调";
                        UnityPlayer.UnitySendMessage("VincentSDK", "OnPayResult", "success");

                        break;

                    case 8:
                        msg = "支付失败回调";
                        UnityPlayer.UnitySendMessage("VincentSDK", "OnPayResult", "faild");

                        break;
                    case 31:
                        msg = "账号退出成功回调";

                        break;
                    case 32:
                        msg = "帐号退出失败回调";

                        break;

                    case 33:
                        msg = "退出游戏";
                        UnityPlayer.UnitySendMessage("VincentSDK", "OnQuitGame", "");

                        break;

                    case 34:
                        msg = "不需要升級";

                        break;

                    case 37:
                        msg = "角色名稱修改成功回调";
                        break;

                    case 38:
                        msg = "角色名稱修改失败回调";
                        break;

                    case 39:
                        msg = "角色等级升级成功回调";

                        break;

                    case 40:
                        msg = "角色等级升级失败回调";

                        break;
                    case 41:
                        msg = "设置角色信息成功回调";
                        break;

                    case 42:
                        msg = "设置角色信息失败回调";
                        break;
                    case 45:
                        msg = "绑定facebook成功回调";

                        break;
                    case 46:
                        msg = "绑定失败回调";

                        break;
                    case 47:
                        msg = "绑定google成功回调";

                        break;

                    case 49:
                        msg = "不允许绑定";
                        break;
                }
                Log.e("VincentSDK", "msg:" + msg + "\t result:" + loggedResult);
            }
        });

        // Init parameters for the SDK; its outcome arrives in the listener above as result code 1
        // or 2.
        Map<String, String> map = new HashMap<>();
        map.put("shortName", "adventure");
        map.put("direction", "0");
        FenteRiaSDKPlatform.getInstance().init(map);
    }

    public void Init() {
        // Passes the activity to the SDK's version query; any answer comes back through the
        // listener, where code 34 means no upgrade is needed.
        FenteRiaSDKPlatform.getInstance().getVersion(m_act);
    }

    /**
     * Static, so it survives the activity being recreated within the same process; set by Login
     * and cleared by Switch, Logout and LogAccount.
     */
    private static boolean isClickLogin = false;

    public void Login() {
        Log.v("VincentSDK", "Login");
        isClickLogin = true;
        // A cached login string is sent straight back to Unity without any SDK call; only when the
        // cache is empty does the SDK login UI open, and its result reaches Unity through result
        // code 3.
        if (!mLoginMsg.isEmpty()) {
            UnityPlayer.UnitySendMessage("VincentSDK", "OnLoginResult", mLoginMsg);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FenteRiaSDKPlatform.getInstance().doLogin();
                }
            });
        }
    }

    /**
     * Unlike Login, always opens the SDK login and leaves isClickLogin as it is, so the later
     * result leads to ShowNotice unless Login was already called.
     */
    public void LoginReady() {
        Log.v("VincentSDK", "LoginReady");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FenteRiaSDKPlatform.getInstance().doLogin();
            }
        });
    }

    /**
     * Empty means no login is cached; filled by result code 3 and emptied by Switch and Logout.
     */
    private static String mLoginMsg = "";

    public void Switch() {
        Log.e("VincentSDK", "Switch");
        // Clearing the cache first makes the next Login call go to the SDK instead of replaying
        // the old account.
        mLoginMsg = "";
        isClickLogin = false;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FenteRiaSDKPlatform.getInstance().changeAccount();
            }
        });
    }

    public void Logout() {
        Log.e("VincentSDK", "logout()");
        mLoginMsg = "";
        isClickLogin = false;
        // Unity is told to go back to the login screen before the SDK logout is queued, so Unity
        // does not wait for the SDK callback.
        UnityPlayer.UnitySendMessage("VincentSDK", "Back2Login", "");
        // clear session
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FenteRiaSDKPlatform.getInstance().loginOut();
            }
        });
    }

    /**
     * Encodes as UTF-8 form data, so spaces become "+"; if the charset is reported unsupported,
     * the input is returned unchanged.
     */
    String URLEncode(String strInput) {
        try {
            return URLEncoder.encode(strInput, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return strInput;
    }

    public void Pay(String product_id, String product_name, int price, int sid,
                    int acct_id, int pid) {
        Log.e("VincentSDK", String.format("Pay:product_id=%s,product_name=%s,price=%d,sid=%d,acct_id=%d,pid=%d",
                product_id, product_name, price, sid, acct_id, pid));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String productId = product_id;
                // Package names containing ".mc" use product IDs with ".mc." in place of ".gp.",
                // for example "x.gp.gem60" becomes "x.mc.gem60"; the fallback "unknow" from
                // _GetPackageName never matches, so then the ID stays as given.
                if (_GetPackageName().contains(".mc")) {
                    productId = productId.replace(".gp.", ".mc.");
                }
                Map<String, String> payMap = new HashMap<>();
                payMap.put("productId", productId);
                payMap.put("productName",product_name);
                payMap.put("zoneId",""+sid);
                payMap.put("roleId",""+acct_id);
                // Colon-joined order data, for example sid 3, price 600, acct_id 1001, product
                // "x.mc.gem60" and pid 7 give "3:600:1001:x.mc.gem60:7"; the rewritten product ID
                // is used here as well.
                payMap.put("extendInfo", sid + ":" + price + ":" + acct_id + ":"
                        + productId + ":" + pid);
                // Role fields come from the last LogAccount call; before one they hold their
                // defaults of empty names, level 0 and VIP "0".
                payMap.put("roleName", mRoleName);
                payMap.put("roleLevel", mRoleLv+"");
                payMap.put("roleVipLevel", mVip+"");
                payMap.put("partyName", mAllyName);
                //掉该接口唤起支付面板：
                FenteRiaSDKPlatform.getInstance().doPay(m_act, payMap);
            }
        });
    }

    public void _GetLocalPrices(String allProductIDs) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public void QuitGame() {
        Log.v("VincentSDK", "QuitGame");

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    private static Activity m_act;
    private static String mFcmToken = "";

    /**
     * Checks three vendor-specific notch APIs in turn, then the platform API on Android P and
     * later. The first and third checks return their answer directly once their class and method
     * are found, so a false from the first check stops the search; the second check can only
     * return true.
     */
    public boolean IsLiuHai() {
        try {
            // The method is static, so invoke is passed the Class object as its receiver, which
            // the reflection call ignores.
            Class hwNotchSizeUtil = this.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = hwNotchSizeUtil.getMethod("hasNotchInScreen");
            return (boolean) get.invoke(hwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("VincentSDK", "hw hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("VincentSDK", "hw hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Log.e("VincentSDK", "hw hasNotchInScreen Exception");
        }

        try {
            // Checks a vendor feature flag through the package manager; if it is missing, the
            // method falls through to the next check.
            if (this.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism")) {
                return true;
            }
        } catch (Exception ex) {
            Log.e("VincentSDK", "oppo Exception");
        }

        try {
            Class ftFeature = this.getClassLoader().loadClass("com.util.FtFeature");
            Method get = ftFeature.getMethod("isFeatureSupport",int.class);
            // Returns the result of the vendor feature query for the flag value given, or falls
            // through if the class or method cannot be found.
            return (boolean) get.invoke(ftFeature, 0x00000020);   //0x00000020:是否有刘海屏
        } catch (ClassNotFoundException e) {
            Log.e("VincentSDK", "vivo hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("VincentSDK", "vivo hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Log.e("VincentSDK", "vivo hasNotchInScreen Exception");
        }
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return IsLiuHaiAndroidP();
        }

        return false;
    }

    @TargetApi(Build.VERSION_CODES.P)
    boolean IsLiuHaiAndroidP() {
        View display = m_act.getWindow().getDecorView();
        if( display != null) {
            // 通过DisplayCutout获取安全区域距离屏幕四边的距离(px)
            // 手机横屏时，留海在左边或者右边，获取距离左边或者右边的距离 >0 时说明有留海。
            // 竖手机竖屏时，留海在顶部，获取距离顶部的距离 >0 时说明有留海
            WindowInsets windowInsets = display.getRootWindowInsets();
            if( windowInsets != null) {
                DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                if (displayCutout == null) {
                    return false;
                }
                // 判断是否有刘海屏
                int offSet = displayCutout.getSafeInsetBottom() + displayCutout.getSafeInsetLeft() + displayCutout.getSafeInsetRight() + displayCutout.getSafeInsetTop();
                if (offSet <= 0) {
                    return false;
                } else {
                    return true;
                }
            }
        }

        return false;
    }
    public void HideNavigation() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.v("VincentSDK", "HideNavigation");
                // Hide virtual button (hasSoftKeys)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // Hides the status and navigation bars and lays content out beneath them.
                    // Translucent navigation is added so the bar is drawn over the content if it
                    // comes back.
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                }
            }
        });
    }
    public boolean IsLogin() {
        return true;
    }
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // The plugin wrapper is torn down before the activity's own onDestroy runs.
        SPluginWrapper.onDestroy(this);
        super.onDestroy();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }


    /**
     * The timestamp string is in seconds and is multiplied by 1000 into milliseconds. Text that is
     * not a number throws NumberFormatException, and a null or empty format falls back to a full
     * date-time pattern.
     */
    private static String TimeStamp2Date(String timestampString, String formats) {
        if(formats == null || formats.isEmpty()) {
            formats = "yyyy-MM-dd HH:mm:ss";
        }
        long timestamp = Long.parseLong(timestampString) * 1000;
        return new SimpleDateFormat(formats, Locale.CHINA).format(new java.sql.Date(timestamp));
    }
    private static long getCreateTime(int timeStamp) {
        String timeValue = TimeStamp2Date(timeStamp+"", "yyyyMMdd");
        long createTime = Long.parseLong(timeValue);
        Log.v("VincentSDK", "getCreateTime:"+timeStamp+"->"+createTime);
        return createTime;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the plugin wrapper after the activity's own handling, whatever
        // the request code.
        SPluginWrapper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    //-----------------------------------------------------------------

    public void BindFacebook() {
        Log.v("VincentSDK", "BindFacebook");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FenteRiaSDKPlatform.getInstance().bindAccount();
            }
        });
    }

    public void BTShare() {
        Log.v("VincentSDK", "BTShare");

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Fills share parameters from the role state saved by LogAccount, using the plain
                // server name, not the "S<id>-" form that setRoleInfo receives.
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("zoneId", mServerId+"");
                paramsMap.put("roleId", mRoleID+"");
                paramsMap.put("zoneName", mServerName);
                paramsMap.put("roleName", mRoleName);
                paramsMap.put("roleLevel", mRoleLv+"");
                paramsMap.put("roleVipLevel", mVip+"");
                paramsMap.put("partyName", mAllyName);
                FenteRiaSDKPlatform.getInstance().doShareIntegrated(paramsMap);
            }
        });
    }

    public void PushTopic(String topic, boolean bAdd) {
        Log.v("VincentSDK", "PushTopic:topic="+topic+",bAdd="+bAdd);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // bAdd picks subscribe or unsubscribe; the task result is only logged, and Unity
                // gets no reply.
                if (bAdd) {
                    FirebaseMessaging.getInstance().subscribeToTopic(topic)
                            .addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(@NonNull Task<Void> task) {
                                    Log.v("VincentSDK", "PushTopic:topic=" + topic + ",bAdd=" + bAdd + ",result=" + task.isSuccessful());
                                }
                            });
                } else {
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(topic)
                            .addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(@NonNull Task<Void> task) {
                                    Log.v("VincentSDK", "PushTopic:topic=" + topic + ",bAdd=" + bAdd + ",result=" + task.isSuccessful());
                                }
                            });
                }
            }
        });
    };
    /**
     * Returns an empty string until the Firebase token fetch started after a login has finished.
     */
    public String PushDeviceToken() {
        Log.v("VincentSDK", "PushDeviceToken="+mFcmToken);
        return mFcmToken;
    }

    /**
     * Stores the token as given, but reports it to the SDK only when it is non-empty.
     */
    public static void SetDeviceToken(String token) {
        mFcmToken = token;
        if(mFcmToken != null && !mFcmToken.isEmpty()) {
            Map<String, String> params = new HashMap<>();
            params.put("registrationToken", mFcmToken);
            FenteRiaSDKPlatform.getInstance().setReportPushObject (params);
        }
    }
    public void LogEvent(String strEvent) {
        Log.v("VincentSDK", "LogEvent="+strEvent);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FenteRiaSDKPlatform.getInstance().setEvent(strEvent);
            }
        });
    }
    private int mUserID = 0;
    int mRoleID = 0;
    int mServerId = 0;
    String mRoleName = "";
    String mServerName = "";
    String mAllyName = "";
    String mVip = "0";
    int mRoleLv = 0;

    public void LogAccount(int roleid, String rolename, int level,
                           int zoneId, String zoneName, int vipLevel, int battle,
                           int gmoney, String party, int tp, String event) {
        // Clearing isClickLogin here means a login callback after role data has been logged sends
        // ShowNotice instead of OnLoginResult.
        isClickLogin = false;
        this.mRoleID = roleid;
        this.mRoleLv = level;
        this.mRoleName = rolename;
        this.mServerName = zoneName;
        this.mVip = "" +vipLevel;
        this.mServerId = zoneId;
        this.mAllyName = party;
        // The fields are set before the Runnable is queued, so the maps built on the UI thread see
        // these values. event must not be null, because compareTo is called on it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // "levelup" sends only the level fields to the level-upgrade call; any other event
                // sends the full role record.
                if( event.compareTo("levelup") == 0)
                {
                    Map<String, String> map = new HashMap<>();
                    map.put("roleLevel", mRoleLv+"");
                    map.put("roleVipLevel", mVip+"");
                    map.put("roleId", mRoleID+"");
                    map.put("zoneId", mServerId+"");
                    FenteRiaSDKPlatform.getInstance().onRoleLevelUpgrade(map);
                } else {
                    Map<String, String> dataMap = new HashMap<>();
                    //角色内id
                    dataMap.put("roleId", ""+mRoleID);
                    //角色名字
                    dataMap.put("roleName", mRoleName);
                    //角色所在区服id
                    dataMap.put("zoneId", mServerId+"");
                    //区服名字
                    dataMap.put("zoneName", "S" + zoneId + "-" + mServerName);
                    //角色等级
                    dataMap.put("roleLevel", mRoleLv+"");
                    //角色vip
                    dataMap.put("roleVipLevel", mVip+"");
                    //公会名
                    dataMap.put("partyName", mAllyName);
                    //当前余额
                    dataMap.put("balance", gmoney+"");
                    //是否是新角色
                    dataMap.put("isNewRole", event.compareTo("createrole") == 0?"1":"0");//0:老角色,1:新角色

                    FenteRiaSDKPlatform.getInstance().setRoleInfo(dataMap);
                }
            }
        });
    }
    public void Share(String sharetitle, String sharedec, String shareurl) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("zoneId", mServerId+"");
                paramsMap.put("roleId", mRoleID+"");
                paramsMap.put("zoneName", mServerName);
                paramsMap.put("roleName", mRoleName);
                paramsMap.put("roleLevel", mRoleLv+"");
                paramsMap.put("roleVipLevel", mVip+"");
                paramsMap.put("partyName", mAllyName);
                FenteRiaSDKPlatform.getInstance().doShareIntegrated(paramsMap);
            }
        });
    }

    public void SavePhoto(String path) {
        Log.v("VincentSDK", "SavePhoto:"+path);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                File file = new File(path);

                try {
                    // Copies the file into the media store under its file name; if the file is
                    // missing, the error is only printed.
                    MediaStore.Images.Media.insertImage(m_act.getContentResolver(),
                            file.getAbsolutePath(), file.getName(), null);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                //刷新相册
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.parse("file://" + file.getPath());
                intent.setData(uri);
                m_act.sendBroadcast(intent);
            }
        });
    }

    private void showTips(final String msg) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Uses the application context, so the toast is not tied to this activity's
                // window.
                Toast.makeText(MainAct.this.getApplicationContext(), msg,
                        Toast.LENGTH_LONG).show();
            }
        });
    }

    public String getChannelInfo() {
        try {
            PackageManager pm = getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
            // Missing metadata throws inside the try and gives "unknow", while a missing
            // ChannelInfo key returns null from getString.
            return appInfo.metaData.getString("ChannelInfo");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "unknow";
    }

    public boolean getQuitGame() {
        try {
            PackageManager pm = getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
            // getInt gives 0 for a missing key, so only a positive "quitGame" value returns true.
            return appInfo.metaData.getInt("quitGame")>0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public String getVersionInfo() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getApplication().getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "unknow";
    }

    public String _GetVersionName() {
        try {
            return getPackageManager().getPackageInfo(getApplication().getPackageName(), 0).versionName;		//版本名字
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return "unknow";
    }
    public String _GetPackageName() {
        try {
            // Used by the key-hash logging in onCreate and by the product ID check in Pay; on
            // failure it returns "unknow".
            return getPackageManager().getPackageInfo(getApplication().getPackageName(), 0).packageName;		//包名
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return "unknow";
    }

    public void CopyTextToClipboard(String str) {
        // The manager is looked up once through m_act and then kept in the static field.
        if( clipboard == null) {
            clipboard = (ClipboardManager)m_act.getSystemService(CLIPBOARD_SERVICE);
        }
        if( clipboard != null) {
            //创建一个剪贴数据集，包含一个普通文本数据条目（需要复制的数据）
            ClipData clipData = ClipData.newPlainText("data", str);
            //把数据集设置（复制）到剪贴板
            clipboard.setPrimaryClip(clipData);
        } else {
            Log.v("VincentSDK", "CopyTextToClipboard can't get CLIPBOARD_SERVICE");
        }
    }

    public String GetTextFromClipboard() {
        if( clipboard == null) {
            clipboard = (ClipboardManager)m_act.getSystemService(CLIPBOARD_SERVICE);
        }
        // Only the first item of a plain-text primary clip is read; any other clip type, or no
        // clip, gives an empty string with the same log message.
        if( clipboard != null  && clipboard.hasPrimaryClip() && clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
            ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
            //获得拷贝过的文本
            return item.getText().toString();
        }
        Log.v("VincentSDK", "GetTextFromClipboard can't get CLIPBOARD_SERVICE");
        return "";
    }
}
