package com.ixbedor.zauimobile.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.Fragment

/**
 * Blank page that DemoCollectionAdapter falls back to for a position it has no screen for.
 * ViewPager2 needs every page to have a view, so it shows an empty one.
 */
class DemoObjectFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return FrameLayout(inflater.context)
    }
}
