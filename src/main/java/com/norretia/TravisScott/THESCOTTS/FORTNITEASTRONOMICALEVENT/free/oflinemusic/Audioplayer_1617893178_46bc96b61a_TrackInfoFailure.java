package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

import android.widget.Toast;

/**
 * Closes the progress dialog and shows a long toast saying the track info could not be retrieved.
 */
final class Audioplayer_1617893178_46bc96b61a_TrackInfoFailure
  implements Runnable
{
  final Audioplayer_1617893178_46bc96b61a owner;
  
  Audioplayer_1617893178_46bc96b61a_TrackInfoFailure(Audioplayer_1617893178_46bc96b61a activity)
  {
    owner = activity;
  }
  
  @Override
  public final void run()
  {
    // Only the dialog is removed. Callers clear pendingTask and pendingItem before calling run.
    owner.removeDialog(Audioplayer_1617893178_46bc96b61a.DIALOG_GETTING_TRACK_INFO);
    Toast.makeText(owner, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
  }
}
