/*
 * Wraps the activity_my_gallary layout and exposes its one RecyclerView. inflate builds the layout
 * and passes its root to bind. bind looks up rvGallaryList and returns the wrapper, or throws with
 * that ID's name when the view is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import kr.co.obtefen.staff.R;
import androidx.viewbinding.ViewBindings;

public final class MyGallaryBinding {
  private final LinearLayout rootView;

  public final RecyclerView rvGallaryList;

  private MyGallaryBinding(LinearLayout rootView, RecyclerView rvGallaryList) {
    this.rootView = rootView;
    this.rvGallaryList = rvGallaryList;
  }

  public View getRoot() {
    return getRootLayout();
  }

  public LinearLayout getRootLayout() {
    return rootView;
  }

  public static MyGallaryBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MyGallaryBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // parent only supplies layout parameters here; attaching happens below and requires parent to
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_my_gallary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MyGallaryBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.rvGallaryList;
      RecyclerView rvGallaryList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      // A null result jumps out of the labeled block to the throw, with id still set to
      // R.id.rvGallaryList.
      if (rvGallaryList == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top element is not a LinearLayout.
      return new MyGallaryBinding((LinearLayout) rootView, rvGallaryList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
