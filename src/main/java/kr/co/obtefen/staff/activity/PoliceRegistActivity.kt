/*
 * A screen for filing a report made of text and a photo, or for editing one when an Inquiry
 * arrives as the "police" extra. onCreate loads the item, restores any saved photo paths and fills
 * the views. The PhotoSelectDialog callbacks runCamera and runMyGallery start other activities,
 * and onActivityResult stores their photo in photoFile. The register button calls writePolicePost,
 * which checks the input and starts PoliceRegistTask. The task shrinks and uploads the photo as
 * multipart data, then calls MembershipApi to write or modify the report. photoFile and policeItem
 * are shared between the UI thread and the background task.
 */
package kr.co.obtefen.staff.activity

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

import androidx.core.content.FileProvider

import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import app.api2.MembershipApi
import app.binding.PoliceRegistBinding
import kr.co.obtefen.staff.MainApplication
import kr.co.obtefen.staff.R
import kr.co.obtefen.staff.adapter.CommonSpinnerAdapter
import kr.co.obtefen.staff.data.Inquiry
import kr.co.obtefen.staff.dialog.MessageDialog
import kr.co.obtefen.staff.dialog.PhotoSelectDialog
import kr.co.obtefen.staff.util.AppUtils

class PoliceRegistActivity : BaseActivity(), PhotoSelectDialog.PhotoSelectCallback {
    /**
     * Request code 0 tells camera results apart from gallery results (1) in onActivityResult.
     */
    private var REQUEST_CAMERA = 0
    private var cameraUri: Uri? = null
    /**
     * The photo chosen now, or null if none has been chosen; prevPhotoFile keeps the earlier
     * choice so a cancelled camera shot can restore it.
     */
    private var photoFile: File? = null
    private var prevPhotoFile: File? = null

    /**
     * Set in onCreate from the extra, or to a fresh Inquiry; id 0 means a new report, any other id
     * means an edit.
     */
    private lateinit var policeItem: Inquiry

    private val context: Context = this
    private val binding: PoliceRegistBinding by lazy { PoliceRegistBinding.inflate(layoutInflater) }

    private val REQUEST_GALLARY = 1

    /**
     * Names the file by the current time to the second in the app files dir. Opening and closing
     * the stream leaves an empty file for the camera app to write into. Two calls in the same
     * second give the same name, and the second call truncates the file. Returns null on failure.
     */
    private fun createPhotoFile(): File? {
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date(System.currentTimeMillis()))
        val photoFileName: String = "clinic_police_$timeStamp.jpg"

        val file = File(filesDir.absolutePath + "/" + photoFileName)
        try {
            //파일 생성
            val fos = FileOutputStream(file.path)
            fos.close()
            return file
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }

    private fun getFilePathFromUri(uri:Uri): String {
        val column = "_data"
        val projection = arrayOf(column)

        var cursor: Cursor? = null
        try {
            cursor = contentResolver.query(uri, projection, null, null, null)
            val column_index = cursor!!.getColumnIndexOrThrow(column)
            cursor.moveToFirst()
            return cursor.getString(column_index)
        } finally {
            cursor?.close()
        }
    }

    private fun initView() {
        // Each edit recomputes how the register button looks.
        binding.etContent.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            }

            override fun afterTextChanged(editable: Editable) {
                setRegistButtonBackground(isRegistPossible())
            }
        })
    }

    /**
     * A new report needs both a photo and non-empty text, while an edit needs only text. For
     * example, id 0 with no photo gives false whatever the text; id 5 with no new photo and text
     * "a" gives true.
     */
    private fun isRegistPossible(): Boolean {
        val text = binding.etContent.text.toString()
        return if(policeItem.id == 0 && photoFile == null) false else text.length > 0
    }

    private fun setActionBar() {
        AppUtils.hideActionBar(this)
        val tvActivityTitle = findViewById<TextView>(R.id.tvActivityTitle)
        tvActivityTitle.setText(R.string.police_regist_title)
    }

    private fun setIvPhoto(photoFilePath: String) {
        photoFile = File(photoFilePath)
        AppUtils.setImageViewForFile(context, photoFilePath, binding.ivPhoto)
        setRegistButtonBackground(isRegistPossible())
    }

    /**
     * This changes only the button's look; writePolicePost still runs its own checks and shows a
     * toast when they fail.
     */
    private fun setRegistButtonBackground(possible: Boolean) {
        binding.btnPoliceRegist.setBackgroundResource(
            if(!possible) R.drawable.shape_view_rectangle_lightgray_background
                else R.drawable.selector_button_rectangle_pink_background)
    }

    /**
     * Ordinary users see their branch as text; isPoliceS users get a spinner instead.
     */
    private fun setViewValue() {
        val loginUser = MainApplication.instance.loginUser!!
        binding.tvStartbran.text = loginUser.startbranName
        binding.tvStartbran.visibility = if(loginUser.isPoliceS) View.GONE else View.VISIBLE
        binding.etContent.setText(policeItem.content)

        val spinnerStartbrans = ArrayList<String>()
        for(item in MainApplication.instance.startbranList!!) {
            spinnerStartbrans.add(item.name)
        }
        // The adapter is built from startbranList in list order, so a spinner position indexes
        // that same list.
        binding.spinStartbran.adapter = CommonSpinnerAdapter(context, spinnerStartbrans)
        binding.spinStartbran.visibility = if(loginUser.isPoliceS) View.VISIBLE else View.GONE

        // Preselects the entry whose code matches the user's branch; if nothing matches, the
        // spinner keeps its default selection.
        var i = 0
        for(item in MainApplication.instance.startbranList!!) {
            if(item.code == loginUser.startbranCode) { binding.spinStartbran.setSelection(i); break }
            ++i
        }

        // The existing photo is only displayed, and photoFile stays null, so an edit without a new
        // photo reuses this URL in the task.
        if(policeItem.photoUrlString.isNotEmpty()) {
            AppUtils.setImageViewForUrl(context, policeItem.photoUrlString, binding.ivPhoto, false)
        }

        setRegistButtonBackground(false)
    }

    /**
     * Asks for confirmation before leaving, warning that the text being written will not be saved.
     */
    private fun showFinishDialog() {
        val messageDialog = MessageDialog(context, "이전 화면으로 이동하시겠습니까?\n작성중인 내용은 저장되지 않습니다.")
        messageDialog.setNegativeButton(true, "취소", null)
        messageDialog.setPositiveButton("확인") {
            messageDialog.dismiss()
            finish()
        }
        messageDialog.show()
    }

    private fun showPhotoDialog() {
        val photoSelectDialog = PhotoSelectDialog(context, this, 1)
        photoSelectDialog.show()
    }

    private fun writePolicePost() {
        val loginUser = MainApplication.instance.loginUser!!
        val userId = loginUser.userId
        val userName = loginUser.userName
        
        // isPoliceS users file for the branch picked in the spinner; everyone else files for their
        // own branch.
        var startbranCode = ""
        if (loginUser.isPoliceS) {
            startbranCode = MainApplication.instance.startbranList!![binding.spinStartbran.selectedItemPosition].code
        } else {
            startbranCode = loginUser.startbranCode
        }

        val timeStamp = SimpleDateFormat("_yyyyMMdd_HHmmss", Locale.getDefault()).format(Date(System.currentTimeMillis()))
        // Both the uploaded file name and the stored URL come from this one name,
        // "<userId>_yyyyMMdd_HHmmss.jpg", so they match.
        val fileName = "$userId$timeStamp.jpg"
        val photoUrl = "http://clinic.example/uploads/online/$fileName"

        val content = binding.etContent.text.toString()
        // isPoliceS users file reports already marked as processed, with themselves in charge;
        // other reports are marked as received.
        val state = if(loginUser.isPoliceS) "처리완료" else "접수완료"
        var inCharge = ""
        if(loginUser.isPoliceS) {
            // Packed as "part|name|phone"; left empty for other users.
            inCharge = String.format("%s|%s|%s", loginUser.partName, loginUser.userName, loginUser.handphone)
        }
        val inChargePerson = if(loginUser.isPoliceS) loginUser.userName else ""

        // Checks run only after all values are built; either failure shows a toast and returns
        // without starting the task.
        if(content.isEmpty()) {
            AppUtils.showToast(this, "내용을 작성해주세요.")
            return
        } else if(policeItem.id == 0 && photoFile == null) {
            AppUtils.showToast(this, "사진 등록은 필수입니다.")
            return
        }

        val task = PoliceRegistTask(userId, userName, startbranCode, photoUrl, content, state, inCharge, inChargePerson, photoFile, fileName)
        task.execute()
    }

    /**
     * Runs the upload and API call off the main thread while reading the outer activity's
     * policeItem and filesDir. The dialog's cancel button calls cancel(true), which interrupts the
     * worker thread; AsyncTask then calls onCancelled instead of onPostExecute.
     */
    private inner class PoliceRegistTask(var userId: String, var userName: String, var startbranCode: String, var photoUrlString: String,
                                 var content: String, var state: String, var inCharge: String, var inChargePerson: String,
                                 var photoFile: File?, var fileName: String): AsyncTask<String, Int, Boolean>() {
        var progressDialog = AppUtils.getProgressDialogHorizontal(context, "깨진유리창을 등록중입니다...", "취소") {
                _, _ -> cancel(true)
        }

        override fun onPreExecute() {
            super.onPreExecute()
            progressDialog.show()
        }

        /**
         * With a photo it uploads first. For an edit without a new photo it reuses the old URL.
         * Otherwise uploadResult stays 0 and the method returns false. True only when the upload
         * is marked 1 and the API call returns true.
         */
        override fun doInBackground(vararg params: String?): Boolean {
            var result = false
            var uploadResult = 0

            if((policeItem.id != 0 || policeItem.id == 0) && photoFile != null) {
                var fos: FileOutputStream? = null
                var fis: FileInputStream? = null
                var dos: DataOutputStream? = null
                var connection: HttpURLConnection? = null
                try {
                    // A fixed temp name, so each run overwrites the previous scaled copy.
                    val tempFile = File(filesDir.path + "/temp.jpg")
                    if(!tempFile.parentFile.exists()) tempFile.parentFile.mkdirs()

                    val bmOriginal = BitmapFactory.decodeFile(photoFile!!.path)
                    // Halves each side, so 4000x3000 becomes 2000x1500, a quarter of the pixels,
                    // which is then saved as JPEG at quality 70.
                    val bmScaled = Bitmap.createScaledBitmap(bmOriginal, bmOriginal.width/2, bmOriginal.height/2, false)
                    fos = FileOutputStream(tempFile.path)
                    bmScaled.compress(Bitmap.CompressFormat.JPEG, 70, fos)
                    bmScaled.recycle()
                    bmOriginal.recycle()
                    fos.close()

                    // Negative values are phase codes for onProgressUpdate, and non-negative ones
                    // are byte counts, so the two never collide.
                    publishProgress(-1)

                    val serverUrl = "http://files.clinic.example/membership/api/file_upload.php"
                    val twoHyphens = "--"
                    val boundary = "******"
                    val lineEnd = "\r\n"
                    val maxBufferSize = 1024 * 1
                    var bytesRead: Int
                    val buffer: ByteArray

                    val url = URL(serverUrl)
                    connection = url.openConnection() as HttpURLConnection

                    connection.setDoInput(true)
                    connection.setDoOutput(true)
                    connection.setUseCaches(false)
                    connection.setRequestMethod("POST")
                    connection.setRequestProperty("Connection", "Keep-Alive")
                    connection.setRequestProperty("Charset", "UTF-8")
                    // The body is the opening boundary line, a Content-Disposition part named
                    // uploaded_file carrying fileName, a blank line, the image bytes, CRLF, then
                    // the closing boundary ending in "--".
                    connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary)

                    dos = DataOutputStream(connection.getOutputStream())
                    dos.writeBytes(twoHyphens + boundary + lineEnd)
                    dos.writeBytes("Content-Disposition: form-data; name=\"uploaded_file\"; filename=\"" + fileName + "\"" + lineEnd)
                    dos.writeBytes(lineEnd)

                    publishProgress(-2)

                    fis = FileInputStream(tempFile)
                    buffer = ByteArray(maxBufferSize)

                    // The bar's maximum is taken from the stream before reading, and the running
                    // total written is measured against it.
                    progressDialog.max = fis.available()

                    var total: Int = 0

                    bytesRead = fis.read(buffer)
                    // Copies in 1024-byte chunks. A 250,000-byte file takes 245 chunks (244 full
                    // plus 144 bytes), each publishing its running total.
                    while(bytesRead != -1) {
                        dos.write(buffer, 0, bytesRead)
                        total += bytesRead
                        publishProgress(total)

                        // Adds about 1 ms per chunk. It is also where the interrupt from
                        // cancel(true) raises InterruptedException, which the catch swallows,
                        // leaving uploadResult at 0.
                        Thread.sleep(1)

                        bytesRead = fis.read(buffer)
                    }

                    fis.close()

                    dos.writeBytes(lineEnd)
                    dos.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd)

                    publishProgress(-3)

                    dos.close()

                    val inputStream = connection.getInputStream()
                    // Only the first line of the reply is read, and only the exact text "1" counts
                    // as a successful upload.
                    val result = BufferedReader(InputStreamReader(inputStream, StandardCharsets.UTF_8)).readLine()

                    inputStream.close()
                    connection.disconnect()

                    if(result != null && result == "1") uploadResult = 1

                    // Reached only on success; after an exception the temp file stays until the
                    // next run overwrites it.
                    tempFile.delete()

                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    // The streams may already be closed on the normal path; runCatching swallows
                    // any error from closing them again.
                    runCatching { fos?.close() }
                    runCatching { fis?.close() }
                    runCatching { dos?.close() }
                    connection?.disconnect()
                }

            } else if(policeItem.id != 0 && photoFile == null) {
                // Replaces the task's generated URL with the stored one, so the modify request
                // keeps the old photo.
                photoUrlString = policeItem.photoUrlString
                uploadResult = 1
            }

            if(uploadResult == 1) {
                publishProgress(-4)
                // A new report sends every field; an edit sends only id, photo URL and content, so
                // branch, state and person in charge stay unchanged.
                result = if(policeItem.id == 0) {
                    MembershipApi().requestPoliceWrite(userId, userName, startbranCode, photoUrlString, content, state, inCharge, inChargePerson)
                } else {
                    MembershipApi().requestPoliceModify(policeItem.id, photoUrlString, content)
                }
            }

            return result
        }

        override fun onProgressUpdate(vararg values: Int?) {
            super.onProgressUpdate(*values)
            // Runs on the main thread, with exactly one value per publishProgress call.
            val progress = values[0]!!
            when(progress) {
                -1 -> progressDialog.setMessage("이미지 전송을 준비중입니다...")
                -2 -> progressDialog.setMessage("이미지 파일을 전송중입니다...")
                -3 -> progressDialog.setMessage("파일 전송 결과를 기다리는 중입니다...")
                -4 -> progressDialog.setMessage("깨진 유리창 정보를 등록중입니다...")
                else -> progressDialog.progress = progress
            }
        }

        /**
         * A failure dialog only informs the user. On success, confirming sets RESULT_OK; an edit
         * returns the updated item under "police", while a new report returns an empty intent.
         */
        override fun onPostExecute(success: Boolean) {
            super.onPostExecute(success)
            progressDialog.dismiss()
            var messageDialog: MessageDialog
            if(!success) {
                messageDialog = MessageDialog(this@PoliceRegistActivity.context, "깨진 유리창 등록 도중 오류가 발생했습니다.")
            } else {
                messageDialog = MessageDialog(this@PoliceRegistActivity.context, "깨진 유리창이 접수되었습니다.")
                messageDialog.setNegativeButton(false, "", null)
                messageDialog.setPositiveButton("확인") {
                    messageDialog.dismiss()

                    val intent = Intent()
                    if(policeItem.id != 0) {
                        policeItem.photoUrlString = photoUrlString
                        policeItem.content = content
                        intent.putExtra("police", policeItem)
                    }
                    setResult(RESULT_OK, intent)

                    finish()
                }
            }
            messageDialog.show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_CAMERA -> {
                if (resultCode == RESULT_OK) {
                    // The camera wrote into photoFile through EXTRA_OUTPUT. The !! relies on
                    // runCamera or restored state having set photoFile.
                    setIvPhoto(photoFile!!.path)
                } else {
                    // On cancel, the empty file from createPhotoFile is removed and the earlier
                    // choice comes back.
                    if(photoFile!!.exists()) photoFile!!.delete()
                    photoFile = prevPhotoFile
                }
            }
            REQUEST_GALLARY -> {
                if (resultCode == RESULT_OK) {
                    val b = data!!.extras
                    if (b != null) {
                        // Only the first path in the "medias" list is used.
                        val photoFilePaths = b.getStringArrayList("medias")
                        if (photoFilePaths != null && photoFilePaths.isNotEmpty()) {
                            setIvPhoto(photoFilePaths[0])
                        }
                    }
                }
            }
        }
    }

    override fun onBackPressed() {
        showFinishDialog()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Saves the paths so onCreate can rebuild photoFile if the activity is recreated while the
     * camera is open; the restored photo is not redrawn in ivPhoto.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("photoFile", photoFile?.path)
        outState.putString("prevPhotoFile", prevPhotoFile?.path)
    }

    /**
     * Routes the back, register and photo buttons by view id.
     */
    fun onClick(v: View) {
        when (v.id) {
            R.id.ibBack -> showFinishDialog()
            R.id.btnPoliceRegist -> writePolicePost()
            R.id.btnPhoto -> showPhotoDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        val intent = intent
        // policeItem must be set before setViewValue, which reads its content and photo URL.
        policeItem = intent.getSerializableExtra("police") as Inquiry? ?: Inquiry()
        photoFile = savedInstanceState?.getString("photoFile")?.let { File(it) }
        prevPhotoFile = savedInstanceState?.getString("prevPhotoFile")?.let { File(it) }

        setActionBar()
        // initView runs before setViewValue so the watcher sees the setText there.
        initView()
        setViewValue()
    }

    /**
     * Keeps the current photo in prevPhotoFile first so a cancelled shot can revert.
     */
    override fun runCamera() {
        prevPhotoFile = photoFile
        photoFile = createPhotoFile()
        if (photoFile != null) {
            cameraUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                FileProvider.getUriForFile(
                    context,
                    "$packageName.provider",
                    photoFile!!
                )
            } else {
                Uri.fromFile(photoFile)
            }
            //사진 이미지를 저장하기위링 uri를 전달
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri)
            startActivityForResult(intent, REQUEST_CAMERA)
        } else {
            AppUtils.showToast(this, "임시 파일 생성 도중 오류가 발생하였습니다.")
        }
    }

    /**
     * Opens the in-app gallery limited to count images of IMAGE type; the result arrives under
     * REQUEST_GALLARY.
     */
    override fun runMyGallery(count: Int) {
        val intent = Intent(context, MyGallaryActivity::class.java)
        intent.putExtra("limit", count)
        intent.putExtra("type", MyGallaryActivity.MediaType.IMAGE.name)
        startActivityForResult(intent, REQUEST_GALLARY)
    }
}
