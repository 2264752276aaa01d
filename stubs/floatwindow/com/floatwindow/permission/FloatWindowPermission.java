package com.floatwindow.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * Stand-in for FloatWindowPermission (com.floatwindow.permission), which no registry serves:
 * checks the overlay permission with the platform and, on request, asks the user whether to open
 * the system page that grants it; the answer goes to OnConfirmResult.
 */
public class FloatWindowPermission {

    public interface OnConfirmResult {
        void confirmResult(boolean confirm);
    }

    private OnConfirmResult onConfirmResult;

    public boolean hasPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    public void requestPermission(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage("需要开启悬浮窗权限，是否前往设置？")
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + activity.getPackageName())));
                        confirm(true);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        confirm(false);
                    }
                })
                .show();
    }

    public void setOnConfirmResult(OnConfirmResult onConfirmResult) {
        this.onConfirmResult = onConfirmResult;
    }

    private void confirm(boolean confirm) {
        if (onConfirmResult != null) {
            onConfirmResult.confirmResult(confirm);
        }
    }
}
