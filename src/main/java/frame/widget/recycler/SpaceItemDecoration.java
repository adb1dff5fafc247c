/*
 * Adds a top gap of space pixels to each list row after the first, which RecyclerView applies as
 * an offset for that item.
 */
package frame.widget.recycler;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.core.device.DensityUtil;

/**
 * 列表项间距：除第一项外每项上方留 space 像素（默认 1dp），作分隔。
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpaceItemDecoration() {
        this(DensityUtil.dp2px(1));
    }

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Position 0 and RecyclerView.NO_POSITION (-1, for a view no longer in the adapter) get no
        // gap; RecyclerView zeroes outRect before calling, so they keep 0.
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = space;
        }
    }
}
