package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

public final class FlagUtil
{
  public static boolean isFlagSet(int paramInt)
  {
    // Tests only bit 3 (value 8); other bits are ignored.
    return (paramInt & 0x8) != 0;
  }
}
