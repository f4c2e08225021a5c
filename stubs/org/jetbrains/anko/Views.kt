// Stand-in for Anko (org.jetbrains.anko, not served by any registry): only the members this app calls, written from its callers.
package org.jetbrains.anko

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.core.content.ContextCompat

/** The view with this id; throws when there is none or it has another type. */
inline fun <reified T : View> Activity.find(@IdRes id: Int): T = findViewById<View>(id) as T

inline fun <reified T : View> View.find(@IdRes id: Int): T = findViewById<View>(id) as T

inline val Activity.act: Activity
    get() = this

var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)

var TextView.textColorResource: Int
    get() = throw UnsupportedOperationException("textColorResource is write-only")
    set(value) = setTextColor(ContextCompat.getColor(context, value))

var View.backgroundColor: Int
    get() = (background as? ColorDrawable)?.color
        ?: throw UnsupportedOperationException("the background is not a plain color")
    set(value) = setBackgroundColor(value)

var ImageView.imageResource: Int
    get() = throw UnsupportedOperationException("imageResource is write-only")
    set(value) = setImageResource(value)
