/*
 * Shows slider values with one decimal place and an "s" suffix, so 2.46 becomes "2.5s".
 */
package app.edit.clip

import com.google.android.material.slider.LabelFormatter

internal object SliderLabelFormatter : LabelFormatter {
    override fun getFormattedValue(value: Float): String {
        return "%.1fs".format(value)
    }
}
