package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

import android.widget.Toast;

/**
 * Failure path: closes the progress dialog and shows a long toast instead of the track info dialog.
 */
final class Audioplayer_1617893177_ccbde0d4dd_TrackInfoFailure
  implements Runnable
{
  final Audioplayer_1617893177_ccbde0d4dd owner;
  
  Audioplayer_1617893177_ccbde0d4dd_TrackInfoFailure(Audioplayer_1617893177_ccbde0d4dd activity)
  {
    owner = activity;
  }
  
  @Override
  public final void run()
  {
    // Only the dialog is removed here. Callers clear infoTask and infoItem themselves before
    // calling run.
    owner.removeDialog(Audioplayer_1617893177_ccbde0d4dd.GET_TRACK_INFO_DIALOG);
    Toast.makeText(owner, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
  }
}
