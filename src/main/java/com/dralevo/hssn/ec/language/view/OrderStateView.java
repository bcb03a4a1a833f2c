/*
 * A step label in an order progress display, with a text and a connecting line. It is inflated
 * from order_state_view and updated through setters.
 */
package com.dralevo.hssn.ec.language.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralevo.hssn.ec.language.R;

public class OrderStateView extends RelativeLayout {

    private TextView mContent;
    private View mLine;
    private Context mContext;

    public OrderStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    private void init(){
        View view = LayoutInflater.from(mContext).inflate(R.layout.order_state_view,null);
        mContent = view.findViewById(R.id.view_title);
        mLine = view.findViewById(R.id.view_line);
        addView(view);
    }


    public void setTitle(String text){
        mContent.setText(text);
    }


    /**
     * color is a packed ARGB value, not a resource id.
     */
    public void setTitleColor(int color){

        mContent.setTextColor(color);


    }
    /**
     * INVISIBLE keeps the line's space in the layout, so hiding it does not shift the neighbouring
     * views.
     */
    public void showLine(boolean isShow){
        if(isShow){
            mLine.setVisibility(VISIBLE);
        }else{
            mLine.setVisibility(INVISIBLE);
        }
    }

}
