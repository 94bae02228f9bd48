/*
 * Identifies each table action, from copying and scrolling to filtering, styling, printing and PDF
 * conversion.
 */
package com.lorbeto.csvfileviewer.utils

enum class TableOptionIds {
    COPY_CELL,
    COPY_ROW,
    COPY_COLUMN,
    SCROLL_TOP,
    SCROLL_BOTTOM,
    SCROLL_TO_POSITION,
    FILTER_TABLE,
    FILTER_COLUMN,
    TEXT_SIZE,
    TEXT_COLOR,
    TEXT_STYLE,
    TABLE_BG_COLOR,
    SELECTED_CELL_COLOR,
    PRINT,
    CONVERT_TO_PDF
}
