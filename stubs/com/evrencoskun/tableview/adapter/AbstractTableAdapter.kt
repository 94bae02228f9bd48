// Stand-in for the TableView library (com.evrencoskun.tableview), which no registry here serves:
// holds the column headers, row headers and cells, and makes and binds their views for TableView.
package com.evrencoskun.tableview.adapter

import android.view.View
import android.view.ViewGroup
import com.evrencoskun.tableview.TableView
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder

abstract class AbstractTableAdapter<CH, RH, C> {
    internal var tableView: TableView? = null
    internal var columnHeaderItems: List<CH?> = emptyList()
    internal var rowHeaderItems: List<RH?> = emptyList()
    internal var cellItems: List<List<C?>> = emptyList()

    abstract fun onCreateCellViewHolder(parent: ViewGroup, viewType: Int): AbstractViewHolder
    abstract fun onBindCellViewHolder(
        holder: AbstractViewHolder, cellItemModel: C?, columnPosition: Int, rowPosition: Int
    )
    abstract fun onCreateColumnHeaderViewHolder(parent: ViewGroup, viewType: Int): AbstractViewHolder
    abstract fun onBindColumnHeaderViewHolder(
        holder: AbstractViewHolder, columnHeaderItemModel: CH?, columnPosition: Int
    )
    abstract fun onCreateRowHeaderViewHolder(parent: ViewGroup, viewType: Int): AbstractViewHolder
    abstract fun onBindRowHeaderViewHolder(
        holder: AbstractViewHolder, rowHeaderItemModel: RH?, rowPosition: Int
    )
    abstract fun onCreateCornerView(parent: ViewGroup): View
    abstract fun getCellItemViewType(position: Int): Int
    abstract fun getColumnHeaderItemViewType(position: Int): Int
    abstract fun getRowHeaderItemViewType(position: Int): Int

    /** Replaces everything the table shows. */
    fun setAllItems(columnHeaderItems: List<CH>?, rowHeaderItems: List<RH>?, cellItems: List<List<C>>?) {
        this.columnHeaderItems = columnHeaderItems.orEmpty()
        this.rowHeaderItems = rowHeaderItems.orEmpty()
        this.cellItems = cellItems.orEmpty()
        tableView?.showItems()
    }

    /** Binds every view again, so changed colours, sizes and styles show. */
    fun notifyDataSetChanged() {
        // This only binds the views that already exist, so it shows no added or removed items. The
        // library's RecyclerView-backed notify also handles changed item counts.
        tableView?.bindItems()
    }

    internal fun bindColumnHeader(holder: AbstractViewHolder, column: Int) =
        onBindColumnHeaderViewHolder(holder, columnHeaderItems.getOrNull(column), column)

    internal fun bindRowHeader(holder: AbstractViewHolder, row: Int) =
        onBindRowHeaderViewHolder(holder, rowHeaderItems.getOrNull(row), row)

    internal fun bindCell(holder: AbstractViewHolder, column: Int, row: Int) =
        onBindCellViewHolder(holder, cellItems[row].getOrNull(column), column, row)
}
