/*
 * Tests only the bit with value 8; other bits are ignored.
 */
package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

public final class FlagUtil
{
  public static boolean isFlagSet(int flags)
  {
    return (flags & 0x8) != 0;
  }
}
