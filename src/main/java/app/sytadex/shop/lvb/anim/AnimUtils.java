/*
 * Loads the gift entry and exit animations from XML resources and casts each one to the type its
 * caller expects.
 */
package app.sytadex.shop.lvb.anim;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

import app.sytadex.shop.R;

public class AnimUtils {

    /**
     * The cast needs the root element of gift_in to be a translate, or loading throws
     * ClassCastException.
     */
    public static Animation getInAnimation(Context context) {
        return  (TranslateAnimation) AnimationUtils.loadAnimation(context, R.anim.gift_in);

    }

    public static AnimationSet getOutAnimation (Context context){
        return (AnimationSet) AnimationUtils.loadAnimation(context, R.anim.gift_out);
    }
}
