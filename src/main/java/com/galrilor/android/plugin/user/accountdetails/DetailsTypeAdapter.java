/*
 * RecyclerView adapter that shows each BaseModel's text in one row, picking the background from
 * its selection flag and passing row clicks, by position, to an optional listener.
 * onCreateViewHolder inflates the row layout, and ViewHolder.onBindData reads the shared datas
 * list at the bound position to fill it. An optional colour argument equal to "w" turns every
 * row's text gray.
 */
package com.galrilor.android.plugin.user.accountdetails;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrilor.android.plugin.user.R;

import java.util.List;

public class DetailsTypeAdapter extends RecyclerView.Adapter<DetailsTypeAdapter.ViewHolder> {

    protected DetailsTypeAdapter.OnItemClickListener onItemClickListener;
    private Context context;
    private List<BaseModel> datas;
    private String textColor;

    /**
     * Only the first varargs value is kept; with none given, textColor stays null and the text
     * colour is never overridden.
     */
    public DetailsTypeAdapter(@NonNull Context cxt,
                              List<BaseModel> lst, String... textColor) {
        this.context = cxt;
        // The list is stored by reference, so later changes to it show up only after the adapter
        // is notified.
        this.datas = lst;
        if (textColor != null && textColor.length > 0) {
            this.textColor = textColor[0];
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_detailstype_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.onBindData(holder, position);
    }

    @Override
    public int getItemCount() {
        // datas must be non-null, or the item count throws.
        return datas.size();
    }

    public void setOnItemClickListener(DetailsTypeAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;

        public ViewHolder(View view) {
            super(view);
            tv_name = view.findViewById(co.galrilor.android.plugin.user.R.id.tv_name);
        }

        public void onBindData(final ViewHolder holder, final int postion) {
            final BaseModel model = datas.get(postion);
            if ("w".equals(textColor)) {
                tv_name.setTextColor(context.getResources().getColor(R.color.tc_gray));
            }
            tv_name.setText(model.getBase_text());
            if (model.isBase_select()) {
                tv_name.setBackgroundResource(R.mipmap.select_bg);
            } else {
                tv_name.setBackgroundResource(R.mipmap.unselect_bg);
            }

            // 条目点击监听
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after binding still gets
                    // clicks; this adapter never calls onItemLongClick.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(holder.itemView, postion);
                    }
                }
            });
        }
    }

    /**
     * 点击条目响应
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int pos);

        void onItemLongClick(View view, int pos);
    }
}
