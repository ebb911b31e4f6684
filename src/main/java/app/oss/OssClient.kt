/*
 * Looks up a storage bucket for the device's country, builds one shared OSS client for it, and
 * streams objects from that bucket into local files while reporting progress. The state is kept in
 * singleton fields. initClient fills bucket and ossClient, then sets initialized, and download
 * checks that flag. initClient must therefore finish successfully before download is collected.
 * Tokens from the shared credentials provider pass through ReverseBase64Decoder, which is
 * installed when the object is first accessed.
 */
package app.oss

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.Base64
import android.util.Log
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider
import com.alibaba.sdk.android.oss.model.GetObjectRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream
import java.nio.charset.Charset

@SuppressLint("StaticFieldLeak")
object OssClient {

    private val httpClient: Lazy<OkHttpClient> = lazy { OkHttpClient() }

    /**
     * One provider instance is shared by the client built in initClient, and its decoder is set in
     * the init block.
     */
    private val credentialsProvider = OSSAuthCredentialsProvider(ServerUrl.of("https://resource-center.example/sts"))

    /**
     * Stays null until a bucket lookup succeeds, and download reads its name.
     */
    private var bucket: OssBucket? = null

    private lateinit var ossClient: OSSClient

    private var initialized = false

    /**
     * Stops at the first successful lookup and throws RuntimeException only if all ten attempts
     * fail.
     */
    suspend fun initClient(context: Context) {
        // up to 10 attempts to fetch the bucket for the device's country
        for (index in 0..9) {
            // On API 24 and later this uses the first entry of the locale list. Older versions use
            // the single deprecated locale.
            val countryCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                context.resources.configuration.locales[0].country
            } else {
                context.resources.configuration.locale.country
            }
            // Any failure, such as a network error, a null body or a missing JSON key, becomes
            // null, so the attempt counts as failed instead of ending the loop.
            val b = runCatching {
                val request = Request.Builder().url(ServerUrl.of("https://resource-center.example/bucket?country=$countryCode")).build()
                httpClient.value.newCall(request).execute().body!!.string().run {
                    val json = JSONObject(this)
                    // The JSON "region" field becomes endPoint, so {"name":"a","region":"r"} gives
                    // OssBucket("a","r").
                    OssBucket(json.getString("name"), json.getString("region"))
                }
            }.getOrNull()
            // This is overwritten on every attempt, so after the loop it is non-null only if some
            // attempt succeeded.
            bucket = b
            if (b != null) {
                break
            }
        }
        bucket?.also {
            // The endpoint appends the domain to the region, so "r" becomes "r.aliyuncs.com". The
            // application context is passed so the singleton does not hold the caller's context.
            ossClient = OSSClient(context.applicationContext, ServerUrl.of("${bucket!!.endPoint}.aliyuncs.com"), credentialsProvider)
            Log.e("leak", "初始化完成")
            // This is set only after ossClient is assigned, so download never sees the flag true
            // while the lateinit field is unset.
            initialized = true
            return
        }
        throw RuntimeException("初始化bucket失败")
    }

    /**
     * The flow is cold. Each collection checks the flag, reopens the file and fetches the object
     * again.
     */
    fun download(key: String, outputFile: String): Flow<Float> = flow {
        if (initialized.not()) {
            throw IllegalStateException("client 未初始化")
        }
        runCatching {
            // Creates the file, or truncates it if it already exists.
            FileOutputStream(File(outputFile)).use { fileStream ->
                val getObjectRequest = GetObjectRequest(bucket!!.name, key)
                val getObjectResult = ossClient.getObject(getObjectRequest)
                val contentLength = getObjectResult.contentLength
                val buffer = ByteArray(2048) // 用于接收数据的字节数组
                getObjectResult.objectContent.use { inputStream ->
                    var bytesReadRef = 0
                    var totalBytesRead = 0 // 跟踪已读取的总字节数
                    while (true) {
                        bytesReadRef = inputStream.read(buffer)
                        if (bytesReadRef == -1) {
                            break
                        }
                        fileStream.write(buffer, 0, bytesReadRef)
                        totalBytesRead += bytesReadRef
                        // For a 5000-byte object read as 2048, 2048 and 904 bytes, this emits
                        // 0.4096, 0.8192 and 1.0.
                        val progress = totalBytesRead.toFloat() / contentLength
                        emit(progress)
                    }
                }
            }
        }.exceptionOrNull()?.let { throw it }
    }

    init {
        // Runs on first access to the object, so the decoder is set before any client uses the
        // provider.
        credentialsProvider.setDecoder(ReverseBase64Decoder)
    }

    /**
     * Reverses the token's characters, Base64-decodes the result, and reads the bytes in the
     * platform default charset.
     */
    object ReverseBase64Decoder : OSSAuthCredentialsProvider.AuthDecoder {
        override fun decode(token: String): String {
            return Base64.decode(StringBuilder(token).reverse().toString(), Base64.DEFAULT).toString(Charset.defaultCharset())
        }
    }

}
