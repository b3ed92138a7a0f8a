package com.ixbedor.zauimobile.util

import android.content.Context
import android.widget.ImageView

import androidx.annotation.DrawableRes

import com.squareup.picasso.Picasso

object ImageUtils {
    /**
     * Loads a remote image with Picasso, as the detail screens do. A null context or target does
     * nothing.
     */
    fun loadImage(context: Context?, url: String, target: ImageView?) {
        if (context == null || target == null) return
        Picasso.with(context).load(url).into(target)
    }

    /**
     * Shows a bundled drawable, used when an item has no image URL.
     */
    fun loadImagelocal(context: Context?, @DrawableRes res: Int, target: ImageView?) {
        if (context == null || target == null) return
        Picasso.with(context).load(res).into(target)
    }
}
