/*
 * Builds the catalogue of yoga poses as LearnItem objects when the object is first accessed. Three
 * arrays are read in parallel by index: a name, a second title and a drawable, so entry i of each
 * must describe the same pose. The init block walks every image, creates one item per index and
 * stores it both in the ordered ITEMS list and in ITEM_MAP under the id's string form. Every item
 * is tagged VIEWTYPE_LEARN, whatever its position.
 */
package com.teldanex.fiveminuteyoga.ui.learn

import com.teldanex.fiveminuteyoga.R

object LearnContent {
    /**
     * These values match the constants in HomeContent, so view types from either source compare
     * equal.
     */
    const val VIEWTYPE_PROFILE = 1
    const val VIEWTYPE_LEARN = 2
    const val VIEWTYPE_PRACTICE = 3
    const val VIEWTYPE_WORKOUT = 4

    /**
     * Names can repeat, for example "Shoulder Socket Rotation" at indices 1 and 12, but the items
     * stay distinct because ITEM_MAP is keyed by id rather than by name.
     */
    private val arrWorkoutNames = arrayOf<String>(
        "Warrior Pose 2",
        "Shoulder Socket Rotation",
        "Seated Side Bend Pose",
        "Downward Facing Dog Pose",
        "Child’s pose",
        "Cow Face Pose",
        "Side Bending Mountain Pose",
        "Standing Spinal Twist",
        "Half Locust Pose" ,
        "Reverse Table Top Pose",
        "Mill Churning Pose" ,
        "Bridge pose" ,
        "Shoulder Socket Rotation" ,
        "Mountain pose" ,
        "Triangle Pose" ,
        "Accomplished Pose" ,
        "Easy Pose Forward Bend" ,
        "Diamond pose" ,
        "Wide Angle seated forward bend" ,
        "Mountain Pose" ,
        "Seated forward bend" ,
        "Wrist Joint Rotation" ,
        "Skull Shining Breath" ,
        "Head To Knee Pose" ,
        "Bound angle pose" ,
        "Heart Melting Pose" ,
        "Balancing Table Pose" ,
        "Dolphin plank pose" ,
        "Intense side stretch pose" ,
        "Wind Relieving pose" ,
        "Upward plank pose" ,
        "Sphinx pose" ,
        "Tiger Pose" ,
        "Raised Leg Pose" ,
        "Standing Forward Bend" ,
        "Chair pose" ,
        "Rabbit pose" ,
        "Fish Pose" ,
        "Rocking and Rolling" ,
        "Knees to Chest Pose" ,
        "Sitting Half Spinal Twist" ,
        "Half Boat Pose" ,
        "Standing half forward bend" ,
        "Abdominal Twist" ,
        "Garland pose" ,
        "Cat Pose" ,
        "Reclined Cobbler's Pose" ,
        "Reclining Hand to Big Toe" ,
        "Swaying Palm Tree Pose" ,
        "Corpse pose" ,
        "Tree Pose" ,
        "Extended Triangle Pose" ,
        "Upward salute" ,
        "Easy Twist Pose"
    )

    /**
     * Same order as arrWorkoutNames; index 3 pairs "Downward Facing Dog Pose" with "Adho Mukha
     * Svanasana".
     */
    private val arrWorkoutTitles = arrayOf(
        "Virabhadrasana 2",
        "Skandha Chakrasana",
        "Parsva Sukhasana",
        "Adho Mukha Svanasana",
        "Balasana",
        "Gomukhasana",
        "Parsva Tadasana",
        "Katichakrasana",
        "Ardha Salabhasana",
        "Ardha Purvottanasana",
        "Chakki Chalanasana",
        "Setu Bandha Sarvangasana",
        "Skandha Chakra",
        "Tadasana",
        "Trikonasana",
        "Siddhasana",
        "Adho Mukha Sukhasana",
        "Vajrasana",
        "Upavistha Konasana",
        "Parvatasana",
        "Paschimottanasana",
        "Manibandha Chakrasana",
        "Kapalabhati Pranayama",
        "Janu Sirsasana",
        "Baddha Konasana",
        "Anahatasana",
        "Dandayamna Bharmanasana",
        "Makara Adho Mukha Svanasana",
        "Parsvottanasana",
        "Pavanamuktasana",
        "Purvottanasana",
        "Salamba Bhujangasana",
        "Vyaghrasana",
        "Uttanpadasana",
        "Uttanasana",
        "Utkatasana",
        "Sasangasana",
        "Matsyasana",
        "Jhulana Lurhakanasana",
        "Apanasana",
        "Ardha Matsyendrasana",
        "Ardha Navasana",
        "Ardha Uttanasana",
        "Jathara Parivartanasana",
        "Malasana",
        "Marjaryasana",
        "Supta Baddha Konasana",
        "Supta Padangusthasana",
        "Tiryaka Tadasana",
        "Shavasana",
        "Vrikshasana",
        "Utthita Trikonasana",
        "Urdhva Hastasana",
        "Parivritta Sukasana")

    /**
     * Fifty-four drawables, matching the 54 names and 54 titles. Its length alone sets COUNT, so
     * adding an image without a matching name and title makes createLearnItem throw on the last
     * index during initialization.
     */
    private val imgArr = intArrayOf(
        R.drawable.yoga73,
        R.drawable.yoga52,
        R.drawable.yoga33,
        R.drawable.yoga2,
        R.drawable.yoga13,
        R.drawable.yoga18_1,
        R.drawable.yoga35,
        R.drawable.yoga24,
        R.drawable.yoga9,
        R.drawable.yoga8,

        R.drawable.yoga14,
        R.drawable.yoga48,
        R.drawable.yoga51,
        R.drawable.yoga57,
        R.drawable.yoga59,
        R.drawable.yoga50,
        R.drawable.yoga1,
        R.drawable.yoga70,
        R.drawable.yoga60,
        R.drawable.yoga38,

        R.drawable.yoga39,
        R.drawable.yoga27,
        R.drawable.yoga23,
        R.drawable.yoga19,
        R.drawable.yoga12,
        R.drawable.yoga3,
        R.drawable.yoga15,
        R.drawable.yoga25,
        R.drawable.yoga36,
        R.drawable.yoga41,

        R.drawable.yoga44,
        R.drawable.yoga46,
        R.drawable.yoga77,
        R.drawable.yoga65,
        R.drawable.yoga64,
        R.drawable.yoga63,
        R.drawable.yoga47,
        R.drawable.yoga29,
        R.drawable.yoga22,
        R.drawable.yoga5,

        R.drawable.yoga6,
        R.drawable.yoga7,
        R.drawable.yoga11,
        R.drawable.yoga21,
        R.drawable.yoga26,
        R.drawable.yoga28,
        R.drawable.yoga53,
        R.drawable.yoga54,
        R.drawable.yoga58,
        R.drawable.yoga49,

        R.drawable.yoga75,
        R.drawable.yoga68,
        R.drawable.yoga62,
        R.drawable.yoga32
    )

    /**
     * A list of items.
     */
    val ITEMS: MutableList<LearnItem> = ArrayList()

    /**
     * A map of items, by ID.
     */
    val ITEM_MAP: MutableMap<String, LearnItem> = HashMap()

    /**
     * Read from imgArr only, so the loop below creates ids 0 through 53.
     */
    private val COUNT = imgArr.size

    /**
     * Placed after the collections and COUNT so they are initialized before the loop uses them;
     * placed above them, it would find ITEMS still null and COUNT still zero.
     */
    init {
        // One item per pose image.
        for (i in 1..COUNT) {
            addItem(createLearnItem(i - 1))
        }
    }

    /**
     * Both collections receive each item, so ITEMS.size and ITEM_MAP.size stay equal while ids are
     * unique, which the loop index ensures.
     */
    private fun addItem(item: LearnItem) {
        ITEMS.add(item)
        ITEM_MAP[item.id.toString()] = item
    }

    private fun createLearnItem(position: Int): LearnItem {
        // Position 3 yields id 3, image yoga2, name "Downward Facing Dog Pose" and title "Adho
        // Mukha Svanasana".
        return LearnItem(
                id = position,
                viewType = VIEWTYPE_LEARN,
                image = imgArr[position],
                name = arrWorkoutNames[position],
                title = arrWorkoutTitles[position])
    }

    /**
     * An item representing a yoga pose.
     */
    data class LearnItem(val id: Int, val viewType: Int, val image: Int, val name: String, val title: String) {
        /**
         * Printing an item, or showing it anywhere that relies on toString, gives the title rather
         * than the name.
         */
        override fun toString(): String = title
    }
}
