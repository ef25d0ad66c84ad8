/*
 * Runs the premium-upgrade screen for a single in-app product and keeps the stored purchased flag
 * in Funcs in step with Google Play Billing. onCreate first draws the screen from the stored flag
 * and then calls startIAB to build and connect the BillingClient. When setup succeeds,
 * queryPurChaseStatus fetches the product's SkuDetails, which buyAddOn1 needs, and checks owned
 * purchases to update the screen and the flag. A purchase started by buyAddOn1 reports back
 * through onPurchasesUpdated, which passes each purchase to acknowledgePurchase to confirm it and
 * record the result.
 */
package com.teldanex.fiveminuteyoga

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.teldanex.fiveminuteyoga.utils.Funcs
import com.google.android.material.card.MaterialCardView
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar

/**
 * The activity listens for its own purchase updates and acknowledge responses, so
 * setListener(this) in startIAB sends billing results straight back here.
 */
class PurchaseActivity : AppCompatActivity(), PurchasesUpdatedListener,
    AcknowledgePurchaseResponseListener {
    var imgPurchaseBtn: ImageView? = null
    var txtPurchaseMsg: TextView? = null
    var txtPrice: TextView? = null
    var txtSale: TextView? = null
    var txtTitlePay: TextView? = null


    /**
     * Built in startIAB, and null until onCreate reaches that call.
     */
    private var mBillingClient: BillingClient? = null
    /**
     * Set only when the SKU details query returns SKU_ADDON1, and buyAddOn1 reads it with !!, so a
     * purchase can start only after billing setup and that query have both finished.
     */
    private var mSkuDetail1: SkuDetails? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_purchase)


        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setTitle("Purchase Premium")




        imgPurchaseBtn = findViewById(R.id.imgPurchaseBtn)
        // Both the image and the card below call buyAddOn1, and any exception it throws, such as
        // from details that are not loaded yet, is printed instead of crashing the screen.
        imgPurchaseBtn?.setOnClickListener {
            try {
                buyAddOn1()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


        txtPurchaseMsg = findViewById(R.id.TxtMessage)
        txtPrice = findViewById(R.id.txtPrice)
        txtSale = findViewById(R.id.txtSale)
        txtTitlePay = findViewById(R.id.txtTitlePay)

        // This first state comes only from the stored flag, and the billing query may later
        // overwrite txtPrice, txtPurchaseMsg and the button's visibility.
        if (Funcs.getSPrefIsInappPurchased(this)) {
            txtSale?.text = "PRO"
            txtTitlePay?.text = "YOU ARE PREMIUM"
            txtPrice?.visibility = View.GONE
            imgPurchaseBtn?.visibility = View.GONE
            txtPurchaseMsg?.text = "You are a premium member!"
            supportActionBar?.title = "Premium Member"
        } else {
            txtSale?.text = "SALE"
            txtTitlePay?.text = "One Time Payment"
        }

        val cardPurchase = findViewById<MaterialCardView>(R.id.cardPurchase)
        cardPurchase.setOnClickListener {
            try {
                buyAddOn1()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // This runs last so that every view is bound before the asynchronous billing callbacks
        // write to them.
        startIAB()
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    private fun buyAddOn1() {
        // When the stored flag is already true, a tap does nothing.
        if (!Funcs.getSPrefIsInappPurchased(this)) {
            val flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(mSkuDetail1!!)
                .build()
            val responseCode =
                mBillingClient!!.launchBillingFlow(this, flowParams)

            // This result covers only the launch of the flow, and the purchase outcome arrives
            // later in onPurchasesUpdated.
            Log.d("=======", "========buyAddOn1=====responseCode" + responseCode.responseCode + responseCode.debugMessage)
        }
    }

    private fun startIAB() {
        // enablePendingPurchases lets purchases arrive in the PENDING state, which
        // queryPurChaseStatus and acknowledgePurchase handle separately.
        mBillingClient = BillingClient.newBuilder(this)
            .setListener(this)
            .enablePendingPurchases()
            .build()


        if (mBillingClient != null) {
            mBillingClient!!.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    // Only an OK setup goes on to the query, and any other result or a disconnect
                    // just logs, leaving mSkuDetail1 null.
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        Log.d("=====", "=========onBillingSetupFinished")
                        queryPurChaseStatus()
                    }
                }

                override fun onBillingServiceDisconnected() {
                    Log.d("=====", "=========onBillingServiceDisconnected")
                }
            })
        }
    }


    private fun queryPurChaseStatus() {
        Log.d("===queryPurChaseStatus", "=====queryPurChaseStatus")
        // The list holds only the one product ID, and it is queried as an INAPP (one-time)
        // product.
        val skuList: MutableList<String> = ArrayList()
        skuList.add(SKU_ADDON1)

        val params = SkuDetailsParams.newBuilder()
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP)
        mBillingClient!!.querySkuDetailsAsync(
            params.build()
        ) { billingResult: BillingResult, skuDetailsList: List<SkuDetails>? ->
            if (
                billingResult.responseCode == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {

                Log.d("======>>", "=====billingResult.getResponseCode(): "
                        + billingResult.responseCode + skuDetailsList.size
                )


                var sku: String
                var price: String
                for (skuDetails in skuDetailsList) {
                    sku = skuDetails.sku
                    price = skuDetails.price
                    Log.d("=====", "======sku:$sku==price:$price")
                    // Only the matching ID is kept, and its store-formatted price is shown with "
                    // Only" appended, so a price of "$1.99" displays as "$1.99 Only".
                    if (SKU_ADDON1 == sku) {
                        mSkuDetail1 = skuDetails
                        txtPrice!!.text = "$price Only"
                    }
                }

                ///check owned in-app purchases
                val purchaseHistoryResult =
                    mBillingClient!!.queryPurchases(BillingClient.SkuType.INAPP)
                val purchaseList = purchaseHistoryResult.purchasesList!!

                // If no purchase matches SKU_ADDON1, the stored flag and the screen stay as
                // onCreate set them.
                for (purchase in purchaseList) {
                    Log.d("=====>>",
                        "====queryPurchases=purchase.getSku()" + purchase.sku + ">>" + purchase.purchaseState
                    )
                    if (purchase.sku == SKU_ADDON1) {
                        // PURCHASED stores true and thanks the user, PENDING stores false, and any
                        // other state leaves the flag unchanged.
                        if (purchase.purchaseState
                            == Purchase.PurchaseState.PURCHASED
                        ) {
                            txtPrice!!.text = "You Already Purchased This"
                            txtPurchaseMsg!!.text =
                                "Thanks for upgrading App! You won't see any Ads!"
                            Funcs.setSPrefIsInappPurchased(this, true)
                        } else if (purchase.purchaseState
                            == Purchase.PurchaseState.PENDING
                        ) {
                            txtPrice!!.text = "Purchase Pending"
                            Funcs.setSPrefIsInappPurchased(this, false)
                        }

                        // The buy button is hidden for any matching purchase, including a pending
                        // one.
                        imgPurchaseBtn!!.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * The billing client calls this after the flow started in buyAddOn1 ends, and the response
     * code picks which branch runs.
     */
    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: List<Purchase>?,
    ) { /// called when the billing flow updates purchases.

        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            // Each returned purchase goes to acknowledgePurchase, which sets the flag from that
            // purchase's own state.
            for (purchase1 in purchases) {
                acknowledgePurchase(purchase1)
                Log.d("===onPurchasesUpdated", "=====purchased")
            }
        } else if ((billingResult.responseCode
                    == BillingClient.BillingResponseCode.USER_CANCELED)
        ) {
            // A cancel always stores false, even if the flag was true before.
            Funcs.setSPrefIsInappPurchased(this, false)
            Log.d("===onPurchasesUpdated", "=====purchase user canceled")
        } else if ((billingResult.responseCode
                    == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED)
        ) {
            Log.d("===onPurchasesUpdated", "=====ITEM_ALREADY_OWNED>")
            // The store already holds the product, so the flag is set without a new purchase
            // object.
            Funcs.setSPrefIsInappPurchased(this, true)
        } else {
            Log.d("===onPurchasesUpdated", "=====Error" + billingResult.responseCode)
        }
    }


    private fun acknowledgePurchase(purchase: Purchase) {
        // Only PURCHASED items are acknowledged, and the flag is set to true right after the
        // request is sent, without waiting for onAcknowledgePurchaseResponse.
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {

            val acknowledgePurchaseParams =
                AcknowledgePurchaseParams
                    .newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                    .build()

            mBillingClient!!.acknowledgePurchase(acknowledgePurchaseParams, this)

            Funcs.setSPrefIsInappPurchased(this, true)

            Funcs.showMessageDialog(this, "Congrats! You have upgraded to Adfree!")
        } else if (purchase.purchaseState == Purchase.PurchaseState.PENDING) {
            Funcs.showMessageDialog(this, "Sorry! Payment Pending!")
            Funcs.setSPrefIsInappPurchased(this, false)
        } else {
            Funcs.setSPrefIsInappPurchased(this, false)
            Funcs.showMessageDialog(this, "Sorry! Purchase Failed!")
        }
    }

    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
    }

    companion object {
        const val SKU_ADDON1 = "premium_remove_ad"

        /**
         * The milliseconds are formatted in the device's default time zone, so getDate(0, "yyyy")
         * gives "1970" in zones at or east of UTC and "1969" west of it.
         */
        fun getDate(milliSeconds: Long, dateFormat: String?): String {
            val formatter = SimpleDateFormat(dateFormat)
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = milliSeconds
            return formatter.format(calendar.time)
        }
    }
}
