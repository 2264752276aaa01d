package permission.request.core;

import android.app.Activity;
import android.content.Context;

import com.quatevex.permisson.impl.ValueHolder;

import java.util.List;

/**
 * Stand-in for the permission helper's PermissionRequester (permission.request.core), which no
 * registry serves: the same calls as PermissionManager under other names.
 */
public class PermissionRequester {

    public static void requestPermissions(ValueHolder<? extends Activity> holder, PermissionCallback<List<String>> callback, String... permissions) {
        PermissionManager.requestPermissions(holder, callback, permissions);
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        return PermissionManager.isGranted(context, permissions);
    }

    public static boolean hasAlwaysDeniedPermission(Activity activity, List<String> permissions) {
        return PermissionManager.hasAlwaysDeniedPermission(activity, permissions);
    }
}
