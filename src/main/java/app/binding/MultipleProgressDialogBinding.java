/*
 * Holds direct references to the button and list inside the dialog_multiple_progress layout, so
 * callers reach them as fields instead of repeated id lookups. Either inflate overload creates the
 * view tree and hands it to bind. bind looks up each required child once and fails fast with the
 * resource name of a missing id. bind also works on a tree inflated elsewhere.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.co.obtefen.staff.R;

public final class MultipleProgressDialogBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final Button btnNegative;

  public final RecyclerView rvProgressList;

  private MultipleProgressDialogBinding(LinearLayout rootView, Button btnNegative,
      RecyclerView rvProgressList) {
    this.rootView = rootView;
    this.btnNegative = btnNegative;
    this.rvProgressList = rvProgressList;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static MultipleProgressDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when given, only supplies layout parameters during inflation. Attaching is done
   * separately, so attachToParent true needs a non-null parent or addView throws.
   */
  public static MultipleProgressDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_multiple_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MultipleProgressDialogBinding bind(View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.btnNegative;
      Button btnNegative = ViewBindings.findChildViewById(rootView, id);
      if (btnNegative == null) {
        break missingId;
      }

      id = R.id.rvProgressList;
      RecyclerView rvProgressList = ViewBindings.findChildViewById(rootView, id);
      if (rvProgressList == null) {
        break missingId;
      }

      // The root cast needs the layout's top element to be a LinearLayout; any other type throws
      // ClassCastException here.
      return new MultipleProgressDialogBinding((LinearLayout) rootView, btnNegative, rvProgressList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
