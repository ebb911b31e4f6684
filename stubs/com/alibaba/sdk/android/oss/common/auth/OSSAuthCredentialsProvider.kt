// Stand-in for the Aliyun OSS Android SDK's STS credentials provider (not served): fetches temporary
// credentials from the app's STS server; the body passes through the decoder when one is set. The app's server
// setting (ServerUrl) is applied again at each request, so a provider built before the local server started
// (e.g. by an earlier test in the same JVM) still reaches it.
package com.alibaba.sdk.android.oss.common.auth

import app.oss.ServerUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import java.io.IOException

class OSSAuthCredentialsProvider(private val authServerUrl: String) {

    interface AuthDecoder {
        fun decode(token: String): String
    }

    private var decoder: AuthDecoder? = null

    private val client = OkHttpClient()

    fun setDecoder(decoder: AuthDecoder) {
        this.decoder = decoder
    }

    internal fun securityToken(): String {
        // Fetched anew at every call, while the SDK's provider keeps the token until it nears
        // expiry.
        val body = client.newCall(Request.Builder().url(ServerUrl.of(authServerUrl)).build()).execute().use {
            if (!it.isSuccessful) throw IOException("STS: HTTP ${it.code}")
            it.body!!.string()
        }
        return JSONObject(decoder?.decode(body) ?: body).getString("SecurityToken")
    }
}
