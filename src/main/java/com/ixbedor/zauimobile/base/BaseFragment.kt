/*
 * Base fragment with one helper that fills a shared header binding. The helper sets the title and
 * wires the back and cart icons to the fragment's navigation controller. It can also reveal the
 * header title and back icon.
 */
package com.ixbedor.zauimobile.base

import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.ixbedor.zauimobile.R
import com.ixbedor.zauimobile.databinding.CustomHeaderBinding

open class BaseFragment : Fragment() {

    /**
     * The binding must really be a CustomHeaderBinding, or the cast throws ClassCastException. The
     * controller is looked up only when an icon is tapped.
     */
    fun setupHeader(
        binding: ViewDataBinding,
        title: String,
        showBackButton: Boolean = false
    ) {
        (binding as CustomHeaderBinding).apply{
            txtVwHeader.text = title
            ivBack.setOnClickListener{
                findNavController().navigateUp()
            }
            ivCart.setOnClickListener{
                findNavController().navigate(R.id.cartFragment)
            }

            // When this is false, visibility is left as the layout set it, and nothing is hidden
            // here.
            if(showBackButton){
                txtVwHeader.visibility = View.VISIBLE
                ivBack.visibility = View.VISIBLE
            }
        }
    }
}
