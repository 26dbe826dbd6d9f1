/*
 * Wraps the dialog_okcancel layout: a content text, a dividing view and two buttons are resolved
 * once by bind and exposed as final fields, with getRoot returning the top LinearLayout. Inflation
 * always goes through bind, so a layout missing any of the four ids fails at creation time rather
 * than on first use.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.co.obtefen.staff.R;

public final class OkCancelDialogBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final Button btnNegative;

  public final Button btnPositive;

  public final View line;

  public final TextView tvContent;

  private OkCancelDialogBinding(LinearLayout rootView, Button btnNegative, Button btnPositive,
      View line, TextView tvContent) {
    this.rootView = rootView;
    this.btnNegative = btnNegative;
    this.btnPositive = btnPositive;
    this.line = line;
    this.tvContent = tvContent;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static OkCancelDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static OkCancelDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing false and adding the view afterwards keeps parent's layout parameters applied to the
    // root while leaving attachment under the caller's flag.
    View root = inflater.inflate(R.layout.dialog_okcancel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static OkCancelDialogBinding bind(View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // Lookups run in field order and id is set before each one, so if both btnPositive and
    // tvContent were absent the exception would name btnPositive only.
    missingId: {
      id = R.id.btnNegative;
      Button btnNegative = ViewBindings.findChildViewById(rootView, id);
      if (btnNegative == null) {
        break missingId;
      }

      id = R.id.btnPositive;
      Button btnPositive = ViewBindings.findChildViewById(rootView, id);
      if (btnPositive == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      return new OkCancelDialogBinding((LinearLayout) rootView, btnNegative, btnPositive, line,
          tvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
