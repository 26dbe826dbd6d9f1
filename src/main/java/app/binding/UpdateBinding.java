/*
 * Wraps the activity_update layout and holds two buttons, two image views and the layoutBarcode
 * container as public fields, alongside the private LinearLayout root. inflate creates the view
 * tree and passes its root to bind. bind checks each child by ID in field order and either returns
 * a complete instance or throws, naming the first missing view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import kr.co.obtefen.staff.R;

public final class UpdateBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAfterTry;

  @NonNull
  public final Button btnUpdate;

  @NonNull
  public final ImageView ivBarcode;

  @NonNull
  public final ImageView ivJibang;

  @NonNull
  public final LinearLayout layoutBarcode;

  private UpdateBinding(@NonNull LinearLayout rootView, @NonNull Button btnAfterTry,
      @NonNull Button btnUpdate, @NonNull ImageView ivBarcode, @NonNull ImageView ivJibang,
      @NonNull LinearLayout layoutBarcode) {
    this.rootView = rootView;
    this.btnAfterTry = btnAfterTry;
    this.btnUpdate = btnUpdate;
    this.ivBarcode = ivBarcode;
    this.ivJibang = ivJibang;
    this.layoutBarcode = layoutBarcode;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpdateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is used only for layout params. Attaching happens below, so bind always gets the
    // layout's root rather than the parent.
    View root = inflater.inflate(R.layout.activity_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpdateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The first lookup to return null ends the block, so later views are never searched. For
      // example, with btnUpdate missing, ivBarcode is not looked up at all.
      id = R.id.btnAfterTry;
      Button btnAfterTry = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnAfterTry == null) {
        break missingId;
      }

      id = R.id.btnUpdate;
      Button btnUpdate = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnUpdate == null) {
        break missingId;
      }

      id = R.id.ivBarcode;
      ImageView ivBarcode = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBarcode == null) {
        break missingId;
      }

      id = R.id.ivJibang;
      ImageView ivJibang = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivJibang == null) {
        break missingId;
      }

      id = R.id.layoutBarcode;
      LinearLayout layoutBarcode = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutBarcode == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new UpdateBinding((LinearLayout) rootView, btnAfterTry, btnUpdate, ivBarcode, ivJibang,
          layoutBarcode);
    }
    // id still holds the failed lookup's value here because each step assigns it before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
