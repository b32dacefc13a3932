/*
 * start() resolves the manifest's launcher activities and builds each through Robolectric.
 * settle() then advances all loopers and runs the services the app started. printTexts walks the
 * view tree and prints its texts before the screen is drawn to a bitmap. The static running map is
 * shared across all activities of one run, so every start of a service class reaches one instance.
 * For the two services the screens bind, instance() makes that instance the one they are bound to.
 */
package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The app's start here (README): Robolectric plays the host device. Starts each launcher activity of
 * the manifest through its launcher intent (or only the one named by -Dscreen=Name), lets it settle,
 * prints the texts on screen and writes target/screens/Name.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
  /**
   * One service per class, kept for the whole run and never removed. A start made by a later
   * activity reaches the same object as an earlier one.
   */
  private static final Map<Class<? extends Service>, Service> running = new HashMap<>();

  @Test
  public void start() throws Exception {
    // The host's part: the media framework knows every source the app plays.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
    // An empty value means every launcher activity. Otherwise only the one whose simple class name
    // equals it runs.
    String only = System.getProperty("screen", "");
    Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
        .queryIntentActivities(main, 0);
    File dir = new File("target/screens");
    dir.mkdirs();
    for (ResolveInfo info : launchers) {
      String name = info.activityInfo.name;
      // The part after the last dot. A name with no dot gives lastIndexOf -1, and so the whole
      // name.
      String simple = name.substring(name.lastIndexOf('.') + 1);
      if (!only.isEmpty() && !only.equals(simple)) {
        continue;
      }
      Class<? extends Activity> type;
      try {
        // An activity the manifest lists but the classpath lacks is reported and skipped, so the
        // remaining screens still run.
        type = Class.forName(name).asSubclass(Activity.class);
      } catch (ClassNotFoundException e) {
        System.out.println("== " + simple + ": missing (not in the build yet)");
        continue;
      }
      // A copy of the launcher intent with an explicit component, so it reaches this activity
      // alone.
      Intent launch = new Intent(main).setClassName(info.activityInfo.packageName, name);
      // setup() takes the activity through create, start, postCreate, resume and visible before
      // settle runs.
      ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, launch).setup();
      settle();
      Activity activity = controller.get();
      View decor = activity.getWindow().getDecorView();
      System.out.println("== " + simple + " (" + activity.getTitle() + ")");
      printTexts(decor);
      // Measured and laid out at a fixed exact 480 by 800, whatever the configured display. The
      // bitmap below matches that size.
      decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
          View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
      decor.layout(0, 0, 480, 800);
      Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
      decor.draw(new Canvas(bitmap));
      File png = new File(dir, simple + ".png");
      try (FileOutputStream out = new FileOutputStream(png)) {
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
      System.out.println("   screenshot: " + png.getPath());
      // Tears the activity down before the next one. Services kept in running are not stopped.
      controller.pause().stop().destroy();
    }
  }

  /**
   * Five rounds, each advancing every looper by 200 ms of virtual time (1 s in all) and then
   * running the queued service starts. Work a start posts is picked up in the next round.
   */
  private static void settle() throws Exception {
    for (int i = 0; i < 5; i++) {
      for (Looper looper : ShadowLooper.getAllLoopers()) {
        shadowOf(looper).idleFor(Duration.ofMillis(200));
      }
      // The system runs each service the app starts. Robolectric also lists binds among them: the
      // screens bind AudioService and AudioCacheService with a plain or START intent, which is no start.
      for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
        // Needs each started intent to name its component, because the service class is read from
        // it.
        Class<? extends Service> type = Class.forName(next.getComponent().getClassName()).asSubclass(Service.class);
        String action = next.getAction();
        if ((type == AudioService.class || type == AudioCacheService.class)
            && (action == null || action.endsWith(".action.START"))) {
          continue;
        }
        // Creates the service only on its first start. The startId passed is the round number, so
        // starts within one round share an id.
        running.computeIfAbsent(type, StartApp::instance).onStartCommand(next, 0, i);
      }
    }
  }

  /** The service a start reaches: for a service the screens bind, the same instance they are bound to. */
  private static Service instance(Class<? extends Service> type) {
    // A one-element array so the anonymous connection can hand the service back.
    Service[] bound = {null};
    if (type == AudioService.class || type == AudioCacheService.class) {
      RuntimeEnvironment.getApplication().bindService(new Intent(RuntimeEnvironment.getApplication(), type),
          new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
              // Takes the service the binder refers to, so later starts go to the very object the
              // screens hold.
              bound[0] = (Service) ((ServiceBinder<?>) binder).serviceRef.get();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
          }, Context.BIND_AUTO_CREATE);
      // Robolectric delivers onServiceConnected on the main looper. Idling it here fills bound[0]
      // before the return.
      shadowOf(Looper.getMainLooper()).idle();
    }
    // Falls back to a freshly created service when the class is not bound or no connection
    // arrived.
    return bound[0] != null ? bound[0] : Robolectric.buildService(type).create().get();
  }

  /**
   * Depth-first and in child order. A view that is not VISIBLE hides its whole subtree, so texts
   * inside a gone parent are never printed.
   */
  private static void printTexts(View view) {
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      System.out.println("   " + ((TextView) view).getText());
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        printTexts(group.getChildAt(i));
      }
    }
  }
}
