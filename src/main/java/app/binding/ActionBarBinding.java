/*
 * Turns R.layout.action_bar into a binding with typed references to its five image buttons and its
 * title text view. inflate builds the view tree and hands it to bind, which looks up each required
 * child by ID and throws on the first one absent. Every field is final and non-null once
 * constructed, so callers read the fields instead of searching the tree again; the root is private
 * and reached through getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.co.obtefen.staff.R;

public final class ActionBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final ImageButton ibConfirm;

  @NonNull
  public final ImageButton ibMenu;

  @NonNull
  public final ImageButton ibPopupMenu;

  @NonNull
  public final ImageButton ibWrite;

  @NonNull
  public final TextView tvActivityTitle;

  private ActionBarBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton ibBack,
      @NonNull ImageButton ibConfirm, @NonNull ImageButton ibMenu,
      @NonNull ImageButton ibPopupMenu, @NonNull ImageButton ibWrite,
      @NonNull TextView tvActivityTitle) {
    this.rootView = rootView;
    this.ibBack = ibBack;
    this.ibConfirm = ibConfirm;
    this.ibMenu = ibMenu;
    this.ibPopupMenu = ibPopupMenu;
    this.ibWrite = ibWrite;
    this.tvActivityTitle = tvActivityTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout_ XML attributes yield no LayoutParams and the view is
    // not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the returned View is the inflated root and not the parent,
    // which is what bind needs; attaching happens below, and needs a non-null parent.
    View root = inflater.inflate(R.layout.action_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionBarBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still holding the ID just tried, so the error names
    // that view; e.g. if ibMenu is the first absent view, the message ends with id/ibMenu.
    missingId: {
      id = R.id.ibBack;
      ImageButton ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.ibConfirm;
      ImageButton ibConfirm = ViewBindings.findChildViewById(rootView, id);
      if (ibConfirm == null) {
        break missingId;
      }

      id = R.id.ibMenu;
      ImageButton ibMenu = ViewBindings.findChildViewById(rootView, id);
      if (ibMenu == null) {
        break missingId;
      }

      id = R.id.ibPopupMenu;
      ImageButton ibPopupMenu = ViewBindings.findChildViewById(rootView, id);
      if (ibPopupMenu == null) {
        break missingId;
      }

      id = R.id.ibWrite;
      ImageButton ibWrite = ViewBindings.findChildViewById(rootView, id);
      if (ibWrite == null) {
        break missingId;
      }

      id = R.id.tvActivityTitle;
      TextView tvActivityTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvActivityTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout.
      return new ActionBarBinding((RelativeLayout) rootView, ibBack, ibConfirm, ibMenu, ibPopupMenu,
          ibWrite, tvActivityTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
