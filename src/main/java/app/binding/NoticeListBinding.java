/*
 * Gives typed access to the activity_notice_list layout: a nested LinearLayout, a progress bar and
 * a RecyclerView under a LinearLayout root. inflate builds the layout and forwards its root to
 * bind, or callers use bind on an existing tree. bind looks up the three IDs in order and returns
 * a wrapper only if all are found. Otherwise it throws a NullPointerException carrying the first
 * missing ID's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import kr.co.obtefen.staff.R;
import androidx.viewbinding.ViewBindings;

public final class NoticeListBinding {
  private final LinearLayout rootView;

  /**
   * Like every public field here, this is non-null in any built instance, because bind refuses to
   * construct one otherwise.
   */
  public final LinearLayout layoutAddView;

  public final ProgressBar progressBar;

  public final RecyclerView rvNoticeList;

  private NoticeListBinding(LinearLayout rootView, LinearLayout layoutAddView,
      ProgressBar progressBar, RecyclerView rvNoticeList) {
    this.rootView = rootView;
    this.layoutAddView = layoutAddView;
    this.progressBar = progressBar;
    this.rvNoticeList = rvNoticeList;
  }

  public View getRoot() {
    return getRootLayout();
  }

  public LinearLayout getRootLayout() {
    return rootView;
  }

  public static NoticeListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static NoticeListBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching so that bind always gets the layout's own root. parent is used
    // for layout parameters and must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.activity_notice_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: if layoutAddView and progressBar exist but rvNoticeList does not, id ends as
   * R.id.rvNoticeList and the message names that view.
   */
  public static NoticeListBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.layoutAddView;
      LinearLayout layoutAddView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutAddView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rvNoticeList;
      RecyclerView rvNoticeList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvNoticeList == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top element is not a LinearLayout.
      return new NoticeListBinding((LinearLayout) rootView, layoutAddView, progressBar,
          rvNoticeList);
    }
    // Runs only after a break out of the labeled block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
