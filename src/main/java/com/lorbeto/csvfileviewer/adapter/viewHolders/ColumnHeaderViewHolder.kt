/*
 * Column header holder that extends the library's sorter holder, so it takes part in sorting, and
 * applies header text and styling. Unlike cells, a header selected with the normal style is still
 * drawn bold. Every change of content or sort state resets the container to wrap content and
 * requests layout on the text view and the container.
 */
package com.lorbeto.csvfileviewer.adapter.viewHolders

import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractSorterViewHolder
import com.evrencoskun.tableview.sort.SortState
import com.lorbeto.csvfileviewer.R
import com.lorbeto.csvfileviewer.model.ColumnHeader

class ColumnHeaderViewHolder(itemView: View) : AbstractSorterViewHolder(itemView) {
    private val layoutColumnHeaderContainer: LinearLayout =
        itemView.findViewById(R.id.column_header_container)
    private val tvColumnHeaderTextView: TextView =
        itemView.findViewById(R.id.column_header_textView)

    fun setTextViewTextSize(size: Float) {
        tvColumnHeaderTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
    }

    fun setTextColor(textColor: Int) {
        tvColumnHeaderTextView.setTextColor(textColor)
    }

    fun setTextStyle(typeface: Int) {
        // Headers are shown bold when the normal style is selected
        if (typeface == Typeface.NORMAL) {
            tvColumnHeaderTextView.setTypeface(tvColumnHeaderTextView.typeface, Typeface.BOLD)
        } else {
            tvColumnHeaderTextView.setTypeface(tvColumnHeaderTextView.typeface, typeface)
        }
    }

    fun setColumnHeader(columnHeader: ColumnHeader?) {
        // A null header shows the text "null".
        tvColumnHeaderTextView.text = columnHeader?._data.toString()
        layoutColumnHeaderContainer.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        tvColumnHeaderTextView.requestLayout()
        layoutColumnHeaderContainer.requestLayout()
    }

    /**
     * The superclass handles the sort state first. The width is then reset to wrap content, and
     * layout is requested on the text view, the container and the item view.
     */
    override fun onSortingStatusChanged(sortState: SortState) {
        super.onSortingStatusChanged(sortState)
        layoutColumnHeaderContainer.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        tvColumnHeaderTextView.requestLayout()
        layoutColumnHeaderContainer.requestLayout()
        itemView.requestLayout()
    }
}
