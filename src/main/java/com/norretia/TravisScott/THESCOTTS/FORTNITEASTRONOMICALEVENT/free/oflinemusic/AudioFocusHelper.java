package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

import android.content.Context;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

public final class AudioFocusHelper
  implements AudioManager.OnAudioFocusChangeListener
{
  AudioManager audioManager;
  AudioFocusCallback callback;
  
  public AudioFocusHelper(Context paramContext, AudioFocusCallback paramAudioFocusCallback)
  {
    audioManager = ((AudioManager)paramContext.getSystemService("audio"));
    callback = paramAudioFocusCallback;
  }
  
  public final boolean abandonFocus()
  {
    // True only when the system returns AUDIOFOCUS_REQUEST_GRANTED (1).
    return 1 == audioManager.abandonAudioFocus(this);
  }
  
  public final boolean requestFocus(int paramInt)
  {
    // Requests focus for the music stream (3); the int is the focus gain kind.
    return 1 == audioManager.requestAudioFocus(this, 3, paramInt);
  }
  
  public final boolean requestFocus(AudioFocusRequest paramAudioFocusRequest)
  {
    if (paramAudioFocusRequest == null) {
      return false;
    }
    int i = audioManager.requestAudioFocus(paramAudioFocusRequest);
    // A delayed grant (2) also counts as success; focus arrives later through onAudioFocusChange.
    return (i == 1) || (i == 2);
  }
  
  public final boolean abandonFocus(AudioFocusRequest paramAudioFocusRequest)
  {
    return (paramAudioFocusRequest != null) && (1 == audioManager.abandonAudioFocusRequest(paramAudioFocusRequest));
  }
  
  public final void onAudioFocusChange(int paramInt)
  {
    if (callback == null) {
      return;
    }
    switch (paramInt)
    {
    default: 
      return;
    case 1: 
      callback.onFocusGained();
      return;
    // Permanent and transient losses are both reported as a loss without lowered-volume playback.
    case -1: 
    case -2: 
      callback.onFocusLost(false);
      return;
    // Transient loss where playback may continue at a lower volume
    case -3: 
      callback.onFocusLost(true);
      return;
    }
  }
}
