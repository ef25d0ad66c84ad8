/*
 * Room entity mapping a History record to the history table; some column names differ from
 * property names, so raw queries must use the column names.
 */
package com.teldanex.fiveminuteyoga.history

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "history")
class HistoryEntity : History {
    /**
     * An id of zero lets Room generate a new key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    override var id: Int = 0
    @ColumnInfo(name = "workouts")
    override var planName: String? = null
    @ColumnInfo(name = "date")
    override var date: String? = null
    @ColumnInfo(name = "time")
    override var time: String? = null
    @ColumnInfo(name = "duration_millis")
    override var durationMillis: Int = 0
    @ColumnInfo(name = "total_planNames")
    override var numWorkouts: Int = 0
}
