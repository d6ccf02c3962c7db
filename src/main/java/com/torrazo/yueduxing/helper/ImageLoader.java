/*
 * Loads an image URL into an ImageView through Glide, picking the request manager from the kind of
 * caller; the public overload passes its Context to the private method.
 */
package com.torrazo.yueduxing.helper;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class ImageLoader {
        private static void loadImage(Object object, ImageView imageView, String url,
                                      boolean playGif, int defId, int errorId) {
        RequestManager requestManager = null;
        // An Activity is also a Context, so it is tested first to get Activity-bound loading; any
        // other object leaves requestManager null and nothing loads.
        if (object instanceof Fragment) {
            requestManager = Glide.with((Fragment) object);
        } else if (object instanceof Activity) {
            requestManager = Glide.with((Activity) object);
        } else if (object instanceof Context) {
            requestManager = Glide.with((Context) object);
        }

        if (requestManager != null) {
            // The image is center-cropped to the view, errorId shows on failure, and SOURCE caches
            // the original on disk.
            requestManager.load(url).centerCrop().error(errorId)
                          .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
        }
    }
    
    public static void loadImage(Context context, ImageView imageView, String url,
                                 int defId, int errorId) {
        loadImage(context, imageView, url, false, defId, errorId);
    }
}
