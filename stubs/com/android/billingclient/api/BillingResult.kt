// Stand-in for Play Billing 3.x's BillingResult: a response code and a message.
package com.android.billingclient.api

class BillingResult(val responseCode: Int, val debugMessage: String)
