/*
 * Draws a horizontal divider drawable between neighbouring RecyclerView rows. The divider spans
 * the list's width inside its left and right padding, and it is painted over the children after
 * they have been drawn.
 */
package kr.co.obtefen.staff.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView
import kr.co.obtefen.staff.R

class LineDividerDecoration (context: Context) : RecyclerView.ItemDecoration() {
    private val divider: Drawable? = context.getDrawable(R.drawable.line_divider)

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)

        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight

        val childCount = parent.childCount
        // No divider is drawn below the last child
        for (i in 0 until childCount - 1) {
            val child = parent.getChildAt(i)

            val params = child.layoutParams as RecyclerView.LayoutParams

            // The divider starts just past the child's bottom margin. For example, a bottom of
            // 200, a bottomMargin of 8 and an intrinsic height of 2 give bounds from top 208 to
            // bottom 210.
            val top = child.bottom + params.bottomMargin
            val bottom = top + divider!!.intrinsicHeight

            divider.setBounds(left, top, right, bottom)
            divider.draw(c)
        }
    }
}
