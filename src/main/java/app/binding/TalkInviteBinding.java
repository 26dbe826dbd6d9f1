/*
 * Holds typed references to the activity_talk_invite layout under a root LinearLayout. The
 * references cover two EditTexts, an ImageButton, a LinearLayout and a RelativeLayout container,
 * two RecyclerViews, two Spinners and a TextView. inflate builds the tree and passes it to bind.
 * bind looks up the ten ids in alphabetical field order and builds the object only when every one
 * is found. Otherwise it throws a NullPointerException naming the first absent id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import kr.co.obtefen.staff.R;

import androidx.viewbinding.ViewBindings;

public final class TalkInviteBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etRoomName;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageButton ibClear;

  /**
   * Spelled the same as the layoutBottm resource id it is bound from.
   */
  @NonNull
  public final LinearLayout layoutBottm;

  /**
   * Typed as RelativeLayout, unlike the other container. The view at layoutRoomInfo must be a
   * RelativeLayout for the cast in bind to succeed.
   */
  @NonNull
  public final RelativeLayout layoutRoomInfo;

  @NonNull
  public final RecyclerView rvInvitedList;

  @NonNull
  public final RecyclerView rvPartnerSelectList;

  /**
   * Two Spinners are held; this class sets no adapter or selection on either.
   */
  @NonNull
  public final Spinner spinPart;

  @NonNull
  public final Spinner spinStartbran;

  @NonNull
  public final TextView tvRoomNameTitle;

  /**
   * The parameter order is alphabetical by field name. It matches both the lookup order and the
   * argument list of the new call in bind.
   */
  private TalkInviteBinding(@NonNull final LinearLayout rootView,
      @NonNull final EditText etRoomName, @NonNull final EditText etSearch,
      @NonNull final ImageButton ibClear, @NonNull final LinearLayout layoutBottm,
      @NonNull final RelativeLayout layoutRoomInfo, @NonNull final RecyclerView rvInvitedList,
      @NonNull final RecyclerView rvPartnerSelectList, @NonNull final Spinner spinPart,
      @NonNull final Spinner spinStartbran, @NonNull final TextView tvRoomNameTitle) {
    this.rootView = rootView;
    this.etRoomName = etRoomName;
    this.etSearch = etSearch;
    this.ibClear = ibClear;
    this.layoutBottm = layoutBottm;
    this.layoutRoomInfo = layoutRoomInfo;
    this.rvInvitedList = rvInvitedList;
    this.rvPartnerSelectList = rvPartnerSelectList;
    this.spinPart = spinPart;
    this.spinStartbran = spinStartbran;
    this.tvRoomNameTitle = tvRoomNameTitle;
  }

  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static TalkInviteBinding inflate(@NonNull final LayoutInflater inflater) {
    // No parent is given, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TalkInviteBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Passing false keeps root as the returned view. Attaching is done by hand below and needs a
    // non-null parent when attachToParent is true.
    final var root = inflater.inflate(R.layout.activity_talk_invite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TalkInviteBinding bind(@NonNull final View rootView) {
    // Breaking out of the block reports the id of the first missing view.
    int id;
    missingId: {
      // Every step assigns id before its lookup, so a break always leaves id on the view that was
      // not found.
      id = R.id.etRoomName;
      final var etRoomName = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etRoomName == null) {
        break missingId;
      }

      id = R.id.etSearch;
      final var etSearch = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.ibClear;
      final var ibClear = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (ibClear == null) {
        break missingId;
      }

      id = R.id.layoutBottm;
      final var layoutBottm = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutBottm == null) {
        break missingId;
      }

      id = R.id.layoutRoomInfo;
      final var layoutRoomInfo = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutRoomInfo == null) {
        break missingId;
      }

      id = R.id.rvInvitedList;
      final var rvInvitedList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvInvitedList == null) {
        break missingId;
      }

      id = R.id.rvPartnerSelectList;
      final var rvPartnerSelectList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvPartnerSelectList == null) {
        break missingId;
      }

      id = R.id.spinPart;
      final var spinPart = (Spinner) ViewBindings.findChildViewById(rootView, id);
      if (spinPart == null) {
        break missingId;
      }

      id = R.id.spinStartbran;
      final var spinStartbran = (Spinner) ViewBindings.findChildViewById(rootView, id);
      if (spinStartbran == null) {
        break missingId;
      }

      id = R.id.tvRoomNameTitle;
      final var tvRoomNameTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRoomNameTitle == null) {
        break missingId;
      }

      // The LinearLayout cast throws ClassCastException if the layout root has another type. It
      // runs only after all ten lookups pass.
      return new TalkInviteBinding((LinearLayout) rootView, etRoomName, etSearch, ibClear, layoutBottm, layoutRoomInfo, rvInvitedList, rvPartnerSelectList, spinPart, spinStartbran, tvRoomNameTitle);
    }
    // Example: with etRoomName, etSearch and ibClear present but layoutBottm absent, id is
    // R.id.layoutBottm and the remaining six lookups are skipped, so only that name is reported.
    final var missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
