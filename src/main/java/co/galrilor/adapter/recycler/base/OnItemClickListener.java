/*
 * Callback an adapter calls on a row tap with the tapped view, its holder and its current
 * position.
 */
package co.galrilor.adapter.recycler.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** A tap on a row of a BxRecyclerViewAdapter. */
public abstract class OnItemClickListener {
    public abstract void onItemClick(View view, RecyclerView.ViewHolder holder, int position);
}
