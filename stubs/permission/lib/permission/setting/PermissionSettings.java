package lib.permission.setting;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.quatevex.permisson.impl.ValueHolder;

/**
 * Stand-in for the permission helper's PermissionSettings (lib.permission.setting), which no
 * registry serves: opens the app's page in the system settings for a result.
 */
public class PermissionSettings {

    public static void startForResult(ValueHolder<? extends Activity> holder, int requestCode) {
        Activity activity = holder == null ? null : holder.getValue();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, requestCode);
    }
}
