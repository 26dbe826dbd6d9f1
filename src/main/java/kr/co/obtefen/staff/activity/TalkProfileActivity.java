/*
 * Shows one staff member's profile (photo, "startbranName partName", "userName jobGradeName" and
 * status message) in a slide-in screen. The viewer can open a one-to-one chat with that member or,
 * on their own profile, change the status message and photo. onCreate reads the selected user from
 * the "user" extra and compares its userId with the login user's to set isMe, which decides
 * whether the chat button or the edit button is shown. Chat goes through ChatRoomRepository: it
 * enters a room whose "users" list holds the selected id, or creates a room and reads it back,
 * then launches TalkChatActivity. Edits set isEdited, and closing with the close button or back
 * returns that flag and, when set, the changed user.
 */
package kr.co.obtefen.staff.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import kr.co.obtefen.staff.MainApplication;
import kr.co.obtefen.staff.R;
import kr.co.obtefen.staff.data.ChatRoom;
import kr.co.obtefen.staff.data.StaffUserInfo;
import kr.co.obtefen.staff.dialog.TextInputDialog;
import kr.co.obtefen.staff.util.AppPreferences;
import kr.co.obtefen.staff.util.AppUtils;
import kr.co.obtefen.staff.util.ChatRoomRepository;
import kr.co.obtefen.staff.view.ImageTextButton;

import app.binding.TalkProfileBinding;

import app.api2.MembershipApi;

public final class TalkProfileActivity extends AppCompatActivity implements ImageTextButton.ClickListener {

  private final Context context = this;

  /**
   * The binding is inflated on the first getBinding call, which is the setContentView call in
   * onCreate; every later call gets the same instance.
   */
  private final Lazy bindingDelegate = LazyKt.lazy(new BindingFactory());

  /**
   * Set after a status-message change or after a user-info result on one's own profile;
   * setResultData attaches the selected user only when this is true.
   */
  private boolean isEdited;

  /**
   * True when the selected user's userId equals the login user's; set once in onCreate.
   */
  private boolean isMe;

  /**
   * Filled in onCreate from MainApplication; createRoom, runChatActivity and onActivityResult read
   * it without a null check.
   */
  private StaffUserInfo loginUser;

  private StaffUserInfo selectedUser;

  /**
   * Request code used when the photo area opens UserInfoActivity.
   */
  private final int REQUEST_USER_INFO = 1;

  private final TalkProfileBinding getBinding() {
    return (TalkProfileBinding) this.bindingDelegate.getValue();
  }

  /**
   * Creates a person room with the login user and the selected user, then reads the new room
   * document back so it can be opened as a ChatRoom.
   */
  private final void createRoom(String selectedUserId) {
    ArrayList<String> members = new ArrayList<>();
    StaffUserInfo staffUserInfo = this.loginUser;
    // The members list always holds exactly two ids: the login user first, then the selected user.
    members.add(staffUserInfo.userId);
    members.add(selectedUserId);
    ChatRoomRepository.Companion.getInstance()
        .createPersonRoom(
            members,
            task -> {
              // An unsuccessful task ends here with no toast, and the screen stays open; the
              // separate failure callback shows the error and finishes.
              if (!task.isSuccessful()) {
                return;
              }
              final DocumentReference docRef =
                  (DocumentReference) task.getResult();
              Objects.requireNonNull(docRef);
              // Load the created room document before opening the chat
              docRef.get()
                  .addOnCompleteListener(
                      snapshot -> {
                        if (!snapshot.isSuccessful()) {
                          return;
                        }
                        final DocumentSnapshot snapshotTask =
                            (DocumentSnapshot) snapshot.getResult();
                        Objects.requireNonNull(snapshotTask);
                        final ChatRoom room = snapshotTask.toObject(ChatRoom.class);
                        Objects.requireNonNull(room);
                        String documentId = snapshotTask.getId();
                        // The document id is copied from the snapshot because runChatActivity uses
                        // room.documentId to look up the local room name.
                        room.documentId = documentId;
                        this.runChatActivity(room);
                        // Finishing after the launch keeps this profile screen out of the back
                        // stack behind the chat.
                        this.finish();
                      }
                  )
                  .addOnFailureListener(
                      e -> {
                        AppUtils.INSTANCE.showToast(this.context, "대화방 생성 중 오류가 발생하였습니다.");
                        this.finish();
                      }
                  );
            },
            e -> {
              AppUtils.INSTANCE.showToast(this.context, "대화방 생성 중 오류가 발생하였습니다.");
              this.finish();
            }
        );
  }

  /**
   * Opens a room found by searchRoom; the snapshot must deserialize to a non-null ChatRoom.
   */
  private final void enterSearchedRoom(DocumentSnapshot snapshot) {
    final ChatRoom room = snapshot.toObject(ChatRoom.class);
    Objects.requireNonNull(room);
    String documentId = snapshot.getId();
    room.documentId = documentId;
    this.runChatActivity(room);
    this.finish();
  }

  private final void initListener() {
    this.getBinding().layoutEditPhoto.setOnClickListener(
        v -> {
          // Passes the selected user to UserInfoActivity; the outcome is handled in
          // onActivityResult.
          final Intent intent = new Intent(this.context, UserInfoActivity.class);
          intent.putExtra("user", this.selectedUser);
          this.startActivityForResult(intent, this.REQUEST_USER_INFO);
        }
    );
    final TextView tvStartbranPartName = this.getBinding().tvStartbranPartName;
    Locale locale = Locale.getDefault();
    String format = "%s %s";
    Object[] args = new Object[]{ null, null };
    StaffUserInfo staffUserInfo = this.selectedUser;
    Objects.requireNonNull(staffUserInfo);
    args[0] = staffUserInfo.startbranName;
    StaffUserInfo staffUserInfo1 = this.selectedUser;
    Objects.requireNonNull(staffUserInfo1);
    args[1] = staffUserInfo1.partName;
    // For example, startbranName "A" and partName "B" give "A B"; a null field is printed as
    // "null".
    String result = String.format(locale, format, Arrays.copyOf(args, 2));
    tvStartbranPartName.setText(result);
    final TextView tvName = this.getBinding().tvName;
    Locale locale1 = Locale.getDefault();
    String format1 = "%s %s";
    Object[] args1 = new Object[]{ null, null };
    StaffUserInfo staffUserInfo2 = this.selectedUser;
    Objects.requireNonNull(staffUserInfo2);
    args1[0] = staffUserInfo2.userName;
    StaffUserInfo staffUserInfo3 = this.selectedUser;
    Objects.requireNonNull(staffUserInfo3);
    args1[1] = staffUserInfo3.jobGradeName;
    String result1 = String.format(locale1, format1, Arrays.copyOf(args1, 2));
    tvName.setText(result1);
    TextView tvStatusMessage = this.getBinding().tvStatusMessage;
    StaffUserInfo staffUserInfo4 = this.selectedUser;
    Objects.requireNonNull(staffUserInfo4);
    tvStatusMessage.setText(staffUserInfo4.statusMessage);
    // All three buttons report to click(View), which branches on the view id.
    this.getBinding().itbChat.setClickListener(this);
    this.getBinding().itbMessageEdit.setClickListener(this);
    this.getBinding().itbClose.setClickListener(this);
  }

  /**
   * The oval shape becomes the background, and setClipToOutline makes the image view clip the
   * photo to that oval.
   */
  private final void initView() {
    final GradientDrawable drawable = (GradientDrawable) this
            .context.getDrawable(
                R.drawable.shape_imageview_oval
            );
    this.getBinding().ivProfile.setBackground(drawable);
    this.getBinding().ivProfile.setClipToOutline(true);
  }

  /**
   * Looks up the room's local name in AppPreferences, keyed by the login user's id and the room's
   * documentId, then starts TalkChatActivity with the room. A missing name throws in
   * requireNonNull.
   */
  private final void runChatActivity(ChatRoom room) {
    StaffUserInfo staffUserInfo = this.loginUser;
    String userId = staffUserInfo.userId;
    Objects.requireNonNull(room);
    final String roomName = AppPreferences.getRoomName(
        this.context, userId, room.documentId
    );
    Objects.requireNonNull(roomName);
    room.localRoomName = roomName;
    final Intent intent = new Intent(this.context, TalkChatActivity.class);
    intent.putExtra("room", room);
    this.context.startActivity(intent);
  }

  // Opens an existing room that contains the selected user, otherwise creates one
  private final void searchRoom(String selectedUserId) {
    ChatRoomRepository.Companion.getInstance()
        .searchRoom(
            queryDocumentSnapshots -> {
              // Rooms are scanned in result order, and the first one whose "users" list contains
              // selectedUserId is entered. For example, with rooms [u1,u2] and [u1,u3] and
              // selected u3, the second room opens. With no documents or no match, a new room is
              // created. Every document needs a non-null "users" list.
              for (final DocumentSnapshot snapshot : queryDocumentSnapshots.getDocuments()) {
                final List<String> users = (List<String>) snapshot.get("users");
                Objects.requireNonNull(users);
                for (final String userId : users) {
                  if (Objects.equals(userId, selectedUserId)) {
                    this.enterSearchedRoom(snapshot);
                    return;
                  }
                }
              }
              this.createRoom(selectedUserId);
            },
            e -> {
              AppUtils.INSTANCE.showToast(this.context, "채팅 서버에 접속 중 오류가 발생하였습니다.");
              this.finish();
            }
        );
  }

  /**
   * The result code is always RESULT_OK (-1), even without edits; the "isEdited" extra tells the
   * caller whether the "user" extra is present.
   */
  private final void setResultData() {
    final Intent resultIntent = new Intent();
    resultIntent.putExtra("isEdited", this.isEdited);
    if (this.isEdited) {
      resultIntent.putExtra("user", this.selectedUser);
    }
    this.setResult(-1, resultIntent);
  }

  private final void setStatusBar() {
    AppUtils appUtils = AppUtils.INSTANCE;
    Window window = this.getWindow();
    appUtils.hideStatusBar(window);
  }

  private final void setViewValue() {
    StaffUserInfo staffUserInfo1 = this.selectedUser;
    Objects.requireNonNull(staffUserInfo1);
    // imageUrl must not be null; an empty URL keeps whatever the layout shows.
    if (!staffUserInfo1.imageUrl.isEmpty()) {
      AppUtils appUtils = AppUtils.INSTANCE;
      Context context = this.context;
      StaffUserInfo staffUserInfo2 = this.selectedUser;
      Objects.requireNonNull(staffUserInfo2);
      String url = staffUserInfo2.imageUrl;
      final ImageView ivProfile = this.getBinding().ivProfile;
      appUtils.setImageViewForUrl(context, url, ivProfile, true);
    }
    // 8 is View.GONE and 0 is View.VISIBLE, so one's own profile shows only the edit button and
    // any other profile shows only the chat button.
    this.getBinding().itbChat.setVisibility(this.isMe ? 8 : 0);
    this.getBinding().itbMessageEdit.setVisibility(this.isMe ? 0 : 8);
    this.getBinding().progressBar.setVisibility(View.GONE);
  }

  /**
   * Opens a text dialog prefilled with the current message; saving a changed message updates the
   * view and model, then sends it to the server.
   */
  private final void showStatusMessageDialog(String message) {
    final TextInputDialog dialog = new TextInputDialog(
        this.context, "상태 메시지 변경", message
    );
    dialog.setPositiveButton(
        "저장",
        v -> {
          final String editedMessage = dialog.getInputtedText();
          // An unchanged message skips the update and the save request.
          if (!Objects.equals(message, editedMessage)) {
            this.isEdited = true;
            this.getBinding().tvStatusMessage.setText(editedMessage);
            StaffUserInfo staffUserInfo = this.selectedUser;
            Objects.requireNonNull(staffUserInfo);
            // The model and the view change before the request is sent, so the returned result
            // carries the new message whatever the request does.
            staffUserInfo.statusMessage = editedMessage;
            dialog.setVisibleProgressBar(true);
            // Save on a background thread, then close the dialog on the main thread
            new Thread(
                () -> {
                  final MembershipApi membershipApi = new MembershipApi();
                  StaffUserInfo staffUserInfo1 = this.selectedUser;
                  Objects.requireNonNull(staffUserInfo1);
                  membershipApi.requestTalkProfileMessageSave(
                      staffUserInfo1.userId,
                      editedMessage
                  );
                  // The dismiss is posted to the main looper because the dialog is a view and must
                  // be touched on the UI thread.
                  Handler handler = new Handler(Looper.getMainLooper());
                  handler.post(
                      () -> {
                        dialog.dismiss();
                      }
                  );
                }
            ).start();
          }
        }
    );
    dialog.show();
  }

  @Override
  public void click(View v) {
    // Branches on the clicked view's id; unknown ids do nothing.
    switch (v.getId()) {
      case R.id.itbChat:
        StaffUserInfo staffUserInfo =
            this.selectedUser;
        Objects.requireNonNull(staffUserInfo);
        this.searchRoom(staffUserInfo.userId);
        break;
      case R.id.itbClose:
        this.setResultData();
        this.finish();
        break;
      case R.id.itbMessageEdit:
        StaffUserInfo staffUserInfo1 =
            this.selectedUser;
        Objects.requireNonNull(staffUserInfo1);
        this.showStatusMessageDialog(staffUserInfo1.statusMessage);
        break;
      default:
        break;
    }
  }

  @Override
  public void finish() {
    // Every exit path, including the root-layout tap, ends with the slide-out animation.
    super.finish();
    this.overridePendingTransition(
        0, R.anim.anim_dialog_slide_out
    );
  }

  @Override
  protected void onActivityResult(
      int requestCode, int resultCode, Intent data
  ) {
    // The new photo URL comes from loginUser rather than from data, and this runs for any
    // requestCode or resultCode.
    super.onActivityResult(requestCode, resultCode, data);
    // On one's own profile, take over the photo of the login user
    if (this.isMe) {
      StaffUserInfo staffUserInfo =
          this.loginUser;
      String imageUrl = staffUserInfo.imageUrl;
      StaffUserInfo staffUserInfo1 = this.selectedUser;
      Objects.requireNonNull(staffUserInfo1);
      staffUserInfo1.imageUrl = imageUrl;
      AppUtils.INSTANCE.setImageViewForUrl(
          this.context,
          imageUrl, this.getBinding().ivProfile, true
      );
      this.isEdited = true;
    }
  }

  @Override
  public void onBackPressed() {
    // Back returns the same result data as the close button.
    this.setResultData();
    this.finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Calling getBinding here inflates the layout through BindingFactory.
    this.setContentView(this.getBinding().getRoot());
    this.overridePendingTransition(
        R.anim.anim_dialog_slide_in, 0
    );
    final Bundle extras = this.getIntent().getExtras();
    if (extras != null) {
      this.selectedUser = (StaffUserInfo) extras.getParcelable("user");
    }
    // A missing extras bundle or "user" extra shows a toast and finishes; the return stops the
    // setup that depends on selectedUser.
    if (this.selectedUser == null) {
      AppUtils.INSTANCE.showToast(this.context, "데이터가 없습니다.");
      this.finish();
      return;
    }
    // Throws if the application has no login user.
    this.loginUser = Objects.requireNonNull(MainApplication.Companion.getInstance().getLoginUser());
    StaffUserInfo staffUserInfo = this.selectedUser;
    Objects.requireNonNull(staffUserInfo);
    String userId = staffUserInfo.userId;
    StaffUserInfo staffUserInfo1 = this.loginUser;
    this.isMe = Objects.equals(userId, staffUserInfo1.userId);
    // initListener and setViewValue both read selectedUser, and setViewValue hides the progress
    // bar once the views are filled.
    this.setStatusBar();
    this.initView();
    this.initListener();
    this.setViewValue();
    // Tapping the root layout closes the screen without setResultData, so no result intent is set.
    this.findViewById(R.id.layoutRoot).setOnClickListener(
        v -> {
          this.finish();
        }
    );
  }

  /**
   * A Kotlin Function0 used by LazyKt.lazy; it inflates the binding with this activity's layout
   * inflater.
   */
  private final class BindingFactory extends Lambda<TalkProfileBinding> implements Function0<TalkProfileBinding> {
    public BindingFactory() {
      super(0);
    }

    @Override
    public TalkProfileBinding invoke() {
      final TalkProfileBinding inflate = TalkProfileBinding.inflate(
          TalkProfileActivity.this
              .getLayoutInflater()
      );
      return inflate;
    }
  }
}
