package com.lorbeto.csvfileviewer

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evrencoskun.tableview.TableView
import com.lorbeto.csvfileviewer.activities.CSVFileViewerActivity
import com.lorbeto.csvfileviewer.utils.TableOptionIds
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File

const val SAMPLE_CSV = "name,city,note\nAlice,Paris,\"likes tea, coffee\"\nBob,Berlin,plain\nCarol,Rome,x\n"

fun idleMain() = shadowOf(Looper.getMainLooper()).idle()

/** Idles the main looper until [condition] holds, giving background work time to finish. */
fun waitUntil(condition: () -> Boolean) {
    repeat(500) {
        idleMain()
        if (condition()) return
        Thread.sleep(10)
    }
    fail("condition not met in time")
}

/** Writes a CSV file into the cache directory, which the app itself never writes CSV files to. */
fun writeCsv(name: String, text: String = SAMPLE_CSV): File =
    File(RuntimeEnvironment.getApplication().cacheDir, name).apply { writeText(text) }

/** Starts the viewer the way MainActivity does and waits until the table is shown. */
fun startViewer(file: File): ActivityController<CSVFileViewerActivity> {
    val intent = Intent(RuntimeEnvironment.getApplication(), CSVFileViewerActivity::class.java)
        .putExtra("path", file.absolutePath)
    val controller = Robolectric.buildActivity(CSVFileViewerActivity::class.java, intent).setup()
    waitUntil { tableRows(controller.get()).size > 1 }
    return controller
}

fun launchViewer(file: File): CSVFileViewerActivity = startViewer(file).get()

fun rowScroller(activity: CSVFileViewerActivity): ScrollView =
    activity.findViewById<TableView>(R.id.tableView).getChildAt(0) as ScrollView

/** The table's lines: the header line first, then one per data row. */
fun tableRows(activity: CSVFileViewerActivity): List<TableRow> {
    val table = rowScroller(activity).getChildAt(0) as TableLayout
    return (0 until table.childCount).map { table.getChildAt(it) as TableRow }
}

/** The text view of one item of a table line: the corner or a row header first, then the cells. */
fun itemText(line: TableRow, index: Int): TextView {
    val view = line.getChildAt(index)
    return view as? TextView ?: (view as ViewGroup).getChildAt(0) as TextView
}

fun lineTexts(line: TableRow): List<String> = (0 until line.childCount).map { itemText(line, it).text.toString() }

fun visibleLines(activity: CSVFileViewerActivity): List<List<String>> =
    tableRows(activity).filter { it.visibility == View.VISIBLE }.map(::lineTexts)

/** Taps an entry of the options strip. */
fun chooseOption(activity: CSVFileViewerActivity, option: TableOptionIds) {
    val strip = activity.findViewById<RecyclerView>(R.id.recyclerViewTableOption)
    strip.scrollToPosition(option.ordinal)
    idleMain()
    strip.findViewHolderForAdapterPosition(option.ordinal)!!.itemView.performClick()
    idleMain()
}

fun clipboardText(activity: CSVFileViewerActivity): String? {
    val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    return clipboard.primaryClip?.getItemAt(0)?.text?.toString()
}

fun <T : View> findView(view: View, type: Class<T>): T? {
    if (type.isInstance(view)) return type.cast(view)
    if (view is ViewGroup) (0 until view.childCount).forEach { findView(view.getChildAt(it), type)?.let { found -> return found } }
    return null
}
