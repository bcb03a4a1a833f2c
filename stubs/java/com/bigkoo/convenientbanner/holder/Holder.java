/*
 * Stand-in for the ConvenientBanner library (com.bigkoo), which no registry serves: one page of
 * the banner, made by a CBViewHolderCreator.
 */
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
