/*
 * Binds R.layout.activity_talk_board_reigst to sixteen typed view fields: check box, edit text,
 * image buttons, a thumbnail, container layouts, two RecyclerViews and three count labels. inflate
 * creates the tree and bind resolves every required child by ID in a fixed order, throwing a
 * NullPointerException that names the first absent one. The finished binding holds only final
 * non-null references, so callers can use any field without null checks, and getRoot returns the
 * LinearLayout that holds them. Each inflate or bind call searches the tree again and returns a
 * new instance.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.co.obtefen.staff.R;

public final class ActivityTalkBoardRegistBinding implements ViewBinding {
  /**
   * Kept private; callers get it through getRoot, which returns it typed as LinearLayout rather
   * than View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox chkNotice;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final ImageButton ibFile;

  @NonNull
  public final ImageButton ibPhoto;

  @NonNull
  public final ImageButton ibVideo;

  @NonNull
  public final ImageButton ibVideoRemove;

  @NonNull
  public final ImageView ivThumbnail;

  @NonNull
  public final LinearLayout layoutFile;

  @NonNull
  public final LinearLayout layoutMedia;

  @NonNull
  public final LinearLayout layoutPhoto;

  @NonNull
  public final LinearLayout layoutVideo;

  @NonNull
  public final RecyclerView rvSelectedFileList;

  @NonNull
  public final RecyclerView rvSelectedPhotoList;

  @NonNull
  public final TextView tvFileCount;

  @NonNull
  public final TextView tvPhotoCount;

  @NonNull
  public final TextView tvVideoCount;

  /**
   * Private so instances come only from bind, which has already checked that every argument was
   * found.
   */
  private ActivityTalkBoardRegistBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox chkNotice, @NonNull EditText etContent, @NonNull ImageButton ibFile,
      @NonNull ImageButton ibPhoto, @NonNull ImageButton ibVideo, @NonNull ImageButton ibVideoRemove,
      @NonNull ImageView ivThumbnail, @NonNull LinearLayout layoutFile,
      @NonNull LinearLayout layoutMedia, @NonNull LinearLayout layoutPhoto,
      @NonNull LinearLayout layoutVideo, @NonNull RecyclerView rvSelectedFileList,
      @NonNull RecyclerView rvSelectedPhotoList, @NonNull TextView tvFileCount,
      @NonNull TextView tvPhotoCount, @NonNull TextView tvVideoCount) {
    this.rootView = rootView;
    this.chkNotice = chkNotice;
    this.etContent = etContent;
    this.ibFile = ibFile;
    this.ibPhoto = ibPhoto;
    this.ibVideo = ibVideo;
    this.ibVideoRemove = ibVideoRemove;
    this.ivThumbnail = ivThumbnail;
    this.layoutFile = layoutFile;
    this.layoutMedia = layoutMedia;
    this.layoutPhoto = layoutPhoto;
    this.layoutVideo = layoutVideo;
    this.rvSelectedFileList = rvSelectedFileList;
    this.rvSelectedPhotoList = rvSelectedPhotoList;
    this.tvFileCount = tvFileCount;
    this.tvPhotoCount = tvPhotoCount;
    this.tvVideoCount = tvVideoCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTalkBoardRegistBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no parent layout params, not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTalkBoardRegistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets its LayoutParams apply to the root while
    // attaching stays under the attachToParent flag.
    View root = inflater.inflate(R.layout.activity_talk_board_reigst, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTalkBoardRegistBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so its last value survives the break and can be reported.
    int id;
    // Each lookup below sets id first and breaks on null; the order decides only which view is
    // reported when several are absent, e.g. with both ibPhoto and tvVideoCount missing the
    // message names ibPhoto.
    missingId: {
      id = R.id.chkNotice;
      // findChildViewById searches the children of rootView, not rootView itself, so a matching ID
      // on the root view would not satisfy this lookup.
      CheckBox chkNotice = ViewBindings.findChildViewById(rootView, id);
      if (chkNotice == null) {
        break missingId;
      }

      id = R.id.etContent;
      EditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.ibFile;
      ImageButton ibFile = ViewBindings.findChildViewById(rootView, id);
      if (ibFile == null) {
        break missingId;
      }

      id = R.id.ibPhoto;
      ImageButton ibPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ibPhoto == null) {
        break missingId;
      }

      id = R.id.ibVideo;
      ImageButton ibVideo = ViewBindings.findChildViewById(rootView, id);
      if (ibVideo == null) {
        break missingId;
      }

      id = R.id.ibVideoRemove;
      ImageButton ibVideoRemove = ViewBindings.findChildViewById(rootView, id);
      if (ibVideoRemove == null) {
        break missingId;
      }

      id = R.id.ivThumbnail;
      ImageView ivThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivThumbnail == null) {
        break missingId;
      }

      id = R.id.layoutFile;
      LinearLayout layoutFile = ViewBindings.findChildViewById(rootView, id);
      if (layoutFile == null) {
        break missingId;
      }

      id = R.id.layoutMedia;
      LinearLayout layoutMedia = ViewBindings.findChildViewById(rootView, id);
      if (layoutMedia == null) {
        break missingId;
      }

      id = R.id.layoutPhoto;
      LinearLayout layoutPhoto = ViewBindings.findChildViewById(rootView, id);
      if (layoutPhoto == null) {
        break missingId;
      }

      id = R.id.layoutVideo;
      LinearLayout layoutVideo = ViewBindings.findChildViewById(rootView, id);
      if (layoutVideo == null) {
        break missingId;
      }

      id = R.id.rvSelectedFileList;
      RecyclerView rvSelectedFileList = ViewBindings.findChildViewById(rootView, id);
      if (rvSelectedFileList == null) {
        break missingId;
      }

      id = R.id.rvSelectedPhotoList;
      RecyclerView rvSelectedPhotoList = ViewBindings.findChildViewById(rootView, id);
      if (rvSelectedPhotoList == null) {
        break missingId;
      }

      id = R.id.tvFileCount;
      TextView tvFileCount = ViewBindings.findChildViewById(rootView, id);
      if (tvFileCount == null) {
        break missingId;
      }

      id = R.id.tvPhotoCount;
      TextView tvPhotoCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoCount == null) {
        break missingId;
      }

      id = R.id.tvVideoCount;
      TextView tvVideoCount = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoCount == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded; the cast requires rootView to be a
      // LinearLayout.
      return new ActivityTalkBoardRegistBinding((LinearLayout) rootView, chkNotice, etContent,
          ibFile, ibPhoto, ibVideo, ibVideoRemove, ivThumbnail, layoutFile, layoutMedia, layoutPhoto,
          layoutVideo, rvSelectedFileList, rvSelectedPhotoList, tvFileCount, tvPhotoCount,
          tvVideoCount);
    }
    // getResourceName gives the package:type/entry form, e.g. ending in id/etContent, so the
    // message names the view instead of a raw int.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views surface as NullPointerException at bind time rather than later when a field is
    // used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
