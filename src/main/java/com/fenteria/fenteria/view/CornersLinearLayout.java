/*
 * Clips the layout's drawing to a rounded rectangle whose radius is set at run time.
 */
package com.fenteria.fenteria.view;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;

/**
 * A LinearLayout whose content is clipped to rounded corners.
 */
public class CornersLinearLayout extends LinearLayout {
    /**
     * Read by the outline provider each time the outline is computed.
     */
    private int radius;

    public CornersLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRound(int radius) {
        this.radius = radius;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Built from the current width and height, so the clip follows size changes. Until
                // setRound is called there is no rounded clip at all.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), CornersLinearLayout.this.radius);
            }
        });
        setClipToOutline(true);
    }
}
