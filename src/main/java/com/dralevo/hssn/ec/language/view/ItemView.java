/*
 * A list row with an icon, a text and a bottom divider. It inflates view_item in the two-argument
 * constructor and exposes setters for each part.
 */
package com.dralevo.hssn.ec.language.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralevo.hssn.ec.language.R;

public class ItemView extends RelativeLayout {

    private ImageView mIcon;
    private TextView mContent;
    private View mLine;
    private Context mContext;

    public ItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public ItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Inflated with a null parent and then added, so the row gets RelativeLayout's default layout
     * params.
     */
    private void init(){
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_item,null);
        mIcon = view.findViewById(R.id.item_icon);
        mContent = view.findViewById(R.id.item_content);
        mLine = view.findViewById(R.id.line);
        addView(view);
    }


    public void setIcon(int src){
        mIcon.setImageResource(src);
    }

    public void setContent(String str){
        mContent.setText(str);
    }

    /**
     * GONE removes the divider from layout entirely. No method here shows it again.
     */
    public void hideLine(){
        mLine.setVisibility(GONE);
    }


}
