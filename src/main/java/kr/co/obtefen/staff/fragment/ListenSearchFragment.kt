/*
 * Lists BestReport records fetched through MembershipApi, either searched at once when the "best"
 * argument is non-empty or on demand from the search bar. onCreateView reads that argument, then
 * setViewValue builds the spinners and the ListenAdapter over listenList. Any search must come
 * after setViewValue, because ListenSearchTask refills that same list and notifies the adapter.
 * The task runs the request in doInBackground and shows the progress bar while it waits.
 * refreshListenData updates one row through the adapter.
 */
package kr.co.obtefen.staff.fragment

import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.api2.MembershipApi
import app.binding.FragmentListenBinding
import kr.co.obtefen.staff.MainApplication
import kr.co.obtefen.staff.adapter.CommonSpinnerAdapter
import kr.co.obtefen.staff.adapter.ListenAdapter
import kr.co.obtefen.staff.data.BestReport
import kr.co.obtefen.staff.util.AppUtils

class ListenSearchFragment : Fragment() {

    private lateinit var fragmentContext: Context

    private lateinit var binding: FragmentListenBinding

    private var listenList: MutableList<BestReport> = mutableListOf()
    private var listenListAdapter: ListenAdapter? = null

    private lateinit var bestFlagString: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Stored once here and reused for the spinner adapters, the list adapter, toasts and
        // keyboard hiding.
        fragmentContext = context!!
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = FragmentListenBinding.inflate(inflater, container, false)
        val view = binding.root

        arguments?.let {
            // The "best" argument sets the mode, and its value must be a String or this cast
            // throws.
            bestFlagString = it.get("best") as String
        }

        initView(view)
        initListener()
        // Must run before the search below, since it creates the adapter that onPostExecute
        // notifies.
        setViewValue()

        if (bestFlagString.isNotEmpty()) {
            // An initial search with a non-empty flag has no branch, service or text filter.
            searchListenData("", "", "", bestFlagString)
        }

        return view
    }

    /**
     * Needs onCreateView to have run first, because the adapter is only created in setViewValue.
     */
    fun refreshListenData(position:Int, listen:BestReport) {
        listenListAdapter!!.refreshListenData(position, listen)
    }

    fun searchListenData(startbranCode: String, serviceCode: String, psentry: String, best: String) {
        var search = ListenSearchTask(startbranCode, serviceCode, psentry, best)
        search.execute()
    }

    /**
     * Search values come in through the constructor, so execute() is called with no params and
     * doInBackground ignores them.
     */
    private inner class ListenSearchTask(startbranCode: String, serviceCode: String, psentry: String, best: String)
        : AsyncTask<String, Void?, List<BestReport>>() {
        var startbran:String = startbranCode
        var service:String = serviceCode
        var psentry:String = psentry
        var best:String = best

        override fun doInBackground(vararg params: String?): List<BestReport>? {
            var membershipApi = MembershipApi()
            var listenList = membershipApi.requestListenSearch(startbran, service, psentry, best)
            return listenList
        }

        override fun onPreExecute() {
            super.onPreExecute()
            binding.progressBar.visibility = View.VISIBLE
        }

        override fun onPostExecute(result: List<BestReport>?) {
            super.onPostExecute(result)
            binding.progressBar.visibility = View.GONE

            // A null result keeps the current rows and only shows a toast.
            if (result==null) {
                AppUtils.showToast(fragmentContext, "검색된 데이터가 없습니다.")
            } else {

                // The list instance given to ListenAdapter in setViewValue is refilled in place
                // before notifying.
                listenList.clear()
                listenList.addAll(result)

                listenListAdapter!!.notifyDataSetChanged()
            }
        }
    }

    private fun setViewValue() {
        listenList = mutableListOf()

        // The search bar is shown only when no best flag was passed.
        binding.layoutSearch.visibility = if(bestFlagString.isEmpty()) { View.VISIBLE } else { View.GONE }

        var spinStartbranItemList = mutableListOf<String>()
        spinStartbranItemList.add("지점 전체")
        if (MainApplication.instance.startbranList!=null) {
            // The leading all-branches entry shifts each branch to spinner position index + 1,
            // which initListener reverses.
            for (d in MainApplication.instance.startbranList!!) {
                spinStartbranItemList.add(d.name)
            }
        }
        var spinStartbranAdapter = CommonSpinnerAdapter(fragmentContext, spinStartbranItemList)
        binding.spinStartbran.adapter = spinStartbranAdapter

        var spinServiceItemList = mutableListOf<String>()
        spinServiceItemList.add("수술/시술/스킨 전체")
        spinServiceItemList.add("수술")
        spinServiceItemList.add("시술")
        spinServiceItemList.add("스킨")
        var spinServiceAdapter = CommonSpinnerAdapter(fragmentContext, spinServiceItemList)
        binding.spinService.adapter = spinServiceAdapter

        binding.progressBar.visibility = View.GONE

        // True only for the flags "B", "B2" and "C".
        var mainImageEditFlag = (bestFlagString.equals("B") || bestFlagString.equals("B2") || bestFlagString.equals("C"))

        listenListAdapter = ListenAdapter(fragmentContext, listenList, mainImageEditFlag)
        binding.rvListenList.adapter = listenListAdapter
    }

    private fun initView(view: View) {
        AppUtils.setRecyclerViewCommonSetting(fragmentContext, binding.rvListenList, true)
    }

    private fun initListener() {
        binding.btnSearch.setOnClickListener {
            AppUtils.hideSoftKeyboard(fragmentContext, binding.etSearch)

            var startbranCode: String = ""
            // Position 0 is the all-branches entry and leaves the code empty, while position 3
            // maps to startbranList[2].code.
            if (binding.spinStartbran.selectedItemPosition!=0 && MainApplication.instance.startbranList!=null) {
                startbranCode = MainApplication.instance.startbranList!![binding.spinStartbran.selectedItemPosition-1].code
            }

            // Map the service spinner position to its service code
            var serviceCode: String = ""
            // Position 0 (all services) leaves the code empty, and position 2 gives "F".
            when (binding.spinService.selectedItemPosition) {
                1 -> { serviceCode = "O" }
                2 -> { serviceCode = "F" }
                3 -> { serviceCode = "K" }
            }

            var search = binding.etSearch.text.toString()
            // The typed text is sent as psentry, together with this fragment's best flag.
            searchListenData(startbranCode, serviceCode, search, bestFlagString)
        }
    }

}
