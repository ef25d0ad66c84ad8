// Stand-in for Firebase Remote Config. The console's server can't be reached here, so the
// parameters come from a local java.util.Properties file named by the system property
// firebase.remoteconfig.file; without it a fetch fails as an offline fetch does.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import java.io.File
import java.io.IOException
import java.util.Properties

class FirebaseRemoteConfig private constructor() {
    private var active: Map<String, String> = emptyMap()

    // The settings are taken but not used: every fetch reads the file again.
    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> {
        val done = TaskCompletionSource<Void?>()
        done.setResult(null)
        return done.task
    }

    // Succeeds with true when the activated values differ from the ones active before.
    fun fetchAndActivate(): Task<Boolean> {
        val path = System.getProperty(SOURCE_PROPERTY)
            ?: return Tasks.forException(IOException("Fetch failed: no config source ($SOURCE_PROPERTY not set)"))
        val fetched = try {
            val properties = Properties()
            File(path).inputStream().use { properties.load(it) }
            properties.stringPropertyNames().associateWith { properties.getProperty(it) }
        } catch (e: IOException) {
            return Tasks.forException(e)
        }
        val changed = fetched != active
        active = fetched
        return Tasks.forResult(changed)
    }

    fun getString(key: String): String = active[key] ?: ""

    companion object {
        const val SOURCE_PROPERTY = "firebase.remoteconfig.file"
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance
    }
}
