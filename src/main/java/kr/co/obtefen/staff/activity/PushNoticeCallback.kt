/*
 * Forwards a notice text as a push to the activity's current room, which must be non-null when
 * invoked.
 */
package kr.co.obtefen.staff.activity

import kr.co.obtefen.staff.util.ChatRoomRepository

class PushNoticeCallback(private val activity: TalkChatActivity): (String) -> Unit {
    override fun invoke(message: String) {
        ChatRoomRepository.getInstance().sendPush(message, activity.room!!)
    }

}
