/*
 * Supplies a new ActivitySelectionFragment on every call, acting as a no-argument factory
 * function.
 */
package com.ixbedor.zauimobile

import com.ixbedor.zauimobile.fragments.ActivitySelectionFragment

internal object ActivitySelectFragmentProvider : () -> ActivitySelectionFragment {
    override operator fun invoke(): ActivitySelectionFragment {
        return ActivitySelectionFragment()
    }
}
