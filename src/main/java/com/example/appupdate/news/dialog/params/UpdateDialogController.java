/*
 * Settings for the update prompt: the base layout values plus URL, title, description, force flag,
 * version and two listeners. UpdateDialogFragment.Builder fills it, and the fragment clones it and
 * saves it in its Bundle.
 */
package com.example.appupdate.news.dialog.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.appupdate.news.interf.OnDownloadListener;
import com.example.appupdate.news.interf.OnViewListener;

public class UpdateDialogController extends BaseDialogController implements Parcelable {

    /**
     * Neither listener is parceled, so both are null after a restore; the fragment checks each one
     * for null before calling it.
     */
    public OnDownloadListener onDownloadListener;
    public OnViewListener onViewListener;
    public String apkUrl, desc, updateTitle;
    public boolean isForceUpdate;
    /**
     * Used when no version is set; a null that was written reads back as null, not as this
     * default.
     */
    public String versionNo = "1.0.0";

    public UpdateDialogController() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base layout values and local come first, then the update fields.
        super.writeToParcel(dest, flags);
        dest.writeString(this.apkUrl);
        dest.writeString(this.updateTitle);
        dest.writeString(this.desc);
        dest.writeByte(this.isForceUpdate ? (byte) 1 : (byte) 0);
        dest.writeString(this.versionNo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The read order must match writeToParcel: base values, url, title, desc, force flag, version.
     */
    protected UpdateDialogController(Parcel in) {
        super(in);
        this.apkUrl = in.readString();
        this.updateTitle = in.readString();
        this.desc = in.readString();
        this.isForceUpdate = in.readByte() != 0;
        this.versionNo = in.readString();
    }

    /**
     * Unparceling goes through this subclass's own CREATOR, so the extra update fields are read
     * after the base ones.
     */
    public static final Creator<UpdateDialogController> CREATOR = new Creator<UpdateDialogController>() {
        @Override
        public UpdateDialogController createFromParcel(Parcel source) {
            return new UpdateDialogController(source);
        }

        @Override
        public UpdateDialogController[] newArray(int size) {
            return new UpdateDialogController[size];
        }
    };
}
