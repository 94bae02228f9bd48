/*
 * Column header cell: data is the shown content and filter text, id its id.
 */
package com.lorbeto.csvfileviewer.model

class ColumnHeader(id: String, data: String) : Cell(data, id)
