// Stand-in for the Android support library's LocalBroadcastManager (support-v4), which no registry
// here serves at the version the app calls: in-process broadcasts matched by IntentFilter and
// delivered on the main looper.
package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

public final class LocalBroadcastManager {
  private static LocalBroadcastManager instance;

  private final Context appContext;
  private final Handler handler;
  private final List<Registration> registrations = new ArrayList<>();

  private static final class Registration {
    final BroadcastReceiver receiver;
    final IntentFilter filter;

    Registration(BroadcastReceiver receiver, IntentFilter filter) {
      this.receiver = receiver;
      this.filter = filter;
    }
  }

  private LocalBroadcastManager(Context context) {
    appContext = context;
    handler = new Handler(Looper.getMainLooper());
  }

  public static synchronized LocalBroadcastManager getInstance(Context context) {
    Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    // Makes a new manager, dropping every registration, whenever another application context is
    // passed. The support library keeps its first instance for the life of the process.
    if (instance == null || instance.appContext != app) {
      instance = new LocalBroadcastManager(app);
    }
    return instance;
  }

  public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
    synchronized (registrations) {
      registrations.add(new Registration(receiver, filter));
    }
  }

  public void unregisterReceiver(BroadcastReceiver receiver) {
    synchronized (registrations) {
      registrations.removeIf(r -> r.receiver == receiver);
    }
  }

  /** Queues the intent for every receiver whose filter matches it; returns whether any did. */
  public boolean sendBroadcast(final Intent intent) {
    final List<BroadcastReceiver> targets = new ArrayList<>();
    synchronized (registrations) {
      for (Registration r : registrations) {
        int match = r.filter.match(intent.getAction(), intent.resolveTypeIfNeeded(appContext.getContentResolver()),
            intent.getScheme(), intent.getData(), intent.getCategories(), "LocalBroadcastManager");
        if (match >= 0) {
          targets.add(r.receiver);
        }
      }
    }
    if (targets.isEmpty()) {
      return false;
    }
    handler.post(() -> {
      for (BroadcastReceiver receiver : targets) {
        boolean stillRegistered;
        synchronized (registrations) {
          stillRegistered = registrations.stream().anyMatch(r -> r.receiver == receiver);
        }
        if (stillRegistered) {
          receiver.onReceive(appContext, intent);
        }
      }
    });
    return true;
  }
}
