// Stand-in for the TableView library (com.evrencoskun.tableview), which no registry here serves:
// a column header holder that can be told its column's sort state.
package com.evrencoskun.tableview.adapter.recyclerview.holder

import android.view.View
import com.evrencoskun.tableview.sort.SortState

open class AbstractSorterViewHolder(itemView: View) : AbstractViewHolder(itemView) {
    open fun onSortingStatusChanged(sortState: SortState) {}
}
