/*
 * Binds fragment_talk_partner: a search EditText with an ImageButton, two Spinners, a progress bar
 * and a RecyclerView under a LinearLayout root. The one-argument inflate delegates with no parent.
 * The three-argument form inflates detached, can attach the view, and always finishes in bind.
 * bind checks six ids in declaration order and builds the holder only when all of them are
 * present; otherwise it throws a NullPointerException carrying the resource name of the first one
 * missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.co.obtefen.staff.R;

public final class TalkPartnerFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageButton ibClear;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvPartnerList;

  @NonNull
  public final Spinner spinPart;

  @NonNull
  public final Spinner spinStartbran;

  /**
   * Only bind calls this, and only after every lookup succeeded, so no field is ever null.
   */
  private TalkPartnerFragmentBinding(@NonNull LinearLayout rootView, @NonNull EditText etSearch,
      @NonNull ImageButton ibClear, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView rvPartnerList, @NonNull Spinner spinPart,
      @NonNull Spinner spinStartbran) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.ibClear = ibClear;
    this.progressBar = progressBar;
    this.rvPartnerList = rvPartnerList;
    this.spinPart = spinPart;
    this.spinStartbran = spinStartbran;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TalkPartnerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the result has no parent and no layout params taken
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TalkPartnerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so that attaching is controlled only by attachToParent; a true value with
    // a null parent cannot reach addView.
    View root = inflater.inflate(R.layout.fragment_talk_partner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TalkPartnerFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.etSearch;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      // The first null stops the scan, so with both ibClear and spinPart absent, only ibClear is
      // reported.
      id = R.id.ibClear;
      ImageButton ibClear = ViewBindings.findChildViewById(rootView, id);
      if (ibClear == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rvPartnerList;
      RecyclerView rvPartnerList = ViewBindings.findChildViewById(rootView, id);
      if (rvPartnerList == null) {
        break missingId;
      }

      id = R.id.spinPart;
      Spinner spinPart = ViewBindings.findChildViewById(rootView, id);
      if (spinPart == null) {
        break missingId;
      }

      id = R.id.spinStartbran;
      Spinner spinStartbran = ViewBindings.findChildViewById(rootView, id);
      if (spinStartbran == null) {
        break missingId;
      }

      // The constructor order is etSearch, ibClear, progressBar, rvPartnerList, spinPart,
      // spinStartbran; the two Spinners share a type, so swapping them would still compile.
      return new TalkPartnerFragmentBinding((LinearLayout) rootView, etSearch, ibClear, progressBar,
          rvPartnerList, spinPart, spinStartbran);
    }
    // The message names the id held at the moment of the break, which ends in id/spinStartbran if
    // only the last lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
