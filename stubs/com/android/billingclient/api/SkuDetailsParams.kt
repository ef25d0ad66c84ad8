// Stand-in for Play Billing 3.x's SkuDetailsParams: which products of which type to look up.
package com.android.billingclient.api

class SkuDetailsParams private constructor(val skusList: List<String>, val type: String) {

    class Builder {
        private var skusList: List<String> = emptyList()
        private var type = ""

        fun setSkusList(skusList: List<String>): Builder {
            this.skusList = ArrayList(skusList)
            return this
        }

        fun setType(type: String): Builder {
            this.type = type
            return this
        }

        fun build(): SkuDetailsParams = SkuDetailsParams(skusList, type)
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}
