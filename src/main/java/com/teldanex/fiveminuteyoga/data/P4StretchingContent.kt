/*
 * Builds the stretching routine of ten poses once, on first access, by reading four index-aligned
 * arrays and wrapping each index in an OverviewItem. Callers can walk ITEMS in display order or
 * fetch one entry from ITEM_MAP by its position written as a string.
 */
package com.teldanex.fiveminuteyoga.data

import com.teldanex.fiveminuteyoga.R
import com.teldanex.fiveminuteyoga.utils.OverviewItem

object P4StretchingContent {

    val arrWorkoutNames = arrayOf("Mill Churning Pose", "Bridge pose", "Shoulder Socket Rotation", "Mountain pose", "Triangle Pose", "Standing Side Bend Pose", "Half Locust Pose - Left", "Half Locust Pose - Right", "Reverse Table Top Pose", "Extended Triangle Pose")
    val arrWorkoutTitles = arrayOf("Chakki Chalanasana", "Setu Bandha Sarvangasana", "Skandha Chakra", "Tadasana", "Trikonasana", "Parsva Tadasana", "Ardha Salabhasana - Left", "Ardha Salabhasana - Right", "Ardha Purvottanasana", "Utthita Trikonasana")
    val arrWorkoutImages = intArrayOf(R.drawable.yoga14, R.drawable.yoga48, R.drawable.yoga51, R.drawable.yoga57, R.drawable.yoga59, R.drawable.yoga35, R.drawable.yoga9, R.drawable.yoga10, R.drawable.yoga8, R.drawable.yoga68)
    /**
     * Indexes 6 and 7, the left and right half locust, both carry 8.
     */
    val arrWorkoutVideoPos = intArrayOf(10, 11, 12, 13, 14, 6, 8, 8, 9, 51)

    @JvmField
    val ITEMS: MutableList<OverviewItem> = ArrayList()
    val ITEM_MAP: MutableMap<String, OverviewItem> = HashMap()
    /**
     * Adding a pose means extending all four arrays together, since this count comes from the
     * titles alone.
     */
    private val COUNT = arrWorkoutTitles.size

    init {
        for (i in 0 until COUNT) {
            addItem(createOverviewItem(i))
        }
    }

    private fun addItem(item: OverviewItem) {
        ITEMS.add(item)
        ITEM_MAP.put(item.position.toString(), item)
    }

    private fun createOverviewItem(position: Int): OverviewItem {
        return OverviewItem(position, arrWorkoutNames[position], arrWorkoutTitles[position], arrWorkoutImages[position], arrWorkoutVideoPos[position])
    }
}
