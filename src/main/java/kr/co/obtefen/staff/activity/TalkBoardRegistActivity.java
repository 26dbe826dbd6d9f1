/*
 * Screen for writing a new talk-board post, or editing an existing one, in a chat room. A post has
 * text, a notice flag and one kind of attachment: up to 8 photos, one video or up to 5 files.
 * onCreate reads the room and the optional post from the intent extras and creates the adapters;
 * when editing, it fills them from the stored post. Camera, gallery and document pickers return
 * through onActivityResult into selectPhoto, selectVideo or selectFile, and each of these ends in
 * refreshRecyclerView. Confirm runs saveBoard, which uploads only the new attachment data and then
 * chains into saveBoardDb. saveBoardDb writes or updates the post, may send a push, and finishes
 * with the post as the result.
 */
package kr.co.obtefen.staff.activity;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.storage.StorageReference;

import kotlin.jvm.functions.Function0;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import kr.co.obtefen.staff.MainApplication;
import kr.co.obtefen.staff.R;
import kr.co.obtefen.staff.adapter.PhotoListAdapter;
import kr.co.obtefen.staff.adapter.TalkSelectedFileAdapter;
import kr.co.obtefen.staff.data.ChatRoom;
import kr.co.obtefen.staff.data.PhotoItem;
import kr.co.obtefen.staff.data.Post;
import kr.co.obtefen.staff.data.StaffUserInfo;
import kr.co.obtefen.staff.dialog.MessageDialog;
import kr.co.obtefen.staff.dialog.PhotoSelectDialog;
import kr.co.obtefen.staff.util.AppUtils;
import kr.co.obtefen.staff.util.ChatRoomRepository;

import app.binding.ActivityTalkBoardRegistBinding;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Implements PhotoSelectDialog.PhotoSelectCallback and hands itself to that dialog in onClick;
 * runCamera and runMyGallery(int) are the overrides of that callback.
 */
public final class TalkBoardRegistActivity extends BaseActivity implements PhotoSelectDialog.PhotoSelectCallback {
   private final Context context = this;
   /**
    * Lazy holder for the view binding; the layout is inflated on the first getBinding call.
    */
   private final Lazy binding$delegate;
   /**
    * Chat room from the intent extras. It is package-private so NewBoardPushCallback and
    * NoticeBoardPushCallback can read it. Nearly every method requires it to be non-null and
    * throws through checkNotNull otherwise.
    */
   ChatRoom room;
   /**
    * Output file of a pending camera capture. onActivityResult deletes it and sets it to null when
    * any result is not RESULT_OK.
    */
   private File photoFile;
   /**
    * Post being edited. It is null for a new post, which makes saveBoardDb call registBoard
    * instead of updateBoard.
    */
   private Post board;
   /**
    * Empty when no video is selected. Otherwise it holds a local path from the gallery, or a
    * storage path when editing a stored video post; compressVideo tells these apart by prefix.
    */
   private String selectedVideoPath;
   /**
    * Set only once the video is in storage, either after uploadVideo succeeds or when the video
    * was already stored. saveBoardDb treats a non-empty value as a VIDEO post.
    */
   private String compressedVideoPath;
   private PhotoListAdapter photoListAdapter;
   private TalkSelectedFileAdapter fileListAdapter;
   /**
    * Maximum photos (8) and files (5), set in the constructor. At these counts the counters turn
    * red and onClick refuses to open more pickers.
    */
   private final int LIMIT_PHOTO;
   private final int LIMIT_FILE;
   /**
    * Request codes 1 to 3 for startActivityForResult, matched in onActivityResult to route each
    * result.
    */
   private final int REQUEST_CAMERA;
   private final int REQUEST_GALLARY;
   private final int REQUEST_MY_FILE;

   /**
    * The first call inflates the layout through the lazy delegate; later calls return the same
    * binding.
    */
   private final ActivityTalkBoardRegistBinding getBinding() {
      return (ActivityTalkBoardRegistBinding)this.binding$delegate.getValue();
   }

   /**
    * Replaces the system action bar with the layout's own title and confirm button; the confirm
    * button reaches saveBoard through onClick as ibConfirm.
    */
   private final void setActionBar() {
      AppUtils.INSTANCE.hideActionBar(this);
      ((TextView)this.findViewById(R.id.tvActivityTitle)).setText(R.string.board_regist);
      ((ImageButton)this.findViewById(R.id.ibConfirm)).setVisibility(View.VISIBLE);
   }

   /**
    * Gives the video thumbnail a rounded foreground and background clipped to its outline, lays
    * out the photo list as a 4-column grid, and applies the common setting to the file list.
    */
   private final void initView() {
      this.getBinding().ivThumbnail.setForeground(this.context.getDrawable(R.drawable.shape_chat_foreground_thumbnail_20dp));
      Drawable cornerRadius = this.context.getDrawable(R.drawable.shape_view_round_superlightgray_stroke_background);
      this.getBinding().ivThumbnail.setBackground(cornerRadius);
      this.getBinding().ivThumbnail.setClipToOutline(true);
      AppUtils appUtils = AppUtils.INSTANCE;
      RecyclerView rvSelectedPhotoList = this.getBinding().rvSelectedPhotoList;
      appUtils.setRecyclerViewGridSetting(this.context, rvSelectedPhotoList, 4);
      RecyclerView rvSelectedFileList = this.getBinding().rvSelectedFileList;
      appUtils.setRecyclerViewCommonSetting(this.context, rvSelectedFileList, false);
   }

   private final void initListener() {
   }

   /**
    * Starts with the media sections hidden and the counters at zero, then creates both adapters.
    * It must run before bindBoardData, which fills these adapters, and it throws if the room extra
    * was missing.
    */
   private final void setViewValue() {
      this.getBinding().layoutMedia.setVisibility(View.GONE);
      this.getBinding().layoutPhoto.setVisibility(View.GONE);
      this.getBinding().tvPhotoCount.setText("0/" + this.LIMIT_PHOTO);
      this.getBinding().tvVideoCount.setText("0/1");
      this.photoListAdapter = new PhotoListAdapter(this.context, true);
      this.getBinding().rvSelectedPhotoList.setAdapter(this.photoListAdapter);
      ChatRoom room = this.room;
      Intrinsics.checkNotNull(room);
      this.fileListAdapter = new TalkSelectedFileAdapter(this.context, room.documentId, false);
      this.getBinding().rvSelectedFileList.setAdapter(this.fileListAdapter);
   }

   /**
    * Entry point for the confirm button. Only an empty string blocks saving, so whitespace counts
    * as content. Attachments are checked in the order photos, video, files; the first kind present
    * decides which upload chain runs, and each chain reaches saveBoardDb only on success.
    */
   private final void saveBoard() {
      int contentLength = this.getBinding().etContent.getText().toString().length();
      if (contentLength == 0) {
         AppUtils.INSTANCE.showToast(this.context, "\ub0b4\uc6a9\uc744 \uc785\ub825\ud574\uc8fc\uc138\uc694.");
      } else {
         PhotoListAdapter photoListAdapter = this.photoListAdapter;
         Intrinsics.checkNotNull(photoListAdapter);
         if (photoListAdapter.getItemCount() > 0) {
            this.uploadPhoto();
         } else if (this.selectedVideoPath.length() != 0) {
            this.compressVideo();
         } else {
            TalkSelectedFileAdapter fileListAdapter = this.fileListAdapter;
            Intrinsics.checkNotNull(fileListAdapter);
            if (fileListAdapter.getItemCount() > 0) {
               this.uploadFile();
            } else {
               this.saveBoardDb();
            }
         }
      }
   }

   /**
    * Uploads only the adapter's URI list, which holds the files picked in this session. Files
    * restored by bindBoardData go into the adapter's file map list instead, so an edit that adds
    * no new file goes straight to saveBoardDb.
    */
   private final void uploadFile() {
      TalkSelectedFileAdapter fileListAdapter = this.fileListAdapter;
      Intrinsics.checkNotNull(fileListAdapter);
      if (fileListAdapter.getUriList().size() == 0) {
         this.saveBoardDb();
      } else {
         ChatRoomRepository repository = ChatRoomRepository.Companion.getInstance();
         ChatRoom room = this.room;
         Intrinsics.checkNotNull(room);
         String documentId = room.documentId;
         ChatRoomRepository.RoomContentType contentType = ChatRoomRepository.RoomContentType.BOARD;
         fileListAdapter = this.fileListAdapter;
         Intrinsics.checkNotNull(fileListAdapter);
         // On cancel or failure only a toast is shown; the screen stays open and nothing is saved,
         // so the user can press confirm again.
         repository.uploadMultipleUri(this.context, documentId, contentType, fileListAdapter.getUriList(), new ChatRoomRepository.UploadCallback() {
            @Override
            public void onSuccess() {
               TalkBoardRegistActivity.this.saveBoardDb();
            }

            @Override
            public void onCancel() {
               AppUtils.INSTANCE.showToast(TalkBoardRegistActivity.this.context, "\uc5c5\ub85c\ub4dc\ub97c \ucde8\uc18c\ud588\uc2b5\ub2c8\ub2e4.");
            }

            @Override
            public void onFail() {
               AppUtils.INSTANCE.showToast(TalkBoardRegistActivity.this.context, "\uc5c5\ub85c\ub4dc \ub3c4\uc911 \uc624\ub958\uac00 \ubc1c\uc0dd\ud588\uc2b5\ub2c8\ub2e4.");
            }
         });
      }
   }

   /**
    * Uploads only local photos (FILE items) as one batch and saves on success. If every photo came
    * from the stored post, the list is empty and the post is saved without an upload.
    */
   private final void uploadPhoto() {
      List<File> fileList = new ArrayList<>();
      PhotoListAdapter photoListAdapter = this.photoListAdapter;
      Intrinsics.checkNotNull(photoListAdapter);
      for (PhotoItem photo : photoListAdapter.getPhotoList()) {
         // only newly picked photos are uploaded; stored ones are already there
         if (photo.pathType == PhotoItem.PhotoPathType.FILE) {
            fileList.add(new File(photo.photoPath));
         }
      }

      if (fileList.size() == 0) {
         this.saveBoardDb();
      } else {
         ChatRoomRepository repository = ChatRoomRepository.Companion.getInstance();
         ChatRoom room = this.room;
         Intrinsics.checkNotNull(room);
         repository.uploadMultipleFile(this.context, room.documentId, ChatRoomRepository.RoomContentType.BOARD, fileList, new ChatRoomRepository.UploadCallback() {
            @Override
            public void onSuccess() {
               TalkBoardRegistActivity.this.saveBoardDb();
            }

            @Override
            public void onCancel() {
               AppUtils.INSTANCE.showToast(TalkBoardRegistActivity.this.context, "\ud30c\uc77c \uc5c5\ub85c\ub4dc\ub97c \ucde8\uc18c\ud588\uc2b5\ub2c8\ub2e4.");
            }

            @Override
            public void onFail() {
               AppUtils.INSTANCE.showToast(TalkBoardRegistActivity.this.context, "\ud30c\uc77c \uc5c5\ub85c\ub4dc \ub3c4\uc911 \uc624\ub958\uac00 \ubc1c\uc0dd\ud588\uc2b5\ub2c8\ub2e4.");
            }
         });
      }
   }

   private final void compressVideo() {
      String path = this.selectedVideoPath;
      ChatRoom room = this.room;
      Intrinsics.checkNotNull(room);
      // For room "abc" the prefix is "/talk/abc/board", as StorageReference.getPath() gives it.
      String dstPathForUpload = "/talk/" + room.documentId + "/board";
      // a video that is already in the board storage needs no new upload
      if (path.startsWith(dstPathForUpload)) {
         this.compressedVideoPath = this.selectedVideoPath;
         this.saveBoardDb();
      } else {
         // The compressed copy goes into the app's files directory, named by the current time in
         // milliseconds, for example 1234.mp4.
         String dstPath = this.getFilesDir().getPath() + "/" + System.currentTimeMillis() + ".mp4";
         AppUtils.INSTANCE.compressVideoFile(this.context, this.selectedVideoPath, dstPath, new AppUtils.CompressCallback() {
            @Override
            public void onSuccess(String dstPath, File thumbnailFile) {
               // The video and thumbnail uploads start together. Only the video's success leads to
               // saveBoardDb; the thumbnail upload neither delays nor blocks the save.
               TalkBoardRegistActivity.this.uploadVideo(dstPath);
               TalkBoardRegistActivity.this.uploadThumbnail(thumbnailFile);
            }

            @Override
            public void onCancel() {
               AppUtils.INSTANCE.showToast(TalkBoardRegistActivity.this.context, "\ub3d9\uc601\uc0c1 \uc555\ucd95\uc744 \ucde8\uc18c\ud588\uc2b5\ub2c8\ub2e4.");
            }

            @Override
            public void onFail() {
               AppUtils.INSTANCE.showToast(TalkBoardRegistActivity.this.context, "\ub3d9\uc601\uc0c1 \uc555\ucd95 \ub3c4\uc911 \uc624\ub958\uac00 \ubc1c\uc0dd\ud588\uc2b5\ub2c8\ub2e4.");
            }
         });
      }

   }

   /**
    * Uploads the compressed file, and a missing file stops with a toast. On success the local
    * compressed path is recorded, so saveBoardDb takes the stored name and size from it.
    */
   private final void uploadVideo(final String srcPath) {
      File file = new File(srcPath);
      if (!file.exists()) {
         AppUtils.INSTANCE.showToast(this.context, "\ub3d9\uc601\uc0c1 \ud30c\uc77c\uc774 \uc5c6\uc2b5\ub2c8\ub2e4.");
      } else {
         ChatRoomRepository repository = ChatRoomRepository.Companion.getInstance();
         ChatRoom room = this.room;
         Intrinsics.checkNotNull(room);
         repository.uploadFile(this.context, room.documentId, ChatRoomRepository.RoomContentType.BOARD, file, new ChatRoomRepository.UploadCallback() {
            @Override
            public void onSuccess() {
               TalkBoardRegistActivity.this.compressedVideoPath = srcPath;
               TalkBoardRegistActivity.this.saveBoardDb();
            }

            @Override
            public void onCancel() {
               AppUtils.INSTANCE.showToast(TalkBoardRegistActivity.this.context, "\ub3d9\uc601\uc0c1 \uc5c5\ub85c\ub4dc\ub97c \ucde8\uc18c\ud588\uc2b5\ub2c8\ub2e4.");
            }

            @Override
            public void onFail() {
               AppUtils.INSTANCE.showToast(TalkBoardRegistActivity.this.context, "\ub3d9\uc601\uc0c1 \uc5c5\ub85c\ub4dc \ub3c4\uc911 \uc624\ub958\uac00 \ubc1c\uc0dd\ud588\uc2b5\ub2c8\ub2e4.");
            }
         });
      }

   }

   /**
    * Uploads the thumbnail made during compression into the same board storage.
    * ThumbnailDeleteCallback removes the local file whatever the outcome.
    */
   private final void uploadThumbnail(final File thumbnailFile) {
      ChatRoomRepository repository = ChatRoomRepository.Companion.getInstance();
      ChatRoom room = this.room;
      Intrinsics.checkNotNull(room);
      repository.uploadFile(this.context, room.documentId, ChatRoomRepository.RoomContentType.BOARD, thumbnailFile, new ThumbnailDeleteCallback(thumbnailFile));
   }

   /**
    * Builds the post fields and writes them. The post type follows the same precedence as
    * saveBoard: photos, then a ready video, then files, otherwise NONE. mediaFiles holds one
    * name/size map per attachment. Values that the asynchronous callbacks use are captured as
    * final locals here.
    */
   private final void saveBoardDb() {
      final String content = this.getBinding().etContent.getText().toString();
      StaffUserInfo loginUser = MainApplication.Companion.getInstance().getLoginUser();
      Intrinsics.checkNotNull(loginUser);
      final String userId = loginUser.userId;
      final ArrayList mediaFiles = new ArrayList();
      PhotoListAdapter photoListAdapter = this.photoListAdapter;
      Intrinsics.checkNotNull(photoListAdapter);
      Post.PostType type;
      if (photoListAdapter.getItemCount() != 0) {
         type = Post.PostType.IMAGE;
         photoListAdapter = this.photoListAdapter;
         Intrinsics.checkNotNull(photoListAdapter);
         for (PhotoItem photo : photoListAdapter.getPhotoList()) {
            // This runs for every photo, stored ones included; for a stored photo, getName gives
            // the last segment of its storage path.
            mediaFiles.add(this.getFileMap(new File(photo.photoPath)));
         }
      } else if (this.compressedVideoPath.length() != 0) {
         type = Post.PostType.VIDEO;
         mediaFiles.add(this.getFileMap(new File(this.compressedVideoPath)));
      } else {
         TalkSelectedFileAdapter fileListAdapter = this.fileListAdapter;
         Intrinsics.checkNotNull(fileListAdapter);
         if (fileListAdapter.getItemCount() != 0) {
            type = Post.PostType.FILE;
            fileListAdapter = this.fileListAdapter;
            Intrinsics.checkNotNull(fileListAdapter);
            // For files, the adapter builds the map list itself.
            mediaFiles.addAll(fileListAdapter.getFileMapAndUriList());
         } else {
            type = Post.PostType.NONE;
         }
      }

      final Post.PostType fileType = type;
      // The notice flag is read once here, so both the write and the push use the value it had at
      // save time.
      final boolean isNotice = this.getBinding().chkNotice.isChecked();
      ChatRoomRepository repository;
      // New post: registBoard writes it. On success, a push goes to the room's users with the new
      // board id, and the activity finishes with the post read back from the snapshot.
      if (this.board == null) {
         repository = ChatRoomRepository.Companion.getInstance();
         ChatRoom currentRoom = this.room;
         Intrinsics.checkNotNull(currentRoom);
         repository.registBoard(currentRoom.documentId, content, userId, fileType, mediaFiles, isNotice, snapshot -> {
            ChatRoomRepository pushRepository = ChatRoomRepository.Companion.getInstance();
            ChatRoom pushRoom = this.room;
            Intrinsics.checkNotNull(pushRoom);
            String documentId = pushRoom.documentId;
            pushRoom = this.room;
            Intrinsics.checkNotNull(pushRoom);
            List<String> users = pushRoom.users;
            String boardId = snapshot.getId();
            // The media count passed here is the number of maps built above; for example, 3 photos
            // give 3.
            pushRepository.sendBoard(this.context, documentId, users, boardId, "\uac8c\uc2dc\ud310: \uc0c8\uae00", "\uc0c8\uae00\uc774 \uc62c\ub77c\uc654\uc5b4\uc694.", content, fileType, mediaFiles.size(), isNotice, new NewBoardPushCallback(this));
            Post boardData = ChatRoomRepository.Companion.getInstance().getBoardData(snapshot);
            Intrinsics.checkNotNull(boardData);
            this.finish(boardData);
         }, e -> {
            // The failure may arrive without an exception, so the stack trace is printed only when
            // one is present; the toast is shown either way.
            if (e != null) {
               e.printStackTrace();
            }

            AppUtils.INSTANCE.showToast(this.context, "\uac8c\uc2dc\uae00 \ub4f1\ub85d \ub3c4\uc911 \uc624\ub958\uac00 \ubc1c\uc0dd\ud588\uc2b5\ub2c8\ub2e4.");
         });
      } else {
         // Edit: updateBoard is called with the room id and the existing post id. A push is sent
         // only when the post is marked as a notice, so a plain edit notifies no one.
         repository = ChatRoomRepository.Companion.getInstance();
         ChatRoom currentRoom = this.room;
         Intrinsics.checkNotNull(currentRoom);
         String roomDocumentId = currentRoom.documentId;
         Post currentBoard = this.board;
         Intrinsics.checkNotNull(currentBoard);
         repository.updateBoard(roomDocumentId, currentBoard.documentId, content, fileType, mediaFiles, isNotice, v -> {
            if (isNotice) {
               ChatRoomRepository pushRepository = ChatRoomRepository.Companion.getInstance();
               ChatRoom pushRoom = this.room;
               Intrinsics.checkNotNull(pushRoom);
               String documentId = pushRoom.documentId;
               pushRoom = this.room;
               Intrinsics.checkNotNull(pushRoom);
               List<String> users = pushRoom.users;
               Post noticeBoard = this.board;
               Intrinsics.checkNotNull(noticeBoard);
               // The push reuses the existing post id, since an edit keeps the same document.
               pushRepository.sendBoard(this.context, documentId, users, noticeBoard.documentId, "\uac8c\uc2dc\ud310: \uacf5\uc9c0", "\uacf5\uc9c0\uac00 \ub4f1\ub85d\ub418\uc5c8\uc5b4\uc694.", content, fileType, mediaFiles.size(), isNotice, new NoticeBoardPushCallback(this));
            }

            // Rebuilt locally instead of read back. Author, time and reply count are copied from
            // the old post so the caller's list keeps them.
            Post updatedBoard = new Post();
            Post oldBoard = this.board;
            Intrinsics.checkNotNull(oldBoard);
            updatedBoard.documentId = oldBoard.documentId;
            updatedBoard.content = content;
            updatedBoard.register = oldBoard.register;
            updatedBoard.dateTime = oldBoard.dateTime;
            updatedBoard.type = fileType;
            updatedBoard.mediaFiles = mediaFiles;
            updatedBoard.isNotice = isNotice;
            updatedBoard.replyCount = oldBoard.replyCount;
            this.finish(updatedBoard);
         }, e -> {
            AppUtils.INSTANCE.showToast(this.context, "\uac8c\uc2dc\uae00 \ubcc0\uacbd \ub3c4\uc911 \uc624\ub958\uac00 \ubc1c\uc0dd\ud588\uc2b5\ub2c8\ub2e4.");
         });
      }

   }

   /**
    * Overload of finish: returns the post to the caller as the "board" extra with result -1
    * (RESULT_OK), then closes. New and edited posts both come back this way.
    */
   private final void finish(Post newBoard) {
      Intent intent = new Intent();
      intent.putExtra("board", newBoard);
      this.setResult(-1, intent);
      this.finish();
   }

   /**
    * Example: a file /files/123.mp4 of 2048 bytes gives name "123.mp4" and size 2048, boxed as a
    * Long.
    */
   private final Map<String, Object> getFileMap(File file) {
      Map<String, Object> fileMap = new HashMap<>();
      String name = file.getName();
      fileMap.put("name", name);
      fileMap.put("size", file.length());
      return fileMap;
   }

   /**
    * Recomputes every section visibility, counter and add button from the three attachment
    * sources, so it must be called after any change to them. The values 8 and 0 are View.GONE and
    * View.VISIBLE.
    */
   public final void refreshRecyclerView() {
      PhotoListAdapter photoListAdapter = this.photoListAdapter;
      Intrinsics.checkNotNull(photoListAdapter);
      int mediaVisibility;
      // The media section is hidden only when there are no photos, no video and no files.
      if (photoListAdapter.getItemCount() == 0 && this.selectedVideoPath.length() == 0) {
         TalkSelectedFileAdapter fileListAdapter = this.fileListAdapter;
         Intrinsics.checkNotNull(fileListAdapter);
         if (fileListAdapter.getItemCount() == 0) {
            mediaVisibility = 8;
         } else {
            mediaVisibility = 0;
         }
      } else {
         mediaVisibility = 0;
      }

      this.getBinding().layoutMedia.setVisibility(mediaVisibility);
      this.getBinding().layoutMedia.requestLayout();

      LinearLayout layout = this.getBinding().layoutPhoto;
      photoListAdapter = this.photoListAdapter;
      Intrinsics.checkNotNull(photoListAdapter);
      int visibility;
      if (photoListAdapter.getItemCount() == 0) {
         visibility = 8;
      } else {
         visibility = 0;
      }

      layout.setVisibility(visibility);
      this.getBinding().rvSelectedPhotoList.requestLayout();
      TextView countView = this.getBinding().tvPhotoCount;
      Locale locale = Locale.getDefault();
      Object[] formatArgs = new Object[2];
      photoListAdapter = this.photoListAdapter;
      Intrinsics.checkNotNull(photoListAdapter);
      formatArgs[0] = photoListAdapter.getItemCount();
      formatArgs[1] = this.LIMIT_PHOTO;
      // With 3 photos the counter reads 3/8.
      String countText = String.format(locale, "%d/%d", Arrays.copyOf(formatArgs, 2));
      countView.setText(countText);
      countView = this.getBinding().tvPhotoCount;
      photoListAdapter = this.photoListAdapter;
      Intrinsics.checkNotNull(photoListAdapter);
      int textColor;
      // The counter turns red (-65536, 0xFFFF0000) at exactly the limit and is otherwise black
      // (-16777216, 0xFF000000).
      if (photoListAdapter.getItemCount() == this.LIMIT_PHOTO) {
         textColor = -65536;
      } else {
         textColor = -16777216;
      }

      countView.setTextColor(textColor);
      if (this.selectedVideoPath.length() == 0) {
         visibility = 8;
      } else {
         visibility = 0;
      }

      this.getBinding().layoutVideo.setVisibility(visibility);
      countView = this.getBinding().tvVideoCount;
      String videoCountText;
      // The video limit is one, so any selected video shows 1/1 in red.
      if (this.selectedVideoPath.length() == 0) {
         videoCountText = "0/1";
      } else {
         videoCountText = "1/1";
      }

      countView.setText(videoCountText);
      countView = this.getBinding().tvVideoCount;
      if (this.selectedVideoPath.length() == 0) {
         textColor = -16777216;
      } else {
         textColor = -65536;
      }

      countView.setTextColor(textColor);
      layout = this.getBinding().layoutFile;
      TalkSelectedFileAdapter fileListAdapter = this.fileListAdapter;
      Intrinsics.checkNotNull(fileListAdapter);
      if (fileListAdapter.getItemCount() == 0) {
         visibility = 8;
      } else {
         visibility = 0;
      }

      layout.setVisibility(visibility);
      this.getBinding().rvSelectedFileList.requestLayout();
      countView = this.getBinding().tvFileCount;
      locale = Locale.getDefault();
      formatArgs = new Object[2];
      fileListAdapter = this.fileListAdapter;
      Intrinsics.checkNotNull(fileListAdapter);
      formatArgs[0] = fileListAdapter.getItemCount();
      formatArgs[1] = this.LIMIT_FILE;
      // With 2 files the counter reads 2/5.
      countText = String.format(locale, "%d/%d", Arrays.copyOf(formatArgs, 2));
      countView.setText(countText);
      countView = this.getBinding().tvFileCount;
      fileListAdapter = this.fileListAdapter;
      Intrinsics.checkNotNull(fileListAdapter);
      if (fileListAdapter.getItemCount() == this.LIMIT_FILE) {
         textColor = -65536;
      } else {
         textColor = -16777216;
      }

      countView.setTextColor(textColor);
      // photos, video and files are mutually exclusive attachment types
      photoListAdapter = this.photoListAdapter;
      // Cases: with photos, only the photo button shows; with a video, only the video button; with
      // only files, only the file button; with nothing, all three. The early return keeps ibFile
      // visible in the last two cases.
      Intrinsics.checkNotNull(photoListAdapter);
      if (photoListAdapter.getItemCount() > 0) {
         this.getBinding().ibPhoto.setVisibility(View.VISIBLE);
         this.getBinding().ibVideo.setVisibility(View.GONE);
      } else if (this.selectedVideoPath.length() == 0) {
         fileListAdapter = this.fileListAdapter;
         Intrinsics.checkNotNull(fileListAdapter);
         if (fileListAdapter.getItemCount() > 0) {
            this.getBinding().ibPhoto.setVisibility(View.GONE);
            this.getBinding().ibVideo.setVisibility(View.GONE);
         } else {
            this.getBinding().ibPhoto.setVisibility(View.VISIBLE);
            this.getBinding().ibVideo.setVisibility(View.VISIBLE);
         }

         this.getBinding().ibFile.setVisibility(View.VISIBLE);
         return;
      } else {
         this.getBinding().ibPhoto.setVisibility(View.GONE);
         this.getBinding().ibVideo.setVisibility(View.VISIBLE);
      }

      this.getBinding().ibFile.setVisibility(View.GONE);
   }

   /**
    * Toast cases set up the message and break to the shared showToast call at the end; every other
    * case returns.
    */
   public final void onClick(View v) {
      int viewId = v.getId();
      AppUtils appUtils;
      Context toastContext;
      String message;
      switch(viewId) {
      case R.id.ibBack:
         this.finish();
         return;
      case R.id.ibConfirm:
         this.saveBoard();
         return;
      case R.id.ibFile:
         int fileLimit = this.LIMIT_FILE;
         TalkSelectedFileAdapter fileListAdapter = this.fileListAdapter;
         Intrinsics.checkNotNull(fileListAdapter);
         // The file picker opens only while the file count is not at LIMIT_FILE.
         if (fileLimit == fileListAdapter.getItemCount()) {
            appUtils = AppUtils.INSTANCE;
            toastContext = this.context;
            message = "\ub354 \uc774\uc0c1 \ud30c\uc77c\uc744 \ucd94\uac00\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.";
            break;
         }

         this.runMyFile();
         return;
      case R.id.ibPhoto:
         int photoLimit = this.LIMIT_PHOTO;
         PhotoListAdapter photoListAdapter = this.photoListAdapter;
         Intrinsics.checkNotNull(photoListAdapter);
         if (photoLimit == photoListAdapter.getItemCount()) {
            appUtils = AppUtils.INSTANCE;
            toastContext = this.context;
            message = "\ub354 \uc774\uc0c1 \uc0ac\uc9c4\uc744 \ucd94\uac00\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.";
            break;
         }

         Context dialogContext = this.context;
         photoLimit = this.LIMIT_PHOTO;
         photoListAdapter = this.photoListAdapter;
         Intrinsics.checkNotNull(photoListAdapter);
         (new PhotoSelectDialog(dialogContext, this, photoLimit - photoListAdapter.getItemCount())).show();
         return;
      case R.id.ibVideo:
         if (this.selectedVideoPath.length() != 0) {
            appUtils = AppUtils.INSTANCE;
            toastContext = this.context;
            message = "\ub354 \uc774\uc0c1 \ub3d9\uc601\uc0c1\uc744 \ucd94\uac00\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.";
            break;
         }

         // The gallery opens in video mode with a limit of one.
         this.runMyGallery(1, MyGallaryActivity.MediaType.VIDEO);
         return;
      case R.id.ibVideoRemove:
         // Clearing both paths means saveBoard no longer sees a video. A stored video is therefore
         // left out of the post the next time it is saved.
         this.selectedVideoPath = "";
         this.compressedVideoPath = "";
         this.refreshRecyclerView();
         return;
      default:
         return;
      }

      appUtils.showToast(toastContext, message);
   }

   /**
    * Opens the gallery in image mode with the limit the photo dialog passes in.
    */
   @Override
   public void runMyGallery(int limit) {
      this.runMyGallery(limit, MyGallaryActivity.MediaType.IMAGE);
   }

   /**
    * Opens the system chooser for any MIME type with multiple selection allowed; the result comes
    * back under REQUEST_MY_FILE.
    */
   private final void runMyFile() {
      Intent selectFileIntent = new Intent("android.intent.action.GET_CONTENT");
      selectFileIntent.setType("*/*");
      selectFileIntent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
      this.startActivityForResult(Intent.createChooser(selectFileIntent, "Select a file"), this.REQUEST_MY_FILE);
   }

   /**
    * Opens MyGallaryActivity with the limit and the media type name; onActivityResult reads the
    * type back to tell images from video.
    */
   private final void runMyGallery(int limit, MyGallaryActivity.MediaType type) {
      Intent intent = new Intent(this.context, MyGallaryActivity.class);
      intent.putExtra("limit", limit);
      intent.putExtra("type", type.name());
      this.startActivityForResult(intent, this.REQUEST_GALLARY);
   }

   /**
    * Creates an empty jpg in the files directory, named by the current milliseconds. A
    * FileProvider URI to it goes in the output extra so the camera app writes there; photoFile
    * keeps the file for onActivityResult.
    */
   @Override
   public void runCamera() {
      String filesDir = this.getFilesDir().toString();
      File file = new File(filesDir + "/" + System.currentTimeMillis() + ".jpg");
      this.photoFile = file;

      try {
         Intrinsics.checkNotNull(file);
         file.createNewFile();
      } catch (IOException e) {
         e.printStackTrace();
         // Duration 0 is Toast.LENGTH_SHORT. photoFile stays set to the empty file.
         Toast.makeText(this.context, "\uce74\uba54\ub77c \uc571 \uc2e4\ud589 \uc911 \uc624\ub958\uac00 \ubc1c\uc0dd\ud588\uc2b5\ub2c8\ub2e4.", 0).show();
         return;
      }

      File photoFile = this.photoFile;
      Intrinsics.checkNotNull(photoFile);
      Uri uri = FileProvider.getUriForFile(this.context, "kr.co.obtefen.staff.provider", photoFile);
      Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
      intent.putExtra("output", uri);
      this.startActivityForResult(intent, this.REQUEST_CAMERA);
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Any result other than RESULT_OK, such as a cancel, deletes the pending camera file
      // whichever request it was, then clears the reference.
      if (resultCode != -1) {
         File photoFile = this.photoFile;
         if (photoFile != null) {
            Intrinsics.checkNotNull(photoFile);
            if (photoFile.exists()) {
               photoFile = this.photoFile;
               Intrinsics.checkNotNull(photoFile);
               photoFile.delete();
            }
         }

         this.photoFile = null;
      } else {
         if (requestCode == this.REQUEST_CAMERA) {
            // The captured image is already at photoFile, so its path is passed on as a one-item
            // list.
            List<String> selectedPathList = new ArrayList<>();
            File photoFile = this.photoFile;
            Intrinsics.checkNotNull(photoFile);
            String path = photoFile.getPath();
            selectedPathList.add(path);
            this.selectPhoto(selectedPathList);
         } else {
            if (requestCode == this.REQUEST_GALLARY) {
               Intrinsics.checkNotNull(data);
               Bundle extras = data.getExtras();
               if (extras == null) {
                  AppUtils.INSTANCE.showToast(this.context, "\uc774\ubbf8\uc9c0\ub97c \uac00\uc838\uc624\ub294 \ub3c4\uc911 \uc624\ub958\uac00 \ubc1c\uc0dd\ud588\uc2b5\ub2c8\ub2e4.");
               } else {
                  ArrayList<String> medias = extras.getStringArrayList("medias");
                  // A missing or empty list is ignored without a message. For video, only the
                  // first path is used.
                  if (medias != null && medias.size() > 0) {
                     String typeName = extras.getString("type");
                     Intrinsics.checkNotNull(typeName);
                     MyGallaryActivity.MediaType mediaType = MyGallaryActivity.MediaType.valueOf(typeName);
                     if (mediaType == MyGallaryActivity.MediaType.IMAGE) {
                        this.selectPhoto(medias);
                     } else if (mediaType == MyGallaryActivity.MediaType.VIDEO) {
                        this.selectVideo(medias.get(0));
                     }
                  }
               }
            } else if (requestCode == this.REQUEST_MY_FILE) {
               ArrayList<Uri> uriList = new ArrayList<>();
               Intrinsics.checkNotNull(data);
               // a single pick comes as data, a multiple pick as clip data
               Uri uri = data.getData();
               if (uri != null) {
                  uriList.add(uri);
                  this.selectFile(uriList);
               } else {
                  ClipData clip = data.getClipData();
                  if (clip == null) {
                     AppUtils.INSTANCE.showToast(this.context, "\ud30c\uc77c \ubaa9\ub85d\uc744 \uac00\uc838\uc624\ub294 \ub3c4\uc911 \uc624\ub958\uac00 \ubc1c\uc0dd\ud588\uc2b5\ub2c8\ub2e4.");
                  } else {
                     // Cap at LIMIT_FILE. Example: with 3 files present and 4 picked, items 0 and
                     // 1 are taken; then 3 + 2 = 5 reaches the limit, a toast is shown and the
                     // rest are dropped.
                     for(int i = 0; i < clip.getItemCount(); ++i) {
                        TalkSelectedFileAdapter fileListAdapter = this.fileListAdapter;
                        Intrinsics.checkNotNull(fileListAdapter);
                        if (fileListAdapter.getItemCount() + uriList.size() >= this.LIMIT_FILE) {
                           AppUtils.INSTANCE.showToast(this.context, "\ud30c\uc77c\uc740 5\uac1c\uae4c\uc9c0 \ub4f1\ub85d\ud560 \uc218 \uc788\uc2b5\ub2c8\ub2e4.");
                           break;
                        }

                        Uri itemUri = clip.getItemAt(i).getUri();
                        uriList.add(itemUri);
                     }

                     this.selectFile(uriList);
                  }
               }
            }
         }
      }

   }

   /**
    * Compresses each path and appends it as a new FILE item, notifying the insert at the last
    * index. An IOException skips the remaining paths with a toast. Photos added before the failure
    * stay, and the view is refreshed once at the end.
    */
   private final void selectPhoto(List<String> selectedPathList) {
      for (String path : selectedPathList) {
         try {
            // compressImageFile does not declare the IOException it can throw
            if (false) {
               throw (IOException) null;
            }
            File compressFile = AppUtils.INSTANCE.compressImageFile(this.context, path);
            PhotoListAdapter photoListAdapter = this.photoListAdapter;
            Intrinsics.checkNotNull(photoListAdapter);
            ArrayList<PhotoItem> photoList = photoListAdapter.getPhotoList();
            String compressPath = compressFile.getPath();
            photoList.add(new PhotoItem(compressPath, PhotoItem.PhotoPathType.FILE));
            RecyclerView.Adapter adapter = this.photoListAdapter;
            Intrinsics.checkNotNull(adapter);
            photoListAdapter = this.photoListAdapter;
            Intrinsics.checkNotNull(photoListAdapter);
            adapter.notifyItemInserted(photoListAdapter.getItemCount() - 1);
         } catch (IOException e) {
            e.printStackTrace();
            AppUtils.INSTANCE.showToast(this.context, "\uc774\ubbf8\uc9c0\ub97c \ubd88\ub7ec\uc624\ub294 \ub3c4\uc911 \uc624\ub958\uac00 \ubc1c\uc0dd\ud588\uc2b5\ub2c8\ub2e4.");
            break;
         }
      }

      this.refreshRecyclerView();
   }

   /**
    * Appends the URIs and notifies the range they now occupy at the end. Example: with 2 items and
    * 3 new, the count is 5 and positions 2 to 4 are inserted.
    */
   private final void selectFile(List<? extends Uri> list) {
      TalkSelectedFileAdapter fileListAdapter = this.fileListAdapter;
      Intrinsics.checkNotNull(fileListAdapter);
      fileListAdapter.getUriList().addAll(list);
      RecyclerView.Adapter adapter = this.fileListAdapter;
      Intrinsics.checkNotNull(adapter);
      fileListAdapter = this.fileListAdapter;
      Intrinsics.checkNotNull(fileListAdapter);
      int itemCount = fileListAdapter.getItemCount();
      adapter.notifyItemRangeInserted(itemCount - list.size(), list.size());
      this.refreshRecyclerView();
   }

   /**
    * The path is stored before the thumbnail is made, so the video stays selected even if
    * thumbnail creation fails; that error is only logged. The preview thumbnail is created as
    * temp.jpg.
    */
   private final void selectVideo(String selectedVideoPath) {
      this.selectedVideoPath = selectedVideoPath;

      try {
         AppUtils appUtils = AppUtils.INSTANCE;
         File thumbnailFile = appUtils.createThumbnail(this.context, selectedVideoPath, "temp.jpg");
         appUtils.setImageViewForFile(this.context, thumbnailFile.getPath(), this.getBinding().ivThumbnail);
      } catch (IOException e) {
         e.printStackTrace();
      }

      this.refreshRecyclerView();
   }

   /**
    * Asks for confirmation only when text was typed. With empty text the default back behavior
    * runs, even if attachments were picked. inputContent is 1 for empty text and 0 otherwise.
    */
   @Override
   public void onBackPressed() {
      int contentLength = this.getBinding().etContent.getText().toString().length();
      int inputContent;
      if (contentLength == 0) {
         inputContent = 1;
      } else {
         inputContent = 0;
      }

      if (inputContent == 0) {
         MessageDialog dialog = new MessageDialog(this.context, "\uae00 \uc791\uc131\uc744 \ucde8\uc18c\ud558\uace0 \ub4a4\ub85c \uac08\uae4c\uc694?");
         dialog.setNegativeButton(true, "\uc544\ub2c8\uc624", null);
         // Confirming closes the dialog and finishes without setting a result.
         dialog.setPositiveButton("\ub4a4\ub85c", view -> {
            dialog.dismiss();
            this.finish();
         });
         dialog.show();
      } else {
         super.onBackPressed();
      }

   }

   /**
    * Requires intent extras; without them it shows a toast and finishes. The setup order matters:
    * setViewValue creates the adapters that bindBoardData fills, and both need room.
    */
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // This first getBinding call inflates the layout.
      this.setContentView(this.getBinding().getRoot());
      Bundle extras = this.getIntent().getExtras();
      if (extras == null) {
         AppUtils.INSTANCE.showToast(this.context, "\ub370\uc774\ud130 \ud655\uc778 \ub3c4\uc911 \uc624\ub958\uac00 \ubc1c\uc0dd\ud588\uc2b5\ub2c8\ub2e4.");
         this.finish();
      } else {
         this.room = (ChatRoom)extras.getParcelable("room");
         this.board = (Post)extras.getParcelable("board");
         this.setActionBar();
         this.initView();
         this.initListener();
         this.setViewValue();
         if (this.board != null) {
            this.bindBoardData();
         }
      }

   }

   /**
    * Restores an existing post into the editor. Stored attachments are loaded as storage
    * references rather than local files, so saving does not upload them again.
    */
   private final void bindBoardData() {
      Post board = this.board;
      Intrinsics.checkNotNull(board);
      this.getBinding().etContent.setText(board.content);
      board = this.board;
      Intrinsics.checkNotNull(board);
      this.getBinding().chkNotice.setChecked(board.isNotice);
      board = this.board;
      Intrinsics.checkNotNull(board);
      RecyclerView.Adapter adapter;
      if (board.type == Post.PostType.IMAGE) {
         board = this.board;
         Intrinsics.checkNotNull(board);
         // Each stored photo becomes an FSTORAGE item holding its storage path, which uploadPhoto
         // skips.
         for (Map<String, Object> file : board.mediaFiles) {
            PhotoItem photo = new PhotoItem();
            ChatRoomRepository repository = ChatRoomRepository.Companion.getInstance();
            ChatRoom room = this.room;
            Intrinsics.checkNotNull(room);
            StorageReference ref = repository.getBoardFileStorageReference(room.documentId, String.valueOf(file.get("name")));
            photo.photoPath = ref.getPath();
            photo.pathType = PhotoItem.PhotoPathType.FSTORAGE;
            PhotoListAdapter photoListAdapter = this.photoListAdapter;
            Intrinsics.checkNotNull(photoListAdapter);
            photoListAdapter.getPhotoList().add(photo);
         }

         adapter = this.photoListAdapter;
         Intrinsics.checkNotNull(adapter);
         adapter.notifyDataSetChanged();
      } else {
         board = this.board;
         Intrinsics.checkNotNull(board);
         if (board.type == Post.PostType.VIDEO) {
            board = this.board;
            Intrinsics.checkNotNull(board);
            // A video post is read from its first media entry only.
            Map<String, Object> file = board.mediaFiles.get(0);
            // the stored thumbnail shares the video's name with a .jpg extension
            String videoName = String.valueOf(file.get("name")).replace(".mp4", ".jpg");
            ChatRoomRepository repository = ChatRoomRepository.Companion.getInstance();
            ChatRoom room = this.room;
            Intrinsics.checkNotNull(room);
            StorageReference ref = repository.getBoardFileStorageReference(room.documentId, videoName);
            String thumbnailPath = ref.getPath();
            // Example: if the thumbnail reference path is /talk/abc/board/v.jpg, the video path
            // becomes /talk/abc/board/v.mp4. That path starts with the board prefix, so
            // compressVideo reuses it without uploading.
            this.selectedVideoPath = thumbnailPath.replace(".jpg", ".mp4");
            // Glide loads the thumbnail straight from the storage reference; no local file is
            // made.
            Glide.with(this.context).load(ref).into(this.getBinding().ivThumbnail);
         } else {
            board = this.board;
            Intrinsics.checkNotNull(board);
            if (board.type == Post.PostType.FILE) {
               TalkSelectedFileAdapter fileListAdapter = this.fileListAdapter;
               Intrinsics.checkNotNull(fileListAdapter);
               List<Map<String, Object>> fileMapList = fileListAdapter.getFileMapList();
               board = this.board;
               Intrinsics.checkNotNull(board);
               // Stored file maps go into the adapter's map list, not the URI list, so uploadFile
               // does not upload them again.
               fileMapList.addAll(board.mediaFiles);
               adapter = this.fileListAdapter;
               Intrinsics.checkNotNull(adapter);
               adapter.notifyDataSetChanged();
            }
         }
      }

      this.refreshRecyclerView();
   }

   /**
    * The binding is lazy, so inflation waits until the first getBinding call in onCreate instead
    * of running during construction. Empty strings mean no video is selected.
    */
   public TalkBoardRegistActivity() {
      Function0<ActivityTalkBoardRegistBinding> bindingInitializer = new Function0<ActivityTalkBoardRegistBinding>() {
         @Override
         public final ActivityTalkBoardRegistBinding invoke() {
            ActivityTalkBoardRegistBinding binding = ActivityTalkBoardRegistBinding.inflate(TalkBoardRegistActivity.this.getLayoutInflater());
            return binding;
         }
      };
      this.binding$delegate = LazyKt.lazy(bindingInitializer);
      this.selectedVideoPath = "";
      this.compressedVideoPath = "";
      this.LIMIT_PHOTO = 8;
      this.LIMIT_FILE = 5;
      this.REQUEST_CAMERA = 1;
      this.REQUEST_GALLARY = 2;
      this.REQUEST_MY_FILE = 3;
   }
}
