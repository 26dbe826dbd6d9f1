/*
 * Shows one to four rounded room images in one of four prebuilt layout groups, picking the group
 * from a count. Construction inflates the group layout once and looks up every group and image
 * view. The caller then calls setImageViewNumber, which makes exactly one group visible and stores
 * the count. After that, setRoomImage loads URLs into the image views of the group chosen by that
 * stored count. Both methods branch on the same count, so any value other than 1, 2 or 3 selects
 * the four-image group in each.
 */
package kr.co.obtefen.staff.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import kr.co.obtefen.staff.R
import kr.co.obtefen.staff.util.AppUtils

class RoomImageView : LinearLayout {
    var layoutSingle: RelativeLayout? = null
    var layoutDouble: RelativeLayout? = null
    var layoutTriple: RelativeLayout? = null
    var layoutQuad: RelativeLayout? = null

    var ivSingle: ImageView? = null
    var ivDouble1: ImageView? = null
    var ivDouble2: ImageView? = null
    var ivTriple1: ImageView? = null
    var ivTriple2: ImageView? = null
    var ivTriple3: ImageView? = null
    var ivQuad1: ImageView? = null
    var ivQuad2: ImageView? = null
    var ivQuad3: ImageView? = null
    var ivQuad4: ImageView? = null

    /**
     * Holds the count last passed to setImageViewNumber, and setRoomImage reads it to decide which
     * image views receive URLs. It stays 0 until that call, and 0 routes to the four-image branch.
     */
    var imageViewCount: Int = 0

    constructor(context: Context) : super(context) { initialize() }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initialize()
    }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initialize()
    }

    private fun initialize() {
        // Inflated with attachToRoot set to false so the inflated view itself is returned rather
        // than this parent. It is then added as this view's only child, and all lookups below
        // search inside it.
        val layout = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.view_room_image_view, this, false)
        addView(layout)

        layoutSingle = layout.findViewById(R.id.layoutSingle)
        layoutDouble = layout.findViewById(R.id.layoutDouble)
        layoutTriple = layout.findViewById(R.id.layoutTriple)
        layoutQuad = layout.findViewById(R.id.layoutQuad)

        // Each layout group shares its own oval background instance
        val ovalSingle = context.getDrawable(R.drawable.shape_imageview_oval) as GradientDrawable

        ivSingle = layout.findViewById(R.id.ivSingle)
        ivSingle!!.background = ovalSingle
        // The oval background gives the view its outline, and clipToOutline crops the image to
        // that shape.
        ivSingle!!.clipToOutline = true

        val ovalDouble = context.getDrawable(R.drawable.shape_imageview_oval) as GradientDrawable

        ivDouble1 = layout.findViewById(R.id.ivDouble1)
        ivDouble1!!.background = ovalDouble
        ivDouble1!!.clipToOutline = true
        ivDouble2 = layout.findViewById(R.id.ivDouble2)
        ivDouble2!!.background = ovalDouble
        ivDouble2!!.clipToOutline = true

        val ovalTriple = context.getDrawable(R.drawable.shape_imageview_oval) as GradientDrawable

        ivTriple1 = layout.findViewById(R.id.ivTriple1)
        ivTriple1!!.background = ovalTriple
        ivTriple1!!.clipToOutline = true
        ivTriple2 = layout.findViewById(R.id.ivTriple2)
        ivTriple2!!.background = ovalTriple
        ivTriple2!!.clipToOutline = true
        ivTriple3 = layout.findViewById(R.id.ivTriple3)
        ivTriple3!!.background = ovalTriple
        ivTriple3!!.clipToOutline = true

        val ovalQuad = context.getDrawable(R.drawable.shape_imageview_oval) as GradientDrawable

        ivQuad1 = layout.findViewById(R.id.ivQuad1)
        ivQuad1!!.background = ovalQuad
        ivQuad1!!.clipToOutline = true
        ivQuad2 = layout.findViewById(R.id.ivQuad2)
        ivQuad2!!.background = ovalQuad
        ivQuad2!!.clipToOutline = true
        ivQuad3 = layout.findViewById(R.id.ivQuad3)
        ivQuad3!!.background = ovalQuad
        ivQuad3!!.clipToOutline = true
        ivQuad4 = layout.findViewById(R.id.ivQuad4)
        ivQuad4!!.background = ovalQuad
        ivQuad4!!.clipToOutline = true

    }

    fun setImageViewNumber(imageViewCount: Int) {
        this.imageViewCount = imageViewCount

        // Exactly one group is left VISIBLE, and GONE removes the others from layout as well as
        // from sight. For example, 2 shows layoutDouble, while 0 or 5 both fall to else and show
        // layoutQuad.
        when(imageViewCount) {
            1 -> {
                layoutSingle!!.visibility = VISIBLE
                layoutDouble!!.visibility = GONE
                layoutTriple!!.visibility = GONE
                layoutQuad!!.visibility = GONE
            }
            2 -> {
                layoutSingle!!.visibility = GONE
                layoutDouble!!.visibility = VISIBLE
                layoutTriple!!.visibility = GONE
                layoutQuad!!.visibility = GONE
            }
            3 -> {
                layoutSingle!!.visibility = GONE
                layoutDouble!!.visibility = GONE
                layoutTriple!!.visibility = VISIBLE
                layoutQuad!!.visibility = GONE
            }
            else -> {
                layoutSingle!!.visibility = GONE
                layoutDouble!!.visibility = GONE
                layoutTriple!!.visibility = GONE
                layoutQuad!!.visibility = VISIBLE
            }
        }
    }

    /**
     * Must be called after setImageViewNumber because it reads the stored count. urls needs at
     * least as many entries as the chosen group has image views, and any extra entries are
     * ignored. Each image is loaded through AppUtils.setImageViewForUrl with the same true flag.
     */
    fun setRoomImage(urls: Array<String>) {
        when (imageViewCount) {
            1 -> {
                AppUtils.setImageViewForUrl(context, urls[0], ivSingle, true)
            }
            2 -> {
                AppUtils.setImageViewForUrl(context, urls[0], ivDouble1, true)
                AppUtils.setImageViewForUrl(context, urls[1], ivDouble2, true)
            }
            3 -> {
                AppUtils.setImageViewForUrl(context, urls[0], ivTriple1, true)
                AppUtils.setImageViewForUrl(context, urls[1], ivTriple2, true)
                AppUtils.setImageViewForUrl(context, urls[2], ivTriple3, true)
            }
            else -> {
                AppUtils.setImageViewForUrl(context, urls[0], ivQuad1, true)
                AppUtils.setImageViewForUrl(context, urls[1], ivQuad2, true)
                AppUtils.setImageViewForUrl(context, urls[2], ivQuad3, true)
                AppUtils.setImageViewForUrl(context, urls[3], ivQuad4, true)
            }
        }
    }
}
