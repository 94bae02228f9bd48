/*
 * Table option entry pairing a TableOptionIds key with label text and an Int icon.
 */
package com.lorbeto.csvfileviewer.model

import com.lorbeto.csvfileviewer.utils.TableOptionIds

data class TableAvailableOption(val id: TableOptionIds, val text: String, val icon: Int)
