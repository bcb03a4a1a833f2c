/*
 * Stand-in for the XXPermissions library (com.hjq), which no registry serves: checks and requests
 * runtime permissions through a fragment of its own, and opens the app's permission settings.
 */
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Collects permission names, calls back at once if all are held, else adds a RequestFragment under
 * the given fragment that asks the system, removes itself and reports granted and denied names.
 */
public final class XXPermissions {

    private final Fragment fragment;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Fragment fragment) {
        this.fragment = fragment;
    }

    public static XXPermissions with(Fragment fragment) {
        return new XXPermissions(fragment);
    }

    public static boolean isGranted(Context context, String[]... groups) {
        for (String[] group : groups) {
            for (String permission : group) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    public static void startPermissionActivity(Activity activity, List<String> permissions) {
        // Ignores the list and always opens the app's details page, unlike XXPermissions, which
        // picks the settings page to suit the permissions.
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }

    public XXPermissions permission(String[]... groups) {
        for (String[] group : groups) {
            permissions.addAll(Arrays.asList(group));
        }
        return this;
    }

    public void request(OnPermissionCallback callback) {
        if (isGranted(fragment.requireContext(), permissions.toArray(new String[0]))) {
            callback.onGranted(permissions, true);
            return;
        }
        fragment.getChildFragmentManager().beginTransaction()
                .add(new RequestFragment(permissions, callback), "XXPermissions")
                .commitNowAllowingStateLoss();
    }

    /** Asks the system once and hands the answer on. */
    public static final class RequestFragment extends Fragment {

        private List<String> permissions;
        private OnPermissionCallback callback;

        public RequestFragment() {
        }

        RequestFragment(List<String> permissions, OnPermissionCallback callback) {
            this.permissions = permissions;
            this.callback = callback;
        }

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (callback == null) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions.toArray(new String[0]), 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            boolean never = false;
            for (int i = 0; i < names.length; i++) {
                if (results[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(names[i]);
                } else {
                    denied.add(names[i]);
                    never |= !shouldShowRequestPermissionRationale(names[i]);
                }
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (!granted.isEmpty()) {
                callback.onGranted(granted, denied.isEmpty());
            }
            if (!denied.isEmpty()) {
                callback.onDenied(denied, never);
            }
        }
    }
}
