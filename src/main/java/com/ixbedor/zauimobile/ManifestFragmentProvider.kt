/*
 * Supplies a new ManifestFragment on every call, acting as a no-argument factory function.
 */
package com.ixbedor.zauimobile

import com.ixbedor.zauimobile.fragments.ManifestFragment

internal object ManifestFragmentProvider : () -> ManifestFragment {
    override operator fun invoke(): ManifestFragment {
        return ManifestFragment()
    }
}
