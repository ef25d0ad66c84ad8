/*
 * Builds ten leg-workout pose entries once, when the object is first used, from four parallel
 * arrays that share one index. The init block turns each index into an OverviewItem and adds it to
 * ITEMS in order and to ITEM_MAP under the index as text.
 */
package com.teldanex.fiveminuteyoga.data

import com.teldanex.fiveminuteyoga.R
import com.teldanex.fiveminuteyoga.utils.OverviewItem

object P10LegsYogaContent {

    val arrWorkoutNames = arrayOf("Chair pose", "Downward Facing Dog Pose", "Warrior Pose 2 - L", "Warrior Pose 2 - R", "Triangle Pose", "Bridge pose", "Intense side stretch pose - L", "Intense side stretch pose - R", "Reclining Hand to Big Toe - L", "Reclining Hand to Big Toe - R")
    val arrWorkoutTitles = arrayOf("Utkatasana", "Adho Mukha Svanasana", "Virabhadrasana 2 Left", "Virabhadrasana 2 Right", "Trikonasana", "Setu Bandha Sarvangasana", "Parsvottanasana Left", "Parsvottanasana Right", "Supta Padangusthasana Left", "Supta Padangusthasana Right")
    val arrWorkoutImages = intArrayOf(R.drawable.yoga63, R.drawable.yoga2, R.drawable.yoga73, R.drawable.yoga74, R.drawable.yoga59, R.drawable.yoga48, R.drawable.yoga36, R.drawable.yoga37, R.drawable.yoga54, R.drawable.yoga55)
    val arrWorkoutVideoPos = intArrayOf(35, 3, 0, 0, 14, 11, 28, 28, 47, 47)
    @JvmField
    val ITEMS: MutableList<OverviewItem> = ArrayList()
    val ITEM_MAP: MutableMap<String, OverviewItem> = HashMap()
    /**
     * Taken from the titles alone, so the other three arrays must be at least this long or
     * createOverviewItem throws.
     */
    private val COUNT = arrWorkoutTitles.size

    /**
     * Must stay below the fields it fills, since Kotlin initializes properties and init blocks in
     * text order.
     */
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
