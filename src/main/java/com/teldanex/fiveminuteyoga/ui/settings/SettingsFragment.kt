/*
 * Builds the settings screen: workout and rest length pickers, switches for spoken cues and
 * background music, text-to-speech language and test controls, and links to purchase, privacy,
 * feedback, share and other apps. Each choice is written at once through the Funcs preference
 * helpers, and the same helpers supply the current values when the view is built. A TextToSpeech
 * engine made in onCreateView fills arrLocales, which the language dialog reads. initTTS swaps in
 * a fresh engine that speaks a test phrase in the stored locale, and onDestroyView shuts down
 * whichever engine tts holds at that point.
 */
package com.teldanex.fiveminuteyoga.ui.settings

import android.annotation.TargetApi
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.teldanex.fiveminuteyoga.OurAppsActivity
import com.teldanex.fiveminuteyoga.PurchaseActivity
import com.teldanex.fiveminuteyoga.R
import com.teldanex.fiveminuteyoga.utils.Funcs
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.switchmaterial.SwitchMaterial

import java.util.HashMap
import java.util.Locale

class SettingsFragment : Fragment() {

    /**
     * Engine shared by the locale lookup and the test voice; initTTS replaces it, so it only ever
     * refers to the newest engine.
     */
    var tts: TextToSpeech? = null
    /**
     * Stays null until the first engine's init callback runs.
     */
    var arrLocales: ArrayList<Locale>? = null
    var arrEngines: List<TextToSpeech.EngineInfo>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_settings, container, false)

        view.findViewById<TextView>(R.id.txtWorkoutPeriod).run {
            // Uses the same "N Sec" format as the dialog labels, e.g. a stored 30 reads "30 Sec".
            text = "${Funcs.getSPWorkoutPeriod(view.context)} Sec"
            setOnClickListener {
                val arrTime: Array<String> =
                    arrayOf(
                        "20 Sec",
                        "25 Sec",
                        "30 Sec",
                        "35 Sec",
                        "40 Sec",
                        "45 Sec",
                        "50 Sec",
                        "55 Sec",
                        "60 Sec"
                    )
                // Parallel to arrTime: arrTime[i] is the label for arrWorkoutPeriod[i]. Both hold
                // nine entries, which the 0..8 loop below relies on.
                val arrWorkoutPeriod: IntArray = intArrayOf(
                    20,
                    25,
                    30,
                    35,
                    40,
                    45, 50, 55, 60
                )
                val spWorkoutPeriod = Funcs.getSPWorkoutPeriod(view.context)
                // If the stored value is not one of the listed periods, the dialog preselects
                // index 1 (25 Sec). A stored 40 matches index 4 instead.
                var chosen = 1
                for (i in 0..8) {
                    if (spWorkoutPeriod == arrWorkoutPeriod[i]) {
                        chosen = i
                    }
                }


                MaterialAlertDialogBuilder(view.context)
                    .setTitle("Choose Workout Period")
                    .setPositiveButton(
                        "Set Value"
                    ) { dialogInterface, i -> }
                    .setSingleChoiceItems(arrTime, chosen) { dialogInterface, which ->
                        Log.d("====", "========choosen" + which)
                        // The pick is saved as soon as it is tapped. The empty positive-button
                        // handler only closes the dialog.
                        text = arrTime[which]
                        Funcs.setSPWorkoutPeriod(view.context, arrWorkoutPeriod[which])
                    }
                    .show()
            }
        }

        view.findViewById<TextView>(R.id.txtRestPeriod).run {
            text = "${Funcs.getSPRestPeriod(view.context)} Sec"
            setOnClickListener {
                val arrTime: Array<String> =
                    arrayOf(
                        "10 Sec",
                        "15 Sec",
                        "20 Sec",
                        "25 Sec",
                        "30 Sec",
                        "35 Sec",
                        "40 Sec",
                        "45 Sec"
                    )
                // Parallel to arrTime with eight entries, matching the 0..7 loop; index i labels
                // arrRestPeriod[i].
                val arrRestPeriod: IntArray = intArrayOf(
                    10,
                    15,
                    20,
                    25,
                    30,
                    35,
                    40, 45
                )

                val spRestPeriod = Funcs.getSPRestPeriod(view.context)
                // Falls back to index 1 (15 Sec) when the stored rest period is not in the list.
                var chosen = 1
                for (i in 0..7) {
                    if (spRestPeriod == arrRestPeriod[i]) {
                        chosen = i
                    }
                }
                MaterialAlertDialogBuilder(view.context)
                    .setTitle("Choose Rest Period")
                    .setPositiveButton(
                        "Set Value"
                    ) { dialogInterface, i -> }
                    .setSingleChoiceItems(arrTime, chosen) { dialogInterface, which ->
                        text = arrTime[which]
                        Funcs.setSPRestPeriod(view.context, arrRestPeriod[which])
                    }
                    .show()
            }
        }

        //tts switch
        view.findViewById<SwitchMaterial>(R.id.switchTTS).run {
            // Set before the listener is attached, so loading the saved state does not write it
            // back.
            isChecked = Funcs.isTTSOn(view.context)
            setOnCheckedChangeListener { buttonView, isChecked ->
                Funcs.setSPTTSOn(view.context, isChecked)
            }
        }

        view.findViewById<SwitchMaterial>(R.id.switchMusic).run {
        //background music switch
            isChecked = Funcs.isMusicOn(view.context)
            setOnCheckedChangeListener { buttonView, isChecked ->
                Funcs.setSPMusicOn(view.context, isChecked)
            }
        }

        //TTS Test
        view.findViewById<TextView>(R.id.txtTTSTest).setOnClickListener {
            // Each tap rebuilds the engine, so a language chosen since the last tap is used.
            initTTS(view.context)
        }

        view.findViewById<TextView>(R.id.txtTTSSelectLanguage).setOnClickListener {
            // array is a field reused across taps, so it is cleared to stop earlier entries from
            // piling up.
            array.clear()
            // Entries are added in arrLocales order, so the dialog index maps straight back to a
            // Locale. Before the engine is ready the list is empty.
            for (locale in arrLocales.orEmpty()) {
                array.add("${locale.displayLanguage} - ${locale.displayCountry}")
            }

            MaterialAlertDialogBuilder(view.context)
                .setTitle("Select TTS Language")
                .setSingleChoiceItems(array.toTypedArray(), -1) { dialog, which ->
                    dialog.dismiss()
                    // which indexes the list built just above, and that list follows arrLocales
                    // order.
                    val locale = arrLocales!![which]
                    Log.d(
                        "=====",
                        "=====>>Selected" + locale.language + " >> " + locale.country
                    )
                    // Stores only language and country codes; initTTS rebuilds a Locale from them.
                    Funcs.setSPLocaleLangAndCountry(view.context, locale.language, locale.country)
                }
                .show()
        }

        view.findViewById<TextView>(R.id.txtTTSDownload).setOnClickListener {
            // Tries the store app's search URI first. If no activity can handle it, the catch
            // opens the same search as a web page.
            try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://search?q=" + "text to speech" + "&c=apps")
                    )
                )
            } catch (e: ActivityNotFoundException) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=" + "text to speech" + "&c=apps")
                    )
                )
            }
        }

        // Opens the system text-to-speech settings screen, where the engine is chosen.
        // txtTTSSettings below launches the same screen.
        view.findViewById<TextView>(R.id.txtTTSSelectEngine).setOnClickListener {
            val intent = Intent()
            intent.action = "com.android.settings.TTS_SETTINGS"
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }

        view.findViewById<TextView>(R.id.txtTTSSettings).setOnClickListener {
            val i = Intent()
            i.setAction("com.android.settings.TTS_SETTINGS")
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }

        // Uses the application context. The init callback does not check its status before it
        // reads availableLanguages and engines.
        tts = TextToSpeech(
            view.context.applicationContext,
            TextToSpeech.OnInitListener {
                arrLocales = ArrayList()
                // Copies the engine's available languages so the language dialog can list them and
                // map a pick back to a Locale.
                tts?.availableLanguages?.let { arrLocales?.addAll(it) }

                arrEngines = tts?.engines


            })


        view.findViewById<TextView>(R.id.txtBtnRemoveAds).setOnClickListener {
            startActivity(Intent(activity, PurchaseActivity::class.java))
        }

        view.findViewById<TextView>(R.id.txtBtnPrivacy).setOnClickListener {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://app-publisher.example/privacy-policy-fitness-app.html")
                )
            )
        }
        view.findViewById<TextView>(R.id.txtBtnFeedback).setOnClickListener {
            Funcs.feedback(view.context)
        }
        view.findViewById<TextView>(R.id.txtBtnShare).setOnClickListener {
            Funcs.shareApp(view.context)
        }
        view.findViewById<TextView>(R.id.txtBtnOurApps).setOnClickListener {
            startActivity(Intent(activity, OurAppsActivity::class.java))
        }

        return view
    }

    /**
     * Releases the engine that tts holds when the view goes away, whether it was built here or by
     * initTTS.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        tts?.shutdown()
    }

    /**
     * Display strings for the language dialog, rebuilt on every tap of txtTTSSelectLanguage.
     */
    var array: ArrayList<String> = ArrayList()

    private fun initTTS(
        context: Context,
    ) {
        // Each test tap shuts the engine down and builds a new one into tts, which speak() reads.
        tts?.shutdown()
        // The callback fires once the new engine is ready and reads tts, which already points at
        // this engine by then.
        tts = TextToSpeech(
            activity
        ) { status: Int ->
            // if No error is found then only it will run
            if (status == TextToSpeech.SUCCESS) {
                // To Choose language of speech
                val result = tts?.setLanguage(
                    Locale(
                        Funcs.getSPLocaleLang(context),
                        Funcs.getSPLocaleCountry(context)
                    )
                )
                // setLanguage reports missing data or no support through these codes. In those
                // cases nothing is spoken, so a test tap stays silent.
                if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Log.e("error", "This Language is not supported")
                } else {
                    speak("Hello this is test voice.")
                }
            } else Log.e("error", "Initilization Failed!")
        }
    }

    /**
     * Forwards straight to speak.
     */
    private fun convertTextToSpeech(text: String) {
        speak(text)
    }

    /**
     * Picks the speak overload by API level, since the utterance-ID overload exists from Lollipop
     * onward.
     */
    private fun speak(text: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ttsGreater21(text)
        } else {
            ttsUnder20(text)
        }
    }

    /**
     * Older API: the utterance ID goes inside the params map.
     */
    private fun ttsUnder20(text: String) {
        val map = HashMap<String, String>()
        map[TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID] = "MessageId"
        // QUEUE_FLUSH drops anything still queued, so the new text plays at once.
        tts?.speak(text, TextToSpeech.QUEUE_FLUSH, map)
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun ttsGreater21(text: String) {
        // Derived from the fragment's hash code, so every utterance from this fragment gets the
        // same ID.
        val utteranceId = this.hashCode().toString()
        tts?.speak(text, TextToSpeech.QUEUE_FLUSH, null, utteranceId)
    }

}
