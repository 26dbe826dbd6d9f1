/*
 * Shows one marketplace trade post passed in as the "board" extra, with its photo pager, a reply
 * list loaded 20 at a time, and, for the post's author, a spinner that changes the trade status.
 * Every server call runs in an AsyncTask inner class: the request runs in doInBackground, and
 * onPostExecute updates the views and the shared state on the main thread. That shared state is
 * boardData, isUpdatedData, isLoadingReply and the paging offset lastLoadedPosition. onCreate must
 * fill boardData and loginUser before any view setup, and setViewValue must create the adapters
 * before a task touches them. Completing a trade is a chain: buyer list, buyer choice, buyer save,
 * then status update. isUpdatedData decides whether closing the screen reports RESULT_OK.
 */
package kr.co.obtefen.staff.activity

import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.AsyncTask
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import android.widget.AdapterView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import androidx.core.widget.NestedScrollView
import app.api2.MembershipApi
import app.binding.MarketViewerBinding
import java.util.Locale
import kr.co.obtefen.staff.MainApplication
import kr.co.obtefen.staff.R
import kr.co.obtefen.staff.adapter.MarketBuyerAdapter
import kr.co.obtefen.staff.adapter.MarketReplyAdapter
import kr.co.obtefen.staff.adapter.PhotoPagerAdapter
import kr.co.obtefen.staff.adapter.SpinnerAdapter
import kr.co.obtefen.staff.data.BoardReply
import kr.co.obtefen.staff.data.CodeName
import kr.co.obtefen.staff.data.PhotoItem
import kr.co.obtefen.staff.data.StaffUserInfo
import kr.co.obtefen.staff.data.TradePost
import kr.co.obtefen.staff.dialog.MessageDialog
import kr.co.obtefen.staff.util.AppUtils

class MarketViewerActivity : BaseActivity()
{
    /**
     * The activity itself, kept under a Context-typed name for dialogs, toasts and adapters.
     */
    private val context: Context = this
    private val binding: MarketViewerBinding by lazy { MarketViewerBinding.inflate(layoutInflater) }

    /**
     * Compared with boardData.regUserId throughout, which decides whether the owner-only controls
     * are shown.
     */
    private lateinit var loginUser: StaffUserInfo
    private lateinit var boardData: TradePost
    /**
     * Built only when the viewer is the author, in setViewValue; the spinner listener reads it by
     * position.
     */
    private lateinit var tradeStatusList: MutableList<CodeName>

    private lateinit var photoPageAdapter: PhotoPagerAdapter
    private lateinit var replyAdapter: MarketReplyAdapter

    /**
     * Request code for the edit screen; a RESULT_OK from it makes this screen pass the data back
     * and close.
     */
    private val REQUEST_REGIST = 1
    /**
     * Request code for the reply edit screen; its result carries a "reply" parcelable.
     */
    private val REQUEST_REPLY = 3

    /**
     * Set in ReplyListLoadTask.onPreExecute and cleared in its onPostExecute, so scroll events
     * that arrive during a load start no second load.
     */
    private var isLoadingReply = false
    /**
     * Set after any successful change (status, interest, or through setUpdatedData), so back and
     * close return RESULT_OK.
     */
    private var isUpdatedData = false
    /**
     * Paging offset sent to the reply list request; it is kept equal to the number of replies the
     * adapter holds and is reset to 0 only on refresh.
     */
    private var lastLoadedPosition = 0

    /**
     * Asks for a reason in a borderless EditText, then sends the report through BoardDeclareTask;
     * an empty reason is sent as is.
     */
    private fun declareBoard()
    {
        val et = EditText(context).apply {
            setPadding(30, 30, 30, 30)
            background = null
            setHintTextColor(resources.getColor(R.color.colorLightGray))
            hint = "신고 사유를 입력해주세요."
            setTextColor(resources.getColor(R.color.colorDarkGray))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        }

        val builder = AlertDialog.Builder(context).apply {
            setTitle(boardData.title)
            setView(et)
            setPositiveButton("신고", DialogInterface.OnClickListener { dialog, id ->

                BoardDeclareTask(et.text.toString()).execute()

            })
            setNegativeButton("취소", null)
        }
        builder.show()
    }

    /**
     * Same dialog as declareBoard, but it reports the post's author through UserDeclareTask.
     */
    private fun declareUser()
    {
        val et = EditText(context).apply {
            setPadding(30, 30, 30, 30)
            background = null
            setHintTextColor(resources.getColor(R.color.colorLightGray))
            hint = "신고 사유를 입력해주세요."
            setTextColor(resources.getColor(R.color.colorDarkGray))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        }

        val builder = AlertDialog.Builder(context).apply {
            setTitle(boardData.regUserName)
            setView(et)
            setPositiveButton("신고", DialogInterface.OnClickListener { dialog, id ->

                UserDeclareTask(boardData.regUserId, et.text.toString()).execute()

            })
            setNegativeButton("취소", null)
        }
        builder.show()
    }

    /**
     * Confirms first; only a successful block (UserBlockTask) closes the screen.
     */
    private fun blockUser()
    {
        val builder = AlertDialog.Builder(context).apply {
            setTitle(boardData.regUserName)
            setMessage("이 사용자를 차단하시겠습니까?\n게시글 목록에서 보이지 않게됩니다.")
            setPositiveButton("차단") { dialog, id ->
                UserBlockTask(boardData.regUserId).execute()
            }
            setNegativeButton("취소", null)
        }
        builder.show()
    }

    /**
     * Finds the largest scrollY of the scroll view: the child's height plus its margins, minus the
     * view's inner height, floored at 0. For example, a 2500 px child with no margins in a 1000 px
     * view with no padding gives 1500.
     */
    private fun getScrollRange(): Int
    {
        var scrollRange = 0
        if (binding.scrollView.childCount > 0) {
            val child: View = binding.scrollView.getChildAt(0)
            // The cast assumes the scroll view lays its child out with FrameLayout parameters.
            val childLayoutParams: FrameLayout.LayoutParams = child.layoutParams as FrameLayout.LayoutParams

            val height = binding.scrollView.height - binding.scrollView.paddingBottom - binding.scrollView.paddingTop
            scrollRange = (child.height + childLayoutParams.topMargin + childLayoutParams.bottomMargin - height).coerceAtLeast(0)
        }
        return scrollRange
    }

    /**
     * Finds the scroll offset at which the reply list begins if it is the last part of the scroll
     * content: the child's full height less the list's height. For example, 2500 and 800 give
     * 1700. Unlike getScrollRange, it is not floored at 0.
     */
    private fun getTargetScrollY(): Int
    {
        if (binding.scrollView.childCount > 0) {
            val child: View = binding.scrollView.getChildAt(0)
            val childLayoutParams: FrameLayout.LayoutParams = child.layoutParams as FrameLayout.LayoutParams

            return child.height + childLayoutParams.topMargin + childLayoutParams.bottomMargin - binding.rvReplyList.height
        }
        return 0
    }

    /**
     * Picks the delivery wording for the buyer's or the seller's side of each trade type; any
     * other type gives an empty label.
     */
    private fun getTradeType(type: TradePost.TradeType, isBuy: Boolean): String
    {
        return when (type) {
            TradePost.TradeType.PREPAY -> (if (isBuy) "선불 택배로 받고싶어요" else "선불 택배로 보내드려요")
            TradePost.TradeType.COLLECTIBLE -> (if (isBuy) "착불 택배로 받고싶어요" else "착불 택배로 보내드려요")
            TradePost.TradeType.RECEIVE -> (if (isBuy) "직접 가지러 갈게요" else "직접 가져가시길 원해요")
            else -> ""
        }
    }

    private fun initListener()
    {
        // Reaching the very bottom, where scrollY equals getScrollRange(), loads the next page of
        // replies; loadReplyList ignores the call while a load is running.
        binding.scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->

            if (v.scrollY == getScrollRange()) {
                loadReplyList()
            }

        })

        // Only the author gets a status listener, which matches the spinner being shown only to
        // the author.
        if (boardData.regUserId == loginUser.userId) {

            binding.spnTradeStatus.onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onNothingSelected(parent: AdapterView<*>?) {}

                    override fun onItemSelected(
                        parent: AdapterView<*>?,
                        view: View?,
                        position: Int,
                        id: Long
                    ) {
                        val tradeStatus: String = tradeStatusList[position].code

                        // onItemSelected also fires when setSelectionTradeStatusSpinner restores
                        // the current status, so this check turns those events into no-ops.
                        if (tradeStatus != boardData.tradeStatus.name) {
                            // COMPLETE is not sent straight away: a buyer must be chosen first,
                            // and BuyerRegisterTask sends the status update only after the buyer
                            // is saved.
                            if (tradeStatus == TradePost.TradeStatus.COMPLETE.name) {
                                BuyerListLoadTask(boardData.idx).execute()
                            } else {
                                updateTradeStatus(tradeStatusList[position].code)
                            }
                        }
                    }
                }
        }
    }

    private fun initView()
    {
        // The oval shape drawable is used as the background, and clipToOutline clips the profile
        // image to that oval.
        val dr = getDrawable(R.drawable.shape_imageview_oval)
        (dr as GradientDrawable).let {
            binding.ivProfile.background = it
            binding.ivProfile.clipToOutline = true
        }

        AppUtils.setRecyclerViewCommonSetting(context, binding.rvReplyList, false)
        // Turning off clipping lets pager content drawn into the padding stay visible.
        binding.viewPagerPhoto.clipToPadding = false
        binding.viewPagerPhoto.clipChildren = false
        binding.viewPagerPhoto.offscreenPageLimit = 1
    }

    /**
     * Both send buttons stay disabled until ReplyRegisterTask.onPostExecute turns them back on,
     * which blocks a second send while one is pending.
     */
    private fun insertReply(content: String)
    {
        binding.btnReply.isEnabled = false
        binding.btnBuyHope.isEnabled = false
        // The first argument, -1, is passed as the reply index.
        ReplyRegisterTask(-1, boardData.idx, content).execute()
        AppUtils.hideSoftKeyboard(context, binding.etReply)
        binding.etReply.clearFocus()
    }

    /**
     * This guard is the only throttle on paging, because the scroll listener can fire many times
     * at the bottom.
     */
    private fun loadReplyList()
    {
        if (!isLoadingReply) {
            ReplyListLoadTask(boardData.idx).execute()
        }
    }

    private fun setActionBar()
    {
        // Hides the standard action bar; the title goes into the layout's own tvActivityTitle
        // view.
        AppUtils.hideActionBar(this)
        val tvTitle = findViewById<TextView>(R.id.tvActivityTitle)
        tvTitle.text = boardData.title
    }

    /**
     * Selects by code, not by position, because the position of each status shifts when ING is in
     * the list. If no code matches, the selection stays as it was; if codes repeat, the last match
     * wins.
     */
    private fun setSelectionTradeStatusSpinner(code: String)
    {
        tradeStatusList.forEachIndexed { index, codeName ->
            if (codeName.code == code) {
                binding.spnTradeStatus.setSelection(index)
            }
        }
    }

    /**
     * Status shown to viewers who are not the author; IDLE is worded for the buy or the sell side.
     * An unlisted status returns early and leaves the TextView unchanged.
     */
    private fun setTradeStatusTextView(c: TradePost.TradeStatus, tv: TextView, isBuy: Boolean)
    {
        var txt: String = ""
        var color: Int = 0

        when (c) {
            TradePost.TradeStatus.IDLE -> {
                txt = (if (isBuy) "구매중" else "판매중")
                color = resources.getColor(R.color.colorDarkGray)
            }
            TradePost.TradeStatus.RESERVE -> {
                txt = "예약중"
                color = resources.getColor(R.color.colorBlueGreen)
            }
            TradePost.TradeStatus.ING -> {
                txt = "거래중"
                color = resources.getColor(R.color.colorOrange)
            }
            TradePost.TradeStatus.CANCEL -> {
                txt = "등록 취소"
                color = resources.getColor(R.color.colorPink)
            }
            TradePost.TradeStatus.COMPLETE -> {
                txt = "거래 완료"
                color = resources.getColor(R.color.colorThickGray)
            }
            else -> return
        }

        tv.text = txt
        tv.setTextColor(color)
    }

    /**
     * Binds boardData to the views and creates the reply adapter and the photo adapter, so it must
     * run before any task that reads them.
     */
    private fun setViewValue()
    {
        binding.tvUserName.text = boardData.regUserName
        binding.tvStartbranName.text = boardData.startbranName
        // A tradeSellBuy of "B" marks a buy post here and everywhere else in the file; any other
        // value is shown as a sale.
        binding.tvTradeSellBuy.text = if (boardData.tradeSellBuy == "B") "구매" else "판매"
        binding.tvTradeSellBuy.setTextColor(resources.getColor(if (boardData.tradeSellBuy == "B") R.color.colorSky else R.color.colorOrange))

        setTradeStatusTextView(boardData.tradeStatus, binding.tvTradeStatus, boardData.tradeSellBuy == "B")
        // The author sees the editable spinner instead of this label.
        binding.tvTradeStatus.visibility = if (boardData.regUserId == loginUser.userId) View.GONE else View.VISIBLE

        binding.tvTitle.text = boardData.title
        binding.tvCategoryAndDate.text = String.format("%s  %s", boardData.categoryName, AppUtils.getDateTimeFormatOrangeDynamic(boardData.modDate))
        binding.tvTradeType.text = getTradeType(boardData.tradeType, boardData.tradeSellBuy == "B")
        // Zero shows the free-giveaway label; any other amount is printed with grouping, so 15000
        // becomes "15,000" followed by the currency suffix.
        binding.tvAmt.text = if (boardData.firstAmt == 0L) "무료 나눔" else String.format(Locale.getDefault(), "%,d원", boardData.firstAmt)
        binding.tvContent.text = boardData.content

        AppUtils.setImageViewForUrl(context, boardData.regUserProfileImageUrl, binding.ivProfile, true)

        if (boardData.regUserId == loginUser.userId) {
            binding.spnTradeStatus.visibility = View.VISIBLE

            this.tradeStatusList = mutableListOf()

            tradeStatusList.add(CodeName("IDLE", if (boardData.tradeSellBuy == "B") "구매중" else "판매중"))
            tradeStatusList.add(CodeName("RESERVE", "예약중"))
            // ING is offered only when the post is already in that state, so the author can keep
            // it but cannot choose it otherwise.
            if (boardData.tradeStatus == TradePost.TradeStatus.ING) tradeStatusList.add(CodeName("ING", "거래중"))
            tradeStatusList.add(CodeName("CANCEL", "등록 취소"))
            tradeStatusList.add(CodeName("COMPLETE", "거래 완료"))

            // The spinner shows names, while the listener reads codes from tradeStatusList at the
            // same position.
            val adapter: SpinnerAdapter = SpinnerAdapter(context, tradeStatusList.map { it.name })
            binding.spnTradeStatus.adapter = adapter

            setSelectionTradeStatusSpinner(boardData.tradeStatus.name)
        } else {
            binding.spnTradeStatus.visibility = View.GONE
        }

        binding.btnContentModify.visibility = if (boardData.regUserId == loginUser.userId) View.VISIBLE else View.GONE
        binding.btnBuyHope.text = if (boardData.tradeSellBuy == "B") "판매 희망해요." else "구매 희망해요."
        binding.ibInterest.setImageResource(if (!boardData.isInterest) R.drawable.ic_interest_off else R.drawable.ic_interest_on)
        binding.ibBoardMenu.visibility = if (boardData.regUserId == loginUser.userId) View.GONE else View.VISIBLE

        // The adapter gets the author's id and the viewer's id to tell the two apart in the reply
        // list.
        replyAdapter = MarketReplyAdapter(context, boardData.regUserId, loginUser.userId).also {
            binding.rvReplyList.adapter = it
        }

        photoPageAdapter = PhotoPagerAdapter(this).also {
            binding.viewPagerPhoto.adapter = it
            binding.dotsIndicator.setViewPager2(binding.viewPagerPhoto)
        }

        // All four progress bars start hidden; each task shows its own bar while it runs.
        binding.progressBarPhoto.visibility = View.GONE
        binding.progressBarContent.visibility = View.GONE
        binding.progressBarReplyRegist.visibility = View.GONE
        binding.progressBarReplyList.visibility = View.GONE
    }

    private fun showPopupMenu(view: View)
    {
        val popup: PopupMenu = PopupMenu(context, view).apply {
            menu.add(0, 1, 1, "이 게시글 신고하기")
            menu.add(0, 2, 2, "사용자 신고하기")
            menu.add(0, 3, 3, "사용자 차단하기")
            // Item ids 1 to 3 match the ids given to menu.add above. Returning false reports the
            // click as not consumed.
            setOnMenuItemClickListener {
                when (it.itemId) {
                    1 -> {
                        declareBoard()
                    }
                    2 -> {
                        declareUser()
                    }
                    3 -> {
                        blockUser()
                    }
                }
                false
            }
        }
        popup.show()
    }

    private fun updateTradeStatus(tradeStatus: String)
    {
        TradeStatusUpdateTask(boardData.idx, tradeStatus).execute()
    }



    /**
     * Any result other than RESULT_OK is ignored. A successful edit is passed on unchanged to this
     * screen's caller, and this screen closes instead of showing stale data.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_OK) return

        if (requestCode == REQUEST_REGIST) {
            setResult(RESULT_OK, data)
            finish()
        } else if (requestCode == REQUEST_REPLY) {
            // The edited reply goes to the adapter, which updates its selected row; a result with
            // no extras or no "reply" does nothing.
            data!!.extras?.let { bundle ->
                bundle.getParcelable<BoardReply>("reply")?.let {
                    replyAdapter.setSelectedReplyData(it)
                }
            }
        }
    }

    override fun onBackPressed()
    {
        // Reports RESULT_OK only if something changed, so the caller can skip its refresh
        // otherwise.
        if (isUpdatedData) setResult(RESULT_OK)
        finish()
    }

    fun onClick(v: View)
    {
        when (v.id) {
            R.id.ibBack -> {
                if (isUpdatedData) setResult(RESULT_OK)
                finish()
            }
            R.id.btnContentModify -> {
                val intent: Intent = Intent(context, MarketRegistActivity::class.java).apply {
                    putExtra("board", boardData)
                    // Sends the already loaded photos along with the post, so the edit screen need
                    // not fetch them again.
                    putParcelableArrayListExtra("photoList", photoPageAdapter.photoList)
                }
                startActivityForResult(intent, REQUEST_REGIST)
            }
            R.id.ibBoardMenu -> {
                showPopupMenu(v)
            }
            R.id.ibInterest -> {
                // The icon flips at once, before the server answers; InterestUpdateTask flips it
                // back if the request fails.
                val isOn: Boolean = !boardData.isInterest
                binding.ibInterest.setImageResource(if (!isOn) R.drawable.ic_interest_off else R.drawable.ic_interest_on)
                InterestUpdateTask(isOn, boardData.idx, loginUser.userId).execute()
            }
            R.id.btnReplyRefresh -> {
                // Offset, adapter contents and displayed rows are reset together, so the reload
                // starts again from the first page.
                lastLoadedPosition = 0
                replyAdapter.clearItemList()
                replyAdapter.notifyDataSetChanged()
                loadReplyList()
                // Layouts happen more than once during the reload, so the listener scrolls to
                // getTargetScrollY() on each one and removes itself only after isLoadingReply
                // turns false.
                binding.rvReplyList.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        binding.scrollView.smoothScrollTo(0, getTargetScrollY())
                        // It stays until the reload's replies have been laid out.
                        if (!isLoadingReply) binding.rvReplyList.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                })
            }
            R.id.btnReply -> {
                binding.etReply.text.toString().let { content ->
                    if (content.isEmpty()) AppUtils.showToast(context, "댓글 내용을 입력해주세요.")
                    else insertReply(content)
                }
            }
            R.id.btnBuyHope -> {
                // The quick-reply text is the opposite side of the post: sell interest on a buy
                // post, buy interest on a sell post.
                val content: String = if (boardData.tradeSellBuy == "B") "판매 희망해요." else "구매 희망해요."
                insertReply(content)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // With no extras at all, the screen shows a toast and closes; the return stops onCreate
        // before loginUser or any view setup is touched.
        intent.extras?.let { bundle ->
            boardData = bundle.getParcelable<TradePost>("board")!!
        } ?: apply {
            AppUtils.showToast(context, "물품 정보가 잘못 되었습니다.")
            finish()
            return
        }

        this.loginUser = MainApplication.getInstance().loginUser!!

        // Order matters: setActionBar reads boardData, initListener registers the listeners, and
        // setViewValue creates the adapters that the two tasks below use.
        setActionBar()
        initView()
        initListener()
        setViewValue()

        PhotoLoadTask(boardData.idx).execute()
        // The first reply page starts at offset 0 and runs alongside the photo load.
        loadReplyList()
    }

    /**
     * The edited reply comes back through onActivityResult under REQUEST_REPLY.
     */
    fun runMarketReplyUpdateActivity(boardReply: BoardReply)
    {
        Intent(context, MarketReplyUpdateActivity::class.java)
            .let { it.putExtra("reply", boardReply)
                startActivityForResult(it, REQUEST_REPLY)
            }
    }

    /**
     * Lets code outside this class mark the post as changed, so closing the screen reports
     * RESULT_OK.
     */
    fun setUpdatedData(b: Boolean)
    {
        isUpdatedData = b
    }

    private inner class PhotoLoadTask(var boardIdx: Long) : AsyncTask<String, Void, Boolean>()
    {
        var photoList: List<PhotoItem>? = null

        override fun doInBackground(vararg strings: String?): Boolean {
            photoList = MembershipApi().requestMarketPhotoList(boardIdx)
            // A null list and an empty list both count as failure, so the error toast also appears
            // for a post without photos.
            return photoList?.size ?: 0 > 0
        }
        override fun onPreExecute() {
            super.onPreExecute()
            binding.progressBarPhoto.visibility = View.VISIBLE
        }
        override fun onPostExecute(result: Boolean) {
            super.onPostExecute(result)
            binding.progressBarPhoto.visibility = View.GONE

            if (!result) {
                AppUtils.showToast(context, "사진 리스트를 불러오는 도중 오류가 발생했습니다.")
            }
            else {
                // Photos are appended to the pager only on success.
                photoPageAdapter.addItemList(photoList)
                photoPageAdapter.notifyDataSetChanged()
            }
        }
    }

    private inner class TradeStatusUpdateTask(var boardIdx: Long, var tradeStatus: String) : AsyncTask<String, Void, Boolean>()
    {
        override fun doInBackground(vararg strings: String?): Boolean {
            return MembershipApi().requestMarketBoardTradeStatusUpdate(boardIdx, tradeStatus, loginUser.userId)
        }
        override fun onPreExecute() {
            super.onPreExecute()
            binding.progressBarContent.visibility = View.VISIBLE
        }
        override fun onPostExecute(result: Boolean) {
            super.onPostExecute(result)
            binding.progressBarContent.visibility = View.GONE

            if (!result) {
                MessageDialog(context, "거래 상태 변경 도중 오류가 발생했습니다.\n다시 시도해주세요.").show()
                // On failure, the spinner goes back to the stored status; the change event this
                // causes is a no-op because the codes match.
                setSelectionTradeStatusSpinner(boardData.tradeStatus.name)
            }
            else {
                isUpdatedData = true
                // The codes in tradeStatusList are the enum names, so valueOf resolves them.
                // Storing the new status makes later selections compare against it.
                boardData.tradeStatus = TradePost.TradeStatus.valueOf(tradeStatus)
            }
        }
    }

    private inner class ReplyListLoadTask(var boardIdx: Long) : AsyncTask<String, Void, Boolean>()
    {
        /**
         * Page size; each load asks for 20 replies starting at lastLoadedPosition.
         */
        val limitCount = 20
        var replyList: List<BoardReply>? = null

        override fun doInBackground(vararg strings: String?): Boolean {
            replyList = MembershipApi().requestMarketReplyList(boardIdx, lastLoadedPosition, limitCount)
            return replyList != null
        }
        override fun onPreExecute() {
            super.onPreExecute()
            isLoadingReply = true
            // The list's own progress bar shows only when rows already exist, so the first load
            // shows no bar.
            if (replyAdapter.itemCount > 0) {
                binding.progressBarReplyList.visibility = View.VISIBLE
            }

        }
        override fun onPostExecute(result: Boolean) {
            super.onPostExecute(result)
            isLoadingReply = false
            binding.progressBarReplyList.visibility = View.GONE

            if (result) {
                replyAdapter.addItemList(replyList!!)
                // Rows are inserted at the old offset before it grows. For example, with 20 rows
                // and 20 more returned, positions 20 to 39 are announced and the offset becomes
                // 40. An empty page inserts nothing.
                replyAdapter.notifyItemRangeInserted(lastLoadedPosition, replyList!!.size)
                // The list's height changes inside the scroll view, so a new layout is requested
                // to update the scroll range.
                binding.rvReplyList.requestLayout()
                lastLoadedPosition += replyList!!.size
            }
        }
    }

    private inner class RecentReplyLoadTask(var boardIdx: Long, var recentReplyIdx: Long) : AsyncTask<String, Void, Boolean>()
    {
        /**
         * Replies newer than the given index, fetched after a send; the result is prepended, not
         * paged.
         */
        var recentReplyList: List<BoardReply>? = null

        override fun doInBackground(vararg strings: String?): Boolean {
            recentReplyList = MembershipApi().requestMarketReplyRecentList(boardIdx, recentReplyIdx)
            return recentReplyList != null
        }
        override fun onPreExecute() {
            super.onPreExecute()
            if (replyAdapter.itemCount > 0) {
                binding.progressBarReplyList.visibility = View.VISIBLE
            }
        }
        override fun onPostExecute(result: Boolean) {
            super.onPostExecute(result)
            binding.progressBarReplyList.visibility = View.GONE

            if (result) {
                // New replies go to the top of the list. The offset grows by their count, so the
                // next paged request skips the rows already shown.
                replyAdapter.addItemListFirst(recentReplyList!!)
                replyAdapter.notifyItemRangeInserted(0, recentReplyList!!.size)
                binding.rvReplyList.requestLayout()
                lastLoadedPosition += recentReplyList!!.size
                // Scrolls to the reply list so the new reply is in view.
                binding.scrollView.smoothScrollTo(0, getTargetScrollY())
            }
        }
    }

    private inner class ReplyRegisterTask(var idx: Long, var boardIdx: Long, var content: String) : AsyncTask<String, Void, Long>()
    {
        var regUserId: String = loginUser.userId

        override fun doInBackground(vararg strings: String?): Long {
            return MembershipApi().requestMarketReplySave(idx, boardIdx, content, regUserId)
        }
        override fun onPreExecute() {
            super.onPreExecute()
            binding.progressBarReplyRegist.visibility = View.VISIBLE
        }
        override fun onPostExecute(result: Long) {
            super.onPostExecute(result)
            binding.progressBarReplyRegist.visibility = View.GONE
            binding.btnReply.isEnabled = true
            binding.btnBuyHope.isEnabled = true

            // A negative id means the save failed. The typed text is kept so the user can try
            // again.
            if (result < 0) MessageDialog(context, "댓글 등록 도중 오류가 발생했습니다.\n잠시 후 다시 시도 해주세요.").show()
            else {
                binding.etReply.setText("")
                // The newest reply index held by the adapter is the starting point. When that
                // index is negative, one less than the returned id is used instead; for example, a
                // returned id of 57 gives 56.
                val recentRelyIdx: Long = if (replyAdapter.recentReplyIdx < 0L) result - 1L else replyAdapter.recentReplyIdx
                RecentReplyLoadTask(boardIdx, recentRelyIdx).execute()
            }
        }
    }

    private inner class InterestUpdateTask(var isOn: Boolean, var boardIdx: Long, var userId: String) : AsyncTask<String, Void, Boolean>()
    {
        override fun doInBackground(vararg strings: String?): Boolean {
            return MembershipApi().requestMarketInterestSave(isOn, boardIdx, userId)
        }
        override fun onPostExecute(result: Boolean) {
            super.onPostExecute(result)
            if (!result) {
                AppUtils.showToast(context, "관심 등록 도중 오류가 발생하였습니다.")
                // Undoes the early icon change from onClick; boardData.isInterest was never
                // changed, so no state needs rolling back.
                binding.ibInterest.setImageResource(if (isOn) R.drawable.ic_interest_off else R.drawable.ic_interest_on)
            }
            else {
                boardData.isInterest = isOn
                isUpdatedData = true
            }
        }
    }

    private inner class BuyerListLoadTask(var boardIdx: Long) : AsyncTask<String, Void, Boolean>()
    {
        var buyerList: MutableList<BoardReply>? = null

        override fun doInBackground(vararg strings: String?): Boolean {
            // Fetches the users who can be chosen as the buyer, with the author's id sent along.
            buyerList = MembershipApi().requestMarketSelectBuyerList(boardIdx, boardData.regUserId)?.toMutableList()
            // A null or empty list means no buyer can be chosen, and the status change is refused.
            return buyerList?.size ?: 0 > 0
        }
        override fun onPreExecute() {
            super.onPreExecute()
            binding.progressBarContent.visibility = View.VISIBLE
        }
        override fun onPostExecute(result: Boolean) {
            super.onPostExecute(result)
            binding.progressBarContent.visibility = View.GONE

            if (!result) {
                MessageDialog(context, "댓글이 있어야 거래 완료가 가능합니다.").show()
                setSelectionTradeStatusSpinner(boardData.tradeStatus.name)
            }
            else {
                // the last entry acts as the cancel option
                buyerList!!.add(BoardReply().apply {
                    regUserName = "취소"
                })

                val adapter = MarketBuyerAdapter(context, R.layout.item_market_buyer_list, buyerList!!)
                AlertDialog.Builder(context).apply {
                    setTitle(if (boardData.tradeSellBuy == "B") "판매자를 선택하세요." else "구매자를 선택하세요.")
                    setAdapter(adapter) { dialog: DialogInterface, which: Int ->
                        if (which == buyerList!!.size - 1) {
                            setSelectionTradeStatusSpinner(boardData.tradeStatus.name)
                        }
                        else {
                            BuyerRegisterTask(boardIdx, buyerList!![which].regUserId).execute()
                        }
                    }
                    // The dialog cannot be dismissed, so every path ends in a buyer save or a
                    // spinner reset and the spinner never keeps an unsaved status.
                    setCancelable(false)
                    show()
                }
            }
        }
    }

    private inner class BuyerRegisterTask(var boardIdx: Long, var userId: String) : AsyncTask<String, Void, Boolean>()
    {
        override fun doInBackground(vararg strings: String?): Boolean {
            return MembershipApi().requestMarketSelectBuyerSave(boardIdx, userId)
        }
        override fun onPreExecute() {
            super.onPreExecute()
            binding.progressBarContent.visibility = View.VISIBLE
        }
        override fun onPostExecute(result: Boolean) {
            super.onPostExecute(result)
            binding.progressBarContent.visibility = View.GONE

            if (!result) {
                MessageDialog(context, "구매자 등록 도중 오류가 발생했습니다.\n다시 시도해주세요.").show()
                setSelectionTradeStatusSpinner(boardData.tradeStatus.name)
            }
            else {
                // The buyer is saved first; only then is the status set to COMPLETE, through
                // TradeStatusUpdateTask.
                updateTradeStatus(TradePost.TradeStatus.COMPLETE.name)
            }
        }
    }

    private inner class BoardDeclareTask(var content: String) : AsyncTask<String, Void, Boolean>()
    {
        /**
         * The progress dialog is created with the task, so it exists before onPreExecute shows it.
         */
        var dialog: ProgressDialog = AppUtils.getProgressDialogSpinner(context, "게시글을 신고하는 중입니다...")

        override fun doInBackground(vararg strings: String?): Boolean {
            // Any id of zero or more counts as a successful report; either way the result is shown
            // only as a toast.
            return MembershipApi().requestMarketDeclareBoard(boardData.idx, content, MainApplication.getInstance().loginUser!!.userId) >= 0L
        }
        override fun onPreExecute() {
            dialog.show()
            super.onPreExecute()
        }
        override fun onPostExecute(result: Boolean) {
            super.onPostExecute(result)
            dialog.dismiss()
            val message: String = if (!result) "게시글 신고 도중 오류가 발생했습니다." else "게시글이 신고되었습니다.\n관리자가 확인 후 처리 예정입니다."
            AppUtils.showToast(context, message)
        }
    }

    private inner class UserDeclareTask(var declareId: String, var content: String) : AsyncTask<String, Void, Boolean>()
    {
        var dialog: ProgressDialog = AppUtils.getProgressDialogSpinner(context, "사용자를 신고하는 중입니다...")

        override fun doInBackground(vararg strings: String?): Boolean {
            // Success is judged the same way as in BoardDeclareTask, and the screen stays open.
            return MembershipApi().requestMarketDeclareUser(declareId, content, MainApplication.getInstance().loginUser!!.userId) >= 0L
        }
        override fun onPreExecute() {
            dialog.show()
            super.onPreExecute()
        }
        override fun onPostExecute(result: Boolean) {
            super.onPostExecute(result)
            dialog.dismiss()
            val message: String = if (!result) "사용자 신고 도중 오류가 발생했습니다." else "사용자가 신고되었습니다.\n관리자가 확인 후 처리 예정입니다."
            AppUtils.showToast(context, message)
        }
    }

    private inner class UserBlockTask(var blockId: String) : AsyncTask<String, Void, Boolean>()
    {
        var dialog: ProgressDialog = AppUtils.getProgressDialogSpinner(context, "사용자를 차단하는 중입니다...")

        override fun doInBackground(vararg strings: String?): Boolean {
            // A successful block sets RESULT_OK and closes the screen, since the post's author is
            // now blocked.
            return MembershipApi().requestMarketBlockUser(MainApplication.getInstance().loginUser!!.userId, blockId) >= 0L
        }
        override fun onPreExecute() {
            super.onPreExecute()
            dialog.show()
        }
        override fun onPostExecute(result: Boolean) {
            super.onPostExecute(result)
            dialog.dismiss()
            if (!result) AppUtils.showToast(context, "사용자 차단 도중 오류가 발생했습니다.")
            else {
                setResult(RESULT_OK)
                finish()
            }
        }
    }

}
