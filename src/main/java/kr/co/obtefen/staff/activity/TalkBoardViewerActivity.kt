/*
 * Shows one board post from a chat room, with its author, content, photos, video thumbnail or
 * attached files, and a paged list of replies. It also lets the user reply, share the post, toggle
 * its notice flag, edit it or delete it. onCreate reads the "room" and "board" Parcelables from
 * the intent and sets up the screen; setViewValue must run before bindBoardData, because binding
 * and reply loading use the adapters it creates. Replies are fetched page by page through the
 * lastSnapshot cursor, which every full reload resets to null first. isUpdated records whether the
 * post changed, so finish() can hand the updated post back to the caller.
 */
package kr.co.obtefen.staff.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import com.bumptech.glide.Glide
import com.google.firebase.firestore.DocumentSnapshot
import app.binding.TalkBoardViewerBinding
import kr.co.obtefen.staff.MainApplication
import kr.co.obtefen.staff.R
import kr.co.obtefen.staff.adapter.PhotoListAdapter
import kr.co.obtefen.staff.adapter.TalkSelectedFileAdapter
import kr.co.obtefen.staff.adapter.ReplyAdapter
import kr.co.obtefen.staff.data.PhotoItem
import kr.co.obtefen.staff.data.ChatRoom
import kr.co.obtefen.staff.data.Post
import kr.co.obtefen.staff.dialog.MessageDialog
import kr.co.obtefen.staff.util.AppUtils
import kr.co.obtefen.staff.util.ChatRoomRepository

class TalkBoardViewerActivity : BaseActivity() {
    private val context: Context = this
    private val binding by lazy { TalkBoardViewerBinding.inflate(layoutInflater) }
// 액티비티에 전달된 데이터
    var room: ChatRoom? = null
    private var board: Post? = null
    /**
     * Set to true after a notice toggle, a reply count update or a successful edit; finish() reads
     * it to decide whether to return the post.
     */
    private var isUpdated = false
// 변수
    private lateinit var photoListAdapter: PhotoListAdapter
    private lateinit var fileListAdapter: TalkSelectedFileAdapter
    private lateinit var replyListAdapter: ReplyAdapter
    /**
     * Storage path of the current video's thumbnail; it is set only when a VIDEO post is bound.
     */
    private var videoPath = ""
    /**
     * Paging cursor: the last reply document of the previous page, passed to loadReplyList. Null
     * means start from the first page.
     */
    private var lastSnapshot: DocumentSnapshot? = null
// 액티비티 결과코드
    private val REQUEST_REGIST = 1// 게시물 등록/수정

    /**
     * 화면 다시 세팅하기
     */
    @SuppressLint("SetTextI18n")
    private fun bindBoardData(post: Post) {
// 등록자 정보 표시
        val mainApplication = MainApplication.getInstance()
        // The author must be known to MainApplication; the !! throws if getUser returns null.
        val user = mainApplication.getUser(post.register)!!
        binding.tvName.text = user.userName + " " + user.jobGradeName
// 등록자 프로필
        AppUtils.setImageViewForUrl(context, user.imageUrl, binding.ivProfile, true)
// 등록내용
        binding.tvContent.text= post.content
// 등록날짜[공지]
        val notice = if (post.isNotice) " • 공지" else ""
        // The formatted date gets " • 공지" appended only for notice posts.
        binding.tvDateTime.text = AppUtils.getDateTimeFormatTalkDynamic(post.dateTime.toDate()) + notice
        // The media area is shown first; the else branch hides it again for types other than
        // IMAGE, VIDEO and FILE.
        binding.layoutMedia.visibility = View.VISIBLE
// 사진, 동영상, 첨부파일 표시
        when (post.type) {
            Post.PostType.IMAGE -> { // 사진
                binding.layoutPhoto.visibility = View.VISIBLE
                binding.layoutVideo.visibility = View.GONE
                binding.layoutFile.visibility = View.GONE
                // Clearing before refilling keeps a rebind after an edit or notice toggle from
                // duplicating photos.
                photoListAdapter.photoList.clear()
                for (map in post.mediaFiles) {
                    // Each media map's "name" entry becomes a storage reference built from the
                    // room's documentId and that name. Only the reference path is kept, tagged
                    // FSTORAGE.
                    val filepath = map["name"].toString()
                    val sReference = ChatRoomRepository.getInstance().getBoardFileStorageReference(room!!.documentId, filepath)
                    val path = sReference.path
                    val photoData = PhotoItem(path, PhotoItem.PhotoPathType.FSTORAGE)
                    photoListAdapter.photoList.add(photoData)
                }
                photoListAdapter.notifyDataSetChanged()
            }
            Post.PostType.VIDEO -> { // 동영상
                binding.layoutPhoto.visibility = View.GONE
                binding.layoutVideo.visibility = View.VISIBLE
                binding.layoutFile.visibility = View.GONE
// 썸네일 표시
                val filepath = post.mediaFiles[0]["name"].toString().replace(".mp4", ".jpg")
                val sReference = ChatRoomRepository.getInstance().getBoardFileStorageReference(room!!.documentId, filepath)
                val path = sReference.path
                videoPath = path
                val requestManager = Glide.with(context)
                requestManager.load(sReference).into(binding.ivThumbnail)
            }
            Post.PostType.FILE -> { // 파일
                binding.layoutPhoto.visibility = View.GONE
                binding.layoutVideo.visibility = View.GONE
                binding.layoutFile.visibility = View.VISIBLE
                fileListAdapter.fileMapList.clear()
                // The file adapter receives the raw media maps unchanged.
                fileListAdapter.fileMapList.addAll(post.mediaFiles)
                fileListAdapter.notifyDataSetChanged()
            }
            else ->  // 그 외 타입은 미디어 영역 숨김
                binding.layoutMedia.visibility = View.GONE
        }
// 댓글 가져오기
        loadReplyList()
    }

    /**
     * 스크롤 뷰 목표 스크롤 위치
     */
    internal val targetScrollY: Int
        get() {
            // The result is the bottom edge of the scroll content: the first child's height plus
            // its top and bottom margins. For example, height 1800 with margins 16 and 24 gives
            // 1840. The cast requires FrameLayout.LayoutParams and throws otherwise.
            return if (binding.scrollView.childCount > 0) {
                val child = binding.scrollView.getChildAt(0)
                val params = child.layoutParams as FrameLayout.LayoutParams
                child.height + params.topMargin + params.bottomMargin
            } else {
                0
            }
        }

    /**
     * 리스너 설정
     */
    private fun initListener() {
// SwipeRefresh: 댓글 목록을 처음부터 다시 불러옴
        binding.swipeRefreshLayout.setOnRefreshListener {
            // Clearing the replies and the cursor makes loadReplyList fetch from the start. The
            // previous-reply button is shown again until a short page hides it.
            replyListAdapter.replyList.clear()
            replyListAdapter.notifyDataSetChanged()
            lastSnapshot = null
            binding.btnLoadPrevReply.setVisibility(View.VISIBLE)
            loadReplyList()
        }
    }

    /**
     * 각 뷰 초기화
     */
    private fun initView() {
// SwipeRefresh
        binding.swipeRefreshLayout.setDistanceToTriggerSync(300)
// 프로필 이미지뷰 원형 설정
        var drawable = getDrawable(R.drawable.shape_imageview_oval)
        binding.ivProfile.background = drawable
        binding.ivProfile.clipToOutline = true
// 썸네일 이미지뷰 cornerRadius 설정
        binding.ivThumbnail.foreground = context.getDrawable(R.drawable.shape_chat_foreground_thumbnail_20dp)
        drawable = context.getDrawable(R.drawable.shape_view_round_superlightgray_stroke_background)
        binding.ivThumbnail.background = drawable
        binding.ivThumbnail.clipToOutline = true
// 리사이클러뷰 세팅
        AppUtils.setRecyclerViewGridSetting(context, binding.rvPhotoList, 4)
        AppUtils.setRecyclerViewCommonSetting(context, binding.rvFileList, false)
        AppUtils.setRecyclerViewCommonSetting(context, binding.rvReplyList, false)
    }

    /**
     * 댓글 가져오기
     */
    private fun loadReplyList() {
        // While a request runs, the spinner stays on and the button is disabled, so a second tap
        // cannot start another page with the same cursor. Both the success and failure callbacks
        // restore them.
        binding.swipeRefreshLayout.isRefreshing = true
        binding.btnLoadPrevReply.isEnabled = false
        // Requests 20 replies after the lastSnapshot cursor.
        ChatRoomRepository.getInstance().loadReplyList(room!!.documentId, board!!.documentId, 20, lastSnapshot, { // onSuccess:
// 가져온 댓글이 20개 미만이면 이전 댓글 버튼 숨김
            if (it.documents.size < 20 || it.documents.size == 0) binding.btnLoadPrevReply.visibility = View.GONE
// 가져온 데이터를 이전의 댓글 앞쪽에 삽입 reverse
            for (snapshot in it.documents) {
                val reply = ChatRoomRepository.getInstance().getReplyData(snapshot)
                replyListAdapter.replyList.add(0, reply!!)
                lastSnapshot = snapshot
            }
            // The range (0, n) matches the n inserts made at the front.
            replyListAdapter.notifyItemRangeInserted(0, it.documents.size)
// 댓글 레이아웃이 재측정되도록 한다.
            binding.rvReplyList.requestLayout()
// SwipeRefresh 중지
            binding.swipeRefreshLayout.isRefreshing = false
            binding.btnLoadPrevReply.isEnabled = true
        }, { e: Exception ->
            e.printStackTrace()
            AppUtils.showToast(context, "댓글 데이터를 불러오는 도중 오류가 발생했습니다.")
// SwipeRefresh 중지
            binding.swipeRefreshLayout.isRefreshing = false
            binding.btnLoadPrevReply.isEnabled = true
        })
    }

    /**
     * 댓글 등록하기
     */
    private fun registReply() {
// SoftKeyboard 내리기
        AppUtils.hideSoftKeyboard(context, binding.etReply)
        val content = binding.etReply.text.toString()
        // Only an empty string is rejected; text that is only spaces is still sent.
        if (content.isEmpty()) {
            AppUtils.showToast(context, "내용을 입력하세요.")
            return
        }
// 댓글 뷰 변화
        binding.etReply.setText("")
// 사용자 아이디
        val loginUser = MainApplication.getInstance().loginUser
        val registUserId = loginUser!!.userId
// 댓글 등록
        ChatRoomRepository.getInstance().registReply(room!!.documentId, board!!.documentId, content, registUserId, { snapshot: DocumentSnapshot? ->
// 리사이클러뷰에 댓글 추가
            val reply = ChatRoomRepository.getInstance().getReplyData(snapshot!!)
            replyListAdapter.replyList.add(reply!!)
            replyListAdapter.notifyItemInserted(replyListAdapter.itemCount - 1)
// 댓글 레이아웃이 재측정되도록 한다.
            binding.rvReplyList.requestLayout()
// 리사이클러뷰 레이아웃이 갱신된 후 화면맨 아래까지 스크롤
            binding.rvReplyList.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    binding.scrollView.smoothScrollTo(0, targetScrollY)
                    binding.rvReplyList.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
// 댓글 개수 증가
            ChatRoomRepository.getInstance().updateReplyCount(room!!.documentId, board!!.documentId, true) { replyCount: Long -> setBoardReplyCount(replyCount) }
        }, { e: Exception? ->
            AppUtils.showToast(context, "댓글 등록 도중 오류가 발생했습니다.")
        })
    }

    /**
     * 사진 뷰어 액티비티 실행: 동영상 썸네일 클릭 시
     */
    private fun runPhotoViewerActivity() {
// 동영상: 대표 사진만 표시
        val photoList = ArrayList<PhotoItem>()
        // The same thumbnail derivation as bindBoardData. The viewer gets a one-item list, start
        // position 0 and "video" set to true.
        val map = board!!.mediaFiles[0]
        val filepath = map["name"].toString()
        val sReference = ChatRoomRepository.getInstance().getBoardFileStorageReference(
            room!!.documentId, filepath.replace(".mp4", ".jpg"))
        val path = sReference.path
        val photoData = PhotoItem(path, PhotoItem.PhotoPathType.FSTORAGE)
        photoList.add(photoData)
        val intent = Intent(context, PhotoViewerActivity::class.java)
        intent.putExtra("firstPosition", 0)
        intent.putExtra("photoList", photoList)
        intent.putExtra("video", true)
        context.startActivity(intent)
    }

    /**
     * 액션바 설정
     */
    private fun setActionBar() {
// 액션바 숨기기
        AppUtils.hideActionBar(this)
// Toolbar 타이틀
        (findViewById<View>(R.id.tvActivityTitle) as TextView).setText(R.string.board_viewer)
    }

    /**
     * 각 변수들의 값 설정
     */
    private fun setViewValue() {
// 어댑터 생성
// 사진 어댑터
        photoListAdapter = PhotoListAdapter(context, false)
        binding.rvPhotoList.setAdapter(photoListAdapter)
// 첨부파일 어댑터
        fileListAdapter = TalkSelectedFileAdapter(context,room!!.documentId, true)
        binding.rvFileList.setAdapter(fileListAdapter)
// 댓글 어댑터
        replyListAdapter = ReplyAdapter(context, room!!.documentId, board!!.documentId)
        binding.rvReplyList.setAdapter(replyListAdapter)
    }

    /**
     * 팝업메뉴 표시하기
     */
    private fun showPopupMenu(view: View) {
        val popup = PopupMenu(context, view)
        val menu = popup.menu
        // Item ids 1 to 4 select the branches below. Share and the notice toggle are offered to
        // everyone; edit and delete appear only when the logged-in user is the post's register.
        menu.add(0, 1, 1, "내용 공유하기")
        val title = if (board!!.isNotice) "공지 내리기" else "공지 등록하기"
        menu.add(0, 2, 2, title)
        if (board!!.register == MainApplication.getInstance().loginUser!!.userId) {
            menu.add(1, 3, 3, "수정하기")
            menu.add(2, 4, 4, "삭제하기")
        }
        popup.setOnMenuItemClickListener { item: MenuItem ->
            when (item.itemId) {
                1 -> {
// 내용 공유하기
                    ChatRoomRepository.getInstance().sendBoard(context, room!!.documentId, room!!.users, board!!.documentId, "게시판: 공유", "글이 공유되었어요.", board!!.content, board!!.type, board!!.mediaFiles.size, board!!.isNotice, { message ->
                        ChatRoomRepository.getInstance().sendPush(message, room!!)
                    })
                }
                2 -> {
// 공지내리기/등록하기
                    val isNotice = !board!!.isNotice
                    ChatRoomRepository.getInstance().setBoardNotice(room!!.documentId, board!!.documentId, isNotice, { v: Void? ->
                        board!!.isNotice = !board!!.isNotice
                        // bindBoardData reloads replies, so the list and cursor are reset first;
                        // otherwise the first page would be added again to the existing replies.
                        replyListAdapter.replyList.clear()
                        replyListAdapter.notifyDataSetChanged()
                        lastSnapshot = null
                        binding.btnLoadPrevReply.visibility = View.VISIBLE
                        bindBoardData(board!!)
                        isUpdated = true
// 공지는 채팅방 게시글이 알림
                        if (board!!.isNotice) {
                            ChatRoomRepository.getInstance().sendBoard(context, room!!.documentId, room!!.users, board!!.documentId, "게시판: 공지", "공지가 등록되었어요.", board!!.content, board!!.type, board!!.mediaFiles.size, board!!.isNotice, { message ->
                                ChatRoomRepository.getInstance().sendPush(message, room!!)
                            })
                        }
                    }) { e: Exception? ->
                        AppUtils.showToast(context, "공지사항 저장 도중 오류가 발생했습니다.")
                    }
                }
                3 -> {
// 수정하기
                    runTalkBoardRegistActivity()
                }
                4 -> {
// 삭제하기
                    val dialog = MessageDialog(context, "게시글을 삭제할까요?")
                    dialog.setNegativeButton(true, "아니오", null)
                    dialog.setPositiveButton("삭제") { v: View? ->
                        dialog.dismiss()
// 삭제
                        ChatRoomRepository.getInstance().deleteBoard(room!!.documentId, board!!.documentId, { v2: Void? ->
// 액티비티 종료
                            val intent = Intent()
                            // Tells the caller that the post was deleted; finish() must not
                            // replace this result with the updated post.
                            intent.putExtra("isDelete", true)
                            setResult(RESULT_OK, intent)
                            isUpdated = false
                            finish()
                        }
                        ) { e: Exception? ->
                            AppUtils.showToast(context, "게시글 삭제 도중 오류가 발생했습니다.")
                        }
                    }
                    dialog.show()
                }
            }
            false
        }
        popup.show()
    }

    /**
     * 액티비티 종료
     */
    override fun finish() {
// 액티비티 종료
        if (isUpdated) {
            // Runs only when isUpdated is set and returns the whole board under "board". After a
            // delete, isUpdated is false, so the "isDelete" result set earlier stays.
            val intent = Intent()
            intent.putExtra("board", board)
            setResult(RESULT_OK, intent)
        }
        super.finish()
    }

    /**
     * onActivityResult
     * 게시글 수정 후
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK, such as a cancelled edit, leaves the screen untouched.
        if (resultCode != RESULT_OK) return
        when (requestCode) {
            REQUEST_REGIST -> if (data != null) {
                val bundle = data.extras!!
                if (bundle != null) {
                    isUpdated = true
// 수정된 게시글 정보 저장
                    board = bundle.getParcelable("board")
// 댓글 갱신
                    replyListAdapter.replyList.clear()
                    replyListAdapter.notifyDataSetChanged()
                    lastSnapshot = null
                    binding.btnLoadPrevReply.visibility = View.VISIBLE
// 게시글 표시하기
                    bindBoardData(board!!)
                }
            }
        }
    }

    /**
     * 클릭이벤트 메서드
     */
    fun onClick(v: View) {
        // Dispatches by view id; ids not listed here are ignored.
        when (v.id) {
            R.id.ibMenu -> { // 팝업메뉴
                showPopupMenu(v)
            }
            R.id.ibBack -> finish()
            R.id.ivThumbnail -> runPhotoViewerActivity()
            // Continues from lastSnapshot, loading the next older page.
            R.id.btnLoadPrevReply -> loadReplyList()
            R.id.btnReply -> registReply()
        }
    }

    /**
     * onCreate()
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
// 인텐트로부터 데이터 습득
        val intent = intent
        val extras = intent.extras
        // Missing extras, or a missing room or board, finish the screen before any setup. Every
        // later method relies on both being non-null through !!.
        if (extras == null) {
            AppUtils.showToast(context, "데이터 확인 도중 오류가 발생했습니다.")
            finish()
            return
        }
        room = extras.getParcelable("room")
        board = extras.getParcelable("board")
        if (room == null || board == null) {
            AppUtils.showToast(context, "데이터 확인 도중 오류가 발생했습니다.")
            finish()
            return
        }
// 액션바 설정
        setActionBar()
// 뷰 세팅
        initView()
// 리스너 세팅
        initListener()
// 각 변수들의 값 설정
        setViewValue()
// 게시글 표시하기
        bindBoardData(board!!)
    }

    /**
     * 게시글 등록/수정 액티비티 실행
     */
    fun runTalkBoardRegistActivity() {
        val intent = Intent(context, TalkBoardRegistActivity::class.java)
        intent.putExtra("room", room)
        intent.putExtra("board", board)
        // REQUEST_REGIST lets onActivityResult recognise the edit screen's result.
        startActivityForResult(intent, REQUEST_REGIST)
    }

    /**
     * 댓글 개수 저장
     */
    fun setBoardReplyCount(replyCount: Long) {
        // Called from the updateReplyCount callback; marking the board updated makes finish()
        // return the new count.
        board!!.replyCount = replyCount
        isUpdated = true
    }
}
