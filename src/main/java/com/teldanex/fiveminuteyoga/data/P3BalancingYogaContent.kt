/*
 * Defines the balancing routine as ten pose entries assembled when the object is first referenced.
 * Each index selects one value from each of four arrays, and those values become an OverviewItem.
 * addItem then places that item in the ordered ITEMS list and in ITEM_MAP keyed by its position.
 */
package com.teldanex.fiveminuteyoga.data

import com.teldanex.fiveminuteyoga.R
import com.teldanex.fiveminuteyoga.utils.OverviewItem

object P3BalancingYogaContent {

    val arrWorkoutNames = arrayOf("Upward plank pose - L", "Upward plank pose - R", "Sphinx pose", "Heart Melting Pose", "Balancing Table Pose - L", "Balancing Table Pose - R", "Dolphin plank pose", "Intense side stretch pose - L", "Intense side stretch pose - R", "Fish Pose")
    val arrWorkoutTitles = arrayOf("Purvottanasana Left", "Purvottanasana Right", "Salamba Bhujangasana", "Anahatasana", "Dandayamna bharmanasana Left", "Dandayamna bharmanasana Right", "Makara Adho Mukha Svanasana", "Parsvottanasana Left", "Parsvottanasana Right", "Matsyasana")
    val arrWorkoutImages = intArrayOf(R.drawable.yoga44, R.drawable.yoga45, R.drawable.yoga46, R.drawable.yoga3, R.drawable.yoga15, R.drawable.yoga16, R.drawable.yoga25, R.drawable.yoga36, R.drawable.yoga37, R.drawable.yoga29)
    /**
     * Shared values mark the same pose on both sides: 30 at indexes 0 and 1, and 26 at indexes 4
     * and 5.
     */
    val arrWorkoutVideoPos = intArrayOf(30, 30, 31, 25, 26, 26, 27, 28, 28, 37)

    @JvmField
    val ITEMS: MutableList<OverviewItem> = ArrayList()
    /**
     * Lookups use the index as text, for example "9" for the fish pose entry.
     */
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

    private fun createOverviewItem(position: Int): OverviewItem {
        return OverviewItem(position, arrWorkoutNames[position], arrWorkoutTitles[position], arrWorkoutImages[position], arrWorkoutVideoPos[position])
    }
}
