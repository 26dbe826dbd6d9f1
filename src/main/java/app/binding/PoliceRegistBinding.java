/*
 * Gives typed access to the six views of the activity_police_regist screen: an image button and
 * image view, a spinner with its label text, a text field and a button. bind resolves every child
 * in a fixed order and returns a binding only when all six exist. Otherwise it throws a
 * NullPointerException naming the first absent id. The inflate overloads are thin wrappers that
 * produce the root and delegate to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.co.obtefen.staff.R;

public final class PoliceRegistBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * Declared as ImageButton, separate from the plain Button below. The lookup assigns the found
   * view to this type, so the layout must use an ImageButton or subclass under this id, or binding
   * throws ClassCastException.
   */
  public final ImageButton btnPhoto;

  public final Button btnPoliceRegist;

  public final EditText etContent;

  public final ImageView ivPhoto;

  public final Spinner spinStartbran;

  public final TextView tvStartbran;

  private PoliceRegistBinding(LinearLayout rootView, ImageButton btnPhoto, Button btnPoliceRegist,
      EditText etContent, ImageView ivPhoto, Spinner spinStartbran, TextView tvStartbran) {
    this.rootView = rootView;
    this.btnPhoto = btnPhoto;
    this.btnPoliceRegist = btnPoliceRegist;
    this.etContent = etContent;
    this.ivPhoto = ivPhoto;
    this.spinStartbran = spinStartbran;
    this.tvStartbran = tvStartbran;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static PoliceRegistBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated against parent for layout parameters but never attached by the inflater.
   * When attachToParent is true, it is added as the parent's last child before binding.
   */
  public static PoliceRegistBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_police_regist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PoliceRegistBinding bind(View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.btnPhoto;
      ImageButton btnPhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnPhoto == null) {
        break missingId;
      }

      id = R.id.btnPoliceRegist;
      Button btnPoliceRegist = ViewBindings.findChildViewById(rootView, id);
      if (btnPoliceRegist == null) {
        break missingId;
      }

      id = R.id.etContent;
      EditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.ivPhoto;
      ImageView ivPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoto == null) {
        break missingId;
      }

      id = R.id.spinStartbran;
      Spinner spinStartbran = ViewBindings.findChildViewById(rootView, id);
      if (spinStartbran == null) {
        break missingId;
      }

      id = R.id.tvStartbran;
      TextView tvStartbran = ViewBindings.findChildViewById(rootView, id);
      if (tvStartbran == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null, so every public field of the result
      // is non-null.
      return new PoliceRegistBinding((LinearLayout) rootView, btnPhoto, btnPoliceRegist, etContent,
          ivPhoto, spinStartbran, tvStartbran);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
