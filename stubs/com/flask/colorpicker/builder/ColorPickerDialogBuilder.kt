// Stand-in for the colour picker library (com.flask.colorpicker), which no registry here serves:
// builds a dialog around a ColorPickerView whose positive button hands on the selected colour.
package com.flask.colorpicker.builder

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.flask.colorpicker.ColorPickerView
import com.flask.colorpicker.OnColorSelectedListener

class ColorPickerDialogBuilder private constructor(context: Context) {
    private val builder = AlertDialog.Builder(context)
    private val pickerView = ColorPickerView(context)

    companion object {
        fun with(context: Context) = ColorPickerDialogBuilder(context)
    }

    fun setTitle(title: String) = apply { builder.setTitle(title) }

    /** Every wheel type is shown as the same grid of swatches. */
    fun wheelType(wheelType: ColorPickerView.WHEEL_TYPE) = this

    fun density(density: Int) = apply { pickerView.showColors(density) }

    fun setOnColorSelectedListener(listener: OnColorSelectedListener) =
        apply { pickerView.onColorSelectedListener = listener }

    fun setPositiveButton(text: CharSequence, listener: ColorPickerClickListener) = apply {
        builder.setPositiveButton(text) { dialog, _ ->
            listener.onClick(dialog, pickerView.selectedColor, pickerView.colors)
        }
    }

    fun setNegativeButton(text: CharSequence, listener: DialogInterface.OnClickListener) =
        apply { builder.setNegativeButton(text, listener) }

    fun build(): AlertDialog = builder.setView(pickerView).create()
}

fun interface ColorPickerClickListener {
    fun onClick(dialog: DialogInterface, lastSelectedColor: Int, allColors: Array<Int>)
}
