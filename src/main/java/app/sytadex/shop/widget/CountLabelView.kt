package app.sytadex.shop.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A count cell of the "My" page (frag_my2: points, coins, coupons, fans, income, invited VIPs);
 * written from MyFrag2, which fills it with setUpTxt and makes it clickable.
 */
class CountLabelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    /** Shows the figure; a null figure clears the cell. */
    fun setUpTxt(txt: String?) {
        text = txt
    }
}
