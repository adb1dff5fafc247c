/*
 * Lets a RecyclerView reorder its items by long-press drag up or down, swapping entries in the
 * shared backing list and telling the adapter. The item at fixedPosition neither moves nor takes
 * part in a swap, and swiping is off.
 */
package app.core.main.recycler.touch;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

/**
 * 长按拖动排序：移动时交换数据并通知列表；fixedPosition 处的项不能拖动，也不能被换走（-1 表示没有）
 */
public class ItemTouchCallback extends ItemTouchHelper.Callback {
    private final List<?> data;
    private final RecyclerView.Adapter<?> adapter;
    private final int fixedPosition;

    public ItemTouchCallback(List<?> data, RecyclerView.Adapter<?> adapter, int fixedPosition) {
        this.data = data;
        this.adapter = adapter;
        this.fixedPosition = fixedPosition;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (viewHolder.getAdapterPosition() == fixedPosition) {
            return 0;
        }
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        // A target at fixedPosition is refused. Negative adapter positions mean a holder is no
        // longer bound to data.
        if (to == fixedPosition || from < 0 || to < 0) {
            return false;
        }
        // The list and the rows are moved together, so adapter positions keep matching the data.
        // For example, from 2 and to 3 swaps data[2] with data[3] and moves row 2 to 3.
        Collections.swap(data, from, to);
        adapter.notifyItemMoved(from, to);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }
}
