/*
 * Turns the system "audio becoming noisy" broadcast into a pause command by starting AudioService
 * with its ACTION_PAUSE action; any other action is ignored.
 */
package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

/**
 * Pauses playback when audio becomes noisy (e.g. headphones unplugged).
 */
public class AudioIntentReceiver
  extends BroadcastReceiver
{
  public AudioIntentReceiver() {}
  
  @Override
  public void onReceive(Context context, Intent intent) {
    if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
      context.startService(new Intent(AudioService.ACTION_PAUSE, null, context, AudioService.class));
    }
  }
}
