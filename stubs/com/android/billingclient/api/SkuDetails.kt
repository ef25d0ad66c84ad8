// Stand-in for Play Billing 3.x's SkuDetails: a product read from its JSON.
package com.android.billingclient.api

import org.json.JSONObject

class SkuDetails(originalJson: String) {
    private val json = JSONObject(originalJson)

    val sku: String = json.optString("productId")
    val price: String = json.optString("price")
    val type: String = json.optString("type")
}
