/*
 * An empty-state placeholder made of an image and a hint text. Both can come from XML attributes
 * when the view is inflated, or from setters later. The inflated content is stretched to fill this
 * layout in both directions.
 */
package com.dralevo.hssn.ec.language.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralevo.hssn.ec.language.R;

public class EmptyPageView extends LinearLayout {

    // 图标
    private ImageView mImage;
    // 提示文字
    private TextView mHintTV;

    /**
     * Holds a drawable resource id, or -1 when the attribute was not given.
     */
    private int image;
    private String hintText;

    private Context mContext;

    public EmptyPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext  = context;

        getData(attrs);

        initView();
    }

    private void getData(AttributeSet attrs){
        // 获取参数
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs,R.styleable.EmptyPageView);
        // The image is read from index 1 and the hint from index 0 of the EmptyPageView styleable
        // array. The -1 default marks a missing image.
        image = typedArray.getResourceId(1,-1);
        hintText = typedArray.getString(0);

        typedArray.recycle();
    }

    private void initView(){
        // With a null parent the root has no layout params until addView supplies defaults. For
        // that reason the width and height changes below must come after addView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_empty_page,null);
        mImage = view.findViewById(R.id.image);
        mHintTV= view.findViewById(R.id.hint_text);
        addView(view);

        view.getLayoutParams().width=ViewGroup.LayoutParams.MATCH_PARENT;
        view.getLayoutParams().height =ViewGroup.LayoutParams.MATCH_PARENT;

        // When no image attribute is given, the layout's own image is left in place.
        if(image!=-1){
            mImage.setImageResource(image);
        }

        if(!TextUtils.isEmpty(hintText)){
            mHintTV.setText(hintText);
        }
    }

    public void setHintTV(String hint) {
        mHintTV.setText(hint);
    }

    public void setImage(int image) {
        mImage.setImageResource(image);
    }


    /**
     * Only delegates to the superclass, so measurement is the same as a plain LinearLayout.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

}
