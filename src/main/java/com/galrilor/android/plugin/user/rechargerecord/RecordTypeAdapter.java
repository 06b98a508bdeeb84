/*
 * Shows a list of selectable record types, each row a text label whose background follows the
 * model's is_select flag, and passes row taps with their position to an optional listener. The
 * adapter keeps the caller's list reference and reads it on each bind. Selection changes therefore
 * appear once the caller updates the models and notifies the adapter.
 */
package com.galrilor.android.plugin.user.rechargerecord;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrilor.android.plugin.user.R;

import java.util.List;

public class RecordTypeAdapter extends RecyclerView.Adapter<RecordTypeAdapter.ViewHolder> {
    private Context context;
    private List<RechargeRecordModel> datas;
    protected OnItemClickListener onItemClickListener;
    /**
     * Optional style key taken from the first varargs value; only "w" has an effect, turning
     * labels gray.
     */
    private String textColor;

    public RecordTypeAdapter(@NonNull Context context, List<RechargeRecordModel> datas , String... color) {
        this.context = context;
        this.datas = datas;
        // Passing no colour leaves textColor null, so labels keep the colour from the layout.
        if (color != null && color.length > 0) {
            this.textColor = color[0];
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_recordtype_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.onBindData(holder, position);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;

        public ViewHolder(View view) {
            super(view);
            tv_name = view.findViewById(co.galrilor.android.plugin.user.R.id.tv_name);
        }

        /**
         * Both background branches set a resource on every bind, so a recycled view never keeps
         * the previous row's selection look; the click listener is replaced each bind and captures
         * this bind's position.
         */
        public void onBindData(ViewHolder holder, int postion) {
            RechargeRecordModel model = datas.get(postion);
            if ("w".equals(textColor)) {
                tv_name.setTextColor(context.getResources().getColor(R.color.tc_gray));
            }
            tv_name.setText(model.text);
            if (model.is_select) {
                tv_name.setBackgroundResource(R.mipmap.select_bg);
            } else {
                tv_name.setBackgroundResource(R.mipmap.unselect_bg);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read at click time, so a listener set after binding still
                    // receives taps.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(holder.itemView, postion);
                    }
                }
            });
        }
    }

    /**
     * This adapter calls only onItemClick; nothing in it calls onItemLongClick.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
