package permission.request.core;

/**
 * Stand-in for the permission helper's PermissionCallback (permission.request.core), which no
 * registry serves: the outcome of a request, with the permissions granted or denied.
 */
public interface PermissionCallback<T> {
    void onGranted(T permissions);

    void onDenied(T permissions);
}
