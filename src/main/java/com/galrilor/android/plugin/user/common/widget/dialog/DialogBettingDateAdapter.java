/*
 * Binds each date-range string into the tv_today text of a dialog_betting_details row through the
 * base adapter's convert hook; a null list starts it empty.
 */
package com.galrilor.android.plugin.user.common.widget.dialog;

import android.content.Context;

import co.galrilor.adapter.recycler.BxRecyclerViewAdapter;
import co.galrilor.adapter.recycler.base.RecyclerViewHolder;

import com.galrilor.android.plugin.user.R;

import java.util.List;

/** The date ranges of the record screens' date dialog, one row each. */
public class DialogBettingDateAdapter extends BxRecyclerViewAdapter<String> {

    public DialogBettingDateAdapter(Context context, List<String> dates) {
        super(context, R.layout.dialog_betting_details, dates);
    }

    @Override
    protected void convert(RecyclerViewHolder holder, String date, int position) {
        holder.setText(R.id.tv_today, date);
    }
}
