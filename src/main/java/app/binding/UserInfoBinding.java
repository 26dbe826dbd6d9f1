/*
 * Wraps the activity_userinfo layout and holds each of its views as a public final field: two
 * image views, the layoutEditPhoto container, a progress bar and eight text views such as tvEmail,
 * tvHandphone and tvBirth. Instances exist only through bind, which resolves the children by ID in
 * field order and throws on the first one that is absent. Both inflate overloads end in bind; the
 * short one inflates with no parent and does not attach. The fields are filled once and never
 * reassigned, so a binding stays tied to the one tree it was built from.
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

public final class UserInfoBinding {
  /**
   * Returned by getRoot. It is the view to install as content or add to a container, since all the
   * children below live inside it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final ImageView ivImage;

  /**
   * A RelativeLayout found by ID among the root's descendants, distinct from the root
   * LinearLayout.
   */
  @NonNull
  public final RelativeLayout layoutEditPhoto;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvBirth;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvHandphone;

  @NonNull
  public final TextView tvId;

  @NonNull
  public final TextView tvNameGrade;

  @NonNull
  public final TextView tvPartName;

  @NonNull
  public final TextView tvStartDate;

  @NonNull
  public final TextView tvStartbranName;

  private UserInfoBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivEdit,
      @NonNull ImageView ivImage, @NonNull RelativeLayout layoutEditPhoto,
      @NonNull ProgressBar progressBar, @NonNull TextView tvBirth, @NonNull TextView tvEmail,
      @NonNull TextView tvHandphone, @NonNull TextView tvId, @NonNull TextView tvNameGrade,
      @NonNull TextView tvPartName, @NonNull TextView tvStartDate,
      @NonNull TextView tvStartbranName) {
    this.rootView = rootView;
    this.ivEdit = ivEdit;
    this.ivImage = ivImage;
    this.layoutEditPhoto = layoutEditPhoto;
    this.progressBar = progressBar;
    this.tvBirth = tvBirth;
    this.tvEmail = tvEmail;
    this.tvHandphone = tvHandphone;
    this.tvId = tvId;
    this.tvNameGrade = tvNameGrade;
    this.tvPartName = tvPartName;
    this.tvStartDate = tvStartDate;
    this.tvStartbranName = tvStartbranName;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so root is the layout's top view. If the inflater attached
    // it, the returned view would be the parent, and the LinearLayout cast in bind would test the
    // wrong object.
    View root = inflater.inflate(R.layout.activity_userinfo, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserInfoBinding bind(@NonNull View rootView) {
    // Set before every lookup, so the exception below reports the exact view that failed.
    int id;
    missingId: {
      id = R.id.ivEdit;
      // A view with this ID but a type other than ImageView fails the cast with
      // ClassCastException, which bind does not catch.
      ImageView ivEdit = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.ivImage;
      ImageView ivImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.layoutEditPhoto;
      RelativeLayout layoutEditPhoto = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutEditPhoto == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvBirth;
      TextView tvBirth = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvBirth == null) {
        break missingId;
      }

      id = R.id.tvEmail;
      TextView tvEmail = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tvHandphone;
      TextView tvHandphone = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHandphone == null) {
        break missingId;
      }

      id = R.id.tvId;
      TextView tvId = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvId == null) {
        break missingId;
      }

      id = R.id.tvNameGrade;
      TextView tvNameGrade = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvNameGrade == null) {
        break missingId;
      }

      id = R.id.tvPartName;
      TextView tvPartName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPartName == null) {
        break missingId;
      }

      id = R.id.tvStartDate;
      TextView tvStartDate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvStartDate == null) {
        break missingId;
      }

      id = R.id.tvStartbranName;
      TextView tvStartbranName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvStartbranName == null) {
        break missingId;
      }

      // Reached only when all twelve lookups found a view. The root cast is the one remaining step
      // that can still fail.
      return new UserInfoBinding((LinearLayout) rootView, ivEdit, ivImage, layoutEditPhoto,
          progressBar, tvBirth, tvEmail, tvHandphone, tvId, tvNameGrade, tvPartName, tvStartDate,
          tvStartbranName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
