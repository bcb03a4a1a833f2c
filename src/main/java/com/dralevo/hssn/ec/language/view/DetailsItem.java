/*
 * A labelled detail row whose title and divider style come from XML attributes when it is
 * inflated, with content filled in later through setters. The constructor first reads the
 * attributes into fields, then inflates view_details_item and applies them. Exactly one of the two
 * divider views is visible at any time, and both initView and setShowLine keep that rule.
 */
package com.dralevo.hssn.ec.language.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralevo.hssn.ec.language.R;

public class DetailsItem extends RelativeLayout {

    private TextView mTitleTV;
    private TextView mContentTV;
    private View mLongLine;
    private View mLine;

    private String titleStr;

    private boolean isShowLine;
    private Context mContext;

    /**
     * The attributes must be read before initView, because initView uses titleStr and isShowLine.
     */
    public DetailsItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;

        getData(attrs);

        initView();
    }

    private void getData(AttributeSet attrs){
        // Values are read by index within the DetailsItem styleable array. getString returns null
        // when the attribute is absent. getBoolean falls back to true, so a row with no attribute
        // shows the short line. The array is recycled once both values are copied.
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs,R.styleable.DetailsItem);
        titleStr = typedArray.getString(2);
        isShowLine = typedArray.getBoolean(1,true);

        typedArray.recycle();
    }

    private void initView(){
        // With a null parent the inflated root gets no layout params from its XML; addView gives
        // it the RelativeLayout defaults instead.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_details_item,null);
        addView(view);

        mTitleTV = view.findViewById(R.id.title_text);
        mContentTV = view.findViewById(R.id.content_text);
        mLongLine = view.findViewById(R.id.long_line);
        mLine = view.findViewById(R.id.line);

        // A missing or empty title leaves whatever text the layout itself defines.
        if(!TextUtils.isEmpty(titleStr)){
            mTitleTV.setText(titleStr);
        }

        if(isShowLine){
            mLine.setVisibility(VISIBLE);
            mLongLine.setVisibility(GONE);
        } else {
            mLongLine.setVisibility(VISIBLE);
            mLine.setVisibility(GONE);
        }
    }


    public void setContent(String text){
        mContentTV.setText(text);
    }

    public void setTitle(String text){
        mTitleTV.setText(text);
    }

    /**
     * Uses the same toggle as initView, so the divider can be switched after construction, for
     * example on the last row of a list.
     */
    public void setShowLine(boolean isShow){
        if(isShow){
            mLine.setVisibility(VISIBLE);
            mLongLine.setVisibility(GONE);
        } else {
            mLongLine.setVisibility(VISIBLE);
            mLine.setVisibility(GONE);
        }
    }

}
