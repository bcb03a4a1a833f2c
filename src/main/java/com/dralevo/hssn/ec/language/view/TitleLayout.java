/*
 * A title bar with a left area (icon plus text), a centre title and a right text. The layout is
 * inflated straight into this view. Its methods set texts, visibility and click listeners on those
 * parts. The get*Id methods return the layout ids so that a shared click listener can tell the
 * parts apart.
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

public class TitleLayout extends RelativeLayout {


    ImageView im;
    TextView left_tv;
    TextView right_tv;
    TextView title_tv;
    RelativeLayout title_ry_left;
    RelativeLayout title_ry_two;
    public TitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Because this view is passed as the root and the layout is attached to it, inflate
        // returns this view. findView therefore searches this layout directly, with no extra
        // wrapper view as in the other rows.
        findView(LayoutInflater.from(context).inflate(R.layout.title_layout, this));
    }


    private void findView(View view){
        im = view.findViewById(R.id.title_im_left);
        left_tv = view.findViewById(R.id.title_text_left);
        right_tv =view.findViewById(R.id.title_text_right);
        title_tv =view.findViewById(R.id.title_text_name);
        title_ry_left =view.findViewById(R.id.title_ry_left);
    }


    public void setTitleText(int text){
        title_tv.setText(text);
    }

    public void setTitleText(String text){
        title_tv.setText(text);
    }

    /**
     * The same color goes to the left, right and title texts.
     */
    public void setTitleTextColor(int color){
        left_tv.setTextColor(color);
        right_tv.setTextColor(color);
        title_tv.setTextColor(color);
    }

    /**
     * image is a drawable resource id and text is a string resource id. The listener goes on the
     * whole left container, so taps on either the icon or the text trigger it.
     */
    public void setLeftView(int image,int text,OnClickListener listener){
        im.setImageResource(image);
        left_tv.setText(text);
        title_ry_left.setOnClickListener(listener);
    }


    public void setLeftView(OnClickListener listener){
        title_ry_left.setOnClickListener(listener);
    }

    /**
     * visibility takes a View constant: VISIBLE, INVISIBLE or GONE.
     */
    public void setLeftView(int visibility){
        title_ry_left.setVisibility(visibility);
    }


    /**
     * The listener goes on the left text view, not on the container, so only that text responds to
     * this listener.
     */
    public void setLeftImView(int visibility,String text,OnClickListener listener){
        im.setVisibility(visibility);
        left_tv.setText(text);
        left_tv.setOnClickListener(listener);
    }


    public void setRightView(int visibility){
        right_tv.setVisibility(visibility);
    }

    /**
     * size is in scaled pixels.
     */
    public void setRightTextView(int size){
        right_tv.setTextSize(size);
    }



    /**
     * text is a string resource id.
     */
    public void setRightView(int visibility,int text,OnClickListener listener){
        right_tv.setVisibility(visibility);
        right_tv.setText(text);
        right_tv.setOnClickListener(listener);
    }

    public void setRightView(int visibility,String text,OnClickListener listener){
        right_tv.setVisibility(visibility);
        right_tv.setText(text);
        right_tv.setOnClickListener(listener);
    }

    /**
     * Each getter returns a layout id, not a view. A caller can compare it with View.getId()
     * inside a shared listener: the container for setLeftView, the left text for setLeftImView,
     * and the right text for the setRightView overloads.
     */
    public int getLeftId(){
        return R.id.title_ry_left;
    }
    public int getLeftTId(){
        return R.id.title_text_left;
    }
    public int getRightId(){
        return R.id.title_text_right;
    }
}
