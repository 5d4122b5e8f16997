/*
 * Runs runtime permission requests for one activity. requestPermissions stores the listener and
 * the permission list. It answers at once when every permission is already held. Otherwise it asks
 * the system, first showing a rationale dialog if the system suggests one. The system's answer
 * reaches the activity, which must pass it to handleRequestPermissionsResult, and that method
 * reports against the stored list. A second request made before the first one is answered
 * therefore replaces the listener and the list.
 */
package com.evtazo.evtazo.actitity.circleoffriends.voice.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限: asks for the permissions the activity lacks, after showing why when the system says
 * to, and tells the listener. The activity hands its onRequestPermissionsResult to
 * handleRequestPermissionsResult.
 */
public class PermissionHelper {
    /**
     * This fixed code lets handleRequestPermissionsResult ignore results from any other request
     * the activity makes.
     */
    private static final int REQUEST_CODE = 100;
    private Activity mActivity;
    private PermissionListener mListener;
    private String[] mPermissions;

    public interface PermissionListener {
        void doAfterGrand(String... permission);

        void doAfterDenied(String... permission);
    }

    public PermissionHelper(Activity activity) {
        mActivity = activity;
    }

    public void requestPermissions(String rationale, PermissionListener listener, final String... permissions) {
        mListener = listener;
        mPermissions = permissions;
        if (hasPermissions(permissions)) {
            mListener.doAfterGrand(permissions);
            return;
        }
        boolean showRationale = false;
        for (String permission : permissions) {
            // The rationale is shown if any one permission needs it. After the first true, the
            // short-circuit skips the remaining queries.
            showRationale = showRationale || ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permission);
        }
        if (showRationale) {
            new AlertDialog.Builder(mActivity)
                    .setMessage(rationale)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(mActivity, permissions, REQUEST_CODE);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Declining the dialog reports a denial without asking the system at
                            // all.
                            mListener.doAfterDenied(permissions);
                        }
                    })
                    .show();
        } else {
            ActivityCompat.requestPermissions(mActivity, permissions, REQUEST_CODE);
        }
    }

    public void handleRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || mListener == null) {
            return;
        }
        // An empty result array counts as denied.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            // A single refused entry makes the whole request denied. For example, [GRANTED,
            // DENIED] leads to doAfterDenied.
            granted = granted && result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            // The listener receives the permissions stored at request time, not the array the
            // system passed in.
            mListener.doAfterGrand(mPermissions);
        } else {
            mListener.doAfterDenied(mPermissions);
        }
    }

    private boolean hasPermissions(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
