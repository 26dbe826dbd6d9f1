/*
 * Runs the staff home screen for a logged-in user. onCreate sends the user to the splash screen
 * when MainApplication holds no login user. Otherwise it builds the drawer, welcome text, barcode,
 * notice list, push badge and server-driven link buttons, then checks the push token. Taps arrive
 * through onClick for plain views and click for ImageTextButton, and each maps a view id to a run
 * method that starts another screen, often passing the login user as the "user" extra. Network
 * work runs in inner AsyncTask classes or a plain Thread, and the tasks' onPostExecute methods
 * update views through the shared binding.
 */
package kr.co.obtefen.staff.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import app.api2.MembershipApi
import app.binding.MainBinding
import com.google.android.material.navigation.NavigationView
import com.google.firebase.messaging.FirebaseMessaging
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import kr.co.obtefen.staff.MainApplication
import kr.co.obtefen.staff.R
import kr.co.obtefen.staff.adapter.NoticeAdapter
import kr.co.obtefen.staff.data.BoardArticle
import kr.co.obtefen.staff.data.ButtonItem
import kr.co.obtefen.staff.data.StaffUserInfo
import kr.co.obtefen.staff.dialog.MessageDialog
import kr.co.obtefen.staff.util.AppPreferences
import kr.co.obtefen.staff.util.AppUtils
import kr.co.obtefen.staff.view.ImageTextButton

/**
 * Serves as its own listener for the drawer menu and for every ImageTextButton registered in
 * initListener.
 */
class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener, ImageTextButton.ClickListener {

    /**
     * Inflated on first access, which is the setContentView call in onCreate; every later view
     * lookup goes through this same instance.
     */
    private val binding: MainBinding by lazy { MainBinding.inflate(layoutInflater) }
    /**
     * Kept so that lambdas and inner tasks can refer to the activity as a Context without a
     * qualified this.
     */
    private val context: Context = this

    /**
     * Created in setViewValue; NoticeLoadTask.onPostExecute reads it, so it must be set before
     * that task completes.
     */
    private lateinit var noticeListAdapter: NoticeAdapter
    /**
     * Assigned only when a login user exists; on the splash redirect path it stays uninitialized.
     */
    private lateinit var user: StaffUserInfo
    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * always gives the toast.
     */
    private var backTimeMillis: Long = 0

    /**
     * Dispatches taps on plain views by id; ids not listed here are ignored.
     */
    fun onClick(view: View) {
        when (view.id) {
            R.id.layoutPush -> {
                // The dot is cleared locally as the push list opens; it comes back only when
                // PushNewCheckTask reports new items again.
                binding.content.ivRedDot.visibility = INVISIBLE
                runPushActivity()
            }
            R.id.btnMenu -> binding.drawerLayout.openDrawer(GravityCompat.START)
            R.id.btnNotice -> runNoticeListActivity()
            R.id.btnLogout -> onLogout()
        }
    }

    /**
     * Dispatches taps from the ImageTextButton instances registered in initListener.
     */
    override fun click(view: View) {
        when (view.id) {
            R.id.itbMyInfo -> runUserInfoActivity()
            R.id.itbWorkCalendar -> runWorkCalendarActivity()
            R.id.itbVoice -> runVoiceActivity()
            R.id.itbTalk -> runTalkActivity()
            R.id.itbListen -> {
                // isAudio is a nullable flag; both null and false fall through to the dialog, so
                // only an explicit true opens the listen screen.
                if (MainApplication.instance.loginUser?.isAudio != null && MainApplication.instance.loginUser?.isAudio!!) {
                    runListenActivity()
                } else {
                    val dialog = MessageDialog(context, "청취 권한이 없습니다.")
                    dialog.setPositiveButton("확인") { dialog.dismiss() }
                    dialog.show()
                }
            }
            R.id.itbPraise -> runPraiseActivity()
            R.id.itbSendCard -> runSendCardActivity()
            R.id.itbOrangeMarket -> runOrangeMarketActivity()
            R.id.itbPolice -> runPoliceActivity()
            R.id.itbResort -> runResortMypageActivity()
            R.id.itbNewsletter -> runNewsletterActivity()
            R.id.itbSurvey -> runWebViewActivity("설문", "http://membership.example/events/regular_edu_survey/survey/")
            // The five dynamic buttons share one handler. It relies on the ButtonItem that
            // createDynamicButton stored in each button's tag, and that item's isExtBrowser flag
            // chooses between an outside browser and the in-app web view.
            R.id.itbDynamic1, R.id.itbDynamic2, R.id.itbDynamic3, R.id.itbDynamic4, R.id.itbDynamic5 -> {
                val menu = view.tag as ButtonItem

                if (menu.isExtBrowser) {
                    onExternalWebBrowser(menu.urlString)
                } else {
                    runWebViewActivity(menu.name, menu.urlString)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        // Without a login user the screen cannot be built, so control passes to SplashActivity and
        // this activity finishes.
        if (MainApplication.instance.loginUser == null) {
            startActivity(Intent(context, SplashActivity::class.java))
            finish()
        } else {
            user = MainApplication.instance.loginUser!!
            // The order matters. setViewValue creates the notice adapter that loadNoticeList's
            // task fills. It also hides the dynamic menu area, which createDynamicButton then
            // reveals when buttons exist.
            setStatusBar()
            initNavigationDrawer()
            initView()
            initListener()
            setViewValue()
            loadNoticeList()
            loadPushIsNew()
            createDynamicButton()
            registPushToken()
        }
    }

    /**
     * Example: a press at 10000 ms shows the toast and stores 10000. A press at 11500 gives 1500,
     * which is not over 2000, so the activity finishes. A press at 12500 instead would show the
     * toast again.
     */
    override fun onBackPressed() {
        val millis = System.currentTimeMillis()
        // exit only on a second back press within two seconds
        if (millis - backTimeMillis > 2000) {
            AppUtils.showToast(context,"뒤로 버튼을 한번 더 누르시면 종료됩니다.")
            backTimeMillis = millis
        } else {
            finish()
        }
    }

    /**
     * Returning false tells NavigationView not to mark the tapped item as selected; the drawer
     * closes for any item, including ids not handled here.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.nav_settings -> runSettingsActivity()
            R.id.nav_partner_search -> runPartnerSearchActivity()
        }

        binding.drawerLayout.closeDrawer(GravityCompat.START)
        return false
    }

    /**
     * The toggle ties the drawer's open and closed state to the action bar, and syncState aligns
     * its indicator with the drawer's current state.
     */
    private fun initNavigationDrawer() {
        val toggle = ActionBarDrawerToggle(
                this, binding.drawerLayout, R.string.open, R.string.closed)
        binding.drawerLayout.addDrawerListener(toggle)
        toggle.syncState()
        binding.navView.setNavigationItemSelectedListener(this)
        val headerLayout = binding.navView.getHeaderView(0)
        val userInfoTextView = headerLayout.findViewById<TextView>(R.id.tvUserInfo)
        val userInfoMenu = MainApplication.instance.loginUser
        if (userInfoMenu != null) {
            // The header shows two lines: start branch name and part name, then user name and job
            // grade name.
            val userInfo = String.format("%s %s\n%s %s",
                    userInfoMenu.startbranName, userInfoMenu.partName, userInfoMenu.userName, userInfoMenu.jobGradeName)
            userInfoTextView.text = userInfo
        }
    }

    /**
     * Each ImageTextButton on the home content reports to click; a button left out of this list
     * would not respond.
     */
    private fun initListener() {
        binding.content.itbMyInfo.clickListener = this
        binding.content.itbWorkCalendar.clickListener = this
        binding.content.itbPraise.clickListener = this
        binding.content.itbTalk.clickListener = this
        binding.content.itbListen.clickListener = this
        binding.content.itbNewsletter.clickListener = this
        binding.content.itbPolice.clickListener = this
        binding.content.itbResort.clickListener = this
        binding.content.itbSurvey.clickListener = this
        binding.content.itbVoice.clickListener = this
        binding.content.itbOrangeMarket.clickListener = this
        binding.content.itbSendCard.clickListener = this
        binding.content.itbDynamic1.clickListener = this
        binding.content.itbDynamic2.clickListener = this
        binding.content.itbDynamic3.clickListener = this
        binding.content.itbDynamic4.clickListener = this
        binding.content.itbDynamic5.clickListener = this
    }

    private fun initView() {
        // Applies the shared RecyclerView setup to the notice list; the adapter is attached later
        // in setViewValue.
        AppUtils.setRecyclerViewCommonSetting(context, binding.content.rvNoticeList, false)
    }

    private fun setStatusBar() {
        AppUtils.hideStatusBar(window)
    }

    private fun setViewValue() {
        val userInfoTextView = binding.content
        val user = MainApplication.instance.loginUser
        val message = String.format(Locale.getDefault(), "%s님 반갑습니다!", user?.userName)
        userInfoTextView.tvUserWelcome.text = message
        AppUtils.setImageViewForResourceId(context, "bg_main_top", binding.content.ivMainTop)
        // The same barcode URL is used twice: once to show the image directly and once to cache a
        // copy on disk in the background.
        val barcodeImageUrl = AppUtils.getBarcodeImageUrl(user?.barcodeString, true, false, false)
        AppUtils.setImageViewForUrl(context, barcodeImageUrl, binding.content.ivBarcode, true)
        downloadBarcodeImage(barcodeImageUrl)
        noticeListAdapter = NoticeAdapter(context)
        binding.content.rvNoticeList.adapter = noticeListAdapter
        // Hidden by default here; createDynamicButton shows it only when the button list is
        // non-empty.
        binding.content.layoutDynamicMenu.visibility = GONE
    }

    private fun loadNoticeList() {
        NoticeLoadTask().execute()
    }

    private fun loadPushIsNew() {
        val user = MainApplication.instance.loginUser

        if (user != null) {
            // Runs only when a login user exists; the result drives the red dot.
            PushNewCheckTask(user.userId).execute()
        }
    }

    /**
     * Fills up to five fixed button slots from MainApplication.buttonList by each item's idx.
     * Items with an idx outside 1 to 5 are ignored, and a later item with a repeated idx
     * overwrites the earlier item's slot and tag.
     */
    private fun createDynamicButton() {
        val linkMenu = MainApplication.instance.buttonList
        if (linkMenu == null || linkMenu.size == 0) return

        binding.content.layoutDynamicMenu.visibility = View.VISIBLE

        for (menu in linkMenu) {
            when (menu.idx) {
                1 -> {
                    val dynamicButton = binding.content.itbDynamic1
                    dynamicButton.tag = menu
                    // Hidden slots 1 to 3 use INVISIBLE and keep their space in the layout.
                    dynamicButton.visibility = if (menu.isVisible) VISIBLE else INVISIBLE
                    dynamicButton.setImageUrl(menu.iconUrlString)
                    dynamicButton.text = menu.name
                }
                2 -> {
                    val dynamicButton = binding.content.itbDynamic2
                    dynamicButton.tag = menu
                    dynamicButton.visibility = if (menu.isVisible) VISIBLE else INVISIBLE
                    dynamicButton.setImageUrl(menu.iconUrlString)
                    dynamicButton.text = menu.name
                }
                3 -> {
                    val dynamicButton = binding.content.itbDynamic3
                    dynamicButton.tag = menu
                    dynamicButton.visibility = if (menu.isVisible) VISIBLE else INVISIBLE
                    dynamicButton.setImageUrl(menu.iconUrlString)
                    dynamicButton.text = menu.name
                }
                4 -> {
                    val dynamicButton = binding.content.itbDynamic4
                    dynamicButton.tag = menu
                    // Hidden slots 4 and 5 use GONE, so they take no space.
                    dynamicButton.visibility = if (menu.isVisible) VISIBLE else GONE
                    dynamicButton.setImageUrl(menu.iconUrlString)
                    dynamicButton.text = menu.name
                }
                5 -> {
                    val dynamicButton = binding.content.itbDynamic5
                    dynamicButton.tag = menu
                    dynamicButton.visibility = if (menu.isVisible) VISIBLE else GONE
                    dynamicButton.setImageUrl(menu.iconUrlString)
                    dynamicButton.text = menu.name
                }
            }
        }
    }

    /**
     * When the token fetch fails, this only logs and stops. Otherwise it asks the server whether
     * this token is on file for the user. If not, the user is asked whether to receive pushes on
     * this device, and only a yes starts PushTokenRegistTask; a no closes the dialog without any
     * call.
     */
    private fun registPushToken() {
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                Log.d("STAFF_DEBUG", "Fetching FCM registration token failed", task.exception)
                return@addOnCompleteListener
            }

            val userInfo = MainApplication.instance.loginUser
            if (userInfo != null) {
                val token = task.result
                val userId = userInfo.userId
                // The server check runs in the background; its answer decides whether to prompt.
                PushTokenCheckTask(userId, token!!) { isRegistered ->

                    if (!isRegistered) {
                        // This block runs from PushTokenCheckTask.onPostExecute, so the dialog is
                        // created on the main thread.
                        val dialog = MessageDialog(context, "새로운 기기로 로그인하셨습니다.\n여기로 푸시 알람을 받으시겠습니까?")
                        dialog.setNegativeButton(true, "아니오", null)
                        dialog.setPositiveButton("예") {
                            PushTokenRegistTask(userId, token).execute()
                            dialog.dismiss()
                        }
                        dialog.show()
                    }
                }.execute()
            }
        }
    }

    /**
     * Opens the URL in whichever app handles ACTION_VIEW for it.
     */
    private fun onExternalWebBrowser(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        startActivity(intent)
    }

    /**
     * Nothing is cleared until the user confirms. Confirming turns off auto login, empties the
     * saved barcode and deletes the cached barcode image. When a business card file name is
     * stored, it also clears that name and deletes the file under filesDir. Then it opens the
     * login screen and finishes.
     */
    private fun onLogout() {
        val dialog = MessageDialog(context, "로그아웃 하시겠습니까?")
        dialog.setNegativeButton(true, "취소", null)
        dialog.setPositiveButton("로그아웃") {
            dialog.dismiss()
            AppPreferences.setAutoLogin(context, false)
            AppPreferences.setBarcode(context, "")

            val barcodeImageFilePath = MainApplication.instance.barcodeImageFilePath
            File(barcodeImageFilePath).delete()
            val businessCardFileName = AppPreferences.getBusinessCardFileName(context)!!

            // An empty name means no card file was saved, so there is nothing to delete.
            if (businessCardFileName.isNotEmpty()) {
                AppPreferences.setBusinessCardFileName(context, "")
                val businessCardFilePath = String.format(Locale.getDefault(), "%s/%s", filesDir, businessCardFileName)
                File(businessCardFilePath).delete()
            }

            runLoginActivity()
            finish()
        }
        dialog.show()
    }

    /**
     * Network and file work run on a separate thread so they do not block the main thread;
     * failures are only printed.
     */
    private fun downloadBarcodeImage(imageUrlString: String) {
        val thread = Thread {
            try {
                val url = URL(imageUrlString)
                val connection = url.openConnection() as HttpURLConnection
                connection.doInput = true
                connection.connect()
                val responseStream = connection.inputStream
                // decodeStream returns null for data it cannot decode. The compress call then
                // throws NullPointerException, which the second catch handles.
                val imageBitmap = BitmapFactory.decodeStream(responseStream)
                connection.disconnect()
                val barcodeImageDir = File(MainApplication.instance.barcodeDirectoryPath)
                // Created on first use so that the file write below does not fail on a missing
                // directory.
                if (!barcodeImageDir.exists()) barcodeImageDir.mkdirs()
                // Overwrites any earlier cached barcode image; use closes the stream even if
                // compress throws.
                FileOutputStream(MainApplication.instance.barcodeImageFilePath).use { barcodeImageOutputStream ->
                    imageBitmap.compress(Bitmap.CompressFormat.PNG, 100, barcodeImageOutputStream)
                }
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
        }
        thread.start()
    }

    private fun runLoginActivity() {
        val intent = Intent(this, LoginActivity::class.java)
        startActivity(intent)
    }

    /**
     * Passes the login user as the "user" extra, as the push list, calendar, praise, card,
     * newsletter and web view launchers also do.
     */
    private fun runUserInfoActivity() {
        val intent = Intent(this, UserInfoActivity::class.java)
        intent.putExtra("user", MainApplication.instance.loginUser)
        startActivity(intent)
    }

    private fun runPushActivity() {
        val intent = Intent(this, PushListActivity::class.java)
        intent.putExtra("user", MainApplication.instance.loginUser)
        startActivity(intent)
    }

    private fun runWorkCalendarActivity() {
        val intent = Intent(this, WorkCalendarActivity::class.java)
        intent.putExtra("user", MainApplication.instance.loginUser)
        startActivity(intent)
    }

    private fun runVoiceActivity() {
        val intent = Intent(this, VoiceActivity::class.java)
        startActivity(intent)
    }

    private fun runTalkActivity() {
        val intent = Intent(this, TalkActivity::class.java)
        startActivity(intent)
    }

    private fun runListenActivity() {
        val intent = Intent(this, ListenActivity::class.java)
        startActivity(intent)
    }

    private fun runPraiseActivity() {
        val intent = Intent(this, PraiseActivity::class.java)
        intent.putExtra("user", MainApplication.instance.loginUser)
        startActivity(intent)
    }

    private fun runSendCardActivity() {
        val intent = Intent(this, SendCardActivity::class.java)
        intent.putExtra("user", MainApplication.instance.loginUser)
        startActivity(intent)
    }

    private fun runOrangeMarketActivity() {
        val intent = Intent(this, MarketActivity::class.java)
        startActivity(intent)
    }

    private fun runNewsletterActivity() {
        val intent = Intent(this, NewsletterActivity::class.java)
        intent.putExtra("user", MainApplication.instance.loginUser)
        startActivity(intent)
    }

    private fun runPoliceActivity() {
        val intent = Intent(this, PoliceActivity::class.java)
        startActivity(intent)
    }

    private fun runResortMypageActivity() {
        val intent = Intent(this, ResortBookingActivity::class.java)
        startActivity(intent)
    }

    private fun runSettingsActivity() {
        val intent = Intent(context, SettingsActivity::class.java)
        startActivity(intent)
    }

    private fun runPartnerSearchActivity() {
        val intent = Intent(context, PartnerSearchActivity::class.java)
        startActivity(intent)
    }

    private fun runNoticeListActivity() {
        val intent = Intent(this, NoticeListActivity::class.java)
        startActivity(intent)
    }

    /**
     * Does nothing when no login user is held; auth_audio is always sent with an empty value.
     */
    private fun runWebViewActivity(title: String, baseUrl: String) {
        val user = MainApplication.instance.loginUser

        if (user != null) {
            val authAudioValue = ""
            val isAppParam = "is_app=Y"
            val empNoParam = "emp_no=" + Uri.encode(MainApplication.instance.loginUser!!.userEmpNo)
            val empIdParam = "emp_id=" + Uri.encode(user.userId)
            val empNameParam = "empname=" + Uri.encode(user.userName)
            val startBranParam = "startbran=" + Uri.encode(user.startbranCode)
            val authParam = "auth_audio=$authAudioValue"
            val userIdParam = "uid=" + Uri.encode(user.userId)

            // The query starts with "?", so baseUrl must not already contain one. Parameter values
            // are URL-encoded. Example:
            // base?is_app=Y&emp_no=7&emp_id=u1&empname=Kim&startbran=01&auth_audio=&uid=u1.
            val fullUrl = "$baseUrl?$isAppParam&$empNoParam&$empIdParam&$empNameParam&$startBranParam&$authParam&$userIdParam"
            val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra("user", user)
            intent.putExtra("title", title)
            intent.putExtra("url", fullUrl)
            startActivity(intent)
        }
    }

    /**
     * Loads notices in the background and replaces the adapter's contents with the result.
     */
    @SuppressLint("StaticFieldLeak")
    private inner class NoticeLoadTask : AsyncTask<String, Void, List<BoardArticle>?>() {
        override fun doInBackground(vararg strings: String): List<BoardArticle>? {
            val api = MembershipApi()
            // The request runs off the main thread, with the arguments 0 and 5 passed as they
            // stand.
            return api.requestNoticeList(0, 5)
        }

        override fun onPostExecute(noticeList: List<BoardArticle>?) {
            super.onPostExecute(noticeList)

            // A null result is treated as a failed request, and the list keeps whatever it showed
            // before.
            if (noticeList == null) {
                AppUtils.showToast(context, "공지사항 불러오기 실패")
            } else {
                // The list is cleared before adding, so a reload replaces the items instead of
                // appending duplicates.
                noticeListAdapter.clearList()
                noticeListAdapter.addItemList(noticeList)
                noticeListAdapter.notifyDataSetChanged()
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    private inner class PushNewCheckTask(var userId: String) : AsyncTask<String, Void, Boolean>() {
        override fun doInBackground(vararg strings: String): Boolean {
            val api = MembershipApi()
            return api.requestPushIsNew(userId)
        }

        override fun onPostExecute(isNew: Boolean) {
            super.onPostExecute(isNew)
            binding.content.ivRedDot.visibility = if (isNew) VISIBLE else INVISIBLE
        }
    }

    @SuppressLint("StaticFieldLeak")
    private inner class PushTokenCheckTask(var userId: String, var token: String, val onChecked: (Boolean) -> Unit) : AsyncTask<String, Int, Boolean>() {
        override fun doInBackground(vararg strings: String): Boolean {
            val api = MembershipApi()
            return api.requestPushTokenCheck(userId, token)
        }

        override fun onPostExecute(isRegistered: Boolean) {
            super.onPostExecute(isRegistered)
            onChecked(isRegistered)
        }
    }

    @SuppressLint("StaticFieldLeak")
    private inner class PushTokenRegistTask(var userId: String, var token: String) : AsyncTask<String, Int, Boolean>() {
        override fun doInBackground(vararg strings: String): Boolean {
            val api = MembershipApi()
            return api.requestPushTokenRegist(userId, token)
        }
    }
}
