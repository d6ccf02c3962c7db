package com.torrazo.yueduxing.helper;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.e_2;
import com.bumptech.glide.h_2;
import com.bumptech.glide.load.b.b_2;

public class ImageLoader {
        /**
         * Only the overload below calls this, so object is always a Context; playGif and defId are
         * not read here.
         */
        private static void loadImage(Object object, ImageView imageView, String url,
                                      boolean playGif, int defId, int errorId) {
        h_2 requestHelper = null;
        // Fragment is not a Context, so it needs its own branch.
        if (object instanceof Fragment) {
            requestHelper = e_2.a((Fragment) object);
        } else if (object instanceof Activity) {
            requestHelper = e_2.a((Activity) object);
        } else if (object instanceof Context) {
            requestHelper = e_2.b((Context) object);
        }

        // For null or any other type, no request is made and imageView is left as is.
        if (requestHelper != null) {
            requestHelper.a(url).d().a(errorId)
                          .a(b_2.SOURCE).a(imageView);
        }
    }
    
    public static void loadImage(Context context, ImageView imageView, String url,
                                 int defId, int errorId) {
        loadImage(context, imageView, url, false, defId, errorId);
    }
}
