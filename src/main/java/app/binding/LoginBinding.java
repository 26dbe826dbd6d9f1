/*
 * Holds typed references to the views of the activity_login layout: a root LinearLayout, a Button,
 * a CheckBox and two EditText fields. Callers either use inflate, which builds the tree and always
 * hands it to bind, or call bind on a tree they inflated themselves. bind looks up each child by
 * id in a fixed order and builds the object only when all four are found. A missing view ends in a
 * NullPointerException naming the first absent id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kr.co.obtefen.staff.R;

import androidx.viewbinding.ViewBindings;

public final class LoginBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final CheckBox chkAutoLogin;

  @NonNull
  public final EditText etId;

  @NonNull
  public final EditText etPassword;

  /**
   * Private, so every instance comes from bind, and only after each lookup has returned a view.
   */
  private LoginBinding(@NonNull final LinearLayout rootView, @NonNull final Button btnLogin,
      @NonNull final CheckBox chkAutoLogin, @NonNull final EditText etId,
      @NonNull final EditText etPassword) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.chkAutoLogin = chkAutoLogin;
    this.etId = etId;
    this.etPassword = etPassword;
  }

  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static LoginBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Passing false keeps root as the return value, where true would make the inflater return the
    // parent. A non-null parent still supplies layout params, and attaching is done by hand below.
    final var root = inflater.inflate(R.layout.activity_login, parent, false);
    // A true flag needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginBinding bind(@NonNull final View rootView) {
    // Breaking out of the block reports the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btnLogin;
      final var btnLogin = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.chkAutoLogin;
      final var chkAutoLogin = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (chkAutoLogin == null) {
        break missingId;
      }

      id = R.id.etId;
      final var etId = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etId == null) {
        break missingId;
      }

      id = R.id.etPassword;
      final var etPassword = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      // The cast expects the layout's root element to be a LinearLayout. Any other root type fails
      // here with ClassCastException, not the missing-view message.
      return new LoginBinding((LinearLayout) rootView, btnLogin, chkAutoLogin, etId, etPassword);
    }
    // Reached only by a break, so id names the view that failed. If btnLogin and chkAutoLogin
    // resolve but etId does not, id still holds R.id.etId and its full resource name goes into the
    // message.
    final var missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
