/*
 * Shows one RecyclerView row per file with its name, its formatted size, a rounded percentage, a
 * progress/max count and a bar. Each row is backed by a mutable map that callers add through
 * addItemList and update through setProgress. Neither method notifies the adapter, so the caller
 * must request a rebind before a change shows on screen.
 */
package kr.co.obtefen.staff.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale
import kr.co.obtefen.staff.R
import kr.co.obtefen.staff.util.AppUtils

class FileProgressAdapter : RecyclerView.Adapter<FileProgressAdapter.ProgressViewHolder>() {

    /**
     * Each map needs size as a Long and progress and max as Int, because onBindViewHolder casts
     * them; a missing or differently typed value throws there, while a missing name just shows as
     * the text null.
     */
    private val progressList: MutableList<MutableMap<String, Any>> = arrayListOf()

    override fun getItemCount(): Int {
        return progressList.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ProgressViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_progress_list, viewGroup, false)

        return ProgressViewHolder(view)
    }

    override fun onBindViewHolder(holder: ProgressViewHolder, i: Int) {
        val progressInfo = progressList[i]

        holder.tvFileName.text = progressInfo["name"].toString()
        holder.tvFileSize.text = AppUtils.getFileSizeFormat((progressInfo["size"])!! as Long)

        val progressInt = progressInfo["progress"] as Int
        val maxInt = progressInfo["max"] as Int

        // Worked example: progress 2 of max 3 gives 100 * 2 / 3 = 66.67, which %.0f rounds to 67%,
        // and the count line reads 2/3.
        holder.tvPercent.text = String.format(Locale.getDefault(), "%.0f%%", 100.0f * progressInt / maxInt)
        holder.tvProgress.text = String.format(Locale.getDefault(), "%d/%d", progressInt, maxInt)
        holder.progressBar.max = maxInt
        holder.progressBar.progress = progressInt
    }

    /**
     * Writes into the map shared with the list in place, and position must be a valid index; the
     * row keeps its old values until the caller notifies a change at that position.
     */
    fun setProgress(position: Int, progress: Int, max: Int) {
        val progressDataMap = progressList[position]

        progressDataMap["progress"] = progress
        progressDataMap["max"] = max
    }

    /**
     * Appends after the existing rows and keeps the given map objects themselves, so later
     * setProgress calls write into those same maps.
     */
    fun addItemList(progressList: List<MutableMap<String, Any>>) {
        this.progressList.addAll(progressList)
    }

    inner class ProgressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var tvFileName: TextView = itemView.findViewById(R.id.tvFileName)
        var tvFileSize: TextView = itemView.findViewById(R.id.tvFileSize)
        var tvPercent: TextView = itemView.findViewById(R.id.tvPercent)
        var tvProgress: TextView = itemView.findViewById(R.id.tvProgress)
        var progressBar: ProgressBar = itemView.findViewById(R.id.progressBar)

    }

}
