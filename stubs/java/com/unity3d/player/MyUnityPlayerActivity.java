// Stand-in for the Unity player activity (the engine is not rebuilt): an Activity that shows a
// UnityPlayer view, which MainAct extends.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class MyUnityPlayerActivity extends Activity {
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
    }
}
