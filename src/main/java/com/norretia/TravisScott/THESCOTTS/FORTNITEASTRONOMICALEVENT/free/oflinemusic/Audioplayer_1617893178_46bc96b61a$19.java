package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

import android.widget.Toast;

/**
 * Closes dialog 3 and shows a long toast saying the track info could not be retrieved.
 */
final class Audioplayer_1617893178_46bc96b61a$19
  implements Runnable
{
  final Audioplayer_1617893178_46bc96b61a this$0;
  
  Audioplayer_1617893178_46bc96b61a$19(Audioplayer_1617893178_46bc96b61a this$0)
  {
    this.this$0 = this$0;
  }
  
  @Override
  public final void run()
  {
    this$0.removeDialog(3);
    // A duration of 1 is Toast.LENGTH_LONG.
    Toast.makeText(this$0, R.string.unable_to_get_track_info, 1).show();
  }
}
