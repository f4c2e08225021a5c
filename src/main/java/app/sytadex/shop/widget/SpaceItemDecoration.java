/*
 * Gives grid items equal horizontal insets so columns come out the same width, with optional outer
 * margins; the column is the adapter position modulo spanCount.
 */
package app.sytadex.shop.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    private int spanCount;

    private boolean includeEdge;

    public SpaceItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }


    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;

        if(includeEdge){
            // With edges, spanCount 3 and spacing 30 give left/right insets of 30/10, 20/20 and
            // 10/30, so each outer edge and each gap between columns is 30; the first row also
            // gets a top inset.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column +1) * spacing / spanCount;

            if(position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // Without edges, the same case gives 0/20, 10/10 and 20/0, and only rows after the
            // first get a top gap.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
