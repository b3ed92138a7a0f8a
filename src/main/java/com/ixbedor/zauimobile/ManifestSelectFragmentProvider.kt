/*
 * Supplies a new ManifestSelectionFragment on every call, acting as a no-argument factory
 * function.
 */
package com.ixbedor.zauimobile

import com.ixbedor.zauimobile.fragments.ManifestSelectionFragment

internal object ManifestSelectFragmentProvider : () -> ManifestSelectionFragment {
    override operator fun invoke(): ManifestSelectionFragment {
        return ManifestSelectionFragment()
    }
}
