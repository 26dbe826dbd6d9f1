/*
 * Binds the activity_market_regist layout under a RelativeLayout root: three EditTexts, two
 * CheckBoxes, two Spinners, an ImageTextButton, a RecyclerView, a ScrollView, three TextViews, a
 * progress bar and an included action bar. bind walks fifteen required ids in a fixed order and
 * stops at the first one that is absent, reporting its resource name. The action bar is wrapped in
 * its own ActionBarBinding before the other lookups. bind is static and keeps no state, so each
 * call builds a fresh holder over the same tree.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.co.obtefen.staff.R;
import kr.co.obtefen.staff.view.ImageTextButton;

public final class MarketRegistActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the nested binding for the included action bar, not the bare view, so its children are
   * reached through that binding's own fields.
   */
  @NonNull
  public final ActionBarBinding actionBar;

  @NonNull
  public final CheckBox chkFree;

  @NonNull
  public final CheckBox chkWantBuy;

  @NonNull
  public final EditText etAmt;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final EditText etTitle;

  /**
   * findChildViewById is generic, so the cast to ImageTextButton happens at assignment; the layout
   * must declare that class for this id, or a ClassCastException follows.
   */
  @NonNull
  public final ImageTextButton itbPhoto;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvSelectedPhotoList;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final Spinner spnCategory;

  @NonNull
  public final Spinner spnTradeType;

  @NonNull
  public final TextView tvContentLimit;

  @NonNull
  public final TextView tvTitleLimit;

  @NonNull
  public final TextView tvWon;

  private MarketRegistActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull ActionBarBinding actionBar, @NonNull CheckBox chkFree, @NonNull CheckBox chkWantBuy,
      @NonNull EditText etAmt, @NonNull EditText etContent, @NonNull EditText etTitle,
      @NonNull ImageTextButton itbPhoto, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView rvSelectedPhotoList, @NonNull ScrollView scrollView,
      @NonNull Spinner spnCategory, @NonNull Spinner spnTradeType,
      @NonNull TextView tvContentLimit, @NonNull TextView tvTitleLimit, @NonNull TextView tvWon) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.chkFree = chkFree;
    this.chkWantBuy = chkWantBuy;
    this.etAmt = etAmt;
    this.etContent = etContent;
    this.etTitle = etTitle;
    this.itbPhoto = itbPhoto;
    this.progressBar = progressBar;
    this.rvSelectedPhotoList = rvSelectedPhotoList;
    this.scrollView = scrollView;
    this.spnCategory = spnCategory;
    this.spnTradeType = spnTradeType;
    this.tvContentLimit = tvContentLimit;
    this.tvTitleLimit = tvTitleLimit;
    this.tvWon = tvWon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarketRegistActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarketRegistActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only shapes layout params here; attaching it is the separate step
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_market_regist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarketRegistActivityBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.actionBar;
      // Looked up as a plain View because only ActionBarBinding.bind needs its concrete type.
      View actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }
      // Runs before the later lookups, so anything ActionBarBinding.bind throws comes before this
      // method checks chkFree.
      ActionBarBinding binding_actionBar = ActionBarBinding.bind(actionBar);

      id = R.id.chkFree;
      CheckBox chkFree = ViewBindings.findChildViewById(rootView, id);
      if (chkFree == null) {
        break missingId;
      }

      id = R.id.chkWantBuy;
      CheckBox chkWantBuy = ViewBindings.findChildViewById(rootView, id);
      if (chkWantBuy == null) {
        break missingId;
      }

      id = R.id.etAmt;
      EditText etAmt = ViewBindings.findChildViewById(rootView, id);
      if (etAmt == null) {
        break missingId;
      }

      id = R.id.etContent;
      EditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.etTitle;
      EditText etTitle = ViewBindings.findChildViewById(rootView, id);
      if (etTitle == null) {
        break missingId;
      }

      id = R.id.itbPhoto;
      ImageTextButton itbPhoto = ViewBindings.findChildViewById(rootView, id);
      if (itbPhoto == null) {
        break missingId;
      }

      // R.id.progressBar is one id used by several layouts; the lookup only searches under this
      // root, so matching views in other trees are never returned.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rvSelectedPhotoList;
      RecyclerView rvSelectedPhotoList = ViewBindings.findChildViewById(rootView, id);
      if (rvSelectedPhotoList == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.spnCategory;
      Spinner spnCategory = ViewBindings.findChildViewById(rootView, id);
      if (spnCategory == null) {
        break missingId;
      }

      id = R.id.spnTradeType;
      Spinner spnTradeType = ViewBindings.findChildViewById(rootView, id);
      if (spnTradeType == null) {
        break missingId;
      }

      id = R.id.tvContentLimit;
      TextView tvContentLimit = ViewBindings.findChildViewById(rootView, id);
      if (tvContentLimit == null) {
        break missingId;
      }

      id = R.id.tvTitleLimit;
      TextView tvTitleLimit = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleLimit == null) {
        break missingId;
      }

      id = R.id.tvWon;
      TextView tvWon = ViewBindings.findChildViewById(rootView, id);
      if (tvWon == null) {
        break missingId;
      }

      // Arguments follow the constructor's order. Swapping two of the same type, such as the three
      // EditTexts or the two Spinners, would still compile but would bind the wrong widgets.
      return new MarketRegistActivityBinding((RelativeLayout) rootView, binding_actionBar, chkFree,
          chkWantBuy, etAmt, etContent, etTitle, itbPhoto, progressBar, rvSelectedPhotoList,
          scrollView, spnCategory, spnTradeType, tvContentLimit, tvTitleLimit, tvWon);
    }
    // An absent tvWon leaves id at R.id.tvWon after fourteen lookups have succeeded, and the
    // thrown message ends in id/tvWon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
