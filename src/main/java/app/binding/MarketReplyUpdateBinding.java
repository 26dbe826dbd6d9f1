/*
 * Inflates or wraps the activity_market_reply_update layout and exposes its four child views as
 * typed final fields: the reply button, the reply text field, the progress bar and tvReplyLimit.
 * Callers get an instance through inflate, which builds the view tree and then hands it to bind,
 * or through bind on a tree that is already inflated. The constructor is private, so every
 * instance has passed bind's null checks.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import kr.co.obtefen.staff.R;

public final class MarketReplyUpdateBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnReply;

  @NonNull
  public final EditText etReply;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvReplyLimit;

  private MarketReplyUpdateBinding(@NonNull LinearLayout rootView, @NonNull Button btnReply,
      @NonNull EditText etReply, @NonNull ProgressBar progressBar, @NonNull TextView tvReplyLimit) {
    this.rootView = rootView;
    this.btnReply = btnReply;
    this.etReply = etReply;
    this.progressBar = progressBar;
    this.tvReplyLimit = tvReplyLimit;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarketReplyUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarketReplyUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params from the XML root.
    // Attaching is left false here and done by hand below, so bind always receives the layout's
    // own root rather than the parent.
    View root = inflater.inflate(R.layout.activity_market_reply_update, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarketReplyUpdateBinding bind(@NonNull View rootView) {
    // Each lookup writes its ID here first, so after a break this still holds the ID of the view
    // that was not found.
    int id;
    missingId: {
      id = R.id.btnReply;
      Button btnReply = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnReply == null) {
        break missingId;
      }

      id = R.id.etReply;
      EditText etReply = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etReply == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvReplyLimit;
      TextView tvReplyLimit = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvReplyLimit == null) {
        break missingId;
      }

      return new MarketReplyUpdateBinding((LinearLayout) rootView, btnReply, etReply, progressBar,
          tvReplyLimit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
