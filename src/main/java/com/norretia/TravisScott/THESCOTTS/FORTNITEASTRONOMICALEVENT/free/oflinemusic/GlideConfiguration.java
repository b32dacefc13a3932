package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.d.a;
import com.bumptech.glide.load.DecodeFormat;

/**
 * Glide module that sets the default bitmap decode format.
 */
public class GlideConfiguration implements a {
    @Override
    public final void a(GlideBuilder builder) {
        // Prefers full 32-bit ARGB_8888 decoding.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
