/*
 * Holds typed references to a RecyclerView, rvBoardList, and a SwipeRefreshLayout inside the
 * LinearLayout root of R.layout.activity_talk_board. Both are looked up once in bind, which
 * inflate calls right after building the layout, so a layout lacking either view fails when the
 * binding is created rather than on later use.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.co.obtefen.staff.R;

public final class ActivityTalkBoardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvBoardList;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private ActivityTalkBoardBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvBoardList, @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.rvBoardList = rvBoardList;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTalkBoardBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: nothing is attached and no parent layout parameters apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTalkBoardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_talk_board, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTalkBoardBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first null; the code after the block turns that
    // ID into its resource name for the NullPointerException message.
    missingId: {
      id = R.id.rvBoardList;
      RecyclerView rvBoardList = ViewBindings.findChildViewById(rootView, id);
      if (rvBoardList == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // Casting rootView assumes the bound view is the layout's LinearLayout root; any other view
      // type throws ClassCastException.
      return new ActivityTalkBoardBinding((LinearLayout) rootView, rvBoardList, swipeRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
