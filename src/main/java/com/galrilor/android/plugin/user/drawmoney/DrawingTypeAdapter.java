/*
 * Shows selectable option items from a DrawingTypeModel list, drawing each with a selected or
 * unselected background and reporting taps through OnItemClickListener. The adapter keeps the
 * caller's list by reference. The caller toggles is_select or edits the list and then notifies the
 * adapter to redraw; the adapter itself never changes selection.
 */
package com.galrilor.android.plugin.user.drawmoney;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrilor.android.plugin.user.R;

import java.util.List;

public class DrawingTypeAdapter extends RecyclerView.Adapter<DrawingTypeAdapter.ViewHolder> {

    private Context context;
    private List<DrawingTypeModel> datas;
    private String textColor;

    protected OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        public void onItemLongClick(View view, int position);

    }

    /**
     * Only the first optional colour argument is kept. The value w turns item text gray; any other
     * value, or none, leaves the layout's colour.
     */
    public DrawingTypeAdapter(@NonNull Context context, List<DrawingTypeModel> list, String... textColor) {
        this.context = context;
        this.datas = list;
        if (textColor != null && textColor.length > 0) {
            this.textColor = textColor[0];
        }
    }

    @Override
    public DrawingTypeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_detailstype_adapter, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int postion) {
        holder.onBindData(holder, postion);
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

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(co.galrilor.android.plugin.user.R.id.tv_name);
        }

        /**
         * The clicked position is the one captured at bind time, so after inserting or removing
         * items the caller must notify the adapter to rebind before relying on it.
         */
        public void onBindData(final ViewHolder holder, final int postion) {
            DrawingTypeModel model = datas.get(postion);
            // textColor is fixed for the whole adapter, so every row gets the same colour and
            // recycled views never need resetting.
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
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(holder.itemView, postion);
                    }

                }
            });
        }
    }
}
