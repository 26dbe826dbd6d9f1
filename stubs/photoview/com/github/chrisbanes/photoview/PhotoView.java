// Stand-in for com.github.chrisbanes.photoview.PhotoView (PhotoView library by chrisbanes): an
// ImageView that reports single taps on the photo and zooms between scale levels.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * A plain ImageView plus:
 * <ul>
 *   <li>a single (confirmed) tap inside the displayed image calls the
 *       {@link OnPhotoTapListener} with the tap position as fractions of the image's size (with no
 *       image, the view's content area counts as the image);</li>
 *   <li>a double tap steps the zoom from minimum to medium to maximum and back, and a pinch zooms
 *       between minimum and maximum. The zoom scales the view itself around the touch point.</li>
 * </ul>
 */
public class PhotoView extends ImageView {

    private float minimumScale = 1.0f;
    private float mediumScale = 1.75f;
    private float maximumScale = 3.0f;
    private float scale = 1.0f;

    private OnPhotoTapListener onPhotoTapListener;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleGestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return dispatchPhotoTap(e.getX(), e.getY());
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float target;
                if (scale < mediumScale) {
                    target = mediumScale;
                } else if (scale < maximumScale) {
                    target = maximumScale;
                } else {
                    target = minimumScale;
                }
                applyScale(target, e.getX(), e.getY());
                return true;
            }
        });
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float target = Math.max(minimumScale, Math.min(maximumScale, scale * detector.getScaleFactor()));
                applyScale(target, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    /** Called for a single tap on the displayed photo. */
    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        onPhotoTapListener = listener;
    }

    /**
     * The zoom levels a double tap steps through; they must be strictly increasing. The current
     * zoom is clamped into the new range.
     */
    public void setScaleLevels(float minimumScale, float mediumScale, float maximumScale) {
        if (!(minimumScale < mediumScale)) {
            throw new IllegalArgumentException("Minimum zoom has to be less than Medium zoom. Call setMinimumZoom() with a more appropriate value");
        }
        if (!(mediumScale < maximumScale)) {
            throw new IllegalArgumentException("Medium zoom has to be less than Maximum zoom. Call setMaximumZoom() with a more appropriate value");
        }
        this.minimumScale = minimumScale;
        this.mediumScale = mediumScale;
        this.maximumScale = maximumScale;
        float clamped = Math.max(minimumScale, Math.min(maximumScale, scale));
        if (clamped != scale) {
            applyScale(clamped, getWidth() / 2f, getHeight() / 2f);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = scaleGestureDetector.onTouchEvent(event);
        handled |= gestureDetector.onTouchEvent(event);
        return handled || super.onTouchEvent(event);
    }

    private void applyScale(float target, float focusX, float focusY) {
        scale = target;
        setPivotX(focusX);
        setPivotY(focusY);
        setScaleX(target);
        setScaleY(target);
    }

    private boolean dispatchPhotoTap(float x, float y) {
        if (onPhotoTapListener == null) {
            return false;
        }
        RectF displayed = displayRect();
        if (displayed == null || displayed.width() <= 0 || displayed.height() <= 0 || !displayed.contains(x, y)) {
            return false;
        }
        float fractionX = (x - displayed.left) / displayed.width();
        float fractionY = (y - displayed.top) / displayed.height();
        onPhotoTapListener.onPhotoTap(this, fractionX, fractionY);
        return true;
    }

    /** Where the image is drawn, in view coordinates. */
    private RectF displayRect() {
        RectF content = new RectF(getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return content;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        Matrix matrix = getImageMatrix();
        if (matrix != null) {
            matrix.mapRect(rect);
        }
        rect.offset(getPaddingLeft(), getPaddingTop());
        return rect;
    }
}
