/*
 * Holds typed references to the activity_talk_chat layout, whose root is a DrawerLayout. The
 * references cover two Buttons, an ImageButton, two LinearLayouts, a FrameLayout at nav_view, a
 * RecyclerView, and a nested ChatContentBinding built from the content view. inflate builds the
 * tree and passes it to bind. bind resolves the ids in field order, binds the content view through
 * ChatContentBinding.bind as soon as it is found, and throws naming the first id it cannot
 * resolve.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import kr.co.obtefen.staff.R;

import androidx.viewbinding.ViewBindings;

public final class TalkChatBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final Button btnInviteUser;

  @NonNull
  public final Button btnTitleUpdate;

  @NonNull
  public final ChatContentBinding content;

  /**
   * Same object as rootView; bind passes the cast root for both.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ImageButton ibExit;

  @NonNull
  public final LinearLayout layoutBoard;

  @NonNull
  public final LinearLayout layoutRoomSettings;

  /**
   * Typed as FrameLayout, so the view at nav_view in this layout must be a FrameLayout or a
   * subclass, or the cast in bind fails.
   */
  @NonNull
  public final FrameLayout navView;

  @NonNull
  public final RecyclerView rvUserList;

  private TalkChatBinding(@NonNull final DrawerLayout rootView,
      @NonNull final Button btnInviteUser, @NonNull final Button btnTitleUpdate,
      @NonNull final ChatContentBinding content, @NonNull final DrawerLayout drawerLayout,
      @NonNull final ImageButton ibExit, @NonNull final LinearLayout layoutBoard,
      @NonNull final LinearLayout layoutRoomSettings, @NonNull final FrameLayout navView,
      @NonNull final RecyclerView rvUserList) {
    this.rootView = rootView;
    this.btnInviteUser = btnInviteUser;
    this.btnTitleUpdate = btnTitleUpdate;
    this.content = content;
    this.drawerLayout = drawerLayout;
    this.ibExit = ibExit;
    this.layoutBoard = layoutBoard;
    this.layoutRoomSettings = layoutRoomSettings;
    this.navView = navView;
    this.rvUserList = rvUserList;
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
  public static TalkChatBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TalkChatBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Passing false keeps root as the return value. When attachToParent is true, the root is added
    // by hand and parent must be non-null.
    final var root = inflater.inflate(R.layout.activity_talk_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TalkChatBinding bind(@NonNull final View rootView) {
    // Breaking out of the block reports the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btnInviteUser;
      final var btnInviteUser = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnInviteUser == null) {
        break missingId;
      }

      id = R.id.btnTitleUpdate;
      final var btnTitleUpdate = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnTitleUpdate == null) {
        break missingId;
      }

      id = R.id.content;
      final var content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }
      // The nested binding is built in the middle of the lookups, so its bind call runs before
      // ibExit and the later views are checked.
      final var contentBinding = ChatContentBinding.bind(content);

      // A root that is not a DrawerLayout fails this cast with ClassCastException, but only after
      // the two buttons and content have been found and content bound.
      final var rootDrawerLayout = (DrawerLayout) rootView;

      id = R.id.ibExit;
      final var ibExit = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (ibExit == null) {
        break missingId;
      }

      id = R.id.layoutBoard;
      final var layoutBoard = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutBoard == null) {
        break missingId;
      }

      id = R.id.layoutRoomSettings;
      final var layoutRoomSettings = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutRoomSettings == null) {
        break missingId;
      }

      id = R.id.nav_view;
      final var navView = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.rvUserList;
      final var rvUserList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvUserList == null) {
        break missingId;
      }

      // rootDrawerLayout fills both the rootView and the drawerLayout parameters. The argument
      // order must match the constructor's.
      return new TalkChatBinding(rootDrawerLayout, btnInviteUser, btnTitleUpdate, contentBinding, rootDrawerLayout, ibExit, layoutBoard, layoutRoomSettings, navView, rvUserList);
    }
    // Example: if content resolves but layoutBoard does not, id holds R.id.layoutBoard and the
    // message names it, even though ChatContentBinding.bind has already run.
    final var missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
