/*
 * Lets the user type feedback and an email address, then posts them as JSON to a remote service.
 * The send button is enabled only while the content is non-empty. A tap shows the progress bar and
 * runs submitFeedback on the IO dispatcher. That method reads the fields on the main thread and
 * sends the request built by buildRequest. Back on the main thread, it hides the progress bar,
 * shows a toast and closes the screen on success.
 */
package com.rallevex.utils.ui

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import app.oss.ServerUrl
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.rallevex.utils.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

class FeedbackActivity : AppCompatActivity() {

    /**
     * Set from the IO coroutine and reset on the main thread, so reads on either thread see the
     * latest value.
     */
    @Volatile
    var isSubmitting: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window styling is set before super.onCreate; the light status bar flag draws dark icons
        // over the white bar.
        window.statusBarColor = Color.WHITE
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_feedback)

        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<View>(R.id.btn_commit).setOnClickListener {
            // Skips the tap while an earlier send is still running.
            if (!isSubmitting) {
                findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                lifecycleScope.launch(Dispatchers.IO) {
                    submitFeedback()
                }
            }
        }

        findViewById<TextView>(R.id.et_content).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Any non-empty content enables the button; the email field is not checked.
                findViewById<View>(R.id.btn_commit).isEnabled = s?.isNotEmpty() == true
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    private suspend fun submitFeedback() {
        isSubmitting = true
        // Views are read on the main thread, then work continues on IO with plain strings.
        val (content, email) = withContext(Dispatchers.Main) {
            findViewById<TextView>(R.id.et_content).text.toString() to findViewById<TextView>(R.id.et_email).text.toString()
        }
        // The call blocks on IO. runCatching turns any exception into false, and use closes the
        // response after its status is read.
        val sent = runCatching {
            OkHttpClient().newCall(buildRequest(this, email, content)).execute().use { it.isSuccessful }
        }.getOrDefault(false)
        withContext(Dispatchers.Main) {
            // The guard is reset whatever the outcome, so a failed send can be retried.
            isSubmitting = false
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
            Toast.makeText(this@FeedbackActivity, if (sent) R.string.feedback_success else R.string.network_error, Toast.LENGTH_SHORT).show()
            if (sent) finish()
        }
    }

    companion object {
        @JvmStatic
        fun buildRequest(activity: FeedbackActivity, email: String, content: String): Request {
            // The locales list exists from API 24; older versions fall back to the single locale
            // field.
            val locale = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                activity.resources.configuration.locales[0]
            } else {
                activity.resources.configuration.locale
            })

            // Falls back to 1.0 when the package lookup throws or the version name is null.
            val version = activity.runCatching { packageManager.getPackageInfo(application.packageName, 0).versionName }.getOrNull() ?: "1.0"
            val countryCode = locale.country
            val languageCode = locale.language
            val packageName = activity.application.packageName
            val device = Build.MODEL
            // Epoch milliseconds as a decimal string.
            val datetime = System.currentTimeMillis().toString()

            val params = JSONObject()
            params.put("email", email)
            params.put("content", content)
            params.put("version", version)
            params.put("device", device)
            params.put("datetime", datetime)
            params.put("countryCode", countryCode)
            params.put("languageCode", languageCode)
            params.put("packageName", packageName)
            params.put("appID", "")
            params.put("app", "StickerMaker")
            params.put("os", "Android")

            val body = params.toString().toRequestBody("application/json".toMediaType())

            // POSTs the JSON body with the service's id and key headers; the endpoint URL is
            // passed through ServerUrl.of first.
            return Request.Builder()
                .url(ServerUrl.of("https://api.leancloud.cn/1.1/classes/Feedback"))
                .addHeader("X-LC-Id", "YOUR_LEANCLOUD_APP_ID")
                .addHeader("X-LC-Key", "YOUR_LEANCLOUD_APP_KEY")
                .method("POST", body)
                .build()
        }
    }
}
