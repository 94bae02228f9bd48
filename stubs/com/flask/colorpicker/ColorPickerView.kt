// Stand-in for the colour picker library (com.flask.colorpicker), which no registry here serves:
// a grid of swatches spread evenly around the colour wheel; tapping one selects it.
package com.flask.colorpicker

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.GridLayout

class ColorPickerView(context: Context) : GridLayout(context) {
    enum class WHEEL_TYPE { FLOWER }

    var colors: Array<Int> = emptyArray()
        private set
    var selectedColor = Color.WHITE
        private set
    var onColorSelectedListener: OnColorSelectedListener? = null

    init {
        columnCount = 6
    }

    /** Shows [density] fully saturated hues; the first starts selected. */
    fun showColors(density: Int) {
        removeAllViews()
        colors = Array(density) { Color.HSVToColor(floatArrayOf(it * 360f / density, 1f, 1f)) }
        val size = (40 * resources.displayMetrics.density).toInt()
        colors.forEach { color ->
            addView(View(context).apply {
                setBackgroundColor(color)
                setOnClickListener { select(color) }
            }, LayoutParams().apply {
                width = size
                height = size
            })
        }
        select(colors.first())
    }

    private fun select(color: Int) {
        selectedColor = color
        // The selected swatch shows in full colour, the others faded.
        for (index in 0 until childCount) {
            getChildAt(index).alpha = if (colors[index] == color) 1f else 0.3f
        }
        onColorSelectedListener?.onColorSelected(color)
    }
}

fun interface OnColorSelectedListener {
    fun onColorSelected(selectedColor: Int)
}
