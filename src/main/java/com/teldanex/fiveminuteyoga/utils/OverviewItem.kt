/*
 * Holds one entry's fields; toString returns only its name.
 */
package com.teldanex.fiveminuteyoga.utils

class OverviewItem(val position:Int,val name:String,val title:String,val imageId:Int,val workoutVideoPos:Int) {
    override fun toString(): String {
        return name
    }
}
