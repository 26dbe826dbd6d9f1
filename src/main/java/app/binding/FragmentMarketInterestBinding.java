/*
 * Binds the market interest layout: a RelativeLayout root holding ibTop, ivEmpty, layoutEmpty, the
 * SwipeRefreshLayout layoutSwipe and the RecyclerView rvBoardList. The inflate overloads create
 * the layout and defer to bind, which looks up each of the five views and throws on the first one
 * missing, so a returned instance has them all. The casts in bind require the layout to use
 * exactly these widget classes, including the RelativeLayout root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import kr.co.obtefen.staff.R;

import androidx.viewbinding.ViewBindings;

public final class FragmentMarketInterestBinding {
    private final RelativeLayout rootView;

    public final ImageButton ibTop;

    public final ImageView ivEmpty;

    public final LinearLayout layoutEmpty;

    public final SwipeRefreshLayout layoutSwipe;

    public final RecyclerView rvBoardList;

    private FragmentMarketInterestBinding(RelativeLayout rootView,
            ImageButton ibTop, ImageView ivEmpty,
            LinearLayout layoutEmpty, SwipeRefreshLayout layoutSwipe,
            RecyclerView rvBoardList) {
        this.rootView = rootView;
        this.ibTop = ibTop;
        this.ivEmpty = ivEmpty;
        this.layoutEmpty = layoutEmpty;
        this.layoutSwipe = layoutSwipe;
        this.rvBoardList = rvBoardList;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    public static FragmentMarketInterestBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true requires a non-null parent. The inflater never attaches on its own, so
     * the root is added only here.
     */
    public static FragmentMarketInterestBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_market_interest, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The lookups run in field order: ibTop, ivEmpty, layoutEmpty, layoutSwipe, rvBoardList. For
     * example, if only rvBoardList is absent, the four earlier checks pass and id ends on
     * R.id.rvBoardList when the block breaks.
     */
    public static FragmentMarketInterestBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.ibTop;
            ImageButton ibTop = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (ibTop == null) {
                break missingId;
            }
            id = R.id.ivEmpty;
            ImageView ivEmpty = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivEmpty == null) {
                break missingId;
            }
            id = R.id.layoutEmpty;
            LinearLayout layoutEmpty = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutEmpty == null) {
                break missingId;
            }
            id = R.id.layoutSwipe;
            SwipeRefreshLayout layoutSwipe = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutSwipe == null) {
                break missingId;
            }
            id = R.id.rvBoardList;
            RecyclerView rvBoardList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (rvBoardList == null) {
                break missingId;
            }
            return new FragmentMarketInterestBinding((RelativeLayout) rootView, ibTop, ivEmpty,
                    layoutEmpty, layoutSwipe, rvBoardList);
        }
        // A failure surfaces as NullPointerException even though nothing was dereferenced, so
        // callers that catch failures of bind must catch that type.
        String missingResourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }
}
