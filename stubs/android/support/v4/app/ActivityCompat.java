// Stand-in for the Android support library's ActivityCompat (support-v4 23+), which no registry here
// serves: hands on to the framework's runtime permission calls (API 23+); below 23 permissions are
// granted at install, so the result is reported at once.
package android.support.v4.app;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

public class ActivityCompat extends ContextCompat {
  public static void requestPermissions(final Activity activity, final String[] permissions, final int requestCode) {
    if (Build.VERSION.SDK_INT >= 23) {
      activity.requestPermissions(permissions, requestCode);
      return;
    }
    new Handler(Looper.getMainLooper()).post(() -> {
      int[] results = new int[permissions.length];
      for (int i = 0; i < permissions.length; i++) {
        results[i] = checkSelfPermission(activity, permissions[i]) == PackageManager.PERMISSION_GRANTED
            ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
      }
      // The library calls back only activities implementing OnRequestPermissionsResultCallback;
      // this calls any.
      activity.onRequestPermissionsResult(requestCode, permissions, results);
    });
  }

  public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
    return Build.VERSION.SDK_INT >= 23 && activity.shouldShowRequestPermissionRationale(permission);
  }
}
