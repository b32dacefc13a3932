package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

/**
 * Fills the activity's info fields for the track and shows dialog 2, replacing dialog 3.
 */
final class AudioplayerActivity$17 implements InfoCallback
{
	final AudioItem	item;

	final AudioplayerActivity	player;

	AudioplayerActivity$17(AudioplayerActivity audioplayer, AudioItem audioitem)
	{
		player = audioplayer;
		item = audioitem;
	}

	@Override
	public final void onInfo(TrackInfo trackinfo)
	{
		player.removeDialog(3);
		AudioplayerActivity.access$5300(player);
		player.infoTitle = item.title;
		// A null trackinfo still shows the dialog, with the artist, album and year left blank.
		if(trackinfo != null)
		{
			player.infoArtist = trackinfo.artist;
			player.infoAlbum = trackinfo.album;
			player.infoYear = trackinfo.year;
		} else
		{
			player.infoArtist = "";
			player.infoAlbum = "";
			player.infoYear = "";
		}
		player.infoComment = "";
		player.infoDescription = item.description;
		AudioplayerActivity.access$5100(player);
		// infoPending is set after access$5100 and before access$5500, an order that differs from
		// the $18 fallback.
		player.infoPending = true;
		AudioplayerActivity.access$5500(player);
		player.showDialog(2);
	}
}
