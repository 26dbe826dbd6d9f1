/*
 * Turns incoming push messages into system notifications whose tap opens a screen chosen by the
 * payload. onMessageReceived reads the data payload, parses its json field into a TradePost or
 * ChatRoom according to dataType, and drops chat pushes for the room already open in the live chat
 * screen. It hands the result to showNotification, and parse failures and notification-only
 * messages fall back to a plain notification that opens SplashActivity. showNotification derives
 * one id per chat room from the shared room list in MainApplication, so a later push for a room
 * replaces that room's earlier notification.
 */
package kr.co.obtefen.staff.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import android.text.Html
import android.util.Log

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import java.text.ParseException
import java.util.Date

import kr.co.obtefen.staff.MainApplication
import kr.co.obtefen.staff.R
import kr.co.obtefen.staff.activity.MarketViewerActivity
import kr.co.obtefen.staff.activity.SplashActivity
import kr.co.obtefen.staff.activity.TalkActivity
import kr.co.obtefen.staff.data.ChatRoom
import kr.co.obtefen.staff.data.TradePost
import kr.co.obtefen.staff.util.AppPreferences
import kr.co.obtefen.staff.util.AppUtils

import org.json.JSONException
import org.json.JSONObject

class MyFirebaseMessagingService : FirebaseMessagingService() {
    /**
     * Builds and posts one notification; data selects the target activity, sub text, notification
     * id and PendingIntent flags, and any value other than a TradePost or ChatRoom, including
     * null, takes the splash branch.
     */
    private fun showNotification(title: String?, message: String?, data: Any?) {
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        // Android O and later need a channel, so it is created on every call before the builder is
        // bound to its id; older versions build without one.
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val mChannel = NotificationChannel("push365", "푸시 메시지", NotificationManager.IMPORTANCE_DEFAULT)
            mChannel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
            notificationManager.createNotificationChannel(mChannel)

            Notification.Builder(this, mChannel.id)
        } else {
            Notification.Builder(this)
        }
        builder.setSmallIcon(R.mipmap.ic_launcher)
        builder.setAutoCancel(true)
        builder.setOngoing(false)

        // Title and message may carry HTML markup, which is rendered as styled text instead of
        // being shown literally.
        val titleText = Html.fromHtml(title)
        val messageText = Html.fromHtml(message)

        builder.setContentTitle(titleText)
        builder.setContentText(messageText)

        val id : Int
        val intent: Intent
        val flag: Int

        // Market posts and the fallback both use id 0, so each such notification replaces the
        // previous one of either kind.
        if (data is TradePost) {
            id = 0

            val subText = "오렌지 마켓 " + AppUtils.getDateTimeFormat("HH:mm", Date())
            builder.setSubText(subText)

            intent = Intent(this, MarketViewerActivity::class.java)
            intent.putExtra("board", data)

            flag = PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        }
        else if (data is ChatRoom) {
            val isGroup = data.isGroup
            var groupName = ""
            // For group rooms, a name saved in preferences under the logged-in user's id and the
            // room's document id overrides the room's own name when non-empty; both the user and
            // the stored value must be non-null. Example: a saved name "Team" and a last timestamp
            // at 14:05 give the sub text "Team 14:05", while a one-to-one room shows just "14:05".
            if (isGroup) {
                val preferencesName = MainApplication.instance.loginUser!!.userId
                val roomName = AppPreferences.getRoomName(this, preferencesName, data.documentId)!!

                val changedName = roomName.isNotEmpty()
                groupName = if (!changedName) data.roomName else roomName
                groupName += " "
            }
            val subText = groupName + AppUtils.getDateTimeFormat("HH:mm", data.lastTimestamp.toDate())
            builder.setSubText(subText)

            // Registering the room first guarantees the search below finds it, so each room keeps
            // a stable id for the life of the list; a new room C after [A, B] is appended and gets
            // id 3.
            if (!MainApplication.instance.roomDocumentIdList.contains(data.documentId)) {
                MainApplication.instance.roomDocumentIdList.add(data.documentId)
            }
            // Notification id is the room's 1-based position in the known room list
            var index = 1
            for (value in MainApplication.instance.roomDocumentIdList) {
                if (value == data.documentId) break
                index++
            }

            id = index

            intent = Intent(this, TalkActivity::class.java)
            intent.putExtra("room", data)
            intent.putExtra("isGoingChat", true)

            flag = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        }
        else {
            id = 0

            intent = Intent(this, SplashActivity::class.java)

            flag = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        }

        // The request code equals the notification id, so each chat room keeps its own
        // PendingIntent, and FLAG_UPDATE_CURRENT refreshes the extras of an existing one with the
        // same request code.
        val pendingIntent = PendingIntent.getActivity(this, id, intent, flag)
        builder.setContentIntent(pendingIntent)

        notificationManager.notify(id, builder.build())
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Data messages carry the keys tit, msg, dataType and json; a message without data uses
        // its notification payload instead.
        if (remoteMessage.data.isNotEmpty()) {
            val map = remoteMessage.data

            val title = map["tit"]
            val message = map["msg"]

            val dataType = map["dataType"]
            val json = map["json"]

            try {
                var data: Any?

                val jsonObject = JSONObject(json)
                if (dataType == "orange") {
                    data = TradePost.toData(jsonObject)
                }
                else if (dataType == "talk") {
                    val chatRoom = ChatRoom.toData(jsonObject)
                    data = chatRoom

                    // A chat push for the room currently open in the live chat screen is discarded
                    // without any notification.
                    if (MainApplication.instance.isLiveChatActivity) {
                        val livingRoomDocumentId = MainApplication.instance.livingRoomDocumentId
                        if (livingRoomDocumentId == chatRoom.documentId) {
                            return
                        }
                    }
                }
                else {
                    // Once the json parses, any other dataType posts nothing.
                    return
                }

                showNotification(title, message, data)
                // Returning here reserves the fallback below for parse failures only.
                return
            } catch (e : JSONException) {
                e.printStackTrace()
            } catch (e: ParseException) {
                e.printStackTrace()
            }

            showNotification(title, message, null)
        }
        else {
            val notification = remoteMessage.notification
            if (notification != null) {
                showNotification(notification.title, notification.body, null)
            }
        }
    }

    /**
     * The refreshed token is only logged here.
     */
    override fun onNewToken(token: String) {
        Log.d(TAG, "Refreshed token: $token")
    }

    companion object {
        private const val TAG = "MyFirebaseMsgService"
    }
}
