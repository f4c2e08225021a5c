/*
 * Sets the given view to GONE once an animation ends; start and repeat events are ignored, and
 * topAnim is only stored.
 */
package app.sytadex.shop.ui.activity

import android.view.View
import android.view.animation.Animation

class GoneAnimaListener(private val topAnim: Animation, private val v: View) : Animation.AnimationListener {
    override fun onAnimationRepeat(animation: Animation?) {
    }

    override fun onAnimationEnd(animation: Animation?) {
        v.visibility = View.GONE
    }

    override fun onAnimationStart(animation: Animation?) {
    }

}
