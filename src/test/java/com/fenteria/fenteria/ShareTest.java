/*
 * Checks the activities screen and the share flows. openActivities logs in, reports a role with
 * LogAccount and asks BTShare for the screen, which shows the backend's three activities for that
 * account as the Like, Share and Invite tabs. Share and invite results come from the Facebook
 * dialogs' test hooks. Each completed action goes to the backend, whose answers then change the
 * screen's icons, counters and progress. The last tests cover the Facebook page button, closing,
 * sizing on rotation and doShare's action codes 35 and 36.
 */
package com.fenteria.fenteria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.fenteria.fenteria.activity.FacebookHomeActivity;
import com.fenteria.fenteria.activity.FacebookIntegratedActivity;
import com.fenteria.fenteria.richsdk.FenteRiaSDKPlatform;
import com.fenteria.fenteria.utils.JsonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ShareTest extends SdkTestBase {

    /**
     * Login must come first, because the backend answers getAllActivitys with code 100001 for an
     * unknown loginName. LogAccount supplies the role fields the request then carries: roleId
     * 1001, roleName Hero, zoneName Dawn and partyName Knights.
     */
    private FacebookIntegratedActivity openActivities() {
        launch();
        loginAsGuest();
        main.LogAccount(1001, "Hero", 12, 3, "Dawn", 2, 500, 80, "Knights", 0, "enterServer");
        main.BTShare();
        return open(FacebookIntegratedActivity.class);
    }

    private void click(View view) {
        // Moves the shadow clock one second ahead before each click, so back-to-back clicks in a
        // test happen at distinct times.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
    }

    private static int drawableRes(View view) {
        // Returns the resource id the view's background was created from, which tells the status
        // icons and button shapes apart.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private String text(FacebookIntegratedActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void btShareOpensTheActivitiesScreen() {
        FacebookIntegratedActivity screen = openActivities();
        Map<String, String> request = backend.last("activity/getAllActivitys");
        assertEquals("1001", request.get("roleId"));
        assertEquals("Dawn", request.get("zoneName"));
        assertEquals("Hero", request.get("roleName"));
        assertEquals("Knights", request.get("partyName"));
        // The screen receives the role map and the raw activity JSON as intent extras.
        assertEquals("Hero", JsonUtils.getMap(screen.getIntent().getStringExtra("map")).get("roleName"));
        assertTrue(screen.getIntent().getStringExtra("content").contains("\"chList\""));

        assertEquals("Like", text(screen, R.id.tv_left));
        assertEquals("Share", text(screen, R.id.tv_mid));
        assertEquals("Invite", text(screen, R.id.tv_right));
        // Like is the tab shown first, and the other two panels start hidden.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_bottom_like).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.rl_bottom_share_package).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.rl_bottom_invitation_package).getVisibility());

        ListView likes = screen.findViewById(R.id.lv_like_gift_package);
        // The Like activity has two items, the first with isOver 1 and the second with 0, so one
        // completed and one undone icon appear.
        assertEquals(2, likes.getAdapter().getCount());
        assertEquals(R.mipmap.iv_completed, drawableRes(likes.getAdapter().getView(0, null, likes).findViewById(R.id.iv_status)));
        assertEquals(R.mipmap.iv_undone, drawableRes(likes.getAdapter().getView(1, null, likes).findViewById(R.id.iv_status)));

        // Share opens the same screen and fetches the activities again, so the backend sees a
        // second request.
        main.Share("title", "desc", "url");
        open(FacebookIntegratedActivity.class);
        assertEquals(2, backend.count("activity/getAllActivitys"));
    }

    @Test
    public void shareTabSharesAndMarksTheItemDone() {
        FacebookIntegratedActivity screen = openActivities();
        click(screen.findViewById(R.id.rl_mid));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_bottom_share_package).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_mid).getVisibility());

        // Without the test hook set, the share dialog reports failure and no request is sent.
        click(screen.findViewById(R.id.btn_share_package));
        awaitLog("ACTION_SHARE_FAILURE");
        assertNull(backend.last("activity/toShare"));

        ShareDialog.setTestShareDone(true);
        click(screen.findViewById(R.id.btn_share_package));
        // After a successful share, toShare carries item id 21, and the Share tab's iv_mid marker
        // turns invisible.
        await(() -> screen.findViewById(R.id.iv_mid).getVisibility() == View.INVISIBLE);
        assertEquals("21", backend.last("activity/toShare").get("activityId"));
    }

    @Test
    public void invitationsAreCappedAtTheNeededCount() {
        FacebookIntegratedActivity screen = openActivities();
        click(screen.findViewById(R.id.rl_right));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_bottom_invitation_package).getVisibility());
        // The Invite activity needs 5 and the account has 0 so far. Row 0 is item 31, which needs
        // 3 and is not done, so its button is blue.
        assertEquals("已邀請(0/5)", text(screen, R.id.tv_progress_number));
        ListView rows = screen.findViewById(R.id.lv_invitation_package);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals(R.drawable.shape_solid_4_blue, drawableRes(row.findViewById(R.id.btn_invitation)));

        // With no recipients chosen, no request goes out. Waiting on a condition that is already
        // true just runs the main looper once.
        row.findViewById(R.id.btn_invitation).performClick();
        await(() -> true);
        assertNull(backend.last("activity/toInvitation"));

        // With three recipients the backend total becomes 3. Item 31 is then done and its button
        // turns gray, while item 32 is not, so the Invite marker stays visible.
        GameRequestDialog.setTestRecipients(Arrays.asList("f1", "f2", "f3"));
        row.findViewById(R.id.btn_invitation).performClick();
        await(() -> text(screen, R.id.tv_progress_number).equals("已邀請(3/5)"));
        assertEquals("31", backend.last("activity/toInvitation").get("activityId"));
        assertEquals("f1,f2,f3", backend.last("activity/toInvitation").get("invitations"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_right).getVisibility());
        assertEquals(R.drawable.shape_solid_4_gray, drawableRes(rows.getAdapter().getView(0, null, rows).findViewById(R.id.btn_invitation)));

        // Seven recipients against a need of 5 send only the first five names. The backend total
        // becomes 3 + 5 = 8, so the text shows 8/5 while the bar shows 5. With both items done,
        // the marker hides.
        GameRequestDialog.setTestRecipients(Arrays.asList("g1", "g2", "g3", "g4", "g5", "g6", "g7"));
        row.findViewById(R.id.btn_invitation).performClick();
        await(() -> text(screen, R.id.tv_progress_number).equals("已邀請(8/5)"));
        assertEquals("g1,g2,g3,g4,g5", backend.last("activity/toInvitation").get("invitations"));
        ProgressBar bar = screen.findViewById(R.id.progressBar);
        assertEquals(5, bar.getProgress());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.iv_right).getVisibility());
    }

    @Test
    public void facebookButtonAndCross() {
        FacebookIntegratedActivity screen = openActivities();
        click(screen.findViewById(R.id.iv_fb_awesome));
        assertEquals(FacebookHomeActivity.class.getName(), nextStarted().getComponent().getClassName());

        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(facebook);
        click(screen.findViewById(R.id.iv_fb_awesome));
        assertEquals("fb://page/100000000000000", nextStarted().getDataString());

        click(screen.findViewById(R.id.rl_cross));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void screenWithoutContentCloses() {
        // An intent without the content extra leaves nothing to show, so the screen finishes
        // during setup.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FacebookIntegratedActivity.class);
        assertTrue(Robolectric.buildActivity(FacebookIntegratedActivity.class, intent).setup().get().isFinishing());
    }

    @Test
    public void layoutSizeFollowsTheOrientation() {
        FacebookIntegratedActivity screen = openActivities();
        DisplayMetrics metrics = screen.getResources().getDisplayMetrics();
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        View box = screen.findViewById(R.id.rl_screen);

        // Landscape uses 0.6 of the long side at a 900:530 ratio, and portrait uses 0.9 of the
        // short side at 900:600. On an 800 by 480 display, landscape gives 480 by
        // (int)(480/900.0*530) = 282, and portrait gives 432 by 288.
        Configuration config = new Configuration(screen.getResources().getConfiguration());
        config.orientation = Configuration.ORIENTATION_LANDSCAPE;
        screen.onConfigurationChanged(config);
        int width = (int) (longSide * 0.6);
        assertEquals(width, box.getLayoutParams().width);
        assertEquals((int) (width / 900.0 * 530), box.getLayoutParams().height);

        config.orientation = Configuration.ORIENTATION_PORTRAIT;
        screen.onConfigurationChanged(config);
        width = (int) (shortSide * 0.9);
        assertEquals(width, box.getLayoutParams().width);
        assertEquals((int) (width / 900.0 * 600), box.getLayoutParams().height);
    }

    @Test
    public void doShareReports35WhenDoneAnd36WhenCancelled() {
        launch();
        loginAsGuest();
        Map<String, String> shareMap = new HashMap<>();
        shareMap.put("roleId", "1001");
        // With the share hook set, doShare reports action 35 and sends doFbShare with the role
        // map. The logged share line joins the backend's linkUrl and content.
        ShareDialog.setTestShareDone(true);
        FenteRiaSDKPlatform.getInstance().doShare(main, shareMap);
        awaitLog("action:35");
        assertEquals("1001", backend.last("user/doFbShare").get("roleId"));
        assertTrue(logged("share " + backend.url() + "share Come and play with me"));

        // A call with an empty map ends in action 36 and sends no second doFbShare request.
        FenteRiaSDKPlatform.getInstance().doShare(main, new HashMap<>());
        awaitLog("action:36");
        assertEquals(1, backend.count("user/doFbShare"));
    }
}
