/*
 * Lists two kinds of attachments in one RecyclerView. Files already on the server, held as maps in
 * fileMapList, come first, followed by newly picked files held as Uris in uriList, so a position
 * below fileMapList.size indexes the maps and any other position is offset by that size. When not
 * in viewer mode, a row's remove button drops the entry and asks TalkBoardRegistActivity to
 * refresh. In viewer mode, tapping a row offers a download: ChatRoomRepository fetches the file
 * into app-private storage, then FileDownloadCallback copies it to the public Downloads folder and
 * deletes the private copy.
 */
package kr.co.obtefen.staff.adapter

import android.content.Context
import android.net.Uri
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import kr.co.obtefen.staff.R
import kr.co.obtefen.staff.activity.TalkBoardRegistActivity
import kr.co.obtefen.staff.util.AppUtils
import kr.co.obtefen.staff.util.ChatRoomRepository

/**
 * 게시글 작성 화면의 첨부파일 항목을 표시하기 위한 어댑터
 */
class TalkSelectedFileAdapter(val context: Context, private val roomId: String, private val isViewer: Boolean) : RecyclerView.Adapter<TalkSelectedFileAdapter.FileViewHolder>() {

    val fileMapList: MutableList<Map<String, Any>> = arrayListOf() // 서버에 저장된 파일 목록
    val uriList: MutableList<Uri> = arrayListOf() // 새로 선택된 파일 목록

    /**
     * Builds a new list on every read, with server maps first and then one map per Uri from
     * AppUtils.getFileInfoFromUri, so each read looks up every Uri again.
     */
    val fileMapAndUriList: ArrayList<Map<String, Any>>
        get() {
            val resultList = arrayListOf<Map<String, Any>>()

            resultList.addAll(fileMapList)

            for (uri in uriList) {
                resultList.add(AppUtils.getFileInfoFromUri(context, uri))
            }

            return resultList
        }

    override fun getItemCount(): Int {
        return uriList.size + fileMapList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): FileViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_talk_selected_file_list, parent, false)

        return FileViewHolder(view)
    }

    /**
     * Example: with 2 server files and 3 Uris, positions 0 and 1 read fileMapList and position 4
     * reads uriList[4 - 2] = uriList[2]. A Uri row is looked up on every bind, and its size must
     * come back as a Long for the cast.
     */
    override fun onBindViewHolder(holder: FileViewHolder, i: Int) {
        lateinit var fileMap: Map<String, Any>

        if (fileMapList.size > i) {
            fileMap = fileMapList[i]
        } else {
            fileMap = AppUtils.getFileInfoFromUri(context, uriList[i - fileMapList.size])
        }

        holder.tvFileName.text = fileMap["name"].toString()
        holder.tvFileSize.text = AppUtils.getFileSizeFormat(fileMap["size"] as Long)
        holder.ibRemove.visibility = if (isViewer) View.GONE else View.VISIBLE
    }

    private fun showDownloadAlertDialog(fileName: String) {
        val builder = AlertDialog.Builder(context)

        builder.setMessage(fileName + "을(를) 다운로드 할까요?")
        builder.setNegativeButton("취소", null)
        // The name is appended to filesDir and must resolve to a path strictly inside it. A name
        // whose canonical path leaves filesDir, for example through .. segments, only shows a
        // toast and nothing is fetched.
        builder.setPositiveButton("다운로드") { dialog, which ->
            val innerFile = File(context.filesDir.path + "/" + fileName)

            if (!isInsideFolder(context.filesDir, innerFile)) {
                AppUtils.showToast(context, "다운로드 도중 오류가 발생했습니다.")
                return@setPositiveButton
            }

            val ref = ChatRoomRepository.getInstance().getBoardFileStorageReference(roomId, fileName)
            // The callback holds the adapter for its context and the private file so it can copy
            // it out and then delete it.
            val callback = FileDownloadCallback(fileName, this, innerFile)

            ChatRoomRepository.getInstance().downloadFile(context, ref, innerFile, callback)
        }

        builder.show()
    }

    inner class FileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        var tvFileName: TextView = itemView.findViewById(R.id.tvFileName)
        var tvFileSize: TextView = itemView.findViewById(R.id.tvFileSize)
        var ibRemove: ImageButton = itemView.findViewById(R.id.ibRemove)

        init {
            itemView.setOnClickListener(this)
            ibRemove.setOnClickListener(this)
        }

        /**
         * The row and its remove button share this listener, told apart by view id.
         */
        override fun onClick(v: View) {
            if (v.id == R.id.ibRemove) {
                if (adapterPosition == RecyclerView.NO_POSITION) return

                if (fileMapList.size > adapterPosition) {
                    fileMapList.removeAt(adapterPosition)
                } else {
                    uriList.removeAt(adapterPosition - fileMapList.size)
                }

                // adapterPosition still names the removed row here because the adapter has not yet
                // been told of the change. The cast below throws unless context is a
                // TalkBoardRegistActivity.
                notifyItemRemoved(adapterPosition)

                (context as TalkBoardRegistActivity).refreshRecyclerView()
            } else {
                if (isViewer) {
                    if (adapterPosition == RecyclerView.NO_POSITION) return
                    // The same name becomes the storage reference and both the private and the
                    // Downloads file names.
                    val fileName = fileMapList[adapterPosition]["name"].toString()

                    showDownloadAlertDialog(fileName)
                }
            }
        }
    }

    /**
     * Receives the result of ChatRoomRepository.downloadFile and reports each outcome with a
     * toast.
     */
    class FileDownloadCallback(private val fileName: String, private val adapter: TalkSelectedFileAdapter, private val innerFile: File) : ChatRoomRepository.DownloadCallback {

        override fun onSuccess() {
            val downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            val file = File(downloadDir.path + "/" + fileName)
            var alertMessage = "파일을 저장하는 도중 오류가 발생했습니다."

            // The copy is tried only when the target stays inside Downloads, and the success
            // message replaces the error text only when AppUtils.copyFile returns true.
            if (isInsideFolder(downloadDir, file) && AppUtils.copyFile(adapter.context, innerFile, file)) {
                alertMessage = "Download/" + fileName + "(으)로 저장했어요."
            }

            AppUtils.showToast(adapter.context, alertMessage)

            // The private copy is deleted whether or not the copy to Downloads worked.
            innerFile.delete()
        }

        override fun onFail() {
            AppUtils.showToast(adapter.context, "다운로드 도중 오류가 발생했습니다.")
        }

        override fun onCancel() {
            AppUtils.showToast(adapter.context, "다운로드를 취소했습니다.")
        }
    }
}

/**
 * Compares canonical paths, so . and .. are resolved first. Requiring the separator after the base
 * path rejects both the base itself and a sibling whose name only starts with it. Example: base
 * /data/files accepts /data/files/a.pdf but rejects /data/filesX/a.pdf and /data/files.
 */
private fun isInsideFolder(base: File, file: File): Boolean {
    val basePath = base.canonicalPath
    val filePath = file.canonicalPath

    return filePath.startsWith(basePath + File.separator)
}
