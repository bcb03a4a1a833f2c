/*
 * Binds products to rows with a picture, a name and a price per unit, using a layout fixed at
 * construction. The public constructor uses the grid cell, and the protected one lets a subclass
 * pass another layout with the same three view ids. Rows are built once and reused through a
 * ViewHolder kept in the view's tag. A null list shows as empty.
 */
package com.dralevo.hssn.ec.language.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralevo.hssn.ec.language.R;
import com.dralevo.hssn.ec.language.model.GoodsModel;
import com.dralevo.hssn.ec.language.params.Host;
import com.dralevo.hssn.ec.language.utils.GlideTools;
import com.dralevo.hssn.ec.language.utils.Utils;

import java.util.List;

/**
 * 商品宫格：图片、名称、价格/单位
 */
public class HomeGdAdapter extends BaseAdapter {
    private Context context;// 运行上下文
    /**
     * Held by reference, so the caller's later changes show after notifyDataSetChanged.
     */
    private List<GoodsModel> goodsList;
    /**
     * Any layout passed here must contain goods_image, goods_name and goods_price; otherwise the
     * holder's fields are null and binding fails.
     */
    private int layoutId;

    public HomeGdAdapter(Context context, List<GoodsModel> goodsList) {
        this(context, goodsList, R.layout.item_home_grid);
    }

    protected HomeGdAdapter(Context context, List<GoodsModel> goodsList, int layoutId) {
        this.context = context;
        this.goodsList = goodsList;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return goodsList == null ? 0 : goodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return goodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Runs only for a new row; reused rows skip the inflation and the lookups below.
            convertView = LayoutInflater.from(context).inflate(layoutId, null);
            holder = new ViewHolder();
            holder.image = convertView.findViewById(R.id.goods_image);
            holder.name = convertView.findViewById(R.id.goods_name);
            holder.price = convertView.findViewById(R.id.goods_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GoodsModel goods = goodsList.get(position);
        holder.name.setText(goods.getName());
        // Reads as currency symbol, price, slash and unit; for example, price "30" with unit "bag"
        // gives the symbol followed by "30/bag".
        holder.price.setText(Utils.monetaryUnit(context) + goods.getPrice() + "/" + goods.getUnit());
        // The picture path is relative to the host, like the other product pictures.
        GlideTools.setImageUrl(context, holder.image, Host.host + goods.getPic_url());
        return convertView;
    }

    static class ViewHolder {
        ImageView image;
        TextView name;
        TextView price;
    }
}
