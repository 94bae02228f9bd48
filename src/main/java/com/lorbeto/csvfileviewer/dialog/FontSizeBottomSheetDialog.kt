/*
 * Bottom sheet with a seek bar for picking a text size from 8 to 22. The bar opens at the position
 * matching lastFontSize, and each later move reports the mapped size through listener at once. The
 * button only closes the sheet.
 */
package com.lorbeto.csvfileviewer.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lorbeto.csvfileviewer.R
import com.lorbeto.csvfileviewer.listener.DialogListener
import kotlin.math.roundToInt

class FontSizeBottomSheetDialog(
    val lastFontSize: Int = 12, private val dialogListener: DialogListener? = null
) : BottomSheetDialogFragment() {
    /**
     * The system recreates the sheet through the no-argument constructor, with no listener of its
     * own; the host activity then takes the changes.
     */
    val listener: DialogListener get() = dialogListener ?: requireActivity() as DialogListener

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_font_size_bottom_sheet_dialog, container, false)
    }

    /**
     * Font sizes that progress 0 and 100 map to; both mappings below depend on these bounds.
     */
    val MIN = 8
    val MAX = 22
    val STEP = 1
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fixed 0..100 range that both calculateProgress and onProgressChanged assume.
        requireView().findViewById<AppCompatSeekBar>(R.id.seekBarFontSize).max = 100
        // The starting progress is set before the change listener is attached, so it does not
        // report a size.
        requireView().findViewById<AppCompatSeekBar>(R.id.seekBarFontSize).progress =
            calculateProgress(lastFontSize, MIN, MAX, STEP)
        requireView().findViewById<AppCompatSeekBar>(R.id.seekBarFontSize)
            .setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    // Maps progress 0..100 onto MIN..MAX, rounding to the nearest size, e.g.
                    // 28 * 14 / 100.0 = 3.92, giving 12. Progress 0 gives 8 and 100 gives 22.
                    val value = MIN + (progress * (MAX - MIN) / 100.0).roundToInt()
                    val step = (value / STEP) * STEP // round it down to a multiple of STEP
                    // fromUser is not checked, so any progress change sends a size, not only
                    // drags.
                    listener.onFontSizeChanged(step)
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {}
                override fun onStopTrackingTouch(seekBar: SeekBar?) {}
            })
        requireView().findViewById<Button>(R.id.btnYes).setOnClickListener {
            // Sizes were already sent while dragging, so confirming only closes the sheet.
            dismiss()
        }
    }

    /**
     * Inverse of the mapping in onProgressChanged, with integer truncation: 12 gives (4 * 100) /
     * 14 = 28, which maps back to 12. A size outside 8..22 gives progress below 0 or above 100.
     */
    private fun calculateProgress(value: Int, min: Int, max: Int, step: Int): Int {
        return ((value - min) * 100 / (max - min))
    }
}
