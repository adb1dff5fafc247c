/*
 * Long-press callback for RecyclerView items, passing the adapter, the pressed view and the
 * position.
 */
package app.filing;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemLongClickListener {
    void onItemLongClick(RecyclerView.Adapter adapter, View view, int position);
}
