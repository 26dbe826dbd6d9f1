/*
 * RelativeLayout that keeps itself square by reusing the width measure spec as the height spec.
 */
package kr.co.obtefen.staff.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public final class SquareLayout extends RelativeLayout {

    public SquareLayout(Context context) {
        super(context);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SquareLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is dropped. For example, a parent offering exactly 300px of width yields
        // a 300x300 layout whatever layout_height says, and children are measured against that
        // square.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

}
