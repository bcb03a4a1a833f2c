/*
 * Binds exactly as its parent does but uses the list-row layout, which must carry the same three
 * view ids as the grid cell.
 */
package com.dralevo.hssn.ec.language.adapter;

import android.content.Context;

import com.dralevo.hssn.ec.language.R;
import com.dralevo.hssn.ec.language.model.GoodsModel;

import java.util.List;

/**
 * 商品列表：与宫格相同的内容，一行一个
 */
public class HomeListViewAdapter extends HomeGdAdapter {

    public HomeListViewAdapter(Context context, List<GoodsModel> goodsList) {
        super(context, goodsList, R.layout.item_home_list);
    }
}
