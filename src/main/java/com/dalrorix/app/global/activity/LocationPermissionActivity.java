/*
 * Makes sure coarse location is granted before opening the map screen. requestMissingPermissions
 * gathers ungranted permissions through checkPermission; if there are any, a rationale dialog's
 * button requests them. onRequestPermissionsResult then opens the map on a grant or finishes
 * otherwise, and an already-granted permission opens the map at once. When the system reports no
 * rationale for a missing permission, a snackbar also links to the app's settings page.
 */
package com.dalrorix.app.global.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.dalrorix.app.domesticflight.fragment.MapFragment;

import ir.jalvetix.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationPermissionActivity extends AppCompatActivity {
    /**
     * Matched in onRequestPermissionsResult so that only this activity's own request is handled
     * here.
     */
    private final int requestCode = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_permission);
        requestMissingPermissions();
    }

    private void requestMissingPermissions() {
        // missing holds readable labels for the rationale; permissions holds the Manifest names
        // passed to the system. Both grow together on each false result from checkPermission.
        final List<String> missing = new ArrayList<>();
        final List<String> permissions = new ArrayList<>();

        // CoarseLocation
        if (!checkPermission(permissions, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            missing.add("Coarse Location");
        }


        // Example: coarse location not granted gives one entry in each list, so the dialog shows
        // and its button requests that permission.
        if (permissions.size() > 0) {
            if (missing.size() > 0) {
                // We need to explain it to the user
                String message = "برای مسیریابی به فرودگاه، نیاز به دسترسی مختصات کنونی شما می باشیم";

                showRationaleDialog(message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestPermissions(permissions.toArray(new String[permissions.size()]), requestCode);
                    }
                });
            } else {
                requestPermissions(permissions.toArray(new String[permissions.size()]), requestCode);
            }
        } else {
            // All required permissions granted
            openMap();
        }
    }

    /**
     * Returns true only when the permission is granted. On false it has already added the
     * permission to the list.
     */
    private boolean checkPermission(List<String> permissions, String permission) {
        if (ContextCompat.checkSelfPermission(LocationPermissionActivity.this, permission) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(permission);

            // shouldShowRequestPermissionRationale is false both before the first request and
            // after the user has refused further prompts; either way the snackbar offers the
            // settings page.
            if (!shouldShowRequestPermissionRationale(permission)) {
                Snackbar.make(findViewById(R.id.root), "عدم اجازه دسترسی به جی پی اس", Snackbar.LENGTH_LONG).setAction("دسترسی", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A "package:" URI with this app's package name opens the app's own
                        // details page in system settings.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }).show();

            }
            return false;
        }
        return true;
    }

    private void showRationaleDialog(String message, DialogInterface.OnClickListener onClickListener) {
        // The dialog has only a positive button, and its listener makes the permission request.
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton("خُب", onClickListener).create().show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == this.requestCode) {
            Map<String, Integer> perms = new HashMap<>();
            // Seeded as denied, so a request cancelled with empty result arrays leads to finish.
            perms.put(Manifest.permission.ACCESS_COARSE_LOCATION, PackageManager.PERMISSION_DENIED);

            // Names and results arrive as parallel arrays, and each returned result overwrites the
            // denied seed for its permission.
            for (int i = 0; i < permissions.length; i++) {
                perms.put(permissions[i], grantResults[i]);
            }

            // Only a grant continues to the map; a denial or cancelled request just closes this
            // screen.
            if (perms.get(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // All Permissions Granted
                openMap();
            } else {
                // Permission Denied
                finish();
            }
        } else {
            // Request codes that are not this activity's go to the default handling.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void openMap(){
        // Forwards the extras unchanged (the airport the map screen routes to) and finishes, so
        // back does not return to this screen.
        Intent intent = new Intent(this, MapFragment.class);
        intent.putExtras(getIntent());
        startActivity(intent);
        finish();
    }
}
