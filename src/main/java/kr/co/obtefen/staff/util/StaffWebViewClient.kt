package kr.co.obtefen.staff.util

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

/**
 * The optional progress bar is shown when a page starts and hidden when it finishes.
 */
class StaffWebViewClient(private val progressBar: ProgressBar?, private val context: Context, private val webView: WebView) : WebViewClient() {

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        progressBar?.visibility = View.GONE
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        progressBar?.visibility = View.VISIBLE
    }


    /**
     * Play Store URLs are handled here and not loaded by the WebView; other URLs go to super.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        // Play Store links open in an external app; the WebView stays on the current page
        if(url!!.contains("https://play.google.com/store/apps/details?id")) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            context.startActivity(intent)
            return true
        }
        return super.shouldOverrideUrlLoading(view, url)
    }
}
