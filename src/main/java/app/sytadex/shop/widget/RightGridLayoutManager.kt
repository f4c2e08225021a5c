/*
 * A GridLayoutManager that always reports right-to-left layout, so span 0 sits at the right edge.
 */
package app.sytadex.shop.widget

import android.content.Context

import androidx.recyclerview.widget.GridLayoutManager

class RightGridLayoutManager @JvmOverloads constructor(context: Context, spanCount: Int) : GridLayoutManager(context, spanCount) {
    override fun isLayoutRTL(): Boolean {
        return true
    }
}
