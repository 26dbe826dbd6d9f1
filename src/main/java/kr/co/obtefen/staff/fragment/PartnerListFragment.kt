/*
 * Shows the partner users in a recycler view that can be filtered by search text and by branch and
 * part spinners, with the signed-in user's entry moved to the top. onViewCreated registers the
 * listeners first, then builds the spinner lists and the PartnerAdapter from MainApplication's
 * partnerList. Each listener passes its filter value to the adapter. runTalkProfileActivity
 * records the tapped row, and onActivityResult uses that row to write an edited user back into the
 * adapter and into MainApplication.
 */
package kr.co.obtefen.staff.fragment

import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.fragment.app.Fragment
import app.binding.TalkPartnerFragmentBinding
import kr.co.obtefen.staff.MainApplication
import kr.co.obtefen.staff.activity.TalkProfileActivity
import kr.co.obtefen.staff.adapter.PartnerAdapter
import kr.co.obtefen.staff.adapter.SmallSpinnerAdapter
import kr.co.obtefen.staff.data.UserData
import kr.co.obtefen.staff.util.AppUtils

class PartnerListFragment : Fragment() {

    private lateinit var binding: TalkPartnerFragmentBinding
    private lateinit var fragmentContext: Context
    private var partnerAdapter: PartnerAdapter? = null
    private var myId:String? = null
    private var startbranList: List<String> = ArrayList()
    private var partList: List<String> = ArrayList()
    /**
     * Holds -1 while no profile result is pending. It is set in runTalkProfileActivity and reset
     * to -1 after a profile result arrives.
     */
    private var selectedPosition = -1
    private val REQUEST_PROFILE_ACTIVITY = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Captured once here and reused for the intent and the adapters. The !! throws if the
        // fragment is not attached yet.
        fragmentContext = context!!
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = TalkPartnerFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        initListener()
        setViewValue()
    }

    /**
     * Clears the search focus and stores the position so onActivityResult knows which adapter row
     * to replace. It then opens the profile screen with the user as the "user" extra.
     */
    fun runTalkProfileActivity(position: Int, user: UserData?) {
        binding.etSearch.clearFocus()
        selectedPosition = position
        val intent = Intent(fragmentContext, TalkProfileActivity::class.java)
        intent.putExtra("user", user)
        startActivityForResult(intent, REQUEST_PROFILE_ACTIVITY)
    }

    private fun initView(view: View) {
        AppUtils.setRecyclerViewCommonSetting(fragmentContext, binding.rvPartnerList, false)
    }

    private fun setViewValue() {
        myId = MainApplication.getInstance().loginUser!!.userId

        // 지점, 부서 설정 spinner생성
        startbranList = getStartbranList()
        partList = getPartList()
        binding.spinStartbran.adapter = SmallSpinnerAdapter(fragmentContext, startbranList)
        binding.spinPart.adapter = SmallSpinnerAdapter(fragmentContext, partList)
        binding.ibClear.visibility = View.GONE

        // 본인 데이터를 맨 앞으로 옮긴 리스트로 PartnerAdapter 생성
        val partnerList = ArrayList<UserData>(MainApplication.getInstance().partnerList)
        orderFirstMyData(partnerList, myId)

        partnerAdapter = PartnerAdapter(fragmentContext, this, partnerList, myId!!)
        binding.rvPartnerList.adapter = partnerAdapter

        // Hidden only after the adapter is attached to the recycler view.
        binding.progressBar.visibility = View.GONE
    }

    // 초기 리스트 본인 데이터 최상단으로 집어넣기 메소드
    private fun orderFirstMyData(list: MutableList<UserData>, myId: String?) {
        // Finds the first user whose non-empty userId equals myId, so the current user must be in
        // the list. For [A, B, me, C], index becomes 2, and the remove and insert give [me, A, B,
        // C].
        var index = 0
        for (user in list) {
            if (user.userId.length != 0) {
                if (user.userId == myId) break
            }
            index++
        }
        val myStaffInfo = list[index]
        list.removeAt(index)
        list.add(0, myStaffInfo)
    }

    private fun initListener() {
        // 검색 EditText 관련
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                val searchStr = s.toString()
                partnerAdapter!!.searchName(searchStr)
                // The clear button is shown only while the search text is non-empty, and clicking
                // it empties the text, which triggers this watcher again.
                binding.ibClear.visibility = if (searchStr.isEmpty()) View.GONE else View.VISIBLE
            }
        })

        // 지점 설정 spinner click listener
        binding.spinStartbran.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Position 0 is the 지점 전체 entry that getStartbranList puts first, so an empty
                // string is sent instead of that label.
                val startBranStr = if (position == 0) "" else startbranList[position]
                partnerAdapter!!.searchStartbran(startBranStr)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        // 부서 설정 spinner click listener
        binding.spinPart.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Position 0 is the 부서 전체 entry inserted by getPartList, so its label is replaced
                // by an empty string.
                val partStr = if (position == 0) "" else partList[position]
                partnerAdapter!!.searchPart(partStr)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        // x 클릭 listener
        binding.ibClear.setOnClickListener { binding.etSearch.setText("") }
    }


    // 리스트 filter를 위한 지점, 부서 정보 리스트화 메소드
    private fun getStartbranList(): List<String> {
        // Collects distinct branch names in first-seen order after the 지점 전체 entry. Unlike
        // getPartList, it neither sorts them nor skips empty names.
        val startbranList: MutableList<String> = ArrayList()
        startbranList.add(0, "지점 전체")
        val partnerList = MainApplication.getInstance().partnerList!!
        for (partner in partnerList) {
            val startbranName = partner.startbranName
            if (!startbranList.contains(startbranName)) {
                startbranList.add(startbranName)
            }
        }
        return startbranList
    }

    private fun getPartList(): List<String> {
        val partList: MutableList<String> = ArrayList()
        val partnerList = MainApplication.getInstance().partnerList!!
        for (partner in partnerList) {
            val partName = partner.partName
            // Skips empty and repeated part names, sorts the rest with String.compareTo, and adds
            // 부서 전체 last at index 0 so it stays first. For Sales, "", Admin, Sales this gives 부서
            // 전체, Admin, Sales.
            if (partName.length != 0) if (!partList.contains(partName)) partList.add(partName)
        }
        partList.sortWith { obj: String, anotherString: String -> obj.compareTo(anotherString) }
        partList.add(0, "부서 전체")
        return partList
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Acts only on an OK result for the profile request. When isEdited is true, the returned
        // user replaces the row at selectedPosition, becomes loginUser, and replaces the first
        // partnerList entry with the same userId. selectedPosition is reset whether or not
        // anything was edited.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_PROFILE_ACTIVITY) {
                val extras = data!!.extras
                if (extras != null) {
                    if (extras.getBoolean("isEdited")) {
                        val user = extras.getParcelable<Parcelable>("user") as UserData
                        partnerAdapter!!.setItem(selectedPosition, user)
                        MainApplication.getInstance().loginUser = user
                        for ((i, u) in MainApplication.getInstance().partnerList!!.withIndex()) {
                            if (u.userId == user.userId) {
                                MainApplication.getInstance().partnerList!![i] = user
                                break
                            }
                        }
                    }
                }
                selectedPosition = -1
            }
        }
    }
}
