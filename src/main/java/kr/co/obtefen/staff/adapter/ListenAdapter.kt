/*
 * Shows BestReport rows in a RecyclerView, using one of two layouts chosen once by isTitleOnly.
 * The title-only row shows subject and date. The detailed row shows person, entry, cohort, branch,
 * service and remark. Tapping a row passes its position and item to the hosting ListenActivity,
 * which can later pass an edited item back through refreshListenData to redraw just that row.
 */
package kr.co.obtefen.staff.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

import kr.co.obtefen.staff.R
import kr.co.obtefen.staff.activity.ListenActivity
import kr.co.obtefen.staff.data.BestReport
import kr.co.obtefen.staff.util.AppUtils

class ListenAdapter(private val context: Context
                    , private val listenList: MutableList<BestReport>
                    , private val isTitleOnly: Boolean): RecyclerView.Adapter<ListenAdapter.ListenViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListenViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate((if(isTitleOnly) R.layout.item_listen_onlytitle_list else R.layout.item_listen_detail_list), parent, false)

        return ListenViewHolder(view)
    }

    /**
     * Reformats a yyyyMMdd string to yyyy-MM-dd. If parsing fails, the stack trace is printed and
     * the input is returned unchanged.
     */
    private fun getFormatDateString(date: String): String {
        val parser = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
        val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        var dateString = date

        try {
            dateString = formatter.format(parser.parse(date))

        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return dateString
    }

    /**
     * Maps the codes O, F and K to their labels. Any other code, including an empty one, is
     * returned as is, so the result is never null.
     */
    private fun getServiceName(service: String): String? {
        var type: String? = null
        when (service) {
            "O" -> type = "수술"
            "F" -> type = "시술"
            "K" -> type = "스킨"
            else -> type = service
        }
        return type
    }

    override fun onBindViewHolder(holder: ListenViewHolder, position: Int) {
        val listen = listenList[position]
        if(!isTitleOnly) {
            // psEntry must have at least two characters, and its first two characters select the
            // branch name.
            val startbran =
                AppUtils.getStartbranName(listen.psEntry.substring(0, 2))
            val serviceName = getServiceName(listen.service)

            holder.tvPsName!!.text = listen.psName
            holder.tvPsEntry!!.text = listen.psEntry
            holder.tvConcnt!!.text = String.format(Locale.getDefault(), "%s기수", listen.concnt)
            holder.tvStartbranName!!.text = startbran
            holder.tvCName!!.text = listen.cName
            // The replace strips a literal "null" from the label. If the label is empty, trim
            // drops the leading space the format leaves.
            holder.tvServiceName!!.text = String.format(Locale.getDefault(), "%s 상담", serviceName!!.replace("null", "")).trim()

            holder.tvBestRemark!!.text = listen.bestRemark
            // A remark made only of whitespace hides the view and frees its space.
            holder.tvBestRemark!!.visibility =
                if (listen.bestRemark.trim().isEmpty()) View.GONE else View.VISIBLE
        }
        else{
            holder.tvSubject!!.text = listen.subject
        }

        // The date is set in both modes, so both layouts must contain tvDate.
        holder.tvDate!!.text = getFormatDateString(listen.upDate)
    }

    override fun getItemCount(): Int {
        return listenList.size
    }

    /**
     * position must be a valid index in listenList, and only that row is rebound.
     */
    fun refreshListenData(position:Int, listen:BestReport){
        listenList[position] = listen
        notifyItemChanged(position)
    }

    fun showListenDialog(position: Int, listen: BestReport){
        // The cast requires the adapter to be created with a ListenActivity context.
        val activity = context as ListenActivity
        activity.showListenDialog(position, listen)
    }

    /**
     * The text fields are nullable because each layout holds only some of these views, while
     * layoutList must exist in both layouts.
     */
    inner class ListenViewHolder(itemView: View): RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var layoutList:LinearLayout
        var tvSubject:TextView?
        var tvDate:TextView?
        var tvPsName:TextView?
        var tvPsEntry:TextView?
        var tvConcnt:TextView?
        var tvStartbranName:TextView?
        var tvCName:TextView?
        var tvServiceName:TextView?
        var tvBestRemark:TextView?

        init {
            layoutList = itemView.findViewById(R.id.layoutList)

            layoutList.setOnClickListener(this)

            // views missing from the inflated layout stay null
            tvSubject = itemView.findViewById(R.id.tvSubject)
            tvDate = itemView.findViewById(R.id.tvDate)
            tvPsName = itemView.findViewById(R.id.tvPsName)
            tvPsEntry = itemView.findViewById(R.id.tvPsEntry)
            tvConcnt = itemView.findViewById(R.id.tvConcnt)
            tvStartbranName = itemView.findViewById(R.id.tvStartbranName)
            tvCName = itemView.findViewById(R.id.tvCName)
            tvServiceName = itemView.findViewById(R.id.tvServiceName)
            tvBestRemark = itemView.findViewById(R.id.tvBestRemark)
        }

        override fun onClick(v: View) {
            val pos = adapterPosition
            // NO_POSITION occurs when the holder's item was removed or a layout pass is pending,
            // and the tap is ignored then.
            if (pos == RecyclerView.NO_POSITION) return
            val listen = listenList[pos]
            showListenDialog(pos, listen)
        }
    }
}
