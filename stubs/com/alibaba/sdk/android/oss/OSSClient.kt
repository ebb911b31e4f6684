// Stand-in for the Aliyun OSS Android SDK (com.aliyun.dpa:oss-android-sdk, not served): the members that
// app.oss.OssClient calls, as a small client over HTTP. An object is read path-style from
// <endpoint>/<bucket>/<key> with the security token that the credentials provider fetched from the STS server.
package com.alibaba.sdk.android.oss

import android.content.Context
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider
import com.alibaba.sdk.android.oss.model.GetObjectRequest
import com.alibaba.sdk.android.oss.model.GetObjectResult
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException

class OSSClient(
    context: Context,
    private val endpoint: String,
    private val credentialsProvider: OSSAuthCredentialsProvider
) {
    private val client = OkHttpClient()

    /** Throws IOException when the server refuses the object (e.g. 403 for a bad token, 404). */
    fun getObject(request: GetObjectRequest): GetObjectResult {
        val base = if ("://" in endpoint) endpoint.trimEnd('/') else "https://$endpoint"
        val response = client.newCall(
            Request.Builder().url("$base/${request.bucketName}/${request.objectKey}")
                .header("x-oss-security-token", credentialsProvider.securityToken())
                .build()
        ).execute()
        if (!response.isSuccessful) {
            response.close()
            // The SDK reports such failures as ServiceException or ClientException, not
            // IOException, and it signs each request, which this stub does not.
            throw IOException("GetObject ${request.objectKey}: HTTP ${response.code}")
        }
        val body = response.body!!
        return GetObjectResult(body.contentLength(), body.byteStream())
    }
}
