/*
 * Holds typed references to the activity_main layout, whose root is a DrawerLayout, plus a
 * NavigationView and a nested ContentMainBinding built from the content view. inflate builds the
 * tree and passes it to bind. bind finds content first and binds it through
 * ContentMainBinding.bind, then finds nav_view, and throws naming the first id it cannot resolve.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import kr.co.obtefen.staff.R;

import androidx.viewbinding.ViewBindings;

public final class MainBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final ContentMainBinding content;

  /**
   * Same object as rootView, since bind passes the cast root for both parameters.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final NavigationView navView;

  private MainBinding(@NonNull final DrawerLayout rootView, @NonNull final ContentMainBinding content,
      @NonNull final DrawerLayout drawerLayout, @NonNull final NavigationView navView) {
    this.rootView = rootView;
    this.content = content;
    this.drawerLayout = drawerLayout;
    this.navView = navView;
  }

  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public DrawerLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static MainBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Inflates without attaching so that root is what comes back, then calls addView by hand. That
    // needs a non-null parent when attachToParent is true.
    final var root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainBinding bind(@NonNull final View rootView) {
    // Breaking out of the block reports the id of the first missing view.
    int id;
    missingId: {
      id = R.id.content;
      final var content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }
      final var contentBinding = ContentMainBinding.bind(content);

      // The cast comes after content is bound. A root that is not a DrawerLayout fails here with
      // ClassCastException, after ContentMainBinding.bind has already run.
      final var rootDrawerLayout = (DrawerLayout) rootView;

      id = R.id.nav_view;
      final var navView = (NavigationView) ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      return new MainBinding(rootDrawerLayout, contentBinding, rootDrawerLayout, navView);
    }
    final var missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
