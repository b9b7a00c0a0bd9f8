// Stand-in for EasyPermissions (the early API the app uses, callbacks without a request code):
// real permission checks and requests, results split into granted and denied, and the host's
// @AfterPermissionGranted methods run when everything is granted. No rationale dialog is shown.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class EasyPermissions {
    public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {
        void onPermissionsGranted(List<String> perms);

        void onPermissionsDenied(List<String> perms);
    }

    private EasyPermissions() {
    }

    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    /**
     * Asks the system for the permissions. When all are already granted the host's
     * {@link AfterPermissionGranted} methods for requestCode run right away instead. The
     * rationale is not shown.
     *
     * @param host an Activity or a support Fragment
     */
    public static void requestPermissions(Object host, String rationale, int requestCode, String... perms) {
        Context context;
        if (host instanceof Activity)
            context = (Activity) host;
        else if (host instanceof Fragment)
            context = ((Fragment) host).getActivity();
        else
            throw new IllegalArgumentException("host must be an Activity or a support Fragment: " + host);

        if (hasPermissions(context, perms)) {
            runAnnotatedMethods(host, requestCode);
        } else if (host instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) host, perms, requestCode);
        } else {
            ((Fragment) host).requestPermissions(perms, requestCode);
        }
    }

    /**
     * Hands a permission result to the receivers: PermissionCallbacks get the granted and the
     * denied permissions (each list only when not empty), and when nothing was denied the
     * receivers' {@link AfterPermissionGranted} methods for requestCode run.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A permission with no grant result counts as denied in this stub, while
            // EasyPermissions reads grantResults at every index and throws when it is shorter.
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED)
                granted.add(permissions[i]);
            else
                denied.add(permissions[i]);
        }

        for (Object receiver : receivers) {
            if (receiver instanceof PermissionCallbacks) {
                PermissionCallbacks callbacks = (PermissionCallbacks) receiver;
                if (!granted.isEmpty())
                    callbacks.onPermissionsGranted(granted);
                if (!denied.isEmpty())
                    callbacks.onPermissionsDenied(denied);
            }
            if (!granted.isEmpty() && denied.isEmpty())
                runAnnotatedMethods(receiver, requestCode);
        }
    }

    private static void runAnnotatedMethods(Object target, int requestCode) {
        // An overriding method with the same name runs in place of the one it overrides.
        Set<String> done = new HashSet<>();
        for (Class<?> type = target.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                AfterPermissionGranted annotation = method.getAnnotation(AfterPermissionGranted.class);
                if (annotation == null || annotation.value() != requestCode)
                    continue;
                if (method.getParameterTypes().length != 0)
                    throw new IllegalStateException("@AfterPermissionGranted method " + method.getName()
                            + " must take no arguments");
                if (!done.add(method.getName()))
                    continue;
                try {
                    method.setAccessible(true);
                    method.invoke(target);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException)
                        throw (RuntimeException) cause;
                    if (cause instanceof Error)
                        throw (Error) cause;
                    throw new IllegalStateException(cause);
                }
            }
        }
    }
}
