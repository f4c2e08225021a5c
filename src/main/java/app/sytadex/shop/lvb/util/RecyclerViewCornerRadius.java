package app.sytadex.shop.lvb.util;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Rounds the corners of a RecyclerView: added as an item decoration, it clips the list's drawing
 * (its rows included) to its bounds with the corner radii given in setCornerRadius.
 */
public class RecyclerViewCornerRadius extends RecyclerView.ItemDecoration {
    private final RectF rect = new RectF();
    private final Path path = new Path();
    private final float[] radii = new float[8];

    public RecyclerViewCornerRadius(final RecyclerView recyclerView) {
        recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                rect.set(0, 0, right - left, bottom - top);
                rebuild();
            }
        });
    }

    /** Radii in pixels, clockwise from the top-left corner. */
    public void setCornerRadius(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        radii[0] = radii[1] = topLeft;
        radii[2] = radii[3] = topRight;
        radii[4] = radii[5] = bottomRight;
        radii[6] = radii[7] = bottomLeft;
        rebuild();
    }

    private void rebuild() {
        path.reset();
        path.addRoundRect(rect, radii, Path.Direction.CW);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (rect.isEmpty()) {
            rect.set(0, 0, parent.getWidth(), parent.getHeight());
            rebuild();
        }
        // Not restored: the clip must stay in force while the RecyclerView draws its rows next.
        c.clipPath(path);
    }
}
