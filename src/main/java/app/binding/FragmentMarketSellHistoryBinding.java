/*
 * Turns R.layout.fragment_market_sell_history into a binding with seven required view fields,
 * among them a SwipeRefreshLayout, a ProgressBar, a RecyclerView and an empty-state LinearLayout
 * and ImageView. inflate builds the tree under an optional parent and delegates to bind, which
 * finds each child by ID in declaration order and throws on the first absent one. Every field is
 * final and non-null once constructed, and getRoot returns the RelativeLayout root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.co.obtefen.staff.R;

public final class FragmentMarketSellHistoryBinding implements ViewBinding {
  /**
   * Root of the inflated layout; getRoot narrows the ViewBinding return type to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnAllCompleting;

  @NonNull
  public final ImageButton ibTop;

  @NonNull
  public final ImageView ivEmpty;

  @NonNull
  public final LinearLayout layoutEmpty;

  @NonNull
  public final SwipeRefreshLayout layoutSwipe;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvBoardList;

  private FragmentMarketSellHistoryBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnAllCompleting, @NonNull ImageButton ibTop, @NonNull ImageView ivEmpty,
      @NonNull LinearLayout layoutEmpty, @NonNull SwipeRefreshLayout layoutSwipe,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView rvBoardList) {
    this.rootView = rootView;
    this.btnAllCompleting = btnAllCompleting;
    this.ibTop = ibTop;
    this.ivEmpty = ivEmpty;
    this.layoutEmpty = layoutEmpty;
    this.layoutSwipe = layoutSwipe;
    this.progressBar = progressBar;
    this.rvBoardList = rvBoardList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMarketSellHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ XML attributes produce no LayoutParams and the view stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMarketSellHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes this call return the inflated root rather than the parent, so bind
    // receives the layout's own RelativeLayout.
    View root = inflater.inflate(R.layout.fragment_market_sell_history, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMarketSellHistoryBinding bind(@NonNull View rootView) {
    int id;
    // The label lets each null check jump straight to the error code below, with id naming the
    // failed lookup, instead of nesting ifs.
    missingId: {
      id = R.id.btnAllCompleting;
      Button btnAllCompleting = ViewBindings.findChildViewById(rootView, id);
      if (btnAllCompleting == null) {
        break missingId;
      }

      id = R.id.ibTop;
      ImageButton ibTop = ViewBindings.findChildViewById(rootView, id);
      if (ibTop == null) {
        break missingId;
      }

      id = R.id.ivEmpty;
      ImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivEmpty == null) {
        break missingId;
      }

      id = R.id.layoutEmpty;
      LinearLayout layoutEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmpty == null) {
        break missingId;
      }

      id = R.id.layoutSwipe;
      // The generic lookup is assigned to a SwipeRefreshLayout, so a view of another class under
      // this ID fails here with ClassCastException.
      SwipeRefreshLayout layoutSwipe = ViewBindings.findChildViewById(rootView, id);
      if (layoutSwipe == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rvBoardList;
      RecyclerView rvBoardList = ViewBindings.findChildViewById(rootView, id);
      if (rvBoardList == null) {
        break missingId;
      }

      // All seven views were found; the cast assumes rootView is the layout's RelativeLayout root,
      // as inflate provides.
      return new FragmentMarketSellHistoryBinding((RelativeLayout) rootView, btnAllCompleting,
          ibTop, ivEmpty, layoutEmpty, layoutSwipe, progressBar, rvBoardList);
    }
    // Example: if only rvBoardList is absent, id still holds R.id.rvBoardList and the message ends
    // with id/rvBoardList.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
