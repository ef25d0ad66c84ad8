/*
 * Holds the abs routine as ten OverviewItem entries, built at first access by combining four
 * private parallel arrays on their shared index. Only ITEMS is public, and @JvmField lets Java
 * read it as a plain static field rather than through a getter.
 */
package com.teldanex.fiveminuteyoga.data

import com.teldanex.fiveminuteyoga.R
import com.teldanex.fiveminuteyoga.utils.OverviewItem

object P1AbsContent {

    private val arrWorkoutNames = arrayOf("Upward plank pose - L", "Upward plank pose - R", "Half Locust Pose - L", "Half Locust Pose - R", "Half Boat Pose", "Triangle Pose", "Extended Triangle Pose", "Chair pose", "Warrior Pose 2 - L", "Warrior Pose 2 - R")
    private val arrWorkoutTitles = arrayOf("Purvottanasana Left", "Purvottanasana Right", "Ardha Salabhasana Left", "Ardha Salabhasana Right", "Ardha Navasana", "Trikonasana", "Utthita Trikonasana", "Utkatasana", "Virabhadrasana 2 Left", "Virabhadrasana 2 Right")
    private val arrWorkoutImages = intArrayOf(R.drawable.yoga44, R.drawable.yoga45, R.drawable.yoga9, R.drawable.yoga10, R.drawable.yoga7, R.drawable.yoga59, R.drawable.yoga68, R.drawable.yoga63, R.drawable.yoga73, R.drawable.yoga74)
    /**
     * Paired left and right poses repeat one value, such as 30 and 30 at indexes 0 and 1.
     */
    private val arrWorkoutVideoPos = intArrayOf(30, 30, 8, 8, 41, 14, 51, 35, 0, 0)
    @JvmField
    val ITEMS: MutableList<OverviewItem> = ArrayList<OverviewItem>()

    private val ITEM_MAP: MutableMap<String, OverviewItem> = HashMap()

    private val COUNT = arrWorkoutTitles.size

    init {
        for (i in 0 until COUNT) {
            addItem(createOverviewItem(i))
        }
    }

    private fun addItem(item: OverviewItem) {
        ITEMS.add(item)
        // The key is the index as a string, so item 4 is stored under "4"; a repeated position
        // would replace the earlier entry.
        ITEM_MAP.put(item.position.toString(), item)
    }

    private fun createOverviewItem(position: Int): OverviewItem {
        return OverviewItem(position, arrWorkoutNames[position], arrWorkoutTitles[position], arrWorkoutImages[position], arrWorkoutVideoPos[position])
    }
}
