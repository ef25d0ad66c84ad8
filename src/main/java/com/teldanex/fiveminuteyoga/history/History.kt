/*
 * Read-only fields of a history record, which HistoryEntity implements as Room columns.
 */
package com.teldanex.fiveminuteyoga.history

interface History {
    val id: Int
    val planName: String?
    val date: String?
    val time: String?
    val durationMillis: Int
    val numWorkouts: Int
}
