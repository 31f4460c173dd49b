package fennelix.allsolutioninfotech.com.asitmanager;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves the given space below each row of a list.
 */
class VerticalSpace extends RecyclerView.ItemDecoration {
    private final int space;

    VerticalSpace(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom is set, so the first row has no gap above it.
        outRect.bottom = space;
    }
}
