/*
 * Holds the data binding adapters for layout attributes: tab buttons, mm:ss durations, Glide image
 * loads, visibility and text resources. The file annotations gather these top-level functions into
 * one BindingAdapters class. setTimeText and loadImageWithPlaceholder are plain aliases with no
 * binding attribute.
 */
@file:JvmMultifileClass
@file:JvmName("BindingAdapters")

package app.ui.binding

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.databinding.BindingAdapter
import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton
import com.rallevex.slideshow.R
import com.rallevex.slideshow.model.TabItem

@BindingAdapter("tab")
fun bindTabItem(view: MaterialButton, item: TabItem?) {
    // A null tab leaves the button as it is.
    if (item == null) return
    view.setIconResource(item.iconRes)
    view.setText(item.textRes)
}

@BindingAdapter("durationMs")
fun setDuration(view: AppCompatTextView, millis: Long) {
    // Minutes do not wrap at 60, so 3725000 ms shows as "62:05".
    view.text = String.format("%02d:%02d", millis / (1000 * 60), millis / 1000 % 60)
}

fun setTimeText(view: AppCompatTextView, millis: Long) = setDuration(view, millis)

@BindingAdapter("uri")
fun loadImage(view: AppCompatImageView, uri: String?) {
    // The placeholder shows while the image loads, whereas loadThumbnail has none.
    Glide.with(view)
        .load(uri)
        .placeholder(R.drawable.image_loading)
        .into(view)
}

fun loadImageWithPlaceholder(view: AppCompatImageView, uri: String?) = loadImage(view, uri)

@BindingAdapter("filePath")
fun loadThumbnail(view: AppCompatImageView, thumbnail: String?) {
    Glide.with(view)
        .load(thumbnail)
        .into(view)
}

@BindingAdapter("isVisible")
fun setVisible(view: View, visible: Boolean) {
    // GONE rather than INVISIBLE, so a hidden view takes no layout space.
    view.visibility = if (visible) View.VISIBLE else View.GONE
}

@BindingAdapter("textRes")
fun setTextRes(view: TextView, res: Int) {
    view.setText(res)
}
