/*
 * Shows a form for booking a resort room for the logged-in staff member. Three spinners cascade
 * from resort group to resort to room type, a fourth lists the chosen type's room entries, and a
 * grid shows the resort's extra options. onCreate builds the views and then loads the groups in
 * the background. Each AsyncTask fills a data list and a parallel list of spinner labels, and the
 * selection callback that follows starts the next load. Check-in and check-out live as display
 * strings in one date format. The reserve button reads every field back from the views and sends
 * them through ReserveTask.
 */
package kr.co.obtefen.staff.activity

import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.DatePicker
import android.widget.TextView
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Calendar
import java.util.Locale
import app.api2.MembershipApi
import app.binding.ActivityResortReserveBinding
import kr.co.obtefen.staff.MainApplication
import kr.co.obtefen.staff.R
import kr.co.obtefen.staff.adapter.ResortOptionAdapter
import kr.co.obtefen.staff.adapter.SmallSpinnerAdapter
import kr.co.obtefen.staff.data.CodeName
import kr.co.obtefen.staff.data.RoomInfo
import kr.co.obtefen.staff.data.StoreItem
import kr.co.obtefen.staff.data.User
import kr.co.obtefen.staff.dialog.MessageDialog
import kr.co.obtefen.staff.util.AppUtils

/**
 * 선택한 리조트의 객실예약 처리화면
 */
class ResortReserveActivity : BaseActivity(), AdapterView.OnItemSelectedListener, DatePickerDialog.OnDateSetListener {
    /**
     * Inflated on first access, which is the setContentView call in onCreate; every view below is
     * reached through it.
     */
    private val binding: ActivityResortReserveBinding by lazy { ActivityResortReserveBinding.inflate(layoutInflater) }
    private val context: Context = this@ResortReserveActivity

    /**
     * One picker serves both dates; showDatePickerDialog moves it to the current value before each
     * show.
     */
    private var datePickerDialog: DatePickerDialog? = null
    /**
     * Both writes and parses every check-in and check-out string; it stays null until setViewValue
     * runs, so the date methods rely on onCreate having called that first.
     */
    private var simpleDateFormat: SimpleDateFormat? = null
    /**
     * Set by showDatePickerDialog and read by onDateSet to know which of the two dates the picked
     * day replaces.
     */
    private var isCheckIn = false

    /** 데이터 리스트 */
    private var resortGroupDatas: MutableList<CodeName> = ArrayList(); private var resortInfoDatas: MutableList<CodeName> = ArrayList(); private var roomTypeDatas: MutableList<RoomInfo> = ArrayList()
    private var resortGroupSpinnerDatas: MutableList<String> = ArrayList(); private var resortInfoSpinnerDatas: MutableList<String> = ArrayList()
    /**
     * roomTypeDetailSpinnerDatas holds the split room entries of the current room type and has no
     * separate data list.
     */
    private var roomTypeSpinnerDatas: MutableList<String> = ArrayList(); private var roomTypeDetailSpinnerDatas: MutableList<String> = ArrayList()
    private var resortOptionDatas: MutableList<StoreItem> = ArrayList()
    /** 어댑터 */
    private lateinit var resortGroupSpinnerAdapter: SmallSpinnerAdapter; private lateinit var resortInfoSpinnerAdapter: SmallSpinnerAdapter
    private lateinit var roomTypeSpinnerAdapter: SmallSpinnerAdapter; private lateinit var roomTypeDetailSpinnerAdapter: SmallSpinnerAdapter
    private lateinit var resortOptionListAdapter: ResortOptionAdapter

    /**
     * 화면 초기 설정
     */
    private fun setViewValue() {
        // Later loads clear and refill these same lists and then notify the adapters built on them
        // below.
        resortGroupDatas = ArrayList(); resortInfoDatas = ArrayList(); roomTypeDatas = ArrayList()
        resortGroupSpinnerDatas = ArrayList(); resortInfoSpinnerDatas = ArrayList(); roomTypeSpinnerDatas = ArrayList()
        roomTypeDetailSpinnerDatas = ArrayList()
        resortOptionDatas = ArrayList()
        // 날짜 선택기 설정
        val calendar = Calendar.getInstance()
        datePickerDialog = DatePickerDialog(context, this, calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH])
        simpleDateFormat = SimpleDateFormat("yyyy-MM-dd (E)", Locale.getDefault())
        AppUtils.getAppVersion()
        // Check-in starts at today and check-out at tomorrow, so the first count shown is one
        // night.
        val todayString = simpleDateFormat!!.format(AppUtils.getToday())
        val tomorowString = simpleDateFormat!!.format(AppUtils.getTomorow())
        binding.tvCheckIn.text = todayString
        binding.tvCheckOut.text = tomorowString
        binding.tvDateDiff.text = getFormatDateDiffString(getDateDiff(todayString, tomorowString))
        binding.tvPersonNo.text = "1" // 기본 1
        // 회원 정보 출력
        val loginUser: User = MainApplication.getInstance().loginUser!!
        binding.etStartbranName.setText(loginUser.startbranName)
        binding.etJobGradeName.setText(loginUser.jobGradeName)
        binding.etUserName.setText(loginUser.userName)
        binding.etHandPhone.setText(loginUser.handphone)
        binding.etEmail.setText(loginUser.email)

        // 스피너 설정
        resortGroupSpinnerAdapter = SmallSpinnerAdapter(context, resortGroupSpinnerDatas)
        binding.spinResortGroup.adapter = resortGroupSpinnerAdapter
        resortInfoSpinnerAdapter = SmallSpinnerAdapter(context, resortInfoSpinnerDatas)
        binding.spinResortInfo.adapter = resortInfoSpinnerAdapter
        roomTypeSpinnerAdapter = SmallSpinnerAdapter(context, roomTypeSpinnerDatas)
        binding.spinRoomType.adapter = roomTypeSpinnerAdapter
        roomTypeDetailSpinnerAdapter = SmallSpinnerAdapter(context, roomTypeDetailSpinnerDatas)
        binding.spinRoomTypeDetail.adapter = roomTypeDetailSpinnerAdapter

        // 서비스 옵션 어댑터 설정
        resortOptionListAdapter = ResortOptionAdapter(resortOptionDatas)
        binding.rvResortOptionList.adapter = resortOptionListAdapter
    }

    /**
     * 리조트 그룹 목록 표시
     */
    private fun loadResortGroupList() {
        // The result reaches the group spinner and, through onItemSelected, starts the resort,
        // room type and option loads in turn.
        LoadResortGroupTask().execute()
    }

    /**
     * 리조트 정보 목록 표시
     * @param resortGroupCode 리조트 그룹 코드
     */
    private fun loadResortInfoList(resortGroupCode: Int) {
        LoadResortInfoTask(resortGroupCode).execute()
    }

    /**
     * 객실 종류 목록 표시
     * @param resortGroupCode 리조트 코드
     */
    private fun loadRoomTypeList(resortGroupCode: Int) {
        LoadRoomTypeTask(resortGroupCode).execute()
    }

    /**
     * 추가 서비스 항목 로드
     * @param resortCode 리조트 코드
     */
    private fun loadResortOptionList(resortCode: Int) {
        LoadResortOptionTask(resortCode).execute()
    }

    /**
     * 객실 예약 신청
     */
    private fun reserveResort() {
        try {
            val loginUser: User = MainApplication.getInstance().loginUser!!
            val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            val userId = loginUser.userId
            val startbranName = binding.etStartbranName.text.toString()
            val userSpecial = binding.etJobGradeName.text.toString()
            val userName = binding.etUserName.text.toString()
            val userTel = binding.etHandPhone.text.toString()
            val userEmail = binding.etEmail.text.toString()
            // toInt throws if the count text is not a number; the catch below reports it.
            val bookingCnt = binding.tvPersonNo.text.toString().toInt()
            // Parsing the display text with the same format that wrote it gives local midnight, so
            // the request carries the chosen day followed by 00:00:00.
            val bookingSDate = formatter.format(simpleDateFormat!!.parse(binding.tvCheckIn.text.toString()))
            val bookingEDate = formatter.format(simpleDateFormat!!.parse(binding.tvCheckOut.text.toString()))
            // Spinner positions index the parallel data lists; an empty spinner reports position
            // -1, which makes the lookup throw and ends in the error dialog below.
            val rstCode = resortInfoDatas[binding.spinResortInfo.selectedItemPosition].code.toInt()
            val rsttCode = roomTypeDatas[binding.spinRoomType.selectedItemPosition].rsttCode
            var rsttRns: String = roomTypeDetailSpinnerDatas[binding.spinRoomTypeDetail.selectedItemPosition]
            // The placeholder entry from LoadRoomTypeTask is sent as an empty string instead of
            // its label.
            rsttRns = if (rsttRns == "- 선택 없음 -") "" else rsttRns
            val rstoName: String = resortOptionListAdapter.getSelectedItemName()
            val carNumber = binding.etCar.text.toString()
            val etc = binding.etEtc.text.toString()
            // Every value is copied into the task here, so edits made while the request runs do
            // not change what is sent.
            ReserveTask(userId, startbranName, userSpecial, userName, userTel, userEmail, bookingCnt, bookingSDate, bookingEDate, rstCode, rsttCode, rsttRns, rstoName, carNumber, etc).execute()
        } catch (e: Exception) {
            // Any parse, index or conversion failure above lands here before a task starts, so
            // nothing is sent.
            e.printStackTrace()
            MessageDialog(context, "예약 신청 도중 오류가 발생하였습니다.\n입력한 내용을 다시 확인해주세요.").show()
        }
    }

    /**
     * 두 날짜 사이의 차이
     * @param startDate 시작 날짜
     * @param finishDate 종료 날짜
     * @return 두 날짜 사이의 날짜 차이
     */
    private fun getDateDiff(startDate: String, finishDate: String): Int {
        // Stays 0 when either string fails to parse, so a bad date reads as zero nights.
        var diff: Long = 0
        try {
            val start = simpleDateFormat!!.parse(startDate)
            diff = simpleDateFormat!!.parse(finishDate).time - start.time
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        // Integer division by the milliseconds in a day truncates; two midnights two days apart
        // give 172800000 / 86400000 = 2.
        return (diff / (24 * 60 * 60 * 1000)).toInt()
    }

    /**
     * 화면 리스너 설정
     */
    private fun initListener() {
        // Only the three cascading spinners get the listener; the room entry spinner is read only
        // when reserving.
        binding.spinResortGroup.onItemSelectedListener = this
        binding.spinResortInfo.onItemSelectedListener = this
        binding.spinRoomType.onItemSelectedListener = this
    }

    /**
     * 화면 초기 설정
     */
    private fun initView() {
        // Lays the option list out as a three-column grid.
        AppUtils.setRecyclerViewGridSetting(context, binding.rvResortOptionList, 3)
    }

    /**
     * 상단 ActionBar 설정
     */
    private fun setActionBar() {
        AppUtils.hideActionBar(this@ResortReserveActivity)
        (findViewById<View>(R.id.tvActivityTitle) as TextView).setText(R.string.resort_reserve_title)
    }

    /**
     * 인원수 설정
     * @param isMinus 인원수 감소시 True
     */
    private fun setPersonNo(isMinus: Boolean) {
        // Works from the shown text, which is changed only here.
        val defaultValue: Int = binding.tvPersonNo.text.toString().toInt()
        val changeValue = defaultValue + if (isMinus) -1 else 1
        // From 1 a minus press gives 0 and from 99 a plus press gives 100; both fall outside 1..99
        // and leave the text unchanged.
        if (changeValue in 1..99) { binding.tvPersonNo.text = changeValue.toString() } // 1 ~ 99 범위로 인원수 제한
    }

    /**
     * 스피너 - 객실 타입의 세부목록 변경
     * @param selectedType 선택한 객실 타입의 RoomInfo Object
     */
    private fun setRoomTypeDetailList(selectedType: RoomInfo) {
        val rsttRnums: String = selectedType.rsttRns
        // Splits the comma list and drops trailing empty pieces: "101,102," gives ["101", "102"],
        // while an empty string gives an empty list, leaving the spinner with no entry.
        val rsttRnumValueList = Arrays.asList(*rsttRnums.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray())
        roomTypeDetailSpinnerDatas.clear()
        roomTypeDetailSpinnerDatas.addAll(rsttRnumValueList)
        roomTypeDetailSpinnerAdapter.notifyDataSetChanged()
        // Resets to the first entry so a position from the previous room type is not carried over.
        binding.spinRoomTypeDetail.setSelection(0)
    }

    /**
     * 날짜 선택기 실행
     * @param isCheckIn check-in 날짜를 표시할 화면이면 True, check-out이면 False
     */
    private fun showDatePickerDialog(isCheckIn: Boolean) {
        // Stored before showing the picker because onDateSet has no other way to tell which date
        // was being edited.
        this.isCheckIn = isCheckIn
        val selectDate: String = if (isCheckIn) binding.tvCheckIn.text.toString() else binding.tvCheckOut.text.toString()
        val calendar = Calendar.getInstance()
        try {
            // The text was written by simpleDateFormat, so it parses back to the same day; if
            // parsing fails the picker is not shown.
            calendar.time = simpleDateFormat!!.parse(selectDate)
        } catch (e: ParseException) {
            e.printStackTrace()
            MessageDialog(context, "날짜 선택기에 오류가 있습니다.\n다시 시도해주세요.").show()
            return
        }
        // Makes the picker open on the currently shown date rather than the day it was created.
        datePickerDialog!!.updateDate(calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH])
        datePickerDialog!!.show()
    }

    /**
     * 퇴장 확인 대화상자
     */
    private fun showFinishDialog() {
        val dialog = MessageDialog(context, "이전 화면으로 이동하시겠습니까?\n작성중인 내용은 저장되지 않습니다.")
        dialog.setNegativeButton(true, "취소", null)
        // The screen closes only from the positive button; the negative button has no listener.
        dialog.setPositiveButton("확인") {
            dialog.dismiss()
            finish()
        }
        dialog.show()
    }

    // ---------------------------------------------------------------------------------------------
    // Super Override Methods
    // ---------------------------------------------------------------------------------------------

    /**
     *  화면 생성
     *  @param savedInstanceState 상태 정보
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setContentView must come before setActionBar, which looks up the title view by id.
        setContentView(binding.root)
        setActionBar()
        initView()
        initListener()
        // setViewValue creates simpleDateFormat and the adapters, so it must run before any load
        // result or date callback uses them.
        setViewValue()
        // Starts the cascade: groups, then through onItemSelected the resort list, then room types
        // and options.
        loadResortGroupList()

    }

    /**
     * 아무것도 선택되지 않음
     * @param parent 선택한 항목 리스트 스피너
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {}

    /**
     * 뒤로가기 버튼을 눌렀을 때
     */
    override fun onBackPressed() {
        // Back press asks for confirmation instead of closing directly.
        showFinishDialog()
    }

    /**
     * OnDateSetListener로 처리한 날짜 변경
     * @param view 액션이 발생한 화면
     * @param year 선택한 년도
     * @param month 선택한 월 (0~11)
     * @param dayOfMonth 선택한 일
     */
    override fun onDateSet(view: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
        val selectDate = Calendar.getInstance()
        // The index operator calls Calendar.set(year, month, day); hour and minute stay at the
        // current time, which the date-only format drops.
        selectDate[year, month] = dayOfMonth
        var checkInDate: String
        var checkOutDate: String
        if (isCheckIn) {
            checkInDate = simpleDateFormat!!.format(selectDate.time)
            checkOutDate = binding.tvCheckOut.text.toString()
        } else {
            checkInDate = binding.tvCheckIn.text.toString()
            checkOutDate = simpleDateFormat!!.format(selectDate.time)
        }
        // Keeps check-out at least one day after check-in.
        var dateDiff = getDateDiff(checkInDate, checkOutDate) // 날짜겹치지 않도록 처리
        // Example: with check-out on day 12, picking day 15 as check-in gives -3, so check-out
        // moves to day 16 and the count becomes one night; picking check-out on or before check-in
        // moves check-in to the day before it instead.
        if (dateDiff <= 0) {
            try {
                if (isCheckIn) {
                    // Re-parsing resets the time to midnight before one day is added or
                    // subtracted.
                    selectDate.time = simpleDateFormat!!.parse(checkInDate)
                    selectDate.add(Calendar.DAY_OF_MONTH, 1)
                    checkOutDate = simpleDateFormat!!.format(selectDate.time)
                } else {
                    selectDate.time = simpleDateFormat!!.parse(checkOutDate)
                    selectDate.add(Calendar.DAY_OF_MONTH, -1)
                    checkInDate = simpleDateFormat!!.format(selectDate.time)
                }
                dateDiff = getDateDiff(checkInDate, checkOutDate)
            } catch (e: ParseException) {
                e.printStackTrace()
                MessageDialog(context, "날짜 설정 도중 오류가 발생했습니다.").show()
                return
            }
        }
        binding.tvCheckIn.text = checkInDate
        binding.tvCheckOut.text = checkOutDate
        binding.tvDateDiff.text = getFormatDateDiffString(dateDiff)
    }

    /**
     * 두 날짜 사이의 차이를 지정된 문자열로 포맷
     * @param dateDiff 두 날짜의 차이
     * @return 지정된 문자열로 포맷한 문자열
     */
    private fun getFormatDateDiffString(dateDiff: Int): String {
        return try {
            // Prints dateDiff nights and dateDiff + 1 days, so 2 gives "2박 3일".
            String.format(Locale.getDefault(), "%d박 %d일", dateDiff, dateDiff + 1)
        } catch (e: Exception) {
            "Error!"
        }
    }

    /**
     * 스피너 선택 항목 변경
     * @param parent 아이템 선택한 리스트 스피너
     * @param view 아이템 선택한 리스트 스피너의 리스트 아이템
     * @param position 선택한 아이템의 포지션
     * @param id 선택한 아이템의 고유값
     */
    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        // Group selection loads resorts, resort selection loads room types and options, and room
        // type selection refreshes the room entry spinner; each position indexes the data list
        // filled together with the spinner labels.
        when (parent.id) {
            R.id.spinResortGroup -> loadResortInfoList(resortGroupDatas[position].code.toInt())
            R.id.spinResortInfo -> {
                val selectedResortCode: Int = resortInfoDatas[position].code.toInt()
                loadRoomTypeList(selectedResortCode)
                loadResortOptionList(selectedResortCode)
            }
            R.id.spinRoomType -> setRoomTypeDetailList(roomTypeDatas[position])
            else -> {}
        }
    }

    //region Click Methods

    /**
     * 클릭 처리
     * @param view 액션이 발생한 화면
     */
    fun onClick(view: View) {
        // Dispatches by view id; ids not listed are ignored.
        when (view.id) {
            R.id.btnMinus -> setPersonNo(true)
            R.id.btnPlus -> setPersonNo(false)
            R.id.btnReserve -> reserveResort()
            R.id.ibBack -> showFinishDialog()
            R.id.tvCheckIn -> showDatePickerDialog(true)
            R.id.tvCheckOut -> showDatePickerDialog(false)
            else -> {}
        }
    }
    //endregion

    //region AsyncTask Classes

    /**
     * 리조트 그룹 정보를 가져오는 작업
     */
    private inner class LoadResortGroupTask : AsyncTask<String?, Void?, List<CodeName>?>() {
        /**
         * Runs off the main thread; the result reaches the views only through onPostExecute.
         */
        override fun doInBackground(vararg params: String?): List<CodeName>? {
            return MembershipApi().requestResortGroupList()
        }

        override fun onPostExecute(resortGroupList: List<CodeName>?) {
            super.onPostExecute(resortGroupList)
            // null means the request failed; the lists keep their previous contents.
            if (resortGroupList == null) {
                MessageDialog(context, "리조트 그룹을 불러오는 도중 오류가 발생했습니다.\n인터넷 연결 상태를 확인해주세요.").show()
            } else {
                resortGroupDatas.clear()
                resortGroupDatas.addAll(resortGroupList)
                resortGroupSpinnerDatas.clear()
                for (resortGroup in resortGroupDatas) { resortGroupSpinnerDatas.add(resortGroup.name) }
                // Once the spinner has items and selects the first one, onItemSelected loads the
                // resorts for that group.
                resortGroupSpinnerAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * 리조트 정보를 가져오는 작업
     */
    private inner class LoadResortInfoTask(var groupCode: Int) : AsyncTask<String?, Void?, List<CodeName>?>() {
        override fun doInBackground(vararg params: String?): List<CodeName>? {
            return MembershipApi().requestResortInfoList(groupCode)
        }

        override fun onPostExecute(resortInfoListData: List<CodeName>?) {
            super.onPostExecute(resortInfoListData)
            if (resortInfoListData == null) {
                MessageDialog(context, "리조트 리스트를 불러오는 도중 오류가 발생했습니다.\n인터넷 연결 상태를 확인해주세요.").show()
            } else {
                // Read before the refill so it can be compared with the position after
                // setSelection(0).
                val originItemPosition = binding.spinResortInfo.selectedItemPosition
                resortInfoDatas.clear()
                resortInfoDatas.addAll(resortInfoListData)
                resortInfoSpinnerDatas.clear()
                for (resortInfo in resortInfoDatas) { resortInfoSpinnerDatas.add(resortInfo.name) }
                resortInfoSpinnerAdapter.notifyDataSetChanged()
                // Always goes back to the first resort of the new list.
                binding.spinResortInfo.setSelection(0)
                // When the position was already 0 the selection does not change and onItemSelected
                // may not fire, so the dependent loads are started here.
                if (originItemPosition == binding.spinResortInfo.selectedItemPosition) { // ! 리조트 그룹이 변경되지 않고, resortInfoListData의 데이터가 수정되었을 경우(= 리조드 정보 목록을 재로딩한 경우)
                    val selectedResortCode: Int = resortInfoDatas[0].code.toInt()
                    loadRoomTypeList(selectedResortCode)
                    loadResortOptionList(selectedResortCode)
                }
            }
        }
    }

    /**
     * 객실 종류 정보를 가져오는 작업
     */
    private inner class LoadRoomTypeTask(var rstCode: Int) : AsyncTask<String?, Void?, List<RoomInfo>?>() {
        override fun doInBackground(vararg params: String?): List<RoomInfo>? {
            return MembershipApi().requestResortRoomTypeList(rstCode)
        }

        override fun onPostExecute(roomTypeList: List<RoomInfo>?) {
            super.onPostExecute(roomTypeList)
            // An empty list takes this branch as well as null.
            if (roomTypeList.isNullOrEmpty()) {
                // 예외처리 하지 않음
                roomTypeDatas.clear()
                // This placeholder keeps roomTypeDatas[0] below valid after a failed or empty load. Its
                // rsttRns text becomes the only detail entry, which reserveResort turns into an
                // empty string.
                roomTypeDatas.add(RoomInfo(0, 0, "- 선택 없음 -", "- 선택 없음 -"))
            } else {
                roomTypeDatas.clear()
                roomTypeDatas.addAll(roomTypeList)
            }
            // Labels are rebuilt from roomTypeDatas in both branches, so after a failed load the
            // spinner shows the placeholder name.
            roomTypeSpinnerDatas.clear()
            for (roomType in roomTypeDatas) { roomTypeSpinnerDatas.add(roomType.rsttName) }
            roomTypeSpinnerAdapter.notifyDataSetChanged()
            // The selection is reset and the detail list filled directly from the first entry,
            // without waiting for onItemSelected.
            binding.spinRoomType.setSelection(0)
            val firstRoomType: RoomInfo = roomTypeDatas[0]
            setRoomTypeDetailList(firstRoomType)
        }
    }

    /**
     * 리조트 추가옵션 목록을 가져오는 작업
     */
    private inner class LoadResortOptionTask(var rstCode: Int) : AsyncTask<String?, Void?, List<StoreItem>?>() {
        override fun doInBackground(vararg params: String?): List<StoreItem>? {
            return MembershipApi().requestResortOptionList(rstCode)
        }

        override fun onPostExecute(resortOptionList: List<StoreItem>?) {
            super.onPostExecute(resortOptionList)
            // On failure the list is only cleared, so options of the previously selected resort do
            // not stay on screen.
            if (resortOptionList == null) {
                // 예외처리 하지 않음
                resortOptionDatas.clear()
            } else {
                resortOptionDatas.clear()
                resortOptionDatas.addAll(resortOptionList)
            }
            resortOptionListAdapter.notifyDataSetChanged()
        }
    }

    /**
     * 객실 예약을 신청하는 작업
     */
    private inner class ReserveTask(
        var userId: String,
        var startbranName: String,
        var userSpecial: String,
        var userName: String,
        var userTel: String,
        var userEmail: String,
        var bookingCnt: Int,
        var bookingSDate: String,
        var bookingEDate: String,
        var rstCode: Int,
        var rsttCode: Int,
        var rsttRns: String,
        var rstoName: String,
        var carNumber: String,
        var etc: String
    ) : AsyncTask<String, Void, Boolean>() {
        /**
         * Built when reserveResort constructs the task on the main thread; shown in onPreExecute
         * and dismissed in onPostExecute.
         */
        var progressDialog: ProgressDialog = AppUtils.getProgressDialogSpinner(context, "예약 신청중입니다...")

        override fun onPreExecute() {
            super.onPreExecute()
            progressDialog.show()
        }

        override fun doInBackground(vararg params: String?): Boolean {
            // The boolean result decides which message onPostExecute shows.
            return MembershipApi().requestResortBookingReserve(
                userId, startbranName, userSpecial, userName, userTel, userEmail,
                bookingCnt, bookingSDate, bookingEDate, rstCode, rsttCode, rsttRns, rstoName, carNumber, etc
            )
        }

        override fun onPostExecute(isReserve: Boolean) {
            super.onPostExecute(isReserve)
            progressDialog.dismiss()
            val dialog: MessageDialog
            // Failure only shows a message and leaves the form filled in, so the user can try
            // again.
            if (!isReserve) {
                dialog = MessageDialog(context, "예약 신청 도중 오류가 발생했습니다.\n인터넷 연결 상태를 확인해주세요.")
            } else {
                dialog = MessageDialog(context, "예약 신청이 완료 되었습니다.")
                dialog.setNegativeButton(false, "", null)
                dialog.setPositiveButton("확인") {
                    dialog.dismiss()
                    // RESULT_OK is set and the screen closes only after the user confirms the
                    // success message.
                    setResult(RESULT_OK)
                    finish()
                }
            }
            dialog.show()
        }
    }
    //endregion
}
