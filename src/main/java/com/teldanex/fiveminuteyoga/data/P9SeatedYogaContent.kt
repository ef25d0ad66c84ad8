package com.teldanex.fiveminuteyoga.data

import com.teldanex.fiveminuteyoga.R
import com.teldanex.fiveminuteyoga.utils.OverviewItem

/**
 * Holds ten seated workouts, one item per index of the parallel arrays below, built on first
 * access.
 */
object P9SeatedYogaContent {

    /**
     * A list of yoga workout items.
     */
    @JvmField
    val ITEMS: MutableList<OverviewItem> = ArrayList()

    /**
     * A map of yoga workout items, by position.
     */
    val ITEM_MAP: MutableMap<String, OverviewItem> = HashMap()

    /**
     * Raising this without lengthening all four arrays makes createOverviewItem throw on first
     * access.
     */
    private val COUNT = 10

    //These arrays have Simple Names of Workouts
    val arrWorkoutNames = arrayOf(
        "Wide Angle seated forward bend - L",
        "Wide Angle seated forward bend - R",
        "Shoulder Rotation",
        "Mountain Pose",
        "Seated forward bend - L",
        "Seated forward bend - R",
        "Wrist Joint Rotation",
        "Skull Shining Breath",
        "Head To Knee Pose - L",
        "Head To Knee Pose - R")

    //These arrays have Sanskrit Names of Workouts
    val arrWorkoutTitles = arrayOf(
        "Upavistha Konasana - Left",
        "Upavistha Konasana - Right",
        "Skandha Chakrasana",
        "Parvatasana",
        "Paschimottanasana Left",
        "Paschimottanasana Right",
        "Manibandha Chakrasana",
        "Kapalabhati Pranayama",
        "Janu Sirsasana - Left",
        "Janu Sirsasana - Right")

    //These arrays have Icons of Workouts
    val arrWorkoutImages = intArrayOf(
        R.drawable.yoga60,
        R.drawable.yoga61,
        R.drawable.yoga52,
        R.drawable.yoga38,
        R.drawable.yoga39,
        R.drawable.yoga40,
        R.drawable.yoga27,
        R.drawable.yoga23,
        R.drawable.yoga19,
        R.drawable.yoga20
    )

    //These arrays have Video Positions of Workouts
    val arrWorkoutVideoPos = intArrayOf(18, 18, 1, 19, 20, 20, 21, 22, 23, 23)

    /**
     * Kept after the arrays because property initializers and init blocks run top to bottom.
     */
    init {
        // Build the workout items.
        for (i in 0 until COUNT) {
            addItem(createOverviewItem(i))
        }
    }

    private fun addItem(item: OverviewItem) {
        ITEMS.add(item)
        // A second item with the same position would replace the map entry but still be appended
        // to ITEMS.
        ITEM_MAP[item.position.toString()] = item
    }

    //Create and return the workout item//
    private fun createOverviewItem(position: Int): OverviewItem {
        // Video positions can repeat across items, e.g. 18 at indexes 0 and 1.
        return OverviewItem(
            position,
            arrWorkoutNames[position],
            arrWorkoutTitles[position],
            arrWorkoutImages[position],
            arrWorkoutVideoPos[position]
        )
    }
}
