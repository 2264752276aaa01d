package permission.runtime.core;

import android.app.Activity;
import android.content.Context;

import com.quatevex.permisson.impl.ValueHolder;

import java.util.List;

import permission.request.core.PermissionManager;

/**
 * Stand-in for the permission helper's PermissionRequester (permission.runtime.core), which no
 * registry serves; hands on to permission.request.core.PermissionManager.
 */
public class PermissionRequester {

    public static void request(ValueHolder<? extends Activity> holder, PermissionCallback<List<String>> callback, String... permissions) {
        PermissionManager.requestPermissions(holder, callback, permissions);
    }

    public static boolean hasPermission(Context context, String... permissions) {
        return PermissionManager.isGranted(context, permissions);
    }

    public static boolean hasAlwaysDeniedPermission(Activity activity, List<String> permissions) {
        return PermissionManager.hasAlwaysDeniedPermission(activity, permissions);
    }
}
