/*
 * Binds activity_talk_jibang, exposing a progress bar and a RecyclerView. inflate loads the layout
 * detached, can add it to the given parent, and then calls bind. bind resolves progressBar and
 * then rvJibangList, and either returns a holder with final references or throws naming the first
 * id it could not find.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.co.obtefen.staff.R;

public final class TalkJibangActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvJibangList;

  private TalkJibangActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView rvJibangList) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.rvJibangList = rvJibangList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TalkJibangActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TalkJibangActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only shapes layout params here; adding the view to it is a separate
    // step, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_talk_jibang, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TalkJibangActivityBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Reached only when progressBar was found; id is reassigned before each lookup, so the
      // failure path always reports the view it just tried.
      id = R.id.rvJibangList;
      RecyclerView rvJibangList = ViewBindings.findChildViewById(rootView, id);
      if (rvJibangList == null) {
        break missingId;
      }

      // The root must be a LinearLayout, which matches the getRoot return type; otherwise the cast
      // throws.
      return new TalkJibangActivityBinding((LinearLayout) rootView, progressBar, rvJibangList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
