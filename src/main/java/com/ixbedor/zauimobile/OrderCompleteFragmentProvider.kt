package com.ixbedor.zauimobile

import com.ixbedor.zauimobile.fragments.OrderCompleteFragment

/**
 * Supplies a new OrderCompleteFragment on every call, acting as a no-argument factory function.
 */
internal object OrderCompleteFragmentProvider : () -> OrderCompleteFragment {
    override operator fun invoke(): OrderCompleteFragment {
        return OrderCompleteFragment()
    }
}
