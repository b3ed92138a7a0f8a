/*
 * Supplies a new CategorySelectionFragment on every call, acting as a no-argument factory
 * function.
 */
package com.ixbedor.zauimobile

import com.ixbedor.zauimobile.fragments.CategorySelectionFragment

internal object CategorySelectFragmentProvider : () -> CategorySelectionFragment {
    override operator fun invoke(): CategorySelectionFragment {
        return CategorySelectionFragment()
    }
}
