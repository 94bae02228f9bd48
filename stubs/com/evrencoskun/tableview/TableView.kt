// Stand-in for the TableView library (com.evrencoskun.tableview), which no registry here serves:
// a plain table of the adapter's views. The first line holds the corner and the column headers;
// each further line a row header and that row's cells. Rows scroll vertically and the whole table
// sideways.
package com.evrencoskun.tableview

import android.content.Context
import android.graphics.Color
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import android.view.ViewConfiguration
import android.widget.HorizontalScrollView
import android.widget.ScrollView
import android.widget.TableLayout
import android.widget.TableRow
import com.evrencoskun.tableview.adapter.AbstractTableAdapter
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder
import com.evrencoskun.tableview.filter.IFilterableModel
import com.evrencoskun.tableview.listener.ITableViewListener

class TableView(context: Context, attrs: AttributeSet? = null) : HorizontalScrollView(context, attrs) {
    private val rowScroller = ScrollView(context)
    private val table = TableLayout(context)
    private var cornerView: View? = null
    private val columnHeaderHolders = ArrayList<AbstractViewHolder>()
    private val rowHeaderHolders = ArrayList<AbstractViewHolder>()
    private val cellHolders = ArrayList<List<AbstractViewHolder>>()
    private val rowLines = ArrayList<TableRow>()
    private var selectedColor = Color.rgb(200, 225, 255)
    private var unSelectedColor = Color.WHITE
    private var selectedColumn = -1
    private var selectedRow = -1

    var tableViewListener: ITableViewListener? = null

    var adapter: AbstractTableAdapter<*, *, *>? = null
        set(value) {
            field = value
            value?.tableView = this
            showItems()
        }

    init {
        rowScroller.addView(table)
        // Here the headers scroll with the cells. In the library, the column headers stay at the
        // top and the row headers stay at the left while the cells scroll.
        addView(rowScroller)
    }

    fun setSelectedColor(color: Int) {
        selectedColor = color
    }

    fun setUnSelectedColor(color: Int) {
        unSelectedColor = color
    }

    /** Scrolls so that [row] is the first row below where the header line starts. */
    fun scrollToRowPosition(row: Int) {
        val line = rowLines.getOrNull(row) ?: return
        rowScroller.scrollTo(0, line.top - rowLines[0].top)
    }

    /** Makes a view for every item of the adapter, then binds them all. */
    internal fun showItems() {
        val adapter = adapter ?: return
        // This stub makes every view at once and recycles none. The library's RecyclerViews make
        // views only near the screen and reuse them.
        table.removeAllViews()
        columnHeaderHolders.clear()
        rowHeaderHolders.clear()
        cellHolders.clear()
        rowLines.clear()
        selectedColumn = -1
        selectedRow = -1

        val headerLine = TableRow(context)
        val corner = cornerView ?: adapter.onCreateCornerView(headerLine).also { cornerView = it }
        (corner.parent as? TableRow)?.removeView(corner)
        headerLine.addView(corner)
        for (column in adapter.columnHeaderItems.indices) {
            val holder = adapter.onCreateColumnHeaderViewHolder(
                headerLine, adapter.getColumnHeaderItemViewType(column)
            )
            listenTo(holder.itemView,
                { tableViewListener?.onColumnHeaderClicked(holder, column) },
                { tableViewListener?.onColumnHeaderDoubleClicked(holder, column) },
                { tableViewListener?.onColumnHeaderLongPressed(holder, column) })
            headerLine.addView(holder.itemView)
            columnHeaderHolders.add(holder)
        }
        table.addView(headerLine)

        adapter.cellItems.forEachIndexed { row, cells ->
            val line = TableRow(context)
            val rowHolder = adapter.onCreateRowHeaderViewHolder(line, adapter.getRowHeaderItemViewType(row))
            listenTo(rowHolder.itemView,
                { tableViewListener?.onRowHeaderClicked(rowHolder, row) },
                { tableViewListener?.onRowHeaderDoubleClicked(rowHolder, row) },
                { tableViewListener?.onRowHeaderLongPressed(rowHolder, row) })
            line.addView(rowHolder.itemView)
            rowHeaderHolders.add(rowHolder)
            cellHolders.add(cells.indices.map { column ->
                adapter.onCreateCellViewHolder(line, adapter.getCellItemViewType(column)).also { holder ->
                    listenTo(holder.itemView,
                        {
                            // Here only a cell tap selects and paints anything. In the library,
                            // tapping a row or column header also selects that whole row or
                            // column.
                            selectCell(column, row)
                            tableViewListener?.onCellClicked(holder, column, row)
                        },
                        { tableViewListener?.onCellDoubleClicked(holder, column, row) },
                        { tableViewListener?.onCellLongPressed(holder, column, row) })
                    line.addView(holder.itemView)
                }
            })
            table.addView(line)
            rowLines.add(line)
        }
        bindItems()
    }

    /** Binds every view again with its item. */
    internal fun bindItems() {
        val adapter = adapter ?: return
        columnHeaderHolders.forEachIndexed { column, holder -> adapter.bindColumnHeader(holder, column) }
        rowHeaderHolders.forEachIndexed { row, holder -> adapter.bindRowHeader(holder, row) }
        cellHolders.forEachIndexed { row, holders ->
            holders.forEachIndexed { column, holder ->
                adapter.bindCell(holder, column, row)
                paintCell(column, row)
            }
        }
    }

    /** Shows only the rows that hold [text] in [column], or in any column when it is negative. */
    internal fun filterRows(column: Int, text: String) {
        val cells = adapter?.cellItems ?: return
        rowLines.forEachIndexed { row, line ->
            val matches = cells[row].filterIndexed { index, _ -> column < 0 || index == column }.any {
                val keyword = (it as? IFilterableModel)?.getFilterableKeyword() ?: it.toString()
                keyword.contains(text, ignoreCase = true)
            }
            line.visibility = if (matches) View.VISIBLE else View.GONE
        }
    }

    private fun selectCell(column: Int, row: Int) {
        val oldColumn = selectedColumn
        val oldRow = selectedRow
        selectedColumn = column
        selectedRow = row
        if (oldRow >= 0) paintCell(oldColumn, oldRow)
        paintCell(column, row)
    }

    private fun paintCell(column: Int, row: Int) {
        val selected = column == selectedColumn && row == selectedRow
        cellHolders[row][column].itemView.setBackgroundColor(if (selected) selectedColor else unSelectedColor)
    }

    /** A second tap on the same view within the double tap timeout counts as a double tap. */
    private fun listenTo(view: View, click: () -> Unit, doubleClick: () -> Unit, longPress: () -> Unit) {
        var lastTap = -1L
        view.setOnClickListener {
            val now = SystemClock.uptimeMillis()
            if (lastTap >= 0 && now - lastTap <= ViewConfiguration.getDoubleTapTimeout()) {
                lastTap = -1
                doubleClick()
            } else {
                lastTap = now
                click()
            }
        }
        view.setOnLongClickListener {
            longPress()
            true
        }
    }
}
