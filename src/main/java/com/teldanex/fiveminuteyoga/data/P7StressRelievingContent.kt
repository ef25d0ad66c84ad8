package com.teldanex.fiveminuteyoga.data

import com.teldanex.fiveminuteyoga.R
import com.teldanex.fiveminuteyoga.utils.OverviewItem

/**
 * Builds its ten items once, on first access of the object. The arrays below are parallel, so
 * index i of each one describes the same workout.
 */
object P7StressRelievingContent {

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
     * Must not exceed the length of any array below, or init throws
     * ArrayIndexOutOfBoundsException.
     */
    private val COUNT = 10

    //These arrays have Simple Names of Workouts
    val arrWorkoutNames = arrayOf(
        "Shoulder Socket Rotation",
        "Seated Side Bend Pose - Left",
        "Seated Side Bend Pose - Right",
        "Downward Facing Dog Pose",
        "Corpse pose",
        "Child\u2019s pose",
        "Cow Face Pose - Left",
        "Cow Face Pose - Right",
        "Side Bending Mountain Pose",
        "Standing Spinal Twist")

    //These arrays have Sanskrit Names of Workouts
    val arrWorkoutTitles = arrayOf(
        "Skandha Chakrasana",
        "Parsva Sukhasana Left",
        "Parsva Sukhasana Right",
        "Adho Mukha Svanasana",
        "Shavasana",
        "Balasana",
        "Gomukhasana - Left",
        "Gomukhasana - Right",
        "Parsva Tadasana",
        "Katichakrasana")

    //These arrays have Icons of Workouts
    val arrWorkoutImages = intArrayOf(
        R.drawable.yoga52,
        R.drawable.yoga33,
        R.drawable.yoga34,
        R.drawable.yoga2,
        R.drawable.yoga49,
        R.drawable.yoga13,
        R.drawable.yoga18_1,
        R.drawable.yoga18_2,
        R.drawable.yoga35,
        R.drawable.yoga24
    )

    //These arrays have Video Positions of Workouts
    val arrWorkoutVideoPos = intArrayOf(1, 2, 2, 3, 49, 4, 5, 5, 6, 7)

    /**
     * Kotlin runs initializers in source order, so this block must stay below the collections and
     * arrays it reads.
     */
    init {
        // Build the workout items.
        for (i in 0 until COUNT) {
            addItem(createOverviewItem(i))
        }
    }

    private fun addItem(item: OverviewItem) {
        ITEMS.add(item)
        // The key is the position as text, e.g. item 3 is stored under "3".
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
