/*
 * Binds dialog_praise, whose root is a RelativeLayout rather than a LinearLayout, so getRoot here
 * is typed RelativeLayout. bind fetches a close button, a top image and three text views. Each
 * inflate overload inflates the layout, optionally attaches it, and delegates to bind. bind either
 * returns a binding with all five children set or throws with the resource name of the first
 * absent id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.co.obtefen.staff.R;

public final class PraiseDialogBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final Button btnClose;

  public final ImageView ivTop;

  public final TextView tvBookInfo;

  public final TextView tvPraiseContent;

  public final TextView tvPraiseDate;

  private PraiseDialogBinding(RelativeLayout rootView, Button btnClose, ImageView ivTop,
      TextView tvBookInfo, TextView tvPraiseContent, TextView tvPraiseDate) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.ivTop = ivTop;
    this.tvBookInfo = tvBookInfo;
    this.tvPraiseContent = tvPraiseContent;
    this.tvPraiseDate = tvPraiseDate;
  }

  /**
   * Narrower return type than the interface's View, which saves callers a cast when they need
   * RelativeLayout-specific calls.
   */
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static PraiseDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent only controls the explicit addView; inflation itself never attaches, so a true
   * flag needs a non-null parent.
   */
  public static PraiseDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_praise, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PraiseDialogBinding bind(View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.btnClose;
      Button btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.ivTop;
      ImageView ivTop = ViewBindings.findChildViewById(rootView, id);
      if (ivTop == null) {
        break missingId;
      }

      id = R.id.tvBookInfo;
      TextView tvBookInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvBookInfo == null) {
        break missingId;
      }

      id = R.id.tvPraiseContent;
      TextView tvPraiseContent = ViewBindings.findChildViewById(rootView, id);
      if (tvPraiseContent == null) {
        break missingId;
      }

      id = R.id.tvPraiseDate;
      TextView tvPraiseDate = ViewBindings.findChildViewById(rootView, id);
      if (tvPraiseDate == null) {
        break missingId;
      }

      // The cast matches the RelativeLayout root; reaching here means all five lookups returned
      // views.
      return new PraiseDialogBinding((RelativeLayout) rootView, btnClose, ivTop, tvBookInfo,
          tvPraiseContent, tvPraiseDate);
    }
    // Only reached via break; the name is looked up from the last value stored in id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
