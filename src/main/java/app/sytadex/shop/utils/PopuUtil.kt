/*
 * Builds the poster popup entirely in code. A full-screen PopupWindow holds a centered card: the
 * poster sits above a row of three equal-width text choices, and both take 75% of the screen
 * width. The listener receives each choice's index. Taps on the dimmed area dismiss the popup
 * through the scrim's click listener.
 */
package app.sytadex.shop.utils

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import app.sytadex.shop.R
import app.sytadex.shop.ext.OnSelectItemMenu

/**
 * The poster preview: the poster over a dimmed screen with three choices under it, share to
 * WeChat (0), to Moments (1) and save to the gallery (2). A choice goes to the listener and
 * closes the preview; a tap outside only closes it.
 */
object PopuUtil {

    fun showPopu(activity: Activity, bitmap: Bitmap, anchor: View, listener: OnSelectItemMenu) {
        val density = activity.resources.displayMetrics.density
        // The card width is 75% of the screen. For example, a 1080 px screen gives 810 px.
        val width = (activity.resources.displayMetrics.widthPixels * 0.75f).toInt()
        // The popup fills the screen, so the scrim and the dim background cover everything behind
        // the card.
        val popup = PopupWindow(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )

        val poster = ImageView(activity).apply {
            adjustViewBounds = true
            // Together with adjustViewBounds, this caps a tall poster at 70% of the screen height
            // and keeps its aspect ratio.
            maxHeight = (activity.resources.displayMetrics.heightPixels * 0.7f).toInt()
            scaleType = ImageView.ScaleType.FIT_CENTER
            setImageBitmap(bitmap)
            // Taps on the poster itself must not close the preview.
            isClickable = true
        }
        val choices = LinearLayout(activity).apply {
            orientation = LinearLayout.HORIZONTAL
            setBackgroundColor(Color.WHITE)
        }
        // The list order fixes the index: 0 is WeChat, 1 is Moments and 2 is save.
        listOf(R.string.share_wx, R.string.share_wxc, R.string.save).forEachIndexed { index, label ->
            choices.addView(TextView(activity).apply {
                setText(label)
                gravity = Gravity.CENTER
                setTextColor(Color.BLACK)
                val pad = (12 * density).toInt()
                setPadding(pad, pad, pad, pad)
                setOnClickListener {
                    // The listener receives the index and the tapped TextView, and the popup
                    // closes after the listener returns.
                    listener.selectItem(index, it)
                    popup.dismiss()
                }
            }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
        val card = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            addView(poster, LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(choices, LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        val scrim = LinearLayout(activity).apply {
            gravity = Gravity.CENTER
            // This listener only gets taps that land outside the card, because the poster and the
            // choices consume their own clicks.
            setOnClickListener { popup.dismiss() }
            addView(card, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }

        popup.contentView = scrim
        popup.isFocusable = true
        popup.isOutsideTouchable = true
        // Translucent black (0x99 alpha) dims the screen behind the card.
        popup.setBackgroundDrawable(ColorDrawable(0x99000000.toInt()))
        // The popup is centered on the screen. The anchor only provides the window to attach to.
        popup.showAtLocation(anchor, Gravity.CENTER, 0, 0)
    }
}
