// Stand-in for the TableView library (com.evrencoskun.tableview), which no registry here serves:
// the callbacks TableView makes when a cell or a header is tapped, double tapped or long pressed.
package com.evrencoskun.tableview.listener

import androidx.recyclerview.widget.RecyclerView

interface ITableViewListener {
    fun onCellClicked(cellView: RecyclerView.ViewHolder, column: Int, row: Int)
    fun onCellDoubleClicked(cellView: RecyclerView.ViewHolder, column: Int, row: Int)
    fun onCellLongPressed(cellView: RecyclerView.ViewHolder, column: Int, row: Int)
    fun onColumnHeaderClicked(columnHeaderView: RecyclerView.ViewHolder, column: Int)
    fun onColumnHeaderDoubleClicked(columnHeaderView: RecyclerView.ViewHolder, column: Int)
    fun onColumnHeaderLongPressed(columnHeaderView: RecyclerView.ViewHolder, column: Int)
    fun onRowHeaderClicked(rowHeaderView: RecyclerView.ViewHolder, row: Int)
    fun onRowHeaderDoubleClicked(rowHeaderView: RecyclerView.ViewHolder, row: Int)
    fun onRowHeaderLongPressed(rowHeaderView: RecyclerView.ViewHolder, row: Int)
}
