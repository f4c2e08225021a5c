package app.sytadex.shop.ui.activity

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.youth.banner.Banner

/** Lays the list out tall enough to bind every row, then clicks row [position] (headers counted) or its child [childId]. */
internal fun RecyclerView.clickRow(position: Int, childId: Int = 0) {
    layOut()
    val row = findViewHolderForAdapterPosition(position)?.itemView ?: throw AssertionError("row $position not bound")
    (if (childId == 0) row else row.findViewById(childId)).performClick()
}

internal fun RecyclerView.layOut() {
    val w = (parent as? View)?.width?.takeIf { it > 0 } ?: 1080
    measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
    layout(0, 0, w, 20000)
}

/** The slides a Banner shows; clicking one reports its position to the banner's listener. */
internal fun Banner.slides(): List<View> {
    val pager = getChildAt(0) as ViewPager
    val adapter = pager.adapter ?: return emptyList()
    return (0 until adapter.count).map { adapter.instantiateItem(pager, it) as View }
}

/** Every visible TextView under [v] whose text is [text]. */
internal fun findText(v: View, text: String): List<TextView> = when {
    v is TextView -> if (v.text.toString() == text) listOf(v) else emptyList()
    v is ViewGroup -> (0 until v.childCount).flatMap { findText(v.getChildAt(it), text) }
    else -> emptyList()
}
