package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

/**
 * A live stream's statistics as its server reports them on the SHOUTcast 7.html status page.
 * online is the page's stream status (nonzero: the source is on air).
 */
public final class StreamInfo
{
  /**
   * One shared instance, so comparing a result with none() by identity holds.
   */
  private static final StreamInfo NONE = new StreamInfo(0, 0, 0, 0, 0, 0, "");

  public final int online;
  public final int currentListeners;
  public final int uniqueListeners;
  public final int peakListeners;
  public final int maxListeners;
  public final int bitrate;
  private final String streamName;

  /**
   * Package-private, so only this package creates instances; every field is final, so an instance
   * never changes once built.
   */
  StreamInfo(int online, int currentListeners, int uniqueListeners, int peakListeners, int maxListeners, int bitrate, String streamName)
  {
    this.online = online;
    this.currentListeners = currentListeners;
    this.uniqueListeners = uniqueListeners;
    this.peakListeners = peakListeners;
    this.maxListeners = maxListeners;
    this.bitrate = bitrate;
    this.streamName = streamName;
  }

  /** No statistics; callers compare against it by identity. */
  public static StreamInfo none()
  {
    return NONE;
  }

  /** What the stream is playing now (the page's song title), "" when it names nothing. */
  public String getStreamName()
  {
    return streamName;
  }
}
