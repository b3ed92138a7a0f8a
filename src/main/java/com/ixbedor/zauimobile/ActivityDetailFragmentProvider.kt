/*
 * Supplies a new ActivityDetailFragment on every call, acting as a no-argument factory function.
 */
package com.ixbedor.zauimobile

import com.ixbedor.zauimobile.fragments.ActivityDetailFragment

internal object ActivityDetailFragmentProvider : () -> ActivityDetailFragment {
    override operator fun invoke(): ActivityDetailFragment {
        return ActivityDetailFragment()
    }
}
