/*
 * Supplies banner pages for a ConvenientBanner carousel. createView builds one center-cropped
 * CircleImageView per page. UpdateUI then fills it with either a URL image through GlideTools or a
 * drawable resource, depending on the flag fixed at construction.
 */
package com.dralevo.hssn.ec.language.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.dralevo.hssn.ec.language.utils.GlideTools;
import com.dralevo.hssn.ec.language.view.CircleImageView;

/**
 * 主页轮播Holder
 */

public class HomeImageHolder implements Holder {
    private CircleImageView imageView;
    /**
     * When true, data is turned into a URL with String.valueOf; when false, data must be an
     * Integer resource id, or the cast in UpdateUI throws.
     */
    private boolean tag = false;

    public HomeImageHolder(boolean tag){
        this.tag = tag;
    }

    @Override
    public View createView(Context context) {
        // Kept in a field so UpdateUI can reach it, which means createView must run before
        // UpdateUI on the same holder.
        imageView = new CircleImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, Object data) {
        if (tag) {
            GlideTools.setImageUrl(context,imageView,String.valueOf(data));
        } else {
            int images = (int) data;
            imageView.setImageResource(images);
        }
    }
}
