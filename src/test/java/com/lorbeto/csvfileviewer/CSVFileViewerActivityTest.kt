/*
 * Robolectric tests of the CSV viewer screen. Each test writes a CSV to the cache directory and
 * opens it with launchViewer, which waits until the table has its header line and at least one
 * data line. The table is read back through the shared helpers: visibleLines gives each shown
 * line's texts with the corner or row number first, so a line has one more entry than the CSV has
 * fields. Copy options are checked by tapping a cell, a row header or a column header, choosing
 * the option from the strip, and then reading the clipboard and the latest toast.
 */
package com.lorbeto.csvfileviewer

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.gms.ads.AdView
import com.lorbeto.csvfileviewer.dialog.Dialogs
import com.lorbeto.csvfileviewer.utils.TableOptionIds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CSVFileViewerActivityTest {

    @Test
    fun showsTheFileAsATable() {
        // The sample has three data rows, and one of its fields is quoted and holds a comma. That
        // field stays one cell without its quotes, so every line has four entries.
        val activity = launchViewer(writeCsv("people.v2.csv"))

        assertEquals(
            listOf(
                listOf("#", "name", "city", "note"),
                listOf("1", "Alice", "Paris", "likes tea, coffee"),
                listOf("2", "Bob", "Berlin", "plain"),
                listOf("3", "Carol", "Rome", "x")
            ),
            visibleLines(activity)
        )
        // The title is the file name up to its first dot, so people.v2.csv is shown as people
        // rather than people.v2.
        assertEquals("people", activity.findViewById<TextView>(R.id.tvFileName).text.toString())
        assertEquals("3 Rows", activity.findViewById<TextView>(R.id.tvRowNumbers).text.toString())
        // Once loading ends, the progress overlay is gone and the ad container's first child is an
        // AdView.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.layoutProgressBar).visibility)
        assertTrue(activity.findViewById<LinearLayout>(R.id.layoutAdContainer).getChildAt(0) is AdView)
    }

    @Test
    fun showsAMissingFieldAsAnEmptyCell() {
        // The data row has two fields where the header has three. Its third cell is filled with an
        // empty string; the row is not dropped or shifted.
        val activity = launchViewer(writeCsv("short.csv", "a,b,c\n1,2\n"))
        assertEquals(listOf("1", "1", "2", ""), visibleLines(activity)[1])
    }

    @Test
    fun refreshReloadsTheChangedFile() {
        val file = writeCsv("people.csv")
        val activity = launchViewer(file)
        // The file is rewritten after the first load, so only a fresh read from disk can show the
        // new single row.
        file.writeText("name,city\nDora,Oslo\n")

        activity.findViewById<ImageView>(R.id.imgRefreshTable).performClick()

        // The reload runs off the main thread. Waiting for exactly two lines (the header plus one
        // row) keeps the test from reading the old three-row table.
        waitUntil { tableRows(activity).size == 2 }
        assertEquals(listOf(listOf("#", "name", "city"), listOf("1", "Dora", "Oslo")), visibleLines(activity))
        assertEquals("1 Rows", activity.findViewById<TextView>(R.id.tvRowNumbers).text.toString())
    }

    @Test
    fun copiesTheTappedCell() {
        val activity = launchViewer(writeCsv("people.csv"))
        // With nothing selected, copying only shows a hint and leaves the clipboard empty.
        chooseOption(activity, TableOptionIds.COPY_CELL)
        assertEquals("select a cell to copy its data", ShadowToast.getTextOfLatestToast())
        assertNull(clipboardText(activity))

        // Index 1 is the first data line, and child 3 is its third cell, because child 0 is the
        // row header.
        tableRows(activity)[1].getChildAt(3).performClick()
        chooseOption(activity, TableOptionIds.COPY_CELL)

        assertEquals("likes tea, coffee", clipboardText(activity))
        assertEquals("Data Copied to Clipboard", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun copiesTheRowOfATappedRowHeaderOnly() {
        val activity = launchViewer(writeCsv("people.csv"))
        // A plain cell is selected first. Copying a row needs a row header to be selected, so this
        // attempt still gives the hint.
        tableRows(activity)[2].getChildAt(1).performClick()
        chooseOption(activity, TableOptionIds.COPY_ROW)
        assertEquals("select a row to copy its data", ShadowToast.getTextOfLatestToast())

        tableRows(activity)[1].getChildAt(0).performClick()
        chooseOption(activity, TableOptionIds.COPY_ROW)

        // The row is copied without its row number, with its fields joined by a comma and a space.
        assertEquals("Alice, Paris, likes tea, coffee", clipboardText(activity))
    }

    @Test
    fun copiesTheColumnOfATappedColumnHeader() {
        val activity = launchViewer(writeCsv("people.csv"))
        // A selected row header is not a column selection, so the first attempt gives the column
        // hint.
        tableRows(activity)[1].getChildAt(0).performClick()
        chooseOption(activity, TableOptionIds.COPY_COLUMN)
        assertEquals("select a column to copy its data", ShadowToast.getTextOfLatestToast())

        tableRows(activity)[0].getChildAt(2).performClick()
        chooseOption(activity, TableOptionIds.COPY_COLUMN)

        // The progress dialog may be skipped when the copy ends first; none may be left showing.
        waitUntil { clipboardText(activity) != null }
        // Every value is followed by a comma and a space, including the last one, so the copied
        // text ends with that separator.
        assertEquals("Paris, Berlin, Rome, ", clipboardText(activity))
        assertFalse(ShadowDialog.getLatestDialog()?.isShowing ?: false)
    }

    @Test
    fun hidingTheProgressDialogClosesEveryOneShown() {
        val activity = launchViewer(writeCsv("people.csv"))
        // Two progress dialogs are shown on top of each other before a single hide call.
        Dialogs.showAlertDialog(activity, activity.getString(R.string.str_generating_pdf_file_msg))
        Dialogs.showAlertDialog(activity, activity.getString(R.string.str_copy_column_data_msg))
        Dialogs.hideAlertDialog()
        idleMain()
        // idleMain lets any dismissal posted to the main looper run before the check that no shown
        // dialog is still up.
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })
    }
}
