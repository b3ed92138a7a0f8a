// Stand-in for the Kotlin Android Extensions synthetic properties of layout item_select_category
// (kotlinx.android.synthetic, made by a compiler plugin that can't run in this build): one
// property per view that CatagoriesAdapter reads.
package kotlinx.android.synthetic.main.item_select_category.view

import android.view.View
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.ixbedor.zauimobile.R

val View.textView: TextView get() = findViewById(R.id.textView)

val View.item_category_name: TextView get() = findViewById(R.id.item_category_name)

val View.item_category_count: TextView get() = findViewById(R.id.item_category_count)

val View.imageView: SimpleDraweeView get() = findViewById(R.id.imageView)
