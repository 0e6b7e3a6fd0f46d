/*
 * Drives account binding end to end through the game activity. Each test launches, logs in as a
 * guest, asks the game to bind, and taps a button on the bind screen after choosing the account id
 * that the Facebook or Google sign-in will return. Checks read the requests the backend recorded,
 * saved preferences, and SDK log lines awaited by their text.
 */
package com.fenteria.fenteria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.facebook.login.LoginManager;
import com.fenteria.fenteria.activity.BindAccountActivity;
import com.fenteria.fenteria.activity.LoginActivity;
import com.fenteria.fenteria.utils.SPUtils;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;

import org.junit.Test;

public class BindTest extends SdkTestBase {

    /**
     * The game's BindFacebook call starts the bind screen, which open() then hands back.
     */
    private BindAccountActivity openBind() {
        main.BindFacebook();
        return open(BindAccountActivity.class);
    }

    @Test
    public void guestBindsFacebookAndLogsInWithItLater() {
        launch();
        String guest = loginAsGuest();
        BindAccountActivity bind = openBind();
        // The binding check is sent with the guest's login name before any button is tapped.
        assertEquals(guest, backend.last("user/bindingCheck").get("loginName"));

        // The id set here is what the Facebook sign-in returns, and it reaches the backend as
        // thirdId.
        LoginManager.setTestUserId("fb-42");
        bind.findViewById(R.id.btn_bind_fb).performClick();
        awaitLog("msg:绑定facebook成功回调");
        assertTrue(bind.isFinishing());
        // bindType is "1" for Facebook here, while guestBindsGoogle expects "2" for Google.
        assertEquals("1", backend.last("user/binding").get("bindType"));
        assertEquals("fb-42", backend.last("user/binding").get("thirdId"));

        main.Logout();
        awaitLog("msg:账号退出成功回调");
        main.Login();
        LoginActivity login = open(LoginActivity.class);
        LoginManager.setTestUserId("fb-42");
        login.findViewById(R.id.btn_fb_login).performClick();
        // Logging in with the bound Facebook id restores the guest's login name, which shows the
        // binding took hold.
        await(() -> guest.equals(SPUtils.getString("loginName")));

        main.BindFacebook();
        // A bind request after binding still reaches the backend check, but no screen is started.
        await(() -> backend.count("user/bindingCheck") == 2);
        assertNull(nextStarted());
    }

    @Test
    public void guestBindsGoogle() {
        launch();
        loginAsGuest();
        BindAccountActivity bind = openBind();
        GoogleSignInClient.setTestAccountId("g-5");
        bind.findViewById(R.id.btn_bind_google).performClick();
        awaitLog("msg:绑定google成功回调");
        assertEquals("2", backend.last("user/binding").get("bindType"));
        assertEquals("g-5", backend.last("user/binding").get("thirdId"));
    }

    @Test
    public void refusedBindingReports46AndUnreachableBackend49() {
        launch();
        String first = loginAsGuest();
        BindAccountActivity bind = openBind();
        LoginManager.setTestUserId("fb-1");
        bind.findViewById(R.id.btn_bind_fb).performClick();
        awaitLog("msg:绑定facebook成功回调");

        // Switching and logging in as a fresh guest gives a new login name, so fb-1 already
        // belongs to the first guest.
        main.Switch();
        open(LoginActivity.class).findViewById(R.id.btn_guest_login).performClick();
        await(() -> !SPUtils.getString("loginName").isEmpty());
        assertNotEquals(first, SPUtils.getString("loginName"));
        BindAccountActivity second = openBind();
        LoginManager.setTestUserId("fb-1");
        second.findViewById(R.id.btn_bind_fb).performClick();
        awaitLog("msg:绑定失败回调");
        // A refused binding leaves the bind screen open.
        assertFalse(second.isFinishing());

        // With the backend stopped, the bind check itself fails, and a different log line is
        // expected.
        backend.stop();
        main.BindFacebook();
        awaitLog("msg:不允许绑定");
    }
}
