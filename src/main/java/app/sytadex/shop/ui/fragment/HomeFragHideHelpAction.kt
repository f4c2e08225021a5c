/*
 * Hides the home fragment's mConHelp layout with GONE, so it also gives up its layout space.
 */
package app.sytadex.shop.ui.fragment

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.sytadex.shop.R

class HomeFragHideHelpAction(private val listener: HomeFragHideHelpClickListener) : Function0<Unit> {
    override fun invoke() {
        // The !! throws if the fragment has no view.
        listener.frag.view!!.findViewById<ConstraintLayout>(R.id.mConHelp).visibility = View.GONE
    }
}
