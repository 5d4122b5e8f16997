/*
 * Binds a list of image addresses to RecyclerView rows, loading each one with Glide into
 * details_item_image and falling back to icon_moren1 on error. A row click reports that row's
 * current position to an optional listener. The list is held by reference, so the caller changes
 * it and then notifies.
 */
package com.evtazo.evtazo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evtazo.evtazo.R;

import java.util.List;

/**
 * 详情页横向照片条: 每项一张照片, 点击告诉调用者第几张.
 */
public class DetailsRecyclerAdapter extends RecyclerView.Adapter<DetailsRecyclerAdapter.ViewHolder> {
    private Context mContext;
    private List<String> mList;
    private OnRecyclerViewItemClickListener mOnItemClickListener;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public DetailsRecyclerAdapter(Context context, List<String> list) {
        mContext = context;
        mList = list;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.details_recycler_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Each string is loaded exactly as given, with no prefix added.
        Glide.with(mContext).load(mList.get(position)).error(R.drawable.icon_moren1).into(holder.image);
        // A new click listener is set on every bind, replacing the one left on a reused view.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // getAdapterPosition is read at click time rather than captured at bind, so
                    // the reported index stays right after rows shift.
                    mOnItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // There is no null check here, so the list passed in must not be null.
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.details_item_image);
        }
    }
}
