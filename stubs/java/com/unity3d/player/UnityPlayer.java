// Stand-in for the Unity engine's player view (not rebuilt): the view the player activity shows,
// and UnitySendMessage, which logs each message that the Android side sends to the game.
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public static final String TAG = "Unity";

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String obj, String method, String msg) {
        Log.i(TAG, obj + "." + method + "(" + msg + ")");
    }
}
