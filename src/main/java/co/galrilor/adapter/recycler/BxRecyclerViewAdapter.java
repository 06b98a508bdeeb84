/*
 * Inflates the one layout for every row, then on each bind hands the holder, its item and its
 * position to the subclass's convert and sets a row click listener. setNewData swaps in a copy of
 * the new list and redraws all rows, while addData appends to the current list and announces only
 * the added range.
 */
package co.galrilor.adapter.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import co.galrilor.adapter.recycler.base.OnItemClickListener;
import co.galrilor.adapter.recycler.base.RecyclerViewHolder;

/** A list of rows of one layout; subclasses fill each row in convert. */
public abstract class BxRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {
    protected Context mContext;
    private final int layoutId;
    private List<T> data;
    private OnItemClickListener onItemClickListener;

    public BxRecyclerViewAdapter(Context context, int layoutId, List<T> data) {
        this.mContext = context;
        this.layoutId = layoutId;
        // A non-null list is kept as given, not copied, and getData returns that same list.
        this.data = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(RecyclerViewHolder holder, T item, int position);

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent only supplies the
        // layout params.
        return new RecyclerViewHolder(LayoutInflater.from(mContext).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, int position) {
        convert(holder, data.get(position), position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // Position is read at tap time, not bind time, so it stays right after rows
                    // are inserted above this one.
                    onItemClickListener.onItemClick(v, holder, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public List<T> getData() {
        return data;
    }

    public void setNewData(List<T> newData) {
        data = newData == null ? new ArrayList<T>() : new ArrayList<>(newData);
        notifyDataSetChanged();
    }

    public void addData(List<T> more) {
        // Taken before addAll: with 5 rows and 3 added, positions 5 to 7 are announced as
        // inserted.
        int start = data.size();
        data.addAll(more);
        notifyItemRangeInserted(start, more.size());
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
