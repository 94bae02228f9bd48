/*
 * Names three colour settings: text, selected cell and table background.
 */
package com.lorbeto.csvfileviewer.utils

enum class ColorEnum {
    TEXT_COLOR,
    SELECTED_CELL_COLOR,
    TABLE_BG_COLOR
}
