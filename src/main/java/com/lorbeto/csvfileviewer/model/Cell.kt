/*
 * Table cell model for the TableView library, exposing its data for sorting and filtering.
 */
package com.lorbeto.csvfileviewer.model

import com.evrencoskun.tableview.filter.IFilterableModel
import com.evrencoskun.tableview.sort.ISortableModel

open class Cell(
    val _data: Any,
    val _id: String = _data.hashCode().toString(),
    val _filter: String = _data.toString()
) : IFilterableModel, ISortableModel {
    override fun getFilterableKeyword(): String = _filter
    override fun getContent(): Any = _data
    override fun getId(): String = _id
}
