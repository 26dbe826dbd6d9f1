/*
 * Binds the activity_resort_reserve layout to typed fields. Both inflate methods build the view
 * tree from the layout resource and pass its root to bind. bind finds nineteen views by id in a
 * fixed order and hands them, with the root, to the private constructor. Only bind calls that
 * constructor, so each instance carries every listed view, or bind throws before any instance
 * exists. The fields are final and the class keeps no other state, so callers read the views
 * directly and wire up listeners and adapters themselves.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import kr.co.obtefen.staff.R;

public final class ActivityResortReserveBinding {
  /**
   * The root of the inflated tree is typed LinearLayout because bind casts the given view to that
   * type, and only getRoot exposes it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field below is a view that bind found under the root by id. None can be null once
   * an instance exists, because bind throws on the first id it cannot find.
   */
  @NonNull
  public final ImageButton btnMinus;

  @NonNull
  public final ImageButton btnPlus;

  @NonNull
  public final Button btnReserve;

  @NonNull
  public final EditText etCar;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etEtc;

  @NonNull
  public final EditText etHandPhone;

  @NonNull
  public final EditText etJobGradeName;

  @NonNull
  public final EditText etStartbranName;

  @NonNull
  public final EditText etUserName;

  @NonNull
  public final RecyclerView rvResortOptionList;

  @NonNull
  public final Spinner spinResortGroup;

  @NonNull
  public final Spinner spinResortInfo;

  @NonNull
  public final Spinner spinRoomType;

  @NonNull
  public final Spinner spinRoomTypeDetail;

  @NonNull
  public final TextView tvCheckIn;

  @NonNull
  public final TextView tvCheckOut;

  @NonNull
  public final TextView tvDateDiff;

  @NonNull
  public final TextView tvPersonNo;

  /**
   * Only bind reaches this, after all nineteen lookups succeed, so the assignments just store
   * references and make no checks of their own.
   */
  private ActivityResortReserveBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnMinus, @NonNull ImageButton btnPlus, @NonNull Button btnReserve,
      @NonNull EditText etCar, @NonNull EditText etEmail, @NonNull EditText etEtc,
      @NonNull EditText etHandPhone, @NonNull EditText etJobGradeName,
      @NonNull EditText etStartbranName, @NonNull EditText etUserName,
      @NonNull RecyclerView rvResortOptionList, @NonNull Spinner spinResortGroup,
      @NonNull Spinner spinResortInfo, @NonNull Spinner spinRoomType,
      @NonNull Spinner spinRoomTypeDetail, @NonNull TextView tvCheckIn,
      @NonNull TextView tvCheckOut, @NonNull TextView tvDateDiff, @NonNull TextView tvPersonNo) {
    this.rootView = rootView;
    this.btnMinus = btnMinus;
    this.btnPlus = btnPlus;
    this.btnReserve = btnReserve;
    this.etCar = etCar;
    this.etEmail = etEmail;
    this.etEtc = etEtc;
    this.etHandPhone = etHandPhone;
    this.etJobGradeName = etJobGradeName;
    this.etStartbranName = etStartbranName;
    this.etUserName = etUserName;
    this.rvResortOptionList = rvResortOptionList;
    this.spinResortGroup = spinResortGroup;
    this.spinResortInfo = spinResortInfo;
    this.spinRoomType = spinRoomType;
    this.spinRoomTypeDetail = spinRoomTypeDetail;
    this.tvCheckIn = tvCheckIn;
    this.tvCheckOut = tvCheckOut;
    this.tvDateDiff = tvDateDiff;
    this.tvPersonNo = tvPersonNo;
  }

  /**
   * Returns the same root view that bind received, which is the top of the tree holding every
   * bound field.
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching, so no parent turns the root's layout
   * attributes into layout params.
   */
  @NonNull
  public static ActivityResortReserveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityResortReserveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false here so that the inflater returns the layout's own root, not the
    // parent, which is the view bind needs. When a parent is given, it only supplies layout params
    // for that root.
    View root = inflater.inflate(R.layout.activity_resort_reserve, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise addView throws a
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityResortReserveBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The labeled block works as a forward jump. Each step records the id about to be looked up,
    // and a null result breaks out to the error path with that id still set.
    missingId: {
      // The order only decides which view is reported when several are missing. If both btnMinus
      // and tvPersonNo are absent, the error names btnMinus.
      id = R.id.btnMinus;
      // findChildViewById searches below rootView, not rootView itself. The cast throws
      // ClassCastException if the id belongs to a view of another type.
      ImageButton btnMinus = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.btnMinus);
      if (btnMinus == null) {
        break missingId;
      }

      id = R.id.btnPlus;
      ImageButton btnPlus = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.btnPlus);
      if (btnPlus == null) {
        break missingId;
      }

      id = R.id.btnReserve;
      Button btnReserve = (Button) ViewBindings.findChildViewById(rootView, R.id.btnReserve);
      if (btnReserve == null) {
        break missingId;
      }

      id = R.id.etCar;
      EditText etCar = (EditText) ViewBindings.findChildViewById(rootView, R.id.etCar);
      if (etCar == null) {
        break missingId;
      }

      id = R.id.etEmail;
      EditText etEmail = (EditText) ViewBindings.findChildViewById(rootView, R.id.etEmail);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.etEtc;
      EditText etEtc = (EditText) ViewBindings.findChildViewById(rootView, R.id.etEtc);
      if (etEtc == null) {
        break missingId;
      }

      id = R.id.etHandPhone;
      EditText etHandPhone = (EditText) ViewBindings.findChildViewById(rootView, R.id.etHandPhone);
      if (etHandPhone == null) {
        break missingId;
      }

      id = R.id.etJobGradeName;
      EditText etJobGradeName = (EditText) ViewBindings.findChildViewById(rootView, R.id.etJobGradeName);
      if (etJobGradeName == null) {
        break missingId;
      }

      id = R.id.etStartbranName;
      EditText etStartbranName = (EditText) ViewBindings.findChildViewById(rootView, R.id.etStartbranName);
      if (etStartbranName == null) {
        break missingId;
      }

      id = R.id.etUserName;
      EditText etUserName = (EditText) ViewBindings.findChildViewById(rootView, R.id.etUserName);
      if (etUserName == null) {
        break missingId;
      }

      id = R.id.rvResortOptionList;
      RecyclerView rvResortOptionList = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.rvResortOptionList);
      if (rvResortOptionList == null) {
        break missingId;
      }

      id = R.id.spinResortGroup;
      Spinner spinResortGroup = (Spinner) ViewBindings.findChildViewById(rootView, R.id.spinResortGroup);
      if (spinResortGroup == null) {
        break missingId;
      }

      id = R.id.spinResortInfo;
      Spinner spinResortInfo = (Spinner) ViewBindings.findChildViewById(rootView, R.id.spinResortInfo);
      if (spinResortInfo == null) {
        break missingId;
      }

      id = R.id.spinRoomType;
      Spinner spinRoomType = (Spinner) ViewBindings.findChildViewById(rootView, R.id.spinRoomType);
      if (spinRoomType == null) {
        break missingId;
      }

      id = R.id.spinRoomTypeDetail;
      Spinner spinRoomTypeDetail = (Spinner) ViewBindings.findChildViewById(rootView, R.id.spinRoomTypeDetail);
      if (spinRoomTypeDetail == null) {
        break missingId;
      }

      id = R.id.tvCheckIn;
      TextView tvCheckIn = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvCheckIn);
      if (tvCheckIn == null) {
        break missingId;
      }

      id = R.id.tvCheckOut;
      TextView tvCheckOut = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvCheckOut);
      if (tvCheckOut == null) {
        break missingId;
      }

      id = R.id.tvDateDiff;
      TextView tvDateDiff = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvDateDiff);
      if (tvDateDiff == null) {
        break missingId;
      }

      id = R.id.tvPersonNo;
      TextView tvPersonNo = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvPersonNo);
      if (tvPersonNo == null) {
        break missingId;
      }

      // Reaching here means every lookup returned a view. The cast of the root succeeds only if
      // the layout's top element is a LinearLayout.
      return new ActivityResortReserveBinding((LinearLayout) rootView, btnMinus, btnPlus,
          btnReserve, etCar, etEmail, etEtc, etHandPhone, etJobGradeName, etStartbranName,
          etUserName, rvResortOptionList, spinResortGroup, spinResortInfo, spinRoomType,
          spinRoomTypeDetail, tvCheckIn, tvCheckOut, tvDateDiff, tvPersonNo);
    }
    // getResourceName yields the full name, e.g. package:id/etEmail when etEmail was the first
    // lookup to fail. The NullPointerException carries that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
