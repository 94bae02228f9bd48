/*
 * Builds the menu of actions offered for the table. Each entry pairs a TableOptionIds constant
 * with a display label and a drawable icon. The labels are plain strings in code, not string
 * resources. Every call returns a new mutable list, so a caller may change its copy without
 * changing what later calls return.
 */
package com.lorbeto.csvfileviewer.utils

import com.lorbeto.csvfileviewer.R
import com.lorbeto.csvfileviewer.model.TableAvailableOption

object TableViewResource {
    fun getTableAllOptions(): ArrayList<TableAvailableOption> {
        // The list holds 15 entries, one per TableOptionIds constant, in the same order as the
        // enum, so adding a constant needs a matching entry here to show in the menu.
        return arrayListOf<TableAvailableOption>().apply {
            // The three copy actions share the ic_copy icon, so only their labels tell them apart.
            add(
                TableAvailableOption(
                    TableOptionIds.COPY_CELL,
                    "Copy Cell",
                    R.drawable.ic_copy
                )
            )
            add(
                TableAvailableOption(
                    TableOptionIds.COPY_ROW,
                    "Copy Row",
                    R.drawable.ic_copy
                )
            )
            add(
                TableAvailableOption(
                    TableOptionIds.COPY_COLUMN,
                    "Copy Column",
                    R.drawable.ic_copy
                )
            )
            // Scroll Top and Scroll Bottom share one icon, while scrolling to a position has its
            // own.
            add(
                TableAvailableOption(
                    TableOptionIds.SCROLL_TOP,
                    "Scroll Top",
                    R.drawable.ic_scroll
                )
            )
            add(
                TableAvailableOption(
                    TableOptionIds.SCROLL_BOTTOM,
                    "Scroll Bottom",
                    R.drawable.ic_scroll
                )
            )
            add(
                TableAvailableOption(
                    TableOptionIds.SCROLL_TO_POSITION,
                    "Scroll To Position",
                    R.drawable.ic_scroll_position
                )
            )
            // Both filter entries use the ic_filter icon.
            add(TableAvailableOption(TableOptionIds.FILTER_TABLE, "Filter Table", R.drawable.ic_filter))
            add(
                TableAvailableOption(
                    TableOptionIds.FILTER_COLUMN,
                    "Filter Column",
                    R.drawable.ic_filter
                )
            )
            add(
                TableAvailableOption(
                    TableOptionIds.TEXT_SIZE,
                    "Text Size",
                    R.drawable.ic_font_size
                )
            )
            // Text Color and the later Selected Cell Color entry share the ic_text_color icon.
            add(
                TableAvailableOption(
                    TableOptionIds.TEXT_COLOR,
                    "Text Color",
                    R.drawable.ic_text_color
                )
            )
            add(
                TableAvailableOption(
                    TableOptionIds.TEXT_STYLE,
                    "Text Style",
                    R.drawable.ic_font_style
                )
            )
            add(
                TableAvailableOption(
                    TableOptionIds.TABLE_BG_COLOR,
                    "Table Bg Color",
                    R.drawable.ic_brush
                )
            )
            add(
                TableAvailableOption(
                    TableOptionIds.SELECTED_CELL_COLOR,
                    "Selected Cell Color",
                    R.drawable.ic_text_color
                )
            )
            // Print and Convert to PDF come last and each have a separate icon.
            add(TableAvailableOption(TableOptionIds.PRINT, "Print", R.drawable.ic_printer))
            add(TableAvailableOption(TableOptionIds.CONVERT_TO_PDF, "Convert to PDF", R.drawable.ic_pdf))
        }
    }
}
