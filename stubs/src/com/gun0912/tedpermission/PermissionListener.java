// Stand-in for TedPermission (com.gun0912.tedpermission), which no registry serves: what the app
// is told once the permissions are answered.
package com.gun0912.tedpermission;

import java.util.ArrayList;

public interface PermissionListener {
    void onPermissionGranted();

    void onPermissionDenied(ArrayList<String> deniedPermissions);
}
