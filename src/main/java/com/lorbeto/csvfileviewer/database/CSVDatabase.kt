/*
 * Lazily builds and hands out a single Room database over the CSVEntity table. Callers write
 * CSVDatabase(context) and then call CSVDao() to read or change stored file paths.
 */
package com.lorbeto.csvfileviewer.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(
    entities = [CSVEntity::class],
    version = 1,
    autoMigrations = [],
    exportSchema = false
)
abstract class CSVDatabase: RoomDatabase() {
    abstract fun CSVDao(): Dao

    companion object {
        @Volatile
        private var database: CSVDatabase? = null
        private val LOCK = Any()

        /**
         * Double-checked locking: the unlocked read of the volatile field serves the common case,
         * and the second read under LOCK keeps two threads that both saw null from building two
         * databases.
         */
        operator fun invoke(context: Context): CSVDatabase {
            val tempInstance = database
            if (tempInstance != null) {
                return tempInstance
            }
            synchronized(LOCK) {
                val instance = database
                if (instance == null) {
                    val createdInstance = createDatabase(context)
                    database = createdInstance
                    return createdInstance
                }
                return instance
            }
        }

        /**
         * Builds from the application context, so the stored instance does not keep any activity
         * alive.
         */
        private fun createDatabase(context: Context): CSVDatabase {
            return Room.databaseBuilder(
                context.applicationContext,
                CSVDatabase::class.java,
                "csvFilePathDb"
            )
                .build()
        }
    }
}
