package z0;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Glide's disk cache strategy under the short name a caller uses: nothing is cached on disk.
 */
public final class j_2 {
    public static final DiskCacheStrategy b = DiskCacheStrategy.NONE;

    private j_2() {
    }
}
