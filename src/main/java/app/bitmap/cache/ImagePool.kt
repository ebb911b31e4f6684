/*
 * Decodes images from content URIs or app assets into RGB_565 bitmaps that are downsampled and
 * rotated per EXIF. It also draws text models onto rounded-background ARGB bitmaps. Both kinds
 * live in one byte-sized LRU cache: images keyed by URL and text by the model's hash code, so they
 * share a single memory budget. preload and reload fill the cache ahead of time and report
 * progress, while getBitmap and renderText read through it and decode or draw on a miss. The cache
 * recycles every bitmap it drops, so readers check isRecycled before reusing an entry.
 */
package app.bitmap.cache

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Typeface
import android.net.Uri
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.util.LruCache
import androidx.exifinterface.media.ExifInterface
import app.media.model.TextOverlay
import com.rallevex.slideshow.model.TextModel
import com.umeng.umcrash.UMCrash
import kotlin.math.ceil

class ImagePool(private val appContext: Context) {
    private lateinit var caches: LruCache<String, Bitmap>
    private var decodeOptions = BitmapFactory.Options()
    /**
     * A quarter of the VM's heap limit, in bytes; each decoded image or text bitmap is held to one
     * sixteenth of it.
     */
    private var cacheSize = Runtime.getRuntime().maxMemory() / 4
    /**
     * Downscale factor each text bitmap was drawn with, keyed like its cache entry, so a later
     * cache hit can pass the same factor on.
     */
    private val textScales = HashMap<String, Int>()

    init {
        resizeCache(cacheSize)
    }

    /**
     * Decodes and caches each URL in order. Progress is the fraction done, e.g. 1/3, 2/3, 1.0 for
     * three URLs, then -1f once the loop ends, so an empty list sends only -1f.
     */
    fun preload(urls: List<String>, progressCallback: (Float) -> Unit) {
        urls.withIndex().forEach { (index, url) ->
            caches.put(url, decodeBitmap(url = url, needFull = false))
            progressCallback((index + 1).toFloat() / urls.size)
        }
        progressCallback(-1f)
    }

    /**
     * The layout width is the widest line's own measured width, rounded up, so the text is laid
     * out to its natural width instead of a fixed one.
     */
    fun layoutText(model: TextModel, paint: TextPaint): Triple<Int, Int, StaticLayout> {
        val maxValue =
            model.content.split("\n").map { ceil(paint.measureText(it)) }.max()
                ?.toInt() ?: 0;
        val layout = StaticLayout.Builder.obtain(
            model.content,
            0,
            model.content.length,
            paint,
            maxValue
        ).setAlignment(Layout.Alignment.ALIGN_CENTER).build()
        return Triple(layout.width, layout.height, layout)
    }

    /**
     * If evicting throws, a fresh empty cache of the same byte size takes the old one's place.
     */
    fun clearCache() {
        val result = kotlin.runCatching {
            caches.evictAll()
        }
        if (result.isFailure) {
            resizeCache(cacheSize)
        }

    }

    /**
     * A bounds-only pass reads the image size without allocating pixels and sets the sample size;
     * a second pass decodes, then EXIF orientation is applied. Any failure is logged and yields a
     * blank 100x100 bitmap when needFull is false, or null when it is true.
     */
    fun decodeBitmap(url: String, needFull: Boolean): Bitmap? {
        decodeOptions = BitmapFactory.Options()
        decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565
        decodeOptions.inJustDecodeBounds = true
        runCatching {
            if (!url.startsWith("file:///android_asset")) BitmapFactory.decodeStream(
                appContext.contentResolver.openInputStream(
                    Uri.parse(url)
                ), null, decodeOptions
            ) else appContext.assets.open(url.substring(22)).use {
                BitmapFactory.decodeStream(
                    it, null, decodeOptions
                )
            }
        }

        // Double the sample size until the decoded bitmap fits in 1/16 of the cache
        var inSampleSize = 1
        // RGB_565 takes 2 bytes per pixel. With a 268,435,456-byte heap limit the bound is
        // 4,194,304 bytes: a 4000x3000 image needs 24,000,000, then 6,000,000 at factor 2 and
        // 1,500,000 at factor 4, so 4 is used.
        while (decodeOptions.outWidth * decodeOptions.outHeight * 2L / (inSampleSize * inSampleSize) > cacheSize / 16) {
            inSampleSize *= 2
        }

        // Without clearing this flag the second pass would again read only bounds and return no
        // bitmap.
        decodeOptions.inJustDecodeBounds = false
        decodeOptions.inSampleSize = inSampleSize
        return runCatching {
            var inSample = if (!url.startsWith("file:///android_asset")) BitmapFactory.decodeStream(
                appContext.contentResolver.openInputStream(
                    Uri.parse(url)
                ), null, decodeOptions
            ) else appContext.assets.open(url.substring(22)).use {
                BitmapFactory.decodeStream(it)
            }

            val exif: ExifInterface = if (!url.startsWith("file:///android_asset")) ExifInterface(
                appContext.contentResolver.openInputStream(Uri.parse(url))!!
            ) else ExifInterface(appContext.assets.open(url.substring(22)))
            // A missing orientation tag reads as normal, which leaves the bitmap unrotated.
            val orientation = exif.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL
            )
            // A null decode or a failed rotation throws here, which routes the call into the
            // failure branch below.
            rotateBitmap(inSample!!, orientation)!!
        }.onFailure {
            UMCrash.generateCustomLog(it, "Imagepool")
        }.getOrNull() ?: if (!needFull) Bitmap.createBitmap(
            100,
            100,
            Bitmap.Config.RGB_565
        ) else null
    }

    /**
     * Returns a cached bitmap only while it is unrecycled; otherwise it decodes and caches the
     * result. With needFull false a decode never returns null thanks to the placeholder, which is
     * cached as well; with needFull true a failed decode returns null and nothing is cached.
     */
    fun getBitmap(url: String, needFull: Boolean): Bitmap? {
        val cached = caches[url]
        return if (cached != null && !cached.isRecycled) cached
        else if (!needFull) decodeBitmap(url = url, needFull = false)!!
            .also { caches.put(url, it) }
        else decodeBitmap(url = url, needFull = needFull)?.also {
            caches.put(url, it)
        }
    }

    /**
     * Draws the text once per model hash code and caches the bitmap under that key; the overlay
     * carries the model's offsets, rotation and the downscale factor used.
     */
    fun renderText(text: TextModel): TextOverlay {
        val key = text.hashCode().toString()
        val cached = caches[key]
        val bitmap = if (cached != null && !cached.isRecycled) cached else {
            // Padding is 18dp horizontally and 5dp vertically, plus 0.5; at density 3 that is 54.5
            // and 15.5 px.
            val padding = 18 * appContext.resources.displayMetrics.density + 0.5f
            val paddingV = 5 * appContext.resources.displayMetrics.density + 0.5f
            val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
                textSize =
                    (17 * appContext.resources.displayMetrics.scaledDensity + 0.5f) * text.scaleFactory
                typeface = runCatching {
                    loadTypeface(appContext, text.styleModel.fontFilePath)
                }.getOrNull() ?: Typeface.DEFAULT
            }
            // This full-size layout serves only to measure the bitmap that would be needed.
            val (width, height) = layoutText(text, textPaint)
            val bitmapWidth = (width + padding * 2).toInt()
            val bitmapHeight = (height + paddingV * 2).toInt()
            // Shrink the text until the ARGB bitmap fits in 1/16 of the cache
            var scale = 1
            // ARGB_8888 takes 4 bytes per pixel. With a 4,194,304-byte bound, a 2000x1200 bitmap
            // needs 9,600,000 bytes, and 2,400,000 at scale 2, so the text size is halved.
            while (bitmapWidth * bitmapHeight * 4L / (scale * scale) > cacheSize / 16) {
                scale *= 2
            }
            textPaint.textSize /= scale.toFloat()
            // The text is laid out again at the reduced size, and the padding and corner radius
            // below are divided by the same scale, so the whole overlay shrinks together.
            val (_width, _height, staticLayout) = layoutText(text, textPaint)
            val mBitmap = Bitmap.createBitmap(
                (_width + padding * 2 / scale.toFloat()).toInt(),
                (_height + paddingV * 2 / scale.toFloat()).toInt(), Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(mBitmap)
            textPaint.color = text.styleModel.backgroundColor
            canvas.drawRoundRect(
                0f,
                0f,
                mBitmap.width.toFloat(),
                mBitmap.height.toFloat(),
                (3 * appContext.resources.displayMetrics.density + 0.5f) / scale.toFloat(),
                (3 * appContext.resources.displayMetrics.density + 0.5f) / scale.toFloat(),
                textPaint
            )
            canvas.translate(
                (padding / scale.toFloat()),
                (paddingV / scale.toFloat())
            )
            staticLayout.paint.color = text.styleModel.textColor
            staticLayout.draw(canvas)
            textScales[key] = scale
            caches.put(key, mBitmap)
            // A fresh render returns here; the code after this block handles only cache hits.
            return TextOverlay(
                mBitmap,
                text.config.dx,
                text.config.dy,
                text.config.rotation,
                scale
            )
        }
        // A cached text bitmap reuses the scale recorded when it was rendered; without one, this
        // overlay takes the constructor's default for that value.
        textScales[key]?.let {
            return TextOverlay(bitmap, text.config.dx, text.config.dy, text.config.rotation, it)
        }
        return TextOverlay(
            bitmap, text.config.dx, text.config.dy, text.config.rotation
        )
    }

    /**
     * A null or empty path gives the default typeface. A path starting with "assets" loses its
     * first seven characters, "assets/", and is loaded from the asset manager; any other path is
     * read as a file.
     */
    fun loadTypeface(context: Context, path: String?): Typeface {
        return if (TextUtils.isEmpty(path)) {
            Typeface.DEFAULT
        } else if (path.toString().startsWith("assets")) {
            Typeface.createFromAsset(
                context.assets,
                path.toString().substring(7)
            )
        } else Typeface.createFromFile(path)
    }

    /**
     * Clears the cache as clearCache does, then refills it and reports progress exactly as preload
     * does.
     */
    fun reload(urls: List<String>, progressCallback: (Float) -> Unit) {
        val result = kotlin.runCatching {
            caches.evictAll()
        }
        if (result.isFailure) {
            resizeCache(cacheSize)
        }
        urls.withIndex().forEach { (index, url) ->
            caches.put(url, decodeBitmap(url = url, needFull = false))
            progressCallback((index + 1).toFloat() / urls.size)
        }
        progressCallback(-1f)
    }

    fun resizeCache(size: Long) {
        caches = BitmapLruCache(size, size.toInt())
    }

    /**
     * Removing or replacing an entry, by eviction or otherwise, recycles the old bitmap, so a
     * bitmap taken from the cache must not be drawn after its entry leaves.
     */
    private class BitmapLruCache(maxSizeBytes: Long, maxSize: Int) : LruCache<String, Bitmap>(
        maxSize
    ) {
        override fun entryRemoved(
            evicted: Boolean,
            key: String?,
            oldValue: Bitmap?,
            newValue: Bitmap?
        ) {
            super.entryRemoved(evicted, key, oldValue, newValue)
            if (oldValue != null && !oldValue.isRecycled) {
                oldValue.recycle()
            }
        }

        /**
         * Counting byte size makes the Int limit given to the constructor a byte budget; a null
         * value counts as zero.
         */
        override fun sizeOf(key: String?, value: Bitmap?): Int {
            return value?.byteCount ?: 0
        }
    }

    /**
     * Maps each EXIF orientation to a rotation, a mirror or both; normal and unknown values return
     * the input unchanged. Otherwise a new bitmap is built and the input recycled, so callers must
     * drop their reference to it. On OutOfMemoryError the result is null and the input stays
     * unrecycled.
     */
    fun rotateBitmap(bitmap: Bitmap, orientation: Int): Bitmap? {
        val matrix = Matrix()
        when (orientation) {
            ExifInterface.ORIENTATION_NORMAL -> return bitmap
            ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> matrix.setScale(-1f, 1f)
            ExifInterface.ORIENTATION_ROTATE_180 -> matrix.setRotate(180f)
            ExifInterface.ORIENTATION_FLIP_VERTICAL -> {
                matrix.setRotate(180f)
                matrix.postScale(-1f, 1f)
            }
            ExifInterface.ORIENTATION_ROTATE_90 -> matrix.setRotate(90f)
            ExifInterface.ORIENTATION_TRANSPOSE -> {
                matrix.setRotate(90f)
                matrix.postScale(-1f, 1f)
            }
            ExifInterface.ORIENTATION_ROTATE_270 -> matrix.setRotate(-90f)
            ExifInterface.ORIENTATION_TRANSVERSE -> {
                matrix.setRotate(-90f)
                matrix.postScale(-1f, 1f)
            }
            else -> return bitmap
        }
        return try {
            val bmRotated = Bitmap.createBitmap(
                bitmap,
                0,
                0,
                bitmap.width,
                bitmap.height,
                matrix,
                true,
            )
            bitmap.recycle()
            bmRotated
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
            null
        }
    }
}
