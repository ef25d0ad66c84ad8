// Part of the Play Billing stand-in: the products and purchases it answers from. Empty unless
// test code fills it.
package com.android.billingclient.api

object BillingStore {
    val skuDetails = mutableListOf<SkuDetails>()
    val purchases = mutableListOf<Purchase>()
}
