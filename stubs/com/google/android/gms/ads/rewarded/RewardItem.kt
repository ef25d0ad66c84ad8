// Stand-in for the Mobile Ads SDK's RewardItem: what a watched rewarded ad grants.
package com.google.android.gms.ads.rewarded

interface RewardItem {
    val amount: Int
    val type: String
}
