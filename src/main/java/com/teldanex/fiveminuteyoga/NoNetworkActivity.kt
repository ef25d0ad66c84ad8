/*
 * Shows a static no-network screen whose only action is the Up arrow, which acts as Back.
 */
package com.teldanex.fiveminuteyoga

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class NoNetworkActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_no_network)
        // The !! throws if the theme provides no action bar, since no toolbar is set here.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
