/*
 * Shows a staff user's business card image, lets them replace it with an image picked from the
 * device, and shares it through a send chooser. The card is held in one shared field,
 * businessCardFile, which points to a copy in the app's private files directory. That field is
 * restored from preferences, filled by a download from the server or by saving a picked image, and
 * cleared on failure or refresh. onCreate must receive a "user" extra first, because each network
 * task builds its server file name from that user's userId. Both tasks follow the same order: show
 * the progress bar, do the work off the main thread, then update the views.
 */
package kr.co.obtefen.staff.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView

import androidx.core.content.FileProvider

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

import app.api2.FileUploader
import app.binding.ActivitySendCardBinding

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale

import kr.co.obtefen.staff.R
import kr.co.obtefen.staff.data.StaffUserInfo
import kr.co.obtefen.staff.dialog.MessageDialog
import kr.co.obtefen.staff.util.AppPreferences
import kr.co.obtefen.staff.util.AppUtils

class SendCardActivity : BaseActivity() {
    /**
     * Alias for this activity, passed to Glide, toasts, preferences, dialogs and FileProvider.
     */
    private val context = this
    /**
     * Inflated on first access, which happens in onCreate's setContentView, so the tasks can reach
     * its views afterwards.
     */
    private val binding : ActivitySendCardBinding by lazy {
        ActivitySendCardBinding.inflate(layoutInflater)
    }
    /**
     * Filled from the intent's "user" extra; its userId names both the download URL and the upload
     * target.
     */
    private var user : StaffUserInfo? = null
    /**
     * Send requires that this file is set and also exists on disk; a reference alone is not
     * enough.
     */
    private var businessCardFile : File? = null
    private var rotateAnim : Animation? = null

    /**
     * Matched in onActivityResult to route the picker's result to copyImageFileFromUri.
     */
    private val REQUEST_MY_FILE = 1

    private fun checkBusinessCardInServer() {
        // execute() runs onPreExecute on the main thread, then doInBackground on a worker thread.
        val task = DownloadBusinessCardTask().run { execute() }
    }

    private fun copyImageFileFromUri(uri: Uri?) {
        // Glide decodes the picked URI into a Bitmap asynchronously and then calls onResourceReady
        // with it.
        Glide.with(context)
            .asBitmap()
            .load(uri)
            .into(object : SimpleTarget<Bitmap>(){
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    try {
                        // Each pick gets a new name from the current milliseconds, for example
                        // <filesDir>/123456.jpg.
                        businessCardFile = File(String.format(Locale.getDefault(), "%s/%d.jpg", filesDir, System.currentTimeMillis()))

                        // An IOException here is caught by the outer handler, which deletes the
                        // file and reports a creation error.
                        businessCardFile!!.createNewFile()

                        // 비트맵 -> 파일 변환 작업
                        try {
                            val fos = FileOutputStream(businessCardFile)
                            val quality: Int = 100
                            resource.compress(
                                Bitmap.CompressFormat.JPEG,
                                quality,
                                fos
                            )
                            fos.close()

                            // Called only after the stream is closed, so the uploader reads a
                            // fully written file.
                            uploadBusinessCard()
                        } catch (e: FileNotFoundException) {
                            e.printStackTrace()

                            // Clears the reference so a later send is refused instead of sharing a
                            // partial file.
                            businessCardFile!!.delete()
                            businessCardFile = null

                            AppUtils.showToast(context, "이미지 파일을 저장하는 도중 오류가 발생 했습니다.")
                        }
                    } catch (ioe: IOException) {
                        ioe.printStackTrace()

                        businessCardFile!!.delete()
                        businessCardFile = null

                        AppUtils.showToast(context, "이미지 파일을 생성하는 도중 오류가 발생 했습니다.")
                    }
                }
            })
    }

    private fun initListener() {
    }

    private fun initView() {
    }

    private fun runMyFile() {
        // Limits the chooser to apps that can return an image; the result comes back under
        // REQUEST_MY_FILE.
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "image/*"

        startActivityForResult(Intent.createChooser(intent, "Select a file"), REQUEST_MY_FILE)
    }

    // 명함 보내기 작업
    private fun sendBusinessCard() {
        val sendIntent = Intent(Intent.ACTION_SEND)
        sendIntent.type = "image/jpg"

        // Turns the private file into a content URI; getUriForFile throws IllegalArgumentException
        // if this authority's configured paths don't cover filesDir.
        val uri = FileProvider.getUriForFile(context, "kr.co.obtefen.staff.provider", businessCardFile!!)
        sendIntent.putExtra(Intent.EXTRA_STREAM, uri)

        startActivity(Intent.createChooser(sendIntent, "명함 보내기"))
    }

    private fun setActionBar() {
        AppUtils.hideActionBar(this)
        (findViewById<View>(R.id.tvActivityTitle) as TextView).setText(R.string.business_card_send_title)
    }

    private fun setViewValue() {
        // A non-empty stored name is resolved against filesDir, so the download task can skip the
        // network when that file still exists.
        val businessCardFileName = AppPreferences.getBusinessCardFileName(context)!!
        if (businessCardFileName.isNotEmpty()) {
            businessCardFile = File(String.format(Locale.getDefault(), "%s/%s", filesDir, businessCardFileName))
        }

        rotateAnim = AnimationUtils.loadAnimation(context, R.anim.anim_rotate)

        // All three stay hidden until a task's callbacks decide what to show.
        binding.tvEmpty.visibility = View.GONE
        binding.ivBusinessCard.visibility = View.GONE
        binding.progressBar.visibility = View.GONE
    }

    private fun uploadBusinessCard() {
        // The server name depends only on the user, for example userId u1 gives "u1.jpg", which is
        // the same name the download URL reads; the local file keeps its own timestamp name.
        val businessCardFileName = user!!.userId + ".jpg"
        val task = UploadBusinessCardTask(businessCardFileName).run{ execute() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled pick leaves the current card untouched.
        if (resultCode != RESULT_OK) {
            return
        }

        if (requestCode == REQUEST_MY_FILE) {
            // The !! throws if an OK result arrives without a data intent.
            copyImageFileFromUri(data!!.data)
        }
    }

    fun onClick(view : View) {
        when (view.id) {
            R.id.ibBack ->
                finish()

            R.id.btnUpload ->
                runMyFile()

            R.id.btnSend ->
                if (businessCardFile != null && businessCardFile!!.exists()) {
                    sendBusinessCard()
                } else {
                    AppUtils.showToast(context, "먼저 명함을 등록 해주세요.")
                }

            R.id.ibRefresh -> {
                binding.ibRefresh.startAnimation(rotateAnim)

                // 목록 갱신 작업 수행
                // 이미지를 출력하는 ImageView 영역의 이미지를 비웁니다.
                Glide.with(context).clear(binding.ivBusinessCard)

                // Deleting the local copy defeats the download task's early return, so the refresh
                // actually fetches from the server.
                if (businessCardFile != null && businessCardFile!!.exists()) {
                    businessCardFile!!.delete()
                    businessCardFile = null
                }

                checkBusinessCardInServer()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        if (intent.extras != null) {
            user = intent.extras!!.getParcelable("user")
        }

        // This stops whenever no "user" was received; the dialog's single button closes
        // the activity.
        if (user == null) {
            val dlg = MessageDialog(context, "사용자 데이터를 받는 도중 오류가 발생했습니다.\n인터넷 연결 상태를 확인해주세요.")
            dlg.setNegativeButton(false, "", null)
            dlg.setPositiveButton("확인") {
                dlg.dismiss()
                finish()
            }

            dlg.show()

            // Returning skips all setup, so no task ever runs with a null user.
            return
        }

        setActionBar()

        initView()
        initListener()
        // Must come before checkBusinessCardInServer so that a card restored from preferences
        // short-circuits the download.
        setViewValue()

        checkBusinessCardInServer()
    }

    // 서버에서 명함 이미지를 다운로드 하는 작업
    private inner class DownloadBusinessCardTask : AsyncTask<String, Void, Boolean>() {
        override fun doInBackground(vararg params: String?): Boolean? {
            // An existing local copy counts as success without any network call.
            val fileExists = businessCardFile != null && businessCardFile!!.exists()
            if (fileExists) {
                return true
            }

            try {
                val serverPath = "http://cards.example/membership/business_card/${user!!.userId}.jpg"

                var url = URL(serverPath)
                var conn = url.openConnection() as HttpURLConnection
                conn.setDoInput(true)
                conn.connect()
                val bitmap = BitmapFactory.decodeStream(conn.inputStream)
                // Disconnects only after decodeStream has consumed the whole response.
                conn.disconnect()

                // Local name combines userId and milliseconds, for example u1_123456.jpg.
                businessCardFile = File(String.format(Locale.getDefault(), "%s/%s_%d.jpg", filesDir, user!!.userId, System.currentTimeMillis()))
                businessCardFile!!.createNewFile()

                // use closes the stream even if compress throws; the quality value has no effect
                // for PNG, which is lossless.
                FileOutputStream(businessCardFile!!.path).use { fos ->
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                }

                // Persisting the name lets setViewValue find this copy on the next launch.
                AppPreferences.setBusinessCardFileName(context, businessCardFile!!.name)
            } catch (e: IOException) {
                e.printStackTrace()
                // false makes onPostExecute show the empty-state text instead of the image.
                return false
            }

            return true
        }

        override fun onPreExecute() {
            super.onPreExecute()

            binding.progressBar.visibility = View.VISIBLE
        }

        override fun onPostExecute(result: Boolean?) {
            super.onPostExecute(result)

            binding.progressBar.visibility = View.GONE

            // Comparing with true treats both a null and a false result as failure.
            if (result == true) {
                binding.tvEmpty.visibility = View.GONE
                binding.ivBusinessCard.visibility = View.VISIBLE

                AppUtils.setImageViewForFile(context, businessCardFile!!.path, binding.ivBusinessCard)
            } else {
                binding.tvEmpty.visibility = View.VISIBLE
                binding.ivBusinessCard.visibility = View.GONE
            }
        }
    }

    // 서버에 명함 이미지를 업로드 하는 작업
    private inner class UploadBusinessCardTask(var dstFileName: String) : AsyncTask<String, Void, Boolean>() {
        override fun doInBackground(vararg params: String?): Boolean? {
            // Uploads the current local file under the user-based name from uploadBusinessCard.
            val result = FileUploader.uploadFile(FileUploader.UploadType.BUSINESS_CARD, businessCardFile, dstFileName)
            return result
        }

        override fun onPreExecute() {
            super.onPreExecute()

            binding.progressBar.visibility = View.VISIBLE
        }

        override fun onPostExecute(result: Boolean?) {
            super.onPostExecute(result)

            binding.progressBar.visibility = View.GONE

            // A null result is treated the same as false.
            if (result != true) {
                // Dropping the local copy makes send refuse until a later upload succeeds or a
                // download restores the card.
                businessCardFile!!.delete()
                businessCardFile = null

                AppUtils.showToast(context, "이미지 파일을 업로드 하는 도중 오류가 발생 했습니다.")

                return
            }

            // 업로드에 성공 했다면 업로드한 명함 이미지 파일명을 설정값에 저장함
            AppPreferences.setBusinessCardFileName(context, businessCardFile!!.name)

            binding.tvEmpty.visibility = View.GONE
            binding.ivBusinessCard.visibility = View.VISIBLE

            // Shows the uploaded file only after the server accepted it.
            AppUtils.setImageViewForFile(context, businessCardFile!!.path, binding.ivBusinessCard)
        }
    }
}
