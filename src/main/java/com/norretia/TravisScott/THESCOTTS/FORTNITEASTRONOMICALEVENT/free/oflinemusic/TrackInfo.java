package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

/**
 * Tags of one track, as read by AssetLoadTask and NetworkLoadTask. A tag that is missing is null.
 */
public final class TrackInfo
{
  /**
   * Built with no setter called, so every tag is null; all callers of empty() get this same
   * instance.
   */
  private static final TrackInfo EMPTY = new Builder().build();

  public final String title;
  public final String artist;
  public final String album;
  public final String year;
  public final String duration;
  public final String genre;

  /**
   * Copies the builder's values, so later setter calls on the same builder leave an already built
   * TrackInfo unchanged.
   */
  private TrackInfo(Builder builder)
  {
    title = builder.title;
    artist = builder.artist;
    album = builder.album;
    year = builder.year;
    duration = builder.duration;
    genre = builder.genre;
  }

  /** The result of a lookup that found nothing: every tag is null. */
  public static TrackInfo empty()
  {
    return EMPTY;
  }

  /**
   * Each setter returns the builder for chaining; a tag never set stays null, and the last value
   * set for a tag wins.
   */
  public static final class Builder
  {
    private String title;
    private String artist;
    private String album;
    private String year;
    private String duration;
    private String genre;

    public Builder setTitle(String value) { title = value; return this; }
    public Builder setArtist(String value) { artist = value; return this; }
    public Builder setAlbum(String value) { album = value; return this; }
    public Builder setYear(String value) { year = value; return this; }
    public Builder setDuration(String value) { duration = value; return this; }
    public Builder setGenre(String value) { genre = value; return this; }

    public TrackInfo build()
    {
      return new TrackInfo(this);
    }
  }
}
