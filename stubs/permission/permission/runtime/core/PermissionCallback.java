package permission.runtime.core;

/**
 * Stand-in for the permission helper's PermissionCallback (permission.runtime.core), which no
 * registry serves; the same callback as permission.request.core's.
 */
public interface PermissionCallback<T> extends permission.request.core.PermissionCallback<T> {
}
