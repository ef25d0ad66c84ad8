/*
 * Runs the app's main screen, which hosts a navigation graph behind a bottom navigation bar and a
 * side drawer. The bottom bar's item listener is the one place that swaps the banner image and
 * collapsing-toolbar title and then navigates. The drawer, the back button and the positional
 * ItemClickListener reach those tabs by setting bottomNavView.selectedItemId, which runs that
 * listener. onCreate must call initViews before the other init methods, because they read its
 * lateinit views. A rating prompt appears on a later resume, at most once per activity instance,
 * and some practice entries go through a purchase or video gate first.
 */
package com.teldanex.fiveminuteyoga

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import com.teldanex.fiveminuteyoga.utils.AdUtils
import com.teldanex.fiveminuteyoga.utils.Funcs
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.navigation.NavigationView
import com.google.android.material.snackbar.Snackbar

class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {

    /**
     * These views are looked up once in initViews; touching any of them before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var imgTopbar: ImageView
    private lateinit var collapsingToolbar: CollapsingToolbarLayout
    private lateinit var bottomNavView : BottomNavigationView
    private lateinit var drawerLayout: DrawerLayout

    /**
     * Stored as a field after initBottomNavView builds it, so it stays available for the rest of
     * the activity's life.
     */
    private lateinit var appBarConfiguration: AppBarConfiguration

    /**
     * Lets onResume skip the resume that follows onCreate, so the rating prompt waits until the
     * user comes back to this screen, for example after closing a practice activity.
     */
    private var onResumeFirstTime = true
    /**
     * Stops the rating prompt from reappearing on later resumes; both flags reset when the
     * activity is recreated.
     */
    private var isRatingDialogShown = false

    @SuppressLint("NonConstantResourceId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        // On API 21 and above the status bar is made transparent so the banner image can draw
        // behind it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = Color.TRANSPARENT
        }
        // The order matters: initViews fills the lateinit views that initNavDrawer and
        // initBottomNavView use.
        initViews()
        initNavDrawer()
        initBottomNavView()
        // Setting the selected id runs the bottom bar's listener, so the Home banner and title are
        // applied and the controller navigates to nav_home at startup.
        bottomNavView.selectedItemId = R.id.nav_home
        // The rewarded ad starts loading now, ahead of any tap on the video button in
        // showChooserPremium.
        AdUtils.initAndLoadRewardedAd(this)
    }

    private fun initViews() {
        bottomNavView = findViewById(R.id.bottom_nav_view)
        imgTopbar = findViewById(R.id.imgTopbar)
        collapsingToolbar = findViewById(R.id.collapsing_toolbar)
        drawerLayout = findViewById(R.id.drawer_layout)
    }

    private fun initBottomNavView() {
        // The five ids below are marked top-level, so the action bar shows no Up arrow on any of
        // them.
        val navController = findNavController(R.id.nav_host_fragment)
        val topLevelDestinations = setOf(
                R.id.nav_home,
                R.id.nav_practice,
                R.id.nav_learn,
                R.id.nav_profile,
                R.id.nav_settings)

        // No openable layout is passed, so the drawer icon comes from the ActionBarDrawerToggle in
        // initNavDrawer rather than from the navigation UI; the fallback returns false, which
        // means an unhandled Up is not handled here either.
        appBarConfiguration = AppBarConfiguration.Builder(topLevelDestinations)
                .setOpenableLayout(null)
                .setFallbackOnNavigateUpListener {
                    false
                }
                .build()

        setupActionBarWithNavController(navController, appBarConfiguration)
        // setupWithNavController installs its own item listener, and the listener set below
        // replaces it, so each branch has to call navigate itself.
        bottomNavView.setupWithNavController(navController)

        // Each tab gets a fixed banner and title before navigating, e.g. choosing nav_learn shows
        // banner_topbar3 with the title "Learn Yoga".
        bottomNavView.setOnNavigationItemSelectedListener { item: MenuItem ->
            if (item.itemId == R.id.nav_home) {
                imgTopbar.setImageResource(R.drawable.banner_topbar2)
                collapsingToolbar.title = "5 Minute Yoga"
                navController.navigate(R.id.nav_home)
            } else if (item.itemId == R.id.nav_practice) {
                imgTopbar.setImageResource(R.drawable.banner_topbar1)
                collapsingToolbar.title = "Workouts"
                navController.navigate(R.id.nav_practice)
            } else if (item.itemId == R.id.nav_learn) {
                imgTopbar.setImageResource(R.drawable.banner_topbar3)
                collapsingToolbar.title = "Learn Yoga"
                navController.navigate(R.id.nav_learn)
            } else if (item.itemId == R.id.nav_profile) {
                imgTopbar.setImageResource(R.drawable.banner_topbar5)
                collapsingToolbar.title = "My Progress"
                navController.navigate(R.id.nav_profile)
            } else if (item.itemId == R.id.nav_settings) {
                imgTopbar.setImageResource(R.drawable.banner_topbar4)
                collapsingToolbar.title = "Preferences"
                navController.navigate(R.id.nav_settings)
            }
            // True marks the tapped item as selected, even for an id that no branch matches.
            true
        }

    }

    /**
     * The toolbar is made transparent so the collapsing banner shows through it, and syncState
     * matches the toggle icon to the drawer's current open or closed state.
     */
    private fun initNavDrawer() {
        val navigationView: NavigationView = findViewById(R.id.nav_view)

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        toolbar.setBackgroundColor(Color.TRANSPARENT)
        setSupportActionBar(toolbar)
        val toggle = ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        drawerLayout.addDrawerListener(toggle)
        toggle.syncState()
        navigationView.setNavigationItemSelectedListener(this)
    }

    /**
     * Back is handled in three stages: close an open drawer, else return to the Home tab, else ask
     * before exiting. From the Learn tab, one press goes to Home and a second press opens the quit
     * dialog.
     */
    override fun onBackPressed() {
        val drawer: DrawerLayout = findViewById(R.id.drawer_layout)
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START)
        } else {
            if (bottomNavView.selectedItemId != R.id.nav_home) {
                bottomNavView.selectedItemId = R.id.nav_home
            } else {
                showQuitAppDialog()
            }
        }
    }

    @SuppressLint("NonConstantResourceId")
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.nav_home) {
            bottomNavView.selectedItemId = R.id.nav_home
        } else if (item.itemId == R.id.nav_practice) {
            bottomNavView.selectedItemId = R.id.nav_practice
        } else if (item.itemId == R.id.nav_learn) {
            bottomNavView.selectedItemId = R.id.nav_learn
        } else if (item.itemId == R.id.nav_profile) {
            bottomNavView.selectedItemId = R.id.nav_profile
        } else if (item.itemId == R.id.nav_settings) {
            bottomNavView.selectedItemId = R.id.nav_settings
        } else if (item.itemId == R.id.nav_purchase) {
            startActivity(Intent(applicationContext, PurchaseActivity::class.java))
        } else if (item.itemId == R.id.nav_reminder) {
            startActivity(Intent(applicationContext, SetReminderActivity::class.java))
        } else if (item.itemId == R.id.nav_motivation) {
            startActivity(Intent(applicationContext, AffirmaionsActivity::class.java))
        } else if (item.itemId == R.id.nav_share) {
            Funcs.shareApp(this)
        } else if (item.itemId == R.id.nav_feedback) {
            Funcs.feedback(this)
        } else if (item.itemId == R.id.nav_privacy) {
            val mIntent = Intent(Intent.ACTION_VIEW)
            mIntent.data = Uri.parse("https://policies.example/privacy-policy.html")
            startActivity(mIntent)
        } else if (item.itemId == R.id.nav_our_apps) {
            startActivity(Intent(applicationContext, OurAppsActivity::class.java))
        }
        drawerLayout.closeDrawer(GravityCompat.START)
        return true
    }

    override fun onResume() {
        super.onResume()
        // Any exception thrown while checking the rated state or building the dialog is ignored,
        // so onResume itself does not fail.
        try {
            if (!Funcs.isRatedApp(this)) {
                if (!isRatingDialogShown) {
                    // The first qualifying resume only clears the flag; the dialog shows on the
                    // next one.
                    if (onResumeFirstTime) {
                        onResumeFirstTime = false
                        return
                    }
                    isRatingDialogShown = true
                    showRateAppDialog()
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Hands a click position back to this activity so it can route it to the matching action.
     */
    interface ItemClickListener {
        fun onItemClicked(pos: Int)
    }

    /**
     * Maps positions 0 to 15 to actions; any other position does nothing. Positions 0 to 2 switch
     * tabs through the bottom bar. Most others open PracticeOverviewActivity with a "pos" extra
     * that does not match the click position, e.g. position 8 sends pos 4. Positions 6, 9, 12, 14
     * and 15 go through the premium gate in showChooserPremium.
     */
    var listener: ItemClickListener = object : ItemClickListener {
        override fun onItemClicked(pos: Int) {
            when (pos) {
                0 -> {
                    bottomNavView.selectedItemId = R.id.nav_practice
                }
                1 -> {
                    bottomNavView.selectedItemId = R.id.nav_learn
                }
                2 -> {
                    bottomNavView.selectedItemId = R.id.nav_profile
                }
                3 -> {
                    startActivity(Intent(this@MainActivity, PracticeOverviewActivity::class.java).putExtra("pos", 0))
                }
                4 -> {
                    startActivity(Intent(this@MainActivity, PracticeOverviewActivity::class.java).putExtra("pos", 1))
                }
                5 -> {
                    startActivity(Intent(this@MainActivity, PracticeOverviewActivity::class.java).putExtra("pos", 2))
                }
                6 -> {
                    showChooserPremium(this@MainActivity, Intent(this@MainActivity, PracticeOverviewActivity::class.java).putExtra("pos", 3))
                }
                7 -> {
                    startActivity(Intent(this@MainActivity, AffirmaionsActivity::class.java))
                }
                8 -> {
                    startActivity(Intent(this@MainActivity, PracticeOverviewActivity::class.java).putExtra("pos", 4))
                }
                9 -> {
                    showChooserPremium(this@MainActivity, Intent(this@MainActivity, PracticeOverviewActivity::class.java).putExtra("pos", 5))
                }
                10 -> {
                    startActivity(Intent(this@MainActivity, SetReminderActivity::class.java))
                }
                11 -> {
                    startActivity(Intent(this@MainActivity, PracticeOverviewActivity::class.java).putExtra("pos", 6))
                }
                12 -> {
                    showChooserPremium(this@MainActivity, Intent(this@MainActivity, PracticeOverviewActivity::class.java).putExtra("pos", 7))
                }
                13 -> {
                    startActivity(Intent(this@MainActivity, PurchaseActivity::class.java))
                }
                14 -> {
                    showChooserPremium(this@MainActivity, Intent(this@MainActivity, PracticeOverviewActivity::class.java).putExtra("pos", 8))
                }
                15 -> {
                    showChooserPremium(this@MainActivity, Intent(this@MainActivity, PracticeOverviewActivity::class.java).putExtra("pos", 9))
                }
            }
        }
    }

    /**
     * "Continue" only closes the dialog; "Exit App" closes it and finishes this activity.
     */
    private fun showQuitAppDialog() {
        MaterialAlertDialogBuilder(this)
                .setTitle("Do you want to exit app?")
                .setIcon(R.drawable.ic_girl_yoga)
                .setPositiveButton("Continue") { dialog, _ ->
                    dialog.dismiss()
                }
                .setNegativeButton("Exit App") { dialog, _ ->
                    dialog.dismiss()
                    finish()
                }
                .show()
    }

    @SuppressLint("RestrictedApi")
    private fun showRateAppDialog() {
        val builder = MaterialAlertDialogBuilder(this)
        val inflater = layoutInflater
        val dialogView = inflater.inflate(R.layout.window_rate_app, null, false)
        builder.setView(dialogView)
        builder.setCancelable(true)
        val mRatingBar: AppCompatRatingBar
        val btnRate: Button
        val btnQuit: Button
        val btnClose: ImageView
        val txtRating: TextView
        btnQuit = dialogView.findViewById(R.id.btnQuit)
        btnRate = dialogView.findViewById(R.id.btnRate)
        btnClose = dialogView.findViewById(R.id.btnClose)
        mRatingBar = dialogView.findViewById(R.id.mRatingBar)
        txtRating = dialogView.findViewById(R.id.txtRating)
        // Only exact whole values match a label. Anything else, such as 0 or a fractional value
        // like 3.5, shows "Select Rating Here".
        mRatingBar.onRatingBarChangeListener = RatingBar.OnRatingBarChangeListener { ratingBar: RatingBar?, rating: Float, _: Boolean ->
            if (rating.toDouble() == 5.0) {
                txtRating.text = "Great (5/5)"
            } else if (rating.toDouble() == 4.0) {
                txtRating.text = "Good (4/5)"
            } else if (rating.toDouble() == 3.0) {
                txtRating.text = "Okay (3/5)"
            } else if (rating.toDouble() == 2.0) {
                txtRating.text = "Bad (2/5)"
            } else if (rating.toDouble() == 1.0) {
                txtRating.text = "Terrible (1/5)"
            } else {
                txtRating.text = "Select Rating Here"
            }
        }
        // The dialog is created before the click listeners are set so that each lambda can dismiss
        // it.
        val mDialog = builder.create()
        btnRate.setOnClickListener { v: View? -> submitRating(mRatingBar.rating, mDialog, btnRate) }
        btnClose.setOnClickListener { v: View? -> mDialog.dismiss() }
        btnQuit.setOnClickListener { v: View? -> mDialog.dismiss() }
        mDialog.show()
    }

    /**
     * Uses exact float comparison on the rating: 1 to 3 open the feedback dialog, 4 opens the
     * sharing dialog and 5 opens the rating dialog, and each of these dismisses the rating window.
     * Any other value, including 0 when nothing was picked, shows a Snackbar and leaves the window
     * open.
     */
    private fun submitRating(smiley: Float, mDialog: AlertDialog, btnRate: Button) {
        if (smiley == 1f) {
            Log.i("=======", "Terrible")
            Funcs.showFeedbackDialog(this, "Please help us to improve this App", "Thanks for submiting your feedback! We are sorry to hear that you didn't like this app. If you don't mind, please give us your suggestions via email to improve this App!")
            hideRatingWithThanks(mDialog)
        } else if (smiley == 2f) {
            Log.i("=======", "Bad")
            Funcs.showFeedbackDialog(this, "Please help us to improve this App", "Thanks for submiting your feedback! We are sorry to hear that you are not satisfied with this app. If you don't mind please let us know why you don't like this app!")
            hideRatingWithThanks(mDialog)
        } else if (smiley == 3f) {
            Log.i("=======", "Okay")
            Funcs.showFeedbackDialog(this, "Please help us to improve this App", "Thanks for submiting your feedback! We are sorry to hear that you are not satisfied with this app. If you don't mind, please give us your suggestions to improve this App!")
            hideRatingWithThanks(mDialog)
        } else if (smiley == 4f) {
            Log.i("=======", "Good")
            Funcs.showSharingDialog(this, "Share this App with friends!", "We are glad to hear that you like this Application!. If you don't mind, please share the link of this App to your social media friends! This will help them to use this Yoga App!")
            hideRatingWithThanks(mDialog)
        } else if (smiley == 5f) {
            Log.i("=======", "Great")
            Funcs.showRatingDialog(this, "Rate this app on Play store!", "We are glad to hear that you like this Application!. If you don't mind, please rate this App on Play store! Your feedback may help others to know about this App!")
            hideRatingWithThanks(mDialog)
        } else {
            Log.i("=======", "None")
            Snackbar.make(btnRate, "Please select one of the five smileys which shows your rating!", Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show()
        }
    }

    /**
     * Accepts null and then does nothing.
     */
    private fun hideRatingWithThanks(mDialog: AlertDialog?) {
        if (mDialog != null) mDialog.dismiss()
    }

    /**
     * There are three outcomes. A user who has purchased goes straight to mIntent. Without a
     * network connection, NoNetworkActivity opens instead. Otherwise a dialog offers a video, a
     * purchase or closing.
     */
    private fun showChooserPremium(mContext: Context, mIntent: Intent) {
        if (Funcs.getSPrefIsInappPurchased(mContext)) {
            mContext.startActivity(mIntent)
        } else {
            if (!Funcs.hasNetworkConnection(mContext)) {
                mContext.startActivity(Intent(mContext, NoNetworkActivity::class.java))
            } else {
                // The cast requires mContext to be an AppCompatActivity; the listener always
                // passes this@MainActivity.
                val builder = MaterialAlertDialogBuilder((mContext as AppCompatActivity))
                val inflater = mContext.getLayoutInflater()
                val dialogView = inflater.inflate(R.layout.break_window, null, false)
                builder.setView(dialogView)
                builder.setCancelable(true)
                val btnVideo: ImageView
                val btnPurchase: ImageView
                val btnClose: ImageView
                btnVideo = dialogView.findViewById(R.id.btnVideo)
                btnPurchase = dialogView.findViewById(R.id.btnPurcase)
                btnClose = dialogView.findViewById(R.id.btnClose)
                val mDialog = builder.create()
                btnClose.setOnClickListener {
                    mDialog.dismiss()
                }
                btnVideo.setOnClickListener {
                    // The target intent is passed to AdUtils.showRewardedAd rather than started
                    // here, and the dialog closes right away.
                    AdUtils.showRewardedAd(mContext, mIntent)
                    mDialog.dismiss()
                }
                btnPurchase.setOnClickListener {
                    mContext.startActivity(Intent(mContext, PurchaseActivity::class.java))
                    mDialog.dismiss()
                }
                // The dialog is not shown when the activity is already finishing, so no window is
                // attached to an activity that is going away.
                if (!mContext.isFinishing) mDialog.show()
            }
        }
    }
}
