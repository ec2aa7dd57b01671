/*
 * Ensures coarse location permission before opening the map screen, forwarding the IATACODE extra
 * unchanged. If the permission is already granted, the map opens at once. Otherwise an explanatory
 * dialog is shown and the system request is sent when its button is tapped. The result handler
 * opens the map on grant and just finishes this screen on denial.
 */
package co.belrario.play.global.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import co.belrario.play.nationalflight.fragment.MapFragment;

import ir.jalvetix.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationPermissionActivity extends AppCompatActivity {

    /**
     * Tags the permission request so onRequestPermissionsResult can tell its own result apart from
     * others.
     */
    private final int requestCode = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_permission);
        requestLocationPermission();
    }

    private void requestLocationPermission() {
        final List<String> requestList = new ArrayList<>();
        List<String> rationaleList = new ArrayList<>();
        if (!checkPermission(requestList, "android.permission.ACCESS_COARSE_LOCATION")) {
            rationaleList.add("Coarse Location");
        }
        // requestList is non-empty exactly when the permission is missing, and rationaleList is
        // then filled too. In that case the request is sent only from the dialog's positive
        // button.
        if (requestList.size() > 0) {
            if (rationaleList.size() > 0) {
                showRationaleDialog("برای مسیریابی به فرودگاه، نیاز به دسترسی مختصات کنونی شما می باشیم",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int arg1) {
                                requestPermissions(requestList.toArray(new String[requestList.size()]), requestCode);
                            }
                        });
                return;
            } else {
                requestPermissions(requestList.toArray(new String[requestList.size()]), requestCode);
                return;
            }
        } else {
            openMapAndFinish();
        }
    }

    private boolean checkPermission(List<String> permissionsList, String permission) {
        // A missing permission is added to the caller's list. When the system reports no rationale
        // should be shown, a Snackbar also offers to open this app's details page in system
        // settings through a package URI.
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            if (!shouldShowRequestPermissionRationale(permission))
                Snackbar.make(findViewById(R.id.root), "عدم اجازه دسترسی به جی پی اس", Snackbar.LENGTH_LONG).setAction("دسترسی", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                        i.addCategory(Intent.CATEGORY_DEFAULT);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                    }
                }).show();
            return false;
        }
        return true;
    }

    private void showRationaleDialog(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("خُب", okListener)
                .create()
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        if (requestCode == this.requestCode) {
            Map<String, Integer> perms = new HashMap<>();
            // Coarse location defaults to denied, so a result array without that entry, such as an
            // empty one, counts as a denial; real results overwrite it in the loop.
            perms.put("android.permission.ACCESS_COARSE_LOCATION", PackageManager.PERMISSION_DENIED);
            for (int i = 0; i < permissions.length; i++) {
                perms.put(permissions[i], grantResults[i]);
            }
            //Granted
            if (perms.get("android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                openMapAndFinish();
            } else {
                finish();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void openMapAndFinish() {
        // Finishing after the start keeps this permission screen out of the back stack.
        Intent intent = new Intent(this, MapFragment.class);
        intent.putExtra("IATACODE", getIntent().getStringExtra("IATACODE"));
        startActivity(intent);
        finish();
    }
}
