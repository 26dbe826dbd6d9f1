/*
 * Forwards VideoCompressor events to the app: start shows the dialog, progress moves its bar, and
 * success, failure or cancel dismiss it before calling the CompressCallback.
 */
package kr.co.obtefen.staff.util

import android.app.ProgressDialog

import java.io.File

import com.abedelazizshe.lightcompressorlibrary.CompressionListener

class CompressListener(private val dialog: ProgressDialog, private val callback: AppUtils.CompressCallback, private val dstPath: String, private val thumbnailFile: File)
    : CompressionListener {

    override fun onCancelled() {
        dialog.dismiss()
        callback.onCancel()
    }

    override fun onProgress(progress: Float) {
        // The float percentage is truncated, so 99.7 shows as 99.
        dialog.progress = progress.toInt()
    }

    override fun onSuccess() {
        dialog.dismiss()
        callback.onSuccess(dstPath, thumbnailFile)
    }

    override fun onStart() {
        dialog.show()
    }

    override fun onFailure(message: String) {
        dialog.dismiss()
        callback.onFail()
    }
}
