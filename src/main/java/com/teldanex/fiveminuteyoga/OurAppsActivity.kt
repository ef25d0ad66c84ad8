/*
 * Shows two buttons that each open another app's store page. Each passes that app's package name
 * to Funcs.openGPlayAppLink, and the Up arrow acts as Back.
 */
package com.teldanex.fiveminuteyoga

import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.teldanex.fiveminuteyoga.utils.Funcs

class OurAppsActivity: AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_our_apps)

        // The ?. calls skip the title and Up arrow when the theme provides no action bar, rather
        // than throwing.
        supportActionBar?.setTitle("Our Fitness Apps")
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        findViewById<Button>(R.id.btnApp1).setOnClickListener {
            Funcs.openGPlayAppLink(this,"com.teldanex.beginnersyoga")
        }
        findViewById<Button>(R.id.btnApp2).setOnClickListener {
            Funcs.openGPlayAppLink(this,"com.teldanex.thirtydaysyoga")
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
