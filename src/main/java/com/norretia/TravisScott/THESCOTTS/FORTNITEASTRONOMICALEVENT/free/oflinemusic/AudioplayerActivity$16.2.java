package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

/**
 * Result listener for a stream-info lookup on one AudioItem.
 */
final class AudioplayerActivity$16 implements StreamInfoFetcher.ResultListener
{
	final AudioItem	item;

	final AudioplayerActivity	player;

	AudioplayerActivity$16(AudioplayerActivity audioplayer, AudioItem audioitem)
	{
		player = audioplayer;
		item = audioitem;
	}

	@Override
	public final void onResult(StreamInfo streaminfo)
	{
	    AudioplayerActivity.access$3300(player, item, streaminfo);
	}

	@Override
	public final void onError(String errorMsg, int resultCode)
	{
		// Only these result codes keep the message.
		if(resultCode == -3 || resultCode == -1)
			player.streamError = errorMsg;
	}
}
