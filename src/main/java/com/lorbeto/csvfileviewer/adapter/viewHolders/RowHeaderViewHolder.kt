/*
 * Row header holder that exposes its text view and container to the table adapter, which sets the
 * text directly and styles it through these setters.
 */
package com.lorbeto.csvfileviewer.adapter.viewHolders

import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder
import com.lorbeto.csvfileviewer.R

class RowHeaderViewHolder(itemView: View) : AbstractViewHolder(itemView) {
    val tvRowHeaderTextView: TextView = itemView.findViewById(R.id.row_header_textview)
    val layoutContainerRow: RelativeLayout = itemView.findViewById(R.id.layoutRow)

    fun setTextViewTextSize(size: Float) {
        tvRowHeaderTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
    }

    fun setTextColor(textColor: Int) {
        tvRowHeaderTextView.setTextColor(textColor)
    }

    fun setTextStyle(typeface: Int) {
        // The normal style passes a null typeface so that bold or italic from an earlier style is
        // cleared, while other styles build on the current typeface.
        if (typeface == Typeface.NORMAL) {
            tvRowHeaderTextView.setTypeface(null, typeface)
        } else {
            tvRowHeaderTextView.setTypeface(tvRowHeaderTextView.typeface, typeface)
        }
    }
}
