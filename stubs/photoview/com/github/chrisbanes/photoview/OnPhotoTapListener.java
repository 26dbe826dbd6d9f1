// Stand-in for com.github.chrisbanes.photoview.OnPhotoTapListener (PhotoView library by
// chrisbanes): the tap callback of the stand-in PhotoView.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

/** A single tap on the photo. */
public interface OnPhotoTapListener {
    /**
     * @param view the PhotoView
     * @param x    where the tap was, from the left of the displayed image, as a fraction of its width (0..1)
     * @param y    where the tap was, from the top of the displayed image, as a fraction of its height (0..1)
     */
    void onPhotoTap(ImageView view, float x, float y);
}
