/*
 * Binds the fragment_listen layout. inflate creates the view tree, and bind looks up seven views
 * under its root by id, then passes them with the root to a private constructor. A missing id
 * makes bind throw, so every instance holds all seven views, none of them null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import kr.co.obtefen.staff.R;

public final class FragmentListenBinding {
  /**
   * The root is cast to LinearLayout in bind. layoutSearch below is a separate LinearLayout found
   * inside it, not the root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSearch;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final LinearLayout layoutSearch;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvListenList;

  @NonNull
  public final Spinner spinService;

  @NonNull
  public final Spinner spinStartbran;

  /**
   * Only bind calls this, after every lookup succeeds, and it stores the references without
   * checking them.
   */
  private FragmentListenBinding(@NonNull LinearLayout rootView, @NonNull Button btnSearch,
      @NonNull EditText etSearch, @NonNull LinearLayout layoutSearch,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView rvListenList,
      @NonNull Spinner spinService, @NonNull Spinner spinStartbran) {
    this.rootView = rootView;
    this.btnSearch = btnSearch;
    this.etSearch = etSearch;
    this.layoutSearch = layoutSearch;
    this.progressBar = progressBar;
    this.rvListenList = rvListenList;
    this.spinService = spinService;
    this.spinStartbran = spinStartbran;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentListenBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the result is not attached anywhere until the caller adds
    // getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentListenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the returned view is the layout root, which bind needs.
    // Attaching, if asked for, happens afterwards with addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_listen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentListenBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each step stores the id before its lookup, so a break leaves id naming the first view not
    // found. For example, if only progressBar is missing, the checks for btnSearch, etSearch and
    // layoutSearch pass and the message names progressBar.
    missingId: {
      id = R.id.btnSearch;
      Button btnSearch = (Button) ViewBindings.findChildViewById(rootView, R.id.btnSearch);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.etSearch;
      EditText etSearch = (EditText) ViewBindings.findChildViewById(rootView, R.id.etSearch);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.layoutSearch;
      LinearLayout layoutSearch = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.layoutSearch);
      if (layoutSearch == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, R.id.progressBar);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rvListenList;
      RecyclerView rvListenList = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.rvListenList);
      if (rvListenList == null) {
        break missingId;
      }

      id = R.id.spinService;
      Spinner spinService = (Spinner) ViewBindings.findChildViewById(rootView, R.id.spinService);
      if (spinService == null) {
        break missingId;
      }

      id = R.id.spinStartbran;
      Spinner spinStartbran = (Spinner) ViewBindings.findChildViewById(rootView, R.id.spinStartbran);
      if (spinStartbran == null) {
        break missingId;
      }

      // Every lookup succeeded. The root cast throws ClassCastException if the layout's top
      // element is not a LinearLayout.
      return new FragmentListenBinding((LinearLayout) rootView, btnSearch, etSearch, layoutSearch,
          progressBar, rvListenList, spinService, spinStartbran);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
