/*
 * Requests the camera permission through the AndPermission library. The rationale step is skipped
 * via ExecuteRationale, a grant calls onGranted, and a denial reaches onDenied only when the
 * permission is marked as always denied.
 */
package cn.quatevex.image.picker.util;

import android.Manifest;
import android.app.Activity;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import cn.quatevex.image.picker.inter.ExecuteRationale;

import java.util.List;

public class ImagePickerPermission {
    public interface LoadImageDataCallBack {

        void onGranted();

        void onDenied();

    }
    public static void requestCameraPermission(final Activity activity, final LoadImageDataCallBack callBack) {
        // The callback may be null, and each result path checks it before use.
        AndPermission.with(activity)
                .runtime()
                .permission(Manifest.permission.CAMERA)
                .rationale(new ExecuteRationale())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        if (callBack != null) {
                            callBack.onGranted();
                        }

                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        // 权限被永久拒绝时回调
                        if (AndPermission.hasAlwaysDeniedPermission(activity, data)) {
                            if (callBack != null) {
                                callBack.onDenied();
                            }

                        }
                    }
                })
                .start();
    }
}
