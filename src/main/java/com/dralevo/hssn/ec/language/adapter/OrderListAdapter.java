/*
 * Renders each order in a list as one row. A reused row holder gets the order's time, name,
 * optional car number, price line, state text, total line and order number, and the picture loads
 * from the host address plus the order's picture path. setOrderB2Bs supplies the list and getView
 * reads it on every call, but the adapter sends no change notice itself, so a caller that swaps
 * the list must ask the list view to redraw. Tapping a row opens the order details screen with the
 * order's osn. Each server-supplied button becomes a text view tagged with its button code, and
 * the code decides which screen the tap opens.
 */
package com.dralevo.hssn.ec.language.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dralevo.hssn.ec.language.R;
import com.dralevo.hssn.ec.language.activity.CancelOrderActivity;
import com.dralevo.hssn.ec.language.activity.GoodsDetailsActivity;
import com.dralevo.hssn.ec.language.activity.OrderDetailsActivity;
import com.dralevo.hssn.ec.language.fragment.OrderFragment;
import com.dralevo.hssn.ec.language.model.OrderB2B;
import com.dralevo.hssn.ec.language.model.OrderButtonModel;
import com.dralevo.hssn.ec.language.params.Host;
import com.dralevo.hssn.ec.language.utils.GlideTools;
import com.dralevo.hssn.ec.language.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts as an empty list so getCount reports 0 before any data arrives; setOrderB2Bs may also
     * store null, which getCount reports as 0 too.
     */
    private List<OrderB2B> orderB2Bs = new ArrayList<>();
    private int orderType = 0;
    private OrderFragment.RefreshCallBack mCallBack;

    public OrderListAdapter(Context context, OrderFragment.RefreshCallBack mCallBack) {
       this.context = context;
       this.mCallBack = mCallBack;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, so later changes to that list
     * appear the next time rows are drawn.
     */
    public void setOrderB2Bs(List<OrderB2B> orderB2Bs) {
        this.orderB2Bs = orderB2Bs;
    }

    @Override
    public int getCount() {
        if (orderB2Bs == null)
            return 0;
        return orderB2Bs.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with no parent, so the inflater does not apply the layout parameters
            // declared on the layout's root.
            convertView = LayoutInflater.from(context).inflate(R.layout.order_item, null);
            holder = new ViewHolder();
            holder.ry_detial = convertView.findViewById(R.id.ry_detial);
            holder.title_time = convertView.findViewById(R.id.title_time);
            holder.title_txt = convertView.findViewById(R.id.title_txt);
            holder.tv_car_no = convertView.findViewById(R.id.tv_car_no);
            holder.price = convertView.findViewById(R.id.price);
            holder.title_right = convertView.findViewById(R.id.title_right);
            holder.title_right_fk = convertView.findViewById(R.id.title_right_fk);
            holder.im_one = convertView.findViewById(R.id.im_one);
            holder.order_button_layout = convertView.findViewById(R.id.order_button_layout);
            holder.orderIdTV = convertView.findViewById(R.id.order_id_text);
            holder.yunFeiTV = convertView.findViewById(R.id.yun_fei_text);
            holder.carNumberLay = convertView.findViewById(R.id.car_number_lay);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // The listener is replaced on every call so a recycled row opens the order at its current
        // position, not the one it showed first.
        holder.ry_detial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OrderDetailsActivity.class);
                intent.putExtra("osn", orderB2Bs.get(position).getOsn());
                context.startActivity(intent);
            }
        });

        holder.title_time.setText(orderB2Bs.get(position).getCreate_time());
        holder.title_txt.setText(orderB2Bs.get(position).getName());

        // The car number row is hidden when the number is null or empty and shown again otherwise,
        // because a recycled row may still be hidden from an earlier order.
        if (TextUtils.isEmpty(orderB2Bs.get(position).getCar_no())) {
            holder.carNumberLay.setVisibility(View.GONE);
        } else {
            holder.carNumberLay.setVisibility(View.VISIBLE);
            holder.tv_car_no.setText(orderB2Bs.get(position).getCar_no());
        }

        holder.price.setText(String.format(orderB2Bs.get(position).getPrice(), Utils.monetaryUnit(context), orderB2Bs.get(position).getBuynum()));
        // Joins unit price, currency unit and quantity, for example price "12.50" and quantity 3
        // give "12.50", the unit, then "× 3".
        holder.price.setText(orderB2Bs.get(position).getPrice() + " " + Utils.monetaryUnit(context) + " × " + orderB2Bs.get(position).getBuynum());
        holder.title_right.setText(orderB2Bs.get(position).getOrder_state_desc());
        // The total text is the total label, quantity, unit, pay label and amount joined with no
        // separators; the amount is passed to Utils.setText again on its own, together with the
        // theme red colour and the target view.
        String txt = context.getString(R.string.my_order_total) + orderB2Bs.get(position).getBuynum() +
                orderB2Bs.get(position).getUnit() + context.getString(R.string.my_order_pay_string) +
                orderB2Bs.get(position).getMoney();
        Utils.setText(context, txt, orderB2Bs.get(position).getMoney(), holder.title_right_fk, R.color.theme_red);

        holder.orderIdTV.setText(orderB2Bs.get(position).getOsn());
        List<OrderButtonModel> list = orderB2Bs.get(position).getButtons();
        //判断是否有按钮
        if(list.size() > 0){
            holder.order_button_layout.setVisibility(View.VISIBLE);
            holder.order_button_layout.removeAllViews();

            for (int i=0; i<list.size(); i++){
                // Each button is a new text view with 10 px side margins, 20 by 2 px padding and a
                // pixel text size read from the height_9 dimension, and it carries its button code
                // as the tag read by the click handler.
                final TextView textView = new TextView(context);

               LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(10,0,10,0);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelOffset(R.dimen.height_9));
                textView.setBackgroundResource(R.drawable.shape_rectangle_200_white_stroke);
                textView.setTextColor(ContextCompat.getColor(context, R.color.light_gray));
                textView.setPadding(20,2,20,2);
                textView.setText(list.get(i).getName());
                textView.setTag(list.get(i).getCode());
                textView.setLayoutParams(params);
                holder.order_button_layout.addView(textView);
               
                // 所有按钮的点击事件在这里
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if("1".equals(textView.getTag())){
                            // 取消订单
                            Intent intent = new Intent(context, CancelOrderActivity.class);
                            intent.putExtra("osn", orderB2Bs.get(position).getOsn());
                            context.startActivity(intent);
                        }else if("2".equals(textView.getTag())) {
                            // 删除订单

                        }else if("3".equals(textView.getTag())) {
                            // 立即购买，吧产品ID传到详情页（跳到详情页）
                            Intent intent = new Intent(context, GoodsDetailsActivity.class);
                            intent.putExtra("pid", orderB2Bs.get(position).getPid());
                            context.startActivity(intent);
                        }else if("4".equals(textView.getTag()) || "5".equals(textView.getTag())) {
                            // 支付、立即支付

                        }else if("6".equals(textView.getTag())) {
                            // 确认支付

                        }
                    }
                });
            }

        } else {
            // With no buttons the whole row is hidden; any old button views stay inside it but are
            // not shown.
            holder.order_button_layout.setVisibility(View.GONE);
        }

        // The image address is Host.host followed by the order's picture path.
        GlideTools.setImageUrl(context, holder.im_one, Host.host + orderB2Bs.get(position).getPic_url());
        return convertView;
    }

    /**
     * Holds the child views found once per inflated row, so recycled rows skip repeated
     * findViewById lookups.
     */
    static class ViewHolder {
        RelativeLayout ry_detial;
        TextView title_time;
        TextView title_txt;
        TextView tv_car_no;
        TextView price;
        TextView title_right;
        TextView title_right_2;
        TextView title_right_fk;
        ImageView im_one;
        LinearLayout order_button_layout;
        TextView orderIdTV;
        TextView yunFeiTV;
        LinearLayout carNumberLay;
    }

}
