package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

import android.widget.Toast;

/**
 * Failure path: closes dialog 3 and shows a long toast instead of dialog 2.
 */
final class Audioplayer_1617893177_ccbde0d4dd$19
  implements Runnable
{
  final Audioplayer_1617893177_ccbde0d4dd owner;
  
  Audioplayer_1617893177_ccbde0d4dd$19(Audioplayer_1617893177_ccbde0d4dd activity)
  {
    owner = activity;
  }
  
  @Override
  public final void run()
  {
    owner.removeDialog(3);
    // A duration of 1 is Toast.LENGTH_LONG.
    Toast.makeText(owner, R.string.unable_to_get_track_info, 1).show();
  }
}
