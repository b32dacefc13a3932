// Stand-in for the Android support library's ContextCompat (support-v4 23+), which no registry here
// serves: hands on to the framework.
package android.support.v4.content;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Process;

public class ContextCompat {
  public static int checkSelfPermission(Context context, String permission) {
    return context.checkPermission(permission, Process.myPid(), Process.myUid());
  }

  public static void startForegroundService(Context context, Intent intent) {
    if (Build.VERSION.SDK_INT >= 26) {
      context.startForegroundService(intent);
    } else {
      context.startService(intent);
    }
  }

}
