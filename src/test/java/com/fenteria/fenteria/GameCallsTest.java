/*
 * Covers game-facing calls on the activity other than login and binding: role reports, role-name
 * updates, events, push topics, the version check at init, saving photos, and device helpers. Most
 * tests launch the activity and log in as a guest. They then check the backend's recorded requests
 * and role records, awaited SDK log lines, and Robolectric shadows for dialogs, started intents,
 * broadcasts and content-resolver inserts.
 */
package com.fenteria.fenteria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.fenteria.fenteria.richsdk.FenteRiaSDKPlatform;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameCallsTest extends SdkTestBase {

    @Test
    public void levelUpReports39AndOtherEventsSendRoleInfo() {
        launch();
        String loginName = loginAsGuest();
        // With "levelup", the level argument 10 names the events level10, and AppsFlyer gets the
        // login name as rich_name.
        main.LogAccount(1001, "Hero", 10, 3, "Dawn", 2, 500, 80, "Knights", 0, "levelup");
        awaitLog("msg:角色等级升级成功回调");
        assertTrue(logged("AppEventsLogger: event level10"));
        assertTrue(logged("AppsFlyer: level10 {rich_name=" + loginName + "}"));

        // "createrole" sends the role: server 3 and "Dawn" are stored as zone "S3-Dawn", isNewRole
        // is "1", and 80 arrives as the balance.
        main.LogAccount(1001, "Hero", 12, 3, "Dawn", 2, 500, 80, "Knights", 0, "createrole");
        awaitLog("msg:设置角色信息成功回调");
        Map<String, String> role = backend.role(loginName);
        assertEquals("S3-Dawn", role.get("zoneName"));
        assertEquals("1", role.get("isNewRole"));
        assertEquals("12", role.get("roleLevel"));
        assertEquals("80", role.get("balance"));

        main.LogAccount(1001, "Hero", 13, 3, "Dawn", 2, 500, 80, "Knights", 0, "enterServer");
        // "enterServer" updates the same role record, now at level 13 with isNewRole "0".
        await(() -> "13".equals(backend.role(loginName).get("roleLevel")));
        assertEquals("0", backend.role(loginName).get("isNewRole"));
    }

    @Test
    public void roleInfoReports42AfterItsRetryDelay() {
        launch();
        // The backend is stopped first, so every attempt fails.
        backend.stop();
        long start = System.currentTimeMillis();
        main.LogAccount(1001, "Hero", 12, 3, "Dawn", 2, 500, 80, "Knights", 0, "enterServer");
        // The failure log is awaited for up to 30 s.
        await(() -> logged("msg:设置角色信息失败回调"), 30000);
        // The failure must come at least 20 s after the call, so the retry delay is really waited
        // out.
        assertTrue(System.currentTimeMillis() - start >= 20000);
    }

    @Test
    public void roleNameUpdateAndUserInfo() {
        launch();
        loginAsGuest();
        Map<String, String> map = new HashMap<>();
        map.put("roleName", "NewHero");
        // The new name is read from the "roleName" key of the map.
        FenteRiaSDKPlatform.getInstance().onRoleNameUpdate(map);
        awaitLog("msg:角色名稱修改成功回调");
        assertEquals("NewHero", backend.last("user/updateRoleName").get("roleName"));

        FenteRiaSDKPlatform.getInstance().getUserInfo(new HashMap<>());
        // For getUserInfo only a single backend request is checked.
        await(() -> backend.count("user/getUserInfo") == 1);

        backend.stop();
        // An empty map with the backend stopped must end in the failure log.
        FenteRiaSDKPlatform.getInstance().onRoleNameUpdate(new HashMap<>());
        awaitLog("msg:角色名稱修改失败回调");
    }

    @Test
    public void logEventGoesToFacebookAndAppsFlyer() {
        launch();
        String loginName = loginAsGuest();
        main.LogEvent("tutorial");
        // One game event goes to both Facebook app events and AppsFlyer.
        awaitLog("AppEventsLogger: event tutorial");
        assertTrue(logged("AppsFlyer: tutorial {rich_name=" + loginName + "}"));
    }

    @Test
    public void pushTopicSubscribesAndUnsubscribes() {
        launch();
        main.PushTopic("news", true);
        // The log shows the subscribed topic set, which is empty again after unsubscribing.
        awaitLog("FirebaseMessaging: topics=[news]");
        main.PushTopic("news", false);
        awaitLog("FirebaseMessaging: topics=[]");
    }

    /**
     * Makes the backend report a newer version with the given must flag, calls Init, and returns
     * the dialog once one with a positive button is showing.
     */
    private Dialog updateDialog(int must) {
        backend.setNewerVersion(must);
        main.Init();
        await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive) != null
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void initChecksTheVersion() {
        launch();
        main.Init();
        // With no newer version, Init logs that no update is needed.
        awaitLog("msg:不需要升級");
        // The app's own version, 1.0.4, is what the check sends.
        assertEquals("1.0.4", backend.last("sys/getVersion").get("versionNo"));

        Dialog forced = updateDialog(2);
        // must = 2 gives a forced update: no negative button, and the dialog cannot be cancelled.
        assertEquals(View.GONE, forced.findViewById(R.id.btn_dialog_negative).getVisibility());
        assertFalse(shadowOf(forced).isCancelable());
        forced.findViewById(R.id.btn_dialog_positive).performClick();
        // The positive button opens the store page for the app's package.
        assertEquals("market://details?id=com.fenteria.fenteria", nextStarted().getDataString());
        // Closed by hand before the next check.
        forced.dismiss();

        // must = 1 gives an optional update with the negative button shown.
        Dialog optional = updateDialog(1);
        assertEquals(View.VISIBLE, optional.findViewById(R.id.btn_dialog_negative).getVisibility());
        // The log size is noted first, because the earlier Init already wrote the no-update line;
        // only lines after the tap are searched.
        int noUpdate = logs().size();
        optional.findViewById(R.id.btn_dialog_negative).performClick();
        assertFalse(optional.isShowing());
        assertTrue(logs().subList(noUpdate, logs().size()).stream().anyMatch(l -> l.contains("msg:不需要升級")));
    }

    /**
     * Broadcasts sent through the application, where media-scan requests are recorded.
     */
    private List<Intent> scans() {
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void savePhotoHandsTheFileToMediaStoreAndScansIt() throws Exception {
        launch();
        // A real 4x4 PNG is written to the cache dir; NATIVE graphics mode lets Bitmap.compress
        // produce actual image bytes.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        main.SavePhoto(photo.getPath());
        await(() -> !scans().isEmpty());
        Intent scan = scans().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals("file://" + photo.getPath(), scan.getDataString());
        // The photo is also inserted under the external images content URI.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(RuntimeEnvironment.getApplication()
                .getContentResolver()).getInsertStatements().get(0).getUri());

        // A path with no file behind it still gets its own scan broadcast.
        main.SavePhoto("/no/such/photo.png");
        await(() -> scans().size() == 2);
        assertEquals("file:///no/such/photo.png", scans().get(1).getDataString());
    }

    @Test
    public void clipboardManifestAndScreenHelpers() {
        launch();
        // The clipboard reads as empty before anything is copied.
        assertEquals("", main.GetTextFromClipboard());
        main.CopyTextToClipboard("abc");
        assertEquals("abc", main.GetTextFromClipboard());

        // These values come from the build's manifest and channel settings.
        assertEquals("GooglePlay", main.getChannelInfo());
        assertFalse(main.getQuitGame());
        assertEquals("1.0.4", main.getVersionInfo());
        assertEquals("1.0.4", main._GetVersionName());
        assertEquals("com.fenteria.fenteria", main._GetPackageName());
        assertTrue(main.IsLogin());

        // No notch is found, and the log records a failed class lookup.
        assertFalse(main.IsLiuHai());
        assertTrue(logged("hw hasNotchInScreen ClassNotFoundException"));
        main.HideNavigation();
        // HideNavigation must set exactly these six system-UI bits, which combine to 0xF06.
        assertEquals(0x00000002 | 0x00000004 | 0x00000400 | 0x00000800 | 0x00000200 | 0x00000100,
                main.getWindow().getDecorView().getSystemUiVisibility());
    }
}
