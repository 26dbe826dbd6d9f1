/*
 * Binds activity_push_list, whose only required child is one RecyclerView under a LinearLayout
 * root. bind checks it once, and both inflate overloads end in bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.co.obtefen.staff.R;

public final class PushListBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * The list is handed over without an adapter or layout manager; callers set both before it can
   * display items.
   */
  public final RecyclerView rvPushList;

  private PushListBinding(LinearLayout rootView, RecyclerView rvPushList) {
    this.rootView = rootView;
    this.rvPushList = rvPushList;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static PushListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PushListBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_push_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With a single lookup, the error path can only ever name rvPushList; a root that is not a
   * LinearLayout fails at the cast instead.
   */
  public static PushListBinding bind(View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.rvPushList;
      RecyclerView rvPushList = ViewBindings.findChildViewById(rootView, id);
      if (rvPushList == null) {
        break missingId;
      }

      return new PushListBinding((LinearLayout) rootView, rvPushList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
