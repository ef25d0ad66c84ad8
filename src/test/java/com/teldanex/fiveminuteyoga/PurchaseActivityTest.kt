/*
 * Tests PurchaseActivity, using BillingStore's static lists to supply the SKU details and
 * purchases the billing calls report. Each test fills the lists before opening the screen, and
 * @After clears them. The cases are: the price for a listed SKU, an owned or pending purchase
 * found when the screen queries, and billing responses fed straight into onPurchasesUpdated. The
 * premium flag is read back through Funcs.
 */
package com.teldanex.fiveminuteyoga

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.BillingStore
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.google.android.material.navigation.NavigationView
import com.teldanex.fiveminuteyoga.utils.Funcs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class PurchaseActivityTest {
    @After
    fun resetStore() {
        BillingStore.skuDetails.clear()
        BillingStore.purchases.clear()
    }

    /**
     * Drains the main looper so all work queued so far has run before assertions.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Builds a purchase of SKU_ADDON1 from JSON; the token includes the state, so PURCHASED and
     * PENDING purchases differ.
     */
    private fun purchase(state: Int) = Purchase(
        """{"productId":"${PurchaseActivity.SKU_ADDON1}","purchaseState":$state,"purchaseToken":"t$state"}""", "sig")

    /**
     * The intent is optional so the screen can be opened with the exact intent the drawer started;
     * idling lets its startup work finish.
     */
    private fun open(intent: Intent? = null): PurchaseActivity {
        val screen = Robolectric.buildActivity(PurchaseActivity::class.java, intent).setup().get()
        idle()
        return screen
    }

    private fun text(screen: PurchaseActivity, id: Int) = screen.findViewById<TextView>(id).text.toString()

    private fun paid(screen: PurchaseActivity) = Funcs.getSPrefIsInappPurchased(screen)

    @Test
    fun drawerPurchaseShowsPriceAndBuyingMakesPremium() {
        // A listed SKU with a price, which the screen shows as "$2.99 Only".
        BillingStore.skuDetails.add(SkuDetails(
            """{"productId":"${PurchaseActivity.SKU_ADDON1}","price":"$2.99","type":"inapp"}"""))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_purchase, 0)
        // Opens the screen with the very intent that the drawer item started.
        val screen = open(shadowOf(main).nextStartedActivity)
        assertEquals("SALE", text(screen, R.id.txtSale))
        assertEquals("One Time Payment", text(screen, R.id.txtTitlePay))
        assertEquals("$2.99 Only", text(screen, R.id.txtPrice))

        // The store now holds the user's purchase: the flow for the SKU answers ITEM_ALREADY_OWNED.
        BillingStore.purchases.add(purchase(Purchase.PurchaseState.PURCHASED))
        screen.findViewById<View>(R.id.imgPurchaseBtn).performClick()
        idle()
        assertTrue(paid(screen))
        // A newly opened screen reads the saved flag and shows the premium title.
        assertEquals("YOU ARE PREMIUM", text(open(), R.id.txtTitlePay))
        main.listener.onItemClicked(6) // a premium plan now opens without the gate's dialog
        assertEquals(PracticeOverviewActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun ownedPurchaseAtQuery() {
        BillingStore.purchases.add(purchase(Purchase.PurchaseState.PURCHASED))
        var screen = open()
        assertEquals("You Already Purchased This", text(screen, R.id.txtPrice))
        assertEquals(View.GONE, screen.findViewById<View>(R.id.imgPurchaseBtn).visibility)
        assertTrue(paid(screen))

        // Replaces the owned purchase with a pending one, and a new screen is opened to query
        // again.
        BillingStore.purchases[0] = purchase(Purchase.PurchaseState.PENDING)
        screen = open()
        assertEquals("Purchase Pending", text(screen, R.id.txtPrice))
        // The flag was true after the first half, so a query that finds only a pending purchase
        // writes it back to false.
        assertFalse(paid(screen))
    }

    @Test
    fun purchaseUpdates() {
        val screen = open()
        // Calls the listener directly with the given response code and purchases, then drains the
        // looper.
        fun update(code: Int, vararg purchases: Purchase) {
            screen.onPurchasesUpdated(BillingResult(code, ""), purchases.toList())
            idle()
        }
        fun dialogTitle() = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title.toString()

        // Each update overwrites the flag. OK with PURCHASED sets it and shows the congrats
        // dialog, and USER_CANCELED clears it. ITEM_ALREADY_OWNED sets it even with no purchases
        // listed, and OK with PENDING clears it and shows the pending dialog.
        update(BillingResponseCode.OK, purchase(Purchase.PurchaseState.PURCHASED))
        assertTrue(paid(screen))
        assertEquals("Congrats! You have upgraded to Adfree!", dialogTitle())
        update(BillingResponseCode.USER_CANCELED)
        assertFalse(paid(screen))
        update(BillingResponseCode.ITEM_ALREADY_OWNED)
        assertTrue(paid(screen))
        update(BillingResponseCode.OK, purchase(Purchase.PurchaseState.PENDING))
        assertFalse(paid(screen))
        assertEquals("Sorry! Payment Pending!", dialogTitle())
    }
}
