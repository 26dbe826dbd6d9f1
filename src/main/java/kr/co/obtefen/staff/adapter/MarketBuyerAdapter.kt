/*
 * Renders BoardReply items as buyer rows in a list. Each row shows the replier's name and branch
 * and a profile image loaded from a URL, clipped to an oval. The image is hidden when the reply
 * has no user id. A row view passed back by the list is reused instead of being inflated again.
 */
package kr.co.obtefen.staff.adapter

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView

import kr.co.obtefen.staff.R
import kr.co.obtefen.staff.data.BoardReply
import kr.co.obtefen.staff.util.AppUtils

class MarketBuyerAdapter(context: Context, resource: Int, objects: List<BoardReply>):
    ArrayAdapter<BoardReply>(context, resource, objects) {
    override fun getView(position: Int, view: View?, parent: ViewGroup): View {
        var convertView = view
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        if(convertView == null) {
            convertView = layoutInflater.inflate(
                 R.layout.item_market_buyer_list, parent, false)
        }
        val tvUserName = convertView!!.findViewById<TextView>(R.id.tvUserName)
        val tvStartbran = convertView.findViewById<TextView>(R.id.tvStartbran)
        val ivProfile = convertView.findViewById<ImageView>(R.id.ivProfile)
        // Setting the oval shape as the background, together with clipToOutline, crops the image
        // to an oval.
        ivProfile.background = context.getDrawable(R.drawable.shape_imageview_oval) as GradientDrawable?
        ivProfile.clipToOutline = true
        val item = getItem(position)
        tvUserName.text = item!!.regUserName
        tvStartbran.text = item.regUserStartbranName
        if(item.regUserId.isNullOrEmpty()){
            // INVISIBLE rather than GONE keeps the image's space in the row.
            ivProfile.visibility = View.INVISIBLE
        }
        else{
            ivProfile.visibility = View.VISIBLE
        }

        // The image load runs even when the view is invisible.
        AppUtils.setImageViewForUrl(context, item.regUserProfileImageUrl, ivProfile, true)
        return convertView
    }

}
