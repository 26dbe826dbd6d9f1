/*
 * Supplies a list of strings to a spinner: the closed spinner shows the chosen item with
 * spinner_common_normal, and the open list shows each entry with spinner_common_dropdown. Both
 * layouts need a TextView with id tvItemName. A view passed back by the spinner is reused instead
 * of being inflated again.
 */
package kr.co.obtefen.staff.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import kr.co.obtefen.staff.R

class CommonSpinnerAdapter(context: Context, private val items: List<String>) : BaseAdapter() {

    private val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    private val isArrow = true

    override fun getCount(): Int {
        return items.size
    }

    /**
     * Only inflates the dropdown layout when no view is passed in. BaseAdapter's getDropDownView
     * passes this view on to getView, which gets a non-null view, reuses it and sets the text
     * again, so the dropdown layout is what gets returned.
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
     * The position serves as the id, so an id only stays tied to a string while the list is
     * unchanged.
     */
    override fun getItemId(i: Int): Long {
        return i.toLong()
    }

    override fun getView(i: Int, convertView: View?, viewGroup: ViewGroup): View {
        var view = convertView

        if (view == null) {
            view = inflater.inflate(R.layout.spinner_common_normal, viewGroup, false)
        }

        val tvItemName = view!!.findViewById<TextView>(R.id.tvItemName)

        tvItemName.text = items[i]

        return view
    }
}
