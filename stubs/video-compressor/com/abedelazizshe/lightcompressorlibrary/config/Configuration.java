/*
 * Stand-in for the video compressor library's configuration.
 */
package com.abedelazizshe.lightcompressorlibrary.config;

import com.abedelazizshe.lightcompressorlibrary.VideoQuality;

/**
 * Stores only quality and drops the other arguments, which the library's own class keeps.
 */
public final class Configuration {
    public final VideoQuality quality;

    public Configuration(VideoQuality quality, Integer frameRate, boolean isMinBitrateCheckEnabled, Integer videoBitrate,
               boolean disableAudio) {
        this.quality = quality;
    }
}
