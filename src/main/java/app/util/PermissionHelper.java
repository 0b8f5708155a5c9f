/*
 * Shows an OK/Cancel dialog with the given message. On OK, requestPermissionDialog records the
 * request in AppPrefs and asks the system for the permission, while showPermissionDialog opens
 * this app's system settings page. Cancel only closes the dialog.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

/**
 * Explains a permission before it is asked for, or, once asked, before the app's settings open.
 */
public class PermissionHelper {

    /**
     * The result returns to the activity's onRequestPermissionsResult under this code.
     */
    private static final int PERMISSION_REQUEST_CODE = 101;

    public static void requestPermissionDialog(final Activity activity, final String permission, String message) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Stored before the request, so callers can later tell through
                        // AppPrefs.isPermissionRequested that it was already asked for.
                        AppPrefs.setPermissionRequested(activity);
                        ActivityCompat.requestPermissions(activity, new String[]{permission}, PERMISSION_REQUEST_CODE);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public static void showPermissionDialog(final Activity activity, String permission, String message) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The package URI selects this app's own details page in the system
                        // settings.
                        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null)));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
