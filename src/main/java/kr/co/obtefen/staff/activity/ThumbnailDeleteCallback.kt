/*
 * Deletes the given thumbnail file when an upload ends, whether it succeeded, failed or was
 * cancelled. The result of the delete is ignored.
 */
package kr.co.obtefen.staff.activity

import java.io.File

import kr.co.obtefen.staff.util.ChatRoomRepository

class ThumbnailDeleteCallback(private val thumbnailFile: File
                              ):ChatRoomRepository.UploadCallback {
    override fun onSuccess() {
        thumbnailFile.delete()
    }

    override fun onFail() {
        thumbnailFile.delete()
    }

    override fun onCancel() {
        thumbnailFile.delete()
    }
}
