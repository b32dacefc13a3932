package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

import android.widget.Toast;

/**
 * Failure path: closes dialog 3 and shows a long toast instead of dialog 2.
 */
final class AudioplayerActivity$19
  implements Runnable
{
  final AudioplayerActivity owner;
  
  AudioplayerActivity$19(AudioplayerActivity activity)
  {
    owner = activity;
  }
  
  @Override
  public final void run()
  {
    owner.removeDialog(3);
    Toast.makeText(owner, R.string.unable_to_get_track_info, 1).show();
  }
}
