/*
 * Exercises login through the game activity: guest login and a cached repeat, a saved login
 * replayed through loginInit, Facebook and Google login with test account ids, switching, logging
 * out, the push-token upload, and a failed request. Checks use the messages sent to Unity, backend
 * request counts and bodies, saved preferences, and the activity started next.
 */
package com.fenteria.fenteria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.facebook.login.LoginManager;
import com.fenteria.fenteria.activity.LoginActivity;
import com.fenteria.fenteria.utils.SPUtils;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;

import org.junit.Test;

public class LoginTest extends SdkTestBase {

    @Test
    public void guestLoginReportsToUnityAndSecondLoginAnswersFromCache() {
        launch();
        String loginName = loginAsGuest();
        // The expected Unity call carries the login name with "#guest", the saved token, and a
        // fixed tail.
        String expected = "VincentSDK.OnLoginResult(" + loginName + "#guest," + SPUtils.getToken() + "#SS#59)";
        assertTrue(unity().contains(expected));
        assertEquals("guest", SPUtils.getString("type"));

        // The request count is noted so that a second loginInit would show up.
        int requests = backend.count("user/loginInit");
        main.Login();
        // A second Login while logged in repeats the last Unity message, with no new request and
        // no new screen.
        assertEquals(expected, unity().get(unity().size() - 1));
        assertEquals(requests, backend.count("user/loginInit"));
        assertNull(nextStarted());
    }

    @Test
    public void savedLoginGoesThroughLoginInit() throws Exception {
        launch();
        String loginName = loginAsGuest();
        // Emptying the static mLoginMsg drops the cached result, so LoginReady has to ask the
        // backend.
        setStatic(com.unity3d.player.MainAct.class, "mLoginMsg", "");

        main.LoginReady();
        await(() -> backend.count("user/loginInit") == 1);
        awaitLog("loginName:" + loginName);
        assertEquals(loginName, backend.last("user/loginInit").get("loginName"));
        assertNull(nextStarted());

        // An unknown saved name still sends loginInit, and the login screen opens instead.
        SPUtils.putString("loginName", "unknown-player");
        main.LoginReady();
        open(LoginActivity.class);
        assertEquals(2, backend.count("user/loginInit"));
    }

    @Test
    public void facebookAndGoogleLoginAsTheSignedInAccount() {
        launch();
        main.Login();
        LoginActivity screen = open(LoginActivity.class);
        screen.findViewById(R.id.tv_protocol).performClick();
        // The protocol link opens the URL saved at init.
        assertEquals(backend.url() + "protocol.html", nextStarted().getDataString());

        // With no test account set, neither sign-in gives an id, so no request is sent and the
        // screen stays.
        screen.findViewById(R.id.btn_fb_login).performClick();
        screen.findViewById(R.id.btn_google_login).performClick();
        await(() -> true);
        assertFalse(screen.isFinishing());
        assertNull(backend.last("user/fbLogin"));
        assertNull(backend.last("user/googleLogin"));

        LoginManager.setTestUserId("fb-7");
        screen.findViewById(R.id.btn_fb_login).performClick();
        awaitLog("msg:登录成功回调");
        assertEquals("fb-7", backend.last("user/fbLogin").get("thirdId"));
        // A Facebook login saves the type "fb" and closes the screen.
        assertEquals("fb", SPUtils.getString("type"));
        assertTrue(screen.isFinishing());

        main.Switch();
        LoginActivity again = open(LoginActivity.class);
        GoogleSignInClient.setTestAccountId("g-9");
        again.findViewById(R.id.btn_google_login).performClick();
        // A Google login saves the type "google".
        await(() -> "google".equals(SPUtils.getString("type")));
        assertEquals("g-9", backend.last("user/googleLogin").get("thirdId"));
    }

    @Test
    public void switchLogsOutAtBackendAndOpensLoginAgain() {
        launch();
        String loginName = loginAsGuest();
        main.Switch();
        open(LoginActivity.class);
        // Switching sends loginOut with the old name, then clears the saved name and token.
        assertEquals(loginName, backend.last("user/loginOut").get("loginName"));
        assertEquals("", SPUtils.getString("loginName"));
        assertEquals("", SPUtils.getToken());
    }

    @Test
    public void logoutSendsBack2LoginThenCallback31() {
        launch();
        loginAsGuest();
        main.Logout();
        // Back2Login reaches Unity, then the logout log follows, and exactly one loginOut request
        // is sent.
        assertTrue(unity().contains("VincentSDK.Back2Login()"));
        awaitLog("msg:账号退出成功回调");
        assertEquals("", SPUtils.getString("loginName"));
        assertEquals(1, backend.count("user/loginOut"));
    }

    @Test
    public void pushTokenReachesBackendAfterLogin() {
        launch();
        String loginName = loginAsGuest();
        // The device's push token is uploaded under the login name once login is done.
        await(() -> backend.pushToken(loginName) != null);
        assertFalse(main.PushDeviceToken().isEmpty());
        assertEquals(main.PushDeviceToken(), backend.pushToken(loginName));
    }

    @Test
    public void failedLoginRequestReports4() {
        launch();
        // Stopped after launch, so init succeeds and only the login request fails.
        backend.stop();
        main.Login();
        LoginActivity screen = open(LoginActivity.class);
        screen.findViewById(R.id.btn_guest_login).performClick();
        awaitLog("msg:登录失败回调");
        assertTrue(unity().contains("VincentSDK.OnLoginResult(登录失败)"));
        // After the failed login the login screen stays open for another try.
        assertFalse(screen.isFinishing());
    }
}
