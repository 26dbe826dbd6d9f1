/*
 * Shows a notice passed as a Serializable "notice" extra. The subject is parsed from HTML into a
 * TextView. The header, body and footer are joined, their quote escapes are cleaned, and the
 * result is wrapped in a minimal HTML page loaded into a JavaScript-enabled WebView. A missing
 * article shows a toast and leaves the screen empty.
 */
package kr.co.obtefen.staff.activity

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.util.Base64
import android.view.View
import android.widget.TextView
import app.binding.NoticeContentBinding
import java.nio.charset.StandardCharsets
import java.util.Locale
import kr.co.obtefen.staff.R
import kr.co.obtefen.staff.data.BoardArticle
import kr.co.obtefen.staff.util.AppUtils

class NoticeContentActivity : BaseActivity() {

    private val context: Context = this

    private val binding: NoticeContentBinding by lazy {
        NoticeContentBinding.inflate(layoutInflater)
    }

    private fun initView() {
        binding.webView.settings.javaScriptEnabled = true
    }

    private fun setActionBar() {
        AppUtils.hideActionBar(this)
        findViewById<TextView>(R.id.tvActivityTitle).setText(R.string.notice)
    }

    private fun setViewValue(article: BoardArticle) {
        // On API 24 and above the explicit legacy mode is passed; older devices use the
        // single-argument overload.
        val subject = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(article.subject, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(article.subject)
        }
        binding.tvSubject.text = subject

        val content = article.headerContent + "<br>" + article.content + "<br>" + article.endContent
        // The three replacements run in this order so that a backslash-backtick becomes a plain
        // double quote, not a backslash followed by one. For example, \` becomes ", and a bare `
        // also becomes ".
        val removeSingle = content.replace("\\'", "'")
        val removeBack = removeSingle.replace("\\`", "\"")
        val removeSingleBack = removeBack.replace("`", "\"")

        // The first %s places the head, and the next two place the image style and then the
        // content inside the body.
        val html = String.format(
            Locale.getDefault(),
            "<html>%s<body>%s%s</body></html>",
            "<head><meta name='viewport' content='width=device-width, initial-scale=1, user-scalable=yes'></head>",
            "<style> img { display:inline; height:auto; max-width:100%; } </style>",
            removeSingleBack
        )

        // Base64 encoding lets loadData take the markup without percent-escaping characters such
        // as % or #.
        val encodedHtml = Base64.encodeToString(html.toByteArray(StandardCharsets.UTF_8), Base64.DEFAULT)
        binding.webView.loadData(encodedHtml, "text/html; charset=utf-8", "base64")
    }

    fun onClick(view: View) {
        when(view.id) {
            R.id.ibBack -> finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        setActionBar()
        initView()

        // With no extras at all, nothing is shown and no toast appears.
        val bundle = intent.extras

        if (bundle != null) {
            val article = bundle.getSerializable("notice") as BoardArticle?
            if (article == null) {
                AppUtils.showToast(context, "공지사항 데이터가 없습니다.")
                return
            }
            setViewValue(article)
        }
    }
}
