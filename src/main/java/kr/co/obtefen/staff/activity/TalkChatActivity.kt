/*
 * Shows one chat room's messages in a list whose position 0 holds the newest message, sends text,
 * images, video and files to the room, and keeps the room's notice banner and member drawer
 * current. On create, or when another room arrives through onNewIntent, setRoomData reads the
 * room, setViewValue builds fresh adapters and loadChatLogHistory loads the first page. The first
 * completion of that load calls loadAfterChatSnapshot, which fetches messages newer than the
 * chatSnapshot cursor and then attaches the real-time listener. Paging, catch-up and listening
 * share the cursors logSnapshot and chatSnapshot, and clearVariable resets them together with the
 * adapters before another room is loaded. Media picks come back through onActivityResult, are
 * compressed into filesDir and handed to ChatRoomRepository for upload and sending, while update
 * applies member and leader changes from the room observer.
 */
package kr.co.obtefen.staff.activity

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ExifInterface
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.view.MenuItem
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.core.view.GravityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.navigation.NavigationView
import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.ListenerRegistration

import app.binding.TalkChatBinding

import kr.co.obtefen.staff.MainApplication
import kr.co.obtefen.staff.R
import kr.co.obtefen.staff.adapter.ChatUserListAdapter
import kr.co.obtefen.staff.adapter.TalkChatAdapter
import kr.co.obtefen.staff.data.ChatMessage
import kr.co.obtefen.staff.data.ChatRoom
import kr.co.obtefen.staff.data.Post
import kr.co.obtefen.staff.data.StaffUserInfo
import kr.co.obtefen.staff.dialog.TextInputDialog
import kr.co.obtefen.staff.util.AppPreferences
import kr.co.obtefen.staff.util.AppUtils
import kr.co.obtefen.staff.util.ChatRoomRepository
import kr.co.obtefen.staff.util.VerticalSlideAnimation
import kr.co.obtefen.staff.view.ImageTextButton

import observable.RoomObservable
import observable.RoomUpdateNotifierCompanion

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale
import java.util.Observable
import java.util.Observer

/**
 * Acts as its own listener for drawer items, media buttons and room updates. Room-dependent
 * methods use room and the adapters with !!, so they run only after setRoomData and setViewValue
 * and before the next clearVariable.
 */
class TalkChatActivity: BaseActivity(), NavigationView.OnNavigationItemSelectedListener, ImageTextButton.ClickListener, Observer {
    /**
     * Inflated on first use, which is setContentView in onCreate; every later view lookup goes
     * through this same instance.
     */
    private val binding : TalkChatBinding by lazy {
        TalkChatBinding.inflate(layoutInflater)
    }
    val context : Context = this

    /**
     * The signed-in user's id. It is set in onCreate before setRoomData, because room naming,
     * preference keys and the adapters all use it.
     */
    private var myId = ""
    /**
     * The room on screen. It is null only between clearVariable and the next setRoomData.
     */
    var room: ChatRoom? = null
    /**
     * The notice currently shown in the banner. setNoticeLayout sets it, and the layoutNotice and
     * btnNotShow taps read its documentId.
     */
    private var noticeBoard : Post? = null

    /**
     * Created by setViewValue for each room and set to null by clearVariable.
     */
    private var chatListAdapter: TalkChatAdapter? = null
    private var userListAdapter : ChatUserListAdapter? = null

    /**
     * Profiles of the room's members. setRoomData builds it from room.users, and update refills it
     * in place when membership changes.
     */
    private var roomUserList : MutableList<StaffUserInfo> = mutableListOf()

    /**
     * True while the media picker row is open; onBackPressed closes that row before leaving the
     * screen.
     */
    private var isMediaMode = false

    /**
     * runCamera sets this and photoFile before starting the camera app, and they are read when its
     * result returns; any non-OK result clears both.
     */
    private var cameraUri : Uri ?= null
    private var photoFile : File ?= null

    /**
     * Request codes that onActivityResult uses to tell apart the camera, gallery picker, photo
     * preview, invite screen and system file chooser.
     */
    private val REQUEST_CAMERA :Int = 1
    private val REQUEST_GALLARY : Int = 2
    private val REQUEST_PHOTO_CHECK : Int = 3
    private val REQUEST_INVITE : Int = 4
    private val REQUEST_MY_FILE = 5

    /**
     * Registration of the real-time message listener. onPause and clearVariable remove it, and
     * onResume attaches it again once the first load is done.
     */
    private var listenerRegistration : ListenerRegistration? = null

    /**
     * Set on the first completion of loadChatLogHistory. After that, history pages only announce
     * their inserted rows, and onResume may attach the listener.
     */
    private var isLoadedAllChat = false
    /**
     * Guards loadChatLogHistory so that repeated scroll events at the end of the list start only
     * one request at a time. It is cleared when the request completes.
     */
    private var isLoadingHistory = false
    /**
     * Paging cursor toward older messages. It holds the last document of each history page, or the
     * first live document when the room had no history.
     */
    private var logSnapshot : DocumentSnapshot ?= null
    /**
     * Cursor toward newer messages. It is first set from the first history document, then advanced
     * through each catch-up document, and passed to the listener as its starting point.
     */
    private var chatSnapshot : DocumentSnapshot ?= null

    /**
     * Handles a message added by the live listener. A non-negative index from setItemFirst means
     * the message is already listed, so only that row is redrawn. Otherwise the message is
     * inserted at the top, and the list follows it only when the newest row was fully visible, so
     * a user reading older rows stays in place. Every message, new or already shown, is reported
     * through readChat, but only newly inserted ones are checked for a notice.
     */
    private fun addItem(message : ChatMessage) {
        var index = chatListAdapter!!.setItemFirst(message)

        if(index < 0) {
            index = chatListAdapter!!.addItemFirst(message)

            if(index >=0){
                chatListAdapter!!.notifyItemInserted(index)
                val layoutManager = binding.content.rvChatList.layoutManager as LinearLayoutManager
                if(layoutManager.findFirstCompletelyVisibleItemPosition() == 0){
                    binding.content.rvChatList.scrollToPosition(0)
                }
            }

            checkNoticeBoard(message)
        }else{
            chatListAdapter!!.notifyItemChanged(index)
        }

        ChatRoomRepository.getInstance().readChat(context, room!!.documentId, message)
    }

    /**
     * Only BOARD messages whose boardInfo marks them as a notice trigger a board load. The loaded
     * board goes to setNoticeLayout, which keeps whichever notice is newer. Load failures are
     * ignored.
     */
    private fun checkNoticeBoard(message: ChatMessage) {
        if(message.type == ChatMessage.MessageType.BOARD) {
            val boardInfo = message.boardInfo
            if(boardInfo["notice"] as Boolean) {
                val boardDocumentId = boardInfo["documentId"].toString()

                ChatRoomRepository.getInstance().loadBoardData(room!!.documentId, boardDocumentId, {
                    setNoticeLayout(ChatRoomRepository.getInstance().getBoardData(it!!))

                }, {})
            }
        }
    }

    /**
     * Resets all per-room state before another room is shown. It closes the drawer and media row,
     * detaches the live listener, clears both cursors, empties and drops both adapters, hides the
     * notice and resets the loading flags. setRoomData and setViewValue must follow, because the
     * adapters are null afterwards.
     */
    private fun clearVariable(){
        if(binding.drawerLayout.isDrawerOpen(GravityCompat.END)){
            binding.drawerLayout.closeDrawer(GravityCompat.END)
        }
        hideMediaMode()

        // Removing the listener first stops changes from the old room from landing in the new
        // room's list.
        listenerRegistration!!.remove()
        listenerRegistration = null

        logSnapshot = null
        chatSnapshot = null

        room = null

        chatListAdapter!!.clearItemList()
        chatListAdapter!!.notifyDataSetChanged()
        chatListAdapter = null
        userListAdapter!!.clearItemList()
        userListAdapter!!.notifyDataSetChanged()
        userListAdapter = null
        roomUserList.clear()

        setNoticeLayout(null)
        isLoadedAllChat = false
        isLoadingHistory = false
    }

    //이미지 파일 압축
    private fun compressImageFile(filePath : String) : File{
        // Writes a JPEG at quality 20 to filesDir, named with the current time in milliseconds.
        // Errors from the stream, decoding or EXIF calls propagate to the caller.
        val currentTime = System.currentTimeMillis()
        val dstPath = "${context.filesDir}/$currentTime.jpg"
        val dstFile = File(dstPath)
        val fileOutputStream = FileOutputStream(dstFile)

        fileOutputStream.use {
            BitmapFactory.decodeFile(filePath)
                .compress(Bitmap.CompressFormat.JPEG, 20, it)
        }

        /**
         * 이미지 사이드 변경 없이 복사
         */
        val oldExif = ExifInterface(filePath)
        // Bitmap.compress writes no EXIF data, so the orientation tag is copied from the source
        // file. Without it, a photo that depends on that tag would show unrotated.
        val newExif = ExifInterface(dstFile.path)
        val orientationTag = ExifInterface.TAG_ORIENTATION
        val exifValue = oldExif.getAttribute(orientationTag)
        newExif.setAttribute(orientationTag, exifValue)
        newExif.saveAttributes()

        return dstFile
    }

    //동영상 압축
    private fun compressVideo(filePath: String) {
        // The output path is filesDir joined with the storage reference path built for fileName,
        // and the same fileName is given to the upload callback.
        val fileName = "${System.currentTimeMillis()}.mp4"
        val rootDir = context.filesDir.toString()
        val dstPath = rootDir + "/" + ChatRoomRepository.getInstance().getChatFileStorageReference(room!!.documentId, fileName).path

        // On success, the compressed video is uploaded with a VideoUploadCallback carrying
        // fileName, and the thumbnail is uploaded separately with a ThumbnailDeleteCallback. The
        // two uploads are started one after the other and their completion is not ordered.
        AppUtils.compressVideoFile(context, filePath, dstPath, object : AppUtils.CompressCallback {
            override fun onSuccess(dstPath: String, thumbnailFile: File) {
                val videoFile = File(dstPath)
                ChatRoomRepository.getInstance().uploadFile(context, room!!.documentId, ChatRoomRepository.RoomContentType.CHAT,
                    videoFile, VideoUploadCallback(this@TalkChatActivity, fileName))
                ChatRoomRepository.getInstance().uploadFile(context, room!!.documentId, ChatRoomRepository.RoomContentType.CHAT,
                    thumbnailFile, ThumbnailDeleteCallback(thumbnailFile))
            }

            override fun onFail() {
                AppUtils.showToast(context, "동영상 압축 도중 오류가 발생했습니다.")
            }

            override fun onCancel() {
                AppUtils.showToast(context, "동영상 전송을 취소하였습니다.")
            }
        })
    }

    /**
     * Replaces a one-to-one room with a new group room after an invite. Only a successful task
     * continues. The room object is then built locally from the new document id, member list and
     * name, with the current user as leader, and the screen switches to it by the same steps
     * onNewIntent uses.
     */
    private fun createGroupRoom(userList: ArrayList<String>, roomName: String) {
        val roomRepository = ChatRoomRepository.getInstance()

        roomRepository.createGroupRoom(userList, roomName, {
            if (!it.isSuccessful) return@createGroupRoom
            val groupRoomId = it.result!!.id

            val chatRoom = ChatRoom()
            chatRoom.documentId = groupRoomId
            chatRoom.isGroup = true
            chatRoom.users = userList
            chatRoom.roomName = roomName
            chatRoom.leader = myId

            clearVariable()

            val bundle = Bundle()
            bundle.putParcelable("room", chatRoom)
            // Passes the room through a Bundle so it takes the same setRoomData path as an
            // incoming intent, which also builds roomUserList.
            if(!setRoomData(bundle)) {
                AppUtils.showToast(context, "대화방의 정보가 잘못되었습니다.")
                finish()
                return@createGroupRoom
            }

            setActionBar()
            setViewValue()
            loadChatLogHistory()
            loadNotice()

            // Marks the new room as fully read, publishes the change, and records this room as the
            // one open on screen.
            AppPreferences.setRoomChatCount(context, myId, chatRoom.documentId, chatRoom.chatCount)
            AppPreferences.setRoomNotReadCount(context, myId, chatRoom.documentId, 0)

            RoomObservable.getInstance().update(chatRoom.documentId)

            MainApplication.getInstance().isLiveChatActivity = true
            MainApplication.getInstance().livingRoomDocumentId = chatRoom.documentId
        }, {
            AppUtils.showToast(context, "대화방 생성 중 오류가 발생하였습니다.")
        })
    }

    /**
     * Asks for confirmation first. Only the positive button calls exitRoom on the repository,
     * passing a FinishAction built on this activity.
     */
    private fun exitRoom() {
        val dialog = AlertDialog.Builder(context)
        dialog.setTitle("대화방 나가기")
        dialog.setMessage("대화방에서 나가시겠습니까?\n다시 대화방에 초대되면 이전 대화 기록을 볼 수 있습니다.\n단, 나간 이후의 기록은 볼 수 없습니다.")
        dialog.setNegativeButton("취소", null)
        dialog.setPositiveButton("나가기") { dialogInterface: DialogInterface, i: Int ->
            ChatRoomRepository.getInstance().exitRoom(context, room!!, FinishAction(this))
        }
        dialog.show()
    }

    /**
     * Picks the first member, other than the current user, who appears in the partner list and
     * returns their name and job grade. For example, users [me, u7] with partner u7 gives
     * "<userName> <jobGradeName>". Members missing from the partner list are skipped, and the
     * fallback text is returned when none match.
     */
    private fun getRoomName(users: List<String>): String {
        for(userId in users) {
            if(userId == myId) {
                continue
            }
            for(partner in MainApplication.getInstance().partnerList!!) {
                if(partner.userId == userId) {
                    return String.format(Locale.getDefault(),"%s %s", partner.userName, partner.jobGradeName)
                }
            }
        }
        return "알 수 없음"
    }

    /**
     * The scroll listener loads an older page whenever the last row becomes fully visible.
     * loadChatLogHistory drops calls made while a page is still loading.
     */
    private fun initListener() {
        binding.content.itbPhoto.setClickListener(this)
        binding.content.itbVideo.setClickListener(this)
        binding.content.itbCamera.setClickListener(this)
        binding.content.itbFile.setClickListener(this)

        binding.content.rvChatList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager

                if(layoutManager.findLastCompletelyVisibleItemPosition() == chatListAdapter!!.itemCount-1) {
                    loadChatLogHistory()
                }
            }
        })

        // Keeps the visible messages in place when the list's height changes, such as when the
        // soft keyboard opens or closes.
        binding.content.rvChatList.addOnLayoutChangeListener { view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int ->
            if(bottom < oldBottom) {
                // When the list shrinks, for example from bottom 1800 to 1200, it scrolls by 600
                // so the same rows stay at the bottom edge.
                binding.content.rvChatList.scrollBy(0, oldBottom - bottom)

            }
            else if(bottom > oldBottom && binding.content.rvChatList.computeVerticalScrollRange() - binding.content.rvChatList.computeVerticalScrollOffset() - binding.content.rvChatList.computeVerticalScrollExtent() > 0) {
                // When the list grows, it scrolls back by the gained height, but only while
                // content remains past the current view (scroll range minus offset minus extent
                // above zero).
                binding.content.rvChatList.scrollBy(0, -(bottom - oldBottom))
            }

        }
    }

    private fun initNavigationDrawer() {
        val toggle = ActionBarDrawerToggle(this, binding.drawerLayout, R.string.open, R.string.closed)
        binding.drawerLayout.addDrawerListener(toggle)
        toggle.syncState()
    }

    private fun initView() {
        // Item animations are off, so the insert and change notifications in addItem and setItem
        // redraw rows without animating them.
        binding.content.rvChatList.itemAnimator = null
        AppUtils.setRecyclerViewReverseSetting(context, binding.content.rvChatList, false)
        AppUtils.setRecyclerViewCommonSetting(context, binding.rvUserList, false)
    }

    /**
     * Catches up on messages newer than chatSnapshot after the first history page. Each message is
     * merged at the top, reported as read, checked for a notice, and advances chatSnapshot. The
     * live listener is attached only at the end, starting from the advanced cursor, so catch-up
     * and live events cover separate ranges. Only a successful task continues.
     */
    private fun loadAfterChatSnapshot() {
        ChatRoomRepository.getInstance().loadAfterChatSnapshot(room!!.documentId, chatSnapshot, {
            if (!it.isSuccessful) return@loadAfterChatSnapshot
            val beforeCount = chatListAdapter!!.itemCount

            for(snapshot in it.result!!.documents) {
                val chat = snapshot.toObject(ChatMessage::class.java)
                chat!!.id = snapshot.id
                if(chatListAdapter!!.setItemFirst(chat) < 0){
                    chatListAdapter!!.addItemFirst(chat)
                }

                ChatRoomRepository.getInstance().readChat(context, room!!.documentId, chat)

                chatSnapshot = snapshot

                if(logSnapshot == null) {
                    logSnapshot = snapshot
                }

                checkNoticeBoard(chat)
            }

            // 새 메시지가 추가되었으면 읽은 위치에 구분 메시지 삽입
            if (beforeCount != 0 && beforeCount != chatListAdapter!!.itemCount) {
                // For example, 20 rows before and 23 after means the new rows sit at 0..2. The
                // marker takes the dateTime of row 2, the oldest new message, and is inserted at
                // index 3, between new and old rows. It is skipped when the list was empty before.
                val message = ChatMessage()
                message.id = "system"
                message.sender = "system"
                message.content = "여기까지 읽었어요."
                message.dateTime = chatListAdapter!!.chatList[chatListAdapter!!.itemCount - 1 - beforeCount].dateTime
                message.type = ChatMessage.MessageType.SYSTEM

                chatListAdapter!!.chatList.add(chatListAdapter!!.itemCount - beforeCount, message)
            }

            // The full refresh also covers the rows from the first history page, which
            // loadChatLogHistory did not announce.
            chatListAdapter!!.notifyDataSetChanged()

            // In the example above, the list now has 24 rows and scrolls to row 3, the marker,
            // with an offset of 1000. With no new rows it jumps to the newest row, and a list that
            // was empty and gained 5 rows scrolls to row 4.
            if(beforeCount != chatListAdapter!!.itemCount) {
                (binding.content.rvChatList.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(chatListAdapter!!.itemCount - 1 - beforeCount, 1000)
            }else{
                binding.content.rvChatList.scrollToPosition(0)
            }

            setChatCollectionRefSnapshotListener()
        })
    }

    /**
     * Loads one page of older messages after logSnapshot, appends it at the end of the list and
     * moves logSnapshot to the last loaded document. The first call also seeds chatSnapshot.
     */
    private fun loadChatLogHistory() {
        if(isLoadingHistory) return
        isLoadingHistory = true
        ChatRoomRepository.getInstance().loadChatLogHistory(room!!.documentId, logSnapshot, {
            isLoadingHistory = false
            if (!it.isSuccessful) return@loadChatLogHistory
            var loadedCount = 0

            for(snapshot in it.result!!.documents) {
                val chat = snapshot.toObject(ChatMessage::class.java)
                chat!!.id = snapshot.id
                // setItemLast is tried only while the list holds exactly one row, so a loaded
                // message matching that row replaces it instead of being added twice. Otherwise
                // every document is appended.
                val index = if(chatListAdapter!!.itemCount == 1) {
                    chatListAdapter!!.setItemLast(chat)
                }else{
                    -1
                }

                if (index < 0) {
                    chatListAdapter!!.addItemLast(chat)
                }

                logSnapshot = snapshot

                if(chatSnapshot == null) {
                    chatSnapshot = snapshot
                }

                loadedCount++
            }

            // The first completion hands over to loadAfterChatSnapshot, which refreshes the whole
            // list. Later pages announce only their own range; for example, 30 rows plus 20 loaded
            // announces 20 rows inserted starting at 30.
            if(!isLoadedAllChat) {
                isLoadedAllChat = true

                loadAfterChatSnapshot()
            }else{
                chatListAdapter!!.notifyItemRangeInserted(chatListAdapter!!.itemCount - loadedCount, loadedCount)
            }

        })
    }

    /**
     * Looks only at the first document of the recent-notice query. It is shown unless this user
     * chose not to show it again, in which case the banner is hidden. A failure also hides the
     * banner.
     */
    private fun loadNotice() {
        ChatRoomRepository.getInstance().loadRecentNoticeBoardData(room!!.documentId, {
            for(snapshot in it.documents) {
                val post = if(AppPreferences.isNoticeNotShow(
                        context, MainApplication.getInstance().loginUser!!.userId, snapshot.id
                    )
                ){
                    null
                }else {
                    ChatRoomRepository.getInstance().getBoardData(snapshot)
                }

                setNoticeLayout(post)
                break
            }

        }, {
            setNoticeLayout(null)
        })
    }

    /**
     * The camera app writes into a fresh empty file in filesDir, exposed through the FileProvider
     * authority, and photoFile keeps that path for onActivityResult. If the file cannot be
     * created, a toast is shown and the camera is not started.
     */
    private fun runCamera(){
        photoFile = File("${context.filesDir}/${System.currentTimeMillis()}.jpg")

        try{
            photoFile!!.createNewFile()
        }catch(e : IOException) {
            e.printStackTrace()
            Toast.makeText(context, "카메라 앱 실행 중 오류가 발생했습니다.", Toast.LENGTH_SHORT).show()
            return
        }

        cameraUri = FileProvider.getUriForFile(context, "kr.co.obtefen.staff.provider", photoFile!!)
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri)
        startActivityForResult(intent, REQUEST_CAMERA)
    }

    /**
     * The chooser accepts any MIME type, and the chosen content URI comes back under
     * REQUEST_MY_FILE.
     */
    private fun runMyFile() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "*/*"
        startActivityForResult(Intent.createChooser(intent, "Select a file"), REQUEST_MY_FILE)
    }

    /**
     * limit and type are passed as extras; click passes 5 for images and 1 for video.
     * onActivityResult reads the type back from "type" and the picked paths from "medias".
     */
    private fun runMyGallary(limit: Int, type: MyGallaryActivity.MediaType) {
        val intent = Intent(context, MyGallaryActivity::class.java)
        intent.putExtra("limit", limit)
        intent.putExtra("type", type.name)
        startActivityForResult(intent, REQUEST_GALLARY)
    }

    /**
     * The preview's result returns under REQUEST_PHOTO_CHECK, where the file in photoFile is
     * compressed and sent.
     */
    private fun runPhotoCheckActivity(path: String) {
        val intent = Intent(context, TalkPhotoCheckActivity::class.java)
        intent.putExtra("filePath", path)
        startActivityForResult(intent, REQUEST_PHOTO_CHECK)
    }

    private fun runTalkBoardActivity() {
        val intent = Intent(context, TalkBoardActivity::class.java)
        intent.putExtra("room", room)
        startActivity(intent)
    }

    /**
     * Passes the current members as an ArrayList extra. The result's "userIds" and "roomName" are
     * handled in onActivityResult.
     */
    private fun runTalkInviteActivity() {
        val userList = ArrayList(roomUserList)
        val intent = Intent(context, TalkInviteActivity::class.java)
        intent.putExtra("userList", userList)
        startActivityForResult(intent, REQUEST_INVITE)
    }

    /**
     * Sends the text to the members in room.users, and the value given to the callback is passed
     * to sendPush along with the room.
     */
    private fun sendChat(content: String) {
        ChatRoomRepository.getInstance().sendChat(context, room!!.documentId, room!!.users, content) {
            ChatRoomRepository.getInstance().sendPush(it, room!!)
        }
    }

    /**
     * A local name saved for this user takes precedence over the shared room name.
     */
    private fun setActionBar() {
        AppUtils.hideActionBar(this)
        findViewById<TextView>(R.id.tvActivityTitle).text = if(room!!.localRoomName.isNotEmpty()) { room!!.localRoomName } else { room!!.roomName }
        findViewById<ImageButton>(R.id.ibMenu).visibility = View.VISIBLE
    }

    /**
     * Attaches the live listener starting from chatSnapshot. Added documents go to addItem,
     * modified ones to setItem, and removals are ignored. logSnapshot is seeded here when the room
     * had no history, so later paging starts from the first live message. The listener's error
     * argument is not used.
     */
    private fun setChatCollectionRefSnapshotListener() {
        listenerRegistration = ChatRoomRepository.getInstance().getRealTimeChatListenerRegistration(room!!.documentId, chatSnapshot, { querySnapshot, _ ->

            querySnapshot?.apply {
                for(documentChange in documentChanges) {
                    val snapshot = documentChange.document
                    if(logSnapshot == null) {
                        logSnapshot = snapshot
                    }
                    val chat = snapshot.toObject(ChatMessage::class.java)
                    chat.id = snapshot.id

                    when(documentChange.type) {
                        DocumentChange.Type.ADDED ->      {
                            addItem(chat)
                        }
                        DocumentChange.Type.MODIFIED ->   {
                            setItem(chat)
                        }
                        else ->                           {}
                    }
                }
            }
        })
    }

    /**
     * Modified messages are looked up with setItemLast and redrawn only when found. A message that
     * is not in the list is left out.
     */
    private fun setItem(message: ChatMessage) {
        val index = chatListAdapter!!.setItemLast(message)
        if (index >= 0) {
            chatListAdapter!!.notifyItemChanged(index)
        }
    }

    /**
     * A null post hides the banner and forgets the current notice. Otherwise the notice with the
     * later noticeTimestamp is kept and the banner is shown. The button area is reset with the
     * call ibShowButton makes when the area is visible, but with 0 instead of 300. The file label
     * shows the media count for image, video and file posts, for example "# 이미지 3개" for three
     * images.
     */
    private fun setNoticeLayout(noticeBoard: Post?) {
        if(noticeBoard == null) {
            this.noticeBoard = null
            binding.content.layoutNotice.visibility = View.GONE
        }else {
            if(this.noticeBoard != null) {
                // Keeps whichever notice has the later noticeTimestamp (seconds); an older incoming
                // notice does not replace the shown one.
                if(this.noticeBoard!!.noticeTimestamp.seconds < noticeBoard.noticeTimestamp.seconds) {
                    this.noticeBoard = noticeBoard
                }
            }else {
                this.noticeBoard = noticeBoard
            }

            binding.content.layoutNotice.visibility = View.VISIBLE
            binding.content.layoutNoticeButton.startAnimation(
                VerticalSlideAnimation(binding.content.layoutNoticeButton, 0, false))
            binding.content.ibShowButton.rotation = 0f
            binding.content.tvNoticeContent.text = this.noticeBoard!!.content

            when {
                this.noticeBoard!!.type == Post.PostType.IMAGE -> {
                    binding.content.tvNoticeFiles.visibility = View.VISIBLE
                    binding.content.tvNoticeFiles.setTextColor(resources.getColor(R.color.colorPhoto))
                    binding.content.tvNoticeFiles.text =  String.format(Locale.getDefault(),"# 이미지 %d개",
                        this.noticeBoard!!.mediaFiles.size
                    )
                }
                this.noticeBoard!!.type == Post.PostType.VIDEO -> {
                    binding.content.tvNoticeFiles.visibility = View.VISIBLE
                    binding.content.tvNoticeFiles.setTextColor(resources.getColor(R.color.colorVideo))
                    binding.content.tvNoticeFiles.text =  String.format(Locale.getDefault(),"# 동영상 %d개",
                        this.noticeBoard!!.mediaFiles.size
                    )
                }
                this.noticeBoard!!.type == Post.PostType.FILE -> {
                    binding.content.tvNoticeFiles.visibility = View.VISIBLE
                    binding.content.tvNoticeFiles.setTextColor(resources.getColor(R.color.colorFile))
                    binding.content.tvNoticeFiles.text =  String.format(Locale.getDefault(),"# 첨부 파일 %d개",
                        this.noticeBoard!!.mediaFiles.size
                    )
                }
                else -> {
                    binding.content.tvNoticeFiles.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Returns false only when the bundle carries no "room" parcel. A nameless one-to-one room gets
     * a name derived from its partner, and every nameless room reads this user's local name from
     * preferences.
     */
    private fun setRoomData(bundle: Bundle?): Boolean {
        if(bundle != null) {
            room = bundle.getParcelable("room")

            if(room == null) {
                return false
            }

            roomUserList = MainApplication.getInstance().getUserList(room!!.users)

            if(room!!.roomName.isEmpty()) {
                if(!room!!.isGroup) {
                    room!!.roomName = getRoomName(room!!.users)
                }
                room!!.localRoomName = AppPreferences.getRoomName(context, myId, room!!.documentId)!!
            }
        }

        return true
    }

    /**
     * Hides the media row, notice and close button, shows room settings in the drawer only for
     * group rooms, and builds fresh adapters for the room. It must run before any loading, because
     * the load callbacks use both adapters.
     */
    private fun setViewValue() {
        binding.content.layoutMedia.visibility = View.GONE
        binding.layoutRoomSettings.visibility = if(!room!!.isGroup) { View.GONE } else { View.VISIBLE }
        binding.content.layoutNotice.visibility = View.GONE
        binding.content.ibClose.visibility = View.GONE

        chatListAdapter = TalkChatAdapter(context, myId, room!!, roomUserList)
        binding.content.rvChatList.adapter = chatListAdapter

        userListAdapter = ChatUserListAdapter(context, myId, room!!.leader, room!!.isGroup)
        userListAdapter!!.setUserList(roomUserList)
        binding.rvUserList.adapter = userListAdapter
    }

    /**
     * Besides showing the row, this hides the keyboard and clears the input's focus.
     */
    private fun showMediaMode() {
        binding.content.layoutMedia.visibility = View.VISIBLE
        binding.content.ibMedia.visibility = View.GONE
        binding.content.ibClose.visibility = View.VISIBLE
        AppUtils.hideSoftKeyboard(context, binding.content.etChat)
        binding.content.etChat.clearFocus()

        isMediaMode = true
    }

    /**
     * The prompt starts with the shared room name, and empty input is ignored. Otherwise the title
     * changes only when this user has no local name, and the new name is stored through
     * renameRoom.
     */
    private fun showRoomNameUpdateDialog() {
        val dialog = TextInputDialog(context, "대화방 이름 변경 (모두에게 보임)", room!!.roomName)
        dialog.setPositiveButton("변경") {
            val inputtedText = dialog.inputtedText
            if(inputtedText.isNotEmpty()) {
                findViewById<TextView>(R.id.tvActivityTitle).text = if(room!!.localRoomName.isNotEmpty()) { room!!.localRoomName } else { inputtedText }
                ChatRoomRepository.getInstance().renameRoom(room!!.documentId, inputtedText)
            }
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Handles the media-row buttons. The photo picker allows up to 5 images and the video picker
     * 1, and the camera button closes the row before starting the camera.
     */
    override fun click(v: View) {
        when(v.id) {
            R.id.itbPhoto -> {
                runMyGallary(5, MyGallaryActivity.MediaType.IMAGE)
            }
            R.id.itbVideo -> {
                runMyGallary(1, MyGallaryActivity.MediaType.VIDEO)
            }
            R.id.itbCamera ->{
                hideMediaMode()
                runCamera()
            }
            R.id.itbFile -> {
                runMyFile()
            }
        }
    }

    /**
     * Also called by onActivityResult and clearVariable, so every result and every room switch
     * leaves the media row closed.
     */
    fun hideMediaMode() {
        binding.content.layoutMedia.visibility = View.GONE
        binding.content.ibMedia.visibility = View.VISIBLE
        binding.content.ibClose.visibility = View.GONE
        AppUtils.hideSoftKeyboard(context, binding.content.etChat)

        isMediaMode = false
    }

    /**
     * Every result closes the media row first. Only RESULT_OK results are processed; any other
     * result clears the camera file fields.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        hideMediaMode()
        if (resultCode == Activity.RESULT_OK) {
            if(requestCode == REQUEST_CAMERA) {
                // A successful capture goes to the preview screen first, and sending happens when
                // that screen returns.
                runPhotoCheckActivity(photoFile!!.path)
            }
            else if(requestCode == REQUEST_GALLARY) {
                val extras = intent!!.extras
                if(extras == null) {
                    AppUtils.showToast(context, "미디어 변환 작업 도중 오류가 발생 했습니다.")
                    return
                }
                val type = MyGallaryActivity.MediaType.valueOf(extras.getString("type")!!)
                val paths = extras.getStringArrayList("medias")

                if(paths.isNullOrEmpty() || paths.size <= 0) {
                    return
                }
                // Every picked image is compressed before any upload starts. One failure abandons
                // the whole batch with a toast; otherwise the compressed list is uploaded together
                // through ImageUploadCallback.
                if(type == MyGallaryActivity.MediaType.IMAGE) {
                    val photoFileList : ArrayList<File> = arrayListOf()
                    try {
                        for(path in paths) {
                            photoFileList.add(compressImageFile(path))
                        }
                    }catch(e: Exception) {
                        AppUtils.showToast(context, "사진 변환 작업 도중 오류가 발생했습니다.")
                        return
                    }
                    ChatRoomRepository.getInstance().uploadMultipleFile(context, room!!.documentId, ChatRoomRepository.RoomContentType.CHAT,
                        photoFileList, ImageUploadCallback(photoFileList, this))
                }
                else if(type == MyGallaryActivity.MediaType.VIDEO) {
                    // Only the first path is used for video.
                    compressVideo(paths[0])
                }
            }
            else if(requestCode == REQUEST_PHOTO_CHECK) {
                try {
                    // Sends the captured photoFile. The compressed copy is deleted after success,
                    // failure or cancel, and only IOException is caught here.
                    val photoFile = compressImageFile(this.photoFile!!.path)

                    ChatRoomRepository.getInstance().uploadFile(context, room!!.documentId, ChatRoomRepository.RoomContentType.CHAT, photoFile,
                        object : ChatRoomRepository.UploadCallback {
                            override fun onSuccess() {
                                // The message refers to the uploaded file by name, so sendImage
                                // runs only from onSuccess.
                                ChatRoomRepository.getInstance().sendImage(context, room!!.documentId, room!!.users, photoFile.name, PushMessageCallback(this@TalkChatActivity))
                                photoFile.delete()
                            }

                            override fun onFail() {
                                AppUtils.showToast(context, "이미지 전송 도중 오류가 발생 했습니다.")
                                photoFile.delete()
                            }

                            override fun onCancel() {
                                AppUtils.showToast(context, "이미지 전송을 취소했습니다.")
                                photoFile.delete()
                            }
                        })
                }catch(e: IOException) {
                    e.printStackTrace()
                }
            }
            else if(requestCode == REQUEST_INVITE) {
                val extras = intent!!.extras
                if(extras != null) {
                    val invitedUserList = extras.getStringArrayList("userIds")
                    val groupRoomName = extras.getString("roomName")!!

                    // In a group, the invited ids are appended to the current members and the full
                    // list is written, along with profiles of the invited users only. In a
                    // one-to-one room, a new group is created from the invited users followed by
                    // the current members; for example, [c, d] plus [me, b] gives [c, d, me, b].
                    if(room!!.isGroup) {
                        val userList = ArrayList(room!!.users)
                        userList.addAll(invitedUserList!!)

                        ChatRoomRepository.getInstance().addChatUsers(room!!.documentId, userList, MainApplication.getInstance().getUserList(invitedUserList))
                    }
                    else {
                        invitedUserList!!.addAll(room!!.users)

                        createGroupRoom(invitedUserList, groupRoomName)
                    }
                }
            }
            else if(requestCode == REQUEST_MY_FILE) {
                // The name and size are read from the content URI before the upload, and after the
                // upload succeeds sendFile posts a message with that name and size.
                val uri = intent!!.data
                val fileInfo = AppUtils.getFileInfoFromUri(context, uri)
                val fileName = fileInfo["name"].toString()
                val fileSize = fileInfo["size"] as Long
                ChatRoomRepository.getInstance().uploadUri(context, room!!.documentId, ChatRoomRepository.RoomContentType.CHAT, uri,
                    fileName, object : ChatRoomRepository.UploadCallback{
                        override fun onSuccess() {
                            ChatRoomRepository.getInstance().sendFile(context, room!!.documentId, room!!.users, fileName, fileSize, PushNoticeCallback(this@TalkChatActivity))
                        }

                        override fun onFail() {
                            AppUtils.showToast(context, "파일 전송 도중 오류가 발생 했습니다.")
                        }

                        override fun onCancel() {
                            AppUtils.showToast(context, "파일 전송을 취소했습니다.")
                        }
                    })
            }
        }
        else {
            cameraUri = null
            photoFile = null
        }
    }

    /**
     * Back closes the drawer first, then the media row, and only then leaves with RESULT_OK.
     */
    override fun onBackPressed() {
        when {
            binding.drawerLayout.isDrawerOpen(GravityCompat.END) -> {
                binding.drawerLayout.closeDrawer(GravityCompat.END)
            }
            isMediaMode -> {
                hideMediaMode()
            }
            else -> {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    /**
     * Dispatches taps by view id for the header, input area, notice banner and drawer.
     */
    fun onClick(v: View) {
        when(v.id) {
            R.id.ibBack -> {
                setResult(Activity.RESULT_OK)
                finish()
            }
            R.id.ibMenu -> {
                binding.drawerLayout.openDrawer(GravityCompat.END)
                AppUtils.hideSoftKeyboard(context, binding.content.etChat)
            }
            R.id.rvChatList -> {
                hideMediaMode()
                AppUtils.hideSoftKeyboard(context, binding.content.etChat)
            }
            // Empty text is ignored. Otherwise the field is cleared and the list jumps to the
            // newest row before the send starts.
            R.id.btnSend -> {
                val message = binding.content.etChat.text.toString()
                if(message.isNotEmpty()) {
                    binding.content.etChat.setText("")
                    binding.content.rvChatList.scrollToPosition(0)
                    sendChat(message)
                }
            }
            // Toggles the notice's button area. When the area is gone, the arrow turns to 180
            // degrees and the area slides with true; otherwise the arrow returns to 0 and the area
            // slides with false, each over 300.
            R.id.ibShowButton -> {
                if(binding.content.layoutNoticeButton.visibility == View.GONE) {
                    binding.content.ibShowButton.animate().rotation(180f)
                    binding.content.layoutNoticeButton.startAnimation(
                        VerticalSlideAnimation(binding.content.layoutNoticeButton, 300, true))
                }
                else {
                    binding.content.ibShowButton.animate().rotation(0f)
                    binding.content.layoutNoticeButton.startAnimation(
                        VerticalSlideAnimation(binding.content.layoutNoticeButton, 300, false))
                }
            }
            R.id.layoutNotice -> {
                // The board is loaded again when tapped, so a board deleted since the banner
                // appeared shows the deleted-post toast instead of opening the viewer.
                ChatRoomRepository.getInstance().loadBoardData(room!!.documentId, noticeBoard!!.documentId, {
                    ChatRoomRepository.getInstance().getBoardData(it!!).let { board ->
                        if(board == null) {
                            AppUtils.showToast(context, "삭제된 게시글입니다.")
                        }else {
                            val intent = Intent(context, TalkBoardViewerActivity::class.java)
                            intent.putExtra("room", room)
                            intent.putExtra("board", board)
                            context.startActivity(intent)
                        }
                    }

                }, {
                    AppUtils.showToast(context, "게시글 정보를 불러오지 못했습니다.")
                })

            }
            R.id.btnNotShow -> {
                // Stored per user and board id. loadNotice checks the same key and hides this
                // notice on later loads.
                AppPreferences.setNoticeNotShow(context,
                    MainApplication.getInstance().loginUser!!.userId, noticeBoard!!.documentId, true)
                setNoticeLayout(null)
            }
            R.id.btnAfterSee -> {
                // Hides the banner for now without storing anything, so loadNotice can show it
                // again next time.
                setNoticeLayout(null)
            }
            R.id.ibMedia -> {
                if(!isMediaMode) {
                    showMediaMode()
                }
            }
            R.id.ibClose -> {
                hideMediaMode()
            }
            R.id.btnInviteUser -> {
                runTalkInviteActivity()
                binding.drawerLayout.closeDrawer(GravityCompat.END)
            }
            R.id.ibExit -> {
                exitRoom()
            }
            R.id.layoutBoard -> {
                hideMediaMode()
                binding.drawerLayout.closeDrawer(GravityCompat.END)
                AppUtils.hideSoftKeyboard(context, binding.content.etChat)
                runTalkBoardActivity()
            }
            R.id.btnTitleUpdate -> {
                // Only the room leader may rename the room; others get a toast.
                if(room!!.leader != myId) {
                    AppUtils.showToast(context, "대화방 이름은 방장만 변경할 수 있습니다.")
                    return
                }
                showRoomNameUpdateDialog()
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Order matters here. myId is needed by setRoomData, and the adapters from setViewValue are
     * needed by loadChatLogHistory's callback. The live listener is attached later by
     * loadAfterChatSnapshot, not here. An invalid room finishes the activity before any view
     * setup.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        myId = MainApplication.getInstance().loginUser!!.userId

        if(!setRoomData(intent.extras)) {
            AppUtils.showToast(context, "대화방의 정보가 잘못되었습니다.")
            finish()
            return
        }
        setActionBar()
        initView()
        initListener()
        setViewValue()
        initNavigationDrawer()
        loadChatLogHistory()
        loadNotice()
        
        // Registered here and removed in onDestroy, so room updates reach update for the
        // activity's whole life, including while it is paused.
        RoomUpdateNotifierCompanion.getInstance().addObserver(this)
    }

    override fun onDestroy() {
        super.onDestroy()

        RoomUpdateNotifierCompanion.getInstance().deleteObserver(this)
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        return false
    }


    /**
     * Reuses this activity for another room. The old room's state is cleared, the new room goes
     * through the same setup as onCreate without adding the view listeners again, and the room is
     * marked read and recorded as the one open on screen.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        clearVariable()
        if(!setRoomData(intent.extras)) {
            AppUtils.showToast(context, "대화방의 정보가 잘못되었습니다.")
            finish()
            return
        }
        setActionBar()
        setViewValue()
        loadChatLogHistory()
        loadNotice()

        AppPreferences.setRoomChatCount(context, myId, room!!.documentId, room!!.chatCount)
        AppPreferences.setRoomNotReadCount(context, myId, room!!.documentId, 0L)

        RoomObservable.getInstance().update(room!!.documentId)

        MainApplication.getInstance().isLiveChatActivity = true
        MainApplication.getInstance().livingRoomDocumentId = room!!.documentId
    }

    /**
     * Detaches the live listener and clears the open-room markers, so while paused no new messages
     * are merged and this room is not reported as open.
     */
    override fun onPause() {
        super.onPause()

        listenerRegistration?.remove()

        MainApplication.getInstance().isLiveChatActivity = false
        MainApplication.getInstance().livingRoomDocumentId = ""
    }

    /**
     * Reattaches the live listener only after the first load, because before that
     * loadAfterChatSnapshot attaches it. The room is then marked read: the stored chat count
     * becomes room.chatCount and the unread count becomes 0.
     */
    override fun onResume() {
        super.onResume()
        
        if(isLoadedAllChat) {
            setChatCollectionRefSnapshotListener()
        }

        AppPreferences.setRoomChatCount(context, myId, room!!.documentId, room!!.chatCount)
        AppPreferences.setRoomNotReadCount(context, myId, room!!.documentId, 0L)

        RoomObservable.getInstance().update(room!!.documentId)

        MainApplication.getInstance().isLiveChatActivity = true
        MainApplication.getInstance().livingRoomDocumentId = room!!.documentId

        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // 알림 ID는 방 목록 내 위치(1부터)
        var index = 1
        // For example, with roomDocumentIdList [a, b, c] and room b, the id is 2. A room missing
        // from the list gives the list size plus one.
        for(documentId in MainApplication.getInstance().roomDocumentIdList) {
            if(documentId == room!!.documentId) {
                break
            }
            index++
        }
        manager.cancel(index)
    }

    /**
     * Applies pushed changes to this room's members and leader.
     */
    override fun update(observable: Observable, o: Any) {

        // While isAlivePushThread is true, this update runs again after 1000 ms instead of now,
        // so the push thread's member list is not changed under it.
        if(ChatRoomRepository.getInstance().isAlivePushThread) {
            Handler().postDelayed({ this.update(observable, o) }, 1000)
            return
        }

        // The observed value must be a ChatRoom; a chat screen takes only its own room's changes.
        val chatRoom = o as ChatRoom
        if(chatRoom.documentId != room!!.documentId) return
        val users = chatRoom.users

        // Membership counts as changed when the sizes differ or the incoming list lacks a current
        // member, for example [a, b] becoming [a, b, c] or [a, c]. Both lists are then refilled in
        // place.
        if(users.size != room!!.users.size || !users.containsAll(room!!.users)) {
            room!!.users.clear()
            room!!.users.addAll(users)

            val userList = MainApplication.getInstance().getUserList(users)
            roomUserList.clear()
            roomUserList.addAll(userList)
        }
        if(chatRoom.leader != room!!.leader) {
            room!!.leader = chatRoom.leader
            userListAdapter!!.setLeader(chatRoom.leader)
        }

        // The member list is redrawn on every accepted update, whether or not anything changed.
        userListAdapter!!.notifyDataSetChanged()
    }
}
