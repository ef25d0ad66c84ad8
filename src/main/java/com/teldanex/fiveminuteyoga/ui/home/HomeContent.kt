/*
 * Builds a fixed, in-memory list of home-screen banner entries once, when the object is first
 * accessed. Each drawable in imgArr is paired with the view type at the same index in
 * arrViewTypes. The resulting items are exposed both as an ordered list and as a map keyed by the
 * id's string form, and addItem fills both collections together.
 */
package com.teldanex.fiveminuteyoga.ui.home

import com.teldanex.fiveminuteyoga.R

object HomeContent {
    const val VIEWTYPE_PROFILE = 1
    const val VIEWTYPE_LEARN = 2
    const val VIEWTYPE_PRACTICE = 3
    const val VIEWTYPE_WORKOUT = 4

    /**
     * Read in parallel with imgArr by index, so it needs at least as many entries as imgArr or
     * item creation throws during initialization.
     */
    private val arrViewTypes = intArrayOf(
        VIEWTYPE_PROFILE,
        VIEWTYPE_PRACTICE,
        VIEWTYPE_LEARN,
        VIEWTYPE_LEARN,
        VIEWTYPE_LEARN,
        VIEWTYPE_WORKOUT,
        VIEWTYPE_WORKOUT,
        VIEWTYPE_LEARN,
        VIEWTYPE_LEARN,
        VIEWTYPE_LEARN,
        VIEWTYPE_LEARN,
        VIEWTYPE_WORKOUT,
        VIEWTYPE_WORKOUT,
        VIEWTYPE_LEARN,
        VIEWTYPE_WORKOUT,
        VIEWTYPE_WORKOUT
    )

    private val imgArr = intArrayOf(
        R.drawable.banner_home1,
        R.drawable.banner_home2,
        R.drawable.banner_home3,
        R.drawable.banner_p1,
        R.drawable.banner_p2,
        R.drawable.banner_p3,
        R.drawable.banner_p4,
        R.drawable.banner_home_motivation,
        R.drawable.banner_p5,
        R.drawable.banner_p6,
        R.drawable.banner_home_reminder,
        R.drawable.banner_p7,
        R.drawable.banner_p8,
        R.drawable.banner_home_premium,
        R.drawable.banner_p9,
        R.drawable.banner_p10
    )

    /**
     * A list of items.
     */
    val ITEMS: MutableList<HomeItem> = ArrayList()

    /**
     * A map of items, by ID.
     */
    val ITEM_MAP: MutableMap<String, HomeItem> = HashMap()

    /**
     * Sixteen here, so the init block produces ids 0 through 15.
     */
    private val COUNT = imgArr.size

    /**
     * Runs after the properties declared above it, so ITEMS, ITEM_MAP and COUNT already exist;
     * placed higher, it would reach them before they are initialized.
     */
    init {
        // One item per banner image.
        for (i in 1..COUNT) {
            addItem(createHomeItem(i - 1))
        }
    }

    private fun addItem(item: HomeItem) {
        ITEMS.add(item)
        ITEM_MAP[item.id.toString()] = item
    }

    private fun createHomeItem(position: Int): HomeItem {
        // For position 5 this gives viewType VIEWTYPE_WORKOUT, image banner_p3 and title "Item 5".
        return HomeItem(
                id = position,
                viewType = arrViewTypes[position],
                image = imgArr[position],
                title = "Item $position")
    }

    /**
     * An item representing a home banner.
     */
    data class HomeItem(val id: Int, val viewType: Int, val image: Int, val title: String) {
        override fun toString(): String = title
    }
}
