/*
 * Bundles parsed table data: column headers, row headers and cell rows, all nullable.
 */
package com.lorbeto.csvfileviewer.model

data class CSVResponse(
    val headerList: List<ColumnHeader?>? = null,
    val rowHeaderList: List<RowHeader?>? = null,
    val cellList: List<List<Cell?>>? = null
)
