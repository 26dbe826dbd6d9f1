/*
 * LinearLayoutManager whose vertical scrolling depends on a private flag that starts false, so
 * RecyclerViews using it ignore vertical drags and flings while keeping normal linear layout.
 */
package kr.co.obtefen.staff.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

/***************************************************************************************************
 * LinearLayoutManager with vertical scrolling turned off
 **************************************************************************************************/
public final class NotScrollLayoutManager extends LinearLayoutManager {

    /**
     * Starts false and nothing in this class assigns it, so every instance reports no vertical
     * scrolling.
     */
    private boolean isScroll = false;

    public NotScrollLayoutManager(Context context) {
        super(context);
    }

    public NotScrollLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public NotScrollLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean canScrollVertically() {
        // Both must be true; in a horizontal orientation super already returns false, so the flag
        // only matters for vertical layouts, and horizontal scrolling is untouched.
        return isScroll && super.canScrollVertically();
    }

}
