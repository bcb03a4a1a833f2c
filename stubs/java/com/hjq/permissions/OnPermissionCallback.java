/*
 * Stand-in for the XXPermissions library (com.hjq), which no registry serves: hears the answer to
 * a permission request.
 */
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** all: every permission asked for was granted. */
    void onGranted(List<String> permissions, boolean all);

    /** never: the user also asked not to be asked again. */
    void onDenied(List<String> permissions, boolean never);
}
