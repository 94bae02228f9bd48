/*
 * Holds one table cell's text view and container, and the table adapter uses it to apply content
 * and text styling.
 */
package com.lorbeto.csvfileviewer.adapter.viewHolders

import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder
import com.lorbeto.csvfileviewer.R
import com.lorbeto.csvfileviewer.model.Cell

class CellViewHolder(itemView: View) : AbstractViewHolder(itemView) {
    val cellTextView: TextView = itemView.findViewById(R.id.cell_data)
    val layoutCellContainer: LinearLayout = itemView.findViewById(R.id.cell_container)

    fun setCell(cell: Cell?) {
        // A null cell shows "null", and the width is reset to wrap content before requesting
        // layout so that a recycled holder resizes to fit its new text.
        cellTextView.text = cell?._data.toString()
        layoutCellContainer.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        cellTextView.requestLayout()
    }

    fun setTextViewTextSize(size: Float) {
        cellTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
    }

    fun setTextColor(textColor: Int) {
        cellTextView.setTextColor(textColor)
    }

    fun setTextStyle(typeface: Int) {
        // The normal style passes a null typeface to drop any bold or italic left from an earlier
        // style, while other styles build on the current typeface.
        if (typeface == Typeface.NORMAL) {
            cellTextView.setTypeface(null, typeface)
        } else {
            cellTextView.setTypeface(cellTextView.typeface, typeface)
        }
    }
}
