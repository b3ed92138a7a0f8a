/*
 * Builds and immediately shows MaterialDialog instances with preset titles, content and button
 * texts, and also creates a plain blocking progress Dialog. The create methods differ only in
 * which extra options they apply, such as a negative button, title color, icon or centered
 * gravity. Each of them returns the dialog already showing. The network indicator is built by
 * getNetworkIndicator and then filled and shown through setDialogMsgAndShow, which looks up a text
 * view from the layout set there.
 */
package com.ixbedor.zauimobile.util

import android.app.Dialog
import android.content.Context
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.afollestad.materialdialogs.GravityEnum
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.internal.MDButton
import com.ixbedor.zauimobile.R

object DialogUtils {
    fun createBasicDialog(context: Context?, title: String, content: String, posText: String): MaterialDialog {
        // show() both builds and displays the dialog, so callers receive an instance that is
        // already visible.
        return MaterialDialog.Builder(context!!)
            .title(title)
            .content(content)
            .positiveText(posText)
            .show()
    }

    fun createBasicDialog(context: Context?, title: String, content: String, posText: String, negText: String): MaterialDialog {
        return MaterialDialog.Builder(context!!)
            .title(title)
            .content(content)
            .positiveText(posText)
            .negativeText(negText)
            .show()
    }

    fun createBasicDialog(context: Context?, title: String, content: String, posText: String, negText: String, titleColorRes: Int): MaterialDialog {
        return MaterialDialog.Builder(context!!)
            .title(title)
            .content(content)
            .positiveText(posText)
            .negativeText(negText)
            .titleColorRes(titleColorRes)
            .show()
    }

    fun createBasicDialogWithIcon(context: Context?, title: String, content: String, posText: String, negText: String, iconRes: Int): MaterialDialog {
        return MaterialDialog.Builder(context!!)
            .title(title)
            .content(content)
            .positiveText(posText)
            .negativeText(negText)
            .iconRes(iconRes)
            .show()
    }

    fun createCenteredDialog(context: Context?, title: String, content: String, posText: String, negText: String): MaterialDialog {
        return MaterialDialog.Builder(context!!)
            .title(title)
            .content(content)
            .positiveText(posText)
            .negativeText(negText)
            .buttonsGravity(GravityEnum.CENTER)
            .titleGravity(GravityEnum.CENTER)
            .contentGravity(GravityEnum.CENTER)
            .show()
    }

    /**
     * Unlike createCenteredDialog, this leaves the title gravity unchanged and has no negative
     * button.
     */
    fun createCenteredDialogWithIcon(context: Context?, title: String, content: String, posText: String, iconRes: Int): MaterialDialog {
        return MaterialDialog.Builder(context!!)
            .title(title)
            .content(content)
            .positiveText(posText)
            .iconRes(iconRes)
            .buttonsGravity(GravityEnum.CENTER)
            .contentGravity(GravityEnum.CENTER)
            .show()
    }

    fun styleDialogButton(context: Context, button: MDButton, padding: Int, backgroundRes: Int, textColorRes: Int) {
        val scale = context.resources.displayMetrics.density
        // Converts padding from dp to pixels, rounding to the nearest pixel: 5 dp at density 1.5
        // gives 7.5 + 0.5 = 8.0, which becomes 8.
        val paddingPixels = (padding * scale + 0.5f).toInt()
        // Only horizontal padding is set; top and bottom are zeroed.
        button.setPadding(paddingPixels, 0, paddingPixels, 0)
        button.setBackgroundResource(backgroundRes)
        button.setTextColor(ContextCompat.getColor(context, textColorRes))
    }

    fun getNetworkIndicator(context: Context?): Dialog {
        val dialog = Dialog(context!!)
        dialog.setContentView(R.layout.content_view_dialog)
        // The dialog is not cancelable, so back presses and outside taps don't dismiss it; the
        // caller has to dismiss it explicitly.
        dialog.setCancelable(false)
        // window may be null, so the dimming and the transparent background are applied only when
        // a window is present.
        if (dialog.window != null) {
            dialog.window!!.setDimAmount(0.25f)
            dialog.window!!.setBackgroundDrawableResource(R.color.transparent)
        }
        return dialog
    }

    fun setDialogMsgAndShow(dialog: Dialog, message: String) {
        try {
            // The text view comes from content_view_dialog, which getNetworkIndicator sets. If the
            // view is absent or the lookup throws, the message is skipped but the dialog is still
            // shown.
            val msgTextView = dialog.findViewById<TextView>(R.id.content_dialog_text)
            msgTextView?.text = message
        } catch (e: Exception) {}
        dialog.show()

    }
}
