/*
 * Supplies a list of strings to a spinner. The closed spinner and the open list use different
 * layouts, and both show the string in tvItemName. Views handed back by the framework are reused
 * instead of being inflated again.
 */
package kr.co.obtefen.staff.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import kr.co.obtefen.staff.R

class SpinnerAdapter(context: Context, private val items: List<String>): BaseAdapter() {
    private val inflater: LayoutInflater
    private val isArrow = true

    init {
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): String {
        return items[position]
    }

    /**
     * The position serves as the id, so ids are stable only while the list is unchanged.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, view: View?, parent: ViewGroup): View {
        var convertView: View?
        convertView = view
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.spinner_black_normal, parent, false)
        }
        (convertView!!.findViewById<View>(R.id.tvItemName) as TextView).text = items[position]
        return convertView
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.spinner_common_dropdown, parent, false)
        }
        val tvItemName = convertView!!.findViewById<TextView>(R.id.tvItemName)
        tvItemName.text = items[position]
        // BaseAdapter's getDropDownView calls getView with the dropdown view just prepared.
        // Because that view is non-null, getView reuses it and sets the same text again.
        return super.getDropDownView(position, convertView, parent)
    }
}
