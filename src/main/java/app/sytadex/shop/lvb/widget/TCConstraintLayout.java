/*
 * A constraint layout whose own onTouchEvent returns true for every event, so touches that no
 * child handles stop here and do not pass to views behind it.
 */
package app.sytadex.shop.lvb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

public class TCConstraintLayout extends ConstraintLayout {

    public TCConstraintLayout(Context context) {
        super(context);
    }

    public TCConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TCConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
