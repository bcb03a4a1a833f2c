package com.example.appupdate.newto.manager;

import com.example.appupdate.newto.listener.OnButtonClickListener;
import com.example.appupdate.newto.listener.OnDownloadListenerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * What the update dialog shows and DownloadService downloads, set by the app before it shows the
 * dialog; -1 leaves a look at its default.
 */
public class DownloadManager {

    private static DownloadManager instance;

    public String apkUrl;
    public String apkVersionName;
    public String apkDescription;
    /**
     * -1 leaves the dialog's default look; the same holds for the two colours below.
     */
    public int dialogImage = -1;
    public int dialogButtonTextColor = -1;
    public int dialogProgressBarColor = -1;
    public boolean forcedUpgrade;
    public OnButtonClickListener onButtonClickListener;
    /**
     * DownloadService calls the listeners through copies of this list, so a listener may remove
     * itself while it is being called.
     */
    public final List<OnDownloadListenerAdapter> onDownloadListeners = new ArrayList<>();

    /**
     * synchronized, so two threads cannot make two instances.
     */
    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /** Forgets this update, so the next one starts from the defaults. */
    public void release() {
        synchronized (DownloadManager.class) {
            // Cleared only if this is still the current manager, so releasing an old one keeps a
            // newer one in place.
            if (instance == this) {
                instance = null;
            }
        }
    }
}
