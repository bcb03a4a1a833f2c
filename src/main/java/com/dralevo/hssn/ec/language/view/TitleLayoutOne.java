/*
 * A title bar that inflates a fixed header layout into itself on construction and caches its child
 * views once. Screens then set the title text, colours, visibility and click handlers on the left
 * area, the right text or image, and the add and filter controls through those cached views. The
 * id getters return layout ids so callers can match clicked views by id.
 */
package com.dralevo.hssn.ec.language.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralevo.hssn.ec.language.R;

/** 单标题头 */
public class TitleLayoutOne extends RelativeLayout {

    TextView left_tv, right_tv, title_tv;
    RelativeLayout title_ry_left, title_ry_two;
    ImageView im, title_im_right;
    ImageView mAddImg;
    LinearLayout mFilterLay;

    public TitleLayoutOne(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as root attaches the inflated children to this RelativeLayout, so the
        // returned view is this layout and the lookups below search the whole header.
        View view = inflater.inflate(R.layout.title_layout_one, this);

        findView(view);
    }

    /**
     * Any id not present in the inflated layout leaves its field null.
     */
    private void findView(View view) {
        im = view.findViewById(R.id.title_im_left);
        title_im_right = view.findViewById(R.id.title_im_right);
        left_tv = view.findViewById(R.id.title_text_left);
        right_tv = view.findViewById(R.id.title_text_right);
        title_tv = view.findViewById(R.id.title_text_name);
        title_ry_left = view.findViewById(R.id.title_ry_left);
        mAddImg = view.findViewById(R.id.add_image);
        mFilterLay = view.findViewById(R.id.title_filter_layout);
    }

    public void setTitleText(int id) {
        title_tv.setText(id);
    }

    public void setTitleText(String str) {
        title_tv.setText(str);
    }

    public void setTitleTextColor(int color) {
        left_tv.setTextColor(color);
        right_tv.setTextColor(color);
        title_tv.setTextColor(color);
    }

    public TextView getRight_tv() {
        return right_tv;
    }

    /**
     * The listener goes on the whole left container, not on the icon or text, so a tap anywhere in
     * that area triggers it.
     */
    public void setLeftView(int imageId, int textId,
                            OnClickListener click) {
        im.setImageResource(imageId);
        left_tv.setText(textId);
        title_ry_left.setOnClickListener(click);
    }

    public void setLeftView(OnClickListener click){
        title_ry_left.setOnClickListener(click);
    }

    /**
     * Replaces any listener set earlier on the left area, since a view holds only one click
     * listener.
     */
    public void setBack(final Activity activity){
        title_ry_left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });

    }

    public void setLeftView(OnClickListener click, int visible){
        title_ry_left.setVisibility(visible);
        title_ry_left.setOnClickListener(click);
    }

    /**
     * Maps 1 to the left container, 2 to the right text and 3 to the right image; any other value,
     * such as 0, yields null.
     */
    public View getTitleView(int i) {
        switch (i) {
            case 1:
                return title_ry_left;
            case 2:
                return right_tv;
            case 3:
                return title_im_right;
        }
        return null;
    }

    public View getRightImView(){
        return title_im_right;
    }

    public void setLeftView(int visible) {
        title_ry_left.setVisibility(visible);

    }

    /**
     * Here the listener goes on the left text alone, and the visibility applies only to the icon,
     * so the text stays shown when the icon is hidden.
     */
    public void setLeftImView(int visible,String text, OnClickListener click) {
        im.setVisibility(visible);
        left_tv.setText(text);
        left_tv.setOnClickListener(click);
    }

    public void setRightView(int visible) {
        right_tv.setVisibility(visible);
    }
    public void setRightViewText(String text) {
        right_tv.setText(text);
    }
    /**
     * Hides the right text with GONE so only the image shows until the text's visibility is set
     * again.
     */
    public void setRightImView(int id ,OnClickListener click){
        title_im_right.setVisibility(VISIBLE);
        right_tv.setVisibility(GONE);
        title_im_right.setImageResource(id);
        title_im_right.setOnClickListener(click);
    }

    public void setRightTextView(int id){
        // The int is taken as a size in scaled pixels, not a resource id; 16 gives 16sp text.
        right_tv.setTextSize(id);
    }

    public void setRightView(int visible, int text, OnClickListener click) {
        right_tv.setVisibility(visible);
        right_tv.setText(text);
        right_tv.setOnClickListener(click);
    }

    public void setAddOnClickListener(OnClickListener click){
        mAddImg.setVisibility(View.VISIBLE);
        mAddImg.setOnClickListener(click);
    }
    //筛选
    public void setFilterOnClickListener(OnClickListener click){
        mFilterLay.setVisibility(View.VISIBLE);
        mFilterLay.setOnClickListener(click);
    }

    /**
     * Returns the layout id, not the view, so handlers can compare it with view.getId().
     */
    public int getLeftId() {
        return R.id.title_ry_left;
    }

    public int getLeftTId() {
        return R.id.title_text_left;
    }

    public int getRightId() {
        return R.id.title_text_right;
    }

    public int getRightImId() {
        return R.id.title_im_right;
    }

}
