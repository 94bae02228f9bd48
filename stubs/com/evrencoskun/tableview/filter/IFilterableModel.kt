// Stand-in for the TableView library (com.evrencoskun.tableview), which no registry here serves:
// a cell model whose keyword Filter matches against.
package com.evrencoskun.tableview.filter

interface IFilterableModel {
    fun getFilterableKeyword(): String
}
