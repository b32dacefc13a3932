package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

import java.util.Arrays;

/**
 * Fixed-capacity list; the backing array is created on the first set, and size is one past the
 * highest index ever given a non-null entry.
 */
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
  
  public ItemArray(int paramInt)
  {
    capacity = paramInt;
  }
  
  public final ItemEntry get(int paramInt)
  {
    if ((paramInt >= 0) && (paramInt < size) && (items != null)) {
      return items[paramInt];
    }
    return null;
  }
  
  public final void set(int paramInt, ItemEntry paramItemEntry)
  {
    // Indexes outside 0 to capacity-1 are ignored silently rather than growing the array.
    if ((paramInt >= 0) && (paramInt < capacity))
    {
      if (items == null) {
        items = new ItemEntry[capacity];
      }
      items[paramInt] = paramItemEntry;
      // Setting null never shrinks size, so gaps inside size read back as null.
      if ((paramItemEntry != null) && (paramInt >= size)) {
        size = (paramInt + 1);
      }
    }
  }
  
  public final boolean equals(Object paramObject)
  {
    if (paramObject == this) {
      return true;
    }
    if (paramObject == null) {
      return false;
    }
    if (!getClass().equals(paramObject.getClass())) {
      return false;
    }
    ItemArray localItemArray = (ItemArray)paramObject;
    // Arrays are compared in full, so entries past size still affect equality.
    return (EqualityUtils.equal(size, localItemArray.size)) && (Arrays.equals(items, localItemArray.items));
  }
  
  public final int hashCode()
  {
    return HashUtils.hash(size + 851, items);
  }
  
  public final String toString()
  {
    Object localObject = getClass().getName();
    localObject = ((String)localObject) + "{";
    for (int i = 0; i < size; i++)
    {
      if (i > 0) {
        localObject = ((String)localObject) + ", ";
      }
      StringBuilder localStringBuilder;
      if (items[i] == null)
      {
        localStringBuilder = new StringBuilder();
        localStringBuilder.append((String)localObject);
        localStringBuilder.append(i);
        localStringBuilder.append(":null");
        localObject = localStringBuilder.toString();
      }
      else
      {
        localStringBuilder = new StringBuilder();
        localStringBuilder.append((String)localObject);
        localStringBuilder.append(i);
        localStringBuilder.append(":");
        localStringBuilder.append(items[i].toString());
        localObject = localStringBuilder.toString();
      }
    }
    localObject = ((String)localObject) + "}";
    return (String)localObject;
  }
}
