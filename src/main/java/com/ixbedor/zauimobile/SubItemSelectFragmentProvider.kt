package com.ixbedor.zauimobile

import com.ixbedor.zauimobile.fragments.SubItemSelectionFragment

/**
 * Supplies a new SubItemSelectionFragment on every call, acting as a no-argument factory function.
 */
internal object SubItemSelectFragmentProvider : () -> SubItemSelectionFragment {
    override operator fun invoke(): SubItemSelectionFragment {
        return SubItemSelectionFragment()
    }
}
