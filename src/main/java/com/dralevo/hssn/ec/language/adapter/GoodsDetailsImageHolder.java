/*
 * Carousel holder with the same behaviour as its parent; the flag is passed straight to
 * HomeImageHolder.
 */
package com.dralevo.hssn.ec.language.adapter;

/**
 * 商品详情轮播Holder
 */
public class GoodsDetailsImageHolder extends HomeImageHolder {

    public GoodsDetailsImageHolder(boolean tag) {
        super(tag);
    }
}
