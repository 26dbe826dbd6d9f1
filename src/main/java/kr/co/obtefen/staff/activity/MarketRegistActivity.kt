/*
 * Lets staff write a new market post, or edit a passed-in one, with a title, content, category,
 * trade method, amount, a want-to-buy flag and up to five photos, then saves it in two background
 * steps. onCreate must build the spinner lists and photo adapter in setViewValue before
 * bindBoardData selects entries in them and before any passed photos are added. Photos come from
 * the camera, through a FileProvider file whose path survives recreation via the saved state, or
 * from the in-app gallery, and are compressed into the shared photo adapter. Saving first stores
 * the post text and gets a board index, then a second task replaces the post's photo list on the
 * server under that index, and the activity finishes with RESULT_OK only when both steps succeed.
 */
package kr.co.obtefen.staff.activity

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.CompoundButton
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.FileProvider

import app.api2.FileUploader
import app.api2.MembershipApi
import app.binding.MarketRegistActivityBinding

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale

import kr.co.obtefen.staff.MainApplication
import kr.co.obtefen.staff.R
import kr.co.obtefen.staff.adapter.PhotoAdapter
import kr.co.obtefen.staff.adapter.SpinnerAdapter
import kr.co.obtefen.staff.data.CodeName
import kr.co.obtefen.staff.data.PhotoItem
import kr.co.obtefen.staff.data.TradePost
import kr.co.obtefen.staff.dialog.MessageDialog
import kr.co.obtefen.staff.dialog.PhotoSelectDialog
import kr.co.obtefen.staff.util.AppUtils
import kr.co.obtefen.staff.view.ImageTextButton

class MarketRegistActivity : BaseActivity(), ImageTextButton.ClickListener, PhotoSelectDialog.PhotoSelectCallback,
        CompoundButton.OnCheckedChangeListener {

    /**
     * Post being edited, read from the "board" extra; null means a new post, which is sent to the
     * server with index -1.
     */
    private var boardData: TradePost? = null

    private val context = this

    private val binding by lazy {
        MarketRegistActivityBinding.inflate(layoutInflater)
    }

    private lateinit var photoAdapter: PhotoAdapter
    /**
     * Both lists start with a prompt entry whose code is empty, so an untouched spinner yields ""
     * and checkSaveData rejects it.
     */
    private val categoryList = mutableListOf<CodeName>()
    private val tradeTypeList = mutableListOf<CodeName>()

    /**
     * Highest photo count, used for the remaining-slot count given to the picker and for the
     * counter colour.
     */
    private val LIMIT_PHOTO = 5
    private val LIMIT_TITLE = 50
    private val LIMIT_CONTENT = 1000


    /**
     * Request codes that tell camera results from gallery results in onActivityResult.
     */
    private val REQUEST_CAMERA = 1
    private val REQUEST_GALLARY = 2

    /**
     * File the camera app writes into; it is kept in the saved state so it survives the activity
     * being recreated while the camera runs.
     */
    private var photoFile: File? = null
    private var cameraUri: Uri? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Restores the pending camera file saved by onSaveInstanceState, so onActivityResult can
        // still find the picture.
        photoFile = savedInstanceState?.getString("photoFile")?.let { File(it) }

        val extras = intent.extras
        var photoList: ArrayList<PhotoItem>? = null
        if (extras != null) {
            boardData = extras.getParcelable("board")
            photoList = extras.getParcelableArrayList("photoList")
        }

        setActionBar()
        initView()
        initListener()
        setViewValue()

        if (boardData != null) {
            bindBoardData()

            // Passed photos are only used when a board is being edited; they are added after
            // bindBoardData so the want-to-buy switch there cannot clear them.
            if (photoList != null && photoList.size > 0) {
                photoAdapter.addItemList(photoList)
                photoAdapter.notifyDataSetChanged()
                setTextPhotoButton(photoAdapter.itemCount)
            }
        }
    }

    /**
     * Fills the form from boardData; it needs the spinner lists from setViewValue and finds the
     * matching position by comparing codes as strings.
     */
    private fun bindBoardData() {
        boardData!!.apply {
            binding.etTitle.setText(title)
            binding.etContent.setText(content)

            for ((index, codeName) in categoryList.withIndex()) {
                // The category index is compared as text, e.g. categoryIdx 3 matches the entry
                // with code "3"; if no entry matches, the prompt stays selected.
                if (codeName.code == categoryIdx.toString()) {
                    binding.spnCategory.setSelection(index)
                    break
                }
            }

            for ((index, codeName) in tradeTypeList.withIndex()) {
                if (codeName.code == tradeType.name) {
                    binding.spnTradeType.setSelection(index)
                    break
                }
            }

            // Setting the amount also runs the amount TextWatcher, so the currency label colour
            // follows the loaded value.
            binding.etAmt.setText(firstAmt.toString())

            // The listener is detached while the box is set, because onCheckedChanged would clear
            // the photo list and insert the placeholder image; the box is then locked so an edited
            // post cannot switch between buy and sell.
            binding.chkWantBuy.setOnCheckedChangeListener(null)
            binding.chkWantBuy.isChecked = this.tradeSellBuy == "B"
            binding.chkWantBuy.isEnabled = false
            binding.chkWantBuy.setOnCheckedChangeListener(this@MarketRegistActivity)
        }
    }

    /**
     * Returns the first message for a missing field, checked as title, content, category, then
     * trade method, or null when all are filled.
     */
    private fun checkSaveData(): String? {
        val title = binding.etTitle.text.toString()
        val content = binding.etContent.text.toString()
        val tradeType = tradeTypeList[binding.spnTradeType.selectedItemPosition].code
        val category = categoryList[binding.spnCategory.selectedItemPosition].code

        return when {
            title.isEmpty() -> "제목을 입력해주세요."
            content.isEmpty() -> "내용을 입력해주세요."
            category.isEmpty() -> "카테고리를 선택해주세요."
            tradeType.isEmpty() -> "거래 방법을 선택해주세요."
            else -> null
        }
    }

    private fun initListener() {
        binding.etTitle.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                val length = editable.toString().length
                // Counter turns red once the length reaches the limit, e.g. 12 characters shows
                // "12/50" in black and 50 shows "50/50" in red.
                binding.tvTitleLimit.setTextColor(if (length < LIMIT_TITLE) Color.BLACK else Color.RED)
                binding.tvTitleLimit.text = String.format(Locale.getDefault(), "%,d/%,d", length, LIMIT_TITLE)
            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            }

        })

        binding.etContent.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                val length = editable.toString().length
                // Same rule as the title counter, with grouping in the default locale, e.g. 1000
                // characters shows "1,000/1,000" in red.
                binding.tvContentLimit.setTextColor(if (length < LIMIT_CONTENT) Color.BLACK else Color.RED)
                binding.tvContentLimit.text = String.format(Locale.getDefault(), "%,d/%,d", length, LIMIT_CONTENT)
            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            }

        })

        // Shows thousands separators only while the amount field is not being edited
        binding.etAmt.setOnFocusChangeListener { _, hasFocus ->
            val amtString = binding.etAmt.text.toString()

            if (amtString.isEmpty()) {
                return@setOnFocusChangeListener
            }

            if (!hasFocus) {
                // On leaving the field the digits are regrouped, e.g. "12000" becomes "12,000"; on
                // entering it the commas are removed again so the user edits bare digits.
                val amtLong = amtString.replace(",", "").toLong()
                binding.etAmt.setText(String.format(Locale.getDefault(), "%,d", amtLong))
            } else {
                binding.etAmt.setText(amtString.replace(",", ""))
            }

        }

        binding.etAmt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                // The currency label is light while the amount is empty and dark once any text is
                // present.
                binding.tvWon.setTextColor(
                        resources.getColor(
                        if (editable.toString().isEmpty()) R.color.colorLightGray else R.color.colorDarkGray)
                )
            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            }
        })

        binding.chkWantBuy.setOnCheckedChangeListener(this)
        binding.chkFree.setOnCheckedChangeListener(this)

        binding.spnTradeType.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                val code = tradeTypeList[position].code

                // Both parcel choices show a notice about the delivery cost; direct pickup shows
                // nothing.
                if (code == TradePost.TradeType.PREPAY.name
                    || code == TradePost.TradeType.COLLECTIBLE.name) {
                    MessageDialog(context, "택배비는 각 지점에서 지출하셔야 합니다!").show()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

        }

        binding.itbPhoto.setClickListener(this)

    }

    private fun initView() {
        AppUtils.setRecyclerViewHorizontalSetting(context, binding.rvSelectedPhotoList)
    }

    /**
     * Validates the form, then handles the amount and photo rules before starting SaveBoardTask,
     * which in turn starts the photo upload.
     */
    private fun saveBoard() {
        val message = checkSaveData()

        if (message != null) {
            MessageDialog(context, message).show()
        } else {
            // Commas from the focus formatting are removed before the amount is checked and
            // parsed.
            val amt = binding.etAmt.text.toString().replace(",", "")
            if (amt.isEmpty()) {
                // An empty amount does not save; the dialog can tick the free box instead, which
                // sets the amount to "0" so the next confirm passes this check.
                MessageDialog(context, "입력한 금액이 없습니다.\n무료 나눔으로 변경할까요?").run {
                    setNegativeButton(true, "아니오", null)
                    setPositiveButton("변경") {
                        this@MarketRegistActivity.binding.chkFree.isChecked = true
                        this.dismiss()
                    }
                    show()
                }
            } else if (photoAdapter.photoList.size > 0) {
                // At least one photo is required; a want-to-buy post satisfies this with the
                // placeholder image.
                SaveBoardTask(boardData?.idx ?: -1,
                        binding.etTitle.text.toString(),
                        binding.etContent.text.toString(),
                        if (binding.chkWantBuy.isChecked) "B" else "S",
                        tradeTypeList[binding.spnTradeType.selectedItemPosition].code,
                        categoryList[binding.spnCategory.selectedItemPosition].code,
                        amt.toLong(),
                        MainApplication.getInstance().loginUser!!.startbranCode,
                        MainApplication.getInstance().loginUser!!.userId
                )
                        .execute()
            } else {
                MessageDialog(context, "최소 1장의 사진을 선택해주세요.").show()
            }
        }
    }

    private fun setActionBar() {
        AppUtils.hideActionBar(this)
        val viewActionBar = findViewById<TextView>(R.id.tvActivityTitle)
        viewActionBar.text = getString(R.string.orange_market_regist)
        findViewById<ImageButton>(R.id.ibConfirm).visibility = View.VISIBLE
    }

    /**
     * Sets the counters, fills both spinners with their prompt entries first and creates the photo
     * adapter; it must run before bindBoardData and before any photo is added.
     */
    private fun setViewValue() {
        binding.tvTitleLimit.text = "0/50"
        binding.tvContentLimit.text = "0/1000"

        categoryList.addAll(MainApplication.getInstance().marketCategoryList)
        // The prompt is inserted at index 0 after the categories are copied, so the spinner opens
        // on it.
        categoryList.add(0, CodeName("", "카테고리"))

        val categoryAdapter = SpinnerAdapter(context, categoryList.map { it.name })
        binding.spnCategory.adapter = categoryAdapter

        tradeTypeList.add(CodeName("", "거래 방법"))
        tradeTypeList.add(CodeName(TradePost.TradeType.PREPAY.name, "택배(선불)"))
        tradeTypeList.add(CodeName(TradePost.TradeType.COLLECTIBLE.name, "택배(착불)"))
        tradeTypeList.add(CodeName(TradePost.TradeType.RECEIVE.name, "직접 수령"))

        val tradeTypeAdapter = SpinnerAdapter(context, tradeTypeList.map { it.name })
        binding.spnTradeType.adapter = tradeTypeAdapter

        photoAdapter = PhotoAdapter(context)
        binding.rvSelectedPhotoList.adapter = photoAdapter

        binding.progressBar.visibility = View.GONE
    }

    /**
     * Saves only the camera file path; the board, form fields and selected photos are not written
     * here.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("photoFile", photoFile?.path)
    }

    /**
     * Routes the back and confirm buttons of the action bar, closing the screen or starting the
     * save.
     */
    fun onClick(v: View) {
        when (v.id) {
            R.id.ibBack -> finish()
            R.id.ibConfirm -> saveBoard()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun click(v: View) {
        when (v.id) {
            R.id.itbPhoto -> {
                // Opens the picker only while slots remain, e.g. with 2 photos the dialog is
                // allowed 3 more.
                if (LIMIT_PHOTO == photoAdapter.itemCount) {
                    AppUtils.showToast(context, "더 이상 사진을 추가할 수 없습니다.")
                } else {
                    val limitPhotoCount = LIMIT_PHOTO - photoAdapter.itemCount

                    PhotoSelectDialog(this.context, this, limitPhotoCount).show()
                }
            }
        }
    }

    /**
     * Creates an empty file named by the current time in milliseconds inside filesDir and hands
     * its FileProvider URI to the camera app, which writes the picture into it.
     */
    override fun runCamera() {
        photoFile = File("$filesDir/${System.currentTimeMillis()}.jpg")

        try {
            photoFile!!.createNewFile()
        } catch (e: IOException) {
            e.printStackTrace()
            Toast.makeText(context, "카메라 앱 실행 중 오류가 발생했습니다.", Toast.LENGTH_SHORT).show()
            return
        }

        cameraUri = FileProvider.getUriForFile(context,
            "kr.co.obtefen.staff.provider", photoFile!!)


        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri)
        startActivityForResult(intent, REQUEST_CAMERA)
    }

    override fun runMyGallery(limit: Int) {
        val intent = Intent(context, MyGallaryActivity::class.java)
        intent.putExtra("limit", limit)
        intent.putExtra("type", MyGallaryActivity.MediaType.IMAGE.name)
        startActivityForResult(intent, REQUEST_GALLARY)
    }

    /**
     * A cancelled or failed result from either request deletes any pending camera file and forgets
     * it; an OK result compresses each new image and appends it to the adapter.
     */
    protected override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode != RESULT_OK) {
            cameraUri = null
            if (photoFile != null) {
                if (photoFile!!.exists()) {
                    photoFile!!.delete()
                }
            }

            photoFile = null
        } else {
            try {
                if (requestCode == REQUEST_CAMERA) {
                    // The camera writes into photoFile, so the data intent is not read for this
                    // request.
                    val compressFile = AppUtils.compressImageFile(context, photoFile!!.path)
                    photoAdapter.addItem(PhotoItem(compressFile.path, PhotoItem.PhotoPathType.FILE))
                    photoAdapter.notifyItemInserted(photoAdapter.itemCount - 1)
                    setTextPhotoButton(photoAdapter.itemCount)

                } else if (requestCode == REQUEST_GALLARY) {
                    val extras = data!!.extras
                    val medias = extras?.getStringArrayList("medias")

                    if (medias == null || medias.isEmpty()) {
                        AppUtils.showToast(context, "이미지 변환 작업 도중 오류가 발생 했습니다.")
                    } else {
                        // Each gallery path is compressed and appended in order; an IOException
                        // stops the loop, and photos already added stay in the list.
                        for (media in medias) {
                            val compressFile = AppUtils.compressImageFile(context, media)
                            photoAdapter.addItem(PhotoItem(compressFile.path, PhotoItem.PhotoPathType.FILE))
                            photoAdapter.notifyItemInserted(photoAdapter.itemCount - 1)
                            setTextPhotoButton(photoAdapter.itemCount)
                        }
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
                AppUtils.showToast(context, "사진 세팅 도중 오류가 발생하였습니다.")
            }
        }
    }

    /**
     * Shows the photo count against the limit, e.g. 3 shows "3/5" in black and 5 shows "5/5" in
     * red.
     */
    fun setTextPhotoButton(count: Int) {
        binding.itbPhoto.text = String.format(Locale.getDefault(), "%d/%d", count, LIMIT_PHOTO)
        binding.itbPhoto.setTextColor(if (count < LIMIT_PHOTO) Color.BLACK else Color.RED)
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (buttonView.id) {
            R.id.chkFree -> {
                // Ticking free sets the amount to "0" and locks the field; unticking empties it
                // and unlocks it.
                binding.etAmt.setText(if (isChecked) "0" else "")
                binding.etAmt.isEnabled = !isChecked
            }
            R.id.chkWantBuy -> {
                // Any change of the want-to-buy box discards every selected photo.
                photoAdapter.clearList()
                photoAdapter.notifyDataSetChanged()

                // A want-to-buy post gets the bundled placeholder image as its photo
                if (isChecked) {
                    // The placeholder drawable is written to this file once and the file is reused
                    // on later ticks.
                    val jibangFile = File("$filesDir/img_jibang_9.png")

                    if (!jibangFile.exists()) {
                        if (!jibangFile.parentFile.exists()) {
                            jibangFile.parentFile.mkdirs()
                        }

                        try {
                            val bitmap = BitmapFactory.decodeResource(resources, R.drawable.img_jibang_9)
                            FileOutputStream(jibangFile.path).use { fos ->
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                            }
                            bitmap.recycle()
                        } catch (e: FileNotFoundException) {
                            e.printStackTrace()
                        }
                    }

                    photoAdapter.addItem(PhotoItem().apply {
                        photoPath = jibangFile.path
                        pathType = PhotoItem.PhotoPathType.FILE
                    })
                    // The list was cleared above, so the placeholder always lands at position 0.
                    photoAdapter.notifyItemInserted(0)
                }

                setTextPhotoButton(photoAdapter.itemCount)
            }
        }
    }

    /**
     * Sends the post text on a background thread and passes the returned board index to
     * PhotoUploadTask; the inner class uses the activity's views and adapter.
     */
    @SuppressLint("StaticFieldLeak")
    private inner class SaveBoardTask(
        var idx: Long,
        var title: String,
        var content: String,
        var tradeSellBuy: String,
        var tradeType: String,
        var categoryIdx: String,
        var firstAmt: Long,
        var startbran: String,
        var regUserId: String
    ) : AsyncTask<String, Void, Long>() {

        /**
         * The API result is a board index, with a negative value meaning the save failed.
         */
        override fun doInBackground(vararg strings: String): Long {
            return MembershipApi().requestMarketBoardSave(idx,
                title, content, tradeSellBuy, tradeType, categoryIdx, firstAmt, startbran, regUserId)
        }

        override fun onPreExecute() {
            super.onPreExecute()
            binding.progressBar.visibility = View.VISIBLE
        }

        override fun onPostExecute(result: Long) {
            super.onPostExecute(result)

            binding.progressBar.visibility = View.GONE

            if (result < 0) {
                AppUtils.showToast(context, "게시글 등록 도중 오류가 발생하였습니다.")
            } else {
                // The adapter's photo list is handed over as it is when the text save finishes.
                PhotoUploadTask(result, photoAdapter.photoList).execute()
            }
        }
    }

    /**
     * Replaces the board's photos on the server: it deletes the existing ones, then registers each
     * photo in list order while a dialog shows the progress.
     */
    @SuppressLint("StaticFieldLeak")
    private inner class PhotoUploadTask(
        var boardIdx: Long,
        var photoList: ArrayList<PhotoItem>
    ) : AsyncTask<String, Int, Boolean>() {

        var dialog: ProgressDialog = AppUtils.getProgressDialogSpinner(context, "사진 업로드... 0/${photoList.size}")

        override fun doInBackground(vararg strings: String): Boolean {
            // All existing photos are removed first, so an edited post keeps only the photos
            // registered below.
            MembershipApi().requestMarketPhotoDelete(boardIdx)

            photoList.forEachIndexed { index, photoItem ->
                if (photoItem.pathType == PhotoItem.PhotoPathType.FILE) {
                    // New photos are uploaded first, then registered by their uploaded name
                    val file = File(photoItem.photoPath)
                    // Uploaded names are prefixed with the user id, e.g. user "abc" and file
                    // "1700.jpg" give "abc_1700.jpg".
                    val fileName = String.format("%s_%s", MainApplication.getInstance().loginUser!!.userId, file.name)

                    if (!FileUploader.uploadFile(FileUploader.UploadType.ORANGE_MARKET,
                            file, fileName)) {
                        // The first failed upload or save stops the loop; since the old photos
                        // were already deleted, the post may end up with only the photos before
                        // it.
                        return false
                    }

                    val result = MembershipApi().requestMarketPhotoSave(boardIdx, fileName)

                    if (result < 0) return false
                } else {
                    // Already uploaded photos are registered again by the last part of their path
                    val splitFilePath = photoItem.photoPath.split("/")

                    // Empty parts are dropped before the last part is taken, so "/a/b/c.jpg" gives
                    // "c.jpg" and a trailing slash in "x/y/" gives "y".
                    val fileName = splitFilePath.filter { it != "" }.toTypedArray().run {
                        this[size - 1]
                    }

                    val result = MembershipApi().requestMarketPhotoSave(boardIdx, fileName)

                    if (result < 0) return false
                }

                // Reports the count of photos done so far, e.g. after the second of five the
                // dialog reads 2/5.
                publishProgress(index + 1)
            }

            return true
        }

        override fun onPreExecute() {
            super.onPreExecute()
            dialog.show()
        }

        override fun onProgressUpdate(vararg values: Int?) {
            super.onProgressUpdate(*values)
            dialog.setMessage(String.format(Locale.getDefault(), "사진 업로드... %d/%d", values[0], photoList.size))
        }

        override fun onPostExecute(result: Boolean) {
            super.onPostExecute(result)
            dialog.dismiss()

            if (!result) {
                MessageDialog(context, "사진 업로드 도중 오류가 발생하였습니다.\n게시글에 사진이 누락되었을 수 있습니다.").show()
            } else {
                AppUtils.showToast(context, "마켓에 물품이 등록되었습니다.")
                // RESULT_OK is set only when the text and every photo were saved.
                setResult(RESULT_OK)
                finish()
            }
        }
    }
}
