/*
 * Binds the activity_workcalendar layout, exposing its single ViewPager under a LinearLayout root.
 * inflate builds the layout and passes its root to bind. bind finds the pager or throws with that
 * ID's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import kr.co.obtefen.staff.R;
import androidx.viewbinding.ViewBindings;

public final class WorkCalendarBinding {
  private final LinearLayout rootView;

  public final ViewPager viewPager;

  private WorkCalendarBinding(LinearLayout rootView, ViewPager viewPager) {
    this.rootView = rootView;
    this.viewPager = viewPager;
  }

  public View getRoot() {
    return getRootLayout();
  }

  public LinearLayout getRootLayout() {
    return rootView;
  }

  public static WorkCalendarBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static WorkCalendarBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // parent is used only for layout parameters and must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_workcalendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static WorkCalendarBinding bind(View rootView) {
    int id;
    missingId: {
      // If the layout has no view with this ID, id keeps this value and the throw below names it.
      id = R.id.viewPager;
      ViewPager viewPager = (ViewPager) ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new WorkCalendarBinding((LinearLayout) rootView, viewPager);
    }
    // getResourceName turns the id into package:type/entry text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
