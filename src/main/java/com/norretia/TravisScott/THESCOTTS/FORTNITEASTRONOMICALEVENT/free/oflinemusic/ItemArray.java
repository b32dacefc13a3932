/*
 * Fixed-capacity list of ItemEntry values whose backing array is created on the first in-range
 * set. size is one past the highest index that received a non-null entry, and get returns null at
 * or beyond it. ItemPool relies on size when it clears entries for reuse. Equality compares size
 * and array contents, and hashing combines size with the array.
 */
package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

import java.util.Arrays;

public final class ItemArray
  implements ItemList
{
  int size;
  ItemEntry[] items;
  private int capacity;
  
  public ItemArray()
  {
    this(10);
  }
  
  public ItemArray(int capacity)
  {
    this.capacity = capacity;
  }
  
  public final ItemEntry get(int index)
  {
    if ((index >= 0) && (index < size) && (items != null)) {
      return items[index];
    }
    return null;
  }
  
  public final void set(int index, ItemEntry item)
  {
    // Indexes outside 0 to capacity minus 1 are dropped silently; with capacity 10, set(10, x)
    // does nothing.
    if ((index >= 0) && (index < capacity))
    {
      if (items == null) {
        items = new ItemEntry[capacity];
      }
      items[index] = item;
      // Setting null never shrinks size; setting index 4 on an empty array makes size 5 and leaves
      // 0 to 3 null.
      if ((item != null) && (index >= size)) {
        size = index + 1;
      }
    }
  }
  
  public final boolean equals(Object object)
  {
    if (object == this) {
      return true;
    }
    if (object == null) {
      return false;
    }
    if (!getClass().equals(object.getClass())) {
      return false;
    }
    ItemArray other = (ItemArray)object;
    return (EqualityUtils.equal(size, other.size)) && (Arrays.equals(items, other.items));
  }
  
  public final int hashCode()
  {
    return HashUtils.hash(size + 851, items);
  }
  
  public final String toString()
  {
    String text = getClass().getName();
    text = text + "{";
    for (int i = 0; i < size; i++)
    {
      if (i > 0) {
        text = text + ", ";
      }
      StringBuilder builder;
      if (items[i] == null)
      {
        builder = new StringBuilder();
        builder.append(text);
        builder.append(i);
        builder.append(":null");
        text = builder.toString();
      }
      else
      {
        builder = new StringBuilder();
        builder.append(text);
        builder.append(i);
        builder.append(":");
        builder.append(items[i].toString());
        text = builder.toString();
      }
    }
    text = text + "}";
    return text;
  }
}
