package lib.permission.api;

/**
 * Stand-in for the permission helper's PermissionCallback (lib.permission.api), which no registry
 * serves; the same callback as permission.request.core's.
 */
public interface PermissionCallback<T> extends permission.request.core.PermissionCallback<T> {
}
