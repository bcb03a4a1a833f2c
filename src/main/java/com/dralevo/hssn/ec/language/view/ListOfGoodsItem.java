/*
 * A goods row with a remote image, a title, a price and notes, inflated from item_list_of_goods.
 * The image is loaded by passing a URL to GlideTools. The text setters accept strings or resource
 * ids, and the price color comes from a color resource.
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
import com.dralevo.hssn.ec.language.utils.GlideTools;

public class ListOfGoodsItem extends RelativeLayout {

    private ImageView mImLeft;
    private TextView mTxtTitle;
    private TextView mTxtPrice;
    private TextView mTxtNotes;

    private Context mContext;

    public ListOfGoodsItem(Context context) {
        this(context, null);
    }

    public ListOfGoodsItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.item_list_of_goods,null);
        mImLeft =view.findViewById(R.id.im_left);
        mTxtTitle = view.findViewById(R.id.title);
        mTxtPrice = view.findViewById(R.id.price);
        mTxtNotes = view.findViewById(R.id.notes);
        addView(view);

    }


    /**
     * Forwards the context, the target ImageView, the URL and the drawable id to
     * GlideTools.setImage.
     */
    public void setIm(String url,int errorDrawable){
        GlideTools.setImage(mContext, mImLeft,url,errorDrawable);
    }


    /**
     * resId is resolved to a string through the context's resources before it is set.
     */
    public void setTitle(int resId){
        mTxtTitle.setText(mContext.getResources().getString(resId));
    }

    public void setTitle(String title){
        mTxtTitle.setText(title);
    }


    public void setPrice(String text){
        mTxtPrice.setText(text);
    }

    public void setNotes(String text){
        mTxtNotes.setText(text);
    }

    /**
     * source is treated as a string resource id, not a number to display. Passing 5 looks up
     * resource 5 rather than showing "5".
     */
    public void setNotes(int source){
        mTxtNotes.setText(source);
    }

    /**
     * resId is a color resource id, resolved to a color value through the resources.
     */
    public void setPriceColor(int resId){
        mTxtPrice.setTextColor(mContext.getResources().getColor(resId));
    }



    /**
     * TextView.setTextSize(float) uses scaled pixels, so 14 gives 14sp.
     */
    public void setNotesTextSize(int size){
        mTxtNotes.setTextSize(size);
    }

}
