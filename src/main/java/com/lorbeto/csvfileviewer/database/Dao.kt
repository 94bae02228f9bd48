/*
 * Reads and writes the filePaths table; the list query returns LiveData, which Room refreshes
 * after inserts and deletes.
 */
package com.lorbeto.csvfileviewer.database

import androidx.lifecycle.LiveData
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@androidx.room.Dao
interface Dao {

    /**
     * A second insert with an existing title overwrites its stored path rather than failing.
     */
    @Insert(onConflict= OnConflictStrategy.REPLACE)
    suspend fun insertCsvFile(csvEntity: CSVEntity)

    @Delete
    suspend fun deleteCsvFile(csvEntity: CSVEntity)

    @Query("SELECT * FROM filePaths")
    fun getAllCsvFiles(): LiveData<List<CSVEntity>>

}
