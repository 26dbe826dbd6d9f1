/*
 * Binds the dialog_photo layout, whose three buttons become public final fields set once in bind.
 * Callers inflate through either overload or pass an existing root to bind, then reach the
 * LinearLayout through getRoot. A missing button id stops binding with an exception rather than
 * leaving a null field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.co.obtefen.staff.R;

public final class PhotoDialogBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final Button btnLoadPhoto;

  public final Button btnNegative;

  public final Button btnTakePhoto;

  private PhotoDialogBinding(LinearLayout rootView, Button btnLoadPhoto, Button btnNegative,
      Button btnTakePhoto) {
    this.rootView = rootView;
    this.btnLoadPhoto = btnLoadPhoto;
    this.btnNegative = btnNegative;
    this.btnTakePhoto = btnTakePhoto;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The single-argument form inflates without a parent, so the root gets no parent-derived layout
   * parameters and is left detached.
   */
  public static PhotoDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PhotoDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PhotoDialogBinding bind(View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.btnLoadPhoto;
      Button btnLoadPhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnLoadPhoto == null) {
        break missingId;
      }

      id = R.id.btnNegative;
      Button btnNegative = ViewBindings.findChildViewById(rootView, id);
      if (btnNegative == null) {
        break missingId;
      }

      id = R.id.btnTakePhoto;
      Button btnTakePhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnTakePhoto == null) {
        break missingId;
      }

      return new PhotoDialogBinding((LinearLayout) rootView, btnLoadPhoto, btnNegative,
          btnTakePhoto);
    }
    // getResourceName turns the numeric id into a readable package:type/name string for the
    // message. It runs only on the failure path, after the labeled block is left by break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
