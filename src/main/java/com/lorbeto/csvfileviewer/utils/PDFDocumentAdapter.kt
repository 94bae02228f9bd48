/*
 * Feeds an existing PDF file to the Android print framework as one document with an unknown page
 * count. onLayout describes the document under the given file name. onWrite then streams the
 * file's bytes into the printer's destination descriptor. Each step reports its result through the
 * callback it receives: cancelled, finished or failed.
 */
package com.lorbeto.csvfileviewer.utils

import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.util.Log
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream

class PDFDocumentAdapter(private val file: File, private val fileName: String) :
    PrintDocumentAdapter() {

    override fun onLayout(
        oldAttributes: PrintAttributes?,
        newAttributes: PrintAttributes?,
        cancellationSignal: CancellationSignal,
        callback: LayoutResultCallback,
        metadata: Bundle?
    ) {
        // A cancelled layout is reported at once and no document info is built.
        if (cancellationSignal.isCanceled) {
            callback.onLayoutCancelled()
            return
        }

        // Build a PrintDocumentInfo
        val info = PrintDocumentInfo.Builder(fileName)
            .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
            .setPageCount(PrintDocumentInfo.PAGE_COUNT_UNKNOWN)
            .build()

        // The layout counts as changed whenever the old and new attributes differ, so a first
        // layout with null old attributes is reported as changed.
        callback.onLayoutFinished(info, oldAttributes != newAttributes)
    }

    override fun onWrite(
        pages: Array<out PageRange>,
        destination: ParcelFileDescriptor,
        cancellationSignal: CancellationSignal,
        callback: WriteResultCallback
    ) {
        var input: InputStream? = null
        var output: OutputStream? = null

        try {
            input = FileInputStream(file)
            output = FileOutputStream(destination.fileDescriptor)

            // The requested page ranges are not used; the whole file is copied, and the finish
            // callback reports all pages.
            input.copyTo(output)

            // Cancellation is checked only after the full copy, so a cancel during copying still
            // writes every byte before it is reported.
            if (cancellationSignal.isCanceled) {
                callback.onWriteCancelled()
            } else {
                callback.onWriteFinished(arrayOf(PageRange.ALL_PAGES))
            }
        } catch (e: Exception) {
            callback.onWriteFailed(e.message)
            Log.e("PDFDocumentAdapter", "Could not write: ${e.localizedMessage}")
        } finally {
            input?.close()
            output?.close()
        }

    }

}
