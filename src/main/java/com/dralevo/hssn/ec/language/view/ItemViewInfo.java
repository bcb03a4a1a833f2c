/*
 * A name-and-value row with an image, inflated from item_layout. Its setters accept either direct
 * values or resource ids, which are resolved through the context's resources. Both constructors
 * lead to the two-argument one.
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

public class ItemViewInfo extends RelativeLayout {

    private TextView itemName;
    private TextView itemContent;
    private ImageView itemIm;
    private Context mContext;


    public ItemViewInfo(Context context) {
        this(context, null);
    }

    /**
     * initView receives the context as a parameter because mContext is only assigned after it. The
     * resource-based setters below depend on mContext being set.
     */
    public ItemViewInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        this.mContext = context;
    }


    private void initView(Context context){

        View view = LayoutInflater.from(context).inflate(R.layout.item_layout,null);

        itemName = view.findViewById(R.id.item_name);
        itemContent = view.findViewById(R.id.item_content);
        itemIm =view.findViewById(R.id.item_im);

        addView(view);

    }


    /**
     * resId must be a string resource id; TextView.setText(int) looks up the text.
     */
    public void setTitleName(int resId){
        itemName.setText(resId);
    }

    public void setTitleContent(String text){
        itemContent.setText(text);
    }

    /**
     * Resolves the string itself through mContext, which gives the same result as setText(int).
     */
    public void setTitleContent(int source){
        itemContent.setText(mContext.getResources().getString(source));
    }


    /**
     * Loads the drawable through the view's own resources rather than through mContext.
     */
    public void setIm(int im){
        itemIm.setImageDrawable(getResources().getDrawable(im));
    }

    /**
     * id is a color resource id that is resolved to a color value, unlike
     * OrderStateView.setTitleColor, which takes the color value itself.
     */
    public void setTitleContentColor(int id){
        itemContent.setTextColor(mContext.getResources().getColor(id));
    }

    public void setTitleColor(int id){
        itemName.setTextColor(mContext.getResources().getColor(id));
    }


}
