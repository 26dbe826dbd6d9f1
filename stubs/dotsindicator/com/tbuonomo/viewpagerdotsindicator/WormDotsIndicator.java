// Stand-in for com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator (dotsindicator library by
// tbuonomo): a row of dots, one per ViewPager2 page, with the current page's dot filled.
package com.tbuonomo.viewpagerdotsindicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

/**
 * A horizontal LinearLayout of round dots. Unselected dots are rings, the current page's dot is
 * filled; tapping a dot goes to its page. The dots follow the pager's page changes and its
 * adapter's item count. {@link #refreshDots()} only changes views when the page count or the
 * current page differs from what is shown, so calling it from a global-layout listener does not
 * cause further layouts.
 */
public class WormDotsIndicator extends LinearLayout {

    private static final int DOT_SIZE_DP = 10;
    private static final int DOT_SPACING_DP = 4;
    private static final int STROKE_DP = 2;
    private static final int DOT_COLOR = Color.parseColor("#FF2196F3");

    private ViewPager2 viewPager;
    private RecyclerView.Adapter<?> observedAdapter;

    private final ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            refreshDots();
        }
    };

    private final RecyclerView.AdapterDataObserver adapterObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            post(WormDotsIndicator.this::refreshDots);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            post(WormDotsIndicator.this::refreshDots);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            post(WormDotsIndicator.this::refreshDots);
        }
    };

    public WormDotsIndicator(Context context) {
        this(context, null);
    }

    public WormDotsIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WormDotsIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /** Shows one dot per page of {@code viewPager2} and follows its current page. */
    public void setViewPager2(ViewPager2 viewPager2) {
        if (viewPager != null) {
            viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
        }
        observeAdapter(null);
        viewPager = viewPager2;
        if (viewPager != null) {
            viewPager.registerOnPageChangeCallback(pageChangeCallback);
        }
        refreshDots();
    }

    /** Brings the dots in line with the pager's page count and current page. */
    public void refreshDots() {
        RecyclerView.Adapter<?> adapter = viewPager == null ? null : viewPager.getAdapter();
        if (adapter != observedAdapter) {
            observeAdapter(adapter);
        }
        int count = adapter == null ? 0 : adapter.getItemCount();
        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }
        while (getChildCount() < count) {
            addView(newDot(getChildCount()));
        }
        int current = viewPager == null ? -1 : viewPager.getCurrentItem();
        for (int i = 0; i < getChildCount(); i++) {
            View dot = getChildAt(i);
            boolean selected = i == current;
            if (dot.isSelected() != selected || dot.getBackground() == null) {
                dot.setSelected(selected);
                dot.setBackground(dotDrawable(selected));
            }
        }
    }

    private void observeAdapter(RecyclerView.Adapter<?> adapter) {
        if (observedAdapter != null) {
            observedAdapter.unregisterAdapterDataObserver(adapterObserver);
        }
        observedAdapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(adapterObserver);
        }
    }

    private View newDot(int position) {
        View dot = new View(getContext());
        int size = dp(DOT_SIZE_DP);
        LayoutParams params = new LayoutParams(size, size);
        int spacing = dp(DOT_SPACING_DP);
        params.setMargins(spacing, 0, spacing, 0);
        dot.setLayoutParams(params);
        dot.setBackground(dotDrawable(false));
        dot.setOnClickListener(v -> {
            if (viewPager != null && viewPager.getAdapter() != null && position < viewPager.getAdapter().getItemCount()) {
                viewPager.setCurrentItem(position, true);
            }
        });
        return dot;
    }

    private GradientDrawable dotDrawable(boolean selected) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        int size = dp(DOT_SIZE_DP);
        drawable.setSize(size, size);
        if (selected) {
            drawable.setColor(DOT_COLOR);
        } else {
            drawable.setColor(Color.TRANSPARENT);
            drawable.setStroke(dp(STROKE_DP), DOT_COLOR);
        }
        return drawable;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
