/*
 * Robolectric tests of the file list screen, with the test playing the document picker: it answers
 * the ACTION_OPEN_DOCUMENT request with a file URI. The tests check that a picked file is copied
 * into filesDir under its own name and that the viewer starts with that copy's path in the "path"
 * extra. They also check that saved entries are listed, carry over to a new activity, open on tap
 * and go away on a long press. The database singleton is cleared before each test, so no test sees
 * another test's entries.
 */
package com.lorbeto.csvfileviewer

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.Button
import android.widget.ListView
import com.lorbeto.csvfileviewer.activities.CSVFileViewerActivity
import com.lorbeto.csvfileviewer.activities.MainActivity
import com.lorbeto.csvfileviewer.database.CSVDatabase
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /** The database is a process-wide singleton; each test starts on its own empty one. */
    @Before
    fun forgetDatabase() {
        // This clears the static field by reflection, passing null as the receiver, so the field
        // must keep exactly this name for the reset to work.
        CSVDatabase::class.java.getDeclaredField("database").apply { isAccessible = true }.set(null, null)
    }

    private fun launchMain(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun listedTitles(activity: MainActivity): List<String> {
        val list = activity.findViewById<ListView>(R.id.listViewFiles)
        // There is no adapter until the saved list first arrives, so a missing adapter counts as
        // zero entries.
        return (0 until (list.adapter?.count ?: 0)).map { list.adapter.getItem(it).toString() }
    }

    /** Opens [file] through the main screen's button, the test playing the document picker. */
    private fun pick(activity: MainActivity, file: File) {
        activity.findViewById<Button>(R.id.btnOpenFile).performClick()
        // The button launches the picker for a result. Its recorded intent is taken here and then
        // answered with RESULT_OK, the way the picker would answer it.
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.action)
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    private fun startedViewerPath(activity: MainActivity): String {
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(CSVFileViewerActivity::class.java.name, started.component!!.className)
        return started.getStringExtra("path")!!
    }

    @Test
    fun pickedFilesAreSavedListedAndOpened() {
        val activity = launchMain()
        pick(activity, writeCsv("people.csv"))
        val path = startedViewerPath(activity)
        // The path given to the viewer is the copy in filesDir, not the picked cache file, and the
        // copy holds the same text.
        assertEquals(File(activity.filesDir, "people.csv").absolutePath, path)
        assertEquals(SAMPLE_CSV, File(path).readText())

        pick(activity, writeCsv("orders.csv", "id,total\n1,9.50\n"))
        assertEquals(File(activity.filesDir, "orders.csv").absolutePath, startedViewerPath(activity))
        // Inserts reach the list asynchronously, so the test waits for them instead of checking at
        // once.
        waitUntil { listedTitles(activity).size == 2 }

        // A second activity reads the same database and must list both entries. The sort removes
        // any dependence on their order.
        val again = launchMain()
        waitUntil { listedTitles(again).sorted() == listOf("orders.csv", "people.csv") }
    }

    @Test
    fun tappingAListedFileOpensTheViewerOnIt() {
        // The file is picked on a throwaway activity, so the tapped activity starts with the entry
        // already saved.
        pick(launchMain(), writeCsv("people.csv"))
        val activity = launchMain()
        waitUntil { listedTitles(activity) == listOf("people.csv") }

        val list = activity.findViewById<ListView>(R.id.listViewFiles)
        list.performItemClick(null, 0, 0)

        assertEquals(File(activity.filesDir, "people.csv").absolutePath, startedViewerPath(activity))
    }

    @Test
    fun longPressRemovesAListedFile() {
        val activity = launchMain()
        pick(activity, writeCsv("people.csv"))
        waitUntil { listedTitles(activity).size == 1 }

        val list = activity.findViewById<ListView>(R.id.listViewFiles)
        // The listener is called directly. The handler uses only the position, so a null view is
        // enough.
        list.onItemLongClickListener.onItemLongClick(list, null, 0, 0)

        // Removal is asynchronous as well; the list empties once the deletion reaches the observed
        // data.
        waitUntil { listedTitles(activity).isEmpty() }
    }
}
