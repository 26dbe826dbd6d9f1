/*
 * Holds typed references to the views of the content_chat layout, so callers do not have to look
 * each one up themselves. A caller gets an instance from inflate, which builds the layout and
 * passes its root to bind, or calls bind directly on a tree that is already inflated. bind looks
 * up all eighteen child views by resource ID in a fixed order. It builds the object only when
 * every lookup succeeds; otherwise it throws, naming the first ID that was not found. All fields
 * are final and are set once, in the private constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kr.co.obtefen.staff.R;
import kr.co.obtefen.staff.view.ImageTextButton;
import androidx.viewbinding.ViewBindings;

public final class ChatContentBinding {
  /**
   * Root of the bound tree: the view handed to bind, cast to LinearLayout. It stays private and is
   * reached through getRoot and getRootLayout.
   */
  private final LinearLayout rootView;

  /**
   * Each public field is a view found under the root by bind. None is ever null in a built
   * instance, because bind throws before construction if any lookup fails.
   */
  public final Button btnAfterSee;

  public final Button btnNotShow;

  public final ImageButton btnSend;

  public final EditText etChat;

  public final ImageButton ibClose;

  public final ImageButton ibMedia;

  public final ImageButton ibShowButton;

  /**
   * The cast in bind requires the layout to declare this ImageTextButton type, or a subclass of
   * it, at this ID; any other view type fails with a ClassCastException.
   */
  public final ImageTextButton itbCamera;

  public final ImageTextButton itbFile;

  public final ImageTextButton itbPhoto;

  public final ImageTextButton itbVideo;

  public final LinearLayout layoutChatInput;

  public final LinearLayout layoutMedia;

  public final LinearLayout layoutNotice;

  public final LinearLayout layoutNoticeButton;

  public final RecyclerView rvChatList;

  public final TextView tvNoticeContent;

  public final TextView tvNoticeFiles;

  /**
   * Private, so bind is the only way to get an instance, and bind has already null-checked every
   * argument.
   */
  private ChatContentBinding(LinearLayout rootView, Button btnAfterSee, Button btnNotShow,
      ImageButton btnSend, EditText etChat, ImageButton ibClose, ImageButton ibMedia,
      ImageButton ibShowButton, ImageTextButton itbCamera, ImageTextButton itbFile,
      ImageTextButton itbPhoto, ImageTextButton itbVideo, LinearLayout layoutChatInput,
      LinearLayout layoutMedia, LinearLayout layoutNotice, LinearLayout layoutNoticeButton,
      RecyclerView rvChatList, TextView tvNoticeContent, TextView tvNoticeFiles) {
    this.rootView = rootView;
    this.btnAfterSee = btnAfterSee;
    this.btnNotShow = btnNotShow;
    this.btnSend = btnSend;
    this.etChat = etChat;
    this.ibClose = ibClose;
    this.ibMedia = ibMedia;
    this.ibShowButton = ibShowButton;
    this.itbCamera = itbCamera;
    this.itbFile = itbFile;
    this.itbPhoto = itbPhoto;
    this.itbVideo = itbVideo;
    this.layoutChatInput = layoutChatInput;
    this.layoutMedia = layoutMedia;
    this.layoutNotice = layoutNotice;
    this.layoutNoticeButton = layoutNoticeButton;
    this.rvChatList = rvChatList;
    this.tvNoticeContent = tvNoticeContent;
    this.tvNoticeFiles = tvNoticeFiles;
  }

  /**
   * Returns the same object as getRootLayout, typed as a plain View.
   */
  public View getRoot() {
    return getRootLayout();
  }

  public LinearLayout getRootLayout() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching; the caller must add the returned root to a container
   * for it to be shown.
   */
  public static ChatContentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null when attachToParent is true, because it is then used to
   * add the view.
   */
  public static ChatContentBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Always passes false for attaching and gives parent only so the inflater can build matching
    // layout parameters. Attaching by hand afterwards means bind always receives the layout's own
    // root, not the parent that inflate returns when asked to attach.
    View root = inflater.inflate(R.layout.content_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails fast: it throws NullPointerException on the first missing ID, and ClassCastException if
   * the root or any view found has a type other than the one cast to here.
   */
  public static ChatContentBinding bind(View rootView) {
    // Holds the ID currently being looked up, so after a break it identifies the view that was
    // missing.
    int id;
    // The labeled block gives one failure exit: any break skips the return and goes straight to
    // the code that reports the current id.
    missingId: {
      id = R.id.btnAfterSee;
      Button btnAfterSee = (Button) ViewBindings.findChildViewById(rootView, id);
      // Example: if btnAfterSee is found but btnNotShow is not, id still equals R.id.btnNotShow
      // when the break runs, so that name appears in the message.
      if (btnAfterSee == null) {
        break missingId;
      }

      id = R.id.btnNotShow;
      Button btnNotShow = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnNotShow == null) {
        break missingId;
      }

      id = R.id.btnSend;
      ImageButton btnSend = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.etChat;
      EditText etChat = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etChat == null) {
        break missingId;
      }

      id = R.id.ibClose;
      ImageButton ibClose = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (ibClose == null) {
        break missingId;
      }

      id = R.id.ibMedia;
      ImageButton ibMedia = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (ibMedia == null) {
        break missingId;
      }

      id = R.id.ibShowButton;
      ImageButton ibShowButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (ibShowButton == null) {
        break missingId;
      }

      id = R.id.itbCamera;
      ImageTextButton itbCamera = (ImageTextButton) ViewBindings.findChildViewById(rootView, id);
      if (itbCamera == null) {
        break missingId;
      }

      id = R.id.itbFile;
      ImageTextButton itbFile = (ImageTextButton) ViewBindings.findChildViewById(rootView, id);
      if (itbFile == null) {
        break missingId;
      }

      id = R.id.itbPhoto;
      ImageTextButton itbPhoto = (ImageTextButton) ViewBindings.findChildViewById(rootView, id);
      if (itbPhoto == null) {
        break missingId;
      }

      id = R.id.itbVideo;
      ImageTextButton itbVideo = (ImageTextButton) ViewBindings.findChildViewById(rootView, id);
      if (itbVideo == null) {
        break missingId;
      }

      id = R.id.layoutChatInput;
      LinearLayout layoutChatInput = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutChatInput == null) {
        break missingId;
      }

      id = R.id.layoutMedia;
      LinearLayout layoutMedia = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutMedia == null) {
        break missingId;
      }

      id = R.id.layoutNotice;
      LinearLayout layoutNotice = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutNotice == null) {
        break missingId;
      }

      id = R.id.layoutNoticeButton;
      LinearLayout layoutNoticeButton = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutNoticeButton == null) {
        break missingId;
      }

      id = R.id.rvChatList;
      RecyclerView rvChatList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvChatList == null) {
        break missingId;
      }

      id = R.id.tvNoticeContent;
      TextView tvNoticeContent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvNoticeContent == null) {
        break missingId;
      }

      id = R.id.tvNoticeFiles;
      TextView tvNoticeFiles = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvNoticeFiles == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeeded. A layout whose top element is not a
      // LinearLayout still fails here, on the root cast, even though every child was found.
      return new ChatContentBinding((LinearLayout) rootView, btnAfterSee, btnNotShow, btnSend, etChat, ibClose, ibMedia, ibShowButton, itbCamera, itbFile, itbPhoto, itbVideo, layoutChatInput, layoutMedia, layoutNotice, layoutNoticeButton, rvChatList, tvNoticeContent, tvNoticeFiles);
    }
    // Converts the numeric id into its full resource name, in package:type/entry form, so the
    // error message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
