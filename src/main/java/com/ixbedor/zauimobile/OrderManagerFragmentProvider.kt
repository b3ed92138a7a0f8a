package com.ixbedor.zauimobile

import com.ixbedor.zauimobile.fragments.OrderManagerFragment

/**
 * Supplies a new OrderManagerFragment on every call, acting as a no-argument factory function.
 */
internal object OrderManagerFragmentProvider : () -> OrderManagerFragment {
    override operator fun invoke(): OrderManagerFragment {
        return OrderManagerFragment()
    }
}
