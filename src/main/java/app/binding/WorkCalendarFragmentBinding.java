/*
 * Binds fragment_workcalendar: two ImageButtons, a TextView, a progress bar and a RecyclerView,
 * all under a LinearLayout root. bind resolves five child ids in order and throws for the first
 * one that is missing. The layoutCalendar field is not looked up by id; it holds the root view
 * itself, so getRoot() and layoutCalendar return the same object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.co.obtefen.staff.R;

public final class WorkCalendarFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnNextMonth;

  @NonNull
  public final ImageButton btnPrevMonth;

  /**
   * This is the same instance as rootView, so changing its properties changes the root.
   */
  @NonNull
  public final LinearLayout layoutCalendar;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvWorkCalendarList;

  @NonNull
  public final TextView tvMonth;

  private WorkCalendarFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnNextMonth, @NonNull ImageButton btnPrevMonth,
      @NonNull LinearLayout layoutCalendar, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView rvWorkCalendarList, @NonNull TextView tvMonth) {
    this.rootView = rootView;
    this.btnNextMonth = btnNextMonth;
    this.btnPrevMonth = btnPrevMonth;
    this.layoutCalendar = layoutCalendar;
    this.progressBar = progressBar;
    this.rvWorkCalendarList = rvWorkCalendarList;
    this.tvMonth = tvMonth;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkCalendarFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorkCalendarFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that attaching happens only through attachToParent, which then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_workcalendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorkCalendarFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btnNextMonth;
      ImageButton btnNextMonth = ViewBindings.findChildViewById(rootView, id);
      if (btnNextMonth == null) {
        break missingId;
      }

      // Reached only if btnNextMonth was found; the order of lookups decides which missing id gets
      // reported.
      id = R.id.btnPrevMonth;
      ImageButton btnPrevMonth = ViewBindings.findChildViewById(rootView, id);
      if (btnPrevMonth == null) {
        break missingId;
      }

      // There is no lookup here, since the root serves as layoutCalendar. If the root is not a
      // LinearLayout, a ClassCastException is thrown here, before progressBar is checked.
      LinearLayout layoutCalendar = (LinearLayout) rootView;

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rvWorkCalendarList;
      RecyclerView rvWorkCalendarList = ViewBindings.findChildViewById(rootView, id);
      if (rvWorkCalendarList == null) {
        break missingId;
      }

      id = R.id.tvMonth;
      TextView tvMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvMonth == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as layoutCalendar.
      return new WorkCalendarFragmentBinding((LinearLayout) rootView, btnNextMonth, btnPrevMonth,
          layoutCalendar, progressBar, rvWorkCalendarList, tvMonth);
    }
    // With only tvMonth absent, the four earlier lookups succeed and the message ends in
    // id/tvMonth.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
