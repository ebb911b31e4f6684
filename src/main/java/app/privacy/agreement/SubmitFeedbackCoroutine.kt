/*
 * Sends the feedback form of FeedbackActivity as a blocking HTTP call and reports the outcome on
 * the UI thread. The email and content fields are read, passed to `buildRequest`, and executed
 * synchronously by a new OkHttpClient, so this must be called off the main thread. Every path
 * hides the progress bar and resets `isSubmitting`.
 */
package app.privacy.agreement

import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Toast
import com.rallevex.utils.R
import com.rallevex.utils.ui.FeedbackActivity
import okhttp3.OkHttpClient

/**
 * 提交意见反馈
 */
internal fun FeedbackActivity.submitFeedbackCoroutine() {
    // A failure while building the request is reported as a network error, and nothing is sent.
    val request = try {
        buildRequest(findViewById<EditText>(R.id.et_email).text!!.toString(), findViewById<EditText>(R.id.et_content).text!!.toString())
    } catch (e: Exception) {
        runOnUiThread {
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
            Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show()
            isSubmitting = false
        }
        return
    }
    try {
        // `execute()` blocks until the response arrives or an I/O exception is thrown.
        val response = OkHttpClient().newCall(request).execute()
        runOnUiThread {
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
            // Only 2xx codes count as success, and a success also closes the activity.
            if (response.code in 200..299) {
                Toast.makeText(this, R.string.feedback_success, Toast.LENGTH_SHORT).show()
                finish()
            } else {
                Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show()
            }
            isSubmitting = false
        }
    } catch (e: Exception) {
        // Network failures get the same message as non-2xx responses.
        runOnUiThread {
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
            Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show()
            isSubmitting = false
        }
    }
}
