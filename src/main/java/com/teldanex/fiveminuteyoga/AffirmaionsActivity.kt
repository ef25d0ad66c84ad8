/*
 * Shows the motivational quotes as swipeable pages in random order, one fragment per quote, with
 * looping background music and a page background that blends through a ten-color palette as the
 * user swipes. onCreate copies and shuffles the quotes into myArray, then builds the pager, whose
 * adapter reads that list for both page count and page text. onResume starts the music and an
 * automatic slide timer, and onPause releases the player and cancels the timer, so each resume
 * creates fresh ones. The page field is shared by the page listener, the Next button and the
 * timer's posted task, which runs on the main thread through handler.
 */
package com.teldanex.fiveminuteyoga

import android.animation.ArgbEvaluator
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import java.util.Arrays
import java.util.Collections
import java.util.Timer
import java.util.TimerTask

class AffirmaionsActivity : AppCompatActivity() {
    /**
     * Shuffled copy of arrMotivationTitles, null until onCreate sets it; the adapter, the page
     * listener and the timer task all assert it non-null, so none of them may run before onCreate
     * has filled it.
     */
    var myArray: List<String>? = null
    var mSectionsPagerAdapter: SectionsPagerAdapter? = null
    /**
     * Index of the page being shown; onPageSelected and the Next button write it, and the timer
     * task reads it to decide whether to advance or stop.
     */
    var page = 0
    var mCoordinator: CoordinatorLayout? = null
    private var mViewPager: ViewPager? = null
    var mNextBtn: ImageButton? = null
    var mSkipBtn: Button? = null
    var mFinishBtn: Button? = null
    /**
     * Set to null by cancelTimer and rebuilt by startAutomaticSliding, because a cancelled
     * java.util.Timer cannot schedule new tasks.
     */
    var mTimer: Timer? = Timer()
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * runnables posted from the timer thread run on the UI thread.
     */
    var handler = Handler()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_affirmaions)
        try {
            // Lets the layout extend under the system bars; any exception here is ignored so the
            // screen still opens.
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        } catch (e: Exception) {
        }


        // Copying into an ArrayList means the shuffle reorders only this list and not the shared
        // companion array that Arrays.asList would wrap.
        myArray = ArrayList(Arrays.asList(*arrMotivationTitles))

        Collections.shuffle(myArray)

        // Must come after myArray is set, since the adapter created here reads its size.
        initComponents()

    }

    override fun onPause() {
        // Releasing here stops the music whenever the screen loses focus; the field is nulled so
        // onStop and later checks see no player.
        if (mpBackground != null) {
            mpBackground!!.release()
            mpBackground = null
        }
        // Stops automatic sliding while paused; onResume schedules a new timer.
        cancelTimer()
        super.onPause()
    }

    override fun onResume() {
        // Each resume creates a new player and reschedules sliding, pairing with the releases in
        // onPause.
        audioPlayBackground()
        startAutomaticSliding()


        super.onResume()
    }

    override fun onStop() {
        // Usually already null after onPause; the null check keeps the player from being released
        // twice.
        if (mpBackground != null) {
            mpBackground!!.release()
            mpBackground = null
        }
        super.onStop()
    }

    /**
     * Called from onPause and from the timer's own task on the last page; nulling mTimer lets
     * startAutomaticSliding create a new one.
     */
    private fun cancelTimer() {
        // If the timer is running, cancel it, and release the member.
        if (mTimer != null) {
            mTimer!!.cancel()
            // purge drops the cancelled tasks from the timer's queue.
            mTimer!!.purge()
            mTimer = null
        }
    }

    fun audioPlayBackground() {
        // MediaPlayer.create returns null when it fails, in which case the following ?. calls do
        // nothing; the player lives in the companion object, so it is shared by every instance of
        // this activity.
        mpBackground = MediaPlayer.create(this@AffirmaionsActivity, R.raw.musicbg)
        try {
            mpBackground?.isLooping = true
            mpBackground?.start()
            mpBackground?.setOnCompletionListener {
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun initComponents() {
        // Built with the support FragmentManager that owns the quote fragments.
        mSectionsPagerAdapter = SectionsPagerAdapter(supportFragmentManager)

        mCoordinator = findViewById(R.id.main_content)
        mNextBtn = findViewById(R.id.intro_btn_next)
        mSkipBtn = findViewById(R.id.intro_btn_skip)
        mFinishBtn = findViewById(R.id.intro_btn_finish)
        mViewPager = findViewById(R.id.vpAffirmations)

        mViewPager!!.adapter = mSectionsPagerAdapter
        // page is zero here on a fresh creation, so the pager opens on the first shuffled quote.
        mViewPager!!.currentItem = page

        // Ten colors, indexed by page position modulo ten, so pages past the tenth reuse the
        // palette.
        val colorList = intArrayOf(ContextCompat.getColor(this, R.color.color1), ContextCompat.getColor(this, R.color.color2),
                ContextCompat.getColor(this, R.color.color3), ContextCompat.getColor(this, R.color.color4),
                ContextCompat.getColor(this, R.color.color5), ContextCompat.getColor(this, R.color.color6),
                ContextCompat.getColor(this, R.color.color7), ContextCompat.getColor(this, R.color.color8),
                ContextCompat.getColor(this, R.color.color9), ContextCompat.getColor(this, R.color.color10))

        val evaluator = ArgbEvaluator()

        mViewPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                // Blends the page color toward the next one by the swipe fraction; for example,
                // position 12 with offset 0.4 gives index 2 and a color 40% of the way from color3
                // to color4. At index 9 the color blends into itself, so moving from position 9 to
                // 10 jumps from color10 to color1.
                val index = position % colorList.size
                // The last color of the list blends into itself
                val colorUpdate = evaluator.evaluate(
                        positionOffset,
                        colorList[index],
                        colorList[if (index != colorList.size - 1) index + 1 else index]
                ) as Int
                mViewPager!!.setBackgroundColor(colorUpdate)
            }

            // Runs for swipes, Next clicks and timer advances alike, so page always follows what
            // is actually shown.
            override fun onPageSelected(position: Int) {
                page = position
                mViewPager!!.setBackgroundColor(colorList[position % colorList.size])
                // Only the last page hides Next and shows Finish.
                val last = myArray!!.size - 1
                // With n quotes the last index is n - 1; only there is Next hidden and Finish
                // shown, so Next can never push page past the end.
                mNextBtn!!.visibility = if (position == last) View.GONE else View.VISIBLE
                mFinishBtn!!.visibility = if (position == last) View.VISIBLE else View.GONE

            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        // page is raised before the animated scroll, and onPageSelected then writes the same value
        // again.
        mNextBtn!!.setOnClickListener {
            page += 1
            mViewPager!!.setCurrentItem(page, true)
        }

        // Skip and Finish both just close the activity, and onPause then releases the music and
        // timer.
        mSkipBtn!!.setOnClickListener { finish() }

        mFinishBtn!!.setOnClickListener { finish() }


    }

    private fun startAutomaticSliding() {

        // Rebuilds the timer after a cancel, since the old one can no longer schedule tasks.
        if (mTimer == null) mTimer = Timer()


        // run executes on the timer's background thread, so the ViewPager is changed only inside
        // the runnable posted to handler.
        mTimer!!.schedule(object : TimerTask() {
            override fun run() {
                handler.post {
                    // On the last page the timer is cancelled and sliding stops; otherwise the
                    // pager moves one page ahead. With the delays below, page 0 moves to 1 after 5
                    // seconds, to 2 after 13, to 3 after 21, and so on.
                    if (page == myArray!!.size - 1) {
                        cancelTimer()
                    } else {
                        // Setting currentItem fires onPageSelected, which updates page, the
                        // background color and the buttons.
                        mViewPager!!.currentItem = page + 1
                    }

                }


                // Logs page from the timer thread, outside the posted runnable.
                Log.d("=====", "===========$page")
            }
        },
                /*Set how long before to start calling the TimerTask (in milliseconds)*/
                5000,
                /* 5 secs */
                8000) /*Set the amount of time between each execution (in milliseconds)*/

    }

    /**
     * Shows one quote taken from its arguments bundle; it is a nested class with a no-argument
     * constructor so the system can recreate it, and the text survives that recreation because it
     * is stored in the arguments.
     */
    class PlaceholderFragment : Fragment() {

        override fun onCreateView(
                inflater: LayoutInflater, container: ViewGroup?,
                savedInstanceState: Bundle?
        ): View? {
            val rootView = inflater.inflate(R.layout.fragment_affirmations, container, false)

            val textView = rootView.findViewById<TextView>(R.id.txtQuote)
            textView.text = arguments?.getString(ARG_TEXT)
            return rootView
        }

        companion object {

            private const val ARG_TEXT = "text_val"

            /**
             * Puts the quote text into the arguments bundle under ARG_TEXT, where onCreateView
             * reads it back.
             */
            fun newInstance(mText: String?): PlaceholderFragment {
                val fragment = PlaceholderFragment()
                val args = Bundle()
                args.putString(ARG_TEXT, mText)
                fragment.arguments = args
                return fragment
            }
        }
    }

    /**
     * An inner class so it can read the activity's myArray; fm!! throws if no manager is given.
     * FragmentPagerAdapter keeps the fragments it creates in the manager and calls getItem only
     * for positions that have no fragment yet.
     */
    inner class SectionsPagerAdapter(fm: FragmentManager?) : FragmentPagerAdapter(fm!!) {

        override fun getItem(position: Int): Fragment {

            // position runs from 0 to getCount() - 1, matching the indices of the shuffled list.
            return PlaceholderFragment.newInstance(myArray!![position])
        }

        override fun getCount(): Int {
            return myArray!!.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            // Titles are "SECTION" followed by the index, for example "SECTION3".
            return "SECTION" + position

        }
    }

    companion object {
        const val TAG = "AffirmaionsActivity"
        /**
         * Static, so it outlives any single activity instance; onPause and onStop release it and
         * set it back to null.
         */
        var mpBackground: MediaPlayer? = null
        /**
         * The order here does not matter, because onCreate copies and shuffles the list before
         * showing it.
         */
        val arrMotivationTitles = arrayOf("Yoga takes you into the present moment. The only place where life exists.", "It's not about being good at something. It's about being good to yourself.", "When you listen to yourself, everything comes naturally. It comes from inside, like a kind of will to do something. Try to be sensitive. That is yoga.", "Yoga is the journey of the self, through the self, to the self.", "Yoga is a light, which once lit will never dim. The better your practice, the brighter your flame.", "You cannot always control what goes on outside. But you can always control what goes on inside.", "Yoga is the dance of every cell with the music of every breath that creates inner serenity and harmony.", "Be where you are, not where you think you should be.", "It doesn’t matter if things aren’t perfect. My practice is my time to feel alive, loved and free.", "In truth yoga doesn’t take time – it gives time.", "All progress takes place outside the comfort zone.", "Yoga is the fountain of youth. You’re only as young as your spine is flexible.", "The only place where success comes before work is in the dictionary.", "Whether you think you can, or you think you can’t, you’re right.", "Everyday is a great day for yoga!", "You must expect great things of yourself before you can do them.", "The gift of learning to meditate is the greatest gift you can give yourself in this lifetime.", "Yoga is invigoration in relaxation. Freedom in routine. Confidence through self control. ", "Action is the foundational key to all success.", "Yoga adds years to your life, and life to your years.", "Well done is better than well said.", "Yoga is the perfect opportunity to be curious about who you are!", "All our dreams can come true if we have the courage to pursue them.", "Yoga is the artwork of awareness on the canvas of body, mind, and soul.", "A champion is someone who gets up when they can’t.", "Yoga teaches us to cure what need not be endured and endure what cannot be cured", "What hurts today makes you stronger tomorrow.", "Life’s too fast, Slow down and do yoga.", "If you want something you’ve never had, you must be willing to do something you’ve never done.", "Change only happens in the present moment. The past is already done. The future is just energy and intention.", "You have to think it before you can do it. The mind is what makes it all possible.", "Inner peace begins the moment you choose not to allow another person or event to control your emotions.", "Things work out best for those who make the best of how things work out.", "Calming the mind is yoga. Not just standing on the head.", "Success is walking from failure to failure with no loss of enthusiasm.", "Today I will do what others won’t, so tomorrow I can accomplish what others can’t.", "The body is your temple. Keep it pure and clean for the soul to reside in.", "Do something today that your future self will thank you for.", "We are what we repeatedly do. Excellence then is not an act but a habit.", "The body benefits from movement, and the mind benefits from stillness", "No matter how slow you go, you are still lapping everybody on the couch.", "You’re only one workout away from a good mood.", "The nature of yoga is to shine the light of awareness into the darkest corners of the body.", "Making excuses burns zero calories per hour.", "When you feel like quitting, think about why you started.", "Yoga happens beyond the mat, anything you do with attention to how you feel is doing yoga.", "Do what you have to do until you can do what you want to do.", "It’s going to be a journey. It’s not a sprint to get in shape.", "The study of asana is not about mastering posture. It’s about using posture to understand and transform yourself.", "No matter how many mistakes you make or how slow you progress, you are still way ahead of everyone who isn’t trying.", "Your body exists in the past and your mind exists in the future. In yoga, they come together in the present.", "Strive for progress, not perfection.", "Yoga means addition. Addition of energy, strength and beauty to body, mind and soul.", "We cannot start over. But we can begin now and make a new ending.", "Take care of your body. It's the only place you have to live.", "The very heart of yoga practice is ‘abyhasa’ steady effort in the direction you want to go.", "To enjoy the glow of good health, you must exercise.", "Reading is to the mind what exercise is to the body.", "Meditation is a way for nourishing and blossoming the divinity within you", "Fitness is not about being better than someone else. It's about being better than you used to be.", "Motivation is what gets you started. Habit is what keeps you going.", "You may not be able to control the whole world, but you may learn to control your inner world through yoga.", "Exercise is king. Nutrition is queen. Put them together and you’ve got a kingdom.", "The attitude of gratitude is the highest yoga", "The pain you feel today will be the strength you feel tomorrow.", "Yoga is a method to come to a nondreaming mind. Yoga is the science to be in the here and now.", "If it doesn’t challenge you, it won’t change you.", "The rhythm of the body, the melody of the mind and the harmony of the soul create the symphony of life.", "Train hard, turn up, run your best and the rest will take care of itself.", "Balancing in yoga and life is a reflection of our inner state.", "Don’t limit your challenges, challenge your limits.", "My body is my temple and asanas are my prayers.", "If you ever lack the motivation to train then think what happens to your mind & body when you don’t.", "When breath control is correct, mind control is possible.", "You can have results or excuses, but not both.", "The purpose of karma yoga is to transcend the bondage of selfish genes through the service of others.", "Remember this: Your body is your slave.  It works for you.", "Yoga is not about self-improvement, it’s about self-acceptance.", "Once you learn to quit, it becomes a habit.", "I am standing on my own altar. The poses are my prayers", "Love yourself enough to live a healthy lifestyle.", "If you seek peace, be still. If you seek wisdom, be silent. If you seek love, be yourself.", "A year from now you may wish you had started today. ", "When you find peace within yourself, you become the kind of person who can live at peace with others.", "You are the only one who can limit your greatness.", "Yoga begins right where I am – not where I was yesterday or where I long to be.", "It’s never too late and you’re never too old to become better.", "Don’t move the way fear makes you move. Move the way love makes you move. Move the way joy makes you move.", "There are no shortcuts to living your greatest life and becoming your best self.", "Mindfulness helps you go home to the present. And every time you go there and recognize a condition of happiness that you have, happiness comes.", "Your desire to change must be greater than your desire to stay the same.", "In meditation and in our daily lives there are three qualities that we can nurture, cultivate, and bring out. We already possess these, but they can be ripened: precision, gentleness, and the ability to let go.", "Most people fail, not because of lack of desire, but, because of lack of commitment.", "If you get tired, learn to rest, not quit.", "If you want it, you’ll find a way. If you don’t, you’ll find an excuse.", "Some people want it to happen, some wish it would happen, others make it happen.", "Health is like money, we never have a true idea of its value until we lose it.", "Want to be happy? Working out releases endorphins and endorphins make you happy.", "The harder you work for something, the greater you’ll feel when you achieve it.", "Confidence comes from discipline and training.", "You must have the courage and confidence to push through your weaknesses if you want to succeed.")
    }
}
