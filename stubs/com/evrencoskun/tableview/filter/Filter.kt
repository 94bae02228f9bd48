// Stand-in for the TableView library (com.evrencoskun.tableview), which no registry here serves:
// keeps only the rows of a TableView that hold a text, in any column or in one.
package com.evrencoskun.tableview.filter

import com.evrencoskun.tableview.TableView

class Filter(private val tableView: TableView) {

    /** Keeps the rows where some cell contains [filter], ignoring case; "" shows every row. */
    fun set(filter: String) {
        tableView.filterRows(-1, filter)
    }

    /** Keeps the rows whose cell in [column] contains [filter], ignoring case. */
    fun set(column: Int, filter: String) {
        tableView.filterRows(column, filter)
    }
}
