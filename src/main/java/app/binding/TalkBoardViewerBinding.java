/*
 * Holds typed references to the nineteen child views of the activity_talk_board_viewer layout
 * under a root LinearLayout. They include Buttons, an EditText, an ImageButton, ImageViews, nested
 * LinearLayouts, three RecyclerViews, a NestedScrollView and a SwipeRefreshLayout. inflate builds
 * the tree and always passes it to bind. bind looks up each id in the alphabetical order of the
 * field names and stops at the first one it cannot find, throwing a NullPointerException that
 * names it. Only when all nineteen resolve does it build the instance.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import kr.co.obtefen.staff.R;

import androidx.viewbinding.ViewBindings;

public final class TalkBoardViewerBinding {
  /**
   * The cast root passed to the constructor. It is exposed both as a View and as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field is final and set once by the constructor. The binding holds references only
   * and changes no view state.
   */
  @NonNull
  public final Button btnLoadPrevReply;

  @NonNull
  public final Button btnReply;

  @NonNull
  public final EditText etReply;

  @NonNull
  public final ImageButton ibMenu;

  @NonNull
  public final ImageView ivProfile;

  @NonNull
  public final ImageView ivThumbnail;

  /**
   * Five LinearLayout fields hold nested containers. Each is required, so taking any of them out
   * of the layout makes bind throw.
   */
  @NonNull
  public final LinearLayout layoutFile;

  @NonNull
  public final LinearLayout layoutInfo;

  @NonNull
  public final LinearLayout layoutMedia;

  @NonNull
  public final LinearLayout layoutPhoto;

  @NonNull
  public final LinearLayout layoutVideo;

  /**
   * Three separate RecyclerViews are bound. This class sets no adapter or layout manager on any of
   * them.
   */
  @NonNull
  public final RecyclerView rvFileList;

  @NonNull
  public final RecyclerView rvPhotoList;

  @NonNull
  public final RecyclerView rvReplyList;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvDateTime;

  @NonNull
  public final TextView tvName;

  /**
   * The parameter order matches the argument order in bind's final new call. A new view must be
   * added at the same position in both.
   */
  private TalkBoardViewerBinding(@NonNull final LinearLayout rootView,
      @NonNull final Button btnLoadPrevReply, @NonNull final Button btnReply,
      @NonNull final EditText etReply, @NonNull final ImageButton ibMenu,
      @NonNull final ImageView ivProfile, @NonNull final ImageView ivThumbnail,
      @NonNull final LinearLayout layoutFile, @NonNull final LinearLayout layoutInfo,
      @NonNull final LinearLayout layoutMedia, @NonNull final LinearLayout layoutPhoto,
      @NonNull final LinearLayout layoutVideo, @NonNull final RecyclerView rvFileList,
      @NonNull final RecyclerView rvPhotoList, @NonNull final RecyclerView rvReplyList,
      @NonNull final NestedScrollView scrollView,
      @NonNull final SwipeRefreshLayout swipeRefreshLayout, @NonNull final TextView tvContent,
      @NonNull final TextView tvDateTime, @NonNull final TextView tvName) {
    this.rootView = rootView;
    this.btnLoadPrevReply = btnLoadPrevReply;
    this.btnReply = btnReply;
    this.etReply = etReply;
    this.ibMenu = ibMenu;
    this.ivProfile = ivProfile;
    this.ivThumbnail = ivThumbnail;
    this.layoutFile = layoutFile;
    this.layoutInfo = layoutInfo;
    this.layoutMedia = layoutMedia;
    this.layoutPhoto = layoutPhoto;
    this.layoutVideo = layoutVideo;
    this.rvFileList = rvFileList;
    this.rvPhotoList = rvPhotoList;
    this.rvReplyList = rvReplyList;
    this.scrollView = scrollView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvContent = tvContent;
    this.tvDateTime = tvDateTime;
    this.tvName = tvName;
  }

  /**
   * Returns the same root as getRootLayout, typed as View for callers that need only the general
   * type.
   */
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static TalkBoardViewerBinding inflate(@NonNull final LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TalkBoardViewerBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Passing false keeps root as the returned view. With attachToParent true, the root is added
    // by hand, which needs a non-null parent.
    final var root = inflater.inflate(R.layout.activity_talk_board_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TalkBoardViewerBinding bind(@NonNull final View rootView) {
    // Breaking out of the block reports the id of the first missing view.
    int id;
    missingId: {
      // Each step sets id before its lookup, so at any break id holds exactly the view that was
      // missing.
      id = R.id.btnLoadPrevReply;
      final var btnLoadPrevReply = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnLoadPrevReply == null) {
        break missingId;
      }

      id = R.id.btnReply;
      final var btnReply = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnReply == null) {
        break missingId;
      }

      id = R.id.etReply;
      final var etReply = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etReply == null) {
        break missingId;
      }

      id = R.id.ibMenu;
      final var ibMenu = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (ibMenu == null) {
        break missingId;
      }

      id = R.id.ivProfile;
      final var ivProfile = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivProfile == null) {
        break missingId;
      }

      id = R.id.ivThumbnail;
      final var ivThumbnail = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivThumbnail == null) {
        break missingId;
      }

      id = R.id.layoutFile;
      final var layoutFile = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutFile == null) {
        break missingId;
      }

      id = R.id.layoutInfo;
      final var layoutInfo = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutInfo == null) {
        break missingId;
      }

      id = R.id.layoutMedia;
      final var layoutMedia = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutMedia == null) {
        break missingId;
      }

      id = R.id.layoutPhoto;
      final var layoutPhoto = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutPhoto == null) {
        break missingId;
      }

      id = R.id.layoutVideo;
      final var layoutVideo = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutVideo == null) {
        break missingId;
      }

      id = R.id.rvFileList;
      final var rvFileList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvFileList == null) {
        break missingId;
      }

      id = R.id.rvPhotoList;
      final var rvPhotoList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvPhotoList == null) {
        break missingId;
      }

      id = R.id.rvReplyList;
      final var rvReplyList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvReplyList == null) {
        break missingId;
      }

      // The lookup searches the descendants of rootView. Views nested inside scrollView or
      // swipeRefreshLayout therefore resolve from the root just like direct children.
      id = R.id.scrollView;
      final var scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      final var swipeRefreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tvContent;
      final var tvContent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvDateTime;
      final var tvDateTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDateTime == null) {
        break missingId;
      }

      id = R.id.tvName;
      final var tvName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Reached only after all nineteen lookups succeed. The LinearLayout cast throws
      // ClassCastException if the layout root is another type.
      return new TalkBoardViewerBinding((LinearLayout) rootView, btnLoadPrevReply, btnReply, etReply, ibMenu, ivProfile, ivThumbnail, layoutFile, layoutInfo, layoutMedia, layoutPhoto, layoutVideo, rvFileList, rvPhotoList, rvReplyList, scrollView, swipeRefreshLayout, tvContent, tvDateTime, tvName);
    }
    // Example: if the first ten lookups succeed and layoutVideo is absent, id is R.id.layoutVideo
    // at the break. The later lookups never run, so one id is reported even if others are also
    // missing.
    final var missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
