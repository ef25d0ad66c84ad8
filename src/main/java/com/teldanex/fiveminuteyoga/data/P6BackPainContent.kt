/*
 * Provides the back-pain routine as ten OverviewItem entries built when the object is first
 * touched. Four arrays are read at the same index, and each resulting item goes into ITEMS by
 * order and into ITEM_MAP by its position as text.
 */
package com.teldanex.fiveminuteyoga.data

import com.teldanex.fiveminuteyoga.R
import com.teldanex.fiveminuteyoga.utils.OverviewItem

object P6BackPainContent {

    val arrWorkoutNames = arrayOf("Bridge pose", "Rabbit pose", "Sphinx pose", "Fish Pose", "Rocking and Rolling", "Tiger Pose - L", "Tiger Pose - R", "Raised Leg Pose", "Standing Forward Bend", "Chair pose")
    val arrWorkoutTitles = arrayOf("Setu Bandha Sarvangasana", "Sasangasana", "Salamba Bhujangasana", "Matsyasana", "Jhulana Lurhakanasana", "Vyaghrasana Left", "Vyaghrasana Right", "Uttanpadasana", "Uttanasana", "Utkatasana")
    val arrWorkoutImages = intArrayOf(R.drawable.yoga48, R.drawable.yoga47, R.drawable.yoga46, R.drawable.yoga29, R.drawable.yoga22, R.drawable.yoga77, R.drawable.yoga78, R.drawable.yoga65, R.drawable.yoga64, R.drawable.yoga63)
    /**
     * Tiger pose left and right, at indexes 5 and 6, share 32, and every other value here is
     * distinct.
     */
    val arrWorkoutVideoPos = intArrayOf(11, 36, 31, 37, 38, 32, 32, 33, 34, 35)

    @JvmField
    val ITEMS: MutableList<OverviewItem> = ArrayList()
    val ITEM_MAP: MutableMap<String, OverviewItem> = HashMap()
    private val COUNT = arrWorkoutTitles.size

    init {
        // Positions run from 0, so the ITEM_MAP keys are "0" through "9".
        for (i in 0 until COUNT) {
            addItem(createOverviewItem(i))
        }
    }

    private fun addItem(item: OverviewItem) {
        ITEMS.add(item)
        ITEM_MAP.put(item.position.toString(), item)
    }

    /**
     * Mismatched array lengths show up here as an out-of-bounds error while the object is being
     * initialized.
     */
    private fun createOverviewItem(position: Int): OverviewItem {
        return OverviewItem(position, arrWorkoutNames[position], arrWorkoutTitles[position], arrWorkoutImages[position], arrWorkoutVideoPos[position])
    }
}
