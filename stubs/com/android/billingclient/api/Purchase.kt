// Stand-in for Play Billing 3.x's Purchase: a purchase read from its JSON.
package com.android.billingclient.api

import org.json.JSONObject

/**
 * The signature is ignored here; the library's Purchase keeps it and returns it.
 */
class Purchase(originalJson: String, signature: String) {
    private val json = JSONObject(originalJson)

    val sku: String = json.optString("productId")
    val purchaseState: Int = json.optInt("purchaseState", PurchaseState.UNSPECIFIED_STATE)
    val purchaseToken: String = json.optString("purchaseToken")

    object PurchaseState {
        const val UNSPECIFIED_STATE = 0
        const val PURCHASED = 1
        const val PENDING = 2
    }

    class PurchasesResult(val billingResult: BillingResult, val purchasesList: List<Purchase>?)
}
