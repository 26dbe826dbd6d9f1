/*
 * Stand-in for the video compressor library's configuration (the app calls it under this name).
 */
package q0;

import o0.d_2;

public final class a_2 {
    public final d_2 quality;

    public a_2(d_2 quality, Integer frameRate, boolean isMinBitrateCheckEnabled, Integer videoBitrate,
               boolean disableAudio) {
        this.quality = quality;
    }
}
