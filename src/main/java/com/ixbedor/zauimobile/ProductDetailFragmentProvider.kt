package com.ixbedor.zauimobile

import com.ixbedor.zauimobile.fragments.ProductDetailFragment

/**
 * Supplies a new ProductDetailFragment on every call, acting as a no-argument factory function.
 */
internal object ProductDetailFragmentProvider : () -> ProductDetailFragment {
    override operator fun invoke(): ProductDetailFragment {
        return ProductDetailFragment()
    }
}
