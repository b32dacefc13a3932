// Stand-in for the Android support library's ArraySet (support-v4), which no registry here serves:
// a Set kept by the framework's android.util.ArraySet.
package android.support.v4.util;

import java.util.AbstractSet;
import java.util.Iterator;

/**
 * contains and remove walk every element here, where the library looks the hash up.
 */
public final class ArraySet<E> extends AbstractSet<E> {
  private final android.util.ArraySet<E> set = new android.util.ArraySet<>();

  @Override
  public boolean add(E e) {
    return set.add(e);
  }

  @Override
  public Iterator<E> iterator() {
    return set.iterator();
  }

  @Override
  public int size() {
    return set.size();
  }
}
