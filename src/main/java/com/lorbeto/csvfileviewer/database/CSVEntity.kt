/*
 * Room row of table filePaths; title is the primary key, so titles are unique.
 */
package com.lorbeto.csvfileviewer.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "filePaths")
data class CSVEntity(
    @PrimaryKey val title: String,
    val path: String
)
