// Stand-in for TedPermission (see TedPermission): the invisible screen that asks the platform for
// the missing permissions and hands the answer to the listener.
package com.gun0912.tedpermission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Requests the permissions once and passes the denied ones on; a denied message shows as a toast
 * here, where TedPermission shows a dialog.
 */
public class TedPermissionActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermissions(getIntent().getStringArrayExtra("permissions"), 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ArrayList<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        PermissionListener listener = TedPermission.pending;
        TedPermission.pending = null;
        if (denied.isEmpty()) {
            listener.onPermissionGranted();
        } else {
            if (TedPermission.deniedMessage != null) {
                Toast.makeText(this, TedPermission.deniedMessage, Toast.LENGTH_LONG).show();
            }
            listener.onPermissionDenied(denied);
        }
        finish();
    }
}
