/*
 * A compound button that inflates view_image_text_button into itself and configures its image and
 * label from the ImageTextButton styleable attributes. Every constructor inflates first and only
 * then reads attributes, because applying them writes to the image and text views found during
 * inflation. A click anywhere on the inflated child is forwarded to the registered ClickListener
 * with this whole button as the argument. Text and listener can be changed later through the
 * properties or the matching setter methods.
 */
package kr.co.obtefen.staff.view

import android.annotation.TargetApi
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Typeface
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import kr.co.obtefen.staff.R
import kr.co.obtefen.staff.util.AppUtils

class ImageTextButton : LinearLayout, View.OnClickListener {
    private lateinit var imageView : ImageView
    private lateinit var textView : TextView

    /**
     * Stays null until a listener is assigned, and clicks do nothing until then.
     */
    private var listener : ClickListener? = null

    interface ClickListener {
        fun click(view : View)
    }

    /**
     * Construction from code skips attribute reading, so image, text and sizes stay as the
     * inflated layout defines them.
     */
    constructor(context: Context?) : super(context) {
        initialize()
    }

    constructor(context: Context?, attrs : AttributeSet?) : super(context, attrs) {
        initialize()
        getAttrs(attrs)
    }

    constructor(context: Context?, attrs : AttributeSet?, defStyleAttr : Int) : super(context, attrs, defStyleAttr) {
        initialize()
        getAttrs(attrs, defStyleAttr)
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context?, attrs : AttributeSet, defStyleAttr : Int, defStyleRes : Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        initialize()
        getAttrs(attrs, defStyleAttr, defStyleRes)
    }

    private fun getAttrs(attrs : AttributeSet?) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.ImageTextButton)
        setTypeArray(array)
    }

    private fun getAttrs(attrs : AttributeSet?, defStyle : Int) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.ImageTextButton, defStyle, 0)
        setTypeArray(array)
    }

    private fun getAttrs(attrs : AttributeSet?, defStyle : Int, defStyleRes : Int) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.ImageTextButton, defStyle, defStyleRes)
        setTypeArray(array)
    }

    private fun initialize() {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Passing this as root with attachToRoot false builds the child's layout params for a
        // LinearLayout before addView attaches it.
        val view = inflater.inflate(R.layout.view_image_text_button, this, false)
        view.setOnClickListener(this)

        addView(view)

        imageView = view.findViewById(R.id.imageView)
        textView = view.findViewById(R.id.textView)
    }

    // Indices are positions within R.styleable.ImageTextButton
    private fun setTypeArray(array : TypedArray) {
        // Width and height default to WRAP_CONTENT when unset, and these params replace the
        // image's inflated ones.
        var paramWidth = array.getDimensionPixelSize(11, ViewGroup.LayoutParams.WRAP_CONTENT)
        var paramHeight = array.getDimensionPixelSize(0, ViewGroup.LayoutParams.WRAP_CONTENT)
        val params = LinearLayout.LayoutParams(paramWidth, paramHeight)
        val margin = array.getDimensionPixelSize(1, 0)
        // A nonzero uniform margin wins over the per-side values: 8 px gives 8 on all four sides,
        // while 0 falls through to indices 2 to 5, each defaulting to 0.
        if (margin != 0) {
            params.setMargins(margin, margin, margin, margin)
        }
        else {
            val top = array.getDimensionPixelSize(5, 0)
            val left = array.getDimensionPixelSize(4, 0)
            val right = array.getDimensionPixelSize(3, 0)
            val bottom = array.getDimensionPixelSize(2, 0)
            params.setMargins(left, top, right, bottom)
        }
        imageView.layoutParams = params

        val padding = array.getDimensionPixelSize(6, 0)
        // Padding follows the same rule, with indices 7 to 10 as the per-side fallback.
        if (padding != 0) {
            imageView.setPadding(padding, padding, padding, padding)
        }
        else {
            val top = array.getDimensionPixelSize(10, 0)
            val left = array.getDimensionPixelSize(9, 0)
            val right = array.getDimensionPixelSize(8, 0)
            val bottom = array.getDimensionPixelSize(7, 0)
            imageView.setPadding(left, top, right, bottom)
        }

        // Without a source attribute, 0 is passed as the resource id.
        val srcResId = array.getResourceId(12, 0)
        imageView.setImageResource(srcResId)

        // Text
        var textStyle = Typeface.NORMAL
        // Only 1 maps to bold and 2 to italic; any other value, or no value, keeps the normal
        // style.
        when (array.getInt(16, 0)) {
            1 -> textStyle = Typeface.BOLD
            2 -> textStyle = Typeface.ITALIC
        }
        textView.setTypeface(null, textStyle)

        val textColor = array.getColor(14, -0x1000000)
        textView.setTextColor(textColor)

        // The size is already in pixels, so it is applied with COMPLEX_UNIT_PX to avoid scaling it
        // twice; the default is 10 px.
        val textSize = array.getDimensionPixelSize(15, 10)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())

        val textValue = array.getString(13)
        textView.text = textValue
        // The array is recycled only after every read, since it must not be used afterwards.
        array.recycle()
    }

    override fun onClick(view: View) {
        // Passes the button itself, so listeners see this view rather than the inflated child.
        listener?.click(this)
    }

    // Kotlin callers use both the property and the setter form.
    var clickListener: ClickListener?
        get() = listener
        /**
         * The JVM names keep the generated setters from clashing with setClickListener and
         * setText, which have the same signatures.
         */
        @JvmName("assignClickListener") set(value) { listener = value }

    var text: String?
        get() = textView.text?.toString()
        @JvmName("assignText") set(value) { textView.text = value }

    fun setClickListener(listener: ClickListener?) {
        this.listener = listener
    }

    /**
     * Loading is delegated to AppUtils, with the inner image view as the target.
     */
    fun setImageResourceId(resourceId: String?) {
        AppUtils.setImageViewForResourceId(context, resourceId, imageView, true)
    }

    fun setImageUrl(url: String?) {
        AppUtils.setImageViewForUrl(context, url, imageView, true)
    }

    fun setText(text: String?) {
        textView.text = text
    }

    fun setTextColor(color: Int) {
        textView.setTextColor(color)
    }
}
