/*
 * Room data access for the history table: read every row, insert one or many, delete one.
 */
package com.teldanex.fiveminuteyoga.history

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface HistoryDao {
    @Query("SELECT * FROM history")
    fun getAll(): List<HistoryEntity>

    /**
     * REPLACE overwrites any row sharing the primary key instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(favs: List<HistoryEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(fav: HistoryEntity)

    @Delete
    fun delete(fav: HistoryEntity)
}
