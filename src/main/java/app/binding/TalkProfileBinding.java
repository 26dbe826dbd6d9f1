/*
 * Wraps the activity_talk_profile layout and exposes typed fields for its three ImageTextButton
 * controls, profile image, edit-photo container, progress bar and three text views, plus
 * layoutRoot. bind looks up each child by ID, stops at the first missing one and throws; otherwise
 * it builds the instance through the private constructor. inflate only creates the tree and passes
 * it to bind. layoutRoot and the private rootView end up as the same LinearLayout object, so
 * getRoot() and layoutRoot can be used interchangeably.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import kr.co.obtefen.staff.R;
import kr.co.obtefen.staff.view.ImageTextButton;

public final class TalkProfileBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageTextButton itbChat;

  @NonNull
  public final ImageTextButton itbClose;

  @NonNull
  public final ImageTextButton itbMessageEdit;

  @NonNull
  public final ImageView ivProfile;

  @NonNull
  public final RelativeLayout layoutEditPhoto;

  /**
   * Holds the same LinearLayout as rootView, because bind fills it from the root itself rather
   * than through a child lookup.
   */
  @NonNull
  public final LinearLayout layoutRoot;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvStartbranPartName;

  @NonNull
  public final TextView tvStatusMessage;

  private TalkProfileBinding(@NonNull LinearLayout rootView, @NonNull ImageTextButton itbChat,
      @NonNull ImageTextButton itbClose, @NonNull ImageTextButton itbMessageEdit,
      @NonNull ImageView ivProfile, @NonNull RelativeLayout layoutEditPhoto,
      @NonNull LinearLayout layoutRoot, @NonNull ProgressBar progressBar, @NonNull TextView tvName,
      @NonNull TextView tvStartbranPartName, @NonNull TextView tvStatusMessage) {
    this.rootView = rootView;
    this.itbChat = itbChat;
    this.itbClose = itbClose;
    this.itbMessageEdit = itbMessageEdit;
    this.ivProfile = ivProfile;
    this.layoutEditPhoto = layoutEditPhoto;
    this.layoutRoot = layoutRoot;
    this.progressBar = progressBar;
    this.tvName = tvName;
    this.tvStartbranPartName = tvStartbranPartName;
    this.tvStatusMessage = tvStatusMessage;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TalkProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TalkProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that root is the layout's own LinearLayout, which bind needs
    // both for the cast and for layoutRoot. A non-null parent still lets the inflater apply the
    // XML root's layout params.
    View root = inflater.inflate(R.layout.activity_talk_profile, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this line throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TalkProfileBinding bind(@NonNull View rootView) {
    // After a break this holds the ID whose lookup returned null, since every lookup assigns it
    // first.
    int id;
    missingId: {
      id = R.id.itbChat;
      ImageTextButton itbChat = (ImageTextButton) ViewBindings.findChildViewById(rootView, id);
      if (itbChat == null) {
        break missingId;
      }

      id = R.id.itbClose;
      ImageTextButton itbClose = (ImageTextButton) ViewBindings.findChildViewById(rootView, id);
      if (itbClose == null) {
        break missingId;
      }

      id = R.id.itbMessageEdit;
      ImageTextButton itbMessageEdit = (ImageTextButton) ViewBindings.findChildViewById(rootView, id);
      if (itbMessageEdit == null) {
        break missingId;
      }

      id = R.id.ivProfile;
      ImageView ivProfile = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivProfile == null) {
        break missingId;
      }

      id = R.id.layoutEditPhoto;
      RelativeLayout layoutEditPhoto = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutEditPhoto == null) {
        break missingId;
      }

      // Taken by casting rather than by findChildViewById, which only searches below rootView and
      // could never return the root. No null check is needed here, and id is not updated, so a
      // later failure still names the right view.
      LinearLayout layoutRoot = (LinearLayout) rootView;

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvStartbranPartName;
      TextView tvStartbranPartName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvStartbranPartName == null) {
        break missingId;
      }

      id = R.id.tvStatusMessage;
      TextView tvStatusMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvStatusMessage == null) {
        break missingId;
      }

      return new TalkProfileBinding((LinearLayout) rootView, itbChat, itbClose, itbMessageEdit,
          ivProfile, layoutEditPhoto, layoutRoot, progressBar, tvName, tvStartbranPartName,
          tvStatusMessage);
    }
    // Builds the message from the resource name of the ID that failed. For example, a missing
    // tvName gives a message ending in id/tvName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
