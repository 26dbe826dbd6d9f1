/*
 * Binds the fragment_market_buy_history layout, whose root is a RelativeLayout rather than a
 * LinearLayout. inflate builds the tree, and bind looks up five views by id before calling the
 * private constructor. If any lookup returns null, bind throws, so every instance holds five
 * views, none of them null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import kr.co.obtefen.staff.R;

public final class FragmentMarketBuyHistoryBinding {
  /**
   * Typed RelativeLayout to match the cast in bind, and getRoot returns it with the same type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton ibTop;

  @NonNull
  public final ImageView ivEmpty;

  @NonNull
  public final LinearLayout layoutEmpty;

  @NonNull
  public final SwipeRefreshLayout layoutSwipe;

  @NonNull
  public final RecyclerView rvBoardList;

  /**
   * Only bind calls this, after all five lookups succeed.
   */
  private FragmentMarketBuyHistoryBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton ibTop, @NonNull ImageView ivEmpty, @NonNull LinearLayout layoutEmpty,
      @NonNull SwipeRefreshLayout layoutSwipe, @NonNull RecyclerView rvBoardList) {
    this.rootView = rootView;
    this.ibTop = ibTop;
    this.ivEmpty = ivEmpty;
    this.layoutEmpty = layoutEmpty;
    this.layoutSwipe = layoutSwipe;
    this.rvBoardList = rvBoardList;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMarketBuyHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is created detached and without parent-supplied layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMarketBuyHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind receives the layout's root. With attachToParent true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_market_buy_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMarketBuyHistoryBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id tracks the lookup in progress. For example, if ibTop and ivEmpty exist but layoutEmpty
    // does not, the break leaves id at R.id.layoutEmpty and the message ends in id/layoutEmpty.
    missingId: {
      id = R.id.ibTop;
      ImageButton ibTop = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.ibTop);
      if (ibTop == null) {
        break missingId;
      }

      id = R.id.ivEmpty;
      ImageView ivEmpty = (ImageView) ViewBindings.findChildViewById(rootView, R.id.ivEmpty);
      if (ivEmpty == null) {
        break missingId;
      }

      id = R.id.layoutEmpty;
      LinearLayout layoutEmpty = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.layoutEmpty);
      if (layoutEmpty == null) {
        break missingId;
      }

      id = R.id.layoutSwipe;
      SwipeRefreshLayout layoutSwipe = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, R.id.layoutSwipe);
      if (layoutSwipe == null) {
        break missingId;
      }

      id = R.id.rvBoardList;
      RecyclerView rvBoardList = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.rvBoardList);
      if (rvBoardList == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout's top element is not a
      // RelativeLayout.
      return new FragmentMarketBuyHistoryBinding((RelativeLayout) rootView, ibTop, ivEmpty,
          layoutEmpty, layoutSwipe, rvBoardList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
