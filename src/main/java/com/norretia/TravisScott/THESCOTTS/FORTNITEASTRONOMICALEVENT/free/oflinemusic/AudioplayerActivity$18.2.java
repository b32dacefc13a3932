package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

/**
 * Fallback that shows dialog 2 with only the item's title and description, without track info.
 */
final class AudioplayerActivity$18 implements Runnable
{
	final AudioItem	item;

	final AudioplayerActivity	player;

	AudioplayerActivity$18(AudioplayerActivity audioplayer, AudioItem audioitem)
	{
		player = audioplayer;
		item = audioitem;
	}

	@Override
	public final void run()
	{
	    player.removeDialog(3);
	    AudioplayerActivity.access$5300(player);
	    AudioplayerActivity.access$5500(player);
	    player.infoTitle = item.title;
	    player.infoArtist = "";
	    player.infoAlbum = "";
	    player.infoYear = "";
	    player.infoComment = "";
	    player.infoDescription = item.description;
	    AudioplayerActivity.access$5100(player);
	    player.infoPending = true;
	    player.showDialog(2);
	}
}
