// Stand-in for Play Billing 3.x's BillingClient. Billing is not rebuilt: nothing can be paid
// for, and every answer comes from BillingStore, which is empty unless test code fills it.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

abstract class BillingClient {
    abstract fun startConnection(listener: BillingClientStateListener)
    abstract fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult
    abstract fun querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener)
    abstract fun queryPurchases(skuType: String): Purchase.PurchasesResult
    abstract fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener)

    object BillingResponseCode {
        const val OK = 0
        const val USER_CANCELED = 1
        const val BILLING_UNAVAILABLE = 3
        const val ITEM_ALREADY_OWNED = 7
    }

    object SkuType {
        const val INAPP = "inapp"
    }

    class Builder internal constructor(private val context: Context) {
        private var listener: PurchasesUpdatedListener? = null

        fun setListener(listener: PurchasesUpdatedListener): Builder {
            this.listener = listener
            return this
        }

        /**
         * This is a no-op here, and build never checks that it was called; in Play Billing 3.x,
         * build throws unless pending purchases were enabled.
         */
        fun enablePendingPurchases(): Builder = this

        fun build(): BillingClient =
            StandInBillingClient(requireNotNull(listener) { "A PurchasesUpdatedListener is required" })
    }

    companion object {
        @JvmStatic
        fun newBuilder(context: Context): Builder = Builder(context)
    }
}

private class StandInBillingClient(private val listener: PurchasesUpdatedListener) : BillingClient() {
    private val handler = Handler(Looper.getMainLooper())

    override fun startConnection(listener: BillingClientStateListener) {
        // Setup always succeeds here and no disconnect is ever reported, unlike a real connection
        // to the Play Store service.
        handler.post { listener.onBillingSetupFinished(BillingResult(BillingResponseCode.OK, "")) }
    }

    // No payment can be taken: an owned item says so, anything else is unavailable.
    override fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        val sku = params.skuDetails?.sku
        val owned = BillingStore.purchases.any {
            it.sku == sku && it.purchaseState == Purchase.PurchaseState.PURCHASED
        }
        val result = if (owned) {
            BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED, "Item is already owned")
        } else {
            BillingResult(BillingResponseCode.BILLING_UNAVAILABLE, "Billing is not available here")
        }
        handler.post { listener.onPurchasesUpdated(result, null) }
        return result
    }

    override fun querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener) {
        val found = BillingStore.skuDetails.filter { it.type == params.type && it.sku in params.skusList }
        handler.post { listener.onSkuDetailsResponse(BillingResult(BillingResponseCode.OK, ""), found) }
    }

    // A purchase's type is that of the store's SkuDetails for its SKU; "inapp" if there is none.
    override fun queryPurchases(skuType: String): Purchase.PurchasesResult {
        val found = BillingStore.purchases.filter { purchase ->
            val details = BillingStore.skuDetails.firstOrNull { it.sku == purchase.sku }
            (details?.type ?: SkuType.INAPP) == skuType
        }
        return Purchase.PurchasesResult(BillingResult(BillingResponseCode.OK, ""), found)
    }

    override fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) {
        // This reports OK whatever the token is and leaves BillingStore's purchases unchanged,
        // where Play Billing acknowledges the purchase with that token.
        handler.post { listener.onAcknowledgePurchaseResponse(BillingResult(BillingResponseCode.OK, "")) }
    }
}
