/*
 * Upload callback that deletes the local thumbnail file once its upload ends, whether it succeeds,
 * fails or is cancelled, so the temporary file is not kept.
 */
package kr.co.obtefen.staff.activity;

import java.io.File;

import kr.co.obtefen.staff.util.ChatRoomRepository;

public final class ThumbnailDeleteCallback implements ChatRoomRepository.UploadCallback {
   final File thumbnailFile;

   ThumbnailDeleteCallback(File thumbnailFile) {
      this.thumbnailFile = thumbnailFile;
   }

   @Override
   public void onSuccess() {
      this.thumbnailFile.delete();
   }

   @Override
   public void onFail() {
      this.thumbnailFile.delete();
   }

   @Override
   public void onCancel() {
      this.thumbnailFile.delete();
   }
}
