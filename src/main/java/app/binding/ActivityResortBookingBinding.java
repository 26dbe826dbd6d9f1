/*
 * Wraps the activity_resort_booking layout. inflate builds the view tree and hands its root to
 * bind, which looks up the reserve button and the booking list by id and stores them with the root
 * in final fields. Only bind creates instances, so each one holds both views or bind throws first.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import kr.co.obtefen.staff.R;

public final class ActivityResortBookingBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnReserve;

  @NonNull
  public final RecyclerView rvBookingList;

  private ActivityResortBookingBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnReserve, @NonNull RecyclerView rvBookingList) {
    this.rootView = rootView;
    this.btnReserve = btnReserve;
    this.rvBookingList = rvBookingList;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityResortBookingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityResortBookingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lets the inflater build layout params for the root, and attaching happens in
    // the next step. A null parent is fine when attachToParent is false, but addView throws a
    // NullPointerException when it is true.
    View root = inflater.inflate(R.layout.activity_resort_booking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityResortBookingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is set before each lookup, so a break reports the view that failed. For example, if
    // btnReserve is found and rvBookingList is absent, the message ends in
    // package:id/rvBookingList.
    missingId: {
      id = R.id.btnReserve;
      Button btnReserve = (Button) ViewBindings.findChildViewById(rootView, R.id.btnReserve);
      if (btnReserve == null) {
        break missingId;
      }

      id = R.id.rvBookingList;
      RecyclerView rvBookingList = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.rvBookingList);
      if (rvBookingList == null) {
        break missingId;
      }

      return new ActivityResortBookingBinding((LinearLayout) rootView, btnReserve, rvBookingList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
