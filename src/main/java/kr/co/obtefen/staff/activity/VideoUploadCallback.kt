/*
 * Handles the end of a video upload. On success, it registers the uploaded file by name as a video
 * message in the activity's room. On failure or cancel, it only shows a toast.
 */
package kr.co.obtefen.staff.activity

import kr.co.obtefen.staff.util.AppUtils
import kr.co.obtefen.staff.util.ChatRoomRepository

class VideoUploadCallback(private val activity: TalkChatActivity
                          ,private val fileName: String
                          ): ChatRoomRepository.UploadCallback {
    override fun onSuccess() {
        // The push carries the download URL that sendVideo hands back, not a fixed text.
        ChatRoomRepository.getInstance().sendVideo(activity.context, activity.room!!.documentId, activity.room!!.users, fileName) { downloadUrl ->
            ChatRoomRepository.getInstance().sendPush(downloadUrl, activity.room!!)
        }
    }

    override fun onFail() {
        AppUtils.showToast(activity.context, "동영상 전송 도중 오류가 발생 했습니다.")
    }

    override fun onCancel() {
        AppUtils.showToast(activity.context, "동영상 전송을 취소했습니다.")
    }
}
