// Stand-in for the Mobile Ads SDK's AdError: a code, a message and the domain that raised it.
package com.google.android.gms.ads

open class AdError(val code: Int, val message: String, val domain: String)
