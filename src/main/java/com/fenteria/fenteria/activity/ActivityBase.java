/*
 * Base for the SDK's screens: onCreate stores the activity as mContext, inflates the layout named
 * by getContentViewID and only then calls initViews, so subclasses can look up their views inside
 * initViews.
 */
package com.fenteria.fenteria.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * The SDK's screens: each names its layout and sets up its views.
 */
public abstract class ActivityBase extends Activity {
    protected Context mContext;

    protected abstract int getContentViewID();

    protected abstract void initViews(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(getContentViewID());
        initViews(savedInstanceState);
    }

    protected void startAct(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }
}
