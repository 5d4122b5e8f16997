/*
 * A generic RecyclerView adapter: every row uses one layout id, subclasses fill rows in convert,
 * and a click hands the row's current position to an optional listener. It holds the caller's list
 * by reference, so both addList and outside edits followed by a notify reach the screen.
 */
package com.evtazo.evtazo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * recyclerview 通用 adapter: 一种布局, convert 填充每一行, 可设点击事件.
 * It keeps the caller's list itself, so a caller may change that list and notify.
 */
public abstract class RBaseAdapter<T> extends RecyclerView.Adapter<RViewHolder> {
    protected Context mContext;
    protected List<T> mList;
    private final int mLayoutId;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void setmClickListener(View view, int position);
    }

    public RBaseAdapter(Context context, List<T> list, int layoutId) {
        mContext = context;
        mList = list;
        mLayoutId = layoutId;
    }

    /**
     * Called on each bind with the list item at that position, to write it into the holder's
     * views.
     */
    public abstract void convert(RViewHolder holder, T item, int position);

    @Override
    public RViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RViewHolder(LayoutInflater.from(mContext).inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(final RViewHolder holder, final int position) {
        // convert fills the row before the click listener is attached; the listener is replaced on
        // every bind of a reused holder.
        convert(holder, mList.get(position), position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position is read at click time with getAdapterPosition, not taken from
                    // the bound position, so it stays right after rows shift.
                    mOnItemClickListener.setmClickListener(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mList == null ? 0 : mList.size();
    }

    /** Appends a page of rows to the list this adapter holds. */
    public void addList(List<T> list) {
        // The rows are appended into the caller's own list, so the caller sees them too, and then
        // every row is redrawn.
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
}
