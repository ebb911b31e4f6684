// Stand-in for the servers the code names that this machine can't reach: the resource center
// (resource-center.example: /sts and /bucket), the OSS bucket it hands out (music and font objects), the ad
// parameters (parameters.example/config.json) and the feedback API (POST /1.1/classes/Feedback). One small local
// HTTP server (the JDK's com.sun.net.httpserver) over a folder: objects are the folder's files under their keys,
// config.json is the folder's, and each posted feedback record is stored as one JSON line in a file.
// start() points the app's setting (app.oss.ServerUrl, system property "slideshow.server") at it.
package resourcecenter

import app.oss.ServerUrl
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Instant
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

class ResourceServer private constructor(val root: File, val feedback: File, port: Int) {

    private val tokens = ConcurrentHashMap<String, Instant>()

    /** The keys of the objects served, in order (the server's access log). */
    val served: MutableList<String> = CopyOnWriteArrayList()
    private val records = AtomicInteger()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    val url: String get() = "http://${server.address.hostString}:${server.address.port}"

    init {
        // STS: a fresh security token, valid 15 minutes, sent the way OssClient's decoder reads it
        // (Base64 of the JSON, reversed).
        server.createContext("/sts") { exchange ->
            val token = UUID.randomUUID().toString()
            val expiration = Instant.now().plusSeconds(900)
            tokens[token] = expiration
            val json = """{"SecurityToken":"$token","Expiration":"$expiration"}"""
            exchange.reply(200, Base64.getEncoder().encodeToString(json.toByteArray()).reversed().toByteArray())
        }
        server.createContext("/bucket") { exchange ->
            exchange.reply(200, """{"name":"$BUCKET","region":"$REGION"}""".toByteArray(), "application/json")
        }
        server.createContext("/config.json") { exchange ->
            exchange.sendFile(File(root, "config.json"))
        }
        server.createContext("/1.1/classes/Feedback") { exchange ->
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8).trim()
            if (exchange.requestMethod != "POST" || !body.startsWith("{")) {
                exchange.reply(400, """{"error":"a JSON object is expected"}""".toByteArray(), "application/json")
            } else {
                synchronized(feedback) { feedback.appendText(body.replace('\n', ' ') + "\n") }
                val id = records.incrementAndGet()
                exchange.reply(201, """{"objectId":"$id","createdAt":"${Instant.now()}"}""".toByteArray(), "application/json")
            }
        }
        // Objects: /<bucket>/<key>, only with a token that /sts issued and that has not expired.
        server.createContext("/$BUCKET/") { exchange ->
            val expiration = tokens[exchange.requestHeaders.getFirst("x-oss-security-token").orEmpty()]
            if (expiration == null || expiration.isBefore(Instant.now())) {
                exchange.reply(403, "AccessDenied".toByteArray())
            } else {
                // Only the security token is checked here, and no request signature is verified,
                // unlike OSS, which also checks the signature in the Authorization header.
                val key = exchange.requestURI.path.removePrefix("/$BUCKET/")
                served += key
                exchange.sendFile(File(root, key))
            }
        }
        server.start()
    }

    fun stop() {
        server.stop(0)
        if (running === this) running = null
    }

    private fun HttpExchange.reply(code: Int, bytes: ByteArray, type: String = "text/plain") {
        responseHeaders.add("Content-Type", type)
        sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        responseBody.use { it.write(bytes) }
    }

    private fun HttpExchange.sendFile(file: File) {
        // A missing object gets a plain-text "NoSuchKey" body with 404, while OSS sends 404 with
        // an XML error document whose Code is NoSuchKey.
        if (!file.isFile) return reply(404, "NoSuchKey".toByteArray())
        // Every object goes out as application/octet-stream, whereas OSS returns the Content-Type
        // stored with the object.
        responseHeaders.add("Content-Type", "application/octet-stream")
        sendResponseHeaders(200, file.length())
        responseBody.use { out -> file.inputStream().use { it.copyTo(out) } }
    }

    companion object {
        const val BUCKET = "slideshow"
        const val REGION = "oss-local"

        /** The sample folder shipped with the stand-in (paths are relative to the project folder). */
        @JvmField
        val SAMPLE = File("stubs/resourcecenter/sample")

        private var running: ResourceServer? = null
        private var lastPort = 0

        /**
         * Starts the server over [root] on this machine's loopback address (a free port, and the same port again
         * on a restart in this JVM, since the app keeps the URLs it built) and sets ServerUrl's property to it.
         * Returns the server already running, if any. Each feedback record is appended to [feedback].
         */
        @JvmStatic
        @JvmOverloads
        fun start(root: File = SAMPLE, feedback: File = File.createTempFile("feedback", ".jsonl")): ResourceServer =
            running ?: ResourceServer(root, feedback, lastPort).also {
                lastPort = it.server.address.port
                running = it
                System.setProperty(ServerUrl.PROPERTY, it.url)
            }
    }
}
