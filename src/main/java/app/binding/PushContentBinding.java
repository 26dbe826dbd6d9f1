/*
 * Binds activity_push_content, exposing its subject and message text views as final fields under a
 * LinearLayout root. bind resolves both once. inflate builds the tree and then binds it, throwing
 * a NullPointerException with the resource name if either id is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.co.obtefen.staff.R;

public final class PushContentBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView tvMessage;

  public final TextView tvSubject;

  private PushContentBinding(LinearLayout rootView, TextView tvMessage, TextView tvSubject) {
    this.rootView = rootView;
    this.tvMessage = tvMessage;
    this.tvSubject = tvSubject;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static PushContentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With parent given, its layout parameters are applied to the root during inflation. With
   * attachToParent true, the root is then added to parent, which must not be null.
   */
  public static PushContentBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_push_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PushContentBinding bind(View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // tvMessage is tried before tvSubject, so with both missing the message names tvMessage.
    missingId: {
      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvSubject;
      TextView tvSubject = ViewBindings.findChildViewById(rootView, id);
      if (tvSubject == null) {
        break missingId;
      }

      return new PushContentBinding((LinearLayout) rootView, tvMessage, tvSubject);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
