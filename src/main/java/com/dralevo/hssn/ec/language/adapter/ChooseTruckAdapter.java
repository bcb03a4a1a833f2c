/*
 * Lists a customer's trucks, one row per ChooseTruckModel showing engine and plate numbers, and
 * opens an edit screen from the row's edit view. Each bind attaches a fresh click listener that
 * captures that row's model, so a recycled row opens the truck it currently shows. The click
 * builds an explicit Intent carrying the truck's id, plate, phone numbers and engine number as
 * extras. It then starts EditTruckInfoActivity from the stored context.
 */
package com.dralevo.hssn.ec.language.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dralevo.hssn.ec.language.R;
import com.dralevo.hssn.ec.language.activity.EditTruckInfoActivity;
import com.dralevo.hssn.ec.language.model.ChooseTruckModel;

import java.util.List;

/**
 *   车队
 */

public class ChooseTruckAdapter extends BaseAdapter {
    /**
     * Used both to inflate rows and to start EditTruckInfoActivity from the click listener.
     */
    private Context context;// 运行上下文
    private List<ChooseTruckModel> truckList;

    public ChooseTruckAdapter(Context context, List<ChooseTruckModel> trucks) {
        this.context = context;
        this.truckList = trucks;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getCount returns 0 rather than throwing.
        if (truckList == null) {
            return 0;
        }
        return truckList.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.item_choose_truck, null);
            viewHolder = new ViewHolder();
            viewHolder.engine_number_text = convertView.findViewById(R.id.engine_number_text);
            viewHolder.truck_edit = convertView.findViewById(R.id.truck_edit);
            viewHolder.truck_number_text = convertView.findViewById(R.id.truck_number_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Declared final so the anonymous click listener below can capture this row's model.
        final ChooseTruckModel chooseTruckModel= truckList.get(position);
        // setOnClickListener replaces the listener from the row's earlier bind, so a click always
        // targets the model bound last.
        viewHolder.truck_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extra keys car_id, car_no, tel_no, mobile_no and motor_no are what the edit
                // screen reads back; the engine number travels under motor_no.
                Intent intent = new Intent();
                intent.putExtra("car_id", chooseTruckModel.getCar_id());
                intent.putExtra("car_no", chooseTruckModel.getCar_no());
                intent.putExtra("tel_no", chooseTruckModel.getTel_no());
                intent.putExtra("mobile_no", chooseTruckModel.getMobile_no());
                intent.putExtra("motor_no", chooseTruckModel.getEngine_no()); // 发动机号
                intent.setClass(context, EditTruckInfoActivity.class);
                context.startActivity(intent);
            }
        });

        // The text views are filled only for a non-null entry; a null entry keeps the recycled
        // row's earlier texts.
        if (chooseTruckModel != null) {
            viewHolder.engine_number_text.setText(chooseTruckModel.getEngine_no());
            viewHolder.truck_number_text.setText(chooseTruckModel.getCar_no());
        }
        return convertView;
    }

    /**
     * Caches the three views of item_choose_truck, including the edit view that receives the click
     * listener.
     */
    static class ViewHolder {
        public TextView engine_number_text;
        public TextView truck_edit;
        public TextView truck_number_text;
    }
}
