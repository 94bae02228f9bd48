/*
 * Carries screen state for the table view. Each subclass is one state, and the shared nullable
 * fields carry its data. Data-less states leave every field null. Success fills the three table
 * lists, while CellData and PdfGenerated carry text with optional table data.
 */
package com.lorbeto.csvfileviewer.utils

import com.lorbeto.csvfileviewer.model.Cell
import com.lorbeto.csvfileviewer.model.ColumnHeader
import com.lorbeto.csvfileviewer.model.RowHeader

sealed class Resource<out T>(
    val headerList: List<ColumnHeader>? = null,
    val rowHeaderList: List<RowHeader>? = null,
    val cellList: List<List<Cell>>? = null,
    val cellData: String? = null,
    val message: String? = null
) {

    /**
     * This and the next four states pass nothing to the base constructor, so all five fields are
     * null.
     */
    class Loading<out T> : Resource<T>()

    class ShowAlertDialog<out T> : Resource<T>()

    class ShowDialogForPrint<out T> : Resource<T>()

    class ShowCopyingColumnDataDialog<out T> : Resource<T>()

    class PdfGeneratedForPrint<out T> : Resource<T>()

    /**
     * The only state whose header, row-header and cell lists are all required and therefore never
     * null.
     */
    class Success<out T>(
        headerList: List<ColumnHeader>,
        rowHeaderList: List<RowHeader>,
        cellList: List<List<Cell>>
    ) :
        Resource<T>(
            headerList, rowHeaderList, cellList
        )

    // The given text is stored as the cell data
    class CellData<out T>(
        message: String,
        headerList: List<ColumnHeader>? = null,
        rowHeaderList: List<RowHeader>? = null,
        cellList: List<List<Cell>>? = null
    ) :
        Resource<T>(
            headerList, rowHeaderList, cellList, message
        )

    /**
     * Unlike CellData, the required text goes into message, and cellData is a separate optional
     * value.
     */
    class PdfGenerated<out T>(
        message: String,
        headerList: List<ColumnHeader>? = null,
        rowHeaderList: List<RowHeader>? = null,
        cellList: List<List<Cell>>? = null,
        cellData: String? = null
    ) :
        Resource<T>(
            headerList, rowHeaderList, cellList, cellData, message
        )

}
