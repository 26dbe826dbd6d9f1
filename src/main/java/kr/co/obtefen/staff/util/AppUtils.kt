/*
 * Bundles stateless helpers used across screens. They copy files into shared storage, load
 * drawables, URLs and files into ImageViews through Glide with cache settings chosen by a circle
 * flag, and preset RecyclerView, dialog, keyboard and WebView settings. Date and byte-size helpers
 * build display strings, and a lookup maps a startbran code to its name using the list held by
 * MainApplication. compressVideoFile writes a thumbnail first, then starts VideoCompressor with a
 * CompressListener that drives a progress dialog and reports to a CompressCallback. getDeviceSize
 * and showToast cast the Context to Activity, so callers must pass an Activity there.
 */
package kr.co.obtefen.staff.util

import android.app.Activity
import android.app.Dialog
import android.app.DownloadManager
import android.app.ProgressDialog
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.media.ExifInterface
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.webkit.CookieManager
import android.webkit.URLUtil
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kr.co.obtefen.staff.MainApplication
import kr.co.obtefen.staff.R
import kr.co.obtefen.staff.view.NotScrollLayoutManager
import kr.co.obtefen.staff.view.LineDividerDecoration
import kr.co.obtefen.staff.data.CodeName

import com.abedelazizshe.lightcompressorlibrary.VideoCompressor
import com.abedelazizshe.lightcompressorlibrary.VideoQuality
import com.abedelazizshe.lightcompressorlibrary.config.Configuration

object AppUtils {
    /**
     * Receives the result of compressVideoFile. onFail is called when writing the thumbnail throws
     * an IOException or compression fails, onCancel when the dialog's cancel button stops
     * compression, and onSuccess with the destination path and the thumbnail file.
     */
    interface CompressCallback {
        fun onSuccess(path: String, thumbnail: File)
        fun onFail()
        fun onCancel()
    }

    /**
     * Returns a fixed literal; nothing here reads the installed package's version.
     */
    fun getAppVersion(): String {
        return "1.4.4"
    }

    /**
     * On Android 10 (Q) and later, this inserts a new Downloads row carrying only the file's
     * display name and returns its content URI, or null if the insert fails, so the file's parent
     * directory plays no part. Below Q it returns a FileProvider URI for the file itself; the
     * fixed authority must match a provider declared for the app, and that provider must cover the
     * file's location or getUriForFile throws.
     */
    fun getUriForCopy(context: Context, file: File): Uri? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val contentValues = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, file.name)
            }

            // content values can also contain other metadata like, size, mime type

            context.contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues)

        } else {
            FileProvider.getUriForFile(
                context,
                "kr.co.obtefen.staff.provider",
                file
            )
        }
    }


    /**
     * Streams srcFile into the URI from getUriForCopy. success starts true and each failure path
     * sets it false, so the result is true only if a URI and an output stream were obtained and no
     * IOException occurred. A missing source raises FileNotFoundException, which is an
     * IOException, so it also returns false. Example: on Q and later, a dstFile of /x/report.pdf
     * creates a Downloads entry named report.pdf, whatever /x is.
     */
    fun copyFile(context: Context, srcFile: File?, dstFile: File): Boolean {
        var success = true
        try {
            val contentResolver = context.contentResolver
            // The destination is resolved before the source is opened, so a null URI returns false
            // without touching srcFile.
            val dstUri: Uri? = getUriForCopy(context, dstFile)

            if (dstUri != null) {
                val inputStream: InputStream = FileInputStream(srcFile)
                // Each stream is closed in its own finally, so the input is closed even when
                // opening or writing the output throws.
                try {
                val outputStream: OutputStream? = contentResolver.openOutputStream(dstUri)

                // The buffer holds 1 KB; read returns -1 at end of stream, which ends the loop.
                val buffer = ByteArray(1024)
                if (outputStream != null) {
                    try {
                    while (true) {
                        val byteCount = inputStream.read(buffer)
                        if (byteCount <= 0) {
                            break
                        }
                        outputStream.write(buffer, 0, byteCount)
                    }

                    } finally {
                    outputStream.close()
                    }
                } else {
                    success = false
                }
                } finally {
                    inputStream.close()
                }
            } else {
                success = false
            }
        } catch (e: IOException) {
            success = false
            e.printStackTrace()
        }


        return success
    }

    /**
     * Throws ClassCastException unless context is an Activity. Display.getSize fills the point
     * with the window area in pixels, which can leave out system decorations.
     */
    fun getDeviceSize(context: Context): Point {
        val display = (context as Activity).windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)

        return size
    }


    fun getJibangImageResourceName(): String {
        // Math.random() lies in [0,1), so truncating it times 34 gives 0..33, and adding 1 gives
        // 1..34. For example, 0.5 gives 17 + 1 = 18, producing "img_jibang_18".
        val number: Int = (Math.random() * (34)).toInt() + 1
        return "img_jibang_$number"
    }

    /**
     * Looks up a drawable by its name at run time and loads it through Glide with automatic disk
     * caching and memory caching. A null or empty name, or a name with no drawable (id 0), returns
     * without touching the view. Once a resource is found the view must be non-null, or the !!
     * throws.
     */
    fun setImageViewForResourceId(
        context: Context,
        resourceName: String?,
        imageView: ImageView?
    ) {
        if (resourceName.isNullOrEmpty()) {
            return
        }

        // getIdentifier returns 0 when this package has no drawable of that name.
        val resId = context.resources.getIdentifier(
            resourceName,
            "drawable",
            context.packageName
        )
        if (resId == 0) {
            return
        }

        val options = RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .skipMemoryCache(false)
        Glide.with(context)
            .load(resId)
            .apply(options)
            .into(imageView!!)

    }


    /**
     * Uses the same lookup as the three-argument version, but circle only picks the caching. True
     * caches on disk and in memory; false skips both, so each load decodes the resource again.
     * Nothing here crops the image.
     */
    fun setImageViewForResourceId(
        context: Context,
        resourceName: String?,
        imageView: ImageView?,
        circle: Boolean
    ) {
        if (resourceName.isNullOrEmpty()) {
            return
        }

        val resId = context.resources.getIdentifier(
            resourceName,
            "drawable",
            context.packageName
        )
        if (resId == 0) {
            return
        }

        val options = RequestOptions()
            .diskCacheStrategy(if (circle) DiskCacheStrategy.ALL else DiskCacheStrategy.NONE)
            .skipMemoryCache(!circle)

        Glide.with(context)
            .load(resId)
            .apply(options)
            .into(imageView!!)

    }

    /**
     * Uses the same circle-driven cache choice for a URL. A null context or view throws at the !!,
     * while photoUrl is passed to Glide unchanged.
     */
    fun setImageViewForUrl(
        context: Context?,
        photoUrl: String?,
        profileImage: ImageView?,
        circle: Boolean
    ) {
        val options = RequestOptions()
            .diskCacheStrategy(if (circle) DiskCacheStrategy.ALL else DiskCacheStrategy.NONE)
            .skipMemoryCache(!circle)

        Glide.with(context!!)
            .load(photoUrl)
            .apply(options)
            .into(profileImage!!)
    }

    /**
     * Shows R.drawable.img_mypage when the load fails, and turns off Glide's animations so the
     * image or the error drawable appears at once instead of fading in.
     */
    fun setImageViewForUrlIncludeError(
        context: Context?,
        photoUrl: String?,
        imageView: ImageView?,
        circle: Boolean
    ) {
        val options = RequestOptions()
            .diskCacheStrategy(if (circle) DiskCacheStrategy.ALL else DiskCacheStrategy.NONE)
            .skipMemoryCache(!circle)
            .error(R.drawable.img_mypage)
            .dontAnimate()

        Glide.with(context!!)
            .load(photoUrl)
            .apply(options)
            .into(imageView!!)
    }


    /**
     * Skips both caches, so a file changed at the same path is decoded afresh on every call. path
     * must be non-null, because File(String) rejects null.
     */
    fun setImageViewForFile(context: Context?, path: String?, imageView: ImageView?) {
        val options = RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true)


        Glide.with(context!!)
            .load(File(path))
            .apply(options)
            .into(imageView!!)
    }

    /**
     * override makes Glide decode to exactly width x height pixels instead of the view's measured
     * size, for example 200 x 200 for a small preview.
     */
    fun setImageViewForFile(context: Context?, path: String?, imageView: ImageView?, width: Int, height: Int) {
        val options = RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true)
            .override(width, height)


        Glide.with(context!!)
            .load(File(path))
            .apply(options)
            .into(imageView!!)
    }


    /**
     * Caches as the URL variant does: circle true keeps disk and memory copies, false reads the
     * file every time.
     */
    fun setImageViewForFile(
        context: Context?,
        path: String?,
        imageView: ImageView?,
        circle: Boolean
    ) {
        val options = RequestOptions()
            .diskCacheStrategy(if (circle) DiskCacheStrategy.ALL else DiskCacheStrategy.NONE)
            .skipMemoryCache(!circle)


        Glide.with(context!!)
            .load(File(path))
            .apply(options)
            .into(imageView!!)
    }


    /**
     * setHasFixedSize(true) tells RecyclerView that adapter changes don't resize the view itself,
     * so it skips re-measuring on item changes. Each call adds a new divider decoration alongside
     * any already attached.
     */
    fun setRecyclerViewCommonSetting(
        context: Context?,
        recyclerView: RecyclerView,
        divide: Boolean
    ) {
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(context)
        if (divide) {
            recyclerView.addItemDecoration(LineDividerDecoration(context!!))
        }
    }

    fun setRecyclerViewHorizontalSetting(context: Context?, recyclerView: RecyclerView) {
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    }

    /**
     * Matches setRecyclerViewCommonSetting except that NotScrollLayoutManager replaces
     * LinearLayoutManager.
     */
    fun setRecyclerViewNotScroll(context: Context?, recyclerView: RecyclerView, divide: Boolean) {
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager =
            NotScrollLayoutManager(context)
        if (divide) {
            recyclerView.addItemDecoration(LineDividerDecoration(context!!))
        }
    }

    /**
     * reverseLayout places adapter position 0 at the bottom and lays later items upward, so items
     * A, B, C read C, B, A from top to bottom.
     */
    fun setRecyclerViewReverseSetting(
        context: Context?,
        recyclerView: RecyclerView,
        divide: Boolean
    ) {
        recyclerView.setHasFixedSize(true)
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.reverseLayout = true
        linearLayoutManager.stackFromEnd = false
        recyclerView.layoutManager = linearLayoutManager
        if (divide) {
            recyclerView.addItemDecoration(LineDividerDecoration(context!!))
        }
    }

    /**
     * Unlike the other RecyclerView helpers, this one leaves setHasFixedSize false. vertical picks
     * the scroll direction, and spanCount is the number of columns when vertical and rows when
     * horizontal.
     */
    fun setRecyclerViewStaggeredGridSetting(
        recyclerView: RecyclerView,
        spanCount: Int,
        vertical: Boolean
    ) {
        recyclerView.setHasFixedSize(false)
        recyclerView.layoutManager = StaggeredGridLayoutManager(
            spanCount,
            if (vertical) StaggeredGridLayoutManager.VERTICAL else StaggeredGridLayoutManager.HORIZONTAL
        )
    }

    fun setRecyclerViewGridSetting(context: Context?, recyclerView: RecyclerView, spanCount: Int) {
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager =
            GridLayoutManager(context, spanCount)
    }


    /**
     * The transparent background removes the default window frame so only the dialog's own layout
     * shows. width and height set true mean MATCH_PARENT and false mean WRAP_CONTENT, and gravity
     * takes a Gravity constant such as Gravity.BOTTOM.
     */
    fun setDialogCommonSetting(
        dialog: Dialog,
        canceledOnTouchOutside: Boolean,
        width: Boolean,
        height: Boolean,
        gravity: Int
    ) {
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside)
        val layoutParams = dialog.window!!.attributes
        layoutParams.width =
            if (width) WindowManager.LayoutParams.MATCH_PARENT else WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams.height =
            if (height) WindowManager.LayoutParams.MATCH_PARENT else WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams.gravity = gravity
        // The changed attributes are assigned back to the window, and that step is what applies
        // them to the window.
        dialog.window!!.attributes = layoutParams
    }

    /**
     * Uses the EditText's window token; if the view is not attached the token is null and nothing
     * is hidden.
     */
    fun hideSoftKeyboard(context: Context, editText: EditText) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(editText.windowToken, 0)
    }

    fun showSoftKeyboard(context: Context, editText: EditText?) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, for example by
        // hideSoftKeyboard.
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED)
    }

    /**
     * Neither the back key nor an outside touch cancels this dialog, so the caller must dismiss
     * it; the title is the app name.
     */
    fun getProgressDialogSpinner(context: Context?, text: String?): ProgressDialog {
        val progressDialog = ProgressDialog(context)
        progressDialog.setTitle(R.string.app_name)
        progressDialog.setMessage(text)
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        progressDialog.setCanceledOnTouchOutside(false)
        progressDialog.setCancelable(false)
        return progressDialog
    }

    /**
     * Horizontal style draws a bar whose max defaults to 100 and whose position is set through
     * progress.
     */
    fun getProgressDialogHorizontal(context: Context?, text: String?): ProgressDialog {
        val progressDialog = ProgressDialog(context)
        progressDialog.setTitle(R.string.app_name)
        progressDialog.setMessage(text)
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        progressDialog.setCanceledOnTouchOutside(false)
        progressDialog.setCancelable(false)
        return progressDialog
    }

    /**
     * Adds a negative button; because the dialog cannot otherwise be cancelled, this button is the
     * user's only way to stop it, and clicking it dismisses the dialog.
     */
    fun getProgressDialogHorizontal(
        context: Context?,
        text: String?,
        cancelText: String?,
        listener: DialogInterface.OnClickListener?
    ): ProgressDialog {
        val progressDialog = ProgressDialog(context)
        progressDialog.setTitle(R.string.app_name)
        progressDialog.setMessage(text)
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        progressDialog.setCanceledOnTouchOutside(false)
        progressDialog.setCancelable(false)
        progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, cancelText, listener)
        return progressDialog
    }

    /**
     * Draws content under a transparent status bar rather than removing the bar.
     * DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for statusBarColor to take effect, and translucent
     * must be cleared or it overrides the color. LAYOUT_FULLSCREEN extends content behind the bar,
     * while LAYOUT_STABLE keeps insets steady.
     */
    fun hideStatusBar(window: Window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }

    fun hideActionBar(activity: AppCompatActivity) {
        val actionBar = activity.supportActionBar
        actionBar?.hide()
    }

    /**
     * Attaches both app clients to the same optional bar: StaffWebViewClient shows it when a page
     * starts and hides it when the page finishes, and StaffWebChromeClient updates its value.
     * Downloads go to DownloadManager carrying the page's cookies and user agent, so the request
     * is sent with the same session cookies the page used.
     */
    fun setWebViewCommonSetting(context: Context, webView: WebView, bar: ProgressBar?) {
        webView.webViewClient = StaffWebViewClient(
            progressBar = bar,
            context = context,
            webView = webView
        )
        webView.webChromeClient = StaffWebChromeClient(bar = bar, context = context)
        webView.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            val request = DownloadManager.Request(Uri.parse(url))
            request.setMimeType(mimetype)

            val cookies = CookieManager.getInstance().getCookie(url)
            request.addRequestHeader("cookie", cookies)
            request.addRequestHeader("User-Agent", userAgent)
            request.setDescription("파일 다운로드중...")
            // The file name is guessed from the URL, the Content-Disposition header and the MIME
            // type, and the same name is used for the title and for the saved file in the public
            // Downloads directory.
            request.setTitle(URLUtil.guessFileName(url, contentDisposition, mimetype))
            request.allowScanningByMediaScanner()
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED) //Notify client once download is completed!
            request.setDestinationInExternalPublicDir(
                Environment.DIRECTORY_DOWNLOADS,
                URLUtil.guessFileName(url, contentDisposition, mimetype)
            )
            val dm = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            // enqueue returns at once while the system service performs the download. The toast
            // goes through showToast, which requires context to be an Activity.
            dm.enqueue(request)
            showToast(context, "파일 다운로드를 시작합니다.")
        }

        webView.settings.javaScriptEnabled = true
        webView.settings.useWideViewPort = true //wide viewport

        // Serves cached resources even when they have expired, and uses the network only on a
        // cache miss.
        webView.settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        webView.settings.domStorageEnabled = true
        webView.settings.allowFileAccess = true
        webView.settings.builtInZoomControls = true
        webView.settings.displayZoomControls = false
        // With multiple windows enabled, window.open and target=_blank reach
        // StaffWebChromeClient.onCreateWindow, which opens the link in an external app.
        webView.settings.setSupportMultipleWindows(true)

        // Compatibility mode lets an HTTPS page load some HTTP subresources, such as images, while
        // others are still blocked.
        webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        // Third-party cookies are enabled per WebView, so this applies only to the given webView.
        cookieManager.setAcceptThirdPartyCookies(webView, true)
    }

    /**
     * Posts to the UI thread so it can be called from background callbacks; the cast throws unless
     * context is an Activity.
     */
    fun showToast(context: Context, message: String?) {
        (context as Activity).runOnUiThread {
            Toast.makeText(
                context,
                message,
                Toast.LENGTH_SHORT
            ).show()
        }
    }


    /**
     * Creates a new SimpleDateFormat on each call, so no formatter is shared between threads; a
     * null format or date throws.
     */
    fun getDateTimeFormat(format: String?, date: Date?): String {
        val sdf = SimpleDateFormat(format, Locale.getDefault())
        return sdf.format(date)
    }

    fun getToday(): Date {
        return Date(System.currentTimeMillis())
    }

    /**
     * Adds one calendar day in the default time zone and keeps the time of day, so 23:30 on the
     * last day of a month becomes 23:30 on the first of the next.
     */
    fun getTomorow(): Date {
        val cal = Calendar.getInstance()
        cal.time = getToday()
        cal.add(Calendar.DAY_OF_MONTH, 1)
        return cal.time
    }


    /**
     * Divides by 1024 until the value drops below 1024. B, KB and MB show no decimals and GB shows
     * one, and the comma flag adds locale grouping. Example: 1,536 bytes → 1.5 → "2 KB" after
     * half-up rounding; 3,221,225,472 bytes → "3.0 GB". At 1024 GB or more, the raw byte count is
     * returned with no unit.
     */
    fun getFileSizeFormat(byte: Long): String {
        var result = ""
        var size = byte.toFloat()
        if(size < 1024f) {
            result = String.format(Locale.getDefault(), "%,.0f B", size)
        }
        else {
            size /= 1024f
            if(size < 1024f) {
                result = String.format(Locale.getDefault(), "%,.0f KB", size)
            }
            else {
                size /= 1024f
                if(size < 1024f) {
                    result = String.format(Locale.getDefault(), "%,.0f MB", size)
                }
                else {
                    size /= 1024f
                    if(size < 1024f) {
                        result = String.format(Locale.getDefault(), "%,.1f GB", size)
                    }
                    else {
                        result = "$byte"
                    }
                }
            }
        }
        return result
    }

    /**
     * Compares year and day strings formatted in the default time zone. The same day shows only
     * the time (9:05), the same year adds month/day, and other years use the full yyyy/M/d H:mm
     * form.
     */
    fun getDateTimeFormatTalkDynamic(date: Date?): String {
        val now = Date()
        val thisYear = getDateTimeFormat("yyyy", now)
        val thisDay = getDateTimeFormat("yyyy.MM.dd", now)
        val dateYear = getDateTimeFormat("yyyy", date)
        val dateDay = getDateTimeFormat("yyyy.MM.dd", date)
        return if (thisDay == dateDay) {
            getDateTimeFormat("H:mm", date)
        } else if (thisYear == dateYear) {
            getDateTimeFormat("M/d H:mm", date)
        } else {
            getDateTimeFormat("yyyy/M/d H:mm", date)
        }
    }

    /**
     * Uses the same comparison as getDateTimeFormatTalkDynamic with Korean patterns: today shows
     * hour and minute, the same year shows month and day, and other years reuse the yyyy.MM.dd
     * string already computed.
     */
    fun getDateTimeFormatOrangeDynamic(date: Date?): String {
        val now = Date()
        val thisYear = getDateTimeFormat("yyyy", now)
        val thisDay = getDateTimeFormat("yyyy.MM.dd", now)
        val dateYear = getDateTimeFormat("yyyy", date)
        val dateDay = getDateTimeFormat("yyyy.MM.dd", date)
        return if (thisDay == dateDay) {
            getDateTimeFormat("오늘 H시 m분", date)
        } else if (thisYear == dateYear) {
            getDateTimeFormat("M월 d일", date)
        } else {
            dateDay
        }
    }

    /**
     * Searches MainApplication's list for the first entry whose code matches, and returns the code
     * unchanged when none does. The !! throws if getStartbranList returns null.
     */
    fun getStartbranName(startbranCode: String): String {
        var result = startbranCode
        val startbranList: List<CodeName> = MainApplication.instance.getStartbranList()!!
        for (codeName in startbranList) {
            if (codeName.code == startbranCode) {
                result = codeName.name
                break
            }
        }
        return result
    }

    /**
     * Reads the first row the provider returns and maps "name" to a String and "size" to a Long.
     * fileUri must be non-null, and the provider must return a row with both OpenableColumns
     * present.
     */
    fun getFileInfoFromUri(context: Context, fileUri: Uri?): Map<String, Any> {
        var fileInfo: MutableMap<String, Any> = HashMap()

        val returnCursor =
            context.contentResolver.query(fileUri!!, null, null, null, null)

        returnCursor!!.moveToFirst()
        val nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
        val sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE)

        val fileName = returnCursor.getString(nameIndex)
        fileInfo["name"] = fileName
        val fileSize = returnCursor.getLong(sizeIndex)

        fileInfo["size"] = fileSize
        returnCursor.close()

        return fileInfo
    }


    /**
     * Logs at debug level under a fixed tag; message must be non-null for the !!.
     */
    fun log(message: String?) {
        Log.d("JJAN_DEBUG", message!!)
    }

    /**
     * noIcon selects size big rather than medium, and vertical and chip become 1/0 for vertical
     * and card. dimeTime is inserted without URL encoding, so it must already be URL-safe.
     * Example: ("123", true, false, true) → barcode=123&size=big&vertical=0&card=1.
     */
    fun getBarcodeImageUrl(
        dimeTime: String?,
        noIcon: Boolean,
        vertical: Boolean,
        chip: Boolean
    ): String {
        val size = if (noIcon) "big" else "medium"
        val v = if (vertical) "1" else "0"
        val t = if (chip) "1" else "0"
        return String.format(
            "http://service.example/api/barcode_image.php?barcode=%s&size=%s&vertical=%s&card=%s",
            dimeTime,
            size,
            v,
            t
        )
    }

    /**
     * Decodes the whole image and writes it as a JPEG at quality 20 to
     * filesDir/<currentTimeMillis>.jpg. srcPath must decode to a bitmap, or the compress call
     * fails.
     */
    fun compressImageFile(context: Context, srcPath: String?): File {
        val thumbnailPath = context.filesDir.toString() + "/" + System.currentTimeMillis() + ".jpg"
        val thumbnail = File(thumbnailPath)
        val thumbOutput = FileOutputStream(thumbnail)
        val bitmap = BitmapFactory.decodeFile(srcPath)
        bitmap.compress(Bitmap.CompressFormat.JPEG, 20, thumbOutput)
        thumbOutput.close()

        // Bitmap.compress writes no EXIF, so the source's Orientation tag is copied over to keep
        // the image displayed with the same rotation.
        val srcExif = ExifInterface(srcPath!!)
        val thumbExif = ExifInterface(thumbnail.path)
        thumbExif.setAttribute("Orientation", srcExif.getAttribute("Orientation"))
        thumbExif.saveAttributes()

        return thumbnail

    }

    /**
     * Creates the dialog, makes the destination folder, writes the thumbnail, then starts
     * VideoCompressor at LOW quality. The dialog is shown only when the listener gets onStart. If
     * writing the thumbnail throws an IOException, onFail is called at once and compression never
     * starts. Example: a dstPath ending in clip.mp4 yields thumbnail clip.jpg in filesDir.
     */
    fun compressVideoFile(
        context: Context,
        srcPath: String?,
        dstPath: String?,
        callback: CompressCallback
    ) {

        val dialog = getProgressDialogHorizontal(
            context,
            "동영상을 압축중입니다...",
            "취소"
        ) { dialog, which -> VideoCompressor.cancel() }
        // A max of 100 matches the percentage that CompressListener writes into progress.
        dialog.max = 100

        // dstPath must include a directory, since parentFile is null for a bare file name.
        val parentFile = File(dstPath).parentFile
        if (!parentFile.exists()) {
            parentFile.mkdirs()
        }


        val thumbnail: File
        try {
            val thumbFileName =
                File(dstPath).name.replace(".mp4", ".jpg")
            thumbnail = createThumbnail(context, srcPath, thumbFileName)
        } catch (e: IOException) {
            e.printStackTrace()
            callback.onFail()
            return
        }

        // Returns right away; results arrive on CompressListener, which holds the dialog,
        // callback, destination path and thumbnail.
        VideoCompressor.start(
            context,
            null,
            srcPath,
            dstPath!!,
            null,
            CompressListener(dialog, callback, dstPath, thumbnail),
            Configuration(VideoQuality.LOW, null, false, null, false)
        )
    }

    /**
     * Grabs a frame at MINI_KIND size and writes it as a full-quality JPEG into filesDir under the
     * given name, replacing any file with that name. Failing to open the output raises
     * FileNotFoundException, which compressVideoFile's IOException catch handles. The video must
     * yield a frame, or the bitmap's !! throws.
     */
    @Throws(FileNotFoundException::class)
    fun createThumbnail(context: Context, srcPath: String?, thumbnailFileName: String): File {
        val thumbnailPath = context.filesDir.toString() + "/" + thumbnailFileName
        val thumbnail = File(thumbnailPath)
        val thumbOutput = FileOutputStream(thumbnail)
        val bitmap = ThumbnailUtils.createVideoThumbnail(srcPath!!, MediaStore.Images.Thumbnails.MINI_KIND)
        bitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, thumbOutput)
        thumbOutput.close()

        return thumbnail
    }
}
