package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The receive handler is empty, so intents delivered here have no effect.
 */
public class AudioIntentReceiver
  extends BroadcastReceiver
{
  public AudioIntentReceiver() {}
  
  @Override
  public void onReceive(Context context, Intent intent) {}
}
