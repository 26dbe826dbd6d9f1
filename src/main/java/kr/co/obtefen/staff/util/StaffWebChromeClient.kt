/*
 * Opens links that a page wants in a new window in an external app through ACTION_VIEW, and copies
 * load progress into the optional ProgressBar.
 */
package kr.co.obtefen.staff.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Message
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.Toast

class StaffWebChromeClient(private val bar: ProgressBar?, private val context: Context) : WebChromeClient() {

    override fun onCreateWindow(
        view: WebView?,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message?
    ): Boolean {
        // Open the requested link in an external app instead of a new window
        val result = view!!.handler.obtainMessage()
        // Fills the message's data bundle with the URL of the focused link; when no link has focus
        // the url is null, Uri.parse throws, and the catch shows a toast.
        view.requestFocusNodeHref(result)
        val url = result.data.getString("url")
        try {
            val uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(
                context,
                "페이지 주소가 잘못되었습니다.", Toast.LENGTH_SHORT
            ).show()
            return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg)
        }
        // Returning false tells WebView that no new window was created, so the current page stays
        // loaded.
        return false
    }

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        // The bar is optional, and newProgress runs from 0 to 100.
        bar?.progress = newProgress
    }


}
