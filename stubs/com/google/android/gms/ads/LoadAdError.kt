// Stand-in for the Mobile Ads SDK's LoadAdError: the error of an ad that failed to load.
package com.google.android.gms.ads

class LoadAdError(code: Int, message: String, domain: String) : AdError(code, message, domain)
