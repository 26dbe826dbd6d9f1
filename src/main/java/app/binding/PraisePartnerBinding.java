/*
 * Holds typed references to the fragment_praise_partner layout: a root LinearLayout, a ProgressBar
 * and a RecyclerView. inflate builds the tree and hands it to bind. bind resolves progressBar and
 * then rvPraiseList and constructs the object only when both lookups return a view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import kr.co.obtefen.staff.R;

import androidx.viewbinding.ViewBindings;

public final class PraisePartnerBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvPraiseList;

  private PraisePartnerBinding(@NonNull final LinearLayout rootView,
      @NonNull final ProgressBar progressBar, @NonNull final RecyclerView rvPraiseList) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.rvPraiseList = rvPraiseList;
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
  public static PraisePartnerBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PraisePartnerBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // With false the inflater returns root itself. When attachToParent is true, root is added by
    // hand below, and parent must then be non-null.
    final var root = inflater.inflate(R.layout.fragment_praise_partner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PraisePartnerBinding bind(@NonNull final View rootView) {
    // Breaking out of the block reports the id of the first missing view.
    int id;
    missingId: {
      id = R.id.progressBar;
      final var progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rvPraiseList;
      final var rvPraiseList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvPraiseList == null) {
        break missingId;
      }

      // The cast expects a LinearLayout root element; any other type fails with ClassCastException
      // rather than the missing-view message.
      return new PraisePartnerBinding((LinearLayout) rootView, progressBar, rvPraiseList);
    }
    // Example: if the layout lacks progressBar, id is R.id.progressBar at the break and
    // rvPraiseList is never looked up, so only the first gap is reported.
    final var missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
