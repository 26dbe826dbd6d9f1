/*
 * Drives a chat room's RecyclerView. Every row inflates one layout that holds a system section, an
 * own-message section and an other-user section, and onBindViewHolder shows one of them and hands
 * off to a per-type setter. Because holders are recycled, each setter resets every sub-view it
 * touches. Bubble grouping compares each row with the entry at position + 1. Taps on image, video,
 * file or board rows open a photo viewer, a downloaded file or a board viewer through
 * ChatRoomRepository. Callers change chatList with the add, set and clear methods and must send
 * the matching RecyclerView notifications themselves, since none of these methods notify.
 */
package kr.co.obtefen.staff.adapter

import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Environment
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.firebase.storage.StorageReference
import java.io.File
import java.util.Locale
import kr.co.obtefen.staff.R
import kr.co.obtefen.staff.activity.PhotoViewerActivity
import kr.co.obtefen.staff.activity.TalkBoardViewerActivity
import kr.co.obtefen.staff.activity.TalkChatActivity
import kr.co.obtefen.staff.data.ChatMessage
import kr.co.obtefen.staff.data.ChatRoom
import kr.co.obtefen.staff.data.PhotoItem
import kr.co.obtefen.staff.data.Post
import kr.co.obtefen.staff.data.StaffUserInfo
import kr.co.obtefen.staff.util.AppUtils
import kr.co.obtefen.staff.util.ChatRoomRepository

/**
 * Rows are kept newest first, ordered by dateTime seconds then nanoseconds; the entry at position + 1 is the
 * one shown just before it. Any method that reads a neighbour or inserts a row depends on this
 * order.
 */
class TalkChatAdapter(private val context: Context, private val myId: String, private val room: ChatRoom, private val roomUserList: List<StaffUserInfo>): RecyclerView.Adapter<TalkChatAdapter.ChatViewHolder>() {

    private var selectedChat: ChatMessage? = null

    /**
     * Public backing list that the caller and getChatList share as one object, so edits made
     * through either are seen by the adapter without any notification.
     */
    @JvmField var chatList = mutableListOf<ChatMessage>()
    /**
     * Avatar height in pixels for 40dp, computed once in init; setYouChatLayout and
     * setYouMessageLayout switch the profile image between this and 0.
     */
    private var dp40 = 0

    /**
     * Holds one row's views for all three sections at once; binding decides which section is
     * visible, so every view must be reset on each bind.
     */
    inner class ChatViewHolder(itemView: View): RecyclerView.ViewHolder(itemView), View.OnClickListener {

        lateinit var layoutSystem: LinearLayout
        lateinit var tvSystemMessage: TextView

        lateinit var layoutYou: LinearLayout
        lateinit var layoutYouFile: LinearLayout
        lateinit var layoutYouBoard: LinearLayout
        lateinit var tvYouName: TextView
        lateinit var tvYouChat: TextView
        lateinit var tvYouReadCnt: TextView
        lateinit var tvYouTimestamp: TextView
        lateinit var tvYouFileName: TextView
        lateinit var tvYouFileSize: TextView
        lateinit var tvYouBoardTitle: TextView
        lateinit var tvYouBoardContent: TextView
        lateinit var tvYouBoardFiles: TextView
        lateinit var ivYouProfile: ImageView
        lateinit var ivYouImage: ImageView
        lateinit var ivYouTriangle: ImageView

        lateinit var layoutMe: LinearLayout
        lateinit var layoutMeFile: LinearLayout
        lateinit var layoutMeBoard: LinearLayout
        lateinit var tvMeChat: TextView
        lateinit var tvMeReadCnt: TextView
        lateinit var tvMeTimestamp: TextView
        lateinit var tvMeFileName: TextView
        lateinit var tvMeFileSize: TextView
        lateinit var tvMeBoardTitle: TextView
        lateinit var tvMeBoardContent: TextView
        lateinit var tvMeBoardFiles: TextView
        lateinit var ivMeImage: ImageView
        lateinit var ivMeTriangle: ImageView

        init {
            itemView.setOnClickListener(this)

            layoutSystem = itemView.findViewById(R.id.layoutSystem)
            tvSystemMessage = itemView.findViewById(R.id.tvSystemMessage)

            layoutYou = itemView.findViewById(R.id.layoutYou)
            layoutYouFile = itemView.findViewById(R.id.layoutYouFile)
            layoutYouBoard = itemView.findViewById(R.id.layoutYouBoard)
            tvYouName = itemView.findViewById(R.id.tvYouName)
            tvYouChat = itemView.findViewById(R.id.tvYouChat)
            tvYouReadCnt = itemView.findViewById(R.id.tvYouReadCnt)
            tvYouTimestamp = itemView.findViewById(R.id.tvYouTimestamp)
            tvYouFileName = itemView.findViewById(R.id.tvYouFileName)
            tvYouFileSize = itemView.findViewById(R.id.tvYouFileSize)
            tvYouBoardTitle = itemView.findViewById(R.id.tvYouBoardTitle)
            tvYouBoardContent = itemView.findViewById(R.id.tvYouBoardContent)
            tvYouBoardFiles = itemView.findViewById(R.id.tvYouBoardFiles)
            ivYouProfile = itemView.findViewById(R.id.ivYouProfile)
            ivYouImage = itemView.findViewById(R.id.ivYouImage)
            ivYouTriangle = itemView.findViewById(R.id.ivYouTriangle)

            layoutMe = itemView.findViewById(R.id.layoutMe)
            layoutMeFile = itemView.findViewById(R.id.layoutMeFile)
            layoutMeBoard = itemView.findViewById(R.id.layoutMeBoard)
            tvMeChat = itemView.findViewById(R.id.tvMeChat)
            tvMeReadCnt = itemView.findViewById(R.id.tvMeReadCnt)
            tvMeTimestamp = itemView.findViewById(R.id.tvMeTimestamp)
            tvMeFileName = itemView.findViewById(R.id.tvMeFileName)
            tvMeFileSize = itemView.findViewById(R.id.tvMeFileSize)
            tvMeBoardTitle = itemView.findViewById(R.id.tvMeBoardTitle)
            tvMeBoardContent = itemView.findViewById(R.id.tvMeBoardContent)
            tvMeBoardFiles = itemView.findViewById(R.id.tvMeBoardFiles)
            ivMeImage = itemView.findViewById(R.id.ivMeImage)
            ivMeTriangle = itemView.findViewById(R.id.ivMeTriangle)

            // The cast requires both shape drawables to be GradientDrawable resources.
            // Clip-to-outline then trims the picture to the background's oval or rounded outline.
            val drawableProfile = context.getDrawable(R.drawable.shape_imageview_oval) as GradientDrawable
            ivYouProfile.setBackground(drawableProfile)
            ivYouProfile.setClipToOutline(true)
            val drawableImage = context.getDrawable(R.drawable.shape_imageview_rounding) as GradientDrawable
            ivYouImage.setBackground(drawableImage)
            ivYouImage.setClipToOutline(true)
            // The same drawable object becomes the background of both the other-user image and the
            // own image.
            ivMeImage.setBackground(drawableImage)
            ivMeImage.setClipToOutline(true)
        }

        /**
         * Dispatches on the row's message type; text and system rows do nothing. Afterwards the
         * click always calls hideMediaMode, which requires the context to be a TalkChatActivity,
         * or the cast throws.
         */
        override fun onClick(view: View) {
            // A holder that is being removed or not yet laid out has no adapter position, and
            // indexing chatList with it would fail.
            if (adapterPosition == RecyclerView.NO_POSITION) return
            val chat = chatList[adapterPosition]

            when(chat.type) {
                ChatMessage.MessageType.IMAGE -> {
                    clickPhoto(chat)
                }
                ChatMessage.MessageType.VIDEO -> {
                    clickVideo(chat)
                }
                ChatMessage.MessageType.FILE -> {
                    clickFile(chat)
                }
                ChatMessage.MessageType.BOARD -> {
                    clickBoard(chat)
                }
                else -> {

                }
            }
            (context as TalkChatActivity).hideMediaMode()
        }
    }

    init {
        // applyDimension scales by display density and toInt truncates, e.g. a density of 2.625
        // gives 105.0, which becomes 105 px.
        dp40 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, context.resources.displayMetrics).toInt()
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////

    override fun getItemCount(): Int {
        return chatList.size
    }

    /**
     * All three sections are hidden first, so a recycled holder never keeps a section from its
     * previous message. A SYSTEM type takes precedence over the sender check.
     */
    override fun onBindViewHolder(holder: ChatViewHolder, position: Int) {
        val chat = chatList[position]
        holder.layoutSystem.visibility = View.GONE
        holder.layoutMe.visibility = View.GONE
        holder.layoutYou.visibility = View.GONE
        if (chat.type == ChatMessage.MessageType.SYSTEM) {
            holder.layoutSystem.visibility = View.VISIBLE
            setSystemMessageLayout(holder, chat)
        } else if (chat.sender == myId) {
            holder.layoutMe.visibility = View.VISIBLE
            setMeMessageLayout(holder, position, chat)
        } else {
            holder.layoutYou.visibility = View.VISIBLE
            setYouMessageLayout(holder, position, chat)
        }
    }

    /**
     * There is a single view type; every row inflates the same combined layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_talk_chat_list, parent, false)
        return ChatViewHolder(view)
    }

    private fun clickPhoto(chat: ChatMessage) {
        runPhotoViewerActivity(chat, false)
    }

    private fun clickVideo(chat: ChatMessage) {
        runPhotoViewerActivity(chat, true)
    }

    /**
     * Looks for the file in the public Downloads folder and opens it if it is there. Otherwise it
     * downloads the file into app-private storage, copies it into Downloads and then opens the
     * copy.
     */
    private fun clickFile(chat: ChatMessage) {
        val dstFilePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        val dstFile = File(dstFilePath.path + '/' + chat.fileName)

        // Canonical paths resolve segments such as "../", so a fileName that would land outside
        // Downloads is refused. An empty fileName resolves to Downloads itself and is refused too.
        if (!isInsideDirectory(dstFilePath, dstFile)) {
            AppUtils.showToast(context, "다운로드 도중 오류가 발생했습니다.")
            return
        }

        // An existing file with the same name is opened as-is; nothing is compared to decide
        // whether it is the same content.
        if (dstFile.exists()) {
            val fileUri = FileProvider.getUriForFile(context, "kr.co.obtefen.staff.provider", dstFile)
            openFile(fileUri, dstFile.name)
            return
        }

        val fileRef = ChatRoomRepository.getInstance().getChatFileStorageReference(room.documentId, chat.fileName)
        // Temporary download target in the app's files directory, named after the destination
        // file.
        val innerFile = File(context.filesDir.path + '/' + dstFile.name)

        // Every callback branch deletes the temporary file, whether the copy succeeded, was
        // cancelled or failed.
        ChatRoomRepository.getInstance().downloadFile(context, fileRef, innerFile, object:ChatRoomRepository.DownloadCallback {

            override fun onSuccess() {
                // Opening happens only after a successful copy into Downloads; a failed copy shows
                // the error toast instead.
                if (AppUtils.copyFile(context, innerFile, dstFile)) {
                    if (!dstFile.parentFile.exists()) {
                        dstFile.parentFile.mkdirs()
                    }

                    val fileUri = FileProvider.getUriForFile(context, "kr.co.obtefen.staff.provider", dstFile)
                    openFile(fileUri, dstFile.name)
                } else {
                    AppUtils.showToast(context, "다운로드 도중 오류가 발생했습니다.")
                }
                innerFile.delete()
            }

            override fun onCancel() {
                AppUtils.showToast(context, "다운로드를 취소했습니다.")
                innerFile.delete()
            }

            override fun onFail() {
                AppUtils.showToast(context, "다운로드 도중 오류가 발생했습니다.")
                innerFile.delete()
            }
        })
    }

    private fun clickBoard(chat: ChatMessage) {
        // Kotlin's toString on a missing map value yields the text "null", which is then passed on
        // as the board id.
        val boardId = chat.boardInfo.get("documentId").toString()

        // The first lambda receives the snapshot and the second the load failure. A snapshot that
        // getBoardData turns into null is treated as a deleted post.
        ChatRoomRepository.getInstance().loadBoardData(room.documentId, boardId, {snapshot ->
            val boardData = ChatRoomRepository.getInstance().getBoardData(snapshot)
            if (boardData == null) {
                AppUtils.showToast(context, "삭제된 게시글입니다.")
            } else {
                val intent = Intent(context, TalkBoardViewerActivity::class.java)
                intent.putExtra("room", room)
                intent.putExtra("board", boardData)
                context.startActivity(intent)
            }
        }, {exception ->
            AppUtils.showToast(context, "게시글 정보를 불러오지 못했습니다.")
        })
    }

    /**
     * The separator is appended so that a sibling sharing the prefix does not match. For example,
     * base "/a/Download" rejects "/a/DownloadOld/x" because it does not start with "/a/Download/".
     * A path equal to the base is also rejected.
     */
    private fun isInsideDirectory(baseDir: File, file: File): Boolean {
        val basePath = baseDir.canonicalPath
        val filePath = file.canonicalPath
        return filePath.startsWith(basePath + File.separator)
    }

    /**
     * Linear search over the room's members. It returns the first entry whose userId matches, or
     * null when the sender is not a member.
     */
    private fun getUserData(userId: String) : StaffUserInfo? {
        for (data in roomUserList) {
            if (data.userId == userId) {
                return data
            }
        }
        return null
    }

    private fun openFile(fileUri: Uri, fileName: String) {
        // The extension is the text after the last dot, e.g. "report.final.pdf" gives "pdf".
        // Trailing empty pieces are dropped, so "a." gives "a", and a name without a dot is used
        // whole.
        val fileNameSplit = fileName.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val extension = fileNameSplit[fileNameSplit.size - 1]                   // 확장자 추출
        val mimeTypeMap = MimeTypeMap.getSingleton()
        val mimeType = mimeTypeMap.getMimeTypeFromExtension(extension)

        var intent: Intent
        // For an unknown MIME type or an Android package archive, the generic downloads screen
        // opens and no URI or permission is attached. Other types open directly from the
        // FileProvider URI.
        if (mimeType == null || mimeType == "application/vnd.android.package-archive") {
            intent = Intent("android.intent.action.VIEW_DOWNLOADS")
        } else {
            intent = Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(fileUri, mimeType)   // MIME 타입 설정
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)  // 읽기 권한 부여
        }
        context.startActivity(intent)
    }

    /**
     * Gathers every image row, or every video row, in chatList order (newest first), tracks where
     * the tapped message falls, then flips the list so the viewer gets oldest first.
     */
    private fun runPhotoViewerActivity(chat: ChatMessage, video: Boolean) {
        val photoList = ArrayList<PhotoItem>()

        val pathType = PhotoItem.PhotoPathType.FSTORAGE

        // Stays 0 when the tapped id is never matched; firstPosition then becomes the last index,
        // which is the newest item after the flip.
        var position = 0
        for (data in chatList) {
            var ref: StorageReference
            if (!video && data.type == ChatMessage.MessageType.IMAGE) {
                ref = ChatRoomRepository.getInstance().getChatFileStorageReference(room.documentId, data.fileName)
                photoList.add(PhotoItem(ref.path, pathType))
            } else if (video && data.type == ChatMessage.MessageType.VIDEO) {
                // Video rows contribute their thumbnail path, made by replacing ".mp4" with
                // ".jpg", the same name the video row setters load.
                ref = ChatRoomRepository.getInstance().getChatFileStorageReference(room.documentId, data.fileName.replace(".mp4", ".jpg"))
                photoList.add(PhotoItem(ref.path, pathType))
            } else {
                continue
            }

            if (data.id == chat.id) {
                position = photoList.size - 1
            }
        }
        // Example: images A, B, C newest first with B tapped gives position 1. After reversing to
        // C, B, A, firstPosition is 3 - 1 - 1 = 1, which is still B.
        photoList.reverse()

        val viewerIntent = Intent(context, PhotoViewerActivity::class.java)
        viewerIntent.putExtra("firstPosition", photoList.size - 1 - position)
        viewerIntent.putExtra("photoList", photoList)
        viewerIntent.putExtra("video", video)
        // The extra is keyed "roomId" but carries the whole ChatRoom object.
        viewerIntent.putExtra("roomId", room)
        context.startActivity(viewerIntent)
    }

    /**
     * Shows a board-post card for an own message; every other own-message view is hidden so a
     * recycled holder shows only the card.
     */
    private fun setMeBoardLayout(holder: ChatViewHolder, chat: ChatMessage) {
        holder.tvMeChat.visibility = View.GONE
        holder.ivMeTriangle.visibility = View.GONE
        holder.ivMeImage.visibility = View.GONE
        holder.layoutMeFile.visibility = View.GONE
        holder.layoutMeBoard.visibility = View.VISIBLE

        val title = chat.boardInfo.get("title").toString()
        val content = chat.boardInfo.get("content").toString()
        // valueOf throws if the stored fileType text is not a PostType constant. The cast throws
        // if fileCount is missing or not a Long, so board messages must carry all four keys.
        val fileType = Post.PostType.valueOf(chat.boardInfo.get("fileType").toString())
        val fileCount = chat.boardInfo.get("fileCount") as Long

        holder.tvMeBoardTitle.setText(title)
        holder.tvMeBoardContent.setText(content)

        holder.tvMeBoardFiles.visibility = View.VISIBLE
        if (fileType == Post.PostType.IMAGE) {
            holder.tvMeBoardFiles.setTextColor(context.resources.getColor(R.color.colorPhoto))
            holder.tvMeBoardFiles.setText(String.format(Locale.getDefault(), "# 이미지 %d개", fileCount))
        } else if (fileType == Post.PostType.VIDEO) {
            holder.tvMeBoardFiles.setTextColor(context.resources.getColor(R.color.colorVideo))
            holder.tvMeBoardFiles.setText(String.format(Locale.getDefault(), "# 동영상 %d개", fileCount))
        } else if (fileType == Post.PostType.FILE) {
            holder.tvMeBoardFiles.setTextColor(context.resources.getColor(R.color.colorFile))
            holder.tvMeBoardFiles.setText(String.format(Locale.getDefault(), "# 파일 %d개", fileCount))
        } else {
            // Post types other than image, video and file get no attachment line, and the text is
            // cleared so a recycled row does not keep the old count.
            holder.tvMeBoardFiles.visibility = View.GONE
            holder.tvMeBoardFiles.setText("")
        }
    }

    /**
     * Plain-text own message. The image foreground is cleared even while the image is hidden, so a
     * later reuse as an image row starts without the video overlay.
     */
    private fun setMeChatLayout(holder: ChatViewHolder, position: Int, chat: ChatMessage) {
        holder.tvMeChat.visibility = View.VISIBLE
        holder.ivMeImage.visibility = View.GONE
        holder.layoutMeFile.visibility = View.GONE
        holder.layoutMeBoard.visibility = View.GONE

        holder.ivMeImage.foreground = null

        var sameTime = false
        // The bottom row (oldest) has no entry at position + 1, so its tail triangle is always
        // shown.
        if (itemCount > 1 && position < itemCount - 1) {
            sameTime = (chatList[position + 1].sender == chat.sender)
        }
        // INVISIBLE keeps the triangle's space so consecutive bubbles stay aligned. Example: rows
        // [me, me, other] give row 0 a hidden triangle, because row 1 is also from me, and row 1 a
        // visible one.
        holder.ivMeTriangle.visibility = if (sameTime) View.INVISIBLE else View.VISIBLE
    }

    private fun setMeFileLayout(holder: ChatViewHolder, chat: ChatMessage) {
        holder.tvMeChat.visibility = View.GONE
        holder.ivMeTriangle.visibility = View.GONE
        holder.ivMeImage.visibility = View.GONE
        holder.layoutMeFile.visibility = View.VISIBLE
        holder.layoutMeBoard.visibility = View.GONE

        holder.tvMeFileName.text = chat.fileName
        holder.tvMeFileSize.text = AppUtils.getFileSizeFormat(chat.fileSize)
    }

    /**
     * Loads the picture straight from its storage reference through Glide; the foreground is
     * cleared because a recycled video row may have left its overlay.
     */
    private fun setMeImageLayout(holder: ChatViewHolder, chat: ChatMessage) {
        holder.tvMeChat.visibility = View.GONE
        holder.ivMeTriangle.visibility = View.GONE
        holder.ivMeImage.visibility = View.VISIBLE
        holder.layoutMeFile.visibility = View.GONE
        holder.layoutMeBoard.visibility = View.GONE

        holder.ivMeImage.foreground = null
        val ref = ChatRoomRepository.getInstance().getChatFileStorageReference(room.documentId, chat.fileName)
        Glide.with(context).load(ref).into(holder.ivMeImage)
    }

    private fun setMeMessageLayout(holder: ChatViewHolder, position: Int, chat: ChatMessage) {
        holder.tvMeChat.text = chat.content

        // One entry of readUsers is not counted. For example, three readers show "2" with the read
        // label, and exactly one reader leaves the label empty.
        val unreadCnt = (chat.readUsers.size - 1)
        holder.tvMeReadCnt.text = if (unreadCnt == 0) "" else String.format(Locale.getDefault(), "%d 읽음", unreadCnt)

        // The text is set before the type dispatch; the non-text setters then hide tvMeChat, so
        // the content only shows for plain chats.
        holder.tvMeTimestamp.text = AppUtils.getDateTimeFormatTalkDynamic(chat.dateTime.toDate())

        val messageType = chat.type

        if (messageType == ChatMessage.MessageType.IMAGE) {
            setMeImageLayout(holder, chat)
        } else if (messageType == ChatMessage.MessageType.VIDEO) {
            setMeVideoLayout(holder, chat)
        } else if (messageType == ChatMessage.MessageType.FILE) {
            setMeFileLayout(holder, chat)
        } else if (messageType == ChatMessage.MessageType.BOARD) {
            setMeBoardLayout(holder, chat)
        } else {
            setMeChatLayout(holder, position, chat)
        }
    }

    /**
     * Adds the thumbnail overlay drawable as the image's foreground to mark the row as a video.
     */
    private fun setMeVideoLayout(holder: ChatViewHolder, chat: ChatMessage) {
        holder.tvMeChat.visibility = View.GONE
        holder.ivMeTriangle.visibility = View.GONE
        holder.ivMeImage.visibility = View.VISIBLE
        holder.layoutMeFile.visibility = View.GONE
        holder.layoutMeBoard.visibility = View.GONE

        holder.ivMeImage.foreground = context.getDrawable(R.drawable.shape_chat_foreground_thumbnail_40dp)
        // The thumbnail name replaces ".mp4" in the file name with ".jpg", as the viewer does.
        val ref = ChatRoomRepository.getInstance().getChatFileStorageReference(room.documentId, chat.fileName.replace(".mp4", ".jpg"))
        Glide.with(context).load(ref).into(holder.ivMeImage)
    }

    private fun setSystemMessageLayout(holder: ChatViewHolder, chat: ChatMessage) {
        holder.tvSystemMessage.text = chat.content
    }

    /**
     * Mirrors setMeBoardLayout for other users' board messages, with the same key and type
     * requirements on boardInfo.
     */
    private fun setYouBoardLayout(holder: ChatViewHolder, chat: ChatMessage) {
        holder.tvYouChat.visibility = View.GONE
        holder.ivYouTriangle.visibility = View.GONE
        holder.ivYouImage.visibility = View.GONE
        holder.layoutYouFile.visibility = View.GONE
        holder.layoutYouBoard.visibility = View.VISIBLE

        val title = chat.boardInfo.get("title").toString()
        val content = chat.boardInfo.get("content").toString()
        val fileType = Post.PostType.valueOf(chat.boardInfo.get("fileType").toString())
        val fileCount = chat.boardInfo.get("fileCount") as Long

        holder.tvYouBoardTitle.setText(title)
        holder.tvYouBoardContent.setText(content)

        holder.tvYouBoardFiles.visibility = View.VISIBLE
        if (fileType == Post.PostType.IMAGE) {
            holder.tvYouBoardFiles.setTextColor(context.resources.getColor(R.color.colorPhoto))
            holder.tvYouBoardFiles.setText(String.format(Locale.getDefault(), "# 이미지 %d개", fileCount))
        } else if (fileType == Post.PostType.VIDEO) {
            holder.tvYouBoardFiles.setTextColor(context.resources.getColor(R.color.colorVideo))
            holder.tvYouBoardFiles.setText(String.format(Locale.getDefault(), "# 동영상 %d개", fileCount))
        } else if (fileType == Post.PostType.FILE) {
            holder.tvYouBoardFiles.setTextColor(context.resources.getColor(R.color.colorFile))
            holder.tvYouBoardFiles.setText(String.format(Locale.getDefault(), "# 파일 %d개", fileCount))
        } else {
            holder.tvYouBoardFiles.visibility = View.GONE
            holder.tvYouBoardFiles.setText("")
        }
    }

    /**
     * Collapses the name, avatar and triangle when the message follows one from the same sender,
     * so a run of messages reads as one group.
     */
    private fun setYouChatLayout(holder: ChatViewHolder, position: Int, chat: ChatMessage) {
        holder.tvYouChat.visibility = View.VISIBLE
        holder.ivYouImage.visibility = View.GONE
        holder.layoutYouFile.visibility = View.GONE
        holder.layoutYouBoard.visibility = View.GONE

        var chatBefore: ChatMessage? = null
        if (itemCount > 1 && position < itemCount - 1) {
            chatBefore = chatList[position + 1]
        }
        // Info is shown for the oldest row, after a row whose sender is "system", or when the
        // sender changes. For example, [B, A, A] shows info on row 1 but not on row 0.
        val showInfo = chatBefore == null || chatBefore.sender == "system" || chatBefore.sender != chat.sender
        val visibility = if (showInfo) View.VISIBLE else View.GONE

        holder.tvYouName.visibility = visibility
        // Only the layout height is changed, and it is set without a separate layout request; the
        // value comes from dp40.
        holder.ivYouProfile.layoutParams.height = if (showInfo) dp40 else 0
        holder.ivYouTriangle.visibility = visibility
    }

    private fun setYouFileLayout(holder: ChatViewHolder, chat: ChatMessage) {
        holder.tvYouChat.visibility = View.GONE
        holder.ivYouTriangle.visibility = View.GONE
        holder.ivYouImage.visibility = View.GONE
        holder.layoutYouFile.visibility = View.VISIBLE
        holder.layoutYouBoard.visibility = View.GONE

        holder.tvYouFileName.text = chat.fileName
        holder.tvYouFileSize.text = AppUtils.getFileSizeFormat(chat.fileSize)
    }

    /**
     * Other-user picture row; the name and avatar stay at the defaults set in setYouMessageLayout,
     * since only text rows group.
     */
    private fun setYouImageLayout(holder: ChatViewHolder, chat: ChatMessage) {
        holder.tvYouChat.visibility = View.GONE
        holder.ivYouTriangle.visibility = View.GONE
        holder.ivYouImage.visibility = View.VISIBLE
        holder.layoutYouFile.visibility = View.GONE
        holder.layoutYouBoard.visibility = View.GONE

        holder.ivYouImage.foreground = null
        val ref = ChatRoomRepository.getInstance().getChatFileStorageReference(room.documentId, chat.fileName)
        Glide.with(context).load(ref).into(holder.ivYouImage)
    }

    /**
     * Fills the shared fields, dispatches on type, then sets the sender's name and avatar.
     */
    private fun setYouMessageLayout(holder: ChatViewHolder, position: Int, chat: ChatMessage) {
        holder.tvYouChat.text = chat.content

        val unreadCnt = (chat.readUsers.size - 1)
        holder.tvYouReadCnt.text = if (unreadCnt == 0) "" else String.format(Locale.getDefault(), "%d 읽음", unreadCnt)
        holder.tvYouTimestamp.text = AppUtils.getDateTimeFormatTalkDynamic(chat.dateTime.toDate())

        val messageType = chat.type

        // Restores the name and the full avatar height before dispatch, because setYouChatLayout
        // may have collapsed them for the message this holder showed last.
        holder.tvYouName.visibility = View.VISIBLE
        holder.ivYouProfile.layoutParams.height = dp40
        if (messageType == ChatMessage.MessageType.IMAGE) {
            setYouImageLayout(holder, chat)
        } else if (messageType == ChatMessage.MessageType.VIDEO) {
            setYouVideoLayout(holder, chat)
        } else if (messageType == ChatMessage.MessageType.FILE) {
            setYouFileLayout(holder, chat)
        } else if (messageType == ChatMessage.MessageType.BOARD) {
            setYouBoardLayout(holder, chat)
        } else {
            setYouChatLayout(holder, position, chat)
        }

        // The lookup runs after the type setter, so every other-user row gets its name text and
        // avatar, even when setYouChatLayout has collapsed them.
        val userData = getUserData(chat.sender)
        if (userData == null) {
            holder.tvYouName.text = "알 수 없음"
            // Clearing cancels any pending load and removes the picture a recycled holder may
            // still show for another user.
            Glide.with(context).clear(holder.ivYouProfile)
        } else {
            holder.tvYouName.text = String.format(Locale.getDefault(), "%s %s", userData.userName, userData.jobGradeName)
            AppUtils.setImageViewForUrl(context, userData.imageUrl, holder.ivYouProfile, true)
        }
    }

    /**
     * Same as setYouImageLayout but loads the ".jpg" thumbnail and adds the video overlay
     * foreground.
     */
    private fun setYouVideoLayout(holder: ChatViewHolder, chat: ChatMessage) {
        holder.tvYouChat.visibility = View.GONE
        holder.ivYouTriangle.visibility = View.GONE
        holder.ivYouImage.visibility = View.VISIBLE
        holder.layoutYouFile.visibility = View.GONE
        holder.layoutYouBoard.visibility = View.GONE

        holder.ivYouImage.foreground = context.getDrawable(R.drawable.shape_chat_foreground_thumbnail_40dp)
        val ref = ChatRoomRepository.getInstance().getChatFileStorageReference(room.documentId, chat.fileName.replace(".mp4", ".jpg"))
        Glide.with(context).load(ref).into(holder.ivYouImage)
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////

    fun addItemFirst(chat: ChatMessage) : Int {
        // Inserts the message before the first entry that is older by seconds, or by nanoseconds
        // when the seconds are equal. The returned index is meant for the caller's
        // notifyItemInserted.
        var index = -1
        for (i in 0..chatList.size-1) {
            val data = chatList[i]

            // A message with the same seconds and nanoseconds as an existing one is not placed
            // before it, so it goes after all equal entries.
            if (data.dateTime.seconds == chat.dateTime.seconds) {
                if (data.dateTime.nanoseconds < chat.dateTime.nanoseconds) {
                    index = i
                    break
                }
            } else if (data.dateTime.seconds < chat.dateTime.seconds) {
                index = i
                break
            }
        }
        // An empty list, or a message older than every entry, ends up appended at the end.
        if (index == -1) {
            index = chatList.size
        }

        chatList.add(index, chat)
        return index
    }

    /**
     * Scans from the oldest end and returns the insert index for the caller's notification. If no
     * entry is older, index reaches -1 and the message is appended. For example, [30, 20, 10] with
     * 5 appends at 3. Otherwise the message is inserted at the first older entry met from the
     * tail.
     */
    fun addItemLast(chat: ChatMessage) : Int {
        var index = chatList.size - 1
        while (index >= 0) {
            val data = chatList[index]
            if (data.dateTime.seconds == chat.dateTime.seconds) {
                if (data.dateTime.nanoseconds < chat.dateTime.nanoseconds) {
                    break
                }
            } else if (data.dateTime.seconds < chat.dateTime.seconds) {
                break
            }
            index--
        }
        if (index < 0) {
            index = chatList.size
        }
        chatList.add(index, chat)
        return index
    }

    /**
     * Clears only the data; the caller must notify the RecyclerView.
     */
    fun clearItemList() {
        chatList.clear()
    }

    /**
     * Returns the live list, not a copy.
     */
    fun getChatList() : MutableList<ChatMessage> {
        return chatList
    }

    /**
     * Replaces the first entry with a matching id, searching from the newest end. It returns its
     * index, or -1 when the id is absent, in which case nothing is changed.
     */
    fun setItemFirst(chat: ChatMessage) : Int {
        var index = 0

        while (index < chatList.size && chatList[index].id != chat.id) {
            index++
        }
        if (index == chatList.size) {
            return -1
        }
        chatList[index] = chat
        return index
    }

    /**
     * Same replacement as setItemFirst but searching from the oldest end, so it finds older
     * messages faster; with duplicate ids the two can pick different rows.
     */
    fun setItemLast(chat: ChatMessage) : Int {
        var index = chatList.size - 1
        while (index >= 0 && chatList[index].id != chat.id) {
            index--
        }
        if (index < 0) {
            return -1
        }
        chatList[index] = chat
        return index
    }
}
