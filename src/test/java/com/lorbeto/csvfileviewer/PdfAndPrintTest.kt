/*
 * Robolectric tests of turning the shown table into a PDF, saving it, viewing it and printing it.
 * Each flow picks an entry, answers the page size dialog by checking a radio button, and then
 * waits for background work. Conversion ends in a dialog whose message is the saved path, and
 * printing ends with the shadow spooler receiving a document adapter. The PDF is read back with
 * iText to check its text and page size. The adapter is driven by hand through onLayout and
 * onWrite, using callbacks that record what it reported, including the case where the cancellation
 * signal is already set.
 */
package com.lorbeto.csvfileviewer

import android.content.Intent
import android.os.Bundle
import android.os.CancellationSignal
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.print.PrintJob
import android.print.PrintManager
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import com.itextpdf.text.PageSize
import com.itextpdf.text.pdf.PdfReader
import com.itextpdf.text.pdf.parser.PdfTextExtractor
import com.lorbeto.csvfileviewer.utils.PDFDocumentAdapter
import com.lorbeto.csvfileviewer.utils.TableOptionIds
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** Plays the print spooler's part, which Robolectric lacks: keeps the adapter it is handed. */
@Implements(PrintManager::class)
class ShadowSpoolerPrintManager {
    /**
     * Under this test's config, PrintManager.print is replaced: the adapter goes into the shared
     * companion field for the test to drive, and no print job is returned.
     */
    @Implementation
    fun print(printJobName: String, documentAdapter: PrintDocumentAdapter, attributes: PrintAttributes?): PrintJob? {
        printed = documentAdapter
        return null
    }

    companion object {
        /**
         * This value is static across tests, so any test that reads it must reset it first, as
         * printHandsThePdfToPrintManager does.
         */
        var printed: PrintDocumentAdapter? = null
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowSpoolerPrintManager::class])
class PdfAndPrintTest {

    /**
     * Checking a radio button is all it takes to choose a size. The dialog is expected to close at
     * once, with no confirm button pressed.
     */
    private fun checkPageSize(radio: Int) {
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<RadioButton>(radio).isChecked = true
        assertFalse(dialog.isShowing)
    }

    /** Waits for the dialog that shows where the PDF was saved; returns it and the path it shows. */
    private fun awaitPdfDialog(): Pair<AlertDialog, String> {
        // The latest dialog is polled because the path dialog only appears after the background
        // conversion ends. A missing or empty message means it is not up yet.
        var path = ""
        waitUntil {
            path = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)?.text?.toString() ?: ""
            path.isNotEmpty()
        }
        return ShadowDialog.getLatestDialog() as AlertDialog to path
    }

    @Test
    fun convertsToPdfInTheChosenPageSizeAndViewsIt() {
        val activity = launchViewer(writeCsv("people.csv"))
        chooseOption(activity, TableOptionIds.CONVERT_TO_PDF)
        // A2 is chosen here so that the page size read back below can be told apart from the
        // default sizes.
        checkPageSize(R.id.radioA2Page)

        val (dialog, path) = awaitPdfDialog()
        // The file is expected in the app's external Documents directory, inside a folder named by
        // the app name string, with .csv replaced by .pdf.
        val pdf = File(
            activity.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS),
            activity.getString(R.string.app_name) + "/people.pdf"
        )
        // Every PDF file starts with the %PDF header.
        assertTrue(pdf.readText().startsWith("%PDF"))
        val reader = PdfReader(pdf.absolutePath)
        val text = PdfTextExtractor.getTextFromPage(reader, 1)
        listOf("name", "city", "Alice", "likes tea, coffee", "Carol").forEach { assertTrue(it, text.contains(it)) }
        // Page sizes are compared in points, with a tolerance of 0.1 for float rounding.
        assertEquals(PageSize.A2.width, reader.getPageSize(1).width, 0.1f)
        assertEquals(PageSize.A2.height, reader.getPageSize(1).height, 0.1f)

        assertEquals(pdf.absolutePath, path)
        // The neutral button views the PDF. The started intent must use a content URI from the
        // app's provider and grant read permission, so the viewing app can open the file.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        idleMain()
        val view = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("application/pdf", view.type)
        assertEquals("content", view.data!!.scheme)
        assertEquals("com.lorbeto.csvfileviewer.provider", view.data!!.authority)
        assertTrue(view.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // Reading through the content URI must give the same bytes as the saved file, so the
        // provider resolves to exactly that file.
        assertArrayEquals(pdf.readBytes(), activity.contentResolver.openInputStream(view.data!!)!!.readBytes())
        assertFalse(dialog.isShowing)
    }

    @Test
    fun toolbarMenuConvertsToPdfAndOkayCloses() {
        val activity = launchViewer(writeCsv("people.csv"))
        // This is the toolbar menu route. idleMain lets the size dialog it opens be shown before a
        // size is chosen.
        activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menuConvertToPdf, 0)
        idleMain()
        checkPageSize(R.id.radioA4Page)

        val (dialog, path) = awaitPdfDialog()
        // This literal repeats the app name string, so the two must change together.
        assertTrue(path, path.endsWith("/Documents/CSV File Viewer/people.pdf"))
        assertEquals(PageSize.A4.width, PdfReader(path).getPageSize(1).width, 0.1f)
        // The positive button only closes the dialog; the test checks that no viewing is needed
        // for it.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleMain()
        assertFalse(dialog.isShowing)
    }

    /**
     * Records which of finished or cancelled each callback reported, along with the layout info
     * and the written page ranges.
     */
    private class Callbacks {
        var layoutInfo: PrintDocumentInfo? = null
        var layoutCancelled = false
        var written: Array<out PageRange>? = null
        var writeCancelled = false
        val layout = object : PrintDocumentAdapter.LayoutResultCallback() {
            override fun onLayoutFinished(info: PrintDocumentInfo, changed: Boolean) { layoutInfo = info }
            override fun onLayoutCancelled() { layoutCancelled = true }
        }
        val write = object : PrintDocumentAdapter.WriteResultCallback() {
            override fun onWriteFinished(pages: Array<out PageRange>) { written = pages }
            override fun onWriteCancelled() { writeCancelled = true }
        }
    }

    /**
     * MODE_CREATE together with MODE_READ_WRITE creates the output file if it is missing. onWrite
     * then writes into this descriptor.
     */
    private fun writeTo(adapter: PrintDocumentAdapter, out: File, signal: CancellationSignal, callbacks: Callbacks) {
        val descriptor = ParcelFileDescriptor.open(
            out, ParcelFileDescriptor.MODE_CREATE or ParcelFileDescriptor.MODE_READ_WRITE
        )
        adapter.onWrite(arrayOf(PageRange.ALL_PAGES), descriptor, signal, callbacks.write)
    }

    @Test
    fun printHandsThePdfToPrintManager() {
        // Reset first, since the captured adapter is static and may remain from another test.
        ShadowSpoolerPrintManager.printed = null
        val activity = launchViewer(writeCsv("people.csv"))
        activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menuPrint, 0)
        idleMain()
        checkPageSize(R.id.radioA3Page)

        waitUntil { ShadowSpoolerPrintManager.printed != null }
        // The cast fails if the activity hands PrintManager any other type of adapter.
        val adapter = ShadowSpoolerPrintManager.printed as PDFDocumentAdapter
        val callbacks = Callbacks()
        // onLayout gets no old attributes and default new ones. The reported document name is the
        // CSV name without its extension.
        adapter.onLayout(null, PrintAttributes.Builder().build(), CancellationSignal(), callbacks.layout, Bundle())
        assertEquals("people", callbacks.layoutInfo!!.name)
        val out = File(activity.cacheDir, "spooled.pdf")
        writeTo(adapter, out, CancellationSignal(), callbacks)

        // The print flow must leave exactly one cache file whose name starts with temp; single
        // fails if there are none or several.
        val tempPdf = activity.cacheDir.listFiles()!!.single { it.name.startsWith("temp") }
        // onWrite must copy that temp PDF unchanged and report ALL_PAGES as written.
        assertArrayEquals(tempPdf.readBytes(), out.readBytes())
        assertTrue(out.readText().startsWith("%PDF"))
        assertArrayEquals(arrayOf(PageRange.ALL_PAGES), callbacks.written)
    }

    @Test
    fun printAdapterReportsACancelledSignal() {
        // Any small file will do here, because this test only checks cancellation; writeCsv simply
        // writes the text into the cache directory.
        val pdf = writeCsv("any.pdf", "%PDF-1.4")
        val adapter = PDFDocumentAdapter(pdf, "any")
        // The signal is cancelled before either call, so both calls must report cancellation and
        // no pages may be recorded as written.
        val signal = CancellationSignal().apply { cancel() }
        val callbacks = Callbacks()

        adapter.onLayout(null, null, signal, callbacks.layout, null)
        writeTo(adapter, File(pdf.parentFile, "out.pdf"), signal, callbacks)

        assertTrue(callbacks.layoutCancelled)
        assertTrue(callbacks.writeCancelled)
        assertEquals(null, callbacks.written)
    }
}
