/*
 * Grows or shrinks a view vertically by pairing a vertical scale from 0 to 1, or 1 to 0, with a
 * bottom margin that slides between minus the view's height and zero. The height and layout params
 * are captured when the animation is built, so the view must already be laid out inside a
 * LinearLayout.
 */
package kr.co.obtefen.staff.util

import android.view.View
import android.view.animation.ScaleAnimation
import android.view.animation.Transformation
import android.widget.LinearLayout

// Slides a view in or out vertically by animating its bottom margin
class VerticalSlideAnimation(
    private val view: View,
    duration: Int,
    private val up: Boolean
) : ScaleAnimation(
    1f,
    1f,
    (if (up) 0f else 1f),
    (if (up) 1f else 0f)
) {
    private val layoutParams: LinearLayout.LayoutParams
    private val marginBottomFromY: Int
    /**
     * Signed distance the margin travels: with a height of 200, sliding up goes from -200 by +200
     * to 0, and sliding down goes from 0 by -200 to -200, so halfway the margin is -100 in both.
     */
    private val interplatedHeight : Int

    init {
        val fromYProg = (if (up) 0f else 1f)
        val toYProg = (if (up) 1f else 0f)
        setDuration(duration.toLong())
        // Throws ClassCastException unless the view holds LinearLayout params.
        layoutParams = view.layoutParams as LinearLayout.LayoutParams
        val viewHeight = view.height.toFloat()
        marginBottomFromY = ((viewHeight * fromYProg) - viewHeight).toInt()
        interplatedHeight = ((viewHeight * toYProg) - viewHeight - marginBottomFromY).toInt()
    }

    /**
     * Each frame moves the margin linearly with interpolatedTime and asks the parent to lay out
     * again so siblings follow the edge.
     */
    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        super.applyTransformation(interpolatedTime, t)

        if (!up) {
            if (interpolatedTime < 1f) {
                val margin = marginBottomFromY + (interplatedHeight * interpolatedTime).toInt()
                layoutParams.setMargins(
                    layoutParams.leftMargin,
                    layoutParams.topMargin,
                    layoutParams.rightMargin,
                    margin
                )
                view.parent.requestLayout()
            }

            // Sliding down ends with the view removed from layout, while sliding up makes it
            // visible on its first frame.
            if (interpolatedTime >= 1f) {
                view.visibility = View.GONE
            }
        }
        else {
            if (interpolatedTime == 0f) {
                view.visibility = View.VISIBLE
            }
            if (interpolatedTime <= 1f) {
                val margin = marginBottomFromY + (interplatedHeight * interpolatedTime).toInt()
                layoutParams.setMargins(
                    layoutParams.leftMargin,
                    layoutParams.topMargin,
                    layoutParams.rightMargin,
                    margin
                )
                view.parent.requestLayout()
            }
        }
    }
}
