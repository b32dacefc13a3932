/*
 * Builds the Glide singleton for the Robolectric application, which makes Glide apply the app's
 * own configuration, and checks that the decode format Glide ends up with is PREFER_ARGB_8888.
 */
package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import java.lang.reflect.Method;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GlideConfigurationTest {
  @Test
  public void glideFindsTheModuleInTheManifestAndTakesItsDecodeFormat() throws Exception {
    Glide glide = Glide.get(RuntimeEnvironment.getApplication());
    // getDecodeFormat is not public on Glide, so it is found with getDeclaredMethod and opened
    // with setAccessible before it is invoked.
    Method decodeFormat = Glide.class.getDeclaredMethod("getDecodeFormat");
    decodeFormat.setAccessible(true);
    assertEquals(DecodeFormat.PREFER_ARGB_8888, decodeFormat.invoke(glide));
  }
}
