package com.ixbedor.zauimobile

import com.ixbedor.zauimobile.fragments.SettingsFragment

/**
 * Supplies a new SettingsFragment on every call, acting as a no-argument factory function.
 */
internal object SettingsFragmentProvider : () -> SettingsFragment {
    override operator fun invoke(): SettingsFragment {
        return SettingsFragment()
    }
}
