/*
 * Runs app startup. On creation it hides the status bar and asks for any missing runtime
 * permissions, then reads the store listing to find a newer version, and finally either auto-logs
 * in or opens the login screen. The progress dialog is created in onCreate and reused by the
 * version check, LoginTask and the retry loop, so it must exist before any of them run. Control
 * moves through callbacks: granted permissions go straight to the login check, a newer store
 * version opens the update screen whose result also leads to the login check, and LoginTask ends
 * by opening the main or login screen or by scheduling a retry.
 */
package kr.co.obtefen.staff.activity

import android.Manifest
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.api2.MembershipApi
import org.jsoup.Jsoup
import java.io.IOException
import java.util.ArrayList
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern
import kr.co.obtefen.staff.MainApplication
import kr.co.obtefen.staff.data.CodeName
import kr.co.obtefen.staff.data.LinkMenu
import kr.co.obtefen.staff.data.StaffUserInfo
import kr.co.obtefen.staff.dialog.MessageDialog
import kr.co.obtefen.staff.util.AppPreferences
import kr.co.obtefen.staff.util.AppUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class SplashActivity : AppCompatActivity() {
    /**
     * Holds this activity as a Context; checkPermissions casts it back to SplashActivity to
     * request permissions.
     */
    private val context: Context = this
    /**
     * Checked and requested on SDK levels below 33.
     */
    private val mPermissions = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA,
        Manifest.permission.INTERNET,
        Manifest.permission.ACCESS_NETWORK_STATE
    )
    /**
     * Checked and requested on SDK 33 and above, where the three media read permissions take the
     * place of the storage pair and notification permission is added.
     */
    private val mPermissions33 = arrayOf(
        Manifest.permission.READ_MEDIA_IMAGES,
        Manifest.permission.READ_MEDIA_VIDEO,
        Manifest.permission.READ_MEDIA_AUDIO,
        Manifest.permission.CAMERA,
        Manifest.permission.INTERNET,
        Manifest.permission.ACCESS_NETWORK_STATE,
        Manifest.permission.POST_NOTIFICATIONS,
    )
    /**
     * Request code that onRequestPermissionsResult matches before handling grants.
     */
    private val PERMISSION_MULTIPLE = 1234
    /**
     * Request code that onActivityResult matches to resume startup after the update screen closes.
     */
    private val REQUEST_UPDATE_ACTIVITY = 1
    /**
     * Assigned in onCreate; any use before that throws because it is lateinit.
     */
    private lateinit var dialog: ProgressDialog
    /**
     * Counts consecutive failed data loads in LoginTask and is reset to 0 only once it has reached
     * 10.
     */
    private var retryCount = 0

    /**
     * The network fetch and parsing run on a plain background thread, and every outcome dismisses
     * the dialog and continues on the main thread through runOnUiThread.
     */
    private fun checkAppUpdate() {
        dialog.setMessage("앱 버전을 확인중입니다...")
        dialog.show()
        Thread {
            try {
                // Read the published version from the store page's embedded script data
                val elements =
                    Jsoup.connect("https://play.google.com/store/apps/details?id=" + packageName).get()
                        .getElementsByTag("script")
                // Stays empty until a match is found; every loop level checks it so the search
                // stops at the first match.
                var latestVersion = ""
                // The label lets the innermost result end the search over all scripts at once.
                outer@ for (script in elements) {
                    val scriptText = script.data()
                    if (scriptText.contains("AF_initDataCallback") && scriptText.contains("data:")) {
                        // Strips the call prefix and every closing parenthesis so the rest can be
                        // parsed as a JSON object; when it cannot be parsed, the JSONException is
                        // caught and the next script is tried.
                        val json = scriptText.replace("AF_initDataCallback(", "")
                            .replace(")", "")
                        // Matches three single digits joined by dots, so "1.2.3" matches, while in
                        // "10.2.3" find() returns "0.2.3".
                        val pattern = Pattern.compile("\\d\\.\\d\\.\\d")
                        try {
                            val jsonData = JSONObject(json)
                            // Descends four array levels, entering only elements that are
                            // themselves arrays, and takes the first fourth-level string that
                            // contains a match.
                            val arr1 = jsonData.getJSONArray("data")
                            for (i in 0 until arr1.length()) {
                                val arr2 = arr1.getJSONArray(i)
                                for (j in 0 until arr2.length()) {
                                    if (arr2[j] is JSONArray) {
                                        val arr3 = arr2.getJSONArray(j)
                                        for (k in 0 until arr3.length()) {
                                            if (arr3[k] is JSONArray) {
                                                val arr4 = arr3.getJSONArray(k)
                                                for (l in 0 until arr4.length()) {
                                                    val acStr = arr4.getString(l)
                                                    val matcher: Matcher = pattern.matcher(acStr)
                                                    if (matcher.find()) {
                                                        latestVersion = matcher.group()
                                                        if (latestVersion.isNotEmpty()) break
                                                    }
                                                }
                                            }
                                            if (latestVersion.isNotEmpty()) break
                                        }
                                    }
                                    // Leaves every loop, including the loop over scripts, as soon
                                    // as a version is known.
                                    if (latestVersion.isNotEmpty()) break@outer
                                }
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                    if (latestVersion.isNotEmpty()) break
                }
                // A plain String compare follows, so "1.2.3" < "1.2.4" is true and leads to the
                // update screen.
                val currentVersion: String = AppUtils.getAppVersion()
                // An empty latestVersion, meaning nothing matched, always skips the update and
                // goes to the login check.
                if (latestVersion.isNotEmpty() && currentVersion < latestVersion) {
                    runOnUiThread {
                        dialog.dismiss()
                        runUpdateActivity()
                    }
                } else {
                    runOnUiThread {
                        dialog.dismiss()
                        checkAutoLogin()
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
                runOnUiThread {
                    dialog.dismiss()
                    checkAutoLogin()
                }
            }
        }.start()
    }

    /**
     * Only changes the dialog text; LoginTask's onPreExecute is what shows it.
     */
    private fun checkAutoLogin() {
        dialog.setMessage("로그인 중입니다...")
        if (AppPreferences.isAutoLogin(this)) {
            onAutoLogin()
        } else {
            runLoginActivity()
        }
    }

    /**
     * Collects only the permissions not yet granted for the running SDK level; if none are
     * missing, it moves on to the version check.
     */
    private fun checkPermissions() {
        val permissionList: MutableList<String> = ArrayList()
        if (Build.VERSION.SDK_INT >= 33) {
            for (perm in mPermissions33) {
                if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                    permissionList.add(perm)
                }
            }
        } else {
            for (perm in mPermissions) {
                if (ContextCompat.checkSelfPermission(
                        context,
                        perm
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    permissionList.add(perm)
                }
            }
        }

        // When any permission is missing, an explanation dialog comes first, and its button starts
        // the system request whose answer arrives in onRequestPermissionsResult. The local dialog
        // shadows the progress dialog field.
        if (permissionList.isNotEmpty()) {
            val dialog = MessageDialog(context, "앱 사용 시 필요한 권한을 확인합니다.")
            dialog.setNegativeButton(false, "", null)
            dialog.setPositiveButton("확인") {
                dialog.dismiss()
                ActivityCompat.requestPermissions(
                    context as SplashActivity, permissionList.toTypedArray(), PERMISSION_MULTIPLE
                )
            }
            dialog.show()
        } else {
            checkAppUpdate()
        }
    }

    /**
     * Each call builds a new LoginTask, because an AsyncTask instance can execute only once and
     * retries call this again.
     */
    private fun onAutoLogin() {
        val userId = AppPreferences.getUserId(this)!!
        LoginTask(userId).execute()
    }

    /**
     * Finishing keeps Back from returning to the splash screen.
     */
    private fun runLoginActivity() {
        val intent = Intent(context, LoginActivity::class.java)
        startActivity(intent)
        finish()
    }

    private fun runMainActivity() {
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
        finish()
    }

    /**
     * Started for a result, so this activity stays alive and onActivityResult continues startup
     * afterwards.
     */
    private fun runUpdateActivity() {
        val intent = Intent(context, UpdateActivity::class.java)
        startActivityForResult(intent, REQUEST_UPDATE_ACTIVITY)
    }

    private fun setStatusBar() {
        AppUtils.hideStatusBar(window)
    }

    private fun showNoPermissionToastAndFinish() {
        AppUtils.showToast(context, "권한 요청에 동의 해주셔야 이용 가능합니다. 설정에서 권한 허용 하시기 바랍니다.")
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result code from the update screen leads on to the login check.
        if (requestCode == REQUEST_UPDATE_ACTIVITY) {
            checkAutoLogin()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dialog = AppUtils.getProgressDialogSpinner(context, "로그인 중입니다...")
        setStatusBar()
        checkPermissions()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // A single denied permission, or an empty grant array, shows the toast and closes the app.
        // When everything is granted, this path goes straight to checkAutoLogin without the
        // version check.
        if (requestCode == PERMISSION_MULTIPLE) {
            if (grantResults.isNotEmpty()) {
                for (i in permissions.indices) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        showNoPermissionToastAndFinish()
                        return
                    }
                }
                checkAutoLogin()
            } else {
                showNoPermissionToastAndFinish()
            }
        }
    }

    /**
     * Makes four API calls one after another on a background thread and keeps the results in
     * fields that onPostExecute reads on the main thread.
     */
    private inner class LoginTask(var userId: String) :
        AsyncTask<String?, Void?, Boolean?>() {
        var startbranDatas: List<CodeName>? = null
        var buttonList: List<LinkMenu>? = null
        var partnerList: List<StaffUserInfo>? = null
        var loginUser: StaffUserInfo? = null

        protected override fun doInBackground(vararg params: String?): Boolean {
            startbranDatas = MembershipApi().requestBaseStartbranList()
            buttonList = MembershipApi().requestDynamicButtonList()
            partnerList = MembershipApi().requestTalkPartnerList()
            loginUser = MembershipApi().requestUserLogin(userId, "", true)
            // The result reflects only the login call; the three lists are checked separately in
            // onPostExecute.
            return loginUser != null
        }

        override fun onPostExecute(result: Boolean?) {
            super.onPostExecute(result)
            // Success needs all three lists to be non-null; if any is null, a retry is scheduled
            // whatever the login result was.
            if (startbranDatas != null && buttonList != null && partnerList != null) {
                dialog.dismiss()
                // The lists loaded but the login returned null, so the user is sent to the manual
                // login screen.
                if (!result!!) {
                    AppUtils.showToast(context, "로그인을 실패하였습니다.\n입력한 정보를 다시 확인해주세요.")
                    runLoginActivity()
                } else {
                    dialog.dismiss()
                    // Each value is saved to preferences and also copied into the MainApplication
                    // instance before the main screen opens.
                    AppPreferences.setStartbranList(context, startbranDatas!!)
                    AppPreferences.setDynamicButtonList(context, buttonList!!)
                    AppPreferences.setPartnerList(context, partnerList!!)
                    AppPreferences.setUserData(context, loginUser!!)

                    MainApplication.instance.startbranList = startbranDatas
                    MainApplication.instance.buttonList = buttonList
                    MainApplication.instance.partnerList = partnerList
                    MainApplication.instance.loginUser = loginUser
                    runMainActivity()
                }
            } else {
                // Retries run one second later on the main looper. The first failure raises
                // retryCount to 1 and retries; after ten retries fail, the count is 10, so the
                // next failure resets it, dismisses the dialog and shows the error toast, making
                // eleven attempts in all.
                val mainHandler = Handler(Looper.getMainLooper())
                mainHandler.postDelayed({
                    if (retryCount >= 10) {
                        retryCount = 0
                        dialog.dismiss()
                        AppUtils.showToast(context, "데이터를 불러오는 도중 오류가 발생했습니다.\n잠시 후 다시 시도해주세요.")
                    } else {
                        // The pre-increment makes the first retry display attempt 1.
                        dialog.setMessage(
                            String.format(
                                Locale.getDefault(),
                                "로그인 중입니다... (%d회 시도)",
                                ++retryCount
                            )
                        )
                        onAutoLogin()
                    }
                }, 1000)
            }
        }

        /**
         * Runs on the main thread before doInBackground, so the dialog is visible during every
         * attempt, including retries.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            dialog.show()
        }
    }
}
