/*
 * Builds the fixed practice catalogue once, when the object is first accessed: one PracticeItem
 * per banner drawable in imgArr, stored both in ITEMS in order and in ITEM_MAP keyed by the id as
 * text.
 */
package com.teldanex.fiveminuteyoga.ui.practice

import com.teldanex.fiveminuteyoga.R

object PracticeContent {

    val ITEMS: MutableList<PracticeItem> = ArrayList()
    val ITEM_MAP: MutableMap<String, PracticeItem> = HashMap()
    const val VIEWTYPE_PROFILE = 1
    const val VIEWTYPE_LEARN = 2
    const val VIEWTYPE_PRACTICE = 3
    const val VIEWTYPE_WORKOUT = 4
    private val imgArr = intArrayOf(
            R.drawable.banner_p1,
            R.drawable.banner_p2,
            R.drawable.banner_p3,
            R.drawable.banner_p4,
            R.drawable.banner_p5,
            R.drawable.banner_p6,
            R.drawable.banner_p7,
            R.drawable.banner_p8,
            R.drawable.banner_p9,
            R.drawable.banner_p10)
    private val COUNT = imgArr.size

    init {
        // Ten banners give ids 0 to 9, each with view type VIEWTYPE_PRACTICE; for example the
        // sixth entry is id 5, key "5", title "Item 5".
        for (i in 1..COUNT) {
            addItem(createPracticeItem(i - 1))
        }
    }

    private fun addItem(item: PracticeItem) {
        ITEMS.add(item)
        ITEM_MAP[item.id.toString()] = item
    }

    private fun createPracticeItem(position: Int): PracticeItem {
        return PracticeItem(position, VIEWTYPE_PRACTICE, imgArr.get(position), "Item $position")
    }

    data class PracticeItem(val id: Int, val viewType: Int, val image: Int, val title: String) {
        override fun toString(): String = title
    }
}
