/*
 * Row header cell whose content is the id argument, while data becomes its id.
 */
package com.lorbeto.csvfileviewer.model

class RowHeader(id: String, data: String) : Cell(id, data)
