package com.fenteria.fenteria.entity;

import android.widget.ImageView;

/**
 * A tab's mark icon and the activity type the tab shows.
 */
public class FacebookExclamationMarkBean {
    private final ImageView imageView;
    private final int type;

    public FacebookExclamationMarkBean(ImageView imageView, int type) {
        this.imageView = imageView;
        this.type = type;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public int getType() {
        return type;
    }
}
