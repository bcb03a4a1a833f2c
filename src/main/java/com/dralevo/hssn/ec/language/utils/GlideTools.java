/*
 * Glide loads an image from a URL string into an ImageView, caching the final processed result on
 * disk. A drawable is shown while loading and another if the load fails.
 */
package com.dralevo.hssn.ec.language.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dralevo.hssn.ec.language.R;
import com.dralevo.hssn.ec.language.view.RoundTransformation;

public class GlideTools {

    /**
     * It works like setImageUrl but also applies a RoundTransformation built with radio, and the
     * image cached on disk is the transformed one.
     */
    public static void setImage(Context context, ImageView imageView, String urlPath, int radio) {
        Glide.with(context).load(urlPath)
                .diskCacheStrategy(DiskCacheStrategy.RESULT).transform(new RoundTransformation(context, radio))
                .placeholder(R.drawable.n_loading_img).error(R.drawable.n_default_img)
                .into(imageView);
    }

    public static void setImageUrl(Context context, ImageView imageView, String urlPath) {
        Glide.with(context).load(urlPath)
                .diskCacheStrategy(DiskCacheStrategy.RESULT).placeholder(R.drawable.n_loading_img).
                error(R.drawable.n_default_img)
                .into(imageView);
    }

    /**
     * In this variant the caller supplies the loading and error drawable resource ids in place of
     * the defaults.
     */
    public static void setImageUrl(Context context, ImageView imageView, String urlPath, int imgLoad, int imgError) {
        Glide.with(context).load(urlPath)
                .diskCacheStrategy(DiskCacheStrategy.RESULT).placeholder(imgLoad).error(imgError)
                .into(imageView);
    }


}
