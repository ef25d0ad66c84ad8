/*
 * Shows the pose list of one practice program, chosen by the "pos" intent extra, and starts its
 * workout. onCreate maps the index to a toolbar title and a data object's ITEMS list. It wraps
 * that list, together with the index, in a PracticeOverviewRecyclerViewAdapter shown as a vertical
 * list. The start button forwards the same index to DoWorkoutActivity and closes this screen. The
 * overview and the workout match only while both read "pos" with the same default.
 */
package com.teldanex.fiveminuteyoga

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.teldanex.fiveminuteyoga.adapters.PracticeOverviewRecyclerViewAdapter
import com.teldanex.fiveminuteyoga.data.P10LegsYogaContent
import com.teldanex.fiveminuteyoga.data.P1AbsContent
import com.teldanex.fiveminuteyoga.data.P2FullBodyContent
import com.teldanex.fiveminuteyoga.data.P3BalancingYogaContent
import com.teldanex.fiveminuteyoga.data.P4StretchingContent
import com.teldanex.fiveminuteyoga.data.P5WeightLossContent
import com.teldanex.fiveminuteyoga.data.P6BackPainContent
import com.teldanex.fiveminuteyoga.data.P7StressRelievingContent
import com.teldanex.fiveminuteyoga.data.P8BetterSleepContent
import com.teldanex.fiveminuteyoga.data.P9SeatedYogaContent
import com.google.android.material.button.MaterialButton

class PracticeOverviewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_practice_overview)
        // Defaults to 1 (Full Body) when the extra is missing, unlike the default of 0 in
        // LearnOverviewActivity.
        val position =intent.getIntExtra("pos", 1)
        setSupportActionBar(findViewById<Toolbar>(R.id.mToolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerLearnOverview)
        val context = this
        // LinearLayoutManager lays items out vertically by default.
        recyclerView.layoutManager = LinearLayoutManager(context)
        
        // Declared without a value. Every branch of the when below, including else, assigns it
        // once, so the compiler accepts its use afterwards.
        val adapter: PracticeOverviewRecyclerViewAdapter 
        // Indices 0 to 9 each select one program, and the adapter also receives the index. For
        // example, 4 gives the weight loss list with position 4.
        when(position) {
            0 -> {
                supportActionBar!!.title = "Yoga For ABS"
                adapter = PracticeOverviewRecyclerViewAdapter(P1AbsContent.ITEMS, context, position)
            }
            1 -> {
                supportActionBar!!.title = "Yoga For Full Body"
                adapter = PracticeOverviewRecyclerViewAdapter(P2FullBodyContent.ITEMS, context, position)
            }
            2 -> {
                supportActionBar!!.title = "Balancing Yoga"
                adapter = PracticeOverviewRecyclerViewAdapter(P3BalancingYogaContent.ITEMS, context, position)
            }
            3 -> {
                supportActionBar!!.title = "Stretching Yoga"
                adapter = PracticeOverviewRecyclerViewAdapter(P4StretchingContent.ITEMS, context, position)
            }
            4 -> {
                supportActionBar!!.title = "Weight Loss Yoga"
                adapter = PracticeOverviewRecyclerViewAdapter(P5WeightLossContent.ITEMS, context, position)
            }
            5 -> {
                supportActionBar!!.title = "Yoga For Back Care"
                adapter = PracticeOverviewRecyclerViewAdapter(P6BackPainContent.ITEMS, context, position)
            }
            6 -> {
                supportActionBar!!.title = "Stress Relieving Yoga"
                adapter = PracticeOverviewRecyclerViewAdapter(P7StressRelievingContent.ITEMS, context, position)
            }
            7 -> {
                supportActionBar!!.title = "Yoga For Better Sleep"
                adapter = PracticeOverviewRecyclerViewAdapter(P8BetterSleepContent.ITEMS, context, position)
            }
            8 -> {
                supportActionBar!!.title = "Seated Yoga"
                adapter = PracticeOverviewRecyclerViewAdapter(P9SeatedYogaContent.ITEMS, context, position)
            }
            9 -> {
                supportActionBar!!.title = "Yoga For Legs"
                adapter = PracticeOverviewRecyclerViewAdapter(P10LegsYogaContent.ITEMS, context, position)
            }
            else -> {
                supportActionBar!!.title = "Yoga For Legs"
                adapter = PracticeOverviewRecyclerViewAdapter(P10LegsYogaContent.ITEMS, context, position)
            }
        }


        recyclerView.adapter = adapter

        setListeners()
    }

    private fun setListeners() {
        val btnStart: MaterialButton = findViewById(R.id.mBtnStart)
        btnStart.setOnClickListener {
            // Read again from this activity's intent with the same default of 1, so a missing
            // extra starts the Full Body workout, just as onCreate showed its list.
            val pos =intent.getIntExtra("pos", 1)
            val intent1 = Intent(this, DoWorkoutActivity::class.java)
            intent1.putExtra("pos", pos)
            startActivity(intent1)
            // finish() removes the overview from the back stack, so leaving the workout returns to
            // the screen that opened the overview.
            finish()
        }
    }

    /**
     * Up arrow acts as Back.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
