// Stand-in for the TableView library (com.evrencoskun.tableview), which no registry here serves:
// the sort state a column header is told about.
package com.evrencoskun.tableview.sort

enum class SortState {
    ASCENDING,
    DESCENDING,
    UNSORTED
}
