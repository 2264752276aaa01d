/*
 * Shows confirm dialogs that explain a denied runtime permission and offer a way to the system
 * permission settings. getPermissionHint picks the hint text for each permission and falls back to
 * a generic text. In the optional flow, cancel can finish the activity. In the required flow,
 * cancel opens an exit dialog whose left button finishes the other activities and kills the
 * process, while its right button opens settings again. Each settings launch passes the caller's
 * request code, so the returning result can be matched to its flow.
 */
package com.calmetia.readstudy.permission;

import android.Manifest;
import android.app.Activity;
import android.content.res.Resources;

import lib.permission.setting.PermissionSettings;

import com.quatevex.common.utils.LogUtil;
import com.quatevex.permisson.impl.ValueHolder;
import com.quatevex.ui.uibase.manager.ActivityStackManager;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.dialog.ConfirmDialogNewApp;

public class PermissionDialogs {

    /**
     * 默认弹窗的requestCode
     */
    private static final int DEFAULT_REQUEST_CODE = 0x00;
    /**
     * 权限的request code
     */
    public static final int REQUEST_CODE_PERMISSION = 10001;

    /**
     * 跳转permission设置的request code
     */
    public static final int REQUEST_CODE_SETTING = 10002;

    /**
     * 必需权限的request code
     */
    public static final int REQUEST_CODE_MUST_PERMISSION = 1003;

    /**
     * 必允许的权限，拒绝后点击退出弹窗，退出弹窗操作的请求码
     */
    public static final int REQUEST_CODE_EXIT = 1004;

    /**
     * method desc 权限提示
     * @param activity
     * @param permission
     * @return java.lang.String
     */
    private static String getPermissionHint(Activity activity, String permission){
        Resources resources = activity.getResources();
        String hint;
        // equals is called on the constant, so a null or unlisted permission safely reaches the
        // generic hint in the else branch.
        if (Manifest.permission.CAMERA.equals(permission)){
            hint = resources.getString(R.string.hint_permission_camera);
        } else if (Manifest.permission.RECORD_AUDIO.equals(permission)){
            hint = resources.getString(R.string.hint_permission_microphone);
        } else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)){
            hint = resources.getString(R.string.hint_permission_location);
        } else if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {
            hint = resources.getString(R.string.hint_permission_storage);
        } else if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
            hint = resources.getString(R.string.hint_permission_phone);
        } else {
            hint = resources.getString(R.string.hint_permission_other);
        }
        return hint;
    }

    /**
     * method desc 显示提示权限的对话框
     * @param activity
     * @param permission
     */
    public static void showPermissionDialog(final Activity activity, final String permission, final boolean isFinish){
        // The settings screen started from this dialog reports back with request code 0.
        showPermissionDialogWithCode(activity, permission, isFinish, DEFAULT_REQUEST_CODE);
    }

    /**
     * 系统权限设置窗口
     * @param activity
     * @param permission
     * @param requestCode
     */
    public static void showPermissionDialogWithCode(final Activity activity, final String permission, final boolean isFinish,final int requestCode){
        // A new dialog is built on every call; no instance is kept between calls.
        ConfirmDialogNewApp dialogNewApp = new ConfirmDialogNewApp(activity);
        String hint = getPermissionHint(activity, permission);
        dialogNewApp.setTipsText(hint);
        dialogNewApp.setCancelText(activity.getResources().getString(R.string.cancel));
        dialogNewApp.setCancelTextColor(activity.getResources().getColor(R.color.selector_color_blue2blue));
        dialogNewApp.setCancelBackground(activity.getResources().getDrawable(R.drawable.bg_permission_left_press));
        dialogNewApp.setOkText(activity.getResources().getString(R.string.go_setting));
        dialogNewApp.setOkTextColor(activity.getResources().getColor(R.color.selector_color_blue2blue));
        dialogNewApp.setOkBackground(activity.getResources().getDrawable(R.drawable.bg_permission_right_press));
        dialogNewApp.setTitleText(activity.getResources().getString(R.string.hint_permission_title));
        // Back presses and outside taps are disabled, so the user has to pick one of the two
        // buttons.
        dialogNewApp.setCancelable(false);
        dialogNewApp.setCanceledOnTouchOutside(false);
        dialogNewApp.setListener(new ConfirmDialogNewApp.Listener() {
            @Override
            public void onLeftBtnClick() {
                // When isFinish is false, this listener takes no action and the activity stays
                // open.
                if (isFinish) {
                    activity.finish();
                }
            }

            @Override
            public void onRightBtnClick() {
                //启动系统的权限设置
                PermissionSettings.startForResult(new ValueHolder<>(activity), requestCode);
            }
        });
        if (dialogNewApp.isShowing()) {
            dialogNewApp.dismiss();
        }
        // Unlike the two other dialogs, this one is shown without an isFinishing() check.
        dialogNewApp.show();
    }

    /**
     * method desc 显示权限设置的对话框（必须）
     * @param activity
     * @param permission
     */
    public static void showMustPermissionDialog(final Activity activity, final String permission, final int requestCode){
        // Same layout as the optional dialog, but cancel here leads to the exit dialog instead of
        // finishing.
        ConfirmDialogNewApp dialogNewApp = new ConfirmDialogNewApp(activity);
        String hint = getPermissionHint(activity, permission);
        dialogNewApp.setTipsText(hint);
        dialogNewApp.setCancelText(activity.getResources().getString(R.string.cancel));
        dialogNewApp.setCancelTextColor(activity.getResources().getColor(R.color.selector_color_blue2blue));
        dialogNewApp.setCancelBackground(activity.getResources().getDrawable(R.drawable.bg_permission_left_press));

        dialogNewApp.setOkText(activity.getResources().getString(R.string.go_setting));
        dialogNewApp.setOkTextColor(activity.getResources().getColor(R.color.selector_color_blue2blue));
        dialogNewApp.setOkBackground(activity.getResources().getDrawable(R.drawable.bg_permission_right_press));
        dialogNewApp.setTitleText(activity.getResources().getString(R.string.hint_permission_title));
        dialogNewApp.setCancelable(false);
        dialogNewApp.setCanceledOnTouchOutside(false);
        dialogNewApp.setListener(new ConfirmDialogNewApp.Listener() {
            @Override
            public void onLeftBtnClick() {
                if (activity != null) {
                    // The same permission and request code are passed on, so the exit dialog shows
                    // the matching message and its settings button reports the same code.
                    showPermissionExitDialog(activity, permission,requestCode );
                }
            }

            @Override
            public void onRightBtnClick() {
                PermissionSettings.startForResult(new ValueHolder<>(activity), requestCode);
            }
        });
        if (dialogNewApp.isShowing()) {
            dialogNewApp.dismiss();
        }
        // Showing a window over an activity that is finishing is avoided; the skip is logged
        // instead.
        if (!activity.isFinishing()) {
            dialogNewApp.show();
        } else {
            LogUtil.logError("devuser", "activity.isFinishing() == true");
        }
    }

    /**
     * method desc 必需权限被拒绝后显示的退出对话框
     *
     * @param activity
     * @param permission
     */
    private static void showPermissionExitDialog(final Activity activity, final String permission, final int requestCode){
        String message = "";
        // Only storage and phone-state permissions get a message; for any other permission the tip
        // text stays empty.
        if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {
            message = activity.getResources().getString(R.string.hint_must_permission_storage);
        } else if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
            message = activity.getResources().getString(R.string.hint_must_permission_phone);
        }
        ConfirmDialogNewApp dialogNewApp = new ConfirmDialogNewApp(activity);
        dialogNewApp.setTipsText(message);
        dialogNewApp.setCancelText(activity.getResources().getString(R.string.operation_back));
        dialogNewApp.setCancelTextColor(activity.getResources().getColor(R.color.selector_color_blue2blue));
        dialogNewApp.setCancelBackground(activity.getResources().getDrawable(R.drawable.bg_permission_left_press));

        dialogNewApp.setOkText(activity.getResources().getString(R.string.go_setting));
        dialogNewApp.setOkTextColor(activity.getResources().getColor(R.color.selector_color_blue2blue));
        dialogNewApp.setOkBackground(activity.getResources().getDrawable(R.drawable.bg_permission_right_press));
        dialogNewApp.setTitleText(activity.getResources().getString(R.string.hint_must_exit_app));
        dialogNewApp.setCancelable(false);
        dialogNewApp.setCanceledOnTouchOutside(false);
        dialogNewApp.setListener(new ConfirmDialogNewApp.Listener() {
            @Override
            public void onLeftBtnClick() {
                // Every other activity is finished first, then the process is ended with
                // killProcess followed by System.exit(0).
                ActivityStackManager.getInstance().finishAllExceptCurrent();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }

            @Override
            public void onRightBtnClick() {
                // Settings stays reachable here too, so a user who cancelled once can still grant
                // the permission without exiting.
                PermissionSettings.startForResult(new ValueHolder<>(activity), requestCode);
            }
        });
        if (dialogNewApp.isShowing()) {
            dialogNewApp.dismiss();
        }
        if (!activity.isFinishing()) {
            dialogNewApp.show();
        } else {
            LogUtil.logError("devuser", "showPermissionExitDialog, activity.isFinishing() == true");
        }
    }

}
