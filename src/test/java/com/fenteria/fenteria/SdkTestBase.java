package com.fenteria.fenteria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.fenteria.backend.GameBackend;
import com.fenteria.fenteria.activity.LoginActivity;
import com.fenteria.fenteria.utils.MViewUtils;
import com.fenteria.fenteria.utils.SPUtils;
import com.unity3d.player.MainAct;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the backend stand-in, points the app's http_url at it, and waits on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected GameBackend backend;
    protected MainAct main;

    @Before
    public void startBackend() throws Exception {
        backend = GameBackend.start();
        SPUtils.putString("http_url", backend.url());
        // The game activity's statics outlive one test in the same class loader.
        setStatic(MainAct.class, "mLoginMsg", "");
        setStatic(MViewUtils.class, "lastClick", Long.MIN_VALUE / 2);
        MainAct.SetDeviceToken("");
        // An installed app is signed; the game activity logs its key hash.
        android.content.Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new android.content.pm.Signature[]{new android.content.pm.Signature("30820122")};
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Launches the game activity as a phone does and waits for the SDK's init result. */
    protected MainAct launch() {
        main = Robolectric.buildActivity(MainAct.class).setup().get();
        awaitLog("msg:初始化");
        return main;
    }

    /** Logs in as a new guest through the login screen and gives the loginName. */
    protected String loginAsGuest() {
        main.Login();
        Activity login = open(LoginActivity.class);
        login.findViewById(R.id.btn_guest_login).performClick();
        awaitLog("msg:登录成功回调");
        return SPUtils.getString("loginName");
    }

    /** The next activity started from anywhere in the app, launched as the system would. */
    protected Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the next started activity, checks it is of the given class and launches it. */
    protected <T extends Activity> T open(Class<T> cls) {
        Intent[] intent = new Intent[1];
        await(() -> (intent[0] = nextStarted()) != null);
        assertEquals(cls.getName(), intent[0].getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent[0]).setup().get();
    }

    /** What the game was sent, as "Object.Method(message)". */
    protected static List<String> unity() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals(UnityPlayer.TAG)) {
                lines.add(item.msg);
            }
        }
        return lines;
    }

    protected void await(BooleanSupplier condition) {
        await(condition, 15000);
    }

    protected void await(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out; log:\n" + String.join("\n", logs()));
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void awaitLog(String text) {
        await(() -> logged(text));
    }

    protected boolean logged(String text) {
        for (String line : logs()) {
            if (line.contains(text)) {
                return true;
            }
        }
        return false;
    }

    protected static List<String> logs() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            lines.add(item.tag + ": " + item.msg);
        }
        return lines;
    }

    protected static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        java.lang.reflect.Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
