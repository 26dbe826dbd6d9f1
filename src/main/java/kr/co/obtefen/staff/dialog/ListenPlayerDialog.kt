/*
 * Plays a remote audio recording inside a bottom-anchored dialog and lets permitted users toggle
 * the recording's best mark with a remark. Construction builds the views, creates a MediaPlayer
 * and prepares it asynchronously. DurationLoader then polls the duration in the background and
 * enables the play button. Playing starts a PlaybackThread that samples the position every 100 ms
 * and posts seek bar updates, the end state and notification show and hide runnables through the
 * dialog's Handler. The volatile isPlaying flag is shared by the UI and that thread, and clearing
 * it stops the loop. BestSaveTask saves the toggled flag and reports the changed item to
 * OnUpdateListener, and dismiss stops the thread and releases the player.
 */
package kr.co.obtefen.staff.dialog

import android.app.Dialog
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.ProgressDialog
import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.AsyncTask
import android.os.Build
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.SeekBar
import androidx.appcompat.app.AppCompatActivity
import app.api2.MembershipApi
import app.binding.ListenDialogBinding
import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import kr.co.obtefen.staff.MainApplication
import kr.co.obtefen.staff.R
import kr.co.obtefen.staff.data.BestReport
import kr.co.obtefen.staff.data.StaffUserInfo
import kr.co.obtefen.staff.util.AppUtils

/**
 * position is never read here; it is only handed back in onUpdate. listen becomes listenItem,
 * which is changed in place after a successful save.
 */
class ListenPlayerDialog(private val context: Context, private val position: Int, listen: BestReport, private val callback: OnUpdateListener) : Dialog(context), View.OnClickListener {

    /**
     * The cast means the dialog must be built with an AppCompatActivity context, or the first
     * binding access throws ClassCastException.
     */
    private val binding: ListenDialogBinding by lazy { ListenDialogBinding.inflate((context as AppCompatActivity).layoutInflater) }

    /**
     * Read once at construction. When it is null, init skips all view and player setup.
     */
    private val userData : StaffUserInfo? = (MainApplication.instance).loginUser

    /**
     * Created only in setViewValue, so closeMediaPlayer checks isInitialized for the null-user
     * path, where dismiss runs before any player exists.
     */
    private lateinit var mediaPlayer: MediaPlayer

    /**
     * These flags are written by the UI thread and player listeners and read by the PlaybackThread
     * and DurationLoader background threads.
     */
    @Volatile
    private var isPlaying: Boolean = false
    @Volatile
    private var isPrepared: Boolean = false
    @Volatile
    private var loadFailed: Boolean = false
    /**
     * Lets closeMediaPlayer run once even if dismiss is called again.
     */
    private var isReleased: Boolean = false
    private var mediaPlayingThread: PlaybackThread? = null
    /**
     * Holds the latest playback position in ms sampled by PlaybackThread, or -1 before the first
     * sample.
     */
    private var currentDuration: Int = -1
    private val listenItem: BestReport

    /**
     * Bound to the looper of the constructing thread, so runnables posted from PlaybackThread
     * touch views only there.
     */
    private val mediaPlayerUiHandler: Handler = Handler()
    /**
     * Example: a position of 75000 ms moves the seek bar to 75000 and shows "01:15".
     */
    private val mediaPlayerUiRunnable = Runnable {
        binding.sbMedia.progress = currentDuration
        binding.tvCurrentDuration.text = getFormatDuration(currentDuration)
    }

    /**
     * Only resets the flag and the buttons. The player itself is left as it is at the end of the
     * track.
     */
    private val mediaPlayerEndRunnable = Runnable {
        isPlaying = false
        binding.btnPlay.visibility = View.VISIBLE
        binding.btnPause.visibility = View.GONE
    }
    private val mediaPlayerShowNoti = Runnable {
        showNotification()
    }
    private val mediaPlayerHideNoti = Runnable {
        hideNotification()
    }

    /**
     * setViewValue must create the player before setMediaPlayerDuration starts the loader that
     * reads it. The window animation is set on both branches.
     */
    init {
        listenItem = listen
        // The dialog has no content here. dismiss returns early in closeMediaPlayer because the
        // player was never created.
        if (userData == null) {
            AppUtils.showToast(context, "사용자 데이터를 불러올 수 없습니다.")
            dismiss()
        } else {
            initView()
            initListener()
            setViewValue(listen)
            setMediaPlayerDuration()
        }
        window!!.attributes.windowAnimations = R.style.DialogAnimation
    }

    private inner class PlaybackThread : Thread() {
        override fun run() {
            super.run()
            mediaPlayerUiHandler.post(mediaPlayerShowNoti)
            try {
                // Pause, a seek drag or closing the dialog clears isPlaying, so the loop ends
                // within one 100 ms sleep. An interrupt ends the sleep at once through the catch.
                while (isPlaying) {
                    currentDuration = mediaPlayer.currentPosition
                    mediaPlayerUiHandler.post(mediaPlayerUiRunnable)
                    // Playback is over once the sampled position reaches the full duration.
                    // Leaving the loop here still reaches the hide-notification post at the end of run.
                    if (currentDuration >= mediaPlayer.duration) {
                        mediaPlayerUiHandler.post(mediaPlayerEndRunnable)
                        break
                    }
                    sleep(100)
                }
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            // Posted on a normal end and on an interrupt alike, so the notification shown at the
            // start is always cancelled.
            mediaPlayerUiHandler.post(mediaPlayerHideNoti)
        }
    }

    /**
     * Interrupting and joining first keeps the thread from reading mediaPlayer after release. join
     * blocks the caller until the thread exits.
     */
    private fun closeMediaPlayer() {
        if (!::mediaPlayer.isInitialized || isReleased) return
        if (mediaPlayingThread != null) {
            if (mediaPlayingThread?.isAlive == true) {
                mediaPlayingThread?.interrupt()
                mediaPlayingThread?.join()
            }
            mediaPlayingThread = null
        }
        if (mediaPlayer.isPlaying) stopMediaPlayer()
        mediaPlayer.release()
        isReleased = true
    }

    /**
     * Turns "yyyyMMdd" text into "yyyy.MM.dd". In the catch the inner val is out of scope, so the
     * unparsed parameter is returned unchanged.
     */
    private fun getFormatDate(date: String) : String {
        return try {
            val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
            val date = dateFormat.parse(date)
            val timeFomat = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())
            timeFomat.format(date!!)
        } catch (e: ParseException) {
            e.printStackTrace()
            date
        }
    }

    /**
     * Whole seconds are truncated and minutes do not wrap. 125900 gives "02:05", 3725000 gives
     * "62:05", and -1 gives "00:00" because -1 / 1000 is 0.
     */
    private fun getFormatDuration(duration: Int) : String {
        val d = duration / 1000
        return String.format(Locale.getDefault(),"%02d:%02d", d / 60, d % 60)
    }
    
    /**
     * Id 1 matches the id used by showNotification.
     */
    private fun hideNotification() {
        val notificationManager: NotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(1)
    }

    private fun initListener() {
        binding.sbMedia.setOnSeekBarChangeListener(object: SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // During playback mediaPlayerUiRunnable already writes this text, so the update
                // happens only when the thread is not running.
                if (!isPlaying) {
                    binding.tvCurrentDuration.text = getFormatDuration(seekBar.progress)
                }
            }

            // Ends the polling thread so it stops moving the thumb under the finger. The player
            // keeps playing meanwhile.
            override fun onStartTrackingTouch(seekBar: SeekBar) { isPlaying = false }

            // Progress is in milliseconds because the max is the duration, so it can go straight
            // to seekTo. While playing, a fresh thread resumes polling.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                if (mediaPlayer.isPlaying) {
                    isPlaying = true
                    mediaPlayer.seekTo(seekBar.progress)
                    startMediaPlayerThread()
                } else if (binding.btnPlay.visibility == View.VISIBLE) {
                    mediaPlayer.seekTo(seekBar.progress)
                }
            }
        })

        binding.btnPlay.setOnClickListener(this)
        binding.btnPause.setOnClickListener(this)
        binding.btnBest.setOnClickListener(this)
        binding.btnClose.setOnClickListener(this)
    }

    private fun initView() {
        // Must come before setContentView, or the window feature request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(binding.root)
        AppUtils.setDialogCommonSetting(this, width = true, height = true, canceledOnTouchOutside = false, gravity = Gravity.BOTTOM)
    }
    
    private fun playMediaPlayer() {
        // Resumes from the paused position. A new polling thread replaces any old one.
        mediaPlayer.start()
        isPlaying = true
        binding.btnPlay.visibility = View.GONE
        binding.btnPause.visibility = View.VISIBLE
        startMediaPlayerThread()
    }

    private fun saveBestFlag() {
        // Sends the opposite of the current flag along with the remark text as it stands when the
        // button is pressed.
        val isBest = !listenItem.isBestFlag
        val bestContent = binding.etBestRemark.text.toString()
        BestSaveTask(listenItem, isBest, bestContent).execute()
    }

    private fun setMediaPlayerDuration() {
        DurationLoader().execute()
    }

    private inner class DurationLoader : AsyncTask<String, Void, Boolean>() {
        var duration: Int = -1
        override fun onPreExecute() {
            super.onPreExecute()
            binding.progressBar.visibility = View.VISIBLE
        }

        override fun doInBackground(vararg strings: String?): Boolean {
            try {
                // Poll until the prepared player reports a usable duration
                while (duration < 0) {
                    Thread.sleep(200)
                    // Only a positive duration under 18000000 ms is accepted. Until then the loop
                    // keeps sleeping 200 ms, so it ends once the player reports such a value, once
                    // the player is prepared or fails without one, or an exception is thrown.
                    val ready = isPrepared
                    if (mediaPlayer.duration > 0 && mediaPlayer.duration < 18000000) {
                        duration = mediaPlayer.duration
                    } else if (ready || loadFailed) {
                        return false
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }
            return true
        }

        override fun onPostExecute(result: Boolean) {
            super.onPostExecute(result)
            binding.progressBar.visibility = View.GONE
            if (!result) {
                // The error dialog opens only while this dialog is showing, which skips it if the
                // dialog closed during loading.
                if (isShowing) MessageDialog(context, "청취 파일을 불러오는 도중 오류가 발생했습니다.").show()
            } else {
                // Makes the seek bar range equal the duration in ms, so progress and seekTo use
                // the same units.
                binding.sbMedia.max = duration
                binding.tvMaxDuration.text = getFormatDuration(duration)
                binding.btnPlay.visibility = View.VISIBLE
            }
        }
    }

    private fun setViewValue(listen: BestReport) {
        // The player is created before any listener or data source, and prepareAsync returns at
        // once.
        mediaPlayer = MediaPlayer()
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC)
        mediaPlayer.isLooping = false
        try {
            // Preparation is asynchronous. DurationLoader polls the duration and watches the
            // prepared and failed flags.
            mediaPlayer.setOnPreparedListener { isPrepared = true }
            mediaPlayer.setOnErrorListener { _, _, _ ->
                loadFailed = true
                false
            }
            mediaPlayer.setDataSource("https://emrfiles.example/${listen.fileName}")
            mediaPlayer.prepareAsync()
        } catch (e: IOException) {
            e.printStackTrace()
            loadFailed = true
        }

        // This thread is never started. Its isAlive is false, so closeMediaPlayer and
        // startMediaPlayerThread skip it or return from join immediately.
        mediaPlayingThread = PlaybackThread()


        binding.tvPsInfo.text = "${listen.psName} ${listen.psEntry}"
        binding.tvRecordDate.text = "녹음일자 : ${getFormatDate(listen.upDate)}"
        binding.tvConcnt.text = "기수 : ${listen.concnt}"
        binding.tvMeetUserName.text = "상담자 : ${listen.cName}"
        // The remark field and the best button appear only for users with isAudioBest. INVISIBLE
        // keeps their layout space.
        binding.etBestRemark.visibility = if (userData!!.isAudioBest) View.VISIBLE else View.INVISIBLE
        binding.etBestRemark.setText(listen.bestRemark)

        AppUtils.setImageViewForResourceId(context, "bg_listen", binding.ivTop)

        // Both buttons stay hidden until DurationLoader succeeds, so nothing can be played before
        // a duration is known.
        binding.btnPlay.visibility = View.GONE
        binding.btnPause.visibility = View.GONE
        binding.btnBest.visibility = if (!userData.isAudioBest) View.INVISIBLE else View.VISIBLE
        // An already flagged item shows the cancel label, and an unflagged one shows the select
        // label.
        binding.btnBest.setBackgroundResource(if(listen.isBestFlag) R.drawable.selector_button_roundbox_lightgraypink else R.drawable.selector_button_roundbox_pink_background)
        binding.btnBest.text = if (listen.isBestFlag) context.getString(R.string.best_cancel) else context.getString(R.string.best_select)

        binding.progressBar.visibility = View.GONE
    }

    private fun showNotification() {
        val notificationManager: NotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        var builder: Notification.Builder
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Runs on every play start. Creating a channel with an existing id is accepted and
            // does not duplicate it.
            val notificationChannel = NotificationChannel("playing", "청취 재생", NotificationManager.IMPORTANCE_DEFAULT)
            notificationChannel.lightColor = context.getColor(R.color.colorAccent)
            notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
            notificationChannel.setSound(null, null)
            notificationChannel.enableVibration(false)
            notificationManager.createNotificationChannel(notificationChannel)
            builder = Notification.Builder(context, notificationChannel.id)
        } else {
            builder = Notification.Builder(context)
            builder.setSound(null)
            builder.setVibrate(null)
        }
        builder.setSmallIcon(R.mipmap.ic_launcher)
        builder.setAutoCancel(false)
        // Ongoing with no auto cancel, so only hideNotification removes it.
        builder.setOngoing(true)
        builder.setContentTitle("청취 재생중")

        builder.setContentText(String.format(Locale.getDefault(), "%s(%s) %s기수", listenItem.psName, listenItem.psEntry, listenItem.concnt))
        notificationManager.notify(1, builder.build())
    }

    private fun startMediaPlayerThread() {
        // Ends and waits for the previous thread first, so only one thread polls at a time. A
        // Thread cannot be restarted, so a new instance is made.
        mediaPlayingThread?.interrupt()
        mediaPlayingThread?.join()
        mediaPlayingThread = PlaybackThread()
        mediaPlayingThread?.start()
    }

    private fun stopMediaPlayer() {
        // Called only from closeMediaPlayer, right before release.
        mediaPlayer.stop()
        isPlaying = false
        binding.btnPlay.visibility = View.VISIBLE
        binding.btnPause.visibility = View.GONE
    }

    override fun dismiss() {
        // The player is released before super.dismiss, on both the close button and any other
        // dismiss call.
        closeMediaPlayer()
        AppUtils.hideSoftKeyboard(context, binding.etBestRemark)
        super.dismiss()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btnPlay -> playMediaPlayer()
            R.id.btnPause -> pauseMediaPlayer()
            R.id.btnClose -> dismiss()
            R.id.btnBest -> {
                saveBestFlag()
                AppUtils.hideSoftKeyboard(context, binding.etBestRemark)
            }
        }
    }

    fun pauseMediaPlayer() {
        // pause keeps the position. Clearing isPlaying ends the polling thread, and
        // playMediaPlayer resumes from that position.
        mediaPlayer.pause()
        isPlaying = false
        binding.btnPlay.visibility = View.VISIBLE
        binding.btnPause.visibility = View.GONE
    }

    private inner class BestSaveTask(var listen: BestReport, var isBest: Boolean, var bestContent: String) : AsyncTask<String, Void, Boolean>() {
        /**
         * Created with the task and shown in onPreExecute, so it covers the whole network call.
         */
        var progressDialog: ProgressDialog = AppUtils.getProgressDialogSpinner(context, "저장 중입니다...")

        override fun onPreExecute() {
            super.onPreExecute()
            progressDialog.show()
        }

        override fun doInBackground(vararg strings: String?): Boolean {
            // Runs off the UI thread. The boolean result alone decides success in onPostExecute.
            return MembershipApi().requestListenBestUpdate(listen.upDate, listen.upTime, listen.fileName, isBest, bestContent)
        }

        override fun onPostExecute(result: Boolean) {
            super.onPostExecute(result)
            progressDialog.dismiss()
            if (!result) {
                AppUtils.showToast(context, "베스트 선정 도중 오류가 발생했습니다.")
            } else {
                AppUtils.showToast(context, if (isBest) "베스트 선정이 완료 되었습니다." else "베스트 선정이 취소 되었습니다.")
                // The flag and remark change only on success, and the remark is cleared when the
                // mark is removed. The button then redraws and the callback receives the same
                // item.
                listenItem.isBestFlag = isBest
                listenItem.bestRemark = if (isBest) bestContent else ""
                binding.btnBest.setBackgroundResource(if(isBest) R.drawable.selector_button_roundbox_lightgraypink else R.drawable.selector_button_roundbox_pink_background)
                binding.btnBest.text = if (listen.isBestFlag) context.getString(R.string.best_cancel) else context.getString(R.string.best_select)
                callback.onUpdate(position, listenItem)
            }

        }
    }

    /**
     * As a fun interface it can be passed as a lambda.
     */
    fun interface OnUpdateListener {
        fun onUpdate(position: Int, listen: BestReport)
    }
}
