/*
 * Works as a string spinner adapter: spinner_small_normal displays the selected item and
 * spinner_common_dropdown displays each open-list row. Both layouts must contain a TextView with
 * id tvItemName. A view handed back for recycling is reused rather than inflated again.
 */
package kr.co.obtefen.staff.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import kr.co.obtefen.staff.R

class SmallSpinnerAdapter(context: Context, private val items: List<String>) : BaseAdapter() {

    private val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    private val isArrow = true

    override fun getCount(): Int {
        return items.size
    }

    /**
     * A new dropdown view is inflated only when none is recycled. The base class then calls
     * getView with this non-null view, and getView reuses it and fills in the text, so the
     * returned row keeps the dropdown layout and not the small one.
     */
    override fun getDropDownView(i: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView

        if (view == null) {
            view = inflater.inflate(R.layout.spinner_common_dropdown, parent, false)
        }

        val tvItemName = view!!.findViewById<TextView>(R.id.tvItemName)

        tvItemName.text = items[i]

        return super.getDropDownView(i, view, parent)
    }

    override fun getItem(i: Int): String {
        return items[i]
    }

    /**
     * The id is just the position, so it follows the index rather than the string.
     */
    override fun getItemId(i: Int): Long {
        return i.toLong()
    }

    override fun getView(i: Int, convertView: View?, viewGroup: ViewGroup): View {
        var view = convertView

        if (view == null) {
            view = inflater.inflate(R.layout.spinner_small_normal, viewGroup, false)
        }

        val tvItemName = view!!.findViewById<TextView>(R.id.tvItemName)

        tvItemName.text = items[i]

        return view
    }
}
