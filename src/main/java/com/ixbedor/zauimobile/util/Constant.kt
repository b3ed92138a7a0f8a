package com.ixbedor.zauimobile.util

import androidNetworking.Cache.ZauiCartIdCache

/**
 * App-wide values shared between screens.
 */
object Constant {
    /**
     * True when the tablet layout (side cart container) is in use. LoginActivity sets it from
     * R.bool.isTablet; it stays false on phones.
     */
    var isTabletUi = false

    /**
     * The cart that was just paid or booked, handed from MainActivity to OrderCompleteFragment.
     */
    var mSuccessCartData: ZauiCartIdCache? = null
}
