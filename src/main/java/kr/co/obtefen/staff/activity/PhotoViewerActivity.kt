/*
 * Shows a swipeable pager of photos or videos passed in through the launching Intent, and saves
 * the current item into the public Downloads folder. onCreate reads the start index, the PhotoItem
 * list and a video flag from the extras, then sets up the pager, its dot indicator and the title
 * bar. The download button routes images to saveImageFile, which fetches the file through Glide,
 * and videos to saveVideoFile, which keeps a copy under filesDir and then copies it out or opens a
 * player. Saved files are named by the current time in milliseconds.
 */
package kr.co.obtefen.staff.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.core.content.FileProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import app.binding.PhotoViewerBinding
import kr.co.obtefen.staff.R
import kr.co.obtefen.staff.adapter.PhotoPagerAdapter2
import kr.co.obtefen.staff.data.PhotoItem
import kr.co.obtefen.staff.util.AppUtils
import kr.co.obtefen.staff.util.ChatRoomRepository
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import java.io.File

class PhotoViewerActivity : BaseActivity() {
    val context: Context = this
    private val binding: PhotoViewerBinding by lazy { PhotoViewerBinding.inflate(layoutInflater) }
    private lateinit var photoAdapter: PhotoPagerAdapter2
    private var photoList= arrayListOf<PhotoItem>()

    private var firstPosition = 0
    private var isVideo = false
    private var isOpenPlayer = false

    /**
     * Copies an already-downloaded file to dstFile and toasts the result; the success message
     * shows only the Downloads directory name plus the file name.
     */
    fun copyFile(innerFile: File, dstFile: File) {
        var msg = ""
        if (!AppUtils.copyFile(context, innerFile, dstFile)) {
            msg = "파일을 저장하는 도중 오류가 발생했습니다."
        } else {
            msg = "${Environment.DIRECTORY_DOWNLOADS}/${dstFile.name}(으)로 저장했어요."
        }
        AppUtils.showToast(context, msg)

    }

    private fun initListener() {
    }

    /**
     * With clipping off, neighbouring pages can draw outside the padded area; offscreenPageLimit 1
     * keeps one page on each side built.
     */
    private fun initView(){
        binding.viewPagerPhoto.apply {

            clipToPadding = false
            clipChildren = false
            offscreenPageLimit = 1
        }
    }

    /**
     * 이미지를 다운로드 경로에 저장
     */
    private fun saveImageFile(photo: PhotoItem){
        // The Glide model depends on the source: a Firebase StorageReference in the configured
        // bucket for FSTORAGE paths, otherwise the raw path string.
        val target : RequestBuilder<File>
        when (photo.pathType) {
            PhotoItem.PhotoPathType.FSTORAGE -> {
                val storage : FirebaseStorage = FirebaseStorage.getInstance(ChatRoomRepository.STORAGE_BUCKET_ROOT)
                val fileRef : StorageReference = storage.getReference(photo.photoPath)
                target = Glide.with(context).asFile().load(fileRef)
            }

            else -> {
                target = Glide.with(context).asFile().load(photo.photoPath)
            }
        }

        // Glide hands over its local copy of the downloaded file, which is then copied into
        // Downloads.
        target.into(object : SimpleTarget<File>(){
            override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                // The extension is the text after the last dot, e.g. "a/b.png" gives "png"; with
                // no dot at all the whole path becomes the extension.
                val ext = photo.photoPath.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.last()
                // A millisecond timestamp keeps names apart for saves made in different
                // milliseconds.
                val fileName = "${System.currentTimeMillis()}.${ext}"
                val savePath = "${Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).path}/${fileName}"
                val dstFile = File(savePath)
                var msg = ""
                if (!AppUtils.copyFile(context, resource, dstFile)) {
                    msg = "파일을 저장하는 도중 오류가 발생했습니다."
                } else {
                    msg = "${Environment.DIRECTORY_DOWNLOADS}/${fileName}(으)로 저장했어요."
                }
                AppUtils.showToast(context, msg)
            }
        })
    }

    private fun setActionBar() {
        AppUtils.hideActionBar(this)
        findViewById<TextView>(R.id.tvActivityTitle).apply { this.text = getString(R.string.photo_viewer) }
    }

    private fun setViewValue() {
        photoAdapter = PhotoPagerAdapter2(this@PhotoViewerActivity, photoList, isVideo)
        binding.viewPagerPhoto.adapter = photoAdapter

        // indicator 설정
        binding.dotsIndicator.setViewPager2(binding.viewPagerPhoto)

        // 첫 화면 설정: 처음 사진의 index로 이동
        binding.viewPagerPhoto.setCurrentItem(firstPosition, false)

        // 레이아웃이 바뀔 때마다 indicator 갱신
        binding.dotsIndicator.viewTreeObserver.addOnGlobalLayoutListener {
            binding.dotsIndicator.refreshDots()
        }
    }

    /**
     * The download button saves whichever page is showing; isVideo applies to the whole list, so
     * every item is saved the same way.
     */
    fun onClick(v: View) {
        when (v.id) {
            R.id.ibBack -> { finish() }
            R.id.ibDownload -> {
                val photo = photoList[binding.viewPagerPhoto.currentItem]
                when(isVideo) {
                    true -> saveVideoFile(photo,false)
                    false -> saveImageFile(photo)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // With no extras the toast is shown and onCreate returns after setContentView, leaving the
        // bare layout open.
        val extras: Bundle? = intent.extras ?: run {
            AppUtils.showToast(context, "사진을 불러오는 도중 오류가 발생했습니다.")
            return
        }

        // extras is non-null here because of the early return; a missing photoList makes the !!
        // below throw.
        firstPosition = extras!!.getInt("firstPosition", 0)
        val photoListBundle = extras.getParcelableArrayList<PhotoItem>("photoList")
        photoList.addAll(photoListBundle!!)
        isVideo = extras.getBoolean("video", false)

        setActionBar()
        initView()
        initListener()
        setViewValue()
    }

    /**
     * The video is found by swapping ".jpg" for ".mp4" in photoPath, e.g. "room/a.jpg" becomes
     * "room/a.mp4"; every occurrence is replaced.
     */
    public fun saveVideoFile(photo: PhotoItem, isOpenPlayer: Boolean) {
        this.isOpenPlayer = isOpenPlayer

        val fileStorageRef = ChatRoomRepository.getInstance().getFileStorageReference(photo.photoPath.replace(".jpg",".mp4",false))
        // The cache path mirrors the storage reference path under filesDir, so a later request for
        // the same video skips the download.
        val innerFile = File(context.filesDir.path + "/" + fileStorageRef.path)
        if (innerFile.parentFile?.exists() == false) {
            innerFile.parentFile?.mkdirs()
        }

        // dstFile is built before the download so the callback can copy into it later.
        val fileName = "${System.currentTimeMillis()}.mp4"
        val dstFile = File("${Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).path}/${fileName}")

        // Not cached means download and then play or copy; cached with isOpenPlayer plays at once;
        // otherwise the cached file is copied.
        if (!innerFile.exists()) {
            ChatRoomRepository.getInstance().downloadFile(context, fileStorageRef, innerFile,
                object : ChatRoomRepository.DownloadCallback {
                    override fun onCancel() {
                        AppUtils.showToast(context, "다운로드를 취소했습니다..")
                    }
                    override fun onFail() {
                        AppUtils.showToast(context, "다운로드 도중 오류가 발생했습니다.")
                    }
                    override fun onSuccess() {
                        when (isOpenPlayer) {
                            true -> {
                                // 플레이어 실행
                                val p = FileProvider.getUriForFile(context, "kr.co.obtefen.staff.provider", innerFile)
                                // FileProvider exposes the private file as a content URI, and the
                                // read grant lets the outside player open it.
                                val playIntent = Intent(Intent.ACTION_VIEW)
                                playIntent.setDataAndType(p, "video/*")
                                playIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                context.startActivity(playIntent)
                            }
                            else -> {
                                copyFile(innerFile, dstFile)
                            }
                        }
                    }
                }
            )
        } else if (isOpenPlayer) {
            // 플레이어 실행
            val p = FileProvider.getUriForFile(context, "kr.co.obtefen.staff.provider", innerFile)
            val playIntent = Intent(Intent.ACTION_VIEW)
            playIntent.setDataAndType(p, "video/*")
            playIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            context.startActivity(playIntent)
        } else {
            copyFile(innerFile, dstFile)
        }
    }
}
