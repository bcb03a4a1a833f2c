package com.dralevo.hssn.ec.language;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.example.appupdate.news.interf.OnDownloadListener;
import com.example.appupdate.tools.DialogTools;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Example of the update module as a calling app uses it: download the new version with the
 * progress dialog and hand it to the installer. Runs under Robolectric against the stand-in
 * server's download.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateExample {

    /**
     * Lets the example run without a JUnit runner; the exit status is 0 only if the test passed.
     */
    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(UpdateExample.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void update() throws InterruptedException {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        // What Android tells every app that listens: Wi-Fi is connected.
        Intent wifi = new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Sticky, so the update module still sees Wi-Fi if it registers its receiver after this
        // broadcast.
        activity.sendStickyBroadcast(wifi);

        // The calling app's lines:
        final String[] outcome = new String[1];
        // Each callback sets outcome, which ends the wait loop below.
        DialogTools.digitalMineAppDownload(activity, StandIn.url() + "/download/app.apk", "2.0", false, new OnDownloadListener() {
            @Override
            public void onCancel() {
                outcome[0] = "cancelled";
            }

            @Override
            public void onLoadSuccess(String apkPath) {
                outcome[0] = "downloaded " + apkPath;
            }

            @Override
            public void onLoadFailed(String msg) {
                outcome[0] = "failed: " + msg;
            }
        });

        // Runs queued main-thread work for at most 1000 rounds of 10 ms, about ten seconds.
        // outcome stays null if no callback came.
        for (int i = 0; i < 1000 && outcome[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        System.out.println("Update " + outcome[0]);
        // Prints null if no installer activity was started.
        System.out.println("Installer asked with " + shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
