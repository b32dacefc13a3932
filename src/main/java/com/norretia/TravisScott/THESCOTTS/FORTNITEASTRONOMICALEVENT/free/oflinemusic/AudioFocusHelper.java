package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

import android.content.Context;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

public final class AudioFocusHelper
  implements AudioManager.OnAudioFocusChangeListener
{
  AudioManager audioManager;
  AudioFocusCallback callback;
  
  public AudioFocusHelper(Context context, AudioFocusCallback callback)
  {
    audioManager = ((AudioManager)context.getSystemService(Context.AUDIO_SERVICE));
    this.callback = callback;
  }
  
  public final boolean abandonFocus()
  {
    // True only when the system returns AUDIOFOCUS_REQUEST_GRANTED.
    return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.abandonAudioFocus(this);
  }
  
  public final boolean requestFocus(int focusGain)
  {
    // Requests focus for the music stream; the int is the focus gain kind.
    return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, focusGain);
  }
  
  public final boolean requestFocus(AudioFocusRequest request)
  {
    if (request == null) {
      return false;
    }
    int result = audioManager.requestAudioFocus(request);
    // A delayed grant also counts as success; focus arrives later through onAudioFocusChange.
    return (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) || (result == AudioManager.AUDIOFOCUS_REQUEST_DELAYED);
  }
  
  public final boolean abandonFocus(AudioFocusRequest request)
  {
    return (request != null) && (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.abandonAudioFocusRequest(request));
  }
  
  public final void onAudioFocusChange(int focusChange)
  {
    if (callback == null) {
      return;
    }
    switch (focusChange)
    {
    default: 
      return;
    case AudioManager.AUDIOFOCUS_GAIN: 
      callback.onFocusGained();
      return;
    // Permanent and transient losses are both reported as a loss without lowered-volume playback.
    case AudioManager.AUDIOFOCUS_LOSS: 
    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT: 
      callback.onFocusLost(false);
      return;
    // Transient loss where playback may continue at a lower volume
    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK: 
      callback.onFocusLost(true);
      return;
    }
  }
}
