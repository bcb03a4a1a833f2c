/*
 * Holds a dialog's size, position, layout and cancel settings, and copies them two ways: clone()
 * hands a builder's values to a fragment, and Parcelable saves them in a Bundle. Subclasses write
 * after super.writeToParcel and read after super(in), so the order of the base fields must stay
 * fixed.
 */
package com.example.appupdate.news.dialog.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.appupdate.news.dialog.base.BaseDialogFragment;

public class BaseDialogController implements Parcelable, Cloneable {

    /**
     * -1 means unset: the width falls back to widthScale times the screen width, and the height
     * falls back to the fragment's getHeight().
     */
    public int height = -1, width = -1;
    public float widthScale = 0.8f;
    public float dimAmount = 0.5f;
    public int animate = -1;
    public BaseDialogFragment.Local local = BaseDialogFragment.Local.CENTER;
    public boolean mCancelable = false, mCanceledOnTouchOutside = false;
    /**
     * -1 selects the fragment's getLayout().
     */
    public int layoutId = -1;

    public BaseDialogController() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.height);
        dest.writeInt(this.width);
        dest.writeFloat(this.widthScale);
        dest.writeFloat(this.dimAmount);
        dest.writeInt(this.animate);
        dest.writeByte(this.mCancelable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mCanceledOnTouchOutside ? (byte) 1 : (byte) 0);
        dest.writeInt(this.layoutId);
        // A null position is written as -1 and read back as null; any other value is an index into
        // Local.values().
        dest.writeInt(this.local == null ? -1 : this.local.ordinal());
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; subclass constructors call this
     * first.
     */
    protected BaseDialogController(Parcel in) {
        this.height = in.readInt();
        this.width = in.readInt();
        this.widthScale = in.readFloat();
        this.dimAmount = in.readFloat();
        this.animate = in.readInt();
        this.mCancelable = in.readByte() != 0;
        this.mCanceledOnTouchOutside = in.readByte() != 0;
        this.layoutId = in.readInt();
        int local = in.readInt();
        this.local = local == -1 ? null : BaseDialogFragment.Local.values()[local];
    }

    public static final Creator<BaseDialogController> CREATOR = new Creator<BaseDialogController>() {
        @Override
        public BaseDialogController createFromParcel(Parcel source) {
            return new BaseDialogController(source);
        }

        @Override
        public BaseDialogController[] newArray(int size) {
            return new BaseDialogController[size];
        }
    };

    @Override
    public BaseDialogController clone() {
        BaseDialogController dialogParams = null;
        try {
            dialogParams = (BaseDialogController) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return dialogParams;
    }
}
