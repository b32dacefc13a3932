package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

import android.os.Binder;
import java.lang.ref.WeakReference;

/**
 * Binder handed to activities bound to a local service; they reach the service through serviceRef.
 */
public class ServiceBinder<T> extends Binder {
  /**
   * Weak, so a client holding the binder does not keep the service alive. get() returns null once
   * the service is collected.
   */
  public final WeakReference<T> serviceRef;

  public ServiceBinder(T service) {
    serviceRef = new WeakReference<T>(service);
  }
}
