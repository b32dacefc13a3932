package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

import android.widget.Toast;

/**
 * Removes dialog 3 and shows a toast saying track info is unavailable.
 */
final class AudioplayerActivity$19 implements Runnable
{

	final AudioplayerActivity	player;

	AudioplayerActivity$19(AudioplayerActivity audioplayer)
	{
		player = audioplayer;
	}

	@Override
	public final void run()
	{
		player.removeDialog(3);
		// A duration of 1 is Toast.LENGTH_LONG.
		Toast.makeText(player, R.string.unable_to_get_track_info, 1).show();
	}
}
