// Stand-in for the YouTube Android Player API's YouTubeBaseActivity, the base class a player's
// host activity extends. Adds nothing to Activity.
package com.google.android.youtube.player

import android.app.Activity

open class YouTubeBaseActivity : Activity()
