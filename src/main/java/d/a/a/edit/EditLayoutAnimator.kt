/*
 * Slides the preview layer (layerTwo) and the side fragment container in response to (code,
 * amount, text model) triples. Code 9 raises the container by the given amount and raises layerTwo
 * just enough that the surface's bottom clears the container's new top. Codes 10 and 11 lower
 * layerTwo by a capped amount and return the container to zero. Code 11 first commits or drops the
 * selected text sticker, stores the sticker view's text models into the current clip, and restores
 * the soft input mode afterwards. Every animation runs for 10 ms, and codes other than 9, 10 and
 * 11 do nothing.
 */
package d.a.a.edit

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Rect
import android.util.Log
import android.view.View
import android.view.WindowManager
import com.rallevex.slideshow.edit.EditActivity
import com.rallevex.slideshow.model.TextModel
import kotlin.math.max
import kotlin.math.min

class EditLayoutAnimator(val activity: EditActivity): Function1<Triple<Int, Int, TextModel?>, Unit> {
    override fun invoke(t: Triple<Int, Int, TextModel?>) {
        when (t.first) {
            9 -> {
                val adjustHeight = t.second
                val containerRect = Rect()
                val suraceRect = Rect()
                activity.binding.sideFragmentContainer.getGlobalVisibleRect(containerRect)
                activity.binding.surfaceView.getGlobalVisibleRect(suraceRect)
                Log.e("Slideshow", "editcontainer ${containerRect}  abs adjust $adjustHeight")
                Log.e("Slideshow", "surface rect $suraceRect")
                // Overlap between the surface bottom and the container top once the container
                // rises, clamped so layerTwo never moves down here; e.g. surface bottom 1200,
                // container top 1000, adjust 300 gives 500, while surface bottom 600 gives -100,
                // which becomes 0.
                val surfaceDistance = max(0, suraceRect.bottom - containerRect.top + adjustHeight)
                Log.e("Slideshow", "surface distance $surfaceDistance")

                val layer = activity.binding.layerTwo
                // The start value is read from surfaceView's translationY although the animated
                // view is layerTwo, so the two offsets are treated as one.
                val surfaceAnimator = ObjectAnimator.ofFloat(
                    layer,
                    View.TRANSLATION_Y,
                    activity.binding.surfaceView.translationY,
                    activity.binding.surfaceView.translationY - surfaceDistance
                )
                val container = activity.binding.sideFragmentContainer
                // The target is relative to the container's current offset, so repeated code 9
                // calls add up until a code 10 or 11 returns it to 0.
                val containerAnimator = ObjectAnimator.ofFloat(
                    container,
                    View.TRANSLATION_Y,
                    activity.binding.sideFragmentContainer.translationY,
                    activity.binding.sideFragmentContainer.translationY - adjustHeight
                )
                val animatorSet = AnimatorSet()
                animatorSet.playTogether(surfaceAnimator, containerAnimator)
                // At 10 ms the move is close to a jump.
                animatorSet.duration = 10L
                animatorSet.start()
            }
            10 -> {
                val adjustHeight = t.second
                val boardRect = Rect()
                val suraceRect = Rect()
                activity.binding.overlayView.getGlobalVisibleRect(boardRect)
                activity.binding.surfaceView.getGlobalVisibleRect(suraceRect)
                // The downward move is the gap between the overlay top and the surface bottom,
                // capped by the size of the current offset; e.g. gap 200 with translationY -500
                // moves 200, while gap 200 with translationY -120 moves 120 and ends at 0.
                val keyboardHeight =
                    min(boardRect.top - suraceRect.bottom.toFloat(), Math.abs(activity.binding.surfaceView.translationY))

                val layer = activity.binding.layerTwo
                val surfaceAnimator = ObjectAnimator.ofFloat(
                    layer,
                    View.TRANSLATION_Y,
                    activity.binding.surfaceView.translationY,
                    activity.binding.surfaceView.translationY + keyboardHeight
                )
                val container = activity.binding.sideFragmentContainer
                // The container always returns to 0, however many code 9 moves came before.
                val containerAnimator = ObjectAnimator.ofFloat(
                    container,
                    View.TRANSLATION_Y,
                    activity.binding.sideFragmentContainer.translationY,
                    0f
                )
                val animatorSet = AnimatorSet()
                animatorSet.playTogether(surfaceAnimator, containerAnimator)
                animatorSet.duration = 10L
                animatorSet.start()
            }
            11 -> {
                // A second value of 1 keeps editing open and only fixes the selection marks; any
                // other value ends the edit, applying the model or, when it is null, removing the
                // selected sticker.
                val editState = t.second == 1
                val model = t.third
                val cleared = model == null
                activity.binding.stickerView.apply {
                    stickerHandler.apply {
                        // Every sticker is set to mode 0 first, so afterwards only the selected
                        // one, if any, has mode 1.
                        stickers.forEach {
                            it.mode = 0
                        }
                        val selected = selectedSticker
                        selected?.mode = 1
                        if (!editState) {
                            if (!cleared) {
                                val data = model
                                if (data != null && selected != null) {
                                    selected.updateFromModel(data)
                                }
                            } else {
                                if (selected != null) {
                                    stickers.remove(selected)
                                }
                            }
                        }
                    }
                    invalidate()
                    // The clip is saved even when editing stays open, so the view model always
                    // matches the stickers shown.
                    activity.viewModel.updateCurrentClip(activity.viewModel.currentClip.copy(textModels = this.textModels))
                }

                // The input mode is applied before the layout is measured below.
                activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)

                // Measured the same way as code 10, after the sticker changes and the input mode
                // change above.
                val boardRect = Rect()
                val suraceRect = Rect()
                activity.binding.overlayView.getGlobalVisibleRect(boardRect)
                activity.binding.surfaceView.getGlobalVisibleRect(suraceRect)
                val keyboardHeight =
                    min(boardRect.top - suraceRect.bottom.toFloat(), Math.abs(activity.binding.surfaceView.translationY))
                val surfaceAnimator = ObjectAnimator.ofFloat(
                    activity.binding.layerTwo,
                    View.TRANSLATION_Y,
                    activity.binding.surfaceView.translationY,
                    activity.binding.surfaceView.translationY + keyboardHeight
                )
                val containerAnimator = ObjectAnimator.ofFloat(
                    activity.binding.sideFragmentContainer,
                    View.TRANSLATION_Y,
                    activity.binding.sideFragmentContainer.translationY,
                    0f
                )
                val b = AnimatorSet()
                b.playTogether(surfaceAnimator, containerAnimator)
                b.duration = 10L
                // The listener receives both animators along with the set's events.
                b.addListener(FragmentRemovalListener(activity, surfaceAnimator, containerAnimator))
                b.start()
                // The input mode goes back to pan 100 ms later, after the 10 ms animation has
                // finished.
                activity.binding.fragmentContainer.postDelayed(SoftInputModeSetter(activity), 100L)
            }
        }
    }
}
