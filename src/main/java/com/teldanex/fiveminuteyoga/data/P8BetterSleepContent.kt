package com.teldanex.fiveminuteyoga.data

import com.teldanex.fiveminuteyoga.R
import com.teldanex.fiveminuteyoga.utils.OverviewItem

/**
 * Same layout as the other content objects: parallel arrays are read by index when the object is
 * first accessed.
 */
object P8BetterSleepContent {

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
     * Items are made for indexes 0 to 9, so each array below needs at least this many entries.
     */
    private val COUNT = 10

    //These arrays have Simple Names of Workouts
    val arrWorkoutNames = arrayOf(
        "Heart Melting Pose",
        "Rocking and Rolling",
        "Wind Relieving pose",
        "Intense side stretch pose - L",
        "Intense side stretch pose - R",
        "Shoulder Socket Rotation",
        "Tree Pose - L",
        "Tree Pose - R",
        "Extended Triangle Pose",
        "Palm Tree Pose")

    //These arrays have Sanskrit Names of Workouts
    val arrWorkoutTitles = arrayOf(
        "Anahatasana",
        "Jhulana Lurhakanasana",
        "Pavanamuktasana",
        "Parsvottanasana Left",
        "Parsvottanasana Right",
        "Skandha Chakra",
        "Vrikshasana Left",
        "Vrikshasana Right",
        "Utthita Trikonasana",
        "Urdhva Hastasana")

    //These arrays have Icons of Workouts
    val arrWorkoutImages = intArrayOf(
        R.drawable.yoga3,
        R.drawable.yoga22,
        R.drawable.yoga41,
        R.drawable.yoga36,
        R.drawable.yoga37,
        R.drawable.yoga51,
        R.drawable.yoga75,
        R.drawable.yoga76,
        R.drawable.yoga68,
        R.drawable.yoga62
    )

    //These arrays have Video Positions of Workouts
    val arrWorkoutVideoPos = intArrayOf(25, 38, 29, 28, 28, 12, 50, 50, 51, 52)

    /**
     * Must stay after the property declarations. Kotlin initializes in source order, and reading
     * them earlier would find nulls.
     */
    init {
        // Build the workout items.
        for (i in 0 until COUNT) {
            addItem(createOverviewItem(i))
        }
    }

    private fun addItem(item: OverviewItem) {
        ITEMS.add(item)
        // Keys are list positions, which stay unique. Video positions repeat, e.g. 28 at indexes 3
        // and 4.
        ITEM_MAP[item.position.toString()] = item
    }

    //Create and return the workout item//
    private fun createOverviewItem(position: Int): OverviewItem {
        return OverviewItem(
            position,
            arrWorkoutNames[position],
            arrWorkoutTitles[position],
            arrWorkoutImages[position],
            arrWorkoutVideoPos[position]
        )
    }
}
