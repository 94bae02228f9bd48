/*
 * Creates and binds the cell, column-header and row-header holders for a TableView from the app's
 * model types. Three fields hold a shared text color, a size in sp and a Typeface style, and every
 * bind call pushes all three onto the holder. Each change method updates one field and then calls
 * notifyDataSetChanged, so the table's rows are bound again with the new look.
 */
package com.lorbeto.csvfileviewer.adapter

import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.evrencoskun.tableview.adapter.AbstractTableAdapter
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder
import com.lorbeto.csvfileviewer.R
import com.lorbeto.csvfileviewer.adapter.viewHolders.CellViewHolder
import com.lorbeto.csvfileviewer.adapter.viewHolders.ColumnHeaderViewHolder
import com.lorbeto.csvfileviewer.adapter.viewHolders.RowHeaderViewHolder
import com.lorbeto.csvfileviewer.model.Cell
import com.lorbeto.csvfileviewer.model.ColumnHeader
import com.lorbeto.csvfileviewer.model.RowHeader

class TableViewAdapter : AbstractTableAdapter<ColumnHeader, RowHeader, Cell>() {
    /**
     * These defaults apply until a change method is called: black text, 12 sp and the normal
     * style.
     */
    var textColor = Color.BLACK
    var textSize = 12f
    var textStyle = Typeface.NORMAL

    override fun onCreateCellViewHolder(parent: ViewGroup, viewType: Int): AbstractViewHolder {
        val layout = LayoutInflater.from(parent.context)
            .inflate(R.layout.table_view_cell_layout, parent, false)
        return CellViewHolder(layout)
    }

    override fun onBindCellViewHolder(
        holder: AbstractViewHolder,
        cellItemModel: Cell?,
        columnPosition: Int,
        rowPosition: Int
    ) {
        // This cast relies on onCreateCellViewHolder always returning a CellViewHolder, and each
        // header bind method relies on its matching create method in the same way.
        val holder = holder as CellViewHolder
        holder.setCell(cellItemModel)
        holder.setTextColor(textColor)
        holder.setTextViewTextSize(textSize)
        holder.setTextStyle(textStyle)
    }

    override fun onCreateColumnHeaderViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AbstractViewHolder {
        val layout = LayoutInflater.from(parent.context)
            .inflate(R.layout.table_view_column_header_layout, parent, false)
        return ColumnHeaderViewHolder(layout)
    }

    override fun onBindColumnHeaderViewHolder(
        holder: AbstractViewHolder,
        columnHeaderItemModel: ColumnHeader?,
        columnPosition: Int
    ) {
        val holder = holder as ColumnHeaderViewHolder
        holder.setColumnHeader(columnHeaderItemModel)
        holder.setTextColor(textColor)
        holder.setTextViewTextSize(textSize)
        holder.setTextStyle(textStyle)
    }

    override fun onCreateRowHeaderViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AbstractViewHolder {
        val layout = LayoutInflater.from(parent.context)
            .inflate(R.layout.table_view_row_header_layout, parent, false)
        return RowHeaderViewHolder(layout)
    }

    override fun onBindRowHeaderViewHolder(
        holder: AbstractViewHolder,
        rowHeaderItemModel: RowHeader?,
        rowPosition: Int
    ) {
        val holder = holder as RowHeaderViewHolder
        // Row headers show the row's _id instead of data, and a null model produces the text
        // "null" through the safe call followed by toString.
        holder.tvRowHeaderTextView.text = rowHeaderItemModel?._id.toString()
        holder.setTextColor(textColor)
        holder.setTextViewTextSize(textSize)
        holder.setTextStyle(textStyle)
    }

    override fun onCreateCornerView(parent: ViewGroup): View {
        return LayoutInflater.from(parent.context)
            .inflate(R.layout.table_view_corner_layout, parent, false)
    }

    /**
     * The position is returned as the view type, so a cell holder is only reused for items with
     * the same position, while both header kinds share the single type 0.
     */
    override fun getCellItemViewType(position: Int): Int {
        return position
    }

    override fun getColumnHeaderItemViewType(position: Int): Int {
        return 0
    }

    override fun getRowHeaderItemViewType(position: Int): Int {
        return 0
    }

    /**
     * Each change rebinds the whole table, which reapplies all three style fields and not only the
     * one that changed.
     */
    fun changeTextColor(color: Int) {
        textColor = color
        notifyDataSetChanged()
    }

    fun changeTextSize(size: Float) {
        textSize = size
        notifyDataSetChanged()
    }

    fun changeFontStyle(typeface: Int) {
        textStyle = typeface
        notifyDataSetChanged()
    }
}
