/*
 * Settings for the progress dialog: the base layout values plus a download URL, a force flag, a
 * version and a listener, all parceled after the base fields except the listener.
 */
package com.example.appupdate.news.dialog.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.appupdate.news.interf.OnDownloadListener;

public class ProgressDialogController extends BaseDialogController implements Parcelable {

    /**
     * Not written to the parcel, so it is null in an instance rebuilt from a Bundle.
     */
    public OnDownloadListener listener;
    public String apkUrl;
    public boolean isForceUpdate;
    /**
     * Used when no version is set; a null that was written reads back as null, not as this
     * default.
     */
    public String versionNo = "1.0.0";

    public ProgressDialogController() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base values such as width and local come first, then the subclass fields.
        super.writeToParcel(dest, flags);
        dest.writeString(this.apkUrl);
        dest.writeByte(this.isForceUpdate ? (byte) 1 : (byte) 0);
        dest.writeString(this.versionNo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected ProgressDialogController(Parcel in) {
        // The read order must match writeToParcel: base values, url, force flag, version.
        super(in);
        this.apkUrl = in.readString();
        this.isForceUpdate = in.readByte() != 0;
        this.versionNo = in.readString();
    }

    /**
     * Unparceling goes through this subclass's own CREATOR, so the constructor that also reads the
     * URL, force flag and version is the one that runs.
     */
    public static final Creator<ProgressDialogController> CREATOR = new Creator<ProgressDialogController>() {
        @Override
        public ProgressDialogController createFromParcel(Parcel source) {
            return new ProgressDialogController(source);
        }

        @Override
        public ProgressDialogController[] newArray(int size) {
            return new ProgressDialogController[size];
        }
    };
}
