// Stand-in for the TableView library (com.evrencoskun.tableview), which no registry here serves:
// a cell model with an id and a content.
package com.evrencoskun.tableview.sort

interface ISortableModel {
    fun getId(): String
    fun getContent(): Any
}
