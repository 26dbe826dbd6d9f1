package kr.co.obtefen.staff.fragment

import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.ListenerRegistration
import app.binding.TalkRoomFragmentBinding
import kr.co.obtefen.staff.MainApplication
import kr.co.obtefen.staff.activity.MyGallaryActivity
import kr.co.obtefen.staff.activity.TalkChatActivity
import kr.co.obtefen.staff.activity.TalkInviteActivity
import kr.co.obtefen.staff.activity.TalkJibangActivity
import kr.co.obtefen.staff.adapter.RoomListAdapter
import kr.co.obtefen.staff.adapter.RoomListAdapter2
import kr.co.obtefen.staff.data.ChatRoom
import kr.co.obtefen.staff.data.StaffUserInfo
import kr.co.obtefen.staff.dialog.PhotoOptionDialog
import kr.co.obtefen.staff.util.AppPreferences
import kr.co.obtefen.staff.util.AppUtils
import kr.co.obtefen.staff.util.ChatRoomRepository
import observable.RoomObservable
import observable.RoomUpdateNotifierCompanion
import java.io.File
import java.util.Observable
import java.util.Observer

/**
 * TalkActivity tab 1: my chat rooms, live from the server and newest first, with the unread
 * count of each, a search over the room names, a room image of my own choice and a new group chat.
 */
class ChatRoomListFragment : Fragment(), Observer {
    private lateinit var binding: TalkRoomFragmentBinding
    private lateinit var fragmentContext: Context

    private var myId = ""
    private var roomAdapter: RoomListAdapter2? = null
    private var searchAdapter: RoomListAdapter? = null
    private var listenerRegistration: ListenerRegistration? = null

    // The room whose image is being chosen, and the camera's output file
    private var photoRoom: ChatRoom? = null
    private var photoFile: File? = null

    private val REQUEST_CAMERA = 1
    private val REQUEST_GALLARY = 2
    private val REQUEST_JIBANG = 3
    private val REQUEST_NEW_CHAT = 4

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentContext = context!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = TalkRoomFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        myId = MainApplication.getInstance().loginUser!!.userId

        AppUtils.setRecyclerViewCommonSetting(fragmentContext, binding.rvRoomList, false)
        AppUtils.setRecyclerViewCommonSetting(fragmentContext, binding.rvRoomSearchList, false)
        roomAdapter = RoomListAdapter2(fragmentContext, this, myId)
        binding.rvRoomList.adapter = roomAdapter
        searchAdapter = RoomListAdapter(fragmentContext, this, myId)
        binding.rvRoomSearchList.adapter = searchAdapter

        initListener()
        RoomObservable.getInstance().addObserver(this)
        listenerRegistration = ChatRoomRepository.getInstance().getRealTimeRoomListenerRegistration { querySnapshot, _ ->
            querySnapshot?.apply {
                for (change in documentChanges) {
                    onRoomChanged(change)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Unread counts may have changed in a chat screen meanwhile
        roomAdapter?.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        listenerRegistration?.remove()
        listenerRegistration = null
        RoomObservable.getInstance().deleteObserver(this)
    }

    private fun onRoomChanged(change: DocumentChange) {
        val adapter = roomAdapter ?: return
        val room = ChatRoomRepository.getInstance().getRoomData(fragmentContext, change)
        when (change.type) {
            DocumentChange.Type.ADDED -> {
                countNotRead(room)
                adapter.notifyItemInserted(adapter.addItem(room))
            }
            DocumentChange.Type.MODIFIED -> {
                countNotRead(room)
                val position = adapter.setItem(room)
                if (position >= 0) adapter.notifyItemInserted(position)
                // The open chat, and only it, follows its room's members and leader
                if (room.documentId == MainApplication.getInstance().livingRoomDocumentId) {
                    RoomUpdateNotifierCompanion.getInstance().update(room)
                }
            }
            DocumentChange.Type.REMOVED -> {
                val position = adapter.removeItem(room)
                if (position >= 0) adapter.notifyItemRemoved(position)
            }
        }
        if (binding.layoutSearchResult.visibility == View.VISIBLE) {
            searchRoom(binding.etSearch.text.toString())
        }
    }

    /**
     * Unread = the room's chat count less the count stored when I last read it. A room I have not
     * opened yet keeps no stored count (the list shows "N"); the room open on screen counts as read.
     */
    private fun countNotRead(room: ChatRoom) {
        if (room.documentId == MainApplication.getInstance().livingRoomDocumentId) {
            AppPreferences.setRoomChatCount(fragmentContext, myId, room.documentId, room.chatCount)
            AppPreferences.setRoomNotReadCount(fragmentContext, myId, room.documentId, 0L)
            return
        }
        val readCount = AppPreferences.getRoomChatCount(fragmentContext, myId, room.documentId)
        if (readCount >= 0) {
            AppPreferences.setRoomNotReadCount(fragmentContext, myId, room.documentId, room.chatCount - readCount)
        }
    }

    private fun initListener() {
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                searchRoom(s.toString())
            }
        })
        binding.ibClear.setOnClickListener { binding.etSearch.setText("") }
        binding.ibAddChat.setOnClickListener { runTalkInviteActivity() }
    }

    private fun searchRoom(query: String) {
        if (query.isEmpty()) {
            binding.layoutSearchResult.visibility = View.GONE
            binding.ibClear.visibility = View.GONE
            return
        }
        searchAdapter!!.clearItemList()
        searchAdapter!!.addItemList(roomAdapter!!.roomList)
        searchAdapter!!.searchItem(query)
        binding.layoutSearchResult.visibility = View.VISIBLE
        binding.ibClear.visibility = View.VISIBLE
    }

    private fun runTalkInviteActivity() {
        val userList = arrayListOf<StaffUserInfo>(MainApplication.getInstance().loginUser!!)
        val intent = Intent(fragmentContext, TalkInviteActivity::class.java)
        intent.putParcelableArrayListExtra("userList", userList)
        startActivityForResult(intent, REQUEST_NEW_CHAT)
    }

    private fun createGroupRoom(userList: ArrayList<String>, roomName: String) {
        ChatRoomRepository.getInstance().createGroupRoom(userList, roomName, {
            if (!it.isSuccessful) return@createGroupRoom
            val room = ChatRoom()
            room.documentId = it.result!!.id
            room.isGroup = true
            room.users = userList
            room.roomName = roomName
            room.leader = myId
            runChatActivity(room)
        }, {
            AppUtils.showToast(fragmentContext, "대화방 생성 중 오류가 발생하였습니다.")
        })
    }

    fun runChatActivity(room: ChatRoom) {
        binding.etSearch.clearFocus()
        val intent = Intent(fragmentContext, TalkChatActivity::class.java)
        intent.putExtra("room", room)
        startActivity(intent)
    }

    fun showPhotoDialog(room: ChatRoom) {
        photoRoom = room
        PhotoOptionDialog(fragmentContext, object : PhotoOptionDialog.PhotoOptionListener {
            override fun takePhoto() {
                photoFile = File("${fragmentContext.filesDir}/${System.currentTimeMillis()}.jpg")
                photoFile!!.createNewFile()
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(fragmentContext, "kr.co.obtefen.staff.provider", photoFile!!))
                startActivityForResult(intent, REQUEST_CAMERA)
            }

            override fun loadGallary() {
                val intent = Intent(fragmentContext, MyGallaryActivity::class.java)
                intent.putExtra("limit", 1)
                intent.putExtra("type", MyGallaryActivity.MediaType.IMAGE.name)
                startActivityForResult(intent, REQUEST_GALLARY)
            }

            override fun selectJibang() {
                startActivityForResult(Intent(fragmentContext, TalkJibangActivity::class.java), REQUEST_JIBANG)
            }
        }).show()
    }

    fun refreshRoomImage(roomId: String) {
        roomAdapter?.notifyItemChanged(roomId)
        searchAdapter?.notifyItemChanged(roomId)
    }

    private fun setRoomImage(path: String) {
        val room = photoRoom ?: return
        AppPreferences.setRoomImagePath(fragmentContext, myId, room.documentId, path)
        refreshRoomImage(room.documentId)
        photoRoom = null
    }

    override fun update(observable: Observable?, roomId: Any?) {
        // A chat screen opened this room: its badge is cleared
        roomAdapter?.notifyItemChanged(roomId as String)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_OK) return
        when (requestCode) {
            REQUEST_CAMERA -> setRoomImage(photoFile!!.path)
            REQUEST_GALLARY -> data?.extras?.getStringArrayList("medias")?.firstOrNull()?.let { setRoomImage(it) }
            REQUEST_JIBANG -> data?.getStringExtra("fileName")?.let {
                setRoomImage("http://images.example/membership/talk/profile/$it")
            }
            REQUEST_NEW_CHAT -> {
                val userIds = data!!.getStringArrayListExtra("userIds")!!
                userIds.add(0, myId)
                createGroupRoom(userIds, data.getStringExtra("roomName")!!)
            }
        }
    }
}
