/*
 * Assembles the weight-loss routine. On first use, each of ten indexes picks a name, title,
 * drawable and video position from four arrays and forms an OverviewItem. Each item is recorded
 * both in list order in ITEMS and under its index text in ITEM_MAP.
 */
package com.teldanex.fiveminuteyoga.data

import com.teldanex.fiveminuteyoga.R
import com.teldanex.fiveminuteyoga.utils.OverviewItem

object P5WeightLossContent {

    val arrWorkoutNames = arrayOf("Standing Side Bend Pose", "Reverse Table Top Pose", "Palm Tree Pose", "Tiger Pose - L", "Tiger Pose - R", "Upward plank pose - L", "Upward plank pose - R", "Rabbit pose", "Downward Facing Dog Pose", "Child\u2019s pose")
    val arrWorkoutTitles = arrayOf("Parsva Tadasana", "Ardha Purvottanasana", "Urdhva Hastasana", "Vyaghrasana Left", "Vyaghrasana Right", "Purvottanasana Left", "Purvottanasana Right", "Sasangasana", "Adho Mukha Svanasana", "Balasana")
    val arrWorkoutImages = intArrayOf(R.drawable.yoga35, R.drawable.yoga8, R.drawable.yoga62, R.drawable.yoga77, R.drawable.yoga78, R.drawable.yoga44, R.drawable.yoga45, R.drawable.yoga47, R.drawable.yoga2, R.drawable.yoga13)
    /**
     * Tiger and upward plank poses repeat one value per side pair: 32 at indexes 3 and 4, and 30
     * at indexes 5 and 6.
     */
    val arrWorkoutVideoPos = intArrayOf(6, 9, 52, 32, 32, 30, 30, 36, 3, 4)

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

    private fun createOverviewItem(position: Int): OverviewItem {
        return OverviewItem(position, arrWorkoutNames[position], arrWorkoutTitles[position], arrWorkoutImages[position], arrWorkoutVideoPos[position])
    }
}
