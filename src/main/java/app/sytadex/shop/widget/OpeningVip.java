/*
 * Draws a filled badge shape behind the text of a text view. The fill colour is read from the
 * ov_bgColor attribute at construction and defaults to col_16.
 */
package app.sytadex.shop.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import app.sytadex.shop.R;

public class OpeningVip extends AppCompatTextView {
    private Paint paint;
    private int BgCol;
    private Context context;

    public OpeningVip(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public OpeningVip(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public OpeningVip(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.openVipBtn);
        this.BgCol = ta.getColor(R.styleable.openVipBtn_ov_bgColor, ContextCompat.getColor(context, R.color.col_16));
        ta.recycle();
        paint.setColor(BgCol);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Builds a polygon with a slanted left edge. For width 200 and height 40, the corners are
        // (50,0), (0,40), (180,40) and (180,0), and drawPath fills the shape closed back to the
        // start. Integer division rounds these values down.
        Path path = new Path();
        path.moveTo(getWidth() / 4, 0);
        path.lineTo(0, getHeight());
        path.lineTo(getWidth() - getHeight() / 2,getHeight());
        path.lineTo(getWidth() - getHeight() / 2, 0);
        canvas.drawPath(path, paint);

        // Caps the right end with a half circle. The oval is the rightmost height-wide square, and
        // the sweep runs 180 degrees from 270 (top) through the right edge to the bottom, with the
        // centre included. The result meets the polygon's right edge at width minus height/2.
        canvas.drawArc(getWidth() - getHeight(), 0, getWidth(), getHeight(), 270, 180, true, paint);

        // Called last so the text is drawn over the shape.
        super.onDraw(canvas);
    }
}
