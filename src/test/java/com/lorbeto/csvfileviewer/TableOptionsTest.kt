/*
 * Robolectric tests of the viewer's option strip: scrolling, filtering, text size, text style and
 * colours. Each test opens a CSV, picks an option with chooseOption and works the dialog or sheet
 * it opens, which is found as the latest dialog. It then reads back the table lines, the scroll
 * position or the text views. Presses go through Dialog.press, which idles the main looper so the
 * click's effects are applied before the asserts. Some choices are remembered between openings,
 * and one test checks that a sheet keeps working after the activity is recreated.
 */
package com.lorbeto.csvfileviewer

import android.app.Dialog
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatSeekBar
import com.flask.colorpicker.ColorPickerView
import com.lorbeto.csvfileviewer.activities.CSVFileViewerActivity
import com.lorbeto.csvfileviewer.dialog.Dialogs
import com.lorbeto.csvfileviewer.utils.TableOptionIds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class TableOptionsTest {
    /**
     * Forty data rows, enough for the table to scroll. Every cell is unique; for example, row 10
     * is x10,y10,z10.
     */
    private val longCsv = "a,b,c\n" + (1..40).joinToString("\n") { "x$it,y$it,z$it" } + "\n"

    private fun openDialog(activity: CSVFileViewerActivity, option: TableOptionIds): Dialog {
        chooseOption(activity, option)
        return ShadowDialog.getLatestDialog()
    }

    private fun Dialog.press(id: Int) {
        findViewById<Button>(id).performClick()
        idleMain()
    }

    @Test
    fun scrollsToTopBottomAndATypedPosition() {
        val activity = launchViewer(writeCsv("long.csv", longCsv))
        // The scroller and the lines are captured once, and the later asserts use their laid-out
        // positions.
        val scroller = rowScroller(activity)
        val lines = tableRows(activity)

        chooseOption(activity, TableOptionIds.SCROLL_BOTTOM)
        // At the bottom, the last line's bottom edge meets the bottom of the scroller's visible
        // area.
        assertEquals(lines.last().bottom, scroller.scrollY + scroller.height)

        chooseOption(activity, TableOptionIds.SCROLL_TOP)
        assertEquals(0, scroller.scrollY)

        val dialog = openDialog(activity, TableOptionIds.SCROLL_TO_POSITION)
        // An empty position is refused with a toast that names the allowed range, and the dialog
        // stays open.
        dialog.press(R.id.btnOk)
        assertEquals("Enter a number 0 and 40", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)
        dialog.findViewById<EditText>(R.id.etScrollToPosition).setText("10")
        dialog.press(R.id.btnOk)
        // Positions count data rows from zero, so position 10 is lines[11]. The scroll equals that
        // line's distance from the first data line.
        assertEquals(lines[11].top - lines[1].top, scroller.scrollY)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun filtersTheWholeTable() {
        val activity = launchViewer(writeCsv("people.csv"))
        val dialog = openDialog(activity, TableOptionIds.FILTER_TABLE)
        // An empty filter text only shows a hint toast.
        dialog.press(R.id.btnOk)
        assertEquals(activity.getString(R.string.str_text_to_filter_table), ShadowToast.getTextOfLatestToast())

        dialog.findViewById<EditText>(R.id.etFilterTable).setText("BERLIN")
        // The filter matches any cell regardless of case. BERLIN finds one row, which keeps its
        // row number 2 and the header line, and the other rows are hidden rather than removed.
        dialog.press(R.id.btnOk)

        assertEquals(listOf("#", "name", "city", "note"), visibleLines(activity)[0])
        assertEquals(listOf(listOf("2", "Bob", "Berlin", "plain")), visibleLines(activity).drop(1))
    }

    @Test
    fun filtersOneColumnAndClears() {
        // Row 1 has an a only in column a, and row 2 has one only in column b (ab). So filtering
        // column b for a must keep row 2 alone.
        val activity = launchViewer(writeCsv("people.csv", "a,b\nab,x\nb,ab\nc,c\n"))
        val dialog = openDialog(activity, TableOptionIds.FILTER_COLUMN)
        val spinner = dialog.findViewById<Spinner>(R.id.spinnerColumn)
        // The spinner offers the header names as the columns to filter.
        assertEquals(listOf("a", "b"), (0 until spinner.adapter.count).map { spinner.adapter.getItem(it) })
        // Index 1 selects column b, and idleMain lets the selection listener run.
        spinner.setSelection(1)
        idleMain()

        dialog.findViewById<EditText>(R.id.etFilterTableColumn).setText("a")
        dialog.press(R.id.btnOk)
        assertEquals(listOf(listOf("2", "b", "ab")), visibleLines(activity).drop(1))

        val again = openDialog(activity, TableOptionIds.FILTER_COLUMN)
        again.findViewById<EditText>(R.id.etFilterTableColumn).setText("a")
        // Clear empties the text and shows every row again: the header plus three data lines.
        again.press(R.id.btnClear)
        assertEquals("", again.findViewById<EditText>(R.id.etFilterTableColumn).text.toString())
        assertEquals(4, visibleLines(activity).size)
    }

    @Test
    fun textSizeFollowsTheSeekBarAndIsRemembered() {
        val activity = launchViewer(writeCsv("people.csv"))
        val sheet = openDialog(activity, TableOptionIds.TEXT_SIZE)
        val seekBar = sheet.findViewById<AppCompatSeekBar>(R.id.seekBarFontSize)
        // The seek bar starts at 28 here.
        assertEquals(28, seekBar.progress)

        seekBar.progress = 50
        idleMain()
        val lines = tableRows(activity)
        // Progress 50 gives a textSize of 15, applied to the cells, the column headers and the row
        // headers alike.
        assertEquals(15f, itemText(lines[1], 1).textSize)
        assertEquals(15f, itemText(lines[0], 1).textSize)
        assertEquals(15f, itemText(lines[1], 0).textSize)
        // Yes closes the sheet, and reopening it shows 50, so the chosen size is kept.
        sheet.press(R.id.btnYes)
        assertFalse(sheet.isShowing)

        val reopened = openDialog(activity, TableOptionIds.TEXT_SIZE)
        assertEquals(50, reopened.findViewById<AppCompatSeekBar>(R.id.seekBarFontSize).progress)
    }

    @Test
    fun textSizeSheetSurvivesTheScreenBeingRecreated() {
        // startViewer returns the controller so that the activity can be recreated while the sheet
        // is open.
        val controller = startViewer(writeCsv("people.csv"))
        chooseOption(controller.get(), TableOptionIds.TEXT_SIZE)

        controller.recreate()
        val activity = controller.get()
        waitUntil { tableRows(activity).size > 1 }
        // After recreate, the latest dialog is the restored sheet. Moving its seek bar must resize
        // the new activity's table.
        ShadowDialog.getLatestDialog().findViewById<AppCompatSeekBar>(R.id.seekBarFontSize).progress = 50
        idleMain()
        assertEquals(15f, itemText(tableRows(activity)[1], 1).textSize)
    }

    @Test
    fun textStyleAppliesAndIsRemembered() {
        // The last choice lives as long as the process, as a fresh start would have it.
        Dialogs.lastCheckedFontStyle = R.id.radioFontStyleNormal
        val activity = launchViewer(writeCsv("people.csv"))
        // The same cell view is checked after all three choices, which relies on the table keeping
        // its views while the style changes.
        val cell = itemText(tableRows(activity)[1], 1)
        val corner = activity.findViewById<TextView>(R.id.tvCorner)

        val dialog = openDialog(activity, TableOptionIds.TEXT_STYLE)
        // Bold italic must reach both the data cells and the corner.
        dialog.findViewById<RadioButton>(R.id.radioFontStyleBoldItalic).isChecked = true
        dialog.press(R.id.btnOk)
        assertEquals(Typeface.BOLD_ITALIC, cell.typeface.style)
        assertEquals(Typeface.BOLD_ITALIC, corner.typeface.style)

        // The reopened dialog has the last choice checked, and pressing OK without a change keeps
        // the style.
        val reopened = openDialog(activity, TableOptionIds.TEXT_STYLE)
        assertTrue(reopened.findViewById<RadioButton>(R.id.radioFontStyleBoldItalic).isChecked)
        reopened.press(R.id.btnOk)
        assertEquals(Typeface.BOLD_ITALIC, cell.typeface.style)

        val normal = openDialog(activity, TableOptionIds.TEXT_STYLE)
        normal.findViewById<RadioButton>(R.id.radioFontStyleNormal).isChecked = true
        normal.press(R.id.btnOk)
        // Normal may leave the typeface null, so null counts as normal.
        assertEquals(Typeface.NORMAL, cell.typeface?.style ?: Typeface.NORMAL)
    }

    /** Picks the swatch at [index] in the colour dialog and presses its [button]. */
    private fun pickColor(activity: CSVFileViewerActivity, option: TableOptionIds, index: Int, button: Int): Int {
        // The colour dialogs are AlertDialogs holding a ColorPickerView, which is found by walking
        // the window's view tree.
        val dialog = openDialog(activity, option) as AlertDialog
        val picker = findView(dialog.window!!.decorView, ColorPickerView::class.java)!!
        // The child index picks a swatch. The returned colour is the one the picker holds after
        // the click, whichever button is then pressed.
        picker.getChildAt(index).performClick()
        dialog.getButton(button).performClick()
        idleMain()
        assertFalse(dialog.isShowing)
        return picker.selectedColor
    }

    @Test
    fun colourPickerSetsTextBackgroundAndSelectedCellColours() {
        val activity = launchViewer(writeCsv("people.csv"))
        val lines = tableRows(activity)
        // Both indexes are shifted by one, skipping the header line and the row-header child;
        // background(1, 0) is column 1 of data row 0.
        fun background(column: Int, row: Int) = (lines[row + 1].getChildAt(column + 1).background as ColorDrawable).color

        val textColor = pickColor(activity, TableOptionIds.TEXT_COLOR, 4, AlertDialog.BUTTON_POSITIVE)
        assertEquals(textColor, itemText(lines[2], 2).currentTextColor)
        assertEquals(textColor, activity.findViewById<TextView>(R.id.tvCorner).currentTextColor)

        // The negative button cancels: picking another swatch and then cancelling leaves the
        // earlier text colour in place.
        pickColor(activity, TableOptionIds.TEXT_COLOR, 8, AlertDialog.BUTTON_NEGATIVE)
        assertEquals(textColor, itemText(lines[2], 2).currentTextColor)

        val tableColor = pickColor(activity, TableOptionIds.TABLE_BG_COLOR, 2, AlertDialog.BUTTON_POSITIVE)
        // This taps the cell at column 1 of data row 0 before the selected-cell colour is set.
        // Only that cell takes the colour, and the others keep the table colour.
        lines[1].getChildAt(2).performClick()
        val selectedColor = pickColor(activity, TableOptionIds.SELECTED_CELL_COLOR, 6, AlertDialog.BUTTON_POSITIVE)
        assertEquals(selectedColor, background(1, 0))
        assertEquals(tableColor, background(0, 0))
        assertEquals(tableColor, background(2, 2))
    }
}
