/*
 * Click callback for RecyclerView items, passing the adapter, the clicked view and the position.
 */
package app.filing;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemClickListener {
    void onItemClick(RecyclerView.Adapter adapter, View view, int position);
}
