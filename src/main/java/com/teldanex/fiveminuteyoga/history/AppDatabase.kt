/*
 * Room database over the history table, schema version 2; HistoryDao gives access, DATABASE_NAME
 * its name.
 */
package com.teldanex.fiveminuteyoga.history

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [HistoryEntity::class], version = 2)
abstract class AppDatabase : RoomDatabase() {
    abstract fun getHistoryDao(): HistoryDao
    companion object {
        val DATABASE_NAME: String = "fiveyoga-db"
    }
}
