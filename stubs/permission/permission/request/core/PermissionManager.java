package permission.request.core;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.quatevex.permisson.impl.ValueHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the permission helper's PermissionManager (permission.request.core), which no
 * registry serves. Checks with the platform; what is missing is asked for through a headless
 * fragment, whose result calls back onGranted with all permissions or onDenied with the refused
 * ones. The other permission packages hand on to this class.
 */
public class PermissionManager {

    private static final String FRAGMENT_TAG = "permission.request.core.RequestFragment";

    public static void requestPermissions(ValueHolder<? extends Activity> holder, PermissionCallback<List<String>> callback, String... permissions) {
        Activity activity = holder == null ? null : holder.getValue();
        List<String> all = Arrays.asList(permissions);
        if (isGranted(activity, permissions) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.onGranted(all);
            return;
        }
        if (activity == null || activity.isFinishing()) {
            callback.onDenied(all);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.callback = callback;
        fragment.permissions = permissions;
        FragmentManager fm = activity.getFragmentManager();
        fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    public static boolean isGranted(Context context, String... permissions) {
        if (context == null) {
            return false;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when one of the permissions is refused and the platform will no longer ask for it
     * ("don't ask again").
     */
    public static boolean hasAlwaysDeniedPermission(Activity activity, List<String> permissions) {
        if (activity == null || permissions == null) {
            return false;
        }
        for (String permission : permissions) {
            if (!isGranted(activity, permission) && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Asks the platform once and removes itself with the result.
     */
    public static class RequestFragment extends Fragment {
        PermissionCallback<List<String>> callback;
        String[] permissions;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (callback == null) {
                // Recreated by the platform without a request: nothing to ask.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
            List<String> denied = new ArrayList<>();
            for (String permission : permissions) {
                if (!isGranted(getActivity(), permission)) {
                    denied.add(permission);
                }
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (denied.isEmpty()) {
                callback.onGranted(Arrays.asList(permissions));
            } else {
                callback.onDenied(denied);
            }
        }
    }
}
