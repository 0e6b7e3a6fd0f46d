package com.fenteria.fenteria.utils;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class PicassoUtils {
    /**
     * Loads the image at url into the view; an empty url leaves the view as it is.
     */
    public static void setImage(Context context, ImageView imageView, String url) {
        if (imageView != null && !MStringUtils.isNullOrEmpty(url)) {
            Picasso.with(context).load(url).into(imageView);
        }
    }
}
