package lib.permission.helper;

import android.app.Activity;
import android.content.Context;

import com.quatevex.permisson.impl.ValueHolder;

import java.util.List;

import permission.request.core.PermissionManager;

/**
 * Stand-in for the permission helper's PermissionHelper (lib.permission.helper), which no registry
 * serves; hands on to permission.request.core.PermissionManager.
 */
public class PermissionHelper {

    public static boolean hasPermission(Context context, String... permissions) {
        return PermissionManager.isGranted(context, permissions);
    }

    public static void requestPermission(ValueHolder<? extends Activity> holder, PermissionCallback<List<String>> callback, String... permissions) {
        PermissionManager.requestPermissions(holder, callback, permissions);
    }
}
