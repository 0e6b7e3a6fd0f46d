package com.fenteria.fenteria;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fenteria.fenteria.utils.MLog;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: the game activity launched as a phone would, against the backend stand-in, then the
 * game's Login() once. Prints the SDK's log and each message sent to Unity.
 */
public class AppStart extends SdkTestBase {

    @Test
    public void start() {
        System.out.println("backend stand-in at " + backend.url());
        launch();
        main.Login();
        await(() -> logged("Login"));
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals(MLog.TAG) || item.tag.equals(UnityPlayer.TAG)) {
                System.out.println(item.tag + ": " + item.msg);
            }
        }
        Intent opened = shadowOf(main).peekNextStartedActivity();
        System.out.println("screen opened: " + (opened == null ? "none" : opened.getComponent().getClassName()));
    }
}
