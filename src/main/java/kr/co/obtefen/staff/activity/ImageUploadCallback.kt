/*
 * Handles the end of an upload of several images. On success, each file is posted as an image
 * message to the activity's room, and one push follows. On failure or cancel, only a toast is
 * shown.
 */
package kr.co.obtefen.staff.activity

import java.io.File

import kr.co.obtefen.staff.util.AppUtils
import kr.co.obtefen.staff.util.ChatRoomRepository

class ImageUploadCallback(private val fileList: List<File>
                          , private val activity: TalkChatActivity): ChatRoomRepository.UploadCallback {
    override fun onSuccess() {
        for(item in fileList){
            ChatRoomRepository.getInstance().sendImage(activity.context, activity.room!!.documentId, activity.room!!.users, item.name){

            }

        }

        // The push is sent right after the loop, and its text counts every file in fileList.
        ChatRoomRepository.getInstance().sendPush("사진을 ${fileList.size}장 보냈습니다.", activity.room!!)
    }

    override fun onFail() {
        AppUtils.showToast(activity.context, "사진 전송 도중 오류가 발생했습니다.")
    }

    override fun onCancel() {
        AppUtils.showToast(activity.context, "사진 전송을 취소했습니다.")

    }
}
