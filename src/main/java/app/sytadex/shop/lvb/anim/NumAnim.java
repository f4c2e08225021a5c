/*
 * Plays a short scale-down pulse on a view, and allows only one pulse per instance at a time by
 * stopping the previous one before starting the next.
 */
package app.sytadex.shop.lvb.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.OvershootInterpolator;

public class NumAnim {
    private Animator lastAnimator = null;

    public void start(View view) {
        // 停止上次的动画
        if (lastAnimator != null) {
            // Listeners are removed first so that ending the old set fires no callbacks, and end()
            // moves its targets to the final scale of 1.0.
            lastAnimator.removeAllListeners();
            lastAnimator.end();
            lastAnimator.cancel();
        }

        // 计数的动画
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "scaleX", 1.6f, 1.0f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "scaleY", 1.6f, 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        lastAnimator = animatorSet;
        // The set's duration applies to both children, and the overshoot interpolator carries
        // scale from 1.6 just past 1.0 before it settles.
        lastAnimator.setDuration(400);
        lastAnimator.setInterpolator(new OvershootInterpolator());
        animatorSet.playTogether(animator1, animator2);
        animatorSet.start();
    }
}
