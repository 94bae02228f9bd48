/*
 * Callback contract for dialogs to report choices to their host: font size and style, scroll and
 * filter requests, colour picks and PDF page size.
 */
package com.lorbeto.csvfileviewer.listener

import com.itextpdf.text.Rectangle
import com.lorbeto.csvfileviewer.utils.ColorEnum

interface DialogListener {
    fun onFontSizeChanged(fontSize: Int)
    fun onFontStyleChanged(typeface: Int)

    fun scrollToPosition(position: Int)
    fun filterTableColumn(columnIndex: Int, filterText: String)
    fun filterWholeTable(filterText: String)
    fun clearFilterTableColumn()

    fun onColorSelected(color: Int, colorEnum: ColorEnum)

    fun onPdfPageSizeSelected(pageSize: Rectangle, isGeneratePdfForPrint: Boolean)
}
