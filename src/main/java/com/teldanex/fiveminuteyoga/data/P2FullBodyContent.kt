/*
 * Supplies the full-body routine: ten poses whose name, title, drawable and video position sit at
 * the same index across four arrays. On first use the init block builds one OverviewItem per
 * index, keeping order in ITEMS and lookup by index text in ITEM_MAP.
 */
package com.teldanex.fiveminuteyoga.data

import com.teldanex.fiveminuteyoga.R
import com.teldanex.fiveminuteyoga.utils.OverviewItem

object P2FullBodyContent {

    val arrWorkoutNames = arrayOf("Knees to Chest Pose", "Sitting Half Spinal Twist", "Half Boat Pose", "Standing half forward bend", "Abdominal Twist ", "Garland pose", "Cat Pose", "Reclined Cobbler's Pose", "Reclining Hand to Big Toe L", "Reclining Hand to Big Toe R")
    val arrWorkoutTitles = arrayOf("Apanasana", "Ardha Matsyendrasana", "Ardha Navasana", "Ardha Uttanasana", "Jathara Parivartanasana", "Malasana", "Marjaryasana", "Supta Baddha Konasana", "Supta Padangusthasana left", "Supta Padangusthasana Right")
    val arrWorkoutImages = intArrayOf(R.drawable.yoga5, R.drawable.yoga6, R.drawable.yoga7, R.drawable.yoga11, R.drawable.yoga21, R.drawable.yoga26, R.drawable.yoga28, R.drawable.yoga53, R.drawable.yoga54, R.drawable.yoga55)
    /**
     * Rises by one from 39 at index 0 to 47 at index 8, and index 9 repeats 47 for the right-side
     * variant.
     */
    val arrWorkoutVideoPos = intArrayOf(39, 40, 41, 42, 43, 44, 45, 46, 47, 47)

    @JvmField
    val ITEMS: MutableList<OverviewItem> = ArrayList()
    val ITEM_MAP: MutableMap<String, OverviewItem> = HashMap()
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

    /**
     * Reads all four arrays at one index, so an index past the end of any of them throws.
     */
    private fun createOverviewItem(position: Int): OverviewItem {
        return OverviewItem(position, arrWorkoutNames[position], arrWorkoutTitles[position], arrWorkoutImages[position], arrWorkoutVideoPos[position])
    }
}
